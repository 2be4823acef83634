/*
 * Sets the certificate info screen's title from a string resource and adds a back icon after the
 * generated subclass sets the layout.
 */
package cn.gov.zenvimex.portal.activity;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;

/**
 * @desc 证照相关信息
 */
public class CertificateInfoActivity extends BaseActivity {
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.certificate_depart_title));
        setLeft(0,R.drawable.back);
    }

}
