/*
 * Drives the checklist screen for filling in or updating one enterprise annual report: each row
 * opens an editor activity, and each row's icons show whether that section is filled in and how
 * much of it is published. createview either loads the report named by inforId or creates one
 * through saveBasicReport, and the loaded report comes back to onFinish. For report years from
 * 2019, onFinish fetches licence lists and asks whether the foreign-investment rows apply.
 * Broadcasts drive the refresh: "annualreportinfo_detail" runs checkCustoms, which on success
 * sends "check_annualreportinfo", and that makes checkAllStatus and checkAllPublish re-read the
 * report from SharedPredUtil and recompute the finish flags and icons. The publicity button runs
 * checkIsFinsh over those shared flags and prompts only when every required section passes.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nonotherprivate;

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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.AssetStatusActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.AssetsLiabilities.AssetsLiabilitiesActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.ForeignInvestActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.GuaranteeActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.ImportEquipment.ImportEquipmentTaxInfoActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SocialSecurityActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.WebsiteManageActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.CustomsGoodsActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.DeclareCustomsActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.BasicInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.ClaimsLiabilitiesActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.ForeignInvestorActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.InvestmentOperationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreignpartnership.BasicPartnershipActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreignpartnership.ForeignPartnerActivity_;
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

@EActivity(R.layout.activity_update_non_other_private_fill_information)
public class NonOtherPrivateUpdateFillInformationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, IoListerner<AnnualReportInfo> {

    @ViewById
    TextView reportYear;

    @ViewById
    TextView corpName;

    @ViewById
    TextView regNo;

    /**
     * Each ...Status icon is set to round_check or round_uncheck by checkAllStatus or
     * checkLicenseStatus to show completion. Each ...Publish icon is set to visible_yes,
     * visible_no or visible_partial by checkAllPublish to show how many of the section's open
     * flags are on.
     */
    @ViewById
    ImageView layout1Status;

    @ViewById
    ImageView layout1Publish;

    @ViewById
    ImageView layout3Status;

    @ViewById
    ImageView layout5Status;

    @ViewById
    ImageView layout6Status;

    @ViewById
    ImageView layout6Publish;

    @ViewById
    ImageView layout7Status;

    @ViewById
    ImageView layout7Publish;

    @ViewById
    ImageView layout8Publish;

    /**
     * The social security row is hidden by createview for report years before 2016, and its
     * separator line9 is hidden with it.
     */
    @ViewById
    LinearLayout layout9;

    @ViewById
    ImageView layout9Status;

    @ViewById
    ImageView layout9Publish;

    /**
     * The visibility of the customs rows layout10 and layout11 is set only by a successful
     * checkCustoms response, one row per flag.
     */
    @ViewById
    LinearLayout layout10;

    @ViewById
    ImageView layout10Status;

    @ViewById
    ImageView layout10Publish;

    @ViewById
    LinearLayout layout11;

    @ViewById
    ImageView layout11Status;

    @ViewById
    ImageView layout11Publish;

    /**
     * Load-more is turned off in createview; only the header refresh is used, and it calls
     * onHeaderRefresh.
     */
    @ViewById
    PullToRefreshView mtPullToRefreshView;

    /**
     * Shown only when status is "01", the update case.
     */
    @ViewById
    LinearLayout reportTip;

    @ViewById
    View line9;

    /**
     * Report year as a decimal string. It is parsed with Integer.parseInt wherever it is compared
     * against the 2016, 2017 and 2019 thresholds.
     */
    @Extra
    String year;
    /**
     * Read from preferences in createview, with "" as the default. It is compared against the two
     * foreign-investment type names to pick the rows and editors to use.
     */
    private String enterpriseType;

    @Extra
    String corpname;

    @Extra
    String registerNumber;

    /**
     * Id of the report being edited. When it is null or empty, createview creates a report, and
     * saveBasicReport then overwrites this field with the id the server returns.
     */
    @Extra
    String inforId;

    @Extra
    String type;

    /**
     * "01" selects the update title and tip. The value is also passed on to promptDialog and to
     * the basic-information editor.
     */
    @Extra
    String status;

    /**
     * Completion flags for the numbered rows, written by checkAllStatus and checkAllPublish.
     * checkIsFinsh requires finish1, finish6 and finish9, and requires finish10 and finish11 only
     * when the matching customs flag is set. The other flags only colour icons.
     */
    private boolean finish1 = false;
    private boolean finish3 = false;
    private boolean finish5 = false;
    private boolean finish6 = false;
    private final boolean finish7 = false;
    private boolean finish9 = false;
    private boolean finish10 = false;
    private boolean finish11 = false;

    // 2019年报更新非其他类企业
    // 疫苗生产许可证信息
    @ViewById
    LinearLayout layout_vaccine;
    @ViewById
    ImageView vaccine_status;
    /**
     * True once the report holds at least one vaccine licence. checkIsFinsh requires it only while
     * vaccineFinish is set.
     */
    private boolean finishVaccine = false;
    private List<AppReportLicence> vaccineLicenses;
    /**
     * Same role as finishVaccine, for filling-unit licences. It is paired with fillingUnitFinish.
     */
    private boolean finishFillingUnit = false;

    // 充装单位许可证信息
    @ViewById
    LinearLayout layout_fillingUnit;
    @ViewById
    ImageView fillingUnit_status;
    /**
     * Starts true so that years before 2019 are never blocked by the special-equipment row.
     * createview sets it false from 2019, and checkAllStatus then recomputes it from the report.
     */
    private boolean finishspecial = true;
    private boolean finishspecialInfo = false;

    // 特种设备情况
    @ViewById
    LinearLayout layout_special_equipment;
    @ViewById
    ImageView special_equipment_status;
    // 特种设备生产许可证信息
    @ViewById
    LinearLayout layout_special_equipment_info;
    @ViewById
    ImageView special_equipment_info_status;

    /**
     * The foreign-investment flags start true so that enterprises without those rows pass
     * checkIsFinsh. checkAllStatus recomputes them only for year 2019 or later, one of the two
     * foreign types, and isForeign set.
     */
    private boolean finishBasicInfo = true;
    private boolean finishPartnerInfo = true;
    private boolean finishInvestment = true;
    private boolean finishClaim = true;
    private boolean finishImported = true;
    private boolean finishAssets = true;

    /**
     * The customs flags come from the judge_customs response in checkCustoms. While a flag is
     * true, checkAllStatus evaluates the matching section and checkIsFinsh requires it.
     */
    private boolean haiguanCustom = false;
    private boolean haiguanGoods = false;
    /**
     * customsLookupFailed is set when the customs request errors and blocks publishing until a
     * later successful response clears it. savingReport is true while a save_basic request is in
     * flight and is read by onBackPressed.
     */
    private boolean customsLookupFailed = false, savingReport = false;

    @ViewById LinearLayout layout_foreign_basic_info;
    @ViewById TextView partner_info_tv;
    @ViewById LinearLayout layout_partner_info;
    @ViewById LinearLayout layout_investment_operation;
    @ViewById LinearLayout layout_claims_liabilities;
    @ViewById LinearLayout layout_imported_equipment;
    @ViewById LinearLayout layout_assets_liabilities;
    @ViewById ImageView foreign_basic_info_status, partner_info_status;
    @ViewById ImageView investment_operation_status, claims_liabilities_status,imported_equipment_status, assets_liabilities_status;

    @ViewById
    View line10;
    @ViewById
    View line11;

    /**
     * Each of these is set true when its licence row is made visible. From then on,
     * checkLicenseStatus evaluates that licence kind and checkIsFinsh requires it.
     */
    private boolean vaccineFinish = false;
    private boolean fillingUnitFinish = false;
    private boolean specialEquipmentInfoFinish = false;
    /**
     * While an isFirst flag is true, a click on its licence row first shows the licence dialog
     * with the prefetched list. The flag is cleared once a list has been stored on the
     * corporation.
     */
    private boolean isFirstVaccine = true;
    private boolean isFirstFillingUnit = false;
    private boolean isFirstSpecialEquipment = false;
    /**
     * Set from the getForeignShow callback. It gates both the visibility of the six foreign rows
     * and their completion checks in checkAllStatus.
     */
    private boolean isForeign = false;
    /**
     * Licences fetched by getCorpLicense and tagged by setType. They are passed to
     * showLicenseDialog on the first click of their row.
     */
    private List<AppReportLicence> fillingUnitPermitLicenses;
    private List<AppReportLicence> specialEquipmentLicense;

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        // Any status other than "01", null included, falls through to the plain annual-report
        // title.
        if (status != null && status.equals("01")) {
            setTitleText(R.string.annual_report_update_title);
            reportTip.setVisibility(View.VISIBLE);
        } else {
            setTitleText(R.string.annual_report_title);
        }
        // With the "" default, a missing preference matches neither foreign enterprise type, so no
        // foreign rows or editors are used.
        enterpriseType = preferences.getString("EnterpriseType", "");
        mtPullToRefreshView.setLoadMoreEnable(false);
        mtPullToRefreshView.setOnHeaderRefreshListener(this);
        // checkIsFinsh shows a tip for the first unfinished section and returns false, so
        // promptDialog runs only when every required section passes.
        setRight(R.string.publicity, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkIsFinsh()) {
                    promptDialog(status);
                }
            }
        });
        reportYear.setText("报告年度：" + year);
        corpName.setText("主体名称：" + corpname);
        regNo.setText("社会信用代码：" + registerNumber);
        // Clearing the shared report here makes saveBasicReport build a new skeleton report rather
        // than resend one left from an earlier state.
        annualReportInfo = null;
        // Both branches pass this activity as the listener, so the loaded report arrives in
        // onFinish. The create branch saves first and then loads the new id.
        if (inforId != null && !inforId.isEmpty()) {
            queryAnnualReportDetail(inforId, null, this);
        } else {
            saveBasicReport(this);
        }
        // Example: year "2015" is below 2016, so the social-security row is hidden and finish9 is
        // forced true; it is also below 2019, so finishspecial stays true. Year "2019" keeps the
        // social-security row and makes the special-equipment row visible and required.
        if (year != null) {
            int reportYearValue = Integer.parseInt(year);
            // 2016前没有社保信息
            if (reportYearValue < 2016) {
                layout9.setVisibility(View.GONE);
                line9.setVisibility(View.GONE);
                finish9 = true;
            }
            if (reportYearValue >= 2019) {
                layout_special_equipment.setVisibility(View.VISIBLE);
                finishspecial = false;
            }
        }
    }

    /**
     * Receives the loaded report as the listener given to queryAnnualReportDetail. Nothing happens
     * for a missing bean, a missing corporation or a null year, and the work below runs only for
     * years from 2019. For each licence kind the report does not yet hold, the company's licences
     * are fetched, and a non-empty result shows the row and makes it required. When the report
     * already holds that kind, the row is shown and marked required directly. The
     * foreign-investment rows depend on a separate lookup.
     */
    @Override
    public void onFinish(boolean success, AnnualReportInfo bean) {
        if (bean == null || bean.getCorporation() == null) {
            return;
        }
        if (year == null) {
            return;
        }

        if (Integer.parseInt(year) >= 2019) {
            // 没有填写过许可证信息
            if (bean.getCorporation().getVaccineLicenses() == null || bean.getCorporation().getVaccineLicenses().size() == 0) {
                // Code "1" requests vaccine licences. When the result is empty or null, the row
                // stays hidden and vaccineFinish stays false, so the section is not required.
                getCorpLicense(registerNumber, year,"1", new IoListerner<List<AppReportLicence>>() {
                    @Override
                    public void onFinish(boolean success, List<AppReportLicence> bean) {
                        if (bean != null && bean.size() > 0) {
                            layout_vaccine.setVisibility(View.VISIBLE);
                            vaccineFinish = true;
                            // A lookup that reports failure leaves isFirstVaccine false, so a
                            // click opens the licence list directly instead of the selection
                            // dialog.
                            isFirstVaccine = success;
                            vaccineLicenses = setType(bean,"1");
                            if (!isFirstVaccine && annualReportInfo != null && annualReportInfo.getCorporation() != null) {
                                checkLicenseStatus(annualReportInfo.getCorporation());
                            }
                        }
                    }
                });
            } else {
                // Licences are already stored on the report, so the selection dialog is skipped
                // and the row goes straight to the list.
                layout_vaccine.setVisibility(View.VISIBLE);
                vaccineFinish = true;
                isFirstVaccine = false;
            }

            // Code "2" requests special-equipment licences. The same rules apply as for vaccines,
            // except that the first-click flag is set true after any non-empty fetch.
            if (bean.getCorporation().getSpecialEquipmentLicense() == null || bean.getCorporation().getSpecialEquipmentLicense().size() == 0) {
                getCorpLicense(registerNumber, year,"2", new IoListerner<List<AppReportLicence>>() {
                    @Override
                    public void onFinish(boolean success, List<AppReportLicence> bean) {
                        if (bean != null && bean.size() > 0) {
                            layout_special_equipment_info.setVisibility(View.VISIBLE);
                            specialEquipmentInfoFinish = true;
                            isFirstSpecialEquipment = true;
                            specialEquipmentLicense = setType(bean,"2");
                            if (!isFirstSpecialEquipment && annualReportInfo != null && annualReportInfo.getCorporation() != null) {
                                checkLicenseStatus(annualReportInfo.getCorporation());
                            }
                        }
                    }
                });
            } else {
                layout_special_equipment_info.setVisibility(View.VISIBLE);
                specialEquipmentInfoFinish = true;
                isFirstSpecialEquipment = false;
            }

            // Code "3" requests filling-unit licences, following the same pattern as special
            // equipment.
            if (bean.getCorporation().getFillingUnitPermitLicenses() == null || bean.getCorporation().getFillingUnitPermitLicenses().size() == 0) {
                getCorpLicense(registerNumber, year,"3", new IoListerner<List<AppReportLicence>>() {
                    @Override
                    public void onFinish(boolean success, List<AppReportLicence> bean) {
                        if (bean != null && bean.size() > 0) {
                            layout_fillingUnit.setVisibility(View.VISIBLE);
                            fillingUnitFinish = true;
                            isFirstFillingUnit = true;
                            fillingUnitPermitLicenses = setType(bean,"3");
                            if (!isFirstFillingUnit && annualReportInfo != null && annualReportInfo.getCorporation() != null) {
                                checkLicenseStatus(annualReportInfo.getCorporation());
                            }
                        }
                    }
                });
            } else {
                layout_fillingUnit.setVisibility(View.VISIBLE);
                fillingUnitFinish = true;
                isFirstFillingUnit = false;
            }
            // 查询是否外资外商独资
            if (enterpriseType.equals("外商投资合伙企业") || enterpriseType.equals("非公司外商投资企业")) {
                // The foreign lookup runs only for the two foreign-investment enterprise types and
                // is keyed by the corporation's org and id. A true answer shows all six foreign
                // rows.
                getForeignShow(bean.getCorporation().getOrg(), bean.getCorporation().getId(), new IoListerner<Boolean>() {
                    @Override
                    public void onFinish(boolean success, Boolean isSuccess) {
                        isForeign = isSuccess;
                        if (isForeign) {
                            layout_foreign_basic_info.setVisibility(View.VISIBLE);
                            layout_partner_info.setVisibility(View.VISIBLE);
                            layout_investment_operation.setVisibility(View.VISIBLE);
                            layout_claims_liabilities.setVisibility(View.VISIBLE);
                            layout_imported_equipment.setVisibility(View.VISIBLE);
                            layout_assets_liabilities.setVisibility(View.VISIBLE);
                            // The partner row is labelled for investors in a non-company
                            // foreign-invested enterprise and for partners otherwise. checkIsFinsh
                            // reuses this label text in its tip.
                            if (enterpriseType.equals("非公司外商投资企业")) {
                                partner_info_tv.setText("投资者信息");
                            } else {
                                partner_info_tv.setText("合伙人信息");
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Writes the given type code into every licence of the list in place and returns the same
     * list. A null list is returned unchanged.
     */
    private List<AppReportLicence> setType(List<AppReportLicence> appReportLicences,String type){
        if(appReportLicences != null){
            for(int i = 0;i<appReportLicences.size();i++){
                AppReportLicence licence = appReportLicences.get(i);
                licence.setType(type);
            }
        }
        return appReportLicences;
    }

    /**
     * Asks the server whether this report needs the customs declaration section and the customs
     * goods section. The answer updates the flags and the rows, then triggers a full status
     * refresh by broadcast.
     */
    void checkCustoms() {
        // Years before 2017 skip the lookup, so both customs flags keep their false defaults. A
        // null year goes ahead with the request.
        if (year != null && Integer.parseInt(year) < 2017) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("reg_no", registerNumber);
        params.put("report_year", year);
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The sign is computed over the three parameters already in the map and added afterwards,
        // so it never covers itself.
        params.put("sign", ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params)));
        new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/reports/judge_customs").params(params).post(new ResultCallback<ResponseDetail<Map<String, Boolean>>>() {
            @Override
            public void onResponse(ResponseDetail<Map<String, Boolean>> response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        // A null response is ignored without any message. A non-1 code shows a
                        // message for that code, and a body without success shows its error
                        // message.
                        if (response.getBody().getSuccess()) {
                            Map<String, Boolean> data = response.getBody().getData();
                            if (data != null) {
                                // The failure flag is cleared only when data is present, so a
                                // success response without data leaves a previous failure in
                                // force.
                                customsLookupFailed = false;
                                haiguanCustom = data.get("haiguanCustom");
                                haiguanGoods = data.get("haiguanGoods");
                                // Each flag shows or hides its own row. Example: haiguanCustom
                                // true with haiguanGoods false shows layout10 and hides layout11.
                                if (data.get("haiguanCustom")) {
                                    layout10.setVisibility(View.VISIBLE);
                                } else {
                                    layout10.setVisibility(View.GONE);
                                }
                                if (data.get("haiguanGoods")) {
                                    layout11.setVisibility(View.VISIBLE);
                                } else {
                                    layout11.setVisibility(View.GONE);
                                }
                                // The flags are set before this broadcast, so the checkAllStatus
                                // call it triggers already evaluates sections 10 and 11 with the
                                // new values.
                                Intent intent = new Intent();
                                intent.setAction("check_annualreportinfo");
                                sendBroadcast(intent);
                            }
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }

            // A network error shows a message and holds publishing until a refresh looks the flags up.
            @Override
            public void onError(Request request, Exception e) {
                customsLookupFailed = true;
                errorDialog("海关信息查询失败，请下拉刷新重试");
            }
        }, this, null);
    }

    /**
     * Checks the sections in a fixed order and shows the tip for the first one that is unfinished.
     * Example: with finish1 true and finish6 false, the asset-status tip is shown and false is
     * returned, whatever the later flags say. The website, investment and guarantee rows are never
     * required here.
     */
    private boolean checkIsFinsh() {
        if (!finish1) {
            tip("请完成基本信息");
            return false;
        }
        if (!finish6) {
            tip("请完成对资产状况信息");
            return false;
        }
        if (!finish9) {
            tip("请完成社保信息");
            return false;
        }
        // A failed customs lookup blocks publishing before the customs sections are checked,
        // because their flags cannot be trusted after a failure.
        if (customsLookupFailed) {
            tip("海关信息查询失败，请下拉刷新重试");
            return false;
        }
        if (haiguanCustom && !finish10) {
            tip("请完成报关信息");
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
        // Each licence section is required only while its row has been made visible, which is when
        // its ...Finish flag is set.
        if (vaccineFinish && !finishVaccine) {
            tip("请完成疫苗生产许可证信息");
            return false;
        }
        if (fillingUnitFinish && !finishFillingUnit) {
            tip("请完成充装单位许可证信息");
            return false;
        }
        if (specialEquipmentInfoFinish && !finishspecialInfo) {
            tip("请完成特种设备生产许可证信息");
            return false;
        }
        // Before 2019 this flag keeps its initial true, so it blocks only reports from 2019 on
        // that have no special-equipment data.
        if (!finishspecial) {
            tip("请完成特种设备情况");
            return false;
        }
        // These six flags stay true unless checkAllStatus has evaluated the foreign rows, so they
        // block only foreign enterprises whose rows are shown.
        if (!finishBasicInfo) {
            tip("请完成外商投资基本情况");
            return false;
        }
        if (!finishPartnerInfo) {
            tip("请完成" + partner_info_tv.getText().toString());
            return false;
        }
        if (!finishInvestment) {
            tip("请完成外商投资经营情况");
            return false;
        }
        if (!finishClaim) {
            tip("请完成债权、债务情况");
            return false;
        }
        if (!finishImported) {
            tip("请完成进口设备减免税情况");
            return false;
        }
        if (!finishAssets) {
            tip("请完成资产负债情况");
            return false;
        }

        return true;
    }

    /**
     * One click handler serves every checklist row and opens the matching editor activity. A row
     * that needs extra context gets it through the bundle, which is created fresh for each click.
     */
    @Click({R.id.layout1, R.id.layout3, R.id.layout5, R.id.layout6, R.id.layout7, R.id.layout9, R.id.layout10, R.id.layout11,
            R.id.layout_foreign_basic_info, R.id.layout_partner_info, R.id.layout_investment_operation,
            R.id.layout_claims_liabilities, R.id.layout_imported_equipment, R.id.layout_assets_liabilities,
            R.id.layout_vaccine, R.id.layout_fillingUnit, R.id.layout_special_equipment_info, R.id.layout_special_equipment})
    void clickAction(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // The editor is chosen by enterpriseType. Any other type does nothing, although the
            // row is only made visible for the two foreign types.
            case R.id.layout_foreign_basic_info: // 外商投资基本情况
                if (enterpriseType.equals("非公司外商投资企业")) {
                    jumpNewActivity(BasicInformationActivity_.class);
                } else if (enterpriseType.equals("外商投资合伙企业")) {
                    jumpNewActivity(BasicPartnershipActivity_.class);
                }
                break;
            case R.id.layout_partner_info: // 合伙人信息或投资者信息
                if (enterpriseType.equals("非公司外商投资企业")) {
                    jumpNewActivity(ForeignInvestorActivity_.class);
                } else if (enterpriseType.equals("外商投资合伙企业")) {
                    jumpNewActivity(ForeignPartnerActivity_.class);
                }
                break;
            case R.id.layout_investment_operation: // 外商投资经营情况
                jumpNewActivity(InvestmentOperationActivity_.class);
                break;
            case R.id.layout_claims_liabilities: // 债权债务情况
                jumpNewActivity(ClaimsLiabilitiesActivity_.class);
                break;
            case R.id.layout_imported_equipment: // 进口设备情况
                jumpNewActivity(ImportEquipmentTaxInfoActivity_.class);
                break;
            case R.id.layout_assets_liabilities: // 资产负债信息
                jumpNewActivity(AssetsLiabilitiesActivity_.class);
                break;
            // Only the basic-information editor receives year, status and type. Most other rows
            // get an empty bundle or none at all.
            case R.id.layout1: // 基本信息
                bundle.putString("year", year);
                bundle.putString("status", status);
                bundle.putString("type", type);
                jumpNewActivity(NewNonPrivateEssentialInformationActivity_.class, bundle);
                break;
            case R.id.layout3: // 网站或网店信息
                jumpNewActivity(WebsiteManageActivity_.class, new Bundle());
                break;
            case R.id.layout5: // 对外投资设立企业
                jumpNewActivity(ForeignInvestActivity_.class, new Bundle());
                break;
            case R.id.layout6: // 资产状况
                jumpNewActivity(AssetStatusActivity_.class, new Bundle());
                break;
            case R.id.layout7: // 对外提供保证担保信息
                jumpNewActivity(GuaranteeActivity_.class, new Bundle());
                break;
            case R.id.layout9: // 社保信息
                jumpNewActivity(SocialSecurityActivity_.class, new Bundle());
                break;
            case R.id.layout10: // 报关信息
                jumpNewActivity(DeclareCustomsActivity_.class);
                break;
            case R.id.layout11: // 海关减免税监管货物信息
                jumpNewActivity(CustomsGoodsActivity_.class);
                break;
            case R.id.layout_vaccine:
                // On the first click the licence dialog is shown with the fetched list. Its
                // callback stores the returned list on the corporation, persists the report
                // through SharedPredUtil and clears the first flag before opening the list. The
                // "type" key tells the shared list activity which licence kind to show, and the
                // three rows use the same steps.
                if (isFirstVaccine) {
                    showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> bean) {
                            annualReportInfo.getCorporation().setVaccineLicenses(bean);
                            SharedPredUtil.save(context, annualReportInfo);
                            isFirstVaccine = false;
                            bundle.putString("type", "vaccine");
                            jumpNewActivity(LicenceProductionListActivity_.class, bundle);
                        }
                    }, vaccineLicenses);
                } else {
                    bundle.putString("type", "vaccine");
                    jumpNewActivity(LicenceProductionListActivity_.class, bundle);
                }
                break;
            case R.id.layout_fillingUnit:
                if (isFirstFillingUnit) {
                    showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> bean) {
                            annualReportInfo.getCorporation().setFillingUnitPermitLicenses(bean);
                            SharedPredUtil.save(context, annualReportInfo);
                            isFirstFillingUnit = false;
                            bundle.putString("type", "fillingUnit");
                            jumpNewActivity(LicenceProductionListActivity_.class, bundle);
                        }
                    }, fillingUnitPermitLicenses);
                } else {
                    bundle.putString("type", "fillingUnit");
                    jumpNewActivity(LicenceProductionListActivity_.class, bundle);
                }
                break;
            case R.id.layout_special_equipment_info:
                if (isFirstSpecialEquipment) {
                    showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> bean) {
                            annualReportInfo.getCorporation().setSpecialEquipmentLicense(bean);
                            SharedPredUtil.save(context, annualReportInfo);
                            isFirstSpecialEquipment = false;
                            bundle.putString("type", "special_equipment_info");
                            jumpNewActivity(LicenceProductionListActivity_.class, bundle);
                        }
                    }, specialEquipmentLicense);
                } else {
                    bundle.putString("type", "special_equipment_info");
                    jumpNewActivity(LicenceProductionListActivity_.class, bundle);
                }
                break;
            case R.id.layout_special_equipment: // 特种设备情况
                jumpNewActivity(SpecialEquipmentInfoActivity_.class);
                break;
        }
    }

    /**
     * Rebuilds every completion flag and status icon from the report stored by SharedPredUtil,
     * which editors may have changed since the last run. It runs on the main looper from the
     * "check_annualreportinfo" broadcast.
     */
    void checkAllStatus() {

        // A null from storage keeps the report already held. The method returns early when there
        // is no report or no corporation, leaving flags and icons unchanged.
        Object object = SharedPredUtil.get(context);

        if (object != null) {
            annualReportInfo = (AnnualReportInfo) object;
        }

        if (annualReportInfo == null || annualReportInfo.getCorporation() == null) {
            return;
        }
        Corporation corporation = annualReportInfo.getCorporation();
        // Basic information counts as complete only when the contact has both an email and a phone
        // number; see checkBaseInfo.
        finish1 = checkBaseInfo(corporation);

        if (finish1) {
            layout1Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
            layout1Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }

        // 网站或网店信息
        if (corporation.getWebsites() != null && corporation.getWebsites().size() > 0) {
            finish3 = true;
            layout3Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
            layout3Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }

        // BeanUtils.checkFieldValueNull is negated, so this section counts as complete when that
        // check reports false for the investments.
        finish5 = !BeanUtils.checkFieldValueNull(corporation.getInvestments());
        if (finish5) {
            layout5Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
            layout5Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }

        finish6 = !BeanUtils.checkFieldValueNull(corporation.getPropertyInfo());
        if (finish6) {
            layout6Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
            layout6Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }

        // With no guarantee entries, the publish icon is also set to visible_no here, because
        // checkAllPublish only sets it when there are entries.
        if (corporation.getDebts() != null && corporation.getDebts().size() > 0) {
            layout7Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
            layout7Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            layout7Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
        }

        // 2016前没有社保信息
        if (Integer.parseInt(year) >= 2016 && corporation.getSocialEnsurance() != null) {
            // This is evaluated only from 2016 on and when social-security data exists. Otherwise
            // finish9 keeps its earlier value, such as the true that createview forces for years
            // before 2016.
            finish9 = !BeanUtils.checkFieldValueNull(corporation.getSocialEnsurance());
            if (finish9) {
                layout9Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout9Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
        }

        // 报关信息
        if (haiguanCustom) {
            // Only evaluated while haiguanCustom is true. Otherwise finish10 keeps its value, and
            // checkIsFinsh ignores it anyway.
            finish10 = !BeanUtils.checkFieldValueNull(corporation.getCorpCustomInfo());
            if (finish10) {
                layout10Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout10Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
        }
        if (haiguanGoods) {
            // 海关减免税监管货物信息
            finish11 = !BeanUtils.checkFieldValueNull(corporation.getCorpCustomGoodsInfo());
            if (finish11) {
                layout11Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout11Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
        }

        // Licence completion is checked here as well as after each licence fetch, so the icons
        // follow what the editors have saved.
        checkLicenseStatus(corporation);

        // From 2019 the special-equipment section is always re-evaluated and becomes required. The
        // foreign sections are checked only when isForeign has been set true by the getForeignShow
        // callback.
        if (Integer.parseInt(year) >= 2019) {

            finishspecial = !BeanUtils.checkFieldValueNull(corporation.getSpecialEquipment());
            if (finishspecial) {
                special_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                special_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }

            if ((enterpriseType.equals("外商投资合伙企业") || enterpriseType.equals("非公司外商投资企业")) && isForeign) {
                // Each foreign section is judged by one key field. Basic info needs a non-null
                // enentName, the partner or investor section needs at least one natural or
                // non-natural person, and the investment, claim, imported-equipment and asset
                // sections each need one specific string that is non-null and non-empty.
                if (corporation.getForeignBasicInfo() != null) {
                    if (corporation.getForeignBasicInfo().getEnentName() != null) {
                        finishBasicInfo = true;
                    } else {
                        finishBasicInfo = false;
                    }
                } else {
                    finishBasicInfo = false;
                }
                if (finishBasicInfo) {
                    foreign_basic_info_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    foreign_basic_info_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }

                if (corporation.getInvestorInformation() != null) {
                    if ((corporation.getInvestorInformation().getNaturalPersons() != null && corporation.getInvestorInformation().getNaturalPersons().size() > 0) || (corporation.getInvestorInformation().getNonNaturalPersons() != null && corporation.getInvestorInformation().getNonNaturalPersons().size() > 0)) {
                        finishPartnerInfo = true;
                    } else {
                        finishPartnerInfo = false;
                    }
                } else {
                    finishPartnerInfo = false;
                }
                if (finishPartnerInfo) {
                    partner_info_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    partner_info_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }

                if (corporation.getForeignInvestmentOperation() != null && corporation.getForeignInvestmentOperation().getTransothent() != null && !corporation.getForeignInvestmentOperation().getTransothent().isEmpty()) {
                    finishInvestment = true;
                } else {
                    finishInvestment = false;
                }
                if (finishInvestment) {
                    investment_operation_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    investment_operation_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }

                if (corporation.getDebtObligation() != null && corporation.getDebtObligation().getForLowanrePayment() != null && !corporation.getDebtObligation().getForLowanrePayment().isEmpty()) {
                    finishClaim = true;
                } else {
                    finishClaim = false;
                }
                if (finishClaim) {
                    claims_liabilities_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    claims_liabilities_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }

                if (corporation.getImportedEquipmentTaxRelief() != null && corporation.getImportedEquipmentTaxRelief().getImEqDuty() != null && !corporation.getImportedEquipmentTaxRelief().getImEqDuty().isEmpty()) {
                    finishImported = true;
                } else {
                    finishImported = false;
                }
                if (finishImported) {
                    imported_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    imported_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }

                if (corporation.getAssetLiability() != null && corporation.getAssetLiability().getCurrentAssets() != null && !corporation.getAssetLiability().getCurrentAssets().isEmpty()) {
                    finishAssets = true;
                } else {
                    finishAssets = false;
                }
                if (finishAssets) {
                    assets_liabilities_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    assets_liabilities_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }
        }
    }

    /**
     * For years from 2019, marks each licence kind whose row is shown as complete when the
     * corporation holds at least one licence of that kind. These finish flags are only ever set
     * true here; an empty list resets the icon to unchecked but leaves the flag as it was.
     */
    private void checkLicenseStatus(Corporation corporation) {
        if(Integer.parseInt(year) >= 2019){
            if(vaccineFinish){
                if(corporation.getVaccineLicenses() != null && corporation.getVaccineLicenses().size() > 0){
                    finishVaccine = true;
                    vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                }else{
                    vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }
            if(fillingUnitFinish){
                if(corporation.getFillingUnitPermitLicenses() != null && corporation.getFillingUnitPermitLicenses().size() > 0){
                    finishFillingUnit = true;
                    fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                }else{
                    fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }
            if(specialEquipmentInfoFinish){
                if(corporation.getSpecialEquipmentLicense() != null && corporation.getSpecialEquipmentLicense().size() > 0){
                    finishspecialInfo = true;
                    special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                }else{
                    special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }
        }
    }

    /**
     * A null corporation counts as complete. Otherwise the email or the phone number being null or
     * "" makes it incomplete.
     */
    private boolean checkBaseInfo(Corporation corporation) {
        if (corporation == null) {
            return true;
        }
        if (corporation.getContact().getEmail() == null || corporation.getContact().getEmail().equals("") || corporation.getContact().getPhoneNumber() == null || corporation.getContact().getPhoneNumber().equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Sets each publish icon from the section's open flags on the stored report: visible_yes when
     * every flag is on, visible_no when none is, and visible_partial for a mix. It reloads the
     * report the same way checkAllStatus does.
     */
    void checkAllPublish() {
        Object object = SharedPredUtil.get(context);

        if (object != null) {
            annualReportInfo = (AnnualReportInfo) object;
        }

        if (annualReportInfo == null || annualReportInfo.getCorporation() == null) {
            return;
        }
        Corporation corporation = annualReportInfo.getCorporation();
        // From 2016 the basic-information row has three open flags: holding type, total employees
        // and female employees. Before 2016 only the total-employees flag decides between yes and
        // no.
        if (Integer.parseInt(year) >= 2016) {
            if (corporation.isOpenHoldingType() && corporation.getEmployeeStats().isOpenTotal() && corporation.getEmployeeStats().isOpenFemale()) {
                layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
            } else if (!corporation.isOpenHoldingType() && !corporation.getEmployeeStats().isOpenTotal() && !corporation.getEmployeeStats().isOpenFemale()) {
                layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
            } else {
                layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
            }
        } else {
            if (corporation.getEmployeeStats().isOpenTotal()) {
                layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
            } else {
                layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
            }
        }
        // This also sets finish5 and the investment status icon from a non-empty investments list,
        // so the row can turn checked even when the check in checkAllStatus reported otherwise.
        if (corporation.getInvestments() != null && corporation.getInvestments().size() > 0) {
            finish5 = true;
            layout5Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
            layout5Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }

        // The asset row compares eight open flags on propertyInfo. Example: if all eight are on,
        // the icon is visible_yes; if three are on and five off, it is visible_partial.
        if (corporation.getPropertyInfo().isOpenTotalEquity() && corporation.getPropertyInfo().isOpenTotalRatal() && corporation.getPropertyInfo().isOpenTotalDebt() && corporation.getPropertyInfo().isOpenNetProfit() && corporation.getPropertyInfo().isOpenMainSale() && corporation.getPropertyInfo().isOpenTotalAssets() && corporation.getPropertyInfo().isOpenTotalProfit() && corporation.getPropertyInfo().isOpenTotalSale()) {
            layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
        } else if (!corporation.getPropertyInfo().isOpenTotalEquity() && !corporation.getPropertyInfo().isOpenTotalRatal() && !corporation.getPropertyInfo().isOpenTotalDebt() && !corporation.getPropertyInfo().isOpenNetProfit() && !corporation.getPropertyInfo().isOpenMainSale() && !corporation.getPropertyInfo().isOpenTotalAssets() && !corporation.getPropertyInfo().isOpenTotalProfit() && !corporation.getPropertyInfo().isOpenTotalSale()) {
            layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
        } else {
            layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
        }

        // 2016前没有社保信息
        if (Integer.parseInt(year) >= 2016 && corporation.getSocialEnsurance() != null) {
            // As in checkAllStatus, this runs only from 2016 on and only when social-security data
            // exists. The three open flags are arrears, amount and base.
            if (corporation.getSocialEnsurance().isOpenInsuArrear() && corporation.getSocialEnsurance().isOpenInsuAmount() && corporation.getSocialEnsurance().isOpenInsuBase()) {
                layout9Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
            } else if (!corporation.getSocialEnsurance().isOpenInsuArrear() && !corporation.getSocialEnsurance().isOpenInsuAmount() && !corporation.getSocialEnsurance().isOpenInsuBase()) {
                layout9Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
            } else {
                layout9Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
            }
        }

        // Counts the guarantees marked open. Example: of 3 guarantees with 1 open, num is 1, which
        // equals neither 3 nor 0, so the icon is visible_partial. An empty or null list is left to
        // checkAllStatus, which sets visible_no.
        if (corporation.getDebts() != null && corporation.getDebts().size() > 0) {
            int num = 0;
            for (Debt debt : corporation.getDebts()) {
                if (debt.isOpen()) {
                    num++;
                }
            }

            if (num == corporation.getDebts().size()) {
                layout7Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
            } else if (num == 0) {
                layout7Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
            } else {
                layout7Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
            }
        }
    }

    /**
     * Posts the report as JSON to save_basic. On success it takes the returned id as inforId,
     * broadcasts "REPORT_LIST" and then loads the saved report through queryAnnualReportDetail
     * with the given listener. The listener may be null, as it is from onBackPressed.
     */
    private void saveBasicReport(final IoListerner<AnnualReportInfo> listerner) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // Only access_token is signed here, and both the sign and the token travel in the URL
        // query rather than in the JSON body.
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        // With no report held, a skeleton is built from values stored in preferences: corporation
        // status "0101", report status "02" and the current year.
        if (annualReportInfo == null) {
            annualReportInfo = new AnnualReportInfo();
            Corporation coporton = new Corporation();
            coporton.setName(preferences.getString("CORP_NAME", ""));
            coporton.setRegisterNumber(preferences.getString("regNo", ""));
            coporton.setStatus("0101");
            coporton.setAdminMain(preferences.getString("adminMain", ""));
            coporton.setEconKind(preferences.getString("econKind", ""));
            annualReportInfo.setCorporation(coporton);
            annualReportInfo.setStatus("02");
            annualReportInfo.setYear(year);
        }
        // Gson serialises whatever report is held at this moment, so any state loaded earlier is
        // sent as it stands.
        String json = new Gson().toJson(annualReportInfo).toString();
        // The flag is raised before the request and cleared in both callbacks, so onBackPressed
        // can tell whether a save is still in flight.
        savingReport = true;
        new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/reports/save_basic?sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "")).json(json).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onResponse(ResponseDetail<String> response) {
                savingReport = false;
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            // The returned data string becomes the report id that later refreshes
                            // and onBackPressed depend on.
                            inforId = response.getBody().getData();
                            Intent intent = new Intent();
                            intent.setAction("REPORT_LIST");
                            sendBroadcast(intent);
                            // The pull view is passed here, unlike the first load in createview,
                            // which passes null.
                            queryAnnualReportDetail(inforId, mtPullToRefreshView, listerner);
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                savingReport = false;
                errorDialog("年报创建失败，请检查网络后重试");
            }
        }, this, null);
    }

    /**
     * Guards onResume so the receiver is registered once for the activity's life, matching the
     * single unregister call in onDestroy.
     */
    private boolean receiverRegistered = false;

    /**
     * Turns the two report broadcasts into work on this screen. "check_annualreportinfo"
     * recomputes all flags and icons, and "annualreportinfo_detail" starts the customs lookup,
     * whose success sends "check_annualreportinfo" in turn.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("check_annualreportinfo")) {
                // Both checks set view backgrounds, so they are posted to the main looper. Because
                // they run in order, every status flag is recomputed before the publish icons are
                // set.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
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
    public void onBackPressed() {
        // When no report id has been assigned yet and no save is running, one more save is started
        // with no listener. The activity then finishes at once without waiting for that request.
        if (!savingReport && inforId.equals("")) {
            NonOtherPrivateUpdateFillInformationActivity.this.saveBasicReport(null);
        }
        NonOtherPrivateUpdateFillInformationActivity.this.finish();
        NonOtherPrivateUpdateFillInformationActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onResume.
        context.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("check_annualreportinfo");
        intentFilter.addAction("annualreportinfo_detail");
        // onResume runs on every return from an editor, but the flag makes the registration happen
        // only the first time.
        if (!receiverRegistered) {
            context.registerReceiver(broadcastReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Pull-down reloads the report for the current inforId with this activity as the listener, so
     * onFinish runs again with fresh data.
     */
    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        queryAnnualReportDetail(inforId, view, this);
    }
}
