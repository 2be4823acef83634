/*
 * Changes the account's mobile. A code with type "14" is sent to the new number. A wrong code
 * shows an error dialog and leaves the account on the old number. The right code moves the server
 * record to the new number, so the old one no longer resolves, and the prefs mobile is updated to
 * match.
 */
package cn.gov.zenvimex.portal.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.SafetyCenterActivity_;
import cn.gov.zenvimex.portal.activity.phone.ChangePhone1stActivity_;
import cn.gov.zenvimex.portal.activity.phone.ChangePhone2rdActivity_;
import cn.gov.zenvimex.portal.activity.phone.ChangePhoneSuccessActivity_;
import standin.server.PortalApi;

/** 更换手机号: a code is sent to the new number, and only the right code moves the account to it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    @Test
    public void changesTheMobileWithTheSmsCode() {
        PortalApi api = Acc.api();
        // Two calls give two different numbers: the current one and the one to move to.
        String mobile = Acc.mobile(), newMobile = Acc.mobile();
        Acc.session(api, mobile, "孙七", "320102199001011232");
        SafetyCenterActivity_ safety = Acc.start(SafetyCenterActivity_.class, new Intent());
        Acc.click(safety, R.id.layout_update_phone);
        ChangePhone1stActivity_ first = Acc.next(safety, ChangePhone1stActivity_.class);
        Acc.type(first, R.id.edit_phone, newMobile);
        Acc.click(first, R.id.layout_start);
        ChangePhone2rdActivity_ second = Acc.next(first, ChangePhone2rdActivity_.class);
        // The code is read as soon as the second screen opens, so it must already have been issued
        // when the first screen moved on.
        String code = api.smsCode(newMobile, "14");
        // A certainly wrong code: "654321" if the real code is "123456", otherwise "123456".
        Acc.type(second, R.id.input_msg_code, code.equals("123456") ? "654321" : "123456");
        Acc.right(second);
        Acc.until(() -> "验证码错误".equals(Acc.dialogTitle()));
        Acc.confirm();
        // After the rejected code the record is still found under, and still holds, the old
        // number.
        assertEquals(mobile, api.byMobile(mobile).get("mobile"));
        Acc.type(second, R.id.input_msg_code, code);
        Acc.right(second);
        Acc.next(second, ChangePhoneSuccessActivity_.class);
        // A null lookup by the old number shows the record was moved, not copied.
        assertNull(api.byMobile(mobile));
        assertEquals("孙七", api.byMobile(newMobile).get("name"));
        assertEquals(newMobile, Acc.prefs().getString("mobile", ""));
    }
}
