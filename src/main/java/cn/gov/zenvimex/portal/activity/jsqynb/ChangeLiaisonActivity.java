/*
 * Screen for replacing a company's liaison person. It prefills the registration number and the
 * current liaison's name, ID number and phone from preferences, collects the operator's and the
 * new liaison's details, and posts the change. Submitting from the title bar runs checkIsEmpty,
 * and only when that returns true does agentChange build, sign and send the request. The
 * certificate type is chosen on a separate selection screen opened by clickAction and read back in
 * onActivityResult. On success the new liaison values are stored, the activity stack is finished
 * and the annual login screen opens.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.IdCardUtils;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.RegexUtils;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class ChangeLiaisonActivity extends BaseActivity{
    //注册号
    EditText regNo;
    //造册人姓名
    EditText operManName;
    //身份证号
    EditText operManIdentNo;
    //旧联络员姓名
    EditText oldLiaisonMan;
    //身份证号
    EditText oldLiaisonCertNo;
    //电话
    EditText oldLiaisonPhone;
    //联络员姓名
    EditText liaisonMan;
    //联络员证件类型
    TextView liaisonCertType;
    /**
     * Id of the chosen certificate type; it starts at "1" and is replaced by the "ValueId" extra
     * returned from the selection screen.
     */
    private String liaisonCertTypeValue = "1";
    //联络员身份证号
    EditText liaisonCertNo;
    //联络员电话
    EditText liaisonPhone;

    //注册号
    TextView regNoTv;
    //造册人姓名
    TextView operManNameTv;
    //造册人身份证号
    TextView operManIdentNoTv;
    //旧联络员姓名
    TextView oldLiaisonManTv;
    //旧联络员身份证号
    TextView oldLiaisonCertNoTv;
    //旧联络员电话
    TextView oldLiaisonPhoneTv;

    //联络员姓名
    TextView liaisonManTv;
    //联络员身份证号
    TextView liaisonCertNoTv;

    //联络员电话
    TextView liaisonPhoneTv;

    /**
     * Runs after the views are bound, so the listeners and the prefilled text can use them; the
     * old-liaison fields are read from the same preference keys that agentChange updates on
     * success.
     */
    void createview(){
        setLeft(0, R.drawable.back);
        setTitleText(R.string.change_liasion_man_title);
        setRight(R.string.submit, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkIsEmpty()) {
                    agentChange();
                }
            }
        });
        regNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((!hasFocus) && regNo.getText().toString().isEmpty()) {
                }
            }
        });
        regNo.setText(preferences.getString("regNo", ""));
        oldLiaisonMan.setText(preferences.getString("LIAISON_MAN", ""));
        oldLiaisonCertNo.setText(preferences.getString("liaisonCertNo",""));
        oldLiaisonPhone.setText(preferences.getString("LIAISON_PHONE",""));
        // Installs a MaxTextLengthFilter with a limit of 30 on the registration number field.
        regNo.setFilters(new InputFilter[]{new MaxTextLengthFilter(30, regNo)});
    }

    /**
     * Returns true only when all nine inputs are filled, the new liaison's number passes
     * validation if the type is the identity card, and the new phone passes the mobile check; each
     * failure shows a tip and returns false.
     */
    private boolean checkIsEmpty(){
        int regNoI=0, opernameI =0, loginNamemanI =0, idenI =0, cerNoI =0, phoneI = 0,
        oldloginNamemanI =0, oldcerNoI =0, oldphoneI = 0;

        // Every label is reset first, so a field that has been filled since the last attempt loses
        // its unfinished colour.
        setAnnualFinishColor(regNoTv);
        setAnnualFinishColor(operManNameTv);
        setAnnualFinishColor(operManIdentNoTv);
        setAnnualFinishColor(oldLiaisonManTv);
        setAnnualFinishColor(oldLiaisonCertNoTv);
        setAnnualFinishColor(oldLiaisonPhoneTv);
        setAnnualFinishColor(liaisonManTv);
        setAnnualFinishColor(liaisonCertNoTv);
        setAnnualFinishColor(liaisonPhoneTv);

        // All nine checks run without returning early, so every empty field is marked in one pass.
        // For example, with only the new phone blank, phoneI stays 0, its label is marked, and the
        // combined test below fails.
        if (regNo.getText().toString().isEmpty()){
            setUnfinishedColor(regNoTv);
        }else {
            regNoI = 1;
        }

        if (operManName.getText().toString().isEmpty()){
            setUnfinishedColor(operManNameTv);
        }else {
            opernameI = 1;
        }

        if(operManIdentNo.getText().toString().isEmpty()){
            setUnfinishedColor(operManIdentNoTv);
        }else {
            idenI = 1;
        }

        if(oldLiaisonMan.getText().toString().isEmpty()){
            setUnfinishedColor(oldLiaisonManTv);
        }else {
            oldloginNamemanI = 1;
        }

        if (oldLiaisonCertNo.getText().toString().isEmpty()){
            setUnfinishedColor(oldLiaisonCertNoTv);
        }else {
            oldcerNoI = 1;
        }

        if(oldLiaisonPhone.getText().toString().isEmpty()){
            setUnfinishedColor(oldLiaisonPhoneTv);
        }else {
            oldphoneI = 1;
        }

        if(liaisonMan.getText().toString().isEmpty()){
            setUnfinishedColor(liaisonManTv);
        }else {
            loginNamemanI = 1;
        }

        if(liaisonCertNo.getText().toString().isEmpty()){
            setUnfinishedColor(liaisonCertNoTv);
        }else {
            cerNoI = 1;
        }

        if (liaisonPhone.getText().toString().isEmpty()){
            setUnfinishedColor(liaisonPhoneTv);
        }else {
            phoneI = 1;
        }

        if(regNoI==0 | opernameI==0 | idenI==0 | loginNamemanI==0 | cerNoI==0 | phoneI==0|oldloginNamemanI==0 | oldcerNoI==0 | oldphoneI==0){
            tip(R.string.annual_input_empty);
            return false;
        }else {
            String idCardResult="";
            boolean idCardValid = true;
            // Only the identity-card type is validated. idCardValidate returns "YES" for a valid
            // number and otherwise returns a message, which is shown as the tip.
            if(liaisonCertType.getText().toString().equals("身份证")) {
                idCardResult = IdCardUtils.idCardValidate(liaisonCertNo.getText().toString());
                if(!idCardResult.equals("YES")) idCardValid = false;
            }
            if(!idCardValid) {
                tip(idCardResult);
                return false;
            }

            // Only the new liaison's phone is checked against the mobile pattern; the old phone
            // only has to be non-empty.
            if (!RegexUtils.checkMobile(liaisonPhone.getText().toString())) {
                tip(R.string.phone_waring);
                return false;
            }

            return true;
        }
    }

    /**
     * Opens the selection screen with type ZJLX; request code 3001 must match the one tested in
     * onActivityResult.
     */
    void clickAction(View v){
        switch(v.getId()){
            case R.id.layout_zjlx:
                Bundle levelbundle2 = new Bundle();
                levelbundle2.putString("type", "ZJLX");
                jumpNewActivityForResult(SelectActivity_.class, 3001, levelbundle2);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null intent is skipped, so leaving the selection screen without a choice keeps the
        // current type; the result code is not examined.
        if (requestCode == 3001 && intent != null) {
            liaisonCertType.setText(intent.getStringExtra("Value"));
            liaisonCertTypeValue = intent.getStringExtra("ValueId");
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    /**
     * Posts the nine form values under the server's field names, plus a signature; it is called
     * only after checkIsEmpty has passed.
     */
    void agentChange(){
        Map<String, String> params = new HashMap<>();
        params.put("corp_identifier",regNo.getText().toString());
        params.put("legal_rep_name",operManName.getText().toString());
        params.put("legal_rep_identifier",operManIdentNo.getText().toString());
        params.put("agent_name",oldLiaisonMan.getText().toString());
        params.put("agent_id_number",oldLiaisonCertNo.getText().toString());
        params.put("agent_phone_number",oldLiaisonPhone.getText().toString());
        params.put("new_agent_name",liaisonMan.getText().toString());
        params.put("new_agent_id_number",liaisonCertNo.getText().toString());
        params.put("new_agent_phone_number",liaisonPhone.getText().toString());
        // The signature is computed over the nine parameters before "sign" itself is added, so
        // "sign" is not part of its own input.
        String dataS = ShA1Util.signRequestParameters(params);
        String sign = ShA1Util.shA1Digest(dataS);
        params.put("sign",sign);
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/agents/change").params(params);
        builder.post(new ResultCallback<ResponseDetail>() {
            @Override
            public void onResponse(ResponseDetail response) {
                // A null response is ignored. Code 1 with a successful body means the change went
                // through; a body error or any other code is turned into a message by
                // AnnualErrorcodeUtil and shown in a dialog.
                if(response!=null)
                if(response.getCode()==1) {
                    if(response.getBody().getSuccess()) {
                        tip(R.string.change_success);
                        // Written under the keys createview reads, so the next visit prefills the
                        // new liaison as the old one.
                        SharedPredUtil.updateInfo(context, "LIAISON_MAN", liaisonMan.getText().toString());
                        SharedPredUtil.updateInfo(context, "LIAISON_PHONE", liaisonPhone.getText().toString());
                        SharedPredUtil.updateInfo(context, "liaisonCertNo", liaisonCertNo.getText().toString());
                        // Finishes the activities held by ActivityStack before opening the annual
                        // login screen.
                        ActivityStack.getInstance().finishAllActivity();
                        jumpNewActivity(LoginAnnualActivity_.class);
                    }else
                        errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                }else
                    errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        },this,null);
    }
}
