/*
 * Runs the annual report menu for a branch entity. It creates or loads the report for the given
 * year, shows one row per section with a filled-in mark and a publicity mark, and lets the
 * publicity action go ahead only when every required section is complete. createview either
 * queries an existing report by inforId or saves a basic report first, and both paths hand this
 * activity to queryAnnualReportDetail as the listener whose onFinish decides which licence rows to
 * show. A receiver registered in onResume handles two broadcasts: check_annualreportinfo rereads
 * the cached report and recomputes the finishN flags and icons, and annualreportinfo_detail starts
 * the customs lookup, which sends check_annualreportinfo when it succeeds. The finishN, *Finish
 * and haiguan flags are shared state, and checkIsFinsh reads them when the publicity button is
 * tapped.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.branch;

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
import cn.gov.zenvimex.portal.activity.jsqynb.GuaranteeActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.PartyBuildingActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SocialSecurityActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.WebsiteManageActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.CustomsGoodsActivity_;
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

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IoListerner so the first load can pass this activity as the detail-query callback; a
 * pull-down refresh passes no listener, so onFinish does not run again on refresh.
 */
public class BranchUpdateFillInformationActivity extends BaseActivity
        implements PullToRefreshView.OnHeaderRefreshListener, IoListerner<AnnualReportInfo> {

    @ViewById
    PullToRefreshView mtPullToRefreshView;

    @ViewById
    LinearLayout reportTip;

    @ViewById
    TextView reportYear;

    @ViewById
    TextView corpName;

    @ViewById
    TextView regNo;

    @ViewById
    LinearLayout layout6;

    @ViewById
    LinearLayout layout10;

    @ViewById
    LinearLayout layout11;

    @ViewById
    LinearLayout layout_vaccine;

    @ViewById
    LinearLayout layout_fillingUnit;

    @ViewById
    LinearLayout layout_special_equipment_info;

    @ViewById
    LinearLayout layout_special_equipment;

    @ViewById
    View line6;

    @ViewById
    View line10;

    @ViewById
    View line11;

    /**
     * Parsed with Integer.parseInt in several places, some without a null check, so it must be a
     * decimal year string. The thresholds 2016, 2017 and 2019 gate the social security, customs,
     * and licence/special equipment sections.
     */
    @Extra
    String year;

    @Extra
    String registerNumber;

    /**
     * Report ID. When it is null or empty, createview saves a basic report first, and
     * saveBasicReport fills it in from the server response.
     */
    @Extra
    String inforId;

    /**
     * The value "01" switches to the update title and shows the resubmission tip. The same value
     * goes to promptDialog and to the basic information screen.
     */
    @Extra
    String status;

    @Extra
    String type;

    @Extra
    String corpname;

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

    @ViewById
    ImageView layout10Status;

    @ViewById
    ImageView layout11Status;

    @ViewById
    ImageView special_equipment_info_status;

    @ViewById
    ImageView layout1Publish;

    @ViewById
    ImageView layout3Publish;

    @ViewById
    ImageView layout4Publish;

    @ViewById
    ImageView layout6Publish;

    @ViewById
    ImageView layout10Publish;

    @ViewById
    ImageView layout11Publish;

    @ViewById
    ImageView special_equipment_status;

    @ViewById
    ImageView vaccine_status;

    @ViewById
    ImageView fillingUnit_status;

    /**
     * Completion flags per section, set by checkAllStatus and read by checkIsFinsh. finish1,
     * finish3, finish5 and finish6 are required whatever the year or customs result.
     */
    private boolean finish1 = false;

    private boolean finish2 = false;

    private boolean finish3 = false;

    private boolean finish4 = false;

    private boolean finish5 = false;

    private boolean finish6 = false;

    private boolean finish10 = false;

    private boolean finish11 = false;

    /**
     * The licence flags start true, so a licence row that is never shown cannot block publicity.
     * checkIsFinsh looks at each one only when the matching *Finish flag is true.
     */
    private boolean finish12 = true;//疫苗生产许可证

    private boolean finish13 = true;//充装单位许可证

    private boolean finish14 = true;//特种设备生产许可证

    /**
     * Starts true and is set false in createview for reports from 2019 on, where the special
     * equipment section becomes mandatory until checkAllStatus finds it filled.
     */
    private boolean finish15 = true;//特种设备情况
    private boolean haiguanCustom = false;//是否有海关报关权限

    private boolean haiguanGoods = false;//是否有海关减免税监管货物
    /**
     * customsLookupFailed blocks publicity until a later lookup succeeds. savingReport keeps
     * onBackPressed from starting a second save while one is running.
     */
    private boolean customsLookupFailed = false, savingReport = false;
    /**
     * True once the matching licence row has been made visible in onFinish. Only then do
     * checkLicenseStatus and checkIsFinsh evaluate that licence section.
     */
    private boolean vaccineFinish = false;
    private boolean fillingUnitFinish = false;
    private boolean specialEquipmentInfoFinish = false;
    /**
     * When true, tapping the row first shows showLicenseDialog with the fetched licences, and the
     * result is stored on the report before the list screen opens.
     */
    private boolean isFirstVaccine = true;
    private boolean isFirstFillingUnit = false;
    private boolean isFirstSpecialEquipment = false;

    /**
     * Licences returned by getCorpLicense, each tagged by setType with its category code "1", "2"
     * or "3".
     */
    private List<AppReportLicence> vaccineLicenses;
    private List<AppReportLicence> fillingUnitPermitLicenses;
    private List<AppReportLicence> specialEquipmentLicense;

    /**
     * Sets up the header and the publicity button, then starts the first load, then applies the
     * year rules. The year rules only change visibility and flags, so they do not wait for the
     * load.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        if (status != null && status.equals("01")) {//企业重新报送
            setTitleText(R.string.annual_report_update_title);
            reportTip.setVisibility(View.VISIBLE);
        } else {
            setTitleText(R.string.annual_report_title);
        }
        mtPullToRefreshView.setLoadMoreEnable(false);
        mtPullToRefreshView.setOnHeaderRefreshListener(this);
        // The publicity button opens promptDialog only when checkIsFinsh passes; otherwise
        // checkIsFinsh has already shown a tip naming the first missing section.
        setRight(R.string.publicity, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsFinsh()) {
                    promptDialog(status);
                }
            }
        });
        reportYear.setText("报告年度：" + year);
        corpName.setText("主体名称：" + corpname);
        regNo.setText("社会信用代码：" + registerNumber);
        // Cleared so that saveBasicReport builds a fresh minimal report from preferences instead
        // of reusing whatever the field held before.
        annualReportInfo = null;

        if (inforId != null && !inforId.isEmpty()) {
            queryAnnualReportDetail(inforId, null, this);
        } else {
            saveBasicReport(this);
        }
        //如果是16年之前的报告，隐藏社保信息
        if (year != null) {
            // Example: year "2015" hides the social security row and marks it finished, so
            // checkIsFinsh never asks for it. Year "2019" shows the special equipment row and
            // makes finish15 false until filled data is cached.
            int year1 = Integer.parseInt(year);
            if (year1 < 2016) {
                line6.setVisibility(View.GONE);
                layout6.setVisibility(View.GONE);
                finish6 = true;
            }
            if (year1 >=2019){
                layout_special_equipment.setVisibility(View.VISIBLE);
                finish15 = false;
            }
        }
    }

    /**
     * Acts only on non-null data with a corporation and a year of 2019 or later, and decides which
     * of the three licence rows to show. If the report already holds licences of a category, that
     * row is shown and opens the list directly. If the category is empty, getCorpLicense is asked
     * for category "1" (vaccine), "2" (special equipment production) or "3" (filling unit), and
     * the row is shown only when a non-empty list comes back.
     */
    @Override
    public void onFinish(boolean success, AnnualReportInfo data) {
        if (data != null) {
            if (data.getCorporation() != null && year != null && Integer.parseInt(year) >= 2019) {
                if (data.getCorporation().getVaccineLicenses() == null || data.getCorporation().getVaccineLicenses().size() == 0) {
                    //重新从企业信用获取疫苗生产许可证
                    getCorpLicense(registerNumber, year, "1", new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> data) {
                            if (data != null && data.size() > 0) {
                                layout_vaccine.setVisibility(View.VISIBLE);
                                vaccineFinish = true;
                                // isFirstVaccine takes the lookup's success flag. When it is true,
                                // the next tap goes through the licence dialog. When it is false,
                                // the row counts as already chosen and checkLicenseStatus updates
                                // its icon right away, provided the report and its corporation are
                                // present.
                                isFirstVaccine = success;
                                vaccineLicenses = setType(data, "1");
                                if (isFirstVaccine == false) {
                                    if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
                                        checkLicenseStatus(annualReportInfo.getCorporation());
                                    }
                                }
                            }

                        }
                    });
                } else {
                    // Licences are already stored in the report, so the row is shown and a tap
                    // opens the licence list without the dialog.
                    layout_vaccine.setVisibility(View.VISIBLE);
                    vaccineFinish = true;
                    isFirstVaccine = false;
                }
                if (data.getCorporation().getSpecialEquipmentLicense() == null || data.getCorporation().getSpecialEquipmentLicense().size() == 0) {
                    getCorpLicense(registerNumber, year, "2", new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> data) {
                            if (data != null && data.size() > 0) {
                                layout_special_equipment_info.setVisibility(View.VISIBLE);
                                specialEquipmentInfoFinish = true;
                                // Unlike the vaccine branch, a successful fetch here always marks
                                // the row as first-time, so its next tap goes through
                                // showLicenseDialog.
                                isFirstSpecialEquipment = true;
                                specialEquipmentLicense = setType(data, "2");
                                if (isFirstSpecialEquipment == false) {
                                    if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
                                        checkLicenseStatus(annualReportInfo.getCorporation());
                                    }
                                }
                            }
                        }
                    });
                } else {
                    layout_special_equipment_info.setVisibility(View.VISIBLE);
                    specialEquipmentInfoFinish = true;
                    isFirstSpecialEquipment = false;
                }
                if (data.getCorporation().getFillingUnitPermitLicenses() == null || data.getCorporation().getFillingUnitPermitLicenses().size() == 0) {
                    getCorpLicense(registerNumber, year, "3", new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> data) {
                            if (data != null && data.size() > 0) {
                                layout_fillingUnit.setVisibility(View.VISIBLE);
                                fillingUnitFinish = true;
                                // Same as the special equipment branch: a fetched list makes the
                                // next tap on the filling unit row show the dialog first.
                                isFirstFillingUnit = true;
                                fillingUnitPermitLicenses = setType(data, "3");
                                if (isFirstFillingUnit == false) {
                                    if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
                                        checkLicenseStatus(annualReportInfo.getCorporation());
                                    }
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
     * Tags every licence in place with the category code and returns the same list, or null for
     * null input. Callers keep the returned reference as their field.
     */
    private List<AppReportLicence> setType(List<AppReportLicence> data, String type) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setType(type);
            }
            return data;
        } else {
            return null;
        }
    }

    /**
     * Reports before 2017 return without a request. Both customs flags then stay false, and
     * sections 10 and 11 are not required. A failed request shows a message and holds publicity
     * until a refresh looks the flags up; a null data map leaves the flags unchanged and sends no
     * broadcast.
     */
    void checkCustoms() {
        if (year != null && Integer.parseInt(year) < 2017) return;//2017年之前默认为无海关信息
        //获取是否有对完权限 ，并显示
        Map<String, String> map = new HashMap<String, String>();
        map.put("reg_no", registerNumber);
        map.put("report_year", year);
        map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The sign is the SHA-1 digest of ShA1Util.signRequestParameters over reg_no, report_year
        // and access_token. It has to be computed before "sign" itself is added to the map.
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map));
        map.put("sign", sign);
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/reports/judge_customs")
                .params(map)
                .post(new ResultCallback<ResponseDetail<Map<String, Boolean>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        customsLookupFailed = true;
                        errorDialog("海关信息查询失败，请下拉刷新重试");
                    }

                    @Override
                    public void onResponse(ResponseDetail<Map<String, Boolean>> responseDetail) {
                        if (responseDetail != null) {
                            if (responseDetail.getCode() == 1) {
                                if (responseDetail.getBody().getSuccess()) {
                                    Map<String, Boolean> map = responseDetail.getBody().getData();
                                    if (map != null) {
                                        // A successful lookup clears an earlier failure, so a
                                        // pull-down refresh that leads here unblocks publicity.
                                        customsLookupFailed = false;
                                        haiguanCustom = map.get("haiguanCustom");
                                        haiguanGoods = map.get("haiguanGoods");
                                        // Visibility follows the flags. haiguanCustom true shows
                                        // the customs declaration row and its divider, and false
                                        // hides both; haiguanGoods does the same for the
                                        // duty-exempt goods row.
                                        if (map.get("haiguanCustom")) { //有报关权限
                                            layout10.setVisibility(View.VISIBLE);
                                            line10.setVisibility(View.VISIBLE);
                                        } else {
                                            layout10.setVisibility(View.GONE);
                                            line10.setVisibility(View.GONE);
                                        }
                                        if (map.get("haiguanGoods")) { //有报关货物
                                            layout11.setVisibility(View.VISIBLE);
                                            line11.setVisibility(View.VISIBLE);
                                        } else {
                                            layout11.setVisibility(View.GONE);
                                            line11.setVisibility(View.GONE);
                                        }
                                        //报关权限获取完毕，发送广播，checkAllStatus
                                        Intent intent = new Intent();
                                        // Sending this broadcast makes this activity's own
                                        // receiver rerun checkAllStatus. That method evaluates
                                        // finish10 and finish11 only when the flags just set are
                                        // true.
                                        intent.setAction("check_annualreportinfo");
                                        sendBroadcast(intent);
                                    }
                                } else {
                                    // A business error, or a response code other than 1, shows the
                                    // mapped message but leaves customsLookupFailed and both
                                    // customs flags unchanged.
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(responseDetail.getBody().getError(), context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(responseDetail.getCode(), context));
                            }
                        }
                    }
                }, this, null);
    }

    /**
     * Creates the year's report on the server from annualReportInfo, building a minimal one when
     * none is held. It then queries the saved report by its new ID with the given listener, so the
     * first-load path still ends in onFinish.
     */
    private void saveBasicReport(final IoListerner<AnnualReportInfo> listerner) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The sign covers only access_token. Both go in the query string, and the report itself is
        // sent as the JSON body.
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        // Minimal report: corporation name, registration number, admin and economic kind come from
        // preferences. Corporation status "0101", report status "02" and the year extra are set
        // here.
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
        Gson gson = new Gson();
        String info = gson.toJson(annualReportInfo).toString();
        // Set before the request so onBackPressed does not start another save; both callbacks
        // clear it whatever the outcome.
        savingReport = true;
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:8081/api/corps/reports/save_basic?sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", ""))
                .json(info)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onError(final Request request, Exception e) {
                        savingReport = false;
                        errorDialog("年报创建失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(ResponseDetail<String> responseDetail) {
                        savingReport = false;
                        if (responseDetail != null) {
                            if (responseDetail.getCode() == 1) {
                                if (responseDetail.getBody().getSuccess()) {
                                    // The response data is the new report ID. Keeping it in
                                    // inforId lets onBackPressed and pull-down refresh see that
                                    // the report exists.
                                    inforId = responseDetail.getBody().getData();
                                    // Caches the report through SharedPredUtil, the same store
                                    // that checkAllStatus and checkAllPublish read from.
                                    SharedPredUtil.save(context, annualReportInfo);
                                    //保存基本信息后，记录报告ID并通知报告列表刷新
                                    Intent intent = new Intent();
                                    // REPORT_LIST tells any other listening screen that a new
                                    // report now exists.
                                    intent.setAction("REPORT_LIST");
                                    sendBroadcast(intent);
                                    queryAnnualReportDetail(inforId, mtPullToRefreshView, listerner);
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(responseDetail.getBody().getError(), context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(responseDetail.getCode(), context));
                            }
                        }
                    }
                }, this, null);

    }

    /**
     * Checks sections in a fixed order and stops at the first missing one, showing only that tip.
     * Example: finish1 true and finish3 false gives the production tip even if the party section
     * is also empty. Customs sections are required only when the lookup reported them, licence
     * sections only when their row is shown, and a failed customs lookup blocks publicity on its
     * own.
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
        if (!finish5) {
            tip("请完成党建信息");
            return false;
        }
        if (!finish6) {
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
        if (vaccineFinish && !finish12) {
            tip("请完成疫苗生产许可证信息");
            return false;
        }
        if (fillingUnitFinish && !finish13) {
            tip("请完成充装单位许可证信息");
            return false;
        }
        if (specialEquipmentInfoFinish && !finish14) {
            tip("请完成特种设备生产许可证信息");
            return false;
        }
        if (!finish15) {
            tip("请完成特种设备情况");
            return false;
        }
        return true;
    }

    /**
     * Routes each section row to its edit screen. Only the basic information screen receives year,
     * status and type. The three licence rows share LicenceProductionListActivity_ and are told
     * apart by the type extra: vaccine, fillingUnit or special_equipment_info.
     */
    @Click({R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout10, R.id.layout11, R.id.layout_vaccine, R.id.layout_fillingUnit, R.id.layout_special_equipment_info, R.id.layout_special_equipment})
    void clickAction(View v) {
        Bundle bundle = new Bundle();
        if (v.getId() == R.id.layout1) {
            bundle.putString("year", year);
            bundle.putString("status", status);
            bundle.putString("type", type);
            jumpNewActivity(NewBranchEssentialInformationActivity_.class, bundle);
        } else if (v.getId() == R.id.layout2) {
            jumpNewActivity(WebsiteManageActivity_.class, new Bundle());
        } else if (v.getId() == R.id.layout3) {
            jumpNewActivity(ProductionManagementActivity_.class, new Bundle());
        } else if (v.getId() == R.id.layout4) {
            jumpNewActivity(GuaranteeActivity_.class, new Bundle());
        } else if (v.getId() == R.id.layout5) {
            jumpNewActivity(PartyBuildingActivity_.class, new Bundle());
        } else if (v.getId() == R.id.layout6) {
            jumpNewActivity(SocialSecurityActivity_.class, new Bundle());
        } else if (v.getId() == R.id.layout10) {
            jumpNewActivity(BranchDeclareCustomsActivity_.class);
        } else if (v.getId() == R.id.layout11) {
            jumpNewActivity(CustomsGoodsActivity_.class);
        } else if (v.getId() == R.id.layout_special_equipment) {
            jumpNewActivity(SpecialEquipmentInfoActivity_.class);
        } else if (v.getId() == R.id.layout_vaccine) {
            //请先提示用户是否重新获取许可证
            if (isFirstVaccine) {
                showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                    @Override
                    public void onFinish(boolean success, List<AppReportLicence> data) {
                        // annualReportInfo and its corporation must be non-null here, or storing
                        // the chosen licences throws.
                        annualReportInfo.getCorporation().setVaccineLicenses(data);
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
        } else if (v.getId() == R.id.layout_fillingUnit) {
            if (isFirstFillingUnit) {
                showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                    @Override
                    public void onFinish(boolean success, List<AppReportLicence> data) {
                        annualReportInfo.getCorporation().setFillingUnitPermitLicenses(data);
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
        } else if (v.getId() == R.id.layout_special_equipment_info) {
            if (isFirstSpecialEquipment) {
                showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                    @Override
                    public void onFinish(boolean success, List<AppReportLicence> data) {
                        annualReportInfo.getCorporation().setSpecialEquipmentLicense(data);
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
        }
    }

    /**
     * Reloads the report from SharedPredUtil, keeping the current one when the cache returns null,
     * and returns without changes when there is no report or corporation. Each section then sets
     * its flag and switches its icon between round_check and round_uncheck.
     */
    void checkAllStatus() {
        Object obj = SharedPredUtil.get(context);
        if (obj != null) {
            annualReportInfo = (AnnualReportInfo) obj;
        }
        if (annualReportInfo == null || annualReportInfo.getCorporation() == null) {
            return;
        }
        Corporation corporation = annualReportInfo.getCorporation();
        //基本信息
        finish1 = checkBaseInfo(corporation);
        if (finish1) {
            layout1Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
            layout1Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
        //网络状况
        if (corporation.getWebsites() != null && corporation.getWebsites().size() > 0) {
            finish2 = true;
            layout2Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
            layout2Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
        //生产经营信息
        finish3 = !BeanUtils.checkFieldValueNull(corporation.getPropertyInfo());
        if (finish3) {
            layout3Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
            layout3Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
        //对外担保信息
        if (corporation.getDebts() != null && corporation.getDebts().size() > 0) {
            layout4Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            finish4 = true;
        } else {
            layout4Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
        //党建信息
        finish5 = !BeanUtils.checkFieldValueNull(corporation.getPartyInfo());
        if (finish5) {
            layout5Status.setBackground(getResources().getDrawable(R.drawable.round_check));
        } else {
            layout5Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
        }
        //社保信息
        if (Integer.parseInt(year) >= 2016 && corporation.getSocialEnsurance() != null) {
            finish6 = !BeanUtils.checkFieldValueNull(corporation.getSocialEnsurance());
            if (finish6) {
                layout6Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout6Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
        }
        //报关信息
        if (haiguanCustom) { //有对完权限显示
            finish10 = !BeanUtils.checkFieldValueNull(corporation.getCorpCustomInfo());
            if (finish10) { //填写了报关信息
                layout10Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout10Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
        }
        //海关减免税监管货物信息
        if (haiguanGoods) { //有减免税货物权限显示
            finish11 = !BeanUtils.checkFieldValueNull(corporation.getCorpCustomGoodsInfo());
            if (finish11) { //减免税货物
                layout11Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout11Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
        }
        //生产许可证信息
        checkLicenseStatus(corporation);
        //特种设备情况
        if (Integer.parseInt(year) >= 2019 && corporation.getSpecialEquipment() != null) {
            finish15 = !BeanUtils.checkFieldValueNull(corporation.getSpecialEquipment());
            if (finish15) {
                special_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                special_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
        }
    }

    /**
     * Only rows already shown are marked. A flag is set true on a non-empty list and false on an
     * empty one.
     */
    private void checkLicenseStatus(Corporation corporation) {
        // Reports before 2019 leave finish12, finish13 and finish14 at their initial true.
        if (Integer.parseInt(year) >= 2019) {
            if (vaccineFinish) {
                if (corporation.getVaccineLicenses() != null && corporation.getVaccineLicenses().size() > 0) { //有疫苗生产许可证信息
                    finish12 = true;
                    vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    finish12 = false;
                    vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }
            if (fillingUnitFinish) {
                if (corporation.getFillingUnitPermitLicenses() != null && corporation.getFillingUnitPermitLicenses().size() > 0) { //有充装单位许可证信息
                    finish13 = true;
                    fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    finish13 = false;
                    fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }
            if (specialEquipmentInfoFinish) {
                if (corporation.getSpecialEquipmentLicense() != null && corporation.getSpecialEquipmentLicense().size() > 0) { //有特种设备生产许可证信息
                    finish14 = true;
                    special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    finish14 = false;
                    special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }
        }
    }

    /**
     * Basic info counts as finished only when email, address, phone number and zip code are all
     * non-empty, and, from 2016 on, also the female employee count and the main business.
     * getContact and getEmployeeStats are dereferenced without checks, so they must return
     * non-null values.
     */
    private boolean checkBaseInfo(Corporation corporation) {
        if (corporation != null) {
            if (corporation.getContact().getEmail() == null || corporation.getContact().getEmail().equals("")) {
                return false;
            }
            if (corporation.getContact().getAddress() == null || corporation.getContact().getAddress().equals("")) {
                return false;
            }
            if (corporation.getContact().getPhoneNumber() == null || corporation.getContact().getPhoneNumber().equals("")) {
                return false;
            }
            if (corporation.getContact().getZipCode() == null || corporation.getContact().getZipCode().equals("")) {
                return false;
            }
            if (year != null && Integer.parseInt(year) >= 2016) {
                if (corporation.getEmployeeStats().getFemale() == null || corporation.getEmployeeStats().getFemale().equals("")) {
                    return false;
                }
                if (corporation.getMainBusiness() == null || corporation.getMainBusiness().equals("")) {
                    return false;
                }
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Sets each section's publicity icon: visible_yes when every open flag is true, visible_no
     * when none is, visible_partial otherwise. It uses the same cache reload and early return as
     * checkAllStatus.
     */
    void checkAllPublish() {
        Object obj = SharedPredUtil.get(context);
        if (obj != null) {
            annualReportInfo = (AnnualReportInfo) obj;
        }
        if (annualReportInfo == null || annualReportInfo.getCorporation() == null) {
            return;
        }
        Corporation corporation = annualReportInfo.getCorporation();
        //基本信息
        if (Integer.parseInt(year) >= 2016) {
            if (corporation.getEmployeeStats().isOpenTotal() && corporation.getEmployeeStats().isOpenFemale()) { //都为true 显示全部
                layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
            } else if (!corporation.getEmployeeStats().isOpenTotal() && !corporation.getEmployeeStats().isOpenFemale()) { //都为false 不公示
                layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
            } else {
                layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
            }
        } else { //2016年之前
            if (corporation.getEmployeeStats().isOpenTotal()) {
                layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
            } else {
                layout1Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
            }
        }

        //对外担保
        if (corporation.getDebts() != null && corporation.getDebts().size() > 0) {
            int openNum = 0;
            for (Debt debt : corporation.getDebts()) {
                if (debt.isOpen()) { //开
                    openNum++;
                }
            }
            if (openNum == corporation.getDebts().size()) {
                layout4Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
            } else if (openNum == 0) {
                layout4Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
            } else {
                layout4Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
            }
        }
        //生产经营信息
        if (corporation.getPropertyInfo().isOpenTotalRatal() &&
                corporation.getPropertyInfo().isOpenNetProfit() &&
                corporation.getPropertyInfo().isOpenTotalSale()) {
            layout3Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
        } else if (!corporation.getPropertyInfo().isOpenTotalRatal() &&
                !corporation.getPropertyInfo().isOpenNetProfit() &&
                !corporation.getPropertyInfo().isOpenTotalSale()) {
            layout3Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
        } else {
            layout3Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
        }
        //社保信息
        if (Integer.parseInt(year) >= 2016 && corporation.getSocialEnsurance() != null) {
            if (corporation.getSocialEnsurance().isOpenInsuBase() &&
                    corporation.getSocialEnsurance().isOpenInsuAmount() &&
                    corporation.getSocialEnsurance().isOpenInsuArrear()) {
                layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
            } else if (!corporation.getSocialEnsurance().isOpenInsuBase() &&
                    !corporation.getSocialEnsurance().isOpenInsuAmount() &&
                    !corporation.getSocialEnsurance().isOpenInsuArrear()) {
                layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
            } else {
                layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that onResume registered on the same context.
        context.unregisterReceiver(broadcastReceiver);
    }

    //注册信息更新广播
    @Override
    public void onResume() {
        // The filter is built on every resume, but receiverRegistered lets registration happen
        // only once.
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("check_annualreportinfo");
        filter.addAction("annualreportinfo_detail");
        if (!receiverRegistered) {
            context.registerReceiver(broadcastReceiver, filter);
            receiverRegistered = true;
        }
    }

    private boolean receiverRegistered = false;

    /**
     * The first action refreshes the completion and publicity marks from the cache. The second
     * starts the customs lookup, whose success comes back here as the first action.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals("check_annualreportinfo")) {
                // The work is posted to the main looper because both methods change view
                // backgrounds.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        checkAllStatus();
                        checkAllPublish();
                    }
                });
            } else if (intent.getAction().equals("annualreportinfo_detail")) {
                checkCustoms();
            }

        }
    };


    /**
     * Without a report ID and with no creation pending, a basic report save is started before
     * leaving. The screen finishes without waiting for its response.
     */
    @Override
    public void onBackPressed() {
        if (!savingReport && (inforId == null || inforId.equals(""))) {
            saveBasicReport(this);
        }
        this.finish();
        // Plays a slide-out-to-the-right transition as the screen closes.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Reloads the report by its current ID without a listener, so onFinish and its licence lookups
     * do not rerun on refresh.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //刷新详情界面
        queryAnnualReportDetail(inforId, mtPullToRefreshView, null);
    }
}
