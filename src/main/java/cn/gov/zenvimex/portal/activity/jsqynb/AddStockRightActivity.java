/*
 * Form for adding or editing one equity change: a name, a change date and before/after values. The
 * fields are assigned by the AddStockRightActivity_ subclass before createiview runs. createiview
 * sets up the title bar and fills the form, from detail when editing or with today's date when
 * adding. The "complete" button runs checkIsEmpty, which validates and copies the inputs into
 * stockRight. Depending on the report status, stockRight is then either posted to the server
 * first, taking the returned id, or returned to the caller directly. The result carries
 * "new_stockRight", plus "postion" when detail was given.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.StockChange;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.PickTimeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;

import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AddStockRightActivity extends BaseActivity {

    EditText stockName;
    TextView changeDate;
    EditText changeBefore;
    EditText changeAfter;

    TextView stockNameTv;
    TextView changeDateTv;
    TextView changeBeforeTv;
    TextView changeAfterTv;
    /**
     * A non-null detail marks edit mode; postion is echoed back in the result only in that mode.
     */
    StockChange detail;
    int postion;
    private TimePickerView pvTime;
    /**
     * The one object filled by checkIsEmpty and then sent or returned; when editing, it also keeps
     * detail's id.
     */
    private final StockChange stockRight = new StockChange();

    void createiview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.stockright_detail_title);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkIsEmpty must come first: it returns true only when input is valid, and only
                // then has it copied the input into stockRight.
                if (checkIsEmpty()) {
                    // When the status equals "01", nothing is sent and the item goes straight back
                    // to the caller; any other status posts it through saveStockChangeItem first.
                    if(!annualReportInfo.getStatus().equals("01")){
                        saveStockChangeItem();
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("new_stockRight", stockRight);
                        if(detail!=null){
                            intent.putExtra("postion",postion);
                        }

                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }
            }
        });

        // Edit mode: the stored date passes through changeChinese before display, and the existing
        // id is copied so the saved or returned item keeps it.
        if (detail != null) {
            stockName.setText(detail.getName());
            changeDate.setText(changeChinese(detail.getDate()));
            changeBefore.setText(detail.getOldValue());
            changeAfter.setText(detail.getNewValue());
            stockRight.setId(detail.getId());
        } else {
            // Add mode defaults to today in Y年M月D日 form, the form changeFormat parses.
            // Calendar.MONTH counts from 0, so its value 2 is shown as month 3.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            changeDate.setText(year + "年" + month + "月" + day + "日");
        }
        checkCharacterLength(changeBefore,3,4,false);
        checkCharacterLength(changeAfter,3,4,false);
        // Caps the name at 80 characters.
        stockName.setFilters(new InputFilter[]{new MaxTextLengthFilter(80, stockName)});

    }

    /**
     * Resets every label colour first, then marks each empty field so that all gaps show at once
     * before a single tip. It returns false when anything is empty or a value is too large.
     */
    private boolean checkIsEmpty() {
        setAnnualFinishColor(stockNameTv);
        setAnnualFinishColor(changeDateTv);
        setAnnualFinishColor(changeBeforeTv);
        setAnnualFinishColor(changeAfterTv);
        boolean isEmpty = true;
        if (stockName.getText().toString().isEmpty()) {
            setUnfinishedColor(stockNameTv);
            isEmpty = false;
        }
        if (changeDate.getText().toString().isEmpty()) {
            setUnfinishedColor(changeDateTv);
            isEmpty = false;

        }
        if (changeBefore.getText().toString().isEmpty()) {
            setUnfinishedColor(changeBeforeTv);
            isEmpty = false;

        }
        if (changeAfter.getText().toString().isEmpty()) {
            setUnfinishedColor(changeAfterTv);
            isEmpty = false;
        }
        if (!isEmpty) {
            tip(R.string.annual_input_empty);
            return false;
        }
        // Reached only with both values filled. Each must be at most 100: 100 passes, 100.5 shows
        // the add_stock_right tip.
        if (Double.parseDouble(changeBefore.getText().toString()) > 100
                || Double.parseDouble(changeAfter.getText().toString()) > 100) {
            tip(R.string.add_stock_right);
            return false;
        }
        // stockRight is written only after every check passes; the displayed date is converted
        // with changeFormat before storing.
        stockRight.setName(stockName.getText().toString());
        stockRight.setDate(changeFormat(changeDate.getText().toString()));
        stockRight.setNewValue(changeAfter.getText().toString());
        stockRight.setOldValue(changeBefore.getText().toString());

        return true;
    }

    /**
     * Cuts the text at 年, 月 and 日 and joins the pieces with hyphens, keeping the digits as
     * written. "5年3月7日" becomes "5-3-7", with no zero padding. An empty string gives null.
     */
    public String changeFormat(String date) {
        if (!date.isEmpty()) {
            int indexYear = date.indexOf("年");
            int indexMonth = date.indexOf("月");
            int indexDay = date.indexOf("日");
            return date.substring(0, indexYear) + "-" + date.substring(indexYear + 1, indexMonth) + "-" + date.substring(indexMonth + 1, indexDay);
        } else {
            return null;
        }
    }

    /**
     * The sign is derived from the access token alone through ShA1Util. It goes in the query
     * together with report_id and the token, and stockRight is sent as the JSON body.
     */
    private void saveStockChangeItem() {
        Map<String, String> signParams = new HashMap<>();
        signParams.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.signRequestParameters(signParams);
        String sign2 = ShA1Util.shA1Digest(sign);
        signParams.put("sign",sign2);

        Gson gson = new Gson();
        String jsonStr1 = gson.toJson(stockRight);
        String jsonStr = jsonStr1.toString();

        // The token comes from preferences and is "" when none is stored.
        String params = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign2 + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");

        OkHttpRequest.Builder builder = new OkHttpRequest.Builder();
        builder.url("https://portal.example:8081/api/corps/reports/save_stockchange" + params).json(jsonStr).postJson(new ResultCallback<ResponseDetail<String>>() {

            @Override
            public void onResponse(final ResponseDetail<String> response) {//request success

                if (response != null) {
                    // Only code 1 with a successful body returns the item. Its data is taken as
                    // the new id, so the caller receives the saved id. A failed body maps its
                    // error through AnnualErrorcodeUtil, and any other code maps the code itself.
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            String data = response.getBody().getData();
                            stockRight.setId(data);
                            Intent intent = new Intent();
                            intent.putExtra("new_stockRight", stockRight);
                            if(detail!=null){
                                intent.putExtra("postion",postion);
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Integer error = response.getBody().getError();
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(error, context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {//request error
                // Shows the exception message, or its toString when the message is null.
                errorDialog(e.getMessage() != null ? e.getMessage() : e.toString());
            }
        }, this, null);
    }

    /**
     * Only the date row is handled: it opens the time picker, which writes into changeDate.
     */
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.ll_CHANGE_DATE:
                PickTimeUtil.initTimePicker(pvTime, this, changeDate);
                break;
        }
    }
}
