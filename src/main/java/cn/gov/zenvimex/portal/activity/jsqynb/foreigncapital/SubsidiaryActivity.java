/*
 * Collects seven subsidiary figures in text fields and returns them to the caller when the user
 * taps complete. The String fields are filled before createview runs; createview sets up the title
 * bar, copies those Strings into their EditTexts and applies checkCharacterLength to each field.
 * The complete handler calls checkIsEmpty. Only when that returns true does it put each trimmed
 * value into a result Intent under the key named like the matching String field, then finish with
 * RESULT_OK. checkIsEmpty first resets every label's color, then marks the label of each field
 * that is blank after trimming.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;

public class SubsidiaryActivity extends BaseActivity {

    /**
     * Each TextView labels the EditText declared after it, and checkIsEmpty recolors that label to
     * flag a blank field.
     */
    TextView tvForeignEquity;
    EditText etForeignEquity;
    TextView tvForeignShareholder;
    EditText etForeignShareholder;
    TextView tvNetReceipts;
    EditText etNetReceipts;
    TextView tvCapitalSurplus;
    EditText etCapitalSurplus;
    TextView tvSurplusReserves;
    EditText etSurplusReserves;
    TextView tvUnallocated;
    EditText etUnallocated;
    TextView tvOther;
    EditText etOther;
    /**
     * Prefill values read from the launch Intent before createview copies them into the fields; a
     * key absent from the Intent leaves its field null.
     */
    String subComForDividend;
    String subCominvsEquity;
    String subComForReccap;
    String subComForCapre;
    String subComForsurpres;
    String subComForUndisprofit;
    String subComForOther;

    /**
     * Must run after every view field is bound, since it dereferences each EditText and calls
     * setText on it.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("子公司情况");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // While any field is blank, nothing is returned and the screen stays open; the
                // user sees the marked labels and a tip.
                if (checkIsEmpty()) {
                    Intent data = new Intent();
                    // Result keys reuse the launch extra names, so the caller can pass the
                    // returned values back in for the next edit. The pairing follows the code,
                    // e.g. etForeignEquity goes out as subComForDividend and etForeignShareholder
                    // as subCominvsEquity.
                    data.putExtra("subComForDividend", etForeignEquity.getText().toString().trim());
                    data.putExtra("subCominvsEquity", etForeignShareholder.getText().toString().trim());
                    data.putExtra("subComForReccap", etNetReceipts.getText().toString().trim());
                    data.putExtra("subComForCapre", etCapitalSurplus.getText().toString().trim());
                    data.putExtra("subComForsurpres", etSurplusReserves.getText().toString().trim());
                    data.putExtra("subComForUndisprofit", etUnallocated.getText().toString().trim());
                    data.putExtra("subComForOther", etOther.getText().toString().trim());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        etForeignEquity.setText(subComForDividend);
        etForeignShareholder.setText(subCominvsEquity);
        etNetReceipts.setText(subComForReccap);
        etCapitalSurplus.setText(subComForCapre);
        etSurplusReserves.setText(subComForsurpres);
        etUnallocated.setText(subComForUndisprofit);
        etOther.setText(subComForOther);
        // All seven fields get the same arguments, 12, 6 and false.
        checkCharacterLength(etForeignEquity, 12, 6, false);
        checkCharacterLength(etForeignShareholder, 12, 6, false);
        checkCharacterLength(etNetReceipts, 12, 6, false);
        checkCharacterLength(etCapitalSurplus, 12, 6, false);
        checkCharacterLength(etSurplusReserves, 12, 6, false);
        checkCharacterLength(etUnallocated, 12, 6, false);
        checkCharacterLength(etOther, 12, 6, false);
    }

    /**
     * Returns true only when all seven fields hold non-blank text, so true means the form is
     * complete. Whitespace-only input counts as blank because each value is trimmed.
     */
    private boolean checkIsEmpty() {
        boolean isFinish = true;
        // Resetting every label first means a label marked on an earlier tap loses its mark once
        // its field is filled.
        setAnnualFinishColor(tvForeignEquity);
        setAnnualFinishColor(tvForeignShareholder);
        setAnnualFinishColor(tvNetReceipts);
        setAnnualFinishColor(tvCapitalSurplus);
        setAnnualFinishColor(tvSurplusReserves);
        setAnnualFinishColor(tvUnallocated);
        setAnnualFinishColor(tvOther);
        // Every field is checked rather than stopping at the first blank one, so all missing
        // labels are marked in one pass. For example, with only etNetReceipts and etOther blank,
        // both labels are marked and false is returned.
        if (etForeignEquity.getText().toString().trim().isEmpty()) {
            isFinish = false;
            setUnfinishedColor(tvForeignEquity);
        }
        if (etForeignShareholder.getText().toString().trim().isEmpty()) {
            isFinish = false;
            setUnfinishedColor(tvForeignShareholder);
        }
        if (etNetReceipts.getText().toString().trim().isEmpty()) {
            isFinish = false;
            setUnfinishedColor(tvNetReceipts);
        }
        if (etCapitalSurplus.getText().toString().trim().isEmpty()) {
            isFinish = false;
            setUnfinishedColor(tvCapitalSurplus);
        }
        if (etSurplusReserves.getText().toString().trim().isEmpty()) {
            isFinish = false;
            setUnfinishedColor(tvSurplusReserves);
        }
        if (etUnallocated.getText().toString().trim().isEmpty()) {
            isFinish = false;
            setUnfinishedColor(tvUnallocated);
        }
        if (etOther.getText().toString().trim().isEmpty()) {
            isFinish = false;
            setUnfinishedColor(tvOther);
        }
        // A single tip is shown however many fields are blank.
        if (!isFinish) {
            tip(R.string.annual_input_empty);
        }
        return isFinish;
    }
}
