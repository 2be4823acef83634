/*
 * Sends the user's feedback text along with the stored access token and a SHA1 signature; only a
 * confirmed success closes the screen, and every other outcome just shows a tip.
 */
package cn.gov.zenvimex.portal.activity;

import android.view.View;
import android.widget.EditText;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;

import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: 输入内容后提交.
 */
@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {
    @ViewById
    EditText etFeedback;

    @AfterViews
    void afterCreateView() {
        setTitleText(getString(R.string.feedback_title));
        setLeft(0, R.drawable.back);
    }

    @Click(R.id.btn_submit)
    public void clickAction(View view) {
        // Trimmed, so input made only of spaces counts as empty and nothing is sent.
        String content = etFeedback.getText().toString().trim();
        if (content.isEmpty()) {
            tip(R.string.input_empty);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", preferences.getString("access_token", ""));
        params.put("content", content);
        // The signature is computed after access_token and content are in the map, so it covers
        // both; sign itself is added last and is not part of what it signs.
        params.put("sign", SHA1.signRequestParameters(params));
        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/user/feedback").params(params)
                .post(new ResultCallback<Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(R.string.fail_other_msg);
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        // There are two levels of failure: a getCode() other than 1 is mapped by
                        // getErrorMsg, while code 1 with success false carries its own error,
                        // which getErrorCodeMsg maps.
                        if (response == null) {
                            tip(R.string.fail_other_msg);
                        } else if (response.getCode() != 1) {
                            tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                        } else if (response.getBody().getSuccess()) {
                            tip(R.string.feedback_success);
                            finish();
                        } else {
                            tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                        }
                    }
                }, this, null);
    }
}
