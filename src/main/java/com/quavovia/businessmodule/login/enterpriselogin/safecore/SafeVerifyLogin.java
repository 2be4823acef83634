/*
 * Runs the license-based login as a chain of background threads coordinated by a main-thread
 * Handler. onCreate reads the PIN and return path, and ZZSignVerify has LicenseSafeServer sign
 * with that PIN. Message 1 posts the license, signed text and signature to the verification
 * service. Message 4 then registers an observer and sends a login over the MobileIMSDK UDP
 * channel, and that observer posts message 2 on success or 3 on failure. Message 2 saves the login
 * state to SPUtil and opens returnPath with a result bundle, while message 3 opens it with an
 * error code and text. Worker threads store results in fields that later stages read, so the
 * stages must run in this order.
 */
package com.quavovia.businessmodule.login.enterpriselogin.safecore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.mobilesdk.event.IMClientManager;
import com.quavovia.businessmodule.phEbl.eblPara;
import com.quavovia.businessmodule.safeserver.LicenseSafeServer;
import com.quavovia.businessmodule.utils.Base64Code;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.FileHelper;
import com.quavovia.businessmodule.utils.OpException;
import com.quavovia.businessmodule.utils.SPUtil;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.android.conf.ConfigEntity;
import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.openmob.mobileimsdk.android.core.LocalUDPSocketProvider;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @Description:安全模块电子营业执照登录
 */
public class SafeVerifyLogin extends BaseTitleActivity {
    /**
     * Set in onCreate before anything else so the stage-1 worker thread can build a FileHelper
     * from it.
     */
    private Context con = null;
    private String strPin = ""; //Pin码
    private String strSignature = ""; //签名值
    private String zzblock = ""; //电子营业执照
    private String Plain = ""; //明文
    /**
     * Raw response body of the verification request, parsed as JSON right after it is read.
     */
    private String resJson = ""; //服务器返回字符串
    private String returnPath = "";

    private HttpResponse httpResponse;

    /**
     * Built in stage 1 as safeZZNo followed by phone_id, then encoded with Base64Code.Encode; it
     * is sent inside mobileThree and later returned as "uniqueIdentify".
     */
    private String token = "";
    /**
     * JSON text {"cardType":"2","token":...} that is passed as the third argument of the IM login
     * request.
     */
    private String mobileThree = "";

    /**
     * @Fields Method : 明文
     */
    private String hashtext = "";

    /**
     * @Fields Method : 错误码
     */
    private String errorCode = "";
    /**
     * @Fields Method : 错误信息
     */
    private String errorInfo = "";

    /**
     * 服务器登录成功观察者
     */
    private Observer onLoginSucessObserver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        con = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_qy_login_wait);
        //右侧无按钮
        setRightBtnGone();
        //设置标题
        setTitleText("企业登录", true);
        //左侧按钮
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        //左侧返回文字
        setLeftText("返回");
        //初始化MOBILEIM SDK
        IMClientManager.getInstance(this).initMobileIMSDK();
        // Holds the "PIN" and "returnPath" keys that EnterpriseLoginActivity put on the intent.
        Bundle b = getIntent().getExtras();
        String strPin = b.getString("PIN");
        this.strPin = strPin;
        returnPath = b.getString("returnPath");
        try {
            // ZZSignVerify only starts a thread, so exceptions thrown inside that thread are not
            // caught by this try.
            ZZSignVerify(strPin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs on a background thread and reports back only through handler messages: 1 after a
     * successful signature, 3 after a failure.
     */
    private void ZZSignVerify(final String strPin) throws OpException, IOException {
        System.out.println("strPin length === >>" + (strPin == null ? 0 : strPin.length()));
        new Thread() {
            public void run() {
                LicenseSafeServer serverInfo = new LicenseSafeServer();
                Map<String, String> msg = serverInfo.loginLicense(SafeVerifyLogin.this, strPin, CommConstant.safeZZNo);
                // The returned map uses errorCode "0" for success, with hashtext and strSignature
                // present; any other code comes with errorInfo, which message 3 shows to the
                // return activity.
                if (msg.get("errorCode").equals("0")) {
                    hashtext = msg.get("hashtext");
                    strSignature = msg.get("strSignature");
                    handler.sendEmptyMessage(1);
                } else {
                    errorInfo = msg.get("errorInfo");
                    handler.sendEmptyMessage(3);
                }
            }
        }.start();
    }

    /***
     * 处理登录流程各阶段的消息
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Message codes: 1 verifies the signature with the server, 4 logs in to IM, 2 reports
            // success and 3 reports failure to returnPath.
            switch (msg.what) {
                case 1:

                    new Thread() {
                        public void run() {
                            // Reads the license again to get its full text for the request and to
                            // set safeZZName, which doLogin needs to be non-empty.
                            FileHelper file = new FileHelper(con);
                            zzblock = file.readZZ("license.txt");
                            eblPara.TemplateHelper(zzblock);
                            CommConstant.safeZZName = eblPara.name;
                            CommConstant.safeZZNo = eblPara.societyCode;
                            // Example: society code "123" and phone_id "45" give "12345", which is
                            // then encoded.
                            token = CommConstant.safeZZNo + CommConstant.phone_id;
                            try {
                                token = Base64Code.Encode(token.getBytes());
                                Log.i("token", ">>>>token generated");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                String serverUrl = BasePath.mobileFuWu + "/mobileFuwu/licence/licenceVerify.action";

                                JSONObject messageJson = new JSONObject();
                                JSONObject headJson = new JSONObject();
                                JSONObject bodyJson = new JSONObject();

                                // Request envelope: message_header carries buss_id "01", and
                                // message_content carries the license text, the signed text and
                                // the signature.
                                headJson.put("buss_id", "01");
                                bodyJson.put("licenceEntity", zzblock);
                                bodyJson.put("signText", hashtext);
                                bodyJson.put("signValue", strSignature);

                                messageJson.put("message_header", headJson);
                                messageJson.put("message_content", bodyJson);

                                String reqJson = messageJson.toString();
                                System.out.println("reqJson====>>>" + reqJson);

                                HttpPost request = new HttpPost();

                                request.addHeader("Content-Type", "text/json");
                                request.addHeader("charset", "UTF-8");
                                request.addHeader("Cache-Control", "no-cache");
                                request.addHeader("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
                                HttpParams params = request.getParams();
                                // 60 000 ms, used both as the connect timeout and as the socket
                                // read timeout.
                                int HTTP_CONNECTION_TIME_OUT = 60 * 1000;
                                HttpConnectionParams.setConnectionTimeout(params, HTTP_CONNECTION_TIME_OUT);
                                HttpConnectionParams.setSoTimeout(params, HTTP_CONNECTION_TIME_OUT);
                                request.setParams(params);
                                URI uri = new URI(serverUrl);
                                request.setURI(uri);
                                request.setEntity(new StringEntity(reqJson, "UTF-8"));

                                httpResponse = null;

                                HttpClient httpClient = new DefaultHttpClient();

                                try {
                                    httpResponse = httpClient.execute(request);

                                    resJson = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                                } finally {
                                    // Shutting down in finally releases the client's connections
                                    // even when execute or reading the body throws.
                                    httpClient.getConnectionManager().shutdown();
                                }
                                System.out.println(">>>>resJson:" + resJson);
                                //公司登录信息
                                Object obj = new JSONTokener(resJson).nextValue();
                                JSONObject companyJson = (JSONObject) obj;
                                JSONObject msgJson = companyJson.getJSONObject("message_header");

                                String buss_Id = msgJson.getString("buss_id");
                                // Only buss_id "01" is handled; any other value sends no message,
                                // so no later stage runs.
                                if ("01".equals(buss_Id)) {
                                    String errorCode = msgJson.getString("errorCode");
                                    if (errorCode.equals("0")) { //登录成功
                                        JSONObject tokenJson = new JSONObject();
                                        tokenJson.put("cardType", "2");
                                        tokenJson.put("token", token);

                                        mobileThree = tokenJson.toString();
                                        handler.sendEmptyMessage(4);
                                    } else {
                                        String errorInfo = msgJson.getString("errorInfo");
                                        // Qualified with SafeVerifyLogin.this because the local
                                        // errorInfo and errorCode variables shadow the fields
                                        // here.
                                        SafeVerifyLogin.this.errorCode = "10011";
                                        SafeVerifyLogin.this.errorInfo = "安全模块电子营业执照登录失败：" + errorInfo;
                                        handler.sendEmptyMessage(3);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("Exception", ">>>>Exception" + e.getMessage());
                                // These unqualified names refer to the fields, since the shadowing
                                // locals are out of scope in this catch.
                                errorCode = "10012";
                                errorInfo = "安全模块电子营业执照登录出错:" + e.getMessage();
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }.start();
                    break;
                case 2:
                    // Success stage: persists the login flag and company identity before opening
                    // the return activity with code "0".
                    SPUtil.putData(SafeVerifyLogin.this, "login_flag", "true");
                    SPUtil.putData(SafeVerifyLogin.this, "societyCode", CommConstant.safeZZNo);
                    SPUtil.putData(SafeVerifyLogin.this, "companyName", CommConstant.safeZZName);

                    showToast("登录成功");
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putString("code", "0");
                    data.putString("info", "电子营业执照登录成功");
                    data.putString("societyCode", CommConstant.safeZZNo);
                    data.putString("companyName", CommConstant.safeZZName);
                    data.putString("uniqueIdentify", token);
                    intent.putExtra("ResultBundle", data);

                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of the return activity in
                    // the task is brought forward and the activities above it are removed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(getApplication(), returnPath);
                    startActivity(intent);
                    break;
                case 3:
                    showToast("登录失败");
                    // Failure stage: stores login_flag "false" and sends errorCode and errorInfo
                    // to the return activity.
                    SPUtil.putData(SafeVerifyLogin.this, "login_flag", "false");
                    Intent intent1 = new Intent();
                    Bundle data1 = new Bundle();
                    data1.putString("code", errorCode);
                    data1.putString("info", errorInfo);
                    intent1.putExtra("ResultBundle", data1);

                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.setClassName(getApplication(), returnPath);
                    startActivity(intent1);

                    break;
                case 4:
                    // Runs on a worker thread; initForLogin comes first so the observer already
                    // exists when doLoginImpl registers it.
                    new Thread() {
                        public void run() {
                            initForLogin();
                            doLogin();
                        }
                    }.start();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the observer so later IM login results are no longer delivered to this destroyed
        // screen's handler.
        IMClientManager.getInstance(this).getBaseEventListener().setLoginOkForLaunchObserver(null);
        super.onDestroy();
    }

    /*************************
     * 登录MOBILEIM模块
     *****************************************************/
    private void doLogin() {
        String ip = BasePath.mobileSDKIP;
        String port = BasePath.mobileSDKPort;
        // A blank IP or port after trimming stops the IM login before any socket or configuration
        // change.
        if (ip.trim().length() <= 0 || port.trim().length() <= 0) {
            Toast.makeText(getApplicationContext(), "请确保服务端地址和端口号都不为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        LocalUDPSocketProvider.getInstance().closeLocalUDPSocket();

        ConfigEntity.serverIP = ip.trim();

        try {
            // A port such as "80a" throws NumberFormatException, so the method logs and returns
            // without sending a login.
            ConfigEntity.serverUDPPort = Integer.parseInt(port.trim());
        } catch (Exception e) {
            Log.e("doLogin", "请输入合法的端口号！");
            return;
        }
        // The IM login uses the company name as its user name, so an empty safeZZName only logs
        // its length and nothing more happens.
        if (CommConstant.safeZZName.length() > 0)
            doLoginImpl();
        else
            Log.e("LoginName", "txt.len=" + CommConstant.safeZZName.length());
    }

    private void doLoginImpl() {
        //设置登录结果的观察者
        IMClientManager.getInstance(this).getBaseEventListener().setLoginOkForLaunchObserver(onLoginSucessObserver);
        //提交登录请求到IM后台
        new LocalUDPDataSender.SendLoginDataAsync(this, CommConstant.safeZZName, CommConstant.safeZZNo, mobileThree) {
            @Override
            protected void fireAfterSendLogin(int code) {
                // Code 0 means only that the request was sent; the login result arrives later
                // through onLoginSucessObserver.
                if (code == 0) {
                    Log.d(SafeVerifyLogin.class.getSimpleName(), "登陆信息已成功发出！");
                } else {
                    Log.d(SafeVerifyLogin.class.getSimpleName(), "数据发送失败。错误码是：" + code);
                }
            }
        }.execute();
    }

    private void initForLogin() {

        /***
         * 登录IM后触发的事件
         */
        onLoginSucessObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // The IM result arrives as an Integer: 0 posts success message 2 and closes this
                // screen, and any other value posts failure message 3.
                if (((Integer) data) == 0) {
                    handler.sendEmptyMessage(2);
                    finish();
                } else {
                    Log.i("initForLogin", "登录失败");
                    handler.sendEmptyMessage(3);
                }
            }
        };
    }
}
