/*
 * Shows the privacy policy page in an smtt WebView with a progress bar. The view fields are
 * assigned from outside before createview runs. createview sets the title bar and calls
 * initWebView, which configures the settings, hooks up progress reporting and starts the load.
 */
package cn.gov.zenvimex.portal.activity;

import android.view.View;
import android.widget.ProgressBar;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class PrivacyPolicyActivity extends BaseActivity{

    WebView webView;
    ProgressBar progressbar;

    /**
     * Zooming, overview mode and wide viewport let the page fit the screen width. JavaScript stays
     * off while DOM storage is on. The chrome client is attached before loadUrl so the first load
     * reports progress.
     */
    void initWebView(String url) {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);//支持viewport属性
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setDomStorageEnabled(true); //开启本地DOM存储

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                // The bar is hidden when progress reaches 100; nothing here makes it visible
                // again.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.loadUrl(url);

    }

    void createview(){
        setLeft(0,R.drawable.back);
        setTitleText("隐私政策");
        initWebView("http://203.0.113.10/baweb/information.html");

    }
}
