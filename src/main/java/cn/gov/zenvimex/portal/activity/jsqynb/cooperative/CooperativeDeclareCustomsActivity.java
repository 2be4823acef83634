/*
 * Edits the customs-registration part of an annual report. createview copies the stored
 * CorporationCustomInfo into the form. Side screens fill in nested parts and return an updated
 * copy through onActivityResult. The complete button validates the form and then stores the
 * result. corporationCustomInfo is the shared working state: sub-screens receive it and hand back
 * a replacement, while text typed into the four EditTexts reaches it only when checkIsFinsh copies
 * it over. If the report status is "01" the result is only stored locally and broadcast; otherwise
 * it is posted to the server first, and stored and broadcast only when the server reports success.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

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
import cn.gov.zenvimex.portal.activity.jsqynb.customs.BusinessRegulationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.CustomsPeopleActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.FinancialActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.OperationSupplementActivity_;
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

/**
 * annualReportInfo, preferences and context are not declared here, so they come from BaseActivity;
 * annualReportInfo is both the source of the initial data and the target that sendNotification
 * writes back into.
 */
public class CooperativeDeclareCustomsActivity extends BaseActivity {
    /**
     * Each value view has a matching ...Tv label view; checkIsFinsh recolors the labels, not the
     * values, to flag missing input.
     */
    EditText enFullCo;

    TextView enFullCoTv;

    EditText enAddrCo;

    TextView enAddrCoTv;

    EditText accoBanknm;//开户银行名称

    TextView accoBanknmTv;//开户银行名称

    EditText accoNo;//银行账号

    TextView accoNoTv;//银行账号

    TextView specialTradeZone;//企业所在区域

    TextView specialTradeZoneTv;//企业所在区域

    TextView apanageRegion;//企业经济区域

    TextView apanageRegionTv;//企业经济区域

    TextView siteFlag;//场地情况

    TextView siteFlagTv;//场地情况

    TextView cusSpe;//关务人员

    TextView cusSpeTv;//关务人员

    /**
     * Shows "已填写" once the financial section has data; it is blank otherwise, and checkIsFinsh
     * treats blank as unfilled. manageStatus and qyzlStatus follow the same rule for their
     * sections.
     */
    TextView financeStatus;

    TextView contact;//联系人信息

    TextView contactTv;//联系人信息

    TextView manageStatus;

    TextView qyzlStatus;

    /**
     * Label views for the three status sections, recolored by checkIsFinsh like the other ...Tv
     * fields.
     */
    TextView financeTv;

    TextView manageTv;

    TextView qyzlTv;


    /**
     * Working copy of the customs info; it is never null after createview, because a fresh object
     * is created when the report has none.
     */
    private CorporationCustomInfo corporationCustomInfo;
    /**
     * Filled by queryOption; clickAction reads it only to decide whether the special-area picker
     * may open.
     */
    private List<TypeValue> typeValueList = new ArrayList<>();

    /**
     * Wires the title bar, loads any stored customs info into the views, guarantees a non-null
     * working copy, starts the area query and installs the length filters.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("海关注册信息");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsFinsh()){
                    // Status "01" skips the server call and only saves locally; any other status
                    // must pass saveCustomInfo, which calls sendNotification only on success.
                    if (!annualReportInfo.getStatus().equals("01")){
                        saveCustomInfo();
                    }else {
                        sendNotification();

                    }

                }
            }
        });
        if (annualReportInfo != null) {
            if (annualReportInfo.getCorporation() != null && annualReportInfo.getCorporation().getCorpCustomInfo() != null) {
                // The JSON round trip builds a separate object, so edits to the working copy do
                // not touch the report's own object until sendNotification puts the copy back.
                corporationCustomInfo = JSON.parseObject(JSONObject.toJSONString(annualReportInfo.getCorporation().getCorpCustomInfo()), CorporationCustomInfo.class);
                enFullCo.setText(corporationCustomInfo.getEnFullCo());
                enAddrCo.setText(corporationCustomInfo.getEnAddrCo());
                accoBanknm.setText(corporationCustomInfo.getAccoBanknm());
                accoNo.setText(corporationCustomInfo.getAccoNo());
                // A missing zone name is replaced by the default name and code pair, so the zone
                // field is never blank on load.
                if (corporationCustomInfo.getSpecialTradeZoneName()==null){
                    corporationCustomInfo.setSpecialTradeZoneName("非特殊区域");
                    corporationCustomInfo.setSpecialTradeZone("99999999");
                    specialTradeZone.setText("非特殊区域");
                }else {
                    specialTradeZone.setText(corporationCustomInfo.getSpecialTradeZoneName());
                }

                apanageRegion.setText(corporationCustomInfo.getApanageRegionName());
                cusSpe.setText(corporationCustomInfo.getCusSpeName());
                contact.setText(corporationCustomInfo.getContacName());
                // Each section counts as filled when one representative field is non-null:
                // accountType for finance, sustainedLosses for operations and isAudited for the
                // last section.
                if (corporationCustomInfo.getAccountType() != null) {
                    financeStatus.setText("已填写");
                }
                if (corporationCustomInfo.getSustainedLosses() != null) {
                    manageStatus.setText("已填写");
                }
                if (corporationCustomInfo.getIsAudited() != null) {
                    qyzlStatus.setText("已填写");
                }
                // Maps the stored site code to its label, e.g. "2" shows 租赁. An unknown code
                // leaves the view blank, so checkIsFinsh then flags the site item as unfilled.
                if (corporationCustomInfo.getSiteFlag()!=null){
                    switch (corporationCustomInfo.getSiteFlag()) {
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
                        default:
                            break;
                    }
                }
            }
        }
        // Reached when the report has no customs info (or no corporation). The new object still
        // carries the default zone pair, so a save sends a zone even if the picker is never used.
        if (corporationCustomInfo==null){
            corporationCustomInfo=new CorporationCustomInfo();
            corporationCustomInfo.setSpecialTradeZoneName("非特殊区域");
            corporationCustomInfo.setSpecialTradeZone("99999999");
        }
        promptingDialog();
        // The area list arrives asynchronously; until it does, typeValueList stays empty and the
        // area picker will not open.
        queryOption();
        // Caps are 255 for the English name, English address and bank name, and 32 for the account
        // number, enforced through MaxTextLengthFilter.
        enFullCo.setFilters(new InputFilter[]{new MaxTextLengthFilter(255, enFullCo)});
        enAddrCo.setFilters(new InputFilter[]{new MaxTextLengthFilter(255, enAddrCo)});
        accoBanknm.setFilters(new InputFilter[]{new MaxTextLengthFilter(255, accoBanknm)});
        accoNo.setFilters(new InputFilter[]{new MaxTextLengthFilter(32, accoNo)});
    }

    /**
     * Returns true only when all twelve items are non-blank. Every label is first reset to the
     * finished color, so items fixed since the last attempt lose their highlight. All checks run
     * without stopping early, so every missing item is highlighted in one pass.
     */
    private boolean checkIsFinsh(){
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
        setAnnualFinishColor(qyzlTv);
        boolean isfinished=true;
        if (enFullCo.getText().toString().isEmpty()) {
            isfinished=false;
            setUnfinishedColor(enFullCoTv);
        }
        if (enAddrCo.getText().toString().isEmpty()){
            isfinished=false;
            setUnfinishedColor(enAddrCoTv);

        }
        if (accoBanknm.getText().toString().isEmpty()){
            isfinished=false;
            setUnfinishedColor(accoBanknmTv);
        }
        if (accoNo.getText().toString().isEmpty()){
            isfinished=false;
            setUnfinishedColor(accoNoTv);
        }
        if (specialTradeZone.getText().toString().isEmpty()){
            isfinished=false;
            setUnfinishedColor(specialTradeZoneTv);
        }
        if (apanageRegion.getText().toString().isEmpty()){
            isfinished=false;
            setUnfinishedColor(apanageRegionTv);
        }
        if (siteFlag.getText().toString().isEmpty()){
            isfinished=false;
            setUnfinishedColor(siteFlagTv);
        }
        if (cusSpe.getText().toString().isEmpty()){
            isfinished=false;
            setUnfinishedColor(cusSpeTv);
        }
        if (contact.getText().toString().isEmpty()){
            isfinished=false;
            setUnfinishedColor(contactTv);
        }
        if (financeStatus.getText().toString().isEmpty()){
            isfinished=false;
            setUnfinishedColor(financeTv);
        }
        if (manageStatus.getText().toString().isEmpty()){
            isfinished=false;
            setUnfinishedColor(manageTv);
        }
        if (qyzlStatus.getText().toString().isEmpty()){
            isfinished=false;
            setUnfinishedColor(qyzlTv);
        }
        // A single toast covers all missing items; the highlighted labels show which ones they
        // are.
        if (!isfinished) {
            tip(R.string.annual_input_empty);
            return false;
        }
        // Only the four typed fields and the two area names are copied here. Codes, site flag,
        // people, contact and the sections already sit in the working copy, set by
        // onActivityResult.
        corporationCustomInfo.setEnFullCo(enFullCo.getText().toString());
        corporationCustomInfo.setEnAddrCo(enAddrCo.getText().toString());
        corporationCustomInfo.setAccoBanknm(accoBanknm.getText().toString());
        corporationCustomInfo.setAccoNo(accoNo.getText().toString());
        corporationCustomInfo.setSpecialTradeZoneName(specialTradeZone.getText().toString());
        corporationCustomInfo.setApanageRegionName(apanageRegion.getText().toString());

        return true;
    }

    /**
     * Puts the working copy back into the report, persists the whole report through SharedPredUtil
     * and then broadcasts "check_annualreportinfo". Saving before the broadcast lets receivers
     * read the new data; finish closes this screen last.
     */
    void sendNotification(){
        Intent intent = new Intent();
        annualReportInfo.getCorporation().setCorpCustomInfo(corporationCustomInfo);
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Posts the working copy as a JSON body. The signature covers only access_token and report_id,
     * which are also sent in the query string, so the body itself is not part of the signed input.
     */
    private void saveCustomInfo() {
        Map<String, String> requestParms = new HashMap<>();
        requestParms.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        requestParms.put("report_id", annualReportInfo.getIdentifier());
        // The signature is the SHA-1 digest of the string that ShA1Util builds from the parameter
        // map; the same map keys must appear in the URL for the values to match.
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(requestParms));
        String json=JSONObject.toJSONString(corporationCustomInfo).toString();
        // 拼接url
        String url = "https://portal.example:8081" + "/api/corps/reports/save_custom_info" + "?" + "report_id=" + annualReportInfo.getIdentifier() + "&" + "sign=" + sign + "&" + "access_token=" + preferences.getString("ACCESS_TOKEN", "");
        // A null response is ignored, so the screen stays open with no message.
        new OkHttpRequest.Builder().url(url).json(json).postJson(new ResultCallback<ResponseDetail<String>>() {

            // Transport failures show a retry message and keep the screen open, so the user can
            // press complete again.
            @Override
            public void onError(Request request, Exception e) {
                errorDialog("网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                // Code 1 means the request reached the signed API; the body's success flag then
                // decides between saving locally and showing the error text mapped from the body's
                // error.
                if (null != response) {
                    // 如果调用验签接口
                    if (1 == response.getCode()) {
                        if (response.getBody().getSuccess()) {
                            sendNotification();
                        } else {
                            // 如果验签接口调用失败回传错误信息
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else {// 如果没有调用验签接口获取错误信息
                        // Any other code is turned into a message by AnnualErrorcodeUtil from the
                        // numeric code alone.
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }
        }, this, null);
    }

    /**
     * Fetches the special-area list as a signed form post. The empty keyword, page "1" and count
     * "10" are signed along with the token, and sign is added to the map only after the digest, so
     * it is not part of its own input.
     */
    void queryOption() {
        Map<String, String> requestParms = new HashMap<>();
        requestParms.put("keyword", "");
        requestParms.put("page", "1");
        requestParms.put("count", "10");
        requestParms.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(requestParms));
        requestParms.put("sign", sign);
        String url = "https://portal.example:8081" + "/api/corps/reports/get_sp_area";
        new OkHttpRequest.Builder().url(url).params(requestParms).post(new ResultCallback<ResponseDetail<AreaResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                errorDialog("网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(ResponseDetail<AreaResult> response) {
                if (null != response) {
                    // 如果调用验签接口
                    if (1 == response.getCode()) {
                        if (response.getBody().getSuccess() && response.getBody().getData() != null) {
                            // On success the list is replaced by the returned content. On failure
                            // it keeps its earlier value (empty at first), so the area picker
                            // stays blocked.
                            typeValueList = response.getBody().getData().getContent();
                        } else {
                            // 如果验签接口调用失败回传错误信息
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else {// 如果没有调用验签接口获取错误信息
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }
        }, null, null);
    }


    /**
     * Opens a sub-screen per row, each with its own request code: 1001 customs people, 1002
     * business contact, 1003 financials, 1005 operations, 1006 regulation, 1007 special area, 1008
     * economic region, 1009 site. Section screens get the whole working copy; pickers get only a
     * type string.
     */
    void clickAction(View v) {
        switch (v.getId()) {
            case R.id.layout_3: // 企业所在区域
                // The special-area picker opens only when more than one area has been loaded; with
                // zero or one entry the tap does nothing.
                if (typeValueList != null && typeValueList.size() > 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "SPAREA");
                    jumpNewActivityForResult(SelectAreaActivity_.class, 1007, bundle);
                }
                break;
            case R.id.layout_4: // 企业经济区划
                Bundle bundle2 = new Bundle();
                bundle2.putString("type", "JJQH");
                jumpNewActivityForResult(SelectActivity_.class, 1008, bundle2);
                break;
            case R.id.layout_5: // 关务人员
                Bundle bundle = new Bundle();
                bundle.putSerializable("corporationCustomInfo", corporationCustomInfo);
                jumpNewActivityForResult(CustomsPeopleActivity_.class,1001,bundle);
                break;
            case R.id.layout_6: // 业务联系人
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("corporationCustomInfo", corporationCustomInfo);
                jumpNewActivityForResult(BusinessLinkmanActivity_.class, 1002, bundle1);
                break;
            case R.id.layout_7: // 场地情况
                Bundle bundle3 = new Bundle();
                bundle3.putString("type", "JYCS");
                jumpNewActivityForResult(SelectActivity_.class, 1009, bundle3);
                break;
            case R.id.layout_8: // 财务报表
                Bundle bundle4 = new Bundle();
                bundle4.putSerializable("corporationCustomInfo", corporationCustomInfo);
                jumpNewActivityForResult(FinancialActivity_.class, 1003, bundle4);
                break;
            case R.id.layout_9: // 经营情况补充
                Bundle bundle5 = new Bundle();
                bundle5.putSerializable("corporationCustomInfo", corporationCustomInfo);
                jumpNewActivityForResult(OperationSupplementActivity_.class, 1005, bundle5);
                break;
            // This row has no label comment; its result sets qyzlStatus to "已填写" (request code
            // 1006).
            case R.id.layout_10:
                Bundle bundle6 = new Bundle();
                bundle6.putSerializable("corporationCustomInfo", corporationCustomInfo);
                jumpNewActivityForResult(BusinessRegulationActivity_.class, 1006, bundle6);
                break;
        }

    }
    /**
     * Acts on requestCode and a non-null data; resultCode is not checked, so a cancelled return
     * that still carries data is applied. Section results replace the whole working copy, so those
     * screens must hand back the full object, not just their part.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1001 && data != null) {//关务人员
            corporationCustomInfo = (CorporationCustomInfo) data.getSerializableExtra("corporationCustomInfo");
            // The replacement object supplies the display name, so the label always matches the
            // object just returned.
            cusSpe.setText(corporationCustomInfo.getCusSpeName());
        }
        if (requestCode == 1002 && data != null) {//业务联系人
            corporationCustomInfo = (CorporationCustomInfo) data.getSerializableExtra("corporationCustomInfo");
            contact.setText(corporationCustomInfo.getContacName());
        }
        if (requestCode == 1003 && data != null) {//财务信息
            corporationCustomInfo = (CorporationCustomInfo) data.getSerializableExtra("corporationCustomInfo");
            financeStatus.setText("已填写");
        }
        if (requestCode == 1005 && data != null) {//经营情况补充
            corporationCustomInfo = (CorporationCustomInfo) data.getSerializableExtra("corporationCustomInfo");
            manageStatus.setText("已填写");
        }

        if (requestCode == 1006 && data != null) {
            corporationCustomInfo = (CorporationCustomInfo) data.getSerializableExtra("corporationCustomInfo");
            qyzlStatus.setText("已填写");
        }
        // Pickers change one code on the current object: the area picker returns "name"/"id",
        // while the generic picker returns "Value"/"ValueId".
        if (requestCode == 1007 && data != null) { // 企业所在区域
            specialTradeZone.setText(data.getStringExtra("name"));
            corporationCustomInfo.setSpecialTradeZone(data.getStringExtra("id"));
        }
        if (requestCode == 1008 && data != null) { // 企业经济区域
            apanageRegion.setText(data.getStringExtra("Value"));
            corporationCustomInfo.setApanageRegion(data.getStringExtra("ValueId"));
        }
        if (requestCode == 1009 && data != null) { // 场地情况
            siteFlag.setText(data.getStringExtra("Value"));
            corporationCustomInfo.setSiteFlag(data.getStringExtra("ValueId"));
        }
        // Runs after the local handling, so BaseActivity sees every result as well.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
