/*
 * Shows a web page whose address and title come from the launching Intent's "url" and "name"
 * extras. A wait dialog stays up until the page finishes loading, and Back steps through the page
 * history before closing the screen.
 */
package cn.gov.zenvimex.portal.activity.home;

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
 * 通用网页: a feature of type "1" (FunctionManager.lauchFunction) shows its page here, with the
 * feature's "name" as title and its "url".
 */
@EActivity(R.layout.activity_search_name)
public class CurrencyWebViewActivity extends BaseActivity {
    @ViewById(R.id.myweb)
    WebView myWeb;
    /**
     * Shown before the load starts and dismissed by the WebViewClient when a page finishes.
     */
    private WaitDialog waitDialog;

    @AfterViews
    void afterCreateView() {
        setTitleText(getIntent().getStringExtra("name"));
        // Created and shown before loadUrl, so it covers the whole first load.
        waitDialog = DialogHelper.getWaidDialog(this, "");
        setLeft(0, R.drawable.back);
        waitDialog.show();
        WebSettings webSettings = myWeb.getSettings();
        // JavaScript and DOM storage are turned on for the loaded pages. The wide viewport with
        // overview mode lays the page out to fit the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        myWeb.setWebChromeClient(new MyWebChromeClient());
        myWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once for one load (for example across
                // redirects), so dismiss may be called repeatedly.
                waitDialog.dismiss();
            }
        });
        myWeb.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; the activity closes only when there is no earlier
        // page.
        if (myWeb.canGoBack()) {
            myWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
