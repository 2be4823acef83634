/*
 * Runs the annual-report filling screen: it shows the entity header and one row per report
 * section, each with a completion icon and, for some rows, a publicity icon. On start it either
 * loads an existing report by id or creates one with saveBasicReport, and it passes itself as the
 * listener so onFinish can reveal the license rows for 2019 and later. The inherited
 * annualReportInfo object is reloaded from SharedPredUtil before each refresh, and the finish
 * flags it produces gate the publicity button through checkIsFinsh. Broadcasts drive refreshes:
 * "annualreportinfo_detail" starts checkCustoms, which on success broadcasts
 * "check_annualreportinfo" to redraw every status and publicity icon.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.otherprivate;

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
import cn.gov.zenvimex.portal.activity.jsqynb.AssetStatusActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.ForeignInvestActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.GuaranteeActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.NewEssentialInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.PartyBuildingActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.ShareholderContributioInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SocialSecurityActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.StockRightActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.WebsiteManageActivity_;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填报信息
 */
public class OhterPrivateUpdateFillInformationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, IoListerner<AnnualReportInfo> {

    /**
     * Banner that is made visible only when status equals "01"; it stays in its layout default
     * state otherwise.
     */
    @ViewById(R.id.publicity_report_layout)
    LinearLayout reportTip;

    /**
     * The *Status icons switch between round_check and round_uncheck as sections become complete,
     * and the *Publish icons switch between visible_yes, visible_no and visible_partial according
     * to the report's open flags.
     */
    @ViewById
    ImageView layout1Status, layout3Status, layout5Status, layout6Status, layout7Status,
            layout8Status, layout9Status, layout1Publish, layout6Publish, layout7Publish, layout8Publish,
            layout9Publish, layout10Status, layout11Status, layout10Publish, layout11Publish, special_equipment_status,
            vaccine_status, fillingUnit_status, special_equipment_info_status;
    @ViewById
    TextView corpName, regNo, reportYear;
    @ViewById
    PullToRefreshView mtPullToRefreshView;
    /**
     * Rows 9, 10 and 11 and the four 2019-era rows are shown or hidden at runtime by year checks,
     * the customs lookup or the license fetches.
     */
    @ViewById
    LinearLayout layout9, layout10, layout11, layout_special_equipment, layout_vaccine, layout_fillingUnit, layout_special_equipment_info;
    @ViewById
    View line9, line10, line11;
    /**
     * Year as a string; every place that uses it parses it with Integer.parseInt, so it must hold
     * plain digits once it is set.
     */
    String year;
    String corpname;
    String registerNumber;
    /**
     * Report id; null or empty means no report has been created yet, and saveBasicReport fills it
     * in from the server response.
     */
    String inforId;
    String status;
    String type;
    /**
     * Each finishN flag records whether one section counts as complete; checkIsFinsh reads them in
     * a fixed order to decide whether publicity may start.
     */
    private boolean finish1 = false;
    private boolean finish3 = false;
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
     * finish15 starts true so years before 2019 never block on the special-equipment section;
     * createview clears it for 2019 and later.
     */
    private boolean finish15 = true;
    /**
     * Filled in by checkCustoms; when true, the matching customs section becomes mandatory in
     * checkIsFinsh.
     */
    private boolean haiguanCustom = false;
    private boolean haiguanGoods = false;
    /**
     * Set when the customs request fails and cleared only by a later lookup that returns data, so
     * publicity stays blocked until a refresh succeeds.
     */
    private boolean customsLookupFailed = false;
    /**
     * These three flags mean that the matching license row has been made visible, not that it has
     * been filled in; completeness is tracked separately by finish12, finish13 and finish14.
     */
    private boolean vaccineFinish = false;
    private boolean fillingUnitFinish = false;
    private boolean specialEquipmentInfoFinish = false;
    /**
     * While an isFirst flag is true, tapping its row first opens the license dialog, then stores
     * the chosen list and clears the flag before navigating.
     */
    private boolean isFirstVaccine = true;
    private boolean isFirstFillingUnit = false;
    private boolean isFirstSpecialEquipment = false;
    /**
     * True only while a save_basic request is in flight, so onBackPressed does not start a second
     * creation request.
     */
    private boolean savingReport = false;
    /**
     * Guards against registering the receiver again on every onResume.
     */
    private boolean receiverRegistered = false;

    /**
     * Candidate licenses fetched by getCorpLicense and tagged by setType; they are the choices
     * offered in the first-time license dialog.
     */
    private List<AppReportLicence> vaccineLicenses;
    private List<AppReportLicence> specialEquipmentLicense;
    private List<AppReportLicence> fillingUnitPermitLicenses;

    /**
     * Receives the two refresh actions that onResume registers and turns them into icon updates or
     * a customs lookup.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("check_annualreportinfo")) {
                // The redraw is posted to a main-looper Handler, so it runs as a later message on
                // the UI thread rather than inside onReceive itself.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkAllStatus();
                        checkAllPublish();
                    }
                });
            }
            if (intent.getAction().equals("annualreportinfo_detail")) {
                // Called directly here; checkCustoms only starts a network request, and its result
                // arrives through the request callback.
                checkCustoms();
            }
        }
    };

    /**
     * Runs after view injection; it fills the header, starts loading or creating the report, and
     * applies the year-based row visibility.
     */
    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        // The null check comes first so that a missing status simply selects the plain title.
        if (status != null && status.equals("01")) {
            setTitleText(R.string.annual_report_update_title);
            reportTip.setVisibility(View.VISIBLE);
        } else {
            setTitleText(R.string.annual_report_title);
        }
        mtPullToRefreshView.setLoadMoreEnable(false);
        mtPullToRefreshView.setOnHeaderRefreshListener(this);
        // The publicity action opens promptDialog only after checkIsFinsh passes; otherwise
        // checkIsFinsh has already shown a tip naming the first incomplete section.
        setRight(R.string.publicity, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsFinsh()) {
                    promptDialog(status);
                }
            }
        });

        reportYear.setText("报告年度：" + this.year);
        corpName.setText("主体名称：" + corpname);
        regNo.setText("社会信用代码：" + registerNumber);
        // Cleared so that, when no id exists, saveBasicReport builds a fresh default report
        // instead of sending a stale object.
        annualReportInfo = null;
        // An existing id loads the report directly; without one, the report is created first and
        // loaded from the id the server returns. Both paths end in onFinish.
        if (inforId != null && !inforId.isEmpty()) {
            queryAnnualReportDetail(inforId, null, this);
        } else {
            saveBasicReport(this);
        }

        // Worked example: year "2015" hides the social-security row and pre-sets finish9 so it
        // cannot block publicity; year "2019" shows the special-equipment row and sets finish15 to
        // false until checkAllStatus finds data.
        if (year != null) {
            int year_int = Integer.parseInt(year);
            if (year_int < 2016) {
                layout9.setVisibility(View.GONE);
                line9.setVisibility(View.GONE);
                finish9 = true;
            }
            if (year_int >= 2019) {
                layout_special_equipment.setVisibility(View.VISIBLE);
                finish15 = false;
            }
        }


    }


    /**
     * Listener for the report load. For 2019 and later it handles three license kinds in the same
     * way: if the report already holds licenses of that kind, the row is shown at once; if it
     * holds none, getCorpLicense is called with type code "1", "2" or "3", and the row is shown
     * only when the returned list is non-empty. The outer success flag is not consulted.
     */
    @Override
    public void onFinish(boolean success, AnnualReportInfo object) {
        if (object != null && object.getCorporation() != null && year != null) {
            if (Integer.parseInt(year) >= 2019) {
                // Either a null list or an empty list leads to a server fetch, so a report saved
                // with an empty list fetches candidates again on every load.
                if (object.getCorporation().getVaccineLicenses() == null || object.getCorporation().getVaccineLicenses().size() == 0) {
                    getCorpLicense(registerNumber, year, "1", new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> object) {
                            if (object != null && object.size() > 0) {
                                layout_vaccine.setVisibility(View.VISIBLE);
                                vaccineFinish = true;
                                // Unlike the other two kinds, the first-time flag here copies the
                                // callback's success value, so a false result skips the dialog and
                                // refreshes the icon through checkLicenseStatus instead.
                                isFirstVaccine = success;
                                vaccineLicenses = setType(object, "1");
                                if (!isFirstVaccine && annualReportInfo != null && annualReportInfo.getCorporation() != null) {
                                    checkLicenseStatus(annualReportInfo.getCorporation());
                                }
                            }
                        }
                    });

                } else {
                    // Licenses are already stored in the report, so the row opens the list screen
                    // directly with no selection dialog.
                    layout_vaccine.setVisibility(View.VISIBLE);
                    vaccineFinish = true;
                    isFirstVaccine = false;
                }

                if (object.getCorporation().getSpecialEquipmentLicense() == null || object.getCorporation().getSpecialEquipmentLicense().size() == 0) {
                    getCorpLicense(registerNumber, year, "2", new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> object) {
                            if (object != null && object.size() > 0) {
                                layout_special_equipment_info.setVisibility(View.VISIBLE);
                                specialEquipmentInfoFinish = true;
                                // Setting the first-time flag makes the first tap on this row show
                                // the selection dialog.
                                isFirstSpecialEquipment = true;
                                specialEquipmentLicense = setType(object, "2");
                                if (!isFirstSpecialEquipment && annualReportInfo != null && annualReportInfo.getCorporation() != null) {
                                    checkLicenseStatus(annualReportInfo.getCorporation());
                                }
                            }
                        }
                    });
                } else {
                    // Already stored, so the row leads straight to the license list.
                    layout_special_equipment_info.setVisibility(View.VISIBLE);
                    specialEquipmentInfoFinish = true;
                    isFirstSpecialEquipment = false;
                }

                if (object.getCorporation().getFillingUnitPermitLicenses() == null || object.getCorporation().getFillingUnitPermitLicenses().size() == 0) {
                    getCorpLicense(registerNumber, year, "3", new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> object) {
                            if (object != null && object.size() > 0) {
                                layout_fillingUnit.setVisibility(View.VISIBLE);
                                fillingUnitFinish = true;
                                // The first tap on the filling-unit row will show the selection
                                // dialog.
                                isFirstFillingUnit = true;
                                fillingUnitPermitLicenses = setType(object, "3");
                                if (!isFirstFillingUnit && annualReportInfo != null && annualReportInfo.getCorporation() != null) {
                                    checkLicenseStatus(annualReportInfo.getCorporation());
                                }
                            }
                        }
                    });
                } else {
                    // Already stored, so the row leads straight to the license list.
                    layout_fillingUnit.setVisibility(View.VISIBLE);
                    fillingUnitFinish = true;
                    isFirstFillingUnit = false;
                }

            }
        }
    }

    /**
     * Tags every item in place with the kind code and returns the same list object; a null list is
     * returned unchanged. Example: two vaccine items both receive type "1".
     */
    private List<AppReportLicence> setType(List<AppReportLicence> object, String type) {
        if (object != null) {
            for (int i = 0; i < object.size(); i++) {
                object.get(i).setType(type);
            }
        }
        return object;
    }

    /**
     * Asks the server which customs sections apply to this entity and year, then shows or hides
     * rows 10 and 11 to match. Years before 2017 return at once, so both customs flags stay false
     * and neither section is required; a null year skips that check and still sends the request.
     */
    void checkCustoms() {
        if (year != null && Integer.parseInt(year) < 2017) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("reg_no", registerNumber);
        params.put("report_year", year);
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The signature is computed over reg_no, report_year and access_token before "sign" is
        // added, so the signature never covers itself.
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        params.put("sign", sign);
        new OkHttpRequest.Builder().url("https://annual-report.example:8081/api/corps/reports/judge_customs").params(params)
                .post(new ResultCallback<ResponseDetail<Map<String, Boolean>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Sets the flag that makes checkIsFinsh refuse publicity until a later
                        // successful lookup.
                        customsLookupFailed = true;
                        errorDialog("海关信息查询失败，请下拉刷新重试");
                    }

                    @Override
                    public void onResponse(ResponseDetail<Map<String, Boolean>> response) {
                        // A null response is ignored; any code other than 1, or a body whose
                        // success is false, only produces an error dialog and leaves the flags
                        // unchanged.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Map<String, Boolean> data = response.getBody().getData();
                                    // Null data leaves both the flags and customsLookupFailed as
                                    // they were.
                                    if (data != null) {
                                        customsLookupFailed = false;
                                        haiguanCustom = data.get("haiguanCustom");
                                        haiguanGoods = data.get("haiguanGoods");
                                        // Each flag toggles both the row and its separator line,
                                        // so a hidden section leaves no extra divider.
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
                                        // Broadcasting "check_annualreportinfo" sends control back
                                        // through the receiver, which reruns checkAllStatus and
                                        // checkAllPublish now that the customs flags are current.
                                        Intent i = new Intent();
                                        i.setAction("check_annualreportinfo");
                                        sendBroadcast(i);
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
     * Sets the publicity icons from the open flags of the cached report. For each group, all flags
     * open gives visible_yes, all closed gives visible_no and any mix gives visible_partial.
     */
    void checkAllPublish() {
        // Whatever SharedPredUtil returns replaces the in-memory report, so edits saved by the
        // section screens appear here; a null result keeps the current object.
        Object object = SharedPredUtil.get(context);
        if (object != null) {
            annualReportInfo = (AnnualReportInfo) object;
        }
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
            Corporation corporation = annualReportInfo.getCorporation();
            // From 2016 the first row combines three flags: holding type open, total employees
            // open and female employees closed, for example, gives partial. Earlier years look
            // only at the total-employee flag.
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
            // Asset publicity combines eight property flags; a single closed flag among seven open
            // ones gives visible_partial.
            if (corporation.getPropertyInfo().isOpenTotalEquity() && corporation.getPropertyInfo().isOpenTotalRatal() && corporation.getPropertyInfo().isOpenTotalDebt() &&
                    corporation.getPropertyInfo().isOpenNetProfit() && corporation.getPropertyInfo().isOpenMainSale() && corporation.getPropertyInfo().isOpenTotalAssets() && corporation.getPropertyInfo().isOpenTotalProfit() && corporation.getPropertyInfo().isOpenTotalSale()) {
                layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
            } else if (!corporation.getPropertyInfo().isOpenTotalEquity() && !corporation.getPropertyInfo().isOpenTotalRatal() && !corporation.getPropertyInfo().isOpenTotalDebt() &&
                    !corporation.getPropertyInfo().isOpenNetProfit() && !corporation.getPropertyInfo().isOpenMainSale() && !corporation.getPropertyInfo().isOpenTotalAssets() && !corporation.getPropertyInfo().isOpenTotalProfit() && !corporation.getPropertyInfo().isOpenTotalSale()) {
                layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
            } else {
                layout6Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
            }

            // Counts the open debts. With three debts and one open the icon is partial; with no
            // debts the icon is left untouched.
            if (corporation.getDebts() != null && corporation.getDebts().size() > 0) {
                int flag = 0;
                for (Debt debt : corporation.getDebts()) {
                    if (debt.isOpen()) {
                        flag++;
                    }
                }
                if (flag == corporation.getDebts().size()) {
                    layout7Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
                } else if (flag == 0) {
                    layout7Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
                } else {
                    layout7Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
                }
            }
            // Social insurance publicity is drawn only for 2016 and later, and only when the
            // report holds a social insurance object.
            if (Integer.parseInt(year) >= 2016 && corporation.getSocialEnsurance() != null) {
                if (corporation.getSocialEnsurance().isOpenInsuBase() && corporation.getSocialEnsurance().isOpenInsuAmount() && corporation.getSocialEnsurance().isOpenInsuArrear()) {
                    layout9Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
                } else if (!corporation.getSocialEnsurance().isOpenInsuBase() && !corporation.getSocialEnsurance().isOpenInsuAmount() && !corporation.getSocialEnsurance().isOpenInsuArrear()) {
                    layout9Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
                } else {
                    layout9Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
                }
            }


        }

    }

    /**
     * Recomputes the completion flags and status icons from the cached report. The website,
     * investment and debt flags are only ever set to true here, so once set they stay set for the
     * life of the screen.
     */
    void checkAllStatus() {
        Object object = SharedPredUtil.get(context);
        if (object != null) {
            annualReportInfo = (AnnualReportInfo) object;
        }
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
            Corporation corporation = annualReportInfo.getCorporation();
            // The base-info flag depends only on the contact email, address and phone being filled
            // in; see checkBaseInfo.
            finish1 = checkBaseInfo(corporation);
            if (finish1) {
                layout1Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout1Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            if (corporation.getWebsites() != null && corporation.getWebsites().size() > 0) {
                finish3 = true;
                layout3Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout3Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            if (corporation.getInvestments() != null && corporation.getInvestments().size() > 0) {
                finish5 = true;
                layout5Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout5Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            // finish6 is the negation of BeanUtils.checkFieldValueNull on the property info, and
            // the same rule is used for party, social insurance, customs and special-equipment
            // data below.
            finish6 = !BeanUtils.checkFieldValueNull(corporation.getPropertyInfo());
            if (finish6) {
                layout6Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout6Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            if (corporation.getDebts() != null && corporation.getDebts().size() > 0) {
                layout7Status.setBackground(getResources().getDrawable(R.drawable.round_check));
                finish7 = true;
            } else {
                layout7Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            finish8 = !BeanUtils.checkFieldValueNull(corporation.getPartyInfo());
            if (finish8) {
                layout8Status.setBackground(getResources().getDrawable(R.drawable.round_check));
            } else {
                layout8Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
            }
            // For years before 2016, or when the social insurance object is missing, finish9 keeps
            // its previous value, which createview pre-set to true for years before 2016.
            if (Integer.parseInt(year) >= 2016) {
                if (corporation.getSocialEnsurance() != null) {
                    finish9 = !BeanUtils.checkFieldValueNull(corporation.getSocialEnsurance());
                    if (finish9) {
                        layout9Status.setBackground(getResources().getDrawable(R.drawable.round_check));
                    } else {
                        layout9Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                    }
                }
            }
            // The customs sections are evaluated only when checkCustoms reported that they apply;
            // otherwise their flags and icons are left alone.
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

            // The license icons are refreshed here too, so data saved by the license list screen
            // counts as soon as this method reruns.
            checkLicenseStatus(corporation);

//                        特种设备情况
            if (Integer.parseInt(year) >= 2019) {

                // The year check matches the one that made this row visible in createview, so for
                // later years finish15 always reflects the stored data.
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
     * Updates the license icons for 2019 and later, but only for rows that onFinish made visible;
     * a hidden row keeps its flag false, and checkIsFinsh skips it.
     */
    private void checkLicenseStatus(Corporation corporation) {
        if (Integer.parseInt(year) >= 2019) {
//                        疫苗生产许可证信息
            if (vaccineFinish) {
                // A non-empty stored list completes the section; finish12, finish13 and finish14
                // are never reset to false here.
                if (corporation.getVaccineLicenses() != null && corporation.getVaccineLicenses().size() > 0) {
                    finish12 = true;
                    vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }


            if (fillingUnitFinish) {
//                            充装单位许可证信息
                if (corporation.getFillingUnitPermitLicenses() != null && corporation.getFillingUnitPermitLicenses().size() > 0) {
                    finish13 = true;
                    fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }


            if (specialEquipmentInfoFinish) {
//                            特种设备生产许可证信息
                if (corporation.getSpecialEquipmentLicense() != null && corporation.getSpecialEquipmentLicense().size() > 0) {
                    finish14 = true;
                    special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_check));
                } else {
                    special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
                }
            }

        }
    }

    /**
     * Returns false when any of email, address or phone is null or empty; for example, email
     * "a@b", address "" and phone "123" gives false. A null corporation returns true.
     */
    private boolean checkBaseInfo(Corporation corporation) {
        if (corporation != null && (corporation.getContact().getEmail() == null
                || corporation.getContact().getEmail().equals("") || corporation.getContact().getAddress() == null || corporation.getContact().getAddress().equals("")
                || corporation.getContact().getPhoneNumber() == null || corporation.getContact().getPhoneNumber().equals(""))) {
            return false;
        }
        return true;
    }

    /**
     * Checks the sections in a fixed order and stops at the first one that is incomplete, so the
     * user sees one tip at a time. Customs and license sections count only when the lookup or the
     * license fetch made them apply; finish15 counts only from 2019 on, because of its starting
     * value.
     */
    private boolean checkIsFinsh() {
        if (!finish1) {
            tip("请完成基本信息");
            return false;
        }
        if (status != null) {
            status.equals("01");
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
        // Checked before the customs sections themselves, because after a failed lookup the
        // customs flags may not reflect the real obligation.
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
     * Routes each section row to its editing screen. Only the basic-info row passes year and
     * status. The license rows either run the first-time selection dialog or open the license list
     * directly, and the "type" extra tells the list screen which kind to show.
     */
    @Click({R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7, R.id.layout8, R.id.layout9, R.id.layout10, R.id.layout11, R.id.layout_vaccine, R.id.layout_fillingUnit, R.id.layout_special_equipment, R.id.layout_special_equipment_info})
    void clickAction(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.layout1:
                bundle.putString("year", year);
                bundle.putString("status", status);
                jumpNewActivity(NewEssentialInformationActivity_.class, bundle);
                break;

            case R.id.layout2:
                jumpNewActivity(ShareholderContributioInformationActivity_.class, new Bundle());
                break;

            case R.id.layout3:
                jumpNewActivity(WebsiteManageActivity_.class, new Bundle());
                break;

            case R.id.layout4:
                jumpNewActivity(StockRightActivity_.class, new Bundle());
                break;

            case R.id.layout5:
                jumpNewActivity(ForeignInvestActivity_.class, new Bundle());
                break;

            case R.id.layout6:
                jumpNewActivity(AssetStatusActivity_.class, new Bundle());
                break;

            case R.id.layout7:
                jumpNewActivity(GuaranteeActivity_.class, new Bundle());
                break;

            case R.id.layout8:
                jumpNewActivity(PartyBuildingActivity_.class, new Bundle());
                break;

            case R.id.layout9:
                jumpNewActivity(SocialSecurityActivity_.class, new Bundle());
                break;
            case R.id.layout10:
                // The customs rows and the special-equipment row use the jumpNewActivity overload
                // that takes no Bundle.
                jumpNewActivity(DeclareCustomsActivity_.class);
                break;

            case R.id.layout11:
                jumpNewActivity(CustomsGoodsActivity_.class);
                break;
            case R.id.layout_vaccine:
                if (isFirstVaccine) {
                    // The dialog callback stores the chosen list in the report and saves it to
                    // SharedPredUtil before navigating, so the list screen and later refreshes
                    // read the new selection; the flag is cleared so later taps skip the dialog.
                    showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> object) {
                            annualReportInfo.getCorporation().setVaccineLicenses(object);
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
                    // Same first-time flow as the vaccine row, writing to the filling-unit license
                    // list.
                    showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> object) {
                            annualReportInfo.getCorporation().setFillingUnitPermitLicenses(object);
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
                if (isFirstSpecialEquipment) {
                    // Same first-time flow, writing to the special-equipment license list.
                    showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
                        @Override
                        public void onFinish(boolean success, List<AppReportLicence> object) {
                            annualReportInfo.getCorporation().setSpecialEquipmentLicense(object);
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
        }
    }


    /**
     * Creates the report on the server, then loads it. If no report object exists, a default one
     * is built from stored preferences (name, registration number, admin and economic kind) with
     * fixed status codes and the current year. The body is the Gson JSON of the report. The sign,
     * computed over access_token alone, and the token go into the query string. The listener may
     * be null, as when it is called from onBackPressed.
     */
    private void saveBasicReport(final IoListerner<AnnualReportInfo> ioListerner) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map));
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
        String json = new Gson().toJson(annualReportInfo).toString();
        // Cleared in both onError and onResponse, so it stays true exactly as long as the request
        // is pending.
        savingReport = true;
        new OkHttpRequest.Builder().url("https://annual-report.example:8081/api/corps/reports/save_basic" + "?sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "")).json(json).postJson(new ResultCallback<ResponseDetail<String>>() {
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
                            // The server's returned data becomes the report id, so later refreshes
                            // and onBackPressed treat the report as existing.
                            inforId = response.getBody().getData();
                            Intent i = new Intent();
                            // "REPORT_LIST" is broadcast before the detail load begins, so
                            // listeners learn about the new report even if that load fails.
                            i.setAction("REPORT_LIST");
                            sendBroadcast(i);

                            // Loads the new report through the same call createview uses for an
                            // existing id, passing the refresh view and the caller's listener.
                            queryAnnualReportDetail(inforId, mtPullToRefreshView, ioListerner);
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
        // Leaving before a report id exists still creates the report, unless a creation request
        // is already pending. No listener is passed because the screen is closing.
        if (!savingReport && (inforId == null || inforId.equals(""))) {
            saveBasicReport(null);
        }
        finish();
        // The custom slide animation is applied right after finish so that it replaces the default
        // exit transition.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the same context that onResume used to register.
        context.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter is rebuilt on every resume, but it is used only on the first one because of
        // receiverRegistered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("check_annualreportinfo");
        intentFilter.addAction("annualreportinfo_detail");
        if (!receiverRegistered) {
            context.registerReceiver(broadcastReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        queryAnnualReportDetail(inforId, view, this);
    }
}
