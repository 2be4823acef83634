/*
 * Lets the user edit a branch's customs registration data inside an annual report. `createview`
 * loads a working copy into `corporationCustomInfo` and fills the form from it. Sub-screens
 * receive that copy and hand it back through `onActivityResult`, and an early request fetches the
 * special-area list that gates the area picker. The complete button runs `checkIsFinsh`, which
 * validates and copies the text fields back. Unless the report status is "01", `saveCustomInfo`
 * then posts the copy to the server before `sendNotification` stores the report, broadcasts
 * `check_annualreportinfo` and closes the screen.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.branch;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectAreaActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.BusinessLinkmanActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.CustomsPeopleActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.FinancialActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.AreaResult;
import cn.gov.zenvimex.portal.mode.jsqynb.CorporationCustomInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.TypeValue;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BranchDeclareCustomsActivity extends BaseActivity{
    /**
     * Value views the user sees and edits; each has a matching `...Tv` label that validation
     * recolours, with `financeTv` and `manageTv` pairing with `financeStatus` and `manageStatus`.
     */
    TextView contact;
    TextView financeStatus;
    TextView manageStatus;
    EditText enFullCo;
    EditText enAddrCo;
    EditText accoBanknm;
    EditText accoNo;
    TextView specialTradeZone;
    TextView apanageRegion;
    TextView cusSpe;

    TextView enFullCoTv;
    TextView enAddrCoTv;
    TextView accoBanknmTv;
    TextView accoNoTv;
    TextView specialTradeZoneTv;
    TextView apanageRegionTv;
    TextView cusSpeTv;
    TextView contactTv;
    TextView financeTv;
    TextView manageTv;

    TextView siteFlag;
    TextView siteFlagTv;
    /**
     * Working copy shared by the whole screen; results from request codes 1001 to 1005 replace it
     * wholesale.
     */
    private CorporationCustomInfo corporationCustomInfo;
    /**
     * Starts empty, so the area picker stays closed until `queryOption` has loaded more than one
     * entry.
     */
    private List<TypeValue> typeValueList =new ArrayList<>();
        /**
         * Reads every view field, so it must run only after the views are bound.
         */
        void createview() {
        setLeft(0,R.drawable.back);
        setTitleText("海关注册信息");
            setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkIsFinsh()) {
                    // Status "01" only stores locally; any other status uploads first and stores
                    // only after the server reports success.
                    if (!annualReportInfo.getStatus().equals("01")) {
                        saveCustomInfo();
                    }else{
                        sendNotification();
                    }
                }
            }
        });
        if(annualReportInfo!=null&&annualReportInfo.getCorporation()!=null&&annualReportInfo.getCorporation().getCorpCustomInfo()!=null) {
            // The JSON round trip yields a separate object, so edits here reach `annualReportInfo`
            // only when `sendNotification` writes it back.
            corporationCustomInfo = JSON.parseObject(JSONObject.toJSONString(annualReportInfo.getCorporation().getCorpCustomInfo()), CorporationCustomInfo.class);
            enFullCo.setText(corporationCustomInfo.getEnFullCo());
            enAddrCo.setText(corporationCustomInfo.getEnAddrCo());
            accoBanknm.setText(corporationCustomInfo.getAccoBanknm());
            accoNo.setText(corporationCustomInfo.getAccoNo());
            if(corporationCustomInfo.getSpecialTradeZoneName()==null){
                corporationCustomInfo.setSpecialTradeZoneName("非特殊区域");
                corporationCustomInfo.setSpecialTradeZone("99999999");
                specialTradeZone.setText("非特殊区域");
            }else{
                specialTradeZone.setText(corporationCustomInfo.getSpecialTradeZoneName());
            }
            apanageRegion.setText(corporationCustomInfo.getApanageRegionName());
            cusSpe.setText(corporationCustomInfo.getCusSpeName());
            contact.setText(corporationCustomInfo.getContacName());
            // The finance and operation sub-forms show no summary text; a non-null `AccountType`
            // or `SustainedLosses` marks them "已填写", which validation accepts as done.
            if(corporationCustomInfo.getAccountType()!=null)
                financeStatus.setText("已填写");
            if(corporationCustomInfo.getSustainedLosses()!=null)
                manageStatus .setText("已填写");
            if(corporationCustomInfo.getSiteFlag()!=null) {

                // Codes 1 to 4 map to own, leased, borrowed and other; any other value leaves
                // `siteFlag` empty, so validation flags it.
                switch (  corporationCustomInfo.getSiteFlag()){
                    case "1":
                        siteFlag.setText("自有");
                        break;
                    case "2":
                        siteFlag.setText("租赁");
                        break;
                    case "3":
                        siteFlag.setText("借用");
                        break;
                    case "4":
                        siteFlag.setText("其他");
                        break;
                }

            }
        }
        // Covers a null report, corporation or customs info: the screen then starts from a blank
        // object with the default zone.
        if(corporationCustomInfo ==null){
             corporationCustomInfo = new CorporationCustomInfo();
            corporationCustomInfo.setSpecialTradeZoneName("非特殊区域");
            corporationCustomInfo.setSpecialTradeZone("99999999");
        }

        promptingDialog();
        // Runs asynchronously; until its response arrives `typeValueList` stays empty.
        queryOption();

        // The limits are 255 characters for the English name, English address and bank name, and
        // 32 for the account number.
        enFullCo.setFilters(new InputFilter[]{new MaxTextLengthFilter(255,enFullCo)});
        enAddrCo.setFilters(new InputFilter[]{new MaxTextLengthFilter(255,enAddrCo)});
        accoBanknm.setFilters(new InputFilter[]{new MaxTextLengthFilter(255,accoBanknm)});
        accoNo.setFilters(new InputFilter[]{new MaxTextLengthFilter(32,accoNo)});
    }

    private boolean checkIsFinsh(){
        // Every label is reset to the finished colour first, so marks left from an earlier failed
        // attempt are cleared before the fields are rechecked.
        boolean isFinsh = true;
        setAnnualFinishColor(enFullCoTv);
        setAnnualFinishColor(enAddrCoTv);
        setAnnualFinishColor(accoBanknmTv);
        setAnnualFinishColor(accoNoTv);
        setAnnualFinishColor(specialTradeZoneTv);
        setAnnualFinishColor(apanageRegionTv);
        setAnnualFinishColor(siteFlagTv);
        setAnnualFinishColor(cusSpeTv);
        setAnnualFinishColor(contactTv);
        setAnnualFinishColor(financeTv);
        setAnnualFinishColor(manageTv);
        // Example: if only `accoNo` is empty, only `accoNoTv` is marked, the empty-input tip is
        // shown and false is returned, with nothing copied back.
        if(enFullCo.getText().toString().isEmpty()){
            setUnfinishedColor(enFullCoTv);
            isFinsh =false;
        }

        if(enAddrCo.getText().toString().isEmpty()){
            setUnfinishedColor(enAddrCoTv);
            isFinsh =false;
        }
        if(accoBanknm .getText().toString().isEmpty()){
            setUnfinishedColor(accoBanknmTv);
            isFinsh =false;
        }
        if(accoNo.getText().toString().isEmpty()){
            setUnfinishedColor(accoNoTv);
            isFinsh =false;
        }
        if(specialTradeZone.getText().toString().isEmpty()){
            setUnfinishedColor(specialTradeZoneTv);
            isFinsh =false;
        }
        if(apanageRegion.getText().toString().isEmpty()){
            setUnfinishedColor(apanageRegionTv);
            isFinsh =false;
        }
        if(siteFlag.getText().toString().isEmpty()){
            setUnfinishedColor(siteFlagTv);
            isFinsh =false;
        }
        if(cusSpe.getText().toString().isEmpty()){
            setUnfinishedColor(cusSpeTv);
            isFinsh =false;
        }

        if(contact.getText().toString().isEmpty()){
            setUnfinishedColor(contactTv);
            isFinsh =false;
        }
        if(financeStatus.getText().toString().isEmpty()){
            setUnfinishedColor(financeTv);
            isFinsh =false;
        }
        if(manageStatus.getText().toString().isEmpty()){
            setUnfinishedColor(manageTv);
            isFinsh =false;
        }
        if(!isFinsh){
            tip(R.string.annual_input_empty);
        }else{
            // Only the four text inputs and two picker names are copied here; codes and sub-form
            // data were already written into the copy as they were chosen.
            corporationCustomInfo.setEnFullCo(enFullCo.getText().toString());
            corporationCustomInfo.setEnAddrCo(enAddrCo.getText().toString());
            corporationCustomInfo.setAccoBanknm(accoBanknm.getText().toString());
            corporationCustomInfo.setAccoNo(accoNo.getText().toString());
            corporationCustomInfo.setSpecialTradeZoneName(specialTradeZone.getText().toString());
            corporationCustomInfo.setApanageRegionName(apanageRegion.getText().toString());
        }
        return isFinsh;
    }

    void  sendNotification(){
        Intent intent=new Intent();

        // Both completion paths end here: the copy goes into the report, the report is persisted,
        // listeners are told by broadcast, and the screen closes.
        annualReportInfo.getCorporation().setCorpCustomInfo(corporationCustomInfo);
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
        finish();
    }
    private void saveCustomInfo() {

        Map<String, String> pData = new HashMap<>();
        pData.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        pData.put("report_id", annualReportInfo.getIdentifier());
        // The signature covers only `access_token` and `report_id`; the customs info travels as
        // the JSON body.
        String hashStr = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(pData));
        String params = JSONObject.toJSONString(corporationCustomInfo).toString();
        String url ="https://zenvimex.gov.cn:8081/api/corps/reports/save_custom_info?"
                + "report_id="+annualReportInfo.getIdentifier() + "&"
                + "sign="+ hashStr+ "&"
                + "access_token=" + preferences.getString("ACCESS_TOKEN", "");
        new OkHttpRequest.Builder().url(url).json(params).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onResponse(ResponseDetail<String> response) {
                // A null response shows nothing and leaves the screen open.
                if (response != null) {
                    // Code 1 is transport success; a body with success false maps its error to a
                    // message, and any other code maps by the code itself.
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            sendNotification();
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
                errorDialog(e.toString());
            }

        }, this,null);
    }

    void queryOption(){
        // Fixed query: an empty keyword, page 1 and count 10; the signature is computed over these
        // plus the token, then added to the same map.
        Map<String, String> pData = new HashMap<>();
        pData.put("keyword", "");
        pData.put("page", "1");
        pData.put("count", "10");
        pData.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String hashStr = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(pData));
        pData.put("sign", hashStr);
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/reports/get_sp_area").params(pData).post(new ResultCallback<ResponseDetail<AreaResult>>() {
            @Override
            public void onResponse(ResponseDetail<AreaResult> response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()&&response.getBody().getData()!=null) {
                           // The list is replaced with the server's content; `clickAction` uses it
                           // only to check the size, since the picker is given just a type code.
                           typeValueList=response.getBody().getData().getContent();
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
                errorDialog(e.toString());
            }
        },null, null);
    }

    /**
     * Layouts 5, 6, 8 and 9 open sub-forms carrying the working copy; layouts 3, 4 and 7 open
     * pickers by type code, each with its own request code that `onActivityResult` matches.
     */
    void clickAction(View view){
        switch (view.getId()) {
            case R.id.layout_5:
                Bundle b5 = new Bundle();
                b5.putSerializable("corporationCustomInfo",corporationCustomInfo);
                jumpNewActivityForResult(CustomsPeopleActivity_.class, 1001, b5);
                break;
            case R.id.layout_6:
                Bundle b6 = new Bundle();
                b6.putSerializable("corporationCustomInfo",corporationCustomInfo);
                jumpNewActivityForResult(BusinessLinkmanActivity_.class, 1002, b6);
                break;
            case R.id.layout_8:
                Bundle b8 = new Bundle();
                b8.putSerializable("corporationCustomInfo",corporationCustomInfo);
                jumpNewActivityForResult(FinancialActivity_.class, 1003, b8);
                break;
            case R.id.layout_9:
                Bundle b9 = new Bundle();
                b9.putSerializable("corporationCustomInfo",corporationCustomInfo);
                jumpNewActivityForResult(BranchOperationSupplementActivity_.class, 1005, b9);
                break;
            case R.id.layout_3:
                // With zero or one loaded option, or before the response arrives, a tap does
                // nothing and the default zone stays.
                if(typeValueList!=null&&typeValueList.size()>1) {
                    Bundle b3 = new Bundle();
                    b3.putString("type", "SPAREA");
                    jumpNewActivityForResult(SelectAreaActivity_.class, 1007, b3);
                }
                break;
            case R.id.layout_4:
                Bundle b10 = new Bundle();
                b10.putString("type", "JJQH");
                jumpNewActivityForResult(SelectActivity_.class, 1008, b10);
                break;
            case R.id.layout_7:
                Bundle b11 = new Bundle();
                b11.putString("type", "JYCS");
                jumpNewActivityForResult(SelectActivity_.class, 1009, b11);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // `resultCode` is not checked; only a null `data` skips a branch. Sub-form results replace
        // the whole copy, so each returned object must carry earlier edits, and only that screen's
        // summary is refreshed.
        if (requestCode == 1001 && data != null) {
            corporationCustomInfo =(CorporationCustomInfo)data.getSerializableExtra("corporationCustomInfo");
            cusSpe.setText(corporationCustomInfo.getCusSpeName());
        }
        if (requestCode == 1002 && data != null) {
            corporationCustomInfo =(CorporationCustomInfo)data.getSerializableExtra("corporationCustomInfo");
            contact.setText(corporationCustomInfo.getContacName());
        }
        if (requestCode == 1003 && data != null) {
            corporationCustomInfo =(CorporationCustomInfo)data.getSerializableExtra("corporationCustomInfo");
            financeStatus.setText("已填写");
        }
        if (requestCode == 1005 && data != null) {
            corporationCustomInfo =(CorporationCustomInfo)data.getSerializableExtra("corporationCustomInfo");
            manageStatus.setText("已填写");
        }
        // Picker results put the display name in the view and the id in the copy; the zone picker
        // uses extras `name` and `id`, the others `Value` and `ValueId`.
        if (requestCode == 1007 && data != null) {
            specialTradeZone .setText(data.getStringExtra("name"));
            corporationCustomInfo.setSpecialTradeZone(data.getStringExtra("id"));

        }
        if (requestCode == 1008 && data != null) {
            apanageRegion .setText(data.getStringExtra("Value"));
            corporationCustomInfo.setApanageRegion(data.getStringExtra("ValueId"));
        }
        if (requestCode == 1009 && data != null) {
            siteFlag.setText(data.getStringExtra("Value"));
            corporationCustomInfo.setSiteFlag(data.getStringExtra("ValueId"));
        }


        // Runs after every branch, so results are handled here before the base class sees them.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
