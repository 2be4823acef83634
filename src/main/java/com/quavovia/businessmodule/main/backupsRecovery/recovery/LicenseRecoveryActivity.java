/*
 * Restores this phone's keys from a server backup, protected by a PIN typed by the user. The click
 * handler stores the trimmed PIN and posts message 1. That case shows a progress dialog and, on a
 * worker thread, posts the phone identifier to getBackupKid to obtain a keyID. Case 2 then
 * restores the safe key with the PIN and keyID. Case 4 reads the locally stored license.txt for
 * the society code and restores the container key. Any failure goes to case 3, which dismisses the
 * dialog and keeps the screen open. Success goes to case 5, which dismisses it and closes the
 * screen.
 */
package com.quavovia.businessmodule.main.backupsRecovery.recovery;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.phEbl.eblPara;
import com.quavovia.businessmodule.safeserver.CommonSafeServer;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.FileHelper;

import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @description: ph手机恢复
 **/
public class LicenseRecoveryActivity extends BaseTitleActivity {

    private EditText et_password;
    private Button btn_recovery;
    /**
     * Captured on each click and reused later by cases 2 and 4 as the PIN for both recoverySafeKey
     * and recoveryContainerKey.
     */
    private String password = "";
    /**
     * Filled by the worker thread from the getBackupKid reply and consumed by case 2.
     */
    private String keyID = "";
    private String errorCode = "";
    private String errorInfo = "";
    /**
     * Shown in case 1 and dismissed in case 3 or case 5, which are the two endpoints of the chain.
     */
    private ProgressDialog progressDialog = null;
    /**
     * One instance serves both restore steps, case 2 and case 4.
     */
    private CommonSafeServer commonSafeServer = new CommonSafeServer();

    /**
     * Created on the main thread, so all cases run there; only case 1 spawns a thread, while cases
     * 2 and 4 call CommonSafeServer directly on the UI thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The last argument makes the dialog indeterminate; it stays up until case 3
                    // or case 5 dismisses it.
                    progressDialog = ProgressDialog.show(
                            LicenseRecoveryActivity.this, "请稍等...",
                            "电子营业执照下载中...", true);
                    new Thread() {
                        public void run() {
                            try {
                                // Only the phone identifier is sent, as
                                // {"message_header":{"buss_id":"51"},"message_content":{"mobileIdentify":<phone_id>}};
                                // the server answers with the keyID that was stored for this phone
                                // by the backup screen.
                                String url = BasePath.mobileFuWu
                                        + "/mobileFuwu/appLicApply/getBackupKid.action";
                                JSONObject jsonParam = new JSONObject();
                                JSONObject message_header = new JSONObject();
                                JSONObject message_content = new JSONObject();
                                message_header.put(
                                        "buss_id",
                                        "51");
                                message_content.put("mobileIdentify",
                                        CommConstant.phone_id);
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
                                // If the reply's buss_id is not "51", no message follows and the
                                // progress dialog remains on screen.
                                if ("51"
                                        .equals(buss_id)) {
                                    errorCode = message_header_res
                                            .getString("errorCode");
                                    if (errorCode.equals("0")) {
                                        // On success the keyID comes from message_content, not
                                        // from the header that carries errorCode.
                                        keyID = message_content_res
                                                .getString("keyID");
                                        handler.sendEmptyMessage(2);
                                    } else {
                                        errorInfo = message_header_res
                                                .getString("errorInfo");
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception in the request or parse, including a non-object
                                // reply failing the cast, becomes code 10016 and is shown through
                                // case 3.
                                e.printStackTrace();
                                errorCode = "10016";
                                errorInfo = "获取执照信息异常";
                                handler.sendEmptyMessage(3);
                            }

                        }
                    }.start();
                    break;
                case 2:
                    // This first restore step needs both the PIN and the server keyID; its map
                    // must contain "errorCode", plus "errorInfo" on failure.
                    Map<String, String> keyIDMap = commonSafeServer
                            .recoverySafeKey(LicenseRecoveryActivity.this,
                                    password, keyID);
                    errorCode = keyIDMap.get("errorCode");
                    if (errorCode.equals("0")) {
                        handler.sendEmptyMessage(4);
                    } else {
                        errorInfo = keyIDMap.get("errorInfo");
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 3:
                    // Unlike the backup screen, the failure path does not finish the activity, so
                    // the user can correct the PIN and tap again.
                    progressDialog.dismiss();
                    showToast("手机备份恢复失败，" + errorInfo);
                    break;
                case 4:
                    FileHelper fileHelper = new FileHelper(
                            LicenseRecoveryActivity.this);
                    // These stay empty strings when license.txt is absent, and
                    // recoveryContainerKey is still called with them.
                    String societyCode = "";
                    String clientId = "";
                    if (fileHelper.existsFile("license.txt")) {
                        // TemplateHelper parses the license text into the static eblPara fields,
                        // and societyCode is read from there right after.
                        eblPara.TemplateHelper(fileHelper
                                .readZZ("license.txt"));
                        societyCode = eblPara.societyCode;
                        clientId = "safeLicense";
                    }
                    // This second restore step runs only after the safe key was restored in case
                    // 2, and it uses the same PIN.
                    Map<String, String> map = commonSafeServer
                            .recoveryContainerKey(
                                    LicenseRecoveryActivity.this, password,
                                    clientId, societyCode);
                    errorCode = map.get("errorCode");
                    if (errorCode.equals("0")) {
                        handler.sendEmptyMessage(5);
                    } else {
                        errorInfo = map.get("errorInfo");
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 5:
                    progressDialog.dismiss();
                    showToast("手机备份恢复成功");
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
        setContentView(R.layout.ph_activity_recovery);

        setRightBtnGone();
        setTitleText("手机恢复", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        et_password = (EditText) findViewById(R.id.et_uniqueCode);

        btn_recovery = (Button) findViewById(R.id.btn_recovery);
        btn_recovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns input such as " 1234 " into "1234", and input of only spaces into
                // "", which the next check rejects.
                password = et_password.getText().toString().trim();
                // Only an empty PIN is caught here; any other value is sent on and judged by the
                // server side.
                if (password.equals("") || password == null) {
                    showToast("请输入PIN码");
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    protected void onLeftClick() {
        finish();
    }
}
