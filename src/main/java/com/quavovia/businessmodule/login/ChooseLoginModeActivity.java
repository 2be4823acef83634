/*
 * Lets the user choose enterprise or personal login and routes to the next screen. The starting
 * Intent must carry a "bundle" extra holding returnPath, qr_qrContent and qr_qrSystem, which
 * onCreate reads once. The enterprise button forwards that bundle to ChooseLicenceList. The
 * personal button posts message 1 to the handler, which starts a worker thread to query the
 * certificates downloaded for this phone; from the reply it opens DownloadCertActivity or
 * ChooseCertActivity. Both successful routes close this screen.
 */
package com.quavovia.businessmodule.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BaseActivity;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.contants.Constant;
import com.quavovia.businessmodule.interfaceImp.impl.IInterfaceImpl;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertActivity;
import com.quavovia.businessmodule.main.downloadcert.downloaded.ChooseCertActivity;
import com.quavovia.businessmodule.main.downloadlicense.downloadInit.ChooseLicenceList;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChooseLoginModeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ChooseLoginModeActivity";
    private Button mEnterpriseLog;
    private Button mPersonLog;
    private String qrContent;
    private String qrSystem;
    private String returnPath;
    /**
     * The Intent's bundle is kept so the enterprise and certificate-list routes can add keys to it
     * and pass it on.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "登录主页面");
        setContentView(R.layout.ph_activity_choose_login_mode);
        // getBundleExtra returns null when no "bundle" extra was supplied, and the next line would
        // then throw, so every caller must pass one.
        bundle = getIntent().getBundleExtra("bundle");
        returnPath = bundle.getString("returnPath");
        qrContent = bundle.getString("qr_qrContent");
        qrSystem = bundle.getString("qr_qrSystem");
        initViews();
    }

    private void initViews() {
        mEnterpriseLog = (Button) findViewById(R.id.btn_enterprise_log);
        mPersonLog = (Button) findViewById(R.id.btn_person_log);
        mEnterpriseLog.setOnClickListener(this);
        mPersonLog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_enterprise_log) {
            Intent licenceListIntent = new Intent();
            // returnPath is replaced with BasePath.returnPath, and the QR values are put back
            // under their same keys.
            bundle.putString("returnPath", BasePath.returnPath);
            bundle.putString("qr_qrContent", qrContent);
            bundle.putString("qr_qrSystem", qrSystem);
            licenceListIntent.putExtra("bundle", bundle);
            licenceListIntent.setClass(ChooseLoginModeActivity.this, ChooseLicenceList.class);
            startActivity(licenceListIntent);
            finish();
        } else if (id == R.id.btn_person_log) {
            // The query runs on a new thread because Android forbids network calls on the main
            // thread. The handler is created along with the activity, so handleMessage itself runs
            // on the main thread.
            handler.sendEmptyMessage(1);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                new Thread() {
                    @Override
                    public void run() {
                        String path = BasePath.mobileFuWu + "/mobileFuwu/queryCert.action";
                        IInterfaceImpl inter = new IInterfaceImpl();
                        // CommConstant.phone_id is sent as phoneCode in a buss_id 206 request.
                        String resJson = inter.queryDownCert(path, CommConstant.phone_id);
                        Log.i("resJson", ">>>>resJson : " + resJson);
                        // queryDownCert returns "" on failure, and parsing "" throws
                        // JSONException; that and a reply that is no JSON object are caught
                        // below and leave the screen unchanged.
                        JSONTokener jsonParser = new JSONTokener(resJson);
                        try {
                            JSONObject jObject = (JSONObject) jsonParser.nextValue();
                            JSONObject jHeader = jObject.getJSONObject(Constant.MSG_HEADER);
                            JSONObject jContent = jObject.getJSONObject(Constant.MSG_CONTENT);
                            String errorCode = jHeader.getString("errorCode");
                            // Only "0" leads to another screen. "01" just logs, and any other code
                            // leaves this screen open.
                            if (errorCode.equals("0")) {
                                // Only a size that reads "0" as text opens the download screen.
                                // That route builds a new bundle holding only returnPath, so the
                                // QR values are not passed on.
                                if (jContent.getString("size").equals("0")) {
                                    Intent mDownloadCertIntent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("returnPath", BasePath.returnPath);
                                    mDownloadCertIntent.putExtra("bundle", bundle);
                                    mDownloadCertIntent.setClass(ChooseLoginModeActivity.this, DownloadCertActivity.class);
                                    startActivity(mDownloadCertIntent);
                                } else {
                                    // For example, {"size":"2","cerList":["a","b"]} gives certList
                                    // {"a","b"}, which goes to ChooseCertActivity with the QR
                                    // values. A missing cerList throws and ends in the catch
                                    // below.
                                    JSONArray jarr = jContent.getJSONArray("cerList");
                                    String[] certList = new String[jarr.length()];
                                    for (int i = 0; i < jarr.length(); i++) {
                                        certList[i] = jarr.getString(i) ;
                                    }

                                    Intent mQueryDownloadedCert = new Intent();
                                    bundle.putStringArray("certList", certList);
                                    bundle.putString("returnPath", BasePath.returnPath);
                                    bundle.putString("qr_qrContent", qrContent);
                                    bundle.putString("qr_qrSystem", qrSystem);
                                    mQueryDownloadedCert.putExtra("bundle", bundle);
                                    mQueryDownloadedCert.setClass(ChooseLoginModeActivity.this, ChooseCertActivity.class);
                                    startActivity(mQueryDownloadedCert);
                                }
                                // finish runs after either screen is started, so Back does not
                                // return here.
                                finish();
                            } else if (errorCode.equals("01")) {
                                //二维码解析失败
                                com.quavovia.businessmodule.utils.Log.d("二维码解析", "---------------二维码解析失败----------------");
                            }
                        } catch (JSONException | ClassCastException e) {
                            // If message_header, message_content, errorCode, size or cerList is
                            // missing where read, the method stops here with only a stack trace.
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    };
}
