/*
 * Shows the change-card failure text in the shared result layout, and closes itself when the
 * complete button is tapped so the previous screen in the task returns.
 */
package cn.gov.zenvimex.portal.activity.card;

import android.view.View;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 更换证件失败: 返回重新核对证件信息
 */
@EActivity(R.layout.activity_verify_result)
public class ChangeCardErrorActivity extends BaseActivity {
    @ViewById
    TextView tvResult;

    @AfterViews
    void afterCreateView() {
        setTitleText("更换证件");
        setLeft(0, R.drawable.back);
        tvResult.setText(R.string.change_card_fail);
    }

    @Click(R.id.btn_complete)
    public void clickAction(View view) {
        // No result is set, so a caller that started this screen for a result gets
        // RESULT_CANCELED.
        finish();
    }
}
