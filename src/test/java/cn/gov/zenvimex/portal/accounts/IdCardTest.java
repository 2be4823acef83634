/*
 * Tests replacing the ID card and then viewing it. The first test walks the photo screen, the data
 * screen and the face check, then reads the user record on the server to confirm the new expiry
 * date and the stored front photo. It then opens MyCardActivity_ and waits until both photos are
 * saved locally and their paths are recorded in prefs, before opening the back photo in the pager.
 * The second test starts the flow without a behavior type and checks that the data screen still
 * shows the replacement title.
 */
package cn.gov.zenvimex.portal.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.card.ChangeCard1stActivity_;
import cn.gov.zenvimex.portal.activity.card.ChangeCard2ndActivity_;
import cn.gov.zenvimex.portal.activity.card.ChangeCardSuccessActivity_;
import cn.gov.zenvimex.portal.activity.card.ImagePagerActivity_;
import cn.gov.zenvimex.portal.activity.card.MyCardActivity_;
import cn.gov.zenvimex.portal.activity.face.FaceLivenessExpActivity;
import standin.server.PortalApi;

/** 更换证件 (new card photos, data and face check) and 我的身份证 showing the photos kept for the user, one by one in the pager. */
@RunWith(RobolectricTestRunner.class)
public class IdCardTest {

    @Test
    public void replacesTheCardAndShowsIt() {
        PortalApi api = Acc.api();
        String mobile = Acc.mobile(), idNumber = Acc.idNumber();
        Acc.session(api, mobile, "吴十", idNumber);
        // behavior_type CHANGE_CARD is passed here; the second test leaves it out.
        ChangeCard1stActivity_ photos = Acc.start(ChangeCard1stActivity_.class, new Intent().putExtra("behavior_type", "CHANGE_CARD"));
        Acc.photo(photos, R.id.iv_front);
        Acc.photo(photos, R.id.iv_back);
        Acc.click(photos, R.id.next_layout);
        ChangeCard2ndActivity_ card = Acc.next(photos, ChangeCard2ndActivity_.class);
        Acc.type(card, R.id.et_name, "吴十");
        Acc.type(card, R.id.et_idNum, idNumber);
        Acc.type(card, R.id.et_address, "南京市秦淮区中华路3号");
        // Dates are typed with dashes, but the server keeps the end date without them: 2044-05-01
        // becomes the expiryDate 20440501 that is checked below.
        Acc.type(card, R.id.tv_start_date, "2024-05-01");
        Acc.type(card, R.id.tv_end_date, "2044-05-01");
        Acc.right(card);
        FaceLivenessExpActivity face = Acc.next(card, FaceLivenessExpActivity.class);
        // The face screen reports success with a dialog whose title is the collection_success
        // string. Confirming that dialog returns the flow to the data screen.
        Acc.until(() -> Acc.dialogTitle().equals(face.getString(R.string.collection_success)));
        Acc.confirm();
        // The success screen is started by the data screen, not by the face screen, so that is
        // where the test looks for it.
        Acc.next(card, ChangeCardSuccessActivity_.class);
        Map<String, Object> u = api.byMobile(mobile);
        assertEquals("20440501", u.get("expiryDate"));
        // The record's idCardFront value must be a key in api.files, which shows the front photo
        // was uploaded and stored.
        assertTrue(api.files.containsKey((String) u.get("idCardFront")));

        MyCardActivity_ mine = Acc.start(MyCardActivity_.class, new Intent());
        // The front photo is expected at files dir + "/JSGS/" + id number + "_1.jpg".
        File front = new File(mine.getFilesDir() + "/JSGS/", idNumber + "_1.jpg");
        // The test waits for both a non-empty file and the stored path, so the path assertion
        // cannot run before the download finishes.
        Acc.until(() -> front.length() > 0 && !Acc.prefs().getString("id_card_zm_path", "").isEmpty());
        assertEquals(front.getAbsolutePath(), Acc.prefs().getString("id_card_zm_path", ""));
        Acc.until(() -> !Acc.prefs().getString("id_card_fm_path", "").isEmpty());
        Acc.click(mine, R.id.back_id);
        ViewPager pager = Acc.next(mine, ImagePagerActivity_.class).findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Current item 1 after tapping back_id means the back photo is the second of the two
        // pages.
        assertEquals(1, pager.getCurrentItem());
    }

    /** 选择签名方式 opens 更换证件 with no behavior type (its card lacks an expiry date). */
    @Test
    public void replacesTheCardWhenNoBehaviorTypeIsGiven() {
        // Uses a new api, mobile and id number; this class keeps no fields shared between tests.
        Acc.session(Acc.api(), Acc.mobile(), "吴十", Acc.idNumber());
        ChangeCard1stActivity_ photos = Acc.start(ChangeCard1stActivity_.class, new Intent());
        Acc.photo(photos, R.id.iv_front);
        Acc.photo(photos, R.id.iv_back);
        Acc.click(photos, R.id.next_layout);
        ChangeCard2ndActivity_ card = Acc.next(photos, ChangeCard2ndActivity_.class);
        assertEquals("更换证件", ((TextView) card.findViewById(R.id.tx_title_center)).getText().toString());
    }
}
