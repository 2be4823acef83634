/*
 * Lets the user look up a declared name by its registration number and then post a new capital and
 * protection date for it. createview hides the detail panel and calls getDetail when the number
 * field loses focus with text in it. The title-bar submit button either repeats the lookup or
 * calls adjust. detail and detailRegNo hold the last successful lookup and the number it was made
 * for, so a submit goes through only for the number currently shown. Both requests build on
 * params(), are signed the same way, and report failures through tip.
 */
package cn.gov.zenvimex.portal.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.NameDeclarationInfo;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 名称调整: finds a declared name by its registration number (name_RegNo), shows its name,
 * capital and protection date, and posts the new capital and date.
 */
public class NameAdjustmentActivity extends BaseActivity {

    EditText name_RegNo, nameCapi_new, protectDate_new;
    TextView nameCapi, protectDate, corpName;
    LinearLayout layout_nameCapi;

    /**
     * Null until a lookup succeeds and reset at the start of each lookup; submit treats null as
     * "look up first" instead of adjusting.
     */
    private NameDeclarationInfo detail;
    /**
     * The trimmed number that the successful lookup was sent with; submit compares the field
     * against it to detect an edited number.
     */
    private String detailRegNo;

    void createview() {
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.name_adjustment_title));
        // Hidden here and at the start of each lookup, and shown only after a successful one, so
        // the old capital and date are not left on screen for a new number.
        layout_nameCapi.setVisibility(View.GONE);
        name_RegNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Blank or whitespace-only input does not trigger a lookup.
                if (!hasFocus && !name_RegNo.getText().toString().trim().isEmpty()) getDetail();
            }
        });
        setRight(R.string.submit, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: detail was loaded for A1, the user changes the field to A2 and taps
                // submit. A2 differs from detailRegNo, so this tap runs a new lookup and submits
                // nothing.
                if (detail == null || !name_RegNo.getText().toString().trim().equals(detailRegNo)) {
                    getDetail();
                } else if (nameCapi_new.getText().toString().isEmpty() && protectDate_new.getText().toString().isEmpty()) {
                    tip(R.string.input_error);
                } else {
                    adjust();
                }
            }
        });
    }

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        // The stored preferred region is used, falling back to "2" when none is stored.
        params.put("region_id", preferences.getString("preferredRegion_id", "2"));
        params.put("name_RegNo", name_RegNo.getText().toString().trim());
        return params;
    }

    void getDetail() {
        // Cleared first, so a failed or still-running lookup leaves submit on the lookup path
        // instead of adjusting with stale data.
        detail = null;
        layout_nameCapi.setVisibility(View.GONE);
        final Map<String, String> params = params();
        // The signature covers region_id and name_RegNo only; access_token is added afterwards, so
        // it is outside the signed set.
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder()
                .url("https://portal.example:19008/yzwH5/home/api/businesses/gth/name_declare_detail_by_reg_no")
                .params(params)
                .post(new ResultCallback<Response<NameDeclarationInfo>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(R.string.fail_other_msg);
                    }

                    @Override
                    public void onResponse(Response<NameDeclarationInfo> response) {
                        // Checked in order: a missing response, a code other than 1, then the
                        // body's success flag. The data is used only when all three pass.
                        if (response == null) {
                            tip(R.string.fail_other_msg);
                        } else if (response.getCode() != 1) {
                            tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                        } else if (!response.getBody().getSuccess()) {
                            tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                        } else {
                            detail = response.getBody().getData();
                            // Taken from the sent params rather than the field, so a number typed
                            // while the request was running still forces a fresh lookup on submit.
                            detailRegNo = params.get("name_RegNo");
                            corpName.setText(detail.getCorpName());
                            // A null capital shows blank; otherwise the plain decimal text is
                            // followed by 万元, e.g. 50 shows as 50万元.
                            nameCapi.setText(detail.getNameCapi() == null ? "" : detail.getNameCapi().toPlainString() + "万元");
                            protectDate.setText(detail.getProtectDate());
                            layout_nameCapi.setVisibility(View.VISIBLE);
                        }
                    }
                }, this, null);
    }

    void adjust() {
        Map<String, String> params = params();
        // Both new values are sent, even when one of them is empty.
        params.put("nameCapi", nameCapi_new.getText().toString().trim());
        params.put("protectDate", protectDate_new.getText().toString().trim());
        // Signed over region, number, nameCapi and protectDate before the token is added, in the
        // same order as in getDetail.
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder()
                .url("https://portal.example:19008/yzwH5/home/api/businesses/gth/name_adjust")
                .params(params)
                .post(new ResultCallback<Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(R.string.fail_other_msg);
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        if (response == null) {
                            tip(R.string.fail_other_msg);
                        } else if (response.getCode() != 1) {
                            tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                        } else if (!response.getBody().getSuccess()) {
                            tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                        } else {
                            // Only a fully successful response closes the screen; every failure
                            // shows a tip and keeps it open for another try.
                            tip(R.string.update_success_true);
                            finish();
                        }
                    }
                }, this, null);
    }
}
