/*
 * Runs a screen that shows the details of an authorization request, takes the user's PIN, signs
 * the supplied original text with a local personal certificate or company license, and reports the
 * signature to the mobile service. The PIN button starts a chain of handler messages: 6 fetches
 * the handwritten signature or seal image, 1 signs, 4 posts the signature and 2 shows success.
 * Signing and posting failures, and exceptions while fetching the image, go to 3. Worker threads
 * touch no views. They write the shared fields errorCode, errorInfo and strSignature before
 * sending the next message, so each main-thread step reads what the step before it wrote. A person
 * with no handwritten signature is sent through message 7 to HandSignActivity, and
 * onActivityResult resumes signing with message 1.
 */
package com.quavovia.businessmodule.main.electronicsignature;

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
import com.quavovia.businessmodule.main.downloadcert.judgeCert.JudgePH;
import com.quavovia.businessmodule.main.handsign.HandSignActivity;
import com.quavovia.businessmodule.safeserver.CertSafeServerPH;
import com.quavovia.businessmodule.safeserver.LicenseSafeServer;
import com.quavovia.businessmodule.utils.CommConstant;

import java.net.URI;
import java.util.Map;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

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
 * Screen launched with a "bundle" extra that holds the request. Its outcome dialogs end by
 * starting CompanyActivity or PersonActivity rather than by setting a result.
 */
public class AuthorizeSignActivity extends BaseTitleActivity {
    private Button btn_confirmBtn;
    private Button btn_cancelBtn;

    private TextView tv_clerkNum;
    private TextView tv_clerkName;
    private TextView tv_system;
    private TextView tv_businessName;
    private TextView tv_content;
    private EditText tv_pin;

    /**
     * Request values copied from the launching intent in onCreate and used unchanged. loginType
     * picks the person or company handling at every later step.
     */
    private String loginType = "";
    private String societyCode = "";
    private String companyName = "";
    private String systemName = "";
    private String businessName = "";
    private String signExplain = "";
    private String originalText = "";
    /**
     * PIN trimmed from the input field on confirm. The signing thread of message 1 reads it later.
     */
    private String pin = "";
    private String random = "";
    /**
     * The last failure code and failure text. Worker threads or handler steps set them before
     * sending message 3. Both start empty, so cancelling before any failure shows an empty code
     * and text.
     */
    private String errorCode = "";
    private String errorInfo = "";

    /**
     * Shared by both request threads and reset to null before each call.
     */
    private HttpResponse httpResponse;
    String appName = "";
    private ProgressDialog progressDialog = null;
    private String password = "";
    /**
     * Signature from a successful sign in message 1, posted as sign_ret by message 4.
     */
    private String strSignature = "";
    /**
     * Raw response text of the latest request. It is logged and then parsed.
     */
    private String resJson = "";
    /**
     * Chooses the signing path of message 1. It stays "1" for LicenseSafeServer and becomes "2" in
     * onCreate when JudgePH finds the local certificate or license, which selects
     * CertSafeServerPH.
     */
    private String safeCoreV = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_qy_signinfo_phone);
        setRightBtnGone();
        setTitleText("电子签名", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        Intent intent = getIntent();
        // Requires the "bundle" extra. Without it param is null and the first getString throws.
        Bundle param =  intent.getBundleExtra("bundle");
        //参数分别为 D1001：个人  E1001：企业
        loginType = param.getString("loginType");
        //参数分别为生成的社会码
         societyCode = param.getString("societyCode");
        //参数分别为企业名称
         companyName = param.getString("companyName");
        //参数分别为使用的系统名称
         systemName = param.getString("systemName");
        //参数分别为要授权的业务名称
         businessName = param.getString("businessName");
        //参数分别为授权说明
         signExplain = param.getString("signExplain");
        //要签名的原文xml
         originalText = param.getString("originalText");
        //参数分别为随机认证码
         random = param.getString("random");

        //判断是否使用本地智能业务安全核心服务证书  false:否   true:是
        JudgePH judge = new JudgePH();

        //应用名称（如*.apk）不带扩展名
        if (loginType.equals("D1001")) {
            // A person login checks for a local core certificate under this app name and the
            // society code.
            appName = "safeCoreCert";
            boolean isCer = judge.isPHLocalCer(AuthorizeSignActivity.this, "safeCoreCert", societyCode);
            if (isCer) {
                safeCoreV = "2";
            }
        } else {
            // Every loginType other than D1001 takes this license branch, but later steps act only
            // on E1001 or D1001.
            appName = "safeLicense";
            boolean isLic = judge.isPHLocalLic(AuthorizeSignActivity.this, "safeLicense", societyCode);
            if (isLic) {
                safeCoreV = "2";
            }
        }

        // The PIN hint appears as a long toast each time the screen is created.
        Toast.makeText(AuthorizeSignActivity.this, "温馨提示：初始PIN码：123456", Toast.LENGTH_LONG).show();

        // Runs after all fields are read, because initView puts those values into the views.
        initView();
    }

    private void initView() {

        tv_clerkNum = (TextView) findViewById(R.id.tv_clerkNum);
        tv_clerkName = (TextView) findViewById(R.id.tv_clerkName);
        tv_system = (TextView) findViewById(R.id.tv_system);
        tv_businessName = (TextView) findViewById(R.id.tv_businessName);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_pin = (EditText) findViewById(R.id.tv_pin);

        tv_clerkNum.setText(societyCode);
        tv_clerkName.setText(companyName);
        tv_system.setText(systemName);
        tv_businessName.setText(businessName);
        tv_content.setText(signExplain);


        btn_confirmBtn = (Button) findViewById(R.id.confirmBtn);
        btn_confirmBtn.setText("确认授权");
        btn_confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty: it shows the toast and does
                // not start the chain.
                pin = tv_pin.getText().toString().trim();
                if (!pin.equals(null) && !pin.equals("")) {
                    // This dialog stays up through messages 6, 1 and 4. Only the dialog steps 2, 3
                    // and 5 dismiss it.
                    progressDialog = ProgressDialog.show(AuthorizeSignActivity.this,
                            "请稍等...", "签名中...", true);
                    // Message 6 fetches the signature or seal image before any signing.
                    handler.sendEmptyMessage(6);
                } else {
                    showToast("PIN码不能为空，请输入PIN码");
                }
            }
        });

        btn_cancelBtn = (Button) findViewById(R.id.cancelBtn);
        btn_cancelBtn.setText("取消授权");
        btn_cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(AuthorizeSignActivity.this,
                        "请稍等...", "签名中...", true);
                // Cancel reuses failure step 3, so the caller receives the current errorCode and
                // errorInfo, which are empty unless an earlier attempt failed.
                handler.sendEmptyMessage(3);

            }
        });
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there. The worker threads below post to it to get back to the UI, and msg.what picks each
     * step.
     */
    Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    // Signing runs on a new thread. Its result moves on by message: 4 with the
                    // signature, or 3 with the failure text.
                    new Thread() {
                        public void run() {
                            String userID = "";
                            Map<String, String> retMap;
                            // Version 2 signs through CertSafeServerPH. The user ID is the stored
                            // number of the company (E1001) or the person (D1001). For any other
                            // loginType, userID stays empty and appName keeps its onCreate value.
                            if (safeCoreV.equals("2")) {
                                CertSafeServerPH certSafeServer = new CertSafeServerPH();
                                if (loginType.equals("E1001")) {
                                    userID = CommConstant.safeZZNo;
                                    appName = "safeLicense";
                                } else if (loginType.equals("D1001")) {
                                    userID = CommConstant.safeCertNo;
                                    appName = "safeCoreCert";
                                }
                                retMap = certSafeServer.signText(AuthorizeSignActivity.this, appName, userID, pin, originalText);
                            } else {
                                LicenseSafeServer licenseSafeServer = new LicenseSafeServer();
                                retMap = licenseSafeServer.authorizeSignLicenseAndeCert(AuthorizeSignActivity.this, loginType, pin, originalText);
                            }
                            // The result map must hold errorCode. Only "0" counts as success; any
                            // other code takes errorInfo from the map and goes to message 3.
                            errorCode = retMap.get("errorCode");

                            if (errorCode.equals("0")) {
                                strSignature = retMap.get("strSignature");
                                handler.sendEmptyMessage(4);
                            } else {
                                errorInfo = retMap.get("errorInfo");
                                handler.sendEmptyMessage(3);
                            }

                        }

                    }.start();
                    break;
                case 2://授权成功返回
                    // Closes the progress dialog opened by the confirm button.
                    progressDialog.dismiss();
                    new AlertDialog.Builder(AuthorizeSignActivity.this).setTitle("电子签名")
                            .setMessage("签名成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // On confirm, goes back to the caller screen with code "0".
                                    // CLEAR_TOP means that, if that activity is already in the
                                    // task, the screens above it, this one included, are closed.
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("code", "0");
                                    bundle.putString("info","签名成功");

                                    //参数分别为 D1001：个人  E1001：企业
                                    if (loginType.equals("E1001")) {
                                        bundle.putString("companyName",CommConstant.safeZZName);
                                        bundle.putString("companyCode",CommConstant.safeZZNo);
                                        bundle.putString("returnPath", BasePath.returnPath);
                                        intent.putExtra("bundle",bundle);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(getApplication(), CompanyActivity.class);
                                    }else if (loginType.equals("D1001")) {
                                        bundle.putString("userName", CommConstant.safeCertName);
                                        bundle.putString("idCard", CommConstant.safeCertNo);
                                        bundle.putString("token", CommConstant.safeCertToken);
                                        bundle.putString("returnPath",BasePath.returnPath);
                                        intent.putExtra("bundle",bundle);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(getApplication(), PersonActivity.class);
                                    }
                                    startActivity(intent);
                                }
                            }).show();
                    break;
                case 3:
                    progressDialog.dismiss();
                    // The failure text adds BasePath.callPhone after errorInfo, both in the dialog
                    // and in the returned info.
                    new AlertDialog.Builder(AuthorizeSignActivity.this).setTitle("电子签名")
                            .setMessage("签名失败\n错误代码:" + errorCode + "\n错误信息:" + errorInfo + BasePath.callPhone)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // Returns the failure code unchanged. Unlike message 2, the
                                    // company branch here puts no returnPath.
                                    bundle.putString("code", errorCode);
                                    bundle.putString("info", errorInfo + BasePath.callPhone);
                                    //参数分别为 D1001：个人  E1001：企业
                                    if (loginType.equals("E1001")) {
                                        bundle.putString("companyName",CommConstant.safeZZName);
                                        bundle.putString("companyCode",CommConstant.safeZZNo);
                                        intent.putExtra("bundle",bundle);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(getApplication(), CompanyActivity.class);
                                    }else if (loginType.equals("D1001")) {
                                        bundle.putString("userName", CommConstant.safeCertName);
                                        bundle.putString("idCard", CommConstant.safeCertNo);
                                        bundle.putString("token", CommConstant.safeCertToken);
                                        bundle.putString("returnPath",BasePath.returnPath);
                                        intent.putExtra("bundle",bundle);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(getApplication(), PersonActivity.class);
                                    }
                                    startActivity(intent);
                                }
                            }).show();
                    break;
                case 4:
                    // Reports the signature to retAllowSign on a new thread. It is reached only
                    // after message 1 has stored strSignature.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                final String url = BasePath.mobileFuWu + "/mobileFuwu/sign/retAllowSign.action";
                                JSONObject messAllObj = new JSONObject();
                                JSONObject messHeadInf = new JSONObject();
                                JSONObject messContentObj = new JSONObject();
                                String reqJson;
                                //公共报文头
                                messHeadInf.put("buss_id", "20000");
                                //公共底文
                                String userId = String.valueOf(ClientCoreSDK.getInstance().getCurrentUserId());
                                // user_id is the current user id of the instant-messaging client
                                // SDK, turned into text.
                                messContentObj.put("user_id", userId);
                                messContentObj.put("orgCode", societyCode);
                                messContentObj.put("orgName", companyName);
                                // status_code is always sent as "00", and random echoes the code
                                // the caller supplied.
                                messContentObj.put("status_code", "00");
                                messContentObj.put("sign_ret", strSignature);
                                messContentObj.put("random", random);
                                // entity comes from the stored license for a company or the stored
                                // certificate for a person. Other login types send no entity.
                                if (loginType.equals("E1001")) {
                                    messContentObj.put("entity",CommConstant.license);
                                }else if (loginType.equals("D1001")) {
                                    messContentObj.put("entity",CommConstant.cert);
                                }

                                //拼接
                                messAllObj.put("message_header", messHeadInf);
                                messAllObj.put("message_content", messContentObj);

                                // The body has the shape
                                // {"message_header":{"buss_id":"20000"},"message_content":{...}}.
                                reqJson = messAllObj.toString();

                                System.out.println("reqJson====>>>" + reqJson);

                                // Both the connect and the read timeout are 60000 ms, which is 60
                                // seconds. The same params object is written back before the URI
                                // and body are set.
                                HttpPost httpPost = new HttpPost();
                                httpPost.addHeader("Content-Type", "text/json");
                                httpPost.addHeader("charset", "UTF-8");
                                httpPost.addHeader("Cache-Control", "no-cache");
                                // 头文件
                                httpPost.addHeader("user-agent",
                                        "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
                                // 超时连接
                                HttpParams httpParams = httpPost.getParams();
                                HttpConnectionParams.setConnectionTimeout(
                                        httpParams, 60000);
                                HttpConnectionParams.setSoTimeout(httpParams, 60000);
                                httpPost.setParams(httpParams);

                                httpPost.setURI(new URI(url));
                                // 报文
                                StringEntity entity = new StringEntity(reqJson, "UTF-8");
                                httpPost.setEntity(entity);

                                httpResponse = null;

                                // A new client is made for each request. The finally block shuts
                                // its connection manager down even when execute or reading throws,
                                // and the exception then reaches the outer catch.
                                HttpClient httpCLient = new DefaultHttpClient();
                                try {
                                    httpResponse = httpCLient.execute(httpPost);
                                    resJson = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                                } finally {
                                    httpCLient.getConnectionManager().shutdown();
                                }
                                Log.i("resJson", ">>>>resJson:" + resJson);
                                JSONTokener jsonParser = new JSONTokener(resJson);
                                // 此时还未读取任何json文本，直接读取就是一个JSONObject对象
                                JSONObject result = (JSONObject) jsonParser.nextValue();
                                // 接下来的就是获取下一个对象，按照json格式，深度遍历，需要获取对应json对象，就必须知道该对象内部的结构
                                JSONObject messageHeader = result.getJSONObject("message_header");

                                String buss_id = messageHeader.getString("buss_id");

                                // The header's errorCode decides the outcome. A body that is not a
                                // JSON object, or has no message_header or errorCode, throws and
                                // ends in the catch with code 30005.
                                String resultCode = messageHeader.getString("errorCode");


                                // "0" moves to message 2. Any other code goes to message 3, and
                                // the server's errorInfo is stored with a prefix.
                                if (resultCode.equals("0")) {
                                    handler.sendEmptyMessage(2);
                                } else {
                                    String resultInfo = messageHeader.getString("errorInfo");
                                    errorInfo = "企业电子签名失败：" + resultInfo;
                                    errorCode = resultCode;
                                    handler.sendEmptyMessage(3);
                                }


                            } catch (Exception e) {
                                // Every exception, such as a timeout, a refused connection or a
                                // malformed body, is reported as code 30005 with the exception
                                // message.
                                e.printStackTrace();
                                errorInfo = "企业电子签名失败：" + e.getMessage();
                                errorCode = "30005";
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }.start();

                    break;
                case 5:
                    // A success dialog that returns code "-1" with errorInfo added to the info. It
                    // starts the named MainActivity by class name and puts the bundle under
                    // "ResultBundle" instead of "bundle".
                    progressDialog.dismiss();
                    new AlertDialog.Builder(AuthorizeSignActivity.this).setTitle("电子签名")
                            .setMessage("签名成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("code", "-1");
                                    bundle.putString("info","签名成功，但" + errorInfo );
                                    intent.putExtra("ResultBundle",bundle);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClassName(getApplication(), "businesssdk.phcx.com.businesssdk.MainActivity");
                                    startActivity(intent);
                                }
                            }).show();
                    break;
                case 6://获取个人手写签名、企业公章图片
                    // Fetches the personal handwritten signature or the company seal image on a
                    // new thread before signing.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // Same envelope and request settings as message 4, but with
                                // buss_id "112".
                                final String url = BasePath.mobileFuWu + "/mobileFuwu/licence/getCachetImg.action";
                                JSONObject messAllObj = new JSONObject();
                                JSONObject messHeadInf = new JSONObject();
                                JSONObject messContentObj = new JSONObject();
                                String reqJson;
                                //公共报文头
                                messHeadInf.put("buss_id", "112");
                                //公共底文

                                if (loginType.equals("D1001")) {
                                    // A person sends type "1" with the certificate number, and a
                                    // company sends type "0" with the license number. Any other
                                    // loginType sends an empty content object.
                                    messContentObj.put("idCard", CommConstant.safeCertNo);
                                    messContentObj.put("type", "1");
                                } else if (loginType.equals("E1001")) {
                                    messContentObj.put("idCard", CommConstant.safeZZNo);
                                    messContentObj.put("type", "0");
                                }

                                //拼接
                                messAllObj.put("message_header", messHeadInf);
                                messAllObj.put("message_content", messContentObj);

                                reqJson = messAllObj.toString();

                                System.out.println("reqJson====>>>" + reqJson);

                                HttpPost httpPost = new HttpPost();
                                httpPost.addHeader("Content-Type", "text/json");
                                httpPost.addHeader("charset", "UTF-8");
                                httpPost.addHeader("Cache-Control", "no-cache");
                                // 头文件
                                httpPost.addHeader("user-agent",
                                        "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
                                // 超时连接
                                HttpParams httpParams = httpPost.getParams();
                                HttpConnectionParams.setConnectionTimeout(
                                        httpParams, 60000);
                                HttpConnectionParams.setSoTimeout(httpParams, 60000);
                                httpPost.setParams(httpParams);

                                httpPost.setURI(new URI(url));
                                // 报文
                                StringEntity entity = new StringEntity(reqJson, "UTF-8");
                                httpPost.setEntity(entity);

                                httpResponse = null;

                                HttpClient httpCLient = new DefaultHttpClient();
                                try {
                                    httpResponse = httpCLient.execute(httpPost);
                                    resJson = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                                } finally {
                                    httpCLient.getConnectionManager().shutdown();
                                }
                                Log.i("resJson", ">>>>resJson:" + resJson);
                                JSONTokener jsonParser = new JSONTokener(resJson);
                                // 此时还未读取任何json文本，直接读取就是一个JSONObject对象
                                JSONObject result = (JSONObject) jsonParser.nextValue();
                                // 接下来的就是获取下一个对象，按照json格式，深度遍历，需要获取对应json对象，就必须知道该对象内部的结构
                                JSONObject messageHeader = result.getJSONObject("message_header");

                                // message_content must be present. If it is missing, getJSONObject
                                // throws and the catch reports 300001 or 300002, even when
                                // errorCode is "0".
                                JSONObject messageContent = result.getJSONObject("message_content");

                                String buss_id = messageHeader.getString("buss_id");

                                String resultCode = messageHeader.getString("errorCode");


                                // "0" means the image exists, and signing goes on with message 1.
                                if (resultCode.equals("0")) {
                                    handler.sendEmptyMessage(1);
                                } else {
                                    String resultInfo = messageHeader.getString("errorInfo");
                                    // A person without an image goes to message 7 to capture a
                                    // handwritten signature. A company goes on to sign with
                                    // message 1 anyway, with errorInfo already set.
                                    if (loginType.equals("D1001")) {
                                        errorInfo = "个人手写签名获取失败：" + resultInfo;
                                        errorCode = resultCode;
                                        handler.sendEmptyMessage(7);
                                    } else if (loginType.equals("E1001")) {
                                        errorInfo = "企业电子签名获取公章失败：" + resultInfo;
                                        errorCode = resultCode;
                                        handler.sendEmptyMessage(1);
                                    }

                                }


                            } catch (Exception e) {
                                // Exceptions stop the chain at message 3, with code 300001 for a
                                // person or 300002 for a company. For other login types, errorCode
                                // and errorInfo keep their earlier values.
                                e.printStackTrace();
                                if (loginType.equals("D1001")) {
                                    errorCode = "300001";
                                    errorInfo = "个人手写签名获取失败：" + e.getMessage();
                                } else if (loginType.equals("E1001")) {
                                    errorCode = "300002";
                                    errorInfo = "企业电子签名获取公章失败：" + e.getMessage();
                                }

                                handler.sendEmptyMessage(3);
                            }
                        }
                    }.start();
                    break;
                case 7:
                    // The dialog cannot be cancelled, so its only way out is the capture screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AuthorizeSignActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("当前用户无手写签名图片，请前往手写签名采集页面采集手写签名。");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent writeIntent = new Intent(AuthorizeSignActivity.this, HandSignActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("idCard", CommConstant.safeCertNo);
                            writeIntent.putExtra("bundle", bundle);
                            // Uses request code 1001. onActivityResult below checks the result
                            // code, so signing resumes only when HandSignActivity finishes with
                            // result code 1001.
                            startActivityForResult(writeIntent, 1001);
                        }
                    });
                    builder.show();
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Switches on resultCode, not requestCode. A result of 1001 needs data with a
        // "ResultBundle" and then resumes signing with message 1. Any other result does nothing
        // further.
        switch (resultCode) {
            case 1001:
                Bundle bundle = data.getBundleExtra("ResultBundle");
                String signimgBase64 = bundle.getString("cachetImg");
                handler.sendEmptyMessage(1);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onLeftClick() {
        // The title-bar back button only finishes this screen. It starts no caller screen and
        // sends back no bundle.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
