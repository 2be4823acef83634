/*
 * Confirms who is about to sign business documents and drives the electronic-signature flow for
 * either a natural person or a company. createview reads the Signer from the intent, shows the
 * matching fields and records whether a personal certificate or company license exists. A tap on
 * the sign button asks for a face photo (request 1002); on success signPerson or signCompany
 * checks the certificate or license plus the stored "certified" flag, and signFiles opens the
 * hand-sign screen (request 1001). A good result from that screen leads updateSign to post the
 * signature; on success it broadcasts "refresh_sign_list" and finishes the activity stack.
 * signType is shared state: it is set by createview, signPerson and signCompany, and read by
 * signFiles, updateSign and the 1002 result branch.
 */
package cn.gov.zenvimex.portal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.Const;
import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.face.SignFaceActivity;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.base.CertificateCheckResultHandler;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.Signer;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.WaitDialog;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.mobstat.StatService;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.main.downloadcert.entity.User;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseActivity;
import com.quavovia.businessmodule.main.electronicsignature.SignatureInfoAndHandSignActivity;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 确认身份信息
 */
public class SignatureIdentityActivity extends BaseActivity {

    private static final Logger logger = LoggerFactory.getLogger(SignatureIdentityActivity.class);
    /**
     * View fields are assigned by the subclass's onViewChanged before createview runs, so
     * createview can write to them directly.
     */
    TextView name, idNumber, entity_Name, entityIdNumber;
    LinearLayout layout_sign_type_1, layout_sign_type_2;
    Button sign_button;
    /**
     * Filled from intent extras by the subclass before the base onCreate runs; any absent extra
     * stays null.
     */
    String businessType, businessName, entityName, business_id;
    //电子签名批量判断字段
    String uuids, sha;
    //网上登记标志 true-网上登记
    boolean wsdj;
    private CustomDialog customDialog;
    private WaitDialog waitDialog;
    private Signer signer;
    /**
     * Set asynchronously by the checkCert callback in createview, so it keeps false until that
     * callback arrives.
     */
    private boolean cer_exist = false;
    /**
     * Set synchronously in createview, and only for company signers (type 2).
     */
    private boolean license_exist = false;
    private boolean certified = false;
    /**
     * Either "person" or "company"; it decides which id number and name updateSign sends.
     */
    private String signType = "person";

    /**
     * Runs once the views are bound; it registers this activity in ActivityStack so that a
     * successful upload can finish it together with the rest of the stack.
     */
    void createview() {
        ActivityStack.getInstance().addActivityList(this);
        waitDialog = DialogHelper.getWaidDialog(this, "");
        setLeft(0, R.drawable.back);
        setTitleText("确认签名身份");
        // Missing preference means not certified, which sends both sign paths to downCerDialog.
        certified = preferences.getBoolean("certified", false);
        //判断传过来的对接身份是否正确
        signer = (Signer) getIntent().getSerializableExtra("Signer");
        if (signer != null) {
            sign_button.setVisibility(View.VISIBLE);
            if (signer.getType() == 1) {
                signType = "person";
                layout_sign_type_1.setVisibility(View.VISIBLE);
                name.setText(signer.getName());
                idNumber.setText(signer.getIdNumber());
                // The wait dialog stays up until the certificate check reports back, so the user
                // cannot sign before cer_exist is known.
                waitDialog.show();
                checkCert(new CertificateCheckResultHandler() {
                    @Override
                    public void handleResult(boolean result) {
                        cer_exist = result;
                        waitDialog.dismiss();
                    }
                });
            }
            // A type other than 1 or 2 shows neither layout but still leaves the sign button
            // visible.
            if (signer.getType() == 2) {
                signType = "company";
                layout_sign_type_2.setVisibility(View.VISIBLE);
                entity_Name.setText(signer.getEntityName());
                entityIdNumber.setText(signer.getEntityIdNumber());
                license_exist = CheckLicense(signer.getEntityIdNumber());
            }
        } else {
            sign_button.setVisibility(View.GONE);
        }
        // The face SDK is initialized whether or not a signer was passed, ahead of
        // SignFaceActivity.
        initLib();
    }

    private void initLib() {
        FaceSDKManager.getInstance().initialize(this, Const.licenseID, Const.licenseFileName);
    }

    /**
     * For a person, the signer's name and id number must both equal the logged-in user's stored
     * "name" and "idNumber". For example, signer ("A", "X") against stored ("A", "X") proceeds,
     * while stored ("A", "Y") shows the mismatch tip. Company signing skips this check. The type
     * argument chooses the societyCode and the signing explanation.
     */
    private void signFiles(String uuids, String type) {
        boolean signFlag = false;
        if (signType.equals("person")) {
            if (signer.getName() != null && signer.getIdNumber() != null
                    && signer.getName().equals(preferences.getString("name", ""))
                    && signer.getIdNumber().equals(preferences.getString("idNumber", ""))) {
                signFlag = true;
            } else {
                signFlag = false;
            }
        } else {
            signFlag = true;
        }
        if (signFlag) {
            try {
                // The signing module is configured through static settings, so they are set here,
                // before the hand-sign activity starts.
                User.setUser("SDK_USER_PLACEHOLDER", "SDK_PASSWORD_PLACEHOLDER");
                BasePath.mobileSafeCore = true;
                BasePath.mobileFuWu = "http://www.portal.example:60107";
                BasePath.mobileSDKIP = "203.0.113.10";
                BasePath.mobileSDKPort = "7901";
                getDeviceId_2();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("signType", signType);
                // companyName always carries the logged-in user's name, even for company signing.
                bundle.putString("companyName", preferences.getString("name", ""));
                bundle.putString("systemName",getString(R.string.systemName));
                // Gives a label such as "businessName:entityName"; a missing extra appears as
                // "null".
                bundle.putString("businessName", businessName + ":" + entityName);
                if (type.equals("person")) {
                    bundle.putString("societyCode", preferences.getString("idNumber", ""));

                    bundle.putString("signExplain", "对业务相关文书进行电子签名(自然人/自然人股东)");
                } else if (type.equals("company")) {
                    bundle.putString("societyCode", signer.getEntityIdNumber());

                    bundle.putString("signExplain", "对业务相关文书进行电子签名(法人股东)");
                }
                bundle.putString("phoneNum", preferences.getString("mobile", ""));
                // The uuids string is the text the hand-sign screen signs, and updateSign later
                // posts it as original_text.
                bundle.putString("originalText", uuids);
                intent.putExtra("bundle", bundle);
                intent.setClass(getApplication(), SignatureInfoAndHandSignActivity.class);
                // The result comes back through onActivityResult, which checks for result code
                // 1001.
                startActivityForResult(intent, 1001);
            } catch (Exception e) {
                logger.error("sign file error!");
            }
        } else {
            tip("签名身份不一致");
        }
    }

    /**
     * Taps on either signer layout are also routed here, but only the sign button acts.
     */
    void clickAction(View view) {
        if (view.getId() == R.id.sign_button) {
            alertTakePhoto();
        }
    }

    /**
     * Three outcomes: with a certificate and certified it signs; certified without a certificate
     * it reissues one using the stored name, id number and mobile; not certified it offers the
     * certificate download dialog.
     */
    void signPerson() {
        signType = "person";
        if (cer_exist && certified) {
            signFiles(uuids, "person");
        } else {
            if (certified) {
                jumpReissueCert(preferences.getString("name", ""), preferences.getString("idNumber", ""), preferences.getString("mobile", ""));
            } else {
                downCerDialog(this);
            }
        }
    }

    /**
     * Mirrors signPerson, using the company license: certified without a license opens the license
     * download prompt.
     */
    void signCompany() {
        signType = "company";
        if (license_exist && certified) {
            signFiles(uuids, "company");
        } else {
            if (certified) {
                checkCompanyLicenseDialog();
            } else {
                downCerDialog(this);
            }
        }
    }

    /**
     * The sign parameter is computed over every field added so far, so access_token, added after
     * it, is not covered by the signature. Online registration (wsdj) adds the certificate, the
     * display name and region_id (default "2"); otherwise signer_id_type "3600" is sent.
     */
    void updateSign(String originalText, String signResult, String signature, String certificate) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("business_id", business_id);
        if (signType.equals("person")) {
            map.put("signer_id_number", signer.getIdNumber());
        } else {
            map.put("signer_id_number", signer.getEntityIdNumber());
        }
        map.put("original_text", originalText);
        map.put("sign_result", signResult);
        map.put("signature", signature);
        if (wsdj) {
            map.put("certificate", certificate);
            // 姓名
            if (signType.equals("person")) {
                map.put("name", signer.getName());
            } else {
                map.put("name", signer.getEntityName());
            }
            map.put("region_id", preferences.getString("preferredRegion_id", "2"));
        } else {
            map.put("signer_id_type", "3600");
        }
        map.put("sign", SHA1.signRequestParameters(map));
        map.put("access_token", preferences.getString("access_token", ""));
        // wsdj picks one of two endpoints, each with its own statistics event, and the event name
        // must match in both callbacks so that every started event is ended.
        String url;
        //网上登记电子签名
        if (wsdj) {
            url = "https://portal.example:19008/yzwH5/home/api/wsdj/sign_tasks/" + business_id + "/update_result";
            StatService.onEventStart(this, "esign.wsdj", "网上登记电子签名");
        } else {
            //工商电子签名
            url = "https://portal.example:19008/yzwH5/home/api/businesses/" + business_id + "/sign";
            StatService.onEventStart(this, "esign.jsgs", "工商通电子签名");
        }
        new OkHttpRequest.Builder().url(url).params(map).post(new ResultCallback<cn.gov.zenvimex.portal.mode.Response>() {
            @Override
            public void onError(Request request, Exception e) {
                if (wsdj) {
                    StatService.onEventEnd(SignatureIdentityActivity.this, "esign.wsdj", "网上登记电子签名");
                } else {
                    StatService.onEventEnd(SignatureIdentityActivity.this, "esign.jsgs", "工商通电子签名");
                }
            }

            @Override
            public void onResponse(Response response) {
                if (wsdj) {
                    StatService.onEventEnd(SignatureIdentityActivity.this, "esign.wsdj", "网上登记电子签名");
                } else {
                    StatService.onEventEnd(SignatureIdentityActivity.this, "esign.jsgs", "工商通电子签名");
                }
                // A null response ends the statistics event but shows nothing to the user.
                if (null != response) {
                    // Code 1 means the request itself succeeded; the body's success flag then
                    // decides the outcome, with the server message preferred over the mapped error
                    // code.
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            tip(R.string.sign_success);
                            Intent intent = new Intent();
                            intent.setAction("refresh_sign_list");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            // Finishes every activity registered in ActivityStack, this one
                            // included, after the list-refresh broadcast has been sent.
                            ActivityStack.getInstance().finishActivities();
                        } else {
                            if (null != response.getBody().getMessage()) {
                                tip(response.getBody().getMessage());
                            } else {
                                tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                            }
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }
                }
            }
        }, this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The hand-sign screen's result is recognized by its result code, not by the request code;
        // its result intent is expected to carry "ResultBundle".
        if (resultCode == 1001) {
            // 返回
            Bundle Bundle = data.getBundleExtra("ResultBundle");
            String strSignature = Bundle.getString("strSignature");
            String cachetImg = Bundle.getString("cachetImg");
            String entity = Bundle.getString("entity");

            // 电签返回签名正常
            String code = Bundle.getString("code");
            // "0" or "00" means the signature succeeded. The signature image (cachetImg) is sent
            // as signature and entity as certificate.
            if (code.equals("0") || code.equals("00")) {
                updateSign(uuids, strSignature, cachetImg, entity);
            } else {
                // 电签返回签名异常
                String info = Bundle.getString("info");
                // Any other code shows the code and the module's info text in a one-button dialog.
                signPHDialog(code, info);
            }
        }

        //实人认证成功
        if (resultCode == RESULT_OK && requestCode == 1002) {
            if (signType.equals("person")) {
                signPerson();
            } else {
                signCompany();
            }
        }
    }

    /**
     * 电签异常，显示确认dialog
     */
    public void signPHDialog(String code, String info) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("签名失败；" + "错误代码(" + code + ")，" + info);
        builder.edtshow(false);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create("one", 3).show();
    }

    /**
     * On confirm, opens the license download screen with the company's credit code, name and the
     * user's mobile; cancel only closes the dialog.
     */
    public void checkCompanyLicenseDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(getString(R.string.no_company_license_tip));
        builder.edtshow(false);
        builder.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("societyCode", signer.getEntityIdNumber());
                bundle.putString("companyName", signer.getEntityName());
                bundle.putString("phone", preferences.getString("mobile", ""));
                bundle.putString("companyType", "8");
                bundle.putString("returnPath", "cn.gov.zenvimex.portal.activity.HomeActivity_");
                intent.putExtra("bundle", bundle);
                intent.setClass(SignatureIdentityActivity.this, DownloadLicenseActivity.class);
                startActivity(intent);
            }
        });
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create("two").show();
    }

    /**
     * On confirm, opens the face check for request 1002, whose OK result resumes signing in
     * onActivityResult.
     */
    public void alertTakePhoto() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(getString(R.string.take_photo_tip));
        builder.edtshow(false);
        builder.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(SignatureIdentityActivity.this, SignFaceActivity.class);
                startActivityForResult(intent, 1002);
            }
        });
        builder.create("one").show();
    }
}
