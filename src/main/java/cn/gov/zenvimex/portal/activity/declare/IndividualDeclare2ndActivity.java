/*
 * Completes a declaration passed in by the previous step with its investors and the logged-in
 * applicant, then posts it as JSON with a SHA1 sign and reports the outcome. nameDeclarationInfo
 * is the shared state: createview fills it from preferences, the copy returned by
 * InvestorManageActivity_ (request 3001) replaces it, and declare serialises it. On success the
 * activity broadcasts refresh_work and calls ActivityStack.finishActivities; createview registered
 * this activity there.
 */
package cn.gov.zenvimex.portal.activity.declare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.NameDeclarationInfo;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

/**
 * Second step of the name declaration: the checked name, the investors (operator or founders,
 * kept by InvestorManageActivity_) and the applicant, who is the logged-in user. "提交" posts the
 * declaration; the business list then shows it (type 04).
 */
public class IndividualDeclare2ndActivity extends BaseActivity {

    TextView corp_name, investor_val, investor_t, apply_name, apply_ident_no, apply_mobile;

    /**
     * Replaced by the copy that the investor screen returns.
     */
    private NameDeclarationInfo nameDeclarationInfo;

    void createview() {
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.name_declaration_title));
        // Required extra: the next line calls a setter on it.
        nameDeclarationInfo = (NameDeclarationInfo) getIntent().getSerializableExtra("nameDeclarationInfo");
        // The applicant fields always come from the saved login and override whatever the previous
        // step set; a missing key gives an empty string.
        nameDeclarationInfo.setApplyName(preferences.getString("name", ""));
        nameDeclarationInfo.setApplyIdentNo(preferences.getString("idNumber", ""));
        nameDeclarationInfo.setApplyMobile(preferences.getString("mobile", ""));
        corp_name.setText(nameDeclarationInfo.getCorpName());
        apply_name.setText(nameDeclarationInfo.getApplyName());
        apply_ident_no.setText(nameDeclarationInfo.getApplyIdentNo());
        apply_mobile.setText(nameDeclarationInfo.getApplyMobile());
        showInvestors();
        setRight(R.string.submit, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour is reset first, so a mark left by an earlier failed attempt goes away
                // once investors exist.
                setFinishColor(investor_t);
                if (nameDeclarationInfo.getNameStocks() == null || nameDeclarationInfo.getNameStocks().isEmpty()) {
                    setUnfinishedColor(investor_t);
                    tip(R.string.input_error);
                } else {
                    declare();
                }
            }
        });
    }

    /**
     * Passes the current declaration to the investor screen; changes come back only through
     * onActivityResult.
     */
    void clickAction(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("nameDeclarationInfo", nameDeclarationInfo);
        jumpNewActivityForResult(InvestorManageActivity_.class, 3001, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or a missing Intent leaves the current declaration and its count unchanged.
        if (requestCode == 3001 && resultCode == RESULT_OK && data != null) {
            nameDeclarationInfo = (NameDeclarationInfo) data.getSerializableExtra("nameDeclarationInfo");
            showInvestors();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showInvestors() {
        // A null list and an empty list both count as 0; for example three investors show "3人" and
        // none shows an empty string.
        int n = nameDeclarationInfo.getNameStocks() == null ? 0 : nameDeclarationInfo.getNameStocks().size();
        investor_val.setText(n == 0 ? "" : n + "人");
    }

    private void declare() {
        String json = new Gson().toJson(nameDeclarationInfo);
        // The sign is a SHA1 of this exact JSON string with a fixed suffix, and the same string is
        // sent as the body, so serialising again before the post could break the match.
        String sign = SHA1.SHA1Digest(json + "YOUR_SIGN_SECRET");
        // The region falls back to "2" when no preferred region is saved.
        String query = "https://zenvimex.gov.cn:19008/yzwH5/home/api/entities/declare_name?access_token="
                + preferences.getString("access_token", "") + "&sign=" + sign + "&region_id=" + preferences.getString("preferredRegion_id", "2");
        new OkHttpRequest.Builder().url(query).json(json).postJson(new ResultCallback<Response<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                tip(R.string.fail_other_msg);
            }

            @Override
            public void onResponse(Response<String> response) {
                // The checks run from outer to inner: a null response, then a transport code other
                // than 1, then a body whose success flag is false, each with its own message.
                if (response == null) {
                    tip(R.string.fail_other_msg);
                } else if (response.getCode() != 1) {
                    tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                } else if (!response.getBody().getSuccess()) {
                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                } else {
                    tip(getString(R.string.declare_success, response.getBody().getData()));
                    // Listeners for refresh_work are told before the declaration screens are
                    // closed.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_work"));
                    ActivityStack.getInstance().finishActivities();
                }
            }
        }, this, null);
    }
}
