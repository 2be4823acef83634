/*
 * Shows the report-filling tips before the annual report is filled in. createview enables
 * JavaScript and requests the tips with checkQyReport; a successful reply's body data is rendered
 * by loadDataUrl, whose page-finished hook installs the close button. Pressing close opens
 * readTipsDialog, where confirming moves on to AnnualActivity and closes this screen, and
 * cancelling keeps the user here.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.ShA1Util;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows report-filling tips fetched as HTML. The close button appears after the page finishes
 * loading, or when the tips request fails.
 */
public class FillNoticeActivity extends BaseActivity {
    WebView webView;
    private WebSettings setting;

    void createview() {
        setTitleText(R.string.fill_notice_title);
        setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        checkQyReport();
    }

    /**
     * The proceeding action is the negative button labelled sure and the dismiss-only action is
     * the positive button labelled cancel; swapping the button methods would change which label
     * proceeds.
     */
    void readTipsDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(R.string.fill_notice_prompt);
        builder.edtshow(false);
        builder.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                jumpNewActivity(AnnualActivity_.class);
                // Finishing after the jump removes this screen, so returning from AnnualActivity
                // does not show the tips again.
                finish();

            }
        });
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create("two").show();
    }

    void checkQyReport() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The sign is computed over the map while it holds only the access token, then added to
        // it.
        params.put("sign", ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params)));
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/reports/show/tips").params(params)
                .post(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(R.string.fail_other_msg);
                        // On failure the close button is still installed, so the user can move on
                        // through the same dialog even without tips.
                        setLeft(R.string.close, 0, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readTipsDialog();
                            }
                        });
                    }

                    @Override
                    public void onResponse(ResponseDetail<String> responseDetail) {
                        // A null response shows nothing, so the page stays blank and no close
                        // button is set.
                        if (null != responseDetail) {
                            if (responseDetail.getCode() == 1) {
                                if (responseDetail.getBody().getSuccess()) {
                                    // The body data is the HTML markup itself, handed on to be
                                    // rendered.
                                    loadDataUrl(responseDetail.getBody().getData());
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(responseDetail.getBody().getError(),
                                            context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(responseDetail.getCode(), context));
                            }
                        }
                    }
                }, null, null);
    }

    /**
     * The WebViewClient is installed before loading so that onPageFinished fires for this content;
     * nothing is loaded while webView is null.
     */
    void loadDataUrl(String data) {
        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // 设置左边按钮
                    setLeft(R.string.close, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            readTipsDialog(); // 点击关闭 提示对话框
                        }
                    });
                }
            });
            // With a null base URL the markup is loaded as a standalone HTML document in UTF-8.
            webView.loadDataWithBaseURL(null, data.toString(), "text/html", "utf-8", null);
        }
    }
}
