/*
 * Runs the annual report checklist screen for a non-branch enterprise. It makes sure a report
 * period exists, creating a basic one when no id was passed in, then loads its detail and shows
 * one row per section with a done icon and a publicity icon. Done flags and icons are rebuilt from
 * the report cached through SharedPredUtil whenever a "check_annualreportinfo" broadcast arrives,
 * and the customs lookup sends that broadcast itself once it knows which customs rows apply. Year
 * gates decide which rows exist: licence, special equipment and foreign rows appear only from
 * 2019, social security from 2016, and the customs lookup runs from 2017. The publicity button
 * opens the publish prompt only after checkIsFinsh passes every required flag in a fixed order.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nonbranch;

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
import cn.gov.zenvimex.portal.activity.jsqynb.AssetsLiabilities.AssetsLiabilitiesActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.GuaranteeActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.PartyBuildingActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SocialSecurityActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.WebsiteManageActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.branch.BranchDeclareCustomsActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.branch.ProductionManagementActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.CustomsGoodsActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreignarea.ForeignAreaActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.ClaimsLiabilitiesActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.InvestmentOperationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreignpartnership.BasicPartnershipActivity_;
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

public class NonBranchUpdateFillInformationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, IoListerner<AnnualReportInfo> {
    PullToRefreshView mtPullToRefreshView;
    ImageView layout1Status, layout2Status, layout3Status, layout4Status, layout5Status, layout6Status,layout10Status,layout11Status;
    ImageView layout1Publish,layout10Publish,layout11Publish, layout4Publish, layout3Publish,layout6Publish;
    TextView reportYear, corpName, regNo;
    LinearLayout reportTip, layout6,layout10,layout11;
    View line6,line10,line11;
    /**
     * status "01" marks an existing report being updated, which changes the title and shows the
     * tip. year must parse as an integer wherever it is used. A null or empty inforId means no
     * report period exists yet.
     */
    String year, status, type, inforId, corpname, registerNumber;
    /**
     * Done flags read by checkIsFinsh. Those starting false block publishing until checkAllStatus
     * sets them. finish2 and finish4 are tracked but never required.
     */
    private boolean finish1 = false;//基本信息
    private boolean finish2 = false;//网站
    private boolean finish3 = false;//公司经营情况
    private boolean finish4 = false;//债务抵押登记
    private boolean finish6 = false;//社会保险
    private boolean finish10 = false;//报关信息
    private boolean finish11 = false;//海关减免税监管货物信息
    private boolean finishVaccine = false;//是否完成疫苗许可证
    private boolean finishFillingUnit = false;//是否完成充装单位许可证
    /**
     * Starts true so the special equipment section blocks nothing; createview clears it for 2019
     * and later, when that row is shown and must be filled.
     */
    private boolean finishspecial = true;//是否完成特种设备情况
    private boolean finishspecialInfo = false;//是否完成特种设备生产许可证信息
    /**
     * The five foreign-section flags start true so they block nothing by default. checkAllStatus
     * recalculates them only for a 2019+ report whose enterprise type is the foreign one and whose
     * foreign lookup returned true.
     */
    private boolean finishBasicInfo = true;
    private boolean finishRegional = true;
    private boolean finishInvestment = true;
    private boolean finishClaim = true;
    private boolean finishAssets = true;

    /**
     * Set from the customs lookup. When one is true, the matching finish10 or finish11 flag
     * becomes required before publishing.
     */
    private boolean haiguanCustom = false;//判读是否需要完成报关信息
    private boolean haiguanGoods = false;//判读海关监管减免税货物
    /**
     * customsLookupFailed blocks publishing after a network error and clears only when a later
     * lookup returns its map. savingReport is true while a basic period save is in flight, so a
     * back press does not start a second one.
     */
    private boolean customsLookupFailed = false, savingReport = false;

    /**
     * These mean the licence row is shown and its licence is required. Each is set when the report
     * or the licence lookup holds at least one licence of that kind.
     */
    private boolean vaccineFinish = false;
    private boolean fillingUnitFinish = false;
    private boolean specialEquipmentInfoFinish = false;
    /**
     * When true, tapping the licence row first opens the selection dialog over the fetched
     * licences and stores the pick in the report; after that the row opens the licence list
     * directly.
     */
    private boolean isFirstVaccine = true;
    private boolean isFirstFillingUnit = false;
    private boolean isFirstSpecialEquipment = false;
    ImageView vaccine_status;
    ImageView special_equipment_status;
    ImageView special_equipment_info_status;
    ImageView fillingUnit_status;
    LinearLayout layout_vaccine;
    LinearLayout layout_special_equipment;
    LinearLayout layout_special_equipment_info;
    LinearLayout layout_fillingUnit;
    /**
     * Licences returned by getCorpLicense, each tagged by setType with its lookup code ("1"
     * vaccine, "2" special equipment, "3" filling unit) and offered in the selection dialog on the
     * first tap.
     */
    private List<AppReportLicence> vaccineLicenses;
    private List<AppReportLicence> fillingUnitPermitLicenses;
    private List<AppReportLicence> specialEquipmentLicense;
    /**
     * Result of the foreign lookup in onFinish; gates both the visibility of the five foreign rows
     * and their recalculation in checkAllStatus.
     */
    private boolean isForeign = false;
    LinearLayout
            layout_foreign_basic_info ,
            layout_foreign_regional,
            layout_claims_liabilities,
            layout_assets_liabilities,
            layout_investment_operation
            ;
    ImageView
            foreign_basic_info_status,
            foreign_regional_status,
            claims_liabilities_status,
            assets_liabilities_status,
            investment_operation_status
            ;
    /**
     * Read from preferences with an empty default and compared against the foreign-enterprise type
     * value in onFinish and checkAllStatus.
     */
    private String enterpriseType;


    /**
     * Sets up the title, pull-to-refresh and publish button, then either loads the given period or
     * creates one. The year gates at the end adjust the social security and special equipment rows
     * and their flags.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        // Status "01" gets the update title plus the visible tip; any other value, including null,
        // gets the new-report title.
        if (status != null && status.equals("01")) {
            setTitleText(R.string.annual_report_update_title);//更新
            reportTip.setVisibility(View.VISIBLE);
        } else {
            setTitleText(R.string.annual_report_title);//新建
        }

        enterpriseType = preferences.getString("EnterpriseType", "");
        mtPullToRefreshView.setLoadMoreEnable(false);
        mtPullToRefreshView.setOnHeaderRefreshListener(this);

        // The publish button runs the full completeness check first, and only a passing check
        // opens the prompt, passing the current status along.
        setRight(R.string.publicity, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsFinsh()) {
                    promptDialog(status);
                }
            }
        });

        // Clearing the report makes saveBasicReport build a fresh skeleton rather than send
        // whatever the field held before.
        annualReportInfo = null;
        reportYear.setText("报告年度：" + year);
        corpName.setText("主体名称：" + corpname);
        regNo.setText("社会信用代码：" + registerNumber);
        // An existing period id loads its detail directly; otherwise a basic period is saved first
        // and the returned id is loaded. Both paths report back to onFinish through this listener.
        if (inforId != null && !inforId.isEmpty()) {
            queryAnnualReportDetail(inforId, null, this);
        } else {
            //没有申请期次就先申请基础期次
            saveBasicReport(this);
        }
        // For 2015 the social security row and its divider are hidden and finish6 is preset true,
        // so that section cannot block publishing. For 2019 the special equipment row is shown and
        // finishspecial is cleared, so it must be filled. A non-numeric year throws here.
        if (year != null) {
            int reportYear = Integer.parseInt(year);
            if (reportYear < 2016) {
                layout6.setVisibility(View.GONE);
                finish6 = true;
                line6.setVisibility(View.GONE);
            }
            if (reportYear >= 2019) {
                layout_special_equipment.setVisibility(View.VISIBLE);
                finishspecial = false;
            }
        }
    }


    /**
     * Runs when report detail arrives. For 2019+ reports it decides which licence rows apply. A
     * licence kind already stored in the report shows its row as required and skips the selection
     * dialog; otherwise the licence lookup decides. It also asks whether the foreign-enterprise
     * rows apply.
     */
    @Override
    public void onFinish(boolean isLocolData, final AnnualReportInfo t) {
        if (t != null && t.getCorporation() != null) {
            if (year == null) {
                return;
            }
            // Reports before 2019 stop here, so no licence rows or foreign rows ever appear for
            // them.
            if (Integer.parseInt(year) < 2019) {
                return;
            }
            if (t.getCorporation().getVaccineLicenses() != null && t.getCorporation().getVaccineLicenses().size() != 0) {
                layout_vaccine.setVisibility(View.VISIBLE);
                vaccineFinish = true;
                isFirstVaccine = false;
            } else {
                // Lookup code "1" asks for vaccine licences; only a non-empty result makes the row
                // appear and become required.
                getCorpLicense(registerNumber, year, "1", new IoListerner<List<AppReportLicence>>() {
                    @Override
                    public void onFinish(boolean isLocolData, List<AppReportLicence> t) {
                        if (t != null && t.size() > 0) {
                            layout_vaccine.setVisibility(View.VISIBLE);
                            vaccineFinish = true;
                            // A locally sourced result keeps the selection dialog pending for the
                            // first tap. A fresh result skips the dialog and at once refreshes the
                            // licence icons against the stored report.
                            isFirstVaccine = isLocolData;
                            vaccineLicenses = setType(t, "1");
                            if (!isFirstVaccine && annualReportInfo != null && annualReportInfo.getCorporation() != null) {
                                checkLicenseStatus(annualReportInfo.getCorporation());
                            }
                        }
                    }
                });
            }

            if (t.getCorporation().getSpecialEquipmentLicense() != null && t.getCorporation().getSpecialEquipmentLicense().size() != 0) {
                layout_special_equipment_info.setVisibility(View.VISIBLE);
                specialEquipmentInfoFinish = true;
                isFirstSpecialEquipment = false;
            } else {
                // Lookup code "2" is the special equipment licence; a non-empty result shows the
                // row, makes it required and leaves the selection dialog pending for the first
                // tap.
                getCorpLicense(registerNumber, year, "2", new IoListerner<List<AppReportLicence>>() {
                    @Override
                    public void onFinish(boolean isLocolData, List<AppReportLicence> t) {
                        if (t != null && t.size() > 0) {
                            layout_special_equipment_info.setVisibility(View.VISIBLE);
                            specialEquipmentInfoFinish = true;
                            isFirstSpecialEquipment = true;
                            specialEquipmentLicense = setType(t, "2");
                            if (!isFirstSpecialEquipment && annualReportInfo != null && annualReportInfo.getCorporation() != null) {
                                checkLicenseStatus(annualReportInfo.getCorporation());
                            }
                        }
                    }
                });
            }

            if (t.getCorporation().getFillingUnitPermitLicenses() != null && t.getCorporation().getFillingUnitPermitLicenses().size() != 0) {
                layout_fillingUnit.setVisibility(View.VISIBLE);
                fillingUnitFinish = true;
                isFirstFillingUnit = false;
            } else {
                // Lookup code "3" is the filling unit permit; a non-empty result shows the row,
                // makes it required and leaves the selection dialog pending for the first tap.
                getCorpLicense(registerNumber, year, "3", new IoListerner<List<AppReportLicence>>() {
                    @Override
                    public void onFinish(boolean isLocolData, List<AppReportLicence> t) {
                        if (t != null && t.size() > 0) {
                            layout_fillingUnit.setVisibility(View.VISIBLE);
                            fillingUnitFinish = true;
                            isFirstFillingUnit = true;
                            fillingUnitPermitLicenses = setType(t, "3");
                            if (!isFirstFillingUnit && annualReportInfo != null && annualReportInfo.getCorporation() != null) {
                                checkLicenseStatus(annualReportInfo.getCorporation());
                            }
                        }
                    }
                });
            }

            // Only the foreign enterprise type triggers the foreign lookup, which uses the
            // corporation's org and id from the loaded detail.
            if (enterpriseType.equals("外国企业经营活动")){
                getForeignShow(t.getCorporation().getOrg(), t.getCorporation().getId(), new IoListerner<Boolean>() {
                    @Override
                    public void onFinish(boolean isLocolData, Boolean t) {
                        // The five foreign rows are only made visible here. Their done flags keep
                        // their default true until checkAllStatus next runs with isForeign set.
                        isForeign = t;
                        if (isForeign){
                            layout_foreign_basic_info.setVisibility(View.VISIBLE);
                            layout_investment_operation.setVisibility(View.VISIBLE);
                            layout_claims_liabilities.setVisibility(View.VISIBLE);
                            layout_foreign_regional.setVisibility(View.VISIBLE);
                            layout_assets_liabilities.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }

        }

    }

    /**
     * Stamps the type code onto every item in place and returns the same list, so callers and the
     * selection dialog see the tagged items. A null list is returned as null.
     */
    private List<AppReportLicence> setType(List<AppReportLicence> licenseList, String type) {
        if (licenseList != null) {
            for (int i = 0; i < licenseList.size(); i++) {
                AppReportLicence item = licenseList.get(i);
                item.setType(type);
            }
        }
        return licenseList;
    }

    /**
     * Asks the server whether this enterprise must fill the customs declaration and customs goods
     * sections for the year. It shows or hides rows 10 and 11 to match, then triggers a full
     * status recompute by broadcast.
     */
    void checkCustoms() {
        // Reports before 2017 skip the lookup, leaving both customs flags false so neither section
        // is required. A null year goes on to the request.
        if (year != null && Integer.parseInt(year) < 2017) {
            return;
        }
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("reg_no", registerNumber);
        parames.put("report_year", year);
        parames.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The signing string is built from reg_no, report_year and access_token before "sign" is
        // added, so the sign entry is not part of what its SHA-1 digest covers.
        String sign = ShA1Util.signRequestParameters(parames);
        parames.put("sign", ShA1Util.shA1Digest(sign));
        // A failure shows a message and holds publishing until a refresh looks the flags up.
        new OkHttpRequest.Builder().url("https://api.portal.example:8081/api/corps/reports/judge_customs").params(parames).post(new ResultCallback<ResponseDetail<Map<String, Boolean>>>() {
            @Override
            public void onResponse(ResponseDetail<Map<String, Boolean>> response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        // Only a code of 1 with a successful body and a non-null map updates the
                        // flags. Other codes or errors show a dialog and leave customsLookupFailed
                        // as it was.
                        if (response.getBody().getSuccess()) {
                            Map<String,Boolean> map = response.getBody().getData();
                            if (map!=null) {
                                customsLookupFailed = false;
                                haiguanCustom = map.get("haiguanCustom");
                                haiguanGoods = map.get("haiguanGoods");
                                if (map.get("haiguanCustom")) {
                                    layout10.setVisibility(View.VISIBLE);
                                    line10.setVisibility(View.VISIBLE);
                                } else {
                                    layout10.setVisibility(View.GONE);
                                    line10.setVisibility(View.GONE);
                                }

                                if (map.get("haiguanGoods")) {
                                    layout11.setVisibility(View.VISIBLE);
                                    line11.setVisibility(View.VISIBLE);
                                } else {
                                    layout11.setVisibility(View.GONE);
                                    line11.setVisibility(View.GONE);
                                }


                                // The broadcast reaches this screen's own receiver, which
                                // recomputes the done and publicity icons now that the customs
                                // flags are known.
                                Intent intent = new Intent();
                                intent.setAction("check_annualreportinfo");
                                //发送广播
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

            @Override
            public void onError(Request request, Exception e) {
                // Setting this makes checkIsFinsh refuse to publish, since it is no longer known
                // whether the customs sections are required.
                customsLookupFailed = true;
                errorDialog("海关信息查询失败，请下拉刷新重试");
            }
        }, this, null);
    }

    /**
     * Guards against registering the receiver again on every onResume. It is never reset, so
     * registration happens once per activity instance.
     */
    private boolean receiverRegistered = false;

    /**
     * Registered in onResume and kept until onDestroy, so broadcasts sent while another screen is
     * on top still update this checklist.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("check_annualreportinfo")) {
                // Posting to the main looper defers the recompute to a later message instead of
                // running it inside onReceive.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        checkAllStatus();
                        checkAllPublish();
                    }
                });

            }
            // A detail broadcast reruns the customs lookup. On success that lookup sends
            // check_annualreportinfo in turn, so the customs flags are set before statuses are
            // recomputed.
            if (intent.getAction().equals("annualreportinfo_detail")) {
                checkCustoms();
            }
        }
    };


    /**
     * Checks requirements in a fixed order and stops at the first unmet one, showing its tip, so
     * the user sees one missing section at a time. Conditional sections count only when their
     * required flag is set; for example, haiguanCustom true with finish10 false fails with the
     * customs declaration tip, while haiguanCustom false skips finish10 entirely.
     */
    private boolean checkIsFinsh() {
        if (!finish1) {
            tip("请完成基本信息");
            return false;
        }

        if (!finish3) {
            tip("请完成生产经营信息");
            return false;
        }
        if (!finish6) {
            tip("请完成社保信息");
            return false;
        }

        // A failed customs lookup blocks publishing even though both customs flags are still
        // false, because whether those sections are required is unknown.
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
        // Only false for 2019+ reports, and only until checkAllStatus finds special equipment
        // data.
        if (!finishspecial) {
            tip("请完成特种设备情况");
            return false;
        }
        if (!finishBasicInfo){
            tip("请完成外商投资基本情况");
            return false;
        }
        if (!finishRegional){
            tip("请完成外国(地区)企业情况");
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
        if (!finishAssets){
            tip("请完成资产负债情况");
            return false;
        }
        return true;
    }

    /**
     * Routes a tapped row to its editing screen. Only the basic information row and the licence
     * rows pass data in the bundle.
     */
    void clickAction(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.layout1:
                bundle.putString("year", year);
                bundle.putString("status", status);
                bundle.putString("type", type);
                jumpNewActivity(NewNonBranchEssentialInformationActivity_.class, bundle);
                break;//基础信息
            case R.id.layout2:
                jumpNewActivity(WebsiteManageActivity_.class, new Bundle());
                break;//网站
            case R.id.layout3:
                jumpNewActivity(ProductionManagementActivity_.class, new Bundle());
                break;
            case R.id.layout4:
                jumpNewActivity(GuaranteeActivity_.class, new Bundle());
                break;
            case R.id.layout5:
                jumpNewActivity(PartyBuildingActivity_.class, new Bundle());
                break;
            case R.id.layout6:
                jumpNewActivity(SocialSecurityActivity_.class, new Bundle());
                break;

            case R.id.layout10:
                jumpNewActivity(BranchDeclareCustomsActivity_.class);
                break;
            case R.id.layout11:
                jumpNewActivity(CustomsGoodsActivity_.class);
                break;

            case R.id.layout_claims_liabilities:
                jumpNewActivity(ClaimsLiabilitiesActivity_.class);
                break;
            case R.id.layout_assets_liabilities:
                jumpNewActivity(AssetsLiabilitiesActivity_.class);
                break;
            case R.id.layout_investment_operation:
                jumpNewActivity(InvestmentOperationActivity_.class);
                break;
            case R.id.layout_foreign_basic_info:
                jumpNewActivity(BasicPartnershipActivity_.class);
                break;
            case R.id.layout_foreign_regional:
                jumpNewActivity(ForeignAreaActivity_.class);
                break;
            case R.id.layout_vaccine:
                // On the first tap the user picks from the fetched licences. The pick is written
                // into the report and saved through SharedPredUtil before the list screen opens
                // with type "vaccine", so checkAllStatus later reads it back from the cache.
                if (isFirstVaccine) {
                    showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean isLocolData, List<AppReportLicence> t) {
                            annualReportInfo.getCorporation().setVaccineLicenses(t);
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
                // Same first-tap flow as the vaccine row, using the fetched filling unit permits
                // and list type "fillingUnit".
                if (isFirstFillingUnit) {
                    showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean isLocolData, List<AppReportLicence> t) {
                            annualReportInfo.getCorporation().setFillingUnitPermitLicenses(t);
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

            case R.id.layout_special_equipment:
                jumpNewActivity(SpecialEquipmentInfoActivity_.class);
                break;

            case R.id.layout_special_equipment_info:
                // Same first-tap flow as the vaccine row, using the fetched special equipment
                // licences and list type "special_equipment_info".
                if (isFirstSpecialEquipment) {
                    showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean isLocolData, List<AppReportLicence> t) {
                            annualReportInfo.getCorporation().setSpecialEquipmentLicense(t);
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
            default:
                break;
        }
    }

    /**
     * Rebuilds every done flag and its check icon from the report, preferring the copy saved
     * through SharedPredUtil over the field. The licence dialogs save there, so their picks are
     * reflected here.
     */
    void checkAllStatus() {
        Object readObject = SharedPredUtil.get(context);
        if (readObject != null) {
            annualReportInfo = (AnnualReportInfo) readObject;
        }
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
            Corporation corporation = annualReportInfo.getCorporation();
            // 基本信息是否完成
            finish1 = checkBaseInfo(annualReportInfo.getCorporation());
            if (finish1) {
                layout1Status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
            } else {
                layout1Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            // 网站信息是否完成
            if (corporation.getWebsites() != null && corporation.getWebsites().size() > 0) {
                finish2 = true;
                layout2Status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
            } else {
                layout2Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }

            // 公司经营信息是否完成
            finish3 = !BeanUtils.checkFieldValueNull(corporation.getPropertyInfo());
            if (finish3) {
                layout3Status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
            } else {
                layout3Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }

            // 债务抵押登记信息是否完成
            if (corporation.getDebts() != null && corporation.getDebts().size() > 0) {
                layout4Status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
                finish4 = true;
            } else {
                layout4Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            // 社保信息是否完成
            if (Integer.parseInt(year) >= 2016 && corporation.getSocialEnsurance() != null) {
                finish6 = !BeanUtils.checkFieldValueNull(corporation.getSocialEnsurance());
                if (finish6) {
                    layout6Status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
                } else {
                    layout6Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }

            // Customs sections are evaluated only when the lookup says they apply. Otherwise their
            // flags stay false, which checkIsFinsh ignores.
            if (haiguanCustom) {
                finish10 = !BeanUtils.checkFieldValueNull(corporation.getCorpCustomInfo());
                if (finish10) {
                    layout10Status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
                } else {
                    layout10Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }

            if (haiguanGoods) {
                finish11 = !BeanUtils.checkFieldValueNull(corporation.getCorpCustomGoodsInfo());
                if (finish11) {
                    layout11Status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
                } else {
                    layout11Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }

            // Licence icons are refreshed on every pass, and only for kinds already marked
            // required in onFinish.
            checkLicenseStatus(corporation);
            if (Integer.parseInt(year) >= 2019) {

                finishspecial = !BeanUtils.checkFieldValueNull(corporation.getSpecialEquipment());
                if (finishspecial) {
                    special_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
                } else {
                    special_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }

                // Foreign sections are recomputed only for the foreign enterprise type after the
                // foreign lookup returned true. Each one counts as done by a single key field: the
                // basic info name, at least one natural or non-natural investor, and non-empty
                // investment, claim and current-assets values.
                if (enterpriseType.equals("外国企业经营活动") && isForeign) {
                    if (corporation.getForeignBasicInfo() != null && corporation.getForeignBasicInfo().getEnentName() != null) {
                        finishBasicInfo = true;
                    } else {
                        finishBasicInfo = false;
                    }
                    if (finishBasicInfo) {
                        foreign_basic_info_status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
                    } else {
                        foreign_basic_info_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                    }
                    if (corporation.getInvestorInformation() != null) {
                        if ((corporation.getInvestorInformation().getNaturalPersons() != null && corporation.getInvestorInformation().getNaturalPersons().size() > 0)
                                || (corporation.getInvestorInformation().getNonNaturalPersons() != null && corporation.getInvestorInformation().getNonNaturalPersons().size() > 0)) {
                            finishRegional = true;
                        } else {
                            finishRegional = false;
                        }
                    } else {
                        finishRegional = false;
                    }
                    if (finishRegional) {
                        foreign_regional_status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
                    } else {
                        foreign_regional_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                    }

                    if (corporation.getForeignInvestmentOperation() != null
                            && corporation.getForeignInvestmentOperation().getTransothent() != null
                            && !corporation.getForeignInvestmentOperation().getTransothent().isEmpty()) {
                        finishInvestment = true;
                    } else {
                        finishInvestment = false;
                    }
                    if (finishInvestment) {
                        investment_operation_status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
                    } else {
                        investment_operation_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                    }


                    if (corporation.getDebtObligation() != null
                            && corporation.getDebtObligation().getForLowanrePayment() != null
                            && !corporation.getDebtObligation().getForLowanrePayment().isEmpty()) {
                        finishClaim = true;
                    } else {
                        finishClaim = false;
                    }
                    if (finishClaim) {
                        claims_liabilities_status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
                    } else {
                        claims_liabilities_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                    }


                    if (corporation.getAssetLiability()!=null
                        && corporation.getAssetLiability().getCurrentAssets() != null
                        && !corporation.getAssetLiability().getCurrentAssets().isEmpty()){
                        finishAssets = true;
                    }else {
                        finishAssets = false;
                    }
                    if (finishAssets) {
                        assets_liabilities_status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
                    } else {
                        assets_liabilities_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                    }
                }
            }

        } else {
            // Without a cached report only the basic information icon is reset; every other icon
            // keeps what it showed.
            layout1Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
    }

    /**
     * For 2019+ reports, marks each required licence kind done once the report holds at least one
     * licence of it. These done flags are only set true here, never cleared.
     */
    private void checkLicenseStatus(Corporation corporation) {
        if (Integer.parseInt(year) >= 2019) {
            if (vaccineFinish) {
                if (corporation.getVaccineLicenses() != null && corporation.getVaccineLicenses().size() > 0) {
                    finishVaccine = true;
                    vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
                } else {
                    vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }
            if (fillingUnitFinish) {
                if (corporation.getFillingUnitPermitLicenses() != null && corporation.getFillingUnitPermitLicenses().size() > 0) {
                    finishFillingUnit = true;
                    fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
                } else {
                    fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }

            if (specialEquipmentInfoFinish) {
                if (corporation.getSpecialEquipmentLicense() != null && corporation.getSpecialEquipmentLicense().size() > 0) {
                    finishspecialInfo = true;
                    special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_check));// 勾
                } else {
                    special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }

        }
    }

    /**
     * A null corporation counts as complete. Otherwise both the contact email and the phone must
     * be non-null and non-empty.
     */
    private boolean checkBaseInfo(Corporation corporation) {
        //企业联系方式email，电话联系必填
        return corporation == null || (corporation.getContact().getEmail() != null && !corporation.getContact().getEmail().equals("") && corporation.getContact().getPhoneNumber() != null && !corporation.getContact().getPhoneNumber().equals(""));
    }


    /**
     * Sets the publicity icons from the cached report. Each section shows yes when all its publish
     * switches are on, no when all are off and partial otherwise. The customs and licence rows get
     * no publicity icon here.
     */
    void checkAllPublish() {
        Object readObject = SharedPredUtil.get(context);
        if (readObject != null) {
            annualReportInfo = (AnnualReportInfo) readObject;
        }

        if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
            Corporation corporation = annualReportInfo.getCorporation();
            // From 2016 employee publicity has two switches, total and female. Earlier years use
            // only the total switch, so they never show partial.
            if (Integer.parseInt(year) >= 2016) {
                if (corporation.getEmployeeStats().isOpenTotal() && corporation.getEmployeeStats().isOpenFemale()) {//是否公示从业人员数和妇女人数
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
                } else if (!corporation.getEmployeeStats().isOpenTotal() && !corporation.getEmployeeStats().isOpenFemale()) {
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
                } else {
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
                }
            } else {
                if (corporation.getEmployeeStats().isOpenTotal()) {//是否公示从业人员数
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
                } else {
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
                }
            }

            //债务
            if (corporation.getDebts() != null && corporation.getDebts().size() > 0) {
                // Counting open debts: 3 debts with 1 open gives partial, 3 of 3 gives yes and 0
                // of 3 gives no. With no debts the icon is left unchanged.
                int openCount = 0;
                for (Debt debt : corporation.getDebts()) {
                    if (debt.isOpen()) {
                        openCount++;
                    }
                }
                if (openCount == corporation.getDebts().size()) {
                    layout4Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
                } else if (openCount == 0) {
                    layout4Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
                } else {
                    layout4Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
                }
            }
            //社保
            if (Integer.parseInt(year) >= 2016 && corporation.getSocialEnsurance() != null) {
                if (corporation.getSocialEnsurance().isOpenInsuBase() && corporation.getSocialEnsurance().isOpenInsuAmount() && corporation.getSocialEnsurance().isOpenInsuArrear()) {
                    layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
                } else if (!corporation.getSocialEnsurance().isOpenInsuBase() && !corporation.getSocialEnsurance().isOpenInsuAmount() && !corporation.getSocialEnsurance().isOpenInsuArrear()) {
                    layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
                } else {
                    layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
                }
            }
            // Operation publicity uses three switches: total, net profit and total sales.
            if (corporation.getPropertyInfo().isOpenTotalRatal() && corporation.getPropertyInfo().isOpenNetProfit() && corporation.getPropertyInfo().isOpenTotalSale()) {
                layout3Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
            } else if (!corporation.getPropertyInfo().isOpenTotalRatal() && !corporation.getPropertyInfo().isOpenNetProfit() && !corporation.getPropertyInfo().isOpenTotalSale()) {
                layout3Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
            } else {
                layout3Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
            }

        }
    }


    //保存基础期次
    private void saveBasicReport(final IoListerner<AnnualReportInfo> ioListerner) {
        // Creates the basic report period on the server. The signature is computed over a map
        // holding only the access token and goes into the query string with it, so the JSON body
        // lies outside the signed values.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.signRequestParameters(params);
        String sha1 = ShA1Util.shA1Digest(sign);
        // With no report in memory, a skeleton is built from preference values (name, registration
        // number, admin main and econ kind) plus the current year, with the fixed corporation and
        // report status codes set below.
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
            annualReportInfo.setYear(year);

        }

        String entity = new Gson().toJson(annualReportInfo).toString();
        // Raised before the request so onBackPressed won't start a second save while this one is
        // pending.
        savingReport = true;
        new OkHttpRequest.Builder().url("https://api.portal.example:8081/api/corps/reports/save_basic?sign=" + sha1 + "&access_token=" + preferences.getString("ACCESS_TOKEN", "")).json(entity).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onResponse(ResponseDetail<String> response) {
                savingReport = false;
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            // The returned data is the new period id. It is kept so refresh and
                            // back navigation use it, a REPORT_LIST broadcast is sent, and the new
                            // period's detail is then loaded into the same listener.
                            inforId = response.getBody().getData();
                            Intent intent = new Intent();
                            intent.setAction("REPORT_LIST");
                            sendBroadcast(intent);
                            queryAnnualReportDetail(inforId, mtPullToRefreshView, ioListerner);
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(),context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Cleared on failure too, so a later back press can try the save again.
                savingReport = false;
                errorDialog("年报创建失败，请检查网络后重试");
            }
        }, this, null);
    }

    @Override
    public void onBackPressed() {
        // With no id yet and no creation pending, the base period save is started without a
        // listener, and the screen closes without waiting for it.
        if (!savingReport && (inforId == null || inforId.equals(""))) {
            // 还没有期次时先保存基础期次
            saveBasicReport(null);
        }
        finish();
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * Pairs with the one-time registration in onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(broadcastReceiver);
    }

    /**
     * The filter is built on each resume, but receiverRegistered lets the receiver be registered
     * only on the first one.
     */
    @Override
    public void onResume() {
        super.onResume();
        //动态注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("check_annualreportinfo");
        intentFilter.addAction("annualreportinfo_detail");
        if (!receiverRegistered) {
            context.registerReceiver(broadcastReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Pull-down reloads the current period's detail with this screen as listener, which runs
     * onFinish's licence and foreign checks again.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        queryAnnualReportDetail(inforId, view, this);
    }
}
