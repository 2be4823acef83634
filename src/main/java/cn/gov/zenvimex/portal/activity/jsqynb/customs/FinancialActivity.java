/*
 * Edits the financial part of a CorporationCustomInfo passed in by the caller and hands it back
 * only once the required fields are filled. createview runs after the views are bound. It sets the
 * title bar, reads EnterpriseType from preferences and attaches radio listeners that write the
 * market and bookkeeping flags. It then loads the object from the intent and fills the form from
 * it. Choosing the bookkeeping type goes through SelectActivity_ with request code 2000, and
 * onActivityResult stores the choice and shows or hides the agency section. The complete button
 * runs checkIsFinsh, which together with setFinsh builds up the shared isFinish flag and copies
 * input into the object before it is returned as RESULT_OK.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.CorporationCustomInfo;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;

public class FinancialActivity extends BaseActivity {

    RadioGroup radioGroup;//第一个是否上市公司

    RadioGroup radioGroup2;//第二个是否委托记账

    EditText finSoft;//记帐软件

    TextView accountType;//记帐机构信息类型

    EditText accountName;//记帐机构名称

    EditText accountSocialCreditCode;//统一社会信用代码

    EditText accountAddr;//记帐机构地址

    EditText accountContact;//记帐机构联系人

    EditText accountTel;//记帐机构电话


    /**
     * Agency section. On load it is shown for any stored account type other than "1"; after a new
     * pick it is shown only for "2".
     */
    LinearLayout layoutJz;

    TextView finSoftTv;//记帐软件

    TextView accountTypeTv;//记帐机构信息类型

    TextView accountNameTv;//记帐机构名称

    TextView accountSocialCreditCodeTv;//统一社会信用代码

    TextView accountAddrTv;//记帐机构地址

    TextView accountTelTv;//记帐机构电话

    TextView accountContactTv;//记帐机构联系人

    /**
     * Market-flag section, hidden for the enterprise types listed in createview.
     */
    LinearLayout layout1;
    /**
     * Bookkeeping-software row, shown while radioGroup2 is on yes and hidden on no.
     */
    LinearLayout layoutFinSoft;

    /**
     * Loaded from the intent in createview, edited in place by the listeners and checks, and
     * returned under the same extra key it arrived with.
     */
    private CorporationCustomInfo corporationCustomInfo;
    /**
     * Read from the EnterpriseType preference. A missing value falls to the branch that shows
     * layout1.
     */
    private String enterpriseType;
    /**
     * Running result of one checkIsFinsh call; setFinsh can only turn it false, never back to
     * true.
     */
    private boolean isFinish;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("财务信息");
        // Nothing is returned until checkIsFinsh passes. The object goes back under the key it
        // came in with, so the caller reads it the same way it sent it.
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsFinsh()) {
                    Intent dt = new Intent();
                    dt.putExtra("corporationCustomInfo", corporationCustomInfo);
                    setResult(RESULT_OK, dt);
                    finish();
                }
            }
        });
        enterpriseType = preferences.getString("EnterpriseType", "");

        // The listeners are attached before the object is loaded. They only fire on a check, and
        // every check call below comes after corporationCustomInfo is assigned.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_yes:
                        // Flag codes: yes is stored as "1", no as "2".
                        corporationCustomInfo.setMarketFlag("1");
                        break;
                    case R.id.radio_no:
                        corporationCustomInfo.setMarketFlag("2");
                        break;
                }
            }
        });
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio2_yes:
                        corporationCustomInfo.setAccountFlag("1");
                        // Besides storing the flag, this toggles the software row, so the
                        // radio2_yes check made during loading also shows the row.
                        layoutFinSoft.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio2_no:
                        corporationCustomInfo.setAccountFlag("2");
                        layoutFinSoft.setVisibility(View.GONE);
                        break;
                }

            }
        });
        // This must come before the check calls below, because each check fires a listener that
        // writes into this object.
        corporationCustomInfo = (CorporationCustomInfo) getIntent().getSerializableExtra("corporationCustomInfo");

        accountName.setText(corporationCustomInfo.getAccountName());
        // A null type leaves the text and the agency section as the layout defines them. "1" hides
        // the section and any other value shows it.
        if (corporationCustomInfo.getAccountType() != null) {
            if (corporationCustomInfo.getAccountType().equals("1")) {
                accountType.setText("自理记账");
                layoutJz.setVisibility(View.GONE);
            } else {
                accountType.setText("委托代理记账");
                layoutJz.setVisibility(View.VISIBLE);
            }
        }
        accountSocialCreditCode.setText(corporationCustomInfo.getAccountSocialCreditCode());
        accountAddr.setText(corporationCustomInfo.getAccountAddr());
        accountContact.setText(corporationCustomInfo.getAccountContact());
        accountTel.setText(corporationCustomInfo.getAccountTel());
        // Nine enterprise types skip the listed-company question. For them layout1 is hidden and
        // the market flag is neither shown nor defaulted.
        if (enterpriseType.equals("私营其他企业") || enterpriseType.equals("非私营其他企业") ||
                enterpriseType.equals("个体工商户") || enterpriseType.equals("私营分支机构") || enterpriseType.equals("非私营分支机构")
                || enterpriseType.equals("农民专业合作社") || enterpriseType.equals("非公司外商投资企业") || enterpriseType.equals("外商投资合伙企业") || enterpriseType.equals("外国企业经营活动")) {
            layout1.setVisibility(View.GONE);
        } else {
            layout1.setVisibility(View.VISIBLE);
            if (corporationCustomInfo.getMarketFlag() != null) {
                if (corporationCustomInfo.getMarketFlag().equals("1")) {
                    radioGroup.check(R.id.radio_yes);
                } else {
                    radioGroup.check(R.id.radio_no);
                }
            } else {
                // With no stored flag, "1" is written without calling check on the group.
                corporationCustomInfo.setMarketFlag("1");
            }
        }
        if (corporationCustomInfo.getAccountFlag() != null) {
            if (corporationCustomInfo.getAccountFlag().equals("1")) {
                radioGroup2.check(R.id.radio2_yes);
                // Software text is loaded only when the flag is yes, matching checkIsFinsh, which
                // reads and saves it only then.
                finSoft.setText(corporationCustomInfo.getFinSoft());
            } else {
                radioGroup2.check(R.id.radio2_no);
            }
        } else {
            // The same default for the bookkeeping flag means getAccountFlag is non-null when
            // checkIsFinsh compares it.
            corporationCustomInfo.setAccountFlag("1");
        }

        promptingDialog();

        // setFilters replaces each field's existing input filters with a single
        // MaxTextLengthFilter, built with the given number and the field itself.
        finSoft.setFilters(new InputFilter[]{new MaxTextLengthFilter(100, finSoft)});
        accountName.setFilters(new InputFilter[]{new MaxTextLengthFilter(255, accountName)});
        accountSocialCreditCode.setFilters(new InputFilter[]{new MaxTextLengthFilter(18, accountSocialCreditCode)});
        accountAddr.setFilters(new InputFilter[]{new MaxTextLengthFilter(255, accountAddr)});
        accountContact.setFilters(new InputFilter[]{new MaxTextLengthFilter(32, accountContact)});
    }

    /**
     * Labels are reset first and then marked when empty, so each attempt reflects the current
     * input. Example: flag "1" with finSoft empty and type "2" with only the phone blank marks
     * finSoftTv and accountTelTv, calls tip with annual_input_empty and returns false, with
     * nothing yet written to the object.
     */
    private boolean checkIsFinsh() {
        isFinish = true;

        setAnnualFinishColor(finSoftTv);
        setAnnualFinishColor(accountTypeTv);
        if (corporationCustomInfo.getAccountFlag().equals("1")) {
            if (finSoft.getText().toString().isEmpty()) {
                setUnfinishedColor(finSoftTv);
                isFinish = false;
            }
        }
        // An empty type text counts as missing. The agency fields are also checked when the object
        // has no type either; when a type is shown, they are checked only for "2".
        if (accountType.getText().toString().isEmpty()) {
            setUnfinishedColor(accountTypeTv);
            isFinish = false;
            if (corporationCustomInfo.getAccountType() == null) {
                setFinsh();
            }
        } else {
            if (corporationCustomInfo.getAccountType().equals("2")) {
                setFinsh();
            }
        }
        if (!isFinish) {
            tip(R.string.annual_input_empty);
            return false;
        }
        // Writing starts only after every check has passed, so a failed attempt changes nothing in
        // the object.
        if (corporationCustomInfo.getAccountFlag().equals("1")) {
            corporationCustomInfo.setFinSoft(finSoft.getText().toString());//记帐软件
        }
        if (corporationCustomInfo.getAccountType().equals("2")) {
            corporationCustomInfo.setAccountName(accountName.getText().toString());//记帐机构名称
            corporationCustomInfo.setAccountSocialCreditCode(accountSocialCreditCode.getText().toString());//社会统一信用代码
            corporationCustomInfo.setAccountAddr(accountAddr.getText().toString());//记帐机构地址
            corporationCustomInfo.setAccountTel(accountTel.getText().toString());//记帐机构电话
            corporationCustomInfo.setAccountContact(accountContact.getText().toString());//记帐机构联系人
        } else {
            corporationCustomInfo.setAccountName(null);//记帐机构名称
            corporationCustomInfo.setAccountSocialCreditCode(null);//社会统一信用代码
            corporationCustomInfo.setAccountAddr(null);//记帐机构地址
            corporationCustomInfo.setAccountTel(null);//记帐机构电话
            corporationCustomInfo.setAccountContact(null);//记帐机构联系人
        }

        return true;
    }

    /**
     * Checks the five agency fields. Their labels are reset first so that a field filled since the
     * last attempt loses its mark. This method can set isFinish to false but never back to true.
     */
    private void setFinsh() {
        setAnnualFinishColor(accountNameTv);
        setAnnualFinishColor(accountSocialCreditCodeTv);
        setAnnualFinishColor(accountAddrTv);
        setAnnualFinishColor(accountTelTv);
        setAnnualFinishColor(accountContactTv);

        if (accountName.getText().toString().isEmpty()) {
            setUnfinishedColor(accountNameTv);
            isFinish = false;
        }
        if (accountSocialCreditCode.getText().toString().isEmpty()) {
            setUnfinishedColor(accountSocialCreditCodeTv);
            isFinish = false;
        }
        if (accountContact.getText().toString().isEmpty()) {
            setUnfinishedColor(accountContactTv);
            isFinish = false;
        }
        if (accountTel.getText().toString().isEmpty()) {
            setUnfinishedColor(accountTelTv);
            isFinish = false;
        }

        if (accountAddr.getText().toString().isEmpty()) {
            setUnfinishedColor(accountAddrTv);
            isFinish = false;
        }
    }

    /**
     * Only the account-type row acts here. It opens SelectActivity_ with list key JJFS and request
     * code 2000, which onActivityResult matches.
     */
    void clickAction(View view) {

        if (view.getId() == R.id.layout_accountType) {
            Bundle data = new Bundle();
            data.putString("type", "JJFS");
            jumpNewActivityForResult(SelectActivity_.class, 2000, data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data leaves the current type and section visibility untouched.
        if (requestCode == 2000) {
            if (data != null) {
                // Value is the text shown and ValueId the code stored. "2" opens the agency
                // section and anything else hides it.
                accountType.setText(data.getStringExtra("Value"));
                corporationCustomInfo.setAccountType(data.getStringExtra("ValueId"));
                if (data.getStringExtra("ValueId").equals("2")) {
                    layoutJz.setVisibility(View.VISIBLE);
                } else {
                    layoutJz.setVisibility(View.GONE);
                }
            }
        }

        // Forwarded for every request code, so handling in the parent still runs.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
