/*
 * Second step of replacing an identity card or changing the bound phone: the form's ID number
 * auto-fills sex and birthday, and the next-step button validates the form, copies it into
 * register and posts name and ID for a server check. On success the face liveness screen opens;
 * when its local broadcast arrives, the stored face photo and two card image paths are uploaded,
 * the returned ids go into register and provinceVerify runs. A pass either posts the card
 * replacement or asks about unbinding the old phone, as behaviorType decides; a fail opens the
 * error screen.
 */
package cn.gov.zenvimex.portal.activity.card;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.face.FaceLivenessExpActivity;
import cn.gov.zenvimex.portal.activity.LoginActivity_;
import cn.gov.zenvimex.portal.activity.ProvinceVerifyResultHandler;
import cn.gov.zenvimex.portal.activity.phone.ChangePhone1stActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.RealNameResult;
import cn.gov.zenvimex.portal.mode.Register;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.UnbindPhone;
import cn.gov.zenvimex.portal.net.OkHttpClientManager;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.CustomDialog2;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.PopDateHelper;
import cn.gov.zenvimex.portal.util.PopExpiryDateHelper;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.WaitDialog;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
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
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.change_card_2nd)
public class ChangeCard2ndActivity extends BaseActivity {


    private static final Logger logger = LoggerFactory
            .getLogger(ChangeCard2ndActivity.class);

    @ViewById(R.id.tv_name)
    TextView tvName;
    @ViewById(R.id.tv_idNum)
    TextView tvIdNum;
    @ViewById(R.id.tv_sex)
    TextView tvSex;
    @ViewById(R.id.tv_birthday)
    TextView tvBirthday;
    @ViewById(R.id.tv_start_date)
    TextView tvStartDate;
    @ViewById(R.id.tv_end_date)
    TextView tvEndDate;
    @ViewById(R.id.et_name)
    EditText etName;
    @ViewById(R.id.et_sex)
    TextView etSex;
    @ViewById(R.id.et_birthday)
    TextView etBirthday;
    @ViewById(R.id.et_idNum)
    EditText etIdNum;
    @ViewById(R.id.et_address)
    EditText etAddress;
    @ViewById(R.id.ll_fixed)
    LinearLayout llFixed;

    /**
     * Holds the dialog most recently built by regErrorDialog so that its button listener can
     * dismiss it; a second call replaces the reference.
     */
    private CustomDialog customDialog;
    @ViewById(R.id.tv_validity)
    TextView tvValidity;
    /**
     * Created once in afterView and reused for every start-date pick, with its OK listener
     * replaced on each click.
     */
    private PopDateHelper popDateHelper;
    private PopExpiryDateHelper popExpiryDateHelper;
    /**
     * Shared yyyy-MM-dd parser for the picked start and end dates, matching the text the date
     * views hold.
     */
    private SimpleDateFormat formatter;
    /**
     * Filled in by setMessage and uploadFile, handed to the liveness screen in verification, and
     * read by checkVerify and registerUser, so its contents depend on those steps having run in
     * that order.
     */
    Register register = new Register();
    /**
     * Compared with equals in afterView and verificationSuccess, so it must be non-null before the
     * views are bound; any value other than CHANGE_CARD takes the phone branch after verification.
     */
    String behaviorType;
    /**
     * Birthday as eight digits yyyyMMdd, set only by the ID number watcher; setMessage copies it
     * into register unchanged.
     */
    private String birth;
    /**
     * Face photo string read when the broadcast arrives; it is both the third upload entry and the
     * face_photo parameter of checkVerify.
     */
    private String base64String;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Fires when the liveness step reports back: it reads the saved face photo first, because
     * uploadFile reads base64String as the third file.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            base64String = preferences.getString("baiduFacePhoto", "");
            uploadFile();
        }
    };

    /**
     * Runs once the views are bound and wires the whole first half of the flow: title, date
     * pickers, next-step button, ID auto-fill and the broadcast receiver.
     */
    @AfterViews
    void afterView() {
        setLeft(0, R.drawable.back);
        // Only CHANGE_CARD and CHANGE_PHONE set a title; any other value leaves the title as it
        // was.
        if (behaviorType.equals("CHANGE_CARD")) {
            setTitleText("更换证件");
        } else if (behaviorType.equals("CHANGE_PHONE")) {
            setTitleText("更换手机号码");
        }

        popDateHelper = new PopDateHelper(this);
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Registering here lets finishActivities in registerUser and unRegisteredDialog close this
        // screen together with the rest of the stack.
        ActivityStack.getInstance().addActivityList(this);
        setRight(R.string.next_step, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkIsEmpty must pass first because setMessage splits the date texts into three
                // parts and verification sends what setMessage stored.
                if (checkIsEmpty()) {
                    setMessage();
                    verification();
                }
            }
        });

        etName.requestFocus();
        // Only onTextChanged does work; it re-derives sex and birthday from the trimmed ID on
        // every edit and clears them when the length is neither 15 nor 18.
        etIdNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //判断输入的证件号码自动填充信息
                if (etIdNum.getText().toString().trim().length() == 15 && !etIdNum.getText().toString().trim().contains("X")) {
                    // A 15-character ID holds a two-digit year: characters 6 to 11 "900307" give
                    // birth "19900307", shown as 1990-03-07. IDs containing X are excluded from
                    // this branch.
                    birth = "19" + etIdNum.getText().toString().trim().substring(6, 12);
                    String year1 = birth.substring(0, 4);
                    String month1 = birth.substring(4, 6);
                    String day1 = birth.substring(6, 8);
                    etBirthday.setText(year1 + "-" + month1 + "-" + day1);
                    // The last character (index 14) decides sex: an even digit shows 女 and an odd
                    // one 男.
                    int type = Integer.parseInt(etIdNum.getText().toString().trim().substring(14, 15)) % 2;
                    if (type == 0) {
                        etSex.setText("女");
                    } else {
                        etSex.setText("男");
                    }
                } else if (etIdNum.getText().toString().trim().length() == 18) {
                    int type;
                    // For 18 characters the sex digit is at index 16, e.g. 3 is odd and shows 男;
                    // birth takes characters 6 to 13 as a full year, e.g. "19900307".
                    type = Integer.parseInt(etIdNum.getText().toString().trim().substring(16, 17)) % 2;
                    if (type == 0) {
                        etSex.setText("女");
                    } else {
                        etSex.setText("男");
                    }
                    birth = etIdNum.getText().toString().trim().substring(6, 14);
                    String year = birth.substring(0, 4);
                    String month = birth.substring(4, 6);
                    String day = birth.substring(6, 8);
                    etBirthday.setText(year + "-" + month + "-" + day);
                } else {
                    // Each field is only cleared when it holds text, so typing a short prefix does
                    // not keep rewriting empty views.
                    if (!etSex.getText().toString().isEmpty())
                        etSex.setText("");
                    if (!etBirthday.getText().toString().isEmpty())
                        etBirthday.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //广播
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_baidu");
        // The action string must match the one the liveness screen sends; the receiver stays
        // registered until onDestroy.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Posts the name and ID number already copied into register; only a reply with code 1 and a
     * successful body moves on to the liveness screen, carrying register in the bundle.
     */
    private void verification() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", register.getRealName());
        params.put("id_number", register.getIdNumber());
        // The sign is computed over name and id_number before it is added, so it never signs
        // itself.
        params.put("sign", SHA1.signRequestParameters(params));
        new OkHttpRequest.Builder()
                .url("https://portal.example:19008/yzwH5/home/api/user/public_security").params(params)
                .post(new ResultCallback<Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        if (response != null) {
                            // Code other than 1 is a request-level failure mapped by getErrorMsg,
                            // while a code-1 body with success false carries its own error code
                            // for getErrorCodeMsg; a null response shows the generic failure text.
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

    /**
     * Both date fields open pickers whose OK listeners run compareTime before writing the date, so
     * an accepted pair always has start not after end.
     */
    @Click({R.id.tv_start_date, R.id.tv_end_date})
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.tv_start_date:
                //设置确定按钮的监听事件
                popDateHelper.setOnClickOkListener(new PopDateHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String date) {
                        try {
                            Date dateKSSJ = formatter.parse(date);
                            if (compareTime("KSSJ", dateKSSJ)) {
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
                // A fresh expiry helper is built per click, unlike the start-date helper.
                popExpiryDateHelper = new PopExpiryDateHelper(this);
                //设置确定按钮的监听事件
                popExpiryDateHelper.setOnClickOkListener(new PopExpiryDateHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String date) {
                        // 长期 is accepted as the end date without any comparison and later turns
                        // into the fixed expiry string in setMessage.
                        if (date.equals("长期")) {
                            tvEndDate.setText("长期");
                        } else {
                            try {
                                Date dateJSSJ = formatter.parse(date);
                                if (compareTime("JSSJ", dateJSSJ)) {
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
            default:
                break;
        }
    }

    /**
     * Copies the form into register; it assumes checkIsEmpty has passed so both date texts are
     * non-empty and in yyyy-MM-dd form.
     */
    private void setMessage() {
        register.setRealName(etName.getText().toString().trim());
        register.setIdNumber(etIdNum.getText().toString().trim());
        // Any sex text other than 男, including an empty one, becomes gender code 2.
        if (etSex.getText().toString().equals("男")) {
            register.setGenderCode("1");
        } else {
            register.setGenderCode("2");
        }
        register.setBirthday(birth);
        register.setAddress(etAddress.getText().toString().trim());

        if (tvEndDate.getText().toString().equals("长期")) {
            String startDate = tvStartDate.getText().toString();
            String[] strs = startDate.split("-");
            // Hyphens are dropped to get eight digits, e.g. 2020-01-05 becomes 20200105; the same
            // is done for the end date below.
            startDate = strs[0] + strs[1] + strs[2];
            register.setSignDate(startDate);
            // With an open-ended card the expiry is sent as the literal "00000000" while the sign
            // date is still converted.
            register.setExpiryDate("00000000");
        } else {
            String startDate = tvStartDate.getText().toString();
            String[] strs = startDate.split("-");
            startDate = strs[0] + strs[1] + strs[2];

            String endDate = tvEndDate.getText().toString();
            String[] strs2 = endDate.split("-");
            endDate = strs2[0] + strs2[1] + strs2[2];

            register.setSignDate(startDate);
            register.setExpiryDate(endDate);
        }
    }

    /**
     * Checks a newly picked date against the other field's current text: KSSJ treats it as the new
     * start and compares it with the shown end, any other type treats it as the new end and
     * compares it with the shown start. It returns false and shows a tip only when start is later
     * than end; equal dates pass.
     */
    private Boolean compareTime(String type, Date startDate) {
        //证件有效期—截面日期
        String endDate = tvEndDate.getText().toString();
        String startEnd = tvStartDate.getText().toString();
        Boolean valid = true;
        // An end of 长期 skips every check, so any start date is accepted against it.
        if (!endDate.equals("长期")) {
            // When the other date is still empty there is nothing to compare, so the pick is
            // accepted.
            if (endDate.isEmpty() && startEnd.isEmpty()) {
                return true;
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {
                long start;
                long end;
                if (type.equals("KSSJ")) {
                    if (endDate.isEmpty()) {
                        return true;
                    }
                    Date endTime = formatter.parse(endDate);
                    start = startDate.getTime();
                    end = endTime.getTime();
                } else {
                    if (startEnd.isEmpty()) {
                        return true;
                    }
                    Date startTime = formatter.parse(startEnd);
                    start = startTime.getTime();
                    end = startDate.getTime();
                }
                // Example: start 2020-05-01 and a picked end of 2020-04-30 give a positive
                // difference of one day in milliseconds, so the end is rejected.
                if ((start - end) > 0) {
                    tip("截至日期不能小于开始日期");
                    valid = false;
                    return valid;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return valid;
    }

    /**
     * Resets every label to the finished colour first, then stops at the first missing field,
     * marking only that label and showing its tip; address is never checked.
     */
    private boolean checkIsEmpty() {
        setFinishColor(tvName);//已完成变色
        setFinishColor(tvIdNum);
        setFinishColor(tvSex);
        setFinishColor(tvBirthday);
        setFinishColor(tvValidity);
        if (etName.getText().toString().isEmpty()) {
            setUnfinishedColor(tvName);//未完成变红
            tip("请输入姓名");
            return false;
        }
        if (etIdNum.getText().toString().isEmpty()) {
            setUnfinishedColor(tvIdNum);
            tip("请输入身份证号");
            return false;
        }
        if (etSex.getText().toString().isEmpty()) {
            setUnfinishedColor(tvSex);
            tip("请输入性别");
            return false;
        }
        if (etBirthday.getText().toString().isEmpty()) {
            setUnfinishedColor(tvBirthday);
            tip("请输入生日");
            return false;
        }
        // Both validity dates must be present before the ID length is even checked, so a missing
        // date is reported ahead of a bad ID length.
        if (!(tvStartDate.getText().toString().isEmpty()) && !(tvEndDate.getText().toString().isEmpty())) {
            // The trimmed ID must be 15 or 18 characters, the same lengths the watcher auto-fills
            // from.
            if (etIdNum.getText().toString().trim().length() != 15 && etIdNum.getText().toString().trim().length() != 18) {
                setUnfinishedColor(tvIdNum);
                tip(R.string.idcode_waring);
                return false;
            }
        } else {
            setUnfinishedColor(tvValidity);
            tip("请选择正确有效期");
            return false;
        }
        return true;
    }

    /**
     * 上传图片
     */
    void uploadFile() {
        // Uploads the front and back card images stored by earlier steps plus the face photo, then
        // on a successful reply stores the returned ids in register and starts checkVerify.
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences preferences = getSharedPreferences("JSGS", Activity.MODE_PRIVATE);
        params.put("access_token", preferences.getString("access_token", ""));
        String[] files = new String[3];
        String[] key = new String[3];
        try {
            files[0] = preferences.getString("front_IDCard_path", "");
            files[1] = preferences.getString("back_IDCard_path", "");
            files[2] = base64String;

            key[0] = "files";
            key[1] = "files";
            key[2] = "files";
        } catch (Exception e) {
            logger.error("upload file error!");
        }
        // The signed files value is the three entries joined by Arrays.toString, e.g. "[a, b, c]",
        // not the file contents.
        params.put("files", Arrays.toString(files));
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        // The access token and sign are also appended to the URL as query parameters, in addition
        // to being in params.
        String str = "?access_token=" + preferences.getString("access_token", "") + "&sign=" + sign;
        // The wait dialog is dismissed on error, on every response, and when postAsyn throws, so
        // it never stays up after this call ends.
        final WaitDialog waidDialog = DialogHelper.getWaidDialog(this, "");
        waidDialog.show();
        try {
            OkHttpClientManager.postAsyn("https://portal.example:19008/yzwH5/home/api/upload_file" + str, new OkHttpClientManager.ResultCallback2<Response>() {
                @Override
                public void onError(Request request, Exception e) {
                    waidDialog.dismiss();
                }

                @Override
                public void onResponse(Response response) {
                    waidDialog.dismiss();
                    if (response != null) {
                        if (response.getCode() == 1) {
                            if (response.getBody().getSuccess()) {
                                // Only a non-null data string continues the flow; a null one, like
                                // a null response, leaves the screen with no message.
                                String faceIds = (String) response.getBody().getData();
                                if (faceIds != null) {
                                    register.setFaceIds(faceIds);
                                    checkVerify();
                                }
                            } else {
                                regErrorDialog(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), ChangeCard2ndActivity.this));
                            }
                        } else {
                            regErrorDialog(ErrorcodeUtil.getErrorMsg(response.getCode(), ChangeCard2ndActivity.this));
                        }
                    }
                }
            }, files, key);
        } catch (IOException e) {
            waidDialog.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Sends the name, ID, both dates and the face photo to provinceVerify, whose boolean result
     * picks success or failure; it relies on setMessage and the broadcast having filled register
     * and base64String.
     */
    void checkVerify() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", register.getRealName());
        params.put("id_number", register.getIdNumber());
        params.put("sign_date", register.getSignDate());
        params.put("expiry_date", register.getExpiryDate());
        params.put("face_photo", base64String);
        provinceVerify(params, new ProvinceVerifyResultHandler() {
            @Override
            public void handleResult(boolean result) {
                if (result) {
                    verificationSuccess();
                } else {
                    //进入验证失败界面
                    verificationFail();
                }
            }
        });
    }

    /**
     * 验证成功
     */
    void verificationSuccess() {
        // Card replacement posts the new card data; every other behaviorType goes to the
        // unbind-phone prompt.
        if(behaviorType.equals("CHANGE_CARD")){
            registerUser();
        }else{
            changeNumberTip();
        }
    }

    /**
     * 注册用户
     */
    void registerUser() {
        // The statistics event opened here is closed in both callbacks so its duration covers the
        // request.
        StatService.onEventStart(this, "profile.idcard.update", "更新身份证");
        final WaitDialog waitDialog;
        waitDialog = DialogHelper.getWaidDialog(this, "");
        waitDialog.show();
        SharedPreferences preferences = getSharedPreferences("JSGS", Activity.MODE_PRIVATE);
        String deviceToken = preferences.getString("device_token", "");
        // The device id comes from the platform's ANDROID_ID setting and is sent with the stored
        // device token.
        String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", preferences.getString("mobile", ""));
        params.put("name", register.getRealName());
        params.put("id_number", register.getIdNumber());

        params.put("gender", register.getGenderCode());
        params.put("address", register.getAddress());

        params.put("birthday", register.getBirthday());
        params.put("sign_date", register.getSignDate());

        params.put("expiry_date", register.getExpiryDate());
        params.put("issue_authority", register.getIssueAuthority());

        params.put("device_id", device_id);
        params.put("device_token", deviceToken);

        // The three ids are read from preferences as a comma list: front card, back card, face
        // photo. Fewer than three entries throw, which is caught and logged, leaving the missing
        // keys out of params.
        String faceIds = preferences.getString("faceIds", "");
        String[] faceId = faceIds.split(",");
        try {
            params.put("id_card_front", faceId[0]);
            params.put("id_card_back", faceId[1]);
            params.put("face_photo", faceId[2]);
        } catch (Exception e) {
            logger.error("register uesr error!");
        }
        Log.d("Json",new Gson().toJson(register).toString());
        // Signing happens after every other parameter is set, so each of them is covered by the
        // sign.
        params.put("sign", SHA1.signRequestParameters(params));
        new OkHttpRequest.Builder()
                .url("https://portal.example:19008/yzwH5/home/api/user/replace_id_cards").params(params)
                .post(new ResultCallback<Response<RealNameResult>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        waitDialog.dismiss();
                        StatService.onEventEnd(ChangeCard2ndActivity.this, "profile.idcard.update", "更新身份证");
                    }

                    @Override
                    public void onResponse(Response<RealNameResult> response) {
                        StatService.onEventEnd(ChangeCard2ndActivity.this, "profile.idcard.update", "更新身份证");
                        waitDialog.dismiss();
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                     /*保存数据到本地*/
                                    SharedPreferences preferences = context.getSharedPreferences("JSGS", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("signDate", register.getSignDate());
                                    editor.putString("expiryDate", register.getExpiryDate());
                                    editor.putString("name", register.getRealName());
                                    editor.putString("idNumber", register.getIdNumber());
                                    editor.putString("address", register.getAddress());
                                    editor.putString("gender_code", register.getGenderCode());
                                    editor.commit();
                                    Intent intent = new Intent();
                                    intent.setClass(getApplication(), ChangeCardSuccessActivity_.class);
                                    startActivity(intent);
                                    // Clears every activity registered with ActivityStack,
                                    // including this one, leaving the success screen on top.
                                    ActivityStack.getInstance().finishActivities();
                                } else {
                                    // A server message is shown as is when present; otherwise the
                                    // error code is mapped to text.
                                    if(response.getBody().getMessage()!= null){
                                        regErrorDialog(response.getBody().getMessage());
                                    }else{
                                        String message = ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), ChangeCard2ndActivity.this);
                                        regErrorDialog(message);
                                    }
                                }
                            } else {
                                regErrorDialog(ErrorcodeUtil.getErrorMsg(response.getCode(), ChangeCard2ndActivity.this));
                            }
                        }
                    }
                }, this, null);
    }

    /**
     * Opens the failure screen without finishing this one.
     */
    void verificationFail() {
        jumpNewActivity(ChangeCardErrorActivity_.class);
    }

    /**
     * Shows a non-cancelable one-button dialog whose button dismisses it through the customDialog
     * field.
     */
    public void regErrorDialog(String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(message);
        builder.edtshow(false);
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        customDialog.dismiss();

                    }
                });
        customDialog = builder.create("one");
        customDialog.setCancelable(false);
        customDialog.show();
    }

    @Override
    protected void onDestroy() {
        // localBroadcastManager is only assigned in afterView, so this assumes the views were
        // bound.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Asks the server about the account bound to the untrimmed ID number and, on success, offers
     * to unbind the old phone; a not-registered reply sends the user to log in.
     */
    private void changeNumberTip() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id_number", etIdNum.getText().toString());
        params.put("sign", SHA1.signRequestParameters(params));
        new OkHttpRequest.Builder()
                .url("https://portal.example:19008/yzwH5/home/api/prompt/unbind/phone").params(params)
                .post(new ResultCallback<Response<UnbindPhone>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Response<UnbindPhone> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    UnbindPhone unbindPhone = response.getBody().getData();
                                    // With no prompt text the dialog shows only the old phone
                                    // number; otherwise the server's prompt is inserted before the
                                    // question.
                                    if (TextUtils.isEmpty(unbindPhone.getPromptMassage())) {
                                        changeNumberDialog("您之前的绑定的手机号为：" + unbindPhone.getPhone() + "，暂无正办理的业务，请确定是否解绑？");
                                    } else {
                                        changeNumberDialog("您之前的绑定的手机号为：" + unbindPhone.getPhone() + "，" + unbindPhone.getPromptMassage() + "，请确定是否解绑？");
                                    }
                                } else if (response.getBody().getError() == -123) {
                                    // Error code -123 is routed to the login dialog with the
                                    // server's own message instead of a mapped error text.
                                    unRegisteredDialog(response.getBody().getMessage());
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
     * Confirming opens the first phone-change screen with the ID number and type verify_face, then
     * dismisses the dialog; cancelling only dismisses it.
     */
    public void changeNumberDialog(String msg) {
        final CustomDialog2 customDialog = new CustomDialog2(this);

        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        customDialog.setContent(msg);
        customDialog.setOnYesClickListener("确定", new CustomDialog2.OnYesClickListener() {
            @Override
            public void confirm() {
                Bundle bundle = new Bundle();
                bundle.putString("id_number", etIdNum.getText().toString());
                bundle.putString("type","verify_face");
                jumpNewActivity(ChangePhone1stActivity_.class,bundle);
                customDialog.dismiss();
            }
        });

        customDialog.setOnNoClickListener("取消", new CustomDialog2.OnNoClickListener() {
            @Override
            public void cancel() {
                customDialog.dismiss();
            }
        });
        customDialog.setCancelable(false);
        // The dialog is only shown while this activity is not finishing, since the reply can
        // arrive after the user has left.
        if (!this.isFinishing()) {
            customDialog.show();
        }
    }

    /**
     * Confirming dismisses the dialog, finishes every stacked activity and then opens the login
     * screen.
     */
    public void unRegisteredDialog(String msg) {
        final CustomDialog2 customDialog = new CustomDialog2(this);

        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        customDialog.setTitle(msg);
        customDialog.setOnYesClickListener("确定", new CustomDialog2.OnYesClickListener() {
            @Override
            public void confirm() {
                customDialog.dismiss();
                ActivityStack.getInstance().finishActivities();
                jumpNewActivity(LoginActivity_.class);
            }
        });

        customDialog.setCancelable(false);
        if (!this.isFinishing()) {
            customDialog.show();
        }

    }
}
