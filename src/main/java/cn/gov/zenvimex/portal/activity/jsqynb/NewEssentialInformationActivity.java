/*
 * Lets the user view and edit the basic-information section of a corporation's annual report, then
 * save it. The view fields and year must be set before createview runs. createview fills the
 * screen from the Corporation inside the inherited annualReportInfo. The four clickable rows open
 * picker or editor screens, and onActivityResult writes their results back into that same detail
 * object. The title bar's complete button validates through checkIsEmpty, which also copies the
 * typed main business into detail. sendNotification then either stores the report locally or posts
 * it to the server through saveBasicReport.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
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

/**
 * The subclass assigns every view field before createview is called. detail is the single
 * Corporation that all edits go into, and it is copied back into annualReportInfo only when the
 * report is sent.
 */
public class NewEssentialInformationActivity extends BaseActivity {

    TextView corpName;
    TextView registerNumber;
    TextView status;
    TextView contact;
    TextView personnel;

    LinearLayout layout2;
    TextView holdingType;
    CheckBox openHoldingType;
    EditText mainBusiness;
    LinearLayout layout1;

    TextView statusTv;

    TextView mainBusinessTv;

    TextView contactTv;
    TextView personnelTv;
    TextView holdingTypeTv;

    /**
     * Report year as a decimal string, and every Integer.parseInt on it needs it to be numeric.
     * When it is null, the pre-2016 hiding is skipped, and so is every step that only runs for
     * 2016 or later.
     */
    String year;

    private Corporation detail;

    /**
     * Sets up the title bar and fills the fields. It attaches the publish checkbox listener only
     * after initPublish has set the checkbox's starting state.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.information_titile);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkIsEmpty returns true only when every required field has text, so nothing is
                // saved while a field is missing.
                if(checkIsEmpty()){
                    sendNotification();
                }
            }
        });

        // Reports before 2016 have no holding type / main business sections
        if (year!=null&&Integer.parseInt(year)<2016){
            // For example, year "2015" hides both sections, and the 2016-only steps elsewhere skip
            // them too.
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);

        }

        // With no corporation in the report, detail stays null, which is why the checkbox listener
        // and onActivityResult check it before writing.
        if(annualReportInfo!=null&&annualReportInfo.getCorporation()!=null){
            detail =annualReportInfo.getCorporation();
            initVale();
            // initPublish runs before the listener below is attached, so its setChecked call does
            // not pass through the listener.
            initPublish();
        }
        openHoldingType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(detail!=null) detail.setOpenHoldingType(true);
                    openHoldingType.setText("公示");
                }else{
                    if(detail!=null) detail.setOpenHoldingType(false);
                    openHoldingType.setText("不公示");
                }
            }
        });
        // Limits what can be typed into main business through MaxTextLengthFilter, constructed
        // with 2000 and the field itself.
        mainBusiness.setFilters(new InputFilter[]{new MaxTextLengthFilter(2000,mainBusiness)});
    }

    /**
     * Copies detail into the views. The non-empty "filled" texts it sets on contact and personnel
     * are what checkIsEmpty later tests.
     */
    void initVale() {
        corpName.setText(detail.getName());
        registerNumber.setText(detail.getRegisterNumber());
        if (year!=null&&Integer.parseInt(year) >= 2016) {
            if (detail.getHoldingType()!=null) {
                // Only codes 1 to 5 and 9 get a label here; any other code leaves the holding type
                // text as the layout set it.
                if (detail.getHoldingType().equals("1")) {
                    holdingType.setText("国有控股");
                } else if (detail.getHoldingType().equals("2")) {
                    holdingType.setText("集体控股");
                } else if (detail.getHoldingType().equals("3")) {
                    holdingType.setText("私人控股");
                } else if (detail.getHoldingType().equals("4")) {
                    holdingType.setText("港澳台商控股");
                } else if (detail.getHoldingType().equals("5")) {
                    holdingType.setText("外商控股");
                } else if (detail.getHoldingType().equals("9")) {
                    holdingType.setText("其他");
                }
            }else{
                // A missing holding type is stored as code "3", but no label is set, so the view's
                // text stays as the layout has it.
                detail.setHoldingType("3");
            }
        }
        // contact is marked as filled when a phone number exists, and personnel when the employee
        // total exists.
        if(detail.getContact().getPhoneNumber()!=null){
            contact.setText("已填写");
        }
        if(detail.getEmployeeStats()!=null&&detail.getEmployeeStats().getTotal()!=null){
            personnel.setText("已填写");
        }
        if (year!=null&&Integer.parseInt(year) >= 2016) {
            mainBusiness.setText(detail.getMainBusiness());
        }

        // A null status is shown and stored as "0101". Any code other than 0101, 0102 and 0103 is
        // shown as the last label.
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
     * For 2016 and later, shows the stored publish flag as the checkbox state and label. Earlier
     * years leave the checkbox as it is.
     */
    void initPublish(){

        detail.getEmployeeStats();
        if (year!=null&&Integer.parseInt(year)>=2016) {
            if (detail.isOpenHoldingType()) {
                openHoldingType.setText("公示");
                openHoldingType.setChecked(true);
            } else {
                openHoldingType.setText("不公示");
                openHoldingType.setChecked(false);
            }
        }

    }


    /**
     * A report status of null or "01" is only saved locally. Any other status is sent to the
     * server first. Both paths end with the same broadcast and finish once saving succeeds.
     */
    void sendNotification() {
        Intent intent = new Intent();
        annualReportInfo.setCorporation(detail);
        if (annualReportInfo.getStatus() == null||annualReportInfo.getStatus().equals("01")) {
            SharedPredUtil.save(context, annualReportInfo);
            intent.setAction("save_annualreportinf");
            sendBroadcast(intent);
            finish();
        }else{
            saveBasicReport();
        }

    }


    /**
     * Each row opens its screen with its own request code, which onActivityResult matches: 3001
     * status picker, 3002 holding type picker, 3003 contact editor, 3004 personnel editor. The two
     * editors receive the current detail and year.
     */
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.contact: {
                Bundle bundle = new Bundle();
                bundle.putString("year", year);
                bundle.putSerializable("Corporation",detail);
                jumpNewActivityForResult(NewEssential2ndActivity_.class, 3003, bundle);
                break;
            }
            case R.id.holdingType: {
                Bundle bundle = new Bundle();
                bundle.putString("type", "QYKGQK");
                jumpNewActivityForResult(SelectActivity_.class, 3002, bundle);
                break;
            }
            case R.id.personnel: {
                Bundle bundle = new Bundle();
                bundle.putString("year", year);
                bundle.putSerializable("Corporation",detail);
                jumpNewActivityForResult(NewEssential3rdActivity_.class, 3004, bundle);
                break;
            }
            case R.id.status: {
                Bundle bundle = new Bundle();
                bundle.putString("type", "JYZT");
                jumpNewActivityForResult(SelectActivity_.class, 3001, bundle);
                break;
            }
            default:
                break;
        }
    }



    /**
     * Only the request code and a non-null intent are checked, not resultCode. Pickers return a
     * display label in "Value" and a stored code in "ValueId".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3001 && data != null) {
            status.setText(data.getStringExtra("Value"));
            if (detail != null) detail.setStatus(data.getStringExtra("ValueId"));
        }
        if (requestCode == 3002 && data != null) {
            holdingType.setText(data.getStringExtra("Value"));
            if (detail != null) detail.setHoldingType(data.getStringExtra("ValueId"));
        }
        if (requestCode == 3003 && data != null) {
            // The editor's returned Corporation replaces detail as a whole, so the editors must
            // return every field they received, not just their own.
            detail = (Corporation) data.getSerializableExtra("Corporation");
            contact.setText("已填写");
        }
        if (requestCode == 3004 && data != null) {
            detail = (Corporation) data.getSerializableExtra("Corporation");
            personnel.setText("已填写");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns true when every required field is filled. On the way it recolours each label: all
     * labels are reset to the finished colour first, so a field corrected since the last attempt
     * loses its mark.
     */
    private boolean checkIsEmpty(){
        boolean isempty=true;
        setAnnualFinishColor(statusTv);
        setAnnualFinishColor(contactTv);
        setAnnualFinishColor(personnelTv);
        if(status.getText().toString().isEmpty()){
            setUnfinishedColor(statusTv);
            isempty=false;
        }
        if(contact.getText().toString().isEmpty()){
            setUnfinishedColor(contactTv);
            isempty=false;
        }

        if(personnel.getText().toString().isEmpty()){
            setUnfinishedColor(personnelTv);
            isempty=false;
        }
        // Holding type and main business are checked only for 2016 and later. For example, year
        // "2015" with status, contact and personnel filled passes.
        if (year!=null&&Integer.parseInt(year)>=2016) {
            setAnnualFinishColor(mainBusinessTv);
            setAnnualFinishColor(holdingTypeTv);
            if(holdingType.getText().toString().isEmpty()){
                setUnfinishedColor(holdingTypeTv);
                isempty=false;
            }
            if(mainBusiness.getText().toString().isEmpty()){
                setUnfinishedColor(mainBusinessTv);
                isempty=false;
            }

            if(!isempty)  {
                tip(R.string.annual_input_empty);
                return false;
            }
        }
        if(!isempty){
            tip(R.string.annual_input_empty);
            return  false;
        }
        // Copies main business into detail only after all checks pass, so a failed attempt leaves
        // detail unchanged.
        getReportValue();

        return true;
    }

    /**
     * Posts the whole report as JSON. The signature covers a map that holds only the access token,
     * and the signature and token are also sent in the query string.
     */
    private void saveBasicReport(){
        Map<String, String> map = new HashMap<>();
        map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map));
        String jsonString = new Gson().toJson(annualReportInfo).toString();
        new OkHttpRequest
                .Builder()
                .url("https://portal.example:8081/api/corps/reports/save_basic" + "?sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", ""))
                .json(jsonString)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                              @Override
                              public void onResponse(ResponseDetail<String> result) {
                                  // A null result does nothing. Code 1 with a successful body
                                  // saves locally and closes like the local path. Any other
                                  // outcome shows an error dialog built from the body's error or
                                  // from the response code.
                                  if (result != null) {
                                      if(result.getCode()==1) {
                                          if (result.getBody().getSuccess()) {
                                              Intent intent = new Intent();
                                              SharedPredUtil.save(context,annualReportInfo);
                                              intent.setAction("save_annualreportinf");
                                              sendBroadcast(intent);
                                              finish();
                                          }else{
                                              errorDialog(AnnualErrorcodeUtil.getErrorMsg(result.getBody().getError(), context));
                                          }
                                      }else{
                                          errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(result.getCode(),context));
                                      }
                                  }
                              }

                              @Override
                              public void onError(Request request, Exception e) {

                              }
                          }

                        , this, null);

    }
    /**
     * Main business is kept in detail only from 2016 on, matching when its section is shown.
     */
    void getReportValue(){
        if(year!=null&&Integer.parseInt(year)>=2016){
            detail.setMainBusiness(mainBusiness.getText().toString());
        }
    }

}
