/*
 * Tests registration, remote verification and certification. setUp clears all prefs so that no
 * session or username from another test leaks in. card drives the SMS step, a wrong code first and
 * then the right one, and hands over to photos. photos drives the photo and data screens and the
 * face check, and returns the data screen that starts whatever comes next. The tests differ in how
 * they enter this shared path and in what they expect afterwards.
 */
package cn.gov.zenvimex.portal.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.HomeActivity_;
import cn.gov.zenvimex.portal.activity.LoginActivity_;
import cn.gov.zenvimex.portal.activity.face.FaceCompleteActivity_;
import cn.gov.zenvimex.portal.activity.face.FaceLivenessExpActivity;
import cn.gov.zenvimex.portal.activity.home.RemoteVerificationActivity_;
import cn.gov.zenvimex.portal.activity.register.Register1stActivity_;
import cn.gov.zenvimex.portal.activity.register.Register2ndActivity_;
import cn.gov.zenvimex.portal.activity.register.Register3rdActivity_;
import cn.gov.zenvimex.portal.activity.register.Register4thActivity_;
import cn.gov.zenvimex.portal.activity.register.Register5thActivity_;
import cn.gov.zenvimex.portal.activity.register.Register6thActivity_;
import cn.gov.zenvimex.portal.activity.register.RegisterCertificationActivity_;
import cn.gov.zenvimex.portal.activity.register.RemoteVerificationSuccessActivity_;
import cn.gov.zenvimex.portal.mode.Register;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.MD5;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertActivity;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertInfoActivity;
import standin.server.LicenceServer;
import standin.server.PortalApi;

/** 注册 (steps 1 to 6: phone, SMS code, ID card photos, ID card data with the face check, password, done) and 远程核验. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private PortalApi api;
    private String mobile;
    private String idNumber;

    @Before
    public void setUp() {
        api = Acc.api();
        mobile = Acc.mobile();
        idNumber = Acc.idNumber();
        // Clearing prefs matters for the login check at the end of registersAndLogsIn, which
        // expects the username field to be filled only by registration.
        Acc.prefs().edit().clear().commit();
    }

    /** Steps 2 to 4 and the face check: the SMS code, the photos, the card data; returns the card screen. */
    private Register4thActivity_ card(Register2ndActivity_ sms, String type) {
        // The SMS type is given by the caller: "1" for registration and "7" for remote
        // verification.
        Acc.until(() -> api.smsCode(mobile, type) != null);
        // First a certainly wrong code, "999999" if the real one is "000000", otherwise "000000".
        // The test waits for its error toast before typing the real code.
        Acc.type(sms, R.id.input_msg_code, api.smsCode(mobile, type).equals("000000") ? "999999" : "000000");
        Acc.click(sms, R.id.next_layout);
        Acc.until(() -> "验证码错误".equals(Acc.toast()));
        Acc.type(sms, R.id.input_msg_code, api.smsCode(mobile, type));
        Acc.click(sms, R.id.next_layout);
        return photos(Acc.next(sms, Register3rdActivity_.class));
    }

    /** Steps 3 and 4 and the face check: the photos, the card data; returns the card screen. */
    private Register4thActivity_ photos(Register3rdActivity_ photos) {
        // Pressing next with no photos shows id_card_photo_tip and stays on the screen.
        Acc.click(photos, R.id.next_layout);
        assertEquals(photos.getString(R.string.id_card_photo_tip), Acc.toast());
        Acc.photo(photos, R.id.iv_front);
        Acc.photo(photos, R.id.iv_back);
        Acc.click(photos, R.id.next_layout);
        Register4thActivity_ card = Acc.next(photos, Register4thActivity_.class);
        Acc.type(card, R.id.et_name, "钱九");
        Acc.type(card, R.id.et_id_num, idNumber);
        // The sex field is never typed, so it must be filled in from the data already entered.
        assertEquals("男", ((TextView) card.findViewById(R.id.et_sex)).getText().toString());
        Acc.type(card, R.id.et_address, "南京市鼓楼区北京西路2号");
        Acc.type(card, R.id.tv_start_date, "2020-01-01");
        // "长期" as the end date is stored on the server as expiryDate "00000000".
        Acc.type(card, R.id.tv_end_date, "长期");
        Acc.right(card);
        FaceLivenessExpActivity face = Acc.next(card, FaceLivenessExpActivity.class);
        Acc.until(() -> Acc.dialogTitle().equals(face.getString(R.string.collection_success)));
        Acc.confirm();
        // The data screen is returned because the next screen, whether the password step or the
        // success page, is started from it.
        return card;
    }

    @Test
    public void registersAndLogsIn() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        Acc.click(login, R.id.tv_register);
        Register1stActivity_ first = Acc.next(login, Register1stActivity_.class);
        Acc.type(first, R.id.edit_phone, mobile);
        Acc.click(first, R.id.start_layout);
        Register4thActivity_ card = card(Acc.next(first, Register2ndActivity_.class), "1");
        Register5thActivity_ pwd = Acc.next(card, Register5thActivity_.class);
        // The id number typed in step 4 is carried over and shown in step 5.
        assertEquals(idNumber, ((TextView) pwd.findViewById(R.id.idcode_val)).getText().toString());
        Acc.type(pwd, R.id.psw_val, "regpass1");
        Acc.type(pwd, R.id.again_pwd_val, "regpass1");
        Acc.click(pwd, R.id.next_layout);
        // Waits until step 5 has started something, then checks that the first started activity is
        // the certificate download.
        Acc.until(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        assertEquals(DownloadCertActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        // before it, jumpPh asked for the phone-state permission (getDeviceId_2); left in the queue, that request
        // would be what Acc.next finds after the login below whenever the home is not started yet
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(pwd).getNextStartedActivity().getAction());
        Map<String, Object> u = api.byMobile(mobile);
        assertEquals("钱九", u.get("name"));
        assertEquals(idNumber, u.get("idNumber"));
        // Registration leaves the server record certified, with the name, id, expiry and hashed
        // password from the steps above.
        assertEquals(true, u.get("certified"));
        assertEquals("00000000", u.get("expiryDate"));
        assertEquals(MD5.stringMD5("regpass1"), u.get("password"));
        assertNull("the SMS code is used up", api.smsCode(mobile, "1"));

        // Closing every screen makes the new login screen start the way a fresh app start would.
        ActivityStack.getInstance().finishAllActivity();
        LoginActivity_ again = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // The login screen fills in the mobile that registration just used.
        assertEquals(mobile, ((TextView) again.findViewById(R.id.username)).getText().toString());
        Acc.type(again, R.id.passpwd, "regpass1");
        Acc.click(again, R.id.login_button);
        Acc.next(again, HomeActivity_.class);
        assertEquals("钱九", Acc.prefs().getString("name", ""));
    }

    @Test
    public void remoteVerification() {
        RemoteVerificationActivity_ remote = Acc.start(RemoteVerificationActivity_.class, new android.content.Intent());
        Acc.type(remote, R.id.et_number, mobile);
        Acc.right(remote);
        Register4thActivity_ card = card(Acc.next(remote, Register2ndActivity_.class), "7");
        Activity done = Acc.next(card, RemoteVerificationSuccessActivity_.class);
        assertTrue(((TextView) done.findViewById(R.id.tv_result)).getText().toString().contains(mobile));
        // The server keeps remote verifications in a map keyed by mobile, holding the id number
        // from the card step.
        assertEquals(idNumber, api.remote.get(mobile).get("idNumber"));

        // A second verification for the same mobile is refused with a dialog, and no screen is
        // started.
        RemoteVerificationActivity_ twice = Acc.start(RemoteVerificationActivity_.class, new android.content.Intent());
        Acc.type(twice, R.id.et_number, mobile);
        Acc.right(twice);
        Acc.until(() -> Acc.dialogTitle().contains("无需进行远程核验"));
        assertNull(shadowOf(twice).peekNextStartedActivity());
    }

    @Test
    public void certificationOfALoggedInUserEndsOnItsScreenAndGoesHome() {
        // The session user is marked uncertified on the server, so the flow has something to
        // certify.
        Acc.session(api, mobile, "钱九", idNumber);
        api.byMobile(mobile).put("certified", false);
        // The Register extra carries the title shown on the intro screen.
        Register register = new Register();
        register.setTitle("实名认证");
        RegisterCertificationActivity_ intro = Acc.start(RegisterCertificationActivity_.class, new Intent().putExtra("Register", register));
        Acc.click(intro, R.id.start_layout);
        // A logged-in user skips the phone and SMS steps and goes straight to the photos.
        Register4thActivity_ card = photos(Acc.next(intro, Register3rdActivity_.class));
        // LicenceServer is started before the card screen leads into the certificate download.
        LicenceServer.start();
        // the user allows what the certificate download asks for (camera, storage, phone state)
        shadowOf(intro.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The data screen starts the download screen, which in turn starts the info screen that
        // this test works with.
        DownloadCertInfoActivity info = Acc.next(Acc.next(card, DownloadCertActivity.class), DownloadCertInfoActivity.class);
        // The password area being hidden is the state in which applyCert is pressed.
        Acc.until(() -> info.findViewById(com.quavovia.businessmodule.R.id.ll_password).getVisibility() == View.GONE);
        Acc.click(info, com.quavovia.businessmodule.R.id.applyCert);
        // The dialog title is wrapped in String.valueOf so that a null title does not throw while
        // waiting.
        Acc.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).startsWith("下载"));
        AlertDialog downloaded = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message is given as the assertion message, so a failure shows why the
        // download did not succeed.
        assertEquals(shadowOf(downloaded).getMessage().toString(), "下载成功", shadowOf(downloaded).getTitle().toString());
        downloaded.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FaceCompleteActivity_ done = Acc.next(info, FaceCompleteActivity_.class);
        assertEquals("实名认证已完成", ((TextView) done.findViewById(R.id.tv_result)).getText().toString());
        Acc.click(done, R.id.btn_complete);
        Acc.next(done, HomeActivity_.class);
        assertEquals(true, api.byMobile(mobile).get("certified"));
    }

    /** Step 6, which nothing in the tree opens: started by its intent, it leads to the login. */
    @Test
    public void lastStepLeadsToLogin() {
        Register6thActivity_ done = Acc.start(Register6thActivity_.class, new android.content.Intent());
        // Step 6 shows the register_title string as its title.
        assertEquals(done.getString(R.string.register_title), ((TextView) done.findViewById(R.id.tx_title_center)).getText().toString());
        Acc.click(done, R.id.complate_btn);
        // Tapping the button finishes step 6 and starts the login screen.
        assertTrue(done.isFinishing());
        assertEquals(LoginActivity_.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
