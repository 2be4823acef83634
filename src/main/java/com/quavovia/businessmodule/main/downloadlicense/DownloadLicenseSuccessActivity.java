/*
 * Shows the downloaded licence image once the device's licence file has been checked against the
 * company code from the "orgCode" extra. initData reads license.txt through FileHelper, passes the
 * text to eblPara.TemplateHelper, and compares eblPara.societyCode with that code. If the file is
 * missing or the codes differ, it sends a ResultBundle with an error code to the activity named by
 * "returnPath". onCreate then shows licence.png in one of two image views, chosen by
 * eblPara.oidNum, and opens a dialog with the initial PIN.
 */
package com.quavovia.businessmodule.main.downloadlicense;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.phEbl.eblPara;
import com.quavovia.businessmodule.utils.FileHelper;

public class DownloadLicenseSuccessActivity extends BaseTitleActivity {
    Context con = null;
    private ImageView imageView;
    private ImageView imageViewv2;

    private String companyCode = "";
    private String returnPath = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        con = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_zz_download_success);
        setRightBtnGone();
        setTitleText("下载执照", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        Bundle extras = getIntent().getExtras();
        // getExtras is used without a null check, so this screen must be started with extras
        // holding returnPath and orgCode.
        returnPath = extras.getString("returnPath");
        companyCode = extras.getString("orgCode");
        // initData must run before the version check because it fills eblPara from the licence
        // file. Its early returns do not finish this activity, so the image and dialog code below
        // still runs.
        initData();

        Bitmap bitmap  = new FileHelper(this).readPDF("licence.png");
        imageView = (ImageView) findViewById(R.id.pdf_zz);
        imageViewv2 = (ImageView) findViewById(R.id.pdf_zzv2);
        //验证执照版本，用于新版样式显示
        if (!eblPara.oidNum.equals("V1.0")) {
            imageView.setVisibility(View.GONE );
            imageViewv2.setVisibility(View.VISIBLE );
            imageViewv2.setImageBitmap(bitmap);
        }
        else {
            imageView.setImageBitmap(bitmap);
        }
        new AlertDialog.Builder(this).setTitle("执照下载").setMessage("成功下载电子营业执照，初始PIN码：123456").setPositiveButton("确定", null).show();
    }

    /**
     * Returns code 0 to returnPath with FLAG_ACTIVITY_CLEAR_TOP, but does not call finish on this
     * activity.
     */
    @Override
    protected void onLeftClick() {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putString("code","0");
        bd.putString("info","电子营业执照下载成功");
        intent.putExtra("ResultBundle",bd);
        //清除跳转前的其他Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClassName(getApplication(), returnPath);
        startActivity(intent);
    }

    private void initData() {
        FileHelper fileHelper = new FileHelper(this);
        if (!fileHelper.existsFile("license.txt"))
        {
            showToast("当前手机无电子营业执照");

            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putString("code", "-1");
            bd.putString("info", "当前手机无电子营业执照");
            intent.putExtra("ResultBundle", bd);
            //清除跳转前的其他Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClassName(this, returnPath);
            startActivity(intent);

            return;
        }
        String content= fileHelper.readZZ("license.txt");
        eblPara.TemplateHelper(content);
        // A null companyCode never equals, so it counts as a mismatch and takes the 10002 path.
        if (!eblPara.societyCode.equals(companyCode))
        {
            showToast("无当前企业的电子营业执照");

            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putString("code", "10002");
            bd.putString("info", "传入的企业统一信用代码与执照中企业统一信用代码不一致");
            intent.putExtra("ResultBundle", bd);
            //清除跳转前的其他Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClassName(this, returnPath);
            startActivity(intent);

            return;
        }

    }

    @Override
    public void onBackPressed() {
        onLeftClick();
    }



}
