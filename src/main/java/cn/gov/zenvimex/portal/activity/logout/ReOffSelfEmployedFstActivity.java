/*
 * Fills in and submits a closure application for an individual business. createview either builds
 * a new GthClose from the passed business and the stored user profile, or shows a returned one,
 * then wires the submit button. Submission validates the three inputs, copies them back into the
 * GthClose, signs its JSON and posts it. On success it broadcasts a refresh and calls
 * finishActivities on the shared ActivityStack. corpation and gthClose are filled by the subclass
 * before createview runs.
 */
package cn.gov.zenvimex.portal.activity.logout;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.model.Corpations;
import cn.gov.zenvimex.portal.model.GthClose;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.RegexUtils;
import cn.gov.zenvimex.portal.util.SHA1;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

/**
 * 个体户注销 application. Opened for a closeable business ("corpation", from
 * ReOffSelfEmployedActivity) or with a returned application to amend ("gth_close", from
 * MsgReOffActivity); "提交" posts the GthClose and the business list shows it (type 02).
 */
public class ReOffSelfEmployedFstActivity extends BaseActivity {

    TextView corp_name, reason_t, tax_t, tel_t;
    EditText reason_val, tax_val, tel_val;

    Corpations corpation;
    GthClose gthClose;

    void createview() {
        // Added to the shared stack that finishActivities acts on after a successful submit.
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.re_off_title));
        // A returned application already carries its values and is shown as it is. Otherwise the
        // fields come from the business and from the name, ID number and mobile saved in
        // preferences, each blank if missing.
        if (gthClose == null) {
            gthClose = new GthClose();
            gthClose.setIndividualIdentifier(corpation.getCorpIdentifier());
            gthClose.setCorpName(corpation.getName());
            gthClose.setOperManName(preferences.getString("name", ""));
            gthClose.setOperatorIdNumber(preferences.getString("idNumber", ""));
            gthClose.setOperatorTel(preferences.getString("mobile", ""));
        }
        corp_name.setText(gthClose.getCorpName());
        reason_val.setText(gthClose.getReasonStr());
        tax_val.setText(gthClose.getTaxSettleNumber());
        tel_val.setText(gthClose.getOperatorTel());
        setRight(R.string.submit, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) submit();
            }
        });
    }

    private boolean checkIsEmpty() {
        // Labels are reset first so that a field fixed since the last attempt loses its error
        // color.
        setFinishColor(reason_t);
        setFinishColor(tax_t);
        setFinishColor(tel_t);
        boolean ok = true;
        // Every check runs, not just the first failing one, so all bad fields are marked in one
        // pass.
        if (reason_val.getText().toString().trim().isEmpty()) { setUnfinishedColor(reason_t); ok = false; }
        if (tax_val.getText().toString().trim().isEmpty()) { setUnfinishedColor(tax_t); ok = false; }
        // Unlike the other two fields, the phone must match the mobile-number pattern, not just be
        // non-blank.
        if (!RegexUtils.checkMobile(tel_val.getText().toString().trim())) { setUnfinishedColor(tel_t); ok = false; }
        if (!ok) tip(R.string.input_error);
        return ok;
    }

    private void submit() {
        gthClose.setReasonStr(reason_val.getText().toString().trim());
        gthClose.setTaxSettleNumber(tax_val.getText().toString().trim());
        gthClose.setOperatorTel(tel_val.getText().toString().trim());
        String json = new Gson().toJson(gthClose);
        // The signature is the SHA-1 digest of the exact JSON body followed by a fixed suffix, so
        // the body must not change after this line.
        String sign = SHA1.SHA1Digest(json + "YOUR_SIGN_SECRET");
        new OkHttpRequest.Builder()
                .url("https://portal.example:19008/yzwH5/home/api/businesses/gth_close?access_token=" + preferences.getString("access_token", "") + "&sign=" + sign)
                .json(json)
                .postJson(new ResultCallback<Response<String>>() {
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
                            tip(R.string.re_off_success);
                            // Sent through LocalBroadcastManager, so only receivers registered
                            // there in this process see it.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_work"));
                            ActivityStack.getInstance().finishActivities();
                        }
                    }
                }, this, null);
    }
}
