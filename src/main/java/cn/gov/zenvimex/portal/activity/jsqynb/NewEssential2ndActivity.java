/*
 * Edits the contact part of a Corporation passed in by the caller: phone number, email, address
 * and zip code. The NewEssential2ndActivity_ subclass injects detail and year from the intent and
 * binds the views before createview fills the fields from detail's Contact. The "complete" button
 * validates the inputs, writes them back into detail and returns it to the caller with RESULT_OK
 * under "Corporation". Two other clicks open SelectActivity_ for a result with a type key.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Contact;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.RegexUtils;

public class NewEssential2ndActivity extends BaseActivity {

    EditText phoneNumber;
    EditText email;
    EditText address;
    EditText zipCode;

    TextView phoneNumberTv;
    TextView emailTv;
    TextView addressTv;
    TextView zipCodeTv;

    /**
     * Comes from the "Corporation" intent extra. initVale dereferences it directly, so callers
     * must supply it.
     */
    Corporation detail;

    String year;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("联系方式");
        // The result is only sent after checkIsEmpty passes, because that method is also what
        // copies the inputs into detail.
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    sendNotification();
                }
            }
        });
        initVale();
        email.setFilters(new InputFilter[]{new MaxTextLengthFilter(100,email)});


    }

    void initVale() {
        Contact contact = detail.getContact();
        if (contact != null) {
            // Focus goes to the phone field only when an existing contact is shown.
            phoneNumber.requestFocus();
            phoneNumber.setText(contact.getPhoneNumber());
            email.setText(contact.getEmail());
            address.setText(contact.getAddress());
            zipCode.setText(contact.getZipCode());
        }
    }

    /**
     * detail was already updated by getReportValue, so the caller receives the edited object under
     * the key that NewEssential2ndActivity_ reads as DETAIL_EXTRA.
     */
    void sendNotification() {
        Intent intent = new Intent();
        intent.putExtra("Corporation", detail);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each case starts SelectActivity_ with its own type key and request code: JYZT uses 3001 and
     * QYKGQK uses 3002.
     */
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.status:
                Bundle bundle = new Bundle();
                bundle.putString("type", "JYZT");
                jumpNewActivityForResult(SelectActivity_.class, 3001, bundle);
                break;
            case R.id.holdingType:
                Bundle holdingBundle = new Bundle();
                holdingBundle.putString("type", "QYKGQK");
                jumpNewActivityForResult(SelectActivity_.class, 3002, holdingBundle);
                break;
            default:
                break;
        }
    }


    /**
     * Returns true only when all checks pass. It first resets all four labels, then marks every
     * empty field, not just the first one. After that the format checks run in order (phone, zip,
     * email) and stop at the first failure with a tip. A phone number passes if it matches either
     * the mobile pattern or the fixed-line pattern.
     */
    private boolean checkIsEmpty() {
        setAnnualFinishColor(phoneNumberTv);
        setAnnualFinishColor(emailTv);
        setAnnualFinishColor(addressTv);
        setAnnualFinishColor(zipCodeTv);
        boolean isFinished = true;

        if (phoneNumber.getText().toString().isEmpty()) {
            setUnfinishedColor(phoneNumberTv);
            isFinished = false;
        }

        if (email.getText().toString().isEmpty()) {
            setUnfinishedColor(emailTv);
            isFinished = false;
        }

        if (address.getText().toString().isEmpty()) {
            setUnfinishedColor(addressTv);
            isFinished = false;
        }

        if (zipCode.getText().toString().isEmpty()) {
            setUnfinishedColor(zipCodeTv);
            isFinished = false;
        }
        if (!isFinished) {
            tip(R.string.annual_input_empty);
            return false;
        }
        if (!RegexUtils.checkMobile(phoneNumber.getText().toString()) && !RegexUtils.checkphone(phoneNumber.getText().toString())) {
            tip(R.string.phone_waring);
            return false;
        }
        if (!RegexUtils.checkPostcode(zipCode.getText().toString())) {
            tip(R.string.zipcode_waring);
            return false;
        }

        // The email is checked trimmed, and getReportValue stores it trimmed too.
        if (!RegexUtils.checkEmail(email.getText().toString().trim())) {
            tip(R.string.annual_email_waring);
            return false;
        }

        // Values are written into detail only after every check has passed, so a failed attempt
        // leaves detail unchanged.
        getReportValue();
        return true;

    }


    /**
     * Creates the contact first when detail has none.
     */
    void getReportValue() {
        if (detail.getContact() == null) {
            detail.setContact(new Contact());
        }
        // Only the email is trimmed; the address, phone and zip code are stored as typed.
        detail.getContact().setEmail(email.getText().toString().trim());
        detail.getContact().setAddress(address.getText().toString());
        detail.getContact().setPhoneNumber(phoneNumber.getText().toString());
        detail.getContact().setZipCode(zipCode.getText().toString());
    }

}
