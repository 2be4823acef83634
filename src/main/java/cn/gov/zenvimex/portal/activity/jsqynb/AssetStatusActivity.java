/*
 * Lets the user edit the asset-status section of an annual report. It has eight amount fields,
 * each with a label and a publish checkbox. createview loads any saved PropertyInfo from
 * annualReportInfo into the fields, sets up numeric input, attaches one shared TextWatcher to each
 * field when it gains focus, and hooks the checkboxes so they write their publish flags straight
 * into propertyInfo. Tapping the right title button runs checkIsEmpty, which validates every field
 * and only then copies the text into propertyInfo. sendNotification then either saves the report
 * locally and broadcasts, or first posts the section to the server through savePropertyInfo and
 * does the same only on success.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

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
public class AssetStatusActivity extends BaseActivity {

    /**
     * Each TextView label below is recolored by checkIsEmpty to mark its amount field as finished
     * or unfinished; every amount has its own label, input and publish checkbox.
     */
    TextView netAmountTv;
    EditText netAmount;//资产总额
    CheckBox netAmountPublish;//是否公示
    TextView totalEquityTv;
    EditText totalEquity;//所有者权益合计
    CheckBox totalEquityPublish;
    TextView saleIncomeTv;
    EditText saleIncome;//营业总收入
    CheckBox saleIncomePublish;
    TextView servFareIncomeTv;
    EditText servFareIncome;//主营业务收入
    CheckBox servFareIncomePublish;
    TextView profitTotalTv;
    EditText profitTotal;//利润总额
    CheckBox profitTotalPublish;
    TextView profitRetaTv;
    EditText profitReta;//净利润
    CheckBox profitRetaPublish;
    TextView taxTotalTv;
    EditText taxTotal;//纳税总额
    CheckBox taxTotalPublish;
    TextView debtAmountTv;
    EditText debtAmount;//负债总额
    CheckBox debtAmountPublish;

    /**
     * Working copy of the section that checkIsEmpty and the checkbox listeners write into;
     * sendNotification attaches it to the report's corporation before saving.
     */
    private PropertyInfo propertyInfo;

    /**
     * Called by the base activity to set up the screen; annualReportInfo, preferences and context
     * used throughout come from BaseActivity.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.asset_title);
        // The complete button only goes on to save when validation passes and has copied all eight
        // values into propertyInfo.
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkIsEmpty()) {
                    sendNotification();
                }
            }
        });

        // When there is no report or it has no saved property info, a new PropertyInfo is used and
        // the inputs and checkboxes keep their layout state.
        if (annualReportInfo != null && annualReportInfo.getCorporation().getPropertyInfo() != null) {
            propertyInfo = annualReportInfo.getCorporation().getPropertyInfo();
            netAmount.setText(propertyInfo.getTotalAssets());
            totalEquity.setText(propertyInfo.getTotalEquity());
            saleIncome.setText(propertyInfo.getTotalSale());
            servFareIncome.setText(propertyInfo.getMainSale());
            profitTotal.setText(propertyInfo.getTotalProfit());
            profitReta.setText(propertyInfo.getNetProfit());
            taxTotal.setText(propertyInfo.getTotalRatal());
            debtAmount.setText(propertyInfo.getTotalDebt());
            // setPublish runs before clickPublish registers the checkbox listeners, so restoring
            // the saved checked states does not go through those listeners.
            setPublish();
        } else {
            propertyInfo = new PropertyInfo();
        }

        // The same textWatcher instance is shared by all eight inputs. Removing it before adding
        // it keeps a field from collecting duplicate watchers when it gains focus again. The
        // watcher stays attached after focus leaves.
        netAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    netAmount.removeTextChangedListener(textWatcher);
                    netAmount.addTextChangedListener(textWatcher);
                }
            }
        });
        totalEquity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    totalEquity.removeTextChangedListener(textWatcher);
                    totalEquity.addTextChangedListener(textWatcher);
                }
            }
        });
        saleIncome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    saleIncome.removeTextChangedListener(textWatcher);
                    saleIncome.addTextChangedListener(textWatcher);
                }
            }
        });
        servFareIncome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    servFareIncome.removeTextChangedListener(textWatcher);
                    servFareIncome.addTextChangedListener(textWatcher);
                }
            }
        });
        profitTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    profitTotal.removeTextChangedListener(textWatcher);
                    profitTotal.addTextChangedListener(textWatcher);
                }
            }
        });
        profitReta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    profitReta.removeTextChangedListener(textWatcher);
                    profitReta.addTextChangedListener(textWatcher);
                }
            }
        });
        taxTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    taxTotal.removeTextChangedListener(textWatcher);
                    taxTotal.addTextChangedListener(textWatcher);
                }
            }
        });
        debtAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    debtAmount.removeTextChangedListener(textWatcher);
                    debtAmount.addTextChangedListener(textWatcher);
                }
            }
        });

        // Number class with the signed and decimal flags lets the keypad offer a minus sign and a
        // decimal point, which matches the pattern checkIsEmpty later enforces.
        netAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        saleIncome.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        servFareIncome.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        totalEquity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        profitTotal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        profitReta.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        taxTotal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        debtAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);


        // Publish listeners are attached only after the saved states were applied above; the
        // length limits come from the base class helper.
        clickPublish();
        checkCharacterLength(netAmount, 12, 6, false);
        checkCharacterLength(totalEquity, 12, 6, false);
        checkCharacterLength(saleIncome, 12, 6, false);
        checkCharacterLength(servFareIncome, 12, 6, false);
        checkCharacterLength(profitTotal, 12, 6, false);
        checkCharacterLength(profitReta, 12, 6, false);
        checkCharacterLength(taxTotal, 12, 6, false);
        checkCharacterLength(debtAmount, 12, 6, false);
    }

    //消息广播
    private void sendNotification() {
        // 发送消息
        Intent intent = new Intent();
        // Attaches the edited section to the report before branching, so both the local save and
        // the server save carry the new values.
        annualReportInfo.getCorporation().setPropertyInfo(propertyInfo);
        // 判断是否为已提交年报信息修改(已提交年报信息修改，不保存为草稿状态)
        if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
            savePropertyInfo();
        } else {
            // Saves the report locally, broadcasts the save action so a listening screen can
            // refresh, then closes this one.
            SharedPredUtil.save(context, annualReportInfo);
            intent.setAction("save_annualreportinf");
            sendBroadcast(intent);
            finish();
        }
    }

    /**
     * 保存资产状况信息请求
     */
    private void savePropertyInfo() {
        // Only the access token is signed; the SHA-1 of the signed parameter string is sent as the
        // sign query parameter next to the same token.
        Map<String, String> p = new HashMap<String, String>();
        p.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // 对参数签名，获得哈希值
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(p));
        // 将资产状况信息转为json
        Gson gson = new Gson();
        // The body is the corporation's property info, which sendNotification has just set to
        // propertyInfo.
        String json = gson.toJson(annualReportInfo.getCorporation().getPropertyInfo()).toString();
        // 设置请求的url
        String url = "https://portal.example:8081/api/corps/reports/save_property_info" + "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        // 发起post请求
        new OkHttpRequest.Builder().url(url).json(json).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                // Shows the exception message, or the exception's string form when there is no
                // message.
                errorDialog(e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                // A null response is ignored: no dialog is shown and the activity stays open.
                if (response != null) { // 请求成功（code == 1）
                    if (response.getCode() == 1) { // 保存成功（body -> success == true）
                        // Only a success flag in the body counts as saved; after that the report
                        // is also stored locally and broadcast, the same as the draft path in
                        // sendNotification.
                        if (response.getBody().getSuccess() == true) {
                            // 发送消息
                            Intent intent = new Intent();
                            SharedPredUtil.save(context, annualReportInfo);
                            intent.setAction("save_annualreportinf");
                            sendBroadcast(intent);
                            finish();
                        } else { // 保存失败(弹框提示)
                            // The body's error value is turned into a readable message by
                            // AnnualErrorcodeUtil.
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else { // 请求时发生错误（code != 1）
                        // Any code other than 1 is shown as a message looked up from that code.
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }
        }, this, null);
    }

    // 资产总额
    // 所有者权益合计
    // 营业总收入
    // 主营业务收入
    // 利润总额
    // 净利润
    // 纳税总额
    // 负债总额
    private boolean checkIsEmpty() {
        // Validates in three stages (all filled, each numeric, main income not above total income)
        // and returns false at the first stage that fails. Only when all pass are the eight texts
        // copied into propertyInfo, so a failed attempt leaves propertyInfo's amounts as they
        // were.
        boolean isComplete = true;
        // Reset every label to the finished color first, so labels flagged by an earlier failed
        // attempt are cleared before this check.
        setAnnualFinishColor(netAmountTv);
        setAnnualFinishColor(totalEquityTv);
        setAnnualFinishColor(saleIncomeTv);
        setAnnualFinishColor(servFareIncomeTv);
        setAnnualFinishColor(profitTotalTv);
        setAnnualFinishColor(profitRetaTv);
        setAnnualFinishColor(taxTotalTv);
        setAnnualFinishColor(debtAmountTv);

        // The empty checks do not stop at the first hit: every blank field is marked, then a
        // single tip is shown. A field holding only spaces passes here but fails the number
        // pattern below.
        if (netAmount.getText().toString().isEmpty()) {
            setUnfinishedColor(netAmountTv);
            isComplete = false;
        }
        if (totalEquity.getText().toString().isEmpty()) {
            setUnfinishedColor(totalEquityTv);
            isComplete = false;
        }
        if (saleIncome.getText().toString().isEmpty()) {
            setUnfinishedColor(saleIncomeTv);
            isComplete = false;
        }
        if (servFareIncome.getText().toString().isEmpty()) {
            setUnfinishedColor(servFareIncomeTv);
            isComplete = false;
        }
        if (profitTotal.getText().toString().isEmpty()) {
            setUnfinishedColor(profitTotalTv);
            isComplete = false;
        }
        if (profitReta.getText().toString().isEmpty()) {
            setUnfinishedColor(profitRetaTv);
            isComplete = false;
        }
        if (taxTotal.getText().toString().isEmpty()) {
            setUnfinishedColor(taxTotalTv);
            isComplete = false;
        }
        if (debtAmount.getText().toString().isEmpty()) {
            setUnfinishedColor(debtAmountTv);
            isComplete = false;
        }

        // Show one tip for all blank fields and stop before the format checks.
        if (isComplete == false) {
            tip(R.string.annual_input_empty);
            return false;
        }

        // 各金额类型输入框格式验证
        if (!netAmount.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(netAmountTv);
            return false;
        }
        if (!totalEquity.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(totalEquityTv);
            return false;
        }
        if (!saleIncome.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(saleIncomeTv);
            return false;
        }
        if (!servFareIncome.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(servFareIncomeTv);
            return false;
        }
        if (!profitTotal.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(profitTotalTv);
            return false;
        }
        if (!profitReta.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(profitRetaTv);
            return false;
        }
        if (!taxTotal.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(taxTotalTv);
            return false;
        }
        if (!debtAmount.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(debtAmountTv);
            return false;
        }
        if (!debtAmount.getText().toString().matches("^[\\-\\+]?\\d+(\\.\\d+)?$")) {
            tip(R.string.asset_number_error);
            setUnfinishedColor(debtAmountTv);
            return false;
        }

        /*
         * [主营业务收入] <= [营业总收入]
         */
        if (Double.parseDouble(servFareIncome.getText().toString()) > Double.parseDouble(saleIncome.getText().toString())) {
            tip(R.string.asset_status_warning);
            return false;
        }
        // 给剩余字段赋值
        propertyInfo.setTotalAssets(netAmount.getText().toString());
        propertyInfo.setTotalEquity(totalEquity.getText().toString());
        propertyInfo.setTotalSale(saleIncome.getText().toString());
        propertyInfo.setMainSale(servFareIncome.getText().toString());
        propertyInfo.setTotalProfit(profitTotal.getText().toString());
        propertyInfo.setNetProfit(profitReta.getText().toString());
        propertyInfo.setTotalRatal(taxTotal.getText().toString());
        propertyInfo.setTotalDebt(debtAmount.getText().toString());
        return true;
    }

    /**
     * 根据公示状态设置checkbox的选中状态
     */
    void setPublish() {
        // Each saved publish flag sets both the checked state and the label text of its checkbox,
        // so the label always matches the state.
        if (propertyInfo.isOpenTotalAssets()) {
            netAmountPublish.setText("公示");
            netAmountPublish.setChecked(true);
        } else {
            netAmountPublish.setText("不公示");
            netAmountPublish.setChecked(false);
        }
        if (propertyInfo.isOpenTotalEquity()) {
            totalEquityPublish.setChecked(true);
            totalEquityPublish.setText("公示");
        } else {
            totalEquityPublish.setChecked(false);
            totalEquityPublish.setText("不公示");
        }
        if (propertyInfo.isOpenTotalSale()) {
            saleIncomePublish.setChecked(true);
            saleIncomePublish.setText("公示");
        } else {
            saleIncomePublish.setChecked(false);
            saleIncomePublish.setText("不公示");
        }
        if (propertyInfo.isOpenMainSale()) {
            servFareIncomePublish.setChecked(true);
            servFareIncomePublish.setText("公示");
        } else {
            servFareIncomePublish.setChecked(false);
            servFareIncomePublish.setText("不公示");
        }
        if (propertyInfo.isOpenTotalProfit()) {
            profitTotalPublish.setChecked(true);
            profitTotalPublish.setText("公示");
        } else {
            profitTotalPublish.setChecked(false);
            profitTotalPublish.setText("不公示");
        }
        if (propertyInfo.isOpenNetProfit()) {
            profitRetaPublish.setChecked(true);
            profitRetaPublish.setText("公示");
        } else {
            profitRetaPublish.setChecked(false);
            profitRetaPublish.setText("不公示");
        }
        if (propertyInfo.isOpenTotalRatal()) {
            taxTotalPublish.setChecked(true);
            taxTotalPublish.setText("公示");
        } else {
            taxTotalPublish.setChecked(false);
            taxTotalPublish.setText("不公示");
        }
        if (propertyInfo.isOpenTotalDebt()) {
            debtAmountPublish.setChecked(true);
            debtAmountPublish.setText("公示");
        } else {
            debtAmountPublish.setChecked(false);
            debtAmountPublish.setText("不公示");
        }

    }

    /**
     * Each toggle writes its publish flag into propertyInfo at once rather than waiting for the
     * complete button, and switches the label text to match.
     */
    void clickPublish() {
        // 资产总额公示区域点击控件
        netAmountPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                propertyInfo.setOpenTotalAssets(b);
                if (b)
                    netAmountPublish.setText("公示");
                else
                    netAmountPublish.setText("不公示");
            }
        });
        // 所有者权益合计公示区域点击控件
        totalEquityPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                propertyInfo.setOpenTotalEquity(b);
                if (b)
                    totalEquityPublish.setText("公示");
                else
                    totalEquityPublish.setText("不公示");
            }
        });
        // 营业总收入公示区域点击控件
        saleIncomePublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                propertyInfo.setOpenTotalSale(b);
                if (b)
                    saleIncomePublish.setText("公示");
                else
                    saleIncomePublish.setText("不公示");
            }
        });
        // 主营业务收入公示区域点击控件
        servFareIncomePublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                propertyInfo.setOpenMainSale(b);
                if (b)
                    servFareIncomePublish.setText("公示");
                else
                    servFareIncomePublish.setText("不公示");
            }
        });
        // 利润总额公示区域点击控件
        profitTotalPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                propertyInfo.setOpenTotalProfit(b);
                if (b)
                    profitTotalPublish.setText("公示");
                else
                    profitTotalPublish.setText("不公示");
            }
        });
        // 净利润公示区域点击控件
        profitRetaPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                propertyInfo.setOpenNetProfit(b);
                if (b)
                    profitRetaPublish.setText("公示");
                else
                    profitRetaPublish.setText("不公示");
            }
        });
        // 纳税总额公示区域点击控件
        taxTotalPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                propertyInfo.setOpenTotalRatal(b);
                if (b)
                    taxTotalPublish.setText("公示");
                else
                    taxTotalPublish.setText("不公示");
            }
        });
        // 负债总额公示区域点击控件
        debtAmountPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                propertyInfo.setOpenTotalDebt(b);
                if (b)
                    debtAmountPublish.setText("公示");
                else
                    debtAmountPublish.setText("不公示");
            }
        });

    }

    // 编辑框输入监听
    private final TextWatcher textWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /*
         * 规则: 当前输入的金额（万元）须小于1亿元
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Only the focused input is parsed; each unfocused field passes on the value
                // before it, so debtAmount1 ends up holding the focused field's value in yuan, or
                // 0 when no input is focused. For example, netAmount focused with 10000 gives
                // 10000 × 10000 = 100,000,000, which reaches debtAmount1 and triggers the tip.
                // With 9999.99 it gives 99,999,900, so no tip is shown.
                Double netAmount1 = netAmount.isFocused() ? Double.parseDouble(netAmount.getText().toString()) * 10000.0 : 0.0d;
                Double totalEquity1 = totalEquity.isFocused() ? Double.parseDouble(totalEquity.getText().toString()) * 10000.0 : netAmount1;
                Double saleIncome1 = saleIncome.isFocused() ? Double.parseDouble(saleIncome.getText().toString()) * 10000.0 : totalEquity1;
                Double servFareIncome1 = servFareIncome.isFocused() ? Double.parseDouble(servFareIncome.getText().toString()) * 10000.0 : saleIncome1;
                Double profitTotal1 = profitTotal.isFocused() ? Double.parseDouble(profitTotal.getText().toString()) * 10000.0 : servFareIncome1;
                Double profitReta1 = profitReta.isFocused() ? Double.parseDouble(profitReta.getText().toString()) * 10000.0 : profitTotal1;
                Double taxTotal1 = taxTotal.isFocused() ? Double.parseDouble(taxTotal.getText().toString()) * 10000.0 : profitReta1;
                Double debtAmount1 = debtAmount.isFocused() ? Double.parseDouble(debtAmount.getText().toString()) * 10000.0 : taxTotal1;

                /*小于1亿*/
                if (debtAmount1 >= 100000000) {
                    tip(R.string.capi_error);
                }
            } catch (Exception e) {
                Log.d("AssetStatusActivity", "onTextChanged" + e.getMessage().toString());
            }

        }
    };

}
