/*
 * Shows a personal-user menu screen whose tiles start certificate cancellation, a hand-signature
 * screen, a PIN change screen and a QR scanner. onCreate reads the user's name, ID card, phone and
 * token from the launching intent's "bundle" extra. It also copies the token into
 * CommConstant.safeCertToken. Cancellation runs through the Handler: message 1 asks for
 * confirmation, then a worker thread posts the token and, on error code "0", removes the local
 * certificates and sends message 2. A differing code or an unparsable reply sends message 3. A
 * scanned QR result is parsed in onActivityResult, may first start an IM logout, and then hands
 * off to AuthorizeLogin and closes this screen.
 */
package com.quavovia.businessmodule;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.main.authorizelogin.AuthorizeLogin;
import com.quavovia.businessmodule.main.handsign.HandSignActivity;
import com.quavovia.businessmodule.main.modifypin.ModifyPinActivity;
import com.quavovia.businessmodule.mobilesdk.event.IMClientManager;
import com.quavovia.businessmodule.safeserver.CertSafeServer;
import com.quavovia.businessmodule.safeserver.CertSafeServerPH;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Common;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each tile uses this activity as its click listener, and the base title activity calls
 * onLeftClick and onRightClick for the title-bar buttons.
 */
public class PersonActivity extends BaseTitleActivity implements View.OnClickListener {
    private FrameLayout mEntrustApply;
    private FrameLayout mEntrustedQuery;
    private FrameLayout mEntrustShow;
    private FrameLayout mCertFind;
    private FrameLayout mHandSign;
    private FrameLayout mModifyPin;
    private FrameLayout mScanner;

    /**
     * Created on the main thread when the user confirms cancellation and dismissed when the
     * handler receives message 2 or 3.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Identity values that replace these empty defaults in onCreate and are forwarded to the
     * hand-sign, PIN, cancellation and QR login screens; a key missing from the bundle leaves the
     * field null.
     */
    private String userName = "";
    private String idCard = "";
    private String phoneNum = "";
    private String token = "";

    /**
     * Written by the cancellation thread and read on the main thread by the result dialogs and by
     * the intents sent to BasePath.returnPath.
     */
    private String errorCode = "";
    private String errorInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_fragment_person);

        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setRightBtnGone();

        Intent intent = getIntent();
        // The launching intent must carry a Bundle under "bundle"; getBundleExtra returns null
        // otherwise and the reads below would throw.
        Bundle bundle = intent.getBundleExtra("bundle");
        userName = bundle.getString("userName");
        idCard = bundle.getString("idCard");
        phoneNum = bundle.getString("phoneNum");
        token = bundle.getString("token");
        // Kept in a static field so the token stays reachable beyond this activity instance.
        CommConstant.safeCertToken = token;

        setTitleText(userName, true);
        setLeftText("返回");

        // Every tile goes through onClick, which dispatches on the view id; an id with no branch
        // there is ignored.
        mEntrustApply = (FrameLayout) findViewById(R.id.entrustApply);
        mEntrustApply.setOnClickListener(this);

        mEntrustedQuery = (FrameLayout) findViewById(R.id.entrustedQuery);
        mEntrustedQuery.setOnClickListener(this);

        mEntrustShow = (FrameLayout) findViewById(R.id.entrustShow);
        mEntrustShow.setOnClickListener(this);

        mCertFind = (FrameLayout) findViewById(R.id.certFind);
        mCertFind.setOnClickListener(this);

        mHandSign = (FrameLayout) findViewById(R.id.handsign);
        mHandSign.setOnClickListener(this);

        mModifyPin = (FrameLayout) findViewById(R.id.modifyPin);
        mModifyPin.setOnClickListener(this);

        mScanner = (FrameLayout) findViewById(R.id.scanner_action);
        mScanner.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.certFind) {
            // Cancellation is not started here directly; message 1 is the single entry point for
            // the confirm-then-cancel flow.
            handler.sendEmptyMessage(1);
        } else if (id == R.id.handsign) {
            // Only the ID card is passed, under "idCard" inside a "bundle" extra, and the screen
            // is started with request code 10002.
            Intent intent0 = new Intent(PersonActivity.this, HandSignActivity.class);
            Bundle bundle0 = new Bundle();
            bundle0.putString("idCard", idCard);
            intent0.putExtra("bundle", bundle0);
            startActivityForResult(intent0, 10002);
        } else if (id == R.id.modifyPin) {
            // The PIN screen receives the ID card under the key "companyCode", the return path and
            // the app type "person", and is started without asking for a result.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("companyCode", idCard);
            bundle.putString("returnPath", BasePath.returnPath);
            bundle.putString("appType", "person");
            intent.putExtra("bundle", bundle);
            intent.setClass(getApplication(), ModifyPinActivity.class);
            startActivity(intent);
        } else if (id == R.id.scanner_action) {
            // Request code 10001 is the one onActivityResult parses as a QR scan result.
            Intent sIntent = new Intent(getApplication(), CaptureActivity.class);
            //二维码扫码
            startActivityForResult(sIntent, 10001);
        }
    }

    @Override
    protected void onRightClick(View v) {
        // The popup is anchored to the tapped view and inflated from R.menu.main, with the scanner
        // item forced visible.
        PopupMenu pum = new PopupMenu(this, v);
        pum.getMenuInflater().inflate(R.menu.main, pum.getMenu());
        pum.getMenu().findItem(R.id.action_scanner).setVisible(true);
        pum.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_scanner) {
                    // Same request code as the scanner tile, so both entry points share one result
                    // path.
                    Intent intent = new Intent(PersonActivity.this, CaptureActivity.class);
                    //二维码扫码
                    startActivityForResult(intent, 10001);
                }
                // Returns true for every item, so the click counts as handled even when no branch
                // matched.
                return true;
            }
        });
        pum.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
            }
        });
        pum.show();
    }

    /**
     * Created without a Looper argument, so it binds to the thread building the activity; dialog
     * work for messages 2 and 3 therefore runs on that thread even though the worker thread sends
     * them.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The cancel button only closes this dialog; the confirm button opens the
                    // progress dialog and starts the request.
                    new AlertDialog.Builder(PersonActivity.this)
                            .setTitle("确认")
                            .setMessage("是否注销本手机的数字证书。")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressDialog = ProgressDialog.show(PersonActivity.this, "请稍等...", "正在注销当前数字证书...", true);
                                            // The HTTP post and certificate removal run on a plain
                                            // thread so the main thread stays free to show the
                                            // progress dialog.
                                            new Thread() {
                                                @Override
                                                public void run() {

                                                    try {
                                                        //服务器地址
                                                        String url = BasePath.mobileFuWu + "/mobileFuwu/queryCert.action";
                                                        // Request body shape:
                                                        // {"message_header":{"buss_id":"211"},"message_content":{"token":"<token>"}}.
                                                        JSONObject reqJsonToken = new JSONObject();

                                                        JSONObject reqMessageHeader = new JSONObject();
                                                        JSONObject reqMessageUserParms = new JSONObject();

                                                        reqMessageHeader.put("buss_id", "211");
                                                        reqMessageUserParms.put("token", token);

                                                        reqJsonToken.put("message_header", reqMessageHeader);
                                                        reqJsonToken.put("message_content", reqMessageUserParms);

                                                        String reqJson = reqJsonToken.toString();
                                                        System.out.println("reqJson====>>>" + reqJson);

                                                        String resJson = Common.httpPost(url, reqJson);
                                                        Log.i("resJson", ">>>>resJson: " + resJson);

                                                        //获取返回数据
                                                        JSONObject json_cert = (JSONObject) new JSONTokener(resJson).nextValue();
                                                        // The reply must be a JSON object with a
                                                        // message_header; a non-object reply raises
                                                        // ClassCastException and a malformed or incomplete
                                                        // one raises JSONException. If the header's buss_id
                                                        // is not "211", no message is sent and the progress
                                                        // dialog stays open.
                                                        JSONObject jsonCert = json_cert.getJSONObject("message_header");
                                                        if (jsonCert.getString("buss_id").equals("211")) {

                                                            // Stored in the field so the result dialogs and the
                                                            // return intent can show it; getString throws
                                                            // JSONException when the key is absent.
                                                            errorCode = jsonCert.getString("errorCode");

                                                            if (errorCode.equals("0")) {

                                                                // Each certificate store is cleared in its own try,
                                                                // so a failure in the first does not skip the
                                                                // second; failures here are swallowed and do not
                                                                // change the outcome.
                                                                try {
                                                                    //注销证书
                                                                    new CertSafeServer().cancelCert(PersonActivity.this, idCard);
                                                                }catch (Exception e) {}

                                                                try{
                                                                    //注销证书
                                                                    new CertSafeServerPH().cancelCert(PersonActivity.this, "safeCoreCert",idCard);
                                                                }catch (Exception e) {}

                                                                if (errorCode.equals("0")) {
                                                                    handler.sendEmptyMessage(2);
                                                                } else {
                                                                    handler.sendEmptyMessage(3);
                                                                }
                                                            } else {
                                                                handler.sendEmptyMessage(3);
                                                            }
                                                        }
                                                    } catch (JSONException | ClassCastException e) {
                                                        // Parse failures end in message 3 with errorCode
                                                        // still holding its earlier value, which is empty if
                                                        // no reply was parsed before.
                                                        e.printStackTrace();
                                                        handler.sendEmptyMessage(3);
                                                    }
                                                }
                                            }.start();
                                        }
                                    }).setNegativeButton("取消", null).show();
                    break;
                case 2:
                    // Closes the progress dialog opened by the confirm handler before showing the
                    // result.
                    progressDialog.dismiss();
                    // Tapping OK starts the activity named by BasePath.returnPath with the server
                    // code under "code" in a "bundle" extra; this screen is not finished.
                    new AlertDialog.Builder(PersonActivity.this)
                            .setTitle("注销证书")
                            .setMessage("成功")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("code", errorCode);
                                            intent.putExtra("bundle", bundle);
                                            intent.setClassName(PersonActivity.this, BasePath.returnPath);
                                            startActivity(intent);
                                        }
                                    }).show();
                    break;
                case 3:
                    progressDialog.dismiss();
                    // Differs from the success case only in title and message, which shows the
                    // code after the label, e.g. "错误代码：" followed by the server code; the same
                    // extra goes to the same return activity.
                    new AlertDialog.Builder(PersonActivity.this)
                            .setTitle("注销失败")
                            .setMessage("错误代码：" + errorCode)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("code", errorCode);
                                            intent.putExtra("bundle", bundle);
                                            intent.setClassName(PersonActivity.this, BasePath.returnPath);
                                            startActivity(intent);
                                        }
                                    }).show();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the scan started from the scanner tile or the popup menu.
        if (requestCode == 10001) {
            String strResult = "";
            String qrContent = null;
            String qrSystem = null;
            // A null intent or one without extras leaves the screen unchanged.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Type 1 carries the decoded text under "result_string"; type 2 only shows the
                // invalid-code toast, and any other type is ignored.
                if (bundle.getInt("result_type") == 1) {
                    strResult = bundle.getString("result_string");
                    // When "&parm=" is present only the text after it is kept, 6 being the
                    // marker's length: x&parm={"random":"r1","sysName":"s1"} becomes the JSON
                    // object, giving qrContent r1 and qrSystem s1. Without the marker the whole
                    // text is parsed.
                    if (strResult.indexOf("&parm=") >= 0) {
                        strResult = strResult.substring(strResult.indexOf("&parm=") + 6);
                    }
                    try {
                        JSONObject jsonQR = (JSONObject) new JSONTokener(strResult).nextValue();
                        qrContent = jsonQR.getString("random");
                        qrSystem = jsonQR.getString("sysName");

                        // If the IM client is initialised a logout is started; doLogout does not
                        // wait for its task, so AuthorizeLogin may open before the logout
                        // completes.
                        if (IMClientManager.getInstance(PersonActivity.this).isInit()) {
                            doLogout();
                            doExit();
                        }

                    } catch (JSONException | ClassCastException e) {
                        // A non-object scan or one missing "random" or "sysName" shows the
                        // invalid-code toast and stays on this screen.
                        e.printStackTrace();
                        Toast.makeText(PersonActivity.this, "请扫描有效的二维码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Here the extras are put directly on the intent rather than inside a "bundle"
                    // extra; login_type "person" marks a personal login.
                    Intent intent = new Intent();
                    Bundle bun = new Bundle();
                    bun.putString("qr_qrContent", qrContent);
                    bun.putString("qr_qrSystem", qrSystem);
                    bun.putString("login_type", "person");  //登录类型
                    bun.putString("userName", userName);
                    bun.putString("idCard", idCard);
                    bun.putString("phoneNum", phoneNum);
                    bun.putString("returnPath", BasePath.returnPath);
                    intent.putExtras(bun);
                    intent.setClass(PersonActivity.this, AuthorizeLogin.class);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from AuthorizeLogin does not
                    // return here.
                    finish();
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(PersonActivity.this, "请扫描有效的二维码", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 1001) {
            // Expects data carrying a "ResultBundle" extra with code, info, strSignature and
            // cachetImg; these locals shadow the fields of the same names.
            Bundle b = data.getBundleExtra("ResultBundle");
            String errorCode = b.getString("code");
            String errorInfo = b.getString("info");
            String signatureString = b.getString("strSignature");
            String imageString = b.getString("cachetImg");
        }
    }

    /**
     * Logs the connection state, then on a background task sends the IM logout, releases the IM
     * client and resets its init flag, returning the send result or -1 if sending threw;
     * onPostExecute reports any non-zero result.
     */
    private void doLogout()
    {
        refreshMyid();

        // doInBackground runs off the main thread, so the send and the release do not block the
        // UI; onPostExecute then runs on the main thread and may show a toast.
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params){
                int code = 0;
                try
                {
                    // An exception from the send is logged and mapped to -1, so the release and
                    // the flag reset below still run.
                    code = LocalUDPDataSender.getInstance(PersonActivity.this)
                            .sendLoginout();
                }
                catch (Exception e)
                {
                    Log.w("发送sendLoginout", e);
                    code = -1;
                }

                refreshMyid();

                // 登出服务器后，释放所有的占用
                IMClientManager.getInstance(PersonActivity.this).release();

                IMClientManager.getInstance(PersonActivity.this).resetInitFlag();

                Log.d("错误码", String.valueOf(code));
                return code;
            }

            @Override
            protected void onPostExecute(Integer code)
            {
                refreshMyid();

                // Zero is treated as success and only logged; any other value is shown to the user
                // in a short toast.
                if(code == 0)
                {
                    Log.d(PersonActivity.class.getSimpleName(), "注销登陆请求已完成！");
                }
                else
                {
                    Toast.makeText(PersonActivity.this.getApplicationContext(), "注销登陆请求发送失败。错误码是：" + code + "！", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    private void doExit(){
    }

    /**
     * Only logs whether ClientCoreSDK reports a server connection and changes no state; doLogout
     * calls it before, during and after the logout to trace the link.
     */
    public void refreshMyid()
    {
        if(!ClientCoreSDK.getInstance().isConnectedToServer()){
            Log.d("通信情况","不通");
        }else{
            Log.d("通信情况","通");
        }
    }

    @Override
    protected void onLeftClick() {
        finish();
    }
}
