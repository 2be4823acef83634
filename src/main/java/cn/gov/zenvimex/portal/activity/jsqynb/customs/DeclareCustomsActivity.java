/*
 * Edits the customs registration part of an annual report. createview copies the report's stored
 * custom info into the form, clickAction opens pickers and sub-forms, onActivityResult writes
 * their answers back, and the complete button validates and submits. One CorporationCustomInfo
 * instance is the shared model. Sub-forms hand back a replacement object, while the four text
 * inputs and two chosen names reach the model only through checkIsFinsh. When the report status is
 * "01" the model is saved locally and broadcast without a request. Otherwise it is posted to the
 * server first and saved locally only after a successful reply.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectAreaActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectContributiveTypeActivity_;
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
 * Screen state lives in the view fields below plus corporationCustomInfo and typeValueList;
 * annualReportInfo, preferences and context are used as inherited from BaseActivity.
 */
public class DeclareCustomsActivity extends BaseActivity {
    EditText enFullCo;
    EditText enAddrCo;
    EditText accoBanknm;
    EditText accoNo;
    /**
     * Display fields for picked or derived values; checkIsFinsh treats an empty text in any of
     * them as an unfilled item.
     */
    TextView apanageRegion;
    TextView crossBorderTradeFlags;
    TextView siteFlag;
    TextView cusSpe;
    TextView contact;
    /**
     * These three show "已填写" ("filled in") once their sub-form has data; they never show the data
     * itself, so emptiness is the only signal validation reads.
     */
    TextView financeStatus;
    TextView manageStatus;
    TextView qyzlStatus;
    RadioGroup radioGroup;
    LinearLayout layoutl;
    /**
     * Working model; sub-form results replace this reference, so code must re-read the field
     * rather than keep an older reference.
     */
    private CorporationCustomInfo corporationCustomInfo;
    /**
     * Special trade area options from queryOption; layout_3 only opens its picker when this holds
     * more than one entry.
     */
    private List<TypeValue> typeValueList = new ArrayList<>();
    TextView specialTradeZone;

    /**
     * Fills the form, then installs the radio listener, then creates a default model if none was
     * loaded. The listener must come after the initial radioGroup.check calls, or those calls
     * would fire it and clear the loaded trade flags.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("海关注册信息");
        // Completion first validates, then chooses local save or server save based on the report
        // status.
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsFinsh()) {
                    if (!annualReportInfo.getStatus().equals("01")) {
                        saveCustomInfo();
                    } else {
                        sendNotification();
                    }
                }
            }
        });
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null && annualReportInfo.getCorporation().getCorpCustomInfo() != null) {
            // Builds a separate CorporationCustomInfo from the JSON form of the stored custom
            // info. Edits go to that object, and the report sees them only when sendNotification
            // sets it back.
            corporationCustomInfo = JSON.parseObject(JSONObject.toJSONString(annualReportInfo.getCorporation().getCorpCustomInfo()), CorporationCustomInfo.class);
            enFullCo.setText(corporationCustomInfo.getEnFullCo());
            enAddrCo.setText(corporationCustomInfo.getEnAddrCo());
            accoBanknm.setText(corporationCustomInfo.getAccoBanknm());
            accoNo.setText(corporationCustomInfo.getAccoNo());
            // A record with no zone name is given the "非特殊区域" name and its paired code, so the
            // zone row starts filled instead of failing validation.
            if (corporationCustomInfo.getSpecialTradeZoneName() == null) {
                corporationCustomInfo.setSpecialTradeZoneName("非特殊区域");
                corporationCustomInfo.setSpecialTradeZone("99999999");
                specialTradeZone.setText("非特殊区域");
            } else {
                specialTradeZone.setText(corporationCustomInfo.getSpecialTradeZoneName());
            }
            apanageRegion.setText(corporationCustomInfo.getApanageRegionName());
            if (corporationCustomInfo.getCrossBorderTradeFlags() != null && corporationCustomInfo.getCrossBorderTradeFlags().size() > 0) {
                List<String> list = corporationCustomInfo.getCrossBorderTradeFlags();
                StringBuilder sb = new StringBuilder();
                // Maps stored flag codes to the labels shown in the row; a code missing from this
                // map would print as "null".
                Map<String, String> map5 = new HashMap<String, String>();
                map5.put("1", "电子商务企业");
                map5.put("2", "电子商务交易平台");
                map5.put("3", "物流企业");
                map5.put("4", "支付企业");
                map5.put("5", "监管场所运营人");
                map5.put("6", "非跨境贸易电子商务企业类型");
                // A list holding only "6" means the company is not a cross-border e-commerce type,
                // so the "no" radio is chosen and the detail row is hidden.
                if (list != null && list.size() == 1 && list.get(0).equals("6")) {
                    radioGroup.check(R.id.radio_no);
                    layoutl.setVisibility(View.GONE);
                    sb.append(map5.get(list.get(0)));
                } else {
                    radioGroup.check(R.id.radio_yes);
                    layoutl.setVisibility(View.VISIBLE);
                    if (list != null && list.size() > 0) {
                        // Joins labels with commas and no trailing comma, e.g. ["1","3"] becomes
                        // "电子商务企业,物流企业".
                        for (int i = 0; i < list.size(); i++) {
                            if (i < list.size() - 1) {
                                sb.append(map5.get(list.get(i)) + ",");
                            } else {
                                sb.append(map5.get(list.get(i)));
                            }
                        }
                    }
                }
                crossBorderTradeFlags.setText(sb.toString());
            } else {
                List<String> sbList = new ArrayList<>();
                sbList.add("6");
                corporationCustomInfo.setCrossBorderTradeFlags(sbList);
                crossBorderTradeFlags.setText("非跨境贸易电子商务企业类型");
            }
            cusSpe.setText(corporationCustomInfo.getCusSpeName());
            contact.setText(corporationCustomInfo.getContacName());
            if (corporationCustomInfo.getAccountType() != null) {
                financeStatus.setText("已填写");
            }
            if (corporationCustomInfo.getSustainedLosses() != null) {
                manageStatus.setText("已填写");
            }
            if (corporationCustomInfo.getIsAudited() != null) {
                qyzlStatus.setText("已填写");
            }
            // Codes "1" to "4" map to owned, leased, borrowed and other; any other code leaves the
            // row empty, so validation will flag it.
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
        // Switching the radio resets the flags. "Yes" clears both model and label so the user must
        // pick types through layout_1, and an empty label blocks completion. "No" stores the
        // single "6" code.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_yes:
                        layoutl.setVisibility(View.VISIBLE);
                        corporationCustomInfo.setCrossBorderTradeFlags(null);
                        crossBorderTradeFlags.setText(null);
                        break;
                    case R.id.radio_no:
                        layoutl.setVisibility(View.GONE);
                        corporationCustomInfo.setCrossBorderTradeFlags(null);
                        List<String> sbList = new ArrayList<>();
                        sbList.add("6");
                        corporationCustomInfo.setCrossBorderTradeFlags(sbList);
                        crossBorderTradeFlags.setText("非跨境贸易电子商务企业类型");
                        break;
                }
            }
        });
        // Used when the report has no custom info yet: same zone and flag defaults as the loaded
        // path, with the radio left as the layout defines it.
        if (corporationCustomInfo == null) {
            corporationCustomInfo = new CorporationCustomInfo();
            corporationCustomInfo.setSpecialTradeZoneName("非特殊区域");
            corporationCustomInfo.setSpecialTradeZone("99999999");
            List<String> sbList = new ArrayList<>();
            sbList.add("6");
            corporationCustomInfo.setCrossBorderTradeFlags(sbList);
            crossBorderTradeFlags.setText("非跨境贸易电子商务企业类型");
        }
        promptingDialog();
        // Loads zone options asynchronously; until it replies, typeValueList keeps its empty
        // initial list and the zone picker stays closed.
        queryOption();
        // Text limits are 255 characters for name, address and bank, and 32 for the account
        // number.
        enFullCo.setFilters(new InputFilter[]{new MaxTextLengthFilter(255, enFullCo)});
        enAddrCo.setFilters(new InputFilter[]{new MaxTextLengthFilter(255, enAddrCo)});
        accoBanknm.setFilters(new InputFilter[]{new MaxTextLengthFilter(255, accoBanknm)});
        accoNo.setFilters(new InputFilter[]{new MaxTextLengthFilter(32, accoNo)});
    }

    /**
     * Row titles paired with each input; checkIsFinsh recolors them to mark which rows are
     * missing.
     */
    TextView enFullCoTv;
    TextView enAddrCoTv;
    TextView accoBanknmTv;
    TextView accoNoTv;
    TextView specialTradeZoneTv;
    TextView apanageRegionTv;
    TextView crossBorderTradeFlagsTv;
    TextView siteFlagTv;
    TextView cusSpeTv;
    TextView contactTv;
    TextView financeTv;
    TextView manageTv;
    TextView qyzlTv;

    /**
     * Resets every title to the finished color, then marks each empty row as unfinished so a row
     * fixed since the last attempt loses its mark. It returns false with a prompt if any row is
     * empty. Otherwise it copies the text inputs into the model.
     */
    private boolean checkIsFinsh() {
        setAnnualFinishColor(enFullCoTv);
        setAnnualFinishColor(enAddrCoTv);
        setAnnualFinishColor(accoBanknmTv);
        setAnnualFinishColor(accoNoTv);
        setAnnualFinishColor(specialTradeZoneTv);
        setAnnualFinishColor(apanageRegionTv);
        setAnnualFinishColor(crossBorderTradeFlagsTv);
        setAnnualFinishColor(siteFlagTv);
        setAnnualFinishColor(cusSpeTv);
        setAnnualFinishColor(contactTv);
        setAnnualFinishColor(financeTv);
        setAnnualFinishColor(manageTv);
        setAnnualFinishColor(qyzlTv);

        boolean isDone = true;
        if (enFullCo.getText().toString().isEmpty()) {
            setUnfinishedColor(enFullCoTv);
            isDone = false;
        }
        if (enAddrCo.getText().toString().isEmpty()) {
            setUnfinishedColor(enAddrCoTv);
            isDone = false;
        }
        if (accoBanknm.getText().toString().isEmpty()) {
            setUnfinishedColor(accoBanknmTv);
            isDone = false;
        }
        if (accoNo.getText().toString().isEmpty()) {
            setUnfinishedColor(accoNoTv);
            isDone = false;
        }
        if (specialTradeZone.getText().toString().isEmpty()) {
            setUnfinishedColor(specialTradeZoneTv);
            isDone = false;
        }
        if (apanageRegion.getText().toString().isEmpty()) {
            setUnfinishedColor(apanageRegionTv);
            isDone = false;
        }
        if (crossBorderTradeFlags.getText().toString().isEmpty()) {
            setUnfinishedColor(crossBorderTradeFlagsTv);
            isDone = false;
        }
        if (siteFlag.getText().toString().isEmpty()) {
            setUnfinishedColor(siteFlagTv);
            isDone = false;
        }
        if (cusSpe.getText().toString().isEmpty()) {
            setUnfinishedColor(cusSpeTv);
            isDone = false;
        }
        if (contact.getText().toString().isEmpty()) {
            setUnfinishedColor(contactTv);
            isDone = false;
        }
        if (financeStatus.getText().toString().isEmpty()) {
            setUnfinishedColor(financeTv);
            isDone = false;
        }
        if (manageStatus.getText().toString().isEmpty()) {
            setUnfinishedColor(manageTv);
            isDone = false;
        }
        if (qyzlStatus.getText().toString().isEmpty()) {
            setUnfinishedColor(qyzlTv);
            isDone = false;
        }
        if (!isDone) {
            tip(R.string.annual_input_empty);
            return false;
        }
        corporationCustomInfo.setEnFullCo(enFullCo.getText().toString());
        corporationCustomInfo.setEnAddrCo(enAddrCo.getText().toString());
        corporationCustomInfo.setAccoBanknm(accoBanknm.getText().toString());
        corporationCustomInfo.setAccoNo(accoNo.getText().toString());
        // Only names are copied here; the matching zone and region codes are set in
        // onActivityResult when a picker returns.
        corporationCustomInfo.setSpecialTradeZoneName(specialTradeZone.getText().toString());
        corporationCustomInfo.setApanageRegionName(apanageRegion.getText().toString());
        return true;
    }

    /**
     * Puts the model back into the report, saves the whole report through SharedPredUtil,
     * broadcasts "check_annualreportinfo" so listeners can re-read it, and closes the screen.
     */
    void sendNotification() {
        Intent intent = new Intent();
        annualReportInfo.getCorporation().setCorpCustomInfo(corporationCustomInfo);
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        DeclareCustomsActivity.this.sendBroadcast(intent);
        finish();
    }

    /**
     * Posts the model as a JSON body. The signature covers only access_token and report_id, and
     * both are repeated in the query string alongside sign.
     */
    private void saveCustomInfo() {
        Map map = new HashMap<>();
        map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        map.put("report_id", annualReportInfo.getIdentifier());
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map));
        String jsonStr = JSONObject.toJSONString(corporationCustomInfo).toString();
        String params = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        // Passing this as the context lets the request tie its progress to the screen, unlike
        // queryOption, which passes null.
        new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/reports/save_custom_info" + params).json(jsonStr).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                errorDialog("网络异常，保存失败");
            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                // A null response does nothing and leaves the screen open; code 1 with success
                // calls sendNotification, and every other outcome shows an error dialog.
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            sendNotification();
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else {
                        // A non-1 code is turned into a message by AnnualErrorcodeUtil, while a
                        // success flag of false uses the error carried in the body.
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }
        }, this, null);
    }

    /**
     * Requests the first page of up to 10 special trade areas with an empty keyword, signing all
     * four parameters and then adding sign to the same map.
     */
    void queryOption() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyword", "");
        map.put("page", "1");
        map.put("count", "10");
        map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map));
        map.put("sign", sign);
        new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/reports/get_sp_area").params(map).post(new ResultCallback<ResponseDetail<AreaResult>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ResponseDetail<AreaResult> response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess() && response.getBody().getData() != null) {
                            // Replaces the list reference with the server content; a null content
                            // is not rejected here, and layout_3 checks for null before use.
                            typeValueList = response.getBody().getData().getContent();
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }
        }, null, null);
    }

    /**
     * Each row opens a screen under its own request code, which onActivityResult uses to route the
     * answer. Codes 1001, 1002, 1003, 1005 and 1006 send the whole model. Codes 1004, 1007, 1008
     * and 1009 are pickers that return a label and an id.
     */
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.layout_1:
                Bundle bundle = new Bundle();
                bundle.putString("type", "GYLX");
                // Passes the current label string so the type picker can show which types are
                // already chosen.
                bundle.putString("data", crossBorderTradeFlags.getText().toString());
                jumpNewActivityForResult(SelectContributiveTypeActivity_.class, 1004, bundle);
                break;
            case R.id.layout_3:
                // The zone picker opens only when there is more than one option, so one option or
                // none makes the row do nothing.
                if (typeValueList != null && typeValueList.size() > 1) {
                    bundle = new Bundle();
                    bundle.putString("type", "SPAREA");
                    jumpNewActivityForResult(SelectAreaActivity_.class, 1007, bundle);
                }
                break;
            case R.id.layout_4:
                bundle = new Bundle();
                bundle.putString("type", "JJQH");
                jumpNewActivityForResult(SelectActivity_.class, 1008, bundle);
                break;
            case R.id.layout_5:
                bundle = new Bundle();
                // Sub-forms receive the model serialized and return a full object, which replaces
                // corporationCustomInfo on return.
                bundle.putSerializable("corporationCustomInfo", corporationCustomInfo);
                jumpNewActivityForResult(CustomsPeopleActivity_.class, 1001, bundle);
                break;
            case R.id.layout_6:
                bundle = new Bundle();
                bundle.putSerializable("corporationCustomInfo", corporationCustomInfo);
                jumpNewActivityForResult(BusinessLinkmanActivity_.class, 1002, bundle);
                break;
            case R.id.layout_7:
                bundle = new Bundle();
                bundle.putString("type", "JYCS");
                jumpNewActivityForResult(SelectActivity_.class, 1009, bundle);
                break;
            case R.id.layout_8:
                bundle = new Bundle();
                bundle.putSerializable("corporationCustomInfo", corporationCustomInfo);
                jumpNewActivityForResult(FinancialActivity_.class, 1003, bundle);
                break;
            case R.id.layout_9:
                bundle = new Bundle();
                bundle.putSerializable("corporationCustomInfo", corporationCustomInfo);
                jumpNewActivityForResult(OperationSupplementActivity_.class, 1005, bundle);
                break;
            case R.id.layout_10:
                bundle = new Bundle();
                bundle.putSerializable("corporationCustomInfo", corporationCustomInfo);
                jumpNewActivityForResult(BusinessRegulationActivity_.class, 1006, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && data != null) {
            // The returned object replaces the model. Values typed into the four text inputs are
            // not lost, because checkIsFinsh copies them from the views later.
            corporationCustomInfo = (CorporationCustomInfo) data.getSerializableExtra("corporationCustomInfo");
            cusSpe.setText(corporationCustomInfo.getCusSpeName());
        }
        if (requestCode == 1002 && data != null) {
            corporationCustomInfo = (CorporationCustomInfo) data.getSerializableExtra("corporationCustomInfo");
            contact.setText(corporationCustomInfo.getContacName());
        }
        if (requestCode == 1003 && data != null) {
            corporationCustomInfo = (CorporationCustomInfo) data.getSerializableExtra("corporationCustomInfo");
            financeStatus.setText("已填写");
        }
        if (requestCode == 1005 && data != null) {
            corporationCustomInfo = (CorporationCustomInfo) data.getSerializableExtra("corporationCustomInfo");
            manageStatus.setText("已填写");
        }
        if (requestCode == 1006 && data != null) {
            corporationCustomInfo = (CorporationCustomInfo) data.getSerializableExtra("corporationCustomInfo");
            qyzlStatus.setText("已填写");
        }
        // The picker returns parallel strings of labels and comma-separated ids, e.g. "1,3"
        // becomes the list ["1","3"] while the label text is shown as given.
        if (requestCode == 1004 && data != null) {
            crossBorderTradeFlags.setText(data.getStringExtra("dictValue"));
            String[] array = data.getStringExtra("dictValueId").split(",");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < array.length; i++) {
                list.add(array[i]);
            }
            corporationCustomInfo.setCrossBorderTradeFlags(list);
        }
        // Zone, region and site pickers each return a display name and an id; the name goes to the
        // row and the id to the model.
        if (requestCode == 1007 && data != null) {
            specialTradeZone.setText(data.getStringExtra("name"));
            corporationCustomInfo.setSpecialTradeZone(data.getStringExtra("id"));
        }
        if (requestCode == 1008 && data != null) {
            apanageRegion.setText(data.getStringExtra("Value"));
            corporationCustomInfo.setApanageRegion(data.getStringExtra("ValueId"));
        }
        if (requestCode == 1009 && data != null) {
            siteFlag.setText(data.getStringExtra("Value"));
            corporationCustomInfo.setSiteFlag(data.getStringExtra("ValueId"));
        }
        // The base class handling runs last, after this screen's fields have been updated.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
