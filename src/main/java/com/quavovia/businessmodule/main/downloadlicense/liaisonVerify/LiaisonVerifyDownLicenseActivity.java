/*
 * Runs the contact-person download flow for an electronic business licence: the user enters a
 * company and a phone number, the server sends an SMS code, and the licence is then fetched and
 * stored on the device. After input checks, the button sends message 1 to the Handler, and each
 * step hands on to the next by message number. Worker threads do the HTTP calls and post messages
 * 2 to 8, and the Handler shows dialogs and toasts. The fields hold the shared state: threads
 * write the company, error and state values, and later Handler cases read them.
 */
package com.quavovia.businessmodule.main.downloadlicense.liaisonVerify;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseSuccessActivity;
import com.quavovia.businessmodule.safeserver.LicenseSafeServer;
import com.quavovia.businessmodule.utils.Base64Code;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.FileHelper;
import com.quavovia.businessmodule.utils.SPUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 描述：下载电子营业执照-联络人  APP端手机短信方式验证
 */
public class LiaisonVerifyDownLicenseActivity extends BaseTitleActivity {
    /**
     * Prompt texts and input widgets. Their values are copied into the string fields below when
     * the download button is pressed.
     */
    private TextView prompt_1, prompt_2, prompt_3, tv_bussType;
    private EditText et_companyName, et_companyCode, et_phoneNum, et_password;
    private LinearLayout ll_password;
    /**
     * Holds a class name, not a path. Cases 5 and 7 pass it to setClassName to go back to the
     * entry screen, and case 6 hands it on to the success screen.
     */
    private static String returnPath = "";                     //返回-下载营业执照入口
    private ProgressDialog progressDialog = null;
    /**
     * Filled from the inputs on click. Case 1 replaces both with the values the server returns, so
     * every later request uses the server's spelling.
     */
    private String companyName = "", companyCode = "";
    /**
     * state is "1" when the licence download fails and "0" when it succeeds. Case 6 reports it to
     * the server. verifyCode holds the SMS code from the dialog in case 2.
     */
    private String phoneNum = "", password = "", state = "", verifyCode = "";
    /**
     * Worker threads write errorCode and errorInfo just before posting message 3, 5 or 7, and
     * those cases read them back. companyType comes from the intent extras.
     */
    private String errorCode = "", errorInfo = "", companyType = "";
    private Button btn_downLicense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every widget in it by
        // id.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ph_msg_zz_download);

        setRightBtnGone();
        setTitleText("联络人下载", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        // The caller must pass returnPath and companyType. returnPath decides where the failure
        // and notice paths return to.
        Bundle extras = getIntent().getExtras();
        returnPath = extras.getString("returnPath");
        companyType = extras.getString("companyType");
        initView();
    }

    /**
     * 描述：初始化控件
     */
    private void initView() {
        // The prompt texts are set in code, replacing whatever the layout holds. The third prompt
        // is hidden.
        prompt_1 = (TextView) findViewById(R.id.prompt_1);
        prompt_1.setText("2.在发送验证码时，验证码将会发送到联络人手机号上，请向联络人手机号索取验证码，验证码有效时间5分钟，请在规定时间内输入验证码。");
        prompt_2 = (TextView) findViewById(R.id.prompt_2);
        prompt_2.setText("3.请准确输入持照人手机号码，以后在电子营业执照业务处理时需要确认持照人手机号码。");
        prompt_3 = (TextView) findViewById(R.id.prompt_3);
        prompt_3.setVisibility(View.GONE);

        //下拉框
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.download_spinner, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setAdapter(adapter);

        //企业代码
        et_companyName = (EditText) findViewById(R.id.et_companyName);
        et_companyCode = (EditText) findViewById(R.id.et_companyCode);
        et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);

        ll_password = (LinearLayout) findViewById(R.id.ll_password);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_bussType = (TextView) findViewById(R.id.tv_bussType);
        tv_bussType.setText("联络人短信验证");
        // The Modify_Pin preference picks the password handling. Only the exact string "true"
        // shows the password row for the user to fill in. A missing value or any other value keeps
        // the row as the layout sets it and fills the field with a fixed default, so the
        // empty-password check below passes.
        String string = SPUtil.getData(LiaisonVerifyDownLicenseActivity.this, "Modify_Pin");
        if (string != null) {
            if (string.equals("true")) {
                ll_password.setVisibility(View.VISIBLE);
            } else {
                et_password.setText("123456");
            }
        } else {
            et_password.setText("123456");
        }

        //点击下载电子营业执照
        btn_downLicense = (Button) findViewById(R.id.btn_downLicense);
        btn_downLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty.
                companyCode = et_companyCode.getText().toString().trim();
                companyName = et_companyName.getText().toString().trim();
                // Either the credit code or the company name is enough. The toast shows only when
                // both are empty, so a name alone with an empty code passes.
                if (companyCode.equals("") || companyCode == null) {
                    if (companyName.equals("") || companyName == null) {
                        showToast("请输入企业统一信用代码或者企业名称");
                        return;
                    }
                }
                phoneNum = et_phoneNum.getText().toString().trim();
                if (phoneNum.equals("") || phoneNum == null) {
                    showToast("请输入该企业联络人的手机号码");
                    return;
                } else {
                    // Only the length is checked, and it must be exactly 11. For example
                    // "1380013800" has 10 characters and is rejected; letters are not checked.
                    if (phoneNum.length() != 11) {
                        showToast("请输入有效的手机号码");
                        return;
                    }
                }

                password = et_password.getText().toString().trim();
                if (password.equals("") || password == null) {
                    showToast("请输入App密码");
                    return;
                }
                // Starts the message chain. All network work begins in case 1 of the Handler.
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 描述：按返回键时处理事件
     **/
    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * 描述：转义XML特殊字符，避免输入内容破坏请求报文结构
     */
    private static String escapeXml(String text) {
        // A null input gives null back. The XML builder in case 4 only passes it non-null strings
        // taken from trimmed input or from server replies.
        if (text == null) {
            return null;
        }
        // "&" must be replaced first. Otherwise the "&" inside an entity added by a later replace
        // would be escaped again, for example "&lt;" would become "&amp;lt;". With this order
        // "A&B<" becomes "A&amp;B&lt;".
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("'", "&apos;")
                .replace("\"", "&quot;");
    }

    /* ********************************** 点击事件处理Handler ******************************* */
    Handler handler = new Handler() {
        // Steps by message number. 1 asks for an SMS code, 2 shows the code dialog, 8 checks the
        // code and 4 downloads the licence. 6 records a success and opens the success screen, 3
        // shows a toast, 5 returns on failure and 7 shows a notice before returning. A normal run
        // goes 1, 2, 8, 4, 6.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //联网发送手机短信验证码 ，记载等待框（弹框输入）
                case 1: {
                    // The progress dialog stays up while the request runs. The worker thread
                    // dismisses it on each branch before posting the next message.
                    progressDialog = ProgressDialog.show(LiaisonVerifyDownLicenseActivity.this, "请稍等...", "信息校验中...", true);
                    new Thread() {
                        public void run() {
                            try {
                                //请求发送短信验证码
                                String url = BasePath.mobileFuWu + "/mobileFuwu/appDownLicence.action";
                                // The request nests a message_header, carrying the buss_id, and a
                                // message_content, carrying the data, inside one root object.
                                // Every request in this class uses the same layout.
                                JSONObject send_root = new JSONObject();
                                JSONObject send_header = new JSONObject();
                                JSONObject send_content = new JSONObject();
                                send_header.put("buss_id", "310");
                                send_content.put("companyCode", companyCode);
                                send_content.put("companyName", companyName);
                                send_content.put("phoneNum", phoneNum);
                                send_content.put("type", "liaison");
                                send_root.put("message_header", send_header);
                                send_root.put("message_content", send_content);
                                //向手机发送OTP验证信息（封装为JSon格式，然后利用Post方式传递到服务端）
                                String result = Common.httpPost(url, send_root.toString());

                                // The reply is expected to be a JSON object with both
                                // message_header and message_content. A different shape makes the
                                // cast or getJSONObject throw, which lands in the catch below.
                                JSONTokener jsonParser = new JSONTokener(result);
                                JSONObject receive_root = (JSONObject) jsonParser.nextValue();
                                JSONObject receive_header = receive_root.getJSONObject("message_header");
                                JSONObject receive_content = receive_root.getJSONObject("message_content");
                                // The reply is acted on only when it echoes buss_id 310. A reply
                                // with any other buss_id posts no message.
                                if ("310".equals(receive_header.getString("buss_id"))) {
                                    errorCode = receive_header.getString("errorCode");
                                    if (errorCode.equals("0")) {
                                        // On errorCode "0" the server's company name and code
                                        // replace what the user typed, and message 2 opens the
                                        // code dialog.
                                        companyName = receive_content.getString("companyName");
                                        companyCode = receive_content.getString("companyCode");
                                        progressDialog.dismiss();
                                        handler.sendEmptyMessage(2);
                                    } else if (errorCode.equals("99999")) {
                                        errorInfo = "不需要短信认证";      //直接下载营业执照
                                        progressDialog.dismiss();
                                        handler.sendEmptyMessage(4);
                                    } else {
                                        // The server's own errorInfo is appended to the prefix,
                                        // and message 3 shows it as a toast.
                                        errorInfo = "发送手机验证码出错，" + receive_header.getString("errorInfo");
                                        progressDialog.dismiss();
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorCode = "10001";
                                errorInfo = "发送短信验证码异常";
                                progressDialog.dismiss();
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }.start();
                    break;
                }
                //手机验证码输入框 (输入框形式)
                case 2: {
                    // A bare EditText built in code is the dialog's only content. Its text is read
                    // when the confirm button is pressed.
                    final EditText inputServer = new EditText(LiaisonVerifyDownLicenseActivity.this);
                    inputServer.setTextSize(20);
                    inputServer.setGravity(Gravity.CENTER);
                    inputServer.setHint("请输入短信验证码");
                    inputServer.setPadding(0, 50, 0, 50);     //左、上、右、下

                    AlertDialog.Builder builder = new AlertDialog.Builder(LiaisonVerifyDownLicenseActivity.this);
                    // Not cancelable, so the back key and outside taps do nothing. Only the two
                    // buttons act on the dialog.
                    builder.setCancelable(false);
                    builder.setTitle("验证码").setView(inputServer).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Uses reflection to write the private mShowing field declared on
                                // the superclass of the dialog's runtime class. The cancel button
                                // sets it to true. Any reflection error is only printed.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                                field.set(dialog, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Looks up the same mShowing field. Each branch below sets it to
                                // false before returning or going on.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                                verifyCode = inputServer.getText().toString();
                                // The text is not trimmed, so spaces count toward the length check
                                // below.
                                if (verifyCode.equals("") || verifyCode == null) {
                                    showToast("请输入短信验证码");
                                    field.set(dialog, false);
                                    return;
                                } else {
                                    // The code must be exactly 6 characters. For example "12345"
                                    // is rejected with a toast, and "123456" sends message 8.
                                    if (verifyCode.length() != 6) {
                                        showToast("请输入有效的验证码");
                                        field.set(dialog, false);
                                        return;
                                    } else {
                                        field.set(dialog, false);
                                        handler.sendEmptyMessage(8);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.create().show();
                    break;
                }
                //联网,手机验证码验证
                case 8: {
                    // No progress dialog is shown for this check. The result arrives as message 4
                    // or message 3.
                    new Thread() {
                        public void run() {
                            try {
                                String url = BasePath.mobileFuWu + "/mobileFuwu/appDownVerify.action";
                                JSONObject send_root = new JSONObject();
                                JSONObject send_header = new JSONObject();
                                JSONObject send_content = new JSONObject();
                                // buss_id 311 with the phone number and the entered code. The
                                // server matches them against the SMS it sent in case 1.
                                send_header.put("buss_id", "311");
                                send_content.put("phoneNum", phoneNum);
                                send_content.put("verifyCode", verifyCode);
                                send_root.put("message_header", send_header);
                                send_root.put("message_content", send_content);
                                String reqJson = send_root.toString();
                                System.out.println("reqJson====>>>" + reqJson);
                                //提交短信验证码到服务端校验
                                String result = Common.httpPost(url, reqJson);
                                JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
                                JSONObject receive_header = jsonObject.getJSONObject("message_header");
                                // As in case 1, a reply with any other buss_id posts no message.
                                if ("311".equals(receive_header.getString("buss_id"))) {
                                    errorCode = receive_header.getString("errorCode");
                                    if (errorCode.equals("0")) {
                                        handler.sendEmptyMessage(4);
                                    } else {
                                        // The server text is appended, so a wrong code shows
                                        // "验证失败，" followed by the server's reason.
                                        errorInfo = "验证失败，" + receive_header.getString("errorInfo");
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Local code 10003 marks an exception during the code check.
                                errorCode = "10003";
                                errorInfo = "发送短信验证码异常";
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }.start();
                    break;
                }
                //请输入提示信息
                case 3: {
                    // Only a toast: the user stays on this screen and can press the button again.
                    showToast(errorInfo);
                    break;
                }
                //下载电子营业执照
                case 4: {
                    // This progress dialog is dismissed by the worker thread before each message
                    // it posts, except on a buss_id mismatch.
                    progressDialog = ProgressDialog.show(
                            LiaisonVerifyDownLicenseActivity.this,
                            "请稍等...", "电子营业执照下载中...", true);
                    new Thread() {
                        public void run() {
                            try {
                                //初始化安全模块
                                LicenseSafeServer licenseSafeServer = new LicenseSafeServer();
                                // The safe-server call uses the App password and the company code.
                                // It returns a map with errorCode, errorInfo and, on success,
                                // basePubKey.
                                Map<String, String> resultxmlMap = licenseSafeServer.issueLicense(LiaisonVerifyDownLicenseActivity.this, password, companyCode);
                                errorCode = resultxmlMap.get("errorCode");
                                // Any code other than "0" from the safe server stops here. It sets
                                // state to failure and posts message 5 with the safe server's own
                                // errorInfo.
                                if (!errorCode.equals("0")) {
                                    errorInfo = resultxmlMap.get("errorInfo");
                                    progressDialog.dismiss();
                                    state = "1";                //电子营业执照下载结果状态-失败
                                    handler.sendEmptyMessage(5);
                                    return;
                                }
                                //安全模块返回的公钥
                                String basePubKey = resultxmlMap.get("basePubKey");
                                // The company code, name and phone pass through escapeXml, so
                                // input such as "A&B" is sent as "A&amp;B" and the XML stays well
                                // formed. The public key and the device id are inserted as they
                                // are.
                                String reqXML = "<?xml version='1.0' encoding='UTF-8'?><licence><attribute13>" + escapeXml(companyCode) + "</attribute13><attribute18>" + escapeXml(companyName) + "" +
                                        "</attribute18><attribute910></attribute910><attribute911>10</attribute911>" +
                                        "<attribute912>" + escapeXml(phoneNum) + "</attribute912><attribute913>" + CommConstant.phone_id + "" +
                                        "</attribute913><attribute604>" + basePubKey + "</attribute604><attribute605>" + "" + "</attribute605></licence>";

                                JSONObject send_root = new JSONObject();
                                JSONObject send_header = new JSONObject();
                                JSONObject send_content = new JSONObject();
                                send_header.put("buss_id", "101");
                                send_content.put("mobileIdentify", CommConstant.phone_id);
                                send_content.put("orgCode", companyCode);
                                send_content.put("companyName", companyName);
                                // companyType is sent as the fixed value "8". It does not use the
                                // companyType extra read in onCreate.
                                send_content.put("companyType", "8");
                                send_content.put("publicKey", basePubKey);
                                send_content.put("reqXML", reqXML);
                                send_content.put("telephone", phoneNum);
                                send_root.put("message_header", send_header);
                                send_root.put("message_content", send_content);
                                String reqJson = send_root.toString();
                                Log.i("reqJson", "reqJson====>>>" + reqJson);
                                // The JSON carries the same company data twice: once as plain
                                // fields and once inside reqXML.
                                String result = Common.httpPost(BasePath.mobileFuWu + "/mobileFuwu/appLicApply/licenceApply.action", reqJson);
                                JSONTokener jsonParser = new JSONTokener(result);
                                JSONObject receive_root = (JSONObject) jsonParser.nextValue();
                                JSONObject receive_header = receive_root.getJSONObject("message_header");
                                JSONObject receive_content = receive_root.getJSONObject("message_content");
                                // A reply with a buss_id other than 101 posts no message and
                                // leaves the progress dialog showing.
                                if ("101".equals(receive_header.getString("buss_id"))) {
                                    String error_code = receive_header.getString("errorCode");
                                    if (error_code.equals("0")) {
                                        System.out.println("获取电子营业执照成功");
                                        // The licenceEntity text is written to license.txt.
                                        // PDFentity holds Base64 data that is decoded below and
                                        // written as licence.png.
                                        String xmlTxt = receive_content.getString("licenceEntity");
                                        String licencePath = receive_content.getString("PDFentity");
                                        FileHelper fileHelper = new FileHelper(LiaisonVerifyDownLicenseActivity.this);
                                        String fileName = "license.txt";
                                        fileHelper.writeSDFile(xmlTxt, fileName);
                                        byte[] databyte = null;
                                        try {
                                            // A decoding IOException sets code 10015 and posts
                                            // message 5. The code after the catch still runs.
                                            databyte = Base64Code.Decoder(licencePath);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            errorCode = "10015";
                                            errorInfo = "安全模块下载电子营业执照失败:" + e.getMessage();
                                            progressDialog.dismiss();
                                            state = "1";                //电子营业执照下载结果状态-失败
                                            handler.sendEmptyMessage(5);
                                        }
                                        fileHelper.writeSDImg(Common.byte2Input(databyte), "licence.png");
                                        progressDialog.dismiss();
                                        // state "0" marks success. Message 6 sends it to the
                                        // server before the success screen opens.
                                        state = "0";                //电子营业执照下载结果状态-成功
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        // Codes 10226 and 10227 mean the licence is not ready yet.
                                        // They go to the notice dialog, message 7, instead of the
                                        // failure path, and state is left unchanged.
                                        if (error_code.equals("10226")) {
                                            receive_header.getString("errorInfo");
                                            errorCode = "10226";
                                            errorInfo = "执照下载申请已提交，请等待1个小时之后再来获取电子营业执照。";
                                            progressDialog.dismiss();
                                            handler.sendEmptyMessage(7);
                                        } else if (error_code.equals("10227")) {
                                            receive_header.getString("errorInfo");
                                            errorCode = "10227";
                                            errorInfo = "电子营业执照还未生成，请再耐心等待。";
                                            progressDialog.dismiss();
                                            handler.sendEmptyMessage(7);
                                        } else {
                                            // Every other server code becomes local code 10013.
                                            // The server's errorInfo is appended to the failure
                                            // text.
                                            String errorInfo1 = receive_header.getString("errorInfo");
                                            errorCode = "10013";
                                            errorInfo = "安全模块下载电子营业执照失败：" + errorInfo1;
                                            progressDialog.dismiss();
                                            state = "1";                //电子营业执照下载结果状态-失败
                                            handler.sendEmptyMessage(5);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Exceptions here only dismiss the dialog. No message is posted,
                                // so the user stays on this screen with no toast.
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }.start();
                    break;
                }
                //证照下载失败，提示后返回下载入口
                case 5: {
                    // The code and info go back in a "ResultBundle" extra. FLAG_ACTIVITY_CLEAR_TOP
                    // brings the returnPath activity forward and clears the activities above it if
                    // it is already in the stack.
                    showToast("下载电子营业执照失败，" + errorInfo);
                    Intent intentFail = new Intent();
                    Bundle bundleFail = new Bundle();
                    bundleFail.putString("code", errorCode);
                    bundleFail.putString("info", errorInfo);
                    intentFail.putExtra("ResultBundle", bundleFail);
                    intentFail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentFail.setClassName(LiaisonVerifyDownLicenseActivity.this, returnPath);
                    startActivity(intentFail);
                    break;
                }
                //证照下载成功后，通知服务端，并跳转至下载成功界面
                case 6: {
                    // Reports the download result to the server. The request reuses buss_id 311,
                    // the same id as the code check in case 8.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                String url = BasePath.mobileFuWu + "/mobileFuwu/appLicApply/recordDownInfo.action";
                                JSONObject send_root = new JSONObject();
                                JSONObject send_header = new JSONObject();
                                JSONObject send_content = new JSONObject();
                                send_header.put("buss_id", "311");
                                send_content.put("mobileIdentify", CommConstant.phone_id);
                                send_content.put("orgCode", companyCode);
                                send_content.put("companyName", companyName);
                                send_content.put("downSuccess", state);
                                send_root.put("message_header", send_header);
                                send_root.put("message_content", send_content);
                                String reqJson = send_root.toString();
                                System.out.println("reqJson====>>>" + reqJson);
                                //向服务端发送下载结果
                                String result = Common.httpPost(url, reqJson);
                                JSONTokener jsonParser = new JSONTokener(result);
                                JSONObject receive_root = (JSONObject) jsonParser.nextValue();
                                JSONObject receive_header = receive_root.getJSONObject("message_header");
                                receive_root.getJSONObject("message_content");
                                // Only a reply that echoes buss_id 311 with errorCode "0" opens
                                // the success screen. Any other errorCode takes the failure path,
                                // message 5.
                                if ("311".equals(receive_header.getString("buss_id"))) {
                                    errorCode = receive_header.getString("errorCode");
                                    if (errorCode.equals("0")) {
                                        //启动下载成功方法
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("returnPath", returnPath);
                                        bundle.putString("orgCode", companyCode);
                                        bundle.putString("companyName", companyName);
                                        intent.putExtras(bundle);
                                        intent.setClass(LiaisonVerifyDownLicenseActivity.this, DownloadLicenseSuccessActivity.class);
                                        startActivity(intent);
                                    } else {
                                        // A refused record sends the user to the failure path. The
                                        // licence files written in case 4 stay on the device.
                                        errorInfo = receive_header.getString("errorInfo");
                                        handler.sendEmptyMessage(5);
                                    }
                                }
                            } catch (Exception e) {
                                // Exceptions are only printed. No screen change or message
                                // follows.
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
                }
                //弹框提示注意信息，确认后返回下载入口
                case 7:
                    // Shows the not-ready text set in case 4. The dialog can be closed without
                    // pressing the button, and then no return takes place.
                    new AlertDialog.Builder(LiaisonVerifyDownLicenseActivity.this)
                            .setTitle("注意")
                            .setMessage(errorInfo)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming sends the same ResultBundle and CLEAR_TOP return
                                    // as case 5, carrying code 10226 or 10227.
                                    Intent intentFail = new Intent();
                                    Bundle bundleFail = new Bundle();
                                    bundleFail.putString("code", errorCode);
                                    bundleFail.putString("info", errorInfo);
                                    intentFail.putExtra("ResultBundle", bundleFail);
                                    intentFail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intentFail.setClassName(LiaisonVerifyDownLicenseActivity.this, returnPath);
                                    startActivity(intentFail);
                                }
                            })
                            .show();
                    break;
            }
        }
    };
}
