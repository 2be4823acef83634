/*
 * Tests the detail screens of the work list, MsgActivity_ and DeclareActivity_. Each is started
 * with extras built the way the work tab sends them: a business record from the api, converted to
 * MsgResults with Gson, plus a "classify" and a "success" extra. Records are created with api.open
 * or put into api.declarations, and status changes are made with api.status. Each test then checks
 * the fields the screen shows, or what its right action does to the stored record and which screen
 * it starts next.
 */
package cn.gov.zenvimex.portal.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.startBusiness.SelfEmpOpenedSndActivity_;
import cn.gov.zenvimex.portal.activity.work.DeclareActivity_;
import cn.gov.zenvimex.portal.activity.work.MsgActivity_;
import cn.gov.zenvimex.portal.mode.GthRegisterInfo;
import cn.gov.zenvimex.portal.mode.MsgResults;
import standin.server.PortalBusinessApi;

/** 办事详情: a business opened from the work list, as WorkStateFragment hands it on. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProgressTest {

    private PortalBusinessApi api;

    @Before
    public void setUp() {
        api = Biz.login();
        // MsgActivity checks the certificate on start, which asks for the phone state first
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Builds a minimal opening (name, trade name, scope, capital 5) and returns the record
     * api.open gives back; the withdraw test later watches this same object's statusCode.
     */
    private JSONObject opened(String name) {
        JSONObject info = new JSONObject();
        info.put("name", name);
        info.put("chineseName", "小王");
        info.put("businessScope", "日用百货销售");
        info.put("registeredCapital", 5);
        return api.open(Biz.user, info);
    }

    /** The extras the work tab gives: the list item, its tab and whether it reached the authority. */
    private static Intent item(JSONObject business, String classify) {
        // The JSON is turned into text and parsed by Gson into MsgResults; keys that MsgResults
        // has no field for are ignored by Gson.
        MsgResults msg = new Gson().fromJson(business.toJSONString(), MsgResults.class);
        // Uses tab "1" and success true, meaning the item did reach the authority.
        return new Intent().putExtra("msg_result", msg).putExtra("classify", classify).putExtra("success", true);
    }

    @Test
    public void showsTheOpeningAndWithdrawsIt() {
        JSONObject b = opened("玄武区小王日用品店");
        MsgActivity_ msg = Biz.start(MsgActivity_.class, item(b, "1"));
        TextView name = msg.findViewById(R.id.coname);
        Biz.until(() -> name.getText().length() > 0);
        assertEquals("玄武区小王日用品店", name.getText().toString());
        // For an opening on this tab, the document-signing section is visible.
        assertEquals(View.VISIBLE, msg.findViewById(R.id.files_sign_layout).getVisibility());

        Biz.right(msg);
        // Withdrawing asks for confirmation, answered with dialog_negative.
        Biz.dialog(R.id.dialog_negative);
        // The withdrawal is done once the api's record reaches statusCode "Z"; the success toast
        // is checked after that.
        Biz.until(() -> "Z".equals(b.getString("statusCode")));
        Biz.until(() -> msg.getString(R.string.business_cancel_success).equals(Biz.toast()));
    }

    @Test
    public void anOnlineOpeningWithTwoShopsShowsItsDetails() {
        JSONObject info = new JSONObject();
        info.put("name", "玄武区小王电子商务店");
        info.put("registeredCapital", 5);
        // isOnline with a businessOnline array makes the detail screen list the online shops
        // instead of a street address.
        info.put("isOnline", true);
        JSONArray shops = new JSONArray();
        for (String shop : new String[]{"www.a1b2c3.com/shop7122a1", "shop.example.com/7122"}) {
            JSONObject s = new JSONObject();
            s.put("internetName", "某某平台");
            s.put("internetAddress", shop);
            shops.add(s);
        }
        info.put("businessOnline", shops);
        JSONObject operator = new JSONObject();
        operator.put("name", "张三");
        JSONArray people = new JSONArray();
        people.add(operator);
        info.put("participants", people);
        JSONObject b = api.open(Biz.user, info);
        MsgActivity_ msg = Biz.start(MsgActivity_.class, item(b, "1"));
        TextView name = msg.findViewById(R.id.coname);
        Biz.until(() -> name.getText().length() > 0);
        assertEquals("玄武区小王电子商务店", name.getText().toString());
        // Capital 5 is shown as "5万元".
        assertEquals("5万元", ((TextView) msg.findViewById(R.id.total)).getText().toString());
        // Each shop is shown as "platform : address", with shops joined by a newline in array
        // order.
        assertEquals("某某平台 : www.a1b2c3.com/shop7122a1\n某某平台 : shop.example.com/7122", ((TextView) msg.findViewById(R.id.address)).getText().toString());
        // The submit time is createTime in milliseconds, formatted with the same pattern in the
        // default time zone, so the assertion holds wherever the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(b.getLongValue("createTime"))),
                ((TextView) msg.findViewById(R.id.sub_time)).getText().toString());
    }

    /** Openings of names declared in two regions: each keeps the region and shows the authority its declaration posted. */
    @Test
    public void openingsKeepTheRegionAndAuthorityOfTheirDeclaredNames() {
        // Each row is nameRegNo, name, district, authority code and authority name, with a
        // different district and authority for each declaration.
        String[][] declared = {{"MC0101", "南京老钱茶社", "320102", "1402", "南京市市场监督管理局"}, {"MC0102", "苏州老孙茶社", "320105", "1405", "苏州市市场监督管理局"}};
        for (String[] x : declared) {
            JSONObject d = new JSONObject();
            d.put("corpName", x[1]);
            d.put("district", x[2]);
            d.put("setOrg", x[3]);
            d.put("setOrgName", x[4]);
            d.put("user", Biz.user);
            api.declarations.put(x[0], d);
            JSONObject info = new JSONObject();
            info.put("name", x[1]);
            info.put("nameRegNo", x[0]);
            // The opening refers to its declaration only through nameRegNo; region and authority
            // must come from the declaration.
            JSONObject b = api.open(Biz.user, info);
            MsgActivity_ msg = Biz.start(MsgActivity_.class, item(b, "1"));
            TextView department = msg.findViewById(R.id.department);
            Biz.until(() -> department.getText().length() > 0);
            // The department field shows the setOrgName of the declaration, for example 苏州市市场监督管理局
            // for MC0102.
            assertEquals(x[4], department.getText().toString());
            // The stored record's region code equals the declaration's district, read back through
            // api.businesses by identifier.
            assertEquals(x[2], api.businesses.get(b.getString("identifier")).getJSONObject("region").getString("code"));
        }
    }

    @Test
    public void aReturnedOpeningIsResubmittedFromTheFormHub() {
        JSONObject b = opened("玄武区小王五金店");
        // Status "I", with a reason, marks the opening as returned for changes.
        api.status(b.getString("identifier"), "I", "退回修改", "经营场所证明不清晰");
        MsgActivity_ msg = Biz.start(MsgActivity_.class, item(b, "1"));
        Biz.until(() -> ((TextView) msg.findViewById(R.id.nopass_remark_val)).getText().length() > 0);
        // The return reason is shown in the not-passed remark field.
        assertEquals("经营场所证明不清晰", ((TextView) msg.findViewById(R.id.nopass_remark_val)).getText().toString());
        // For a returned opening, the right action resubmits by starting the second step.
        Biz.right(msg);
        Biz.until(() -> shadowOf(msg).peekNextStartedActivity() != null);
        SelfEmpOpenedSndActivity_ snd = Biz.next(msg, SelfEmpOpenedSndActivity_.class);
        GthRegisterInfo info = (GthRegisterInfo) snd.getIntent().getSerializableExtra("GthRegisterInfo");
        assertEquals("玄武区小王五金店", info.getName());
        // The resubmitted form is refilled from the earlier record, scope included.
        assertEquals("日用百货销售", ((TextView) snd.findViewById(R.id.tv_range_scope)).getText().toString());
    }

    @Test
    public void aDeclaredNameShowsItsDetails() {
        JSONObject d = new JSONObject();
        d.put("corpName", "南京老周餐饮店");
        d.put("chinaName", "老周");
        d.put("nameCapi", 20);
        d.put("addr", "玄武区");
        d.put("setOrgName", "南京市市场监督管理局");
        d.put("nameRegNo", "MC0001");
        d.put("createDate", String.valueOf(System.currentTimeMillis()));
        d.put("user", Biz.user);
        // A declaration stored under the same nameRegNo that the work-list item's receipt names
        // below.
        api.declarations.put("MC0001", d);
        JSONObject item = new JSONObject();
        item.put("identifier", "77");
        // A type "04" item with a receipt and region id "2" is what DeclareActivity_ turns into a
        // lookup of the declaration.
        item.put("businessType", "04");
        item.put("receipt", "MC0001");
        JSONObject region = new JSONObject();
        region.put("id", "2");
        item.put("region", region);
        DeclareActivity_ declare = Biz.start(DeclareActivity_.class, item(item, "1"));
        TextView regNo = declare.findViewById(R.id.nameRegNo);
        Biz.until(() -> regNo.getText().length() > 0);
        assertEquals("MC0001", regNo.getText().toString());
        // nameCapi 20 is shown as "20万元".
        assertEquals("20万元", ((TextView) declare.findViewById(R.id.total)).getText().toString());
        assertNotNull(((TextView) declare.findViewById(R.id.coname)).getText());
    }
}
