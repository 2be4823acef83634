/*
 * Shows the detail of a name declaration. createview sets the title bar, registers the activity
 * with ActivityStack and posts one request whose reply fills the text views. msgResult and the
 * view fields are assigned from outside before createview runs, and getDeclare dereferences
 * msgResult directly.
 */
package cn.gov.zenvimex.portal.activity.work;

import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.MsgResults;
import cn.gov.zenvimex.portal.mode.NameDeclarationInfo;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.util.TimeUtil;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class DeclareActivity extends BaseActivity {

    /**
     * Supplies the region id and receipt for the request; must be non-null before createview.
     */
    MsgResults msgResult;

    TextView coname;

    TextView address;

    TextView total;

    TextView department;

    TextView operatename;

    TextView subtime;

    TextView nameRegNo;

    /**
     * Assigned only when a reply passes all three checks in onResponse.
     */
    private NameDeclarationInfo detail;

    void createview() {
        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);
        setTitleText("办事详情");
        getDeclare();
    }


    private void getDeclare() {
        Map<String, String> params = new HashMap<>();
        params.put("region_id", msgResult.getRegion().getId());
        params.put("name_RegNo", msgResult.getReceipt());
        // The signature covers only region_id and name_RegNo; access_token is added after signing.
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder()
                .url("https://portal.example:19008/yzwH5/home/api/businesses/gth/name_declare_detail_by_reg_no")
                .params(params)
                .post(new ResultCallback<Response<NameDeclarationInfo>>() {
                    // Network errors leave the fields as laid out and show a tip.
                    @Override
                    public void onError(Request request, Exception e) {
                        tip("网络连接失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(Response<NameDeclarationInfo> response) {
                        // A null response shows nothing. Code 1 is needed to reach the body, and
                        // any other code maps to a message. The body's success flag then decides
                        // between filling the views and showing the message for the body's error
                        // code.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    detail = response.getBody().getData();
                                    coname.setText(detail.getCorpName());
                                    // The capital value gets a fixed unit suffix appended;
                                    // getNameCapi must be non-null here for toString.
                                    total.setText(detail.getNameCapi().toString() + "万元");
                                    // Only the first stock's name is shown; a null or empty list
                                    // leaves operatename as laid out.
                                    if (detail.getNameStocks() != null &&
                                            detail.getNameStocks().size() > 0) {
                                        operatename.setText(detail.getNameStocks().get(0).getStockName());
                                    }
                                    department.setText(detail.getSetOrgName());
                                    address.setText(detail.getAddr());
                                    // createDate passes through TimeUtil.getStrTime with the given
                                    // pattern before display.
                                    String time = TimeUtil.getStrTime(detail.getCreateDate(),
                                            "yyyy-MM-dd HH:mm:ss");
                                    subtime.setText(time);
                                    nameRegNo.setText(detail.getNameRegNo());
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        }
                    }
                }, this, null);
    }


}
