/*
 * Edits the customs business contact on a CorporationCustomInfo: name, phone, mobile, email and
 * fax. createview reads the object from the "corporationCustomInfo" extra, fills the five fields
 * from it and caps the input length of name, fax and email. The complete action runs checkIsFinsh
 * and, once every field has text, returns the updated object under the same key and finishes.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.CorporationCustomInfo;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;

/**
 * 海关业务联系人
 */
public class BusinessLinkmanActivity extends BaseActivity {
    //联系人
    EditText contacName;
    //联系人电话
    EditText contactTel;
    //联系人手机号
    EditText contactMobile;
    //联系人邮箱
    EditText contactEmail;
    //联系人传真
    EditText contactFax;

    //标题1 2 3 4 5
    TextView contacNameTv;
    TextView contactTelTv;
    TextView contactMobileTv;
    TextView contactEmailTv;
    TextView contactFaxTv;



    /**
     * Read from the launch intent in createview and must be present there; checkIsFinsh writes
     * into it only after all fields pass.
     */
    private CorporationCustomInfo corporationCustomInfo;


    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("海关业务联系人");
        setRight(R.string.complete, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkIsFinsh()) {
                    Intent intent = new Intent();
                    intent.putExtra("corporationCustomInfo", corporationCustomInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }

        });
         corporationCustomInfo = (CorporationCustomInfo) getIntent().getSerializableExtra("corporationCustomInfo");
        contacName.setText(corporationCustomInfo.getContacName());
        contactEmail.setText(corporationCustomInfo.getContactEmail());
        contactFax.setText(corporationCustomInfo.getContactFax());
        contactMobile.setText(corporationCustomInfo.getContactMobile());
        contactTel.setText(corporationCustomInfo.getContactTel());

        promptingDialog();
        // Name and fax take at most 32 characters and email 100; phone and mobile get no filter
        // here.
        contacName.setFilters(new InputFilter[]{new MaxTextLengthFilter(32, contacName)});
        contactFax.setFilters(new InputFilter[]{new MaxTextLengthFilter(32, contactFax)});
        contactEmail.setFilters(new InputFilter[]{new MaxTextLengthFilter(100, contactEmail)});
    }

    /**
     * 校验数据是否为空
     */
    private boolean checkIsFinsh() {
        // All five labels are reset first, so a label marked on an earlier failed attempt clears
        // once its field is filled.
        setAnnualFinishColor(contacNameTv);
        setAnnualFinishColor(contactEmailTv);
        setAnnualFinishColor(contactFaxTv);
        setAnnualFinishColor(contactMobileTv);
        setAnnualFinishColor(contactTelTv);
        // Stays 1 only if no field is empty. With only fax blank, the fax label is marked, a tip
        // is shown and false is returned. No fields of the object are written, so a failed check
        // leaves it as it came.
        int count = 1;
        if (contacName.getText().toString().isEmpty()) {
            setUnfinishedColor(contacNameTv);
            count = 0;
        }
        if (contactEmail.getText().toString().isEmpty()) {
            setUnfinishedColor(contactEmailTv);
            count = 0;
        }
        if (contactFax.getText().toString().isEmpty()) {
            setUnfinishedColor(contactFaxTv);
            count = 0;
        }
        if (contactMobile.getText().toString().isEmpty()) {
            setUnfinishedColor(contactMobileTv);
            count = 0;
        }
        if (contactTel.getText().toString().isEmpty()) {
            setUnfinishedColor(contactTelTv);
            count = 0;
        }
        if (count == 0) {
            tip(R.string.annual_input_empty);
        } else {
            corporationCustomInfo.setContacName(contacName.getText().toString());
            corporationCustomInfo.setContactEmail(contactEmail.getText().toString());
            corporationCustomInfo.setContactFax(contactFax.getText().toString());
            corporationCustomInfo.setContactMobile(contactMobile.getText().toString());
            corporationCustomInfo.setContactTel(contactTel.getText().toString());
            return true;
        }
        return false;
    }
}
