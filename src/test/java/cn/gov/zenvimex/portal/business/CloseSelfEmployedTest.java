/*
 * Drives closing a self-employed business against the test business server. setUp logs a fresh
 * user in and seeds one registered business. application() picks that business on the list screen
 * and opens the form, and each test then fills and submits it. One test follows the stored record
 * into the progress screen, then shows that a second application for the same business is refused
 * with error -506. The other shows that a malformed phone number stops submission with the input
 * error toast.
 */
package cn.gov.zenvimex.portal.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.home.ReOffSelfEmployedActivity_;
import cn.gov.zenvimex.portal.activity.logout.ReOffSelfEmployedFstActivity_;
import cn.gov.zenvimex.portal.activity.work.MsgReOffActivity_;
import cn.gov.zenvimex.portal.mode.MsgResults;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import standin.server.PortalBusinessApi;

/** 个体户注销: choose a registered business, fill the application, the work list then holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CloseSelfEmployedTest {

    private PortalBusinessApi api;

    @Before
    public void setUp() {
        api = Biz.login();
        // Seeding one entity means the list must settle at exactly one row; its credit code comes
        // back as the receipt of the close-down record.
        api.seedEntity(Biz.user, "92320102MA1XXXXX1A", "玄武区老李面馆");
    }

    private ReOffSelfEmployedFstActivity_ application() {
        ReOffSelfEmployedActivity_ list = Robolectric.buildActivity(ReOffSelfEmployedActivity_.class).setup().get();
        ListView corps = list.findViewById(R.id.main_body_list);
        // The list fills from a network reply, so the count is polled rather than read right after
        // setup.
        Biz.until(() -> corps.getAdapter().getCount() == 1);
        // The row is built with a null convertView and never attached; the test relies on its
        // click still reaching the list's selection.
        corps.getAdapter().getView(0, null, corps).findViewById(R.id.select_layout).performClick();
        Biz.right(list);
        // The next step starts only after a server check answers, so the started intent is peeked
        // without consuming it, leaving it for Biz.next.
        Biz.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        return Biz.next(list, ReOffSelfEmployedFstActivity_.class);
    }

    @Test
    public void closesABusinessAndTheWorkListHoldsIt() {
        ReOffSelfEmployedFstActivity_ fst = application();
        assertEquals("玄武区老李面馆", ((TextView) fst.findViewById(R.id.corp_name)).getText().toString());
        ((EditText) fst.findViewById(R.id.reason_val)).setText("经营不善");
        ((EditText) fst.findViewById(R.id.tax_val)).setText("QS2026001");
        Biz.right(fst);
        JSONObject[] close = new JSONObject[1];
        // Polls the server's business map for this user's record of type 02, keeping the match in
        // a one-slot array because the lambda cannot assign a local.
        Biz.until(() -> (close[0] = api.businesses.values().stream()
                .filter(b -> Biz.user.equals(b.getString("user")) && "02".equals(b.getString("businessType"))).findFirst().orElse(null)) != null);
        assertEquals("92320102MA1XXXXX1A", close[0].getString("receipt"));
        assertEquals("经营不善", close[0].getString("closeReason"));
        assertEquals("QS2026001", close[0].getString("taxSettleNumber"));
        // The success toast may come after the record is stored, so it is awaited separately.
        Biz.until(() -> fst.getString(R.string.re_off_success).equals(Biz.toast()));

        // the work tab opens the application's progress (which checks the certificate, asking for the phone state first)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The extras mimic a work-list entry: the stored JSON is converted through Gson into the
        // MsgResults the screen expects.
        MsgReOffActivity_ progress = Biz.start(MsgReOffActivity_.class, new Intent().putExtra("classify", "1").putExtra("success", true)
                .putExtra("msg_result", new Gson().fromJson(close[0].toJSONString(), MsgResults.class)));
        TextView reason = progress.findViewById(R.id.reason_val);
        TextView address = progress.findViewById(R.id.address), signed = progress.findViewById(R.id.textView4);
        // the detail, then the business's own record and its documents: all answered before the next toast is read
        Biz.until(() -> reason.getText().length() > 0 && address.getText().length() > 0 && signed.getText().length() > 0);
        assertEquals("南京市玄武区中山路1号", address.getText().toString());
        assertEquals(fst.getString(R.string.re_off_success), Biz.toast()); // the progress screen raised no error
        assertEquals("经营不善", reason.getText().toString());
        assertEquals("QS2026001", ((TextView) progress.findViewById(R.id.taxSettleNumber)).getText().toString());

        // a second application for the same business is refused while the first is open
        ReOffSelfEmployedActivity_ again = Robolectric.buildActivity(ReOffSelfEmployedActivity_.class).setup().get();
        ListView corps = again.findViewById(R.id.main_body_list);
        Biz.until(() -> corps.getAdapter().getCount() == 1);
        corps.getAdapter().getView(0, null, corps).findViewById(R.id.select_layout).performClick();
        Biz.right(again);
        // The refusal shows as the text ErrorcodeUtil gives for -506, and no next step may have
        // started.
        Biz.until(() -> ErrorcodeUtil.getErrorCodeMsg(-506, again).equals(Biz.toast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aWrongPhoneNumberIsMarked() {
        ReOffSelfEmployedFstActivity_ fst = application();
        ((EditText) fst.findViewById(R.id.reason_val)).setText("经营不善");
        ((EditText) fst.findViewById(R.id.tax_val)).setText("QS2026001");
        ((EditText) fst.findViewById(R.id.tel_val)).setText("12345");
        Biz.right(fst);
        // The phone check is local: the toast is present after one idle, without waiting on the
        // server.
        assertEquals(fst.getString(R.string.input_error), Biz.toast());
    }
}
