package cn.gov.zenvimex.portal.util;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The web pages' chrome client, as CustomerServiceActivity has it inside: it moves the progress bar,
 * when there is one, and hides it once the page is loaded.
 */
public class MyWebChromeClient extends WebChromeClient {

    private ProgressBar progressbar;

    public MyWebChromeClient() {
    }

    public MyWebChromeClient(ProgressBar progressbar) {
        this.progressbar = progressbar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressbar != null) {
            progressbar.setProgress(newProgress);
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            }
        }
        super.onProgressChanged(view, newProgress);
    }
}
