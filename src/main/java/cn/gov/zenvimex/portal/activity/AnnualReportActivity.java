/*
 * Shows a web page inside this screen. afterCreateView sets the title and back icon and builds the
 * wait dialog, then hands the WebView to initWebview. initWebview shows the dialog, enables
 * JavaScript, DOM storage and fit-to-screen layout, loads the address from the "url" intent extra,
 * and installs a client whose page-finished callback hides the dialog. The waitDialog field links
 * these steps, so it must be created before initWebview runs.
 */
package cn.gov.zenvimex.portal.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.MyWebChromeClient;
import cn.gov.zenvimex.portal.view.WaitDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 企业年报
 */
@EActivity(R.layout.activity_annual_report)
public class AnnualReportActivity extends BaseActivity {
    @ViewById(R.id.myweb)
    WebView myWeb;
    private WaitDialog waitDialog;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.qynb));
        setLeft(0, R.drawable.back);
        // This must exist before initWebview, which shows it at once; the page-finished callback
        // set there later dismisses this same instance.
        waitDialog = DialogHelper.getWaidDialog(this, "");
        initWebview(myWeb);
    }

    void initWebview(WebView webView) {
        waitDialog.show();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode makes a page laid out for a desktop width zoom
        // out to fit the screen.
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

}
