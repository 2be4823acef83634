/*
 * Entry screen of the certificate-download flow. It copies the caller's return target into the
 * static BasePath.returnPath. It then either forwards straight to DownloadCertInfoActivity when
 * the incoming bundle already names a user, or shows verification tiles that open a verification
 * screen. The shortcut and the bank U-key, eID and offline tiles finish this activity after
 * starting the next one, so back navigation does not return here.
 */
package com.quavovia.businessmodule.main.downloadcert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.main.downloadcert.lineVerify.IDVerification;
import com.quavovia.businessmodule.main.downloadcert.verifyname.VerifyNameActivity;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Log;

/**
 * @Description: 选择下载证书引导页
 */

public class DownloadCertActivity extends BaseTitleActivity {

    /**
     * Tiles bound in initView; the click handler attached to each one decides which verification
     * screen comes next.
     */
    private FrameLayout verifyNameFace; //人脸识别
    private FrameLayout verifyNameBankUKey; //银行U盾
    private FrameLayout verifyNameOffLine; //线下证件验证
    private FrameLayout verifyNameEID; //电子ID验证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_gr_download_main);

        setRightBtnGone();
        setTitleText("证书下载",true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        initView();
        // The caller must supply a Bundle extra keyed "bundle". Its returnPath goes into the
        // static BasePath.returnPath because later screens, such as DownloadedCertInfoActivity
        // through its path field, use it as the class name to open when the download ends.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        BasePath.returnPath = bundle.getString("returnPath");
        Log.i("DownloadCertActivity",">>>>>>>phone_id: "+CommConstant.phone_id);
        Log.i("BasePath.returnPath",">>>>BasePath.returnPath: "+ BasePath.returnPath);
        //已带有用户信息时，直接进入证书下载信息页面
        String userName = bundle.getString("userName");
        // A non-null userName means identity is already known, so verification is skipped. The
        // identity fields are forwarded with a fixed area code 410001, and this screen finishes
        // even though its layout and listeners were already set up.
        if (userName != null){
            String idCard = bundle.getString("idCard");
            String phoneNum = bundle.getString("phoneNum");
            String downloadType = bundle.getString("downloadType");
            Intent intent = new Intent();
            Bundle bundle1 = new Bundle();
            bundle1.putString("userName",userName);
            bundle1.putString("idCard",idCard);
            bundle1.putString("phoneNum",phoneNum);
            bundle1.putString("areaCode","410001"); //传送地区码
            bundle1.putString("downloadType",downloadType);
            intent.putExtra("bundle",bundle1);
            //进入证书下载的具体信息界面
            intent.setClass(getApplication(),DownloadCertInfoActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The bank U-key and eID tiles open the same VerifyNameActivity and differ only in the
     * verifyType string they pass; the offline tile opens IDVerification instead.
     */
    public void initView(){
        verifyNameFace = (FrameLayout) findViewById(R.id.verifyNameFace);
        verifyNameFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        verifyNameBankUKey = (FrameLayout) findViewById(R.id.verifyNameBankUKey);
        verifyNameBankUKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("verifyType","银行U盾实名认证");
                intent.putExtra("bundle",bundle);
                intent.setClass(DownloadCertActivity.this, VerifyNameActivity.class);
                startActivity(intent);
                // Finishing removes this chooser from the back stack, so back from the
                // verification screen does not land here.
                finish();
            }
        });
        verifyNameOffLine = (FrameLayout) findViewById(R.id.verifyNameOffLine);
        verifyNameOffLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DownloadCertActivity.this,IDVerification.class);
                Bundle bundle = new Bundle();
                // The offline path also forwards returnPath in its own bundle; the other two tiles
                // pass only verifyType and leave the target in the static BasePath.returnPath.
                bundle.putString("returnPath",BasePath.returnPath);
                intent.putExtra("bundle",bundle);
                startActivity(intent);
                finish();
            }
        });
        verifyNameEID = (FrameLayout) findViewById(R.id.verifyNameEID);
        verifyNameEID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("verifyType","eID实名认证");
                intent.putExtra("bundle",bundle);
                intent.setClass(DownloadCertActivity.this, VerifyNameActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * The title-bar back button just closes the chooser and sends no result to the return target.
     */
    @Override
    protected void onLeftClick() {
        finish();
    }
}
