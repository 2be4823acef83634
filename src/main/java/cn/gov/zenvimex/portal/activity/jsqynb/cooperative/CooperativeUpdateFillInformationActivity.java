/*
 * Runs the cooperative annual report fill-in screen: it creates or loads a report, shows a
 * completion mark and a publicity mark for each section, and opens the publish prompt only once
 * the required sections are done. createview either saves a new basic report and then queries it
 * by the returned id, or queries the report for the id passed in; this activity is the callback
 * for that query through onFinish, where report years 2019 and later decide which licence rows
 * appear. A received annualreportinfo_detail broadcast starts checkCustoms, whose success
 * broadcasts check_annualreportinfo, and that makes checkAllStatus and checkAllPublish re-read the
 * saved report and refresh the marks. The finish flags are shared state: checkAllStatus and
 * checkLicenseStatus set them and checkIsFinsh reads them. The receiver is registered in onResume
 * and unregistered in onDestroy.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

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
import cn.gov.zenvimex.portal.activity.jsqynb.SocialSecurityActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.WebsiteManageActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.CustomsGoodsActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.individual.PermitManageActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.licence.LicenceProductionListActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.specialEquipment.SpecialEquipmentInfoActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.AnnualReportInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.AppReportLicence;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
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

@EActivity(R.layout.activity_update_information_cooperative)
public class CooperativeUpdateFillInformationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, IoListerner<AnnualReportInfo> {

    /**
     * Pulling the header down reloads the report detail; createview turns load-more off because
     * the screen has no paging.
     */
    @ViewById
    PullToRefreshView mtPullToRefreshView;
    @ViewById
    TextView reportYear;
    @ViewById
    TextView corpName;
    @ViewById
    TextView regNo;
    /**
     * Each section's status icon shows round_check or round_uncheck, following its finish flag.
     */
    @ViewById
    ImageView layout1Status;
    @ViewById
    ImageView layout2Status;
    @ViewById
    ImageView layout3Status;
    @ViewById
    ImageView layout4Status;
    @ViewById
    ImageView layout5Status;
    @ViewById
    ImageView layout6Status;
    /**
     * Each publicity icon shows visible_yes, visible_no or visible_partial, depending on how many
     * of the section's open flags are set.
     */
    @ViewById
    ImageView layout1Publish;
    @ViewById
    ImageView layout2Publish;
    @ViewById
    ImageView layout3Publish;
    @ViewById
    ImageView layout4Publish;
    @ViewById
    ImageView layout5Publish;
    @ViewById
    ImageView layout6Publish;
    /**
     * Social security row, hidden for report years before 2016.
     */
    @ViewById
    LinearLayout layout6;
    @ViewById
    View line6;
    /**
     * Customs declaration row and its divider, shown only when the customs check returns
     * haiguanCustom as true.
     */
    @ViewById
    LinearLayout layout10;
    @ViewById
    View line10;
    @ViewById
    ImageView layout10Status;
    @ViewById
    ImageView layout10Publish;
    /**
     * Duty-free goods row and its divider, shown only when the customs check returns haiguanGoods
     * as true.
     */
    @ViewById
    LinearLayout layout11;
    @ViewById
    View line11;
    @ViewById
    ImageView layout11Status;
    @ViewById
    ImageView layout11Publish;
    /**
     * Notice shown only when status is "01", the update case.
     */
    @ViewById
    LinearLayout reportTip;
    /**
     * Special equipment situation row, made visible for report years 2019 and later.
     */
    @ViewById
    LinearLayout layout_special_equipment;
    @ViewById
    ImageView special_equipment_status;
    /**
     * Special equipment licence row, shown when the report or the server has at least one licence
     * of that kind.
     */
    @ViewById
    LinearLayout layout_special_equipment_info;
    @ViewById
    ImageView special_equipment_info_status;

    /**
     * Vaccine licence row, shown under the same rule as the other licence rows.
     */
    @ViewById
    LinearLayout layout_vaccine;
    @ViewById
    ImageView vaccine_status;
    /**
     * Filling unit licence row, shown under the same rule as the other licence rows.
     */
    @ViewById
    LinearLayout layout_fillingUnit;
    @ViewById
    ImageView fillingUnit_status;


    /**
     * Report year as a decimal string. Several methods parse it with Integer.parseInt, so a
     * non-numeric value throws NumberFormatException.
     */
    String year;
    String type;
    String corpname;
    String registerNumber;
    /**
     * Completion flags, one per section. checkIsFinsh reads them to decide whether publishing may
     * start.
     */
    private boolean finish1 = false;
    private boolean finish2 = false;
    private boolean finish4 = false;
    private boolean finish3 = false;
    private boolean finish5 = false;
    private boolean finish6 = false;
    private boolean finish10 = false;
    private boolean finish11 = false;
    private boolean finishVaccine = false;
    private boolean finishFillingUnit = false;
    /**
     * Starts true so years before 2019, which have no special equipment section, never block
     * publishing; createview sets it to false for 2019 and later.
     */
    private boolean finishspecial = true;
    private boolean finishspecialInfo = false;
    /**
     * Report status. "01" switches the title to the update text and shows reportTip, and the value
     * is passed to promptDialog and to the basic information screen.
     */
    String status;
    /**
     * Server id of the report being edited. When it is null or empty, createview saves a new basic
     * report, and saveBasicReport replaces this value with the id the server returns.
     */
    @Extra
    String inforId;
    /**
     * Customs check results: whether the customs declaration and duty-free goods sections apply.
     * While they are false, checkIsFinsh does not require finish10 or finish11.
     */
    private boolean haiguanCustom = false;
    private boolean haiguanGoods = false;
    /**
     * customsLookupFailed blocks publishing after a failed customs request until a later check
     * succeeds; savingReport is true while a save_basic request is in flight.
     */
    private boolean customsLookupFailed = false, savingReport = false;

    /**
     * Whether each licence section applies to this corporation, meaning the report or the server
     * has at least one licence of that kind. Only then does checkIsFinsh require the matching
     * finish flag.
     */
    private boolean vaccineFinish = false;
    private boolean fillingUnitFinish = false;
    private boolean specialEquipmentInfoFinish = false;

    /**
     * While true, tapping the licence row first opens showLicenseDialog with the licences fetched
     * from the server. The chosen list is stored in the report before the list screen opens.
     */
    private boolean isFirstVaccine = true;
    private boolean isFirstFillingUnit = false;
    private boolean isFirstSpecialEquipment = false;
    /**
     * Licences fetched from the server and tagged by setType with "1", "3" or "2". They are
     * offered in the dialog on the first tap.
     */
    private List<AppReportLicence> vaccineLicenses;
    private List<AppReportLicence> fillingUnitPermitLicenses;
    private List<AppReportLicence> specialEquipmentLicense;

    /**
     * Runs once the views are injected. It sets the title and the publish button, starts loading
     * the report, and shows or hides rows by year.
     */
    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        if (status != null && status.equals("01")) {
            setTitleText(R.string.annual_report_update_title);
            reportTip.setVisibility(View.VISIBLE);
        } else {
            setTitleText(R.string.annual_report_title);
        }
        mtPullToRefreshView.setLoadMoreEnable(false);
        mtPullToRefreshView.setOnHeaderRefreshListener(this);
        // The publish button opens promptDialog only when checkIsFinsh passes; otherwise a tip
        // names the first missing section.
        setRight(R.string.publicity, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsFinsh()) {
                    promptDialog(status);
                }
            }
        });
        // Clears the inherited report field so saveBasicReport builds a new report from
        // preferences instead of sending whatever the field held.
        annualReportInfo = null;
        // With no id, a basic report is saved first and its returned id is then queried; otherwise
        // the existing report is queried directly. In both paths this activity is passed as the
        // result callback.
        if (inforId == null || inforId.isEmpty()) {
            saveBasicReport(this);
        } else {
            queryAnnualReportDetail(inforId, null,this);
        }

        reportYear.setText("报告年度：" + year);
        corpName.setText("主体名称：" + corpname);
        regNo.setText("社会信用代码：" + registerNumber);

        // For example, year "2015" hides the social security row and marks it done, while "2020"
        // shows the special equipment row and makes it required.
        if (year != null) {

            // Throws NumberFormatException if the year is not a whole number.
            int yearnumber = Integer.parseInt(year);
            if (yearnumber < 2016) {
                layout6.setVisibility(View.GONE);
                finish6 = true;
            }

            if (yearnumber >= 2019) {
                layout_special_equipment.setVisibility(View.VISIBLE);
                finishspecial = false;
            }
        }

    }

    /**
     * Handles a loaded report; the success argument is not read. For report years 2019 and later
     * it decides, for each licence kind, whether its row appears. If the report already holds
     * licences of that kind, the row is shown and later taps go straight to the list. Otherwise
     * getCorpLicense fetches them, with "1" for vaccine, "2" for special equipment and "3" for
     * filling unit, and the row appears only if that list is non-empty.
     */
    @Override
    public void onFinish(boolean success, AnnualReportInfo info) {

        // A missing report or corporation leaves all licence rows hidden and their sections not
        // required.
        if (info == null || info.getCorporation() == null) {
            return;
        }
        if (year != null) {
            int yearNumber = Integer.parseInt(year);
            if (yearNumber >= 2019) {
                // 疫苗生产许可
                if (info.getCorporation().getVaccineLicenses() == null || info.getCorporation().getVaccineLicenses().size() == 0) {
                    // The isFirst value from getCorpLicense decides whether the first tap opens
                    // the dialog. When it is false, the status icons are refreshed right away from
                    // the current report.
                    getCorpLicense(registerNumber, year, "1", new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean isFirst, List<AppReportLicence> licenses) {

                            if (licenses != null && licenses.size() > 0) {
                                layout_vaccine.setVisibility(View.VISIBLE);
                                vaccineFinish = true;
                                isFirstVaccine = isFirst;
                                // Each fetched licence is tagged with its kind before the list is
                                // kept for the dialog.
                                vaccineLicenses = setType(licenses, "1");
                                if (!isFirstVaccine && annualReportInfo != null && annualReportInfo.getCorporation() != null) {
                                    checkLicenseStatus(annualReportInfo.getCorporation());
                                }
                            }
                        }
                    });
                } else {
                    // Licences are already in the report, so the row is shown and no dialog is
                    // needed.
                    layout_vaccine.setVisibility(View.VISIBLE);
                    vaccineFinish = true;
                    isFirstVaccine = false;
                }


                // 特种设备信息
                if (info.getCorporation().getSpecialEquipmentLicense() == null || info.getCorporation().getSpecialEquipmentLicense().size() == 0) {
                    getCorpLicense(registerNumber, year, "2", new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean isFirst, List<AppReportLicence> licenses) {


                            if (licenses != null && licenses.size() > 0) {
                                layout_special_equipment_info.setVisibility(View.VISIBLE);

                                specialEquipmentInfoFinish = true;
                                // Fetched special equipment licences are always offered through
                                // the dialog on the first tap, whatever isFirst reports.
                                isFirstSpecialEquipment = true;
                                specialEquipmentLicense = setType(licenses, "2");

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

                if (info.getCorporation().getFillingUnitPermitLicenses() == null || info.getCorporation().getFillingUnitPermitLicenses().size() == 0) {
                    getCorpLicense(registerNumber, year, "3", new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean isFirst, List<AppReportLicence> licenses) {
                            if (licenses != null && licenses.size() > 0) {
                                layout_fillingUnit.setVisibility(View.VISIBLE);
                                fillingUnitFinish = true;
                                // Fetched filling unit licences are likewise always offered
                                // through the dialog on the first tap.
                                isFirstFillingUnit = true;
                                fillingUnitPermitLicenses = setType(licenses, "3");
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

            }
        }


    }

    /**
     * Writes the given type into every licence in place and returns the same list; a null list
     * comes back unchanged.
     */
    private List<AppReportLicence> setType(List<AppReportLicence> licenses, String type) {
        if (licenses != null) {
            for (int j = 0; j < licenses.size(); j++) {
                licenses.get(j).setType(type);
            }
        }
        return licenses;
    }

    /**
     * Asks the server whether the customs sections apply for this registration number and year.
     * Years before 2017 send no request, so haiguanCustom and haiguanGoods keep their false start
     * values and checkIsFinsh never requires those sections; a null year still sends one.
     */
    void checkCustoms() {
        if (year == null || Integer.parseInt(year) >= 2017) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("reg_no", registerNumber);
            parameters.put("report_year", year);
            parameters.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
            // The sign is computed with ShA1Util from the three parameters above and is added only
            // afterwards, so it is not part of its own input.
            String sw = ShA1Util.signRequestParameters(parameters);
            String sign = ShA1Util.shA1Digest(sw);
            parameters.put("sign", sign);
            new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/reports/judge_customs").params(parameters).post(new ResultCallback<ResponseDetail<Map<String, Boolean>>>() {
                @Override
                public void onResponse(ResponseDetail<Map<String, Boolean>> response) {
                    // Code 1 means the call itself went through; the body's success flag then says
                    // whether the check passed. Each failure level shows its own error dialog, and
                    // a null response does nothing.
                    if (response != null) {
                        if (response.getCode() == 1) {

                            if (response.getBody().getSuccess()) {

                                Map<String, Boolean> judges = response.getBody().getData();

                                // A null data map leaves the flags and rows unchanged and sends no
                                // refresh broadcast.
                                if (judges != null) {
                                    customsLookupFailed = false;
                                    haiguanCustom = judges.get("haiguanCustom");

                                    haiguanGoods = judges.get("haiguanGoods");

                                    if (judges.get("haiguanCustom")) {
                                        layout10.setVisibility(View.VISIBLE);
                                        line10.setVisibility(View.VISIBLE);
                                    } else {
                                        layout10.setVisibility(View.GONE);
                                        line10.setVisibility(View.GONE);
                                    }

                                    if (judges.get("haiguanGoods")) {
                                        layout11.setVisibility(View.VISIBLE);
                                        line11.setVisibility(View.VISIBLE);
                                    } else {
                                        layout11.setVisibility(View.GONE);
                                        line11.setVisibility(View.GONE);
                                    }

                                    // Broadcasting check_annualreportinfo makes this activity's
                                    // receiver recompute the status and publicity marks now that
                                    // the customs flags are known.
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

                @Override
                public void onError(Request request, Exception e) {
                    // Keeping the failure makes checkIsFinsh refuse to publish until a later
                    // successful check clears the flag.
                    customsLookupFailed = true;
                    errorDialog("海关信息查询失败，请下拉刷新重试");
                }
            }, this, null);
        }
    }

    /**
     * Checks the required sections in a fixed order and shows a tip only for the first unfinished
     * one. Licences, websites and branches (finish2, finish3, finish4) are never required. Customs
     * and licence sections are required only when their applies-flags are set.
     */
    private boolean checkIsFinsh() {

        if (!finish1) {
            tip("请完成基本信息");
            return false;
        }
        if (!finish5) {
            tip("请完成资产状况信息");

            return false;
        }

        if (!finish6) {
            tip("请完成社保信息");
            return false;
        }

        // Checked before the customs sections, because after a failed lookup it is unknown whether
        // they apply.
        if (customsLookupFailed) {
            tip("海关信息查询失败，请下拉刷新重试");
            return false;
        }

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

        if (vaccineFinish) {
            if (!finishVaccine) {
                tip("请完成疫苗生产许可证信息");
                return false;
            }
        }

        if (fillingUnitFinish) {
            if (!finishFillingUnit) {
                tip("请完成充装单位许可证信息");
                return false;
            }
        }

        if (specialEquipmentInfoFinish) {
            if (!finishspecialInfo) {
                tip("请完成特种设备生产许可证信息");
                return false;
            }
        }

        // finishspecial is true from the start for years before 2019, so this check can only fail
        // for 2019 and later.
        if (!finishspecial) {
            tip("请完成特种设备情况");
            return false;
        }


        return true;
    }

    /**
     * Opens the editor for the tapped row. The bundle carries year, status and type only for basic
     * information, and the licence kind for licence rows; rows without a new Bundle use the
     * no-bundle overload.
     */
    @Click({R.id.layout1, R.id.layout_vaccine, R.id.layout_fillingUnit, R.id.layout_special_equipment, R.id.layout_special_equipment_info, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout10, R.id.layout11})
    void clickAction(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.layout1:
                bundle.putString("year", year);
                bundle.putString("status", status);
                bundle.putString("type", type);
                jumpNewActivity(NewCooperaEssentialInformationActivity_.class, bundle);
                break;
            case R.id.layout2:
                jumpNewActivity(PermitManageActivity_.class, new Bundle());
                break;
            case R.id.layout3:
                jumpNewActivity(WebsiteManageActivity_.class, new Bundle());
                break;
            case R.id.layout4:
                jumpNewActivity(BranchManageActivity_.class, new Bundle());
                break;
            case R.id.layout5:
                jumpNewActivity(CooperativeAssetStatusActivity_.class, new Bundle());
                break;
            case R.id.layout6:
                jumpNewActivity(SocialSecurityActivity_.class, new Bundle());
                break;
            case R.id.layout10:
                jumpNewActivity(CooperativeDeclareCustomsActivity_.class);
                break;
            case R.id.layout11:
                jumpNewActivity(CustomsGoodsActivity_.class);
                break;
            case R.id.layout_vaccine:
                // On the first tap the user picks from the server's licences. The choice is
                // written into the report and saved through SharedPredUtil, and the flag is
                // cleared so later taps go straight to the list.
                if (isFirstVaccine) {
                    showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> licenses) {

                            annualReportInfo.getCorporation().setVaccineLicenses(licenses);
                            SharedPredUtil.save(context, annualReportInfo);
                            isFirstVaccine = false;
                            bundle.putString("type", "vaccine");
                            jumpNewActivity(LicenceProductionListActivity_.class, bundle);
                        }
                    }, vaccineLicenses);
                } else {
                    // The "vaccine" type tells LicenceProductionListActivity which licence list to
                    // show; the other licence rows pass "fillingUnit" and
                    // "special_equipment_info".
                    bundle.putString("type", "vaccine");
                    jumpNewActivity(LicenceProductionListActivity_.class, bundle);
                }

                break;

            case R.id.layout_fillingUnit:
                if (isFirstFillingUnit) {
                    showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> licenses) {

                            // Stores the chosen filling unit licences in the report and saves it
                            // before leaving, so the next checkAllStatus, which reads the saved
                            // copy, can mark the section done.
                            annualReportInfo.getCorporation().setFillingUnitPermitLicenses(licenses);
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
                        public void onFinish(boolean success, List<AppReportLicence> licenses) {
                            // Same save-then-open order for special equipment licences.
                            annualReportInfo.getCorporation().setSpecialEquipmentLicense(licenses);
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

            case R.id.layout_special_equipment:
                jumpNewActivity(SpecialEquipmentInfoActivity_.class);

                break;
        }

    }


    /**
     * Pulling down reloads the current report by inforId, passing the refresh view along, with
     * this activity again receiving the result.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        queryAnnualReportDetail(inforId, view,this);
    }

    /**
     * Lets onResume register the receiver only once, even though onResume runs every time the
     * screen comes back.
     */
    private boolean receiverRegistered = false;

    /**
     * Handles the two report actions: check_annualreportinfo refreshes the marks through a
     * Runnable posted to the main looper, so the views are touched on the UI thread, and
     * annualreportinfo_detail starts the customs check.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("check_annualreportinfo")) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        checkAllStatus();
                        checkAllPublish();
                    }
                });
            }
            if (intent.getAction().equals("annualreportinfo_detail")) {
                // The customs check is what later sends check_annualreportinfo, so a detail
                // broadcast leads to a full refresh of the marks.
                checkCustoms();
            }
        }
    };

    /**
     * Recomputes each section's finish flag and status icon from the report saved through
     * SharedPredUtil. When nothing is saved, it uses the in-memory report instead.
     */
    void checkAllStatus() {
        Object obj = SharedPredUtil.get(context);

        if (obj != null) {
            annualReportInfo = (AnnualReportInfo) obj;
        }

        if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
            Corporation corporation = annualReportInfo.getCorporation();

            finish1 = checkBaseInfo(corporation);

            if (finish1) {
                layout1Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout1Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            // Licences, websites and branches count as done with at least one entry. These flags
            // are only ever set to true here, never back to false.
            if (corporation.getLicenses() != null && corporation.getLicenses().size() > 0) {
                finish2 = true;
                layout2Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout2Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }

            layout2Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));


            if (corporation.getWebsites() != null && corporation.getWebsites().size() > 0) {
                finish3 = true;
                layout3Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout3Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }

            if (corporation.getBranches() != null && corporation.getBranches().size() > 0) {
                finish4 = true;
                layout4Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout4Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }


            // The asset section counts as done when BeanUtils.checkFieldValueNull returns false
            // for the property bean; the same test is used for social security, the customs beans
            // and special equipment.
            finish5 = !BeanUtils.checkFieldValueNull(corporation.getPropertyInfo());

            if (finish5) {
                layout5Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout5Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }


            // From 2016 the social security section is evaluated only when the report carries one;
            // if it is missing, finish6 and its icon stay as they were. For earlier years,
            // createview has already set finish6 to true.
            if (Integer.parseInt(year) >= 2016) {
                if (corporation.getSocialEnsurance() != null) {
                    finish6 = !BeanUtils.checkFieldValueNull(corporation.getSocialEnsurance());

                    if (finish6) {
                        layout6Status.setBackground(getResources().getDrawable(R.drawable.round_check));
                    } else {
                        layout6Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                    }
                }
            }

            // The customs sections are evaluated only after the customs check has said they apply.
            if (haiguanCustom) {

                finish10 = !BeanUtils.checkFieldValueNull(corporation.getCorpCustomInfo());

                if (finish10) {
                    layout10Status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    layout10Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }


            }

            if (haiguanGoods) {

                finish11 = !BeanUtils.checkFieldValueNull(corporation.getCorpCustomGoodsInfo());

                if (finish11) {
                    layout11Status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    layout11Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }

            // Updates the licence sections from the same corporation.
            checkLicenseStatus(corporation);

            //特种设备情况

            if (Integer.parseInt(year) >= 2019) {

                finishspecial = !BeanUtils.checkFieldValueNull(corporation.getSpecialEquipment());

                if (finishspecial) {
                    special_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    special_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }

            }


        } else {

            // Without a report or corporation, only the basic information icon is reset to
            // unchecked.
            layout1Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }

    }

    /**
     * For 2019 and later, marks each applicable licence section done when the corporation holds at
     * least one licence of that kind. As with the other list sections, these finish flags are only
     * ever set to true.
     */
    private void checkLicenseStatus(Corporation corporation) {
        if (Integer.parseInt(year) >= 2019) {

            if (vaccineFinish) {
                //疫苗生产许可证

                if (corporation.getVaccineLicenses() == null || corporation.getVaccineLicenses().size() <= 0) {
                    vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));

                } else {

                    finishVaccine = true;
                    vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                }
            }

            if (fillingUnitFinish) {
                //充装单位许可证
                if (corporation.getFillingUnitPermitLicenses() == null || corporation.getFillingUnitPermitLicenses().size() <= 0) {

                    fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                } else {
                    finishFillingUnit = true;
                    fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                }
            }

            if (specialEquipmentInfoFinish) {
                //特种设备许可证
                if (corporation.getSpecialEquipmentLicense() == null || corporation.getSpecialEquipmentLicense().size() <= 0) {

                    special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                } else {
                    finishspecialInfo = true;
                    special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                }
            }
        }

    }

    /**
     * Treats basic information as complete when the contact has both a non-empty email and a
     * non-empty phone number. Because && binds tighter than ||, a null corporation also returns
     * true.
     */
    private boolean checkBaseInfo(Corporation base) {

        if (base == null || (base.getContact().getEmail() != null && !base.getContact().getEmail().equals("")) && (base.getContact().getPhoneNumber() != null && !base.getContact().getPhoneNumber().equals(""))) {
            return true;
        }

        return false;

    }

    /**
     * Sets the publicity icons from the report's open flags: all set gives visible_yes, none set
     * gives visible_no, and a mix gives visible_partial. Like checkAllStatus, it prefers the saved
     * copy of the report.
     */
    void checkAllPublish() {
        Object obj = SharedPredUtil.get(context);

        if (obj != null) {
            annualReportInfo = (AnnualReportInfo) obj;
        }
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
            Corporation corporation = annualReportInfo.getCorporation();

            // From 2016 both the member and female flags count, so member open with female closed
            // shows visible_partial; before 2016 only the member flag decides between yes and no.
            if (Integer.parseInt(year) >= 2016) {
                if (corporation.getEmployeeStats().isOpenMember() && corporation.getEmployeeStats().isOpenFemale()) {
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
                } else if (!corporation.getEmployeeStats().isOpenMember() && !corporation.getEmployeeStats().isOpenFemale()) {
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
                } else {
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
                }
            } else {
                if (corporation.getEmployeeStats().isOpenMember()) {
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
                } else {
                    layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
                }
            }


            // The social security publicity icon is computed only when the report carries that
            // section, using its three open flags.
            if (Integer.parseInt(year) >= 2016) {
                if (corporation.getSocialEnsurance() != null) {
                    if (corporation.getSocialEnsurance().isOpenInsuBase() && corporation.getSocialEnsurance().isOpenInsuAmount() && corporation.getSocialEnsurance().isOpenInsuArrear()) {
                        layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
                    } else if (!corporation.getSocialEnsurance().isOpenInsuBase() && !corporation.getSocialEnsurance().isOpenInsuAmount() && !corporation.getSocialEnsurance().isOpenInsuArrear()) {
                        layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
                    } else {
                        layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
                    }

                }
            }


            // Repeats the licence check from checkAllStatus, so the licence status also follows
            // this refresh.
            if (corporation.getLicenses() != null && corporation.getLicenses().size() > 0) {
                finish2 = true;
                layout2Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout2Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }

            // Five asset flags are compared. For example, everything open except loans gives
            // visible_partial.
            if (corporation.getPropertyInfo().isOpenTotalSubsidy() && corporation.getPropertyInfo().isOpenTotalLoan() && corporation.getPropertyInfo().isOpenTotalProfit() && corporation.getPropertyInfo().isOpenTotalRatal() && corporation.getPropertyInfo().isOpenTotalSale()) {
                layout5Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
            } else if (!corporation.getPropertyInfo().isOpenTotalSubsidy() && !corporation.getPropertyInfo().isOpenTotalRatal() && !corporation.getPropertyInfo().isOpenTotalLoan() && !corporation.getPropertyInfo().isOpenTotalProfit() && !corporation.getPropertyInfo().isOpenTotalSale()) {
                layout5Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
            } else {
                layout5Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
            }
        }


    }

    /**
     * Creates the report on the server. If no report is held in memory, one is built from
     * preferences with corporation status "0101", report status "02" and this year. The JSON is
     * posted to save_basic with the sign and token in the query string. On success the returned id
     * becomes inforId, REPORT_LIST is broadcast, and the new report is queried with the given
     * callback.
     */
    private void saveBasicReport(final IoListerner<AnnualReportInfo> callback) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // Only the access token goes into the signed string; the report JSON body is not part of
        // it.
        String sw = ShA1Util.signRequestParameters(dataMap);
        String code = ShA1Util.shA1Digest(sw);

        if (annualReportInfo == null) {
            annualReportInfo = new AnnualReportInfo();
            Corporation c = new Corporation();
            c.setName(preferences.getString("CORP_NAME", ""));
            c.setRegisterNumber(preferences.getString("regNo", ""));
            c.setAdminMain(preferences.getString("adminMain", ""));
            c.setEconKind(preferences.getString("econKind", ""));
            c.setStatus("0101");
            annualReportInfo.setCorporation(c);
            annualReportInfo.setStatus("02");
            annualReportInfo.setYear(year);
        }
        String annualReportInfoJson = new Gson().toJson(annualReportInfo).toString();
        // Set before sending and cleared in both callbacks, so onBackPressed does not start a
        // second save while one is pending.
        savingReport = true;
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/reports/save_basic?sign=" + code + "&access_token=" + preferences.getString("ACCESS_TOKEN", "")).
                json(annualReportInfoJson).
                postJson(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        savingReport = false;
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    // Later pull-to-refresh and onBackPressed use this stored id.
                                    inforId = response.getBody().getData();
                                    Intent intent = new Intent();
                                    intent.setAction("REPORT_LIST");
                                    sendBroadcast(intent);
                                    queryAnnualReportDetail(inforId, mtPullToRefreshView, callback);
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
     * The report is saved on leaving only when inforId is the empty string and no save is pending.
     * A null id skips it. The save has no callback, and the activity closes right away with a
     * slide animation.
     */
    @Override
    public void onBackPressed() {
        if (!savingReport && "".equals(inforId)) {
            saveBasicReport(null);
        }
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


    /**
     * Unregisters the receiver and clears the inherited report reference once the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(broadcastReceiver);
        annualReportInfo = null;
    }

    /**
     * Registers for the two report actions on each resume, guarded by receiverRegistered so the
     * same receiver is not registered twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("check_annualreportinfo");
        intentFilter.addAction("annualreportinfo_detail");
        if (!receiverRegistered) {
            context.registerReceiver(broadcastReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

}
