/*
 * Changes the PIN that protects the stored licence or certificate. onCreate reads companyCode,
 * returnPath and an optional appType from the "bundle" extra, then wires the confirm button. On
 * click the three fields are checked in order: old, new, then confirmation, and the new and
 * confirmed PINs must match. Next, LicenseSafeServer.modifyPin runs on the UI thread. After that,
 * a worker thread calls CertSafeServerPH.chanegPin on a container chosen by appType and posts the
 * outcome back with runOnUiThread. On success a "Modify_Pin" flag is saved through SPUtil and the
 * activity finishes.
 */
package com.quavovia.businessmodule.main.modifypin;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.safeserver.CertSafeServerPH;
import com.quavovia.businessmodule.safeserver.LicenseSafeServer;
import com.quavovia.businessmodule.utils.SPUtil;

/**
 * 修改Pin
 */
public class ModifyPinActivity extends BaseTitleActivity {

    private EditText et_oldPin;
    private EditText et_newPin;
    private EditText et_confirmPin;
    private Button btn_confirm;

    private String oldPin = "";
    private String newPin = "";
    private String confirmPin = "";
    private String companyCode = "";
    private String returnPath = "";
    /**
     * Defaults to an empty string so the equals check in the worker thread has a value even when
     * the caller sends no appType.
     */
    private String appType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_activity_modify_pin);

        setRightBtnGone();
        setTitleText("修改密码",true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        Bundle bundle = this.getIntent().getBundleExtra("bundle");

        companyCode = bundle.getString("companyCode");//社会统一信用代码
        returnPath = bundle.getString("returnPath");

        // getString returns null for a missing key, so the default is replaced only when the
        // caller actually sent appType.
        if(bundle.getString("appType") != null){
            appType = bundle.getString("appType");
        }

        initView();
    }

    private void initView(){
        et_oldPin = (EditText) findViewById(R.id.et_oldPin);
        et_newPin = (EditText) findViewById(R.id.et_newPin);
        et_confirmPin = (EditText) findViewById(R.id.et_confirmPin);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed before checking, so input made only of spaces counts as
                // empty and stops the flow with a prompt.
                oldPin = et_oldPin.getText().toString().trim();

                if(oldPin.equals("") || oldPin.equals(null)){
                    showToast("请输入旧PIN码");
                    return;
                }else{
                    newPin = et_newPin.getText().toString().trim();
                    if(newPin.equals("") || newPin.equals(null)){
                        showToast("请输入新PIN码");
                        return;
                    }else{
                        confirmPin = et_confirmPin.getText().toString().trim();
                        if(confirmPin.equals("") || confirmPin.equals(null)){
                            showToast("请再次输入新PIN码");
                            return;
                        }else{
                            // The comparison uses the trimmed values, so "1234 " and "1234" count
                            // as the same new PIN.
                            if(!newPin.equals(confirmPin)){
                                showToast("新PIN码两次输入不一样，请重新输入");
                                return ;
                            }
                        }
                    }
                }

                // The license-side container check runs first on the UI thread. Any exception is
                // swallowed, so the certificate PIN change below is attempted either way.
                try {
                    LicenseSafeServer server = new LicenseSafeServer();
                    server.modifyPin(ModifyPinActivity.this,oldPin,newPin,companyCode,appType);
                }catch (Exception e){

                }

                // The certificate PIN change runs off the UI thread; every UI update from it goes
                // through runOnUiThread.
                new Thread(){
                    public void run(){
                        CertSafeServerPH certSafeServer = new CertSafeServerPH();
                        String certName = "";//默认
                        // "person" selects the "safeCoreCert" container; any other value,
                        // including the empty default, selects "safeLicense".
                        if(appType.equals("person")){
                            certName = "safeCoreCert";
                        }else{
                            certName = "safeLicense";
                        }
                        // The new PIN is passed before the old one, matching chanegPin's parameter
                        // order; the result map's "errorCode" entry decides the outcome.
                        final String errorCode = certSafeServer.chanegPin(ModifyPinActivity.this, certName, newPin, oldPin).get("errorCode");
                        Log.d("没有应用报错",errorCode);
                        // Both "0" and "100603" count as success; any other code shows a failure
                        // toast with the code and leaves the page open for another try.
                        if(!(errorCode.equals("0") || errorCode.equals("100603"))){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("修改PIN失败，" + errorCode);
                                }
                            });
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("修改PIN成功");
                                // The flag is stored as the string "true" under the key
                                // "Modify_Pin" before the page closes.
                                SPUtil.putData(ModifyPinActivity.this, "Modify_Pin", "true");
                                onLeftClick();
                            }
                        });

                    }
                }.start();

            }
        });

    }

    @Override
    protected void onLeftClick() {
        finish();
    }
}
