/*
 * Collects the business scope and special-management answers of a foreign-capital report and
 * returns them to the caller as Intent extras. createview sets up the title bar and the yes/no
 * toggle, fetches the scope text from the server, prefills the form from detail when it already
 * has a scope, and registers a receiver for industry-licence updates. Special measures come back
 * from a subscreen under request 1001 and licences under 1002; licences can also arrive by
 * broadcast. The complete button validates with checkIsEmpty and only then packs the result and
 * finishes.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignBasicInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignOption;
import cn.gov.zenvimex.portal.mode.jsqynb.IndustryLicense;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;

import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessScopeActivity extends BaseActivity {
    RadioGroup radioGroup1;
    TextView tvSpecManagement;
    TextView tvOpsCope;
    TextView etSpecMameasures;
    LinearLayout llRangeBusiness;
    TextView tvSpecMameasures;
    TextView tvIndustryLicense;
    TextView etIndustryLicense;
    RadioGroup radioGroup2;
    TextView tvListAreas;
    TextView etOpsCope;
    TextView tvSpecialManagement;

    /**
     * Id string of the chosen special measures, taken from detail or from the dataValueId extra,
     * and returned as the specMameasures extra.
     */
    private String specMameasures;
    /**
     * Names of the chosen measures joined by "|", sent back to the option screen as its
     * preselection.
     */
    private String specMameasuresName;
    /**
     * 特别管理数组
     */
    private List<ForeignOption> specMameasuresList=new ArrayList<>();
    /**
     * Shared by onActivityResult and the broadcast receiver; each of them replaces the whole
     * contents rather than merging.
     */
    private List<IndustryLicense> industryLicenseList=new ArrayList<>();
    /**
     * Read by createview, initValue and the scope callback without null checks, so it must be set
     * before createview runs.
     */
    ForeignBasicInfo detail;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("经营范围");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // specManagement is "1" or "0"; the measure, list and listAreas extras are only
                // put for "1", so a "no" answer returns without them.
                if (checkIsEmpty()){
                    Intent intent=new Intent();
                    if (radioGroup1.getCheckedRadioButtonId()==R.id.radio_yes_1){
                        intent.putExtra("specManagement","1");
                        intent.putExtra("specMameasures",specMameasures);
                        intent.putExtra("specMameasuresList",(Serializable)specMameasuresList);
                        intent.putExtra("industryLicenseList",(Serializable)industryLicenseList);
                        if (radioGroup2.getCheckedRadioButtonId()==R.id.radio_yes_2){
                            intent.putExtra("listAreas","1");
                        }else {
                            intent.putExtra("listAreas","0");
                        }
                    }else {
                        intent.putExtra("specManagement","0");
                    }
                    // The scope text is returned whichever answer was chosen, because checkIsEmpty
                    // requires it in both cases.
                    intent.putExtra("opsCope",etOpsCope.getText().toString().trim());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

        // The toggle listener is installed before initValue, so initValue's check() calls also
        // show or hide llRangeBusiness.
        initRadioGroup();
        initScope();
        // A non-null scope in detail is taken as an earlier saved report to prefill from.
        if (detail.getOpsCope()!=null){
            initValue();
        }
        IntentFilter filter = new IntentFilter("industry_data");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in createview.
        unregisterReceiver(broadcastReceiver);
    }
    private void initScope() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        params.put("reg_no", preferences.getString("regNo", ""));
        // The signature is computed from the map while it holds only access_token and reg_no, so
        // it covers just those two entries.
        params.put("sign", ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params)));
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/reports/get_business_scope").params(params).post(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onResponse(ResponseDetail<String> response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            // Server text wins and makes the field read-only and grey; with no
                            // server text the saved scope from detail is shown; if both are null
                            // the field stays as it was.
                            if (response.getBody().getData() != null || detail.getOpsCope() != null) {
                                if (response.getBody().getData() != null) {
                                    etOpsCope.setFocusable(false);
                                    etOpsCope.setFocusableInTouchMode(false);
                                    etOpsCope.setTextColor(getResources().getColor(R.color.grey));
                                    etOpsCope.setText(response.getBody().getData());
                                } else {
                                    etOpsCope.setText(detail.getOpsCope());
                                }
                            }
                        } else {
                            // The server replied but reported failure; its error value is turned
                            // into a message for the dialog.
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), BusinessScopeActivity.this.context));
                        }

                    } else {
                        // A non-1 top-level code is shown through its own message lookup.
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), BusinessScopeActivity.this.context));
                    }
                }

            }

            @Override
            public void onError(Request request, Exception e) {

            }
        }, this, null);
    }

    private void initValue() {
        // For "1" the prefill mirrors what the complete button returns: measures, list-areas
        // choice and licences.
        if (detail.getSpecManagement().equals("1")){
            radioGroup1.check(R.id.radio_yes_1);
            specMameasures=detail.getSpecMameasures();
            specMameasuresList.clear();
            specMameasuresList.addAll(detail.getSpecMameasuresList());
            specMameasuresName=getListData(detail.getSpecMameasuresList());
            // The marker text only makes the field non-empty for checkIsEmpty; the actual names
            // are kept in specMameasuresName.
            etSpecMameasures.setText("已选择");

            if (detail.getListAreas().equals("1")){
                radioGroup2.check(R.id.radio_yes_2);
            }else {
                radioGroup2.check(R.id.radio_no_2);
            }
            if (detail.getIndustryLicenses()!=null&&detail.getIndustryLicenses().size()>0){
                // Appended without clearing, which works because initValue runs once from
                // createview while the list is still empty.
                industryLicenseList.addAll(detail.getIndustryLicenses());
                etIndustryLicense.setText("已填写");
            }
        }else {
            radioGroup1.check(R.id.radio_no_1);
        }
    }

    /**
     * Joins option names with "|": names A and B give "A|B"; an empty list gives "".
     */
    public String getListData(List<ForeignOption> mList) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            sb.append(mList.get(i).getName() + "|");
        }
        // drop the trailing separator
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
    private boolean checkIsEmpty(){
        // Labels are reset to the finished colour first, so one marked on an earlier attempt
        // clears once its field is filled.
        setAnnualFinishColor(tvSpecManagement);
        setAnnualFinishColor(tvOpsCope);

        boolean isOk=true;
        // No checked button reports -1, which counts as unanswered.
        if (radioGroup1.getCheckedRadioButtonId()!=R.id.radio_yes_1&&radioGroup1.getCheckedRadioButtonId()!=R.id.radio_no_1){
            setUnfinishedColor(tvSpecManagement);
            isOk=false;
        }
        // The three sub-fields are required only when the answer is yes; for no they are not
        // checked at all.
        if (radioGroup1.getCheckedRadioButtonId()==R.id.radio_yes_1){
            setAnnualFinishColor(tvSpecMameasures);
            setAnnualFinishColor(tvIndustryLicense);
            setAnnualFinishColor(tvListAreas);
            if (etSpecMameasures.getText().toString().isEmpty()){
                setUnfinishedColor(tvSpecMameasures);
                isOk=false;
            }
            if (etIndustryLicense.getText().toString().isEmpty()){
                setUnfinishedColor(tvIndustryLicense);
                isOk=false;
            }
            if (radioGroup2.getCheckedRadioButtonId()!=R.id.radio_yes_2
                    &&radioGroup2.getCheckedRadioButtonId()!=R.id.radio_no_2){
                setUnfinishedColor(tvListAreas);
                isOk=false;
            }
        }

        if (etOpsCope.getText().toString().isEmpty()){
            setUnfinishedColor(tvOpsCope);
            isOk=false;
        }

        if (!isOk){
            // One tip covers all missing fields, and the red labels show which ones they are.
            tip(R.string.annual_input_empty);
        }
        return isOk;
    }
    /**
     * Opens the matching subscreen by view id; the request codes 1001 and 1002 select the branch
     * in onActivityResult.
     */
    void clickAction(View view) {
        Bundle bundle=new Bundle();
        switch (view.getId()) {
            case R.id.et_spec_mameasures:
                // Current names go along so the option screen can show what is already chosen.
                bundle.putString("data",specMameasuresName);
                bundle.putString("type","specialManagement");
                jumpNewActivityForResult(ForeignOptionActivity_.class,1001,bundle);
                break;
            case R.id.et_industry_license:
                bundle.putSerializable("industryLicenseList",(Serializable)industryLicenseList);
                jumpNewActivityForResult(IndustryLicenseActivity_.class,1002,bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied; a cancelled subscreen leaves earlier values in
        // place.
        if (resultCode == RESULT_OK){
            if (requestCode == 1001) {
                if (data != null) {
                    etSpecMameasures.setText("已选择");
                    specMameasuresName = data.getStringExtra("dataValue");
                    specMameasures = data.getStringExtra("dataValueId");
                    specMameasuresList.clear();
                    // The returned array replaces the list, so it must hold the full selection,
                    // not only the changes.
                    specMameasuresList.addAll((List<ForeignOption>)data.getSerializableExtra("dataArray"));
                }
            }
            if (requestCode==1002){

                industryLicenseList.clear();
                industryLicenseList.addAll((List<IndustryLicense>)data.getSerializableExtra("industryLicenseList"));
                // The marker text is cleared when the list comes back empty, so validation then
                // flags the licence field.
                if (industryLicenseList.size()>0){
                    etIndustryLicense.setText("已填写");
                }else {
                    etIndustryLicense.setText("");
                }
            }
        }
    }

    private void initRadioGroup() {
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the first toggle drives visibility: yes shows the extra fields in
                // llRangeBusiness, no hides them.
                switch (checkedId) {
                    case R.id.radio_no_1:
                        llRangeBusiness.setVisibility(View.GONE);
                        break;
                    case R.id.radio_yes_1:
                        llRangeBusiness.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }
    /**
     * Applies the same replace-and-mark logic as request 1002, for licence lists delivered by the
     * "industry_data" broadcast.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            industryLicenseList.clear();
            industryLicenseList.addAll((List<IndustryLicense>)intent.getSerializableExtra("industryLicenseList"));
            if (industryLicenseList.size()>0){
                etIndustryLicense.setText("已填写");
            }else {
                etIndustryLicense.setText("");
            }
        }
    };
}
