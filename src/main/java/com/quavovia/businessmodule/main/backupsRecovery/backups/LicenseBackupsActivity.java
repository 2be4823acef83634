/*
 * Backs up this phone's key so it can later be restored on the phone screen. A tap on the button
 * posts message 1. The handler then asks CommonSafeServer.backupsSafeKey for a keyID. On errorCode
 * "0", message 2 starts a worker thread that posts the phone identifier and that keyID to the
 * backupRecord endpoint. The reply's header errorCode then picks message 4 (success toast) or
 * message 3 (error toast with errorInfo), and both close the screen. The fields keyID, errorCode
 * and errorInfo are shared between the handler and the worker thread and carry the state between
 * steps.
 */
package com.quavovia.businessmodule.main.backupsRecovery.backups;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.safeserver.CommonSafeServer;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Common;

import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @description: ph手机备份
 **/
public class LicenseBackupsActivity extends BaseTitleActivity {

    private Button btn_backups;
    /**
     * Set in case 1 from the backupsSafeKey result and read by the worker thread in case 2;
     * errorCode and errorInfo below are written by either side and read by case 3 when building
     * the error toast.
     */
    private String keyID = "";
    private String errorCode = "";
    private String errorInfo = "";

    /**
     * The Handler is built without a looper argument during field initialisation, which for an
     * activity runs on the main thread, so every case executes there; case 1 therefore calls
     * backupsSafeKey on the UI thread, while case 2 moves the HTTP work to its own thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The returned map must hold "errorCode"; on "0" it also supplies "keyID",
                    // otherwise "errorInfo" is taken for the toast.
                    Map<String, String> keyIDMap = new CommonSafeServer()
                            .backupsSafeKey(LicenseBackupsActivity.this);
                    errorCode = keyIDMap.get("errorCode");
                    if (errorCode.equals("0")) {//获取证书
                        keyID = keyIDMap.get("keyID");
                        handler.sendEmptyMessage(2);
                    } else {
                        errorInfo = keyIDMap.get("errorInfo");
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 2:
                    // Network and JSON work run off the main thread; the only way results get back
                    // is through the sendEmptyMessage calls, which queue the next case on the
                    // handler.
                    new Thread() {
                        public void run() {
                            try {
                                // The body sent looks like
                                // {"message_header":{"buss_id":"51"},"message_content":{"mobileIdentify":<phone_id>,"keyID":<keyID>}}.
                                String url = BasePath.mobileFuWu
                                        + "/mobileFuwu/appLicApply/backupRecord.action";
                                JSONObject jsonParam = new JSONObject();
                                JSONObject message_header = new JSONObject();
                                JSONObject message_content = new JSONObject();
                                message_header.put(
                                        "buss_id",
                                        "51");
                                message_content.put("mobileIdentify",
                                        CommConstant.phone_id);
                                message_content.put("keyID", keyID);
                                jsonParam.put("message_header", message_header);
                                jsonParam.put("message_content", message_content);
                                String reqJson = jsonParam.toString();
                                System.out.println("reqJson====>>>" + reqJson);
                                String respString = Common.httpPost(url, reqJson);
                                JSONTokener jsonTokener = new JSONTokener(
                                        respString);
                                // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
                                JSONObject json2 = (JSONObject) jsonTokener
                                        .nextValue();
                                JSONObject message_header_res = json2
                                        .getJSONObject("message_header");
                                JSONObject message_content_res = json2
                                        .getJSONObject("message_content");
                                String buss_id = message_header_res
                                        .getString("buss_id");
                                // The reply is acted on only when it echoes buss_id "51"; for any
                                // other value no message is sent, so no toast appears and the
                                // screen stays open.
                                if ("51"
                                        .equals(buss_id)) {
                                    errorCode = message_header_res
                                            .getString("errorCode");
                                    if (errorCode.equals("0")) {
                                        handler.sendEmptyMessage(4);
                                    } else {
                                        errorInfo = message_header_res
                                                .getString("errorInfo");
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                            } catch (Exception e) {
                                // Reached on any failure in the block, such as an HTTP error, a
                                // reply that is not a JSON object (the cast throws), or a missing
                                // key; all map to code 10016 with a fixed message that case 3
                                // shows.
                                e.printStackTrace();
                                errorCode = "10016";
                                errorInfo = "获取执照信息异常";
                                handler.sendEmptyMessage(3);
                            }

                        }
                    }.start();
                    break;
                case 3:
                    // Both outcome cases end in onLeftClick, so the screen closes after a single
                    // attempt whether it failed or succeeded.
                    showToast("手机备份出错，" + errorInfo);
                    onLeftClick();
                    break;
                case 4:
                    showToast("手机备份成功");
                    onLeftClick();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_activity_backups);

        setRightBtnGone();
        setTitleText("手机备份", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        btn_backups = (Button) findViewById(R.id.btn_backups);
        btn_backups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    protected void onLeftClick() {
        finish();
    }
}
