/*
 * Form for one final actual controller, used to add a new entry or, when a "detail" record
 * arrives, to edit a copy of it. Coded fields such as country, certificate type, controller type
 * and mode are chosen in SelectActivity_, each under its own request code. The returned code and
 * display name are stored at once in the result record. Typed fields and the radio choice are
 * copied in only when Complete passes checkIsEmpty. The finished record goes back under
 * "actual_controller", with kzrType taken from tzzxx.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.adapter.jsqynb.ForeignAnnualReportActualController;
import cn.gov.zenvimex.portal.base.BaseActivity;

public class AddActualControllerActivity extends BaseActivity {

    /**
     * Labels beside each input; checkIsEmpty recolors them to mark which fields are missing.
     */
    TextView tvEntactualcon;
    TextView tvActcoName;
    TextView tvEbactconName;
    TextView tvCountry;
    TextView tvActconType;
    TextView tvCerType;
    TextView tvCerno;
    TextView tvActconMode;

    RadioGroup radioGroup1;
    TextView etCountry;
    EditText etActcoName;
    EditText etEbactconName;
    EditText etCerno;
    TextView etActconType;
    TextView etCerType;
    TextView etActconMode;

    String type;
    /**
     * A value of "1" means a natural controller and any other value means non-natural; it picks
     * the certificate type list and becomes the record's kzrType.
     */
    String tzzxx;
    ForeignAnnualReportActualController detail;


    /**
     * Record returned on Complete; the detail record is only read, and its values are copied field
     * by field into this one by initValue, picker results and setActualInvestor.
     */
    ForeignAnnualReportActualController foreignAnnualReportActualController = new ForeignAnnualReportActualController();
    private boolean oneSelf = false;
    private boolean finalActual = false;

    void createview() {
        setLeft(0, R.drawable.back);
        // type must be non-null here; other values set no title.
        if (type.equals("investor")) {
            setTitleText("投资者最终实际控制人信息详情");
        } else if (type.equals("partner")) {
            setTitleText("合伙人最终实际控制人信息详情");
        } else if (type.equals("area")) {
            setTitleText("最终实际控制人信息详情");
        }
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    setActualInvestor();
                    Intent intent = new Intent();
                    intent.putExtra("actual_controller", foreignAnnualReportActualController);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        // Only an edit carries detail, so only then are the form and the result record prefilled.
        if (detail != null) {
            initValue();
        }
    }

    private void initValue() {
        if (detail != null) {
            // invid and controlId are not shown on the form but are carried into the result, so
            // the returned record keeps the detail's identifiers.
            foreignAnnualReportActualController.setInvid(detail.getInvid());
            foreignAnnualReportActualController.setControlId(detail.getControlId());
            etActcoName.setText(detail.getActcoName());
            etEbactconName.setText(detail.getEbactconName());
            etCountry.setText(detail.getCountryName());
            foreignAnnualReportActualController.setCountry(detail.getCountry());
            foreignAnnualReportActualController.setCountryName(detail.getCountryName());
            etActconType.setText(detail.getActconTypeName());
            foreignAnnualReportActualController.setActconType(detail.getActconType());
            foreignAnnualReportActualController.setActconTypeName(detail.getActconTypeName());
            etCerType.setText(detail.getCerTypeName());
            foreignAnnualReportActualController.setCerType(detail.getCerType());
            foreignAnnualReportActualController.setCerTypeName(detail.getCerTypeName());
            etCerno.setText(detail.getCerno());
            etActconMode.setText(detail.getActconModeName());
            foreignAnnualReportActualController.setActconMode(detail.getActconMode());
            foreignAnnualReportActualController.setActconModeName(detail.getActconModeName());
            // Entactualcon must be non-null; "1" checks yes and any other value checks no, so an
            // edited record always starts with one button checked.
            if (detail.getEntactualcon().equals("1")) {
                radioGroup1.check(R.id.radio_yes_1);
            } else {
                radioGroup1.check(R.id.radio_no_1);
            }
        }
    }


    private void setActualInvestor() {
        // kzrType takes tzzxx, so a record saved with tzzxx "1" is sorted into the caller's
        // natural list whenever that list is rebuilt from a report. Names and certificate number
        // are trimmed before saving.
        foreignAnnualReportActualController.setKzrType(tzzxx);
        foreignAnnualReportActualController.setActcoName(etActcoName.getText().toString().trim());
        foreignAnnualReportActualController.setEbactconName(etEbactconName.getText().toString().trim());
        foreignAnnualReportActualController.setCerno(etCerno.getText().toString().trim());
        // Reached only after checkIsEmpty confirmed that one of the two buttons is checked, so the
        // else branch stores "0" for radio_no_1.
        if (radioGroup1.getCheckedRadioButtonId() == R.id.radio_yes_1) {
            foreignAnnualReportActualController.setEntactualcon("1");
        } else {
            foreignAnnualReportActualController.setEntactualcon("0");
        }
    }


    void clickAction(View view) {
        switch (view.getId()) {

            case R.id.et_cer_type:
                // Natural and non-natural certificate types use separate option lists and request
                // codes 1003 and 1005, which onActivityResult handles the same way; tzzxx must be
                // non-null here.
                if (tzzxx.equals("1")) {//自然点证件类型
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "ZRZJLX");
                    jumpNewActivityForResult(SelectActivity_.class, 1003, bundle);
                } else {//非自然点证件类型

                    Bundle bundle = new Bundle();
                    bundle.putString("type", "FZRZJLX2");
                    jumpNewActivityForResult(SelectActivity_.class, 1005, bundle);
                }


                break;

            case R.id.et_country://国籍
                Bundle bundle2 = new Bundle();
                bundle2.putString("type", "GB");
                jumpNewActivityForResult(SelectActivity_.class, 1001, bundle2);
                break;
            case R.id.et_actcon_type://实际控制人类别
                Bundle bundle5 = new Bundle();
                bundle5.putString("type", "KZRLB");
                jumpNewActivityForResult(SelectActivity_.class, 1004, bundle5);
                break;
            case R.id.et_actcon_mode://实际控制人产生方式
                Bundle bundle6 = new Bundle();
                bundle6.putString("type", "KZRFS");
                jumpNewActivityForResult(SelectActivity_.class, 1006, bundle6);
                break;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled pick, keeps the field's previous choice. Each
        // case shows "Value" in the form and stores "ValueId" as the code and "Value" as the name
        // in the result record, so the shown text and the record stay in step.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 1001://国籍地区
                    etCountry.setText(data.getStringExtra("Value"));
                    foreignAnnualReportActualController.setCountry(data.getStringExtra("ValueId"));
                    foreignAnnualReportActualController.setCountryName(data.getStringExtra("Value"));
                    break;

                case 1003://证件类型
                    etCerType.setText(data.getStringExtra("Value"));
                    foreignAnnualReportActualController.setCerType(data.getStringExtra("ValueId"));
                    foreignAnnualReportActualController.setCerTypeName(data.getStringExtra("Value"));
                    break;
                case 1004: //实际控制人类别
                    etActconType.setText(data.getStringExtra("Value"));
                    foreignAnnualReportActualController.setActconType(data.getStringExtra("ValueId"));
                    foreignAnnualReportActualController.setActconTypeName(data.getStringExtra("Value"));
                    break;
                case 1005://非自然点证件类型
                    etCerType.setText(data.getStringExtra("Value"));
                    foreignAnnualReportActualController.setCerType(data.getStringExtra("ValueId"));
                    foreignAnnualReportActualController.setCerTypeName(data.getStringExtra("Value"));
                    break;
                case 1006://实际控制人产生方式
                    etActconMode.setText(data.getStringExtra("Value"));
                    foreignAnnualReportActualController.setActconMode(data.getStringExtra("ValueId"));
                    foreignAnnualReportActualController.setActconModeName(data.getStringExtra("Value"));
                    break;

            }
        }
    }

    /**
     * 检查文本框是否为空的
     *
     * @return 全部必填项已填写时返回 true
     */
    private boolean checkIsEmpty() {

        // Starts as true and is cleared by any failing check; every check runs, so all missing
        // fields are marked in one pass.
        boolean result = true;

        // All labels are reset to the finished color first, so a field fixed since the last
        // attempt loses its mark.
        setAnnualFinishColor(tvActcoName);
        setAnnualFinishColor(tvEbactconName);
        setAnnualFinishColor(tvCountry);
        setAnnualFinishColor(tvActconType);
        setAnnualFinishColor(tvCerType);
        setAnnualFinishColor(tvCerno);
        setAnnualFinishColor(tvActconMode);
        setAnnualFinishColor(tvEntactualcon);


        // The name checks use the trimmed text, so a name made only of spaces counts as empty,
        // matching what is saved.
        if (etActcoName.getText().toString().trim().isEmpty()) {
            result = false;
            setUnfinishedColor(tvActcoName);
        }

        if (etEbactconName.getText().toString().trim().isEmpty()) {
            result = false;
            setUnfinishedColor(tvEbactconName);
        }
        // The picker fields are checked by their shown text, which in this class is set only by
        // initValue and onActivityResult.
        if (etCountry.getText().toString().isEmpty()) {
            result = false;
            setUnfinishedColor(tvCountry);
        }

        if (etActconType.getText().toString().isEmpty()) {
            result = false;
            setUnfinishedColor(tvActconType);
        }

        if (etCerType.getText().toString().isEmpty()) {
            result = false;
            setUnfinishedColor(tvCerType);
        }

        if (etCerno.getText().toString().isEmpty()) {
            result = false;
            setUnfinishedColor(tvCerno);
        }

        if (etActconMode.getText().toString().isEmpty()) {
            result = false;
            setUnfinishedColor(tvActconMode);
        }

        // Fails when neither button is checked, as on a new entry where the user never picked one,
        // because getCheckedRadioButtonId then matches neither id.
        if (radioGroup1.getCheckedRadioButtonId() != R.id.radio_yes_1 && radioGroup1.getCheckedRadioButtonId() != R.id.radio_no_1) {
            result = false;
            setUnfinishedColor(tvEntactualcon);
        }


        // A single tip is shown however many fields failed; for example, an empty name and an
        // empty country mark both labels but show one message.
        if (!result) {
            tip(R.string.annual_input_empty);
        }


        return result;
    }

}
