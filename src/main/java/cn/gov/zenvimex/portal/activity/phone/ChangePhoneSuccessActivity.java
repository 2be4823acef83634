/*
 * Shows the last screen of a phone-number change, with a title and a back icon on the left.
 * Tapping the complete button finishes this activity and returns to the screen below it.
 */
package cn.gov.zenvimex.portal.activity.phone;

import android.view.View;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_change_phone_success)
public class ChangePhoneSuccessActivity extends BaseActivity{
    @AfterViews
    void createView(){
        setTitleText(getString(R.string.change_phone_number));
        setLeft(0,R.drawable.back);
    }

    @Click(R.id.btn_complete)
    public  void click(View view){
        if (view.getId() == R.id.btn_complete) {
            this.finish();
        }
    }
}
