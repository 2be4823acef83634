/*
 * Lets the user edit three figures of an annual report (sales income, total tax and net profit),
 * each with a checkbox for whether it is published. createview fills the fields from the inherited
 * annualReportInfo and wires the listeners. When the right title button is pressed, checkIsEmpty
 * validates the three fields and copies them into propertyInfo. sendNotification then either
 * stores the report locally or posts it to the server, and broadcasts "save_annualreportinf"
 * before closing. While a field has focus, a shared text watcher warns when its value reaches
 * 10000 or more.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.branch;

import android.content.Intent;
import android.text.Editable;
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

public class ProductionManagementActivity extends BaseActivity {
    EditText saleIncome;
    EditText taxTotal;
    EditText profitReta;

    CheckBox profitRetaPublish;
    CheckBox taxTotalPublish;
    CheckBox saleIncomePublish;

    TextView saleIncomeTv;
    TextView taxTotalTv;
    TextView profitRetaTv;

    String year;
    String status;
    String inforId;
    /**
     * Working copy of the property figures: the checkbox listeners write the publish flags into
     * it, checkIsEmpty writes the three text values, and sendNotification attaches it to the
     * report.
     */
    private PropertyInfo propertyInfo;

    /**
     * Runs after the views are bound; it needs saleIncome, the checkboxes and the label views to
     * be non-null.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.production_management_title);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only proceeds when all three fields are filled; otherwise checkIsEmpty has
                // already highlighted the gaps and shown a tip.
                if (checkIsEmpty()) {
                    sendNotification();
                }
            }
        });
        // With no existing property info, a fresh PropertyInfo is used and the fields start empty.
        if (annualReportInfo == null || annualReportInfo.getCorporation().getPropertyInfo() == null) {
            propertyInfo = new PropertyInfo();
        } else {
            propertyInfo = annualReportInfo.getCorporation().getPropertyInfo();
            saleIncome.setText(propertyInfo.getTotalSale());
            profitReta.setText(propertyInfo.getNetProfit());
            taxTotal.setText(propertyInfo.getTotalRatal());
            // setPublish runs before the checkbox listeners below are attached, so it must set
            // each label text itself rather than rely on onCheckedChanged.
            setPublish();
        }
        saleIncome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Removing before adding keeps the single shared watcher from being attached twice
                // to the same field, and leaves it only on the field that currently has focus.
                saleIncome.removeTextChangedListener(textWatcher);
                if (hasFocus)
                    saleIncome.addTextChangedListener(textWatcher);
            }
        });
        taxTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                taxTotal.removeTextChangedListener(textWatcher);
                if (hasFocus)
                    taxTotal.addTextChangedListener(textWatcher);
            }
        });
        profitReta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                profitReta.removeTextChangedListener(textWatcher);
                if (hasFocus)
                    profitReta.addTextChangedListener(textWatcher);
            }
        });
        // Each toggle immediately updates the matching publish flag in propertyInfo and switches
        // the label between the checked and unchecked text.
        saleIncomePublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                propertyInfo.setOpenTotalSale(isChecked);
                if (isChecked) {
                    saleIncomePublish.setText("公示");
                } else {
                    saleIncomePublish.setText("不公示");
                }
            }
        });
        taxTotalPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                propertyInfo.setOpenTotalRatal(isChecked);
                if (isChecked) {
                    taxTotalPublish.setText("公示");
                } else {
                    taxTotalPublish.setText("不公示");
                }
            }
        });
        profitRetaPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                propertyInfo.setOpenNetProfit(isChecked);
                if (isChecked) {
                    profitRetaPublish.setText("公示");
                } else {
                    profitRetaPublish.setText("不公示");
                }
            }
        });
        checkCharacterLength(saleIncome, 12, 6, false);
        checkCharacterLength(taxTotal, 12, 6, false);
        checkCharacterLength(profitReta, 12, 6, false);
    }

    /**
     * The property info is attached to the report first, because both branches rely on it: the
     * local save stores the whole report, and savePropertyInfo serializes it from the corporation.
     */
    void sendNotification() {
        Intent intent = new Intent();
        annualReportInfo.getCorporation().setPropertyInfo(propertyInfo);
        // A null status or "01" keeps the change local and closes at once; any other status sends
        // it to the server, and the screen closes only after a successful response.
        if (annualReportInfo.getStatus() == null || annualReportInfo.getStatus().equals("01")) {
            SharedPredUtil.save(context, annualReportInfo);
            intent.setAction("save_annualreportinf");
            sendBroadcast(intent);
            finish();
        } else {
            savePropertyInfo();
        }
    }

    private void savePropertyInfo() {
        Map param = new HashMap<>();
        param.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The signature covers a map holding only the access token, so report_id and the JSON body
        // are not part of what is signed.
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(param));
        String json = new Gson().toJson(annualReportInfo.getCorporation().getPropertyInfo()).toString();
        String url = "https://portal.example:8081/api/corps/reports/save_property_info"
                + "?report_id=" + annualReportInfo.getIdentifier()
                + "&sign=" + sign //数字签名
                + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        new OkHttpRequest.Builder().url(url).json(json).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                errorDialog(String.valueOf(e));
            }

            @Override
            public void onResponse(ResponseDetail<String> stringResponseDetail) {
                // A null response is ignored and the screen stays open. Code 1 with a successful
                // body saves, broadcasts and finishes. Code 1 with a failed body shows the body's
                // error message, and any other code shows a message chosen by that code.
                if (stringResponseDetail != null) {
                    if (stringResponseDetail.getCode() == 1) {
                        if (stringResponseDetail.getBody().getSuccess()) {
                            SharedPredUtil.save(context, annualReportInfo);
                            Intent intent = new Intent();
                            intent.setAction("save_annualreportinf");
                            sendBroadcast(intent);
                            finish();
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(stringResponseDetail.getBody().getError(), context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(stringResponseDetail.getCode(), context));
                    }

                }
            }
        }, this, null);
    }

    private boolean checkIsEmpty() {
        // All three labels are reset to the finished colour first, so a field fixed since the last
        // attempt loses its unfinished highlight.
        setAnnualFinishColor(saleIncomeTv);
        setAnnualFinishColor(taxTotalTv);
        setAnnualFinishColor(profitRetaTv);

        // Every field is checked, even after one is found empty, so that each empty field is
        // marked in the same pass.
        boolean flag = true;
        if (saleIncome.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(saleIncomeTv);
        }
        if (taxTotal.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(taxTotalTv);
        }
        if (profitReta.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(profitRetaTv);
        }
        if (!flag) {
            tip(R.string.annual_input_empty);
            return false;
        }
        // Values are copied into propertyInfo only when all three are present.
        propertyInfo.setTotalSale(saleIncome.getText().toString());
        propertyInfo.setNetProfit(profitReta.getText().toString());
        propertyInfo.setTotalRatal(taxTotal.getText().toString());
        return true;
    }

    /**
     * The checkbox state and its label are set from the three publish flags in propertyInfo.
     */
    void setPublish() {
        if (propertyInfo.isOpenTotalSale()) {
            saleIncomePublish.setChecked(true);
            saleIncomePublish.setText("公示");
        } else {
            saleIncomePublish.setChecked(false);
            saleIncomePublish.setText("不公示");
        }

        if (propertyInfo.isOpenTotalRatal()) {
            taxTotalPublish.setText("公示");
            taxTotalPublish.setChecked(true);
        } else {
            taxTotalPublish.setChecked(false);
            taxTotalPublish.setText("不公示");

        }

        if (propertyInfo.isOpenNetProfit()) {
            profitRetaPublish.setChecked(true);
            profitRetaPublish.setText("公示");
        } else {
            profitRetaPublish.setChecked(false);
            profitRetaPublish.setText("不公示");
        }

    }

    //监听文本框
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Only the focused field has this watcher attached (see the focus listeners), so
            // normally just one of the checks below matches.
            double result = 0;
            try {
                if (saleIncome.isFocused()) {
                    // The entered number is multiplied by 10^4 before comparing. For example,
                    // "12345" becomes 123,450,000, which is at least 10^8 and triggers the tip;
                    // "9999" becomes 99,990,000, which does not.
                    result = Double.parseDouble(saleIncome.getText().toString()) * Math.pow(10, 4);
                }
                if (profitReta.isFocused()) {
                    result = Double.parseDouble(profitReta.getText().toString()) * Math.pow(10, 4);
                }
                if (taxTotal.isFocused()) {
                    result = Double.parseDouble(taxTotal.getText().toString()) * Math.pow(10, 4);
                }

                if (result >= (1 * Math.pow(10, 8))) {
                    tip(R.string.capi_error);
                }
            } catch (Exception e) {
                Log.d("ProManagementActivity",
                        "onTextChanged" + e.getMessage().toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };
}
