/*
 * Shows the detail page for one registration business identified by msgResult and drives every
 * action a user can take on it. createview shows a wait dialog and starts the certificate check,
 * and initData requests the business detail. The detail callback fills the fields, picks the
 * visible panels through showStep and then loads the document list through getFiles. The fields
 * detail, canSign, cerExist, certified and licenseExist are filled by these callbacks and read
 * later by clickAction, which sends taps to signing, file listing, license download, resubmission
 * or deletion. Cancel, delete and resubmit each broadcast "refresh_work" on success so other
 * screens reload.
 */
package cn.gov.zenvimex.portal.activity.work;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.startBusiness.SelfEmpOpenedSndActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.base.CertificateCheckResultHandler;
import cn.gov.zenvimex.portal.mode.GthRegisterInfo;
import cn.gov.zenvimex.portal.mode.MsgResults;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.SignFileResult;
import cn.gov.zenvimex.portal.model.RegisterBusiness;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.KeyBoardUtils;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.util.TimeUtil;
import cn.gov.zenvimex.portal.view.PullToRefreshView;
import cn.gov.zenvimex.portal.view.WaitDialog;

import com.baidu.mobstat.StatService;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseActivity;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the pull-down refresh listener so that dragging the page reruns the same load as the
 * first open.
 */
public class MsgActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Panels switched by showStep, the request callbacks and clickAction; layoutSuccess,
     * layoutAcceptSuccess and layoutAcceptFail form the resubmit prompt and its two outcomes.
     */
    LinearLayout layoutSuccess, layoutAcceptSuccess, stepInfo1, stepInfo2, stepInfo3, nopassInfo, layoutAcceptFail, filesSignLayout;
    TextView successText, coname, total, operatename, address, passStatus, subtime, nopassRemarkVal, textNotice, fileCount, lastSyncTimeText, textView4, department, txTitleRight;
    PullToRefreshView pullToRefreshView;
    Button downButton, btnDelete;
    /**
     * Compared with "1" in getBusinessInfo and showStep to enable the sync-time, notice and
     * resubmit parts; it is read without a null check, so it must be set before the detail
     * arrives.
     */
    String classify;
    /**
     * List entry for this business; its identifier is used in every request URL and its name is
     * used as the title, so it must be set before createview runs.
     */
    MsgResults msgResult;
    private WaitDialog waitDialog;
    /**
     * Business detail from the last successful load; it stays null until then, and showStep,
     * getFiles, clickAction and downloadPHLicense all read it.
     */
    private RegisterBusiness detail;
    /**
     * Set once a resubmit succeeds so that a later refresh through showStep does not show the
     * resubmit prompt again.
     */
    boolean success;
    /**
     * Set by getFiles from the server; it decides whether tapping the files row opens signing or a
     * read-only file list.
     */
    private boolean canSign;
    /**
     * Result of the certificate check started in createview; it stays false until that callback
     * runs.
     */
    private boolean cerExist = false;
    /**
     * Set from CheckLicense after each detail load; when true, the download button shows a notice
     * dialog and sends no new download request.
     */
    private boolean licenseExist = false;
    /**
     * Read from preferences each time createview runs; together with cerExist it gates the signing
     * screen.
     */
    private boolean certified = false;

    /**
     * Builds the page once its views exist: it registers with the activity stack, starts the
     * detail load and the certificate check, and offers a cancel action on the right when the
     * business allows it.
     */
    void createview() {
        setTitleText(msgResult.getBusinessName());
        ActivityStack.getInstance().addActivityList(this);
        waitDialog = DialogHelper.getWaidDialog(this, "");
        setLeft(0, R.drawable.back);
        pullToRefreshView.setLoadMoreEnable(false);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Passing null means no refresh view is handed to the request, unlike a pull-down refresh,
        // which passes its own view.
        initData(null);
        // The wait dialog is closed only by the certificate check callback, not by the detail
        // request.
        waitDialog.show();

        // The check runs in parallel with the detail request; until it answers, cerExist is false
        // and a tap on the files row follows the path for a missing certificate.
        checkCert(new CertificateCheckResultHandler() {
            @Override
            public void handleResult(boolean result) {
                cerExist = result;
                waitDialog.dismiss();
            }
        });

        certified = preferences.getBoolean("certified", false);
        if (msgResult.isCancellable()) {
            // The cancel action is added only for cancellable businesses; businessCancel hides the
            // right title view after a successful cancel.
            setRight(R.string.zhongzhi, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    businessCancelDialog();
                }
            });
        }
    }

    /**
     * Shared by the first load and by pull-down refresh. It reloads the detail and also broadcasts
     * "refresh_work" so listening screens refresh at the same time.
     */
    void initData(PullToRefreshView pullToRefreshView) {
        getBusinessInfo(msgResult.getIdentifier(), pullToRefreshView);
        Intent intent = new Intent();
        intent.setAction("refresh_work");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Loads the business detail and fills the page. The signature is computed over the params map
     * while it is still empty, so neither sign nor access_token is part of what is signed. A
     * success with result code 1 and a success body chains into showStep and getFiles; other
     * outcomes show a tip from the error code.
     */
    private void getBusinessInfo(String id, final PullToRefreshView pullToRefreshView) {
        Map<String, String> params = new HashMap<>();
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/businesses/gth/" + id).params(params)
                .post(new ResultCallback<Response<RegisterBusiness>>() {
                    @Override
                    public void onResponse(Response<RegisterBusiness> result) {
                        if (result != null) {
                            if (result.getCode() == 1) {
                                if (result.getBody().getSuccess()) {
                                    detail = result.getBody().getData();
                                    // detail is assigned first because showStep and the getFiles
                                    // callback both read it.
                                    showStep(detail.getStatusCode());
                                    getFiles();
                                    // 个体户名称
                                    coname.setText(detail.getEntityName());

                                    //注册资金，小数最多保留四位
                                    if (detail.getRegisteredCapital() != null) {
                                        // stripTrailingZeros with toPlainString drops trailing
                                        // zeros and avoids exponent form, so 100.00 becomes "100"
                                        // and is shown as "100万元".
                                        String rcapital = String.valueOf(detail.getRegisteredCapital().stripTrailingZeros().toPlainString());
                                        if (!rcapital.contains(".")) {
                                            total.setText(rcapital + "万元");
                                        } else {
                                            // The fraction is cut without rounding: "3.1415926"
                                            // splits into "3" and "1415926", which is shown as
                                            // "3.1415万元", while "12.5" has fewer than five
                                            // decimals and is shown unchanged.
                                            String[] caps = rcapital.split("\\.");
                                            if (caps[1].length() > 4) {
                                                total.setText(caps[0] + "." + caps[1].substring(0, 4) + "万元");
                                            } else {
                                                total.setText(rcapital + "万元");
                                            }
                                        }
                                    }

                                    //经营者姓名
                                    if (detail.getOperator() != null) {
                                        operatename.setText(detail.getOperator().getName());
                                    }
                                    // 经营场所
                                    if (detail.getIsOnline()) {
                                        if (detail.getBusinessOnlineList().size() > 0) {
                                            String internetAddress = "";
                                            // Builds one line "name : address" per online entry
                                            // and joins them with newlines, with none after the
                                            // last; for two entries the result is "A : a\nB : b".
                                            // An empty list leaves the address text as it was.
                                            for (int i = 0; i < detail.getBusinessOnlineList().size(); i++) {
                                                if (i == detail.getBusinessOnlineList().size() - 1) {
                                                    internetAddress += detail.getBusinessOnlineList().get(i).getInternetName() + " : " + detail.getBusinessOnlineList().get(i).getInternetAddress();
                                                } else {
                                                    internetAddress += detail.getBusinessOnlineList().get(i).getInternetName() + " : " + detail.getBusinessOnlineList().get(i).getInternetAddress() + "\n";
                                                }
                                            }
                                            address.setText(internetAddress);
                                        }
                                    } else {
                                        if (detail.getCorpAddress() != null) {
                                            address.setText(detail.getCorpAddress());
                                        }
                                    }
                                    // The creation time is formatted with the same pattern as the
                                    // sync time further down.
                                    String createTime = TimeUtil.getStrTime(detail.getCreateTime(), "yyyy-MM-dd HH:mm:ss");

                                    if (detail.getRegisteredAuthority() != null) {
                                        department.setText(detail.getRegisteredAuthority().getName());
                                    }

                                    subtime.setText(createTime);

                                    // Only status "L" reveals the download button;
                                    // canDownloadLicense then decides whether it is clickable and
                                    // which background it gets.
                                    if (detail.getStatusCode().equals("L")) {
                                        downButton.setVisibility(View.VISIBLE);
                                        if (!detail.isCanDownloadLicense()) {
                                            downButton.setClickable(false);
                                            downButton.setBackground(context.getResources().getDrawable(R.drawable.btn_no_focus_bg));
                                        } else {
                                            downButton.setClickable(true);
                                            downButton.setBackground(context.getResources().getDrawable(R.drawable.btn_bg));
                                        }
                                    }

                                    nopassRemarkVal.setText(detail.getOpinion());

                                    // The last sync time and the notice are shown only for
                                    // classify "1", and each one only when present and not empty.
                                    if (classify.equals("1")) {
                                        if (detail.getLastSyncTime() != null && !detail.getLastSyncTime().isEmpty()) {
                                            lastSyncTimeText.setVisibility(View.VISIBLE);
                                            String lastSyncTime = TimeUtil.getStrTime(detail.getLastSyncTime(), "yyyy-MM-dd HH:mm:ss");
                                            lastSyncTimeText.setText("更新于 " + lastSyncTime);
                                        }

                                        if (detail.getNotice() != null && !detail.getNotice().isEmpty()) {
                                            textNotice.setText("提示:" + detail.getNotice());
                                        }
                                    }
                                    // Stored for clickAction so that a second tap on the download
                                    // button shows a notice instead of downloading again.
                                    licenseExist = CheckLicense(detail.getEntityIdentifier());
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(result.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(result.getCode(), context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }
                }, this, pullToRefreshView);
    }

    /**
     * Maps a status code to panel visibility. The files row and the three step panels each follow
     * a fixed set of codes. Codes F, I, J, Z, M and S hide all step panels and show the rejection
     * block with detail's status name, so detail must already be set. Codes that match no branch
     * leave the step panels as they were.
     */
    void showStep(String code) {
        if (code.equals("A") || code.equals("G") || code.equals("N") || code.equals("O") || code.equals("H")) {
            // The files row is shown for A, G, N, O and H; each of these codes also opens a step
            // panel below (N and O the first, A, G and H the second).
            filesSignLayout.setVisibility(View.VISIBLE);
        } else {
            filesSignLayout.setVisibility(View.GONE);
        }
        if (code.equals("B") || code.equals("D") || code.equals("N") || code.equals("O")) {
            stepInfo1.setVisibility(View.VISIBLE);
            stepInfo2.setVisibility(View.GONE);
            stepInfo3.setVisibility(View.GONE);
        } else if (code.equals("A") || code.equals("G") || code.equals("H")) {
            stepInfo1.setVisibility(View.GONE);
            stepInfo2.setVisibility(View.VISIBLE);
            stepInfo3.setVisibility(View.GONE);
        } else if (code.equals("K") || code.equals("L")) {
            stepInfo1.setVisibility(View.GONE);
            stepInfo2.setVisibility(View.GONE);
            stepInfo3.setVisibility(View.VISIBLE);
        } else if (code.equals("F") || code.equals("I") || code.equals("J") || code.equals("Z") || code.equals("M") || code.equals("S")) {
            passStatus.setText(detail.getStatusName());
            stepInfo1.setVisibility(View.GONE);
            stepInfo2.setVisibility(View.GONE);
            stepInfo3.setVisibility(View.GONE);
            nopassInfo.setVisibility(View.VISIBLE);
            // The remark line is hidden when there is no opinion text; it is never made visible
            // again here.
            if (TextUtils.isEmpty(detail.getOpinion())) {
                nopassRemarkVal.setVisibility(View.GONE);
            }
        }
        // The resubmit prompt applies only to classify "1" with status B, E or N, and it is hidden
        // once success has been set by reSumitRepost. The region name in the message falls back to
        // "南京" when no preferred region is stored.
        if (classify.equals("1") && (code.equals("B") || code.equals("E") || code.equals("N"))) {
            successText.setText(preferences.getString("preferredRegion_name", "南京") + "市场监督管理局系统繁忙、暂未收到您的开业申请信息，您可以点击下方按钮重新请求处理");
            if (success) {
                layoutSuccess.setVisibility(View.GONE);
            } else {
                layoutSuccess.setVisibility(View.VISIBLE);
            }
        }
        if (code.equals("I") || code.equals("M") || code.equals("S") || code.equals("Z")) {
            btnDelete.setVisibility(View.VISIBLE);
            if (code.equals("I") || code.equals("M")) {
                setRight(R.string.return_modify, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        queryReturnModify();
                    }
                });
            }
        }
    }

    /**
     * Asks the server to reopen the business for editing. region_id is added before signing, so it
     * is part of the signature, while access_token is not. On success the returned registration
     * info is passed as a Serializable to the editing screen.
     */
    private void queryReturnModify() {
        Map<String, String> params = new HashMap<>();
        params.put("region_id", preferences.getString("preferredRegion_id", "2"));
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/businesses/gth_open/return_modify/" + msgResult.getIdentifier()).params(params)
                .post(new ResultCallback<Response<GthRegisterInfo>>() {
                    @Override
                    public void onResponse(Response<GthRegisterInfo> restract) {
                        if (restract != null) {
                            if (restract.getCode() == 1) {
                                if (restract.getBody().getSuccess()) {
                                    GthRegisterInfo gthRegisterInfo = restract.getBody().getData();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("GthRegisterInfo", gthRegisterInfo);
                                    jumpNewActivity(SelfEmpOpenedSndActivity_.class, bundle);

                                } else {
                                    // A server message is shown first if present. Otherwise error
                                    // -538 gets a dialog that names the stored region, and any
                                    // other error code gets the mapped message.
                                    if (restract.getBody().getMessage() != null) {
                                        DialogUtil.showDialog(MsgActivity.this, restract.getBody().getMessage(), true);
                                    } else {
                                        if (restract.getBody().getError() == -538) {
                                            DialogUtil.showDialog(MsgActivity.this, "该名称非\u201c已选择地市（" + preferences.getString("preferredRegion_name", "南京") + "）\u201d的个体户名称，请选择正确的地市", true);
                                        } else {
                                            DialogUtil.showDialog(MsgActivity.this, ErrorcodeUtil.getErrorCodeMsg(restract.getBody().getError(), context), true);
                                        }
                                    }
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(restract.getCode(), context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }
                }, this, null);
    }

    /**
     * Loads the business documents to set canSign and the signing-status label. It is called only
     * from the detail callback, after detail has been assigned, so its callback can read
     * detail.getStatusCode().
     */
    private void getFiles() {
        Map<String, String> params = new HashMap<>();
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/businesses/" + msgResult.getIdentifier() + "/docs").params(params)
                .post(new ResultCallback<Response<SignFileResult>>() {
                    @Override
                    public void onResponse(Response<SignFileResult> result) {
                        if (result != null) {
                            if (result.getCode() == 1) {
                                if (result.getBody().getSuccess() && result.getBody().getData() != null) {
                                    List documents = result.getBody().getData().getDocuments();
                                    canSign = result.getBody().getData().isCanSign();
                                    // N and O set their own labels no matter what canSign is. For
                                    // other codes the label is set to "已签名" only when signing is
                                    // not allowed, and otherwise it keeps its existing text.
                                    if (detail.getStatusCode().equals("N")) {
                                        textView4.setText("待签名");
                                    } else if (detail.getStatusCode().equals("O")) {
                                        textView4.setText("签名中");
                                    } else if (!canSign) {
                                        textView4.setText("已签名");
                                    }
                                    // The count text is written only for a non-empty list, so with
                                    // no documents the view keeps its earlier text.
                                    if (documents != null && documents.size() > 0) {
                                        fileCount.setText(documents.size() + "份文书");
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(result.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(result.getCode(), context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }
                }, this, null);
    }

    /**
     * Confirms deletion before calling deleteBusiness. Here the negative button carries the
     * confirm label and starts the deletion, while the positive button carries the cancel label
     * and only closes the dialog.
     */
    public void deleteDialog() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        customBuilder.setTitle("是否要删除此业务？").edtshow(false).setNegativeButton(context.getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteBusiness();
                    }
                }).setPositiveButton(context.getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // The dialog is not shown while the activity is finishing.
        if (!isFinishing()) {
            customBuilder.create("two").show();
        }
    }

    /**
     * Removes the business on the server. Only a true data value broadcasts "refresh_work" and
     * closes this screen; a false value leaves the page as it is and shows nothing.
     */
    private void deleteBusiness() {
        Map<String, String> params = new HashMap<>();
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/businesses/" + msgResult.getIdentifier() + "/clean").params(params)
                .post(new ResultCallback<Response<Boolean>>() {
                    @Override
                    public void onResponse(Response<Boolean> result) {
                        if (result != null) {
                            if (result.getCode() == 1) {
                                if (result.getBody().getSuccess()) {
                                    if (result.getBody().getData()) {
                                        Intent intent = new Intent();
                                        intent.setAction("refresh_work");
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        finish();
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(result.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(result.getCode(), context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }
                }, this, null);
    }

    /**
     * Sends taps by view id. The files row and the download button depend on state filled in
     * asynchronously by the detail, documents and certificate callbacks.
     */
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                deleteDialog();
                break;
            case R.id.down_button:
                // After a successful detail load, licenseExist holds the result of CheckLicense
                // for the entity; when it is true only a notice is shown.
                if (licenseExist) {
                    licenseDialog();
                } else {
                    downloadLicens(msgResult.getIdentifier());
                }
                break;
            // Closing the failure panel brings back the resubmit prompt so the user can try again.
            case R.id.fail_img:
                layoutAcceptFail.setVisibility(View.GONE);
                layoutSuccess.setVisibility(View.VISIBLE);
                break;
            case R.id.files_sign_layout:
                // When signing is allowed, a certificate must exist and the user must be
                // certified. A certified user without a certificate is sent to reissue it from the
                // stored name, ID number and mobile, and an uncertified user gets the certificate
                // dialog.
                if (canSign) {
                    if (cerExist && certified) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", msgResult.getIdentifier());
                        bundle.putString("businessType", "01");
                        // The business name is taken from the entity name already shown on screen,
                        // not from msgResult.
                        bundle.putString("businessName", coname.getText().toString());
                        bundle.putBoolean("locked", detail.isLocked());
                        if (detail.getRegion() != null) {
                            bundle.putString("code", detail.getRegion().getCode());
                        }
                        jumpNewActivity(FileSignListActivity_.class, bundle);
                    } else {
                        if (certified) {
                            jumpReissueCert(preferences.getString("name", ""), preferences.getString("idNumber", ""), preferences.getString("mobile", ""));
                        } else {
                            downCerDialog(this);
                        }
                    }
                } else {
                    // When signing is not allowed, only the status code and id are passed, so the
                    // next screen lists the files without signing.
                    Bundle bundle = new Bundle();
                    bundle.putString("code", detail.getStatusCode());
                    bundle.putString("id", msgResult.getIdentifier());
                    jumpNewActivity(FileListActivity_.class, bundle);
                }
                break;
            case R.id.success_btn:
                // Passes the tapped view to KeyBoardUtils.confiltClick before sending the resubmit
                // request.
                KeyBoardUtils.confiltClick(view);
                reSumitRepost();
                break;
            case R.id.success_img:
                layoutAcceptSuccess.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * A pull-down refresh passes its own view so the request helper receives it, which the first
     * load in createview does not do.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        initData(view);
    }

    /**
     * Sends a stop request for the business. StatService start and end events with the same id and
     * label bracket the call, and the end event is sent in both the error and the response
     * callbacks so each start is matched. On success the right title view is hidden so the cancel
     * action cannot be used again.
     */
    public void businessCancel(final String identifier) {
        StatService.onEventStart(this, "biz.cancel", "提交个体户业务终止申请");
        Map<String, String> params = new HashMap<>();
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/businesses/" + identifier + "/cancel").params(params)
                .post(new ResultCallback<Response>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        StatService.onEventEnd(MsgActivity.this, "biz.cancel", "提交个体户业务终止申请");
                    }

                    @Override
                    public void onResponse(Response response) {
                        StatService.onEventEnd(MsgActivity.this, "biz.cancel", "提交个体户业务终止申请");
                        // A null response shows no tip here, unlike the other requests in this
                        // class.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Intent intent = new Intent();
                                    intent.setAction("refresh_work");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    txTitleRight.setVisibility(View.GONE);
                                    tip(getString(R.string.business_cancel_success));
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        }
                    }
                }, this, null);
    }

    /**
     * Resends the registration request. The id is put into the params before signing, so it is
     * covered by the signature. On success the prompt is swapped for the success panel and success
     * is set, so later showStep calls keep the prompt hidden. On failure the prompt is swapped for
     * the failure panel, which fail_img can undo.
     */
    void reSumitRepost() {
        Map<String, String> params = new HashMap<>();
        params.put("id", msgResult.getIdentifier());
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/businesses/re_sumbit_request").params(params)
                .post(new ResultCallback<Response>() {
                    @Override
                    public void onResponse(Response result) {
                        if (result != null) {
                            if (result.getCode() == 1) {
                                if (result.getBody().getSuccess()) {
                                    layoutSuccess.setVisibility(View.GONE);
                                    success = true;
                                    Intent intent = new Intent();
                                    intent.setAction("refresh_work");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    layoutAcceptSuccess.setVisibility(View.VISIBLE);
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(result.getBody().getError(), context));
                                    layoutSuccess.setVisibility(View.GONE);
                                    layoutAcceptFail.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(result.getCode(), context));
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }
                }, this, null);
    }

    /**
     * Single-button notice shown instead of a download when licenseExist is true.
     */
    public void licenseDialog() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                context);
        customBuilder.setTitle(getString(R.string.license_exist_tip)).edtshow(false)
                .setNegativeButton(getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        customBuilder.create("one").show();
    }

    /**
     * Asks the server to prepare the license with the given id, and only after a success opens the
     * download screen through downloadPHLicense. A StatService event brackets the request and is
     * ended in both callbacks.
     */
    void downloadLicens(String id) {
        StatService.onEventStart(this, "elicense.download", "下载执照");
        Map<String, String> params = new HashMap<>();
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        params.put("access_token", preferences.getString("access_token", ""));
        String url = "https://portal.example:19008/yzwH5/home/api/businesses/" + id + "/prepare_license_download";
        new OkHttpRequest.Builder().url(url).params(params).post(new ResultCallback<Response>() {
            @Override
            public void onError(Request request, Exception e) {
                StatService.onEventEnd(MsgActivity.this, "elicense.download", "下载执照");
            }

            @Override
            public void onResponse(Response result) {
                StatService.onEventEnd(MsgActivity.this, "elicense.download", "下载执照");
                if (result != null) {
                    if (result.getCode() == 1) {
                        if (result.getBody().getSuccess()) {
                            downloadPHLicense();
                        } else {
                            tip(ErrorcodeUtil.getErrorCodeMsg(result.getBody().getError(), context));
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(result.getCode(), context));
                    }
                }
            }

        }, this, null);
    }

    /**
     * Passes the entity code, name and phone number to the download screen inside a nested Bundle
     * under the "bundle" extra. When the operator is missing, the stored mobile number is used as
     * the phone. companyType and returnPath are fixed strings.
     */
    void downloadPHLicense() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("societyCode", detail.getEntityIdentifier());
        bundle.putString("companyName", detail.getEntityName());
        if (detail.getOperator() != null) {
            bundle.putString("phone", detail.getOperator().getPhoneNumber());
        } else {
            bundle.putString("phone", preferences.getString("mobile",""));
        }
        bundle.putString("companyType", "8");
        bundle.putString("returnPath", "cn.gov.zenvimex.portal.activity.HomeActivity_");
        intent.putExtra("bundle", bundle);
        intent.setClass(this, DownloadLicenseActivity.class);
        startActivity(intent);
    }

    /**
     * Confirms the stop before calling businessCancel. As in deleteDialog, the negative button
     * labeled "确定" performs the action and the positive button labeled "取消" only closes the
     * dialog.
     */
    public void businessCancelDialog() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        customBuilder.setTitle("是否要终止此业务?").edtshow(false)
                .setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                businessCancel(msgResult.getIdentifier());
                            }
                        });
        customBuilder.create("two").show();
    }
}
