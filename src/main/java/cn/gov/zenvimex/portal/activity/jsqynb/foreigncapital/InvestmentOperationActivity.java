/*
 * Lets the user fill in fifteen figures on foreign investment operations for an annual report, and
 * stores them either on the server and locally or only locally. After the views are bound,
 * createview sets up the title bar and the complete button, then runs initData. initData relabels
 * four captions by enterprise type, applies length limits and prefills fields from the report's
 * existing record. Tapping complete runs checkIfEmpty, which flags blank fields and copies every
 * entry into the shared foreignInvestmentOperation object. Only a fully filled form is saved,
 * either posted to the server with updateLocal following a successful reply, or passed straight to
 * updateLocal.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignInvestmentOperation;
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

public class InvestmentOperationActivity extends BaseActivity {

    /**
     * Each caption TextView pairs with the EditText after it, and checkIfEmpty recolours the
     * caption to flag a blank entry. All of these stay null until onViewChanged in the subclass
     * assigns them.
     */
    TextView opCostTv;
    EditText opCost;
    TextView opexpTv;
    EditText opexp;
    TextView rdspendingTv;
    EditText rdspending;
    TextView vatTv;
    EditText vat;
    TextView busiTaxTv;
    EditText busiTax;
    TextView conSumTaxTv;
    EditText conSumTax;
    TextView entinComeTaxTv;
    EditText entinComeTax;
    TextView indinComeTaxTv;
    EditText indinComeTax;
    TextView traiffsTv;
    EditText traiffs;
    TextView fornetprofitTv;
    EditText fornetprofit;
    TextView allotForprofitsTv;
    EditText allotForprofits;
    TextView remitforprofitsTv;
    EditText remitforprofits;
    TextView forproftionvTv;
    EditText forproftionv;
    TextView increseregcapTv;
    EditText increseregcap;
    TextView transothentTv;
    EditText transothent;


    /**
     * The record being edited. It is either the report's own existing object, so edits change that
     * object directly, or a fresh one when the report has none. checkIfEmpty writes into it before
     * it is serialized or stored.
     */
    private ForeignInvestmentOperation foreignInvestmentOperation;
    /**
     * Read from preferences in initData. It is empty when nothing is stored, and then no caption
     * is relabelled.
     */
    private String enterpriseType;

    /**
     * Runs once the fields are bound. The title bar is set up first, then initData fills the form.
     */
    void createview() {
        this.setLeft(0, R.drawable.back);
        this.setTitleText("外商投资经营情况");
        this.setRight(R.string.complete, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // checkIfEmpty both validates the inputs and copies them into
                // foreignInvestmentOperation, so it must run before either save path. When it
                // returns false, nothing is saved and the screen stays open.
                if (checkIfEmpty()) {
                    // A null status, or one equal to "01", keeps the edit local. Any other status
                    // posts to the server first, and updateLocal then runs only after a successful
                    // reply.
                    if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01"))
                        saveDebtObligation();
                    else
                        updateLocal();

                }
            }
        });
        // initData reads the bound EditTexts and annualReportInfo, so it runs last.
        initData();
    }

    private void initData() {

        enterpriseType = preferences.getString("EnterpriseType", "");


        // Only the four profit captions depend on the type. A type that matches none of the three
        // branches, including the empty default, keeps the layout's own captions.
        if (enterpriseType.equals("外商投资企业") || enterpriseType.equals("非公司外商投资企业")) {
            fornetprofitTv.setText("外方股东享有的净利润");
            allotForprofitsTv.setText("分配外方股东的利润");
            remitforprofitsTv.setText("汇往外方股东的利润");
            forproftionvTv.setText("外方股东利润转投资");
        } else if (enterpriseType.equals("外商投资合伙企业")) {
            fornetprofitTv.setText("外方合伙人享有的净利润");
            allotForprofitsTv.setText("分配外方合伙人的利润");
            remitforprofitsTv.setText("汇往外方合伙人的利润");
            forproftionvTv.setText("外方合伙人利润转投资");
        } else if (enterpriseType.equals("外国企业经营活动")) {
            fornetprofitTv.setText("外国(地区)企业享有的净利润");
            allotForprofitsTv.setText("分配外国(地区)企业的利润");
            remitforprofitsTv.setText("汇往外国(地区)企业的利润");
            forproftionvTv.setText("外国(地区)企业利润转投资");
        }


        // The same arguments go to all fifteen inputs, so each field gets identical limits.
        checkCharacterLength(opCost, 12, 6, false);
        checkCharacterLength(opexp, 12, 6, false);
        checkCharacterLength(rdspending, 12, 6, false);
        checkCharacterLength(vat, 12, 6, false);
        checkCharacterLength(busiTax, 12, 6, false);
        checkCharacterLength(conSumTax, 12, 6, false);
        checkCharacterLength(entinComeTax, 12, 6, false);
        checkCharacterLength(indinComeTax, 12, 6, false);
        checkCharacterLength(traiffs, 12, 6, false);
        checkCharacterLength(fornetprofit, 12, 6, false);
        checkCharacterLength(allotForprofits, 12, 6, false);
        checkCharacterLength(remitforprofits, 12, 6, false);
        checkCharacterLength(forproftionv, 12, 6, false);
        checkCharacterLength(increseregcap, 12, 6, false);
        checkCharacterLength(transothent, 12, 6, false);


        // Reuses the report's existing record when there is one. getCorporation is called on every
        // non-null report, so a report passed here must have a corporation.
        if (annualReportInfo != null && annualReportInfo.getCorporation().getForeignInvestmentOperation() != null)
            foreignInvestmentOperation = annualReportInfo.getCorporation().getForeignInvestmentOperation();

        // Each field is filled only when its stored value is non-null. The cursor is then moved to
        // the end of the text so new typing appends to it.
        if (foreignInvestmentOperation != null) {
            if (foreignInvestmentOperation.getOpCost() != null) {
                opCost.setText(foreignInvestmentOperation.getOpCost());
                opCost.setSelection(opCost.getText().length());
            }
            if (foreignInvestmentOperation.getOpexp() != null) {
                opexp.setText(foreignInvestmentOperation.getOpexp());
                opexp.setSelection(opexp.getText().length());
            }

            if (foreignInvestmentOperation.getRdspending() != null) {
                rdspending.setText(foreignInvestmentOperation.getRdspending());
                rdspending.setSelection(rdspending.getText().length());
            }

            if (foreignInvestmentOperation.getVat() != null) {
                vat.setText(foreignInvestmentOperation.getVat());
                vat.setSelection(vat.getText().length());
            }

            if (foreignInvestmentOperation.getBusiTax() != null) {
                busiTax.setText(foreignInvestmentOperation.getBusiTax());
                busiTax.setSelection(busiTax.getText().length());
            }
            if (foreignInvestmentOperation.getConSumTax() != null) {
                conSumTax.setText(foreignInvestmentOperation.getConSumTax());
                conSumTax.setSelection(conSumTax.getText().length());
            }
            if (foreignInvestmentOperation.getEntinComeTax() != null) {
                entinComeTax.setText(foreignInvestmentOperation.getEntinComeTax());
                entinComeTax.setSelection(entinComeTax.getText().length());
            }

            if (foreignInvestmentOperation.getIndinComeTax() != null) {
                indinComeTax.setText(foreignInvestmentOperation.getIndinComeTax());
                indinComeTax.setSelection(indinComeTax.getText().length());
            }
            if (foreignInvestmentOperation.getTraiffs() != null) {
                traiffs.setText(foreignInvestmentOperation.getTraiffs());
                traiffs.setSelection(traiffs.getText().length());
            }

            if (foreignInvestmentOperation.getFornetprofit() != null) {
                fornetprofit.setText(foreignInvestmentOperation.getFornetprofit());
                fornetprofit.setSelection(fornetprofit.getText().length());
            }
            if (foreignInvestmentOperation.getAllotForprofits() != null) {
                allotForprofits.setText(foreignInvestmentOperation.getAllotForprofits());
                allotForprofits.setSelection(allotForprofits.getText().length());
            }

            if (foreignInvestmentOperation.getRemitforprofits() != null) {
                remitforprofits.setText(foreignInvestmentOperation.getRemitforprofits());
                remitforprofits.setSelection(remitforprofits.getText().length());
            }
            if (foreignInvestmentOperation.getForproftionv() != null) {
                forproftionv.setText(foreignInvestmentOperation.getForproftionv());
                forproftionv.setSelection(forproftionv.getText().length());
            }
            if (foreignInvestmentOperation.getIncreseregcap() != null) {
                increseregcap.setText(foreignInvestmentOperation.getIncreseregcap());
                increseregcap.setSelection(increseregcap.getText().length());
            }
            if (foreignInvestmentOperation.getTransothent() != null) {
                transothent.setText(foreignInvestmentOperation.getTransothent());
                transothent.setSelection(transothent.getText().length());
            }
        } else
            foreignInvestmentOperation = new ForeignInvestmentOperation();

    }

    /**
     * Attaches the record to the report, saves the whole report through SharedPredUtil, broadcasts
     * the "check_annualreportinfo" action to registered receivers, and closes the screen. It runs
     * on the local-only path and also after a server success, so the saved copy holds what was
     * sent.
     */
    private void updateLocal() {
        annualReportInfo.getCorporation().setForeignInvestmentOperation(foreignInvestmentOperation);
        Intent intent = new Intent();
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Posts foreignInvestmentOperation as a JSON body. The sign is shA1Digest applied to the
     * output of signRequestParameters over a map that holds only access_token. report_id goes into
     * the query but not into that map, so it takes no part in the sign.
     */
    private void saveDebtObligation() {
        Map params = new HashMap();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));

        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        // The query carries report_id, sign and the same token a second time.
        String url = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        new OkHttpRequest.Builder().url("https://annual-report.example:8081/api/corps/reports/save_foreign_investment_operation" + url).json(new Gson().toJson(foreignInvestmentOperation)).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                // A transport failure shows the exception text in a dialog and leaves the screen
                // open, with nothing saved locally.
                errorDialog(String.valueOf(e));
            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                // A null response does nothing. Code 1 with a successful body saves locally and
                // closes the screen. Code 1 with a failed body shows the message mapped from the
                // body's error. Any other code shows the message mapped from that code.
                if (response != null)
                    if (response.getCode() == 1)
                        if (response.getBody().getSuccess()) {
                            updateLocal();
                        } else
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                    else
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
            }

        }, InvestmentOperationActivity.this, null);
    }

    /**
     * Returns true only when all fifteen inputs are non-empty. Every caption is reset first so
     * flags from an earlier attempt clear. Then each blank field's caption is marked, so all
     * blanks show at once rather than stopping at the first. Example: opCost and vat are blank, so
     * both captions are marked, one tip appears, and false is returned.
     */
    private boolean checkIfEmpty() {
        boolean isTrue = true;
        setAnnualFinishColor(opCostTv);
        setAnnualFinishColor(opexpTv);
        setAnnualFinishColor(rdspendingTv);
        setAnnualFinishColor(vatTv);
        setAnnualFinishColor(busiTaxTv);
        setAnnualFinishColor(conSumTaxTv);
        setAnnualFinishColor(entinComeTaxTv);
        setAnnualFinishColor(indinComeTaxTv);
        setAnnualFinishColor(traiffsTv);

        setAnnualFinishColor(fornetprofitTv);

        setAnnualFinishColor(allotForprofitsTv);
        setAnnualFinishColor(remitforprofitsTv);
        setAnnualFinishColor(forproftionvTv);

        setAnnualFinishColor(increseregcapTv);
        setAnnualFinishColor(transothentTv);

        if (opCost.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(opCostTv);
        }
        if (opexp.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(opexpTv);
        }
        if (rdspending.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(rdspendingTv);
        }
        if (vat.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(vatTv);
        }
        if (busiTax.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(busiTaxTv);
        }
        if (conSumTax.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(conSumTaxTv);
        }
        if (entinComeTax.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(entinComeTaxTv);
        }
        if (indinComeTax.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(indinComeTaxTv);
        }
        if (traiffs.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(traiffsTv);
        }
        if (fornetprofit.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(fornetprofitTv);
        }
        if (allotForprofits.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(allotForprofitsTv);
        }
        if (remitforprofits.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(remitforprofitsTv);
        }
        if (forproftionv.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(forproftionvTv);
        }
        if (increseregcap.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(increseregcapTv);
        }
        if (transothent.getText().toString().isEmpty()) {
            isTrue = false;
            setUnfinishedColor(transothentTv);
        }


        // A failed check returns before any copying, so foreignInvestmentOperation keeps its
        // earlier values.
        if (!isTrue) {
            tip(R.string.annual_input_empty);
            return false;
        }


        // Text is copied exactly as typed, with no trimming or number parsing. The report id is
        // set here too, so it is included in the JSON body.
        foreignInvestmentOperation.setReportId(annualReportInfo.getIdentifier());
        foreignInvestmentOperation.setOpCost(opCost.getText().toString());
        foreignInvestmentOperation.setOpexp(opexp.getText().toString());
        foreignInvestmentOperation.setRdspending(rdspending.getText().toString());
        foreignInvestmentOperation.setVat(vat.getText().toString());
        foreignInvestmentOperation.setBusiTax(busiTax.getText().toString());
        foreignInvestmentOperation.setConSumTax(conSumTax.getText().toString());
        foreignInvestmentOperation.setEntinComeTax(entinComeTax.getText().toString());
        foreignInvestmentOperation.setIndinComeTax(indinComeTax.getText().toString());
        foreignInvestmentOperation.setTraiffs(traiffs.getText().toString());
        foreignInvestmentOperation.setFornetprofit(fornetprofit.getText().toString());
        foreignInvestmentOperation.setAllotForprofits(allotForprofits.getText().toString());
        foreignInvestmentOperation.setRemitforprofits(remitforprofits.getText().toString());
        foreignInvestmentOperation.setForproftionv(forproftionv.getText().toString());
        foreignInvestmentOperation.setIncreseregcap(increseregcap.getText().toString());
        foreignInvestmentOperation.setTransothent(transothent.getText().toString());

        // Always true here, because the false case returned above.
        return isTrue;
    }
}
