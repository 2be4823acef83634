/*
 * Shows the remote verification success message with the verified phone number. On completion it
 * clears the activity stack and opens the login screen.
 */
package cn.gov.zenvimex.portal.activity.register;

import android.view.View;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.LoginActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.util.ActivityStack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 远程核验成功: 显示核验的手机号, 完成后去登录
 */
@EActivity(R.layout.activity_verify_result)
public class RemoteVerificationSuccessActivity extends BaseActivity {
    @Extra
    String phone;
    @ViewById
    TextView tvResult;

    @AfterViews
    void afterCreateView() {
        setTitleText(getString(R.string.remote_verification_title));
        // phone fills the format argument of remote_verification_success. This page never calls
        // setLeft, unlike the failure pages, so it gets no back icon.
        tvResult.setText(getString(R.string.remote_verification_success, phone));
    }

    @Click(R.id.btn_complete)
    public void clickAction(View view) {
        // Screens registered in ActivityStack are finished first and login starts next. finish()
        // then closes this page, because afterCreateView never adds it to the stack.
        ActivityStack.getInstance().finishAllActivity();
        jumpNewActivity(LoginActivity_.class);
        finish();
    }
}
