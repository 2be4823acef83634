/*
 * Screen where the user chooses between two signing methods, "1" (electronic) and "2"
 * (handwritten), confirms the choice, passes a face check and then submits it. On creation it
 * reads a date from the "JSGS" preferences, asks the server which method this business used
 * before, requests camera permission and initializes the face SDK. The confirm button leads either
 * to changeCardDialog or through sureSignTypeDialog and alertTakePhoto to a face activity started
 * with request code 1002. A RESULT_OK from that activity runs updateSignType. For type "2" it
 * opens the scan-print screen. For type "1" it calls signFiles, and the signing activity's result
 * (result code 1001) is posted by updateSign. The field type carries the choice across these
 * asynchronous steps.
 */
package cn.gov.zenvimex.portal.activity.work;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.gov.zenvimex.portal.Const;
import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.card.ChangeCard1stActivity_;
import cn.gov.zenvimex.portal.activity.face.SignatureFaceActivity;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.util.ToastUtil;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.mobstat.StatService;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.main.downloadcert.entity.User;
import com.quavovia.businessmodule.main.electronicsignature.SignatureInfoAndHandSignActivity;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectElectronicSignActivity extends BaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(SelectElectronicSignActivity.class);

    // 签名信息
    ImageView type_1_img;
    /**
     * These view fields, like the others below, are assigned by the generated subclass when the
     * layout is set, so they stay null until then.
     */
    TextView type_1_name;
    TextView type_1_text;
    ImageView type_2_img;
    /**
     * Taken from the launch extras; signFiles uses the opening wording only when it equals "01"
     * and the deregistration wording for any other value.
     */
    String businessType;
    String businessName;
    TextView type_2_name;
    TextView type_2_text;

    /**
     * Taken from the "business_id" extra; every request puts it both in the signed parameters and
     * in the URL path.
     */
    String businessId;

    /**
     * Sent as the original text to the signing activity in signFiles, and again as original_text
     * in updateSign, so both steps refer to the same data.
     */
    String uuids;
    String sha;
    String code;

    TextView sign_type;
    LinearLayout layout_sign_type_1;
    LinearLayout layout_sign_type_2;

    /**
     * Read once in createview; when it is empty or missing, the confirm button shows the
     * change-card dialog instead of the confirmation dialog.
     */
    private String signDate;
    private String expiryDate;

    /**
     * Current choice, "1" or "2"; it stays null until getSignType answers or the user taps an
     * option, and sureSignTypeDialog refuses to go on while it is null.
     */
    private String type;

    private SharedPreferences sharedPreferences;

    /**
     * Called by the generated subclass at the end of onViewChanged, after views and click
     * listeners are bound, so later server responses can update the views.
     */
    void createview() {
        setTitleText("选择签名方式");
        setLeft(0, R.drawable.back);

        // Registering here lets the ActivityStack.finishActivities call in updateSign's success
        // path close this screen together with the rest of the flow.
        ActivityStack.getInstance().addActivityList(this);
        sharedPreferences = context.getSharedPreferences("JSGS", Context.MODE_PRIVATE);
        signDate = sharedPreferences.getString("signDate", "");
        expiryDate = sharedPreferences.getString("signDate", "");

        //选择签名方式
        setRight(R.string.sure, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored date the flow stops at the change-card dialog; otherwise the
                // current type is confirmed, which may still be null if the server has not
                // answered yet.
                if (TextUtils.isEmpty(signDate)) {
                    changeCardDialog();
                } else {
                    sureSignTypeDialog(type);
                }
            }
        });
        // The request is asynchronous: until it returns, type changes only when the user taps one
        // of the two options.
        getSignType();
        requestPermissions(99, Manifest.permission.CAMERA);
        initLib();
    }

    /**
     * 获取该企业上次所使用的签名方式
     */
    void getSignType() {
        // The sign value is computed over business_id, signer_id_type and signer_id_number only,
        // because access_token is added after signing; new parameters must go above the sign line
        // to be covered.
        Map<String, String> params = new HashMap<>();
        params.put("business_id", businessId);
        params.put("signer_id_type", "3600");
        params.put("signer_id_number", preferences.getString("idNumber", ""));
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", preferences.getString("access_token", ""));

        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/businesses/" + businessId + "/get_sign_type").params(params).post(new ResultCallback<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                // A null response is dropped without any message to the user.
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            String type = response.getBody().getData();
                            if (type != null) {//有默认的签名方式，根据用户上次使用的签名类型，默认选择后锁死
                                SelectElectronicSignActivity.this.type = type;
                                initSignType(SelectElectronicSignActivity.this.type);
                                // setOnClickListener in the generated subclass made both layouts
                                // clickable before this callback can run, so these calls turn off
                                // taps and keep the server's method.
                                layout_sign_type_1.setClickable(false);
                                layout_sign_type_2.setClickable(false);
                            } else {  //没有上次使用的签名方式，默认电子签名，用户可以选择
                                SelectElectronicSignActivity.this.type = "1";
                                initSignType(SelectElectronicSignActivity.this.type);
                            }
                        } else {
                            // The body's error field must hold a numeric string, because
                            // Integer.valueOf parses it to look up the message text.
                            tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()), SelectElectronicSignActivity.this.context));
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), SelectElectronicSignActivity.this.context));
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                tip("获取签名方式失败，请检查网络后重试");
            }
        }, this, null);
    }

    // 选择不同电子印章制作方式
    void clickAction(View v) {
        // Only the two option layouts are routed here; each tap sets type and repaints both
        // options.
        switch (v.getId()) {
            case R.id.layout_sign_type_1:
                type = "1";
                initSignType(type);
                break;
            case R.id.layout_sign_type_2:
                type = "2";
                initSignType(type);
                break;
        }
    }

    /**
     * Highlights the chosen option and greys out the other one; a value other than "1" or "2"
     * changes nothing, and every caller in this class passes a non-null value.
     */
    void initSignType(String type) {
        if (type.equals("1")) {
            type_1_img.setBackground(context.getResources().getDrawable(R.drawable.dianzi));
            type_1_name.setTextColor(context.getResources().getColor(R.color.black));
            type_1_text.setTextColor(context.getResources().getColor(R.color.text_color));

            type_2_img.setBackground(context.getResources().getDrawable(R.drawable.shouxie2));
            type_2_name.setTextColor(context.getResources().getColor(R.color.grey_text_color));
            type_2_text.setTextColor(context.getResources().getColor(R.color.grey_text_color));
            sign_type.setText("电子签名");
        }
        if (type.equals("2")) {
            type_1_img.setBackground(context.getResources().getDrawable(R.drawable.dianzi2));
            type_1_name.setTextColor(context.getResources().getColor(R.color.grey_text_color));
            type_1_text.setTextColor(context.getResources().getColor(R.color.grey_text_color));

            type_2_img.setBackground(context.getResources().getDrawable(R.drawable.shouxie));
            type_2_name.setTextColor(context.getResources().getColor(R.color.black));
            type_2_text.setTextColor(context.getResources().getColor(R.color.text_color));
            sign_type.setText("手写签名");
        }
    }

    //证件失效
    public void changeCardDialog() {
        // The first button finishes this screen and opens the card-change flow; the second button
        // only closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("您的证件缺少有效期，请更换证件后再办理");
        builder.edtshow(false);//将edt隐藏
        builder.setNegativeButton("更换", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SelectElectronicSignActivity.this.finish();
                jumpNewActivity(ChangeCard1stActivity_.class);
            }
        });
        builder.setPositiveButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create("two").show();
    }

    public void sureSignTypeDialog(String type) {
        // The guard covers a tap on confirm before getSignType has answered and before the user
        // has tapped an option.
        if (type == null) {
            tip("签名方式尚未获取，请稍后重试");
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        // Any value other than "1" gets the handwritten wording.
        if (type.equals("1")) {
            builder.setTitle("您已选择 “电子签名”。签名方式确定后，将无法修改，是否确认无误？");
        } else {
            builder.setTitle("您已选择 “手写签名”。签名方式确定后，将无法修改，是否确认无误？");
        }
        builder.edtshow(false);//将edt隐藏
        builder.setNegativeButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming does not submit yet; it first shows the photo warning that leads to
                // the face check.
                alertTakePhoto();
            }
        });
        builder.setPositiveButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create("two").show();
    }

    //拍照警告
    public void alertTakePhoto() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(getString(R.string.take_photo_tip));
        builder.edtshow(false);//将edt隐藏

        builder.setNegativeButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent myIntent = new Intent(SelectElectronicSignActivity.this, SignatureFaceActivity.class);
                // Request code 1002 is what onActivityResult checks before submitting the chosen
                // type.
                SelectElectronicSignActivity.this.startActivityForResult(myIntent, 1002);
            }
        });
        builder.create("one").show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The branch tests resultCode, not requestCode; a code of "0" or "00" from the returned
        // "ResultBundle" sends the signature on, and any other code shows the code and info in a
        // dialog.
        if (resultCode == 1001) { //电子签名
            Bundle bundle = data.getBundleExtra("ResultBundle");
            String signatureStrSession = bundle.getString("strSignature");
            String base64sign = bundle.getString("cachetImg");//返回印章Base64位图片
            String Result_Error_code = bundle.getString("code");
            if (Result_Error_code.equals("0") || Result_Error_code.equals("00")) {
                updateSign(signatureStrSession, base64sign);
            } else {
                String Result_Error_info = bundle.getString("info");
                signPHDialog(Result_Error_code, Result_Error_info);
            }
        }

        // Only a successful face check (RESULT_OK for request 1002) submits the type; cancelling
        // leaves the choice unsent.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                updateSignType(type);
            }
        }
    }

    //修改电子签名还是手写签名
    void updateSignType(String type) {
        // This local preferences instance hides the field of the same name; idNumber and
        // access_token are read from the "JSGS" file.
        SharedPreferences sharedPreferences = getSharedPreferences("JSGS", MODE_PRIVATE);

        Map<String, String> params = new HashMap<>();
        params.put("business_id", businessId);
        params.put("signer_id_type", "3600");
        params.put("signer_id_number", sharedPreferences.getString("idNumber", ""));
        params.put("sign_type", type); //1表示电子签名，2表示手写签名
        // As in getSignType, access_token is added after the sign value, so it is left out of the
        // signature.
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", sharedPreferences.getString("access_token", ""));

        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/businesses/" + businessId + "/update_sign_type").params(params).post(new ResultCallback<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            // This is the method parameter, which the callback captures; it
                            // decides whether the handwritten path or the electronic signing path
                            // follows.
                            if (type.equals("2")) { //手写签名
                                Intent it = new Intent(SelectElectronicSignActivity.this, ScanPrintActivity_.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("business_id", businessId);
                                bundle.putString("businessName", businessName);
                                it.putExtras(bundle);
                                SelectElectronicSignActivity.this.startActivity(it);
                                SelectElectronicSignActivity.this.finish();
                            } else { //电子签名
                                // For type "1" the electronic flow goes on with uuids as the text
                                // to sign, and its result comes back through onActivityResult.
                                signFiles(uuids);
                            }
                        } else {
                            ToastUtil.show(SelectElectronicSignActivity.this, ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()), SelectElectronicSignActivity.this), Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastUtil.show(SelectElectronicSignActivity.this, ErrorcodeUtil.getErrorMsg(response.getCode(), SelectElectronicSignActivity.this), Toast.LENGTH_LONG);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.show(SelectElectronicSignActivity.this, "签名方式提交失败，请检查网络后重试", Toast.LENGTH_LONG);
            }
        }, this, null);
    }

    //电子签名
    private void signFiles(String originalText) {
        // The signing library's static settings are written each time before it is launched.
        User.setUser("YOUR_APP_ID", "YOUR_APP_KEY");
        BasePath.mobileSafeCore = true;
        BasePath.mobileFuWu = "http://www.portal.example:60107";
        BasePath.mobileSDKIP = "203.0.113.10";
        BasePath.mobileSDKPort = "7901";

        getDeviceId_2();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        try {
            bundle.putString("signType", "person");//签名模式（个人模式/法人模式；必填）参数值：  "person","legal"
            bundle.putString("societyCode", preferences.getString("idNumber", ""));//社会信用代码（必填）
            bundle.putString("companyName", preferences.getString("name", ""));//机构名称或法定代表人姓名（必填）
            bundle.putString("systemName", getString(R.string.systemName));//系统名称（必填）
            // For example, businessType "01" with businessName "A" gives the subject "个体户网上开业:A";
            // any other value gives the deregistration subject.
            if (businessType.equals("01")) {
                bundle.putString("businessName", "个体户网上开业:" + businessName);//签名事由（必填）
                bundle.putString("signExplain", "对个体户开业相关文书进行电子签名");//签名说明（必填）
            } else {
                bundle.putString("businessName", "个体户网上注销:" + businessName);//签名事由（必填）
                bundle.putString("signExplain", "对个体户网上注销相关文书进行电子签名");//签名说明（必填）
            }
            bundle.putString("phoneNum", sharedPreferences.getString("mobile", ""));//手机号码（必填）
            bundle.putString("originalText", originalText);//互联网数据原文（必填）

            intent.putExtra("bundle", bundle);
            intent.setClass(getApplication(), SignatureInfoAndHandSignActivity.class);
            // This result is handled by the resultCode == 1001 branch in onActivityResult.
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            // If building the extras throws, only a message is logged and the signing activity is
            // not started.
            logger.error("sign files error!");
        }
    }

    //文件签名
    void updateSign(String signatureStrSession, String base64sign) {
        // The statistics event started here is ended in both onError and onResponse, so each
        // request closes it once.
        StatService.onEventStart(this, "esign.jsgs", "工商通电子签名");

        Map<String, String> params = new HashMap<>();
        params.put("business_id", businessId);
        params.put("signer_id_type", "3600");
        params.put("signer_id_number", preferences.getString("idNumber", ""));
        params.put("original_text", uuids);
        params.put("sign_result", signatureStrSession);
        params.put("signature", base64sign);
        // The signature covers the business, signer, original text and signing results, but not
        // access_token, which is added afterwards.
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/businesses/" + businessId + "/sign").params(params).post(new ResultCallback<Response>() {
            @Override
            public void onError(Request request, Exception e) {
                StatService.onEventEnd(SelectElectronicSignActivity.this, "esign.jsgs", "工商通电子签名");
            }

            @Override
            public void onResponse(Response response) {
                StatService.onEventEnd(SelectElectronicSignActivity.this, "esign.jsgs", "工商通电子签名");
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            ToastUtil.show(SelectElectronicSignActivity.this, R.string.sign_success, Toast.LENGTH_LONG);
                            Intent it = new Intent(SelectElectronicSignActivity.this, FileListActivity_.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", businessId);
                            bundle.putString("businessName", businessName);
                            it.putExtras(bundle);
                            SelectElectronicSignActivity.this.startActivity(it);
                            ActivityStack.getInstance().finishActivities();
                        } else {
                            // The server's message is shown when present; otherwise the numeric
                            // error code is mapped to a local message.
                            if (response.getBody().getMessage() != null) {
                                ToastUtil.show(SelectElectronicSignActivity.this, response.getBody().getMessage(), Toast.LENGTH_LONG);
                            } else {
                                ToastUtil.show(SelectElectronicSignActivity.this, ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()), SelectElectronicSignActivity.this), Toast.LENGTH_LONG);
                            }
                        }
                    } else {
                        ToastUtil.show(SelectElectronicSignActivity.this, ErrorcodeUtil.getErrorMsg(response.getCode(), SelectElectronicSignActivity.this), Toast.LENGTH_LONG);
                    }
                }
            }
        }, this, null);
    }

    //签名失败
    public void signPHDialog(String Result_Error_code, String Result_Error_info) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // For example, code "12" and info "x" give the title "签名失败；错误代码(12)，x".
        builder.setTitle("签名失败；" + "错误代码(" + Result_Error_code + ")，"
                + Result_Error_info);
        builder.edtshow(false);//将edt隐藏
        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create("one").show();
    }


    /*******以上为签名先关流程*******/
    /**
     * 初始化人脸识别SDK
     */
    private void initLib() {
        // The face SDK is set up with the license values from Const when the screen is created,
        // before the face activity can be opened.
        FaceSDKManager.getInstance().initialize(this, Const.licenseID, Const.licenseFileName);
    }

    /**
     * Overload taking a single permission: it asks only on API 23 and above and only when the
     * permission is not yet granted; a null or empty permission is ignored, and any exception is
     * just logged.
     */
    public void requestPermissions(int resultCode, String permission) {

        if (permission != null && permission.length() > 0 ) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

                    // The rationale branch is empty, so the request below is made whether or not a
                    // rationale would be shown.
                    if (shouldShowRequestPermissionRationale(permission)) {

                    }
                    String[] strings = new String[1];
                    strings[0] = permission;
                    // This calls the framework's String[] overload, not this method, so it does
                    // not recurse.
                    requestPermissions(strings, resultCode);
                }
            }
        } catch (Exception e) {

            logger.error("requestPermissions error！");
        }
     }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean flag = false;

        // flag becomes true if any permission in the result was granted; empty arrays, as from an
        // interrupted request, leave it false.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                flag = true;
            }
        }
        // Asks again only when nothing was granted and the system would still show a rationale for
        // the camera. A first plain denial therefore leads to a new prompt, while a denial with
        // "don't ask again" makes the rationale check false and stops the loop.
        if (!flag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            requestPermissions(99,Manifest.permission.CAMERA);
        }
    }
}
