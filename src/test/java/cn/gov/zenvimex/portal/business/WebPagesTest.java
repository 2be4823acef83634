/*
 * Checks that four web-page activities each load exactly the URL passed in their "url" extra. The
 * helper starts an activity through Biz.start and reads the last URL the Robolectric shadow
 * recorded for its myweb WebView.
 */
package cn.gov.zenvimex.portal.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.AnnualReportActivity_;
import cn.gov.zenvimex.portal.activity.CorpSearchActivity_;
import cn.gov.zenvimex.portal.activity.home.AppleNameFstActivity_;
import cn.gov.zenvimex.portal.activity.home.NameSearchActivity_;

/** The web pages load the page they are given in "url". */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebPagesTest {

    /**
     * Returns null if nothing was loaded, so a screen that never loads fails its assertion with
     * null against the expected URL.
     */
    private static String loaded(Class<? extends android.app.Activity> cls, String url) {
        android.app.Activity a = Biz.start(cls, new Intent().putExtra("url", url));
        return shadowOf((WebView) a.findViewById(R.id.myweb)).getLastLoadedUrl();
    }

    @Test
    public void eachPageLoadsItsUrl() {
        // The four URLs differ only in their path, so a screen that loaded a fixed or wrong page
        // would fail.
        assertEquals("https://portal.example:19008/qycx/index.html", loaded(CorpSearchActivity_.class, "https://portal.example:19008/qycx/index.html"));
        assertEquals("https://portal.example:19008/qynb/index.html", loaded(AnnualReportActivity_.class, "https://portal.example:19008/qynb/index.html"));
        assertEquals("https://portal.example:19008/mccx/index.html", loaded(NameSearchActivity_.class, "https://portal.example:19008/mccx/index.html"));
        assertEquals("https://portal.example:19008/mcsq/index.html", loaded(AppleNameFstActivity_.class, "https://portal.example:19008/mcsq/index.html"));
    }
}
