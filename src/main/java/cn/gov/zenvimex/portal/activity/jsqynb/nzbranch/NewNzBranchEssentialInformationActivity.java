/*
 * Shows and edits the basic details of a non-company enterprise inside the locally held annual
 * report. createview takes the Corporation from annualReportInfo into detail and fills the labels
 * and edit fields. clickAction opens sub-screens for contact details, employee statistics and
 * three dictionary pickers, and onActivityResult merges their results back into detail. The
 * complete button runs checkIsEmpty, which copies the edited texts into detail only when every
 * item is filled. sendNotification then puts detail back into the report and either posts it to
 * the server or saves it locally; a local save broadcasts "save_annualreportinf" and closes the
 * screen.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nzbranch;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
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
 * 非公司企业基本信息
 *
 */
public class NewNzBranchEssentialInformationActivity extends BaseActivity {
    /**
     * Request codes for the contact and employee sub-screens; the three picker screens use the
     * literal codes 3005, 3006 and 3007, which onActivityResult must match.
     */
    private static final int REQUST_CODE_2ND = 3003;// 企业联系方式
    private static final int REQUST_CODE_3RD = 3004;   // 人员分类统计

    TextView corpName;//企业名称
    TextView registerNumber;//注册号

    LinearLayout layoutRegister;  //登记注册类型
    TextView levelInfo;
    TextView levelInfoTv;

    LinearLayout layoutAuthentication;  //认证信息
    TextView identInfo;
    TextView identInfoTv;

    //添加企业联系方式
    TextView contact;
    TextView contactTv;

    // 添加人员分类统计
    TextView personnel;
    TextView personnelTv;

    TextView mainBusinessTv;
    TextView holdingTypeTv;

    TextView newFareScope;
    TextView newFareScopeTv;

    TextView oldAddress;

    EditText newAddress;
    TextView newAddressTv;

    TextView oldCorpName;

    EditText newCorpName;
    TextView newCorpNameTv;

    EditText newlegalRep;
    TextView oldlegalRep;
    TextView newlegalRepTv;

    TextView oldFareScope;

    String year;

    /**
     * Set from annualReportInfo in createview and replaced wholesale by the objects returned from
     * the contact and employee screens; sendNotification attaches whichever instance is current
     * back to the report.
     */
    private Corporation detail;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.information_titile);
        setRight(R.string.complete, 0, new View.OnClickListener() { // 完成
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    sendNotification();
                }
            }
        });

        // A year before 2016 only produces a log line here; when present, year must be numeric for
        // parseInt.
        if (year != null) {
            if (Integer.parseInt(year) < 2016) {
                Log.d("NewNzInforActivity", "createview");
            }
        }

        // 从本地保存的年报信息中获取企业信息
        if (annualReportInfo != null) {

            if (annualReportInfo.getCorporation() != null) {
                detail = annualReportInfo.getCorporation();
                initVale();
                initPublish();
            }
        }
        // Length limits of 100, 512 and 160 are passed to MaxTextLengthFilter for the name,
        // address and operator fields; setFilters replaces any filters already on each field.
        newCorpName.setFilters(new InputFilter[]{new MaxTextLengthFilter(100, newCorpName)});
        newAddress.setFilters(new InputFilter[]{new MaxTextLengthFilter(512, newAddress)});
        newlegalRep.setFilters(new InputFilter[]{new MaxTextLengthFilter(160, newlegalRep)});

    }


    void initVale() {
        corpName.setText(detail.getName()); //设置名称
        registerNumber.setText(detail.getRegisterNumber()); //注册号

        //企业联系方式
        if (detail.getContact().getPhoneNumber() != null) {
            // The "已填写" text is what checkIsEmpty later tests. A contact without a phone number,
            // or employee stats without a total, counts as unfilled until its sub-screen returns.
            contact.setText("已填写");   //检查电话是否有值！
        }
        //人员分类统计
        if (detail.getEmployeeStats() != null && detail.getEmployeeStats().getTotal() != null) {  //  从业人员检查
            personnel.setText("已填写");
        }
        // Stored values are comma-separated codes; types "1", "2" and "3" pick the level,
        // certification and business-scope label sets in getStrForType.
        levelInfo.setText(getStrForType("1", detail.getLevelInfo()));
        identInfo.setText(getStrForType("2", detail.getIdentInfo()));
        oldAddress.setText(detail.getOldAddress());
        oldCorpName.setText(detail.getName());
        oldlegalRep.setText(detail.getLegalRep().getName());

        oldFareScope.setText(detail.getOldFareScope());
        // The edit fields show the values currently entered, while the old* labels show the
        // registered ones; the corporation name feeds both corpName and oldCorpName.
        newCorpName.setText(detail.getActualCorpName());
        newAddress.setText(detail.getContact().getAddress());
        newlegalRep.setText(detail.getOperator());
        newFareScope.setText(getStrForType("3", detail.getFareScope()));
    }

    /**
     * Translates a comma-separated code list into labels joined by commas. Codes outside the
     * chosen set, and any type other than "1" to "3", add nothing. Null or empty input gives "",
     * but input with no recognised code gives null. Example: type "1" with "01,03" builds
     * "国家级,市级,", which is cut to "国家级,市级".
     */
    public String getStrForType(String type, String typeStr) {
        String reCode = null;
        if (typeStr != null) {
            if (typeStr.isEmpty()) {
                return "";
            }
            String[] strArray = typeStr.split(",");
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < strArray.length; i++) {
                String code = strArray[i];
                if (type.equals("1")) {
                    if (code.equals("01")) {
                        sb.append("国家级" + ",");
                    } else if (code.equals("02")) {
                        sb.append("省级" + ",");
                    } else if (code.equals("03")) {
                        sb.append("市级" + ",");
                    } else if (code.equals("04")) {
                        sb.append("县级" + ",");
                    } else if (code.equals("05")) {
                        sb.append("其他" + ",");
                    }
                } else if (type.equals("2")) {
                    if (code.equals("01")) {
                        sb.append("无公害产品" + ",");
                    } else if (code.equals("02")) {
                        sb.append("绿色产品" + ",");
                    } else if (code.equals("03")) {
                        sb.append("有机农产品" + ",");
                    } else if (code.equals("04")) {
                        sb.append("农产品地理标志" + ",");
                    } else if (code.equals("05")) {
                        sb.append("其他认证" + ",");
                    }
                } else if (type.equals("3")) {
                    if (code.equals("01")) {
                        sb.append("农业生产资料购买" + ",");
                    } else if (code.equals("02")) {
                        sb.append("农产品销售" + ",");
                    } else if (code.equals("03")) {
                        sb.append("农产品加工" + ",");
                    } else if (code.equals("04")) {
                        sb.append("农产品运输" + ",");
                    } else if (code.equals("05")) {
                        sb.append("农产品贮藏" + ",");
                    } else if (code.equals("06")) {
                        sb.append("种植业" + ",");
                    } else if (code.equals("07")) {
                        sb.append("畜牧业" + ",");
                    } else if (code.equals("08")) {
                        sb.append("渔业" + ",");
                    } else if (code.equals("09")) {
                        sb.append("林业" + ",");
                    } else if (code.equals("10")) {
                        sb.append("农业服务" + ",");
                    } else if (code.equals("11")) {
                        sb.append("其他" + ",");
                    }
                }
            }
            if (sb.toString().length() > 0) {
                reCode = sb.toString();
                // Every appended label ends with a comma, so dropping the last character removes
                // only the final separator.
                reCode = reCode.substring(0, reCode.length() - 1);
            }
        } else {
            reCode = "";
        }
        return reCode;
    }

    /**
     * Only writes debug log lines; it changes no fields or views.
     */
    void initPublish() {
        if (detail.getEmployeeStats() != null) Log.d("NeBranchEialActivity", "initPublish");

        if (Integer.parseInt(year) >= 2016) Log.d("NeBranchEialActivity", "initPublish");

    }

    void sendNotification() {

        Intent intent = new Intent();
        // detail is put back into the report before either branch, so both the server body and the
        // local save carry the edits.
        annualReportInfo.setCorporation(detail);
        // 当前状态不是 01 时调用备案接口，否则只更新本地文件
        if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
            saveBasicReport();
        } else {
            SharedPredUtil.save(context, annualReportInfo);
            intent.setAction("save_annualreportinf");
            sendBroadcast(intent);
            finish();
        }

    }

    /**
     * 点击事件 单击
     *
     * @param v
     */
    void clickAction(View v) {
        Bundle bun = null;
        switch (v.getId()) {
            case R.id.contact: //企业联系方式
                // The contact and employee screens receive the year and the whole corporation
                // under "year" and "Corporation", the keys the employee screen's extra injection
                // reads. onActivityResult reads the returned corporation from that same key.
                bun = new Bundle();
                bun.putString("year", year);
                bun.putSerializable("Corporation", detail);
                jumpNewActivityForResult(NewNzEssential2ndActivity_.class, REQUST_CODE_2ND, bun);
                return;
            case R.id.personnel:
                bun = new Bundle();
                bun.putString("year", year);
                bun.putSerializable("Corporation", detail);
                jumpNewActivityForResult(NewNzBranchEssential3rdActivity_.class, REQUST_CODE_3RD, bun);
                return;
            case R.id.layout_register:      //登记注册
                // Each picker gets the type that matches getStrForType and the labels currently
                // shown, not the stored codes, under "data". onActivityResult expects "dictValue"
                // for display and "dictValueId" for storage.
                bun = new Bundle();
                bun.putString("type", "1");
                bun.putString("data", levelInfo.getText().toString());
                jumpNewActivityForResult(RegistrationActivity_.class, 3005, bun);
                return;
            case R.id.layout_authentication://认证信息
                bun = new Bundle();
                bun.putString("type", "2");
                bun.putString("data", identInfo.getText().toString());
                jumpNewActivityForResult(RegistrationActivity_.class, 3006, bun);
                return;
            case R.id.layout_business:      //经营范围
                bun = new Bundle();
                bun.putString("type", "3");
                bun.putString("data", newFareScope.getText().toString());
                jumpNewActivityForResult(RegistrationActivity_.class, 3007, bun);
                return;
        }
    }

    private boolean checkIsEmpty() {
        // All eight labels are reset, then each empty field is marked, so every missing item is
        // highlighted in one pass before the single tip.
        boolean nextStep = true;
        setAnnualFinishColor(levelInfoTv);//登记注册
        setAnnualFinishColor(identInfoTv);//认证信息
        setAnnualFinishColor(contactTv);//企业联系方式
        setAnnualFinishColor(personnelTv);//人员统计
        setAnnualFinishColor(newFareScopeTv);//经营范围
        setAnnualFinishColor(newAddressTv);//住所
        setAnnualFinishColor(newlegalRepTv);//经营者
        setAnnualFinishColor(newCorpNameTv);//名称

        if (levelInfo.getText().toString().isEmpty()) {
            setUnfinishedColor(levelInfoTv);
            nextStep = false;
        }

        if (identInfo.getText().toString().isEmpty()) {
            setUnfinishedColor(identInfoTv);
            nextStep = false;
        }

        if (contact.getText().toString().isEmpty()) {
            setUnfinishedColor(contactTv);
            nextStep = false;
        }

        if (personnel.getText().toString().isEmpty()) {
            setUnfinishedColor(personnelTv);
            nextStep = false;
        }
        if (newCorpName.getText().toString().isEmpty()) {
            setUnfinishedColor(newCorpNameTv);
            nextStep = false;
        }
        if (newAddress.getText().toString().isEmpty()) {
            setUnfinishedColor(newAddressTv);
            nextStep = false;
        }
        if (newlegalRep.getText().toString().isEmpty()) {
            setUnfinishedColor(newlegalRepTv);
            nextStep = false;
        }
        if (newFareScope.getText().toString().isEmpty()) {
            setUnfinishedColor(newFareScopeTv);
            nextStep = false;
        }

        if (!nextStep) {
            // 请完成
            tip(R.string.annual_input_empty);
            return nextStep;
        }
        // The edited texts reach detail only once every item is filled; until then the edit fields
        // alone hold what was typed.
        getReportValue();
        return nextStep;
    }

    private void saveBasicReport() {
        Map<String, String> map = new HashMap<String, String>();
        // The access token is the only signed parameter. The map is turned into a signing string
        // and passed through ShA1Util.shA1Digest, and both the digest and the token go into the
        // query string.
        map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));

        String sign = ShA1Util.signRequestParameters(map);
        String mdSign = ShA1Util.shA1Digest(sign);
        Gson gson = new Gson();
        // The request body is the whole annual report serialized by Gson, with detail already
        // attached by sendNotification.
        String json = gson.toJson(annualReportInfo).toString();

        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api" + "/corps/reports/save_basic?sign=" + mdSign + "&access_token=" + preferences.getString("ACCESS_TOKEN", ""))
                .json(json).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onResponse(ResponseDetail<String> response) {
                // The local save, broadcast and finish happen only for code 1 with a successful
                // body. Other results and network errors show an error dialog. A null response
                // leaves the screen open with nothing shown.
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            SharedPredUtil.save(context, annualReportInfo);
                            Intent intent = new Intent();
                            intent.setAction("save_annualreportinf");
                            sendBroadcast(intent);
                            finish();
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
                // String.valueOf turns a null message into the text "null" instead of throwing.
                errorDialog(String.valueOf(e.getMessage()));
            }
        }, this, null);
    }

    /**
     * Copies the three free-text fields into detail, with the address going into the contact
     * object. This runs at completion, after any sub-screen has replaced detail, so typed values
     * are not lost.
     */
    void getReportValue() {

        //名称 地址 经营者
        detail.setOperator(newlegalRep.getText().toString());
        detail.getContact().setAddress(newAddress.getText().toString());
        detail.setActualCorpName(newCorpName.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the presence of data is checked, not resultCode. The returned corporation replaces
        // detail, and the label is marked filled without inspecting its contents.
        if ((REQUST_CODE_2ND == requestCode) && (null != data)) {
            //企业联系方式
            detail = (Corporation) data.getSerializableExtra("Corporation");
            contact.setText("已填写");
        }
        if ((REQUST_CODE_3RD == requestCode) && (null != data)) {
            //人员分类统计
            detail = (Corporation) data.getSerializableExtra("Corporation");
            personnel.setText("已填写");
        }
        // The label shows the picker's text while detail stores its id; both come from the same
        // result, so display and stored code stay paired.
        if ((3005 == requestCode) && (null != data)) {
            String dictValueStr = data.getStringExtra("dictValue");
            String dictValueId = data.getStringExtra("dictValueId");
            levelInfo.setText(dictValueStr);
            detail.setLevelInfo(dictValueId);
        }
        if ((3006 == requestCode) && (null != data)) {
            String dictValueStr = data.getStringExtra("dictValue");
            String dictValueId = data.getStringExtra("dictValueId");
            identInfo.setText(dictValueStr);
            detail.setIdentInfo(dictValueId);
        }

        if ((3007 == requestCode) && (null != data)) {

            String dictValueStr = data.getStringExtra("dictValue");
            String dictValueId = data.getStringExtra("dictValueId");
            newFareScope.setText(dictValueStr);
            detail.setFareScope(dictValueId);
        }

        // The parent handler still runs for every request code after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
