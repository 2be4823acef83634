/*
 * Edits one online-store entry: createview fills the name and address fields from businessOnline,
 * and the title bar's right button validates them and hands the entry back to the caller.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.BusinessOnline;
import cn.gov.zenvimex.portal.util.ActivityStack;

/**
 * 网店: one online store of the business, its name and address. "完成" answers with
 * "businessOnline" and the "position" it was opened with.
 */
public class AddWebsiteActivity extends BaseActivity {

    EditText internetName, internetAddress;
    TextView internetNameT, internetAddressT;

    BusinessOnline businessOnline;
    /**
     * Index of the entry in the caller's list, passed back unchanged; it stays 0 when the caller
     * gave none.
     */
    int position;

    void createview() {
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.add_website_title));
        // When no entry is passed in, a blank BusinessOnline is edited, so the caller receives a
        // new entry.
        if (businessOnline == null) businessOnline = new BusinessOnline();
        internetName.setText(businessOnline.getInternetName());
        internetAddress.setText(businessOnline.getInternetAddress());
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both labels are reset first, so a field fixed since the last attempt loses its
                // error colour; then each blank field, spaces-only included, is marked, and two
                // blanks still give just one tip and no result.
                setFinishColor(internetNameT);
                setFinishColor(internetAddressT);
                boolean ok = true;
                if (internetName.getText().toString().trim().isEmpty()) { setUnfinishedColor(internetNameT); ok = false; }
                if (internetAddress.getText().toString().trim().isEmpty()) { setUnfinishedColor(internetAddressT); ok = false; }
                if (!ok) {
                    tip(R.string.input_error);
                    return;
                }
                // Trimmed values go into the same object that is returned, e.g. " shop " comes
                // back as "shop".
                businessOnline.setInternetName(internetName.getText().toString().trim());
                businessOnline.setInternetAddress(internetAddress.getText().toString().trim());
                setResult(RESULT_OK, new Intent().putExtra("businessOnline", businessOnline).putExtra("position", position));
                finish();
            }
        });
    }
}
