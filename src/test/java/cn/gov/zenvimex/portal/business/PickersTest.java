/*
 * Exercises four picker screens, each started through Biz.start with the extras a calling form
 * passes, such as "type", "area_id" or "city". pick finds the row showing the wanted text, clicks
 * that row's select_layout and returns the activity's shadow, so the test can read the result code
 * and intent it set. The city picker is chosen with performItemClick instead, and also stores the
 * region name in preferences. The general-options picker only sets its result after the screen's
 * right action confirms the choice.
 */
package cn.gov.zenvimex.portal.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.SelectCitysActivity_;
import cn.gov.zenvimex.portal.activity.SelectGeneralOptionsActivity_;
import cn.gov.zenvimex.portal.activity.SelectTypeActivity_;
import cn.gov.zenvimex.portal.activity.declare.SelectIndustryActivity_;

/** The pickers: each loads its options and hands back the chosen name and id. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PickersTest {

    @Before
    public void setUp() {
        // The pickers load their options after login; the returned api is not used here.
        Biz.login();
    }

    /** Waits for the list, taps the row with the text and returns the activity's result. */
    private static ShadowActivity pick(Activity a, int listId, String text) {
        ListView list = a.findViewById(listId);
        // The list must hold at least one row before rows are inspected, because the options
        // arrive after the screen is created.
        Biz.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            android.widget.TextView t = row.findViewById(R.id.depart_name_text);
            // Rows without a depart_name_text view are skipped. If no row matches, nothing is
            // clicked and the result the tests read stays unset, so their assertions fail.
            if (t != null && text.equals(t.getText().toString())) {
                row.findViewById(R.id.select_layout).performClick();
                // Only the first matching row is clicked.
                break;
            }
        }
        return shadowOf(a);
    }

    @Test
    public void industryCharacteristicsComeFromThePortal() {
        // Type "1" lists industry characteristics; 电子商务 must return id "104", the pair the opening
        // test also feeds in.
        SelectIndustryActivity_ a = Biz.start(SelectIndustryActivity_.class, new Intent().putExtra("type", "1"));
        ShadowActivity s = pick(a, R.id.listview, "电子商务");
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        assertEquals("电子商务", s.getResultIntent().getStringExtra("name"));
        assertEquals("104", s.getResultIntent().getStringExtra("id"));
    }

    @Test
    public void theRegistrationAuthorityOfADistrict() {
        // The "depertment" type with area_id 320102 lists that area's registration authorities;
        // the expected one returns id "1402".
        SelectTypeActivity_ a = Biz.start(SelectTypeActivity_.class, new Intent().putExtra("type", "depertment").putExtra("area_id", "320102"));
        ShadowActivity s = pick(a, R.id.select_list, "南京市市场监督管理局");
        assertEquals("1402", s.getResultIntent().getStringExtra("id"));
    }

    @Test
    public void theCityIsKeptAsThePreferredRegion() {
        SelectCitysActivity_ a = Biz.start(SelectCitysActivity_.class, new Intent().putExtra("city", "南京"));
        ListView list = a.findViewById(R.id.select_list);
        // Exactly one city row is expected for 南京 before it is tapped.
        Biz.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("politicalRegion_id"));
        // The chosen name is stored under preferredRegion_name in the "JSGS" preferences; the ""
        // default only comes back if nothing was stored.
        assertEquals("南京", RuntimeEnvironment.getApplication().getSharedPreferences("JSGS", Context.MODE_PRIVATE).getString("preferredRegion_name", ""));
    }

    @Test
    public void aGeneralOptionIsSearchedAndConfirmed() {
        SelectGeneralOptionsActivity_ a = Biz.start(SelectGeneralOptionsActivity_.class, new Intent().putExtra("type", "2"));
        ShadowActivity s = pick(a, R.id.select_list, "信息咨询");
        // Tapping only selects; the right action confirms, and the result is read after it.
        Biz.right(a);
        assertEquals("信息咨询", s.getResultIntent().getStringExtra("name"));
        assertEquals("103", s.getResultIntent().getStringExtra("id"));
    }
}
