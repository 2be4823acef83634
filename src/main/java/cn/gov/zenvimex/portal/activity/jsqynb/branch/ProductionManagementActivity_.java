/*
 * Subclass of ProductionManagementActivity that binds its views and intent extras and provides a
 * static intent builder. onCreate makes its own view-change notifier current, registers itself,
 * and reads the year, status and ID extras before calling super.onCreate. It then restores the
 * previous notifier and sets the layout. Each setContentView call fires onViewChanged, which looks
 * up the nine views and then calls createview, so the views are bound before the parent uses them.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.branch;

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

public final class ProductionManagementActivity_
        extends ProductionManagementActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this activity's own
        // notifier has to be swapped in first and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate. The override below then notifies onViewChanged,
        // which triggers the view binding and createview.
        setContentView(R.layout.activity_product_manage);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups use ids from activity_product_manage. An id missing from the current layout
        // leaves its field null, and createview would then fail.
        saleIncome = hasViews.internalFindViewById(R.id.SALE_INCOME);
        taxTotal = hasViews.internalFindViewById(R.id.TAX_TOTAL);
        profitReta = hasViews.internalFindViewById(R.id.PROFIT_RETA);
        profitRetaPublish = hasViews.internalFindViewById(R.id.PROFIT_RETA_PUBLISH);
        taxTotalPublish = hasViews.internalFindViewById(R.id.TAX_TOTAL_PUBLISH);
        saleIncomePublish = hasViews.internalFindViewById(R.id.SALE_INCOME_PUBLISH);
        saleIncomeTv = hasViews.internalFindViewById(R.id.SALE_INCOME_T);
        taxTotalTv = hasViews.internalFindViewById(R.id.TAX_TOTAL_T);
        profitRetaTv = hasViews.internalFindViewById(R.id.PROFIT_RETA_T);
        createview();
    }

    private void injectExtras_() {
        // Each field is assigned only when its key is present, so a missing extra leaves the
        // previous value, or null.
        Bundle extras_ = getIntent().getExtras();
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
        // Extras are read again when the activity receives a replacement intent, so the year,
        // status and ID follow the newest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static final String YEAR_EXTRA = "year";

    public static final String STATUS_EXTRA = "status";

    /**
     * The key for inforId is "ID", not the field name.
     */
    public static final String INFOR_ID_EXTRA = "ID";

    /**
     * Builds the launch intent with the year, status and ID extras and starts the activity from a
     * context or from a support fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProductionManagementActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProductionManagementActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch is preferred so that the result goes to that fragment. Next comes
            // an Activity context, with any options set on the builder. A plain context cannot
            // receive a result, so it uses startActivity and the request code is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ year(String year1) {
            return super.extra(YEAR_EXTRA, year1);
        }

        public IntentBuilder_ status(String status1) {
            return super.extra(STATUS_EXTRA, status1);
        }

        public IntentBuilder_ inforId(String inforId1) {
            return super.extra(INFOR_ID_EXTRA, inforId1);
        }

    }

}
