/*
 * Collects a company registration number, legal representative details and liaison details, checks
 * them locally, and registers the liaison with a signed POST. RegisterAnnualActivity_ binds the
 * view fields in onViewChanged and then calls createview, which wires the submit button to
 * checkIsEmpty followed by addCorpUser. Leaving a non-empty registration-number field runs
 * jointVenture as a separate query. The certificate type picked in SelectActivity_ returns through
 * onActivityResult into liaisonCertType and liaisonCertTypeValue. On success the stored regNo is
 * replaced, other cached liaison keys are cleared and the login screen opens.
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
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.IdCardUtils;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.RegexUtils;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class RegisterAnnualActivity extends BaseActivity {

    EditText regNo, operManName, operManIdentNo, liaisonMan,  liaisonCertNo, liaisonPhone;
    TextView liaisonCertType;
    TextView regNoTv, operManNameTv, operManIdentNoTv, liaisonManTv,  liaisonCertNoTv, liaisonPhoneTv;
    /**
     * Id of the chosen certificate type, starting as "1" and replaced by the picker's "ValueId"
     * extra.
     */
    private String liaisonCertTypeValue = "1";

    /**
     * Runs only after the fields are bound, because it attaches listeners and a filter to regNo
     * straight away.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("注册联络员");
        setRight(R.string.submit, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    addCorpUser();
                }
            }
        });

        regNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Querying only when focus leaves a non-empty field avoids a request for a blank
                // number or on every keystroke.
                if(!hasFocus && !RegisterAnnualActivity.this.regNo.getText().toString().isEmpty()){
                    jointVenture();
                }
            }
        });
        // Caps registration-number input at 30 characters; MaxTextLengthFilter also receives the
        // field itself.
        regNo.setFilters(new InputFilter[] { new MaxTextLengthFilter(30, regNo) });
    }

    /**
     * Returns true only when all six fields are filled, the certificate number passes ID-card
     * validation when that type is shown, and the phone passes RegexUtils.checkMobile. Every label
     * is reset to the finished colour first, so a label marked on an earlier attempt clears once
     * its field is filled.
     */
    private boolean checkIsEmpty() {
        int flag = 1;
        setAnnualFinishColor(regNoTv);
        setAnnualFinishColor(operManNameTv);
        setAnnualFinishColor(operManIdentNoTv);
        setAnnualFinishColor(liaisonManTv);
        setAnnualFinishColor(liaisonCertNoTv);
        setAnnualFinishColor(liaisonPhoneTv);
        // Each field is checked without returning early, so all missing fields are marked in one
        // pass; for example, empty regNo and phone colour both labels but show a single tip.
        if(regNo.getText().toString().isEmpty()){
            setUnfinishedColor(regNoTv);
            flag = 0;
        }
        if(operManName.getText().toString().isEmpty()){
            setUnfinishedColor(operManNameTv);
            flag = 0;
        }
        if(operManIdentNo.getText().toString().isEmpty()){
            setUnfinishedColor(operManIdentNoTv);
            flag = 0;
        }
        if(liaisonMan.getText().toString().isEmpty()){
            setUnfinishedColor(liaisonManTv);
            flag = 0;
        }
        if(liaisonCertNo.getText().toString().isEmpty()){
            setUnfinishedColor(liaisonCertNoTv);
            flag = 0;
        }
        if(liaisonPhone.getText().toString().isEmpty()){
            setUnfinishedColor(liaisonPhoneTv);
            flag = 0;
        }
        if(flag == 0){
            tip(R.string.annual_input_empty);
            return false;
        }else {
            String errorMsg = "";
            boolean check = true;
            // Only the ID-card type is validated here; any other type goes straight to the phone
            // check. idCardValidate returns "YES" on success, otherwise a message that becomes the
            // tip.
            if (liaisonCertType.getText().toString().equals("身份证")) {
                errorMsg = IdCardUtils.idCardValidate(liaisonCertNo.getText().toString());
                if (!errorMsg.equals("YES")) {
                    check = false;
                }
            }
            if (!check) {
                tip(errorMsg);
                return false;
            } else {
                // Reached only after the required-field and certificate checks succeed, so at most
                // one tip is shown per submit.
                if (!RegexUtils.checkMobile(liaisonPhone.getText().toString())) {
                    tip(R.string.register_phone_error);
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    void clickAction(View view) {
        switch (view.getId()){
            case R.id.layout_zjlx:
                Bundle bundle = new Bundle();
                bundle.putString("type","ZJLX");
                jumpNewActivityForResult(SelectActivity_.class,3001,bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3001 matches the picker started in clickAction; with null data the previous
        // type and id stay as they were.
        if(requestCode == 3001&&data != null){
            liaisonCertType.setText(data.getStringExtra("Value"));
            liaisonCertTypeValue = data.getStringExtra("ValueId");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 是否存在合作关系
     * */
    void jointVenture(){
        Map<String,String> map = new HashMap<>();
        map.put("corp_identifier",regNo.getText().toString());
        // The digest is computed before "sign" is put into the map, so it covers only
        // corp_identifier and never its own value.
        map.put("sign", ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map)));
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corp/joint_venture").params(map);
        builder.post(new ResultCallback<ResponseDetail<Boolean>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ResponseDetail<Boolean> response) {
                if(response != null){
                    // A code other than 1 is mapped through getErrorCodeMsg; a body with success
                    // false is mapped through getErrorMsg instead.
                    if(response.getCode() == 1){
                        if(response.getBody().getSuccess()){
                            // A true data flag shows a warning about the legal representative, but
                            // nothing blocks a later submit.
                            if(response.getBody().getData()){
                                errorDialog("法定代表人需与企业营业执照上的执行事务合伙人保持一致");
                            }
                        }else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(),context));
                        }
                    }else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(),context));
                    }
                }
            }
        },this,null);
    }

    /**
     * 企业联络员注册
     * */
    void addCorpUser(){
        Map<String,String> map = new HashMap<>();
        // The marker flag and the stored access token, or an empty string when none is saved, are
        // signed along with the form fields.
        map.put("addCorpUser","true");
        map.put("corp_identifier",regNo.getText().toString());
        map.put("legal_rep_name",operManName.getText().toString());
        map.put("legal_rep_identifier",operManIdentNo.getText().toString());
        map.put("agent_name",liaisonMan.getText().toString());
        map.put("agent_id_number",liaisonCertNo.getText().toString());
        map.put("agent_phone_number",liaisonPhone.getText().toString());
        map.put("access_token",preferences.getString("ACCESS_TOKEN",""));
        // "sign" is added last, so the digest covers every other parameter and not itself.
        map.put("sign", ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map)));
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/agents/register").params(map);
        builder.post(new ResultCallback<ResponseDetail>() {
            @Override
            public void onError(Request request, Exception e) {
                errorDialog(e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(ResponseDetail response) {
                if(response != null){
                    if(response.getCode() == 1){
                        if(response.getBody().getSuccess()){
                            tip(R.string.register_success);
                            // Saves the registered number and clears the cached liaison keys by
                            // passing null, before the login screen opens and this screen finishes
                            // so Back does not return here.
                            SharedPredUtil.updateInfo(context,"regNo",regNo.getText().toString());
                            SharedPredUtil.updateInfo(context,"liaisonCertNo",null);
                            SharedPredUtil.updateInfo(context,"CORP_NAME",null);
                            SharedPredUtil.updateInfo(context,"LIAISON_MAN",null);
                            SharedPredUtil.updateInfo(context,"LIAISON_PHONE",null);
                            jumpNewActivity(LoginAnnualActivity_.class);
                            finish();
                        }else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(),context));
                        }
                    }else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(),context));
                    }
                }
            }
        },this,null);
    }
}
