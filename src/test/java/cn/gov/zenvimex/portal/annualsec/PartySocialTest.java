/*
 * Saves the party-building and social-security sections of a private company's report and reads
 * them back from r.held(). Party building uses a picker screen for the organisation form. Social
 * security is refused while empty and is then filled with a distinct number per field, so each
 * held key can be traced to its field.
 */
package cn.gov.zenvimex.portal.annualsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.UpdateFillInformationActivity_;

/** Party building (党建, with its organisation picker) and social security (社保). */
@RunWith(RobolectricTestRunner.class)
public class PartySocialTest {

    @Test
    public void partyBuildingAndSocialSecuritySavedComeBackInTheReport() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        Activity party = Report.open(r.hub, R.id.layout8);
        Report.set(party, R.id.PARTY_NUM, "3");
        Activity pick = Report.open(party, R.id.ORGANIZE_WAY);
        ListView list = pick.findViewById(R.id.select_type_list);
        // getChildAt takes a laid-out row, so the picker list must already show at least three
        // rows. Position 2 shows 党支部 and is held as partySystem 3.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Report.back(pick, party);
        assertEquals("党支部", Report.text(party, R.id.ORGANIZE_WAY));
        // After the layout1 tap, legalRepIsPartyMember is held as true and the secretary flag
        // stays false.
        party.findViewById(R.id.layout1).performClick();
        Report.complete(party);
        Report.waitFor(party::isFinishing);
        JSONObject held = r.held().getJSONObject("partyInfo");
        assertEquals("3", held.getString("partyMemberCount"));
        assertEquals("3", held.getString("partySystem"));
        assertTrue(held.getBooleanValue("legalRepIsPartyMember"));
        assertFalse(held.getBooleanValue("legalRepIsSecretary"));

        Activity social = Report.open(r.hub, R.id.layout9);
        int[] ids = {R.id.ENDOWMENT_NUM, R.id.UNEMPLOYED_NUM, R.id.MEDICARE_NUM, R.id.EMPLOYMENT_INJURY_NUM, R.id.MATERNITY_NUM,
                R.id.WAGES_JBYL, R.id.WAGES_SYBX, R.id.WAGES_YLBX, R.id.WAGES_SY, R.id.SOCIALINS_JBYL, R.id.SOCIALINS_SYBX,
                R.id.SOCIALINS_YLBX, R.id.SOCIALINS_GSBX, R.id.SOCIALINS_SY, R.id.PAYMENT_JBYL, R.id.PAYMENT_SYBX,
                R.id.PAYMENT_YLBX, R.id.PAYMENT_GSBX, R.id.PAYMENT_SY};
        Report.complete(social);
        assertFalse(social.isFinishing());
        for (int i = 0; i < ids.length; i++) {
            // Field i gets i + 1, so each check reads back a position: pensionInsuCount is
            // ENDOWMENT_NUM, 1; pensionInsuBase is WAGES_JBYL, the sixth, 6; maternityInsuArrear
            // is PAYMENT_SY, the nineteenth, 19.
            Report.set(social, ids[i], "" + (i + 1));
        }
        Report.complete(social);
        Report.waitFor(social::isFinishing);
        JSONObject se = r.held().getJSONObject("socialEnsurance");
        assertEquals("1", se.getString("pensionInsuCount"));
        assertEquals("6", se.getString("pensionInsuBase"));
        assertEquals("19", se.getString("maternityInsuArrear"));
    }
}
