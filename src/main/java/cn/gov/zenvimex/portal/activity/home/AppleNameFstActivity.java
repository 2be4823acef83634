/*
 * Shows the first step of a name application as a web page. afterCreateView sets the title, a
 * close icon and the wait dialog, then initWebview configures the WebView with JavaScript, DOM
 * storage, fit-to-screen layout and pinch zoom. It then loads the "url" intent extra through
 * loadUrl. Here loadUrl itself shows the wait dialog, so every call through it raises the dialog,
 * and the next finished page hides it. Back steps through page history before the screen closes.
 */
package cn.gov.zenvimex.portal.activity.home;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.AnnualReportActivity;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.MyWebChromeClient;
import cn.gov.zenvimex.portal.view.WaitDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 名称申请登记第一步
 */
@EActivity(R.layout.activity_apply_name_fst)
public class AppleNameFstActivity extends BaseActivity {
    @ViewById(R.id.myweb)
    WebView myWeb;
    private WaitDialog waitDialog;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.mcsq_apply_title));
        setLeft(0, R.drawable.close);
        waitDialog = DialogHelper.getWaidDialog(this, "");
        initWebview(myWeb);
    }


    void initWebview(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // Built-in zoom plus setSupportZoom enables pinch gestures, while
        // setDisplayZoomControls(false) hides the on-screen zoom buttons, so only gestures remain.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(myWebChromeClient);
        if (webView != null) {
            String url = getIntent().getStringExtra("url");
            loadUrl(url, webView);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    waitDialog.dismiss();
                }
            });
        }
    }

    public void loadUrl(final String url, WebView webView) {
        // Showing the dialog here ties it to each explicit load; the onPageFinished override
        // installed in initWebview is what hides it again.
        waitDialog.show();
        if (webView != null) {
            webView.loadUrl(url);
            webView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        if (myWeb.canGoBack()) {
            myWeb.goBack();
        } else {
            ActivityStack.getInstance().finishActivity(AnnualReportActivity.class);
            super.onBackPressed();
        }
    }
}
