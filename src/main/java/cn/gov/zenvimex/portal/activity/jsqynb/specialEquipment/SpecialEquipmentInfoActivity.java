/*
 * Edits the special-equipment figures of an annual report. Once views are bound, onCreate builds
 * the header, fills the two inputs from the report held in annualReportInfo, and installs the
 * "complete" button. Pressing it runs checkIsEmpty, which validates both inputs and copies them
 * into specialEquipment. Depending on the report status, the object is first posted to the server
 * by saveSpecialEquipment or written straight back by updateLocalInfo, which saves the report
 * locally, broadcasts "check_annualreportinfo" and closes the screen.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.specialEquipment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.AppReportSpecialEquipment;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

@EActivity(R.layout.activity_special_equipment_info)
public class SpecialEquipmentInfoActivity extends BaseActivity{

    @ViewById
    EditText register_equipment, validity_equipment;

    @ViewById
    TextView validity_equipmentTv,register_equipmentTv;

    /**
     * This holds the report's object if it has one; otherwise it stays null until checkIsEmpty
     * creates it.
     */
    private AppReportSpecialEquipment specialEquipment;

    @AfterViews
    void onCreate() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.special_equipment);
        setRight(R.string.complete, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(checkIsEmpty()){
                    // A status of "01" or null keeps the change local only; any other value, such
                    // as "02", posts to the server first and updates locally only on success.
                    if(annualReportInfo.getStatus()!=null&&!annualReportInfo.getStatus().equals("01")) {
                        saveSpecialEquipment();
                    }else{
                        updateLocalInfo();
                    }
                }
            }

        });
        if(annualReportInfo!=null&& annualReportInfo.getCorporation().getSpecialEquipment()!=null)
          specialEquipment=annualReportInfo.getCorporation().getSpecialEquipment();
        if(specialEquipment!=null){
            if(specialEquipment.getSpeequipmentusage()!=null){
                // The values are shown as text via +"", and the cursor is moved to the end of the
                // prefilled number.
                register_equipment.setText((specialEquipment.getSpeequipmentusage()+""));
                register_equipment.setSelection(register_equipment.getText().length());
            }
            if(specialEquipment.getSpeequipmentvalid()!=null){
                validity_equipment.setText((specialEquipment.getSpeequipmentvalid()+""));
                validity_equipment.setSelection(validity_equipment.getText().length());
            }
        }
    }

    private void saveSpecialEquipment(){
        Map<String, String> params = new HashMap<>();
        // Only access_token goes into the signed map, so sign covers the token alone, not
        // report_id or the JSON body.
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        String url = "https://portal.example:8081/api/corps/reports/save_special_equipment" + "?report_id="+annualReportInfo.getIdentifier()+"&sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        new OkHttpRequest.Builder().url(url).json(new Gson().toJson(specialEquipment)).postJson(new ResultCallback<ResponseDetail<String>>() {
                        @Override
                        public void onResponse(ResponseDetail<String> response) {
                            // A null response does nothing. Code 1 with body success saves
                            // locally, body failure shows the body's error, and any other code
                            // shows a message for that code.
                            if (response != null) {
                                if (response.getCode() == 1) {
                                    if (response.getBody().getSuccess()) {
                                        updateLocalInfo();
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
                        }
                    }, this,
                null);
    }
    private void updateLocalInfo() {
        // finish does not return early, so the lines below still run and the report is saved and
        // broadcast before the screen is gone.
        finish();
        annualReportInfo.getCorporation().setSpecialEquipment(specialEquipment);
        Intent intent = new Intent();
        SharedPredUtil.save(context,annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
    }

    // Returns true when both fields are filled in, and then copies them into specialEquipment.
    private boolean checkIsEmpty() {
        // Both labels are reset to the finished colour first, so a label flagged on an earlier
        // attempt clears once its field is filled.
        boolean action = true;
        setAnnualFinishColor(validity_equipmentTv);
        setAnnualFinishColor(register_equipmentTv);
        if(register_equipment.getText().toString().isEmpty()){
            action = false;
            setUnfinishedColor(register_equipmentTv);
        }
        if(validity_equipment.getText().toString().isEmpty()){
            action = false;
            setUnfinishedColor(validity_equipmentTv);
        }
        if(!action) {
            tip(R.string.annual_input_empty);
            return action;
        }
        // The object is created here when the report had no special-equipment object, so a first
        // entry can still be saved.
        if(specialEquipment==null){
            specialEquipment=new AppReportSpecialEquipment();
        }
        // This assumes both fields hold whole numbers: Long.parseLong accepts "12" but throws
        // NumberFormatException for "1.5" or for text.
        specialEquipment.setSpeequipmentusage(Long.parseLong(register_equipment.getText().toString()));
        specialEquipment.setSpeequipmentvalid(Long.parseLong(validity_equipment.getText().toString()));
        return action;
    }
}
