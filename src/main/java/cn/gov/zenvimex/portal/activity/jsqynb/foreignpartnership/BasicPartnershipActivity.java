/*
 * Form for the foreign-investment basic information section of the annual report. createview sets
 * up the title bar and pre-fills the form from the cached report when its business scope is
 * present. Business scope data comes back from BusinessScopeActivity_ and is held in
 * foreignBasicInfo, while the plain text fields are copied into it only when the complete button
 * is pressed. Completion checks all seven fields, then either writes the cache directly or posts
 * the JSON to the server first and writes the cache only on success; updateLocal stores the
 * report, broadcasts, and closes the screen.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreignpartnership;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.BusinessScopeActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignBasicInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名    称：外商投资企业年报_基本情况
 */
public class BasicPartnershipActivity extends BaseActivity {

    /**
     * View fields are assigned by the subclass before createview runs, so they are non-null here
     * only if the layout contains them.
     */
    TextView tvEnentName;
    EditText etEnentName;
    TextView tvOpsCope, tvForeemNum, tvUniaboempNum, tvCurYearSalary, tvDemdepauthNum, tvOutdepauthNum;
    EditText etForeemNum, etUniaboempNum, etCurYearSalary, etDemdepauthNum, etOutdepauthNum;
    /**
     * Shows only a filled-in marker; the actual scope data lives in foreignBasicInfo, and
     * checkIsEmpty treats an empty label as missing scope.
     */
    TextView etOpsCope;//经营范围
    /**
     * Source for pre-filling, taken from the cached report; it is read and never modified.
     */
    ForeignBasicInfo detail;
    /**
     * Fresh object that replaces the corporation's entry on save, so only fields copied in
     * initValue, onActivityResult or setForeignBasicInfo are carried over.
     */
    private ForeignBasicInfo foreignBasicInfo = new ForeignBasicInfo();//保存值

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("外商投资基本情况");
        // On complete, nothing is saved unless every field passes checkIsEmpty.
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkIsEmpty()) {
                    // Copies the text fields first so both the local and the server path store
                    // what is currently on screen.
                    setForeignBasicInfo();
                    //状态为空或为"01"时只做本地缓存，否则提交到服务器
                    if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
                        saveForeignBasicInfo();
                    } else {
                        updateLocal();
                    }
                }
            }
        });
        // Pre-fill needs the report, its corporation and that corporation's foreign basic info,
        // plus a non-null business scope; if any is missing, the form starts empty.
        if (annualReportInfo != null) {
            if (annualReportInfo.getCorporation() != null && annualReportInfo.getCorporation().getForeignBasicInfo() != null) {
                detail = annualReportInfo.getCorporation().getForeignBasicInfo();
                if (detail.getOpsCope() != null) {//如果经营范围不为空，就初始化
                    initValue();
                }
            }
        }
        // The salary field's input limit is applied through the base class helper, whether or not
        // the form was pre-filled.
        checkCharacterLength(etCurYearSalary, 12, 6, false);
    }

    private void updateLocal() {
        // Requires annualReportInfo and its corporation to be non-null; the whole foreign basic
        // info entry is replaced, not merged.
        annualReportInfo.getCorporation().setForeignBasicInfo(foreignBasicInfo);
        Intent intent = new Intent();
        // The cache is written before the broadcast is sent and the screen is finished.
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
        finish();
    }

    private void initValue() {
        etEnentName.setText(detail.getEnentName());
        // Always true when reached from createview, which calls this only for a non-null scope.
        if (detail.getOpsCope() != null) {
            etOpsCope.setText("已填写");
            // Copies the scope fields so that saving without reopening the scope screen still
            // keeps them.
            foreignBasicInfo.setSpecManagement(detail.getSpecManagement());
            foreignBasicInfo.setSpecMameasures(detail.getSpecMameasures());
            foreignBasicInfo.setSpecMameasuresList(detail.getSpecMameasuresList());
            foreignBasicInfo.setListAreas(detail.getListAreas());
            foreignBasicInfo.setOpsCope(detail.getOpsCope());
            foreignBasicInfo.setIndustryLicenses(detail.getIndustryLicenses());
        }
        // The counts and salary are stored as strings and shown exactly as cached.
        etForeemNum.setText(detail.getForeemNum());
        etUniaboempNum.setText(detail.getUniaboempNum());
        etCurYearSalary.setText(detail.getCurYearSalary());
        etDemdepauthNum.setText(detail.getDemdepAuthNum());
        etOutdepauthNum.setText(detail.getOutdepauthNum());
    }

    private boolean checkIsEmpty() {
        boolean isFinished = true;
        // All labels are reset first so that a label flagged on an earlier attempt goes back to
        // normal once its field is filled.
        setAnnualFinishColor(tvEnentName);
        setAnnualFinishColor(tvOpsCope);
        setAnnualFinishColor(tvForeemNum);
        setAnnualFinishColor(tvUniaboempNum);
        setAnnualFinishColor(tvCurYearSalary);
        setAnnualFinishColor(tvDemdepauthNum);
        setAnnualFinishColor(tvOutdepauthNum);

        // Trimmed, so whitespace-only input counts as empty. Example: name "  " and all other
        // fields filled marks only tvEnentName and returns false.
        if (etEnentName.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvEnentName);
            isFinished = false;
        }
        if (etOpsCope.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvOpsCope);
            isFinished = false;
        }
        if (etForeemNum.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvForeemNum);
            isFinished = false;
        }
        if (etUniaboempNum.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvUniaboempNum);
            isFinished = false;
        }
        if (etCurYearSalary.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvCurYearSalary);
            isFinished = false;
        }
        if (etDemdepauthNum.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvDemdepauthNum);
            isFinished = false;
        }
        if (etOutdepauthNum.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvOutdepauthNum);
            isFinished = false;
        }
        // Shows one tip however many fields are empty.
        if (!isFinished) {
            tip(R.string.annual_input_empty);
        }
        return isFinished;
    }

    private void setForeignBasicInfo() {
        // Stores the trimmed text; the scope fields already in the object are left untouched.
        foreignBasicInfo.setEnentName(etEnentName.getText().toString().trim());
        foreignBasicInfo.setForeemNum(etForeemNum.getText().toString().trim());
        foreignBasicInfo.setUniaboempNum(etUniaboempNum.getText().toString().trim());
        foreignBasicInfo.setCurYearSalary(etCurYearSalary.getText().toString().trim());
        foreignBasicInfo.setDemdepAuthNum(etDemdepauthNum.getText().toString().trim());
        foreignBasicInfo.setOutdepauthNum(etOutdepauthNum.getText().toString().trim());
    }

    void clickAction(View view) {
        Bundle extras = new Bundle();
        // Only the business scope label is handled; clicks from any other id do nothing.
        switch (view.getId()) {
            case R.id.et_ops_cope:
                // Hands the current object, including any scope chosen earlier, to the scope
                // screen under the key "detail".
                extras.putSerializable("detail", foreignBasicInfo);
                jumpNewActivityForResult(BusinessScopeActivity_.class, 1001, extras);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1001 is applied; a cancelled scope screen leaves the
        // previous scope data as it was.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (data != null) {
                etOpsCope.setText(R.string.fill_in_tip);
                String specManagement = data.getStringExtra("specManagement");
                String specMameasures = data.getStringExtra("specMameasures");
                String listAreas = data.getStringExtra("listAreas");
                String opsCope = data.getStringExtra("opsCope");
                // Raw lists cast from the extras; like the string extras, an absent key yields
                // null and overwrites the earlier value.
                List specMameasuresList = (List) data.getSerializableExtra("specMameasuresList");
                List industryLicenses = (List) data.getSerializableExtra("industryLicenseList");
                foreignBasicInfo.setSpecManagement(specManagement);
                foreignBasicInfo.setSpecMameasures(specMameasures);
                foreignBasicInfo.setSpecMameasuresList(specMameasuresList);
                foreignBasicInfo.setListAreas(listAreas);
                foreignBasicInfo.setOpsCope(opsCope);
                foreignBasicInfo.setIndustryLicenses(industryLicenses);
            }
        }
    }

    //保存外商投资基本情况
    private void saveForeignBasicInfo() {
        // The signature covers only the access token; report_id, sign and the token go in the
        // query string, and the body is foreignBasicInfo as JSON.
        Map map = new HashMap<>();
        map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map));
        map.put("sign", sign);
        String json = new Gson().toJson(foreignBasicInfo);
        // The token is read from preferences with an empty string as default, the same value used
        // for the signature.
        String paramsStr = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        new OkHttpRequest.Builder().url("https://api.example:8081/api/corps/reports/save_foreign_basicInfo" + paramsStr)
                .json(json)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                              @Override
                              public void onError(Request request, Exception e) {
                                  // On a network failure, only a dialog is shown; the cache is not
                                  // touched and the screen stays open.
                                  errorDialog("保存失败，请检查网络后重试");
                              }

                              @Override
                              public void onResponse(ResponseDetail<String> response) {//保存成功后更新本地缓存
                                  // A null response is ignored: no dialog, no save.
                                  if (response != null) {
                                      // Code 1 means the request was accepted; the body's success
                                      // flag then decides between caching and showing the mapped
                                      // error message.
                                      if (response.getCode() == 1) {//状态为成功时
                                          if (response.getBody().getSuccess()) {
                                              updateLocal();
                                          } else {
                                              errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                          }
                                      } else {//其他状态码时
                                          // Any other code is turned into a message by the error
                                          // code helper.
                                          errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                                      }
                                  }
                              }
                          }

                        , BasicPartnershipActivity.this, null);

    }
}
