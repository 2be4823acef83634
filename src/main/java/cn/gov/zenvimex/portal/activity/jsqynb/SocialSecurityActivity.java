/*
 * Collects the social insurance part of an annual report: headcounts for five insurance types,
 * contribution bases, paid amounts and arrears, plus three checkboxes choosing whether each of the
 * last three groups is published. createview runs once the views are bound; it loads the report's
 * existing SocialEnsurance into the fields through setValue and attaches length rules. Tapping the
 * title bar's complete button runs checkIsEmpty, which highlights every blank field or, when all
 * are filled, copies the text into socialEnsurance. sendNotification then writes that object back
 * into the report and either stores it locally or posts it to the server first. The checkbox
 * listeners update the same shared socialEnsurance object directly, so the publish flags are
 * already current when the user submits.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.SocialEnsurance;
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
 * 年报社保信息填写页面
 */
public class SocialSecurityActivity extends BaseActivity {
    /**
     * Input fields bound by id in SocialSecurityActivity_.onViewChanged. The first five take
     * headcounts. Going by the setters in setSheBaoInfo, the wages fields take contribution bases
     * (there is no injury base), the socialins fields take amounts and the payment fields take
     * arrears.
     */
    EditText endowmentNum;
    EditText unemployedNum;
    EditText medicareNum;
    EditText employmentInjuryNum;
    EditText maternityNum;
    EditText wagesJbyl;
    EditText wagesSybx;
    EditText wagesYlbx;
    EditText wagesSy;
    EditText socialinsJbyl;
    EditText socialinsSybx;
    EditText socialinsYlbx;
    EditText socialinsGsbx;
    EditText socialinsSy;
    EditText paymentJbyl;
    EditText paymentSybx;
    EditText paymentYlbx;
    EditText paymentGsbx;
    EditText paymentSy;
    /**
     * Publish toggles, one per group of figures: totalWages drives the base flag, unpaidSocialins
     * the amount flag and totalPayment the arrear flag; each label switches between 公示 and 不公示
     * with the checked state.
     */
    CheckBox totalWages;
    CheckBox unpaidSocialins;
    CheckBox totalPayment;

    /**
     * Labels paired one to one with the input fields above; checkIsEmpty recolours them to point
     * the user at blank inputs.
     */
    TextView endowmentNumTv;
    TextView unemployedNumTv;
    TextView medicareNumTv;
    TextView employmentInjuryNumTv;
    TextView maternityNumTv;
    TextView wagesJbylTv;
    TextView wagesSybxTv;
    TextView wagesYlbxTv;
    TextView wagesSyTv;
    TextView socialinsJbylTv;
    TextView socialinsSybxTv;
    TextView socialinsYlbxTv;
    TextView socialinsGsbxTv;
    TextView socialinsSyTv;
    TextView paymentJbylTv;
    TextView paymentSybxTv;
    TextView paymentYlbxTv;
    TextView paymentGsbxTv;
    TextView paymentSyTv;
    // 社保信息对象
    private SocialEnsurance socialEnsurance;

    /**
     * 创建视图
     */
    void createview() {
        // 设置头部文字
        setLeft(0, R.drawable.back);
        setTitleText(R.string.social_security_title);
        // Completion is reported only when every field is filled. checkIsEmpty also copies the
        // inputs into socialEnsurance, so sendNotification must run after it and never on its own.
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查数据合法性
                boolean valiDate = checkIsEmpty();
                if (valiDate) {
                    sendNotification();
                }
            }
        });

        // Existing values are loaded only when the report already holds a corporation; that
        // corporation's SocialEnsurance may itself be null, which setValue handles by creating a
        // fresh object.
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
            socialEnsurance = annualReportInfo.getCorporation().getSocialEnsurance();
            setValue();
        }
        // Both calls together give the first headcount field focus, including when the device is
        // in touch mode.
        endowmentNum.requestFocus();
        endowmentNum.requestFocusFromTouch();
        checkRules();
    }

    /**
     * 检查内容长度
     */
    private void checkRules() {
        // The same arguments 12, 6 and false go to all fourteen money fields; the five headcount
        // fields get no rule here.
        checkCharacterLength(wagesJbyl, 12, 6, false);
        checkCharacterLength(wagesSybx, 12, 6, false);
        checkCharacterLength(wagesYlbx, 12, 6, false);
        checkCharacterLength(wagesSy, 12, 6, false);
        checkCharacterLength(socialinsJbyl, 12, 6, false);

        checkCharacterLength(socialinsSybx, 12, 6, false);
        checkCharacterLength(socialinsYlbx, 12, 6, false);
        checkCharacterLength(socialinsGsbx, 12, 6, false);
        checkCharacterLength(socialinsSy, 12, 6, false);
        checkCharacterLength(paymentJbyl, 12, 6, false);
        checkCharacterLength(paymentSybx, 12, 6, false);
        checkCharacterLength(paymentYlbx, 12, 6, false);
        checkCharacterLength(paymentGsbx, 12, 6, false);
        checkCharacterLength(paymentSy, 12, 6, false);

    }

    /***
     * 发送信息
     */
    void sendNotification() {
        Intent intent = new Intent();
        // socialEnsurance is either the object loaded in createview or the new one made in
        // setValue; putting it back makes sure the report holds the edited copy in both cases.
        annualReportInfo.getCorporation().setSocialEnsurance(socialEnsurance);
        // A null status or the status "01" keeps the data on the device only. Any other status
        // sends it to the server first, and only success there leads to the same local save,
        // broadcast and finish.
        if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
            saveSocialInfo();
        } else {
            SharedPredUtil.save(context, annualReportInfo);
            // Receivers registered for this action learn that the report changed; finish then
            // returns to the previous screen.
            intent.setAction("save_annualreportinf");
            sendBroadcast(intent);
            finish();
        }
    }


    /**
     * 设置值
     */
    void setValue() {
        // A loaded object fills all nineteen fields. The checkboxes get their state before their
        // listeners are attached below, so these setChecked calls do not reach any listener and do
        // not rewrite the model.
        if (socialEnsurance != null) {
            endowmentNum.requestFocus();
            endowmentNum.setText(socialEnsurance.getPensionInsuCount());
            unemployedNum.setText(socialEnsurance.getUnemployedInsuCount());
            medicareNum.setText(socialEnsurance.getMedicalInsuCount());
            employmentInjuryNum.setText(socialEnsurance.getInjuryInsuCount());
            maternityNum.setText(socialEnsurance.getMaternityInsuCount());
            wagesJbyl.setText(socialEnsurance.getPensionInsuBase());
            wagesSybx.setText(socialEnsurance.getUnemployedInsuBase());
            wagesYlbx.setText(socialEnsurance.getMedicalInsuBase());
            wagesSy.setText(socialEnsurance.getMaternityInsuBase());
            socialinsJbyl.setText(socialEnsurance.getPensionInsuAmount());
            socialinsSybx.setText(socialEnsurance.getUnemployedInsuAmount());
            socialinsYlbx.setText(socialEnsurance.getMedicalInsuAmount());
            socialinsGsbx.setText(socialEnsurance.getInjuryInsuAmount());
            socialinsSy.setText(socialEnsurance.getMaternityInsuAmount());
            paymentJbyl.setText(socialEnsurance.getPensionInsuArrear());
            paymentSybx.setText(socialEnsurance.getUnemployedInsuArrear());
            paymentYlbx.setText(socialEnsurance.getMedicalInsuArrear());
            paymentGsbx.setText(socialEnsurance.getInjuryInsuArrear());
            paymentSy.setText(socialEnsurance.getMaternityInsuArrear());

            if (socialEnsurance.isOpenInsuBase()) {
                totalWages.setText("公示");
                totalWages.setChecked(true);
            } else {
                totalWages.setChecked(false);
                totalWages.setText("不公示");
            }
            if (socialEnsurance.isOpenInsuAmount()) {
                unpaidSocialins.setChecked(true);
                unpaidSocialins.setText("公示");
            } else {
                unpaidSocialins.setChecked(false);
                unpaidSocialins.setText("不公示");
            }
            if (socialEnsurance.isOpenInsuArrear()) {
                totalPayment.setText("公示");
                totalPayment.setChecked(true);
            } else {
                totalPayment.setText("不公示");
                totalPayment.setChecked(false);
            }
        } else {
            // With no saved data, a blank object starts with all three publish flags false; the
            // checkboxes keep whatever state the layout gives them.
            socialEnsurance = new SocialEnsurance();
            socialEnsurance.setOpenInsuBase(false);
            socialEnsurance.setOpenInsuAmount(false);
            socialEnsurance.setOpenInsuArrear(false);
        }
        // Each listener writes the new state straight into socialEnsurance, so a toggle is kept
        // even if no text field changes; the label text follows the state.
        totalWages.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                socialEnsurance.setOpenInsuBase(isChecked);
                if (isChecked) {
                    totalWages.setText("公示");
                } else {
                    totalWages.setText("不公示");
                }
            }
        });
        unpaidSocialins.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                socialEnsurance.setOpenInsuAmount(isChecked);
                if (isChecked) {
                    unpaidSocialins.setText("公示");
                } else {
                    unpaidSocialins.setText("不公示");
                }
            }
        });
        totalPayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                socialEnsurance.setOpenInsuArrear(isChecked);
                if (isChecked) {
                    totalPayment.setText("公示");
                } else {
                    totalPayment.setText("不公示");
                }
            }
        });
    }

    /**
     * 检查不能为空
     *
     * @return 是否填写完整
     */
    private boolean checkIsEmpty() {
        // 是否填写
        boolean isInput = true;
        //修改颜色
        setAnnualFinishColor(endowmentNumTv);
        // All labels are reset first, so a field filled since the last attempt loses its
        // highlight; the checks below then recolour only the blank ones.
        setAnnualFinishColor(unemployedNumTv);
        setAnnualFinishColor(medicareNumTv);
        setAnnualFinishColor(employmentInjuryNumTv);
        setAnnualFinishColor(maternityNumTv);
        setAnnualFinishColor(wagesJbylTv);
        setAnnualFinishColor(wagesSybxTv);
        setAnnualFinishColor(wagesYlbxTv);
        setAnnualFinishColor(wagesSyTv);

        setAnnualFinishColor(socialinsJbylTv);
        setAnnualFinishColor(socialinsSybxTv);
        setAnnualFinishColor(socialinsYlbxTv);
        setAnnualFinishColor(socialinsGsbxTv);
        setAnnualFinishColor(socialinsSyTv);

        setAnnualFinishColor(paymentJbylTv);
        setAnnualFinishColor(paymentSybxTv);
        setAnnualFinishColor(paymentYlbxTv);
        setAnnualFinishColor(paymentGsbxTv);
        setAnnualFinishColor(paymentSyTv);
        // Each field is checked separately with no early exit, so one tap marks every blank field
        // at once. For example, with only medicareNum and paymentSy blank, both of their labels
        // turn to the unfinished colour and isInput ends false. Only an empty string counts as
        // blank, so a field holding spaces passes.
        if (endowmentNum.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(endowmentNumTv);
        }
        if (unemployedNum.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(unemployedNumTv);
        }
        if (medicareNum.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(medicareNumTv);
        }
        if (employmentInjuryNum.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(employmentInjuryNumTv);
        }
        if (maternityNum.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(maternityNumTv);
        }
        if (wagesJbyl.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(wagesJbylTv);
        }
        if (wagesSybx.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(wagesSybxTv);
        }
        if (wagesYlbx.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(wagesYlbxTv);
        }
        if (wagesSy.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(wagesSyTv);
        }

        if (socialinsJbyl.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(socialinsJbylTv);
        }
        if (socialinsSybx.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(socialinsSybxTv);
        }
        if (socialinsYlbx.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(socialinsYlbxTv);
        }
        if (socialinsGsbx.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(socialinsGsbxTv);
        }
        if (socialinsSy.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(socialinsSyTv);
        }
        if (paymentJbyl.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(paymentJbylTv);
        }
        if (paymentSybx.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(paymentSybxTv);
        }
        if (paymentYlbx.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(paymentYlbxTv);
        }
        if (paymentGsbx.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(paymentGsbxTv);
        }
        if (paymentSy.getText().toString().isEmpty()) {
            isInput = false;
            setUnfinishedColor(paymentSyTv);
        }
        // On failure a single tip is shown and socialEnsurance is left untouched. On success the
        // inputs are copied into it before true is returned, so the caller can submit straight
        // away.
        if (!isInput) {// 填写不完整
            tip(R.string.annual_input_empty);
            return false;
        } else {
            setSheBaoInfo();
        }
        return true;
    }

    /**
     * 设置社保信息
     */
    void setSheBaoInfo() {

        // Copies each field's text, unchanged and as a string, into the matching setter. The wages
        // group has four entries because there is no injury base field; the amount and arrear
        // groups have five each.
        socialEnsurance.setPensionInsuCount(endowmentNum.getText().toString());
        socialEnsurance.setUnemployedInsuCount(unemployedNum.getText().toString());
        socialEnsurance.setMedicalInsuCount(medicareNum.getText().toString());
        socialEnsurance.setInjuryInsuCount(employmentInjuryNum.getText().toString());
        socialEnsurance.setMaternityInsuCount(maternityNum.getText().toString());
        socialEnsurance.setPensionInsuBase(wagesJbyl.getText().toString());
        socialEnsurance.setUnemployedInsuBase(wagesSybx.getText().toString());
        socialEnsurance.setMedicalInsuBase(wagesYlbx.getText().toString());
        socialEnsurance.setMaternityInsuBase(wagesSy.getText().toString());
        socialEnsurance.setPensionInsuAmount(socialinsJbyl.getText().toString());
        socialEnsurance.setUnemployedInsuAmount(socialinsSybx.getText().toString());
        socialEnsurance.setMedicalInsuAmount(socialinsYlbx.getText().toString());
        socialEnsurance.setInjuryInsuAmount(socialinsGsbx.getText().toString());
        socialEnsurance.setMaternityInsuAmount(socialinsSy.getText().toString());
        socialEnsurance.setPensionInsuArrear(paymentJbyl.getText().toString());
        socialEnsurance.setUnemployedInsuArrear(paymentSybx.getText().toString());
        socialEnsurance.setMedicalInsuArrear(paymentYlbx.getText().toString());
        socialEnsurance.setInjuryInsuArrear(paymentGsbx.getText().toString());
        socialEnsurance.setMaternityInsuArrear(paymentSy.getText().toString());
    }



    /**
     * 保存社保信息(接口)
     */
    private void saveSocialInfo() {
        // 生成signature
        Map<String, String> maps = new HashMap<>();
        // The signature covers only the access token: signRequestParameters turns the map into a
        // string and shA1Digest digests that string into the sign parameter.
        maps.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String signature = ShA1Util.signRequestParameters(maps);
        String sign = ShA1Util.shA1Digest(signature);

        // The request body is the social insurance object that sendNotification just stored on the
        // corporation, serialised to JSON by Gson.
        String socialEns = new Gson().toJson(annualReportInfo.getCorporation().getSocialEnsurance()).toString();
        // Report identifier, sign and token travel in the query string, not in the JSON body.
        String params = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/reports/save_social_ensurance" + params);
        builder.json(socialEns).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                // Network or parsing failures show the exception's string form in an error dialog
                // and leave the screen open.
                errorDialog(String.valueOf(e));
            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                // A null response shows nothing and keeps the screen open.
                if (response != null) {
                    // Only code 1 goes on to check the body's success flag, which chooses between
                    // saving and showing the message mapped from the body's error value. Any other
                    // code is mapped to a message by AnnualErrorcodeUtil.
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {// 成功
                            // 保存数据到本地
                            SharedPredUtil.save(context, annualReportInfo);
                            // These are the same steps as the local branch of sendNotification:
                            // the report is saved locally, the change is broadcast and the screen
                            // closes.
                            Intent intent = new Intent();
                            intent.setAction("save_annualreportinf");
                            sendBroadcast(intent);
                            finish();
                        } else {// 错误
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }
        }, this, null);
    }
}
