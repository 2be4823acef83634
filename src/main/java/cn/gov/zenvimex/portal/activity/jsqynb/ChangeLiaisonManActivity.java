/*
 * Collects a replacement liaison for the company and submits it together with the legal
 * representative's details and the currently stored liaison. The submit button runs checkIsEmpty
 * and calls agentChange only when that returns true. The certificate type is picked on a separate
 * select screen under request code 3001 and comes back through onActivityResult. After a
 * successful change the new values are written back to preferences, the activities held by
 * ActivityStack are finished and the annual-report login screen is opened.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.IdCardUtils;
import cn.gov.zenvimex.portal.util.RegexUtils;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 变更联络员
 */
public class ChangeLiaisonManActivity extends BaseActivity {
    TextView regNo;
    EditText operManName;
    EditText operManIdentNo;
    EditText liaisonMan;
    EditText liaisonCertNo;
    EditText liaisonPhone;
    TextView liaisonCertType;
    TextView operManNameTv;
    TextView operManIdentNoTv;
    TextView liaisonManTv;
    TextView liaisonCertNoTv;
    TextView liaisonPhoneTv;


    /**
     * Id of the chosen certificate type; it starts as "1" and is replaced by the ValueId extra
     * whenever the select screen returns data.
     */
    private String liaisonCertTypeValue = "1";
    private final boolean check = false;
    private boolean check2 = false;


    /**
     * Runs once the layout's views are bound, so every view field is set here; regNo must be
     * filled now because agentChange sends its text as corp_identifier.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.change_liasion_man_title);
        setRight(R.string.submit, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    agentChange();
                }
            }
        });
        regNo.setText(preferences.getString("regNo", ""));
    }

    /**
     * Validates in two stages and returns true only if both pass. Every label is first reset to
     * the finished colour so marks from an earlier attempt clear, then each empty input marks its
     * own label, all in one pass with a single tip. For example, with name and phone blank both
     * labels are marked and false is returned before any format check.
     */
    private boolean checkIsEmpty() {
        boolean flag = true;

        setAnnualFinishColor(operManNameTv);
        setAnnualFinishColor(operManIdentNoTv);
        setAnnualFinishColor(liaisonManTv);
        setAnnualFinishColor(liaisonCertNoTv);
        setAnnualFinishColor(liaisonPhoneTv);
        if (operManName.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(operManNameTv);
        }
        if (operManIdentNo.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(operManIdentNoTv);
        }
        if (liaisonMan.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(liaisonManTv);
        }
        if (liaisonCertNo.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(liaisonCertNoTv);
        }
        if (liaisonPhone.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(liaisonPhoneTv);
        }

        if (!flag) {
            tip(R.string.annual_input_empty);
            return false;
        }
        {
            // The ID-card check applies only when the displayed type text is exactly 身份证;
            // idCardValidate returns "YES" on success and otherwise a message that is shown as is.
            if (liaisonCertType.getText().toString().equals("身份证")) {

                String idCardResult = IdCardUtils.idCardValidate(liaisonCertNo.getText().toString());
                if (!idCardResult.equals("YES")) {
                    check2 = false;
                    errorDialog(idCardResult);
                    return false;
                }
            }

            if (!RegexUtils.checkMobile(liaisonPhone.getText().toString())) {
                tip(R.string.phone_waring);
                return false;
            }
        }
        return true;
    }

    /**
     * Only the certificate-type row reacts; its request code 3001 must match the one tested in
     * onActivityResult.
     */
    void clickAction(View v) {
        if (v.getId() == R.id.layout_zjlx) {
            Bundle data = new Bundle();
            data.putString("type", "ZJLX");
            jumpNewActivityForResult(SelectActivity_.class, 3001, data);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return carrying data updates both the label and the id, whatever the result code;
        // with no data the previous choice stays.
        if (requestCode == 3001) {
            if (data != null) {
                liaisonCertType.setText(data.getStringExtra("Value"));
                liaisonCertTypeValue = data.getStringExtra("ValueId");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The sign is computed over every parameter put so far and only then added itself, so a
     * parameter put after that line would not be covered.
     */
    void agentChange() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("corp_identifier", regNo.getText().toString());
        params.put("legal_rep_name", operManName.getText().toString());
        params.put("legal_rep_identifier", operManIdentNo.getText().toString());


        params.put("new_agent_name", liaisonMan.getText().toString());
        params.put("new_agent_id_number", liaisonCertNo.getText().toString());
        params.put("new_agent_phone_number", liaisonPhone.getText().toString());


        // These keys are the same ones written after success, so the next change reports the
        // liaison saved then as the current one.
        params.put("agent_name", preferences.getString("LIAISON_MAN", ""));
        params.put("agent_id_number", preferences.getString("liaisonCertNo", ""));
        params.put("agent_phone_number", preferences.getString("LIAISON_PHONE", ""));


        // 生成sign
        params.put("sign", ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params)));
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/agents/change").params(params)
                .post(new ResultCallback<ResponseDetail>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(ResponseDetail responseDetail) {
                        if (null != responseDetail) {
                            // A code of 1 leads on to the body's success flag; other codes and a
                            // false flag each produce an error dialog, and a null response does
                            // nothing.
                            if (responseDetail.getCode() == 1) {
                                if (responseDetail.getBody().getSuccess()) {
                                    tip(R.string.change_success);
                                    SharedPredUtil.updateInfo(context, "LIAISON_MAN", liaisonMan.getText().toString());
                                    SharedPredUtil.updateInfo(context, "LIAISON_PHONE", liaisonPhone.getText().toString());
                                    SharedPredUtil.updateInfo(context, "liaisonCertNo", liaisonCertNo.getText().toString());
                                    ActivityStack.getInstance().finishAllActivity();
                                    jumpNewActivity(LoginAnnualActivity_.class);
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(responseDetail.getBody().getError(),
                                            context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(responseDetail.getCode(), context));
                            }
                        }

                    }

                }, ChangeLiaisonManActivity.this, null);

    }
}
