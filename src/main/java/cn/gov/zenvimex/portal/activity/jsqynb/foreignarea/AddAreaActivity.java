/*
 * Collects one foreign investor's details for an annual report and hands the result back to the
 * screen that opened it. Typed fields are read when Complete is pressed, while picker fields open
 * selection screens whose answers come back through onActivityResult and are written into
 * investorsAnnualReport. Complete runs checkIsEmpty, then setInverstors, then either posts the
 * report to the server through addInverstor or returns it at once. When a detail extra is
 * supplied, initValue pre-fills the form. initRadioGroup must run before initValue so that
 * pre-checking a radio button also updates the report.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreignarea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.ImportEquipment.GeneralInfoListActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.ActualControllerActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignInvestorsAnnualReport;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignOption;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAreaActivity extends BaseActivity {

    /**
     * The subclass assigns these views before createview runs. The tv* labels are recoloured by
     * checkIsEmpty. Several et* fields are TextViews that open pickers instead of taking typed
     * input.
     */
    RadioGroup radioGroup1;
    TextView tvInvestor;
    EditText etInvestor;
    TextView tvEninvestor;
    EditText etEninvestor;
    TextView tvCountry;
    TextView etCountry;
    TextView tvCertype;
    TextView etCertype;
    TextView tvCerno;
    EditText etCerno;
    TextView tvCapsoul;
    TextView etCapsoul;
    TextView tvWorldentinv;
    LinearLayout llTopEnterprises;
    TextView tvEntname;
    TextView etEntname;
    TextView tvActualController;
    TextView etActualController;
    /**
     * tzzxx and detail are filled from the launching intent's extras. tzzxx selects the
     * certificate-type list and is copied onto the saved report. When detail is non-null, it
     * pre-fills the form.
     */
    String tzzxx;
    ForeignInvestorsAnnualReport detail;

    /**
     * Pipe-joined ids of the checked enterprises, built by delData and saved only when the yes
     * option is checked.
     */
    private String entname;
    /**
     * Picker results, initValue and setInverstors all write into this one object, which is what
     * gets posted or returned to the caller.
     */
    ForeignInvestorsAnnualReport investorsAnnualReport = new ForeignInvestorsAnnualReport();

    /**
     * Full list returned by the enterprise list screen, with its checked flags. It is passed back
     * to that screen on the next open.
     */
    List<ForeignOption> enterprises = new ArrayList<>();

    /**
     * Runs once the views are bound. It sets up the title bar and the Complete handler, and
     * attaches the radio listener before pre-filling so the listener also fires for the pre-filled
     * choice.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("投资者信息详情");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless every required field passes. setInverstors then copies
                // the typed fields, so both branches hand over a current report.
                if (checkIsEmpty()) {
                    setInverstors();
                    // With a known status other than "01", the report is saved on the server and
                    // returned only after success. With a null status or "01", it is returned
                    // immediately under "investors_annual_report" without any request.
                    if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
                        addInverstor();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("investors_annual_report", investorsAnnualReport);
                        setResult(RESULT_OK, intent);
                        AddAreaActivity.this.finish();
                    }
                }
            }
        });

        initRadioGroup();
        if (detail != null) {
            initValue();
        }
    }

    /**
     * Each picker opens for a result. The request codes here must match the cases in
     * onActivityResult, which writes each answer into both the form and the report.
     */
    void clickAction(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.et_actual_controller:
                bundle.putString("type", "area");
                bundle.putSerializable("detail", investorsAnnualReport);
                jumpNewActivityForResult(ActualControllerActivity_.class, 1001, bundle);
                break;
            case R.id.et_country:
                bundle.putString("type", "GB");
                jumpNewActivityForResult(SelectActivity_.class, 1002, bundle);
                break;
            case R.id.et_certype:
                // tzzxx "1" opens one certificate-type list with code 1003, and any other value
                // opens another list with code 1005. Both results are handled identically.
                if (tzzxx.equals("1")) {
                    bundle.putString("type", "ZRZJLX");
                    jumpNewActivityForResult(SelectActivity_.class, 1003, bundle);
                } else {
                    bundle.putString("type", "FZRZJLX2");
                    jumpNewActivityForResult(SelectActivity_.class, 1005, bundle);
                }
                break;
            case R.id.et_capsoul:
                bundle.putString("type", "ZJLYD");
                jumpNewActivityForResult(SelectActivity_.class, 1004, bundle);
                break;
            case R.id.et_entname:
                bundle.putString("type", "entname");
                bundle.putSerializable("data", (Serializable) enterprises);
                jumpNewActivityForResult(GeneralInfoListActivity_.class, 1008, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker is ignored, leaving the form and the report unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // An empty controller list clears the marker text, so checkIsEmpty then flags
                    // the controller field as missing.
                    List list = (List) data.getSerializableExtra("controllerList");
                    if (list.size() > 0) {
                        etActualController.setText("已填写");
                    } else {
                        etActualController.setText("");
                    }
                    investorsAnnualReport.setActualController(list);
                    break;
                case 1002:
                    // Picker answers carry "ValueId", stored on the report as the code, and
                    // "Value", which is shown in the field and also stored as the name.
                    etCountry.setText(data.getStringExtra("Value"));
                    investorsAnnualReport.setCountry(data.getStringExtra("ValueId"));
                    investorsAnnualReport.setCountryName(data.getStringExtra("Value"));
                    break;
                case 1003:
                    etCertype.setText(data.getStringExtra("Value"));
                    investorsAnnualReport.setCertype(data.getStringExtra("ValueId"));
                    investorsAnnualReport.setCertypeName(data.getStringExtra("Value"));
                    break;
                case 1004:
                    etCapsoul.setText(data.getStringExtra("Value"));
                    investorsAnnualReport.setCapsoul(data.getStringExtra("ValueId"));
                    investorsAnnualReport.setCapsoulName(data.getStringExtra("Value"));
                    break;
                case 1005:
                    etCertype.setText(data.getStringExtra("Value"));
                    investorsAnnualReport.setCertype(data.getStringExtra("ValueId"));
                    investorsAnnualReport.setCertypeName(data.getStringExtra("Value"));
                    break;

                case 1008:
                    List<ForeignOption> buylist = (List<ForeignOption>) data.getSerializableExtra("dataArray");
                    // The list is refilled in place. entname keeps only the checked ids, so a list
                    // with nothing checked clears the marker and fails validation when yes is
                    // chosen.
                    enterprises.clear();
                    enterprises.addAll(buylist);
                    entname = delData(buylist);
                    if (!entname.isEmpty()) {
                        etEntname.setText("已填写");
                    } else {
                        etEntname.setText("");
                    }
                    break;
            }
        }
    }


    /**
     * Typed values go only into the views and reach the report later through setInverstors. Picker
     * values go into both the view and the report now, because no later step reads them back from
     * the view. invid is copied so the edited entry keeps its id.
     */
    private void initValue() {
        investorsAnnualReport.setTzzxx(tzzxx);
        if (detail != null) {
            investorsAnnualReport.setInvid(detail.getInvid());

            etInvestor.setText(detail.getInvestor());
            etEninvestor.setText(detail.getEninvestor());
            investorsAnnualReport.setCountry(detail.getCountry());
            etCountry.setText(detail.getCountryName());
            investorsAnnualReport.setCountryName(detail.getCountryName());
            investorsAnnualReport.setCertype(detail.getCertype());
            etCertype.setText(detail.getCertypeName());
            investorsAnnualReport.setCertypeName(detail.getCertypeName());
            etCerno.setText(detail.getCerno());
            investorsAnnualReport.setCapsoul(detail.getCapsoul());
            etCapsoul.setText(detail.getCapsoulName());
            investorsAnnualReport.setCapsoulName(detail.getCapsoulName());

            // A null worldentinv leaves both buttons unchecked, so validation asks the user to
            // choose one.
            if (detail.getWorldentinv() != null) {
                if (detail.getWorldentinv().equals("1")) {
                    // Checking the button fires the initRadioGroup listener, which shows the
                    // enterprise section and sets worldentinv to "1" on the report.
                    radioGroup1.check(R.id.radio_yes_1);
                    llTopEnterprises.setVisibility(View.VISIBLE);
                    enterprises.clear();
                    enterprises.addAll(detail.getEnterprises());
                    if (enterprises.size() > 0) {
                        etEntname.setText("已填写");
                    }
                    entname = detail.getEntname();

                } else {
                    radioGroup1.check(R.id.radio_no_1);
                }
            }

            // The marker appears only when there is at least one controller, but the list is
            // copied onto the report either way.
            if (detail.getActualController().size() > 0) {
                etActualController.setText("已填写");
            }
            investorsAnnualReport.setActualController(detail.getActualController());
        }
    }

    /**
     * Typed values are trimmed before being stored. entname and enterprises are written only while
     * yes is checked; with no checked, this method does not touch them.
     */
    private void setInverstors() {
        investorsAnnualReport.setTzzxx(tzzxx);
        investorsAnnualReport.setInvestor(etInvestor.getText().toString().trim());
        investorsAnnualReport.setEninvestor(etEninvestor.getText().toString().trim());
        investorsAnnualReport.setCerno(etCerno.getText().toString().trim());
        if (radioGroup1.getCheckedRadioButtonId() == R.id.radio_yes_1) {
            investorsAnnualReport.setEntname(entname);
            investorsAnnualReport.setEnterprises(enterprises);
        }
    }

    /**
     * The sign is built by passing a map holding only the access token to signRequestParameters
     * and digesting the result with shA1Digest. The sign, the token and the report identifier go
     * into the query string, and the report itself is the JSON body.
     */
    private void addInverstor() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.signRequestParameters(params);
        String url = ShA1Util.shA1Digest(sign);

        String searchContent = new Gson().toJson(investorsAnnualReport);//数据转换成json格式
        String urlbase = "https://portal.example:8081/api/corps/reports/save_foreign_investors_report";
        String urlString = urlbase + "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + url + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");

        new OkHttpRequest.Builder().url(urlString)
                .json(searchContent)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Falls back to toString when the exception has no message, so the dialog
                        // always gets text.
                        errorDialog(e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        // Only code 1 with body success counts as saved. A null response
                        // leaves the screen open without a message.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {

                                    //根据服务器返回数据传回
                                    investorsAnnualReport.setInvid(response.getBody().getData());

                                    Intent intent = new Intent();
                                    intent.putExtra("investors_annual_report", investorsAnnualReport);
                                    setResult(RESULT_OK, intent);
                                    AddAreaActivity.this.finish();
                                } else {
                                    // A body with success false is shown through its error value,
                                    // while a code other than 1 is shown through the code.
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
     * Every label is reset to the finished colour first, then each missing field is marked, so
     * fields fixed since the last try lose their warning. Emptiness is judged on the displayed
     * text, so picker fields count as filled by their names or the marker text. If anything is
     * missing, one tip is shown and the method returns false.
     */
    private boolean checkIsEmpty() {
        boolean isComplete = true;
        setAnnualFinishColor(tvInvestor);
        setAnnualFinishColor(tvEninvestor);
        setAnnualFinishColor(tvCountry);
        setAnnualFinishColor(tvCertype);
        setAnnualFinishColor(tvCerno);
        setAnnualFinishColor(tvCapsoul);
        setAnnualFinishColor(tvWorldentinv);
        setAnnualFinishColor(tvActualController);
        // The enterprise row is required only when yes is chosen. If neither button is checked,
        // the worldentinv label is flagged instead.
        if (radioGroup1.getCheckedRadioButtonId() == R.id.radio_yes_1 || radioGroup1.getCheckedRadioButtonId() == R.id.radio_no_1) {
            if (radioGroup1.getCheckedRadioButtonId() == R.id.radio_yes_1) {
                setAnnualFinishColor(tvEntname);
                if (etEntname.getText().toString().isEmpty()) {
                    setUnfinishedColor(tvEntname);
                    isComplete = false;
                }
            }
        } else {
            setUnfinishedColor(tvWorldentinv);
            isComplete = false;
        }
        if (etInvestor.getText().toString().isEmpty()) {
            setUnfinishedColor(tvInvestor);
            isComplete = false;
        }
        if (etEninvestor.getText().toString().isEmpty()) {
            setUnfinishedColor(tvEninvestor);
            isComplete = false;
        }
        if (etCountry.getText().toString().isEmpty()) {
            setUnfinishedColor(tvCountry);
            isComplete = false;
        }
        if (etCertype.getText().toString().isEmpty()) {
            setUnfinishedColor(tvCertype);
            isComplete = false;
        }
        if (etCerno.getText().toString().isEmpty()) {
            setUnfinishedColor(tvCerno);
            isComplete = false;
        }
        if (etCapsoul.getText().toString().isEmpty()) {
            setUnfinishedColor(tvCapsoul);
            isComplete = false;
        }

        if (etActualController.getText().toString().isEmpty()) {
            setUnfinishedColor(tvActualController);
            isComplete = false;
        }
        if (!isComplete) {
            tip(R.string.annual_input_empty);
        }
        return isComplete;
    }

    /**
     * Joins the ids of checked entries with "|". For example, ids 7 (checked), 8 (unchecked) and 9
     * (checked) give "7|9|" and then "7|9" once the trailing separator is dropped. An empty list,
     * or one with nothing checked, gives "".
     */
    public String delData(List<ForeignOption> lisScopeIts) {
        StringBuffer sbCheckedId = new StringBuffer();
        for (int i = 0; i < lisScopeIts.size(); i++) {
            if (lisScopeIts.get(i).isChecked()) {
                sbCheckedId.append(lisScopeIts.get(i).getId());
                sbCheckedId.append("|");
            }
        }
        // drop the trailing separator
        if (sbCheckedId.length() > 0) {
            sbCheckedId.deleteCharAt(sbCheckedId.length() - 1);
        }
        return sbCheckedId.toString();
    }

    /**
     * Mirrors the choice into the section's visibility and the report's worldentinv, "1" for yes
     * and "0" for no. Any other id is ignored.
     */
    private void initRadioGroup() {

        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_yes_1:
                        llTopEnterprises.setVisibility(View.VISIBLE);
                        investorsAnnualReport.setWorldentinv("1");
                        break;
                    case R.id.radio_no_1:
                        llTopEnterprises.setVisibility(View.GONE);
                        investorsAnnualReport.setWorldentinv("0");
                        break;
                }
            }
        });

    }
}
