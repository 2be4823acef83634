/*
 * Drives the home screen in Robolectric against the PortalApi that Acc supplies. setUp creates a
 * user and a logged-in session before each test, and each test then starts HomeActivity_ with that
 * session. The work-tab test opens one business for the user through PortalBusinessApi before the
 * home starts. It then checks the two tab labels, the single list row and that tapping the row
 * starts MsgActivity_. The person-tab test checks the name and mobile shown and the safety center
 * link, then logs out through the popup menu, which clears the access token and starts the login
 * screen.
 */
package cn.gov.zenvimex.portal.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.HomeActivity_;
import cn.gov.zenvimex.portal.activity.LoginActivity_;
import cn.gov.zenvimex.portal.activity.SafetyCenterActivity_;
import cn.gov.zenvimex.portal.activity.work.MsgActivity_;
import cn.gov.zenvimex.portal.fragment.PersonFragment;
import standin.server.PortalApi;
import standin.server.PortalBusinessApi;

/** 原生首页: the work tab lists the user's businesses, the person tab shows the user and leads on. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set again by setUp before every test, so each test works on its own newly created user.
     */
    private PortalApi api;
    private String mobile;

    @Before
    public void setUp() {
        api = Acc.api();
        mobile = Acc.mobile();
        Acc.session(api, mobile, "王五", "320105198511220047");
    }

    @Test
    public void workTabListsTheBusinessesAndOpensOne() {
        JSONObject info = new JSONObject();
        info.put("name", "玄武区王五日用品店");
        // The business is opened on the server before HomeActivity_ starts, so the list's first
        // load already contains it. The owner is the identifier of the user record that is looked
        // up by this test's mobile.
        PortalBusinessApi.start().open((String) api.byMobile(mobile).get("identifier"), info);
        HomeActivity_ home = Acc.start(HomeActivity_.class, new Intent());
        // The indicator's first child holds one TextView per tab, in tab order, so children 0 and
        // 1 are the in-progress and completed tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabPageIndicator)).getChildAt(0);
        assertEquals("进行中", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("已完成", ((TextView) tabs.getChildAt(1)).getText().toString());
        ListView list = home.findViewById(R.id.listView);
        // The count must be exactly 1, because the fresh user owns only the business opened above.
        Acc.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // A null convertView makes the adapter inflate and bind a new row, which the test can read
        // directly.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("玄武区王五日用品店", ((TextView) item.findViewById(R.id.company_name)).getText().toString());
        list.performItemClick(item, 0, 0);
        assertEquals(MsgActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personTabShowsTheUserAndLogsOut() throws Exception {
        HomeActivity_ home = Acc.start(HomeActivity_.class, new Intent());
        Acc.click(home, R.id.tab_person);
        TextView name = home.findViewById(R.id.name);
        assertTrue(name.isShown());
        assertEquals("王五", name.getText().toString());
        assertEquals(mobile, ((TextView) home.findViewById(R.id.phone)).getText().toString());
        Acc.click(home, R.id.layout_safety_center);
        assertEquals(SafetyCenterActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Acc.click(home, R.id.exit_login_layout);
        // Index 1 is taken to be the person tab's fragment, so this depends on the order in which
        // the home adds its fragments.
        PersonFragment person = (PersonFragment) home.getSupportFragmentManager().getFragments().get(1);
        // menuWindow is a private field, so reflection is the only way to reach the confirmation
        // popup that PersonFragment shows.
        Field f = PersonFragment.class.getDeclaredField("menuWindow");
        f.setAccessible(true);
        PopupWindow menu = (PopupWindow) f.get(person);
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.btn_2).performClick();
        Acc.idle();
        // The default "x" tells a missing key apart from an empty one: the test passes only if
        // logout wrote an empty access_token.
        assertEquals("", Acc.prefs().getString("access_token", "x"));
        assertEquals(LoginActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
