/*
 * Runs a QR-code authorization login as a company (business license) or as a person (digital
 * certificate), and returns the outcome to CompanyActivity or PersonActivity. The steps are
 * chained through Handler messages. The password sends 6 or 8, which sign a text with the local
 * security module. Step 5 or 9 then verifies that signature over HTTP, and 7 logs in to the UDP IM
 * service. Its result observer sends 1 to post the QR approval, ending in 3. Failures store
 * errorCode and errorInfo and send 4; cancel sends 2. Background threads hand hashtext,
 * strSignature, token and mobileThree to later steps through fields.
 */
package com.quavovia.businessmodule.main.authorizelogin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovia.businessmodule.CompanyActivity;
import com.quavovia.businessmodule.PersonActivity;
import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.login.enterpriselogin.safecore.SafeVerifyLogin;
import com.quavovia.businessmodule.main.downloadcert.judgeCert.JudgePH;
import com.quavovia.businessmodule.mobilesdk.event.IMClientManager;
import com.quavovia.businessmodule.phEbl.eblPara;
import com.quavovia.businessmodule.safeserver.CertSafeServer;
import com.quavovia.businessmodule.safeserver.CertSafeServerPH;
import com.quavovia.businessmodule.safeserver.LicenseSafeServer;
import com.quavovia.businessmodule.utils.Base64Code;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.FileHelper;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.conf.ConfigEntity;
import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.openmob.mobileimsdk.android.core.LocalUDPSocketProvider;

import org.apache.http.HttpResponse;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Expects the extras qr_qrContent, qr_qrSystem, login_type and returnPath. It also reads
 * companyName and companyCode when login_type is "company", or userName, idCard and phoneNum when
 * it is "person". Any other login_type fills neither group of fields.
 */
public class AuthorizeLogin extends BaseTitleActivity {
    private TextView system;
    private Button confirm;
    private Button cancle;
    private String qrContent = null;
    private String qrSystem = null;
    /**
     * IM user id, read from ClientCoreSDK in step 1 and sent as user_id together with the QR
     * content.
     */
    private int userid = 0;
    /**
     * Raw body of the latest HTTP reply; steps 1, 5 and 9 each overwrite it before parsing.
     */
    private String resJson = null;
    /**
     * Shown by step 4's dialog and returned in its result bundle. The failing step sets them
     * before sending 4, and steps 8 and 9 also write errorCode when they succeed.
     */
    private String errorCode = null, errorInfo = null;
    private EditText et_password;
    private HttpResponse httpResponse;
    private String returnPath = null;
    private String loginType = "";// 登录类型
    private String companyName = "";// 企业电子执照
    private String companyCode = "";// 公司信用代码
    private String userName = "";// 个人电子证书
    private String idCard = "";
    private String phoneNum = "";
    /**
     * License text read from license.txt in step 5 and sent to the server as licenceEntity.
     */
    private String license = "";
    /**
     * Card number joined with CommConstant.phone_id and passed through Base64Code.Encode, built in
     * step 5 or 9 and embedded in mobileThree.
     */
    private String token = "";
    /**
     * JSON holding cardType and token, passed as the third login argument in doLoginImpl; step 5
     * uses cardType 2 and step 9 uses cardType 7.
     */
    private String mobileThree = "";
    /**
     * The signed text, set in step 6 or 8 and sent as signText in step 5 or 9.
     */
    private String hashtext = "";
    /**
     * Signature over hashtext, set in step 6 or 8 and sent as signValue in step 5 or 9.
     */
    private String strSignature = "";
    /**
     * PIN read from the input when confirm is pressed, then handed to the signing module in step 6
     * or 8.
     */
    private String password = "";
    /**
     * Selects the signing module: "1" uses LicenseSafeServer or CertSafeServer, while "2" uses
     * CertSafeServerPH. onCreate switches to "2" when JudgePH reports local PH data.
     */
    private String safeCoreV="1";
    /**
     * Application name passed to JudgePH and to the PH module: safeLicense for company logins,
     * safeCoreCert for person logins.
     */
    String appName="";
    /**
     * Created in step 6 or 8 and dismissed in step 3 or 4, so those steps expect a signing step to
     * have run earlier in the chain.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Built by initForLogin and registered with the IM event listener in doLoginImpl.
     */
    private Observer onLoginSucessObserver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_activity_scannerlogin);
        setRightBtnGone();
        setTitleText("授权登录", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        // Initialises the IM client up front; step 7's UDP login reports back through this same
        // IMClientManager instance's event listener.
        IMClientManager.getInstance(this).initMobileIMSDK();
        Bundle b = getIntent().getExtras();
        qrContent = b.getString("qr_qrContent");
        qrSystem = b.getString("qr_qrSystem");
        loginType = b.getString("login_type");
        JudgePH judgePH = new JudgePH();
        // loginType decides which extras are read and which local store JudgePH checks. The
        // company path keys the license by companyCode, and the person path keys the certificate
        // by idCard.
        if (loginType.equals("company")) {
            companyName = b.getString("companyName");
            companyCode = b.getString("companyCode");
            appName="safeLicense";
            // When a PH license exists for companyCode under appName, step 6 signs with
            // CertSafeServerPH instead of LicenseSafeServer.
            if (judgePH.isPHLocalLic(this, appName, companyCode)) {
                safeCoreV="2";// 使用PH安全模块
            }
        } else if (loginType.equals("person")) {
            userName = b.getString("userName");
            idCard = b.getString("idCard");
            phoneNum = b.getString("phoneNum");
            appName="safeCoreCert";
            // When a PH certificate exists for idCard, steps 8 and 9 both use CertSafeServerPH for
            // signing and export.
            if (judgePH.isPHLocalCer(this, appName, idCard)) {
                safeCoreV="2";// 使用PH安全模块
            }
        }
        returnPath = b.getString("returnPath");
        Toast.makeText(this, "温馨提示：初始PIN码：123456", Toast.LENGTH_LONG).show();

        if(loginType.equals("person")){

        }
        // initView has to run before the listeners are attached, because it is what assigns
        // confirm and cancle.
        initView();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed PIN is kept in a field so the signing thread started by step 6 or 8
                // can read it.
                password = et_password.getText().toString().trim();
                if (password.equals("") || password == null) {
                    showToast("请输入密码");
                } else {
                    // Company logins start at step 6 and person logins at step 8; both show a
                    // progress dialog before signing.
                    if (loginType.equals("company")) {
                        handler.sendEmptyMessage(6);
                    } else if (loginType.equals("person")) {
                        handler.sendEmptyMessage(8);
                    }
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports code -1 to the calling activity through step 2.
                handler.sendEmptyMessage(2);
            }
        });

    }

    /**
     * Looks up the views and shows the scanned QR system name taken from the qr_qrSystem extra.
     */
    private void initView() {
        system = (TextView) findViewById(R.id.tv_system);
        confirm = (Button) findViewById(R.id.confirmBtn);
        cancle = (Button) findViewById(R.id.cancelBtn);
        system.setText(qrSystem);
        et_password = (EditText) findViewById(R.id.et_password);
    }

    @Override
    protected void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The Handler is created while the activity is constructed, so handleMessage runs on the main
     * looper. Background threads post step numbers here to advance the login, and dialogs and
     * activity starts happen on this thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Step 1, reached after the IM login succeeds: tells the server the QR login is
                // allowed by sending status_code 00, the QR content and the IM user id under
                // buss_id 51.
                case 1:
                    new Thread() {
                        public void run() {
                            try {
                                // The id is read from ClientCoreSDK after the IM login observer
                                // has reported result 0.
                                userid = ClientCoreSDK.getInstance().getCurrentUserId();
                                Log.d("userid", String.valueOf(userid));
                                String Url = BasePath.mobileFuWu + "/mobileFuwu/sign/retAllowLogin.action";
                                org.json.JSONObject obj_requestJson = new org.json.JSONObject();
                                org.json.JSONObject obj_requestHeader = new org.json.JSONObject();
                                org.json.JSONObject obj_requestparams = new org.json.JSONObject();
                                obj_requestHeader.put("buss_id", "51");
                                obj_requestparams.put("status_code", "00");
                                obj_requestparams.put("rq_content", qrContent);
                                obj_requestparams.put("user_id", userid);
                                obj_requestJson.put("message_header", obj_requestHeader);
                                obj_requestJson.put("message_content", obj_requestparams);
                                String strparams = obj_requestJson.toString();
                                // Common.httpPost is a blocking request, which is why this step
                                // runs on its own thread rather than in handleMessage.
                                resJson = Common.httpPost(Url, strparams);
                                Log.i("resJson", ">>>>resJson:" + resJson);
                                JSONObject obj = (JSONObject) new JSONTokener(resJson).nextValue();
                                JSONObject header = obj.getJSONObject("message_header");
                                String buss_id = header.getString("buss_id");
                                // A reply is acted on only when it echoes buss_id 51. errorCode 0
                                // goes to step 3; any other code stores the server's code and info
                                // and goes to step 4.
                                if ("51".equals(buss_id)) {
                                    String errorCode = header.getString("errorCode");
                                    if (errorCode.equals("0")) {
                                        handler.sendEmptyMessage(3);
                                    } else {
                                        AuthorizeLogin.this.errorCode = errorCode;
                                        errorInfo = header.getString("errorInfo");
                                        handler.sendEmptyMessage(4);
                                    }
                                }
                            } catch (Exception e) {
                                // Network or JSON failures in this step also end in step 4.
                                Log.e("AuthorizeLogin", "Exception:" + e.getMessage());
                                handler.sendEmptyMessage(4);
                            }
                        }
                    }.start();
                    break;
                // Step 2, cancel: returns code -1 and the identity fields to the activity chosen
                // by loginType. FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of that
                // activity and clears the activities above it.
                case 2:
                    showToast("取消登录");
                    Intent intent1 = new Intent();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("code", "-1");
                    bundle1.putString("info", "取消登录");
                    if (loginType.equals("company")) {
                        bundle1.putString("companyName", companyName);
                        bundle1.putString("companyCode", companyCode);
                        bundle1.putString("returnPath", returnPath);
                        intent1.putExtra("bundle", bundle1);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.setClass(AuthorizeLogin.this, CompanyActivity.class);
                    } else if (loginType.equals("person")) {
                        bundle1.putString("userName", userName);
                        bundle1.putString("idCard", idCard);
                        bundle1.putString("phoneNum", phoneNum);
                        // The person result carries CommConstant.safeCertToken rather than the
                        // token field built in step 9.
                        bundle1.putString("token", CommConstant.safeCertToken);
                        bundle1.putString("returnPath", returnPath);
                        intent1.putExtra("bundle", bundle1);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.setClass(AuthorizeLogin.this, PersonActivity.class);
                    }
                    startActivity(intent1);
                    break;
                // Step 3, approval succeeded: returns code 0 and the identity fields to the
                // caller, then finishes this screen.
                case 3:
                    // progressDialog was shown by step 6 or 8 earlier in the same chain.
                    progressDialog.dismiss();
                    showToast("登录成功");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", "0");
                    bundle.putString("info", "授权登录成功");
                    if (loginType.equals("company")) {
                        bundle.putString("companyName", companyName);
                        bundle.putString("companyCode", companyCode);
                        bundle.putString("returnPath", returnPath);
                        intent.putExtra("bundle", bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(AuthorizeLogin.this, CompanyActivity.class);
                    } else if (loginType.equals("person")) {
                        bundle.putString("userName", userName);
                        bundle.putString("idCard", idCard);
                        bundle.putString("phoneNum", phoneNum);
                        bundle.putString("token", CommConstant.safeCertToken);
                        bundle.putString("returnPath", returnPath);
                        intent.putExtra("bundle", bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(AuthorizeLogin.this, PersonActivity.class);
                    }
                    startActivity(intent);
                    AuthorizeLogin.this.finish();
                    break;
                // Step 4, the shared failure exit: the dialog shows whatever errorCode and
                // errorInfo the failing step stored, followed by BasePath.callPhone.
                case 4:
                    progressDialog.dismiss();
                    new AlertDialog.Builder(AuthorizeLogin.this)
                            .setTitle("登录失败").setMessage("错误代码：" + errorCode + "\n" + errorInfo + BasePath.callPhone)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Pressing OK returns the failure code and info to the caller
                                    // activity, in the same bundle layout that steps 2 and 3 use.
                                    Intent errorIntent = new Intent();
                                    Bundle errorBundle = new Bundle();
                                    errorBundle.putString("code", errorCode);
                                    errorBundle.putString("info", errorInfo);
                                    if (loginType.equals("company")) {
                                        errorBundle.putString("companyName", companyName);
                                        errorBundle.putString("companyCode", companyCode);
                                        errorBundle.putString("returnPath", returnPath);
                                        errorIntent.putExtra("bundle", errorBundle);
                                        errorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        errorIntent.setClass(AuthorizeLogin.this, CompanyActivity.class);
                                    } else if (loginType.equals("person")) {
                                        errorBundle.putString("userName", userName);
                                        errorBundle.putString("idCard", idCard);
                                        errorBundle.putString("phoneNum", phoneNum);
                                        errorBundle.putString("token", CommConstant.safeCertToken);
                                        errorBundle.putString("returnPath", returnPath);
                                        errorIntent.putExtra("bundle", errorBundle);
                                        errorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        errorIntent.setClass(AuthorizeLogin.this, PersonActivity.class);
                                    }
                                    startActivity(errorIntent);

                                }
                            }).show();
                    break;
                // Step 5, company verification: reads license.txt and parses it with eblPara to
                // fill the license name and credit code globals. It then posts the license, signed
                // text and signature to licenceVerify under buss_id 01.
                case 5:
                    new Thread() {
                        public void run() {
                            FileHelper helper = new FileHelper(AuthorizeLogin.this);
                            license = helper.readZZ("license.txt");
                            CommConstant.license = license;
                            // TemplateHelper fills the static name and societyCode read on the
                            // next two lines, so it must run before them.
                            eblPara.TemplateHelper(license);
                            CommConstant.safeZZName = eblPara.name;// 企业名称
                            CommConstant.safeZZNo = eblPara.societyCode;// 社会统一信用代码
                            // Example: credit code "ABC" and phone_id "P1" give "ABCP1", which
                            // Base64Code.Encode then converts. If encoding throws, token keeps the
                            // unencoded string.
                            token = CommConstant.safeZZNo + CommConstant.phone_id;
                            try {
                                token = Base64Code.Encode(token.getBytes());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                String Url = BasePath.mobileFuWu + "/mobileFuwu/licence/licenceVerify.action";
                                org.json.JSONObject obj_requestJson = new org.json.JSONObject();
                                org.json.JSONObject obj_requestHeader = new org.json.JSONObject();
                                org.json.JSONObject obj_requestparams = new org.json.JSONObject();
                                obj_requestHeader.put("buss_id", "01");
                                obj_requestparams.put("licenceEntity", license);
                                obj_requestparams.put("signText", hashtext);
                                obj_requestparams.put("signValue", strSignature);
                                obj_requestJson.put("message_header", obj_requestHeader);
                                obj_requestJson.put("message_content", obj_requestparams);
                                String strparams = obj_requestJson.toString();
                                resJson = Common.httpPost(Url, strparams);
                                JSONObject obj = (JSONObject) new JSONTokener(resJson).nextValue();
                                JSONObject header = obj.getJSONObject("message_header");
                                String buss_id = header.getString("buss_id");
                                if ("01".equals(buss_id)) {
                                    String errorCode = header.getString("errorCode");
                                    if (errorCode.equals("0")) {
                                        // Success builds mobileThree as
                                        // {"cardType":"2","token":...} and moves on to the IM
                                        // login in step 7.
                                        JSONObject json = new JSONObject();
                                        json.put("cardType", "2");// 电子营业执照
                                        json.put("token", token);
                                        mobileThree = json.toString();
                                        handler.sendEmptyMessage(7);
                                    } else {
                                        // The server's errorInfo gets a company-login prefix
                                        // before step 4 shows it.
                                        String errorInfo = header.getString("errorInfo");
                                        AuthorizeLogin.this.errorCode = errorCode;
                                        AuthorizeLogin.this.errorInfo = "安全模块电子营业执照登录失败：" + errorInfo;
                                        handler.sendEmptyMessage(4);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("Exception", ">>>>Exception" + e.getMessage());
                                // Exceptions from the request or from JSON parsing are reported as
                                // code 10012, with the exception message appended.
                                errorCode = "10012";
                                errorInfo = "安全模块电子营业执照登录出错:" + e.getMessage();
                                handler.sendEmptyMessage(4);
                            }
                        }
                    }.start();

                    break;
                // Step 6, company signing: shows the progress dialog on the main thread, then
                // signs on a background thread.
                case 6:
                    progressDialog = ProgressDialog.show(AuthorizeLogin.this, "请稍等...", "电子营业执照验证中...", true);
                    new Thread() {
                        public void run() {
                            // The PH module signs the fixed text passed to signText, so hashtext
                            // is set to that same literal. LicenseSafeServer instead returns its
                            // own hashtext alongside the signature.
                            if(safeCoreV.equals("2")){
                                CertSafeServerPH proxy = new CertSafeServerPH();
                                Map<String, String> signMap = proxy.signText(AuthorizeLogin.this, appName, companyCode, password, "12345678");
                                // Module errorCode 0 means signing succeeded and leads to step 5.
                                // Any other code is copied, with its info, into the fields for
                                // step 4.
                                if (signMap.get("errorCode").equals("0")) {
                                    hashtext = "12345678";
                                    strSignature = signMap.get("strSignature");
                                    handler.sendEmptyMessage(5);
                                } else {
                                    errorCode = signMap.get("errorCode");
                                    errorInfo = signMap.get("errorInfo");
                                    handler.sendEmptyMessage(4);
                                }
                            }else {
                                LicenseSafeServer proxy = new LicenseSafeServer();
                                Map<String, String> signMap = proxy.loginLicense(AuthorizeLogin.this, password, companyCode);
                                if (signMap.get("errorCode").equals("0")) {
                                    hashtext = signMap.get("hashtext");
                                    strSignature = signMap.get("strSignature");
                                    handler.sendEmptyMessage(5);
                                } else {
                                    errorCode = signMap.get("errorCode");
                                    errorInfo = signMap.get("errorInfo");
                                    handler.sendEmptyMessage(4);
                                }
                            }

                        }
                    }.start();
                    break;
                // Step 7, IM login: initForLogin must run before doLogin, because doLoginImpl
                // registers the observer that it creates.
                case 7:
                    new Thread() {
                        public void run() {
                            // 初始化
                            initForLogin();
                            // 执行登陆
                            doLogin();
                        }
                    }.start();
                    break;
                // Step 8, person signing: the certificate counterpart of step 6, keyed by idCard,
                // with success leading to step 9.
                case 8:
                    progressDialog = ProgressDialog.show(AuthorizeLogin.this, "请稍等...", "数字证书验证中...", true);
                    new Thread() {
                        public void run() {
                            if(safeCoreV.equals("2")){
                                CertSafeServerPH proxy = new CertSafeServerPH();
                                Map<String, String>  signMap = proxy.signText(AuthorizeLogin.this, appName, idCard, password, "12345678");
                                // Here the module's errorCode is stored in the field before it is
                                // tested, so the field also holds 0 on success.
                                errorCode=  signMap.get("errorCode");
                                if (errorCode.equals("0")) {
                                    hashtext = "12345678";
                                    strSignature = signMap.get("strSignature");
                                    handler.sendEmptyMessage(9);
                                } else {
                                    errorInfo = signMap.get("errorInfo");
                                    handler.sendEmptyMessage(4);
                                }
                            }else {
                                CertSafeServer proxy = new CertSafeServer();
                                Map<String, String>  signMap = proxy.loginCert(AuthorizeLogin.this, password, idCard);
                                errorCode=  signMap.get("errorCode");
                                if (errorCode.equals("0")) {
                                    hashtext = signMap.get("hashtext");
                                    strSignature = signMap.get("strSignature");
                                    handler.sendEmptyMessage(9);
                                } else {
                                    errorInfo = signMap.get("errorInfo");
                                    handler.sendEmptyMessage(4);
                                }
                            }

                        }
                    }.start();
                    break;
                // Step 9, person verification: exports the certificate from the module chosen in
                // onCreate. It then posts idCard, phoneNum, CommConstant.cert and the signature
                // pair to digitalCertVertify under buss_id 01.
                case 9:
                    new Thread() {
                        public void run() {
                            Map<String, String> exportMap = null;
                            // The PH exporter also takes appName. A non-zero errorCode from either
                            // exporter ends at step 4 before any network call.
                            if(safeCoreV.equals("2")){
                                exportMap = new CertSafeServerPH().exportCert(AuthorizeLogin.this, appName, idCard);
                            }else {
                                exportMap = new CertSafeServer().exportCert(AuthorizeLogin.this, idCard);
                            }
                            errorCode = exportMap.get("errorCode");
                            if (!errorCode.equals("0")) {
                                errorInfo = exportMap.get("errorInfo");
                                handler.sendEmptyMessage(4);
                                return;
                            }
                            // These globals supply the person login name that doLogin checks
                            // before sending the IM login.
                            CommConstant.safeCertName = userName;
                            CommConstant.safeCertNo = idCard;
                            CommConstant.safeCertPhoneNum = phoneNum;
                            // Same token scheme as step 5, with the ID card number in place of the
                            // credit code.
                            token = CommConstant.safeCertNo + CommConstant.phone_id;
                            try {
                                token = Base64Code.Encode(token.getBytes());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                String Url = BasePath.mobileFuWu + "/mobileFuwu/cert/digitalCertVertify.action";
                                org.json.JSONObject obj_requestJson = new org.json.JSONObject();
                                org.json.JSONObject obj_requestHeader = new org.json.JSONObject();
                                org.json.JSONObject obj_requestparams = new org.json.JSONObject();
                                obj_requestHeader.put("buss_id", "01");
                                obj_requestparams.put("idCard", idCard);
                                obj_requestparams.put("phoneNum", phoneNum);
                                obj_requestparams.put("certEntity", CommConstant.cert);
                                obj_requestparams.put("signText", hashtext);
                                obj_requestparams.put("signValue", strSignature);
                                obj_requestJson.put("message_header", obj_requestHeader);
                                obj_requestJson.put("message_content", obj_requestparams);
                                String strparams = obj_requestJson.toString();
                                resJson = Common.httpPost(Url, strparams);
                                JSONObject obj = (JSONObject) new JSONTokener(resJson).nextValue();
                                JSONObject header = obj.getJSONObject("message_header");
                                String buss_id = header.getString("buss_id");
                                if ("01".equals(buss_id)) {
                                    String errorCode = header.getString("errorCode");
                                    if (errorCode.equals("0")) {
                                        JSONObject json = new JSONObject();
                                        json.put("cardType", "7");// 数字证书
                                        json.put("token", token);
                                        mobileThree = json.toString();
                                        // doLoginImpl sends companyName and companyCode as its
                                        // login fields, so for a person they are overwritten with
                                        // the name and ID card number before step 7.
                                        companyName = userName;
                                        companyCode = idCard;
                                        handler.sendEmptyMessage(7);
                                    } else {
                                        String errorInfo = header.getString("errorInfo");
                                        AuthorizeLogin.this.errorCode = errorCode;
                                        AuthorizeLogin.this.errorInfo = "安全模块数字证书登录失败：" + errorInfo;
                                        handler.sendEmptyMessage(4);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("Exception", ">>>>Exception" + e.getMessage());
                                // Same 10012 error path as step 5, with a certificate-login
                                // prefix.
                                errorCode = "10012";
                                errorInfo = "安全模块数字证书登录出错:" + e.getMessage();
                                handler.sendEmptyMessage(4);
                            }

                        }

                        ;
                    }.start();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Points the IM SDK at BasePath's server address and port, and starts the login once both are
     * non-blank and the port parses as an integer.
     */
    private void doLogin() {
        String serverIP = BasePath.mobileSDKIP;
        String serverUDPPort = BasePath.mobileSDKPort;

        // When either setting is blank, a toast is shown and no step message is sent.
        if (serverIP.trim().length() > 0 && serverUDPPort.trim().length() > 0) {
            // 关掉以前的Socket链接
            LocalUDPSocketProvider.getInstance().closeLocalUDPSocket();
            // 把服务器ip和port告为config中
            ConfigEntity.serverIP = serverIP.trim();
            // A port that does not parse is logged, and the method returns before any login data
            // is sent.
            try {
                ConfigEntity.serverUDPPort = Integer.parseInt(serverUDPPort.trim());
            } catch (Exception e) {
                Log.e("doLogin", "请输入合法的端口号！");
                return;
            }
            // The login name is the global filled in step 9 for a person or in step 5 for a
            // company. A null or empty name fails with code 10012 through step 4.
            String loginName = loginType.equals("person") ? CommConstant.safeCertName : CommConstant.safeZZName;
            if (loginName != null && loginName.length() > 0) {
                doLoginImpl();
            } else {
                Log.e("LoginName", "txt.len=" + (loginName == null ? 0 : loginName.length()));
                errorCode = "10012";
                errorInfo = "登录名为空";
                handler.sendEmptyMessage(4);
            }
        } else {
            Toast.makeText(getApplicationContext(), "请确保服务端地址和端口号都不为空！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers the observer first so the login result reaches it, then sends companyName,
     * companyCode and mobileThree asynchronously over UDP.
     */
    private void doLoginImpl() {
        IMClientManager.getInstance(this).getBaseEventListener().setLoginOkForLaunchObserver(onLoginSucessObserver);
        new LocalUDPDataSender.SendLoginDataAsync(AuthorizeLogin.this, companyName, companyCode, mobileThree) {
            // This callback only logs whether the login packet was sent; the login outcome arrives
            // later through onLoginSucessObserver.
            @Override
            protected void fireAfterSendLogin(int code) {
                if (code == 0) {
                    Log.d(SafeVerifyLogin.class.getSimpleName(), "登陆信息已成功发出！");
                } else {
                    Log.d(SafeVerifyLogin.class.getSimpleName(), "数据发送失败。错误码是：" + code);
                }
            }
        }.execute();
    }
    /**
     * Creates the observer that the IM event listener notifies with the login result code.
     */
    private void initForLogin() {
        onLoginSucessObserver =  new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // The data is cast to Integer. A value of 0 continues to step 1; any other value
                // ends in step 4 with code 10012 and the received value in the message.
                if(((Integer)data) == 0){
                    handler.sendEmptyMessage(1);
                } else{
                    Log.i("initForLogin","登录失败");
                    errorCode = "10012";
                    errorInfo = "IM登录失败，错误码：" + data;
                    handler.sendEmptyMessage(4);
                }
            }
        };
    }
}
