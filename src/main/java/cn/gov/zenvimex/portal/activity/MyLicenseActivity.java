/*
 * Shows the license screen, sending the first visit to the license download flow and showing the
 * content on later ones.
 */
package cn.gov.zenvimex.portal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseActivity;

public class MyLicenseActivity extends BaseActivity {
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.my_license_title));
        setLeft(0, R.drawable.back);
        // first visit opens the license download screen, later visits show the content
        if(!SharedPredUtil.getDownLoadTag(context)){
            // The tag is written before the download screen starts, so any later run of
            // afterCreateView takes the other branch.
            SharedPredUtil.setDownLoadTag(context);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("societyCode", "EXAMPLE000000000001");
            bundle.putString("companyName", "示例企业");
            bundle.putString("phone", "13900001111");
            bundle.putString("returnPath", "cn.gov.zenvimex.portal.activity.MyLicenseActivity_");

            // The values travel as one nested Bundle under the extra key bundle, including a
            // returnPath that names MyLicenseActivity_.
            intent.putExtra("bundle", bundle);
            intent.setClass(getApplication(),DownloadLicenseActivity.class);

            startActivity(intent);
        }else {
            scroller.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Made visible only on visits after the first.
     */
    ScrollView scroller;

}
