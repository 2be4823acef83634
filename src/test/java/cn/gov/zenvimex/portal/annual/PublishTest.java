/*
 * Tests publishing and correcting reports from start to finish. complete() seeds a 2024 report
 * with its sections filled, openRow opens the list's first row into the hub, and tapping the
 * title's right button and then confirming the dialogs publishes the report. Results are checked
 * on the report record that AnnualApi holds and on the list row's status text, read with
 * ReportListTest.row. The correction edits the saved AnnualReportInfo, saves it back and
 * broadcasts check_annualreportinfo, so the hub uses the edited info when it publishes.
 */
package cn.gov.zenvimex.portal.annual;

import static cn.gov.zenvimex.portal.annual.Annual.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.AnnualActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.UpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.mode.jsqynb.AnnualReportInfo;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import standin.server.AnnualApi;

/** A complete draft is published from its hub; a published report is corrected; the list shows the status. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /** A 2024 report of a private company with every section its hub requires. */
    static JSONObject complete(String regNo, String status) {
        // The tests seed status "02" to get a draft and "01" to get a report that is already
        // published.
        JSONObject rep = AnnualApi.seedReport(regNo, "2024", status);
        JSONObject c = rep.getJSONObject("corporation");
        c.put("contact", JSONObject.parseObject("{\"email\":\"a@b.cn\",\"address\":\"南京市玄武区\",\"phoneNumber\":\"02588888888\"}"));
        c.put("shareholders", JSONArray.parseArray("[{\"id\":1,\"name\":\"张三\"}]"));
        c.put("propertyInfo", JSONObject.parseObject("{\"totalAssets\":\"100\"}"));
        c.put("partyInfo", JSONObject.parseObject("{\"partyMemberCount\":\"3\"}"));
        c.put("socialEnsurance", JSONObject.parseObject("{\"pensionInsuBase\":\"10\"}"));
        c.put("specialEquipment", JSONObject.parseObject("{\"speequipmentusage\":0}"));
        return rep;
    }

    static Activity openRow(Activity list) {
        ListView reports = list.findViewById(R.id.report_list);
        // The adapter is set, and rows appear, only after the list's server answer, so the test
        // waits before clicking.
        waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getCount() > 0);
        reports.performItemClick(null, 0, 0);
        Activity hub = next(list, UpdateFillInformationActivity_.class);
        // A contact email shows that the hub has loaded the report's content, not just created an
        // empty info.
        waitFor(() -> HubTest.info() != null && HubTest.info().getCorporation().getContact().getEmail() != null);
        // Extra idles let queued main-thread work finish before the tests read the hub.
        for (int i = 0; i < 20; i++) idle();
        return hub;
    }

    @Test
    public void aCompleteDraftIsPublishedAndListedAsPublished() {
        String regNo = corp("08", "10");
        JSONObject rep = complete(regNo, "02");
        loggedIn(regNo, "私营公司", 600);
        Activity list = start(AnnualActivity_.class);
        Activity hub = openRow(list);
        assertEquals("年度报告", text(hub, R.id.tx_title_center));
        click(hub, R.id.tx_title_right);
        assertEquals("确定提交公示吗？公示后信息将向社会公开", dialog());
        confirm();
        assertEquals("公示成功", dialog());
        // The assert expects the seeded object itself to change, so the server must update the
        // record that rep refers to.
        assertEquals("01", rep.getString("status"));
        confirm();
        // Confirming the success dialog finishes the hub, and the list then has to refresh by
        // itself.
        assertTrue(hub.isFinishing());
        ListView reports = list.findViewById(R.id.report_list);
        waitFor(() -> "已公示".equals(ReportListTest.row(reports, 0, R.id.status_name)));
    }

    @Test
    public void aPublishedReportIsCorrected() {
        String regNo = corp("08", "10");
        JSONObject rep = complete(regNo, "01");
        // createDate is read as epoch milliseconds before correcting, so the later check can
        // compare the numbers.
        String published = rep.getString("createDate");
        loggedIn(regNo, "私营公司", 600);
        Activity list = start(AnnualActivity_.class);
        Activity hub = openRow(list);
        assertEquals("修改年度报告", text(hub, R.id.tx_title_center));

        AnnualReportInfo info = HubTest.info();
        info.getCorporation().getContact().setEmail("new@b.cn");
        // Saving alone is not enough: the broadcast tells the hub to read the saved info again,
        // and idle delivers it.
        SharedPredUtil.save(hub, info);
        hub.sendBroadcast(new Intent("check_annualreportinfo"));
        idle();
        click(hub, R.id.tx_title_right);
        // The first dialog is the publish confirmation; its title is not checked here.
        dialog();
        confirm();
        assertEquals("公示成功", dialog());
        JSONObject held = AnnualApi.start().report(rep.getString("identifier"));
        assertEquals("new@b.cn", held.getJSONObject("corporation").getJSONObject("contact").getString("email"));
        assertEquals("01", held.getString("status"));
        // A correction may not move createDate backwards; equal values pass.
        assertTrue(Long.parseLong(held.getString("createDate")) >= Long.parseLong(published));
    }
}
