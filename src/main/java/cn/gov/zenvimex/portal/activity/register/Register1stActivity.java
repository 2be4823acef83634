/*
 * First registration step: reads a phone number and, once it passes the check, packs it into a
 * Register object with a title, type and SMS type. That object goes into a bundle under the key
 * Register and opens the second step. After its views are ready, the activity adds itself to the
 * shared ActivityStack list.
 */
package cn.gov.zenvimex.portal.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Register;
import cn.gov.zenvimex.portal.util.ActivityStack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register_fst)
public class Register1stActivity extends BaseActivity {
    @ViewById(R.id.edit_phone)
    EditText editPhone;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.register_title));
        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);
    }

    @Click({R.id.start_layout})
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.start_layout:
                if (checkIsEmpty()) {
                    Bundle mBundle = new Bundle();
                    Register mBean = new Register();
                    mBean.setPhone(editPhone.getText().toString());
                    mBean.setTitle("注册");
                    // Type 0 and SMS type 1 travel on with the object; the next step sends the SMS
                    // type with both of its code requests.
                    mBean.setType("0");
                    mBean.setSmsType("1");
                    mBundle.putSerializable("Register", mBean);
                    jumpNewActivity(Register2ndActivity_.class, mBundle);
                }
                break;
        }
    }

    /**
     * 点击事件判空
     */
    private boolean checkIsEmpty() {
        boolean phoneEntered = !editPhone.getText().toString().isEmpty();

        // Input must be exactly 11 characters; an empty field has length 0 and so gets this length
        // tip.
        if (editPhone.getText().toString().length() != 11) {
            tip(R.string.input_phone_length);
            return false;
        }
        if (!phoneEntered) {
            tip(R.string.input_phone);
            return false;
        }
        return true;
    }

}
