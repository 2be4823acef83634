/*
 * Collects the ID-card details for the fourth registration step and drives the checks that follow.
 * As an ID number is typed, sex and birthday are derived from it. The Next button validates the
 * form, copies the fields into the shared Register object and posts a signed public-security
 * check; on success the face liveness screen opens. When the local broadcast "broadcast_baidu"
 * arrives, the face photo is read from preferences and uploaded with the two ID-card images, and
 * provinceVerify is run. The result then leads to remote registration, real-name authentication,
 * the fifth step or an error screen. The receiver is registered in afterView and unregistered in
 * onDestroy.
 */
package cn.gov.zenvimex.portal.activity.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.face.FaceLivenessExpActivity;
import cn.gov.zenvimex.portal.activity.LoginActivity_;
import cn.gov.zenvimex.portal.activity.ProvinceVerifyResultHandler;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.RealNameResult;
import cn.gov.zenvimex.portal.mode.Register;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpClientManager;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.PopDateHelper;
import cn.gov.zenvimex.portal.util.PopExpiryDateHelper;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.WaitDialog;

import com.baidu.mobstat.StatService;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertActivity;
import com.quavovia.businessmodule.main.downloadcert.entity.User;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 注册第四步
 */
@EActivity(R.layout.activity_card_message)
public class Register4thActivity extends BaseActivity {

    /**
     * Each tv* label beside an input is recoloured by checkIsEmpty to flag a missing value, while
     * the matching et* view holds the value itself.
     */
    @ViewById(R.id.tv_name)
    TextView tvName;
    @ViewById
    EditText etName;
    @ViewById(R.id.tv_id_num)
    TextView tvIdNum;
    @ViewById
    EditText etIdNum;
    @ViewById(R.id.tv_sex)
    TextView tvSex;
    /**
     * etSex and etBirthday are TextViews, so their text comes only from the ID-number watcher in
     * afterView, never from typing.
     */
    @ViewById
    TextView etSex;
    @ViewById(R.id.tv_birthday)
    TextView tvBirthday;
    @ViewById
    TextView etBirthday;
    @ViewById
    EditText etAddress;
    /**
     * Both date views hold yyyy-MM-dd strings from the pickers, and the end date may also be "长期";
     * setMessage splits them on "-".
     */
    @ViewById
    TextView tvStartDate;
    @ViewById
    TextView tvEndDate;
    /**
     * Injected from the launching intent and carried through every step; setMessage and uploadFile
     * write into it, and it is passed on under the key "Register".
     */
    @Extra
    Register register;
    /**
     * popDateHelper is built once in afterView, while popExpiryDateHelper is rebuilt on each
     * end-date click.
     */
    private PopDateHelper popDateHelper;
    private PopExpiryDateHelper popExpiryDateHelper;
    @ViewById
    TextView tvValidity;
    private SimpleDateFormat formatter;
    /**
     * yyyyMMdd birthday written only by the ID watcher and copied to register in setMessage; the
     * watcher's fallback branch clears the birthday view but does not reset this field.
     */
    private String birth;
    /**
     * Shared by registerDialog and regErrorDialog; the button listeners dismiss whichever dialog
     * was assigned here last.
     */
    private CustomDialog customDialog;
    @ViewById
    LinearLayout llFixed;
    /**
     * verificationSuccess compares register.getType() with ON_LINE and REMOTE_VERIFICATION to
     * choose the next request.
     */
    private static final String ON_LINE = "0"; // 线上
    private static final String UNDER_LINE = "1"; // 线下
    private static final String REMOTE_VERIFICATION = "2"; // 远程核验

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Fires when the face capture broadcasts; base64String must be set before uploadFile runs,
     * because the upload sends it as the third image and checkVerify later sends it again.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            base64String = preferences.getString("baiduFacePhoto", "");
            uploadFile();
        }
    };
    private String base64String;
    private static final Logger logger = LoggerFactory.getLogger(Register4thActivity.class);

    @AfterViews
    void afterView() {
        setLeft(0, R.drawable.back);
        setTitleText(register.getTitle()!=null? register.getTitle(): null);
        popDateHelper = new PopDateHelper(this);
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Adds this screen to the stack that ActivityStack.finishActivities later closes after a
        // successful registration.
        ActivityStack.getInstance().addActivityList(this);

        // The order here matters: checkIsEmpty stops on incomplete input, and setMessage must fill
        // register before verification reads its name and ID number.
        setRight(R.string.next_step, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    setMessage();
                    verification();
                }
            }
        });
        etName.requestFocus();
        // Re-derives sex and birthday on every edit, so the derived views always follow the
        // current length of the trimmed ID.
        etIdNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // For a 15-character ID without "X", characters 6–11 are taken as yyMMdd with "19"
                // in front. For example, "123456800101003" gives "800101", so birth is "19800101"
                // and the view shows "1980-01-01"; the character at index 14 is '3', which is odd,
                // so the sex is 男. That character must be a digit for parseInt.
                if (etIdNum.getText().toString().trim().length() == 15 && !etIdNum.getText().toString().trim().contains("X")) {
                    birth = "19" + etIdNum.getText().toString().trim().substring(6, 12);
                    String year = birth.substring(0, 4);
                    String month = birth.substring(4, 6);
                    String day = birth.substring(6, 8);
                    String date = year + "-" + month + "-" + day;
                    etBirthday.setText(date);
                    if (Integer.parseInt(etIdNum.getText().toString().trim().substring(14, 15)) % 2 == 0) {
                        etSex.setText("女");

                    } else {
                        etSex.setText("男");
                    }
                } else if (etIdNum.getText().toString().trim().length() == 18) {
                    if (Integer.parseInt(etIdNum.getText().toString().trim().substring(16, 17)) % 2 == 0) {
                        etSex.setText("女");
                    } else {
                        etSex.setText("男");
                    }
                    birth = etIdNum.getText().toString().trim().substring(6, 14);
                    String year = birth.substring(0, 4);
                    String month = birth.substring(4, 6);
                    String day = birth.substring(6, 8);
                    String date = year + "-" + month + "-" + day;
                    etBirthday.setText(date);
                } else {
                    if (!etSex.getText().toString().isEmpty()) {
                        etSex.setText("");
                    }
                    if (!etBirthday.getText().toString().isEmpty())
                        etBirthday.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 动态注册广播接收者
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter filter = new IntentFilter();
        // The action string must match the one used by the sender of the face-photo broadcast, or
        // uploadFile never runs.
        filter.addAction("broadcast_baidu");

        localBroadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * The sign is computed before "sign" is added, so it covers only name and id_number. Both
     * values come from register, which setMessage has just filled.
     */
    private void verification() {
        Map<String, String> params = new HashMap<>();
        params.put("name", register.getRealName());
        params.put("id_number", register.getIdNumber());
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        new OkHttpRequest.Builder()
                .url("https://portal.example:19008/yzwH5/home/api/user/public_security")
                .params(params)
                .post(new ResultCallback<Response<String>>() {
                    // A transport error does nothing here, so no message is shown and the user
                    // stays on this screen.
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        // A null response gives a generic message, a code other than 1 is mapped
                        // by ErrorcodeUtil, and a body with success false is mapped through its
                        // error code; only success opens the liveness screen with register
                        // attached.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("Register", register);
                                    jumpNewActivity(FaceLivenessExpActivity.class, bundle);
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

    @Click({R.id.tv_start_date, R.id.tv_end_date})
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.tv_start_date:
                // The listener is replaced on each click, so the latest one always uses the
                // current end date when compareTime runs.
                popDateHelper.setOnClickOkListener(new PopDateHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String date) {
                        try {
                            Date endDate = formatter.parse(date);
                            // "KSSJ" tells compareTime that the parsed pick is a start date to be
                            // checked against the shown end date; the view is updated only when
                            // the order holds, and a parse failure leaves it unchanged.
                            if (compareTime("KSSJ", endDate)) {
                                tvStartDate.setText(date);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                popDateHelper.show(tvStartDate);
                break;
            case R.id.tv_end_date:
                // Rebuilt on each click, so a new picker instance and listener are used every
                // time.
                popExpiryDateHelper = new PopExpiryDateHelper(this);
                popExpiryDateHelper.setOnClickOkListener(new PopExpiryDateHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String date) {
                        // The long-term option is stored as the literal "长期" and skips the
                        // date-order check.
                        if (date.equals("长期")) {
                            tvEndDate.setText("长期");
                        } else {
                            try {
                                Date endDate = formatter.parse(date);
                                // Any identifier other than "KSSJ" makes compareTime treat the
                                // pick as an end date and compare it with the shown start date.
                                if (compareTime("JSSJ", endDate)) {
                                    tvEndDate.setText(date);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                popExpiryDateHelper.show(tvEndDate);
                break;
        }
    }

    /**
     * Called only after checkIsEmpty has passed, so both date views are non-empty. Any sex text
     * other than 男 becomes gender code "2".
     */
    private void setMessage() {
        register.setRealName(etName.getText().toString().trim());
        register.setIdNumber(etIdNum.getText().toString().trim());
        if (etSex.getText().toString().equals("男"))
            register.setGenderCode("1");
        else
            register.setGenderCode("2");
        register.setBirthday(birth);
        register.setAddress(etAddress.getText().toString().trim());

        // A long-term card is sent with expiry "00000000". A start date such as "2020-03-05"
        // splits into three parts and joins to "20200305"; a value without two dashes would fail
        // to index.
        if (tvEndDate.getText().toString().equals("长期")) {
            String[] sign_date = tvStartDate.getText().toString().split("-");
            String signDate = sign_date[0] + sign_date[1] + sign_date[2];
            register.setSignDate(signDate);
            register.setExpiryDate("00000000");
        } else {
            String[] sign_date = tvStartDate.getText().toString().split("-");
            String signDate = sign_date[0] + sign_date[1] + sign_date[2];
            String[] expiry_date = tvEndDate.getText().toString().split("-");
            String expiryDate = expiry_date[0] + expiry_date[1] + expiry_date[2];
            register.setSignDate(signDate);
            register.setExpiryDate(expiryDate);
        }
    }

    /**
     * Returns true without comparing when the end is "长期", when both dates are empty, or when the
     * other date is still empty. Otherwise it rejects a start later than the end; equal dates give
     * a difference of 0 and pass. For example, a start of 2020-05-01 with a picked end of
     * 2020-04-30 gives a positive difference, so the tip is shown and the result is false. A parse
     * failure falls through and returns true.
     */
    private Boolean compareTime(String identification, Date endData) {
        Boolean flag = true;
        String endTime = tvEndDate.getText().toString();
        String startTime = tvStartDate.getText().toString();

        if (!endTime.equals("长期")) {
            if (endTime.isEmpty() && startTime.isEmpty()) {
                return true;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date1;
                Date date2;
                if (identification.equals("KSSJ")) {
                    if (endTime.isEmpty()) {
                        return true;
                    }
                    date2 = format.parse(endTime);
                    date1 = endData;
                } else {
                    if (startTime.isEmpty()) {
                        return true;
                    }
                    date1 = format.parse(startTime);
                    date2 = endData;
                }
                // 开始日期晚于截至日期
                if (date1.getTime() - date2.getTime() > 0) {
                    tip("截至日期不能小于开始日期");
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 提交按钮之前判断数据是否填写完整
     */
    private boolean checkIsEmpty() {
        // Every label is reset to the finished colour first, so marks from an earlier attempt
        // clear before the fields are checked again. The address is not required.
        boolean isFinished = true;
        setFinishColor(tvName);
        setFinishColor(tvIdNum);
        setFinishColor(tvSex);
        setFinishColor(tvBirthday);
        setFinishColor(tvValidity);
        if (etName.getText().toString().isEmpty()) {
            setUnfinishedColor(tvName);
            isFinished = false;
        }
        if (etIdNum.getText().toString().isEmpty()) {
            setUnfinishedColor(tvIdNum);
            isFinished = false;
        }
        if (etSex.getText().toString().isEmpty()) {
            setUnfinishedColor(tvSex);
            isFinished = false;
        }
        if (etBirthday.getText().toString().isEmpty()) {
            setUnfinishedColor(tvBirthday);
            isFinished = false;
        }
        // The validity label turns red if either date is missing.
        if (tvStartDate.getText().toString().isEmpty() || tvEndDate.getText().toString().isEmpty()) {
            setUnfinishedColor(tvValidity);
            isFinished = false;
        }

        if (!isFinished) {
            tip(R.string.input_empty);
            return false;
        }

        // The length check runs only after the empty checks pass, so the user sees the generic
        // empty tip first and the ID-format tip only once all fields are filled.
        if (etIdNum.getText().toString().trim().length() != 15 && etIdNum.getText().toString().trim().length() != 18) {
            setUnfinishedColor(tvIdNum);
            tip(R.string.idcode_waring);
            return false;
        }

        return true;
    }

    /**
     * 文件上传
     */
    void uploadFile() {
        // The params map is used only to compute the sign. The request itself carries the token
        // and sign in the query string and posts the three images as multipart parts.
        Map<String, String> params = new HashMap<>();
        SharedPreferences userInfo = getSharedPreferences("JSGS", Context.MODE_PRIVATE);
        params.put("access_token", userInfo.getString("access_token", ""));
        String[] imgPaths = new String[3];
        String[] field = new String[3];
        try {
            // Slot 0 holds the ID-card front and slot 1 the back, both read from the "JSGS"
            // preferences. Slot 2 is the face photo taken from the broadcast.
            imgPaths[0] = userInfo.getString("front_IDCard_path", "");
            imgPaths[1] = userInfo.getString("back_IDCard_path", "");
            imgPaths[2] = base64String;
            // All three parts share the field name "files".
            field[0] = "files";
            field[1] = "files";
            field[2] = "files";
        } catch (Exception e) {
            logger.error("upload file error!");
        }

        // The image array is signed as its Arrays.toString text, for example "[a, b, c]", under
        // the key "files".
        params.put("files", Arrays.toString(imgPaths));

        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);

        String str_params = "?access_token=" + userInfo.getString("access_token", "") + "&sign=" + sign;
        // The wait dialog is dismissed on error, on response and on IOException, so every outcome
        // closes it.
        final WaitDialog waitDialog = DialogHelper.getWaidDialog(this, "");
        waitDialog.show();
        try {
            OkHttpClientManager.postAsyn("https://portal.example:19008/yzwH5/home/api/upload_file" + str_params, new OkHttpClientManager.ResultCallback2<Response>() {

                @Override
                public void onError(Request request, Exception e) {
                    waitDialog.dismiss();
                }

                @Override
                public void onResponse(Response response) {
                    waitDialog.dismiss();
                    if (response != null) {
                        if (response.getCode() == 1) {
                            // The returned data string is stored on register as its face ids
                            // before checkVerify runs. A null data leaves the flow stopped with no
                            // message.
                            if (response.getBody().getSuccess()) {
                                String data = (String) response.getBody().getData();
                                if (data != null) {
                                    register.setFaceIds(data);
                                    checkVerify();
                                }
                            } else {
                                // Both error dialogs finish this activity when confirmed.
                                regErrorDialog(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), Register4thActivity.this));
                            }
                        } else {
                            regErrorDialog(ErrorcodeUtil.getErrorMsg(response.getCode(), Register4thActivity.this));
                        }
                    }
                }
            }, imgPaths, field);
        } catch (IOException e) {
            e.printStackTrace();
            waitDialog.dismiss();
            tip(R.string.fail_other_msg);
        }

    }
    void checkVerify(){

        // The sign and expiry dates come from register, as filled by setMessage, and face_photo
        // reuses the broadcast image. The boolean from provinceVerify picks verificationSuccess or
        // verificationFail.
        Map<String, String> params = new HashMap<>();
        params.put("name", register.getRealName());
        params.put("id_number", register.getIdNumber());
        params.put("sign_date", register.getSignDate());
        params.put("expiry_date", register.getExpiryDate());
        params.put("face_photo",base64String);

        provinceVerify(params,new ProvinceVerifyResultHandler(){

            @Override
            public void handleResult(boolean result) {
                if(result){
                    verificationSuccess();
                }else{
                    verificationFail();
                }
            }
        });
    }
    /**
     * 注册用户
     */
    void registerUser() {
        // The statistics event started here is ended in both onError and onResponse, so each
        // request closes its timing.
        StatService.onEventStart(this, "auth.remote.check", "远程核验");
        final WaitDialog waitDialog = DialogHelper.getWaidDialog(this, "");
        waitDialog.show();
        SharedPreferences userInfo = getSharedPreferences("JSGS", Context.MODE_PRIVATE);
        String device_token = userInfo.getString("device_token", "");
        // The device id is the platform ANDROID_ID, sent with the push device_token stored in
        // preferences.
        String device_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> params = new HashMap<>();

        params.put("mobile", register.getPhone());

        params.put("sms_code", register.getCode());

        params.put("sms_type", register.getSmsType());

        params.put("name", register.getRealName());

        params.put("gender", register.getGenderCode());

        params.put("address", register.getAddress());

        params.put("id_number", register.getIdNumber());

        params.put("device_id", device_id);

        params.put("device_token", device_token);

        // The "faceIds" preference is split on commas into front, back and face ids. Fewer than
        // three entries throws inside the try, which is logged, and the remaining keys are left
        // out of the request and the sign.
        String[] faceIds = userInfo.getString("faceIds", "").split(",");
        try {

            params.put("id_card_front", faceIds[0]);

            params.put("id_card_back", faceIds[1]);

            params.put("face_photo", faceIds[2]);
        } catch (Exception e) {
            logger.error("register user error!");
        }
        params.put("birthday", register.getBirthday());
        params.put("sign_date", register.getSignDate());
        params.put("expiry_date", register.getExpiryDate());
        params.put("issue_authority", register.getIssueAuthority());

        // The sign is computed after every field is in the map, so it covers the whole request
        // apart from the sign itself.
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);



        new OkHttpRequest.Builder()
                .url("https://portal.example:19008/yzwH5/home/api/user/remote_verification")
                .params(params)
                .post(new ResultCallback<Response<RealNameResult>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        waitDialog.dismiss();
                        StatService.onEventEnd(Register4thActivity.this, "auth.remote.check", "远程核验");
                    }

                    @Override
                    public void onResponse(Response<RealNameResult> response) {
                        StatService.onEventEnd(Register4thActivity.this, "auth.remote.check", "远程核验");

                        waitDialog.dismiss();
                        if (response != null) {
                            if (response.getCode() == 1) {

                                if (response.getBody().getSuccess()) {
// 缓存数据
                                    userInfo.edit().putString("mobile", register.getPhone()).commit();

                                    // On success the mobile is cached, the success screen gets the
                                    // phone, and then finishActivities closes every stacked
                                    // registration screen, including this one.
                                    Intent intent = new Intent();
                                    intent.putExtra("phone", register.getPhone());
                                    intent.setClass(getApplication(), RemoteVerificationSuccessActivity_.class);
                                    startActivity(intent);
// 清空保留的activity
                                    ActivityStack.getInstance().finishActivities();
                                } else {
                                    // Error -108 with a message offers a way to the login screen,
                                    // any other message shows as a closing error, and a body with
                                    // no message opens the remote-verification error screen.
                                    if (response.getBody().getError() == -108 && response.getBody().getMessage() != null) {
                                        registerDialog(response.getBody().getMessage());
                                    } else if(response.getBody().getMessage() != null){
                                        regErrorDialog(response.getBody().getMessage());
                                    }else{
                                        jumpNewActivity(RemoteVerficationErrorActivity_.class);
                                    }
                                }


                            } else {
                                // A null response only dismisses the wait dialog and shows
                                // nothing.
                                regErrorDialog(ErrorcodeUtil.getErrorMsg(response.getCode(), Register4thActivity.this));
                            }
                        }
                    }
                }, null, null);
    }

    /**
     * A non-cancelable two-button dialog. "确定" clears the stored access_token and expiry, closes
     * the stacked screens and opens login, while "取消" only dismisses it.
     */
    void registerDialog(String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(message);
        builder.edtshow(false);
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("access_token", "");
                        editor.putString("expiry", "");
                        editor.commit();
                        ActivityStack.getInstance().finishActivities();
                        jumpNewActivity(LoginActivity_.class);
                    }
                });
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();
                    }
                });
        customDialog = builder.create("two");
        customDialog.setCancelable(false);
        customDialog.show();
    }
    /**
     * 核验成功
     */
    void verificationSuccess() {
        // 远程核验
        if (register.getType().equals(REMOTE_VERIFICATION)) {
        // The two type checks are independent; type REMOTE_VERIFICATION registers the user
        // remotely, and any value other than the two constants does nothing. register.getType()
        // must not be null.
        registerUser();
    }

        // 线上核验
        if (register.getType().equals(ON_LINE)) {
        // checkLogin decides whether the identity is bound to the current account or the user goes
        // on to the fifth step with register attached.
        if (checkLogin()) {
            // 已登录 则直接实名认证
            realNameAuth();
        } else {
            // 未登录 填写地址 账号等信息
            Bundle bundle = new Bundle();
            bundle.putSerializable("Register", register);
            jumpNewActivity(Register5thActivity_.class, bundle);
            }
        }
    }

    /**
     * 实名认证
     */
    void realNameAuth() {
        // mobile comes from preferences instead of register, and the ID-card images are the stored
        // paths, not ids from the upload.
        final WaitDialog waitDialog = DialogHelper.getWaidDialog(this, "");
        waitDialog.show();
        SharedPreferences userInfo = getSharedPreferences("JSGS", Context.MODE_PRIVATE);
        String device_token = userInfo.getString("device_token", "");
        String device_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> params = new HashMap<>();
        params.put("name", register.getRealName());
        params.put("id_number", register.getIdNumber());
        params.put("mobile", userInfo.getString("mobile", ""));
        params.put("device_id", device_id);
        params.put("device_token", device_token);
        params.put("mobile", userInfo.getString("mobile", ""));
        params.put("address", register.getAddress());
        params.put("gender", register.getGenderCode());
        try {

            // 从SP获取
            params.put("id_card_front", userInfo.getString("front_IDCard_path", ""));
            params.put("id_card_back", userInfo.getString("back_IDCard_path", ""));
        } catch (Exception e) {
            logger.error("realNameAuth error!");
        }
        // The face photo is read again from the same preference key that the broadcast receiver
        // reads.
        params.put("face_photo", userInfo.getString("baiduFacePhoto", ""));
        params.put("birthday", register.getBirthday());
        params.put("sign_date", register.getSignDate());
        params.put("expiry_date", register.getExpiryDate());
        params.put("issue_authority", register.getIssueAuthority());

        // As in the other requests, the sign covers every field added before it.
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        new OkHttpRequest.Builder()
                .url("https://portal.example:19008/yzwH5/home/api/user/real_name_auth")
                .params(params)
                .post(new ResultCallback<Response<RealNameResult>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Response<RealNameResult> response) {
                        waitDialog.dismiss();
                        if (response != null) {
                            if (response.getCode() == 1) {

                                if (response.getBody().getSuccess()) {
// 清空保留的activity
                                    ActivityStack.getInstance().finishActivities();
// 缓存数据
                                    userInfo.edit().putBoolean("certified", true).commit();
                                    // The stacked screens are closed first, and then the certified
                                    // flag and identity fields are cached before the certificate
                                    // screen starts.
                                    userInfo.edit().putString("address", register.getAddress()).commit();
                                    userInfo.edit().putString("gender_code", register.getGenderCode()).commit();
                                    userInfo.edit().putString("idNumber", register.getIdNumber()).commit();
//                                  跳转电子证照
                                    String name = "YOUR_CERT_USER";
                                    String pass = "YOUR_CERT_PASSWORD";
                                    // Sets the credentials of the certificate module before the
                                    // certificate download activity is launched.
                                    User.setUser(name, pass);

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("userName", register.getRealName());
                                    bundle.putString("idCard", register.getIdNumber());
                                    bundle.putString("phoneNum", userInfo.getString("mobile", ""));
                                    bundle.putString("areaCode", "410001");

                                    bundle.putString("downloadType", "directDownload");
                                    // returnPath names, by class string, the activity the
                                    // certificate module returns to.
                                    bundle.putString("returnPath", "cn.gov.zenvimex.portal.activity.face.FaceCompleteActivity_");
                                    intent.putExtra("bundle", bundle);
                                    intent.setClass(getApplication(), DownloadCertActivity.class);
                                    startActivity(intent);
                                } else {
                                    // The server message is shown if present; otherwise the error
                                    // code is mapped to text.
                                    if (response.getBody().getMessage() != null) {
                                        regErrorDialog(response.getBody().getMessage());
                                    } else {
                                        regErrorDialog(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), Register4thActivity.this));
                                    }
                                }
                            } else {
                                regErrorDialog(ErrorcodeUtil.getErrorMsg(response.getCode(), Register4thActivity.this));
                            }
                        }
                    }
                }, null, null);
    }

    /**
     * 核验失败
     */
    void verificationFail() {
        // Failure opens the error screen with register, so the entered details remain available
        // there.
        Bundle bundle = new Bundle();
        bundle.putSerializable("Register", register);
        jumpNewActivity(RegisterErrorActivity_.class, bundle);
    }

    /**
     * A single-button, non-cancelable dialog whose "确定" also finishes this activity, returning the
     * user to the previous step.
     */
    public void regErrorDialog(String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(message);
        builder.edtshow(false);
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();
                        finish();
                    }
                });
        customDialog = builder.create("one");
        customDialog.setCancelable(false);
        customDialog.show();
    }

    @Override
    protected void onDestroy() {
        // This unregisters the receiver that afterView registered, relying on
        // localBroadcastManager having been set there.
        super.onDestroy();
        // 反注册广播接收者
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }
}
