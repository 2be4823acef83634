package com.quavovia.businessmodule.main.downloadlicense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.quavovia.businessmodule.CompanyActivity;
import com.quavovia.businessmodule.LicTest;
import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.main.checklicense.CheckLicenseActivity;
import com.quavovia.businessmodule.main.downloadlicense.downloadInit.DownloadLicenseListActivity;
import com.quavovia.businessmodule.utils.FileHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenceListAndDownloadTest extends LicTest {

    @Before
    public void setUp() {
        phone();
    }

    @Test
    public void noLicenceOpensDownloadWhichReturnsToTheCaller() {
        DownloadLicenseListActivity list = Robolectric.buildActivity(DownloadLicenseListActivity.class,
                with(DownloadLicenseListActivity.class, bundle("returnPath", RETURN))).setup().get();
        Intent open = next(list);
        assertEquals(DownloadLicenseActivity.class.getName(), open.getComponent().getClassName());
        DownloadLicenseActivity down = Robolectric.buildActivity(DownloadLicenseActivity.class, open).setup().get();
        down.onBackPressed();
        Intent back = next(down);
        assertEquals(RETURN, back.getComponent().getClassName());
        assertEquals("0", back.getBundleExtra("ResultBundle").getString("code"));
    }

    @Test
    public void downloadStoresTheLicenceAndTheListOpensTheCompanyMenu() throws Exception {
        JSONObject r = download(ORG, NAME, "123456");
        assertEquals("0", r.getString("errorCode"));
        FileHelper files = new FileHelper(app);
        assertTrue(files.existsFile("license.txt"));
        assertTrue(files.existsFile("licence.png"));
        assertEquals(phoneId(), server.licences.get(ORG).getString("mobileIdentify"));

        DownloadLicenseListActivity list = Robolectric.buildActivity(DownloadLicenseListActivity.class,
                with(DownloadLicenseListActivity.class, bundle("returnPath", RETURN))).setup().get();
        ListView rows = list.findViewById(R.id.signRecordListView);
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(texts(row).contains(NAME));
        row.findViewById(R.id.btn_confirm).performClick();
        Intent menu = next(list);
        assertEquals(CompanyActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(ORG, menu.getBundleExtra("bundle").getString("companyCode"));
        assertNotNull(Robolectric.buildActivity(CompanyActivity.class, menu).setup().get().findViewById(R.id.showLicense));
    }

    @Test
    public void checkScreenShowsTheStoredLicence() throws Exception {
        assertEquals("0", download(ORG, NAME, "123456").getString("errorCode"));
        CheckLicenseActivity check = Robolectric.buildActivity(CheckLicenseActivity.class).setup().get();
        assertNotNull(((ImageView) check.findViewById(R.id.pdf_zz)).getDrawable());
    }

    @Test
    public void unregisteredCompanyGetsNoLicence() throws Exception {
        JSONObject r = download("91320100MA1NOPE00Y", "无此企业", "123456");
        assertEquals("01", r.getString("errorCode"));
        assertFalse(new FileHelper(app).existsFile("license.txt"));
    }
}
