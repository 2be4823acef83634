/*
 * An Android screen edits the customs contact person's details held in a CorporationCustomInfo
 * passed in through the intent extra "corporationCustomInfo". createview fills the inputs from
 * that object and caps their lengths. The title-bar complete button runs checkIsFinsh, which flags
 * empty inputs and copies the texts back into the object, then returns the object with RESULT_OK.
 * Tapping the certificate-type row opens a selection screen with request code 2000, and
 * onActivityResult stores the chosen name and id.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.CorporationCustomInfo;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;

public class CustomsPeopleActivity extends BaseActivity {

    /**
     * Each input is paired with the label field of the same name plus Tv, whose colour
     * checkIsFinsh sets to show whether that input is filled.
     */
    EditText cusSpeName;
    TextView cusSpeNameTv;
    TextView cusSpeCerType;
    TextView cusSpeCerTypeTv;
    EditText cusSpeCerNo;
    TextView cusSpeCerNoTv;
    EditText cusSpeTel;
    TextView cusSpeTelTv;
    EditText cusSpeMobile;
    TextView cusSpeMobileTv;
    EditText cusSpeEmail;
    TextView cusSpeEmailTv;

    private CorporationCustomInfo corporationCustomInfo;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("关务负责人");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsFinsh()) {
                    Intent intent = new Intent();
                    intent.putExtra("corporationCustomInfo", corporationCustomInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The caller must supply this extra, since the setText calls below dereference the object
        // directly.
        corporationCustomInfo = (CorporationCustomInfo) getIntent().getSerializableExtra("corporationCustomInfo");
        cusSpeName.setText(corporationCustomInfo.getCusSpeName());
        cusSpeCerType.setText(corporationCustomInfo.getCusSpeCerTypeName());
        cusSpeCerNo.setText(corporationCustomInfo.getCusSpeCerNo());
        cusSpeTel.setText(corporationCustomInfo.getCusSpeTel());
        cusSpeMobile.setText(corporationCustomInfo.getCusSpeMobile());
        cusSpeEmail.setText(corporationCustomInfo.getCusSpeEmail());

        promptingDialog();
        //设置最大长度限制
        cusSpeName.setFilters(new InputFilter[]{new MaxTextLengthFilter(30, cusSpeName)});
        cusSpeCerNo.setFilters(new InputFilter[]{new MaxTextLengthFilter(40, cusSpeCerNo)});
        cusSpeEmail.setFilters(new InputFilter[]{new MaxTextLengthFilter(100, cusSpeEmail)});
    }

    /**
     * Returns true only when all six inputs are non-empty, and only then writes their texts into
     * corporationCustomInfo, so a failed attempt leaves the object unchanged.
     */
    private boolean checkIsFinsh() {
        boolean b = true;
        // Every label is reset first, so a field filled since the last attempt loses its
        // unfinished colour.
        setAnnualFinishColor(cusSpeNameTv);
        setAnnualFinishColor(cusSpeCerTypeTv);
        setAnnualFinishColor(cusSpeCerNoTv);
        setAnnualFinishColor(cusSpeTelTv);
        setAnnualFinishColor(cusSpeMobileTv);
        setAnnualFinishColor(cusSpeEmailTv);

        // The checks are separate ifs rather than an early return, so every empty field is flagged
        // in one pass. Only length is tested, so text of spaces counts as filled.
        if (cusSpeName.getText().toString().isEmpty()) {
            b = false;
            setUnfinishedColor(cusSpeNameTv);
        }
        if (cusSpeCerType.getText().toString().isEmpty()) {
            b = false;
            setUnfinishedColor(cusSpeCerTypeTv);
        }
        if (cusSpeCerNo.getText().toString().isEmpty()) {
            b = false;
            setUnfinishedColor(cusSpeCerNoTv);
        }
        if (cusSpeTel.getText().toString().isEmpty()) {
            b = false;
            setUnfinishedColor(cusSpeTelTv);
        }
        if (cusSpeMobile.getText().toString().isEmpty()) {
            b = false;
            setUnfinishedColor(cusSpeMobileTv);
        }
        if (cusSpeEmail.getText().toString().isEmpty()) {
            b = false;
            setUnfinishedColor(cusSpeEmailTv);
        }
        // For example, if only the email is empty, just cusSpeEmailTv is recoloured, the tip is
        // shown and the screen stays open.
        if (!b) {
            tip(R.string.annual_input_empty);
            return false;
        }

        corporationCustomInfo.setCusSpeName(cusSpeName.getText().toString());
        // Only the displayed type name is copied here; the type id is stored in onActivityResult
        // when the user picks a value.
        corporationCustomInfo.setCusSpeCerTypeName(cusSpeCerType.getText().toString());
        corporationCustomInfo.setCusSpeCerNo(cusSpeCerNo.getText().toString());
        corporationCustomInfo.setCusSpeTel(cusSpeTel.getText().toString());
        corporationCustomInfo.setCusSpeMobile(cusSpeMobile.getText().toString());
        corporationCustomInfo.setCusSpeEmail(cusSpeEmail.getText().toString());
        return true;
    }

    /**
     * Only the certificate-type row is handled. The "type" value in the bundle is passed to the
     * select screen unchanged.
     */
    void clickAction(View view) {
        if (view.getId() == R.id.layout_cusSpeCerType) {//负责人证件类型
            Bundle bundle = new Bundle();
            bundle.putString("type", "FZRZJLX");
            jumpNewActivityForResult(SelectActivity_.class, 2000, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not tested, so any reply to request 2000 that carries data updates
        // both the shown name ("Value") and the stored id ("ValueId").
        if (requestCode == 2000 && data != null) {
            cusSpeCerType.setText(data.getStringExtra("Value"));
            corporationCustomInfo.setCusSpeCerType(data.getStringExtra("ValueId"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
