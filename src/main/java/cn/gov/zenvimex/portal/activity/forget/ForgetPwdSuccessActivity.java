/*
 * Shows the password-reset success message and, when the complete button is pressed, sends the
 * user to the login screen.
 */
package cn.gov.zenvimex.portal.activity.forget;

import android.view.View;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.LoginActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 密码重置成功: 用新密码去登录
 */
@EActivity(R.layout.activity_verify_result)
public class ForgetPwdSuccessActivity extends BaseActivity {
    @ViewById
    TextView tvResult;

    @AfterViews
    void afterCreateView() {
        setTitleText("设置密码");
        tvResult.setText(R.string.reset_pwd_success);
    }

    @Click(R.id.btn_complete)
    public void clickAction(View view) {
        // The activity finishes after launching LoginActivity_, so the success page is closed
        // rather than kept behind the login screen.
        jumpNewActivity(LoginActivity_.class);
        finish();
    }
}
