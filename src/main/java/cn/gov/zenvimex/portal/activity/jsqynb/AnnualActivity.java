/*
 * Shows the signed-in enterprise's annual report list and starts the report-filling flow. On view
 * setup it fills the header from preferences, loads the list from the reports endpoint and may
 * refresh the access token. Pull-to-refresh and a REPORT_LIST broadcast reload the same list. The
 * fill button asks the exists endpoint which years are still open and hands them to a year picker,
 * whose choice comes back through onActivityResult. A picked year or a tapped row ends in
 * intentReportDetailByYear, which builds a bundle and opens the form activity chosen by the stored
 * enterprise type.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.branch.BranchUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.cooperative.CooperativeUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.individual.IndividualUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonbranch.NonBranchUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonotherprivate.NonOtherPrivateUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonprivate.NonPrivateUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nzbranch.NzUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.otherprivate.OhterPrivateUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.adapter.jsqynb.ReportAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.LoginResult;
import cn.gov.zenvimex.portal.mode.jsqynb.ReportResult;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EActivity(R.layout.activity_annual)
public class AnnualActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    @ViewById(R.id.pull_refresh_view)
    PullToRefreshView mtPullToRefreshView;
    @ViewById(R.id.report_list)
    ListView reportList;
    @ViewById
    TextView corpName, regNo, empty;
    ReportAdapter reportAdapter;
    /**
     * Footer shown under an empty list; createview inflates it without a parent before the first
     * load.
     */
    View view;
    /**
     * Last successfully loaded list, which intentReportDetailByYear searches for a picked year.
     */
    public List<ReportResult> reportDetailList;
    private String selectYear, enterpriseType;
    /**
     * Report year used in the already-reported messages: one less than the current calendar year
     * when the activity is constructed.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
    /**
     * Reloads the list when a REPORT_LIST broadcast arrives. The reload is posted to the main
     * looper so getReportList is always started from the main thread. Null means no
     * pull-to-refresh header is waiting to be closed.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("REPORT_LIST")) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        getReportList(null);
                    }
                });
            }
        }
    };
    private long exitTime = 0;
    /**
     * Guards onResume so the receiver is registered once for the life of the activity, even though
     * onResume runs on every return to the screen.
     */
    private boolean receiverRegistered = false;

    @AfterViews
    void createview() {
        setTitleText(R.string.annual_title);
        ActivityStack.getInstance().addActivityList(this);
        preferences.edit().putString("contact_type", "qynb").apply();
        mtPullToRefreshView.setLoadMoreEnable(false);
        mtPullToRefreshView.setOnHeaderRefreshListener(this);
        enterpriseType = preferences.getString("EnterpriseType", "");
        setRight(R.string.fill, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these thirteen enterprise types may start a report. They are the same types
                // intentReportDetailByYear can route, so with any other stored type the button
                // does nothing.
                if (enterpriseType.equals("私营公司") || enterpriseType.equals("私营分支机构") || enterpriseType.equals("个体工商户")
                        || enterpriseType.equals("私营其他企业") || enterpriseType.equals("非私营其他企业") || enterpriseType.equals("非私营公司") || enterpriseType.equals("农民专业合作社")
                        || enterpriseType.equals("非私营分支机构") || enterpriseType.equals("外商投资企业") || enterpriseType.equals("农民专业合作社分支机构")
                        || enterpriseType.equals("外国企业经营活动") || enterpriseType.equals("外商投资合伙企业") || enterpriseType.equals("非公司外商投资企业"))
                    checkQyReport();
            }
        });
        setLeft(R.string.my, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpNewActivity(PersonActivity_.class);
            }

        });
        corpName.setText("主体名称：" + preferences.getString("CORP_NAME", ""));
        regNo.setText("社会信用代码：" + preferences.getString("regNo", ""));
        view = LayoutInflater.from(context).inflate(R.layout.report_list_empty, null);
        // Initial load; null because no pull-to-refresh header is active.
        getReportList(null);
        // refresh the access token once less than a day is left before it expires
        Long EXPIRY = Long.valueOf(preferences.getString("EXPIRY", "0"));
        // Whole days left, truncated toward zero. An EXPIRY 30 hours ahead gives 108,000,000 /
        // 86,400,000 = 1 and no refresh, while 20 hours ahead gives 0 and a refresh. An expired
        // value, or the default "0", gives a negative count and also refreshes.
        int days = (int) ((EXPIRY - System.currentTimeMillis()) / (1000 * 3600 * 24));
        if (days < 1)
            reflashCode(preferences.getString("ACCESS_TOKEN", ""));
    }

    /**
     * Exchanges the current token for a new one and stores the returned expiry and token under the
     * keys EXPIRY and ACCESS_TOKEN. A transport error is ignored. A code other than 1, or an
     * unsuccessful body, shows an error dialog. No activity or refresh view is passed to the
     * request.
     */
    void reflashCode(String access_token) {
        Map<String, String> params = new HashMap<>();
        params.put("interval", "10080");
        params.put("access_token", access_token);
        // The signature is computed over the parameters before sign itself is added, so the sign
        // value is not part of what it signs; every request in this class follows the same order.
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        params.put("sign", sign);
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/agents/refresh_token")
                .params(params)
                .post(new ResultCallback<ResponseDetail<LoginResult>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(ResponseDetail<LoginResult> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    LoginResult result = response.getBody().getData();
                                    SharedPredUtil.updateInfo(context, "EXPIRY", result.getExpiry());
                                    SharedPredUtil.updateInfo(context, "ACCESS_TOKEN", result.getAccessToken());
                                } else
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                            } else
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                        }
                    }
                }, null, null);
    }

    /**
     * Asks which years can still be filed. A non-empty array of years opens SelectActivity with
     * request code 1, and its result returns in onActivityResult. An empty array or error -106
     * means nothing is open and shows the already-reported message; for the cooperative-branch
     * type it shows a fixed no-report-needed notice instead.
     */
    void checkQyReport() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        params.put("sign", sign);
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports/exists")
                .params(params)
                .post(new ResultCallback<ResponseDetail<String[]>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        errorDialog(e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onResponse(ResponseDetail<String[]> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    if (response.getBody().getData().length > 0) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("type", "NBND");
                                        bundle.putStringArray("years", response.getBody().getData());
                                        // Request code 1 is the one onActivityResult checks before
                                        // opening a form.
                                        jumpNewActivityForResult(SelectActivity_.class, 1, bundle);
                                    } else {
                                        if (enterpriseType.equals("农民专业合作社分支机构")) {
                                            cannotReportDialog("根据规定，从2016年度起农民专业合作社分支机构无需报送年度报告");
                                        } else {
                                            cannotReportDialog("您已申报" + year + "年度年报数据，无需再次申报!");
                                        }
                                    }
                                } else {
                                    // Error -106 is handled like an empty year list rather than as
                                    // a general error.
                                    if (response.getBody().getError() == -106) {
                                        if (enterpriseType.equals("农民专业合作社分支机构")) {
                                            cannotReportDialog("根据规定，从2016年度起农民专业合作社分支机构无需报送年度报告");
                                        } else {
                                            cannotReportDialog("您已申报" + year + "年度年报数据，无需再次申报!");
                                        }
                                    } else
                                        errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                }
                            } else
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                        }
                    }
                }, this, null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the picker returns without a choice, so only a real selection
        // continues. The chosen year is kept in selectYear, and intentReportDetailByYear(null)
        // then looks it up in the loaded list.
        if (requestCode == 1 && data != null) {
            selectYear = data.getStringExtra("Value");
            intentReportDetailByYear(null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Single-button notice dialog whose title carries the message; the dialog's edit field is
     * hidden.
     */
    void cannotReportDialog(String cannotReportContent) {
        CustomDialog.Builder dialog = new CustomDialog.Builder(context);
        dialog.setTitle(cannotReportContent);
        dialog.edtshow(false);
        dialog.setNegativeButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create("one").show();
    }

    /**
     * Same single-button dialog with a fixed prompt to choose a year, used when a tapped row has
     * an empty year.
     */
    void yearIsNullDialog() {
        CustomDialog.Builder dialog = new CustomDialog.Builder(context);
        dialog.setTitle(R.string.annual_select_year);
        dialog.edtshow(false);
        dialog.setNegativeButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create("one").show();
    }

    /**
     * Loads the report list and rebuilds the adapter on each success. pull_refresh_view is handed
     * to the request so the header that triggered it can be finished; it is null for the initial
     * and broadcast loads. A transport error leaves the current list as it was.
     */
    void getReportList(final PullToRefreshView pull_refresh_view) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        params.put("sign", sign);
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports")
                .params(params)
                .post(new ResultCallback<ResponseDetail<List<ReportResult>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(ResponseDetail<List<ReportResult>> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    reportDetailList = response.getBody().getData();
                                    reportAdapter = new ReportAdapter(context, reportDetailList);
                                    reportList.setAdapter(reportAdapter);
                                    reportList.setEmptyView(empty);
                                    // A non-null empty list shows the footer. The footer-count
                                    // check keeps repeated refreshes from adding it more than
                                    // once. A null list falls to the else branch and hides the
                                    // footer.
                                    if (reportDetailList != null && reportDetailList.size() == 0) {
                                        view.setVisibility(View.VISIBLE);
                                        if (reportList.getFooterViewsCount() == 0)
                                            reportList.addFooterView(view);
                                    } else {
                                        view.setVisibility(View.GONE);
                                    }
                                } else
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                            } else
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                        }
                    }
                }, this, pull_refresh_view);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getReportList(view);
    }

    @ItemClick(R.id.report_list)
    void clickAction(ReportResult result) {
        if (!enterpriseType.equals("其他")) {
            if (result.getYear().isEmpty()) {
                yearIsNullDialog();
            } else {
                intentReportDetailByYear(result);
            }
        } else {
            cannotReportDialog("您已申报" + year + "年度年报数据，无需再次申报!");
        }
    }

    /**
     * Resolves which report to open and starts the matching form. With result null, as it is after
     * the year picker, it scans reportDetailList for selectYear. The loop has no break, so the
     * last matching entry wins. If nothing matches, a new ReportResult carries the picked year,
     * status "02" and an empty identifier.
     */
    private void intentReportDetailByYear(ReportResult result) {
        Bundle ab = new Bundle();
        if (reportDetailList != null && reportDetailList.size() > 0 && result == null) {
            for (ReportResult mReportResult : reportDetailList) {
                if (mReportResult.getYear().equals(selectYear)) {
                    result = mReportResult;
                }
            }

        }
        if (result == null) {
            result = new ReportResult();
            result.setYear(selectYear);
            result.setStatus("02");
            result.setIdentifier("");
        }
        // The form receives the report's ID, status and year plus the stored corporate name and
        // registration number.
        ab.putString("ID", result.getIdentifier());
        ab.putString("status", result.getStatus());
        ab.putString("year", result.getYear());
        ab.putString("corpName", preferences.getString("CORP_NAME", ""));
        ab.putString("registerNumber", preferences.getString("regNo", ""));
        // Routing covers the same thirteen types as the fill button, and several types share one
        // form. An unmatched type opens nothing.
        if (enterpriseType.equals("私营公司")) {
            jumpNewActivity(UpdateFillInformationActivity_.class, ab);
        } else if (enterpriseType.equals("私营分支机构")) {
            jumpNewActivity(BranchUpdateFillInformationActivity_.class, ab);
        } else if (enterpriseType.equals("个体工商户")) {
            jumpNewActivity(IndividualUpdateFillInformationActivity_.class, ab);
        } else if (enterpriseType.equals("私营其他企业")) {
            jumpNewActivity(OhterPrivateUpdateFillInformationActivity_.class, ab);
        } else if (enterpriseType.equals("非私营其他企业") || enterpriseType.equals("外商投资合伙企业") || enterpriseType.equals("非公司外商投资企业")) {
            jumpNewActivity(NonOtherPrivateUpdateFillInformationActivity_.class, ab);
        } else if (enterpriseType.equals("非私营公司") || enterpriseType.equals("外商投资企业")) {
            jumpNewActivity(NonPrivateUpdateFillInformationActivity_.class, ab);
        } else if (enterpriseType.equals("农民专业合作社")) {
            jumpNewActivity(CooperativeUpdateFillInformationActivity_.class, ab);
        } else if (enterpriseType.equals("非私营分支机构") || enterpriseType.equals("外国企业经营活动")) {
            jumpNewActivity(NonBranchUpdateFillInformationActivity_.class, ab);
        } else if (enterpriseType.equals("农民专业合作社分支机构")) {
            jumpNewActivity(NzUpdateFillInformationActivity_.class, ab);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one-time registration done in onResume.
        context.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REPORT_LIST");
        if (!receiverRegistered) {
            context.registerReceiver(broadcastReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // commit writes synchronously, so annualReportInfo is removed before the screen is shown
        // again. The write in createview uses apply, which persists in the background.
        preferences.edit().remove("annualReportInfo").commit();
    }
}
