/*
 * Subclass of SubsidiaryActivity that binds its views, reads its launch extras and provides a
 * builder for starting it. onCreate installs this instance's OnViewChangedNotifier, registers the
 * activity as a listener and reads extras in init_, runs the base onCreate, restores the previous
 * notifier and then sets the layout. Each setContentView override fires the notifier, which calls
 * onViewChanged to look up all fourteen views and then run createview. Extras are injected before
 * the layout is set, so createview sees the prefilled String fields. IntentBuilder_ uses the same
 * seven keys that SubsidiaryActivity writes into its result, so a caller can round-trip values.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubsidiaryActivity_ extends SubsidiaryActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys; each matches a String field in SubsidiaryActivity and a result key it writes
     * when the form is completed.
     */
    public final static String SUB_COM_FOR_DIVIDEND_EXTRA = "subComForDividend";
    public final static String SUB_COMINVS_EQUITY_EXTRA = "subCominvsEquity";
    public final static String SUB_COM_FOR_RECCAP_EXTRA = "subComForReccap";
    public final static String SUB_COM_FOR_CAPRE_EXTRA = "subComForCapre";
    public final static String SUB_COM_FORSURPRES_EXTRA = "subComForsurpres";
    public final static String SUB_COM_FOR_UNDISPROFIT_EXTRA = "subComForUndisprofit";
    public final static String SUB_COM_FOR_OTHER_EXTRA = "subComForOther";
    /**
     * Notifier owned by this instance; listeners registered while it is the current notifier are
     * told when the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the registration in init_ lands on it. The previous
        // notifier is restored after super.onCreate, so later registrations elsewhere are not
        // captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the previous notifier is restored; the override below still fires
        // onViewChangedNotifier_, which binds the views and runs createview.
        setContentView(R.layout.activity_subsidiary);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the assignment target decides T, so a wrong id or view type fails with a
        // ClassCastException where the result is stored.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads the extras before the layout is set, so the String fields are ready when
        // createview copies them into the EditTexts.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has set the layout, so lookups by id can find the views;
        // each setContentView variant does the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SubsidiaryActivity_.IntentBuilder_ intent(Context context) {
        return new SubsidiaryActivity_.IntentBuilder_(context);
    }

    public static SubsidiaryActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SubsidiaryActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds every label and field before createview, which dereferences all the EditTexts; an
        // id missing from the layout leaves its field null.
        tvForeignEquity = hasViews.internalFindViewById(R.id.tv_foreign_equity);
        etForeignEquity = hasViews.internalFindViewById(R.id.et_foreign_equity);
        tvForeignShareholder = hasViews.internalFindViewById(R.id.tv_foreign_shareholder);
        etForeignShareholder = hasViews.internalFindViewById(R.id.et_foreign_shareholder);
        tvNetReceipts = hasViews.internalFindViewById(R.id.tv_net_receipts);
        etNetReceipts = hasViews.internalFindViewById(R.id.et_net_receipts);
        tvCapitalSurplus = hasViews.internalFindViewById(R.id.tv_capital_surplus);
        etCapitalSurplus = hasViews.internalFindViewById(R.id.et_capital_surplus);
        tvSurplusReserves = hasViews.internalFindViewById(R.id.tv_surplus_reserves);
        etSurplusReserves = hasViews.internalFindViewById(R.id.et_surplus_reserves);
        tvUnallocated = hasViews.internalFindViewById(R.id.tv_unallocated);
        etUnallocated = hasViews.internalFindViewById(R.id.et_unallocated);
        tvOther = hasViews.internalFindViewById(R.id.tv_other);
        etOther = hasViews.internalFindViewById(R.id.et_other);
        createview();
    }

    private void injectExtras_() {
        // With no extras bundle, the String fields keep their current values. A missing key
        // likewise leaves only its own field unchanged.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SUB_COM_FOR_DIVIDEND_EXTRA)) {
                subComForDividend = extras_.getString(SUB_COM_FOR_DIVIDEND_EXTRA);
            }
            if (extras_.containsKey(SUB_COMINVS_EQUITY_EXTRA)) {
                subCominvsEquity = extras_.getString(SUB_COMINVS_EQUITY_EXTRA);
            }
            if (extras_.containsKey(SUB_COM_FOR_RECCAP_EXTRA)) {
                subComForReccap = extras_.getString(SUB_COM_FOR_RECCAP_EXTRA);
            }
            if (extras_.containsKey(SUB_COM_FOR_CAPRE_EXTRA)) {
                subComForCapre = extras_.getString(SUB_COM_FOR_CAPRE_EXTRA);
            }
            if (extras_.containsKey(SUB_COM_FORSURPRES_EXTRA)) {
                subComForsurpres = extras_.getString(SUB_COM_FORSURPRES_EXTRA);
            }
            if (extras_.containsKey(SUB_COM_FOR_UNDISPROFIT_EXTRA)) {
                subComForUndisprofit = extras_.getString(SUB_COM_FOR_UNDISPROFIT_EXTRA);
            }
            if (extras_.containsKey(SUB_COM_FOR_OTHER_EXTRA)) {
                subComForOther = extras_.getString(SUB_COM_FOR_OTHER_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras when the Intent is replaced. Only the String fields change; the
        // EditTexts are not refilled, because createview is not called again here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SubsidiaryActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SubsidiaryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, and keeps the fragment so
            // startForResult routes through it and the result is delivered to the fragment.
            super(fragment.getActivity(), SubsidiaryActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes precedence. Otherwise an Activity context starts for a result with
            // any stored options, and a non-Activity context can only start without a result, so
            // requestCode is dropped.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one value under its key and returns the builder, so the seven values
         * can be chained in any order.
         */
        public SubsidiaryActivity_.IntentBuilder_ subComForDividend(String subComForDividend) {
            return super.extra(SubsidiaryActivity_.SUB_COM_FOR_DIVIDEND_EXTRA, subComForDividend);
        }

        public SubsidiaryActivity_.IntentBuilder_ subCominvsEquity(String subCominvsEquity) {
            return super.extra(SubsidiaryActivity_.SUB_COMINVS_EQUITY_EXTRA, subCominvsEquity);
        }

        public SubsidiaryActivity_.IntentBuilder_ subComForReccap(String subComForReccap) {
            return super.extra(SubsidiaryActivity_.SUB_COM_FOR_RECCAP_EXTRA, subComForReccap);
        }

        public SubsidiaryActivity_.IntentBuilder_ subComForCapre(String subComForCapre) {
            return super.extra(SubsidiaryActivity_.SUB_COM_FOR_CAPRE_EXTRA, subComForCapre);
        }

        public SubsidiaryActivity_.IntentBuilder_ subComForsurpres(String subComForsurpres) {
            return super.extra(SubsidiaryActivity_.SUB_COM_FORSURPRES_EXTRA, subComForsurpres);
        }

        public SubsidiaryActivity_.IntentBuilder_ subComForUndisprofit(String subComForUndisprofit) {
            return super.extra(SubsidiaryActivity_.SUB_COM_FOR_UNDISPROFIT_EXTRA, subComForUndisprofit);
        }

        public SubsidiaryActivity_.IntentBuilder_ subComForOther(String subComForOther) {
            return super.extra(SubsidiaryActivity_.SUB_COM_FOR_OTHER_EXTRA, subComForOther);
        }

    }

}
