/*
 * Starts each picker activity directly, with the "type" extra and an optional "data" extra, using
 * the hub of a private-company Report as the intent's context. names waits until the list reaches
 * an expected row count and joins the labels, which lets it serve as the wait for a filter or a
 * server search to finish. SelectActivity_ filters as the search text changes, and
 * ForeignOptionActivity_ searches on the editor's search action. SelectAreaActivity_ adds a page
 * when pulled up and searches on the editor action. Each test ends by reading the extras of the
 * result intent after a pick.
 */
package cn.gov.zenvimex.portal.annualsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectAreaActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.UpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.ForeignOptionActivity_;
import cn.gov.zenvimex.portal.mode.SelectType;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignOption;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

/**
 * The pickers the forms open for a result, with the extras their callers give: SelectActivity for
 * the lists it asks the server for, ForeignOptionActivity (several choices, searchable lists) and the
 * paged special areas.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnualPickersTest {

    /**
     * setup() takes the activity through create, start and resume, so its list request has already
     * been made when the activity is returned. "data" is left out entirely when null rather than
     * put as a null extra.
     */
    private static <T extends Activity> T start(Report r, Class<T> c, String type, String data) {
        Intent i = new Intent(r.hub, c).putExtra("type", type);
        if (data != null) {
            i.putExtra("data", data);
        }
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** the names the picker lists once the server answered */
    private static String names(ListView l, int count) {
        // Waits for exactly count rows. A filtered or searched list is therefore read only once it
        // has shrunk to the expected size.
        Report.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == count);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++) {
            Object o = l.getAdapter().getItem(i);
            // Rows that are not SelectType are cast to ForeignOption, so the labels come from
            // getDictValue or getName.
            b.append(i > 0 ? "," : "").append(o instanceof SelectType ? ((SelectType) o).getDictValue() : ((ForeignOption) o).getName());
        }
        return b.toString();
    }

    @Test
    public void selectListsTheServersDictionaryOfEachTypeFiltersItAndReturnsThePick() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        assertEquals("中华人民共和国居民身份证,护照,港澳居民来往内地通行证,台湾居民来往大陆通行证",
                names(start(r, SelectActivity_.class, "ZRZJLX", null).findViewById(R.id.select_type_list), 4));
        assertEquals("营业执照,登记证书,其他证明文件",
                names(start(r, SelectActivity_.class, "FZRZJLX2", null).findViewById(R.id.select_type_list), 3));
        assertEquals("中国,中国香港,美国,日本",
                names(start(r, SelectActivity_.class, "ZJLYD", null).findViewById(R.id.select_type_list), 4));
        // Each pair holds a dictionary type and its expected labels. The row count is taken by
        // splitting on commas: KZRFS gives 3, and JWTZZ gives 1 plus the 3 labels in INVESTING, so
        // 4.
        String[][] general = {{"KZRLB", "境内自然人,境外自然人,国有,境外企业"}, {"KZRFS", "持股,协议控制,其他"},
                {"JNTZZ", "境内投资者为外商投资企业或外商投资企业境内投资的企业（含多层次投资）,不存在前述情况"},
                {"JWTZZ", "境外投资者（不属于以下投资类企业）," + INVESTING}, {"JNHHR",
                "境内合伙人为外商投资企业或外商投资企业境内投资的企业（含多层次投资）,不存在前述情况"},
                {"JWHHR", "境外合伙人（不属于以下投资类企业）," + INVESTING}};
        for (String[] g : general) {
            ListView l = start(r, SelectActivity_.class, g[0], null).findViewById(R.id.select_type_list);
            assertEquals(g[0], g[1], names(l, g[1].split(",").length));
        }

        // GB first lists 8 countries. Typing 中国 with no search action narrows the list to 4.
        SelectActivity_ countries = start(r, SelectActivity_.class, "GB", null);
        ListView list = countries.findViewById(R.id.select_type_list);
        names(list, 8);
        ((EditText) countries.findViewById(R.id.et_search)).setText("中国");
        assertEquals("中国,中国香港,中国澳门,中国台湾", names(list, 4));
        // Position 1 is the second filtered row, so the result carries that row's label and id.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent result = shadowOf(countries).getResultIntent();
        assertEquals("中国香港", result.getStringExtra("Value"));
        assertEquals("344", result.getStringExtra("ValueId"));
    }

    private static final String INVESTING = "境内设立的外商投资的投资性公司,境内设立的外商投资的创业投资企业,"
            + "境内设立的外商投资的以投资为主要业务的合伙企业";

    @Test
    @SuppressWarnings("unchecked")
    public void foreignOptionsKeepTheChosenOnesAndSearchTheServer() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        // The "data" extra marks 境外上市公司 as already chosen. Clicking row 0 then adds a second
        // choice, and the result joins both labels and both ids with "|", in list order.
        ForeignOptionActivity_ types = start(r, ForeignOptionActivity_.class, "companyType", "境外上市公司");
        ListView list = types.findViewById(R.id.listView);
        assertEquals("境内上市公司,境外上市公司,境内外同时上市公司", names(list, 3));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Report.complete(types);
        Intent result = shadowOf(types).getResultIntent();
        assertEquals("境内上市公司|境外上市公司", result.getStringExtra("dataValue"));
        assertEquals("1|2", result.getStringExtra("dataValueId"));
        // dataArray carries the chosen ForeignOption objects themselves, two of them here.
        assertEquals(2, ((List<ForeignOption>) result.getSerializableExtra("dataArray")).size());

        assertEquals("地区总部,研发中心,采购中心,财务管理中心,结算中心",
                names(start(r, ForeignOptionActivity_.class, "functionMechanismType", null).findViewById(R.id.listView), 5));
        assertEquals("股比限制,高管要求,其他限制性措施",
                names(start(r, ForeignOptionActivity_.class, "specialManagement", null).findViewById(R.id.listView), 3));
        assertEquals("电子信息,装备制造,生物医药,新能源",
                names(start(r, ForeignOptionActivity_.class, "advantage_industry", null).findViewById(R.id.listView), 4));
        assertEquals("沃尔玛,丰田汽车,大众汽车,苹果公司,三星电子",
                names(start(r, ForeignOptionActivity_.class, "entname", null).findViewById(R.id.listView), 5));

        ForeignOptionActivity_ industries = start(r, ForeignOptionActivity_.class, "encourage_industry", null);
        list = industries.findViewById(R.id.listView);
        names(list, 5);
        EditText search = industries.findViewById(R.id.et_search);
        search.setText("软件");
        // The search is sent with IME_ACTION_SEARCH, after which the list must drop from 5 rows to
        // the single match.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("软件开发", names(list, 1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Report.complete(industries);
        assertEquals("418", shadowOf(industries).getResultIntent().getStringExtra("dataValueId"));
    }

    @Test
    public void theSpecialAreasComeInPagesAndBySearch() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        SelectAreaActivity_ areas = start(r, SelectAreaActivity_.class, "SPAREA", null);
        ListView list = areas.findViewById(R.id.listview);
        // The first page holds 10 areas. Completing with nothing chosen must leave the activity
        // open.
        Report.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        Report.complete(areas);
        assertFalse(areas.isFinishing());

        // pulled up past the last row: the next page is added
        PullToRefreshView pull = areas.findViewById(R.id.pull_refresh_view);
        // A synthetic drag from y=500 to y=300, 200 pixels upward, is fed as down, move and up.
        // The list then grows from 10 to 12 rows.
        pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 300, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 300, 0));
        Report.waitFor(() -> list.getAdapter().getCount() == 12);

        EditText search = areas.findViewById(R.id.text_search);
        search.setText("南通");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Report.waitFor(() -> list.getAdapter().getCount() == 1);
        // The pick is made by clicking the row's select_layout, not through the ListView item
        // click. The result carries the area's name and id.
        list.getAdapter().getView(0, null, list).findViewById(R.id.select_layout).performClick();
        Report.complete(areas);
        assertEquals("南通综合保税区", shadowOf(areas).getResultIntent().getStringExtra("name"));
        assertEquals("3206", shadowOf(areas).getResultIntent().getStringExtra("id"));
    }
}
