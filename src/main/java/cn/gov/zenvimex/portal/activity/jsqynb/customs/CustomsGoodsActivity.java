/*
 * Edits the corporation's answers on goods under customs tax-reduction supervision: six yes/no
 * questions stored as "1" or "2", plus a free-text field. The answers object comes from the
 * inherited annualReportInfo when a corporation exists, otherwise a new empty one is used. On
 * complete, the text is validated. If the report status is not "01" the answers are posted to the
 * server first and sendNotification runs on success; for "01" it runs at once, storing the report,
 * broadcasting and closing. AndroidAnnotations binds the @ViewById fields by resource name and
 * calls createview after binding.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.CorporationCustomGoodsInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.widget.ScrollEditText;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

/**
 * 海关减免税监管货物信息(公司年报)
 *
 */
@EActivity(resName = "activity_customs_goods")
public class CustomsGoodsActivity extends BaseActivity {
    @ViewById(resName = "radioGroup")
    RadioGroup radioGroup;
    @ViewById(resName = "radioGroup2")
    RadioGroup radioGroup2;
    @ViewById(resName = "radioGroup3")
    RadioGroup radioGroup3;
    @ViewById(resName = "radioGroup4")
    RadioGroup radioGroup4;
    @ViewById(resName = "radioGroup5")
    RadioGroup radioGroup5;
    @ViewById(resName = "radioGroup6")
    RadioGroup radioGroup6;
    @ViewById(resName = "otherMatters")
    ScrollEditText otherMatters;
    @ViewById(resName = "otherMatters_t")
    TextView otherMattersTv;

    /**
     * Set once in createview; the six listeners and checkIsFinsh write into it, and
     * sendNotification attaches it to the corporation.
     */
    private CorporationCustomGoodsInfo customGoodsInfo;

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("海关减免税监管货物信息");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsFinsh()) {
                    // Status "01" skips the server save. Any other status reaches sendNotification
                    // only after a successful save response.
                    if (!annualReportInfo.getStatus().equals("01")) {
                        saveCustomGoodsInfo();
                    } else {
                        sendNotification();
                    }
                }
            }
        });

        // With no report or corporation, a new object is used: no radio is checked, the text stays
        // empty and the answers stay null until the user taps.
        if (annualReportInfo == null || annualReportInfo.getCorporation() == null) {
            customGoodsInfo = new CorporationCustomGoodsInfo();
        } else {
            // Assumes the corporation holds a goods-info object, since it is dereferenced right
            // away.
            customGoodsInfo = annualReportInfo.getCorporation().getCorpCustomGoodsInfo();
            // Same pattern for all six questions: "1" checks yes, any other non-null value checks
            // no, and null defaults the model to "1" without checking a button.
            if (customGoodsInfo.getInstallLocation() != null) {
                if (customGoodsInfo.getInstallLocation().equals("1")) {//是
                    radioGroup.check(R.id.radio_yes);
                } else {//否
                    radioGroup.check(R.id.radio_no);
                }
            } else {
                customGoodsInfo.setInstallLocation("1");
            }

            if (customGoodsInfo.getHandlingSituation() != null) {
                if (customGoodsInfo.getHandlingSituation().equals("1")) {//是
                    radioGroup2.check(R.id.radio2_yes);
                } else {//否
                    radioGroup2.check(R.id.radio2_no);
                }
            } else {
                customGoodsInfo.setHandlingSituation("1");
            }

            if (customGoodsInfo.getIllegalUsed() != null) {
                if (customGoodsInfo.getIllegalUsed().equals("1")) {//是
                    radioGroup3.check(R.id.radio3_yes);
                } else {//否
                    radioGroup3.check(R.id.radio3_no);
                }
            } else {
                customGoodsInfo.setIllegalUsed("1");
            }

            if (customGoodsInfo.getTheSameAsDeclare() != null) {
                if (customGoodsInfo.getTheSameAsDeclare().equals("1")) {//是
                    radioGroup4.check(R.id.radio4_yes);
                } else {//否
                    radioGroup4.check(R.id.radio4_no);
                }
            } else {
                customGoodsInfo.setTheSameAsDeclare("1");
            }

            if (customGoodsInfo.getRecapitalise() != null) {
                if (customGoodsInfo.getRecapitalise().equals("1")) {//是
                    radioGroup5.check(R.id.radio5_yes);
                } else {//否
                    radioGroup5.check(R.id.radio5_no);
                }
            } else {
                customGoodsInfo.setRecapitalise("1");
            }

            if (customGoodsInfo.getIsFixedAssets() != null) {
                if (customGoodsInfo.getIsFixedAssets().equals("1")) {//是
                    radioGroup6.check(R.id.radio6_yes);
                } else {//否
                    radioGroup6.check(R.id.radio6_no);
                }
            } else {
                customGoodsInfo.setIsFixedAssets("1");
            }
            // The saved text is restored only in this branch.
            otherMatters.setText(customGoodsInfo.getOtherMatters());
        }

        // The listeners are attached after the restoring check() calls, so restoring does not fire
        // them. In all six groups yes writes "1" and no writes "2".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_yes:
                        customGoodsInfo.setInstallLocation("1");
                        break;
                    case R.id.radio_no:
                        customGoodsInfo.setInstallLocation("2");
                        break;
                }
            }
        });

        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio2_yes:
                        customGoodsInfo.setHandlingSituation("1");
                        break;
                    case R.id.radio2_no:
                        customGoodsInfo.setHandlingSituation("2");
                        break;
                }
            }
        });

        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio3_yes:
                        customGoodsInfo.setIllegalUsed("1");
                        break;
                    case R.id.radio3_no:
                        customGoodsInfo.setIllegalUsed("2");
                        break;
                }
            }
        });

        radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio4_yes:
                        customGoodsInfo.setTheSameAsDeclare("1");
                        break;
                    case R.id.radio4_no:
                        customGoodsInfo.setTheSameAsDeclare("2");
                        break;
                }
            }
        });

        radioGroup5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio5_yes:
                        customGoodsInfo.setRecapitalise("1");
                        break;
                    case R.id.radio5_no:
                        customGoodsInfo.setRecapitalise("2");
                        break;
                }
            }
        });

        radioGroup6.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio6_yes:
                        customGoodsInfo.setIsFixedAssets("1");
                        break;
                    case R.id.radio6_no:
                        customGoodsInfo.setIsFixedAssets("2");
                        break;
                }
            }
        });

        promptingDialog();
        // Caps the free text at 100, replacing any filters the view had.
        otherMatters.setFilters(new InputFilter[]{
                new MaxTextLengthFilter(100, otherMatters)  //限制输入的长度
        });
    }

    /**
     * 判断填写信息是否完整
     */
    private boolean checkIsFinsh() {
        // Only the free text is required; the radio answers are not validated here.
        setAnnualFinishColor(otherMattersTv);
        boolean isFinsh = true;
        if (otherMatters.getText().toString().isEmpty()) {//其他
            setUnfinishedColor(otherMattersTv);
            isFinsh = false;
        }
        if (!isFinsh) {//判断是否填写完毕
            tip(R.string.annual_input_empty);
            return false;
        }
        // The text reaches the model only when validation passes, so a failed press leaves the old
        // value.
        customGoodsInfo.setOtherMatters(otherMatters.getText().toString());
        return true;
    }

    /**
     * Attaches the answers to the corporation and saves the whole report before broadcasting, then
     * closes the screen. It needs annualReportInfo to be non-null; without a corporation the answers
     * are not attached.
     */
    void sendNotification() {
        Intent intent = new Intent();
        if (annualReportInfo.getCorporation() != null) {
            annualReportInfo.getCorporation().setCorpCustomGoodsInfo(customGoodsInfo);
        }
        SharedPredUtil.save(context, annualReportInfo);
        // Only receivers registered for this exact action string will react to the broadcast.
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
        finish();
    }

    /**
     * 保存海关减免税监管货物信息
     */
    private void saveCustomGoodsInfo() {
        // The sign covers only access_token and report_id, and the query repeats the same two
        // values, so both must come from the same reads.
        Map token = new HashMap<>();
        // An empty token is sent when none is stored.
        token.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        token.put("report_id", annualReportInfo.getIdentifier());
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(token));
        // The request body is the Gson JSON of the whole answers object, including the text copied
        // in by checkIsFinsh.
        String reportInfo = new Gson().toJson(customGoodsInfo).toString();
        String query = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports/save_custom_goods_info" + query)
                .json(reportInfo)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Falls back to toString when the exception has no message.
                        errorDialog(e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onResponse(ResponseDetail<String> data) {
                        // A null response does nothing: no dialog is shown and the screen stays
                        // open.
                        if (data != null) {
                            // Success needs code 1 and then a true body success flag. A failed
                            // body is reported through getErrorMsg, and any other code through
                            // getErrorCodeMsg.
                            if (data.getCode() == 1) {
                                if (data.getBody().getSuccess()) {
                                    sendNotification();
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(data.getBody().getError(), context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(data.getCode(), context));
                            }
                        }
                    }
                }, this, null);
    }
}
