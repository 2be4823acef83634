/*
 * Edits the five yearly money figures of a cooperative's annual report, each with a checkbox that
 * says whether that figure is shown publicly. createview fills the fields from the inherited
 * annualReportInfo when it has a corporation, attaches one shared TextWatcher to a field when it
 * gains focus, and wires the checkboxes. The title-bar complete button runs checkIsEmpty, which
 * validates the text and copies it into propertyInfo, and then sendNotification. If the report
 * status is null or "01", the report is only stored locally. Otherwise savePropertyInfo posts the
 * figures as JSON, and it stores and broadcasts only on server success. propertyInfo is the one
 * object that the field text, the checkbox listeners and the upload all write to or read from.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.PropertyInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class CooperativeAssetStatusActivity extends BaseActivity {
    EditText saleIncome;//本年实现主营业务收入
    EditText profitTotal;//本年盈余总额
    EditText taxTotal;//本年应缴增值税总额
    EditText subsidy;//本年享受各级财政扶贴总额
    EditText loan;//本年贷款总额
    CheckBox taxTotalPublish;
    CheckBox profitTotalPublish;
    CheckBox saleIncomePublish;
    CheckBox subsidyPublish;
    CheckBox loanPublish;
    TextView saleIncomeTv;
    TextView profitTotalTv;
    TextView taxTotalTv;
    TextView subsidyTv;
    TextView loanTv;
    /**
     * Filled from the intent extras by the subclass's injectExtras_, which runs in onCreate before
     * the views are bound and before createview runs.
     */
    String year;
    String status;
    String inforId;

    /**
     * Taken from the loaded report's corporation, or a new object when there is none; the checkbox
     * listeners and checkIsEmpty write into it, and sendNotification sets it back on the
     * corporation before saving.
     */
    private PropertyInfo propertyInfo;    //资产状况

    /**
     * Called from the subclass's onViewChanged once every view field is bound, so all the
     * EditText, CheckBox and TextView fields are usable here.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("资产状况信息");
        // The complete button saves only when checkIsEmpty returns true, which means every field
        // is filled and numeric and propertyInfo already holds the text.
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty())
                    sendNotification();
            }
        });
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
            propertyInfo = annualReportInfo.getCorporation().getPropertyInfo();
            saleIncome.setText(propertyInfo.getTotalSale());
            profitTotal.setText(propertyInfo.getTotalProfit());
            taxTotal.setText(propertyInfo.getTotalRatal());
            subsidy.setText(propertyInfo.getTotalSubsidy());
            loan.setText(propertyInfo.getTotalLoan());
            // Runs before clickPublish adds the listeners, so the setChecked calls here only
            // restore the stored state and do not trigger the listener code that writes back into
            // propertyInfo.
            setPublish();
        } else
            propertyInfo = new PropertyInfo();
        // The watcher is attached on first focus, not up front, so the setText calls above do not
        // fire it; removing before adding keeps a field from getting the same watcher twice on
        // repeated focus.
        saleIncome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    saleIncome.removeTextChangedListener(textWatcher);
                    saleIncome.addTextChangedListener(textWatcher);
                }
            }
        });
        taxTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    taxTotal.removeTextChangedListener(textWatcher);
                    taxTotal.addTextChangedListener(textWatcher);


                }
            }
        });
        profitTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    profitTotal.removeTextChangedListener(textWatcher);
                    profitTotal.addTextChangedListener(textWatcher);

                }
            }
        });
        loan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loan.removeTextChangedListener(textWatcher);
                    loan.addTextChangedListener(textWatcher);

                }
            }
        });
        subsidy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    subsidy.removeTextChangedListener(textWatcher);
                    subsidy.addTextChangedListener(textWatcher);

                }
            }
        });
        // Signed decimal number keyboards; they do not stop text such as a lone "-", which the
        // watcher and checkIsEmpty must still handle.
        saleIncome.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        profitTotal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        taxTotal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        subsidy.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        loan.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        clickPublish();
        checkCharacterLength(saleIncome, 12, 6, false);
        checkCharacterLength(profitTotal, 12, 6, false);
        checkCharacterLength(taxTotal, 12, 6, false);
        checkCharacterLength(subsidy, 12, 6, false);
        checkCharacterLength(loan, 12, 6, false);

    }

    // Input is in units of ten thousand; warns once the focused field's value reaches 1E8
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Parses whichever of the five fields has focus, not s, and scales it by 10000 to full
        // units. For example, "12000" gives 1.2E8, which is at least 1E8 and shows the tip, while
        // "9999.99" gives 99,999,900 and shows nothing.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text that does not parse, such as "" or "-" while typing, throws
            // NumberFormatException; it is caught and logged, so no tip appears for it.
            try {
                Double sumDouble = 0.0;
                if (saleIncome.isFocused()) {
                    sumDouble = Double.parseDouble(saleIncome.getText().toString()) * 10000;
                } else if (profitTotal.isFocused()) {
                    sumDouble = Double.parseDouble(profitTotal.getText().toString()) * 10000;
                } else if (taxTotal.isFocused()) {
                    sumDouble = Double.parseDouble(taxTotal.getText().toString()) * 10000;
                } else if (subsidy.isFocused()) {
                    sumDouble = Double.parseDouble(subsidy.getText().toString()) * 10000;
                } else if (loan.isFocused()) {
                    sumDouble = Double.parseDouble(loan.getText().toString()) * 10000;
                }
                // Checked on every text change, so the tip appears again with each keystroke while
                // the value stays at or above the limit.
                if (sumDouble >= 100000000)
                    tip(R.string.capi_error);
            } catch (Exception e) {
                Log.d("CooAssetStatusActivity", "onTextChanged" + e.getMessage().toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Needs annualReportInfo with a corporation, and needs checkIsEmpty to have succeeded so that
     * propertyInfo holds the current text.
     */
    private void sendNotification() {
        Intent intent = new Intent();
        annualReportInfo.getCorporation().setPropertyInfo(propertyInfo);
        // For a null or "01" status, no network call is made: the report is saved to shared
        // preferences, the "save_annualreportinf" broadcast is sent and the screen closes right
        // away.
        if (annualReportInfo.getStatus() == null || annualReportInfo.getStatus().equals("01")) {
            SharedPredUtil.save(context, annualReportInfo);
            intent.setAction("save_annualreportinf");
            sendBroadcast(intent);
            finish();
        } else {
            savePropertyInfo();
        }
    }

    /**
     * The request signature is the SHA-1 digest of the signed parameter map, which holds only the
     * access token. The same token, with "" when it is missing, is also added to the URL together
     * with the report identifier.
     */
    private void savePropertyInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));

        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map));
        Gson json = new Gson();
        // Serializes the corporation's property info, which sendNotification has just set to
        // propertyInfo, as the JSON body.
        String jsonStr = json.toJson(annualReportInfo.getCorporation().getPropertyInfo()).toString();
        String url = "https://zenvimex.gov.cn:8081/api/corps/reports/save_property_info" + "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        new OkHttpRequest.Builder().url(url).json(jsonStr).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                errorDialog(e.toString());
            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            SharedPredUtil.save(context, annualReportInfo);
                            Intent intent = new Intent();
                            intent.setAction("save_annualreportinf");
                            sendBroadcast(intent);
                            finish();
                        } else
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                    } else
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                }
            }
        }, this, null);
    }

    /**
     * Every label is reset to the finished colour first so marks from an earlier attempt are
     * cleared. All empty fields are then marked together and one tip is shown. Format errors stop
     * at the first bad field in order, and only that label is marked.
     */
    private boolean checkIsEmpty() {
        setAnnualFinishColor(saleIncomeTv);
        setAnnualFinishColor(profitTotalTv);
        setAnnualFinishColor(taxTotalTv);
        setAnnualFinishColor(subsidyTv);
        setAnnualFinishColor(loanTv);
        boolean isFinish = true;
        if (saleIncome.getText().toString().isEmpty()) {
            setUnfinishedColor(saleIncomeTv);
            isFinish = false;
        }
        if (profitTotal.getText().toString().isEmpty()) {
            setUnfinishedColor(profitTotalTv);
            isFinish = false;
        }
        if (taxTotal.getText().toString().isEmpty()) {
            setUnfinishedColor(taxTotalTv);
            isFinish = false;
        }
        if (subsidy.getText().toString().isEmpty()) {
            setUnfinishedColor(subsidyTv);
            isFinish = false;
        }
        if (loan.getText().toString().isEmpty()) {
            setUnfinishedColor(loanTv);
            isFinish = false;
        }
        if (!isFinish) {
            tip(R.string.annual_input_empty);
            return isFinish;
        } else if (!saleIncome.getText().toString().matches("^[-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(saleIncomeTv);
            return false;
        } else if (!profitTotal.getText().toString().matches("^[-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(profitTotalTv);
            return false;
        } else if (!taxTotal.getText().toString().matches("^[-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(taxTotalTv);
            return false;
        } else if (!subsidy.getText().toString().matches("^[-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(subsidyTv);
            return false;
        } else if (!taxTotal.getText().toString().matches("^[-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(taxTotalTv);
            return false;
        } else if (!loan.getText().toString().matches("^[-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(loanTv);
            return false;
        }
        // Reached only when all five fields pass both checks, so a failed attempt leaves
        // propertyInfo unchanged.
        propertyInfo.setTotalSale(saleIncome.getText().toString());
        propertyInfo.setTotalProfit(profitTotal.getText().toString());
        propertyInfo.setTotalRatal(taxTotal.getText().toString());
        propertyInfo.setTotalSubsidy(subsidy.getText().toString());
        propertyInfo.setTotalLoan(loan.getText().toString());
        return true;
    }

    /**
     * Sets each checkbox's checked state and label text from the matching open flag in
     * propertyInfo.
     */
    void setPublish() {
        //本年实现主营业务收入
        if (propertyInfo.isOpenTotalSale()) {
            saleIncomePublish.setChecked(true);
            saleIncomePublish.setText("公示");
        } else {
            saleIncomePublish.setChecked(false);
            saleIncomePublish.setText("不公示");
        }
        if (propertyInfo.isOpenTotalProfit()) {
            profitTotalPublish.setChecked(true);
            profitTotalPublish.setText("公示");
        } else {
            profitTotalPublish.setChecked(false);
            profitTotalPublish.setText("不公示");
        }
        //本年应缴增值税总额
        if (propertyInfo.isOpenTotalRatal()) {
            taxTotalPublish.setChecked(true);
            taxTotalPublish.setText("公示");
        } else {
            taxTotalPublish.setChecked(false);
            taxTotalPublish.setText("不公示");
        }

        if (propertyInfo.isOpenTotalSubsidy()) {
            subsidyPublish.setChecked(true);
            subsidyPublish.setText("公示");
        } else {
            subsidyPublish.setChecked(false);
            subsidyPublish.setText("不公示");
        }

        if (propertyInfo.isOpenTotalLoan()) {
            loanPublish.setChecked(true);
            loanPublish.setText("公示");
        } else {
            loanPublish.setChecked(false);
            loanPublish.setText("不公示");
        }
    }

    /**
     * Each listener copies the new checked state into propertyInfo's open flag and switches the
     * label text. The listeners fire on user taps and on any setChecked made after this call.
     */
    void clickPublish() {
        subsidyPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                propertyInfo.setOpenTotalSubsidy(isChecked);
                if (isChecked)
                    subsidyPublish.setText("公示");

                else {
                    subsidyPublish.setText("不公示");
                }

            }
        });
        profitTotalPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                propertyInfo.setOpenTotalProfit(isChecked);
                if (isChecked)
                    profitTotalPublish.setText("公示");
                else {
                    profitTotalPublish.setText("不公示");
                }

            }
        });
        saleIncomePublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                propertyInfo.setOpenTotalSale(isChecked);
                if (isChecked)
                    saleIncomePublish.setText("公示");
                else {
                    saleIncomePublish.setText("不公示");
                }
            }
        });
        taxTotalPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                propertyInfo.setOpenTotalRatal(isChecked);
                if (isChecked)
                    taxTotalPublish.setText("公示");
                else {
                    taxTotalPublish.setText("不公示");
                }
            }
        });
        loanPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                propertyInfo.setOpenTotalLoan(isChecked);
                if (isChecked)
                    loanPublish.setText("公示");
                else {
                    loanPublish.setText("不公示");
                }
            }
        });
    }
}
