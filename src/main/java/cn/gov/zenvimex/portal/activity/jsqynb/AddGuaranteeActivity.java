/*
 * Lets the user fill in or edit one guarantee record and hands it back to the calling screen.
 * createview pre-fills the form from `detail` when one was passed in, and wires the paired check
 * boxes and the amount warning. The complete button runs checkIsEmpty, which checks the fields and
 * the date order, then copies the page values into `guarantee` as codes. Depending on the annual
 * report status, the record is either posted to the server first (saveDebtItem) or returned at
 * once. Both routes call setResult with the same extras and then finish.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Debt;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.PickTimeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;

import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * AddGuaranteeActivity 担保信息填写页
 */
public class AddGuaranteeActivity extends BaseActivity {
    //新建
    private final Debt guarantee = new Debt();
    EditText credName;
    EditText debtName;
    EditText credAmount;
    TextView startDate;
    TextView endDate;
    TextView credType;
    TextView guarType;
    CheckBox guarPeriodYes;
    CheckBox guarPeriodNo;
    LinearLayout layoutCheckboxYes;
    LinearLayout layoutCheckboxNo;
    TextView credNameTv;
    TextView debtNameTv;
    TextView credAmountTv;
    TextView startDateTv;
    TextView endDateTv;
    TextView credTypeTv;
    TextView guarTypeTv;
    LinearLayout layoutPublicityNo;
    LinearLayout layoutPublicityYes;
    CheckBox publicityYes;
    CheckBox publicityNo;
    /**
     * Record passed in by the caller for editing. When it is null the page creates a new record,
     * and that null check decides whether prefill happens and whether "postion" is returned.
     */
    Debt detail;
    /**
     * Index that arrives with `detail`. It is sent back only in edit mode, so the caller can tell
     * which entry was replaced.
     */
    int postion;
    private TimePickerView pvTime;

    /**
     * Warns when the amount reaches one hundred million. The field is in units of ten thousand, so
     * d is scaled by 1e4: 9999.99 gives 99,999,900 and no tip, while 10000 gives exactly 1e8 and
     * shows the tip. This only warns and does not block the input.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try {
                // 债权数额(万元)不得达到一亿
                double d = Double.parseDouble(credAmount.getText().toString());
                if (1e4 * d >= 1e8) {
                    tip(R.string.capi_error);
                }
            } catch (Exception e) {
                // Text that cannot be parsed, such as an empty field or a lone ".", makes
                // parseDouble throw, and the exception is only logged.
                Log.d("AddGuaranteeActivity", "onTextChanged" + e.getMessage().toString());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Called from AddGuaranteeActivity_.onViewChanged after every view field is bound and `detail`
     * has been read from the extras, so the fields below are never read unbound.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.guarantee_detail_title);
        // 完成担保信息列表填写页
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //年报已填报
                if (checkIsEmpty()) {
                    // When the status is not "01", nothing is returned until the server save
                    // succeeds. When it is "01", the filled record goes straight back to the
                    // caller with no network call.
                    if (!annualReportInfo.getStatus().equals("01")) {
                        //已填报且状态码不是01
                        saveDebtItem();

                    } else {
                        //未填报
                        Intent intent = new Intent();
                        // saveDebtItem's success path uses the same "new_guarantee" and "postion"
                        // keys, so the caller handles both routes the same way.
                        intent.putExtra("new_guarantee", guarantee);
                        if (detail != null) {
                            intent.putExtra("postion", postion);
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        // Edit mode. The existing id is copied onto the outgoing record, and each stored value is
        // shown in its field.
        if (detail != null) {
            //已填报数据信息的回显
            guarantee.setId(detail.getId());
            //债权人名称
            credName.setText(detail.getCreditor());
            //债务人名称
            debtName.setText(detail.getDebtor());
            //债权数额
            credAmount.setText(detail.getDebtAmount());
            //债权数开始时间
            startDate.setText(changeChinese(detail.getStartDate()));
            //债权数结束时间
            endDate.setText(changeChinese(detail.getEndDate()));
            //债权Type
            if (detail.getDebtType().equals("1")) {
                // Type code "1" shows as 合同 and any other code as 其他. checkIsEmpty maps the text
                // back to "1" or "2".
                credType.setText("合同");
            } else {
                credType.setText("其他");
            }
            // A null method leaves the field blank, which checkIsEmpty then flags as unfinished.
            // "1" and "2" get fixed labels, and any other code shows 未约定, which maps back to "3".
            if (detail.getMethod() != null) {
                if (detail.getMethod().equals("1")) {
                    guarType.setText("一般保证");
                } else if (detail.getMethod().equals("2")) {
                    guarType.setText("连带保证");
                } else {
                    guarType.setText("未约定");
                }
            }

            // Only "1" checks the yes box. Any other period code checks no, and checkIsEmpty
            // writes "1" or "2" back from the boxes.
            if (detail.getPeriod().equals("1")) {
                guarPeriodYes.setChecked(true);
                guarPeriodNo.setChecked(false);
            } else {
                guarPeriodYes.setChecked(false);
                guarPeriodNo.setChecked(true);
            }

            // checkIsEmpty never reads the publicity boxes, so `open` must be set here and kept
            // current by the listeners below.
            guarantee.setOpen(detail.isOpen());
            if (detail.isOpen()) {
                publicityYes.setChecked(true);
                publicityNo.setChecked(false);
            } else {
                publicityNo.setChecked(true);
                publicityYes.setChecked(false);
            }
        } else {
            // New records start with open set to true.
            guarantee.setOpen(true);
        }

        // Tapping the row swaps the choice: whichever box gets checked, its own listener then
        // unchecks the partner.
        layoutCheckboxYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guarPeriodYes.isChecked()) {
                    guarPeriodNo.setChecked(true);
                } else {
                    guarPeriodYes.setChecked(true);
                }
            }
        });

        layoutCheckboxNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guarPeriodNo.isChecked()) {
                    guarPeriodYes.setChecked(true);
                } else {
                    guarPeriodNo.setChecked(true);
                }
            }
        });
        // Checking one box unchecks the other. Unchecking a box does not check its partner.
        guarPeriodYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    guarPeriodNo.setChecked(false);
                }
            }
        });

        guarPeriodNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    guarPeriodYes.setChecked(false);
                }
            }
        });

        // The publicity rows set `open` directly, and the box listeners set it again on each
        // check, so `open` matches the box checked last.
        layoutPublicityYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publicityYes.isChecked()) {
                    publicityNo.setChecked(true);
                    guarantee.setOpen(false);

                } else {
                    publicityYes.setChecked(true);
                    guarantee.setOpen(true);
                }
            }
        });

        layoutPublicityNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publicityNo.isChecked()) {
                    publicityYes.setChecked(true);
                    guarantee.setOpen(true);
                } else {
                    publicityNo.setChecked(true);
                    guarantee.setOpen(false);
                }
            }
        });

        publicityYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    publicityNo.setChecked(false);
                    guarantee.setOpen(true);
                }
            }
        });

        publicityNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    publicityYes.setChecked(false);
                    guarantee.setOpen(false);
                }
            }
        });


        // Removing before adding stops a second registration when the field gains focus again.
        // Because the watcher is attached only on first focus, text set during prefill does not
        // trigger the warning.
        credAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    credAmount.removeTextChangedListener(textWatcher);
                    credAmount.addTextChangedListener(textWatcher);
                }
            }
        });
        //设置点击事件的标志
        startDate.setTag("11");
        endDate.setTag("12");

        checkCharacterLength(credAmount, 12, 6, false);
        InputFilter[] f1 = {new MaxTextLengthFilter(50, credName)};
        credName.setFilters(f1);
        InputFilter[] f2 = {new MaxTextLengthFilter(50, debtName)};
        debtName.setFilters(f2);
    }

    /**
     * Every label is first reset to the finished colour, so fields fixed since the last try lose
     * their mark. Every empty field is then checked before returning, so all gaps are highlighted
     * at once. Only when the method returns true has it written the page values into `guarantee`.
     */
    public boolean checkIsEmpty() {
        setAnnualFinishColor(credNameTv);
        setAnnualFinishColor(debtNameTv);
        setAnnualFinishColor(credTypeTv);
        setAnnualFinishColor(credAmountTv);
        setAnnualFinishColor(startDateTv);
        setAnnualFinishColor(endDateTv);
        setAnnualFinishColor(guarTypeTv);
        boolean isall = true;
        if (credName.getText().toString().isEmpty()) {
            setUnfinishedColor(credNameTv);
            isall = false;
        }
        if (debtName.getText().toString().isEmpty()) {
            setUnfinishedColor(debtNameTv);
            isall = false;
        }
        if (credType.getText().toString().isEmpty()) {
            setUnfinishedColor(credTypeTv);
            isall = false;
        }
        if (credAmount.getText().toString().isEmpty()) {
            setUnfinishedColor(credAmountTv);
            isall = false;
        }

        if (startDate.getText().toString().isEmpty()) {
            setUnfinishedColor(startDateTv);
            isall = false;
        }
        if (endDate.getText().toString().isEmpty()) {
            setUnfinishedColor(endDateTv);
            isall = false;
        }
        if (guarType.getText().toString().isEmpty()) {
            setUnfinishedColor(guarTypeTv);
            isall = false;
        }

        if (!isall) {
            tip(R.string.annual_input_empty);
            return false;
        }

        // Reached only when both dates are non-empty, which the fixed substrings in compareTime
        // rely on.
        if (!compareTime()) {
            return false;
        }

        //信息完整时将页面数据填入担保对象
        guarantee.setCreditor(credName.getText().toString());
        guarantee.setDebtor(debtName.getText().toString());
        guarantee.setDebtAmount(credAmount.getText().toString());
        // Dates are stored in dash form, converted by changeFormat from the displayed 年/月/日 text.
        guarantee.setStartDate(changeFormat(startDate.getText().toString()));
        guarantee.setEndDate(changeFormat(endDate.getText().toString()));
        if (guarPeriodYes.isChecked()) {
            guarantee.setPeriod("1");
        } else {
            guarantee.setPeriod("2");
        }

        if (credType.getText().toString().equals("合同")) {
            guarantee.setDebtType("1");
        } else {
            guarantee.setDebtType("2");
        }

        // Any text other than the two named methods, including 未约定, is stored as "3".
        if (guarType.getText().toString().equals("一般保证")) {
            guarantee.setMethod("1");
        } else if (guarType.getText().toString().equals("连带保证")) {
            guarantee.setMethod("2");
        } else {
            //未约定
            guarantee.setMethod("3");
        }
        return true;
    }

    //调用保存接口Post对象到后台
    private void saveDebtItem() {
        // The signature is the SHA-1 digest of the signed parameters, which hold only the access
        // token. That signature, the token and the report identifier go into the query string, and
        // the body is `guarantee` as JSON.
        Map param = new HashMap();
        param.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String encodeParam = ShA1Util.signRequestParameters(param);
        String sign = ShA1Util.shA1Digest(encodeParam);
        param.put("sign", sign);
        String path = new Gson().toJson(guarantee).toString();
        String param2 = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        String url = "https://portal.example:8081/api/corps/reports/save_debt" + param2;
        new OkHttpRequest.Builder().url(url).json(path).postJson(new ResultCallback<ResponseDetail<String>>() {

            @Override
            public void onError(Request request, Exception e) {
                errorDialog(String.valueOf(e));
            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                if (response != null) {
                    // A code other than 1 shows a message for that code. Code 1 with success false
                    // shows a message for the body's error. Only success returns the record, with
                    // the returned data stored as its id.
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            final String data = response.getBody().getData();
                            guarantee.setId(data);
                            Intent intent = new Intent();
                            intent.putExtra("new_guarantee", guarantee);
                            if (detail != null) {
                                intent.putExtra("postion", postion);
                            }
                            setResult(RESULT_OK, intent);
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

    //保证期间的合法性:开始时间不能晚于结束时间
    private boolean compareTime() {
        // The displayed text must hold the year at positions 0–3, the month at 5–6 and the day at
        // 8–9, so one separator character sits between each part. Those pieces are rejoined with
        // dashes for parsing. Equal dates give 0 and pass. A parse failure is printed and treated
        // as valid.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String start = startDate.getText().toString().substring(0, 4) + "-" + startDate.getText().toString().substring(5, 7) + "-" + startDate.getText().toString().substring(8, 10);
        String end = endDate.getText().toString().substring(0, 4) + "-" + endDate.getText().toString().substring(5, 7) + "-" + endDate.getText().toString().substring(8, 10);
        try {
            Date dateStart = dateFormat.parse(start);
            Date dateEnd = dateFormat.parse(end);
            long compare = dateEnd.getTime() - dateStart.getTime();
            //开始时间大于结束时间
            if (compare < 0) {
                tip(R.string.time_compare);
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Splits at the 年, 月 and 日 characters, so parts of any length work. For example, a year, a
     * one-digit month and a one-digit day become "year-M-d". Empty input returns null.
     */
    public String changeFormat(String date) {
        if (!date.isEmpty()) {

            int year = date.indexOf("年");
            int month = date.indexOf("月");
            int day = date.indexOf("日");
            return date.substring(0, year) + "-" + date.substring(year + 1, month) + "-" + date.substring(month + 1, day);
        }
        return null;
    }

    /**
     * Bound to the four clickable rows by AddGuaranteeActivity_. Date rows open the picker, which
     * writes into the given text view. Type rows open SelectActivity_ with a list key, and each
     * uses its own request code so onActivityResult knows which field to fill.
     */
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.ll_START_DATE:
                PickTimeUtil.initTimePicker(pvTime, this, startDate);
                break;
            case R.id.ll_END_DATE:
                PickTimeUtil.initTimePicker(pvTime, this, endDate);
                break;
            case R.id.ll_GUAR_TYPE:
                Bundle bundle = new Bundle();
                bundle.putString("type", "BZFS");
                jumpNewActivityForResult(SelectActivity_.class, 10001, bundle);
                break;
            case R.id.ll_CRED_TYPE:
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "ZZQZL");
                jumpNewActivityForResult(SelectActivity_.class, 10002, bundle1);
                break;
            default:
                break;
        }
    }

    /**
     * resultCode is not checked. Any returned data fills the field from "Value". That text must
     * match the labels checkIsEmpty compares against: for the debt type, anything other than 合同
     * becomes "2".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001 && null != data) {
            guarType.setText(data.getStringExtra("Value"));
        }
        if (requestCode == 10002 && null != data) {
            credType.setText(data.getStringExtra("Value"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
