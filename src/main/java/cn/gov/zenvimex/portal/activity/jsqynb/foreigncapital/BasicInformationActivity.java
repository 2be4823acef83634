/*
 * Shows and collects the foreign-investment basic-information section of an annual report, then
 * stores it. createview sets up the title bar, the radio listeners and a text watcher, and copies
 * any previously saved section from annualReportInfo into the views and into foreignBasicInfo.
 * Picker fields open other screens with request codes 1001 to 1005, and onActivityResult writes
 * their answers back into the views, the option lists and the subsidiary fields. Pressing the
 * complete button runs checkIsEmpty and then setForeignBasicInfo. Depending on the report status
 * it either posts the JSON to the server before calling updateLocal, or calls updateLocal
 * directly.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignBasicInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignOption;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外商投资基本情况
 */

public class BasicInformationActivity extends BaseActivity {
    @ViewById
    EditText etCurYearSalary;
    @ViewById
    RadioGroup radioGroup1;
    @ViewById
    RadioGroup radioGroup2;
    @ViewById
    RadioGroup radioGroup3;
    @ViewById
    RadioGroup radioGroup4;
    @ViewById
    RadioGroup radioGroup5;
    @ViewById
    RadioGroup radioGroup6;
    @ViewById
    RadioGroup radioGroup7;
    @ViewById
    EditText etEnentName;
    @ViewById
    EditText etForeemNum;
    @ViewById
    TextView etFuninsType;
    @ViewById
    TextView etOpsCope;
    @ViewById
    TextView etListType;
    @ViewById
    TextView etForeigninvType;
    @ViewById
    TextView etSubCompany;
    /**
     * Containers whose visibility the radio listeners and the text watcher switch, so a dependent
     * question appears only after the answer that enables it.
     */
    @ViewById
    LinearLayout llOrganizationType;
    @ViewById
    LinearLayout llCompanyType;
    @ViewById
    LinearLayout llIndependentLegalPerson;
    @ViewById
    LinearLayout llBranchOffice;
    @ViewById
    LinearLayout llBranchOfficeCount;
    @ViewById
    LinearLayout llIndependentOfficeCount;
    @ViewById
    LinearLayout llSubsidiary;
    @ViewById
    TextView etSubcomrdcentNum;
    @ViewById
    TextView etRddivNum;
    @ViewById
    TextView etUniaboempNum;
    @ViewById
    TextView etDemdepauthNum;
    @ViewById
    TextView etOutdepauthNum;
    /**
     * Caption labels, one per question. checkIsEmpty first resets each one with
     * setAnnualFinishColor, then marks it with setUnfinishedColor when that question is
     * unanswered.
     */
    @ViewById
    TextView tvEnentName;
    /**
     * 经营范围
     */
    @ViewById
    TextView tvOpsCope;
    @ViewById
    TextView tvListent;
    @ViewById
    TextView tvListType;
    @ViewById
    TextView tvPublicCompany;
    @ViewById
    TextView tvFuninstitutions;
    @ViewById
    TextView tvFuninsType;
    /**
     * 是否有研发中心
     */
    @ViewById
    TextView tvRdcent;
    @ViewById
    TextView tvLeindependentrd;
    @ViewById
    TextView tvSubcomrdcent;
    @ViewById
    TextView tvSubcomrdcentNum;
    /**
     * 研发部门
     */
    @ViewById
    TextView tvIndeprdDiv;
    /**
     * 研发部门个数
     */
    @ViewById
    TextView tvRddivNum;
    /**
     * 外商投资类型
     */
    @ViewById
    TextView tvForeigninvType;
    @ViewById
    TextView tvSubCompany;
    @ViewById
    TextView tvForeemNum;
    @ViewById
    TextView tvUniaboempNum;
    @ViewById
    TextView tvCurYearSalary;
    @ViewById
    TextView tvDemdepauthNum;
    @ViewById
    TextView tvOutdepauthNum;
    /**
     * The object that is finally saved. setForeignBasicInfo fills it from the views, but initValue
     * and onActivityResult write the business-scope fields and the investment-type code into it
     * directly, because no view holds those values.
     */
    private ForeignBasicInfo foreignBasicInfo = new ForeignBasicInfo();
    /**
     * Code string returned by the listing-type picker (dataValueId); copied into foreignBasicInfo
     * only when radioGroup1 is on yes.
     */
    private String listType;
    /**
     * Selected listing options, refilled in place with clear and addAll on each restore or picker
     * result; funinsTypeList below is handled the same way for request 1002.
     */
    private List<ForeignOption> listTypeList = new ArrayList<>();
    private List<ForeignOption> funinsTypeList = new ArrayList<>();
    private String funinsType;
    /**
     * Section previously saved in the local report; set only when the report has a corporation
     * with foreign basic info, and read only by initValue.
     */
    ForeignBasicInfo detail;

    /**
     * Seven subsidiary figures taken from SubsidiaryActivity_ (request 1005) or from the saved
     * section. They go back through the bundle when that screen is reopened, and reach
     * foreignBasicInfo only if the investment-type field shows the investment-company label.
     */
    private String subComForDividend;
    private String subCominvsEquity;
    private String subComForReccap;
    private String subComForCapre;
    private String subComForsurpres;
    private String subComForUndisprofit;
    private String subComForOther;

    /**
     * Runs once the views are bound. The radio listeners are installed before initValue checks any
     * buttons, so restoring a saved answer also shows the matching dependent block.
     */
    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("外商投资基本情况");
        setRight(R.string.complete, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is copied or sent unless every visible question is answered and the
                // count checks pass.
                if (checkIsEmpty()) {
                    setForeignBasicInfo();
                    // The status picks the path. A non-null status other than "01", for example
                    // "02", posts to the server and calls updateLocal only on success; a null
                    // status or "01" skips the network and stores locally at once.
                    if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
                        saveForeignBasicInfo();
                    } else {
                        updateLocal();
                    }
                }
            }
        });
        initRadioGroup();
        // Restoring needs the whole chain to exist. A saved section whose opsCope is null counts
        // as never filled in, and the form stays blank.
        if (annualReportInfo != null) {
            if (annualReportInfo.getCorporation() != null) {
                if (annualReportInfo.getCorporation().getForeignBasicInfo() != null) {
                    detail = annualReportInfo.getCorporation().getForeignBasicInfo();
                    if (detail.getOpsCope() != null) {
                        initValue();
                    }
                }
            }
        }
        // Added after initValue, so the label set there does not fire it; initValue shows
        // llSubsidiary itself for that case. Later results of the investment-type picker (request
        // 1003) do fire it.
        etForeigninvType.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                String ForeigninvType = etForeigninvType.getText().toString().trim();
                // Compares the displayed label, not the stored code; only the investment-company
                // label shows the subsidiary row, and any other text hides it.
                if (ForeigninvType.equals("外商投资的投资性公司")) {
                    llSubsidiary.setVisibility(View.VISIBLE);
                } else {
                    llSubsidiary.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

    }

    /**
     * Puts foreignBasicInfo into the in-memory report, saves the whole report through
     * SharedPredUtil, broadcasts the check_annualreportinfo action to any registered receiver, and
     * closes the screen.
     */
    private void updateLocal() {
        annualReportInfo.getCorporation().setForeignBasicInfo(foreignBasicInfo);
        SharedPredUtil.save(context, annualReportInfo);
        Intent intent = new Intent();
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Builds the label shown for a restored option list by appending each option name followed by
     * '|'.
     */
    public String getListData(List<ForeignOption> list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).getName() + "|");
        }
        // Drops the last '|', so options named A and B give "A|B" rather than "A|B|".
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Copies the saved section into the views and into the state the save path reads. The
     * business-scope fields go straight into foreignBasicInfo; the list codes, the lists and the
     * subsidiary figures go into the fields that setForeignBasicInfo copies later.
     */
    private void initValue() {
        etEnentName.setText(detail.getEnentName());
        if (detail.getOpsCope() != null) {
            // Only a marker text is shown; the scope details themselves live in foreignBasicInfo.
            etOpsCope.setText("已填写");
            /**
             * 业务范围上传的参数
             */
            foreignBasicInfo.setSpecManagement(detail.getSpecManagement());
            foreignBasicInfo.setSpecMameasures(detail.getSpecMameasures());
            foreignBasicInfo.setSpecMameasuresList(detail.getSpecMameasuresList());
            foreignBasicInfo.setListAreas(detail.getListAreas());
            foreignBasicInfo.setOpsCope(detail.getOpsCope());
            foreignBasicInfo.setIndustryLicenses(detail.getIndustryLicenses());
        }
        // Saved yes/no answers use "1" for yes, and anything else, null included, checks no.
        // Checking a button here fires its listener, so a yes also shows llCompanyType.
        if (detail.getListent() != null && detail.getListent().equals("1")) {
            radioGroup1.check(R.id.radio_yes_1);
            etListType.setText(getListData(detail.getListTypeList()));
            listType = detail.getListType();
            listTypeList.clear();
            listTypeList.addAll(detail.getListTypeList());
        } else {
            radioGroup1.check(R.id.radio_no_1);
        }

        if (detail.getPublicCompany() != null && detail.getPublicCompany().equals("1")) {
            radioGroup2.check(R.id.radio_yes_2);
        } else {
            radioGroup2.check(R.id.radio_no_2);
        }

        // A yes restores both the label the user sees and the code and list that
        // setForeignBasicInfo will send.
        if (detail.getFuninstitutions().equals("1")) {
            radioGroup3.check(R.id.radio_yes_3);
            etFuninsType.setText(getListData(detail.getFuninsTypeList()));
            funinsType = detail.getFuninsType();
            funinsTypeList.clear();
            funinsTypeList.addAll(detail.getFuninsTypeList());
        } else {
            radioGroup3.check(R.id.radio_no_3);
        }

        // The research questions nest. radioGroup5 is restored only under a yes for radioGroup4,
        // and radioGroup6 and radioGroup7 only when radioGroup5 is no, which is the same order
        // checkIsEmpty validates them in.
        if (detail.getRdcent().equals("1")) {
            radioGroup4.check(R.id.radio_yes_4);
            if (detail.getLeindependentrd().equals("1")) {
                radioGroup5.check(R.id.radio_yes_5);
            } else {
                radioGroup5.check(R.id.radio_no_5);
                if (detail.getSubcomrdcent().equals("1")) {
                    radioGroup6.check(R.id.radio_yes_6);
                    etSubcomrdcentNum.setText(detail.getSubcomrdcentNum());
                } else {
                    radioGroup6.check(R.id.radio_no_6);
                }

                if (detail.getIndeprdDiv().equals("1")) {
                    radioGroup7.check(R.id.radio_yes_7);
                    etRddivNum.setText(detail.getRddivNum());
                } else {
                    radioGroup7.check(R.id.radio_no_7);
                }
            }
        } else {
            radioGroup4.check(R.id.radio_no_4);
        }
        // The code itself is kept in foreignBasicInfo, and the view only shows its label. Codes
        // "1", "2", "3" and "9" map to the four labels; any other code leaves the field empty, and
        // checkIsEmpty then reports it.
        foreignBasicInfo.setForeigninvType(detail.getForeigninvType());
        if (detail.getForeigninvType().equals("1")) {
            etForeigninvType.setText("外商投资的投资性公司");
            etSubCompany.setText("已填写");
            // Set here by hand because the text watcher is not attached yet when initValue runs.
            llSubsidiary.setVisibility(View.VISIBLE);
            subComForDividend = detail.getSubComForDividend();
            subCominvsEquity = detail.getSubCominvsEquity();
            subComForReccap = detail.getSubComForReccap();
            subComForCapre = detail.getSubComForCapre();
            subComForsurpres = detail.getSubComForsurpres();
            subComForUndisprofit = detail.getSubComForUndisprofit();
            subComForOther = detail.getSubComForOther();
        } else if (detail.getForeigninvType().equals("2")) {
            etForeigninvType.setText("外商投资的创业投资公司");
        } else if (detail.getForeigninvType().equals("3")) {
            etForeigninvType.setText("外商投资的以投资为主要业务的合伙企业");
        } else if (detail.getForeigninvType().equals("9")) {
            etForeigninvType.setText("不涉及以上类型");
        }
        // Counts and salary are restored as the stored strings, without reformatting.
        etForeemNum.setText(detail.getForeemNum());
        etUniaboempNum.setText(detail.getUniaboempNum());
        etCurYearSalary.setText(detail.getCurYearSalary());
        etDemdepauthNum.setText(detail.getDemdepAuthNum());
        etOutdepauthNum.setText(detail.getOutdepauthNum());
    }

    /**
     * Returns true only when every visible question has an answer and any research counts entered
     * are above zero. Each caption is reset and then marked if its answer is missing, so one press
     * highlights every gap instead of stopping at the first.
     */
    private boolean checkIsEmpty() {
        boolean flag = true;
        setAnnualFinishColor(tvEnentName);
        setAnnualFinishColor(tvOpsCope);
        setAnnualFinishColor(tvListent);
        // A group with no button checked reports -1, which matches neither id, so the question
        // counts as unanswered.
        if (radioGroup1.getCheckedRadioButtonId() == R.id.radio_yes_1
                || radioGroup1.getCheckedRadioButtonId() == R.id.radio_no_1) {
            if (radioGroup1.getCheckedRadioButtonId() == R.id.radio_yes_1) {
                // The listing-type row is checked only under a yes, because the listener hides
                // that row for no.
                setAnnualFinishColor(tvListType);
                if (etListType.getText().toString().trim().isEmpty()) {
                    setUnfinishedColor(tvListType);
                    flag = false;
                }
            }
        } else {
            setUnfinishedColor(tvListent);
            flag = false;
        }
        setAnnualFinishColor(tvPublicCompany);
        // Only an answer is required here; no follow-up field depends on it.
        if (radioGroup2.getCheckedRadioButtonId() == R.id.radio_yes_2
                || radioGroup2.getCheckedRadioButtonId() == R.id.radio_no_2) {

        } else {
            setUnfinishedColor(tvPublicCompany);
            flag = false;
        }
        setAnnualFinishColor(tvFuninstitutions);
        if (radioGroup3.getCheckedRadioButtonId() == R.id.radio_yes_3
                || radioGroup3.getCheckedRadioButtonId() == R.id.radio_no_3) {
            if (radioGroup3.getCheckedRadioButtonId() == R.id.radio_yes_3) {
                setAnnualFinishColor(tvFuninsType);
                if (etFuninsType.getText().toString().trim().isEmpty()) {
                    setUnfinishedColor(tvFuninsType);
                    flag = false;
                }
            }
        } else {
            setUnfinishedColor(tvFuninstitutions);
            flag = false;
        }

        // Research validation follows the same nesting the listeners show: a nested question is
        // checked only when its parent answer makes it visible.
        setAnnualFinishColor(tvRdcent);
        if (radioGroup4.getCheckedRadioButtonId() == R.id.radio_yes_4
                || radioGroup4.getCheckedRadioButtonId() == R.id.radio_no_4) {
            if (radioGroup4.getCheckedRadioButtonId() == R.id.radio_yes_4) {
                setAnnualFinishColor(tvLeindependentrd);
                if (radioGroup5.getCheckedRadioButtonId() == R.id.radio_yes_5
                        || radioGroup5.getCheckedRadioButtonId() == R.id.radio_no_5) {
                    // Here a no is what opens the two further questions, the reverse of the other
                    // groups.
                    if (radioGroup5.getCheckedRadioButtonId() == R.id.radio_no_5) {
                        setAnnualFinishColor(tvSubcomrdcent);
                        setAnnualFinishColor(tvIndeprdDiv);
                        if (radioGroup6.getCheckedRadioButtonId() == R.id.radio_yes_6
                                || radioGroup6.getCheckedRadioButtonId() == R.id.radio_no_6) {
                            if (radioGroup6.getCheckedRadioButtonId() == R.id.radio_yes_6) {
                                setAnnualFinishColor(tvSubcomrdcentNum);
                                if (etSubcomrdcentNum.getText().toString().trim().isEmpty()) {
                                    setUnfinishedColor(tvSubcomrdcentNum);
                                    flag = false;
                                }
                            }

                        } else {
                            setUnfinishedColor(tvSubcomrdcent);
                            flag = false;
                        }
                        if (radioGroup7.getCheckedRadioButtonId() == R.id.radio_yes_7
                                || radioGroup7.getCheckedRadioButtonId() == R.id.radio_no_7) {
                            if (radioGroup7.getCheckedRadioButtonId() == R.id.radio_yes_7) {
                                setAnnualFinishColor(tvRddivNum);
                                if (etRddivNum.getText().toString().trim().isEmpty()) {
                                    setUnfinishedColor(tvRddivNum);
                                    flag = false;
                                }
                            }
                        } else {
                            setUnfinishedColor(tvIndeprdDiv);
                            flag = false;
                        }
                    }
                } else {
                    setUnfinishedColor(tvLeindependentrd);
                    flag = false;
                }
            }
        } else {
            setUnfinishedColor(tvRdcent);
            flag = false;
        }
        // The subsidiary row is required only when the chosen type shows the investment-company
        // label; an empty type is reported further down.
        setAnnualFinishColor(tvForeigninvType);
        if (!etForeigninvType.getText().toString().isEmpty()) {
            String ForeigninvType = etForeigninvType.getText().toString();
            if (ForeigninvType.equals("外商投资的投资性公司")) {
                setAnnualFinishColor(tvSubCompany);
                if (etSubCompany.getText().toString().trim().isEmpty()) {
                    setUnfinishedColor(tvSubCompany);
                    flag = false;
                }
            }
        }
        // Always-visible fields are reset and then tested for blank text after trimming.
        setAnnualFinishColor(tvForeemNum);
        setAnnualFinishColor(tvUniaboempNum);
        setAnnualFinishColor(tvCurYearSalary);
        setAnnualFinishColor(tvDemdepauthNum);
        setAnnualFinishColor(tvOutdepauthNum);
        if (etEnentName.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvEnentName);
            flag = false;
        }
        if (etOpsCope.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvOpsCope);
            flag = false;
        }
        if (etForeigninvType.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvForeigninvType);
            flag = false;
        }
        if (etForeemNum.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvForeemNum);
            flag = false;
        }
        if (etUniaboempNum.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvUniaboempNum);
            flag = false;
        }
        if (etCurYearSalary.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvCurYearSalary);
            flag = false;
        }
        if (etDemdepauthNum.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvDemdepauthNum);
            flag = false;
        }
        if (etOutdepauthNum.getText().toString().trim().isEmpty()) {
            setUnfinishedColor(tvOutdepauthNum);
            flag = false;
        }

        // The number checks run only after all answers are present, so the count texts parsed
        // below are known not to be blank.
        if (flag == false) {
            tip(R.string.annual_input_empty);
            return false;
        } else {
            if (radioGroup4.getCheckedRadioButtonId() == R.id.radio_yes_4
                    && radioGroup5.getCheckedRadioButtonId() == R.id.radio_no_5) {
                if (radioGroup6.getCheckedRadioButtonId() == R.id.radio_yes_6) {
                    // A count of 0 or below is refused. For example, "0" shows this message,
                    // returns false, and stops the save before setForeignBasicInfo runs.
                    if (Integer.parseInt(etSubcomrdcentNum.getText().toString()) <= 0) {
                        tip("请输入研发中心的个数必须大于0");
                        return false;
                    }
                }
                if (radioGroup7.getCheckedRadioButtonId() == R.id.radio_yes_7) {
                    if (Integer.parseInt(etRddivNum.getText().toString()) <= 0) {
                        tip("请输入研发部门的个数必须大于0");
                        return false;
                    }
                }
            }
            return true;
        }

    }

    /**
     * Copies the validated views into foreignBasicInfo, writing answers as "1" or "0" flags plus
     * the entered texts and the stored picker codes and lists.
     */
    private void setForeignBasicInfo() {
        foreignBasicInfo.setEnentName(etEnentName.getText().toString().trim());
        if (radioGroup1.getCheckedRadioButtonId() == R.id.radio_yes_1) {
            foreignBasicInfo.setListent("1");
            foreignBasicInfo.setListType(listType);
            foreignBasicInfo.setListTypeList(listTypeList);
        } else {
            foreignBasicInfo.setListent("0");
        }
        if (radioGroup2.getCheckedRadioButtonId() == R.id.radio_yes_2) {
            foreignBasicInfo.setPublicCompany("1");
        } else {
            foreignBasicInfo.setPublicCompany("0");
        }
        if (radioGroup3.getCheckedRadioButtonId() == R.id.radio_yes_3) {
            foreignBasicInfo.setFuninstitutions("1");
            foreignBasicInfo.setFuninsType(funinsType);
            foreignBasicInfo.setFuninsTypeList(funinsTypeList);
        } else {
            foreignBasicInfo.setFuninstitutions("0");
        }
        // Nested flags are written only along the answered path. With radioGroup5 on yes, the
        // sub-centre and division flags and their counts are not written at all.
        if (radioGroup4.getCheckedRadioButtonId() == R.id.radio_yes_4) {
            foreignBasicInfo.setRdcent("1");
            if (radioGroup5.getCheckedRadioButtonId() == R.id.radio_yes_5) {
                foreignBasicInfo.setLeindependentrd("1");
            } else {
                foreignBasicInfo.setLeindependentrd("0");
                if (radioGroup6.getCheckedRadioButtonId() == R.id.radio_yes_6) {
                    foreignBasicInfo.setSubcomrdcent("1");
                    foreignBasicInfo.setSubcomrdcentNum(etSubcomrdcentNum.getText().toString().trim());
                } else {
                    foreignBasicInfo.setSubcomrdcent("0");
                }
                if (radioGroup7.getCheckedRadioButtonId() == R.id.radio_yes_7) {
                    foreignBasicInfo.setIndeprdDiv("1");
                    foreignBasicInfo.setRddivNum(etRddivNum.getText().toString().trim());
                } else {
                    foreignBasicInfo.setIndeprdDiv("0");
                }
            }
        } else {
            foreignBasicInfo.setRdcent("0");
        }

        // Same label test as the text watcher; the investment-type code itself was already stored
        // by initValue or by request 1003.
        if (etForeigninvType.getText().toString().equals("外商投资的投资性公司")) {
            foreignBasicInfo.setSubComForDividend(subComForDividend);
            foreignBasicInfo.setSubCominvsEquity(subCominvsEquity);
            foreignBasicInfo.setSubComForReccap(subComForReccap);
            foreignBasicInfo.setSubComForCapre(subComForCapre);
            foreignBasicInfo.setSubComForsurpres(subComForsurpres);
            foreignBasicInfo.setSubComForUndisprofit(subComForUndisprofit);
            foreignBasicInfo.setSubComForOther(subComForOther);
        }
        // Counts and salary are kept as trimmed strings, not as numbers.
        foreignBasicInfo.setForeemNum(etForeemNum.getText().toString().trim());
        foreignBasicInfo.setUniaboempNum(etUniaboempNum.getText().toString().trim());
        foreignBasicInfo.setCurYearSalary(etCurYearSalary.getText().toString().trim());
        foreignBasicInfo.setDemdepAuthNum(etDemdepauthNum.getText().toString().trim());
        foreignBasicInfo.setOutdepauthNum(etOutdepauthNum.getText().toString().trim());

    }

    /**
     * Each picker opens its own screen with a distinct request code that onActivityResult switches
     * on. Codes 1001 and 1002 open ForeignOptionActivity_ for the listing and funins options, 1003
     * opens SelectActivity_ for the investment type, 1004 the business scope and 1005 the
     * subsidiary figures.
     */
    @Click({R.id.et_list_type, R.id.et_funins_type, R.id.et_foreigninv_type, R.id.et_ops_cope, R.id.et_sub_company})
    void clickAction(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.et_list_type:
                // Passes the current label under "data", together with a "type" key that names the
                // option set.
                bundle.putString("data", etListType.getText().toString().trim());
                bundle.putString("type", "companyType");
                jumpNewActivityForResult(cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.ForeignOptionActivity_.class,
                        1001, bundle);
                break;
            case R.id.et_funins_type:
                bundle.putString("data", etFuninsType.getText().toString().trim());
                bundle.putString("type", "functionMechanismType");
                jumpNewActivityForResult(cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.ForeignOptionActivity_.class,
                        1002, bundle);
                break;
            case R.id.et_foreigninv_type:
                // Only the option-set key WSTZ is sent; the current choice is not passed.
                bundle.putString("type", "WSTZ");
                jumpNewActivityForResult(SelectActivity_.class, 1003, bundle);
                break;
            case R.id.et_ops_cope:
                // The whole working object is sent, so the scope screen gets any scope already
                // restored or chosen.
                bundle.putSerializable("detail", foreignBasicInfo);
                jumpNewActivityForResult(BusinessScopeActivity_.class, 1004, bundle);
                break;
            case R.id.et_sub_company:
                // The current subsidiary figures are passed; each is null until it has been
                // restored or returned once.
                bundle.putString("subComForDividend", subComForDividend);
                bundle.putString("subCominvsEquity", subCominvsEquity);
                bundle.putString("subComForReccap", subComForReccap);
                bundle.putString("subComForCapre", subComForCapre);
                bundle.putString("subComForsurpres", subComForsurpres);
                bundle.putString("subComForUndisprofit", subComForUndisprofit);
                bundle.putString("subComForOther", subComForOther);
                jumpNewActivityForResult(SubsidiaryActivity_.class, 1005, bundle);
                break;
        }
    }

    /**
     * 获取回调信息
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as leaving with back, change nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Each option result replaces the shown label, the code string and the option list
                // together, so the three stay in step.
                case 1001:
                    if (data != null) {
                        etListType.setText(data.getStringExtra("dataValue"));
                        listType = data.getStringExtra("dataValueId");
                        listTypeList.clear();
                        listTypeList.addAll((List<ForeignOption>) data.getSerializableExtra("dataArray"));
                    }
                    break;
                case 1002:
                    if (data != null) {
                        etFuninsType.setText(data.getStringExtra("dataValue"));
                        funinsType = data.getStringExtra("dataValueId");
                        funinsTypeList.clear();
                        funinsTypeList.addAll((List<ForeignOption>) data.getSerializableExtra("dataArray"));
                    }
                    break;
                // Only the code goes into foreignBasicInfo. Setting the label fires the text
                // watcher, which shows or hides the subsidiary row.
                case 1003:
                    if (data != null) {
                        etForeigninvType.setText(data.getStringExtra("Value"));
                        foreignBasicInfo.setForeigninvType(data.getStringExtra("ValueId"));
                    }
                    break;
                // The view just shows the fill-in marker; the scope answers are stored straight
                // into foreignBasicInfo.
                case 1004:
                    if (data != null) {
                        etOpsCope.setText(R.string.fill_in_tip);
                        String specManagement = data.getStringExtra("specManagement");
                        String specMameasures = data.getStringExtra("specMameasures");
                        String listAreas = data.getStringExtra("listAreas");
                        String opsCope = data.getStringExtra("opsCope");
                        List specMameasuresList = (List) data.getSerializableExtra("specMameasuresList");
                        List industryLicenseList = (List) data.getSerializableExtra("industryLicenseList");
                        foreignBasicInfo.setSpecManagement(specManagement);
                        foreignBasicInfo.setSpecMameasures(specMameasures);
                        foreignBasicInfo.setSpecMameasuresList(specMameasuresList);
                        foreignBasicInfo.setIndustryLicenses(industryLicenseList);
                        foreignBasicInfo.setIndustryLicenses(industryLicenseList);
                        foreignBasicInfo.setListAreas(listAreas);
                        foreignBasicInfo.setOpsCope(opsCope);
                    }
                    break;
                // Marks the row as filled and keeps the seven figures for setForeignBasicInfo and
                // for reopening the subsidiary screen.
                case 1005:
                    etSubCompany.setText("已填写");
                    subComForDividend = data.getStringExtra("subComForDividend");
                    subCominvsEquity = data.getStringExtra("subCominvsEquity");
                    subComForReccap = data.getStringExtra("subComForReccap");
                    subComForCapre = data.getStringExtra("subComForCapre");
                    subComForsurpres = data.getStringExtra("subComForsurpres");
                    subComForUndisprofit = data.getStringExtra("subComForUndisprofit");
                    subComForOther = data.getStringExtra("subComForOther");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts foreignBasicInfo as JSON for the current report, and hands over to updateLocal only on
     * a successful body, so local storage changes only after the server accepts the data.
     */
    private void saveForeignBasicInfo() {
        Map<String, String> map = new HashMap<String, String>();
        // The signature is computed from a map that holds only the access token. sign is added
        // after it is computed, so it is not part of its own input. The token and the signature
        // are then sent in the query string.
        map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map));
        map.put("sign", sign);
        // Gson serialises the working object as setForeignBasicInfo left it.
        String data = new Gson().toJson(foreignBasicInfo);
        String url = "https://portal.example:8081/api/corps/reports/save_foreign_basicInfo?report_id="
                + annualReportInfo.getIdentifier() + "&sign=" + sign + "&access_token="
                + preferences.getString("ACCESS_TOKEN", "");

        // The callback handles three outcomes. A transport failure gets a network message. A code
        // other than 1 goes through getErrorCodeMsg. Code 1 with an unsuccessful body goes through
        // getErrorMsg.
        new OkHttpRequest.Builder().url(url).json(data)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        errorDialog("保存失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        // A null response shows nothing and leaves the screen open.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    updateLocal();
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
     * radio选择监听
     */
    private void initRadioGroup() {

        // Input limits for the salary field are set through the inherited checkCharacterLength
        // helper before any listener is attached.
        checkCharacterLength(etCurYearSalary, 12, 6, false);
        // Each listener reads its group's current checked id and shows or hides one dependent
        // block. A cleared group (id -1) matches no case and leaves visibility as it was.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取变更后的选中项的ID
                int radioButtonId = radioGroup1.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.radio_no_1:
                        llCompanyType.setVisibility(View.GONE);
                        break;
                    case R.id.radio_yes_1:
                        llCompanyType.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取变更后的选中项的ID
                int radioButtonId = radioGroup3.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.radio_no_3:
                        llOrganizationType.setVisibility(View.GONE);
                        break;
                    case R.id.radio_yes_3:
                        llOrganizationType.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取变更后的选中项的ID
                int radioButtonId = radioGroup4.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.radio_no_4:
                        llIndependentLegalPerson.setVisibility(View.GONE);
                        break;
                    case R.id.radio_yes_4:
                        llIndependentLegalPerson.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Reversed compared with the other groups: no shows llBranchOffice and yes hides it,
        // matching checkIsEmpty, which asks the two follow-up questions only after a no.
        radioGroup5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取变更后的选中项的ID
                int radioButtonId = radioGroup5.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.radio_no_5:
                        llBranchOffice.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio_yes_5:
                        llBranchOffice.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Shows llBranchOfficeCount only for yes, the same case in which checkIsEmpty requires
        // etSubcomrdcentNum and later requires its value to be above zero.
        radioGroup6.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取变更后的选中项的ID
                int radioButtonId = radioGroup6.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.radio_no_6:
                        llBranchOfficeCount.setVisibility(View.GONE);
                        break;
                    case R.id.radio_yes_6:
                        llBranchOfficeCount.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Shows llIndependentOfficeCount only for yes, the case in which etRddivNum must be filled
        // in and greater than zero.
        radioGroup7.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取变更后的选中项的ID
                int radioButtonId = radioGroup7.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.radio_no_7:
                        llIndependentOfficeCount.setVisibility(View.GONE);
                        break;
                    case R.id.radio_yes_7:
                        llIndependentOfficeCount.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

}
