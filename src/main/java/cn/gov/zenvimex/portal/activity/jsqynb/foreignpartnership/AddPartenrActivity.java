/*
 * Shows an add/edit form for a single partner record in a foreign-investment annual report and
 * returns that record to the calling screen as the "investors_annual_report" result extra. The
 * form fills from the optional detail extra, and picker screens supply coded values through
 * onActivityResult. The shared investorsAnnualReport object gathers everything before submit: the
 * display text goes into the views, and the codes go into the report. On submit, checkIsEmpty
 * validates the form and setInverstors copies the typed fields. Then the report is either returned
 * at once or first posted to the server by addInverstor, depending on the report status.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreignpartnership;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EActivity(R.layout.activity_annual_report_add_partener)
public class AddPartenrActivity extends BaseActivity {

    @ViewById(R.id.tv_investor)
    TextView tvInvestor;
    @ViewById(R.id.tv_eninvestor)
    TextView tvEninvestor;
    @ViewById(R.id.tv_country)
    TextView tvCountry;
    @ViewById(R.id.tv_certype)
    TextView tvCertype;
    @ViewById(R.id.tv_cerno)
    TextView tvCerno;
    @ViewById(R.id.tv_capsoul)
    TextView tvCapsoul;
    @ViewById(R.id.tv_worldentinv)
    TextView tvWorldentinv;
    @ViewById(R.id.tv_invnature)
    TextView tvInvnature;
    @ViewById(R.id.tv_contequam)
    TextView tvContequam;
    @ViewById(R.id.tv_contequrratio)
    TextView tvContequrratio;
    @ViewById(R.id.tv_mcserprovider)
    TextView tvMcserprovider;
    @ViewById(R.id.tv_mcinvestor)
    TextView tvMcinvestor;
    @ViewById(R.id.tv_invoverseachinese)
    TextView tvInvoverseachinese;

    @ViewById(R.id.tv_invtype)
    TextView tvInvtype;
    @ViewById(R.id.tv_entname)
    TextView tvEntname;
    @ViewById(R.id.tv_actual_controller)
    TextView tvActualController;

    @ViewById(R.id.et_invtype)
    TextView etInvtype;
    @ViewById(R.id.et_entname)
    TextView etEntname;
    @ViewById(R.id.et_actual_controller)
    TextView etActualController;

    @ViewById(R.id.et_capsoul)
    TextView etCapsoul;
    @ViewById(R.id.et_investor)
    EditText etInvestor;
    @ViewById(R.id.et_eninvestor)
    EditText etEninvestor;
    @ViewById(R.id.et_country)
    TextView etCountry;
    @ViewById(R.id.et_certype)
    TextView etCertype;
    @ViewById(R.id.et_cerno)
    EditText etCerno;
    @ViewById(R.id.et_contequam)
    EditText etContequam;
    @ViewById(R.id.et_contequrratio)
    EditText etContequrratio;
    @ViewById(R.id.radio_group1)
    RadioGroup radioGroup1;
    @ViewById(R.id.radio_group2)
    RadioGroup radioGroup2;
    @ViewById(R.id.radio_group3)
    RadioGroup radioGroup3;
    @ViewById(R.id.radio_group4)
    RadioGroup radioGroup4;
    @ViewById(R.id.radio_group5)
    RadioGroup radioGroup5;


    @ViewById(R.id.ll_top_enterprises)
    LinearLayout llTopEnterprises;
    @ViewById(R.id.ll_overseas_inverstor)
    LinearLayout llOverseasInverstor;
    @ViewById(R.id.ll_invtype)
    LinearLayout llInvtype;

    /**
     * Pipe-joined ids of the checked top-enterprise options, built by delData; copied into the
     * report only when radioGroup1 is on its yes button.
     */
    private String entname;
    /**
     * Copied into the report on load and on save; clickAction also reads it to pick which
     * certificate-type list to open.
     */
    String tzzxx;
    @Extra
    ForeignInvestorsAnnualReport detail;
    /**
     * Working record that collects codes from pickers and text from inputs; this same object is
     * sent in the result intent and in the POST body.
     */
    ForeignInvestorsAnnualReport investorsAnnualReport = new ForeignInvestorsAnnualReport();
    /**
     * Enterprise options shown in the picker. The list is refilled in place, never replaced, so
     * any reference already handed to the report stays current.
     */
    List<ForeignOption> enterprises=new ArrayList<>();
    /**
     * Sets up the title bar and the submit button, then registers the radio listeners. Only after
     * that does it load existing data, because initValue relies on those listeners firing.
     */
    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("合伙人信息详情");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is left unchanged unless every required field passes validation.
                if (checkIsEmpty()) {
                    setInverstors();
                    // A null status or status "01" returns the record to the caller without a
                    // network call. Any other status saves it to the server first, and
                    // addInverstor finishes only when that save succeeds.
                    if (annualReportInfo.getStatus()==null || annualReportInfo.getStatus().equals("01")){
                        Intent intent = new Intent();
                        intent.putExtra("investors_annual_report",investorsAnnualReport);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else {
                        addInverstor();
                    }

                }
            }
        });
        checkCharacterLength(etContequam, 12, 6, false);
        checkCharacterLength(etContequrratio, 3, 4, false);
        initRadioGroup();
        if (detail != null){
            initValue();
        }
    }

    /**
     * Fills the views and the working report from detail. The codes go into the report and the
     * display names go into both the views and the report, so a save without any edits still
     * carries every value.
     */
    private void initValue() {

        investorsAnnualReport.setTzzxx(tzzxx);
        if (detail != null) {
            // The id is kept so a later save refers to the same partner instead of creating a new
            // one.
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


            // check() here fires the radioGroup1 listener, and that listener is what sets
            // worldentinv on the report; initValue never copies that field directly.
            if (detail.getWorldentinv() != null){
                if (detail.getWorldentinv().equals("1")){
                    radioGroup1.check(R.id.radio_yes_1);
                    llTopEnterprises.setVisibility(View.VISIBLE);
                    enterprises.clear();
                    // Fills the shared list in place, so the entname picker opens with the saved
                    // selections.
                    enterprises.addAll(detail.getEnterprises());
                    if (enterprises.size()>0){
                        etEntname.setText("已填写");
                    }
                    entname=detail.getEntname();
                }else{
                    radioGroup1.check(R.id.radio_no_1);
                }
            }

            if (detail.getInvnature()!=null){
                if (detail.getInvnature().equals("1")){
                    // Checking yes fires the radioGroup2 listener, which clears etInvtype. The
                    // invtype text is therefore set further down, after this point, or it would be
                    // wiped.
                    radioGroup2.check(R.id.radio_yes_2);
                    llOverseasInverstor.setVisibility(View.VISIBLE);
                    llInvtype.setVisibility(View.VISIBLE);
                    etContequam.setText(detail.getContequam());
                    etContequrratio.setText(detail.getContequrratio());
                    if (detail.getMcserprovider()!=null){
                        if (detail.getMcserprovider().equals("1")){
                            radioGroup3.check(R.id.radio_yes_3);
                        }else {
                            radioGroup3.check(R.id.radio_no_3);
                        }
                    }
                    if (detail.getMcinvestor()!=null){
                        if (detail.getMcinvestor().equals("1")){
                            radioGroup4.check(R.id. radio_yes_4);
                        }else {
                            radioGroup4.check(R.id.radio_no_4);
                        }
                    }
                    if (detail.getInvoverseachinese()!=null){
                        if (detail.getInvoverseachinese().equals("1")){
                            radioGroup5.check(R.id.radio_yes_5);
                        }else {
                            radioGroup5.check(R.id.radio_no_5);
                        }
                    }
                }else {
                    radioGroup2.check(R.id.radio_no_2);
                    llInvtype.setVisibility(View.VISIBLE);
                }
            }
            // The invtype code is copied whatever the nature is. The label that goes with it is
            // chosen next, from the code set that matches the partner nature.
            investorsAnnualReport.setInvtype(detail.getInvtype());

            // Overseas partners ("1") use the numeric codes and any other nature uses the letter
            // codes. A code missing from the chosen map gives a null label and empty text, so
            // checkIsEmpty will flag the field.
            if ("1".equals(detail.getInvnature())){
                Map<String,String > map=new HashMap<>();
                map.put("5","境内设立的外商投资的以投资为主要业务的合伙企业");
                map.put("2","境内设立的外商投资的创业投资企业");
                map.put("1","境内设立的外商投资的投资性公司");
                map.put("4","境外合伙人（不属于以下投资类企业）");
                investorsAnnualReport.setInvtypeName(map.get(detail.getInvtype()));
                etInvtype.setText(map.get(detail.getInvtype()));
            }else{
                Map<String ,String> map=new HashMap<>();
                map.put("E","境内合伙人为外商投资企业或外商投资企业境内投资的企业（含多层次投资）");
                map.put("D","不存在前述情况");
                investorsAnnualReport.setInvtypeName(map.get(detail.getInvtype()));
                etInvtype.setText(map.get(detail.getInvtype()));
            }

            // Only a "filled" marker is shown here; the controller list itself travels in the
            // report and is opened again in ActualControllerActivity_.
            if (detail.getActualController().size()>0){
                etActualController.setText("已填写");
            }
            investorsAnnualReport.setActualController(detail.getActualController());
        }
    }

    /**
     * Copies typed values and radio states into the report just before it is returned or posted.
     * Fields set earlier by the pickers stay as they are.
     */
    private void setInverstors() {
        investorsAnnualReport.setTzzxx(tzzxx);
        investorsAnnualReport.setInvestor(etInvestor.getText().toString().trim());
        investorsAnnualReport.setEninvestor(etEninvestor.getText().toString().trim());
        investorsAnnualReport.setCerno(etCerno.getText().toString().trim());
        // When the top-enterprise answer is no, entname and enterprises are not written here, so
        // any values already on the report from loading remain.
        if (radioGroup1.getCheckedRadioButtonId()==R.id.radio_yes_1){
            investorsAnnualReport.setEntname(entname);
            investorsAnnualReport.setEnterprises(enterprises);
        }

        // Each sub-question is stored as "1" when its yes button is checked and as "0" otherwise;
        // checkIsEmpty has already made sure one of the two is checked.
        if (radioGroup2.getCheckedRadioButtonId()==R.id.radio_yes_2){
            investorsAnnualReport.setInvnature("1");
            if (radioGroup3.getCheckedRadioButtonId()==R.id.radio_yes_3){
                investorsAnnualReport.setMcserprovider("1");
            }else {
                investorsAnnualReport.setMcserprovider("0");
            }
            if (radioGroup4.getCheckedRadioButtonId()==R.id.radio_yes_4){
                investorsAnnualReport.setMcinvestor("1");
            }else {
                investorsAnnualReport.setMcinvestor("0");
            }
            if (radioGroup5.getCheckedRadioButtonId()==R.id.radio_yes_5){
                investorsAnnualReport.setInvoverseachinese("1");
            }else {
                investorsAnnualReport.setInvoverseachinese("0");
            }
            investorsAnnualReport.setContequam(etContequam.getText().toString().trim());
            investorsAnnualReport.setContequrratio(etContequrratio.getText().toString().trim());
        }else {
            // This overwrites the "0" that the radioGroup2 listener set, so a non-overseas partner
            // is sent as "2".
            investorsAnnualReport.setInvnature("2");
        }
    }

    /**
     * Posts the report as JSON to the save endpoint. The request is signed with a SHA-1 digest of
     * the signed parameter set, which contains only the access token, and report_id comes from
     * annualReportInfo.
     */
    private void addInverstor() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String encrypt = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        String detailJson = new Gson().toJson(investorsAnnualReport);
        String query = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + encrypt + "&access_token="
                + preferences.getString("ACCESS_TOKEN", "");
        String url = "https://api.example:8081/api/corps/reports/save_foreign_investors_report" + query;
        new OkHttpRequest.Builder().url(url).json(detailJson).postJson(new ResultCallback<ResponseDetail<String>>() {

            @Override
            public void onResponse(ResponseDetail<String> response) {
                // A null response does nothing, so the screen stays open with no message.
                if (response != null) {
                    // Code 1 means the call went through. The body's success flag then decides
                    // between storing the new id and showing the body's error; any other code is
                    // turned into a message by AnnualErrorcodeUtil.
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            // The id returned by the server is stored so the caller holds a record
                            // that can be edited later.
                            investorsAnnualReport.setInvid( response.getBody().getData());
                            Intent intent = new Intent();
                            intent.putExtra("investors_annual_report",investorsAnnualReport);
                            setResult(RESULT_OK,intent);
                            finish();

                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                tip("保存失败，请检查网络后重试");
            }
        }, this, null);
    }

    /**
     * Returns true only when all required fields are filled and the reverse-investment ratio
     * parses to a value no greater than 100. Every label is reset first, and flag then collects
     * failures rather than returning at the first one, so a single tap marks every missing field
     * at once.
     */
    private boolean checkIsEmpty() {
        setAnnualFinishColor(tvInvestor);
        setAnnualFinishColor(tvEninvestor);
        setAnnualFinishColor(tvCountry);
        setAnnualFinishColor(tvCertype);
        setAnnualFinishColor(tvCerno);
        setAnnualFinishColor(tvCapsoul);
        setAnnualFinishColor(tvWorldentinv);
        setAnnualFinishColor(tvInvnature);
        setAnnualFinishColor(tvInvtype);
        setAnnualFinishColor(tvActualController);

        boolean flag=true;
        // The radio group counts as answered only when one of its two buttons is checked. With
        // neither checked the question label is flagged; the enterprise list is required only when
        // the answer is yes.
        if (radioGroup1.getCheckedRadioButtonId()==R.id.radio_yes_1 || radioGroup1.getCheckedRadioButtonId()==R.id.radio_no_1){
            if (radioGroup1.getCheckedRadioButtonId()==R.id.radio_yes_1){
                setAnnualFinishColor(tvEntname);
                if (etEntname.getText().toString().isEmpty()){
                    setUnfinishedColor(tvEntname);
                    flag=false;
                }
            }
        }else{
            setUnfinishedColor(tvWorldentinv);
            flag=false;
        }

        if (radioGroup2.getCheckedRadioButtonId()==R.id.radio_yes_2 || radioGroup2.getCheckedRadioButtonId()==R.id.radio_no_2){
            // The five overseas fields are reset and checked only when the partner is overseas.
            // Otherwise their labels keep whatever color they had and they are not required.
            if (radioGroup2.getCheckedRadioButtonId()==R.id.radio_yes_2){
                setAnnualFinishColor(tvContequam);
                setAnnualFinishColor(tvContequrratio);
                setAnnualFinishColor(tvMcserprovider);
                setAnnualFinishColor(tvMcinvestor);
                setAnnualFinishColor(tvInvoverseachinese);

                if (etContequam.getText().toString().isEmpty()){
                    setUnfinishedColor(tvContequam);
                    flag=false;
                }
                if (etContequrratio.getText().toString().isEmpty()){
                    setUnfinishedColor(tvContequrratio);
                    flag=false;
                }
                // The empty branch means this case is valid; only the else branch, with neither
                // button checked, flags the label.
                if (radioGroup3.getCheckedRadioButtonId()==R.id.radio_yes_3 || radioGroup3.getCheckedRadioButtonId()==R.id.radio_no_3){

                }else {
                    setUnfinishedColor(tvMcserprovider);
                    flag=false;
                }
                if (radioGroup4.getCheckedRadioButtonId()==R.id.radio_yes_4 || radioGroup4.getCheckedRadioButtonId()==R.id.radio_no_4){

                }else {
                    setUnfinishedColor(tvMcinvestor);
                    flag=false;
                }
                if (radioGroup5.getCheckedRadioButtonId()==R.id.radio_yes_5 || radioGroup5.getCheckedRadioButtonId()==R.id.radio_no_5){

                }else {
                    setUnfinishedColor(tvInvoverseachinese);
                    flag=false;
                }

            }



        }else {
            setUnfinishedColor(tvInvnature);
            flag=false;
        }
        if (etInvtype.getText().toString().isEmpty()) {
            setUnfinishedColor(tvInvtype);
            flag=false;
        }
        if (etInvestor.getText().toString().isEmpty()) {
            setUnfinishedColor(tvInvestor);
            flag=false;
        }
        if (etEninvestor.getText().toString().isEmpty()) {
            setUnfinishedColor(tvEninvestor);
            flag=false;
        }
        if (etCountry.getText().toString().isEmpty()) {
            setUnfinishedColor(tvCountry);
            flag=false;
        }
        if (etCertype.getText().toString().isEmpty()) {
            setUnfinishedColor(tvCertype);
            flag=false;
        }
        if (etCerno.getText().toString().isEmpty()) {
            setUnfinishedColor(tvCerno);
            flag=false;
        }
        if (etCapsoul.getText().toString().isEmpty()) {
            setUnfinishedColor(tvCapsoul);
            flag=false;
        }
        if (etActualController.getText().toString().isEmpty()) {
            setUnfinishedColor(tvActualController);
            flag=false;
        }
        // The range check below runs only after every required field is present, so the
        // empty-field tip wins.
        if (!flag) {
            tip(R.string.annual_input_empty);
            return false;
        }
        //检查反向投资股比
        if (radioGroup2.getCheckedRadioButtonId()==R.id.radio_yes_2){
            String contequrratio = etContequrratio.getText().toString().trim();
            if (!TextUtils.isEmpty(contequrratio)) {
                // Every minus sign is stripped, so only the absolute value is tested. For example
                // "-150" becomes 150 and is rejected, while "-50" becomes 50 and passes. Any text
                // that still fails to parse after stripping is rejected with the same tip.
                if (contequrratio.contains("-")) {
                    contequrratio = contequrratio.replace("-", "");
                }
                double ratio;
                try {
                    ratio = Double.parseDouble(contequrratio);
                } catch (NumberFormatException e) {
                    tip("反向投资股权比例请输入-100至100之间的数据");
                    return false;
                }
                if (ratio > 100) {
                    tip("反向投资股权比例请输入-100至100之间的数据");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Opens a picker for each selector field and gives each one its own request code, which
     * onActivityResult uses to send the result back to the right field. The ids for the plain text
     * inputs have no case in the switch, so tapping them does nothing here.
     */
    @Click({R.id.et_investor, R.id.et_eninvestor, R.id.et_country, R.id.et_certype, R.id.et_cerno, R.id.et_capsoul,
            R.id.et_invtype,R.id.et_entname,R.id.et_actual_controller})
    void clickAction(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.et_country:
                bundle.putString("type", "GB");
                jumpNewActivityForResult(SelectActivity_.class, 1002, bundle);
                break;
            case R.id.et_certype:
                // Which certificate-type list opens depends on tzzxx. The two request codes, 1003
                // and 1005, are handled the same way when the result comes back.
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
            case R.id.et_actual_controller:
                bundle.putString("type", "partner");
                // The whole working report is passed so the controller screen can show the
                // controllers already entered.
                bundle.putSerializable("detail",investorsAnnualReport);
                jumpNewActivityForResult(ActualControllerActivity_.class, 1001, bundle);
                break;
            case R.id.et_entname:
                bundle.putString("type", "entname");
                bundle.putSerializable("data", (Serializable) enterprises);
                jumpNewActivityForResult(GeneralInfoListActivity_.class, 1008, bundle);
                break;
            case R.id.et_invtype:
                // The partner-type list depends on whether the partner is overseas, so the user
                // must answer radioGroup2 before this picker opens.
                if (radioGroup2.getCheckedRadioButtonId()==R.id.radio_yes_2 || radioGroup2.getCheckedRadioButtonId()==R.id.radio_no_2){
                    if (radioGroup2.getCheckedRadioButtonId()==R.id.radio_yes_2){
                        bundle.putString("type", "JWHHR");
                        jumpNewActivityForResult(SelectActivity_.class, 1007, bundle);
                    }else {
                        bundle.putString("type", "JNHHR");
                        jumpNewActivityForResult(SelectActivity_.class, 1006, bundle);
                    }
                }else {
                    tip("请先选择合伙人性质");
                }

                break;
        }
    }

    /**
     * Only RESULT_OK results are used, so a cancelled picker leaves the field unchanged. Select
     * pickers return "Value" as the display text and "ValueId" as the code stored on the report.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    List controllerList = (List) data.getSerializableExtra("controllerList");
                    // An empty returned list clears the text, so checkIsEmpty will flag the
                    // actual-controller field again.
                    if (controllerList.size()>0){
                        etActualController.setText("已填写");
                    }else {
                        etActualController.setText("");
                    }
                    investorsAnnualReport.setActualController(controllerList);

                    break;
                case 1002:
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
                case 1006:
                    etInvtype.setText(data.getStringExtra("Value"));
                    investorsAnnualReport.setInvtype(data.getStringExtra("ValueId"));
                    investorsAnnualReport.setInvtypeName(data.getStringExtra("Value"));
                    break;
                case 1007:
                    etInvtype.setText(data.getStringExtra("Value"));
                    investorsAnnualReport.setInvtype(data.getStringExtra("ValueId"));
                    investorsAnnualReport.setInvtypeName(data.getStringExtra("Value"));
                        break;
                case 1008:
                    List<ForeignOption> dataArray = (List<ForeignOption>) data.getSerializableExtra("dataArray");
                    enterprises.clear();
                    // The list is refilled in place instead of replaced, so the enterprises
                    // reference keeps the new selection for setInverstors and the next picker
                    // launch.
                    enterprises.addAll(dataArray);
                    // The field reads as filled only if at least one option is checked; a returned
                    // list with nothing checked clears it.
                    if (!delData(dataArray).isEmpty()){
                        etEntname.setText("已填写");
                    }else {
                        etEntname.setText("");
                    }
                    entname=delData(dataArray);
                    break;
            }
        }
    }
    /**
     * Joins the ids of the checked options with "|". For example, if ids A, B and C are given and
     * A and C are checked, the result is "A|C". It returns an empty string for an empty list or
     * when nothing is checked.
     */
    public String delData(List<ForeignOption> param) {
        StringBuffer enterprise = new StringBuffer();

        for (int i = 0; i < param.size(); i++) {
            if (param.get(i).isChecked()) {
                enterprise.append(param.get(i).getId());
                enterprise.append("|");
            }
        }
        // drop the trailing separator
        if (enterprise.length() > 0) {
            enterprise.deleteCharAt(enterprise.length() - 1);
        }
        return enterprise.toString();
    }

    /**
     * Keeps the visible sections and the report flags in step with the yes/no answers. These
     * listeners also fire for check() calls made in initValue.
     */
    private void initRadioGroup() {
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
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
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio_yes_2:
                        llOverseasInverstor.setVisibility(View.VISIBLE);
                        llInvtype.setVisibility(View.VISIBLE);
                        investorsAnnualReport.setInvnature("1");
                        // Switching the partner nature clears the chosen type text, because the
                        // type list differs by nature. The user must then pick again, and
                        // checkIsEmpty flags the field until they do.
                        etInvtype.setText("");

                        break;
                    case R.id.radio_no_2:
                        llOverseasInverstor.setVisibility(View.GONE);
                        llInvtype.setVisibility(View.VISIBLE);
                        investorsAnnualReport.setInvnature("0");
                        etInvtype.setText("");

                        break;
                }
            }
        });

    }


}
