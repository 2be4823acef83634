/*
 * Edits five numeric figures of an annual report. Each figure has an EditText for its value, a
 * CheckBox for its publish flag and a TextView label that validation recolors. createview fills
 * the fields from the report's corporation PropertyInfo, attaches a shared TextWatcher when a
 * field gains focus, and sets input types and length limits. The right title button runs
 * checkIsEmpty, which validates the five texts and copies them into propertyInfo. sendNotification
 * then either stores the whole report locally or first posts propertyInfo to the server through
 * savePropertyInfo. The CheckBox listeners write publish flags straight into the same
 * propertyInfo, so both save paths carry them.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nzbranch;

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

/**
 * 资产状况信息
 */
public class NzBranchAssetStatusActivity extends BaseActivity {

    /**
     * Value inputs. They are null until the subclass's onViewChanged binds them, and that method
     * calls createview only afterwards, so no method here may touch them earlier.
     */
    EditText saleIncome;
    EditText profitTotal;
    EditText taxTotal;
    EditText subsidy;
    EditText loan;
    /**
     * Publish toggles. Their checked state mirrors the open flags of propertyInfo in both
     * directions: setPublish reads the flags and the clickPublish listeners write them.
     */
    CheckBox taxTotalPublish;
    CheckBox profitTotalPublish;
    CheckBox saleIncomePublish;
    CheckBox subsidyPublish;
    CheckBox loanPublish;
    /**
     * Labels of the five inputs. checkIsEmpty switches them between the finished and unfinished
     * colors to show which field failed.
     */
    TextView saleIncomeTv;
    TextView profitTotalTv;
    TextView taxTotalTv;
    TextView subsidyTv;
    TextView loanTv;
    /**
     * Filled from intent extras by the subclass's injectExtras_. Nothing in this class reads them.
     */
    String year;
    String status;
    String inforId;

    /**
     * The object that edits act on. It is the PropertyInfo returned by the loaded report's
     * corporation, or a new empty one when there is none. sendNotification writes it back into the
     * report before saving.
     */
    private PropertyInfo propertyInfo;

    /**
     * The order of steps matters. propertyInfo is set first, setPublish applies the loaded flags,
     * and only then does clickPublish attach listeners, so the initial setChecked calls do not
     * write back into propertyInfo.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("\u8d44\u4ea7\u72b6\u51b5\u4fe1\u606f");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved unless every field is filled in and numeric; on failure
                // checkIsEmpty has already shown a tip.
                if (checkIsEmpty()) {
                    sendNotification();
                }

            }
        });
        // Prefill happens only when a report with a corporation is loaded; otherwise the fields
        // start empty.
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
            propertyInfo = annualReportInfo.getCorporation().getPropertyInfo();
            saleIncome.setText(propertyInfo.getTotalSale());
            profitTotal.setText(propertyInfo.getTotalProfit());
            taxTotal.setText(propertyInfo.getTotalRatal());
            subsidy.setText(propertyInfo.getTotalSubsidy());
            loan.setText(propertyInfo.getTotalLoan());
            setPublish();
        } else {
            propertyInfo = new PropertyInfo();
        }
        // Each field attaches the shared watcher when it gains focus. Removing it first stops a
        // second copy from being added each time focus returns, so onTextChanged runs once per
        // edit.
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
        // Numeric keyboard that allows a decimal point and a leading sign, which lines up with the
        // pattern checkIsEmpty accepts.
        saleIncome.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        profitTotal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        taxTotal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        subsidy.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        loan.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        clickPublish();
        checkCharacterLength(saleIncome, 12, 6, false);
        checkCharacterLength(profitTotal, 12, 6, false);
        checkCharacterLength(taxTotal, 12, 6, false);
        checkCharacterLength(subsidy, 16, 6, false);
        checkCharacterLength(loan, 16, 6, false);
    }

    /**
     * Puts propertyInfo back into the report, then picks the save path. A null status or status
     * "01" stores the whole report through SharedPredUtil, sends a broadcast and closes the screen
     * at once. Any other status goes to the server first, and the local save happens only after
     * the server reports success.
     */
    private void sendNotification() {
        Intent mIntent = new Intent();
        annualReportInfo.getCorporation().setPropertyInfo(propertyInfo);
        if (annualReportInfo.getStatus() == null || annualReportInfo.getStatus().equals("01")) {
            SharedPredUtil.save(context, annualReportInfo);
            mIntent.setAction("save_annualreportinf");
            sendBroadcast(mIntent);
            finish();
        } else {
            savePropertyInfo();
        }
    }

    /**
     * Signs a parameter map that holds only the access token, serializes the corporation's
     * PropertyInfo with Gson as the request body, and posts it with the report identifier,
     * signature and token as query parameters.
     */
    private void savePropertyInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        String json = new Gson().toJson(annualReportInfo.getCorporation().getPropertyInfo()).toString();
        String path1 = "https://zenvimex.gov.cn:8081/api/corps/reports/save_property_info" +
                "?report_id=" + annualReportInfo.getIdentifier()
                + "&sign=" + sign
                + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder().url(path1).json(
                json);
        // On a code of 1 with a successful body, the callback stores, broadcasts and finishes
        // exactly like the local path. A body marked unsuccessful shows the message mapped from
        // its error. Any other code shows the message mapped from that code. A null response does
        // nothing, and the screen stays open.
        builder.postJson(
                new ResultCallback<ResponseDetail<String>>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // Network or parsing failures show the exception text in a dialog.
                        errorDialog(String.valueOf(e));
                    }

                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Intent mIntent = new Intent();
                                    SharedPredUtil.save(context, annualReportInfo);
                                    mIntent.setAction("save_annualreportinf");
                                    sendBroadcast(mIntent);
                                    finish();
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                            }

                        }
                    }
                }, this, null);

    }

    /**
     * Works in two passes. First every label is reset and every empty field is marked, so the user
     * sees all empty fields at once. Then each field is matched against the number pattern,
     * stopping at the first failure. For example, "-12.5" and "+3" pass, while "12.", ".5" and
     * "1e3" fail. Texts are copied into propertyInfo only when all checks pass, so a failed check
     * leaves the model unchanged.
     */
    private boolean checkIsEmpty() {
        boolean flag = true;
        setAnnualFinishColor(saleIncomeTv);
        setAnnualFinishColor(profitTotalTv);
        setAnnualFinishColor(taxTotalTv);
        setAnnualFinishColor(subsidyTv);
        setAnnualFinishColor(loanTv);
        if (saleIncome.getText().toString().isEmpty()) {
            setUnfinishedColor(saleIncomeTv);
            flag = false;
        }
        if (profitTotal.getText().toString().isEmpty()) {
            setUnfinishedColor(profitTotalTv);
            flag = false;
        }
        if (taxTotal.getText().toString().isEmpty()) {
            setUnfinishedColor(taxTotalTv);
            flag = false;
        }
        if (subsidy.getText().toString().isEmpty()) {
            setUnfinishedColor(subsidyTv);
            flag = false;
        }
        if (loan.getText().toString().isEmpty()) {
            setUnfinishedColor(loanTv);
            flag = false;
        }

        // Format checks are skipped while any field is still empty; one tip covers all the empty
        // fields.
        if (!flag) {
            tip(R.string.annual_input_empty);
            return flag;
        }
        if (!saleIncome.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(saleIncomeTv);
            flag = false;
            return flag;
        }
        if (!profitTotal.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(profitTotalTv);
            flag = false;
            return flag;
        }
        if (!taxTotal.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(taxTotalTv);
            flag = false;
            return flag;
        }
        if (!subsidy.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(subsidyTv);
            flag = false;
            return flag;
        }
        if (!taxTotal.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(taxTotalTv);
            flag = false;
            return flag;
        }
        if (!loan.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(loanTv);
            flag = false;
            return flag;
        }
        // Values are stored as the raw validated text, not as parsed numbers.
        propertyInfo.setTotalSale(saleIncome.getText().toString());
        propertyInfo.setTotalProfit(profitTotal.getText().toString());
        propertyInfo.setTotalRatal(taxTotal.getText().toString());
        propertyInfo.setTotalSubsidy(subsidy.getText().toString());
        propertyInfo.setTotalLoan(loan.getText().toString());
        return flag;
    }

    /**
     * Sets each CheckBox and its label from the matching open flag of propertyInfo: one label when
     * the flag is true and the other when it is false.
     */
    void setPublish() {
        if (propertyInfo.isOpenTotalSale()) {
            saleIncomePublish.setChecked(true);
            saleIncomePublish.setText("\u516c\u793a");
        } else {
            saleIncomePublish.setChecked(false);
            saleIncomePublish.setText("\u4e0d\u516c\u793a");
        }
        if (propertyInfo.isOpenTotalProfit()) {
            profitTotalPublish.setChecked(true);
            profitTotalPublish.setText("\u516c\u793a");
        } else {
            profitTotalPublish.setChecked(false);
            profitTotalPublish.setText("\u4e0d\u516c\u793a");
        }
        if (propertyInfo.isOpenTotalRatal()) {
            taxTotalPublish.setChecked(true);
            taxTotalPublish.setText("\u516c\u793a");
        } else {
            taxTotalPublish.setChecked(false);
            taxTotalPublish.setText("\u4e0d\u516c\u793a");
        }
        if (propertyInfo.isOpenTotalSubsidy()) {
            subsidyPublish.setChecked(true);
            subsidyPublish.setText("\u516c\u793a");
        } else {
            subsidyPublish.setChecked(false);
            subsidyPublish.setText("\u4e0d\u516c\u793a");
        }
        if (propertyInfo.isOpenTotalLoan()) {
            loanPublish.setChecked(true);
            loanPublish.setText("\u516c\u793a");
        } else {
            loanPublish.setChecked(false);
            loanPublish.setText("\u4e0d\u516c\u793a");
        }
    }

    /**
     * Each listener writes its flag into propertyInfo as soon as the box is toggled and swaps the
     * label to match. The flag therefore changes before the complete button is pressed, and
     * validation does not guard it.
     */
    void clickPublish() {
        subsidyPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                propertyInfo.setOpenTotalSubsidy(isChecked);
                if (isChecked) {
                    subsidyPublish.setText("\u516c\u793a");
                } else {
                    subsidyPublish.setText("\u4e0d\u516c\u793a");
                }
            }
        });
        profitTotalPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                propertyInfo.setOpenTotalProfit(isChecked);
                if (isChecked) {
                    profitTotalPublish.setText("\u516c\u793a");
                } else {
                    profitTotalPublish.setText("\u4e0d\u516c\u793a");
                }
            }
        });
        saleIncomePublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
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
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                propertyInfo.setOpenTotalRatal(isChecked);
                if (isChecked) {
                    taxTotalPublish.setText("\u516c\u793a");
                } else {
                    taxTotalPublish.setText("\u4e0d\u516c\u793a");
                }
            }
        });
        loanPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                propertyInfo.setOpenTotalLoan(isChecked);
                if (isChecked) {
                    loanPublish.setText("\u516c\u793a");
                } else {
                    loanPublish.setText("\u4e0d\u516c\u793a");
                }
            }
        });
    }

    /**
     * One watcher shared by all five fields. It only warns and never changes the text or the
     * model.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                Double salenum = 0.0;
                Double profitnum = 0.0;
                Double taxTotalnum = 0.0;
                Double subsidynum = 0.0;
                Double loanTotalnum = 0.0;
                // Only the focused field is parsed; the other totals stay at 0.0. For example,
                // typing 10000 gives 10000 * 10000 = 100000000, which reaches the limit and shows
                // the tip, while 9999.99 gives 99999900 and shows nothing. Negative values never
                // trigger the tip.
                if (saleIncome.isFocused()) {
                    salenum = Double.parseDouble(saleIncome.getText().toString()) * 10000;
                }
                if (profitTotal.isFocused()) {
                    profitnum = Double.parseDouble(profitTotal.getText().toString()) * 10000;
                }
                if (taxTotal.isFocused()) {
                    taxTotalnum = Double.parseDouble(taxTotal.getText().toString()) * 10000;
                }
                if (subsidy.isFocused()) {
                    subsidynum = Double.parseDouble(subsidy.getText().toString()) * 10000;
                }
                if (loan.isFocused()) {
                    loanTotalnum = Double.parseDouble(loan.getText().toString()) * 10000;
                }

                if (salenum >= 100000000 ||
                        profitnum >= 100000000 ||
                        taxTotalnum >= 100000000 ||
                        subsidynum >= 100000000 ||
                        loanTotalnum >= 100000000) {
                    tip(R.string.capi_error);
                }
            } catch (Exception e) {
                // Empty or partial text such as "" or "-" makes parseDouble throw. The exception
                // lands here and is only logged, so unfinished input shows no warning.
                Log.d("NzStatusActivity", "onTextChanged" + e.getMessage().toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
