/*
 * Collects a branch's name and credit code and returns the resulting CorpBranch to the calling
 * screen as the "new_branch" result. When a branch arrives in detail, its values prefill the
 * fields and its id is carried over, so the returned object keeps that id. Pressing complete
 * validates the fields first. The report status then decides the next step: either the branch is
 * posted to the server and takes the returned id, or it is returned at once without a request.
 * createview reads the view fields and detail, so these must be assigned before it runs.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.CorpBranch;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.ShA1Util;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述： 添加分支机构
 */
public class AddBranchActivity extends BaseActivity {

    /**
     * Input fields for the name and credit code; they stay null until the views are looked up.
     */
    EditText branchName;
    EditText branchRegNo;

    /**
     * Labels beside the inputs, recolored by checkIsEmpty to mark which field is missing.
     */
    TextView branchNameTv;
    TextView branchRegNoTv;

    /**
     * Branch passed in for editing; when it is null, the "postion" extra is left out of the
     * result.
     */
    CorpBranch detail;
    /**
     * The object that is filled and returned; its id is copied from detail or set from the server
     * reply.
     */
    private final CorpBranch branchDetail = new CorpBranch();
    /**
     * Index of the edited branch in the caller's list, echoed back only when detail is set.
     */
    int postion;

    void createview() {
        setTitleText(R.string.branch_detail_title);
        setLeft(0, R.drawable.back);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless both fields are filled; checkIsEmpty also copies the text
                // into branchDetail, so it must run before either path below uses that object.
                if (checkIsEmpty()) {
                    // Any status other than "01" goes through the server save, which sets the
                    // result only on success; "01" returns the branch immediately.
                    if (!annualReportInfo.getStatus().equals("01")) {
                        saveBranchItem();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("new_branch", branchDetail);
                        if (detail != null) {
                            intent.putExtra("postion", postion);
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        // Prefill from the edited branch; copying the id means a later save sends the existing id.
        if (detail != null) {
            branchName.setText(detail.getName());
            branchRegNo.setText(detail.getCreditCode());
            branchDetail.setId(detail.getId());
        }
        // Caps the credit code at 30 characters; setFilters replaces any filters declared on the
        // field.
        branchRegNo.setFilters(new InputFilter[]{new MaxTextLengthFilter(30, branchRegNo)});
    }

    /**
     * Posts branchDetail as JSON, with report id, signature and access token in the query string.
     * On success the server's data string becomes the branch id and the screen finishes with the
     * result; otherwise an error dialog appears and the screen stays open.
     */
    private void saveBranchItem() {
        Map<String, String> signParams = new HashMap<>();
        signParams.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The signature covers only the access token and is added to the map after being computed.
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(signParams));
        signParams.put("sign", sign);
        String jsonBranch = new Gson().toJson(branchDetail).toString();
        String paramss = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign
                + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/reports/save_branch" + paramss)
                .json(jsonBranch).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                // Falls back to toString when the exception has no message, so the dialog always
                // gets text.
                errorDialog(e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                // A null response does nothing and leaves the screen open.
                if (response != null) {
                    // Only code 1 goes on to check the body's success flag; any other code is
                    // turned into a message by AnnualErrorcodeUtil.
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            String branchid = response.getBody().getData();
                            branchDetail.setId(branchid);
                            Intent intent = new Intent();
                            intent.putExtra("new_branch", branchDetail);
                            if (detail != null) {
                                intent.putExtra("postion", postion);
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }
        }, this, null);
    }

    /**
     * Resets both labels, then marks each empty field, so every missing field is flagged at once.
     * It returns false with a tip when either field is empty. The texts are copied into
     * branchDetail only when both are filled. Whitespace-only text counts as filled, because only
     * isEmpty is checked.
     */
    private boolean checkIsEmpty() {
        setAnnualFinishColor(branchNameTv);
        setAnnualFinishColor(branchRegNoTv);
        int flag = 1;
        if (branchName.getText().toString().isEmpty()) {
            setUnfinishedColor(branchNameTv);
            flag = 0;
        }
        if (branchRegNo.getText().toString().isEmpty()) {
            setUnfinishedColor(branchRegNoTv);
            flag = 0;
        }
        if (flag == 0) {
            tip(R.string.annual_input_empty);
            return false;
        }
        branchDetail.setName(branchName.getText().toString());
        branchDetail.setCreditCode(branchRegNo.getText().toString());
        return true;
    }
}
