/*
 * Shows the completed real-name verification message; the complete button opens the home screen
 * and closes this one.
 */
package cn.gov.zenvimex.portal.activity.face;

import android.view.View;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.HomeActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 实名认证完成: 证书下载后回到这里 (returnPath), 完成后回首页
 */
@EActivity(R.layout.activity_verify_result)
public class FaceCompleteActivity extends BaseActivity {
    @ViewById
    TextView tvResult;

    @AfterViews
    void afterCreateView() {
        setTitleText("实名认证");
        tvResult.setText("实名认证已完成");
    }

    @Click(R.id.btn_complete)
    public void clickAction(View view) {
        // finish() after starting HomeActivity_ removes this result page, so Back does not lead
        // back to it.
        jumpNewActivity(HomeActivity_.class);
        finish();
    }
}
