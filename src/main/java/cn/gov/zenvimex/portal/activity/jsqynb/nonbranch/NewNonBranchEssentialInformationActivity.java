/*
 * Edits the basic section of an annual report for a non-branch corporation and saves it locally or
 * to the server. createview takes detail from annualReportInfo, or makes a new Corporation, and
 * fills the fields. clickAction opens a status picker, a contact screen and the employee-count
 * screen under request codes 3001, 3003 and 3004. onActivityResult then stores the returned status
 * or replaces detail. On complete, checkIsEmpty validates and calls getReportValue.
 * sendNotification then puts detail on annualReportInfo, and either saves and broadcasts
 * "save_annualreportinf" at once or does so only after saveBasicReport succeeds.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nonbranch;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.NewEssential2ndActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class NewNonBranchEssentialInformationActivity extends BaseActivity {

    TextView corpName;
    TextView registerNumber;
    //隶属关系
    EditText relationMem;
    TextView relationMemTv;
    //联系方式
    TextView contact;
    TextView contactTv;
    //从业人数
    TextView personnel;
    TextView personnelTv;

    // 经营状态
    TextView status;

    TextView statusTv;

    EditText mainBusiness;
    TextView mainBusinessTv;

    EditText parentRegNo;
    TextView parentRegNoTv;

    String year;

    /**
     * After a 3003 or 3004 result, this is the Corporation read back from the result Intent.
     * sendNotification's setCorporation is what puts it onto the report.
     */
    private Corporation detail;

    LinearLayout layout1;
    LinearLayout layout3;


    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.information_titile);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkIsEmpty()) {
                    sendNotification();
                }
            }
        });
        // Earlier years hide these rows. checkIsEmpty and getReportValue skip mainBusiness and
        // parentRegNo under the same year test.
        if (year != null && Integer.parseInt(year) < 2016) {
            layout1.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
        }
        // detail is taken from annualReportInfo here. Without a corporation it is a new one that
        // sendNotification puts on the report, and the fields are left empty.
        if(annualReportInfo!=null&&annualReportInfo.getCorporation()!=null) {
            detail = annualReportInfo.getCorporation();
            initVale();
            initPublish();
        } else {
            detail = new Corporation();
        }
        // Caps input at 30, 2000 and 200 characters. setFilters replaces any filters the layout
        // declared.
        parentRegNo.setFilters(new InputFilter[]{new MaxTextLengthFilter(30,parentRegNo)});
        mainBusiness.setFilters(new InputFilter[]{new MaxTextLengthFilter(2000,mainBusiness)});
        relationMem.setFilters(new InputFilter[]{new MaxTextLengthFilter(200,relationMem)});
    }

    /**
     * The contact and count screens get the current detail and year. Their results replace detail
     * in onActivityResult.
     */
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.ll_status:
                Bundle bundle = new Bundle();
                bundle.putString("type", "JYZT");
                jumpNewActivityForResult(SelectActivity_.class, 3001, bundle);
                break;
            case R.id.ll_contact:
                Bundle bundle_c = new Bundle();
                bundle_c.putString("year", year);
                bundle_c.putSerializable("Corporation", detail);
                jumpNewActivityForResult(NewEssential2ndActivity_.class, 3003, bundle_c);
                break;
            case R.id.ll_personnel:
                Bundle bundle_p = new Bundle();
                bundle_p.putString("year", year);
                bundle_p.putSerializable("Corporation", detail);
                jumpNewActivityForResult(NewNonBranchEssential3rdActivity_.class, 3004, bundle_p);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, only that data exists. The picker returns a display label in
        // "Value" and a status code in "ValueId".
        if (requestCode == 3001 && data != null) {
            if (detail == null) detail = new Corporation();
            status.setText(data.getStringExtra("Value"));
            detail.setStatus(data.getStringExtra("ValueId"));
        }
        if (requestCode == 3003 && data != null) {
            // Replacing detail does not lose typed text, because relationMem, mainBusiness and
            // parentRegNo still sit in their inputs until getReportValue copies them.
            detail = (Corporation) data.getSerializableExtra("Corporation");
            contact.setText("已填写");
        }
        if (requestCode == 3004 && data != null) {
            detail = (Corporation) data.getSerializableExtra("Corporation");
            personnel.setText("已填写");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 回显已填写的基本信息
    void initVale() {
        corpName.setText(detail.getName());
        registerNumber.setText(detail.getRegisterNumber());
        relationMem.setText(detail.getParentCorpName());
        // Assumes Contact is non-null.
        if (detail.getContact().getPhoneNumber()!=null) contact.setText("已填写");
        // The count label is marked only when EmployeeStats has a total, so an EmployeeStats
        // without one still counts as empty.
        if (detail.getEmployeeStats()!=null && detail.getEmployeeStats().getTotal()!=null) personnel.setText("已填写");
        if(year!=null&&Integer.parseInt(year)>=2016) {
        // Fields that are never filled for pre-2016 years keep whatever the layout shows.
        mainBusiness.setText(detail.getMainBusiness());
        parentRegNo.setText(detail.getParentCorpIdentifier());
        }
        // A null status is displayed and stored as the first option. Any code other than the
        // three listed shows as 停业.
        if (detail.getStatus() == null) {
            detail.setStatus("0101");
            status.setText("开业/正常经营");
        } else {
            if (detail.getStatus().equals("0101")) {
                status.setText("开业/正常经营");
            } else if (detail.getStatus().equals("0102")) {
                status.setText("清算");
            } else if (detail.getStatus().equals("0103")) {
                status.setText("筹建");
            } else {
                status.setText("停业");
            }
        }
    }

    /**
     * Only logs, and touches no view.
     */
    void initPublish() {
        if (detail.getEmployeeStats() != null) {
            Log.d("TAG", "initPublish");
        }
        if (year != null && Integer.parseInt(year) >= 2016) {
            Log.d("TAG", "initPublish");
        }
    }

    void sendNotification() {
        Intent intent = new Intent();
        annualReportInfo.setCorporation(detail);
        // With a report status that is null or "01", saving is local and immediate. Any other
        // status, for example "02", goes through the server, and the screen stays open until that
        // call succeeds.
        if(annualReportInfo.getStatus()==null||annualReportInfo.getStatus().equals("01")){
        SharedPredUtil.save(context,annualReportInfo);
        intent.setAction("save_annualreportinf");
        sendBroadcast(intent);
        finish();
        }else {
        saveBasicReport();}
    }


    /**
     * 判断填写内容是否非空
     */
    private boolean checkIsEmpty() {
        // Contact, personnel and status are judged by their display text, not by detail. A
        // sub-screen that was never completed leaves its label empty and fails here.
        boolean isall = true;
        // 大标题颜色
        setAnnualFinishColor(statusTv);
        setAnnualFinishColor(contactTv);
        setAnnualFinishColor(personnelTv);
        setAnnualFinishColor(relationMemTv);
        if(status.getText().toString().isEmpty()){
            isall = false;
            setUnfinishedColor(statusTv);
        }
        if(relationMem.getText().toString().isEmpty()){
            isall = false;
            setUnfinishedColor(relationMemTv);
        }
        if(contact.getText().toString().isEmpty()){
            isall = false;
            setUnfinishedColor(contactTv);
        }
        if(personnel.getText().toString().isEmpty()){
            isall = false;
            setUnfinishedColor(personnelTv);
        }
        if (year!=null&&Integer.parseInt(year)>=2016) {
            setAnnualFinishColor(mainBusinessTv);
            setAnnualFinishColor(parentRegNoTv);
            if(parentRegNo.getText().toString().isEmpty()){
                isall = false;
                setUnfinishedColor(parentRegNoTv);
            }
            if(mainBusiness.getText().toString().isEmpty()){
                isall = false;
                setUnfinishedColor(mainBusinessTv);
            }
            if(!isall) {
                tip(R.string.annual_input_empty);
                return false;
            }
        }
        if (!isall) {
            tip(R.string.annual_input_empty);
            return false;
        } else {
            getReportValue();
            return true;
        }
    }

    private void saveBasicReport() {
        Map<String, String> paramsMap = new HashMap<String,	String>();
        // The token is both signed into sign and sent as access_token. A missing token signs and
        // sends "".
        paramsMap.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String urlParams = ShA1Util.signRequestParameters(paramsMap);
        String newSign = ShA1Util.shA1Digest(urlParams);
        Gson gson = new Gson();
        // The body is the whole report, including the corporation that sendNotification just set
        // on it.
        String json = gson.toJson(annualReportInfo).toString();

        OkHttpRequest.Builder builder = new OkHttpRequest.Builder()
                .url("https://api.example:8081/api/corps/reports/save_basic" + "?sign=" + newSign + "&access_token="+
                        preferences.getString("ACCESS_TOKEN", "")).json(json);

        builder.postJson( new ResultCallback<ResponseDetail<String>>() {

            @Override
            public void onResponse(ResponseDetail<String> response) {
                // Only code 1 with a successful body saves, broadcasts and finishes. A failed body
                // shows the body's error, any other code shows that code's message, and a null
                // response does nothing.
                if (response != null){
                    if(response.getCode() == 1) {
                        if(response.getBody().getSuccess()) {
                            Intent intent = new Intent();
                            SharedPredUtil.save(context,annualReportInfo);
                            intent.setAction("save_annualreportinf");
                            sendBroadcast(intent);
                            finish();
                        }else{
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(),context));
                        }
                    }else{
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(),context));
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Falls back to toString when the exception has no message.
                errorDialog(e.getMessage() != null ? e.getMessage() : e.toString());
            }
        },this,null);
    }

    /**
     * Copies only the text inputs. Status, contact and counts are already on detail from the
     * picker and sub-screens.
     */
    void getReportValue() {
        detail.setParentCorpName(relationMem.getText().toString());
        if(year!=null&&Integer.parseInt(year)>=2016) {
            detail.setMainBusiness(mainBusiness.getText().toString());
            detail.setParentCorpIdentifier(parentRegNo.getText().toString());
        }
    }
}
