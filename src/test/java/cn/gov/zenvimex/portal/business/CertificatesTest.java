/*
 * Checks two screens without logging a user in. The certificate list's row click must start the
 * details screen titled with the certificate department string. The licence screen, on its first
 * build, must start the download screen and hide its scroller. A second build in the same test
 * must start nothing and show the scroller, so the first visit leaves something behind that later
 * builds read.
 */
package cn.gov.zenvimex.portal.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.CertificateInfoActivity_;
import cn.gov.zenvimex.portal.activity.MyCertificateActivity_;
import cn.gov.zenvimex.portal.activity.MyLicenseActivity_;

/** 我的证书 / 我的执照: the certificate row opens its details; the licence screen sends a first visit to the download. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CertificatesTest {

    @Test
    public void theCertificateRowOpensItsDetails() {
        MyCertificateActivity_ mine = Robolectric.buildActivity(MyCertificateActivity_.class).setup().get();
        mine.findViewById(R.id.certificate_layout).performClick();
        // Biz.next fails unless the click started exactly CertificateInfoActivity_, then builds
        // that screen from the same intent so it sees the same extras.
        CertificateInfoActivity_ info = Biz.next(mine, CertificateInfoActivity_.class);
        assertEquals(info.getString(R.string.certificate_depart_title), ((TextView) info.findViewById(R.id.tx_title_center)).getText().toString());
    }

    @Test
    public void theFirstVisitDownloadsTheLicenceAndLaterOnesShowIt() {
        MyLicenseActivity_ first = Robolectric.buildActivity(MyLicenseActivity_.class).setup().get();
        // The redirect happens during setup, so it is already recorded when the builder returns;
        // nothing is clicked.
        Intent download = shadowOf(first).getNextStartedActivity();
        assertEquals(DownloadLicenseActivity.class.getName(), download.getComponent().getClassName());
        Bundle b = download.getBundleExtra("bundle");
        assertEquals("EXAMPLE000000000001", b.getString("societyCode"));
        // returnPath must be the generated subclass's name, not MyLicenseActivity's.
        assertEquals("cn.gov.zenvimex.portal.activity.MyLicenseActivity_", b.getString("returnPath"));
        assertEquals(View.GONE, first.findViewById(R.id.scroller).getVisibility());

        MyLicenseActivity_ again = Robolectric.buildActivity(MyLicenseActivity_.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(View.VISIBLE, again.findViewById(R.id.scroller).getVisibility());
    }
}
