/*
 * Checks the simpler pages reached while logged in. The first test goes from the person tab to
 * feedback: an empty submission is refused, a real one is recorded on the server under the user's
 * identifier, and the about page then shows the version. The second test reads the URL that the
 * privacy policy and customer service screens load into their web views. The customer service URL
 * must carry the contact_type as its category and the user's values encrypted with AesUtils.
 */
package cn.gov.zenvimex.portal.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.AboutActivity_;
import cn.gov.zenvimex.portal.activity.CustomerServiceActivity_;
import cn.gov.zenvimex.portal.activity.FeedbackActivity_;
import cn.gov.zenvimex.portal.activity.HomeActivity_;
import cn.gov.zenvimex.portal.activity.PrivacyPolicyActivity_;
import cn.gov.zenvimex.portal.util.AesUtils;
import standin.server.PortalApi;

/** 意见反馈 and 关于 from the person tab; 隐私政策 and 在线客服 (extra contact_type), which load their pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private PortalApi api;
    private String mobile;

    @Before
    public void setUp() {
        api = Acc.api();
        mobile = Acc.mobile();
        Acc.session(api, mobile, "郑一", "320105198511220047");
    }

    /**
     * Every test here begins on the person tab of a freshly started home.
     */
    private HomeActivity_ personTab() {
        HomeActivity_ home = Acc.start(HomeActivity_.class, new Intent());
        Acc.click(home, R.id.tab_person);
        return home;
    }

    /** The page the X5 stand-in handed to its system web view. */
    private static String page(Activity a) {
        // The web_view container holds the real WebView as its first child, and Robolectric's
        // shadow records the URL last loaded into it.
        return shadowOf((WebView) ((ViewGroup) a.findViewById(R.id.web_view)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void feedbackIsSentAndAboutShowsTheVersion() {
        HomeActivity_ home = personTab();
        Acc.click(home, R.id.layout_feedback);
        FeedbackActivity_ feedback = Acc.next(home, FeedbackActivity_.class);
        Acc.click(feedback, R.id.btn_submit);
        // An empty submission shows input_empty and leaves the screen open, so the same activity
        // is reused below.
        assertEquals(feedback.getString(R.string.input_empty), Acc.toast());
        Acc.type(feedback, R.id.et_feedback, "希望增加夜间模式");
        Acc.click(feedback, R.id.btn_submit);
        Acc.until(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), Acc.toast());
        // The server records feedback as "identifier: text", which ties the entry to this test's
        // user.
        assertTrue(api.feedback.contains(api.byMobile(mobile).get("identifier") + ": 希望增加夜间模式"));

        Acc.click(home, R.id.layout_version);
        AboutActivity_ about = Acc.next(home, AboutActivity_.class);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void privacyPolicyAndCustomerServiceLoadTheirPages() {
        assertEquals("http://203.0.113.10/baweb/information.html", page(Acc.start(PrivacyPolicyActivity_.class, new Intent())));
        String url = page(Acc.start(CustomerServiceActivity_.class, new Intent().putExtra("contact_type", "scjg")));
        // The URL is passed as the assertion message so that a failure shows what was actually
        // loaded.
        assertTrue(url, url.startsWith("http://203.0.113.10:59999/CustomerServiceOnline-elasticsearch/?category=scjg&type=mobile"));
        // The expected values are encrypted here with the same AesUtils.encrypt, so they match
        // only if the screen encrypts the session name, mobile and "877" in the same way and
        // places them in qidian_ex1, ex3 and ex4.
        assertTrue(url, url.contains("&qidian_ex1=" + AesUtils.encrypt("郑一")));
        assertTrue(url, url.contains("&qidian_ex3=" + AesUtils.encrypt(mobile)));
        assertTrue(url, url.contains("&qidian_ex4=" + AesUtils.encrypt("877")));
    }
}
