/*
 * Lets a new phone take over a licence by entering or scanning the unique code made on the old
 * phone. The code comes either from et_uniqueCode or from the zxing CaptureActivity result, and
 * both paths store it in uniqueCode and send handler message 1. Message 1 posts buss_id "51" and
 * the uniqueId to getInfoByUniqueId.action on a worker thread. When the server returns errorCode
 * "0", the old phone identifier is saved under the company code through SPUtil, and
 * DownloadedLicenseInfoActivity is opened with a bundle describing a "ReplacePhone" request. Every
 * failure sets errorInfo and sends message 3, which only shows a toast, so the user can try again.
 */
package com.quavovia.businessmodule.main.replacePhone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.main.downloadlicense.downloaded.DownloadedLicenseInfoActivity;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.SPUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 更换手机：输入验证码或扫描二维码，获取执照信息后进入执照下载页面
 */
public class ReplacePhoneDownloadActivity extends BaseTitleActivity {

    /**
     * Written on the UI thread by the verify button or the scan result, and read by the worker
     * thread that message 1 starts.
     */
    private String uniqueCode = "";//生成的绑定手机的二维码

    private String errorCode = "";
    private String errorInfo = "";

    private EditText et_uniqueCode; //输入的二维码验证码
    private Button btn_verifyCode;
    private Button btn_scanCode;

    /**
     * Only messages 1 (start the lookup) and 3 (show an error) are handled; the success path
     * starts the next activity directly from the worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    new Thread() {
                        public void run() {
                            try {
                                String url = BasePath.mobileFuWu + "/mobileFuwu/appLicApply/getInfoByUniqueId.action";
                                JSONObject reqMsgJson = new JSONObject();
                                JSONObject reqMsgHeaderJson = new JSONObject();
                                JSONObject reqMsgContentJson = new JSONObject();
                                reqMsgHeaderJson.put("buss_id", "51");//buss_id为51，标识更换执照
                                reqMsgContentJson.put("uniqueId", uniqueCode);
                                reqMsgJson.put("message_header", reqMsgHeaderJson);
                                reqMsgJson.put("message_content", reqMsgContentJson);
                                String reqJson = reqMsgJson.toString();
                                System.out.println("reqJson====>>>" + reqJson);
                                String respMsgStr = Common.httpPost(url, reqJson);
                                JSONTokener jsonParser = new JSONTokener(respMsgStr);
                                JSONObject respMsgJson = (JSONObject) jsonParser.nextValue();
                                JSONObject respMsgHeaderJson = respMsgJson.getJSONObject("message_header");
                                JSONObject respMsgContentJson = respMsgJson.getJSONObject("message_content");
                                // A response whose buss_id is not "51" sends no message and starts
                                // no activity.
                                if("51".equals(respMsgHeaderJson.getString("buss_id"))) {
                                    errorCode = respMsgHeaderJson.getString("errorCode");
                                    if(errorCode.equals("0")){
                                        // getString throws JSONException if any of these keys is
                                        // missing, which the catch below turns into code "10016".
                                        String companyName = respMsgContentJson.getString("companyName");
                                        String companyCode = respMsgContentJson.getString("orgCode");
                                        String phone = respMsgContentJson.getString("telephone");
                                        String oldMobileIdentify = respMsgContentJson.getString("oldMobileIdentify");
                                        // Because the key is the company code, each company keeps
                                        // its own old-phone identifier, and a repeat lookup
                                        // overwrites the earlier value.
                                        SPUtil.putData(ReplacePhoneDownloadActivity.this, companyCode,oldMobileIdentify);
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        // The bundle uses the same qr_* keys a scanned licence QR
                                        // would carry, with "ReplacePhone" as both the QR type and
                                        // the business type.
                                        bundle.putString("qr_qrType", "ReplacePhone");//二维码的类型
                                        bundle.putString("qr_bussType", "ReplacePhone");//业务办理
                                        bundle.putString("qr_id", companyCode);//身份标识
                                        bundle.putString("qr_name", companyName);//证书主体名称
                                        bundle.putString("qr_time", Common.currentTimeNow());//当前时间
                                        bundle.putString("att910", "");//执照更新时需要的备注信息
                                        bundle.putString("mac", "AAAAAA");//手机mac地址
                                        bundle.putString("oldMobileIdentify",oldMobileIdentify);//旧手机标识
                                        bundle.putString("phone",phone);
                                        bundle.putString("returnPath", BasePath.returnPath);
                                        intent.putExtras(bundle);
                                        intent.setClass(getApplication(), DownloadedLicenseInfoActivity.class);
                                        // The activity is started from the worker thread, and this
                                        // page stays on the back stack beneath it.
                                        startActivity(intent);
                                    }else{
                                        // The server's errorInfo text is shown as-is after the
                                        // fixed failure prefix in message 3.
                                        errorInfo = respMsgHeaderJson.getString("errorInfo");
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorCode = "10016";
                                errorInfo = "获取执照信息异常";
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }.start();
                    break;
                case 3:
                    // Unlike the QR-generating page, this error path does not finish the activity,
                    // so the user can retype or rescan.
                    showToast("执照更换手机失败，" + errorInfo);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_activity_replace_phone_download);
        setRightBtnGone();
        setTitleText("更换手机",true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");
        et_uniqueCode = (EditText) findViewById(R.id.et_uniqueCode);
        btn_verifyCode = (Button) findViewById(R.id.btn_verifyCode);
        btn_scanCode = (Button) findViewById(R.id.btn_scanCode);

        btn_verifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uniqueCode = et_uniqueCode.getText().toString().trim();

                // The input is trimmed first, so a code made only of spaces is rejected with a
                // prompt.
                if(uniqueCode.equals("") || uniqueCode == null){
                    showToast("请输入验证码，或者选择扫码更换");
                    return;
                }
                handler.sendEmptyMessage(1);
            }
        });

        btn_scanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReplacePhoneDownloadActivity.this, CaptureActivity.class);
                // Request code 10001 is the value onActivityResult checks to recognise the
                // scanner's result.
                startActivityForResult(intent, 10001);
            }
        });
    }

    /**
     * 页面返回
     */
    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * 接收二维码信息并分析
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and a scan closed without returning data, are ignored.
        if(requestCode == 10001 && data != null){
            Bundle bundle = data.getExtras();
            if(bundle == null){
                errorInfo = "解析二维码数据为空";
                handler.sendEmptyMessage(3);
                return;
            }
            // result_type 1 means the scan succeeded, so the code is shown in the field and the
            // same lookup as typed input starts; 2 means the QR could not be read; any other
            // value, including 0 when the key is missing, does nothing.
            if (bundle.getInt("result_type") == 1) {
                uniqueCode = bundle.getString("result_string");
                et_uniqueCode.setText(uniqueCode);
                handler.sendEmptyMessage(1);
            } else  if (bundle.getInt("result_type") == 2) {
                Toast.makeText(ReplacePhoneDownloadActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
