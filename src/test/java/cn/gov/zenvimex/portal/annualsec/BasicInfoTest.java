package cn.gov.zenvimex.portal.annualsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.UpdateFillInformationActivity_;

/** The basic information pages (基本信息, contact, employees) of a private company. */
@RunWith(RobolectricTestRunner.class)
public class BasicInfoTest {

    @Test
    public void basicInformationOfAllThreePagesComesBackInTheReport() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        Activity basic = Report.open(r.hub, R.id.layout1);
        assertEquals(r.regNo, Report.text(basic, R.id.registerNumber));
        Report.pick(basic, R.id.status, 0);
        Report.pick(basic, R.id.holdingType, 1);
        Report.set(basic, R.id.mainBusiness, "软件开发");

        Activity contact = Report.open(basic, R.id.contact);
        Report.set(contact, R.id.phoneNumber, "12345");
        Report.set(contact, R.id.email, "info@example.cn");
        Report.set(contact, R.id.address, "南京市中山路1号");
        Report.set(contact, R.id.zipCode, "210000");
        Report.complete(contact);
        assertFalse(contact.isFinishing());
        Report.set(contact, R.id.phoneNumber, "13800000009");
        Report.complete(contact);
        Report.back(contact, basic);
        assertEquals("已填写", Report.text(basic, R.id.contact));

        Activity staff = Report.open(basic, R.id.personnel);
        Report.fillAll(staff, "2");
        Report.set(staff, R.id.total, "20");
        Report.set(staff, R.id.female, "8");
        Report.complete(staff);
        Report.back(staff, basic);

        Report.complete(basic);
        Report.waitFor(basic::isFinishing);
        JSONObject held = r.held();
        assertEquals("软件开发", held.getString("mainBusiness"));
        assertEquals("210000", held.getJSONObject("contact").getString("zipCode"));
        assertEquals("20", held.getJSONObject("employeeStats").getString("total"));
        assertEquals("8", held.getJSONObject("employeeStats").getString("female"));
    }
}
