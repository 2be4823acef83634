/*
 * Edits the asset and liability figures of an annual report's corporation. There are 21 text
 * inputs, each paired with a label. The inputs are filled from the stored AssetLiability and
 * checked when the title bar's complete button is clicked. The subclass binds the fields before
 * the no-argument onCreate runs, so initData can read them. When the form is full, checkIfEmpty
 * copies the text into assetLiability, which is then either posted to the server first or stored
 * locally at once, depending on the report status. Both paths end in updateLocal, which saves the
 * report to shared preferences, broadcasts a refresh and closes the screen.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.AssetsLiabilities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.AssetLiability;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class AssetsLiabilitiesActivity extends BaseActivity {

    /**
     * Input fields with no access modifier, so the subclass in this package can assign them.
     * checkIfEmpty checks each one and copies it into the assetLiability setter of the same name.
     */
    EditText currentAssets;
    EditText nonCurrentAssets;
    EditText otherPayables;
    EditText loequinv;
    EditText netfixAssets;
    EditText intass;
    EditText currentLiabiliTities;
    EditText nonCurrentLiabilities;
    EditText forDivIdend;
    EditText othpayables;
    EditText reccap;
    EditText capre;
    EditText surpres;
    EditText undisProfit;
    EditText other;
    EditText invsequity;
    EditText forrecCap;
    EditText forcapre;
    EditText forsurpres;
    EditText forRundisprofit;
    EditText forOther;
    /**
     * Object this screen edits. initData takes it from the corporation or creates a fresh one, so
     * it is set before any click is handled. updateLocal attaches this same object back to the
     * corporation.
     */
    private AssetLiability assetLiability;
    /**
     * Labels that match the inputs one to one. checkIfEmpty recolours them to show which inputs
     * are still empty.
     */
    TextView otherPayablesTv;
    TextView loequinvTv;
    TextView netfixAssetsTv;
    TextView currentAssetsTv;
    TextView nonCurrentAssetsTv;
    TextView intassTv;
    TextView currentLiabiliTitiesTv;
    TextView nonCurrentLiabilitiesTv;
    TextView forDivIdendTv;
    TextView othpayablesTv;
    TextView reccapTv;
    TextView capreTv;
    TextView surpresTv;
    TextView undisProfitTv;
    TextView otherTv;
    TextView invsequityTv;
    TextView forrecCapTv;
    TextView forcapreTv;
    TextView forsurpresTv;
    TextView forRundisprofitTv;
    TextView forOtherTv;

    /**
     * Runs from the subclass once the layout's views are bound, so every field is set before
     * initData reads it. The complete handler acts only when checkIfEmpty returns true, and by
     * then assetLiability already holds the typed values.
     */
    void onCreate() {
        setLeft(0,R.drawable.back);
        setTitleText(R.string.assets_liabilities_info);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIfEmpty()) {
                    // A status that is present and not "01" sends the figures to the server first,
                    // and stores them locally only if the server reports success. A null status or
                    // "01" skips the network. For example, status "02" goes to saveAssetLiability,
                    // while a null status goes straight to updateLocal.
                    if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
                        saveAssetLiability();
                    } else {
                        updateLocal();
                    }

                }

            }
        });
        initData();
    }

    /**
     * Sets up every input with the same length arguments, then loads any saved values into the
     * inputs.
     */
    private void initData() {
        // checkCharacterLength gets 12, 6 and false for all 21 inputs, so a change to these
        // arguments has to be repeated on each line.
        checkCharacterLength(currentAssets,12,6,false);
        checkCharacterLength(nonCurrentAssets,12,6,false);
        checkCharacterLength(otherPayables,12,6,false);
        checkCharacterLength(loequinv,12,6,false);
        checkCharacterLength(netfixAssets,12,6,false);
        checkCharacterLength(intass,12,6,false);
        checkCharacterLength(currentLiabiliTities,12,6,false);
        checkCharacterLength(nonCurrentLiabilities,12,6,false);
        checkCharacterLength(forDivIdend,12,6,false);
        checkCharacterLength(othpayables,12,6,false);
        checkCharacterLength(reccap,12,6,false);
        checkCharacterLength(capre,12,6,false);
        checkCharacterLength(surpres,12,6,false);
        checkCharacterLength(undisProfit,12,6,false);
        checkCharacterLength(other,12,6,false);
        checkCharacterLength(invsequity,12,6,false);
        checkCharacterLength(forrecCap,12,6,false);
        checkCharacterLength(forcapre,12,6,false);
        checkCharacterLength(forsurpres,12,6,false);
        checkCharacterLength(forRundisprofit,12,6,false);
        checkCharacterLength(forOther,12,6,false);
        // Reuses the corporation's existing object, so edits update it in place. If
        // annualReportInfo is null, assetLiability stays null and the else branch below creates
        // one.
        if (annualReportInfo != null && annualReportInfo.getCorporation().getAssetLiability() != null) {
            assetLiability = annualReportInfo.getCorporation().getAssetLiability();
        }
        if (assetLiability != null) {
            // Each block turns the stored value into text with + "" and puts the cursor at the end
            // of it, so further typing appends.
            if (assetLiability.getCurrentAssets() != null) {
                currentAssets.setText(assetLiability.getCurrentAssets() + "");
                currentAssets.setSelection(currentAssets.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                nonCurrentAssets.setText(assetLiability.getNonCurrentAssets() + "");
                nonCurrentAssets.setSelection(nonCurrentAssets.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                otherPayables.setText(assetLiability.getOtherPayables() + "");
                otherPayables.setSelection(otherPayables.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                loequinv.setText(assetLiability.getLoequinv() + "");
                loequinv.setSelection(loequinv.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                netfixAssets.setText(assetLiability.getNetfixAssets() + "");
                netfixAssets.setSelection(netfixAssets.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                intass.setText(assetLiability.getIntass() + "");
                intass.setSelection(intass.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                currentLiabiliTities.setText(assetLiability.getCurrentLiabiliTities() + "");
                currentLiabiliTities.setSelection(currentLiabiliTities.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                nonCurrentLiabilities.setText(assetLiability.getNonCurrentLiabilities() + "");
                nonCurrentLiabilities.setSelection(nonCurrentLiabilities.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                forDivIdend.setText(assetLiability.getForDivIdend() + "");
                forDivIdend.setSelection(forDivIdend.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                othpayables.setText(assetLiability.getOthpayables() + "");
                othpayables.setSelection(othpayables.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                reccap.setText(assetLiability.getReccap() + "");
                reccap.setSelection(reccap.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                capre.setText(assetLiability.getCapre() + "");
                capre.setSelection(capre.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                surpres.setText(assetLiability.getSurpres() + "");
                surpres.setSelection(surpres.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                undisProfit.setText(assetLiability.getUndisProfit() + "");
                undisProfit.setSelection(undisProfit.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                other.setText(assetLiability.getOther() + "");
                other.setSelection(other.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                invsequity.setText(assetLiability.getInvsequity() + "");
                invsequity.setSelection(invsequity.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                forrecCap.setText(assetLiability.getForrecCap() + "");
                forrecCap.setSelection(forrecCap.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                forcapre.setText(assetLiability.getForcapre() + "");
                forcapre.setSelection(forcapre.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                forsurpres.setText(assetLiability.getForsurpres() + "");
                forsurpres.setSelection(forsurpres.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                forRundisprofit.setText(assetLiability.getForRundisprofit() + "");
                forRundisprofit.setSelection(forRundisprofit.getText().length());
            }
            if (assetLiability.getCurrentAssets() != null) {
                forOther.setText(assetLiability.getForOther() + "");
                forOther.setSelection(forOther.getText().length());
            }
        } else
            assetLiability = new AssetLiability();
    }

    /**
     * Posts assetLiability as JSON to the save endpoint, with report_id, sign and access_token in
     * the query string. The sign is the SHA-1 digest of the signed parameter map. That map holds
     * only access_token, so the report id does not go into the sign.
     */
    private void saveAssetLiability() {
        Map<String, Object> requestParam = new HashMap<>();

        // Falls back to an empty string when no token is stored under ACCESS_TOKEN.
        requestParam.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(requestParam));
        String params = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign +
                "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder();
        builder.url("https://portal.example:8081/api/corps/reports/save_asset_liability" + params);
        // The body is the whole assetLiability object, including the report id that checkIfEmpty
        // set.
        builder.json(new Gson().toJson(assetLiability)).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                // Code 1 with a successful body stores the data locally and closes the screen.
                // Code 1 with a failed body shows the error mapped from the body, and any other
                // code shows the message for that code. A null response does nothing, and the
                // screen stays open.
                if (response != null)
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            updateLocal();
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }

                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
            }
        }, this, null);
    }

    /**
     * Attaches assetLiability to the corporation before saving, so the stored report carries the
     * new figures. It then broadcasts check_annualreportinfo so receivers can reload the report,
     * and closes the screen.
     */
    private void updateLocal() {
        annualReportInfo.getCorporation().setAssetLiability(assetLiability);
        Intent intent = new Intent();
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
        finish();
    }

    // Marks empty inputs; when all are filled, copies them into assetLiability.
    private boolean checkIfEmpty() {
        // Every label is first reset to the finished colour, so a label flagged on an earlier
        // click clears once its input is filled.
        setAnnualFinishColor(currentAssetsTv);
        setAnnualFinishColor(nonCurrentAssetsTv);
        setAnnualFinishColor(otherPayablesTv);
        setAnnualFinishColor(loequinvTv);
        setAnnualFinishColor(netfixAssetsTv);
        setAnnualFinishColor(intassTv);
        setAnnualFinishColor(currentLiabiliTitiesTv);
        setAnnualFinishColor(nonCurrentLiabilitiesTv);
        setAnnualFinishColor(forDivIdendTv);
        setAnnualFinishColor(othpayablesTv);
        setAnnualFinishColor(reccapTv);
        setAnnualFinishColor(capreTv);
        setAnnualFinishColor(surpresTv);
        setAnnualFinishColor(undisProfitTv);
        setAnnualFinishColor(otherTv);
        setAnnualFinishColor(invsequityTv);
        setAnnualFinishColor(forrecCapTv);
        setAnnualFinishColor(forcapreTv);
        setAnnualFinishColor(forsurpresTv);
        setAnnualFinishColor(forRundisprofitTv);
        setAnnualFinishColor(forOtherTv);
        // Every input is checked instead of stopping at the first empty one, so all missing labels
        // are flagged in one pass. For example, if only other and forOther are empty, those two
        // labels turn to the unfinished colour, one tip is shown and false is returned.
        boolean allFilled = true;
        if (currentAssets.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(currentAssetsTv);
        }
        if (nonCurrentAssets.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(nonCurrentAssetsTv);
        }
        if (otherPayables.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(otherPayablesTv);
        }
        if (loequinv.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(loequinvTv);
        }
        if (netfixAssets.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(netfixAssetsTv);
        }
        if (intass.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(intassTv);
        }
        if (currentLiabiliTities.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(currentLiabiliTitiesTv);
        }

        if (nonCurrentLiabilities.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(nonCurrentLiabilitiesTv);
        }
        if (forDivIdend.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(forDivIdendTv);
        }
        if (othpayables.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(othpayablesTv);
        }
        if (reccap.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(reccapTv);
        }
        if (capre.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(capreTv);
        }
        if (surpres.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(surpresTv);
        }
        if (undisProfit.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(undisProfitTv);
        }
        if (other.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(otherTv);
        }
        if (invsequity.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(invsequityTv);
        }
        if (forrecCap.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(forrecCapTv);
        }
        if (forcapre.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(forcapreTv);
        }
        if (forsurpres.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(forsurpresTv);
        }
        if (forRundisprofit.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(forRundisprofitTv);
        }
        if (forOther.getText().toString().isEmpty()) {
            allFilled = false;
            setUnfinishedColor(forOtherTv);
        }
        // Values are copied only when the whole form is filled, so a failed check leaves
        // assetLiability as it was.
        if (!allFilled) {
            tip(R.string.annual_input_empty);
        } else {

            // Text is stored exactly as typed, with no number parsing. The report id is set here
            // so the JSON body names its report.
            assetLiability.setReportId(annualReportInfo.getIdentifier());
            assetLiability.setCurrentAssets(currentAssets.getText().toString());
            assetLiability.setNonCurrentAssets(nonCurrentAssets.getText().toString());
            assetLiability.setOtherPayables(otherPayables.getText().toString());
            assetLiability.setLoequinv(loequinv.getText().toString());
            assetLiability.setNetfixAssets(netfixAssets.getText().toString());
            assetLiability.setIntass(intass.getText().toString());
            assetLiability.setCurrentLiabiliTities(currentLiabiliTities.getText().toString());
            assetLiability.setNonCurrentLiabilities(nonCurrentLiabilities.getText().toString());
            assetLiability.setForDivIdend(forDivIdend.getText().toString());
            assetLiability.setOthpayables(othpayables.getText().toString());
            assetLiability.setReccap(reccap.getText().toString());
            assetLiability.setCapre(capre.getText().toString());
            assetLiability.setSurpres(surpres.getText().toString());
            assetLiability.setUndisProfit(undisProfit.getText().toString());
            assetLiability.setOther(other.getText().toString());
            assetLiability.setInvsequity(invsequity.getText().toString());
            assetLiability.setForrecCap(forrecCap.getText().toString());
            assetLiability.setForcapre(forcapre.getText().toString());
            assetLiability.setForsurpres(forsurpres.getText().toString());
            assetLiability.setForRundisprofit(forRundisprofit.getText().toString());
            assetLiability.setForOther(forOther.getText().toString());
        }
        // True tells the click handler that assetLiability is ready to send or save, and false
        // tells it to do nothing further.
        return allFilled;
    }
}
