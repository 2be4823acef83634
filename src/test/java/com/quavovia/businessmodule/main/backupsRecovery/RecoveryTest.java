/*
 * Checks that a backup made on the phone can restore the licence key after it has been removed.
 * sign() serves as the probe: it only answers "0" while the key is present under PIN 123456. The
 * test downloads the licence, backs it up and cancels the key. It then tries a recovery with a
 * wrong PIN, which must leave the key missing, and one with the right PIN, which must bring
 * signing back.
 */
package com.quavovia.businessmodule.main.backupsRecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import com.quavovia.businessmodule.LicTest;
import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.main.backupsRecovery.backups.LicenseBackupsActivity;
import com.quavovia.businessmodule.main.backupsRecovery.recovery.LicenseRecoveryActivity;
import com.quavovia.businessmodule.safeserver.CertSafeServerPH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Key recovery (nothing in the app opens it): the licence key comes back from the backup under the backup's PIN. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest extends LicTest {

    private String sign() {
        // Signs "x" as ORG in the "safeLicense" module with PIN 123456 and returns only the
        // errorCode.
        return new CertSafeServerPH().signText(app, "safeLicense", ORG, "123456", "x").get("errorCode");
    }

    @Test
    public void lostKeyComesBackFromTheBackupWithItsPin() throws Exception {
        phone();
        assertEquals("0", download(ORG, NAME, "123456").getString("errorCode"));
        LicenseBackupsActivity backup = Robolectric.buildActivity(LicenseBackupsActivity.class).setup().get();
        backup.findViewById(R.id.btn_backups).performClick();
        // The wait stops on any backup toast, success or failure, so a failure shows up in the
        // assertion below instead of as a timeout. String.valueOf turns a missing toast into
        // "null", so startsWith cannot throw.
        idle(() -> String.valueOf(toast()).startsWith("手机备份"));
        assertEquals("手机备份成功", toast());
        // Removing the key has to make signing fail; otherwise the recovery below would prove
        // nothing.
        new CertSafeServerPH().cancelCert(app, "safeLicense", ORG);
        assertNotEquals("0", sign());

        LicenseRecoveryActivity r = Robolectric.buildActivity(LicenseRecoveryActivity.class).setup().get();
        ((EditText) r.findViewById(R.id.et_uniqueCode)).setText("000000");
        r.findViewById(R.id.btn_recovery).performClick();
        idle(() -> String.valueOf(toast()).startsWith("手机备份恢复失败"));
        assertEquals("手机备份恢复失败，PIN码错误", toast());
        // A refused recovery must not restore the key partway.
        assertNotEquals("0", sign());

        ((EditText) r.findViewById(R.id.et_uniqueCode)).setText("123456");
        r.findViewById(R.id.btn_recovery).performClick();
        idle(() -> "手机备份恢复成功".equals(toast()));
        assertEquals("手机备份恢复成功", toast());
        // After the right PIN, signing under 123456 works again, so the restored key is in place
        // under its old PIN.
        assertEquals("0", sign());
    }
}
