/*
 * Shows the certificate screen with a back button, and opens the certificate details when its
 * entry is tapped.
 */
package cn.gov.zenvimex.portal.activity;

import android.view.View;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;

public class MyCertificateActivity extends BaseActivity {

    void afterCreateView() {
        setTitleText(getResources().getString(R.string.my_certificate_title));
        setLeft(0,R.drawable.back);

    }


    /**
     * Dispatches by view id; ids without a case do nothing.
     */
    public void clickAction(View view){
        switch (view.getId()){
            case R.id.certificate_layout:
                jumpNewActivity(CertificateInfoActivity_.class);
                break;

        }
    }
}
