/*
 * Shows the enterprise login form: it reads the stored license file, fills in the company name
 * from it and, when the button is pressed, hands the entered PIN to the SafeVerifyLogin screen.
 * onCreate takes an optional "returnPath" from the launching intent and fills the login-type
 * spinner. It then parses "license.txt" through eblPara. If that file is null or empty, the button
 * area is hidden and initView never runs, so no click handler is attached. A successful parse also
 * stores the society code in CommConstant.safeZZNo, which the next screen reads.
 */
package com.quavovia.businessmodule.login.enterpriselogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.login.enterpriselogin.safecore.SafeVerifyLogin;
import com.quavovia.businessmodule.phEbl.eblPara;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.FileHelper;
import com.quavovia.businessmodule.utils.Log;

/**
 * @Description:企业登录
 */
public class EnterpriseLoginActivity extends BaseTitleActivity {

    private EditText loginPin;
    /**
     * Trimmed PIN captured at click time; selectLogin reads this field, so it must be set before
     * that call.
     */
    private String loginPinNum;
    private TextView loginName;
    private Button loginBtn;
    /**
     * @Fields name : 营业执照名称
     * @Fields Type : string
     */
    private String name = "";
    /**
     * @Fields name : 登录类型
     * @Fields Type : string
     */
    private String mSpinnertype = "";
    private LinearLayout layout_btn;
    /**
     * Class name of the activity the login flow returns to; stays "" when the launching intent has
     * no "bundle" extra, and is passed on unchanged to SafeVerifyLogin.
     */
    private String returnPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_qylogin);
        //右侧无按钮
        setRightBtnGone();
        //设置标题
        setTitleText("企业登录", true);
        //左侧按钮
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        //左侧返回文字
        setLeftText("返回");
        Bundle b = getIntent().getBundleExtra("bundle");
        if (b != null) {
            returnPath = b.getString("returnPath");
        }
        ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(this,
                R.array.qy_spinner, android.R.layout.simple_spinner_item);
        //设置下拉项样式
        list.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) findViewById(R.id.spinner2);
        spinner.setAdapter(list);
        // Initial reading only; the click handler reads the selection again, so a choice the user
        // changes later is still picked up.
        mSpinnertype = ((Spinner) findViewById(R.id.spinner2)).getSelectedItem().toString();//需要判断的值

        FileHelper helper = new FileHelper(this);
        // The result decides the whole screen state: a null or empty license text leaves the
        // screen without a working login button.
        String file = helper.readZZ("license.txt");
        //读取电子营业执照文件
        if (file == null || file.isEmpty()) {
            layout_btn = (LinearLayout) findViewById(R.id.layout_btn);
            layout_btn.setVisibility(View.GONE);
            showToast("请先下载电子营业执照，再进行登录");
        } else {
            // TemplateHelper fills the static eblPara fields read on the next two lines, so the
            // parse must come before them.
            eblPara.TemplateHelper(file);
            name = eblPara.name;
            // Shared value that SafeVerifyLogin passes to LicenseSafeServer.loginLicense as the
            // license number.
            CommConstant.safeZZNo = eblPara.societyCode;
            initView();
        }
    }

    private void initView() {
        loginPin = (EditText) findViewById(R.id.loginPin);
        loginName = (TextView) findViewById(R.id.loginName);
        loginName.setText(name);
        loginBtn = (Button) findViewById(R.id.qylogin);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            //响应登录
            @Override
            public void onClick(View v) {
                mSpinnertype = ((Spinner) findViewById(R.id.spinner2)).getSelectedItem().toString();
                if (mSpinnertype != null && !mSpinnertype.isEmpty()) {
                    // Trimming makes a PIN of only spaces count as empty, e.g. "   " becomes ""
                    // and triggers the empty-PIN toast instead of a login.
                    loginPinNum = loginPin.getText().toString().trim();
                    Log.i("loginPinNum", ">>>>loginPinNum length: " + loginPinNum.length());
                    if (!loginPinNum.equals(null) && !loginPinNum.equals("")) {
                        selectLogin();
                    } else {
                        showToast("用户PIN码为空，请输入PIN码");
                    }

                } else {
                    showToast("请选择对应的登录类型");
                }


            }
        });
    }

    /**
     * Dispatches on the spinner text; the "手机" choice starts SafeVerifyLogin with the PIN and the
     * return path under the keys "PIN" and "returnPath", which that screen reads back.
     */
    protected void selectLogin() {
        if ("手机".equals(mSpinnertype)) {
            //跳转到安全模块登录

            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putString("PIN", loginPinNum);
            b.putString("returnPath", returnPath);
            // putExtras places the keys directly on the intent rather than in a nested "bundle"
            // extra, which is why SafeVerifyLogin reads getIntent().getExtras().
            intent.putExtras(b);
            intent.setClass(EnterpriseLoginActivity.this, com.quavovia.businessmodule.login.enterpriselogin.safecore.SafeVerifyLogin.class);
            startActivity(intent);


        }
        if ("sim卡".equals(mSpinnertype)) {
        }
        if ("标准卡".equals(mSpinnertype)) {
        }
        if ("联名卡".equals(mSpinnertype)) {
        }

    }

    /**
     * The back button in the title bar closes this screen.
     */
    @Override
    protected void onLeftClick() {
        //关闭界面
        finish();
    }
}
