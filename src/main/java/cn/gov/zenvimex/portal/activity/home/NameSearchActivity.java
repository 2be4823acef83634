/*
 * Name-search screen that displays a web page. afterCreateView sets the title, creates the wait
 * dialog and a close icon, then calls initWebview. initWebview shows the dialog and enables
 * JavaScript, DOM storage, pinch zoom without on-screen buttons, and fit-to-screen layout. It then
 * loads the "url" intent extra and hides the dialog when a page finishes. Back navigates the
 * WebView's history before the activity closes.
 */
package cn.gov.zenvimex.portal.activity.home;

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
 * 名称搜索
 */
@EActivity(R.layout.activity_search_name)
public class NameSearchActivity extends BaseActivity {
    @ViewById(R.id.myweb)
    WebView myWeb;
    private WaitDialog waitDialog;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.mccx_title));
        // The dialog is created before initWebview because that method calls show() on it straight
        // away.
        waitDialog = DialogHelper.getWaidDialog(this, "");
        setLeft(0, R.drawable.close);
        initWebview(myWeb);
    }


    void initWebview(WebView webView) {
        waitDialog.show();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(myWebChromeClient);
        if (webView != null) {
            // If the extra is missing this is null, and it is passed unchanged to loadUrl.
            String url = getIntent().getStringExtra("url");
            loadUrl(url, webView);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    waitDialog.dismiss();
                }
            });
        }
    }

    public void loadUrl(final String url, WebView webView) {
        if (webView != null) {
            webView.loadUrl(url);
            webView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, Back only goes one page back; once there is none, the
        // default back handling closes the screen.
        if (myWeb.canGoBack()) {
            myWeb.goBack();
        } else {
            ActivityStack.getInstance().finishActivity(AnnualReportActivity.class);
            super.onBackPressed();
        }
    }
}
