/*
 * Shows the details of one self-employed business deregistration application and lets the user act
 * on it. createview starts loading through initValue; getBusinessInfo then stores the server
 * record in detail, lets showStep choose the visible panels from its status code, fills the
 * labels, and only then requests the entity details and the document list. Pull-to-refresh repeats
 * the same chain. Cancel, delete, resubmit and return-to-modify each post a request, and cancel,
 * delete and resubmit broadcast "refresh_work" on success so listening screens reload. The fields
 * detail, canSign, cerExist, certified and success are shared between the network callbacks,
 * showStep and clickAction.
 */
package cn.gov.zenvimex.portal.activity.work;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.logout.ReOffSelfEmployedFstActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.base.CertificateCheckResultHandler;
import cn.gov.zenvimex.portal.mode.EntityInfo;
import cn.gov.zenvimex.portal.mode.MsgResults;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.SignFileResult;
import cn.gov.zenvimex.portal.model.GthClose;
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
import com.quavovia.businessmodule.main.downloadcert.judgeCert.JudgeCertDown;
import com.quavovia.businessmodule.main.downloadcert.judgeCert.JudgeCertManage;
import com.quavovia.businessmodule.utils.Log;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个体户注销业务详情
 */
public class MsgReOffActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    PullToRefreshView pullToRefreshView;
    TextView department;//登记机关
    TextView coname;//企业名称
    TextView total;//注册资本
    TextView subtime;//申请时间
    TextView butonggText;
    LinearLayout layoutAcceptSuccess;
    LinearLayout layoutAcceptFail;
    LinearLayout layoutSuccess;
    TextView successText;
    LinearLayout stepInfo1;
    LinearLayout stepInfo2;
    LinearLayout stepInfo3;
    LinearLayout nopassInfo;
    TextView nopassRemarkVal;
    TextView reasonVal;
    TextView btnDelete;
    /**
     * Source of the identifiers used in every request here, plus the title name, the cancellable
     * flag and the entity identifier passed to queryCorpInfo.
     */
    MsgResults msgResult;
    /**
     * Compared with "1" in getBusinessInfo and showStep to decide whether the sync time, the
     * notice and the retry panel for status "B" are shown.
     */
    String classify;
    /**
     * Set to true once reSumitRepost succeeds, so a later refresh through showStep keeps the retry
     * panel hidden instead of offering resubmission again.
     */
    boolean success;
    TextView textView4;

    TextView operatename;
    TextView address;

    TextView taxSettleNumber;

    LinearLayout filesSignLayout;
    TextView fileCount;
    private WaitDialog waitDialog;

    /**
     * Null until getBusinessInfo gets a successful response. showStep, getFiles and the document
     * branch of clickAction read it, so they rely on that load having completed.
     */
    private RegisterBusiness detail;
    /**
     * Comes from the document-list response. In clickAction, true leads to the signing flow and
     * false leads to the plain file list.
     */
    private boolean canSign;
    /**
     * Written asynchronously by the checkCert callback in createview, and set to true by
     * checkCerts when its error code is "0".
     */
    private boolean cerExist = false;
    /**
     * Read once from preferences in createview. It is not refreshed later on this screen.
     */
    private boolean certified = false;
    TextView lastSyncTimeText;

    TextView textNotice;

    TextView txTitleRight;

    /**
     * Sets up the screen and starts loading. initValue gets null because no refresh header is in
     * use at startup. The wait dialog stays up only until the certificate check reports back, and
     * the business request runs at the same time.
     */
    void createview() {
        setTitleText(msgResult.getBusinessName());
        ActivityStack.getInstance().addActivityList(this);
        waitDialog = DialogHelper.getWaidDialog(this, "");
        setLeft(0, R.drawable.back);
        pullToRefreshView.setLoadMoreEnable(false);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Starts the load before the certificate check, so the two requests can finish in either
        // order. Only clickAction depends on both results.
        initValue(null);
        waitDialog.show();
        checkCert(new CertificateCheckResultHandler() {
            @Override
            public void handleResult(boolean hasCert) {
                cerExist = hasCert;
                waitDialog.dismiss();
            }
        });

        certified = preferences.getBoolean("certified",false);
        // The terminate button is added only when the business is marked cancellable.
        // businessCancel later hides the title's right-hand view after a successful cancel.
        if (msgResult.isCancellable()) {//是否可以终止
            setRight(R.string.zhongzhi, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    businessCancelDialog();
                }
            });
        }
    }

    /**
     * 判断证书是否存在
     */
    void checkCerts() {
        // Checks for a personal certificate tied to the stored ID number. Only an error code equal
        // to "0" sets cerExist to true, and other results leave it as it was rather than clearing
        // it.
        JudgeCertDown judgeCertDown = new JudgeCertDown();
        judgeCertDown.judgeCertDown(context, "person",preferences.getString("idNumber",""), new JudgeCertManage() {

            @Override
            public void result(Map<String, String> hashMap) {
                String errorCode = hashMap.get("errorCode");
                String cerFailInfo = hashMap.get("errorInfo");
                Log.i("Result", ">>>>Result: " + errorCode + " ----- " + cerFailInfo);
                if (errorCode != null && errorCode.equals("0")) {
                    cerExist = true;
                }
            }
        });
    }

    /**
     * Asks the user to confirm termination. The button labelled cancel is wired as the positive
     * button and only dismisses. The button labelled confirm is the negative one, and it calls
     * businessCancel with this business's identifier.
     */
    public void businessCancelDialog(){
        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("是否要终止此业务?");
        builder.edtshow(false);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                businessCancel(msgResult.getIdentifier());
            }
        });
        builder.create("two").show();
    }
    /**
     * Each call, whether from startup or a pull-down refresh, starts a fresh business request and
     * broadcasts "refresh_work" right away, without waiting for that request to finish.
     */
    void initValue(PullToRefreshView view) {

        getBusinessInfo(msgResult.getIdentifier(), view);

        Intent intent = new Intent();
        intent.setAction("refresh_work");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * Posts for this business's document list and updates the signing status label and the
     * document count. Called only from getBusinessInfo after detail is set, because the status
     * branch reads detail.
     */
    private void getFiles() {

        Map<String, String> map = new HashMap<>();
        // The signature is computed while the map is still empty, and access_token is added after
        // it, so the token lies outside what was passed to the signer. The same order is used by
        // every request in this class.
        map.put("sign", SHA1.signRequestParameters(map));
        map.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/businesses/" + msgResult.getIdentifier() + "/docs")
                .params(map).post(new ResultCallback<Response<SignFileResult>>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response<SignFileResult> fileResultResponse) {
                if (fileResultResponse != null) {
                    if (fileResultResponse.getCode() == 1) {
                        if (fileResultResponse.getBody().getSuccess() && null != fileResultResponse.getBody().getData()) {

                            List mFileList = fileResultResponse.getBody().getData().getDocuments();
                            canSign = fileResultResponse.getBody().getData().isCanSign();


                            // Status "N" and "O" set fixed texts. For any other status the label
                            // says signed only when canSign is false, and otherwise it keeps
                            // whatever text it already had.
                            if(detail.getStatusCode().equals("N")){
                                textView4.setText("待签名");
                            }else if(detail.getStatusCode().equals("O")){
                                textView4.setText("签名中");
                            }else {
                                if(!canSign) {
                                    textView4.setText("已签名");
                                }
                            }

                            // The count label changes only for a non-empty list. A null or empty
                            // list leaves the previous text in place.
                            if (mFileList != null && mFileList.size() > 0) {
                                fileCount.setText(mFileList.size() + "份文书");
                            }

                        } else {
                            tip(ErrorcodeUtil.getErrorCodeMsg(fileResultResponse.getBody().getError(), context));
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(fileResultResponse.getCode(), context));
                    }
                } else {
                    tip(R.string.fail_other_msg);
                }
            }
        }, null, null);

    }


    /**
     * Loads the business record and drives the rest of the page. The activity and the refresh view
     * passed in are handed to the request builder along with the callback. On success the order
     * matters: detail must be assigned before showStep, which reads its status name and opinion,
     * and before getFiles.
     */
    private void getBusinessInfo(String id,final PullToRefreshView view) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sign", SHA1.signRequestParameters(map));
        map.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/businesses/gth/" + id)
                .params(map)
                .post(new ResultCallback<Response<RegisterBusiness>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Response<RegisterBusiness> registResponseResponse) {
                        // The response is checked in three levels, as in the other callbacks here:
                        // a null response shows a generic failure, a code other than 1 is mapped
                        // by ErrorcodeUtil.getErrorMsg, and a body without success is mapped by
                        // its own error code.
                        if (registResponseResponse != null) {
                            if (registResponseResponse.getCode() == 1) {
                                if (registResponseResponse.getBody().getSuccess()) {
                                    detail = registResponseResponse.getBody().getData();
                                    showStep(detail.getStatusCode());
                                    reasonVal.setText(detail.getCloseReason());

                                    if(null!=detail.getRegisteredAuthority()){
                                        department.setText(detail.getRegisteredAuthority().getName());
                                    }
                                    coname.setText(detail.getEntityName());
                                    if(null!=detail.getRegisteredCapital()){
                                        // Removes trailing zeros, then keeps at most four
                                        // fractional digits by cutting them off without rounding.
                                        // Worked example: 100.00 becomes "100" and shows as 100万元;
                                        // 12.50000 becomes "12.5"; 3.1415926 splits into "3" and
                                        // "1415926", and since seven digits exceed four it shows
                                        // as 3.1415万元.
                                        String capital = detail.getRegisteredCapital().stripTrailingZeros().toPlainString();
                                        if(!capital.contains(".")){
                                            total.setText(capital+"万元");
                                        }else{
                                            String[] np = capital.split("\\.");
                                            if(np[1].length()>4){
                                                String key = np[1].substring(0,4);
                                                total.setText(np[0]+"."+key+"万元");
                                            }else {
                                                total.setText(capital+"万元");
                                            }
                                        }
                                    }

                                    String time = TimeUtil.getStrTime(detail.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                                    subtime.setText(time);

                                    taxSettleNumber.setText(detail.getTaxSettleNumber());

                                    nopassRemarkVal.setText(detail.getOpinion());

                                    // The sync time and the notice apply only when classify is
                                    // "1". Each one is shown only when its value is non-null and
                                    // non-empty.
                                    if (classify.equals("1")) {
                                        if (null != detail.getLastSyncTime() && !detail.getLastSyncTime().isEmpty()) {
                                            lastSyncTimeText.setVisibility(View.VISIBLE);
                                            String ts = TimeUtil.getStrTime(detail.getLastSyncTime(), "yyyy-MM-dd HH:mm:ss");
                                            lastSyncTimeText.setText("更新于 " + ts);
                                        }
                                        if (null != detail.getNotice() && !detail.getNotice().isEmpty()) {
                                            textNotice.setText("意见:"+detail.getNotice());
                                        }
                                    }

                                    // These two requests are issued only after a successful
                                    // business load. A failed load leaves the entity and document
                                    // sections as they were.
                                    queryCorpInfo(msgResult.getEntityIdentifier());
                                    getFiles();

                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(registResponseResponse.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(registResponseResponse.getCode(), context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }
                }, this,view);
    }


    //根据申请的实体Id查询实体信息
    private void queryCorpInfo(String id){
        // Posts the entity's registration number and the preferred region id, which defaults to
        // "2" when it is not stored. It fills the operator name and street address only when the
        // response carries them. A null response shows no message here.
        Map<String, String> map = new HashMap<String, String>();
        map.put("reg_no",id);
        map.put("region_id", preferences.getString("preferredRegion_id", "2"));
        map.put("sign", SHA1.signRequestParameters(map));
        map.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/show/cancel_details")
                .params(map)
                .post(new ResultCallback<Response<EntityInfo>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Response<EntityInfo> corpInfoResponse) {
                        if (corpInfoResponse != null) {
                            if (corpInfoResponse.getCode() == 1) {
                                if (corpInfoResponse.getBody().getSuccess()) {
                                    if(corpInfoResponse.getBody().getData()!=null){
                                        EntityInfo ei = corpInfoResponse.getBody().getData();
                                        if(ei.getOperator()!=null && ei.getOperator()!=null){
                                            operatename.setText(ei.getOperator().getName());
                                        }
                                        if(ei.getStreetAddress()!=null){
                                            address.setText(ei.getStreetAddress());
                                        }
                                    }

                                }else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(corpInfoResponse.getBody().getError(), context));
                                }
                            }else {
                                tip(ErrorcodeUtil.getErrorMsg(corpInfoResponse.getCode(),context));
                            }
                        }
                    }
                }, null,pullToRefreshView);
    }


    /**
     * Maps a status code to the visible panels. The file-sign row is shown for A, G, N, O and H.
     * Step 1 is shown for B, D, N and O, step 2 for A, G and H, and step 3 for K and L. F, I, J,
     * Z, M and S hide all steps and show the failure block. Any other code leaves the step panels
     * as they were.
     */
    void showStep(String status) {
        if (status.equals("A") || status.equals("G") || status.equals("N") || status.equals("O") || status.equals("H")) {
            filesSignLayout.setVisibility(View.VISIBLE);
        } else {
            filesSignLayout.setVisibility(View.GONE);
        }

        if (status.equals("B") || status.equals("D") || status.equals("N") || status.equals("O")) {
            stepInfo1.setVisibility(View.VISIBLE);
            stepInfo2.setVisibility(View.GONE);
            stepInfo3.setVisibility(View.GONE);
        } else if (status.equals("A") || status.equals("G") || status.equals("H")) {
            stepInfo1.setVisibility(View.GONE);
            stepInfo2.setVisibility(View.VISIBLE);
            stepInfo3.setVisibility(View.GONE);
        } else if (status.equals("K") || status.equals("L")) {
            stepInfo1.setVisibility(View.GONE);
            stepInfo2.setVisibility(View.GONE);
            stepInfo3.setVisibility(View.VISIBLE);
        } else if (status.equals("F") || status.equals("I") || status.equals("J")  || status.equals("Z") || status.equals("M")|| status.equals("S")) {
            // Reads detail, so this only works when called after detail is assigned, as
            // getBusinessInfo does.
            butonggText.setText(detail.getStatusName());
            stepInfo1.setVisibility(View.GONE);
            stepInfo2.setVisibility(View.GONE);
            stepInfo3.setVisibility(View.GONE);
            nopassInfo.setVisibility(View.VISIBLE);
            // Hides the opinion row only when there is no opinion. The row is never made visible
            // again here, so a later refresh that brings an opinion keeps it hidden.
            if(TextUtils.isEmpty(detail.getOpinion())){//退回意见
                nopassRemarkVal.setVisibility(View.GONE);
            }

        }

        // The retry panel appears only for classify "1" with status "B", and it stays hidden after
        // a successful resubmission has set success.
        if (classify.equals("1") && status.equals("B")) {
            successText.setText(preferences.getString("preferredRegion_name", "南京") + "市场监督管理局系统繁忙、暂未收到您的开业申请信息，您可以点击下方按钮重新请求处理");
            if (success) {
                layoutSuccess.setVisibility(View.GONE);
            } else {
                layoutSuccess.setVisibility(View.VISIBLE);
            }
        }

        if (status.equals("I") || status.equals("M") || status.equals("S") || status.equals("Z")) {
            btnDelete.setVisibility(View.VISIBLE);
            if(status.equals("I") || status.equals("M")){
                setRight(R.string.return_modify, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryReturnModify();
                    }
                });
            }
        }

    }

    /**
     * Asks the server for the data needed to reopen the deregistration for editing. On success it
     * passes the returned object under "gth_close" to the first deregistration form.
     */
    private void queryReturnModify() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("region_id", preferences.getString("preferredRegion_id", "2"));//地市id
        map.put("sign", SHA1.signRequestParameters(map));
        map.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/businesses/gth_close/return_modify/" + msgResult.getIdentifier())
                .params(map)
                .post(new ResultCallback<Response<GthClose>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Response<GthClose> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    GthClose gthClose = response.getBody().getData();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("gth_close",gthClose);
                                    jumpNewActivity(ReOffSelfEmployedFstActivity_.class,bundle);
                                } else {
                                    // A server message takes priority. Without one, error -538
                                    // gets a dedicated message that names the preferred region,
                                    // defaulting to 南京, and any other code is mapped by
                                    // ErrorcodeUtil.
                                    if(response.getBody().getMessage()!= null){
                                        DialogUtil.showDialog(MsgReOffActivity.this, response.getBody().getMessage(), true);
                                    }else {
                                        if(response.getBody().getError()== -538){
                                            DialogUtil.showDialog(MsgReOffActivity.this,"该名称非“已选择地市（"+preferences.getString("preferredRegion_name", "南京")+"）”的个体户名称，请选择正确的地市", true);
                                        }else {
                                            DialogUtil.showDialog(MsgReOffActivity.this, ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context), true);
                                        }
                                    }
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }
                }, this, null);
    }


    /**
     * Confirms deletion. Here the confirm label sits on the negative button, which calls
     * deleteBusiness, and the cancel label sits on the positive one.
     */
    public void deleteDialog() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("是否要删除此业务？");
        builder.edtshow(false);
        builder.setNegativeButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteBusiness();
            }
        });
        builder.setPositiveButton(context.getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Skips showing the dialog once the activity is finishing, because a dialog cannot be
        // attached to a window that is being torn down.
        if (!isFinishing()) {
            builder.create("two").show();
        }

    }

    /**
     * Deletes the business on the server. The activity broadcasts the refresh and closes only when
     * the body reports success and its data is true. A success with false data does nothing
     * visible.
     */
    private void deleteBusiness() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sign", SHA1.signRequestParameters(map));
        map.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/businesses/" + msgResult.getIdentifier() + "/clean")
                .params(map)
                .post(new ResultCallback<Response<Boolean>>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response<Boolean> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    if (response.getBody().getData()) {
                                        Intent intent = new Intent();
                                        intent.setAction("refresh_work");
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        finish();
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }
                }, this, null);
    }


    /**
     * Single click handler for the layout's views, dispatched by view id.
     */
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.files_sign_layout:
                // When signing is allowed there are three paths: with both a certificate and
                // certification it opens the signing list; with certification but no certificate
                // it starts a reissue using the stored name, ID number and mobile; otherwise it
                // offers a certificate download. When signing is not allowed it opens the plain
                // file list.
                if(canSign){
                    if(cerExist && certified){//有证书
                        Bundle mBundle = new Bundle();
                        mBundle.putString("id", msgResult.getIdentifier());
                        mBundle.putString("businessType", "01");
                        // The name is taken from the label filled by getBusinessInfo, so it is
                        // empty if the business load has not succeeded.
                        mBundle.putString("businessName", coname.getText().toString());
                        mBundle.putBoolean("locked", detail.isLocked());
                        if(detail.getRegion()!=null){
                            mBundle.putString("code",detail.getRegion().getCode());
                        }
                        jumpNewActivity(FileSignListActivity_.class,mBundle);
                    }else if (certified){
                        jumpReissueCert(preferences.getString("name",""),preferences.getString("idNumber",""),preferences.getString("mobile",""));
                    }else {
                        downCerDialog(this);
                    }

                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", msgResult.getIdentifier());
                    jumpNewActivity(FileListActivity_.class,bundle);
                }
                break;
            case R.id.success_img:
                layoutAcceptSuccess.setVisibility(View.GONE);
                break;
            case R.id.success_btn:
                KeyBoardUtils.confiltClick(v);
                reSumitRepost();
                break;

            case R.id.fail_img:
                layoutAcceptFail.setVisibility(View.GONE);
                // Closing the failure panel brings the retry panel back, so the user can submit
                // again.
                layoutSuccess.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_delete:
                deleteDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        initValue(view);
    }


    /**
     * 终止
     */
    public void businessCancel(String id) {
        StatService.onEventStart(this, "biz.cancel", "提交个体户业务终止申请");
        Map<String, String> map = new HashMap<String, String>();
        map.put("business_id", id);
        map.put("sign", SHA1.signRequestParameters(map));
        map.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/businesses/" + id + "/cancel")
                .params(map)
                .post(new ResultCallback<Response>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        StatService.onEventEnd(MsgReOffActivity.this, "biz.cancel", "提交个体户业务终止申请");
                    }

                    @Override
                    public void onResponse(Response cancelResponseResponse) {
                        StatService.onEventEnd(MsgReOffActivity.this, "biz.cancel", "提交个体户业务终止申请");
                        if (cancelResponseResponse != null) {
                            if (cancelResponseResponse.getCode() == 1) {
                                if (cancelResponseResponse.getBody().getSuccess()) {
                                    Intent intent = new Intent();
                                    intent.setAction("refresh_work");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                    // Removes the terminate action so the same business cannot be
                                    // terminated twice from this screen.
                                    txTitleRight.setVisibility(View.GONE);

                                    tip(getString(R.string.business_cancel_success));

                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(cancelResponseResponse.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(cancelResponseResponse.getCode(), context));
                            }
                        }
                    }
                }, this, null);
    }

    /**
     * Asks the server to process the submission again. On success it swaps the retry panel for the
     * accepted panel and sets success so showStep won't show the retry panel again. On a failure
     * reported in the body it shows the failure panel instead.
     */
    void reSumitRepost() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", msgResult.getIdentifier());
        map.put("sign", SHA1.signRequestParameters(map));
        map.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/businesses/re_sumbit_request")
                .params(map)
                .post(new ResultCallback<Response>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response reSubmitResponse) {
                        if (reSubmitResponse != null) {
                            if (reSubmitResponse.getCode() == 1) {
                                if (reSubmitResponse.getBody().getSuccess()) {
                                    layoutSuccess.setVisibility(View.GONE);
                                    success = true;
                                    Intent intent = new Intent();
                                    intent.setAction("refresh_work");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    layoutAcceptSuccess.setVisibility(View.VISIBLE);
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(reSubmitResponse.getBody().getError(), context));
                                    layoutSuccess.setVisibility(View.GONE);
                                    layoutAcceptFail.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(reSubmitResponse.getCode(), context));
                            }
                        }
                    }
                }, this, null);
    }


}
