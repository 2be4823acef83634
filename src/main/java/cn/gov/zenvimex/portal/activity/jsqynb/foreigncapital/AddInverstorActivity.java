/*
 * Runs a form screen for entering or editing one foreign-capital investor in an annual report, and
 * returns the finished investor to the calling screen. Setup runs in `createview`: it registers
 * the radio listeners, then fills the form from `detail` when that object is set. Code picks are
 * made in child pickers and arrive in `onActivityResult`; there the shown label goes to a view and
 * the code to `investorsAnnualReport`. Pressing Complete runs `checkIsEmpty`, then
 * `setInverstors`, and then either returns the object directly or saves it to the server first.
 * `investorsAnnualReport` is the single object shared by every step.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.ImportEquipment.GeneralInfoListActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignInvestorsAnnualReport;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignOption;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields named `et*` hold the user's input or picked label, and the matching `tv*` views are their
 * captions. `checkIsEmpty` recolours those captions to show which inputs are still missing.
 */
public class AddInverstorActivity extends BaseActivity {
    @ViewById(R.id.et_investor)
    EditText etInvestor;
    @ViewById(R.id.et_eninvestor)
    EditText etEninvestor;
    @ViewById(R.id.et_country)
    TextView etCountry;
    @ViewById(R.id.et_certype)
    TextView etCertype;
    @ViewById(R.id.et_cerno)
    EditText etCerno;
    @ViewById(R.id.et_capsoul)
    TextView etCapsoul;
    /**
     * The numbered groups follow their layout ids: 1 is worldentinv, 2 is invnature, 3 is
     * mcserprovider, 4 is mcinvestor and 5 is invoverseachinese. Each one uses `radio_yes_N` /
     * `radio_no_N` buttons.
     */
    @ViewById(R.id.et_worldentinv)
    RadioGroup radioGroup1;

    @ViewById(R.id.et_invnature)
    RadioGroup radioGroup2;
    @ViewById(R.id.et_contequam)
    EditText etContequam;
    @ViewById(R.id.et_contequrratio)
    EditText etContequrratio;
    @ViewById(R.id.rg_mcserprovider)
    RadioGroup radioGroup3;
    @ViewById(R.id.rg_mcinvestor)
    RadioGroup radioGroup4;
    @ViewById(R.id.rg_invoverseachinese)
    RadioGroup radioGroup5;
    @ViewById(R.id.et_invtype)
    TextView etInvtype;

    /**
     * Each caption is reset to the finished colour on every validation pass, then set to the
     * unfinished colour if its input fails.
     */
    @ViewById(R.id.tv_investor)
    TextView tvInvestor;
    @ViewById(R.id.tv_eninvestor)
    TextView tvEninvestor;
    @ViewById(R.id.tv_country)
    TextView tvCountry;
    @ViewById(R.id.tv_certype)
    TextView tvCertype;
    @ViewById(R.id.tv_cerno)
    TextView tvCerno;
    @ViewById(R.id.tv_capsoul)
    TextView tvCapsoul;
    @ViewById(R.id.tv_worldentinv)
    TextView tvWorldentinv;
    @ViewById(R.id.tv_invnature)
    TextView tvInvnature;
    @ViewById(R.id.tv_contequam)
    TextView tvContequam;
    @ViewById(R.id.tv_contequrratio)
    TextView tvContequrratio;
    @ViewById(R.id.tv_mcserprovider)
    TextView tvMcserprovider;
    @ViewById(R.id.tv_mcinvestor)
    TextView tvMcinvestor;
    @ViewById(R.id.tv_invoverseachinese)
    TextView tvInvoverseachinese;

    @ViewById(R.id.tv_invtype)
    TextView tvInvtype;

    @ViewById(R.id.et_actual_controller)
    TextView etActualController;

    @ViewById(R.id.tv_actual_controller)
    TextView tvActualController;

    @ViewById(R.id.et_entname)
    TextView etEntname;
    @ViewById(R.id.tv_entname)
    TextView tvEntname;

    @ViewById(R.id.ll_overseas_inverstor)
    LinearLayout llOverseasInverstor;

    @ViewById(R.id.ll_top_enterprises)
    LinearLayout llTopEnterprises;

    @ViewById(R.id.rg_TZZXX)
    RadioGroup radioGroupTzzxx;

    @ViewById(R.id.layout_tzzxx)
    LinearLayout layoutTzzxx;
    @ViewById(R.id.ll_invtype)
    LinearLayout llInvtype;
    @ViewById(R.id.tv_TZZXX)
    TextView tvTzzxx;

    /**
     * When this extra is "choose", the investor-identity radio group is shown and the identity is
     * picked here. Other methods only test this value for non-null.
     */
    @Extra("IDENTITY_TYPE")
    String identityType;
    /**
     * Identity code supplied by the caller, where "1" means natural person. It is used when the
     * identity is not chosen on this screen.
     */
    @Extra("TZZXX")
    String tzzxx;
    /**
     * Existing investor used to prefill the form. It is read only when it is non-null.
     */
    ForeignInvestorsAnnualReport detail;

    /**
     * Object built up across the whole screen. Pickers, radio listeners and `setInverstors` all
     * write into it, and it is the object returned or posted.
     */
    ForeignInvestorsAnnualReport investorsAnnualReport = new ForeignInvestorsAnnualReport();

    /**
     * Enterprise options shared with the list screen for request 1008. The list is cleared and
     * refilled in place rather than replaced.
     */
    List<ForeignOption> enterprises = new ArrayList<>();

    /**
     * Pipe-joined ids of the checked enterprises, built by `delData`. It is copied to the report
     * only when worldentinv is "yes".
     */
    private String entname;

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);// 设置左按钮的内容
        setTitleText("投资者信息详情");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkIsEmpty()) {
                    setInverstors();
                    // `annualReportInfo` and `preferences` are not declared here, so they come
                    // from `BaseActivity`.
                    if (annualReportInfo.getStatus() == null || annualReportInfo.getStatus().equals("01")) {
                        Intent intent = new Intent();
                        intent.putExtra("investors_annual_report", investorsAnnualReport);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        addInverstor();
                    }
                }

            }
        });

        // The length limits for the amount and ratio inputs are passed to the inherited
        // `checkCharacterLength` helper.
        checkCharacterLength(etContequam, 12, 6, false);
        checkCharacterLength(etContequrratio, 3, 4, false);

        // In choose mode the investor name box cannot take focus, so the typed name cannot be
        // edited there.
        if (identityType != null && identityType.equals("choose")) {
            layoutTzzxx.setVisibility(View.VISIBLE);
            etInvestor.setFocusable(false);
            etInvestor.setFocusableInTouchMode(false);
        }

        // Listeners must be attached before `initValue`, because the `check()` calls in
        // `initValue` fire them. That is how worldentinv and invnature are set on the report
        // object, and how the matching sections are shown.
        initRadioGroup();

        if (detail != null) {
            initValue();
        }
    }

    /**
     * Copies `detail` into both the views and `investorsAnnualReport`. Picker-backed fields get
     * both their code and their display name, since only the name is shown. The order of steps
     * matters because the radio listeners clear text fields when they fire.
     */
    private void initValue() {
        if (detail != null) {
            // Checking the identity radio fires its listener, which clears the certificate type
            // text. That is why it runs before `etCertype` is filled below.
            if (identityType != null && detail.getTzzxx() != null) {
                if (detail.getTzzxx().equals("1")) {
                    radioGroupTzzxx.check(R.id.radio_natural_person);
                } else {
                    radioGroupTzzxx.check(R.id.radio_non_natural_person);
                }
            }
            // Keeping `invid` means a later save updates this investor rather than adding a new
            // one.
            investorsAnnualReport.setInvid(detail.getInvid());
            etInvestor.setText(detail.getInvestor());
            etEninvestor.setText(detail.getEninvestor());
            investorsAnnualReport.setCountry(detail.getCountry());
            etCountry.setText(detail.getCountryName());
            investorsAnnualReport.setCountryName(detail.getCountryName());
            investorsAnnualReport.setCertype(detail.getCertype());
            etCertype.setText(detail.getCertypeName());
            investorsAnnualReport.setCertypeName(detail.getCertypeName());
            etCerno.setText(detail.getCerno());
            investorsAnnualReport.setCapsoul(detail.getCapsoul());
            etCapsoul.setText(detail.getCapsoulName());
            investorsAnnualReport.setCapsoulName(detail.getCapsoulName());

            // Only "1" counts as yes; any other non-null value checks "no". A null value leaves
            // the group unchecked, so validation will ask for it.
            if (detail.getWorldentinv() != null) {
                if (detail.getWorldentinv().equals("1")) {
                    radioGroup1.check(R.id.radio_yes_1);
                    llTopEnterprises.setVisibility(View.VISIBLE);
                    enterprises.clear();
                    enterprises.addAll(detail.getEnterprises());
                    if (enterprises.size() > 0) {
                        // The "已填写" marker text is what `checkIsEmpty` tests for this row, not the
                        // list itself.
                        etEntname.setText("已填写");
                    }
                    entname = detail.getEntname();
                } else {
                    radioGroup1.check(R.id.radio_no_1);
                }
            }

            // The yes branch also restores the overseas-only fields: amount, ratio and the three
            // flags. The flags follow the same rule of "1" for yes and anything else for no.
            if (detail.getInvnature() != null) {
                if (detail.getInvnature().equals("1")) {
                    radioGroup2.check(R.id.radio_yes_2);
                    llOverseasInverstor.setVisibility(View.VISIBLE);
                    llInvtype.setVisibility(View.VISIBLE);
                    etContequam.setText(detail.getContequam());
                    etContequrratio.setText(detail.getContequrratio());
                    if (detail.getMcserprovider() != null) {
                        if (detail.getMcserprovider().equals("1")) {
                            radioGroup3.check(R.id.radio_yes_3);
                        } else {
                            radioGroup3.check(R.id.radio_no_3);
                        }
                    }
                    if (detail.getMcinvestor() != null) {
                        if (detail.getMcinvestor().equals("1")) {
                            radioGroup4.check(R.id.radio_yes_4);
                        } else {
                            radioGroup4.check(R.id.radio_no_4);
                        }
                    }
                    if (detail.getInvoverseachinese() != null) {
                        if (detail.getInvoverseachinese().equals("1")) {
                            radioGroup5.check(R.id.radio_yes_5);
                        } else {
                            radioGroup5.check(R.id.radio_no_5);
                        }
                    }
                } else {
                    radioGroup2.check(R.id.radio_no_2);
                    llInvtype.setVisibility(View.VISIBLE);
                }
            }
            // The type name must be set after the invnature radio check, because that radio
            // listener empties `etInvtype`. Setting it earlier would leave the row blank.
            investorsAnnualReport.setInvtype(detail.getInvtype());
            if (detail.getInvnature() != null) {
                if (detail.getInvnature().equals("1")) {
                    // Overseas investors use numeric type codes, and domestic ones use letter
                    // codes. For example, invnature "2" with invtype "E" shows the first domestic
                    // label.
                    Map<String, String> map = new HashMap<>();
                    map.put("4", "境外投资者（不属于以下投资类企业）");
                    map.put("1", "境内设立的外商投资的投资性公司");
                    map.put("2", "境内设立的外商投资的创业投资企业");
                    map.put("5", "境内设立的外商投资的以投资为主要业务的合伙企业");
                    // A code missing from the map gives null, which shows as empty text.
                    // `checkIsEmpty` will then flag the type row as unfinished.
                    investorsAnnualReport.setInvtypeName(map.get(detail.getInvtype()));
                    etInvtype.setText(map.get(detail.getInvtype()));
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("E", "境内投资者为外商投资企业或外商投资企业境内投资的企业（含多层次投资）");
                    map.put("D", "不存在前述情况");
                    investorsAnnualReport.setInvtypeName(map.get(detail.getInvtype()));
                    etInvtype.setText(map.get(detail.getInvtype()));
                }
            }

            // The marker text is set only for a non-empty list, but the list itself is copied to
            // the report even when it is null or empty.
            if (detail.getActualController() != null && detail.getActualController().size() > 0) {
                etActualController.setText("已填写");
            }
            investorsAnnualReport.setActualController(detail.getActualController());

        }
    }


    /**
     * Copies the typed text and radio choices into `investorsAnnualReport` just before it is
     * returned or posted. Picker values are already on the object. It relies on `checkIsEmpty`
     * having passed, so every required radio group has a choice.
     */
    private void setInverstors() {

        // In choose mode the checked button decides the identity: natural person gives "1" and
        // anything else gives "2". Otherwise the caller's extra is copied as is.
        if (identityType != null) {
            if (radioGroupTzzxx.getCheckedRadioButtonId() == R.id.radio_natural_person) {
                investorsAnnualReport.setTzzxx("1");
            } else {
                investorsAnnualReport.setTzzxx("2");
            }
        } else {
            investorsAnnualReport.setTzzxx(tzzxx);
        }

        investorsAnnualReport.setInvestor(etInvestor.getText().toString().trim());
        investorsAnnualReport.setEninvestor(etEninvestor.getText().toString().trim());
        investorsAnnualReport.setCerno(etCerno.getText().toString().trim());
        // Enterprise data is attached only for "yes". For "no", whatever the object already holds
        // for these fields is left unchanged.
        if (radioGroup1.getCheckedRadioButtonId() == R.id.radio_yes_1) {
            investorsAnnualReport.setEntname(entname);
            investorsAnnualReport.setEnterprises(enterprises);
        }
        // These values replace the ones the radio2 listener set. So "no" is stored as "2" here,
        // even though the listener had set it to "0".
        if (radioGroup2.getCheckedRadioButtonId() == R.id.radio_yes_2) {
            investorsAnnualReport.setInvnature("1");
            if (radioGroup3.getCheckedRadioButtonId() == R.id.radio_yes_3) {
                investorsAnnualReport.setMcserprovider("1");
            } else {
                investorsAnnualReport.setMcserprovider("0");
            }
            if (radioGroup4.getCheckedRadioButtonId() == R.id.radio_yes_4) {
                investorsAnnualReport.setMcinvestor("1");
            } else {
                investorsAnnualReport.setMcinvestor("0");
            }
            if (radioGroup5.getCheckedRadioButtonId() == R.id.radio_yes_5) {
                investorsAnnualReport.setInvoverseachinese("1");
            } else {
                investorsAnnualReport.setInvoverseachinese("0");
            }
            // Amount and ratio are stored as the trimmed text, with no number conversion. The
            // ratio's range was checked earlier in `checkIsEmpty`.
            investorsAnnualReport.setContequam(etContequam.getText().toString().trim());
            investorsAnnualReport.setContequrratio(etContequrratio.getText().toString().trim());

        } else {
            investorsAnnualReport.setInvnature("2");
        }
    }

    /**
     * Posts the investor as JSON to the report's save endpoint. On success, the id the server
     * returns becomes the investor's `invid`, and the object is returned to the caller exactly as
     * in the local path.
     */
    private void addInverstor() {
        Map<String, String> map = new HashMap<>();
        // The signature covers only the access token. The parameter map goes through the inherited
        // signing helper and then a SHA-1 digest, and the result is sent as `sign` alongside the
        // same token.
        map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String str = ShA1Util.signRequestParameters(map);
        String sign = ShA1Util.shA1Digest(str);
        String json = new Gson().toJson(investorsAnnualReport);
        // `report_id` comes from the inherited report info, and the access token is read again
        // from preferences for the query string.
        String params = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports/save_foreign_investors_report" + params)
                .json(json)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onError(Request request, Exception exception) {
                        tip("网络异常，保存失败");
                    }

                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        // A null response is ignored: no message appears and the screen stays
                        // open.
                        if (response != null) {

                            // Two levels of failure are handled. A code other than 1 maps through
                            // `getErrorCodeMsg`, and a body with `success` false maps its error
                            // through `getErrorMsg`. Both are shown in an error dialog.
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    investorsAnnualReport.setInvid(response.getBody().getData());
                                    Intent intent = new Intent();
                                    intent.putExtra("investors_annual_report", investorsAnnualReport);
                                    setResult(Activity.RESULT_OK, intent);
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
     * Returns true only when every required input is filled and, for overseas investors, the
     * reverse-investment ratio is within range. Captions are first reset to the finished colour,
     * then each failing input recolours its caption, so all the gaps show together. Caption labels
     * for conditional sections are reset only when those sections apply.
     */
    private boolean checkIsEmpty() {
        boolean flag = true;
        setAnnualFinishColor(tvInvestor);
        setAnnualFinishColor(tvEninvestor);
        setAnnualFinishColor(tvCountry);
        setAnnualFinishColor(tvCertype);
        setAnnualFinishColor(tvCerno);
        setAnnualFinishColor(tvCapsoul);
        setAnnualFinishColor(tvWorldentinv);
        setAnnualFinishColor(tvInvnature);
        setAnnualFinishColor(tvInvtype);
        setAnnualFinishColor(tvActualController);
        // The identity check follows the non-null test rather than "choose", so any non-null
        // `identityType` requires a selection.
        if (identityType != null) {
            setAnnualFinishColor(tvTzzxx);
            if (radioGroupTzzxx.getCheckedRadioButtonId() == R.id.radio_natural_person || radioGroupTzzxx.getCheckedRadioButtonId() == R.id.radio_non_natural_person) {

            } else {
                flag = false;
                setUnfinishedColor(tvTzzxx);
            }
        }

        // An unset group fails on its own caption. The enterprise row is required only under
        // "yes", and it passes on the marker text that `onActivityResult` or `initValue` writes.
        if (radioGroup1.getCheckedRadioButtonId() == R.id.radio_yes_1 || radioGroup1.getCheckedRadioButtonId() == R.id.radio_no_1) {
            if (radioGroup1.getCheckedRadioButtonId() == R.id.radio_yes_1) {
                setAnnualFinishColor(tvEntname);
                if (etEntname.getText().toString().isEmpty()) {
                    flag = false;
                    setUnfinishedColor(tvEntname);
                }
            }
        } else {
            flag = false;
            setUnfinishedColor(tvWorldentinv);
        }
        // The five overseas-only inputs are required only when invnature is "yes"; with "no" they
        // are not checked at all.
        if (radioGroup2.getCheckedRadioButtonId() == R.id.radio_yes_2 || radioGroup2.getCheckedRadioButtonId() == R.id.radio_no_2) {
            if (radioGroup2.getCheckedRadioButtonId() == R.id.radio_yes_2) {
                setAnnualFinishColor(tvContequam);
                setAnnualFinishColor(tvContequrratio);
                setAnnualFinishColor(tvMcserprovider);
                setAnnualFinishColor(tvMcinvestor);
                setAnnualFinishColor(tvInvoverseachinese);
                if (etContequam.getText().toString().isEmpty()) {
                    flag = false;
                    setUnfinishedColor(tvContequam);
                }
                if (etContequrratio.getText().toString().isEmpty()) {
                    flag = false;
                    setUnfinishedColor(tvContequrratio);
                }
                if (!(radioGroup3.getCheckedRadioButtonId() == R.id.radio_yes_3 || radioGroup3.getCheckedRadioButtonId() == R.id.radio_no_3)) {
                    flag = false;
                    setUnfinishedColor(tvMcserprovider);
                }
                if (!(radioGroup4.getCheckedRadioButtonId() == R.id.radio_yes_4 || radioGroup4.getCheckedRadioButtonId() == R.id.radio_no_4)) {
                    flag = false;
                    setUnfinishedColor(tvMcinvestor);
                }
                if (!(radioGroup5.getCheckedRadioButtonId() == R.id.radio_yes_5 || radioGroup5.getCheckedRadioButtonId() == R.id.radio_no_5)) {
                    flag = false;
                    setUnfinishedColor(tvInvoverseachinese);
                }
            }
        } else {
            flag = false;
            setUnfinishedColor(tvInvnature);
        }
        // Text-only checks cover both typed inputs and picker rows. For picker rows, the shown
        // label stands for the stored code.
        if (etInvtype.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(tvInvtype);
        }

        if (etInvestor.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(tvInvestor);
        }
        if (etEninvestor.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(tvEninvestor);
        }
        if (etCountry.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(tvCountry);
        }
        if (etCertype.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(tvCertype);
        }
        if (etCerno.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(tvCerno);
        }
        if (etCapsoul.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(tvCapsoul);
        }
        if (etActualController.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(tvActualController);
        }

        // A single tip covers every missing input. The ratio range check below runs only when
        // nothing is missing.
        if (!flag) {
            tip(R.string.annual_input_empty);
            return false;
        }
        if (radioGroup2.getCheckedRadioButtonId() == R.id.radio_yes_2) {
            String contequrratio = etContequrratio.getText().toString().trim();
            if (!TextUtils.isEmpty(contequrratio)) {
                if (contequrratio.contains("-")) {
                    contequrratio = contequrratio.replace("-", "");
                }
                // Minus signs are stripped so only the magnitude is checked: "-100" passes as 100,
                // while "-150" fails as 150. This runs only after every required field is filled;
                // a ratio that is not a number is refused with the same tip.
                try {
                    if (Double.parseDouble(contequrratio) > 100) {
                        tip("反向投资股权比例请输入-100至100之间的数据");
                        return false;
                    }
                } catch (NumberFormatException e) {
                    tip("反向投资股权比例请输入-100至100之间的数据");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @Description: 点击事件集合
     */
    @Click({R.id.et_country, R.id.et_certype, R.id.et_capsoul, R.id.et_entname, R.id.et_invtype, R.id.et_actual_controller})
    void clickAction(View view) {
        // Each selectable row opens a child screen with a request code that `onActivityResult`
        // uses to route the reply. The codes are 1001 for controllers, 1002 for country, 1003 and
        // 1005 for certificate type, 1004 for capital source, 1006 and 1007 for investor type, and
        // 1008 for enterprises.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.et_country:// 国别
                bundle.putString("type", "GB");
                jumpNewActivityForResult(SelectActivity_.class, 1002, bundle);
                break;
            case R.id.et_certype:// 证件类型
                // Natural and non-natural investors get different certificate-type lists under
                // different request codes. In choose mode, no identity selected means no picker
                // opens.
                if (identityType != null && identityType.equals("choose")) {
                    if (radioGroupTzzxx.getCheckedRadioButtonId() == R.id.radio_natural_person) {
                        bundle.putString("type", "ZRZJLX");
                        jumpNewActivityForResult(SelectActivity_.class, 1003, bundle);
                    } else if (radioGroupTzzxx.getCheckedRadioButtonId() == R.id.radio_non_natural_person) {
                        bundle.putString("type", "FZRZJLX2");
                        jumpNewActivityForResult(SelectActivity_.class, 1005, bundle);
                    } else {
                        tip("请先选择投资者身份!");
                    }
                } else {
                    // Outside choose mode this needs the TZZXX extra. Only "1" gives the
                    // natural-person list; any other value gives the non-natural one.
                    if(tzzxx.equals("1")) {
                        bundle.putString("type", "ZRZJLX");
                        jumpNewActivityForResult(SelectActivity_.class, 1003, bundle);
                    }else{
                        bundle.putString("type", "FZRZJLX2");
                        jumpNewActivityForResult(SelectActivity_.class, 1005, bundle);
                    }
                }
                break;
            case R.id.et_capsoul:
                bundle.putString("type", "ZJLYD");
                jumpNewActivityForResult(SelectActivity_.class, 1004, bundle);
                break;

            case R.id.et_invtype:// 投资类型
                // The investor-type list depends on investor nature: "yes" opens the overseas list
                // (1007) and "no" opens the domestic list (1006). With no choice yet, the user is
                // prompted instead.
                if (!(radioGroup2.getCheckedRadioButtonId() == R.id.radio_yes_2 || radioGroup2.getCheckedRadioButtonId() == R.id.radio_no_2)) {
                    tip("请先选择投资者性质");
                } else {
                    if (radioGroup2.getCheckedRadioButtonId() == R.id.radio_yes_2) {
                        bundle.putString("type", "JWTZZ");
                        jumpNewActivityForResult(SelectActivity_.class, 1007, bundle);
                    } else {
                        bundle.putString("type", "JNTZZ");
                        jumpNewActivityForResult(SelectActivity_.class, 1006, bundle);
                    }
                }
                break;
            case R.id.et_entname:
                bundle.putString("type", "entname");
                // The current enterprise list is passed in so earlier selections show again. The
                // reply comes back as a new list under "dataArray".
                bundle.putSerializable("data", (Serializable) enterprises);
                jumpNewActivityForResult(GeneralInfoListActivity_.class, 1008, bundle);
                break;

            case R.id.et_actual_controller:// 实际控制人信息
                bundle.putString("type", "investor");
                // The whole report object is passed, so the controller screen sees the current
                // investor's data.
                bundle.putSerializable("detail", investorsAnnualReport);
                jumpNewActivityForResult(ActualControllerActivity_.class, 1001, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing. Selection pickers reply with "Value",
        // the shown label, and "ValueId", the code stored on the report.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // An empty controller list clears the marker text, which makes validation flag
                    // this row again.
                    List contactPersonList = (List) data.getSerializableExtra("controllerList");
                    if (contactPersonList.size() > 0) {
                        etActualController.setText("已填写");
                    } else {
                        etActualController.setText("");
                    }
                    investorsAnnualReport.setActualController(contactPersonList);
                    break;
                case 1002:
                    etCountry.setText(data.getStringExtra("Value"));
                    investorsAnnualReport.setCountry(data.getStringExtra("ValueId"));
                    investorsAnnualReport.setCountryName(data.getStringExtra("Value"));
                    break;
                case 1003:
                    etCertype.setText(data.getStringExtra("Value"));
                    investorsAnnualReport.setCertype(data.getStringExtra("ValueId"));
                    investorsAnnualReport.setCertypeName(data.getStringExtra("Value"));
                    break;
                case 1004:
                    etCapsoul.setText(data.getStringExtra("Value"));
                    investorsAnnualReport.setCapsoul(data.getStringExtra("ValueId"));
                    investorsAnnualReport.setCapsoulName(data.getStringExtra("Value"));
                    break;
                // Both certificate-type lists write to the same fields. Only the list shown in the
                // picker differs.
                case 1005:
                    etCertype.setText(data.getStringExtra("Value"));
                    investorsAnnualReport.setCertype(data.getStringExtra("ValueId"));
                    investorsAnnualReport.setCertypeName(data.getStringExtra("Value"));
                    break;

                case 1006:
                    etInvtype.setText(data.getStringExtra("Value"));
                    investorsAnnualReport.setInvtype(data.getStringExtra("ValueId"));
                    investorsAnnualReport.setInvtypeName(data.getStringExtra("Value"));
                    break;
                case 1007:
                    etInvtype.setText(data.getStringExtra("Value"));
                    investorsAnnualReport.setInvtype(data.getStringExtra("ValueId"));
                    investorsAnnualReport.setInvtypeName(data.getStringExtra("Value"));
                    break;
                case 1008:
                    // `enterprises` is refilled in place, and the checked ids are then rebuilt
                    // from the returned list.
                    List<ForeignOption> dataArray = (List<ForeignOption>) data.getSerializableExtra("dataArray");
                    enterprises.clear();
                    enterprises.addAll(dataArray);
                    if (dataArray.size() > 0) {
                        etEntname.setText("已填写");
                    } else {
                        etEntname.setText("");
                    }
                    entname = delData(dataArray);
                    break;

            }

        }
    }


    /**
     * Joins the ids of checked options with "|" and does not end the result with a separator. For
     * example, with A checked, B unchecked and C checked, it appends "A|" and "C|", drops the last
     * character, and returns "A|C". When nothing is checked it returns "".
     */
    public String delData(List<ForeignOption> data) {
        StringBuffer idsReturn = new StringBuffer();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                idsReturn.append(data.get(i).getId());
                idsReturn.append("|");

            }
        }
        // drop the trailing separator, if any id was appended
        if (idsReturn.length() > 0) {
            idsReturn.deleteCharAt(idsReturn.length() - 1);
        }
        return idsReturn.toString();
    }

    private String beforeValue;

    /**
     * Wires the radio groups so the form reacts to each choice. Some listeners store codes on the
     * report and some clear dependent fields whose valid values change with the choice.
     */
    private void initRadioGroup() {
        if (identityType != null) {
            radioGroupTzzxx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Changing identity switches which certificate-type list applies, so any
                    // certificate type already shown is cleared and must be picked again.
                    if (i == R.id.radio_natural_person || i == R.id.radio_non_natural_person) {
                        etCertype.setText("");
                    }
                }
            });
        }
        // Besides storing "1" or "0", this shows or hides the enterprise row. Hiding it also takes
        // it out of validation.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio_no_1:
                        llTopEnterprises.setVisibility(View.GONE);
                        investorsAnnualReport.setWorldentinv("0");
                        break;
                    case R.id.radio_yes_1:
                        llTopEnterprises.setVisibility(View.VISIBLE);
                        investorsAnnualReport.setWorldentinv("1");
                        break;

                }
            }
        });

        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The type list differs between overseas and domestic investors, so the shown type
                // is cleared on every change of nature. The stored invtype code stays until a new
                // pick replaces it. "Yes" also shows the overseas-only section.
                switch (i) {
                    case R.id.radio_no_2:
                        llInvtype.setVisibility(View.VISIBLE);
                        llOverseasInverstor.setVisibility(View.GONE);
                        investorsAnnualReport.setInvnature("0");
                        etInvtype.setText("");
                        break;
                    case R.id.radio_yes_2:
                        llInvtype.setVisibility(View.VISIBLE);
                        llOverseasInverstor.setVisibility(View.VISIBLE);
                        investorsAnnualReport.setInvnature("1");
                        etInvtype.setText("");
                        break;

                }
            }
        });
    }
}
