/*
 * Tests the profile screen and the safety center. The profile test seeds an address on the server,
 * waits for the screen to show it, then submits invalid and valid contact data. It checks that
 * nothing reaches the server until both the email and the landline pass validation. The safety
 * center test checks that each row opens its screen. For an uncertified user, the certification
 * row first shows a dialog whose confirm button opens certification.
 */
package cn.gov.zenvimex.portal.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.PersonInfoActivity_;
import cn.gov.zenvimex.portal.activity.PrivacyPolicyActivity_;
import cn.gov.zenvimex.portal.activity.SafetyCenterActivity_;
import cn.gov.zenvimex.portal.activity.UPdatePasswordActivity_;
import cn.gov.zenvimex.portal.activity.register.RegisterCertificationActivity_;
import standin.server.PortalApi;

/** 个人信息 (profile loaded, edited, checked) and the rows of the 安全中心. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {
    private PortalApi api;
    private String mobile;

    @Before
    public void setUp() {
        api = Acc.api();
        mobile = Acc.mobile();
        Acc.session(api, mobile, "周八", "320105198511220047");
    }

    @Test
    public void loadsEditsAndChecksTheProfile() {
        Map<String, Object> u = api.byMobile(mobile);
        // Writing the address into the server record before the screen starts shows that it comes
        // from the server load, not from prefs.
        u.put("address", "南京市玄武区中山路1号");
        PersonInfoActivity_ info = Acc.start(PersonInfoActivity_.class, new Intent());
        TextView address = info.findViewById(R.id.address);
        Acc.until(() -> "南京市玄武区中山路1号".equals(address.getText().toString()));
        assertEquals("周八", ((TextView) info.findViewById(R.id.name)).getText().toString());

        // An email without "@" is rejected with email_waring before any request is sent.
        Acc.type(info, R.id.email, "zhou.example.com");
        Acc.right(info);
        assertEquals(info.getString(R.string.email_waring), Acc.toast());
        Acc.type(info, R.id.email, "zhou@example.com");
        // "12" is rejected with landline_waring even though the email is now valid.
        Acc.type(info, R.id.landline, "12");
        Acc.right(info);
        assertEquals(info.getString(R.string.landline_waring), Acc.toast());
        // No email on the server proves the rejected submissions sent nothing.
        assertNull(u.get("email"));

        Acc.type(info, R.id.landline, "025-84461234");
        Acc.right(info);
        // The saved values appear asynchronously, so the test waits for the email and then checks
        // the landline.
        Acc.until(() -> "zhou@example.com".equals(u.get("email")));
        assertEquals("025-84461234", u.get("landline"));
    }

    @Test
    public void safetyCenterRowsLeadOn() {
        // certified false in prefs makes the certification row ask for confirmation before it
        // navigates.
        Acc.prefs().edit().putBoolean("certified", false).commit();
        SafetyCenterActivity_ safety = Acc.start(SafetyCenterActivity_.class, new Intent());
        Acc.click(safety, R.id.layout_privacy_policy);
        assertEquals(PrivacyPolicyActivity_.class.getName(), shadowOf(safety).getNextStartedActivity().getComponent().getClassName());
        Acc.click(safety, R.id.layout_update_pwd);
        assertEquals(UPdatePasswordActivity_.class.getName(), shadowOf(safety).getNextStartedActivity().getComponent().getClassName());
        Acc.click(safety, R.id.certificate_layout);
        assertEquals(true, Acc.dialogTitle().contains("实名认证"));
        Acc.confirm();
        assertEquals(RegisterCertificationActivity_.class.getName(), shadowOf(safety).getNextStartedActivity().getComponent().getClassName());
    }
}
