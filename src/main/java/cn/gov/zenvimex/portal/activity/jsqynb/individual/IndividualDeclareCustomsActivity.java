/*
 * Edits a corporation's customs registration inside an annual report and then saves it to the
 * server or writes it straight back into the stored report. createview runs once the views are
 * bound. It copies the report's customs data into a separate CorporationCustomInfo, fills the
 * form, and starts queryOption to load the special-zone options. Row taps in clickAction open
 * picker or detail screens under fixed request codes, and onActivityResult writes their answers
 * into both the form and that object. The complete button runs checkIsFinsh, which validates the
 * form and copies the text fields into the object. Then, depending on the report status,
 * saveCustomInfo posts the object or sendNotification stores it directly; a successful post also
 * ends in sendNotification.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.individual;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectAreaActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.branch.BranchOperationSupplementActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.BusinessLinkmanActivity_;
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

/**
 * 个体海关申报信息
 */
public class IndividualDeclareCustomsActivity extends BaseActivity {

    /**
     * Input and display views of the form; they are assigned by view lookup before createview
     * runs, so nothing may touch them earlier.
     */
    EditText enFullCo;
    EditText enAddrCo;
    EditText accoBanknm;
    EditText accoNo;
    TextView specialTradeZone;
    TextView apanageRegion;
    TextView siteFlag;
    TextView contact;
    TextView financeStatus;
    TextView manageStatus;
    EditText taxId;
    EditText imExCode;

    /**
     * Label views paired one-to-one with the fields above; checkIsFinsh recolours them to show
     * which fields are still empty.
     */
    TextView enFullCoTv;
    TextView enAddrCoTv;
    TextView accoBanknmTv;
    TextView accoNoTv;
    TextView specialTradeZoneTv;
    TextView apanageRegionTv;
    TextView siteFlagTv;
    TextView contactTv;
    TextView financeTv;
    TextView manageTv;
    TextView taxIdTv;
    TextView imExCodeTv;

    /**
     * Working copy of the customs data, detached from annualReportInfo (see createview) and
     * written back there only in sendNotification; detail screens may replace it wholesale in
     * onActivityResult.
     */
    private CorporationCustomInfo corporationCustomInfo;
    /**
     * Special-zone options from queryOption; it starts empty, so the zone picker stays closed
     * until a reply with more than one entry arrives.
     */
    private List<TypeValue> typeValueList = new ArrayList<>();

    /**
     * Sets up the title bar and form; it must run after the view fields are bound, since it writes
     * into them.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("海关注册信息");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every field is filled; checkIsFinsh also copies the text
                // fields into corporationCustomInfo, which both branches below depend on.
                if (checkIsFinsh()) {//检查是否都填写了
                    // Status "01" skips the server call and goes straight to the local write-back;
                    // any other status is posted first and written back only after a successful
                    // reply.
                    if (!annualReportInfo.getStatus().equals("01")) {
                        saveCustomInfo();
                    } else {
                        sendNotification();
                    }
                }
            }
        });

        if (annualReportInfo != null && annualReportInfo.getCorporation() != null && annualReportInfo.getCorporation().getCorpCustomInfo() != null) {
            // Round-tripping through JSON turns whatever object the report holds into a new
            // CorporationCustomInfo, so edits here do not reach annualReportInfo until
            // sendNotification stores this object back.
            corporationCustomInfo = JSON.parseObject(JSONObject.toJSONString(annualReportInfo.getCorporation().getCorpCustomInfo()), CorporationCustomInfo.class);
            enFullCo.setText(corporationCustomInfo.getEnFullCo());
            enAddrCo.setText(corporationCustomInfo.getEnAddrCo());
            accoBanknm.setText(corporationCustomInfo.getAccoBanknm());
            accoNo.setText(corporationCustomInfo.getAccoNo());
            // A report with no zone name gets the default zone name and code, so the zone row is
            // never blank and checkIsFinsh accepts it.
            if (corporationCustomInfo.getSpecialTradeZoneName() == null) {
                corporationCustomInfo.setSpecialTradeZoneName("非特殊区域");
                corporationCustomInfo.setSpecialTradeZone("99999999");
                specialTradeZone.setText("非特殊区域");
            } else {
                specialTradeZone.setText(corporationCustomInfo.getSpecialTradeZoneName());
            }

            apanageRegion.setText(corporationCustomInfo.getApanageRegionName());
            contact.setText(corporationCustomInfo.getContacName());
            taxId.setText(corporationCustomInfo.getTaxId());
            imExCode.setText(corporationCustomInfo.getImExCode());

            // The finance and operation rows show only a filled marker, not data: any non-null
            // account type or sustained-losses value counts as filled.
            if (corporationCustomInfo.getAccountType() != null) {
                financeStatus.setText("已填写");
            }

            if (corporationCustomInfo.getSustainedLosses() != null) {
                manageStatus.setText("已填写");
            }

            // Site codes "1" to "4" map to display labels; an unknown code leaves the row empty,
            // so checkIsFinsh later flags it. Example: "2" shows 租赁, "7" shows nothing.
            if (corporationCustomInfo.getSiteFlag() != null) {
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
                }
            }
        }

        // If there is no corporation or customs data, a blank object carries the default zone so later
        // setters and Serializable extras have a target.
        if (corporationCustomInfo == null) {//不应该发生这种情况，所以给默认对象数据即可
            corporationCustomInfo = new CorporationCustomInfo();
            corporationCustomInfo.setSpecialTradeZoneName("非特殊区域");
            corporationCustomInfo.setSpecialTradeZone("99999999");
        }

        // queryOption replies later, so typeValueList stays empty until then and zone taps made
        // before the reply do nothing.
        promptingDialog();
        queryOption();

        // Filters are attached after the preloaded text is set, so loaded values are not passed
        // through them; setFilters also replaces any filters the layout declared. Limits are 255
        // for names, addresses and bank name, and 32 for the account number.
        enFullCo.setFilters(new InputFilter[]{new MaxTextLengthFilter(255, enFullCo)});
        enAddrCo.setFilters(new InputFilter[]{new MaxTextLengthFilter(255, enAddrCo)});
        accoBanknm.setFilters(new InputFilter[]{new MaxTextLengthFilter(255, accoBanknm)});
        accoNo.setFilters(new InputFilter[]{new MaxTextLengthFilter(32, accoNo)});

        // The tax ID is limited to 20 and the import/export code to 13 by the same filter type.
        taxId.setFilters(new InputFilter[]{new MaxTextLengthFilter(20, taxId)});
        imExCode.setFilters(new InputFilter[]{new MaxTextLengthFilter(13, imExCode)});

    }

    /**
     * 校验是否都填写了
     */
    private boolean checkIsFinsh() {
        // Every label is reset first, so a field fixed since the last attempt loses its unfinished
        // colour before the checks below mark the current gaps.
        setAnnualFinishColor(enFullCoTv);
        setAnnualFinishColor(enAddrCoTv);
        setAnnualFinishColor(accoBanknmTv);
        setAnnualFinishColor(accoNoTv);
        setAnnualFinishColor(specialTradeZoneTv);
        setAnnualFinishColor(apanageRegionTv);
        setAnnualFinishColor(siteFlagTv);
        setAnnualFinishColor(contactTv);
        setAnnualFinishColor(financeTv);
        setAnnualFinishColor(manageTv);
        setAnnualFinishColor(taxIdTv);
        setAnnualFinishColor(imExCodeTv);

        // All twelve checks run even after one fails, so every empty field is highlighted in one
        // pass rather than only the first.
        boolean isfilled = true;

        if (enFullCo.getText().toString().isEmpty()) {
            isfilled = false;
            setUnfinishedColor(enFullCoTv);
        }

        if (enAddrCo.getText().toString().isEmpty()) {
            isfilled = false;
            setUnfinishedColor(enAddrCoTv);
        }

        if (accoBanknm.getText().toString().isEmpty()) {
            isfilled = false;
            setUnfinishedColor(accoBanknmTv);
        }

        if (accoNo.getText().toString().isEmpty()) {
            isfilled = false;
            setUnfinishedColor(accoNoTv);
        }

        if (taxId.getText().toString().isEmpty()) {
            isfilled = false;
            setUnfinishedColor(taxIdTv);
        }

        if (imExCode.getText().toString().isEmpty()) {
            isfilled = false;
            setUnfinishedColor(imExCodeTv);
        }

        if (specialTradeZone.getText().toString().isEmpty()) {
            isfilled = false;
            setUnfinishedColor(specialTradeZoneTv);
        }

        if (apanageRegion.getText().toString().isEmpty()) {
            isfilled = false;
            setUnfinishedColor(apanageRegionTv);
        }

        if (siteFlag.getText().toString().isEmpty()) {
            isfilled = false;
            setUnfinishedColor(siteFlagTv);
        }

        if (contact.getText().toString().isEmpty()) {
            isfilled = false;
            setUnfinishedColor(contactTv);
        }

        // The finance and operation rows count as filled by their status marker text, which
        // createview or onActivityResult sets.
        if (financeStatus.getText().toString().isEmpty()) {
            isfilled = false;
            setUnfinishedColor(financeTv);
        }

        if (manageStatus.getText().toString().isEmpty()) {
            isfilled = false;
            setUnfinishedColor(manageTv);
        }

        if (!isfilled) {
            tip(R.string.annual_input_empty);
            return false;
        }

        // Only typed values and display names are copied here; the zone, region and site codes are
        // already on the object from the loaded data or from onActivityResult.
        corporationCustomInfo.setEnFullCo(enFullCo.getText().toString());
        corporationCustomInfo.setEnAddrCo(enAddrCo.getText().toString());
        corporationCustomInfo.setAccoBanknm(accoBanknm.getText().toString());
        corporationCustomInfo.setAccoNo(accoNo.getText().toString());
        corporationCustomInfo.setSpecialTradeZoneName(specialTradeZone.getText().toString());
        corporationCustomInfo.setApanageRegionName(apanageRegion.getText().toString());
        corporationCustomInfo.setTaxId(taxId.getText().toString());
        corporationCustomInfo.setImExCode(imExCode.getText().toString());

        return true;
    }

    /**
     * Writes the working copy back into the report, persists the report, broadcasts the
     * "check_annualreportinfo" action and closes the screen. The save comes before the broadcast,
     * so a receiver that reads the stored report sees the new customs data.
     */
    void sendNotification() {
        Intent intent = new Intent();
        annualReportInfo.getCorporation().setCorpCustomInfo(corporationCustomInfo);
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
        finish();
    }

    /***
     * 保存海关信息
     */
    private void saveCustomInfo() {
        // The signature covers only access_token and report_id; the JSON body is not part of it.
        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        mapData.put("report_id", annualReportInfo.getIdentifier());
        final String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(mapData));

        // The whole working copy, including fields set by detail screens, is sent as the JSON
        // body.
        String jsonData = JSONObject.toJSONString(corporationCustomInfo).toString();
        // The query string repeats the signed values plus the sign itself; the token read here
        // must match the one used for signing.
        final String params = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" +
                sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");

        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/reports/save_custom_info" + params)
                .json(jsonData)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        errorDialog("网络连接失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(final ResponseDetail<String> response) {
                        // A null response is dropped with no dialog and leaves the screen open.
                        if (null == response) return;
                        // Only code 1 goes on to read the body; its success flag then picks
                        // between the local write-back and a dialog built from the body's error.
                        // Any other code is turned into a message by AnnualErrorcodeUtil.
                        if (1 == response.getCode()) {
                            if (response.getBody().getSuccess()) {
                                sendNotification();
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                            }

                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                        }

                    }

                }, this, null);

    }

    /**
     * Fetches the special-zone option list as page 1 with 10 entries and an empty keyword. The
     * sign is computed over the four other parameters and only then added to the map, so it never
     * covers itself.
     */
    void queryOption() {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", "");
        params.put("page", "1");
        params.put("count", "10");
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        params.put("sign", sign);

        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/reports/get_sp_area")
                .params(params)
                .post(new ResultCallback<ResponseDetail<AreaResult>>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        errorDialog("网络连接失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(final ResponseDetail<AreaResult> response) {
                        if (null == response) return;
                        if (1 == response.getCode()) {
                            if (response.getBody().getSuccess() &&
                                    null != response.getBody().getData()) {
                                // The list is replaced wholesale by the reply's content; if that
                                // content is null the list becomes null, which clickAction
                                // tolerates.
                                typeValueList = response.getBody().getData().getContent();

                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                            }
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));

                        }
                    }

                }, null, null);
    }

    /**
     * Routes row taps by view ID. The zone, region and site rows open pickers, while the contact,
     * finance and operation rows pass the working copy to a detail screen. Each request code here
     * has a matching branch in onActivityResult; layouts 1, 5 and 10 do nothing.
     */
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.layout_1:

                break;

            case R.id.layout_3://特殊区域
                // More than one option is required, so a single entry, an empty or null list, or a
                // failed query leaves the tap without effect.
                if (null != typeValueList && typeValueList.size() > 1) {
                    Bundle bundlef = new Bundle();
                    bundlef.putString("type", "SPAREA");
                    jumpNewActivityForResult(SelectAreaActivity_.class, 1007, bundlef);
                }
                break;

            case R.id.layout_4://隶属海关
                Bundle bundle = new Bundle();
                bundle.putString("type", "JJQH");
                jumpNewActivityForResult(SelectActivity_.class, 1008, bundle);
                break;

            case R.id.layout_5:

                break;

            case R.id.layout_6://经营联系人信息
                Bundle bundleLink = new Bundle();
                // The detail screens receive the current working copy and return an edited one
                // under the same extra key.
                bundleLink.putSerializable("corporationCustomInfo", corporationCustomInfo);
                jumpNewActivityForResult(BusinessLinkmanActivity_.class, 1002, bundleLink);
                break;

            case R.id.layout_7://监管场所
                Bundle bundleCs = new Bundle();
                bundleCs.putString("type", "JYCS");
                jumpNewActivityForResult(SelectActivity_.class, 1009, bundleCs);
                break;

            case R.id.layout_8://财务信息
                Bundle bundleFi = new Bundle();
                bundleFi.putSerializable("corporationCustomInfo", corporationCustomInfo);
                jumpNewActivityForResult(FinancialActivity_.class, 1003, bundleFi);
                break;

            case R.id.layout_9://企业经营信息（补充）
                Bundle bundleOp = new Bundle();
                bundleOp.putSerializable("corporationCustomInfo", corporationCustomInfo);
                jumpNewActivityForResult(BranchOperationSupplementActivity_.class, 1005, bundleOp);
                break;

            case R.id.layout_10:

                break;
        }
    }

    /**
     * Applies each picker or detail-screen result by request code; a result is applied whenever
     * data is present, whatever resultCode is. For 1002, 1003 and 1005 the returned object
     * replaces corporationCustomInfo entirely, so it must carry every field set before the jump.
     * The keys are "name"/"id" for 1007 and "Value"/"ValueId" for 1008 and 1009.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        //1002 经营联系人
        if (requestCode == 1002 && data != null) {
            // Typed but unsaved fields live only in the views, so replacing the object here loses
            // none of them; checkIsFinsh copies them in before saving.
            corporationCustomInfo = (CorporationCustomInfo) data.getSerializableExtra("corporationCustomInfo");
            contact.setText(corporationCustomInfo.getContacName());
        }

        //1003 财务信息
        if (requestCode == 1003 && data != null) {
            corporationCustomInfo = (CorporationCustomInfo) data.getSerializableExtra("corporationCustomInfo");
            financeStatus.setText("已填写");
        }

        //1005 经营信息(补充)
        if (requestCode == 1005 && data != null) {
            corporationCustomInfo = (CorporationCustomInfo) data.getSerializableExtra("corporationCustomInfo");
            manageStatus.setText("已填写");
        }

        /**特殊区域*/
        if (requestCode == 1007 && data != null) {
            // The zone name goes only to the view, where checkIsFinsh later copies it into the
            // object, while the zone code is set on the object now.
            specialTradeZone.setText(data.getStringExtra("name"));
            corporationCustomInfo.setSpecialTradeZone(data.getStringExtra("id"));
        }

        /**所属海关*/
        if (requestCode == 1008 && data != null) {
            apanageRegion.setText(data.getStringExtra("Value"));
            corporationCustomInfo.setApanageRegion(data.getStringExtra("ValueId"));
        }

        /**监管场所*/
        if (requestCode == 1009 && data != null) {
            siteFlag.setText(data.getStringExtra("Value"));
            corporationCustomInfo.setSiteFlag(data.getStringExtra("ValueId"));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
