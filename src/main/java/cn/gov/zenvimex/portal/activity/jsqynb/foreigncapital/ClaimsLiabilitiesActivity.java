/*
 * Form screen for the claims and debts section of an annual report. createview sets the title bar,
 * and initData labels the five amount fields by the enterprise type kept in preferences. It then
 * fills the fields from the report's stored DebtObligation, or starts a fresh one. The complete
 * button first runs checkIfEmpty, which copies the inputs into debtObligation only when all five
 * are filled. When the report status is non-null and not "01", the data is posted to the server
 * and stored locally only on success. Otherwise it is stored locally at once. The local store
 * saves the report, broadcasts "check_annualreportinfo" and closes the screen.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.DebtObligation;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 债权、债务情况
 *
 */
public class ClaimsLiabilitiesActivity extends BaseActivity {

    /**
     * Each TextView label pairs with the EditText after it; checkIfEmpty recolours the label when
     * its input is empty.
     */
    TextView forLoanfloatationTv;
    EditText forLoanfloatation;
    TextView forLowanrePaymentTv;
    EditText forLowanrePayment;
    TextView liabilitiesTotalTv;
    EditText liabilitiesTotal;
    TextView depositamTv;
    EditText depositam;

    /**
     * Read from preferences under "EnterpriseType"; defaults to "" so the equals checks below
     * never see null.
     */
    private String enterpriseType;
    /**
     * Model being edited: loaded from the report or newly created in initData, filled by
     * checkIfEmpty, then sent and saved.
     */
    private DebtObligation debtObligation;
    TextView credrightTotalTv;
    EditText credrightTotal;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("债权、债务情况");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!checkIfEmpty()) {
                    return;
                }
                // A null status also takes the local-only path; only a non-null status other than
                // "01" goes through the server.
                if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
                    saveDebtObligation();
                } else {
                    updateLocal();
                }
            }
        });
        // Runs after the title bar is set; relies on the view fields being bound by the subclass
        // before createview is called.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        enterpriseType = preferences.getString("EnterpriseType", "");
        // Enterprise types not matched by any branch keep the labels defined in the layout.
        if (enterpriseType.equals("外商投资企业") || enterpriseType.equals("非公司外商投资企业")) {
            forLoanfloatationTv.setText("本年外方股东贷款借款");
            forLowanrePaymentTv.setText("本年外方股东贷款还款");
            liabilitiesTotalTv.setText("本企业对境外投资者的债务合计");
            depositamTv.setText("本企业在境外投资者的存款合计");
            credrightTotalTv.setText("本企业对境外投资者的债权合计");
        } else if (enterpriseType.equals("外商投资合伙企业")) {
            forLoanfloatationTv.setText("本年外方合伙人贷款借款");
            forLowanrePaymentTv.setText("本年外方合伙人贷款还款");
            liabilitiesTotalTv.setText("本企业对境外合伙人的债务合计");
            depositamTv.setText("本企业在境外合伙人的存款合计");
            credrightTotalTv.setText("本企业对境外合伙人的债权合计");
        } else if (enterpriseType.equals("外国企业经营活动")) {
            forLoanfloatationTv.setText("本年外国(地区)企业贷款借款");
            forLowanrePaymentTv.setText("本年外国(地区)企业贷款还款");
            liabilitiesTotalTv.setText("对外国(地区)企业的债务合计");
            depositamTv.setText("在外国(地区)企业的存款合计");
            credrightTotalTv.setText("对外国(地区)企业的债权合计");
        }
        // Applies the same BaseActivity length rule, with arguments 12, 6 and false, to all five
        // amount inputs.
        checkCharacterLength(forLoanfloatation, 12, 6, false);
        checkCharacterLength(forLowanrePayment, 12, 6, false);
        checkCharacterLength(liabilitiesTotal, 12, 6, false);
        checkCharacterLength(depositam, 12, 6, false);
        checkCharacterLength(credrightTotal, 12, 6, false);
        if (annualReportInfo != null && annualReportInfo.getCorporation().getDebtObligation()!= null) {
            debtObligation = annualReportInfo.getCorporation().getDebtObligation();
        }
        if (debtObligation != null) {
            if (debtObligation.getForLoanfloatation() != null) {
                forLoanfloatation.setText(debtObligation.getForLoanfloatation());
                // Moves the cursor to the end of the restored text so further typing appends to
                // it.
                forLoanfloatation.setSelection(forLoanfloatation.getText().length());
            }
            if (debtObligation.getForLowanrePayment() != null) {
                forLowanrePayment.setText(debtObligation.getForLowanrePayment());
                forLowanrePayment.setSelection(forLowanrePayment.getText().length());
            }
            if (debtObligation.getLiabilitiesTotal() != null) {
                liabilitiesTotal.setText(debtObligation.getLiabilitiesTotal());
                liabilitiesTotal.setSelection(liabilitiesTotal.getText().length());
            }
            if (debtObligation.getDepositam() != null) {
                depositam.setText(debtObligation.getDepositam());
                depositam.setSelection(depositam.getText().length());
            }
            if (debtObligation.getCredrightTotal() != null) {
                credrightTotal.setText(debtObligation.getCredrightTotal());
                credrightTotal.setSelection(credrightTotal.getText().length());
            }
        } else {
            // Ensures checkIfEmpty always has an object to write into, even for a report with no
            // saved section.
            debtObligation = new DebtObligation();
        }
    }

    /**
     * 保存到本地
     */
    private void updateLocal() {
        // Attaches the edited object to the report before the whole report is persisted, so the
        // saved copy includes this section.
        annualReportInfo.getCorporation().setDebtObligation(debtObligation);
        Intent intent2 = new Intent();
        SharedPredUtil.save(context, annualReportInfo);
        intent2.setAction("check_annualreportinfo");
        // Listeners for "check_annualreportinfo" are told the report changed before this screen
        // closes.
        sendBroadcast(intent2);
        finish();
    }

    /**
     * 保存接口
     */
    private void saveDebtObligation() {
        Map<String, String> params;
        params = new HashMap<>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The signature is computed over a map holding only access_token; report_id is sent in the
        // query but is not part of what is signed.
        String request_userSign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        String getCosRequestJson = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + request_userSign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        // The request body is the JSON of debtObligation as filled by checkIfEmpty just before
        // this call.
        new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/reports/save_debt_obligation" + getCosRequestJson).json(new Gson().toJson(debtObligation)).postJson(new ResultCallback<ResponseDetail<String>>() {
            // Request failures keep the screen open and show a message.
            @Override
            public void onError(Request request, Exception e) {
                errorDialog("网络异常，保存失败，请稍后重试");
            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                // A null response shows nothing and leaves the screen open.
                if (response != null) {
                    if (response.getCode() == 1) {
                        // Only code 1 with a successful body reaches updateLocal, so the local
                        // copy changes only after the server accepts the data.
                        if (response.getBody().getSuccess()) {
                            updateLocal();
                        } else {
                            // 失败的情况
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else {
                        // Codes other than 1 are turned into a message by code, not by the body's
                        // error field.
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }
        }, ClaimsLiabilitiesActivity.this, null);
    }

    /**
     * 判断必填项是否为空
     *
     * @return boolean
     */
    private boolean checkIfEmpty() {
        boolean isFinish = true;
        // All labels are reset first, so a field filled since the last attempt loses its
        // unfinished marking.
        setAnnualFinishColor(forLoanfloatationTv);
        setAnnualFinishColor(forLowanrePaymentTv);
        setAnnualFinishColor(liabilitiesTotalTv);
        setAnnualFinishColor(depositamTv);
        setAnnualFinishColor(credrightTotalTv);
        // All five checks run without stopping early, so every empty field is marked at once. For
        // example, if only depositam is empty, only depositamTv is marked, the tip is shown and
        // false is returned.
        if (forLoanfloatation.getText().toString().isEmpty()) {
            isFinish = false;
            setUnfinishedColor(forLoanfloatationTv);
        }
        if (forLowanrePayment.getText().toString().isEmpty()) {
            isFinish = false;
            setUnfinishedColor(forLowanrePaymentTv);
        }
        if (liabilitiesTotal.getText().toString().isEmpty()) {
            isFinish = false;
            setUnfinishedColor(liabilitiesTotalTv);
        }
        if (depositam.getText().toString().isEmpty()) {
            isFinish = false;
            setUnfinishedColor(depositamTv);
        }
        if (credrightTotal.getText().toString().isEmpty()) {
            isFinish = false;
            setUnfinishedColor(credrightTotalTv);
        }
        if (!isFinish) {
            tip(R.string.annual_input_empty);
        } else {
            // Values are copied only when nothing is empty, so a failed check leaves
            // debtObligation as it was; text with only spaces counts as filled.
            debtObligation.setReportId(annualReportInfo.getIdentifier());
            debtObligation.setForLoanfloatation((forLoanfloatation.getText().toString()));
            debtObligation.setForLowanrePayment((forLowanrePayment.getText().toString()));
            debtObligation.setLiabilitiesTotal((liabilitiesTotal.getText().toString()));
            debtObligation.setDepositam((depositam.getText().toString()));
            debtObligation.setCredrightTotal((credrightTotal.getText().toString()));
        }
        return isFinish;
    }
}
