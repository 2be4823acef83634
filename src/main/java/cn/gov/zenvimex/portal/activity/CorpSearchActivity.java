/*
 * Hosts a web page for a search screen. afterCreateView sets the title and back icon, creates the
 * wait dialog and then calls initWebview. initWebview shows the dialog, turns on JavaScript, DOM
 * storage and fit-to-screen layout, loads the "url" intent extra, and hides the dialog once a page
 * finishes. onBackPressed walks back through the WebView's own history before leaving, so Back
 * first undoes navigation inside the page.
 */
package cn.gov.zenvimex.portal.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.MyWebChromeClient;
import cn.gov.zenvimex.portal.view.WaitDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 企业查询
 */
@EActivity(R.layout.activity_search_corp)
public class CorpSearchActivity extends BaseActivity {
    @ViewById(R.id.myweb)
    WebView myWeb;
    private WaitDialog waitDialog;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.qycx_title));
        setLeft(0, R.drawable.back);
        waitDialog = DialogHelper.getWaidDialog(this, "");
        initWebview(myWeb);
    }

    void initWebview(WebView webView) {
        // The dialog is shown before loading starts, and only the onPageFinished override below
        // dismisses it, so it stays up until a page reports finished.
        waitDialog.show();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(myWebChromeClient);
        if (webView != null) {
            // The page comes in the "url" extra, as for NameSearchActivity; loadUrl was never called.
            loadUrl(getIntent().getStringExtra("url"), webView);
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
        // While the WebView has history, Back moves one page back and the activity stays open.
        // Only when there is no history left does the code fall through to the default back
        // handling, which closes this screen.
        if (myWeb.canGoBack()) {
            myWeb.goBack();
        } else {
            ActivityStack.getInstance().finishActivity(AnnualReportActivity.class);
            super.onBackPressed();
        }
    }
}
