/*
 * Edits a Corporation's contact details and returns the updated object to the caller. createview
 * sets up the title bar, hides the address row when year is before 2016, fills the inputs from the
 * existing Contact and caps the email at 100 characters. The complete button runs checkIsEmpty,
 * which writes the inputs back into detail only when every check passes. sendNotification then
 * returns detail under "Corporation" with RESULT_OK and finishes. year and detail have to be set
 * before createview, because initVale reads detail straight away.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Contact;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.RegexUtils;

public class NewCooperaEssential2ndActivity extends BaseActivity {
    TextView zipCodeTv, phoneNumberTv, emailTv, addressTv;
    EditText phoneNumber, email, address;
    LinearLayout layoutAddress;
    /**
     * Parsed as an integer wherever it is used. A null year counts like 2016 or later, so the
     * address is shown and required.
     */
    String year;
    /**
     * Must be non-null before createview runs, because initVale calls detail.getContact() without
     * a null check.
     */
    Corporation detail;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("联系方式");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty())
                    sendNotification();
            }
        });
        // For example, "2015" hides the address row, while "2016" or a null year leaves it
        // visible.
        if (year != null) {
            int y = Integer.parseInt(year);
            if (y < 2016) {
                layoutAddress.setVisibility(View.GONE);

            }
        }
        initVale();
        // Limits the email input to 100 characters through MaxTextLengthFilter.
        email.setFilters(new InputFilter[]{new MaxTextLengthFilter(100, email)});

    }

    void initVale() {
        // With no existing Contact the inputs stay empty and no field takes focus.
        Contact c = detail.getContact();
        if (c != null) {
            phoneNumber.requestFocus();
            phoneNumber.setText(c.getPhoneNumber());
            email.setText(c.getEmail());
            address.setText(c.getAddress());
        }
    }

    void sendNotification() {
        Intent intent = new Intent();
        intent.putExtra("Corporation", detail);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Both rows open SelectActivity_ with a "type" code. The two request codes, 3001 and 3002,
     * tell the two launches apart. Any other view ID does nothing.
     */
    void clickAction(View v) {
        switch (v.getId()) {
            case R.id.status: {
                Bundle b = new Bundle();
                b.putString("type", "JYZT");
                jumpNewActivityForResult(SelectActivity_.class, 3001, b);

                break;
            }
            case R.id.holdingType: {
                Bundle b = new Bundle();
                b.putString("type", "QYKGQK");
                jumpNewActivityForResult(SelectActivity_.class, 3002, b);
                break;
            }
        }
    }

    //检查是否填写完整
    private boolean checkIsEmpty() {
        // Labels go back to the finished colour first, so a label marked unfinished on an earlier
        // tap clears once its input is filled.
        setAnnualFinishColor(phoneNumberTv);
        setAnnualFinishColor(emailTv);
        boolean isEmpty = true;
        if (phoneNumber.getText().toString().isEmpty()) {
            setUnfinishedColor(phoneNumberTv);
            isEmpty = false;
        }
        if (email.getText().toString().isEmpty()) {
            setUnfinishedColor(emailTv);
            isEmpty = false;
        }
        // Same year rule as createview: "2015" skips the address check, while null or "2016"
        // requires an address.
        if (year == null || Integer.parseInt(year) >= 2016) {
            setAnnualFinishColor(addressTv);
            if (address.getText().toString().isEmpty()) {
                setUnfinishedColor(addressTv);
                isEmpty = false;
            }
        }
        // The phone passes if either the mobile or the landline check accepts it. The email is
        // checked trimmed, and stored trimmed too.
        if (!isEmpty) {
            // The checks run in this order: empty inputs, then the phone, then the email. Only the
            // first failure shows a tip, and the inputs reach detail only when all of them pass.
            tip(R.string.annual_input_empty);
            return false;
        } else if (!RegexUtils.checkMobile(phoneNumber.getText().toString()) &&
                !RegexUtils.checkphone(phoneNumber.getText().toString())) {
            tip(R.string.phone_waring);
            return false;
        } else if (!RegexUtils.checkEmail(email.getText().toString().trim())) {
            tip(R.string.annual_email_waring);
            return false;
        } else {
            getReportValue();
        }
        return true;

    }

    //将输入写回联系方式
    void getReportValue() {
        // Creates the Contact when it is missing, so the setters below always have one to write
        // into.
        if (detail.getContact() == null) {
            detail.setContact(new Contact());
        }
        // The email is stored trimmed, as it was checked; the other values as typed.
        detail.getContact().setEmail(email.getText().toString().trim());
        // A year before 2016 leaves the address that detail already holds unchanged.
        if (year == null || Integer.parseInt(year) >= 2016) {
            detail.getContact().setAddress(address.getText().toString());
        }
        detail.getContact().setPhoneNumber(phoneNumber.getText().toString());


    }

}
