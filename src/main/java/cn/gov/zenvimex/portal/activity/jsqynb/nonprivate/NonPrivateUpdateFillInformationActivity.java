/*
 * Shows the checklist screen for one annual report, where each row opens an editor for one section
 * and carries icons for whether that section is filled and how much of it is made public.
 * createview either fetches the report by inforId or first creates it through saveBasicReport, and
 * the fetched detail reaches onFinish, which reveals licence rows and foreign-investment rows for
 * report years from 2019. A broadcast with action annualreportinfo_detail starts checkCustoms.
 * When that lookup succeeds it broadcasts check_annualreportinfo, and the receiver then rereads
 * the stored report and recomputes every status icon and finish flag. The publicity button reads
 * those flags through checkIsFinsh before any submission dialog is offered.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nonprivate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.AssetStatusActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.AssetsLiabilities.AssetsLiabilitiesActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.ForeignInvestActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.GuaranteeActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.ImportEquipment.ImportEquipmentTaxInfoActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.ShareholderContributioInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SocialSecurityActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.StockRightActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.WebsiteManageActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.CustomsGoodsActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.DeclareCustomsActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.BasicInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.ClaimsLiabilitiesActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.ForeignInvestorActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.InvestmentOperationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.UnpublishedInvestorsActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.licence.LicenceProductionListActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonotherprivate.NewNonPrivateEssentialInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.specialEquipment.SpecialEquipmentInfoActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.AnnualReportInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.AppReportLicence;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.mode.jsqynb.Debt;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignInvestorsAnnualReport;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.Shareholder;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.BeanUtils;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.CustomDialog2;
import cn.gov.zenvimex.portal.util.IoListerner;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own IoListerner, so report detail queries started here with this as listener deliver
 * their result to onFinish, and as the pull-to-refresh header listener that re-queries the same
 * report.
 */
public class NonPrivateUpdateFillInformationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, IoListerner<AnnualReportInfo> {

    /**
     * Row containers. The licence, special-equipment and foreign-investment rows are made visible
     * by code depending on the year and on fetched data, and layout9, layout10 and layout11 are
     * hidden or shown by year and by the customs lookup.
     */
    LinearLayout layout_special_equipment_info,layout_fillingUnit,layout_vaccine, reportTip, layout_foreign_basic_info, layout_investor_info, layout_investment_operation, layout_claims_liabilities,layout_special_equipment,
            layout_imported_equipment, layout_assets_liabilities, layout9, layout10, layout11;
    /**
     * Status icons for the optional rows; each gets round_check or round_uncheck in checkAllStatus
     * or checkLicenseStatus.
     */
    ImageView foreign_basic_info_status, investor_info_status, investment_operation_status, claims_liabilities_status,
            imported_equipment_status, assets_liabilities_status,special_equipment_status,special_equipment_info_status,vaccine_status,fillingUnit_status;
    TextView corpName, regNo, reportYear;
    /**
     * Filled-in icons for the fixed rows, switched between round_check and round_uncheck by
     * checkAllStatus.
     */
    ImageView layout1Status, layout2Status, layout3Status, layout4Status, layout5Status, layout6Status, layout7Status, layout9Status, layout10Status, layout11Status;
    /**
     * Publicity icons, set by checkAllPublish to visible_yes when every open flag of the section
     * is set, visible_no when none is, and visible_partial otherwise.
     */
    ImageView layout1Publish, layout6Publish, layout7Publish, layout9Publish, layout10Publish, layout11Publish;

    /**
     * Separator lines hidden and shown together with layout9, layout10 and layout11.
     */
    View line9, line10, line11;
    /**
     * year goes through Integer.parseInt in most methods, several of them without a null check, so
     * it must hold a numeric string before createview runs; status is compared with "01" and "02"
     * to pick titles and dialogs.
     */
    String status, year;
    String type;
    /**
     * Id of the report on the server; when null or empty createview creates the report first, and
     * the id returned by save_basic then replaces it.
     */
    String inforId;
    String corpname;
    String registerNumber;
    PullToRefreshView mtPullToRefreshView;
    /**
     * Per-section completion flags read by checkIsFinsh. finish9 starts false and createview sets
     * it true for years before 2016, when the social-security row is hidden; finishspecial starts
     * true and createview clears it for years from 2019, when the special-equipment row is shown.
     * checkAllStatus only ever sets finish2, finish3, finish4, finish5 and finish7 to true.
     */
    private boolean finish1 = false, finish2 = false, finish3 = false, finish4 = false, finish5 = false, finish6 = false, finish7 = false, finish9 = false, finish10 = false, finish11 = false,finishVaccine = false,finishFillingUnit = false,finishspecial = true;
    private boolean finishspecialInfo = false;
    /**
     * Start true so that reports without the foreign-investment rows pass checkIsFinsh; they are
     * recomputed only in checkAllStatus, for years from 2019 when enterpriseType is the
     * foreign-invested type and isForeign is set.
     */
    private  boolean finishBasicInfo = true, finishInvestorInfo = true, finishInvestment = true, finishClaim = true, finishImported = true, finishAssets = true;
    /**
     * haiguanCustom and haiguanGoods come from the customs lookup and decide whether finish10 and
     * finish11 are demanded. vaccineFinish, fillingUnitFinish and specialEquipmentInfoFinish are
     * set when the matching licence row is shown and make its licence flag required.
     */
    private boolean haiguanCustom = false, haiguanGoods = false,vaccineFinish=false,fillingUnitFinish = false,specialEquipmentInfoFinish = false;
    /**
     * customsLookupFailed blocks publicity until a later customs lookup succeeds; savingReport is
     * true while a save_basic request is pending and is read by onBackPressed; receiverRegistered
     * keeps onResume from registering the receiver twice.
     */
    private boolean customsLookupFailed = false, savingReport = false, receiverRegistered = false;
    /**
     * While one of these is true, tapping the matching licence row first shows a selection dialog
     * over the fetched licences instead of opening the list straight away.
     */
    private boolean isFirstVaccine = true,isFirstFillingUnit = false,isFirstSpecialEquipment = false;
    /**
     * Filled in onFinish from getCorpLicense, with every entry tagged by setType, and handed to
     * showLicenseDialog on the first tap of the row.
     */
    private List<AppReportLicence> vaccineLicenses;//疫苗生产许可证
    private List<AppReportLicence> specialEquipmentLicense;//特种设备生产许可证
    private List<AppReportLicence> fillingUnitPermitLicenses;//充装
    /**
     * Set by the getForeignShow callback; checkAllStatus evaluates the six foreign-investment
     * sections only while it is true.
     */
    private boolean isForeign = false;
    /**
     * Read from preferences in createview with "" as default; onFinish and the publicity click
     * call equals on it, so createview must run before either.
     */
    private String enterpriseType;

    /**
     * Builds the header, the publicity button and the refresh listener, then starts loading the
     * report; the year-based row changes at the end adjust which finish flags checkIsFinsh will
     * demand.
     */
    void createview(){
        setLeft(0, R.drawable.back);
        // Status "01" shows the update title resource and the report tip; any other value, null
        // included, shows the plain annual report title.
        if (status != null && status.equals("01")) {
            setTitleText(R.string.annual_report_update_title);
            reportTip.setVisibility(View.VISIBLE);
        }else{
            setTitleText(R.string.annual_report_title);
        }
        enterpriseType = preferences.getString("EnterpriseType", "");
        mtPullToRefreshView.setLoadMoreEnable(false);
        mtPullToRefreshView.setOnHeaderRefreshListener(this);

        // Publicity runs checkIsFinsh first. For years from 2019 with the foreign-invested type,
        // investors must also match shareholders (checkShareholder); on a match, or for any other
        // report, promptDialog opens. On a mismatch, status "01" offers submit-anyway, "02" forces
        // a trip to the investor page, and any other status does nothing.
        setRight(R.string.publicity, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsFinsh()){
                    if (Integer.parseInt(year)>=2019&&enterpriseType.equals("外商投资企业")){
                        if (checkShareholder()) {
                            promptDialog(status);
                        } else if (status.equals("01")) {
                            changePublishDialog("年报填报中投资者应与股东及出资信息页面中的股东一致，目前不一致，请前往投资者信息页面修改，确保投资者与股东一致后再提交！");

                        } else if (status.equals("02")) {
                            changeDialog("年报填报中投资者应与股东及出资信息页面中的股东一致，目前不一致，请前往投资者信息页面进行修改，确保投资者与股东一致后再提交！");

                        }
                    }else{
                        promptDialog(status);

                    }
                }
            }
        });

        reportYear.setText("报告年度：" + year);
        corpName.setText("主体名称：" + corpname);
        regNo.setText("社会信用代码：" + registerNumber);
        // Clearing the in-memory report here means saveBasicReport, when reached from this point,
        // always builds a fresh default report rather than sending an earlier one.
        annualReportInfo = null;
        // With a known id the report is fetched directly; otherwise saveBasicReport creates it
        // and, on success, fetches it with the new id.
        if (inforId != null && !inforId.isEmpty()) {
            queryAnnualReportDetail(inforId, null, this);
        } else {
            saveBasicReport(this);
        }

        // Example: year "2015" hides the social-security row and sets finish9 so checkIsFinsh does
        // not ask for it, while finishspecial stays true; year "2020" keeps finish9 false and
        // shows the special-equipment row with finishspecial cleared until checkAllStatus finds
        // data.
        if (year!=null){
            int yearint=Integer.parseInt(year);
            if (yearint<2016){
                layout9.setVisibility(View.GONE);
                line9.setVisibility(View.GONE);
                finish9 = true;
            }
            if (yearint>=2019){
                layout_special_equipment.setVisibility(View.VISIBLE);
                finishspecial = false;
            }
        }
    }
    /**
     * Single-button dialog that cannot be cancelled; its only button dismisses it and opens the
     * unpublished-investors page, so the user cannot submit from here. Used for status "02" on an
     * investor mismatch.
     */
    public void changeDialog(String title) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.edtshow(false);
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();

                        jumpNewActivity(UnpublishedInvestorsActivity_.class);

                    }
                });
        CustomDialog dialog = builder.create("one");
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Two-choice dialog used for status "01" on an investor mismatch: one button submits anyway
     * through promptDialog with the current status, the other opens ForeignInvestorActivity_ for
     * editing.
     */
    public void changePublishDialog(String title) {
        final CustomDialog2 dialog=new CustomDialog2(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContent(title);
        dialog.setOnYesClickListener("不修改,提交", new CustomDialog2.OnYesClickListener() {

            @Override
            public void confirm() {
                dialog.dismiss();
                promptDialog(status);
            }

        });
        dialog.setOnNoClickListener("继续修改", new CustomDialog2.OnNoClickListener() {

            @Override
            public void cancel() {
                dialog.dismiss();
                jumpNewActivity(ForeignInvestorActivity_.class);

            }
        });
        dialog.setCancelable(false);
        // Skips showing the dialog when the activity is already finishing, since its window would
        // no longer be usable.
        if (!this.isFinishing()){
            dialog.show();
        }

    }
    /**
     * 比较股东及出资信息中的股东与投资者信息中的数据是否一致
     */
    private boolean checkShareholder() {
        // Result is true when the shareholder and investor lists have equal size and every
        // investor name appears among the shareholder names; with no report loaded both lists stay
        // empty and the result is true.
        List<String> names = new ArrayList<>();
        List<Shareholder> shareholders = new ArrayList<>();
        List<ForeignInvestorsAnnualReport> foInvestors = new ArrayList<>();

        if (annualReportInfo != null) {
            if (annualReportInfo.getCorporation() != null && annualReportInfo.getCorporation().getShareholders() != null)
                shareholders = annualReportInfo.getCorporation().getShareholders();
            // Investors are the natural persons followed by the non-natural persons; both lists
            // are passed to addAll, so each must be present whenever investor information exists.
            if (annualReportInfo.getCorporation()!=null&&annualReportInfo.getCorporation().getInvestorInformation() != null) {
                //自然人
                foInvestors.addAll(annualReportInfo.getCorporation().getInvestorInformation().getNaturalPersons());
                //非自然人
                foInvestors.addAll(annualReportInfo.getCorporation().getInvestorInformation().getNonNaturalPersons());
            }
        }
        for (int i = 0; i < shareholders.size(); i++) {
            names.add(shareholders.get(i).getName());
        }
        // Counts are compared before names. Example: shareholders [A, B] against investors [A]
        // fails here, while investors [A, A] against [A, B] passes both checks because only
        // membership of each investor name is tested.
        if (shareholders.size() != foInvestors.size()) {
            return false;
        }
        for (int i = 0; i < foInvestors.size(); i++) {
            if (!names.contains(foInvestors.get(i).getInvestor())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onFinish(boolean success, AnnualReportInfo response) {
        if (response != null) {
            if (response.getCorporation()!=null){
                 if (year!=null&&Integer.parseInt(year) >= 2019){
                     // For each licence kind: when the report already holds entries the row is
                     // shown, its required flag set and the first-tap dialog skipped; when it
                     // holds none, licences are looked up by code ("1" here) and the row appears
                     // only if the lookup returns entries.
                     if (response.getCorporation().getVaccineLicenses()==null||response.getCorporation().getVaccineLicenses().size()==0){
                         getCorpLicense(registerNumber, year, "1", new IoListerner<List<AppReportLicence>>() {
                             @Override
                             public void onFinish(boolean success, List<AppReportLicence> response) {
                                 if (response!=null&&response.size()>0){
                                     layout_vaccine.setVisibility(View.VISIBLE);
                                     vaccineFinish = true;
                                     // isFirstVaccine takes the lookup's success flag; when that
                                     // flag is false but entries came back, checkLicenseStatus
                                     // runs at once against the loaded corporation.
                                     isFirstVaccine = success;
                                     vaccineLicenses = setType(response,"1");
                                     if (!isFirstVaccine&&annualReportInfo!=null&&annualReportInfo.getCorporation()!=null){
                                         checkLicenseStatus(annualReportInfo.getCorporation());
                                     }
                                 }
                             }
                         });
                     }else{
                         layout_vaccine.setVisibility(View.VISIBLE);
                         vaccineFinish = true;
                         isFirstVaccine = false;
                     }
                     if (response.getCorporation().getSpecialEquipmentLicense()==null||response.getCorporation().getSpecialEquipmentLicense().size()==0){
                         getCorpLicense(registerNumber, year, "2", new IoListerner<List<AppReportLicence>>() {
                             @Override
                             public void onFinish(boolean success, List<AppReportLicence> response) {
                                 if (response!=null&&response.size()>0){
                                     layout_special_equipment_info.setVisibility(View.VISIBLE);
                                     specialEquipmentInfoFinish = true;
                                     // Special-equipment licences found by the lookup (code "2")
                                     // set the first-tap flag, so the first tap of the row goes
                                     // through the selection dialog.
                                     isFirstSpecialEquipment = true;
                                     specialEquipmentLicense = setType(response,"2");
                                     if (!isFirstSpecialEquipment&&annualReportInfo!=null&&annualReportInfo.getCorporation()!=null){
                                         checkLicenseStatus(annualReportInfo.getCorporation());
                                     }
                                 }
                             }
                         });
                     }else{
                         layout_special_equipment_info.setVisibility(View.VISIBLE);
                         specialEquipmentInfoFinish = true;
                         isFirstSpecialEquipment = false;
                     }
                     if ((response.getCorporation().getFillingUnitPermitLicenses()==null||response.getCorporation().getFillingUnitPermitLicenses().size()==0)){
                         getCorpLicense(registerNumber, year, "3", new IoListerner<List<AppReportLicence>>() {
                             @Override
                             public void onFinish(boolean success, List<AppReportLicence> response) {
                                 if (response!=null&&response.size()>0){
                                     layout_fillingUnit.setVisibility(View.VISIBLE);
                                     fillingUnitFinish = true;
                                     // Filling-unit licences found by the lookup (code "3")
                                     // likewise set the first-tap flag for the selection dialog.
                                     isFirstFillingUnit = true;
                                     fillingUnitPermitLicenses = setType(response,"3");
                                     if (!isFirstFillingUnit&&annualReportInfo!=null&&annualReportInfo.getCorporation()!=null){
                                         checkLicenseStatus(annualReportInfo.getCorporation());
                                     }
                                 }
                             }
                         });
                     }else{
                         layout_fillingUnit.setVisibility(View.VISIBLE);
                         fillingUnitFinish = true;
                         isFirstFillingUnit = false;
                     }

                     // Only the foreign-invested type asks getForeignShow whether the foreign
                     // sections apply; a true answer reveals all six rows, and a false answer
                     // leaves them as they were.
                     if (enterpriseType.equals("外商投资企业")){
                         getForeignShow(response.getCorporation().getOrg(), response.getCorporation().getId(), new IoListerner<Boolean>() {
                             @Override
                             public void onFinish(boolean success, Boolean isForeign) {
                                 NonPrivateUpdateFillInformationActivity.this.isForeign = isForeign;
                                 if (NonPrivateUpdateFillInformationActivity.this.isForeign){
                                     layout_foreign_basic_info.setVisibility(View.VISIBLE);
                                     layout_investor_info.setVisibility(View.VISIBLE);
                                     layout_investment_operation.setVisibility(View.VISIBLE);
                                     layout_claims_liabilities.setVisibility(View.VISIBLE);
                                     layout_imported_equipment.setVisibility(View.VISIBLE);
                                     layout_assets_liabilities.setVisibility(View.VISIBLE);
                                 }
                             }
                         });
                     }

                }
            }
        }

    }

    /**
     * Tags every entry in place with the given code and returns the same list object; a null list
     * passes through as null.
     */
    private List<AppReportLicence> setType(List<AppReportLicence> response, String type) {
        if (response!=null){
            for (int i = 0; i <response.size() ; i++) {
                response.get(i).setType(type);
            }
        }
        return response;
    }

    /**
     * Reports before 2017 skip the lookup, leaving haiguanCustom and haiguanGoods false so neither
     * customs section is demanded.
     */
    void checkCustoms() {
        if (year!=null&&Integer.parseInt(year) < 2017) return;
        Map<String, String> params = new HashMap<>();
        params.put("reg_no", registerNumber);
        params.put("report_year", year);
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The sign is computed from the three parameters already in the map and only then added,
        // so it covers them and not itself; putting a parameter after this line would leave it
        // unsigned.
        params.put("sign", ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params)));
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/reports/judge_customs").params(params)
                .post(new ResultCallback<ResponseDetail<Map<String, Boolean>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request sets customsLookupFailed, which checkIsFinsh turns into
                        // a refusal until a later lookup succeeds and clears it.
                        customsLookupFailed = true;
                        errorDialog("海关信息查询失败，请下拉刷新重试");
                    }

                    @Override
                    public void onResponse(ResponseDetail<Map<String, Boolean>> response) {
                        // A null response is ignored; code other than 1 shows a code message, and
                        // a body without success shows the body error.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Map<String, Boolean> data = response.getBody().getData();
                                    if (data != null) {
                                        // The two flags drive both row visibility here and the
                                        // required checks in checkIsFinsh; broadcasting
                                        // check_annualreportinfo afterwards lets the receiver
                                        // recompute all statuses with the customs requirement now
                                        // known.
                                        customsLookupFailed = false;
                                        haiguanCustom = data.get("haiguanCustom");
                                        haiguanGoods = data.get("haiguanGoods");
                                        if (data.get("haiguanCustom")) {
                                            layout10.setVisibility(View.VISIBLE);
                                            line10.setVisibility(View.VISIBLE);
                                        } else {
                                            layout10.setVisibility(View.GONE);
                                            line10.setVisibility(View.GONE);
                                        }
                                        if (data.get("haiguanGoods")) {
                                            layout11.setVisibility(View.VISIBLE);
                                            line11.setVisibility(View.VISIBLE);
                                        } else {
                                            layout11.setVisibility(View.GONE);
                                            line11.setVisibility(View.GONE);
                                        }
                                       sendBroadcast(new Intent().setAction("check_annualreportinfo"));
                                    }
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                }

                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                            }
                        }
                    }
                }, this, null);
    }

    /**
     * 检查所有公示项
     */
    void checkAllPublish() {
        // Prefers the report stored by SharedPredUtil, which editors and the licence dialogs
        // update, over the in-memory copy; a report without a corporation leaves every icon
        // unchanged.
        Object o = SharedPredUtil.get(context);
        if (o != null) {
            annualReportInfo = (AnnualReportInfo) o;
        }
        if (annualReportInfo != null) {
            if (annualReportInfo.getCorporation()==null) return;
            Corporation corporation = annualReportInfo.getCorporation();
            //基本信息
            if (Integer.parseInt(year)>=2016) {
                if (corporation.isOpenHoldingType() && corporation.getEmployeeStats().isOpenTotal() && corporation.getEmployeeStats().isOpenFemale()) {
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
                } else if ((!corporation.isOpenHoldingType()) && (!corporation.getEmployeeStats().isOpenTotal()) && (!corporation.getEmployeeStats().isOpenFemale())) {
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
                } else {
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
                }
            }else{
                if (corporation.getEmployeeStats().isOpenTotal() ) {
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
                } else {
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
                }
            }
            // Asset publicity follows eight open flags: all set gives visible_yes, none set gives
            // visible_no, and any mix gives visible_partial.
            if (corporation.getPropertyInfo().isOpenTotalEquity() && corporation.getPropertyInfo().isOpenTotalRatal() && corporation.getPropertyInfo().isOpenTotalDebt() && corporation.getPropertyInfo().isOpenNetProfit() && corporation.getPropertyInfo().isOpenMainSale()
                    && corporation.getPropertyInfo().isOpenTotalAssets() && corporation.getPropertyInfo().isOpenTotalProfit() && corporation.getPropertyInfo().isOpenTotalSale()) {
                layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
            } else if ((!corporation.getPropertyInfo().isOpenTotalEquity()) && (!corporation.getPropertyInfo().isOpenTotalRatal()) && (!corporation.getPropertyInfo().isOpenTotalDebt()) && (!corporation.getPropertyInfo().isOpenNetProfit()) && (!corporation.getPropertyInfo().isOpenMainSale())
                    && (!corporation.getPropertyInfo().isOpenTotalAssets()) && (!corporation.getPropertyInfo().isOpenTotalProfit()) && (!corporation.getPropertyInfo().isOpenTotalSale())) {
                layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
            } else {
                layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
            }
            // Counts open guarantees. Example: 3 debts with 2 open gives visible_partial, 3 open
            // gives visible_yes, 0 open gives visible_no; with no debts the icon is not touched.
            if (corporation.getDebts()!=null&& corporation.getDebts().size() > 0) {
                int total = 0;
                for (Debt debt : corporation.getDebts()) {
                    if (debt.isOpen()) {
                        ++total;
                    }
                }
                if (total == corporation.getDebts().size()) {
                    layout7Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
                } else if (total == 0) {
                    layout7Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
                } else {
                    layout7Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
                }
            }
            // Social security publicity is only judged from 2016 and when the section exists,
            // using the same all, none or mixed rule over its three flags.
            if (Integer.parseInt(year)>=2016&&corporation.getSocialEnsurance()!=null){
                if (corporation.getSocialEnsurance().isOpenInsuBase ()&&corporation.getSocialEnsurance().isOpenInsuAmount()&&
                        corporation.getSocialEnsurance().isOpenInsuArrear()){
                    layout9Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
                }else if (!corporation.getSocialEnsurance().isOpenInsuBase()&&!corporation.getSocialEnsurance().isOpenInsuAmount()&&
                        !corporation.getSocialEnsurance().isOpenInsuArrear()){
                    layout9Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
                }else{
                    layout9Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
                }
            }
        }
    }

    /**
     * 检查每个子项是否填写
     */
    void checkAllStatus() {
        // Rereads the stored report like checkAllPublish, then sets each finish flag and status
        // icon; the receiver calls it after the customs lookup and after shareholder matching.
        Object o = SharedPredUtil.get(context);
        if (o != null) {
            annualReportInfo = (AnnualReportInfo) o;
        }
        if (annualReportInfo != null) {
            if (annualReportInfo.getCorporation()==null) return;
            Corporation corporation = annualReportInfo.getCorporation();
            //基本信息
            finish1 = checkBaseInfo(corporation);
            if (finish1) {
                layout1Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout1Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }

            //股东及出资信息
            if (corporation.getShareholders()!=null&& corporation.getShareholders().size() > 0) {
                finish2 = true;
                layout2Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout2Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            //网站及网店信息
            if (corporation.getWebsites()!=null && corporation.getWebsites().size() > 0) {
                finish3 = true;
                layout3Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout3Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            //股权变更信息
            if (corporation.getStockChanges()!=null&& corporation.getStockChanges().size() > 0) {
                finish4 = true;
                layout4Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout4Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            //对外投资信息
            if (corporation.getInvestments()!=null&& corporation.getInvestments().size() > 0) {
                finish5 = true;
                layout5Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout5Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            //资产状况信息
            finish6 = !BeanUtils.checkFieldValueNull(corporation.getPropertyInfo());
            if (finish6) {
                layout6Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout6Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            //对外提供担保信息
            if (corporation.getDebts()!=null&& corporation.getDebts().size() > 0) {
                layout7Status.setBackground(getResources().getDrawable(R.drawable.round_check));
                finish7 = true;
            } else {
                layout7Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            //社保信息
            if (Integer.parseInt(year)>=2016&&corporation.getSocialEnsurance()!=null){
                finish9 = !BeanUtils.checkFieldValueNull(corporation.getSocialEnsurance());
                if (finish9) {
                    layout9Status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    layout9Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }
            //报关信息
            if (haiguanCustom) {
                finish10 = !BeanUtils.checkFieldValueNull(corporation.getCorpCustomInfo());
                if (finish10) {
                    layout10Status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    layout10Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }
            //海关减免
            if (haiguanGoods) {
                finish11 = !BeanUtils.checkFieldValueNull(corporation.getCorpCustomGoodsInfo());
                if (finish11) {
                    layout11Status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    layout11Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }
            //证照
                checkLicenseStatus(corporation);
                if (Integer.parseInt(year) >= 2019) {
                finishspecial = !BeanUtils.checkFieldValueNull(corporation.getSpecialEquipment());
                if (finishspecial){
                    special_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_check));

                }else{
                    special_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }

                    //外资投资
                    if (enterpriseType.equals("外商投资企业")&&isForeign) {
                    if (corporation.getForeignBasicInfo()!=null&&corporation.getForeignBasicInfo().getEnentName()!=null) {
                        finishBasicInfo = true;
                    }else{
                        finishBasicInfo = false;
                    }
                    if (finishBasicInfo) {
                        foreign_basic_info_status.setBackground(getResources().getDrawable(R.drawable.round_check));

                    }else{
                        foreign_basic_info_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));

                    }
                    if (corporation.getInvestorInformation() != null) {
                        if ((corporation.getInvestorInformation().getNaturalPersons() != null && corporation.getInvestorInformation().getNaturalPersons().size() > 0) ||
                                (corporation.getInvestorInformation().getNonNaturalPersons() != null && corporation.getInvestorInformation().getNonNaturalPersons().size() > 0)) {
                            // With at least one investor the flag is read from preference
                            // investorFinish, default true; the receiver writes true there when
                            // checkShareholder passes, just before calling this method.
                            finishInvestorInfo = preferences.getBoolean("investorFinish", true);
                        }else {
                            finishInvestorInfo=false;
                        }
                    }else {
                        finishInvestorInfo=false;
                    }
                    if (finishInvestorInfo) {
                        investor_info_status.setBackground(getResources().getDrawable(R.drawable.round_check));

                    }else{
                        investor_info_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));

                    }
                    if (corporation.getForeignInvestmentOperation() != null && corporation.getForeignInvestmentOperation().getTransothent() != null && !corporation.getForeignInvestmentOperation().getTransothent().isEmpty()) {
                        finishInvestment = true;
                    }else{
                        finishInvestment=false;
                    }
                    if (finishInvestment) {
                        investment_operation_status.setBackground(getResources().getDrawable(R.drawable.round_check));

                    }else{
                        investment_operation_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));

                    }
                    if (corporation.getDebtObligation()!=null&&corporation.getDebtObligation().getForLowanrePayment()!=null&&!corporation.getDebtObligation().getForLowanrePayment().isEmpty()) {
                        finishClaim = true;
                    }else{
                        finishClaim=false;
                    }
                    if (finishClaim) {
                        claims_liabilities_status.setBackground(getResources().getDrawable(R.drawable.round_check));

                    }else{
                        claims_liabilities_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));

                    }
                    if (corporation.getImportedEquipmentTaxRelief()!= null && corporation.getImportedEquipmentTaxRelief().getImEqDuty()!= null && !corporation.getImportedEquipmentTaxRelief().getImEqDuty().isEmpty()) {
                        finishImported = true;
                    }else{
                        finishImported=false;
                    }
                    if (finishImported) {
                        imported_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_check));

                    }else{
                        imported_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));

                    }
                    if (corporation.getAssetLiability()!=null&& corporation.getAssetLiability().getCurrentAssets() != null && !corporation.getAssetLiability().getCurrentAssets().isEmpty()) {
                        finishAssets = true;
                    }else{
                        finishAssets=false;
                    }
                    if (finishAssets) {
                        assets_liabilities_status.setBackground(getResources().getDrawable(R.drawable.round_check));

                    }else{
                        assets_liabilities_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));

                    }
                }
            }

        }
    }

    /**
     * Only rows revealed by onFinish are judged, for years from 2019; a non-empty licence list
     * sets the finish flag and the check icon, while an empty one only changes the icon and leaves
     * the flag as it was.
     */
    private void checkLicenseStatus(Corporation corporation) {
        if (Integer.parseInt(year)>=2019){
            if (vaccineFinish){
                if (corporation.getVaccineLicenses()!= null &&corporation.getVaccineLicenses().size()>0){
                    finishVaccine = true;
                    vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                }else{
                    vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }
            if (fillingUnitFinish){
                if (corporation.getFillingUnitPermitLicenses()!= null &&corporation.getFillingUnitPermitLicenses().size()>0){
                    finishFillingUnit = true;
                    fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_check));

                }else{
                    fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }
            if (specialEquipmentInfoFinish){
                if (corporation.getSpecialEquipmentLicense()!= null &&corporation.getSpecialEquipmentLicense().size()>0){
                    finishspecialInfo = true;
                    special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                }else{
                    special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }
        }
    }

    /**
     * Requires non-empty email, address, phone, zip code and total employees; from 2016 (or when
     * year is null, which skips this test) it also requires female employees and main business.
     * Example: a 2015 report with all contact fields and a total but no female count passes.
     */
    private boolean checkBaseInfo(Corporation corporation) {
        if (corporation != null) {
            if (corporation.getContact().getEmail() != null && !corporation.getContact().getEmail().equals("") && corporation.getContact().getAddress() != null
                    && !corporation.getContact().getAddress().equals("") && corporation.getContact().getPhoneNumber() != null && !corporation.getContact().getPhoneNumber().equals("")
                    && corporation.getContact().getZipCode() != null && !corporation.getContact().getZipCode().equals("") && corporation.getEmployeeStats().getTotal() != null
                    && !corporation.getEmployeeStats().getTotal().equals("")) {
                if (year == null || Integer.parseInt(year) < 2016 || (corporation.getEmployeeStats().getFemale() != null && !corporation.getEmployeeStats().getFemale().equals("")
                        && corporation.getMainBusiness() != null && !corporation.getMainBusiness().equals(""))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Checks sections in a fixed order and shows the tip of the first unfinished one, so the user
     * fixes one item at a time; shareholders are only demanded when status is set and not "01".
     */
    private boolean checkIsFinsh() {
        if (!finish1) {
            tip("请完成基本信息");
            return false;
        }
        if (status != null && !status.equals("01")) {
            if (!finish2) {
                tip("请完成股东及出资信息");
                return false;
            }
        }
        if (!finish6) {
            tip("请完成对资产状况信息");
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
        // Customs sections are demanded only when the lookup reported them, and licence sections
        // only when their row was revealed.
        if (haiguanCustom) {
            if (!finish10) {
                tip("请完成报关信息");
                return false;
            }
        }
        if (haiguanGoods) {
            if (!finish11) {
                tip("海关减免税监管货物信息");
                return false;
            }
        }
        if (haiguanGoods) {
            if (!finish11) {
                tip("海关减免税监管货物信息");
                return false;
            }
        }
        if (vaccineFinish){
            if (!finishVaccine){
                tip("请完成疫苗生产许可证信息");
                return false;
            }
        }
        if (fillingUnitFinish){
            if (!finishFillingUnit){
                tip("请完成充装单位许可证信息");
                return false;
            }
        }
        if (specialEquipmentInfoFinish){
            if (!finishspecialInfo){
                tip("请完成特种设备生产许可证信息");
                return false;
            }
        }
        // finishspecial and the foreign flags start true, so they block only after createview or
        // checkAllStatus cleared them; a 2015 report, for example, passes all of these.
        if (!finishspecial){
            tip("请完成特种设备情况");
            return false;
        }
        if (!finishBasicInfo){
            tip("请完成外商投资基本情况");
            return false;
        }
        if (!finishInvestorInfo){
            tip("请完成投资者信息");
            return false;
        }
        if (!finishInvestment){
            tip("请完成外商投资经营情况");
            return false;
        }
        if (!finishClaim){
            tip("请完成债权、债务情况");
            return false;
        }
       if (!finishImported){
            tip("请完成进口设备减免税情况");
            return false;
        }
        if (!finishAssets){
            tip("请完成资产负债情况");
            return false;
        }

        return true;
    }

    /**
     * Opens the editor for the tapped row; the bundle carries year, status and type for the base
     * section and year as an int plus enterpriseType for the shareholder section.
     */
    void clickAction(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.layout1:
                bundle.putString("year", year);
                bundle.putString("status", status);
                bundle.putString("type", type);
                jumpNewActivity(NewNonPrivateEssentialInformationActivity_.class, bundle);
                break;
            case R.id.layout2:
                bundle.putInt("year", Integer.parseInt(year));
                bundle.putString("enterpriseType", enterpriseType);
                jumpNewActivity(ShareholderContributioInformationActivity_.class, bundle);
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
                // On the first tap the selection dialog offers the fetched licences; the chosen
                // list is stored on the report and saved through SharedPredUtil so later rereads
                // see it, and the first-tap flag is cleared so later taps open the list directly.
                // The report and its corporation must be loaded by then.
                if (isFirstVaccine){
                    showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> response) {
                            annualReportInfo.getCorporation().setVaccineLicenses(response);
                            SharedPredUtil.save(context, annualReportInfo);
                            isFirstVaccine = false;
                            bundle.putString("type","vaccine");
                            jumpNewActivity(LicenceProductionListActivity_.class, bundle);

                        }
                    },vaccineLicenses);

                }else{
                    bundle.putString("type","vaccine");
                    jumpNewActivity(LicenceProductionListActivity_.class, bundle);
                }
                break;
            case R.id.layout_fillingUnit:
                if (isFirstFillingUnit){

                    showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> response) {
                            annualReportInfo.getCorporation().setFillingUnitPermitLicenses(response);
                            SharedPredUtil.save(context, annualReportInfo);
                            isFirstFillingUnit = false;
                            bundle.putString("type","fillingUnit");
                            jumpNewActivity(LicenceProductionListActivity_.class, bundle);

                        }
                    },fillingUnitPermitLicenses);

                }else{
                    bundle.putString("type","fillingUnit");
                    jumpNewActivity(LicenceProductionListActivity_.class, bundle);
                }
                break;
            case R.id.layout_special_equipment_info:
                if (isFirstSpecialEquipment){
                    showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> response) {
                            annualReportInfo.getCorporation().setSpecialEquipmentLicense(response);
                            SharedPredUtil.save(context, annualReportInfo);
                            isFirstSpecialEquipment = false;
                            bundle.putString("type","special_equipment_info");
                            jumpNewActivity(LicenceProductionListActivity_.class, bundle);

                        }
                    },specialEquipmentLicense);

                }else{
                    bundle.putString("type","special_equipment_info");
                    jumpNewActivity(LicenceProductionListActivity_.class, bundle);
                }
                break;
            case R.id.layout_foreign_basic_info:
                jumpNewActivity(BasicInformationActivity_.class);
                break;
            case R.id.layout_investor_info:
               // The investor row opens the editable investor page for report status "01" and the
               // unpublished-investors page for any other status.
               if (annualReportInfo.getStatus()!=null&&annualReportInfo.getStatus().equals("01")){
                    jumpNewActivity(ForeignInvestorActivity_.class);
                }else{
                   jumpNewActivity(UnpublishedInvestorsActivity_.class);
               }
                break;
            case R.id.layout_investment_operation:
                jumpNewActivity(InvestmentOperationActivity_.class);
                break;
            case R.id.layout_imported_equipment:
                jumpNewActivity(ImportEquipmentTaxInfoActivity_.class);
                break;
            case R.id.layout_assets_liabilities:
                jumpNewActivity(AssetsLiabilitiesActivity_.class);
                break;
            case R.id.layout_claims_liabilities:
                jumpNewActivity(ClaimsLiabilitiesActivity_.class);
                break;
            default:
                break;
        }
    }

    /**
     * 保存基本信息
     */
    private void saveBasicReport(final IoListerner<AnnualReportInfo> listerner) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The sign covers only the access token, and both token and sign travel in the query
        // string while the report itself goes in the JSON body.
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        // With no report loaded, a default one is built from stored preferences: name, register
        // number, adminMain and econKind, corporation status "0101", report status "02" and the
        // current year.
        if (annualReportInfo == null) {
            annualReportInfo = new AnnualReportInfo();
            Corporation corporation = new Corporation();
            corporation.setName(preferences.getString("CORP_NAME", ""));
            corporation.setRegisterNumber(preferences.getString("regNo", ""));
            corporation.setStatus("0101");
            corporation.setAdminMain(preferences.getString("adminMain", ""));
            corporation.setEconKind(preferences.getString("econKind", ""));
            annualReportInfo.setCorporation(corporation);
            annualReportInfo.setStatus("02");
            annualReportInfo.setYear( year);
        }
        String json = new Gson().toJson(annualReportInfo).toString();
        // Set before sending and cleared in both callbacks, so onBackPressed does not start a
        // second save while one is pending.
        savingReport = true;
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/reports/save_basic?sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", ""))
                .json(json).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                savingReport = false;
                errorDialog("年报创建失败，请检查网络后重试");
            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                savingReport = false;
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            // The fetch uses the pull-to-refresh view and the caller's listener,
                            // so from createview the result also reaches onFinish.
                            inforId = response.getBody().getData();
                            sendBroadcast(new Intent().setAction("REPORT_LIST"));
                            queryAnnualReportDetail(inforId, mtPullToRefreshView,listerner);
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }
        }, this, null);
    }

    @Override
    public void onBackPressed() {

        // This only runs when inforId is exactly the empty string and no creation request is
        // pending; a null id skips it. The save request is sent with no listener, and the
        // activity finishes right away.
        if (!savingReport && "".equals(inforId)) {
            saveBasicReport(null);
        }

        // The activity finishes whether or not a save was started, and the slide animation is
        // applied after finish.
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


    /**
     * Handles two actions: check_annualreportinfo recomputes statuses, annualreportinfo_detail
     * starts the customs lookup.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equals("check_annualreportinfo")) {
                // The work is posted to the main thread, where the icons are changed; writing
                // investorFinish before checkAllStatus matters because that method reads the
                // preference for the investor flag.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkShareholder()) {
                            preferences.edit().putBoolean("investorFinish",true).apply();
                        }
                        checkAllStatus();
                        checkAllPublish();
                    }
                });
            }
            if (intent.getAction().equals("annualreportinfo_detail")) {
                checkCustoms();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onResume registered, so it stops calling into this
        // activity after destruction.
        context.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("check_annualreportinfo");
        mFilter.addAction("annualreportinfo_detail");
        // onResume runs on every return to the screen, and the flag keeps the same receiver from
        // being registered more than once.
        if (!receiverRegistered) {
            context.registerReceiver(broadcastReceiver, mFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull re-queries the current report with this activity as listener, so onFinish runs
        // again with fresh data.
        queryAnnualReportDetail(inforId, view, this);
    }

}
