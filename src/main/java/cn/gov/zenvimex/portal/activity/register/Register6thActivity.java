/*
 * Final registration step: the back arrow and the complete button act the same way, emptying the
 * ActivityStack through finishAllActivity, opening the login screen and finishing this activity,
 * so either exit leads to login.
 */
package cn.gov.zenvimex.portal.activity.register;

import android.view.View;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.LoginActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.util.ActivityStack;

/**
 * 个人用户注册第六步页面
 */
public class Register6thActivity extends BaseActivity {

    void afterCreateView() {

        setTitleText(getResources().getString(R.string.register_title));
        setLeft(0, R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStack.getInstance().finishAllActivity();
                jumpNewActivity(LoginActivity_.class);
                finish();
            }
        });
    }

    /**
     * Only complate_btn acts; it repeats the back-arrow behaviour.
     */
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.complate_btn:
                ActivityStack.getInstance().finishAllActivity();
                jumpNewActivity(LoginActivity_.class);
                finish();
                break;
            default:
                break;
        }
    }

}
