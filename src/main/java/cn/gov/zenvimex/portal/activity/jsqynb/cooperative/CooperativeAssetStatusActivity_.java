/*
 * Subclass that binds the activity's views and intent extras. onCreate registers itself as the
 * view-change listener and reads the extras before super.onCreate. Every setContentView override
 * then sends the view-changed notification, and onViewChanged binds fifteen views by id and calls
 * createview. IntentBuilder_ builds the launching intent with the year, status and "ID" extras and
 * starts it from a context or a fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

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

public final class CooperativeAssetStatusActivity_
        extends CooperativeAssetStatusActivity
        implements HasViews, OnViewChangedListener {

    public final static String YEAR_EXTRA = "year";
    public final static String STATUS_EXTRA = "status";
    /**
     * The intent key for inforId is "ID", not the field name.
     */
    public final static String INFOR_ID_EXTRA = "ID";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that the registration in init_ goes to
        // onViewChangedNotifier_; the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged through the override below, which binds the
        // views and runs createview; before this point the view fields are still null.
        setContentView(R.layout.activity_cooperative_asset_status);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View>
    T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies, so replacing the content binds the views again and
     * runs createview again.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    public static CooperativeAssetStatusActivity_.IntentBuilder_ intent(Context context) {
        return new CooperativeAssetStatusActivity_.IntentBuilder_(context);
    }

    public static CooperativeAssetStatusActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CooperativeAssetStatusActivity_.IntentBuilder_(fragment);
    }

    /**
     * A view id missing from the layout leaves its field null, and createview would then fail on
     * it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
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

    /**
     * Only keys that are present overwrite a field; missing keys leave the earlier value, which is
     * null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = ((String) extras_.getString(YEAR_EXTRA));
            }
            if (extras_.containsKey(STATUS_EXTRA)) {
                status = ((String) extras_.getString(STATUS_EXTRA));
            }
            if (extras_.containsKey(INFOR_ID_EXTRA)) {
                inforId = ((String) extras_.getString(INFOR_ID_EXTRA));
            }
        }
    }

    /**
     * A new intent set later refreshes year, status and inforId in the same way.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CooperativeAssetStatusActivity_.IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, CooperativeAssetStatusActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CooperativeAssetStatusActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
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
         * Each setter stores its value under the same key that injectExtras_ reads, and returns
         * the builder so calls can be chained.
         */
        public CooperativeAssetStatusActivity_.IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

        public CooperativeAssetStatusActivity_.IntentBuilder_ status(String status) {
            return super.extra(STATUS_EXTRA, status);
        }

        public CooperativeAssetStatusActivity_.IntentBuilder_ inforId(String inforId) {
            return super.extra(INFOR_ID_EXTRA, inforId);
        }
    }
}
