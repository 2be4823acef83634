/*
 * Edits two figures of an annual report's property info, total sales and total tax, plus a publish
 * flag for each, and saves them. createview loads any existing PropertyInfo from annualReportInfo
 * into the fields and checkboxes, restricts input to signed decimals and attaches listeners.
 * Checkbox changes write the flags straight into propertyInfo, and a shared TextWatcher warns
 * while typing when a value is too large. On complete, checkIsEmpty validates the fields and
 * copies their text into propertyInfo. sendNotification then stores it in the report and either
 * posts it to the server or saves the report locally. Both success paths broadcast
 * "save_annualreportinf" and close the screen.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.individual;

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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

@EActivity(R.layout.activity_individual_assets)
public class IndividualAssetsActivity extends BaseActivity {
    @ViewById(R.id.SALE_INCOME)
    EditText saleIncome;
    @ViewById(R.id.TAX_TOTAL)
    EditText taxTotal;
    @ViewById(R.id.TAX_TOTAL_PUBLISH)
    CheckBox taxTotalPublish;
    @ViewById(R.id.SALE_INCOME_PUBLISH)
    CheckBox saleIncomePublish;
    @ViewById(R.id.SALE_INCOME_T)
    TextView saleIncomeTv;
    @ViewById(R.id.TAX_TOTAL_T)
    TextView taxTotalTv;
    /**
     * Working copy edited here: the report's own instance, or a fresh one when the report has
     * none.
     */
    private PropertyInfo propertyInfo;
    @Extra
    String year;
    @Extra
    String status;
    @Extra(value = "ID")
    String inforId;


    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.asset_title);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    sendNotification();
                }
            }
        });
        // setPublish runs before the checkbox listeners are attached, so setting the boxes here
        // does not write back into propertyInfo.
        if (annualReportInfo != null && annualReportInfo.getCorporation().getPropertyInfo() != null) {
            propertyInfo = annualReportInfo.getCorporation().getPropertyInfo();
            saleIncome.setText(propertyInfo.getTotalSale());
            taxTotal.setText(propertyInfo.getTotalRatal());
            setPublish();
        } else {
            propertyInfo = new PropertyInfo();
        }
        // The watcher is attached only when a field gains focus. Removing it first stops repeated
        // focus changes from registering it twice on the same field.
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
        saleIncome.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        taxTotal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        saleIncomePublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag changes as soon as the box is toggled, not on complete. The label
                // switches between the same two fixed strings that setPublish uses.
                propertyInfo.setOpenTotalSale(isChecked);
                if (isChecked) {
                    saleIncomePublish.setText("\u516c\u793a");
                } else {
                    saleIncomePublish.setText("\u4e0d\u516c\u793a");
                }
            }
        });
        taxTotalPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                propertyInfo.setOpenTotalRatal(isChecked);
                if (isChecked) {
                    taxTotalPublish.setText("\u516c\u793a");
                } else {
                    taxTotalPublish.setText("\u4e0d\u516c\u793a");
                }
            }
        });

        checkCharacterLength(saleIncome,12,6,false);
        checkCharacterLength(taxTotal,12,6,false);

    }

    /**
     * 点击保存后发送通知，通知首页整体修改数据
     */
    private void sendNotification() {
        Intent intent = new Intent();
        annualReportInfo.getCorporation().setPropertyInfo(propertyInfo);
        // A non-null status other than "01" is saved on the server first. Otherwise, including a
        // null status, the report is stored through SharedPredUtil and the broadcast is sent right
        // away.
        if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
            savePropertyInfo();
        } else {
            SharedPredUtil.save(context, annualReportInfo);
            intent.setAction("save_annualreportinf");
            sendBroadcast(intent);
            finish();
        }
    }

    /**
     * The signature covers only the access token. The request posts the report's property info,
     * set just before in sendNotification, as JSON, with report_id, sign and access_token in the
     * query string.
     */
    private void savePropertyInfo() {
        Map<String, String> signs = new HashMap<>(); //生成sign
        signs.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(signs));
        String json = new Gson().toJson(annualReportInfo.getCorporation().getPropertyInfo()).toString();
        String paras = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        new OkHttpRequest
                .Builder()
                .url("https://portal.example:8081/api/corps/reports/save_property_info" + paras)
                .json(json)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        if (response != null) {
                            // Only code 1 with a successful body saves locally, broadcasts and
                            // closes. Other codes and failures show an error dialog and keep the
                            // screen open, and a null response does nothing.
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Intent intent = new Intent();
                                    SharedPredUtil.save(context, annualReportInfo);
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
                        errorDialog(String.valueOf(e));
                    }
                }, this, null);
    }

    /**
     * Works in two passes. First every empty field is marked and the method returns false. Then
     * each value must match the number pattern, and the check stops at the first bad field. Only
     * when both pass are the texts copied into propertyInfo exactly as typed.
     */
    private boolean checkIsEmpty() {
        setAnnualFinishColor(saleIncomeTv);
        setAnnualFinishColor(taxTotalTv);

        boolean isSuccess = true;
        if (saleIncome.getText().toString().isEmpty()) {
            setUnfinishedColor(saleIncomeTv);
            isSuccess = false;
        }
        if (taxTotal.getText().toString().isEmpty()) {
            setUnfinishedColor(taxTotalTv);
            isSuccess = false;
        }
        if (!isSuccess) {
            tip(R.string.annual_input_empty);
            return false;
        }

        // Optional sign, digits, then an optional fraction with at least one digit. "12", "+3" and
        // "-0.5" pass; ".5", "12.", "1e3" and "1,000" fail.
        String number = "^[\\-\\+]?\\d+(\\.\\d+)?$";
        if(!saleIncome.getText().toString().matches(number)){
            tip(R.string.asset_number_error);
            setUnfinishedColor(saleIncomeTv);
            return false;
        }
        if(!taxTotal.getText().toString().matches(number)){
            tip(R.string.asset_number_error);
            setUnfinishedColor(taxTotalTv);
            return false;
        }

        propertyInfo.setTotalSale(saleIncome.getText().toString());
        propertyInfo.setTotalRatal(taxTotal.getText().toString());
        return true;
    }


    /**
     * Sets both checkboxes and their labels from propertyInfo's flags. The labels must stay the
     * same as the ones the check listeners set.
     */
    void setPublish() {
        if (propertyInfo.isOpenTotalSale()) {
            saleIncomePublish.setChecked(true);
            saleIncomePublish.setText("\u516c\u793a");
        } else {
            saleIncomePublish.setChecked(false);
            saleIncomePublish.setText("\u4e0d\u516c\u793a");
        }
        if (propertyInfo.isOpenTotalRatal()) {
            taxTotalPublish.setChecked(true);
            taxTotalPublish.setText("\u516c\u793a");
        } else {
            taxTotalPublish.setChecked(false);
            taxTotalPublish.setText("\u4e0d\u516c\u793a");
        }
    }


    /**
     * Shared by both number fields. It only shows a tip; it never changes or blocks the text.
     */
    private final TextWatcher textWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                double income = 0.0d;
                double tax = 0.0d;
                // Only the focused field is parsed and the other counts as 0, so the check applies
                // to the value being typed, not to a sum.
                if (saleIncome.isFocused()) {
                    income = Double.parseDouble(saleIncome.getText().toString()) * 10000.0d;
                }
                if (taxTotal.isFocused()) {
                    tax = Double.parseDouble(taxTotal.getText().toString()) * 10000.0d;
                }
                double totalIncome = income > tax ? income : tax;
                // The value is multiplied by 10000, so a typed value of 10000 or more warns. 10000
                // gives 1.0E8 and shows the tip; 9999.99 gives 99999900 and does not.
                if (totalIncome >= 100000000.0d) {
                    tip(R.string.capi_error);
                }
            } catch (Exception e) {
                Log.d("TAG", "onTextChanged" + e.getMessage().toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


}
