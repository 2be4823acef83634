/*
 * Drives the screen that lists the sections of one branch's annual report, marks each section as
 * complete or not, and offers a publish action. On setup, createview either creates the report
 * through saveBasicReport or asks queryAnnualReportDetail for an existing one. After a successful
 * creation, saveBasicReport also runs that query, with the pull-to-refresh view. Broadcasts link
 * the steps. An "annualreportinfo_detail" broadcast runs checkCustoms, which on success sends
 * "check_annualreportinfo". That makes the receiver rerun checkAllStatus and checkAllPublish
 * against the shared annualReportInfo. The completion flags and customs flags those methods set
 * are what checkIsFinsh tests before the publish prompt appears.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nzbranch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.SocialSecurityActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.WebsiteManageActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.cooperative.BranchManageActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.cooperative.CooperativeDeclareCustomsActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.CustomsGoodsActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.individual.PermitManageActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.AnnualReportInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.BeanUtils;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class NzUpdateFillInformationActivity
  extends BaseActivity
  implements PullToRefreshView.OnHeaderRefreshListener
{
  /**
   * Rows for the two customs sections; checkCustoms shows or hides them depending on whether each
   * section applies to this corporation.
   */
  LinearLayout layout10;
  LinearLayout layout11;
  /**
   * Status icons switch between round_check and round_uncheck; Publish icons show visible_yes,
   * visible_no or visible_partial.
   */
  ImageView layout1Publish;
  ImageView layout1Status;
  ImageView layout10Publish;
  ImageView layout10Status;
  ImageView layout11Publish;
  ImageView layout11Status;
  ImageView layout2Publish;
  ImageView layout2Status;
  ImageView layout3Publish;
  ImageView layout3Status;
  ImageView layout4Publish;
  ImageView layout4Status;
  ImageView layout5Publish;
  ImageView layout5Status;
  ImageView layout6Status;
  PullToRefreshView mtPullToRefreshView;
  LinearLayout reportTip;
  TextView reportYear;
  TextView corpName;
  TextView regNo;
  /**
   * Id of the report being filled in. When it is null or empty, createview creates a new report,
   * and the save_basic response supplies the id.
   */
  String inforId;
  /**
   * Report year as text; checkCustoms parses it with Integer.parseInt, which throws on non-numeric
   * text.
   */
  String year;
  String type;
  String registerNumber;
  String corpname;
  /**
   * The value "01" selects the update title and shows reportTip. The status is also handed to
   * promptDialog and to the basic-information screen.
   */
  String status;
  /**
   * Section completion flags. checkIsFinsh tests finish1 and finish5 always, and tests finish10
   * and finish11 only when the matching customs section applies.
   */
  private boolean finish1 = false;
  
  public void onBackPressed()
  {
    // Only an empty inforId saves on the way out, unless a creation request is pending; a null
    // inforId does not.
    if (!this.savingReport && "".equals(this.inforId)) {
      saveBasicReport();
    }
    finish();
    // Pairs the exit with a slide-in-left / slide-out-right animation.
    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
  }
  
  private boolean finish2 = false;
  private final boolean finish4 = false;
  private final boolean finish3 = false;
  private boolean finish5 = false;
  private final boolean finish6 = false;
  private boolean finish10 = false;
  private boolean finish11 = false;
  
  /**
   * Sets up the title bar, the refresh listener and the publish button, then loads or creates the
   * report and fills in the header labels.
   */
  void createview()
  {
    setLeft(0, R.drawable.back);
    if ((this.status != null) && (this.status.equals("01")))
    {
      setTitleText(R.string.annual_report_update_title);
      this.reportTip.setVisibility(View.VISIBLE);
    }
    else
    {
      setTitleText(R.string.annual_report_title);
    }
    this.mtPullToRefreshView.setLoadMoreEnable(false);
    this.mtPullToRefreshView.setOnHeaderRefreshListener(this);
    
    setRight(R.string.publicity, 0, new View.OnClickListener()
    {
      public void onClick(View v)
      {
        if (NzUpdateFillInformationActivity.this.checkIsFinsh()) {
          NzUpdateFillInformationActivity.this.promptDialog(NzUpdateFillInformationActivity.this.status);
        }
      }
    });
    // Clearing the shared report first makes saveBasicReport build a fresh default report rather
    // than resubmit whatever an earlier screen left behind.
    annualReportInfo = null;
    if ((this.inforId == null) || (this.inforId.isEmpty())) {
      saveBasicReport();
    } else {
      // Passing null as the refresh view means this first load is not tied to a pull gesture.
      queryAnnualReportDetail(this.inforId, null);
    }
    this.reportYear.setText("报告年度：" + this.year);
    this.corpName.setText("主体名称：" + this.corpname);
    this.regNo.setText("社会信用代码：" + this.registerNumber);
  }
  
  /**
   * Set from the judge_customs response. While they are false, checkIsFinsh and checkAllStatus
   * ignore the customs sections.
   */
  private boolean haiguanCustom = false;
  private boolean haiguanGoods = false;
  /**
   * Set only when the judge_customs request errors, and cleared by the next usable response. While
   * it is set, publishing is blocked.
   */
  private boolean customsLookupFailed = false;
  /**
   * True while a save_basic request is in flight, so that leaving the screen does not send a
   * second creation request.
   */
  private boolean savingReport = false;
  
  /**
   * Runs on each "annualreportinfo_detail" broadcast. For example, year "2016" gives 2016 < 2017
   * and returns at once, leaving the customs flags as they are (false unless set earlier). A null
   * year skips the check and sends a null report_year.
   */
  void checkCustoms()
  {
    // Customs sections only apply from report year 2017 on
    if ((this.year != null) && (Integer.parseInt(this.year) < 2017)) {
      return;
    }
    Map<String, String> params = new HashMap();
    params.put("reg_no", this.registerNumber);
    params.put("report_year", this.year);
    params.put("access_token", this.preferences.getString("ACCESS_TOKEN", ""));
    // The signature is computed over the three parameters above before "sign" itself is added, so
    // the signature is never part of its own input.
    params.put("sign", ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params)));
    
    new OkHttpRequest.Builder().url("https://reports-api.example:8081/api/corps/reports/judge_customs").params(params).post(new ResultCallback<ResponseDetail<Map<String, Boolean>>>()
    {
      public void onResponse(ResponseDetail<Map<String, Boolean>> response)
      {
        if (response != null) {
          if (response.getCode() == 1)
          {
            if (response.getBody().getSuccess())
            {
              Map<String, Boolean> data = (Map)response.getBody().getData();
              if (data != null)
              {
                // A usable answer lifts the block that an earlier network failure put on
                // publishing.
                NzUpdateFillInformationActivity.this.customsLookupFailed = false;
                NzUpdateFillInformationActivity.this.haiguanCustom = data.get("haiguanCustom").booleanValue();
                NzUpdateFillInformationActivity.this.haiguanGoods = data.get("haiguanGoods").booleanValue();
                if (data.get("haiguanCustom").booleanValue()) {
                  NzUpdateFillInformationActivity.this.layout10.setVisibility(View.VISIBLE);
                } else {
                  NzUpdateFillInformationActivity.this.layout10.setVisibility(View.GONE);
                }
                if (data.get("haiguanGoods").booleanValue()) {
                  NzUpdateFillInformationActivity.this.layout11.setVisibility(View.VISIBLE);
                } else {
                  NzUpdateFillInformationActivity.this.layout11.setVisibility(View.GONE);
                }
                // The receiver of this activity handles this broadcast. It recomputes status now
                // that the customs flags are known, because checkAllStatus only evaluates finish10
                // and finish11 when those flags are true.
                Intent broadcast4 = new Intent();
                broadcast4.setAction("check_annualreportinfo");
                NzUpdateFillInformationActivity.this.sendBroadcast(broadcast4);
              }
            }
            else
            {
              // Server-reported failures show a message but leave every customs flag unchanged.
              NzUpdateFillInformationActivity.this.errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), NzUpdateFillInformationActivity.this.context));
            }
          }
          else {
            NzUpdateFillInformationActivity.this.errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), NzUpdateFillInformationActivity.this.context));
          }
        }
      }
      
      public void onError(Request request, Exception exception)
      {
        // Only a network or transport error marks the lookup as failed; non-success responses do
        // not set this flag.
        NzUpdateFillInformationActivity.this.customsLookupFailed = true;
        NzUpdateFillInformationActivity.this.errorDialog("海关信息查询失败，请下拉刷新重试");
      }
    }, this, null);
  }
  
  /**
   * Checks run in a fixed order, and the first one that fails shows its tip and returns false.
   * Example: finish1 and finish5 true, customsLookupFailed false, haiguanCustom false,
   * haiguanGoods true, finish11 false. The result is the goods tip and false, so no publish prompt
   * appears.
   */
  private boolean checkIsFinsh()
  {
    if (!this.finish1)
    {
      tip("请完成基本信息");
      return false;
    }
    if (!this.finish5)
    {
      tip("请完成资产状况信息");
      return false;
    }
    if (this.customsLookupFailed)
    {
      tip("海关信息查询失败，请下拉刷新重试");
      return false;
    }
    if ((this.haiguanCustom) && (!this.finish10))
    {
      tip("请完成报关信息");
      return false;
    }
    if ((this.haiguanGoods) && (!this.finish11))
    {
      tip("海关减免税监管货物信息");
      return false;
    }
    return true;
  }
  
  /**
   * Opens the editor for the tapped row. Only the basic-information row passes year, status and
   * type; the others get an empty bundle or none. An id not listed here does nothing.
   */
  void clickAction(View v)
  {
    switch (v.getId())
    {
    case R.id.layout1: 
      Bundle bundle1 = new Bundle();
      bundle1.putString("year", this.year);
      bundle1.putString("status", this.status);
      bundle1.putString("type", this.type);
      jumpNewActivity(NewNzBranchEssentialInformationActivity_.class, bundle1);
      break;
    case R.id.layout2: 
      Bundle bundle2 = new Bundle();
      jumpNewActivity(PermitManageActivity_.class, bundle2);
      break;
    case R.id.layout3: 
      Bundle bundle3 = new Bundle();
      jumpNewActivity(WebsiteManageActivity_.class, bundle3);
      break;
    case R.id.layout4: 
      Bundle bundle4 = new Bundle();
      jumpNewActivity(BranchManageActivity_.class, bundle4);
      break;
    case R.id.layout5: 
      Bundle bundle5 = new Bundle();
      jumpNewActivity(NzBranchAssetStatusActivity_.class, bundle5);
      break;
    case R.id.layout6: 
      Bundle bundle6 = new Bundle();
      jumpNewActivity(SocialSecurityActivity_.class, bundle6);
      break;
    case R.id.layout10: 
      jumpNewActivity(CooperativeDeclareCustomsActivity_.class);
      break;
    case R.id.layout11: 
      jumpNewActivity(CustomsGoodsActivity_.class);
    }
  }
  
  /**
   * Reloads the report from SharedPredUtil when something is stored there, and otherwise keeps the
   * current one. It then sets each completion flag and icon from the corporation data.
   */
  void checkAllStatus()
  {
    Object obj = SharedPredUtil.get(this.context);
    if (obj != null) {
      annualReportInfo = (AnnualReportInfo)obj;
    }
    if ((annualReportInfo != null) && (annualReportInfo.getCorporation() != null))
    {
      Corporation corp = annualReportInfo.getCorporation();
      this.finish1 = checkBaseInfo(corp);
      if (this.finish1) {
        this.layout1Status.setBackground(getResources().getDrawable(R.drawable.round_check));
      } else {
        this.layout1Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
      }
      if ((corp.getLicenses() != null) && (corp.getLicenses().size() > 0))
      {
        // This path sets finish2 to true but does not clear it back to false.
        this.finish2 = true;
        this.layout2Status.setBackground(getResources().getDrawable(R.drawable.round_check));
      }
      else
      {
        this.layout2Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
      }
      this.layout2Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
      
      // Asset status counts as complete when BeanUtils.checkFieldValueNull reports false for the
      // property info.
      this.finish5 = (!BeanUtils.checkFieldValueNull(corp.getPropertyInfo()));
      if (this.finish5) {
        this.layout5Status.setBackground(getResources().getDrawable(R.drawable.round_check));
      } else {
        this.layout5Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
      }
      // The customs sections are evaluated only when they apply; otherwise finish10 and finish11
      // keep their previous values.
      if (this.haiguanCustom)
      {
        this.finish10 = (!BeanUtils.checkFieldValueNull(corp.getCorpCustomInfo()));
        if (this.finish10) {
          this.layout10Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
          this.layout10Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
      }
      if (this.haiguanGoods)
      {
        this.finish11 = (!BeanUtils.checkFieldValueNull(corp.getCorpCustomGoodsInfo()));
        if (this.finish11) {
          this.layout11Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
          this.layout11Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
      }
    }
    else
    {
      // When there is no corporation, only the first row is marked unchecked, and every flag keeps
      // its earlier value.
      this.layout1Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
    }
  }
  
  /**
   * A null corporation counts as complete. Otherwise both the contact email and the contact phone
   * number must be non-empty, and getContact() must not return null.
   */
  private boolean checkBaseInfo(Corporation corp)
  {
    if (corp == null) {
      return true;
    }
    if ((corp.getContact().getEmail() == null) || (corp.getContact().getEmail().equals(""))) {
      return false;
    }
    if ((corp.getContact().getPhoneNumber() == null) || (corp.getContact().getPhoneNumber().equals(""))) {
      return false;
    }
    return true;
  }
  
  /**
   * Reloads the stored report, updates the licence row, and derives the asset row's publish icon
   * from five disclosure switches. getPropertyInfo() must be non-null here.
   */
  void checkAllPublish()
  {
    Object obj = SharedPredUtil.get(this.context);
    if (obj != null) {
      annualReportInfo = (AnnualReportInfo)obj;
    }
    if ((annualReportInfo != null) && (annualReportInfo.getCorporation() != null))
    {
      Corporation corp = annualReportInfo.getCorporation();
      if ((corp.getLicenses() != null) && (corp.getLicenses().size() > 0))
      {
        this.finish2 = true;
        this.layout2Status.setBackground(getResources().getDrawable(R.drawable.round_check));
      }
      else
      {
        this.layout2Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
      }
      // All five switches on gives visible_yes and all five off gives visible_no. Any mix, such as
      // subsidy and loan on with the rest off, gives visible_partial.
      if ((corp.getPropertyInfo().isOpenTotalSubsidy()) && (corp.getPropertyInfo().isOpenTotalLoan()) && (corp.getPropertyInfo().isOpenTotalProfit()) && (corp.getPropertyInfo().isOpenTotalRatal()) && (corp.getPropertyInfo().isOpenTotalSale()))
      {
        this.layout5Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
      }
      else if ((!corp.getPropertyInfo().isOpenTotalSubsidy()) && (!corp.getPropertyInfo().isOpenTotalRatal()) && (!corp.getPropertyInfo().isOpenTotalLoan()) && (!corp.getPropertyInfo().isOpenTotalProfit()) && (!corp.getPropertyInfo().isOpenTotalSale()))
      {
        this.layout5Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
      }
      else
      {
        this.layout5Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
      }
    }
  }
  
  /**
   * Posts the report as JSON to save_basic. The signature covers only access_token and goes in the
   * query string with the token.
   */
  private void saveBasicReport()
  {
    Map<String, String> params = new HashMap();
    params.put("access_token", this.preferences.getString("ACCESS_TOKEN", ""));
    String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
    // With no loaded report, a default is built from saved preferences: corporation status "0101",
    // report status "02", and the current year.
    if (annualReportInfo == null)
    {
      annualReportInfo = new AnnualReportInfo();
      Corporation corporation = new Corporation();
      corporation.setName(this.preferences.getString("CORP_NAME", ""));
      corporation.setRegisterNumber(this.preferences.getString("regNo", ""));
      corporation.setStatus("0101");
      corporation.setAdminMain(this.preferences.getString("adminMain", ""));
      corporation.setEconKind(this.preferences.getString("econKind", ""));
      annualReportInfo.setCorporation(corporation);
      annualReportInfo.setStatus("02");
      
      annualReportInfo.setYear(this.year);
    }
    String jsonData = new Gson().toJson(annualReportInfo).toString();
    // Set just before sending; the success and error callbacks both reset it, so onBackPressed can
    // try again after a failure.
    this.savingReport = true;
    new OkHttpRequest.Builder().url("https://reports-api.example:8081/api/corps/reports/save_basic?sign=" + sign + "&access_token=" + this.preferences.getString("ACCESS_TOKEN", "")).json(jsonData).postJson(new ResultCallback<ResponseDetail<String>>()
    {
      public void onResponse(ResponseDetail<String> response)
      {
        NzUpdateFillInformationActivity.this.savingReport = false;
        if (response != null) {
          if (response.getCode() == 1)
          {
            if (response.getBody().getSuccess())
            {
              // Storing the returned id stops later back presses from creating the report again.
              // The REPORT_LIST broadcast is sent for whatever listens to that action.
              NzUpdateFillInformationActivity.this.inforId = response.getBody().getData();
              Intent broadcast = new Intent();
              broadcast.setAction("REPORT_LIST");
              NzUpdateFillInformationActivity.this.sendBroadcast(broadcast);
              
              // Loads the new report's details, passing the pull-to-refresh view.
              NzUpdateFillInformationActivity.this.queryAnnualReportDetail(NzUpdateFillInformationActivity.this.inforId, NzUpdateFillInformationActivity.this.mtPullToRefreshView);
            }
            else
            {
              NzUpdateFillInformationActivity.this.errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), NzUpdateFillInformationActivity.this.context));
            }
          }
          else {
            NzUpdateFillInformationActivity.this.errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), NzUpdateFillInformationActivity.this.context));
          }
        }
      }
      
      public void onError(Request request, Exception exception)
      {
        NzUpdateFillInformationActivity.this.savingReport = false;
        NzUpdateFillInformationActivity.this.errorDialog("年报创建失败，请检查网络后重试");
      }
    }, this, null);
  }
  
  /**
   * Handles both actions with independent checks. Status recomputation is posted to the main
   * looper because it touches views; checkCustoms is called directly.
   */
  private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
  {
    public void onReceive(Context context, Intent intent)
    {
      if (intent.getAction().equals("check_annualreportinfo")) {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
          public void run()
          {
            NzUpdateFillInformationActivity.this.checkAllStatus();
            NzUpdateFillInformationActivity.this.checkAllPublish();
          }
        });
      }
      if (intent.getAction().equals("annualreportinfo_detail")) {
        NzUpdateFillInformationActivity.this.checkCustoms();
      }
    }
  };
  
  /**
   * Unregisters the receiver and clears the shared report, so the next screen that uses it starts
   * without this report's data.
   */
  public void onDestroy()
  {
    super.onDestroy();
    this.context.unregisterReceiver(this.broadcastReceiver);
    annualReportInfo = null;
  }
  
  private boolean receiverRegistered = false;
  
  /**
   * Registers the receiver at most once per activity, because receiverRegistered is never reset
   * and later resumes return early.
   */
  public void onResume()
  {
    super.onResume();
    if (this.receiverRegistered) {
      return;
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction("check_annualreportinfo");
    filter.addAction("annualreportinfo_detail");
    this.context.registerReceiver(this.broadcastReceiver, filter);
    this.receiverRegistered = true;
  }
  
  /**
   * A pull gesture re-queries the current report id and hands over the refresh view.
   */
  public void onHeaderRefresh(PullToRefreshView view)
  {
    queryAnnualReportDetail(this.inforId, view);
  }
}
