/*
 * Asks for a PIN, then signs originalText on a worker thread with the "safeCoreCert" container
 * named by societyCode. It then exports that container's certificate and opens HandSignActivity.
 * Either the hand-sign result or the first failure goes back to the caller through returnResult.
 * The worker thread fills strSignature and entity, and returnResult reads them on the main thread
 * after a handler post. The confirm button stays disabled while signing is under way.
 */
package com.quavovia.businessmodule.main.electronicsignature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.main.handsign.HandSignActivity;
import com.quavovia.businessmodule.safeserver.CertSafeServerPH;
import com.quavovia.businessmodule.utils.CommConstant;

import java.util.Map;

/**
 * 电子签名：展示签名信息，输入PIN码用安全模块中的个人证书对原文签名，再采集手写签名；
 * 以结果码1001返回ResultBundle{code, info, strSignature, cachetImg, entity}，code为"0"表示成功。
 * 调用方传入Bundle "bundle"：signType, companyName, systemName, businessName, societyCode,
 * signExplain, phoneNum, originalText。
 */
public class SignatureInfoAndHandSignActivity extends Activity {

    /**
     * Every exit through returnResult uses this result code, while the cancel button finishes with
     * none. It shares the value 1001 with REQUEST_HAND_SIGN, but one is a result code and the
     * other a request code.
     */
    public static final int RESULT_SIGN = 1001;
    private static final int REQUEST_HAND_SIGN = 1001;
    private static final String APP_NAME = "safeCoreCert";

    private String societyCode = "";
    private String originalText = "";
    private String strSignature = "";
    private String entity = "";

    private Button btnConfirm;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_info_hand);
        // Without the "bundle" extra, every field defaults to "". The screen then shows blanks and
        // signing runs with an empty id and text.
        Bundle param = getIntent().getBundleExtra("bundle");
        if (param == null) {
            param = new Bundle();
        }
        societyCode = param.getString("societyCode", "");
        originalText = param.getString("originalText", "");

        ((TextView) findViewById(R.id.tv_sign_company)).setText(param.getString("companyName", ""));
        ((TextView) findViewById(R.id.tv_sign_code)).setText(societyCode);
        ((TextView) findViewById(R.id.tv_sign_system)).setText(param.getString("systemName", ""));
        ((TextView) findViewById(R.id.tv_sign_business)).setText(param.getString("businessName", ""));
        ((TextView) findViewById(R.id.tv_sign_explain)).setText(param.getString("signExplain", ""));
        final EditText etPin = findViewById(R.id.et_sign_pin);

        btnConfirm = findViewById(R.id.btn_sign_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = etPin.getText().toString().trim();
                if (pin.isEmpty()) {
                    Toast.makeText(SignatureInfoAndHandSignActivity.this, "PIN码不能为空，请输入PIN码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is disabled so a second tap cannot start another signing thread. It
                // is enabled again only when the hand-sign screen returns no result.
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
    }

    /**
     * Device work happens off the main thread, and every UI step (starting the hand-sign screen or
     * returning) is posted to the main looper.
     */
    private void sign(final String pin) {
        new Thread() {
            @Override
            public void run() {
                CertSafeServerPH certSafeServer = new CertSafeServerPH();
                Map<String, String> signMap = certSafeServer.signText(SignatureInfoAndHandSignActivity.this, APP_NAME, societyCode, pin, originalText);
                String errorCode = signMap.get("errorCode");
                if ("0".equals(errorCode)) {
                    strSignature = signMap.get("strSignature");
                    // On success, SafeCore.exportCert also sets CommConstant.cert, which is copied
                    // into entity on the next line.
                    Map<String, String> exportMap = certSafeServer.exportCert(SignatureInfoAndHandSignActivity.this, APP_NAME, societyCode);
                    if ("0".equals(exportMap.get("errorCode"))) {
                        entity = CommConstant.cert;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent writeIntent = new Intent(SignatureInfoAndHandSignActivity.this, HandSignActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("idCard", societyCode);
                                writeIntent.putExtra("bundle", bundle);
                                startActivityForResult(writeIntent, REQUEST_HAND_SIGN);
                            }
                        });
                        return;
                    }
                    // If the export fails, the export's code and info are returned instead.
                    // strSignature is already set, so the result carries a signature even though
                    // code is not "0".
                    signMap = exportMap;
                    errorCode = exportMap.get("errorCode");
                }
                final String code = errorCode;
                final String info = signMap.get("errorInfo");
                // returnResult calls setResult and finish, so it runs on the main thread.
                // cachetImg is "" because no hand signature was taken.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        returnResult(code, info, "");
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_HAND_SIGN) {
            return;
        }
        // Coming back without a "ResultBundle" lets the user try again. strSignature and entity
        // keep their earlier values until the next successful signing overwrites them.
        Bundle bundle = data == null ? null : data.getBundleExtra("ResultBundle");
        if (bundle == null) {
            btnConfirm.setEnabled(true);
            return;
        }
        // The hand-sign screen's own code and info are passed through, together with its cachetImg
        // (default "").
        returnResult(bundle.getString("code"), bundle.getString("info"), bundle.getString("cachetImg", ""));
    }

    /**
     * Packs the code and info with the signature fields collected so far; the caller reads this
     * ResultBundle.
     */
    private void returnResult(String code, String info, String cachetImg) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("info", info);
        bundle.putString("strSignature", strSignature);
        bundle.putString("cachetImg", cachetImg);
        bundle.putString("entity", entity);
        Intent intent = new Intent();
        intent.putExtra("ResultBundle", bundle);
        setResult(RESULT_SIGN, intent);
        finish();
    }
}
