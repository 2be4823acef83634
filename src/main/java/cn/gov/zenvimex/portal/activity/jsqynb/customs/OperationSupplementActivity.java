/*
 * Edits six operation amounts and a sustained-losses flag on a CorporationCustomInfo received
 * through the launching intent, then returns the updated object as the activity result. The
 * subclass binds the view fields and calls createview once the layout is set, so createview fills
 * the inputs from the object and wires the radio group and the complete button. Picking a
 * sustained-losses option writes "1" or "2" straight into the object, while the amounts are parsed
 * into it only by checkIsFinsh when complete is pressed. Tapping the sustained-losses row opens
 * SelectActivity_ with request code 5001, and onActivityResult stores the chosen id and label.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.CorporationCustomInfo;

import java.math.BigDecimal;

public class OperationSupplementActivity extends BaseActivity {

    /**
     * Each input EditText has a matching label TextView (the ...Tv fields) that checkIsFinsh
     * recolours; the subclass's onViewChanged assigns all of these before it calls createview.
     */
    EditText goodsInStock;

    EditText cashLiability;

    EditText circulatingAssets;

    EditText netCashFlow;

    EditText operatingProfit;

    EditText ownersEquity;

    LinearLayout layoutSustainedLosses;

    TextView sustainedLosses;

    RadioGroup radioGroup;

    TextView goodsInStockTv;

    TextView cashLiabilityTv;

    TextView circulatingAssetsTv;

    TextView netCashFlowTv;

    TextView operatingProfitTv;

    TextView ownersEquityTv;

    TextView sustainedLossesTv;

    /**
     * Read from the intent extra "corporationCustomInfo", changed in place by this screen, and
     * sent back under the same key when complete succeeds.
     */
    private CorporationCustomInfo corporationCustomInfo;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("经营补充信息");
        // The result is set only when checkIsFinsh accepts every amount; otherwise the screen
        // stays open with the empty labels highlighted.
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
        // This listener is registered before the stored flag is applied below, so radioGroup.check
        // also fires it and writes the same "1" or "2" back into the object.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_yes:
                        corporationCustomInfo.setSustainedLosses("1");
                        break;
                    case R.id.radio_no:
                        corporationCustomInfo.setSustainedLosses("2");
                        break;
                }
            }
        });
        // No null check follows, so the caller must supply this extra or the getters below throw.
        corporationCustomInfo = (CorporationCustomInfo) getIntent().getSerializableExtra("corporationCustomInfo");
        // A null amount shows as an empty field, which checkIsFinsh then reports as unfilled.
        goodsInStock.setText(corporationCustomInfo.getGoodsInStock() == null ? "" : corporationCustomInfo.getGoodsInStock().toString());
        cashLiability.setText(corporationCustomInfo.getCashLiability() == null ? "" : corporationCustomInfo.getCashLiability().toString());
        circulatingAssets.setText(corporationCustomInfo.getCirculatingAssets() == null ? "" : corporationCustomInfo.getCirculatingAssets().toString());
        netCashFlow.setText(corporationCustomInfo.getNetCashFlow() == null ? "" : corporationCustomInfo.getNetCashFlow().toString());
        operatingProfit.setText(corporationCustomInfo.getOperatingProfit() == null ? "" : corporationCustomInfo.getOperatingProfit().toString());
        ownersEquity.setText(corporationCustomInfo.getOwnersEquity() == null ? "" : corporationCustomInfo.getOwnersEquity().toString());
        // Any stored value other than "1" selects the no option; a missing value is set to "1"
        // without changing the radio selection.
        if(corporationCustomInfo.getSustainedLosses() != null){
            if(corporationCustomInfo.getSustainedLosses().equals("1")){
                radioGroup.check(R.id.radio_yes);
            } else {
                radioGroup.check(R.id.radio_no);
            }
        } else {
            corporationCustomInfo.setSustainedLosses("1");
        }
        promptingDialog();
        checkCharacterLength(goodsInStock, 15, 4 ,false);
        checkCharacterLength(cashLiability, 15, 4 ,false);
        checkCharacterLength(circulatingAssets, 15, 4 ,false);
        checkCharacterLength(netCashFlow, 15, 4 ,false);
        checkCharacterLength(operatingProfit, 15, 4 ,false);
        checkCharacterLength(ownersEquity, 15, 4 ,false);
    }

    private static final int DECIMAL_DIGITS = 4;
    // Prefixes a leading "." with "0" and blocks input once four decimal places are present
    private final InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Log.i("", "source=" + source + ",start=" + start + ",end=" + end + ",dest=" + dest.toString() + ",dstart=" + dstart + ",dend=" + dend);
            // Typing "." into an empty field yields "0.", so the text never starts with a bare
            // decimal point.
            if (dest.length() == 0 && source.equals(".")) {

                return "0.";
            }
            // For dest "12.3456" the part after the dot is "3456", which has four digits, so the
            // new input is replaced by "" and dropped; for "12." split returns only ["12"] and the
            // input is accepted.
            String[] splits = dest.toString().split("\\.");
            if (splits.length > 1) {
                String dotValue = splits[1];
                if (dotValue.length() == DECIMAL_DIGITS) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Request code 5001 is the one onActivityResult looks for, and the "LXKS" type is passed to
     * SelectActivity_ in the bundle.
     */
    void clickAction(View v) {
        switch (v.getId()) {
            case R.id.layout_sustainedLosses:
                Bundle bundle = new Bundle();
                bundle.putString("type", "LXKS");
                jumpNewActivityForResult(SelectActivity_.class, 5001, bundle);
                break;
        }
    }

    private boolean checkIsFinsh() {
        // All labels are reset first so that a field filled since the last attempt loses its
        // unfinished colour; every empty field is then marked, not just the first.
        setAnnualFinishColor(goodsInStockTv);
        setAnnualFinishColor(cashLiabilityTv);
        setAnnualFinishColor(circulatingAssetsTv);
        setAnnualFinishColor(netCashFlowTv);
        setAnnualFinishColor(operatingProfitTv);
        setAnnualFinishColor(ownersEquityTv);

        boolean flag = true;
        if (goodsInStock.getText().toString().isEmpty()) {
            setUnfinishedColor(goodsInStockTv);
            flag = false;
        }
        if (cashLiability.getText().toString().isEmpty()) {
            setUnfinishedColor(cashLiabilityTv);
            flag = false;
        }
        if (circulatingAssets.getText().toString().isEmpty()) {
            setUnfinishedColor(circulatingAssetsTv);
            flag = false;
        }
        if (netCashFlow.getText().toString().isEmpty()) {
            setUnfinishedColor(netCashFlowTv);
            flag = false;
        }
        if (operatingProfit.getText().toString().isEmpty()) {
            setUnfinishedColor(operatingProfitTv);
            flag = false;
        }
        if (ownersEquity.getText().toString().isEmpty()) {
            setUnfinishedColor(ownersEquityTv);
            flag = false;
        }
        if (!flag) {
            tip(R.string.annual_input_empty);
            return false;
        } else {
            // Parsing happens only once all six fields are non-empty. The setters run in order, so
            // if a later field fails (for example new BigDecimal(".") throws
            // NumberFormatException), the earlier amounts are already written to the object even
            // though false is returned.
            try {
                corporationCustomInfo.setGoodsInStock(new BigDecimal(goodsInStock.getText().toString()));
                corporationCustomInfo.setCashLiability(new BigDecimal(cashLiability.getText().toString()));
                corporationCustomInfo.setCirculatingAssets(new BigDecimal(circulatingAssets.getText().toString()));
                corporationCustomInfo.setNetCashFlow(new BigDecimal(netCashFlow.getText().toString()));
                corporationCustomInfo.setOperatingProfit(new BigDecimal(operatingProfit.getText().toString()));
                corporationCustomInfo.setOwnersEquity(new BigDecimal(ownersEquity.getText().toString()));
            } catch (Exception e) {
                tip("金额格式填写错误");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the presence of data gates the update; resultCode is not checked, and a null intent
        // leaves the current choice unchanged.
        if (requestCode == 5001 && data != null) {
            sustainedLosses.setText(data.getStringExtra("Value"));
            corporationCustomInfo.setSustainedLosses(data.getStringExtra("ValueId"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
