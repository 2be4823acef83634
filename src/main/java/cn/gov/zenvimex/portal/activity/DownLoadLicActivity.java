/*
 * Checks at start-up whether this company's licence is in the security module and, if it is
 * missing, opens DownloadLicenseActivity; both onActivityResult and onNewIntent then re-check
 * through hasLic. A download request ends as soon as that answer is known. A signing request with
 * the licence present waits for a PIN, then signs and fetches the seal image on a worker thread
 * and returns through returnSign on the main thread. type, societyCode and signContent are read
 * once in onCreate and used by every later step.
 */
package cn.gov.zenvimex.portal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;

import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.main.downloadcert.judgeCert.JudgePH;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseActivity;
import com.quavovia.businessmodule.phEbl.eblPara;
import com.quavovia.businessmodule.safeserver.CertSafeServerPH;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.FileHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 法人电子营业执照：type为"下载营业执照"时确保执照已下载到安全模块，返回success("0"成功)、message；
 * type为"电子签名"时用执照对signContent签名，返回strSignature、cachetImg、entity、code("0"成功)。
 * 执照未下载时先进入普华执照下载页面。
 */
public class DownLoadLicActivity extends BaseActivity {

    public static final String TYPE_DOWNLOAD = "下载营业执照";
    private static final String APP_NAME = "safeLicense";
    private static final int REQUEST_DOWNLOAD = 1;

    private String type = "";
    private String societyCode = "";
    private String companyName = "";
    private String mobile = "";
    private String signContent = "";

    private Button btnConfirm;
    /**
     * Bound to the main looper so the worker thread in sign can pass its result back to the UI
     * thread before setResult and finish.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_info_hand);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        mobile = intent.getStringExtra("mobile");
        // type may be missing; TYPE_DOWNLOAD is compared first everywhere, so a null type is
        // treated as a signing request.
        if (TYPE_DOWNLOAD.equals(type)) {
            societyCode = intent.getStringExtra("entityUscc");
            companyName = intent.getStringExtra("entityName");
        } else {
            societyCode = intent.getStringExtra("societyCode");
            companyName = intent.getStringExtra("companyName");
            signContent = intent.getStringExtra("signContent");
        }
        ((TextView) findViewById(R.id.tv_sign_company)).setText(companyName);
        ((TextView) findViewById(R.id.tv_sign_code)).setText(societyCode);
        ((TextView) findViewById(R.id.tv_sign_system)).setText(intent.getStringExtra("sysName"));
        ((TextView) findViewById(R.id.tv_sign_business)).setText(intent.getStringExtra("bizName"));
        ((TextView) findViewById(R.id.tv_sign_explain)).setText(intent.getStringExtra("opTips"));
        final EditText etPin = findViewById(R.id.et_sign_pin);
        btnConfirm = findViewById(R.id.btn_sign_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = etPin.getText().toString().trim();
                if (pin.isEmpty()) {
                    tip("PIN码不能为空，请输入PIN码");
                    return;
                }
                // Disabled so a second tap cannot start a parallel signText call; it is not
                // re-enabled, because the posted result finishes the activity.
                btnConfirm.setEnabled(false);
                sign(pin);
            }
        });
        findViewById(R.id.btn_sign_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With the licence present, a download request returns success "0" at once, while a
        // signing request leaves the screen open for PIN entry.
        if (hasLic()) {
            if (TYPE_DOWNLOAD.equals(type)) {
                returnDownload("0", "营业执照已下载");
            }
        } else {
            Intent download = new Intent(this, DownloadLicenseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("societyCode", societyCode);
            bundle.putString("companyName", companyName);
            bundle.putString("phone", mobile);
            bundle.putString("returnPath", getClass().getName());
            download.putExtra("bundle", bundle);
            startActivityForResult(download, REQUEST_DOWNLOAD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_DOWNLOAD) {
            return;
        }
        // The download page's own resultCode is ignored and the store is checked again; for
        // example, a signing request whose download failed returns code "1", and one whose
        // download worked stays open for the PIN.
        boolean downloaded = hasLic();
        if (TYPE_DOWNLOAD.equals(type)) {
            returnDownload(downloaded ? "0" : "1", downloaded ? "下载成功" : "营业执照未下载");
        } else if (!downloaded) {
            returnSign("1", "营业执照未下载", "", "");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 下载页面返回时以FLAG_ACTIVITY_CLEAR_TOP启动本页面(singleTop)，在此收到，与下载结果同样处理
        onActivityResult(REQUEST_DOWNLOAD, RESULT_OK, intent);
    }

    /** 执照在安全模块中，且license.txt是本企业的执照(每次下载都会覆盖该文件) */
    private boolean hasLic() {
        FileHelper helper = new FileHelper(this);
        if (!helper.existsFile("license.txt") || !new JudgePH().isPHLocalLic(this, APP_NAME, societyCode)) {
            return false;
        }
        // TemplateHelper parses the file into eblPara's static fields; a licence left by another
        // company, such as a file for code A while this request is for code B, gives false and
        // leads to the download page.
        eblPara.TemplateHelper(helper.readZZ("license.txt"));
        return societyCode.equals(eblPara.societyCode);
    }

    private void sign(final String pin) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> signMap = new CertSafeServerPH().signText(DownLoadLicActivity.this, APP_NAME, societyCode, pin, signContent);
                final String code = signMap.get("errorCode");
                // On errorCode "0" the signature is returned; otherwise the strSignature slot
                // carries errorInfo, and cachetImg and entity stay empty.
                final String signature = "0".equals(code) ? signMap.get("strSignature") : signMap.get("errorInfo");
                // getCachetImg makes a blocking HTTP post, which is why it runs here on the worker
                // thread and not in the posted Runnable.
                final String cachetImg = "0".equals(code) ? getCachetImg() : "";
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        returnSign(code, signature, cachetImg, "0".equals(code) ? new FileHelper(DownLoadLicActivity.this).readZZ("license.txt") : "");
                    }
                });
            }
        }.start();
    }

    /**
     * 获取企业公章图片（base64），获取不到返回空字符串
     */
    private String getCachetImg() {
        try {
            JSONObject messHeadInf = new JSONObject();
            messHeadInf.put("buss_id", "112");
            JSONObject messContentObj = new JSONObject();
            messContentObj.put("idCard", societyCode);
            messContentObj.put("type", "0");
            JSONObject messAllObj = new JSONObject();
            messAllObj.put("message_header", messHeadInf);
            messAllObj.put("message_content", messContentObj);
            String resJson = Common.httpPost(BasePath.mobileFuWu + "/mobileFuwu/licence/getCachetImg.action", messAllObj.toString());
            JSONObject result = new JSONObject(resJson);
            // Only errorCode "0" in message_header yields the image; any other code, or a
            // JSONException from a malformed reply, ends in the empty string.
            if ("0".equals(result.getJSONObject("message_header").getString("errorCode"))) {
                return result.getJSONObject("message_content").getString("cachetImg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void returnDownload(String success, String message) {
        Intent intent = new Intent();
        intent.putExtra("success", success);
        intent.putExtra("message", message);
        // Both exits report RESULT_OK, so callers must read the success or code extra to learn the
        // outcome.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void returnSign(String code, String strSignature, String cachetImg, String entity) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        intent.putExtra("strSignature", strSignature);
        intent.putExtra("cachetImg", cachetImg);
        intent.putExtra("entity", entity);
        setResult(RESULT_OK, intent);
        finish();
    }
}
