/*
 * Drives the business-opening sub-screens under Robolectric, where each test starts one activity
 * from a prepared Intent and then clicks its views. When a screen opens another, the test takes
 * the started Intent, starts the child activity from it and hands the child's result Intent back
 * with receiveResult. The order of steps matters, because a parent sees nothing from a child until
 * that receiveResult call. setUp calls Biz.login before every test, and the tests share no other
 * state.
 */
package cn.gov.zenvimex.portal.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.CheckWeightActivfity_;
import cn.gov.zenvimex.portal.activity.startBusiness.AddWebsiteActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.AuditActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.BusinessScopesActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.CollectedScopeActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.FamilyMembersActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.SelfEmpAddMemberActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.OnlineStoreActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.RangeBussinessActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.SelfEmpOpenedSndActivity_;
import cn.gov.zenvimex.portal.adapter.OperateAdapter;
import cn.gov.zenvimex.portal.mode.BusinessOnline;
import cn.gov.zenvimex.portal.mode.BusinessScope;
import cn.gov.zenvimex.portal.mode.GthRegisterInfo;
import cn.gov.zenvimex.portal.mode.NameCheckInfo;
import cn.gov.zenvimex.portal.mode.NameDuplicate;
import cn.gov.zenvimex.portal.model.IndividualBizParticipant;
import cn.gov.zenvimex.portal.net.OkHttpClientManager;

/** The opening's sub-screens: online stores, business scope, audit notes, name-check results. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SubScreensTest {

    @Before
    public void setUp() {
        Biz.login();
    }

    @Test
    public void onlineStoresAreAddedFromANewApplication() {
        // The new-application screen is given an empty GthRegisterInfo under the "GthRegisterInfo"
        // key as its registration record.
        SelfEmpOpenedSndActivity_ snd = Biz.start(SelfEmpOpenedSndActivity_.class, new Intent().putExtra("GthRegisterInfo", new GthRegisterInfo()));
        snd.findViewById(R.id.rb_store).performClick();
        // The Intent the store button produced is checked for its target class and then reused to
        // start that screen.
        Intent opened = Biz.asked(snd);
        assertEquals(OnlineStoreActivity_.class.getName(), opened.getComponent().getClassName());
        // The store screen is started from the Intent the click produced, passed through
        // Biz.parcelled first.
        OnlineStoreActivity_ store = Biz.start(OnlineStoreActivity_.class, Biz.parcelled(opened));
        // Each address is added in turn, so array order sets list order, and the second one is
        // read back at position 1 below.
        for (String shop : new String[]{"www.a1b2c3.com/shop7122a1", "shop.example.com/7122"}) {
            store.findViewById(R.id.layout_add).performClick();
            Intent asked = Biz.asked(store);
            AddWebsiteActivity_ add = Biz.start(AddWebsiteActivity_.class, new Intent(asked));
            // Pressing the right button while both fields are empty must raise the input_error
            // toast, so validation runs before any result is set.
            Biz.right(add);
            assertEquals(add.getString(R.string.input_error), Biz.toast());
            ((EditText) add.findViewById(R.id.internet_name)).setText("某某平台");
            ((EditText) add.findViewById(R.id.internet_address)).setText(shop);
            Biz.right(add);
            // The same request Intent goes back with the add screen's result, as the store would
            // receive it when AddWebsiteActivity_ finishes.
            shadowOf(store).receiveResult(asked, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        }
        ListView list = store.findViewById(R.id.slideList);
        // Two passes of the loop give two rows, kept in the order they were added.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("shop.example.com/7122", ((BusinessOnline) list.getAdapter().getItem(1)).getInternetAddress());
    }

    @Test
    public void scopeItemsAreSearchedCollectedAndDropped() {
        // Starting from an empty collected_list means the only chosen items are the ones clicked
        // in this test.
        BusinessScopesActivity_ scopes = Biz.start(BusinessScopesActivity_.class, new Intent().putExtra("collected_list", new ArrayList<BusinessScope>()));
        ListView categories = scopes.findViewById(R.id.single_list_view);
        Biz.until(() -> categories.getAdapter().getCount() > 0); // the user searches once the categories are shown
        ((EditText) scopes.findViewById(R.id.text_search)).setText("零售");
        scopes.findViewById(R.id.iv_search).performClick();
        GridView found = scopes.findViewById(R.id.grid_view_query);
        // The search is expected to yield exactly three grid items, and waiting on that count
        // keeps the clicks below from reaching an empty adapter.
        Biz.until(() -> found.getAdapter().getCount() == 3);
        found.performItemClick(null, 0, 0);
        found.performItemClick(null, 1, 0);
        // With items 0 and 1 collected, tv_choosed opens the collected-scope screen.
        scopes.findViewById(R.id.tv_choosed).performClick();
        Intent asked = Biz.asked(scopes);
        CollectedScopeActivity_ collected = Biz.start(CollectedScopeActivity_.class, Biz.parcelled(asked));
        ListView list = collected.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Clicking row 0 drops it, leaving one of two; onBackPressed then sets the result that
        // goes back to the parent.
        list.performItemClick(null, 0, 0);
        collected.onBackPressed();
        shadowOf(scopes).receiveResult(asked, Activity.RESULT_OK, shadowOf(collected).getResultIntent());

        // After the child's result is merged, the right button returns what remains: 2 picked
        // minus 1 dropped gives 1 item, 服装服饰零售.
        Biz.right(scopes);
        List<BusinessScope> chosen = (List<BusinessScope>) shadowOf(scopes).getResultIntent().getSerializableExtra("collected_list");
        assertEquals(1, chosen.size());
        assertEquals("服装服饰零售", chosen.get(0).getOpScopeItem());
        // The default of true means this passes only if the screen wrote if_rear as false
        // explicitly.
        assertFalse(shadowOf(scopes).getResultIntent().getBooleanExtra("if_rear", true));
    }

    @Test
    public void theScopeScreenExplainsApprovals() {
        // The scope screen is started with store "0" and an empty GthRegisterInfo under
        // "RegisterInfo".
        RangeBussinessActivity_ range = Biz.start(RangeBussinessActivity_.class, new Intent().putExtra("store", "0").putExtra("RegisterInfo", new GthRegisterInfo()));
        range.findViewById(R.id.tv_query).performClick();
        // tv_query leads to AuditActivity_, whose centre title must be the audit_title string.
        AuditActivity_ audit = Biz.next(range, AuditActivity_.class);
        assertEquals(audit.getString(R.string.audit_title), ((TextView) audit.findViewById(R.id.tx_title_center)).getText().toString());
    }

    @Test
    public void nameCheckResultsListWhatMatched() {
        // One duplicate name and one forbidden word are enough to check both lists the result
        // screen shows.
        NameCheckInfo info = new NameCheckInfo();
        NameDuplicate dup = new NameDuplicate();
        dup.setCorpName("玄武区小李电子商务店");
        List<NameDuplicate> dups = new ArrayList<>();
        dups.add(dup);
        info.setNameDuplicates(dups);
        List<String> words = new ArrayList<>();
        words.add("中华");
        info.setMatchedForbiddenWords(words);
        CheckWeightActivfity_ check = Biz.start(CheckWeightActivfity_.class, new Intent().putExtra("checkInfo", info));
        // The duplicate count is shown as the number followed by 条, so one entry gives "1条".
        assertEquals("1条", ((TextView) check.findViewById(R.id.nameDuplicates)).getText().toString());
        // listview2 lists the matched forbidden words, and the only word sits at index 0.
        assertEquals("中华", ((ListView) check.findViewById(R.id.listview2)).getAdapter().getItem(0));
    }
    @Test
    public void familyMembersAreAddedThroughTheMemberForm() {
        // names and idNos are parallel lists, so a member's name and ID number share one index.
        FamilyMembersActivity_ family = Biz.start(FamilyMembersActivity_.class, new Intent()
                .putStringArrayListExtra("names", new ArrayList<String>()).putStringArrayListExtra("idNos", new ArrayList<String>()));
        Biz.right(family);
        Intent asked = Biz.asked(family);
        SelfEmpAddMemberActivity_ member = Biz.start(SelfEmpAddMemberActivity_.class, new Intent(asked));
        // the certified user's id photos are fetched on start: their answers come before this test ends
        Biz.until(() -> OkHttpClientManager.getInstance().getOkHttpClient().getDispatcher().getRunningCallCount() == 0);
        ((EditText) member.findViewById(R.id.name)).setText("李四");
        ((EditText) member.findViewById(R.id.documents_num)).setText("3201021990");
        // A ten-digit number is rejected with the idcode_waring toast before any result is set.
        Biz.right(member);
        assertEquals(member.getString(R.string.idcode_waring), Biz.toast());
        ((EditText) member.findViewById(R.id.documents_num)).setText("320102199202021234");
        // The 18-character ID passes, and the member's result Intent is then relayed to the family
        // screen.
        Biz.right(member);
        shadowOf(family).receiveResult(asked, Activity.RESULT_OK, shadowOf(member).getResultIntent());
        // Going back returns both lists, and index 0 of each holds the single member added.
        family.onBackPressed();
        assertEquals("李四", shadowOf(family).getResultIntent().getStringArrayListExtra("names").get(0));
        assertEquals("320102199202021234", shadowOf(family).getResultIntent().getStringArrayListExtra("idNos").get(0));
    }

    @Test
    public void participantRowsShowTypeAndName() {
        IndividualBizParticipant p = new IndividualBizParticipant();
        p.setType("家庭成员");
        p.setName("李四");
        List<IndividualBizParticipant> ps = new ArrayList<>();
        ps.add(p);
        // getView with a null convertView and a null parent inflates a fresh row, putting the type
        // into do_work and the name into company_name.
        android.view.View row = new OperateAdapter(RuntimeEnvironment.getApplication(), ps).getView(0, null, null);
        assertEquals("家庭成员", ((TextView) row.findViewById(R.id.do_work)).getText().toString());
        assertEquals("李四", ((TextView) row.findViewById(R.id.company_name)).getText().toString());
    }
}
