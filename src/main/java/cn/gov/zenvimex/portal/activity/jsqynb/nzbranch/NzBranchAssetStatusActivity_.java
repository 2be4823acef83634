/*
 * Binds the views and intent extras of the asset activity and supplies a builder for starting it.
 * onCreate installs this instance's OnViewChangedNotifier while the parent's onCreate runs,
 * registers this activity as its listener and reads the extras, then restores the previous
 * notifier. Each setContentView variant notifies after setting the layout, which runs
 * onViewChanged. onViewChanged looks up all fifteen views and then calls createview.
 * IntentBuilder_ builds intents for this class carrying the year, status and ID extras.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nzbranch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NzBranchAssetStatusActivity_
        extends NzBranchAssetStatusActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extra keys shared by injectExtras_ and the IntentBuilder_ setters, so both sides must use
     * the same strings.
     */
    public final static String YEAR_EXTRA = "year";
    public final static String STATUS_EXTRA = "status";
    public final static String INFOR_ID_EXTRA = "ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be swapped in before init_ so that registering this activity attaches
        // it to this instance's notifier. The previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, so view binding and createview run here, after
        // the parent's onCreate has finished.
        setContentView(R.layout.activity_nzbranch_asset_status);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's expected type must match the view found for the id.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every layout variant notifies after setting the content, so the views are bound
        // whichever setContentView form is used.
        super.setContentView(layoutResID);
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

    public static NzBranchAssetStatusActivity_.IntentBuilder_ intent(Context context) {
        return new NzBranchAssetStatusActivity_.IntentBuilder_(context);
    }

    public static NzBranchAssetStatusActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NzBranchAssetStatusActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fifteen views must be assigned before createview, since it reads every field.
        saleIncome = ((EditText) hasViews.internalFindViewById(R.id.SALE_INCOME));
        profitTotal = ((EditText) hasViews.internalFindViewById(R.id.PROFIT_TOTAL));
        taxTotal = ((EditText) hasViews.internalFindViewById(R.id.TAX_TOTAL));
        subsidy = ((EditText) hasViews.internalFindViewById(R.id.SUBSIDY));
        loan = ((EditText) hasViews.internalFindViewById(R.id.LOAN));
        taxTotalPublish = ((CheckBox) hasViews.internalFindViewById(R.id.TAX_TOTAL_PUBLISH));
        profitTotalPublish = ((CheckBox) hasViews.internalFindViewById(R.id.PROFIT_TOTAL_PUBLISH));
        saleIncomePublish = ((CheckBox) hasViews.internalFindViewById(R.id.SALE_INCOME_PUBLISH));
        subsidyPublish = ((CheckBox) hasViews.internalFindViewById(R.id.SUBSIDY_PUBLISH));
        loanPublish = ((CheckBox) hasViews.internalFindViewById(R.id.LOAN_PUBLISH));
        saleIncomeTv = ((TextView) hasViews.internalFindViewById(R.id.SALE_INCOME_T));
        profitTotalTv = ((TextView) hasViews.internalFindViewById(R.id.PROFIT_TOTAL_T));
        taxTotalTv = ((TextView) hasViews.internalFindViewById(R.id.TAX_TOTAL_T));
        subsidyTv = ((TextView) hasViews.internalFindViewById(R.id.SUBSIDY_T));
        loanTv = ((TextView) hasViews.internalFindViewById(R.id.LOAN_T));
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present are copied, so a missing key leaves the field as it was,
        // which starts as null.
        if (extras_!= null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = extras_.getString(YEAR_EXTRA);
            }
            if (extras_.containsKey(STATUS_EXTRA)) {
                status = extras_.getString(STATUS_EXTRA);
            }
            if (extras_.containsKey(INFOR_ID_EXTRA)) {
                inforId = extras_.getString(INFOR_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent copies its extras again, so year, status and inforId follow the
        // newest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<NzBranchAssetStatusActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, NzBranchAssetStatusActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so startForResult
         * can deliver the result to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NzBranchAssetStatusActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the fragment starts the activity; from an Activity context, it
            // starts for a result with any stored options. Any other context starts it plainly,
            // with no request code and no result.
            if (fragment_!= null) {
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
         * Setters for the extras that injectExtras_ reads; each returns the builder for chaining.
         */
        public NzBranchAssetStatusActivity_.IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

        public NzBranchAssetStatusActivity_.IntentBuilder_ status(String status) {
            return super.extra(STATUS_EXTRA, status);
        }

        public NzBranchAssetStatusActivity_.IntentBuilder_ inforId(String inforId) {
            return super.extra(INFOR_ID_EXTRA, inforId);
        }

    }

}
