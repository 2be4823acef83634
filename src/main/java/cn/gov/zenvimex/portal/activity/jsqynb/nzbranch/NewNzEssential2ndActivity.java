/*
 * Contact-details step for a corporation: it shows the phone number and email of the Corporation
 * in detail, checks them when the user taps complete, and returns the updated object. Its view and
 * detail fields are filled by the subclass before createview runs. The right-hand button runs
 * checkIsEmpty, which both validates and copies the inputs into detail, and sendNotification
 * follows only when checkIsEmpty returns true.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nzbranch;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Contact;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.RegexUtils;

public class NewNzEssential2ndActivity extends BaseActivity {
    String year;
    Corporation detail;
    EditText phoneNumber;
    EditText email;

    TextView phoneNumberTv;
    TextView emailTv;

    /**
     * Needs detail and all four views already set; initVale reads detail straight away.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("联系方式");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkIsEmpty()) {
                    sendNotification();
                }
            }
        });

        // The filter is attached after initVale has filled the text, so it does not act on the
        // prefilled email.
        initVale();

        InputFilter[] filters = {new MaxTextLengthFilter(100, email)};
        email.setFilters(filters);

    }

    void initVale() {
        // detail must not be null here. When it has no Contact, both inputs stay empty and focus
        // is not moved.
        Contact contact=detail.getContact();
        if (contact!=null){
            phoneNumber.requestFocus();
            phoneNumber.setText(contact.getPhoneNumber());
            email.setText(contact.getEmail());
        }
    }
    void sendNotification() {
        Intent retIntent = new Intent();
        // The result travels under "Corporation", the same key the subclass uses to read detail on
        // the way in.
        retIntent.putExtra("Corporation", detail);
        setResult(RESULT_OK, retIntent);
        finish();
    }
    /**
     * Each of the two ids opens SelectActivity_ with its own type code and request code (3001 or
     * 3002); any other id does nothing.
     */
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.status:
                Bundle bundle = new Bundle();
                bundle.putString("type", "JYZT");
                jumpNewActivityForResult(SelectActivity_.class, 3001, bundle);
                break;
            case R.id.holdingType:
                bundle = new Bundle();
                bundle.putString("type", "QYKGQK");
                jumpNewActivityForResult(SelectActivity_.class, 3002, bundle);
                break;
        }
    }
    /**
     * Resets both labels first, so a field fixed since the last attempt loses its unfinished
     * colour. Example: phone empty, email filled gives only phoneNumberTv the unfinished colour,
     * shows annual_input_empty and returns false.
     */
    private boolean checkIsEmpty() {
        boolean isfull = true;
        setAnnualFinishColor(phoneNumberTv);
        setAnnualFinishColor(emailTv);
        if (phoneNumber.getText().toString().isEmpty()) {
            isfull = false;
            setUnfinishedColor(phoneNumberTv);
        }
        if (email.getText().toString().isEmpty()) {
            isfull = false;
            setUnfinishedColor(emailTv);
        }

        if (!isfull) {
            tip(R.string.annual_input_empty);
            return false;
        }
        // The phone passes if either the mobile check or the landline check accepts it; unlike the
        // email, it is checked untrimmed.
        if(!RegexUtils.checkMobile(phoneNumber.getText().toString()) &&
                !RegexUtils.checkphone(phoneNumber.getText().toString())){
            tip(R.string.phone_waring);
            return false;
        }
        if (!RegexUtils.checkEmail(email.getText().toString().trim())) {
            tip(R.string.annual_email_waring);
            return false;
        }
        // Values are written into detail only after every check passes; getReportValue creates
        // detail's Contact first when it has none.
        getReportValue();
        return true;
    }

    void getReportValue() {
        if (detail.getContact() == null) {
            detail.setContact(new Contact());
        }
        detail.getContact().setEmail(email.getText().toString().trim());
        detail.getContact().setPhoneNumber(phoneNumber.getText().toString());
    }
}
