/*
 * Shows the latest published business license image for a company, at the request of another
 * screen. The caller passes companyCode, phoneID and returnPath in a bundle. initData checks that
 * license.txt exists and that its society code matches companyCode. In each case, message 1 then
 * fetches the licenceShow image from the licencePublicity endpoint on a worker thread and
 * Base64-decodes it into a bitmap. Case 2 shows that bitmap in one of two ImageViews. Failures,
 * including failed local checks, start the activity named by returnPath with a ResultBundle
 * holding "code" and "info".
 */
package com.quavovia.businessmodule.main.checklicense;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.phEbl.eblPara;
import com.quavovia.businessmodule.utils.Base64Code;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.FileHelper;

import java.io.IOException;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @description: ph执照查询activity
 **/
public class QueryLicenseActivity extends BaseTitleActivity {

    private ImageView imageView;
    private ImageView imageViewv2;
    /**
     * These three come from the caller's bundle in onCreate; returnPath is a class name used with
     * setClassName to report errors back.
     */
    private String companyCode = "";
    private String phoneID = "";
    private String returnPath = "";
    /**
     * Written by the worker thread before it sends message 2, and read by case 2 to display it.
     */
    private Bitmap bitmap = null;
    private ProgressDialog progressDialog = null;
    private String errorCode = "";
    private String errorInfo = "";

    /**
     * Bound to the main thread; case 1 hands the network call to a new thread, and cases 2 and 3
     * touch views and start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    new Thread() {
                        public void run() {
                            try {
                                String url = BasePath.mobileFuWu
                                        + "/mobileFuwu/appLicApply/licencePublicity.action";
                                JSONObject jsonParam = new JSONObject();
                                JSONObject message_header = new JSONObject();
                                JSONObject message_content = new JSONObject();
                                message_header.put(
                                        "buss_id",
                                        "210");
                                // The request is
                                // {"message_header":{"buss_id":"210"},"message_content":{"mobileIdentify":phoneID,"orgCode":companyCode}},
                                // and the reply must echo buss_id "210" to be processed.
                                message_content.put("mobileIdentify", phoneID);
                                message_content.put("orgCode", companyCode);
                                jsonParam.put("message_header", message_header);
                                jsonParam.put("message_content", message_content);
                                String reqJson = jsonParam.toString();
                                System.out.println("----------reqJson====>>>" + reqJson);
                                String respString = Common.httpPost(url, reqJson);
                                JSONTokener jsonTokener = new JSONTokener(respString);
                                // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
                                JSONObject json2 = (JSONObject) jsonTokener.nextValue();
                                JSONObject message_header_info = json2
                                        .getJSONObject("message_header");
                                JSONObject message_content_info = json2
                                        .getJSONObject("message_content");
                                String buss_id = message_header_info
                                        .getString("buss_id");
                                // For any other buss_id, nothing is sent, so the progress dialog
                                // stays up.
                                if ("210"
                                        .equals(buss_id)) {
                                    errorCode = message_header_info
                                            .getString("errorCode");
                                    if (errorCode.equals("0")) {
                                        String licenceShow = message_content_info
                                                .getString("licenceShow");
                                        // A failure to decode licenceShow is reported as code
                                        // 10015. The return then skips the bitmap step, so message
                                        // 2 is never sent.
                                        byte[] byteTitle = null;
                                        try {
                                            byteTitle = Base64Code
                                                    .Decoder(licenceShow);
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                            errorCode = "10015";
                                            errorInfo = "获取执照信息失败";
                                            handler.sendEmptyMessage(3);
                                            return;
                                        }
                                        // The decoded bytes become the bitmap stored in the field.
                                        // Message 2 is queued only after this assignment, so case
                                        // 2 sees the bitmap.
                                        bitmap = Common.Bytes2Bimap(byteTitle);
                                        handler.sendEmptyMessage(2);
                                    } else {
                                        errorInfo = message_header_info
                                                .getString("errorInfo");
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                            } catch (Exception e) {
                                // Other failures, such as network, parse, a non-object reply or a
                                // missing key, report code 10016.
                                e.printStackTrace();
                                errorCode = "10016";
                                errorInfo = "获取执照信息异常";
                                handler.sendEmptyMessage(3);
                            }

                        }
                    }.start();

                    break;
                case 2:
                    progressDialog.dismiss();
                    imageView = (ImageView) findViewById(R.id.pdf_zz);
                    imageViewv2 = (ImageView) findViewById(R.id.pdf_zzv2);
                    // oidNum is read from the static eblPara after initData passed license.txt to
                    // TemplateHelper. Any value other than "V1.0" hides pdf_zz and shows the image
                    // in pdf_zzv2 instead.
                    if (!eblPara.oidNum.equals("V1.0")) {
                        imageView.setVisibility(View.GONE);
                        imageViewv2.setVisibility(View.VISIBLE);
                        imageViewv2.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }

                    break;
                case 3:
                    progressDialog.dismiss();
                    // The error goes back to the caller as ResultBundle {"code": errorCode,
                    // "info": prefixed message}. This activity does not call finish here.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", errorCode);
                    bundle.putString("info", "执照信息查看失败," + errorInfo);
                    intent.putExtra("ResultBundle", bundle);
                    // If the returnPath activity is already in the task, CLEAR_TOP closes the
                    // activities above it, which removes this screen too.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClassName(QueryLicenseActivity.this, returnPath);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_avtivity_checklicense);

        setRightBtnGone();
        setTitleText("执照信息", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        // The caller must supply an extra named "bundle" with the keys companyCode, phoneID and
        // returnPath.
        Intent intent = getIntent();//接收外部请求参数
        Bundle bundle = intent.getBundleExtra("bundle");
        companyCode = bundle.getString("companyCode");
        phoneID = bundle.getString("phoneID");
        returnPath = bundle.getString("returnPath");

        // initData runs first, so eblPara is loaded from license.txt before case 2 reads oidNum.
        // onCreate continues with message 1 whatever initData found.
        initData();
        // The message is handled only after onCreate returns on the main thread. So
        // progressDialog, assigned on the next line, is already set when the worker later triggers
        // case 2 or 3.
        handler.sendEmptyMessage(1);//从服务器获取最新的ph公示
        progressDialog = ProgressDialog.show(QueryLicenseActivity.this, "请稍等...",
                "正在查找执照...", true);
    }

    private void initData() {
        // A missing license.txt reports code -1 to the caller and returns before any parsing.
        FileHelper fileHelper = new FileHelper(this);
        if (!fileHelper.existsFile("license.txt")) {
            showToast("当前手机无电子营业执照");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("code", "-1");
            bundle.putString("info", "当前手机无电子营业执照");
            intent.putExtra("ResultBundle", bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClassName(QueryLicenseActivity.this, returnPath);
            startActivity(intent);
            return;
        }
        eblPara.TemplateHelper(fileHelper.readZZ("license.txt"));
        // Compares the society code parsed from license.txt with the caller's companyCode. A
        // mismatch reports code 10002, for example license code "A1" against a requested "B2".
        if (!eblPara.societyCode.equals(companyCode)) {//判断是不是同一个企业
            showToast("无当前企业的电子营业执照");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("code", "10002");
            bundle.putString("info", "传入的企业统一信用代码与执照中企业统一信用代码不一致");
            intent.putExtra("ResultBundle", bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClassName(QueryLicenseActivity.this, returnPath);
            startActivity(intent);
        }
    }

    @Override
    protected void onLeftClick() {
        onBackPressed();
    }

    /**
     * Only defers to the default back handling; onLeftClick routes here, so both exits close the
     * screen in the same way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
