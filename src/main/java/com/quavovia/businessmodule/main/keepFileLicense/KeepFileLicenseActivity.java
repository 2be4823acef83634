/*
 * Shows the licence image stored on the device and lets the user confirm keeping the current
 * electronic business licence on file. onCreate reads companyCode and returnPath from the "bundle"
 * extra. It then calls initData, which checks that license.txt exists and that the credit code
 * parsed from it matches companyCode. If either check fails, initData starts the returnPath
 * activity with a "ResultBundle" holding a code and an info text. The image licence.png is then
 * loaded into one of two ImageViews, chosen by the static eblPara.oidNum. The confirm dialog's OK
 * button only shows a success toast and goes back.
 */
package com.quavovia.businessmodule.main.keepFileLicense;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.phEbl.eblPara;
import com.quavovia.businessmodule.utils.FileHelper;

/**
 * 电子执照留档
 */
public class KeepFileLicenseActivity extends BaseTitleActivity {

    private String companyName = "";
    private String orgCode = "";//组织机构代码
    private String checkLic = "";
    private String companyCode = "";
    private String returnPath = "";

    private TextView content;
    private ImageView imageView;
    private ImageView imageViewv2;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_activity_keepfilelicense);
        setRightBtnGone();
        setTitleText("执照留档", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        // The caller must supply a "bundle" extra; if it is absent, bundle is null and the next
        // line throws.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        companyCode = bundle.getString("companyCode");
        returnPath = bundle.getString("returnPath");

        // Must run after companyCode and returnPath are read, because initData compares against
        // the first and routes failures to the second.
        initData();

        FileHelper fileHelper = new FileHelper(this);
        // The single Bitmap read here is shared by whichever image view is shown below.
        Bitmap bitmap = fileHelper.readPDF("licence.png");

        imageView = (ImageView) findViewById(R.id.pdf_zz);
        imageViewv2 = (ImageView) findViewById(R.id.pdf_zzv2);

        // Only oidNum "V1.0" keeps the first view; any other value hides it and shows the same
        // bitmap in the second view.
        if(!eblPara.oidNum.equals("V1.0")){
            imageView.setVisibility(View.GONE);
            imageViewv2.setVisibility(View.VISIBLE);
            imageViewv2.setImageBitmap(bitmap);
        }else{
            imageView.setImageBitmap(bitmap);
        }

        Button btn_keepFile = (Button) findViewById(R.id.btn_keepFile);

        btn_keepFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(KeepFileLicenseActivity.this).setTitle("确认").setMessage("是否留档当前电子营业执照。").
                        setPositiveButton("确定",new DialogInterface.OnClickListener(){//设置确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming writes nothing in this method; it shows the toast and
                                // returns through onLeftClick.
                                showToast("电子营业执照留档成功");
                                onLeftClick();
                            }
                        }).
                        setNegativeButton("取消", null).show();
            }
        });
    }

    /**
     * 检查本机执照文件，并校验执照中的企业统一信用代码
     */
    private void initData() {
        FileHelper rfileHelper = new FileHelper(this);
        if(rfileHelper.existsFile("license.txt")){
            // TemplateHelper fills static fields of eblPara from the file text, and societyCode is
            // read from there on the next line.
            eblPara.TemplateHelper(rfileHelper.readZZ("license.txt"));
            // A match leaves the flow untouched, so onCreate goes on to show the licence.
            if(eblPara.societyCode.equals(companyCode)){
            }else{
                showToast("无当前企业的电子营业执照");
                Intent intent = new Intent();
                intent.setClassName(this, returnPath);
                Bundle bundle = new Bundle();
                // Code "10002" reports that the credit code passed in differs from the one in the
                // licence file.
                bundle.putString("code", "10002");
                bundle.putString("info","传入的企业统一信用代码与执照中企业统一信用代码不一致");
                intent.putExtra("ResultBundle", bundle);
                // With CLEAR_TOP, if the returnPath activity is already on the back stack, the
                // activities above it are removed and it receives this intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }else{
            showToast("当前手机无电子营业执照");
            Intent remindIntent = new Intent();
            Bundle remindBundle = new Bundle();
            // Code "-1" reports that no licence file exists on this phone.
            remindBundle.putString("code", "-1");
            remindBundle.putString("info","当前手机无电子营业执照");
            remindIntent.putExtra("ResultBundle", remindBundle);
            remindIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            remindIntent.setClassName(this, returnPath);
            startActivity(remindIntent);
            return;
        }
    }
    @Override
    protected void onLeftClick() {
        // Both the title back button and the dialog's OK button end here, which defers to the
        // default back handling.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
