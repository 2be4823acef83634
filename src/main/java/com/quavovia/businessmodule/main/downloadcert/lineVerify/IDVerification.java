/*
 * Runs an offline real-name check and certificate download as a chain of Handler messages. Each
 * numbered message either shows a dialog on the UI thread or starts a worker thread that posts
 * JSON to a mobileFuwu endpoint and then sends the next message number. The usual path is 1 (check
 * the person, buss 310), 10 (send an SMS code), 2 (code dialog), 8 (verify the code), 12 (query
 * existing certificates), 4 (public key and signature from CertSafeServer, then the certificate
 * request), 3 (download the certificate), 6 (import it into the security module and report), and 5
 * (return the result to the caller). An existing certificate either skips to 6 when its public key
 * matches, or goes through 11 and 13 to be revoked before 4. Failure branches send 9, which shows
 * errorCode and errorInfo. The steps share state through instance fields and the static
 * CommConstant.token, so each message relies on fields written by earlier ones.
 */
package com.quavovia.businessmodule.main.downloadcert.lineVerify;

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
import com.quavovia.businessmodule.interfaceImp.impl.IInterfaceImpl;
import com.quavovia.businessmodule.main.downloadcert.judgeCert.EqualPublicKey;
import com.quavovia.businessmodule.phpkiTerminal.GenReqFunc;
import com.quavovia.businessmodule.safeserver.CertSafeServer;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.SPUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Activity whose whole download flow lives in the handler below; the button click only validates
 * input and starts the chain with message 1.
 */
public class IDVerification extends BaseTitleActivity {
    private EditText et_name, et_IdCode, et_phoneNum, et_password;
    private Button btn_downLicense;
    /**
     * Result code handed to setResult when the download succeeds; it is read from the launching
     * intent in onCreate.
     */
    private Integer backCode;
    private ProgressDialog progressDialog = null;
    /**
     * Form values captured on the button click; name and idcard are then overwritten by the values
     * the person check returns, and those are what later requests and the certificate subject use.
     */
    private String name = "", idcard = "", phoneNum = "", areaCode = "";
    //密码
    private String password = "123456";
    //验证码
    private String verifyCode = "";
    //错误代码
    private String errorCode = "";
    /**
     * Written by worker threads and by onGenClick just before they send message 9, whose dialog
     * displays both values; message 7 also returns them to the next screen.
     */
    private String errorInfo = "";
    /**
     * Query mode for message 12: it starts at "3", and when that query finds no certificate it
     * becomes "2" and the query is repeated. Nothing resets it, so any later run of message 12 in
     * this activity sends "2".
     */
    private String status = "3";

    /**
     * Filled by CertSafeServer.issueCert in message 4 and consumed by onGenClick to build the
     * certificate request.
     */
    private String basePubKey = "", strSignature = "";//取PublicKeyBase64
    /**
     * Copied from name and idcard in onGenClick; message 3 sends them as "name" and "certSN".
     */
    private String strCN = "", strOU = "";//拼接CN OU字符串

    /**
     * Passed to onGenClick, which does not read its view parameter.
     */
    private static View genView;
    /**
     * Reset to "" in message 4 before onGenClick, so an empty value afterwards means request
     * generation failed.
     */
    private String certP10 = "";//生成的p10请求
    /**
     * Comes from the 212 download in message 3 or from the "cer" entry of the 206 query in message
     * 12; message 6 imports whichever was written last.
     */
    private String cert = "";//下载的数字证书
    /**
     * Token of the existing certificate from the 206 query; message 13 sends it to revoke that
     * certificate, and message 12 copies it to CommConstant.token before importing.
     */
    private String token = "";

    private String permissionID = "", permissionPWD = "";
    private TextView btn_service_argument;
    private LinearLayout ll_password;

    /**
     * Static so worker threads see the spinner text captured on the last click; message 3 goes on
     * to the import only when it equals "安全模块".
     */
    private static String spinnerType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_msg_zz_idverification);
        setRightBtnGone();
        setTitleText("线下实名认证", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");
        // The launching intent must carry a Bundle extra named "bundle"; getInt yields 0 when the
        // "backCode" key is absent.
        backCode = getIntent().getBundleExtra("bundle").getInt("backCode");
        initView();

    }


    private void initView() {
        // Spinner choices come from the download_spinner array resource; their text is compared
        // literally in message 3.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.download_spinner, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setAdapter(adapter);
        et_name = (EditText) findViewById(R.id.et_name);
        et_IdCode = (EditText) findViewById(R.id.et_IdCode);
        et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
        ll_password = (LinearLayout) findViewById(R.id.ll_password);
        et_password = (EditText) findViewById(R.id.et_password);

        btn_service_argument = (TextView) findViewById(R.id.service_argument);
        btn_service_argument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(IDVerification.this, ServiceArgumentActivity.class);
                startActivity(i);
            }
        });

        // The "Modify_Pin" preference controls the PIN field. For "true" the password row is made
        // visible and left empty for the user. For any other value, or when the preference is
        // missing, the field is prefilled with 123456 and its visibility stays as the layout sets
        // it.
        String data = SPUtil.getData(this, "Modify_Pin");
        if (data != null) {
            if (data.equals("true")) {
                ll_password.setVisibility(View.VISIBLE);
            } else {
                et_password.setText("123456");
            }
        } else {
            et_password.setText("123456");
        }

        btn_downLicense = (Button) findViewById(R.id.btn_downLicense);
        btn_downLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection is read at click time and stored in the static field, not read
                // again later in the flow.
                spinnerType = ((Spinner) findViewById(R.id.spinner)).getSelectedItem().toString();
                idcard = et_IdCode.getText().toString().trim();
                // Fields are checked in this order: ID number, phone, name, phone length, then
                // PIN. The first failure shows a toast and returns before the button is disabled.
                if (idcard.equals("") || idcard == null) {
                    showToast("请输入身份证号");
                    return;
                }

                phoneNum = et_phoneNum.getText().toString().trim();
                if (phoneNum.equals("") || phoneNum == null) {
                    showToast("请输入该企业法人手机号码");
                    return;
                }

                name = et_name.getText().toString().trim();
                if (name.equals("") || name == null) {
                    showToast("请输入姓名");
                    return;
                }

                // Exactly 11 characters are required after trimming; for example "1380013800" (10
                // characters) is rejected, and no digit check is made.
                if (phoneNum.length() != 11) {
                    showToast("请输入有效的手机号码");
                    return;
                }

                // The trimmed PIN is what message 4 passes to issueCert and message 12 passes to
                // EqualPublicKey.
                password = et_password.getText().toString().trim();
                if (password.equals("") || password == null) {
                    showToast("请输入App密码");
                    return;
                }
                // Blocks repeated clicks while the chain runs; the only place that makes the
                // button clickable again is the OK button of the message 9 dialog.
                btn_downLicense.setClickable(false);

                handler.sendEmptyMessage(1);
            }
        });

    }

    /**
     * Created in a field initializer on the main thread, so it is bound to the main Looper. Worker
     * threads therefore use sendEmptyMessage to get back onto the UI thread for dialogs, and each
     * case must keep network and security-module work inside its own Thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1: verifies name, ID number and phone with the server before any SMS
                    // is sent.
                    progressDialog = ProgressDialog.show(IDVerification.this, "请稍等...", "信息校验中...", true);
                    //校验法人/联系人信息
                    new Thread() {
                        public void run() {
                            try {
                                String url = BasePath.mobileFuWu + "/mobileFuwu/findPersonInfo.action";
                                JSONObject jo = new JSONObject();
                                JSONObject headerJ = new JSONObject();
                                JSONObject contentJ = new JSONObject();
                                headerJ.put("buss_id", "310");
                                contentJ.put("idcard", idcard);
                                contentJ.put("phoneNum", phoneNum);
                                contentJ.put("name", name);

                                jo.put("message_header", headerJ);
                                jo.put("message_content", contentJ);

                                String resText = Common.httpPost(url, jo.toString());
                                // The reply must parse to a JSON object; any other value throws
                                // ClassCastException, which the catch block reports as 10001.
                                JSONObject messageJ = (JSONObject) new JSONTokener(resText).nextValue();
                                JSONObject resHeaderJ = messageJ.getJSONObject("message_header");
                                JSONObject resContentJ = messageJ.getJSONObject("message_content");
                                String bussId = resHeaderJ.getString("buss_id");
                                // The reply is acted on only when it echoes buss_id 310; any other
                                // buss_id ends the thread without sending a message.
                                if ("310".equals(bussId)) {
                                    errorCode = resHeaderJ.getString("errorCode");

                                    if (errorCode.equals("0")) {
                                        // The server's idcard and name replace the typed values,
                                        // so the later SMS, query and certificate subject use the
                                        // server's form of them.
                                        idcard = resContentJ.getString("idcard");
                                        name = resContentJ.getString("name");
                                        progressDialog.dismiss();
                                        handler.sendEmptyMessage(10);
                                    } else {
                                        errorInfo = resHeaderJ.getString("errorInfo");
                                        progressDialog.dismiss();
                                        handler.sendEmptyMessage(9);
                                    }


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure in building, sending or parsing the request is
                                // reported as 10001 and routed to message 9.
                                errorCode = "10001";
                                errorInfo = "发送短信验证码异常";
                                progressDialog.dismiss();
                                handler.sendEmptyMessage(9);
                            }
                        }
                    }.start();

                    break;
                case 2:
                    // Message 2: modal dialog asking for the SMS code. Cancelling is disabled so
                    // the user must press one of its two buttons.
                    final EditText inputServer = new EditText(IDVerification.this);
                    inputServer.setTextSize(20);//字体大小
                    inputServer.setGravity(Gravity.CENTER);//中间对齐
                    inputServer.setHint("请输入短信验证码");//提示语句
                    inputServer.setPadding(0, 50, 0, 50);//间距50
                    AlertDialog.Builder accountDialog = new AlertDialog.Builder(IDVerification.this);
                    accountDialog.setCancelable(false);
                    accountDialog.setTitle("验证码").setView(inputServer)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Field field = null;
                                    try {
                                        // Reaches the platform Dialog's private mShowing flag
                                        // through the superclass of the runtime dialog class. If
                                        // that superclass does not declare the field,
                                        // NoSuchFieldException is caught and only printed.
                                        field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
                                        field.setAccessible(true);
                                        //   将mShowing变量设为true，使对话框可以正常关闭
                                        field.set(dialogInterface, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                    accountDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Field field = null;
                            try {
                                field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                                // The code must be non-empty and exactly 6 characters long, e.g.
                                // "12345" gets the invalid-code toast. The handler writes mShowing
                                // false on each of its three branches, including the one that
                                // sends message 8.
                                verifyCode = inputServer.getText().toString();
                                if (verifyCode.equals("") || verifyCode == null) {
                                    showToast("请输入短信验证码");
                                    //   将mShowing变量设为false，表示对话框已关闭
                                    field.set(dialogInterface, false);
                                } else if (verifyCode.length() != 6) {
                                    showToast("请输入有效的验证码");
                                    //   将mShowing变量设为false，表示对话框已关闭
                                    field.set(dialogInterface, false);
                                } else {
                                    //   将mShowing变量设为false，表示对话框已关闭
                                    field.set(dialogInterface, false);
                                    handler.sendEmptyMessage(8);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    accountDialog.create().show();
                    break;
                // Message 3: sends the PKCS#10 request with buss 212 and receives the issued
                // certificate. It runs after message 4 has filled certP10, strCN and strOU.
                case 3://申请证书操作

                    new Thread() {
                        public void run() {
                            try {
                                // A fresh token is built from a random UUID with its hyphens
                                // removed (32 hex characters) plus a fixed suffix. It is stored in
                                // the shared CommConstant.token, which message 6 later reports
                                // back with the import result.
                                CommConstant.token = (UUID.randomUUID().toString()).replace("-", "") + "?TOKEN_SUFFIX_PLACEHOLDER";

                                String url = BasePath.mobileFuWu + "/mobileFuwu/queryCert.action";
                                JSONObject jo = new JSONObject();
                                JSONObject headerJ = new JSONObject();
                                JSONObject contentJ = new JSONObject();
                                headerJ.put("buss_id", "212");
                                contentJ.put("name", strCN);
                                contentJ.put("certSN", strOU);
                                // Line breaks are stripped from the Base64 request before it goes
                                // into the JSON body; the downloaded certificate is treated the
                                // same way below.
                                certP10 =  certP10.replace("\n", "");
                                contentJ.put("certP10", certP10);
                                contentJ.put("phoneNum", phoneNum);
                                contentJ.put("areaCode", areaCode);
                                contentJ.put("phoneCode", CommConstant.phone_id);
                                contentJ.put("token", CommConstant.token);
                                jo.put("message_header", headerJ);
                                jo.put("message_content", contentJ);
                                String resText = Common.httpPost(url, jo.toString());
                                JSONObject messageJ = (JSONObject) new JSONTokener(resText).nextValue();
                                JSONObject resHeaderJ = messageJ.getJSONObject("message_header");
                                JSONObject resContentJ = messageJ.getJSONObject("message_content");
                                String bussId = resHeaderJ.getString("buss_id");
                                if ("212".equals(bussId)){
                                    // A non-zero errorCode is reported as 10006 regardless of the
                                    // server's own error text.
                                    if (resHeaderJ.getString("errorCode").equals("0")) {
                                        cert = resContentJ.getString("certEntity");
                                        cert = cert.replace("\n","");
                                        if (cert == null || cert.equals("")) {
                                            errorCode = "10017";
                                            errorInfo = "下载证书为空";
                                            progressDialog.dismiss();
                                            handler.sendEmptyMessage(9);
                                        } else {
                                            // For any other spinner selection this thread sends no
                                            // further message after a successful download.
                                            if(spinnerType.equals("安全模块")){
                                                handler.sendEmptyMessage(6);
                                            }
                                        }

                                    } else {
                                        // The download is marked failed with the fixed code 10006
                                        // and message 9 is sent.
                                        errorCode = "10006";
                                        errorInfo = "下载证书失败";
                                        progressDialog.dismiss();
                                        handler.sendEmptyMessage(9);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Exceptions anywhere in this request, including parsing the
                                // reply, are reported as 10009.
                                errorCode = "10009";
                                errorInfo = "安全模块出错";
                                progressDialog.dismiss();
                                handler.sendEmptyMessage(9);
                            }
                        }
                    }.start();
                    break;
                // Asks CertSafeServer for a base public key and signature under the PIN typed into
                // et_password (prefilled "123456" unless the PIN was modified). It then builds the
                // certificate request and hands on to case 3.
                case 4://申请证书
                    progressDialog = ProgressDialog.show(IDVerification.this, "请稍等...", "下载数字证书中...", true);
                    new Thread() {
                        public void run() {
                            try {
                                CertSafeServer css = new CertSafeServer();
                                Map<String, String> retValue = css.issueCert(IDVerification.this, password, idcard);
                                errorCode = retValue.get("errorCode");
                                if (errorCode.equals("0")) {
                                    basePubKey = retValue.get("basePubKey");//存储基公钥
                                    strSignature = retValue.get("strSignature");//存储签名值

                                    // certP10 is cleared so a failed onGenClick can be detected.
                                    // onGenClick already dismisses the progress dialog and sends
                                    // message 9 itself, so returning here avoids a second error
                                    // message.
                                    certP10 = "";
                                    onGenClick(genView);
                                    if (certP10.equals("")) {
                                        return;
                                    }
                                    // Hands the generated request to message 3 for the download.
                                    handler.sendEmptyMessage(3);
                                } else {
                                    errorInfo = retValue.get("errorInfo");
                                    progressDialog.dismiss();
                                    handler.sendEmptyMessage(9);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Errors thrown by issueCert or onGenClick end up here as 10009.
                                errorCode = "10009";
                                errorInfo = "安全模块出错";
                                progressDialog.dismiss();
                                handler.sendEmptyMessage(9);
                            }
                        }
                    }.start();
                    break;
                case 5:
                    AlertDialog.Builder builder = new AlertDialog.Builder(IDVerification.this);
                    // Message 5: final success dialog. Pressing OK returns code "0", an info text,
                    // and a JSON string with name and idCard to the caller under "ResultBundle",
                    // using the backCode from the launching intent, and then closes the activity.
                    builder.setTitle("证书下载").setCancelable(false).setMessage("成功下载数字证书，初始PIN码：123456")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("name", name);
                                        json.put("idCard", idcard);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("code", "0");
                                    bundle.putString("info", "数字证书下载成功");
                                    bundle.putString("content", json.toString());
                                    intent.putExtra("ResultBundle", bundle);
                                    setResult(backCode, intent);
                                    finish();
                                }
                            }).show();
                    break;
                case 6://安全模块导入证书，并上报导入结果
                    // Message 6: imports cert into the security module under idcard, then reports
                    // the outcome to the server with buss 205 and the shared token. Here
                    // downloadCode "0" means the import succeeded and "1" means it failed.
                    new Thread() {
                        public void run() {
                            CertSafeServer css = new CertSafeServer();
                            Map<String, String> retValue = css.importCert(IDVerification.this, idcard, cert);
                            errorCode = retValue.get("errorCode");
                            errorInfo = retValue.get("errorInfo");

                            String url = BasePath.mobileFuWu + "/mobileFuwu/queryCert.action";
                            IInterfaceImpl iie = new IInterfaceImpl();
                            // On import success, only an exception while reporting turns the
                            // result into an error (10009). Otherwise message 5 follows, and the
                            // report's reply text is only logged.
                            if (errorCode.equals("0")) {
                                try {
                                    JSONObject jo = new JSONObject();
                                    JSONObject headerJ = new JSONObject();
                                    JSONObject contentJ = new JSONObject();
                                    headerJ.put("buss_id", "205");
                                    contentJ.put("downloadCode", "0");
                                    contentJ.put("token", CommConstant.token);
                                    jo.put("message_header", headerJ);
                                    jo.put("message_content", contentJ);
                                    String resText = iie.moreVerifyDown(url, jo.toString());
                                    Log.i("SKF_ImportCertificate", ">>>>SKF_ImportCertificate:" + resText);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    errorCode = "10009";
                                    errorInfo = "安全模块导入证书出错";
                                    progressDialog.dismiss();
                                    handler.sendEmptyMessage(9);
                                    return;
                                }

                                progressDialog.dismiss();
                                handler.sendEmptyMessage(5);
                            } else {
                                try {
                                    JSONObject jo = new JSONObject();
                                    JSONObject headerJ = new JSONObject();
                                    JSONObject contentJ = new JSONObject();
                                    headerJ.put("buss_id", "205");
                                    // On import failure the failure is still reported. After that
                                    // the user always sees 10008, and the code becomes 10010 only
                                    // if the report itself throws.
                                    contentJ.put("downloadCode", "1");
                                    contentJ.put("token", CommConstant.token);
                                    jo.put("message_header", headerJ);
                                    jo.put("message_content", contentJ);
                                    String resText = iie.moreVerifyDown(url, jo.toString());
                                    Log.i("SKF_ImportCertificate", ">>>>SKF_ImportCertificate:" + resText);

                                    errorCode = "10008";
                                    errorInfo = "安全模块导入证书出错";
                                    progressDialog.dismiss();
                                    handler.sendEmptyMessage(9);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    errorCode = "10010";
                                    errorInfo = "安全模块导入证书出错,";
                                    progressDialog.dismiss();
                                    handler.sendEmptyMessage(9);
                                }
                            }
                        }
                    }.start();
                    break;
                case 7://下载证书失败
                    // Message 7: shows the error and, on OK, opens the activity named by
                    // BasePath.returnPath with the error bundle. CLEAR_TOP removes activities
                    // above it when it is already in the task, and this activity finishes.
                    AlertDialog.Builder dowmErrorBuilder = new AlertDialog.Builder(IDVerification.this);
                    dowmErrorBuilder.setTitle("证书下载").setCancelable(false).setMessage("下载失败，错误代码：" + errorCode + "\n错误信息：" + errorInfo)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("code", errorCode);
                                    bundle.putString("info", errorInfo);
                                    intent.putExtra("ResultBundle", bundle);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClassName(getApplication(), BasePath.returnPath);
                                    startActivity(intent);
                                    finish();
                                }
                            }).show();
                    break;
                case 8:


                    // Message 8: checks the SMS code with buss 211 on verifyMessage.action;
                    // success moves on to message 12, and the server's error text is prefixed for
                    // the error dialog.
                    new Thread() {
                        public void run() {
                            try {
                                String url = BasePath.mobileFuWu + "/mobileFuwu/verifyMessage.action";
                                JSONObject jo = new JSONObject();
                                JSONObject headerJ = new JSONObject();
                                JSONObject contentJ = new JSONObject();
                                headerJ.put("buss_id", "211");
                                contentJ.put("phoneNum", phoneNum);
                                contentJ.put("verifyCode", verifyCode);

                                jo.put("message_header", headerJ);
                                jo.put("message_content", contentJ);

                                String reqJson = jo.toString();
                                String resText = Common.httpPost(url, reqJson);

                                JSONObject messageJ = (JSONObject) new JSONTokener(resText).nextValue();
                                JSONObject resHeaderJ = messageJ.getJSONObject("message_header");
                                String bussId = resHeaderJ.getString("buss_id");
                                if ("211".equals(bussId)) {
                                    errorCode = resHeaderJ.getString("errorCode");
                                    if (errorCode.equals("0")) {

                                        handler.sendEmptyMessage(12);
                                    } else {
                                        errorInfo = "验证失败，" + resHeaderJ.getString("errorInfo");
                                        handler.sendEmptyMessage(9);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while verifying the code is reported as 10003.
                                errorCode = "10003";
                                errorInfo = "发送短信验证码异常";
                                handler.sendEmptyMessage(9);
                            }
                        }
                    }.start();
                    break;
                // Message 9: common error exit. It closes the current progress dialog, which
                // covers callers such as message 12 and message 13 that send 9 without dismissing
                // it.
                case 9:

                    try{
                        progressDialog.dismiss();
                    }catch (Exception e){
                        // If dismiss throws, for example when progressDialog is still null, the
                        // error fields are overwritten so the dialog shows -100 and a network
                        // error instead of the original cause.
                        errorCode = "-100";
                        errorInfo = "网络连接出错";
                    }

                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(IDVerification.this);
                    errorBuilder.setTitle("证书下载").setCancelable(false).setMessage("下载失败，错误代码：" + errorCode + "\n错误信息：" + errorInfo)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Re-enables the download button so the whole chain can be
                                    // retried from message 1.
                                    btn_downLicense.setClickable(true);

                                }
                            }).show();
                    break;

                case 10://发送短信验证码
                    // Message 10: asks the server to send an SMS code to phoneNum with buss 210;
                    // success opens the code dialog of message 2.
                    progressDialog = ProgressDialog.show(IDVerification.this, "请稍等...", "正在发送验证信息...", true);
                    new Thread() {
                        public void run() {
                            try {
                                String url = BasePath.mobileFuWu + "/mobileFuwu/sendMessage.action";
                                JSONObject jo = new JSONObject();
                                JSONObject headerJ = new JSONObject();
                                JSONObject contentJ = new JSONObject();
                                headerJ.put("buss_id", "210");

                                contentJ.put("phoneNum", phoneNum);
                                jo.put("message_header", headerJ);
                                jo.put("message_content", contentJ);
                                String reqJson = jo.toString();

                                String resText = Common.httpPost(url, reqJson);
                                JSONObject messageJ = (JSONObject) new JSONTokener(resText).nextValue();
                                JSONObject resHeaderJ = messageJ.getJSONObject("message_header");
                                JSONObject resContentJ = messageJ.getJSONObject("message_content");
                                String bussId = resHeaderJ.getString("buss_id");
                                if ("210".equals(bussId)) {
                                    errorCode = resHeaderJ.getString("errorCode");

                                    if (errorCode.equals("0")) {
                                        progressDialog.dismiss();
                                        handler.sendEmptyMessage(2);
                                    } else {
                                        errorInfo = resHeaderJ.getString("errorInfo");
                                        progressDialog.dismiss();
                                        handler.sendEmptyMessage(9);
                                    }


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failure while sending the SMS request is reported as 10001.
                                errorCode = "10001";
                                errorInfo = "发送短信验证码异常";
                                progressDialog.dismiss();
                                handler.sendEmptyMessage(9);
                            }
                        }
                    }.start();
                    break;
                case 11://已发过证书，提示注销后再下载

                    // Message 11: the person already has a certificate. Cancel just closes the
                    // dialog and leaves the download button disabled; "注销并下载" continues with
                    // message 13.
                    AlertDialog.Builder superviseBuilder = new AlertDialog.Builder(IDVerification.this);
                    superviseBuilder.setTitle("证书下载").setCancelable(false).setMessage("当前用户信息已发过证书，请注销之后再下载。")
                            .setNegativeButton("取消", null).setPositiveButton("注销并下载", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.sendEmptyMessage(13);
                        }
                    }).show();
                    break;
                case 12:
                    // Message 12: looks up certificates for idcard with buss 206 in the current
                    // status mode, and the reported size decides the next step.
                    new Thread() {
                        public void run() {
                            try {
                                String url = BasePath.mobileFuWu + "/mobileFuwu/queryCert.action";
                                JSONObject jo = new JSONObject();
                                JSONObject headerJ = new JSONObject();
                                JSONObject contentJ = new JSONObject();
                                headerJ.put("buss_id", "206");
                                contentJ.put("idcard", idcard);
                                contentJ.put("status", status);

                                jo.put("message_header", headerJ);
                                jo.put("message_content", contentJ);

                                String reqJson = jo.toString();
                                System.out.println("reqJson====>>>" + reqJson);
                                String resText = Common.httpPost(url, reqJson);

                                JSONObject messageJ = (JSONObject) new JSONTokener(resText).nextValue();
                                JSONObject resHeaderJ = messageJ.getJSONObject("message_header");
                                JSONObject resContentJ = messageJ.getJSONObject("message_content");
                                String bussId = resHeaderJ.getString("buss_id");


                                errorCode = resHeaderJ.getString("errorCode");
                                if (errorCode.equals("0")) {
                                    // Size is parsed as an integer for the "more than one" test
                                    // but compared as text for the single-certificate case. So "2"
                                    // becomes error 10000011, "1" takes the existing-certificate
                                    // branch, and "0" falls through to the else branch.
                                    String size = resContentJ.getString("size");
                                    if (Integer.parseInt(size) > 1) {
                                        errorCode = "10000011";
                                        errorInfo = "请联系管理员";
                                        handler.sendEmptyMessage(9);
                                    } else if (size.equals("1")) {
                                        JSONArray array = resContentJ.getJSONArray("cerList");
                                        // Only the first cerList element is read; it is a JSON
                                        // string that is parsed again into an object.
                                        JSONObject json = (JSONObject) new JSONTokener(array.getString(0)).nextValue();
                                        token = json.getString("token");
                                        // In the first pass (status "3") a found certificate
                                        // always leads to message 11. In the second pass (status
                                        // "2") its "cer" value is checked against the security
                                        // module's key first.
                                        if (status.equals("2")) {
                                            cert = json.getString("cer");
                                            Map<String, String> retMap = new HashMap<String, String>();
                                            retMap.put("cert", cert);
                                            retMap.put("appName", "safeCoreCert");
                                            retMap.put("password", password);
                                            retMap.put("idCard", idcard);
                                            // EqualPublicKey compares the found certificate with
                                            // the module using the PIN and ID number. The
                                            // errorCode and errorInfo declared next are locals
                                            // that shadow the fields, so the fields keep their
                                            // earlier values.
                                            Map<String, String> equalMap = EqualPublicKey.getReuslt(retMap, IDVerification.this);
                                            String errorCode = equalMap.get("errorCode");
                                            String errorInfo = equalMap.get("errorInfo");
                                            if (errorCode.equals("0")) {
                                                // A new progress dialog is shown on the UI thread
                                                // because this code runs on the worker thread and
                                                // message 6 expects one to dismiss.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressDialog = ProgressDialog.show(IDVerification.this,
                                                                "请稍等...", "下载数字证书中...", true);

                                                    }
                                                });
                                                // The found certificate's token replaces the shared
                                                // one, so the 205 import report in message 6 refers
                                                // to the existing certificate.
                                                CommConstant.token = token;
                                                handler.sendEmptyMessage(6);
                                            } else {
                                                handler.sendEmptyMessage(11);
                                            }
                                        } else {
                                            handler.sendEmptyMessage(11);
                                        }
                                    } else {
                                        // No certificate found. The first time, status switches to
                                        // "2" and the query reruns; the second time, message 4
                                        // issues a new certificate. For example, two replies of
                                        // size "0" lead to 12 (status 3), then 12 (status 2), then
                                        // 4.
                                        if (status.equals("3")) {
                                            status = "2";
                                            handler.sendEmptyMessage(12);
                                        } else {
                                            handler.sendEmptyMessage(4);
                                        }

                                    }
                                } else {
                                    // A non-zero errorCode from the query leaves the error fields
                                    // holding the server's code and the last stored errorInfo for
                                    // message 9.
                                    progressDialog.dismiss();
                                    handler.sendEmptyMessage(9);
                                }
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                handler.sendEmptyMessage(9);
                                e.printStackTrace();
                            }

                        }
                    }.start();

                    break;
                case 13:
                    // Message 13: revokes the existing certificate on the server using the token
                    // found by message 12. It reuses buss 211 on the queryCert endpoint.
                    progressDialog = ProgressDialog.show(IDVerification.this, "请稍等...", "正在注销当前数字证书...", true);
                    new Thread() {
                        public void run() {
                            try {
                                String url = BasePath.mobileFuWu + "/mobileFuwu/queryCert.action";
                                JSONObject jo = new JSONObject();
                                JSONObject headerJ = new JSONObject();
                                JSONObject contentJ = new JSONObject();
                                headerJ.put("buss_id", "211");
                                contentJ.put("token", token);

                                jo.put("message_header", headerJ);
                                jo.put("message_content", contentJ);

                                String reqJson = jo.toString();
                                String resText = Common.httpPost(url, reqJson);

                                Log.i("resJson", ">>>>resJson: " + resText);
                                JSONObject messageJ = (JSONObject) new JSONTokener(resText).nextValue();
                                JSONObject resHeaderJ = messageJ.getJSONObject("message_header");
                                String bussId = resHeaderJ.getString("buss_id");
                                if (bussId.equals("211")) {
                                    errorCode = resHeaderJ.getString("errorCode");
                                    // After the server accepts the revocation, the local copy is
                                    // removed with cancelCert and any exception from it is
                                    // ignored. Issuing then continues with message 4 either way.
                                    if (errorCode.equals("0")) {
                                        try {
                                            CertSafeServer cs = new CertSafeServer();
                                            cs.cancelCert(IDVerification.this, idcard);
                                        } catch (Exception e) {

                                        }

                                        progressDialog.dismiss();
                                        handler.sendEmptyMessage(4);
                                    } else {
                                        // A rejection keeps the server's errorCode; errorInfo is
                                        // not updated here, and message 9 dismisses the revocation
                                        // progress dialog.
                                        handler.sendEmptyMessage(9);
                                    }
                                }

                            } catch (Exception e) {
                                handler.sendEmptyMessage(9);
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;

            }
        }
    };


    /**
     * Builds the certificate request from the module's public key and signature, with name as the
     * common name, the ID number as the organisational unit, and fixed locality, organisation and
     * e-mail values. It must run after issueCert has set basePubKey and strSignature. On failure
     * it reports 10012 through message 9 and leaves certP10 unchanged, which message 4 then
     * detects as empty.
     */
    public void onGenClick(View view) throws Exception {
        String tempCN = name;
        String tempOU = idcard;
        strCN = tempCN;
        strOU = tempOU;

        GenReqFunc gReq = new GenReqFunc();
        try {
            certP10 = gReq.genCertRequest(basePubKey, strSignature, strCN, "上海市", "上海市", "模拟测试中心", strOU, "123@com.cn");

        } catch (Exception e) {
            e.printStackTrace();
            errorCode = "10012";
            errorInfo = "申请证书请求出错";
            progressDialog.dismiss();
            handler.sendEmptyMessage(9);
        }


    }

    @Override
    protected void onLeftClick() {
        finish();
    }

}
