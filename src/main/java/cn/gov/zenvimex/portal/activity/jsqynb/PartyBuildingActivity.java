/*
 * Edits the party-organisation part of an annual report. It fills the form from the shared
 * annualReportInfo, checks the input, and then either saves the report locally or posts the party
 * section to the server. createview runs once the views are bound: it copies partyInfo and the
 * employee total from the report and wires the title-bar complete button to checkIsEmpty and then
 * sendNotification. checkIsEmpty writes the checkbox states and the member count into partyInfo,
 * so it must run before sendNotification attaches partyInfo to the report. The organisation type
 * comes back from SelectActivity_ through onActivityResult under request code 5001.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.AnnualReportInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.PartyInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.view.CustomEditText;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 党建
 *
 */

public class PartyBuildingActivity extends BaseActivity {
    /**
     * These view fields are assigned by the subclass's onViewChanged before createview runs, and
     * stay null until then.
     */
    CustomEditText partyNum;
    TextView  organizeWay;
    CheckBox operIsParty;
    CheckBox operIsSec;

    TextView partyNumTv;

    TextView organizeWayTv;

    TextView text1;

    TextView text2;

    /**
     * The party section being edited. createview takes it from the report and setValue replaces
     * null with an empty instance; clickAction, checkIsEmpty and onActivityResult then update it
     * in place.
     */
    private PartyInfo partyInfo;

    private String enterpriseType;//企业类型
    /**
     * The employee total as text. It stays "0" when the report has no employee stats, and
     * checkIsEmpty treats 0 or an empty string as no upper limit on the member count.
     */
    private String total = "0";

    void createview(){
        setLeft(0,R.drawable.back);
        setTitleText(R.string.party_building_title);
        enterpriseType = preferences.getString("EnterpriseType", "");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission goes ahead only when validation passes, and by then partyInfo has
                // been filled from the form.
                if(checkIsEmpty()){
                    sendNotification();
                }
            }
        });
        // Without a report or its corporation, the form is left as the layout set it and setValue
        // is not called.
        if(annualReportInfo != null && annualReportInfo.getCorporation() != null)
        {
            partyInfo  = annualReportInfo.getCorporation().getPartyInfo();
            if(annualReportInfo.getCorporation().getEmployeeStats()!=null) {
                total = annualReportInfo.getCorporation().getEmployeeStats().getTotal();//员工总人数
            }
            setValue();

        }
        enterpriseType = preferences.getString("EnterpriseType", "");
        // Individual-business reports relabel the two checkbox rows with operator-specific
        // strings; every other type keeps the layout's labels.
        if(enterpriseType.equals("个体工商户")){
            text1.setText(R.string.party_building_operator_whether_party_member);
            text2.setText(R.string.party_building_operator_whether_dangshuji);

        }
    }
    /**
     * 发送广播闭包获取到的年检信息::信息提交
     */

    private void sendNotification(){

        Intent intent = new Intent();
        // partyInfo is attached before the branch, so both the locally saved copy and the posted
        // data carry the edits.
        annualReportInfo.getCorporation().setPartyInfo(partyInfo);
        // A non-null status other than "01" posts the party section to the server. A null status
        // or "01" only saves locally, broadcasts save_annualreportinf and closes the screen.
        if (annualReportInfo.getStatus()!=null&&!annualReportInfo.getStatus().equals("01")){

            savePartyInfo();
        }else{

            SharedPredUtil.save(context, annualReportInfo);
            intent.setAction("save_annualreportinf");
            sendBroadcast(intent);
            finish();
        }

    }

    private void  savePartyInfo(){
        // The signature is computed over a map that holds only access_token; sign is added
        // afterward, so it is not part of its own input.
        Map<String, String> smap= new HashMap<String, String>();
        smap.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String signmd = ShA1Util.signRequestParameters(smap);
        String str = ShA1Util.shA1Digest(signmd);
        smap.put("sign", str);
        // Only partyInfo goes in the JSON body; report_id, sign and the token travel as query
        // parameters.
        String jsonString= new Gson().toJson(partyInfo).toString();
        AnnualReportInfo savedInfo =(AnnualReportInfo) SharedPredUtil.get(context);
        String params=
                "?report_id="+ annualReportInfo.getIdentifier()
                        +"&sign="+str
                        +"&access_token="+ preferences.getString("ACCESS_TOKEN", "");
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:8081/api/corps/reports/save_party_info"+params)
                .json(jsonString)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        if (response != null) {
                            // Only code 1 reaches the body's success flag, which chooses between
                            // saving plus broadcasting and an error dialog built from the body's
                            // error. Any other code is turned into a message by its number.
                            if (response.getCode() == 1) {
                                if(response.getBody().getSuccess()){
                                    Intent intent = new Intent();
                                    SharedPredUtil.save(context, annualReportInfo);
                                    intent.setAction("save_annualreportinf");
                                    sendBroadcast(intent);
                                    finish();
                                }else{
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                            }
                        }

                    }
                },null,null);
    }
    /**
     * 判断必填项是否填写
     * @return
     */
    private boolean checkIsEmpty(){
        // The labels are reset to the finished colour first, so a field corrected since the last
        // attempt loses its warning colour.
        setAnnualFinishColor(partyNumTv);
        setAnnualFinishColor(organizeWayTv);
        // Both fields are checked before returning, so every empty field is highlighted in one
        // pass.
        boolean b = true;
        if(partyNum.getText().toString().isEmpty()){
            setUnfinishedColor(partyNumTv);
            b = false;
        }
        if(organizeWay.getText().toString().isEmpty()){
            setUnfinishedColor(organizeWayTv);
            b = false;
        }
        if(!b){
            tip(R.string.annual_input_empty);
            return false;
        }
        if(total!=null){

            // An empty total counts as 0, which turns the limit off. For example, a total of "20"
            // with 25 members shows the warning, while a total of "" accepts any count.
            long totalCount = Long.parseLong(total.isEmpty()?"0":total);
            if(totalCount!=0&&Long.parseLong(partyNum.getText().toString())>totalCount){
                tip(R.string.party_building_number_waring);
                return false;
            }
        }

        // The checkbox states are copied again here, so partyInfo matches the boxes even when
        // setValue, not clickAction, set them.
        if(operIsParty.isChecked()){
            partyInfo.setLegalRepIsPartyMember(true);
        }else{
            partyInfo.setLegalRepIsPartyMember(false);
        }
        if(operIsSec.isChecked()){
            partyInfo.setLegalRepIsSecretary(true);
        }else{
            partyInfo.setLegalRepIsSecretary(false);
        }
        partyInfo.setPartyMemberCount(partyNum.getText().toString());
        return true;
    }

    /**
     * Tapping a row toggles its checkbox and the matching partyInfo flag together. Both the
     * organise-way text and its row open SelectActivity_ with type DZZJZ under request 5001.
     */
    void clickAction(View v){
        switch (v.getId()) {
            case R.id.layout1:
                if(operIsParty.isChecked()){
                    operIsParty.setChecked(false);
                    partyInfo.setLegalRepIsPartyMember(false);
                }else{
                    operIsParty.setChecked(true);
                    partyInfo.setLegalRepIsPartyMember(true);
                }
                break;
            case R.id.layout2:
                if(operIsSec.isChecked()){
                    operIsSec.setChecked(false);
                    partyInfo.setLegalRepIsSecretary(false);
                }else{
                    operIsSec.setChecked(true);
                    partyInfo.setLegalRepIsSecretary(true);
                }
                break;
            case R.id.ORGANIZE_WAY:
                Bundle bundle = new Bundle();
                bundle.putString("type", "DZZJZ");
                jumpNewActivityForResult(SelectActivity_.class, 5001,bundle);
                break;
            case R.id.layout_ORGANIZE_WAY:
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "DZZJZ");
                jumpNewActivityForResult(SelectActivity_.class, 5001,bundle1);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the 5001 reply with data is handled: Value is shown and ValueId is stored as the
        // party system code. A null data intent changes nothing.
        if(requestCode == 5001 && data != null){
            organizeWay.setText(data.getStringExtra("Value"));
            partyInfo.setPartySystem(data.getStringExtra("ValueId"));

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Codes "1" to "4" map to fixed labels, and a null or any other code leaves the organise-way
     * text unchanged. A null partyInfo is replaced by an empty one so that later setters have an
     * object to write to.
     */
    private void setValue(){
        if(partyInfo!=null){
            partyNum.setText(partyInfo.getPartyMemberCount());
            if(partyInfo.getPartySystem()!=null&&partyInfo.getPartySystem().equals("1")){
                organizeWay.setText("党委");
            }else if(partyInfo.getPartySystem()!=null&&partyInfo.getPartySystem().equals("2")){
                organizeWay.setText("党总支");
            }else if(partyInfo.getPartySystem()!=null&&partyInfo.getPartySystem().equals("3")){
                organizeWay.setText("党支部");
            }else if(partyInfo.getPartySystem()!=null&&partyInfo.getPartySystem().equals("4")){
                organizeWay.setText("未成立党组织");
            }
            if(partyInfo.isLegalRepIsPartyMember()){
                operIsParty.setChecked(true);
            }else{
                operIsParty.setChecked(false);
            }
            if(partyInfo.isLegalRepIsSecretary()){
                operIsSec.setChecked(true);
            }else{
                operIsSec.setChecked(false);
            }
        }else {
            partyInfo=new PartyInfo();
        }


    }
}
