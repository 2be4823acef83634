/*
 * Drives the annual-report checklist screen for one corporation and one year: it marks each report
 * section as filled or unfilled, shows how much of each section is public, and only allows the
 * publicity action once the required sections are complete. createview sets up the header and then
 * either creates a report through saveBasicReport (when there is no inforId) or queries the
 * existing one; either way the report comes back through onFinish. For 2019 and later, onFinish
 * decides which license sections to show. A receiver registered in onResume handles
 * "check_annualreportinfo" by reloading the cached report and recomputing the status and publicity
 * icons, and handles "annualreportinfo_detail" by running checkCustoms, whose success rebroadcasts
 * "check_annualreportinfo". The finish flags and the customs and license flags are shared state,
 * written by those callbacks and read by checkIsFinsh.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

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
import cn.gov.zenvimex.portal.activity.jsqynb.customs.CustomsGoodsActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.DeclareCustomsActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.licence.LicenceProductionListActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.specialEquipment.SpecialEquipmentInfoActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.AnnualReportInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.AppReportLicence;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.mode.jsqynb.Debt;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.BeanUtils;
import cn.gov.zenvimex.portal.util.IoListerner;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the header-refresh listener so a pull-down reloads the report, and
 * IoListerner<AnnualReportInfo> so that save and query calls given this activity deliver their
 * report to onFinish.
 */
public class UpdateFillInformationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, IoListerner<AnnualReportInfo> {
  /**
   * 界面
   */
  TextView reportYear, corpName, regNo;
  /**
   * createview disables load-more on this view; only header refresh is used.
   */
  PullToRefreshView mtPullToRefreshView;
  /**
   * layout9 is hidden for years before 2016; layout10 and layout11 are shown or hidden by
   * checkCustoms from the customs flags.
   */
  LinearLayout layout9,layout10,layout11;
  LinearLayout layout_vaccine, layout_fillingUnit, layout_special_equipment_info, layout_special_equipment;
  LinearLayout reportTip;
  /**
   * Status icons are set to round_check or round_uncheck by checkAllStatus and checkLicenseStatus.
   */
  ImageView layout1Status, layout2Status, layout3Status, layout4Status, layout5Status, layout6Status, layout7Status, layout8Status, layout9Status,layout10Status,layout11Status;
  /**
   * In this class checkAllPublish sets only the icons for sections 1, 6, 7 and 9, each to
   * visible_yes, visible_no or visible_partial.
   */
  ImageView layout1Publish, layout6Publish, layout7Publish, layout8Publish, layout9Publish,layout10Publish,layout11Publish;
  ImageView vaccine_status, fillingUnit_status, special_equipment_info_status, special_equipment_status;
  View line9,line10,line11;
  /**
   * Parsed with Integer.parseInt in several methods; checkAllStatus and checkAllPublish parse it
   * without a null check, so it must hold a numeric year by the time they run.
   */
  String year;
  String registerNumber;
  String corpname;
  /**
   * Report id; when null or empty, createview creates a new report, and the save response fills it
   * in.
   */
  String inforId;
  /**
   * "01" switches to the update title, shows reportTip, and waives the shareholder requirement in
   * checkIsFinsh.
   */
  String status;
  String type;
  /**
   * 条目是否完成填写
   */
  private boolean finish1 = false;
  /**
   * The flags map to sections in order: 1 basic info, 2 shareholders, 3 websites, 4 stock changes,
   * 5 investments, 6 property, 7 guarantees, 8 party building, 9 social insurance, 10 customs
   * declaration, 11 customs goods, 12 to 14 vaccine, filling-unit and special-equipment licenses,
   * 15 special-equipment situation.
   */
  private boolean finish2 = false;
  private boolean finish3 = false;
  private boolean finish4 = false;
  private boolean finish5 = false;
  private boolean finish6 = false;
  private boolean finish7 = false;
  private boolean finish8 = false;
  private boolean finish9 = false;
  private boolean finish10 = false;
  private boolean finish11 = false;
  private boolean finish12 = false;
  private boolean finish13 = false;
  private boolean finish14 = false;
  /**
   * Starts true so that years before 2019, which never show the special-equipment section, pass
   * checkIsFinsh; createview sets it false for 2019 and later.
   */
  private boolean finish15 = true;
  /**
   * 是否报关发货
   */
  private boolean haiguanCustom = false;
  private boolean haiguanGoods = false;
  /**
   * customsLookupFailed blocks publishing until a later customs response succeeds; savingReport is
   * true while a save request is in flight, so onBackPressed does not start a second one.
   */
  private boolean customsLookupFailed = false, savingReport = false;
  /**
   * 疫苗生产许可证
   */
  private boolean vaccineFinish = false;
  /**
   * Licenses fetched by getCorpLicense, tagged with type "1"; they are offered in the dialog on
   * the first tap of the section.
   */
  private List<AppReportLicence> vaccineLicenses;
  /**
   * 充装单位许可证
   */
  private boolean fillingUnitFinish = false;
  private List<AppReportLicence> fillingUnitPermitLicenses;
  /**
   * 特种设备生产许可证
   */
  private boolean specialEquipmentInfoFinish = false;
  private List<AppReportLicence> specialEquipmentLicense;
  /**
   * When true, tapping the section first opens the license dialog with the fetched list;
   * confirming it stores the list and clears the flag. Vaccine starts true while the other two
   * start false.
   */
  private boolean isFirstVaccine = true;
  private boolean isFirstFillingUnit = false;
  private boolean isFirstSpecialEquipment = false;  
  /**
   * onResume runs on every return to the screen; this flag keeps the receiver registered only
   * once.
   */
  private boolean receiverRegistered = false;

  private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      // Status refresh is posted to the main looper because it changes view backgrounds.
      if (intent.getAction().equals("check_annualreportinfo")) {
        Handler handler = new Handler(Looper.getMainLooper());// 在主线程中运行代码
        handler.post(new Runnable() {
          public void run() {
            // 更新年报条目的填写状态
            checkAllStatus();
            checkAllPublish();
          }
        });
      }
      // A detail broadcast triggers a fresh customs lookup, which decides whether sections 10 and
      // 11 apply.
      if (intent.getAction().equals("annualreportinfo_detail")) {
        checkCustoms();
      }
    }
  };

  /**
   * Sets up the header and right-hand publicity button, fills the year, name and code labels,
   * starts loading the report, and adjusts the year-dependent sections.
   */
  void createview() {
    /**
     * 标题
     */
    setLeft(0, R.drawable.back, new OnLeftClickListener());
    if (status != null && status.equals("01")) {
      setTitleText(R.string.annual_report_update_title);
      reportTip.setVisibility(View.VISIBLE);
    } else {
      setTitleText(R.string.annual_report_title);
    }
    /**
     * 属性初始化
     */
    mtPullToRefreshView.setLoadMoreEnable(false);
    mtPullToRefreshView.setOnHeaderRefreshListener(UpdateFillInformationActivity.this);
    setRight(R.string.publicity, 0, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Publishing proceeds only when every required section passes; the first one that fails
        // shows its own tip instead.
        if (checkIsFinsh())
          promptDialog(status);
      }
    });
    // Clears the report inherited from the base class so that saveBasicReport builds a fresh
    // skeleton instead of sending a report left over from earlier.
    annualReportInfo=null;
    reportYear.setText("报告年度：" + year);
    corpName.setText("主体名称：" + corpname);
    regNo.setText("社会信用代码：" + registerNumber);
    /**
     * 查询接口
     */
    if (inforId == null || inforId.isEmpty()) {
      saveBasicReport(this);
    } else {
      // With no refresh view to update, the report is delivered to this activity's onFinish.
      queryAnnualReportDetail(inforId, null, this);
    }
    /**
     * 2016年之前没有社保信息
     */
    if (year != null) {
      // For example, year "2015" gives 2015 < 2016, so social insurance is hidden and finish9 is
      // set true so it cannot block publishing; "2019" shows the special-equipment section and
      // sets finish15 false, making it required.
      int y = Integer.parseInt(year);
      if (y < 2016) {
        layout9.setVisibility(View.GONE);
        line9.setVisibility(View.GONE);
        finish9 = true;
      }
      /**
       * 2019年特种设备出现
       */
      if(y>=2019){
        layout_special_equipment.setVisibility(View.VISIBLE);
        finish15 = false;
      }
    }
  }

  @Override
  public void onFinish(boolean flag, AnnualReportInfo res) {
    if (res != null && res.getCorporation() != null) {
      if(year!=null&&Integer.parseInt(year)>=2019) {
        if(res.getCorporation().getVaccineLicenses()!=null&&res.getCorporation().getVaccineLicenses().size()!=0){
          layout_vaccine.setVisibility(View.VISIBLE);
          vaccineFinish = true;
          isFirstVaccine = false;
        }else{
          getCorpLicense(registerNumber, year, "1", new IoListerner<List<AppReportLicence> >(){
            @Override
            public void onFinish(boolean flag, List<AppReportLicence> res) {
              if(res!=null&&res.size()>0){
                layout_vaccine.setVisibility(View.VISIBLE);
                vaccineFinish = true;
                // The vaccine branch copies the lookup's flag; when it is false, the license
                // status is checked right away against the current report.
                isFirstVaccine = flag;
                vaccineLicenses = setType(res,"1");
                if(!isFirstVaccine&&annualReportInfo!=null&&annualReportInfo.getCorporation()!=null){
                  checkLicenseStatus(annualReportInfo.getCorporation());
                }
              }
            }
          });
        }
        if(res.getCorporation().getSpecialEquipmentLicense()!=null&&res.getCorporation().getSpecialEquipmentLicense().size()!=0){
          layout_special_equipment_info.setVisibility(View.VISIBLE);
          specialEquipmentInfoFinish = true;
          isFirstSpecialEquipment = false;
        }else{
          getCorpLicense(registerNumber, year, "2", new IoListerner<List<AppReportLicence> >(){
            @Override
            public void onFinish(boolean flag, List<AppReportLicence> res) {
              if(res!=null&&res.size()>0){
                layout_special_equipment_info.setVisibility(View.VISIBLE);
                specialEquipmentInfoFinish = true;
                // Marks the section so that its first tap opens the confirmation dialog with these
                // licenses.
                isFirstSpecialEquipment = true;
                specialEquipmentLicense = setType(res,"2");
                if(!isFirstSpecialEquipment&&annualReportInfo!=null&&annualReportInfo.getCorporation()!=null){
                  checkLicenseStatus(annualReportInfo.getCorporation());
                }
              }
            }
          });
        }
        if(res.getCorporation().getFillingUnitPermitLicenses() !=null&&res.getCorporation().getFillingUnitPermitLicenses().size()!=0){
          layout_fillingUnit.setVisibility(View.VISIBLE);
          fillingUnitFinish =true;
          isFirstFillingUnit =false;
        }else{
          getCorpLicense(registerNumber, year, "3", new IoListerner<List<AppReportLicence> >(){
            @Override
            public void onFinish(boolean flag, List<AppReportLicence> res) {
              if(res!=null&&res.size()>0){
                layout_fillingUnit.setVisibility(View.VISIBLE);
                fillingUnitFinish =true;
                isFirstFillingUnit =true;
                fillingUnitPermitLicenses = setType(res,"3");
                if(!isFirstFillingUnit&&annualReportInfo!=null&&annualReportInfo.getCorporation()!=null){
                  checkLicenseStatus(annualReportInfo.getCorporation());
                }
              }
            }
          });
        }
      }
    }
  }
  
  /**
   * Changes the list's elements in place and returns the same list; a null list comes back as
   * null.
   */
  private List<AppReportLicence> setType(List<AppReportLicence> licenses,String type){
    if(licenses!=null){
      for(int l=0;l<licenses.size();l++){
        licenses.get(l).setType(type);
      }
    }
    return licenses;
  }

  /**
   * 报关数据请求
   */
  void checkCustoms() {
    if(year!=null&&Integer.parseInt(year)<2017){
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("reg_no", registerNumber);
    params.put("report_year", year);
    params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
    // 计算参数的签名
    params.put("sign", ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params)));
    new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/reports/judge_customs").params(params).post(new ResultCallback<ResponseDetail<Map<String,Boolean>>>() {
      @Override
      public void onError(Request arg0, Exception e) {
        // checkIsFinsh refuses to publish while this is set; only a later successful response
        // clears it.
        customsLookupFailed = true;
        errorDialog("海关信息查询失败，请下拉刷新重试");
      }

      @Override
      public void onResponse(ResponseDetail<Map<String,Boolean>> res) {
        if (res != null) {
          if (res.getCode() == 1) {
            if (res.getBody().getSuccess()) {
              Map<String, Boolean> stock = res.getBody().getData();
              if (stock != null) {
                customsLookupFailed = false;
                haiguanCustom = stock.get("haiguanCustom").booleanValue();
                haiguanGoods = stock.get("haiguanGoods").booleanValue();
                if(stock.get("haiguanCustom").booleanValue()){
                  layout10.setVisibility(View.VISIBLE);
                  line10.setVisibility(View.VISIBLE);
                }else{
                  layout10.setVisibility(View.GONE);
                  line10.setVisibility(View.GONE);
                }
                if(stock.get("haiguanGoods").booleanValue()){
                  layout11.setVisibility(View.VISIBLE);
                  line11.setVisibility(View.VISIBLE);
                }else{
                  layout11.setVisibility(View.GONE);
                  line11.setVisibility(View.GONE);
                }
                // The refresh has to follow the flag update, because checkAllStatus only evaluates
                // finish10 and finish11 while haiguanCustom or haiguanGoods is true.
                Intent intent = new Intent();
                intent.setAction("check_annualreportinfo");
                sendBroadcast(intent);
              }
            } else {
              errorDialog(AnnualErrorcodeUtil.getErrorMsg(res.getBody().getError(), context));
            }
          } else {
            errorDialog(AnnualErrorcodeUtil.getErrorMsg(res.getCode(), context));
          }
        }
      }
    }, this, null);
  }

  /**
   * Checks the required sections in a fixed order and shows the tip for the first unmet one.
   * Websites, stock changes, investments and guarantees (finish3, 4, 5, 7) are never required.
   * Shareholders are required only when status is non-null and not "01". Customs and license
   * sections count only when their flags are set: for example, with haiguanCustom false, an
   * unfilled finish10 does not block.
   */
  private boolean checkIsFinsh() {
    if (!finish1) {
      tip("请完成基本信息");
      return false;
    }
    if (status != null && !status.equals("01") && !finish2) {
      tip("请完成股东及出资信息");
      return false;
    }
    if (!finish6) {
      tip("请完成对资产状况信息");
      return false;
    }
    if (!finish8) {
      tip("请完成党建信息");
      return false;
    }
    if (!finish9) {
      tip("请完成社保信息");
      return false;
    }
    if (customsLookupFailed) {
      tip("海关信息查询失败，请下拉刷新重试");
      return false;
    }
    if (haiguanCustom && !finish10) {
      tip("请完成报关信息");
      return false;
    }
    if (haiguanGoods && !finish11) {
      tip("海关减免税监管货物信息");
      return false;
    }
    if(vaccineFinish&&!finish12){
      tip("请完成疫苗生产许可证信息");
      return false;
    }
    if(fillingUnitFinish&&!finish13){
      tip("请完成充装单位许可证信息");
      return false;
    }
    if(specialEquipmentInfoFinish&&!finish14){
      tip("请完成特种设备生产许可证信息");
      return false;
    }
    if(!finish15){
      tip("请完成特种设备情况");
      return false;
    }
    return true;
  }

  /**
   * Routes a section tap to its editing screen. Only layout1 receives the year, and the license
   * sections pass a "type" that tells the shared list screen which licenses to show. bundle is
   * final so that the dialog listeners can add to it later.
   */
  void clickAction(View view) {
    final Bundle bundle = new Bundle();
    switch (view.getId()) {
      case R.id.layout1:
        bundle.putString("year", year);
        jumpNewActivity(NewEssentialInformationActivity_.class, bundle);
        break;
      case R.id.layout2:
        jumpNewActivity(ShareholderContributioInformationActivity_.class);
        break;
      case R.id.layout3:
        jumpNewActivity(WebsiteManageActivity_.class);
        break;
      case R.id.layout4:
        jumpNewActivity(StockRightActivity_.class);
        break;
      case R.id.layout5:
        jumpNewActivity(ForeignInvestActivity_.class);
        break;
      case R.id.layout6:
        jumpNewActivity(AssetStatusActivity_.class);
        break;
      case R.id.layout7:
        jumpNewActivity(GuaranteeActivity_.class);
        break;
      case R.id.layout8:
        jumpNewActivity(PartyBuildingActivity_.class);
        break;
      case R.id.layout9:
        jumpNewActivity(SocialSecurityActivity_.class);
        break;
      case R.id.layout10:
        jumpNewActivity(DeclareCustomsActivity_.class);
        break;
      case R.id.layout11:
        jumpNewActivity(CustomsGoodsActivity_.class);
        break;
      case R.id.layout_special_equipment:
        jumpNewActivity(SpecialEquipmentInfoActivity_.class);
        break;
      case R.id.layout_vaccine:
        if(isFirstVaccine){
          // On confirmation the chosen list is written into the report's corporation and cached
          // through SharedPredUtil before the list screen opens, so that screen and later status
          // checks see it.
          showLicenseDialog(new IoListerner<List<AppReportLicence> >(){
            @Override
            public void onFinish(boolean flag, List<AppReportLicence> res) {
              annualReportInfo.getCorporation().setVaccineLicenses(res);
              SharedPredUtil.save(context, annualReportInfo);
              isFirstVaccine = false;
              bundle.putString("type", "vaccine");
              jumpNewActivity(LicenceProductionListActivity_.class, bundle);
            }
          }, vaccineLicenses);
        }else{
          bundle.putString("type", "vaccine");
          jumpNewActivity(LicenceProductionListActivity_.class, bundle);
        }
        break;
      case R.id.layout_fillingUnit:
        if(isFirstFillingUnit){
          showLicenseDialog(new IoListerner<List<AppReportLicence> >(){
            @Override
            public void onFinish(boolean flag, List<AppReportLicence> res) {
              annualReportInfo.getCorporation().setFillingUnitPermitLicenses(res);
              SharedPredUtil.save(context, annualReportInfo);
              isFirstFillingUnit =false;
              bundle.putString("type", "fillingUnit");
              jumpNewActivity(LicenceProductionListActivity_.class, bundle);
            }
          }, fillingUnitPermitLicenses);
        }else{
          bundle.putString("type", "fillingUnit");
          jumpNewActivity(LicenceProductionListActivity_.class, bundle);
        }
        break;
      case R.id.layout_special_equipment_info:
        if(isFirstSpecialEquipment){
          showLicenseDialog(new IoListerner<List<AppReportLicence> >(){
            @Override
            public void onFinish(boolean flag, List<AppReportLicence> res) {
              annualReportInfo.getCorporation().setSpecialEquipmentLicense(res);
              SharedPredUtil.save(context, annualReportInfo);
              isFirstSpecialEquipment =false;
              bundle.putString("type", "special_equipment_info");
              jumpNewActivity(LicenceProductionListActivity_.class, bundle);
            }
          }, specialEquipmentLicense);
        }else{
          bundle.putString("type", "special_equipment_info");
          jumpNewActivity(LicenceProductionListActivity_.class, bundle);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Builds a skeleton report from stored preferences when none is loaded, with corporation status
   * "0101" and report status "02", and posts it as JSON. On success it stores the returned id in
   * inforId, broadcasts "REPORT_LIST", and queries the new report, passing the given listener
   * along.
   */
  private void saveBasicReport(final IoListerner<AnnualReportInfo> ioListerner) {
    /**
     * 参数
     */
    Map<String, String> params = new HashMap<String,String>();
    // The signature is computed before the json entry is added; the json goes as the request body,
    // with sign and token in the query string.
    String sign= ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
    
    if(annualReportInfo==null){
      annualReportInfo =new AnnualReportInfo();
      Corporation corporation=new Corporation();
      corporation.setName(preferences.getString("CORP_NAME",""));
      corporation.setRegisterNumber(preferences.getString("regNo",""));
      corporation.setStatus("0101");
      corporation.setAdminMain(preferences.getString("adminMain",""));
      corporation.setEconKind(preferences.getString("econKind",""));
      annualReportInfo.setCorporation(corporation);
      annualReportInfo.setStatus("02");
      annualReportInfo.setYear(year);
    }
    Gson gson = new Gson();
    String json = gson.toJson(annualReportInfo).toString();
    params.put("json", json);
    // Set before the request and cleared in both callbacks, so it covers exactly the time the save
    // is pending.
    savingReport = true;
    new OkHttpRequest.Builder()
        .url("https://portal.example:8081/api/corps/reports/save_basic" + "?sign=" + sign + "&access_token="
            + preferences.getString("ACCESS_TOKEN", ""))
        .json(json).postJson(new ResultCallback<ResponseDetail<String>>() {
          @Override
          public void onError(Request request, Exception e) {
            savingReport = false;
            errorDialog("年报创建失败，请检查网络后重试");
          }

          @Override
          public void onResponse(ResponseDetail<String> res) {
            savingReport = false;
            if (res != null) {
              if (res.getCode() == 1) {
                if (res.getBody().getSuccess()) {
                  inforId = res.getBody().getData();
                  /**
                   * 刷新年报列表
                   */
                  Intent intent = new Intent();
                  intent.setAction("REPORT_LIST");
                  sendBroadcast(intent);
                  queryAnnualReportDetail(inforId, mtPullToRefreshView, ioListerner);
                } else {
                  errorDialog(AnnualErrorcodeUtil.getErrorMsg(res.getBody().getError(), context));
                }
              } else {
                errorDialog(AnnualErrorcodeUtil.getErrorMsg(res.getCode(), context));
              }
            }
          }
        }, this, null);
  }

  /**
   * Closes the screen with the same slide animation as onBackPressed, but without its save step.
   */
  public class OnLeftClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      UpdateFillInformationActivity.this.finish();
      overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
  }

  /**
   * 检测状态
   */
  void checkAllPublish() {
    Object obj = SharedPredUtil.get(context);
    if (obj != null)
      annualReportInfo = (AnnualReportInfo) obj;
    if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
      Corporation corporation = annualReportInfo.getCorporation();
      // 员工
      if (Integer.parseInt(year) >= 2016) {
        if (corporation.isOpenHoldingType() && corporation.getEmployeeStats().isOpenTotal()
            && corporation.getEmployeeStats().isOpenFemale()) {
          layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
        } else if (!corporation.isOpenHoldingType() && !corporation.getEmployeeStats().isOpenTotal()
            && !corporation.getEmployeeStats().isOpenFemale()) {
          layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
        } else {
          layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
        }
      } else {
        // 员工
        if (corporation.getEmployeeStats().isOpenTotal()) {
          layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
        } else {
          layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
        }
      }
      // 财务信息
      if (corporation.getPropertyInfo().isOpenTotalEquity() && corporation.getPropertyInfo().isOpenTotalRatal()
          && corporation.getPropertyInfo().isOpenTotalDebt() && corporation.getPropertyInfo().isOpenNetProfit()
          && corporation.getPropertyInfo().isOpenMainSale() && corporation.getPropertyInfo().isOpenTotalAssets()
          && corporation.getPropertyInfo().isOpenTotalProfit() && corporation.getPropertyInfo().isOpenTotalSale()) {
        layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
      } else if (!corporation.getPropertyInfo().isOpenTotalEquity() && !corporation.getPropertyInfo().isOpenTotalRatal()
          && !corporation.getPropertyInfo().isOpenTotalDebt() && !corporation.getPropertyInfo().isOpenNetProfit()
          && !corporation.getPropertyInfo().isOpenMainSale() && !corporation.getPropertyInfo().isOpenTotalAssets()
          && !corporation.getPropertyInfo().isOpenTotalProfit() && !corporation.getPropertyInfo().isOpenTotalSale()) {
        layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
      } else {
        layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
      }
      // 对外担保
      if (corporation.getDebts() != null && corporation.getDebts().size() > 0) {
        // Counts the open guarantees: with 3 debts and 2 open, i = 2 matches neither 3 nor 0, so
        // the icon is partial. A null or empty list leaves the icon unchanged.
        int i = 0;
        for (Debt debt : corporation.getDebts()) {
          if (debt.isOpen()) {
            i++;
          }
        }
        if (i == corporation.getDebts().size()) {
          layout7Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
        } else if (i == 0) {
          layout7Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
        } else {
          layout7Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
        }
      }

      // 社会保险
      if (Integer.parseInt(year) >= 2016 && corporation.getSocialEnsurance() != null) {
        if (corporation.getSocialEnsurance().isOpenInsuBase() && corporation.getSocialEnsurance().isOpenInsuAmount()
            && corporation.getSocialEnsurance().isOpenInsuArrear()) {
          layout9Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
        } else if (!corporation.getSocialEnsurance().isOpenInsuBase()
            && !corporation.getSocialEnsurance().isOpenInsuAmount()
            && !corporation.getSocialEnsurance().isOpenInsuArrear()) {
          layout9Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
        } else {
          layout9Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
        }
      }
    }
  }

  /**
   * 检查基本信息
   */
  private boolean checkBaseInfo(Corporation corporation) {
    if (corporation == null) {
      return true;
    } else {
      return corporation.getContact().getEmail() != null && !corporation.getContact().getEmail().equals("")
          && corporation.getContact().getAddress() != null && !corporation.getContact().getAddress().equals("")
          && corporation.getContact().getPhoneNumber() != null && !corporation.getContact().getPhoneNumber().equals("");
    }
  }

  /**
   * Reloads the cached report and recomputes every section flag and its icon. finish1, 6, 8 and 15
   * (from 2019) are reassigned on every call. finish2 to 5 and 7 are only ever set to true here,
   * so once true they stay true for the life of the activity. Sections whose fields
   * BeanUtils.checkFieldValueNull reports as null count as unfilled.
   */
  void checkAllStatus() {
    Object obj = SharedPredUtil.get(context);
    if (obj != null)
      annualReportInfo = (AnnualReportInfo) obj;
    if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
      Corporation corporation = annualReportInfo.getCorporation();
      // 检查基本信息(联系人、邮箱通信地址)
      finish1 = checkBaseInfo(corporation);
      if (finish1) {
        layout1Status.setBackground(getResources().getDrawable(R.drawable.round_check));
      } else {
        layout1Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
      }
      // 检查股东信息
      if (corporation.getShareholders() != null && corporation.getShareholders().size() > 0) {
        finish2 = true;
        layout2Status.setBackground(getResources().getDrawable(R.drawable.round_check));
      } else {
        layout2Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
      }
      // 检查网站信息
      if (corporation.getWebsites() != null && corporation.getWebsites().size() > 0) {
        finish3 = true;
        layout3Status.setBackground(getResources().getDrawable(R.drawable.round_check));
      } else {
        layout3Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
      }
      // 检查股权变更
      if (corporation.getStockChanges() != null && corporation.getStockChanges().size() > 0) {
        finish4 = true;
        layout4Status.setBackground(getResources().getDrawable(R.drawable.round_check));
      } else {
        layout4Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
      }
      // 检查对外投资
      if (corporation.getInvestments() != null && corporation.getInvestments().size() > 0) {
        finish5 = true;
        layout5Status.setBackground(getResources().getDrawable(R.drawable.round_check));
      } else {
        layout5Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
      }
      // 检查财务信息
      finish6 = !BeanUtils.checkFieldValueNull(corporation.getPropertyInfo());
      if (finish6) {
        layout6Status.setBackground(getResources().getDrawable(R.drawable.round_check));
      } else {
        layout6Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
      }
      // 对外担保
      if (corporation.getDebts() != null && corporation.getDebts().size() > 0) {
        layout7Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        finish7 = true;
      } else {
        layout7Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
      }
      // 检查党建信息
      finish8 = !BeanUtils.checkFieldValueNull(corporation.getPartyInfo());
      if (finish8) {
        layout8Status.setBackground(getResources().getDrawable(R.drawable.round_check));
      } else {
        layout8Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
      }
      // 检查社保信息
      if (Integer.parseInt(year) >= 2016 && corporation.getSocialEnsurance() != null) {
        finish9 = !BeanUtils.checkFieldValueNull(corporation.getSocialEnsurance());
        if (finish9) {
          layout9Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
          layout9Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
      }
      // 检查报关信息
      if(haiguanCustom){
        finish10 = !BeanUtils.checkFieldValueNull(corporation.getCorpCustomInfo());
        if (finish10) {
          layout10Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
          layout10Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
      }
      // 海关减免税监管货物信息
      if(haiguanGoods){
        finish11 = !BeanUtils.checkFieldValueNull(corporation.getCorpCustomGoodsInfo());
        if (finish11) {
          layout11Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
          layout11Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
      }
      // License sections are checked after the others using the same corporation; that method only
      // acts on sections that onFinish has shown.
      checkLicenseStatus(corporation);
      // 特种设备情况
      if(Integer.parseInt(year)>=2019){
        finish15 = !BeanUtils.checkFieldValueNull(corporation.getSpecialEquipment());
        if (finish15) {
          special_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
          special_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
      }
    }
  }
  
  /**
   * For 2019 and later, each license section that is shown gets a check icon and its finish flag
   * once the corporation holds a non-empty list of that type. The flags are never reset to false
   * here.
   */
  private void checkLicenseStatus(Corporation corporation){
    if(Integer.parseInt(year)>=2019){
      if(vaccineFinish){
        if (corporation.getVaccineLicenses() != null && corporation.getVaccineLicenses().size() > 0) {
          finish12 = true;
          vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
          vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
      }
      if(fillingUnitFinish){
        if (corporation.getFillingUnitPermitLicenses() != null && corporation.getFillingUnitPermitLicenses().size() > 0) {
          finish13 = true;
          fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
          fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
      }
      if(specialEquipmentInfoFinish){
        if (corporation.getSpecialEquipmentLicense() != null && corporation.getSpecialEquipmentLicense().size() > 0) {
          finish14 = true;
          special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
          special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    // If no report id has been assigned yet and no creation is pending, the basic report is saved
    // with no listener before the screen closes.
    if (!savingReport && inforId.equals("")) {
      saveBasicReport(null);
    }
    // finish() runs whether or not a save was started.
    finish();
    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes the registration made in onResume through the same context.
    context.unregisterReceiver(broadcastReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    /**
     * 注册广播
     */
    IntentFilter filter = new IntentFilter();
    filter.addAction("check_annualreportinfo");
    filter.addAction("annualreportinfo_detail");
    if (!receiverRegistered) {
      context.registerReceiver(broadcastReceiver, filter);
      receiverRegistered = true;
    }
  }

  @Override
  public void onHeaderRefresh(PullToRefreshView view) {
    // Reloads with the current inforId and this activity as listener, so the refreshed report
    // passes through onFinish again.
    queryAnnualReportDetail(inforId, view, this);
  }
}
