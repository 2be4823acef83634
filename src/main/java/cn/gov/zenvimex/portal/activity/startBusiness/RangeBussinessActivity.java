/*
 * Lets the user edit the business scope text, choose between the yes and no audit options and tick
 * two audit checkboxes, then returns the choices to the caller. createview runs after the views
 * are bound. It reads the store and RegisterInfo extras, pre-fills the screen through initData,
 * and then attaches the finish button and checkbox listeners. clickAction handles the yes/no rows,
 * the query link and taps on the checkbox labels. ifAudit, isChecked, auditType1 and auditType2
 * are shared by these handlers, by checkIsEmpty validation and by the result intent.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.model.RegisterInfo;

public class RangeBussinessActivity extends BaseActivity {
    /**
     * View fields are assigned by the view-binding subclass before createview runs and stay null
     * until then.
     */
    EditText rangeVal;
    TextView tvExamination;
    TextView tvRange;
    TextView tvRangeType;
    TextView tvQuery;
    LinearLayout select_type_yes;
    TextView single_yes_val;
    ImageView single_yes;
    LinearLayout select_type_no;
    TextView single_no_val;
    ImageView single_no;
    LinearLayout ll_examination;
    CheckBox checkBefore;
    CheckBox checkBehind;
    LinearLayout llOnlineTip;

    /**
     * True while the yes row is selected; in that state checkIsEmpty requires at least one
     * checkbox to be ticked.
     */
    Boolean isChecked = true;
    /**
     * The default matches the yes row and isChecked being true, for when RegisterInfo has no
     * ifAudit.
     */
    private String ifAudit = "2617";
    private String auditType = null;
    /**
     * Each holds its code only while its checkbox is ticked and is null otherwise; they are joined
     * into auditType on submit.
     */
    private String auditType1 = null;
    private String auditType2 = null;
    private String store;
    private RegisterInfo registerInfo;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.range_of_business));
        // initData calls equals on this value, so the caller must pass a store extra.
        store = getIntent().getStringExtra("store");
        // initData reads from this object directly, so a RegisterInfo extra is a precondition too.
        registerInfo = (RegisterInfo) getIntent().getSerializableExtra("RegisterInfo");
        // Runs before the checkbox listeners are attached, so its setChecked calls fire nothing,
        // which is why initData sets auditType1 and auditType2 itself.
        initData();
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RangeBussinessActivity.this.checkIsEmpty()) {
                    // The setResult call with the intent below replaces this one.
                    RangeBussinessActivity.this.setResult(RESULT_OK);
                    Intent intent = new Intent();
                    intent.putExtra("range_val", rangeVal.getText().toString());
                    intent.putExtra("ifAudit", ifAudit);
                    // Both ticked gives "6601,6602", one ticked gives that code alone, and neither
                    // leaves auditType null. This is the same format initData parses back.
                    if (auditType1 != null && auditType2 != null) {
                        auditType = auditType1 + "," + auditType2;
                    } else {
                        if (auditType1 != null) {
                            auditType = auditType1;
                        }
                        if (auditType2 != null) {
                            auditType = auditType2;
                        }
                    }
                    intent.putExtra("auditType", auditType);
                    RangeBussinessActivity.this.setResult(RESULT_OK, intent);
                    RangeBussinessActivity.this.finish();
                }
            }
        });

        checkBefore.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The listener reads the box state again rather than the callback
                        // argument; the two hold the same value.
                        if (checkBefore.isChecked()) {
                            auditType1 = "6601";
                        } else {
                            auditType1 = null;
                        }
                    }
                });
        checkBehind.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (checkBehind.isChecked()) {
                            auditType2 = "6602";
                        } else {
                            auditType2 = null;
                        }
                    }
                });
    }


    private void initData() {
        if (store.equals("online")) {
            llOnlineTip.setVisibility(View.VISIBLE);
        }
        // A saved scope wins over the online default text, which is only used when no scope is
        // stored.
        if (registerInfo.getBusinessScope() != null) {
            rangeVal.setText(registerInfo.getBusinessScope());
            // Moves the cursor to the end of the pre-filled text.
            rangeVal.setSelection(rangeVal.getText().length());
        } else if (store.equals("online")) {
            rangeVal.setText("(仅限于通过互联网从事经营活动)");
            rangeVal.setSelection(rangeVal.getText().length());
        }
        // A null ifAudit keeps the field defaults: yes selected and neither box ticked.
        if (registerInfo.getIfAudit() != null) {
            if (registerInfo.getIfAudit().equals("2617")) {
                single_yes.setImageResource(R.drawable.select_true);
                single_yes_val.setTextColor(getResources().getColor(R.color.black));
                single_no.setImageResource(R.drawable.select_false);
                single_no_val.setTextColor(getResources().getColor(R.color.grey_text_color));
                ll_examination.setVisibility(View.VISIBLE);
                isChecked = true;
                ifAudit = "2617";
                // Only exact matches tick boxes; any other auditType string leaves both unticked.
                if (registerInfo.getAuditType() != null) {
                    if (registerInfo.getAuditType().equals("6601")) {
                        checkBefore.setChecked(true);
                        auditType1 = "6601";
                    }
                    if (registerInfo.getAuditType().equals("6602")) {
                        checkBehind.setChecked(true);
                        auditType2 = "6602";
                    }
                    if (registerInfo.getAuditType().equals("6601,6602")) {
                        checkBefore.setChecked(true);
                        auditType1 = "6601";
                        checkBehind.setChecked(true);
                        auditType2 = "6602";
                    }
                }
            }
            // This branch hides the checkbox section and clears both codes. An ifAudit that is
            // neither value changes nothing.
            if (registerInfo.getIfAudit().equals("2618")) {
                single_no.setImageResource(R.drawable.select_true);
                single_no_val.setTextColor(getResources().getColor(R.color.black));
                single_yes.setImageResource(R.drawable.select_false);
                single_yes_val.setTextColor(getResources().getColor(R.color.grey_text_color));
                ll_examination.setVisibility(View.GONE);
                auditType1 = null;
                auditType2 = null;
                isChecked = false;
                ifAudit = "2618";
            }
        }
    }

    public void clickAction(View view) {
        switch (view.getId()) {
            // Choosing yes again does not restore boxes that an earlier no cleared.
            case R.id.select_type_yes:
                single_yes.setImageResource(R.drawable.select_true);
                single_yes_val.setTextColor(getResources().getColor(R.color.black));
                single_no.setImageResource(R.drawable.select_false);
                single_no_val.setTextColor(getResources().getColor(R.color.grey_text_color));
                ll_examination.setVisibility(View.VISIBLE);
                isChecked = true;
                ifAudit = "2617";
                break;
            case R.id.select_type_no:
                single_no.setImageResource(R.drawable.select_true);
                single_no_val.setTextColor(getResources().getColor(R.color.black));
                single_yes.setImageResource(R.drawable.select_false);
                single_yes_val.setTextColor(getResources().getColor(R.color.grey_text_color));
                ll_examination.setVisibility(View.GONE);
                auditType1 = null;
                auditType2 = null;
                // Unticking fires the change listeners, which set the codes to null again; they
                // are already null from the lines above.
                checkBefore.setChecked(false);
                checkBehind.setChecked(false);
                isChecked = false;
                ifAudit = "2618";
                break;
            case R.id.tv_query:
                jumpNewActivity(AuditActivity_.class);
                break;
            // Tapping the label flips its checkbox, and the change listener then updates
            // auditType1.
            case R.id.check_bofore_t:
                if (checkBefore.isChecked()) {
                    checkBefore.setChecked(false);
                } else {
                    checkBefore.setChecked(true);
                }
                break;
            case R.id.check_behind_t:
                if (checkBehind.isChecked()) {
                    checkBehind.setChecked(false);
                } else {
                    checkBehind.setChecked(true);
                }
                break;
        }
    }

    /**
     * 判断输入框是否为空
     */
    private boolean checkIsEmpty() {
        // Resets the label colour first so an error highlight from an earlier attempt clears.
        setFinishColor(tvRangeType);
        boolean isFilled = !rangeVal.getText().toString().isEmpty();
        // 如果选择"是"但"前置许可"和"后置许可"都没有勾选 或者 经营范围为空
        if ((isChecked && (!checkBefore.isChecked() && !checkBehind.isChecked())) ? true : !isFilled) {
            if (rangeVal.getText().toString().isEmpty()) {
                tip("请输入经营范围");
            } else {
                setUnfinishedColor(tvRangeType);
                tip(R.string.input_error);
            }
            return false;
        }
        return true;
    }
}
