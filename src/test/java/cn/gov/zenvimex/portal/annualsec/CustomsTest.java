package cn.gov.zenvimex.portal.annualsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.UpdateFillInformationActivity_;

/** Customs declaration with its sub-pages and pickers, and the customs goods, of a private company. */
@RunWith(RobolectricTestRunner.class)
public class CustomsTest {

    private static void form(Activity main, int row, int[] ids, String... values) {
        Activity page = Report.open(main, row);
        for (int i = 0; i < ids.length; i++) {
            Report.set(page, ids[i], values[i]);
        }
        done(page, main);
    }

    private static void done(Activity page, Activity main) {
        Report.complete(page);
        Report.waitFor(page::isFinishing);
        Report.back(page, main);
    }

    @Test
    public void customsDeclarationAndGoodsSavedComeBackInTheReport() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        Activity main = Report.open(r.hub, R.id.layout10);
        Report.set(main, R.id.enFullCo, "TEST CO., LTD.");
        Report.set(main, R.id.enAddrCo, "1 ZHONGSHAN RD, NANJING");
        Report.set(main, R.id.accoBanknm, "中国银行南京分行");
        Report.set(main, R.id.accoNo, "6216600000000001");

        Report.waitFor(() -> {
            main.findViewById(R.id.layout_3).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Activity area = Report.next(main);
        ListView areas = area.findViewById(R.id.listview);
        Report.waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 10);
        areas.getAdapter().getView(2, null, areas).findViewById(R.id.select_layout).performClick();
        done(area, main);
        assertEquals("徐州综合保税区", Report.text(main, R.id.specialTradeZone));

        main.findViewById(R.id.radio_yes).performClick();
        Activity kinds = Report.open(main, R.id.layout_1);
        ExpandableListView types = kinds.findViewById(R.id.listView);
        types.getExpandableListAdapter().getChildView(0, 1, false, null, types).findViewById(R.id.childCheckBox).performClick();
        done(kinds, main);
        assertEquals("电子商务交易平台", Report.text(main, R.id.crossBorderTradeFlags));

        Report.pick(main, R.id.layout_4, 1);
        Report.pick(main, R.id.layout_7, 1);

        Activity people = Report.open(main, R.id.layout_5);
        Report.pick(people, R.id.layout_cusSpeCerType, 0);
        int[] p = {R.id.cusSpeName, R.id.cusSpeCerNO, R.id.cusSpeTel, R.id.cusSpeMobile, R.id.cusSpeEmail};
        String[] pv = {"王五", "320102199003033456", "025-84000000", "13800000002", "ww@example.cn"};
        for (int i = 0; i < p.length; i++) {
            Report.set(people, p[i], pv[i]);
        }
        done(people, main);
        form(main, R.id.layout_6, new int[]{R.id.contacName, R.id.contactTel, R.id.contactMobile, R.id.contactEmail, R.id.contactFax},
                "赵六", "025-84000001", "13800000003", "zl@example.cn", "025-84000002");

        Activity finance = Report.open(main, R.id.layout_8);
        Report.set(finance, R.id.finSoft, "用友");
        Report.pick(finance, R.id.layout_accountType, 0);
        done(finance, main);
        form(main, R.id.layout_9, new int[]{R.id.goodsInStock, R.id.cashLiability, R.id.circulatingAssets, R.id.netCashFlow,
                R.id.operatingProfit, R.id.ownersEquity}, "10", "0.5", "300", "20", "40", "500");

        Activity regulation = Report.open(main, R.id.layout_10);
        Report.pick(regulation, R.id.layout_isAudited, 1);
        Report.set(regulation, R.id.problems, "无");
        Report.complete(regulation);
        assertFalse(regulation.isFinishing());
        Activity audits = Report.open(regulation, R.id.layout_auditInfoList);
        form(audits, R.id.layout_add, new int[]{R.id.auditPeriod, R.id.auditinstitution}, "2024年12月", "某会计师事务所");
        done(audits, regulation);
        done(regulation, main);

        Report.complete(main);
        Report.waitFor(main::isFinishing);
        JSONObject held = r.held().getJSONObject("corpCustomInfo");
        assertEquals("TEST CO., LTD.", held.getString("enFullCo"));
        assertEquals("3203", held.getString("specialTradeZone"));
        assertEquals("2", held.getJSONArray("crossBorderTradeFlags").getString(0));
        assertEquals("2", held.getString("siteFlag"));
        assertEquals("王五", held.getString("cusSpeName"));
        assertEquals("赵六", held.getString("contacName"));
        assertEquals("1", held.getString("accountType"));
        assertEquals("某会计师事务所", held.getJSONArray("auditInfoList").getJSONObject(0).getString("auditinstitution"));

        Activity goods = Report.open(r.hub, R.id.layout11);
        Report.complete(goods);
        assertFalse(goods.isFinishing());
        Report.set(goods, R.id.otherMatters, "无其他事项");
        for (int id : new int[]{R.id.radio_yes, R.id.radio2_no, R.id.radio3_no, R.id.radio4_no, R.id.radio5_no, R.id.radio6_no}) {
            goods.findViewById(id).performClick();
        }
        Report.complete(goods);
        Report.waitFor(goods::isFinishing);
        assertEquals("无其他事项", r.held().getJSONObject("corpCustomGoodsInfo").getString("otherMatters"));
    }
}
