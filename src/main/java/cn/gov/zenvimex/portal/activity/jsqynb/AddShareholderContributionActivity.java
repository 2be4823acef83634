/*
 * Collects one shareholder's promised and actual capital contribution for an annual report and
 * hands the entry back to the calling screen. createview fills the form from an existing
 * Shareholder when one is set, sets up the numeric input checks and wires the complete button.
 * clickAction opens pickers, and their results arrive in onActivityResult, which writes them both
 * to the labels and to the shared mtShareholder. On complete, checkIsEmpty validates the form and
 * copies it into mtShareholder. The entry is then either posted by saveShareHolderItem and
 * returned with its server id, or returned at once. Currency and rate fields are shown, checked
 * and saved only when EnterpriseType equals the fixed foreign-investment type string.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.Shareholder;
import cn.gov.zenvimex.portal.mode.jsqynb.StockType;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.pickerview.PopBirthHelper;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.KeyBoardUtils;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.PickTimeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;

import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Input and label views are paired: each EditText or value TextView has a matching label view that
 * checkIsEmpty recolours when the field is empty.
 */
public class AddShareholderContributionActivity extends BaseActivity {
    TextView shouldCapiTypeNameTv, realCapiTypeNameTv, rjcurtype, curType;
    LinearLayout layoutCze, llRealCapiDate, llShouldCapiDate;
    TextView realCapiDateTv, shouldCapiDateTv;
    TextView realCapiTv, shouldCapiTv;
    TextView stockTypeNameTv, stockNameTv;
    TextView rateRmbTv, rateDollarTv, foreignCapiDollarTv, foreignCapiRmbTv;
    EditText stockName, shouldCapi, realCapi, rateRmb, rateDollar, foreignCapiRmb, foreignCapiDollar;
    TextView stockTypeName, shouldCapiDate, shouldCapiTypeName, realCapiDate, realCapiTypeName;
    /**
     * The one object that collects every edit, including picker codes and the server id, and is
     * returned as the "new_gdczdDetail" extra.
     */
    private final Shareholder mtShareholder = new Shareholder();
    private TimePickerView pvTime;
    /**
     * When non-null, the screen edits this existing entry instead of creating a new one.
     */
    Shareholder detail;
    /**
     * curtype holds the corporation's registered currency name and is copied into mtShareholder
     * only for the foreign-investment type.
     */
    private String curtype = "", enterpriseType;
    private Corporation corporation;
    /**
     * Index of the edited entry, echoed back as "postion" only when detail is set, so the caller
     * can replace that item.
     */
    int postion;
    private PopBirthHelper popBirthHelper;


    /**
     * Sets up the screen in a fixed order: title and complete button first, then prefill from
     * detail, then type-specific visibility and input limits. The limit wiring must run after
     * prefill so the prefilled text is not checked as fresh input.
     */
    void createview() {

        setLeft(0, R.drawable.back);
        setTitleText(R.string.shareholder_contribution_detail);
        enterpriseType = preferences.getString("EnterpriseType", "");
        popBirthHelper = new PopBirthHelper(this);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // checkIsEmpty returns true only when the form is complete and consistent, and it
                // has already copied the form into mtShareholder, so both branches below send
                // fully populated data.
                if (checkIsEmpty()) {
                    // When the report status equals "01", the entry is not sent to the server; it
                    // is returned to the caller without an id from the server.
                    if (!annualReportInfo.getStatus().equals("01")) {

                        saveShareHolderItem();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("new_gdczdDetail", mtShareholder);
                        if (detail != null) {
                            intent.putExtra("postion", postion);
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }


            }
        });
        // corporation stays null when the report or its corporation is missing.
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
            corporation = annualReportInfo.getCorporation();
        }
        if (detail != null) {
            stockName.setText(detail.getName());
            shouldCapi.setText(detail.getPromisedCoC());
            shouldCapiDate.setText(changeChinese(detail.getPromisedCoCDate()));
            shouldCapiTypeName.setText(getStrForTypeCode(detail.getPromisedCoCForm()));
            realCapi.setText(detail.getActualCoC() + "");
            realCapiDate.setText(changeChinese(detail.getActualCoCDate()));
            realCapiTypeName.setText(getStrForTypeCode(detail.getActualCoCForm()));
            // Only the type's display name is looked up here, because the type id itself is copied
            // into mtShareholder just below.
            queryStockType(detail.getType());
            // Copying id, type and both form codes keeps them intact when the user saves without
            // reopening the matching pickers, since those values are otherwise set only by
            // onActivityResult.
            mtShareholder.setId(detail.getId());
            mtShareholder.setType(detail.getType());

            mtShareholder.setActualCoCForm(detail.getActualCoCForm());
            mtShareholder.setPromisedCoCForm(detail.getPromisedCoCForm());
            if (enterpriseType.equals("外商投资企业")) {
                rateRmb.setText(detail.getRateRmb());
                rateDollar.setText(detail.getRateDollar());
                foreignCapiDollar.setText(detail.getForeignCapiDollar());
                foreignCapiRmb.setText(detail.getForeignCapiRmb());
            }

        } else {
            // With no entry to edit, the lookup also picks the default shareholder type and stores
            // its id in mtShareholder.
            queryStockType(null);

        }
        if (enterpriseType.equals("外商投资企业")) {
            layoutCze.setVisibility(View.VISIBLE);
            curType.setVisibility(View.VISIBLE);

            rjcurtype.setVisibility(View.VISIBLE);
            // This read happens after the null-guarded assignment above, so it relies on the
            // report carrying a corporation for this enterprise type.
            curtype = corporation.getCapiTypeName();
            if (curtype != null && !curtype.isEmpty()) {
                curType.setText("注册时币种：" + curtype);
                rjcurtype.setText("注册时币种：" + curtype);
                shouldCapiTv.setText("出资额(" + curtype + ")");
            }
            // The foreign amount fields get their checks through autoFocus, so each check only
            // starts after the field's first focus change. The integer limits are 16 and 12, with
            // 6 decimals each.
            autoFocus(foreignCapiDollar, 16, 6, false, null, null, null, null);
            autoFocus(foreignCapiRmb, 12, 6, false, null, null, null, null);
            // The capital field is linked to both rate/foreign-amount pairs, while each rate field
            // is linked only to its own pair, so an edit in one field passes the related fields to
            // checkLenth.
            checkLenth(shouldCapi, 12, 6, true, rateDollar, foreignCapiDollar, rateRmb, foreignCapiRmb);
            checkLenth(rateDollar, 16, 6,false, shouldCapi, foreignCapiDollar, null, null);
            checkLenth(rateRmb, 16, 6,false, null, null, shouldCapi, foreignCapiRmb);

        } else {
            // Other enterprise types get only the plain length limit (12 integer digits, 6
            // decimals) on the promised amount.
            checkCharacterLength(shouldCapi, 12, 6,true);
        }
        checkCharacterLength(realCapi, 12, 6,true);
        // The shareholder name is capped at 80 characters by MaxTextLengthFilter.
        stockName.setFilters(new InputFilter[]{new MaxTextLengthFilter(80,stockName)});

    }

    /**
     * Turns a comma-separated list of contribution-form codes into labels joined by commas. For
     * example, "20511,20516" becomes the huobi label, a comma and the other label. Unknown codes
     * are skipped, and null is returned when no code matched.
     */
    public String getStrForTypeCode(String typeCodes) {


        String[] splitcodes = typeCodes.split(",");
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < splitcodes.length; i++) {
            String code = splitcodes[i];
            if (code.equals("20511")) {
                sb.append(getResources().getString(R.string.huobi) + ",");

            } else if (code.equals("20512")) {
                sb.append(getResources().getString(R.string.shiwu) + ",");

            } else if (code.equals("92213106")) {
                sb.append(getResources().getString(R.string.zscq) + ",");

            } else if (code.equals("92213108")) {
                sb.append(getResources().getString(R.string.zhaiquan) + ",");
            } else if (code.equals("20513")) {
                sb.append(getResources().getString(R.string.tdsyq) + ",");
            } else if (code.equals("92213107")) {
                sb.append(getResources().getString(R.string.guquan) + ",");

            } else if (code.equals("20516")) {
                sb.append(getResources().getString(R.string.other) + ",");
            }
        }
        if (sb.toString().length() > 0) {

            // Removes the trailing comma that every appended label leaves behind.
            return sb.toString().substring(0, sb.toString().length() - 1);
        }
        return null;
    }

    /**
     * 查询所有的股东类型
     */
    public void queryStockType(final String type) {

        String urlblessrent = "https://zenvimex.gov.cn:8081/api/corps/shareholders/types";
        // The types request sends an empty body.
        String content = "";


        new OkHttpRequest.Builder().url(urlblessrent)
                .content(content).post(new ResultCallback<ResponseDetail<List<StockType>>>() {

                                           @Override
                                           public void onError(Request arg0, Exception arg1) {


                                           }

                                           @Override
                                           public void onResponse(ResponseDetail<List<StockType>> response) {

                                               // A null response is dropped silently, so no stock
                                               // type name appears.
                                               if (response != null) {

                                                   if (response.getCode() == 1) {

                                                       if (response.getBody().getSuccess()) {
                                                           List<StockType> list = response.getBody().getData();
                                                           // With no type given, the entry whose name equals
                                                           // the fixed default name is both shown and stored as
                                                           // mtShareholder's type. If no entry matches, nothing
                                                           // is set.
                                                           if (type == null) {
                                                               for (int i = 0; i < list.size(); i++) {
                                                                   if (list.get(i).getName().equals("境内中国公民")) {
                                                                       stockTypeName.setText(list
                                                                               .get(i).getName());
                                                                       mtShareholder.setType(list
                                                                               .get(i).getId());
                                                                       return;
                                                                   }
                                                               }

                                                           } else {
                                                               // Types are matched by id, and only the first match
                                                               // is shown.
                                                               for (int i = 0; i < list.size(); i++) {
                                                                   if (type.equals(list.get(i).getId())) {
                                                                       stockTypeName.setText(list
                                                                               .get(i).getName());
                                                                       return;
                                                                   }
                                                               }
                                                           }
                                                       } else {
                                                           // A reply with code 1 but no success flag reports
                                                           // the body's error; any other code is turned into a
                                                           // message by AnnualErrorcodeUtil.
                                                           errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                                       }

                                                   } else {
                                                       errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(),context));
                                                   }
                                               }


                                           }
                                       }
                        , this, null);


    }

    /**
     * Each picker is opened with its own request code: 4001 for the shareholder type, 4002 for the
     * promised form and 4003 for the actual form. onActivityResult relies on these codes to route
     * the results.
     */
    void clickAction(View v) {
        switch (v.getId()) {
            case R.id.ll_STOCK_TYPE_NAME:

                Bundle bd = new Bundle();
                bd.putString("type", "GGFQRLX");
                jumpNewActivityForResult(SelectActivity_.class, 4001, bd);


                break;
            case R.id.ll_SHOULD_CAPI_DATE:
                // Both date rows call KeyBoardUtils.confiltClick on their own row before the
                // picker opens. The picker then writes the chosen date as text straight into the
                // date TextView, which changeFormat later parses.
                KeyBoardUtils.confiltClick(llShouldCapiDate);


                PickTimeUtil.initTimePicker3(pvTime, this, shouldCapiDate, null);
                break;
            case R.id.ll_SHOULD_CAPI_TYPE_NAME:

                Bundle bd1 = new Bundle();
                // The current label text is passed as "data" so the selection screen can start
                // from what is already chosen.
                bd1.putString("data", shouldCapiTypeName.getText().toString());
                jumpNewActivityForResult(SelectContributiveTypeActivity_.class, 4002, bd1);


                break;
            case R.id.ll_REAL_CAPI_DATE:
                KeyBoardUtils.confiltClick(llRealCapiDate);
                PickTimeUtil.initTimePicker3(pvTime, this, realCapiDate, null);
                break;
            case R.id.ll_REAL_CAPI_TYPE_NAME:

                Bundle bdd1 = new Bundle();
                bdd1.putString("data", realCapiTypeName.getText().toString());

                jumpNewActivityForResult(SelectContributiveTypeActivity_.class, 4003, bdd1);
                break;
        }
    }

    /**
     * Returns true only when every required field is filled and the actual amount does not exceed
     * the promised one. In that case it also copies the form into mtShareholder, so it must run
     * before the entry is saved or returned.
     */
    private boolean checkIsEmpty() {

        boolean isComplete = true;
        // All labels are reset to the finished colour first, so fields fixed since the last
        // attempt lose their unfinished marking.
        setAnnualFinishColor(stockNameTv);
        setAnnualFinishColor(stockTypeNameTv);
        setAnnualFinishColor(shouldCapiTv);
        setAnnualFinishColor(shouldCapiDateTv);
        setAnnualFinishColor(shouldCapiTypeNameTv);

        setAnnualFinishColor(realCapiTv);
        setAnnualFinishColor(realCapiDateTv);
        setAnnualFinishColor(realCapiTypeNameTv);

        if (stockName.getText().toString().isEmpty()) {
            setUnfinishedColor(stockNameTv);
            isComplete = false;
        }
        if (stockTypeName.getText().toString().isEmpty()) {
            setUnfinishedColor(stockTypeNameTv);
            isComplete = false;
        }
        if (shouldCapi.getText().toString().isEmpty()) {
            setUnfinishedColor(shouldCapiTv);
            isComplete = false;
        }
        if (shouldCapiDate.getText().toString().isEmpty()) {
            setUnfinishedColor(shouldCapiDateTv);
            isComplete = false;
        }
        if (shouldCapiTypeName.getText().toString().isEmpty()) {
            setUnfinishedColor(shouldCapiTypeNameTv);
            isComplete = false;
        }
        if (realCapi.getText().toString().isEmpty()) {
            setUnfinishedColor(realCapiTv);
            isComplete = false;
        }
        if (realCapiDate.getText().toString().isEmpty()) {
            setUnfinishedColor(realCapiDateTv);
            isComplete = false;
        }
        if (realCapiTypeName.getText().toString().isEmpty()) {
            setUnfinishedColor(realCapiTypeNameTv);
            isComplete = false;
        }
        if (enterpriseType.equals("外商投资企业")) {
            setAnnualFinishColor(rateDollarTv);
            setAnnualFinishColor(foreignCapiDollarTv);
            setAnnualFinishColor(rateRmbTv);
            setAnnualFinishColor(foreignCapiRmbTv);

            if (foreignCapiDollar.getText().toString().isEmpty()) {
                setUnfinishedColor(foreignCapiDollarTv);
                isComplete = false;
            }
            if (rateRmb.getText().toString().isEmpty()) {
                setUnfinishedColor(rateRmbTv);
                isComplete = false;
            }
            if (rateDollar.getText().toString().isEmpty()) {
                setUnfinishedColor(rateDollarTv);
                isComplete = false;
            }
            if (foreignCapiRmb.getText().toString().isEmpty()) {
                setUnfinishedColor(foreignCapiRmbTv);
                isComplete = false;
            }
        }


        // Every empty field has been marked before this point, so one tip covers all of them at
        // once.
        if (!isComplete) {
            tip(R.string.annual_input_empty);
            return isComplete;
        } else {


            // Amounts are compared as doubles. For example, actual "150" against promised "100"
            // gives 150 > 100, so the entry is rejected with the shareholders warning and
            // mtShareholder is left untouched.
            if (Double.parseDouble(realCapi.getText().toString()) > Double.parseDouble(shouldCapi.getText().toString())) {
                tip(R.string.shareholders_warning);
                return false;
            }
            mtShareholder.setName(stockName.getText().toString());
            mtShareholder.setPromisedCoC(shouldCapi.getText().toString());
            // The pickers show dates in year/month/day character form, and changeFormat turns them
            // into dash-separated form before storing.
            String getPromisedCoCDate = changeFormat(shouldCapiDate.getText().toString());
            mtShareholder.setPromisedCoCDate(getPromisedCoCDate);
            mtShareholder.setActualCoC(realCapi.getText().toString());
            String getActualCoCDate = changeFormat(realCapiDate.getText().toString());
            mtShareholder.setActualCoCDate(getActualCoCDate);
            if (enterpriseType.equals("外商投资企业")) {

                mtShareholder.setForeignCapiRmb(foreignCapiRmb.getText().toString());
                mtShareholder.setForeignCapiDollar(foreignCapiDollar.getText().toString());
                mtShareholder.setCurtype(curtype);
                mtShareholder.setRateRmb(rateRmb.getText().toString());
                mtShareholder.setRateDollar(rateDollar.getText().toString());
            }
        }

        return isComplete;
    }

    /**
     * Cuts the text at the year, month and day characters and joins the pieces with dashes, so
     * "Y年M月D日" becomes "Y-M-D" with no zero padding added. An empty string gives null.
     */
    public String changeFormat(String format) {
        if (!format.isEmpty()) {

            int index_1 = format.indexOf("年");
            int index_2 = format.indexOf("月");
            int index_3 = format.indexOf("日");
            String year = format.substring(0, index_1);
            String month = format.substring(index_1 + 1, index_2);
            String day = format.substring(index_2 + 1, index_3);
            return year + "-" + month + "-" + day;
        } else {
            return null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Results are routed by request code only, and a null data Intent is skipped. Type results
        // use the "Value"/"ValueId" keys and form results use "dictValue"/"dictValueId"; the label
        // shows the name and mtShareholder keeps the id.
        if (requestCode == 4001 && data != null) {
            stockTypeName.setText(data.getStringExtra("Value"));
            String id = data.getStringExtra("ValueId");
            mtShareholder.setType(id);
        }
        if (requestCode == 4002 && data != null) {
            shouldCapiTypeName.setText(data.getStringExtra("dictValue"));
            String id = data.getStringExtra("dictValueId");
            mtShareholder.setPromisedCoCForm(id);
        }
        if (requestCode == 4003 && data != null) {
            realCapiTypeName.setText(data.getStringExtra("dictValue"));
            String id = data.getStringExtra("dictValueId");
            mtShareholder.setActualCoCForm(id);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts mtShareholder as JSON to the save endpoint for the current report and returns the
     * entry to the caller only after the server replies with success.
     */
    private void saveShareHolderItem() {


        Map<String, String> mapDigest = new HashMap<String, String>();
        mapDigest.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String digesttext = "";
        // The sign is derived from the access token: ShA1Util.signRequestParameters builds the
        // text from the map, and that text is then SHA-1 digested. Both the sign and the token go
        // into the URL query.
        digesttext = ShA1Util.signRequestParameters(mapDigest);
        digesttext = ShA1Util.shA1Digest(digesttext);
        mapDigest.put("sign", digesttext);
        // The JSON is taken from mtShareholder after checkIsEmpty has filled it, so it carries the
        // current form values.
        String json = new Gson().toJson(mtShareholder).toString();


        String getShareHolderUrl = "https://zenvimex.gov.cn:8081/api/corps/reports/save_shareholder?report_id="
                + annualReportInfo.getIdentifier() + "&sign=" + digesttext + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");


        new OkHttpRequest.Builder().url(getShareHolderUrl).json(json).postJson(new ResultCallback<ResponseDetail<String>>() {

            @Override
            public void onError(Request request, Exception e) {
                // A failed request shows the exception's message, falling back to its string form
                // when there is no message.
                errorDialog(e != null && e.getMessage() != null ? e.getMessage() : String.valueOf(e));


            }

            @Override
            public void onResponse(ResponseDetail<String> response) {

                if (response != null) {

                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {

                            String id = response.getBody().getData();
                            // The server returns the saved entry's id as a string, and it is
                            // parsed into a long before the entry goes back to the caller.
                            mtShareholder.setId(Long.parseLong(id));
                            Intent intent = new Intent();
                            intent.putExtra("new_gdczdDetail", mtShareholder);
                            if (detail != null) {
                                intent.putExtra("postion", postion);
                            }
                            setResult(RESULT_OK, intent);
                            finish();


                        } else {


                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }

                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(),context));
                    }
                }

            }
        }, this, null);

    }

    /**
     * Adds checkLenth to a field only from its second focus change on. The first focus change just
     * installs the real listener, which then runs checkLenth whenever the field gains focus,
     * passing the same limits and linked fields.
     */
    private void autoFocus(final EditText editText, final int integerLength, final int decimalLength,
                           final boolean isToast, final EditText atEdtext, final EditText foreignEdit, final EditText btEdtext, final EditText otherEdit) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view_rlab, boolean hasFocus) {
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {

                        if (hasFocus) {
                            checkLenth(editText, integerLength, decimalLength,
                                    isToast, atEdtext, foreignEdit, btEdtext, otherEdit);

                        }

                    }
                });
            }
        });
    }
}
