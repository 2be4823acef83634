/*
 * Subclass of InvestorActivity that reads its intent extras, binds its views and click handlers,
 * and offers a builder for launching it. onCreate installs this instance's notifier while init_
 * registers the activity as listener and injects the extras. It then restores the previous
 * notifier and sets the layout. Each setContentView call fires onViewChanged, which looks up the
 * views, attaches the row click handlers and finally calls createview. Because of this order,
 * createview runs only after the extras and views are in place.
 */
package cn.gov.zenvimex.portal.activity.declare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class InvestorActivity_
    extends InvestorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match those the caller puts in its Bundle, which InvestorManageActivity does
     * with "type", "postion" and "people_type".
     */
    public final static String TYPE_EXTRA = "type";
    public final static String POSTION_EXTRA = "postion";
    public final static String PEOPLE_TYPE_EXTRA = "people_type";
    /**
     * Per-instance notifier whose single registered listener is this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that the registration made in init_ goes to this
        // instance's notifier. It is swapped back before the layout is set, so other components
        // keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extras are injected before super.onCreate and before the layout, so type, postion
        // and people_type are set when createview reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView below, which triggers onViewChanged.
        setContentView(R.layout.activity_investor);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies, so every call binds the views again and runs
     * createview again.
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

    public static InvestorActivity_.IntentBuilder_ intent(Context context) {
        return new InvestorActivity_.IntentBuilder_(context);
    }

    public static InvestorActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new InvestorActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is cast to the type of its field, so the layout must declare matching view
        // types. A missing id leaves the field null, which later code dereferences.
        stockType = ((TextView) hasViews.internalFindViewById(R.id.stockType));
        stockType_t = ((TextView) hasViews.internalFindViewById(R.id.stockType_t));
        country = ((TextView) hasViews.internalFindViewById(R.id.country));
        country_t = ((TextView) hasViews.internalFindViewById(R.id.country_t));
        certificateType = ((TextView) hasViews.internalFindViewById(R.id.certificateType));
        certificateType_t = ((TextView) hasViews.internalFindViewById(R.id.certificateType_t));
        stockName = ((EditText) hasViews.internalFindViewById(R.id.stockName));
        stockName_t = ((TextView) hasViews.internalFindViewById(R.id.stockName_t));
        certificateNo = ((EditText) hasViews.internalFindViewById(R.id.certificateNo));
        certificateNo_t = ((TextView) hasViews.internalFindViewById(R.id.certificateNo_t));
        View view_invest = hasViews.internalFindViewById(R.id.layout_invest);
        View view_nationality = hasViews.internalFindViewById(R.id.layout_nationality);
        View view_IDType = hasViews.internalFindViewById(R.id.layout_IDType);
        // Each layout row is checked for null, so a layout without a given row simply gets no
        // handler for it.
        if (view_invest!= null) {
            view_invest.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // All three rows share clickAction, which tells them apart by view id.
                    InvestorActivity_.this.clickAction(view);
                }

            });
        }
        if (view_nationality!= null) {
            view_nationality.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvestorActivity_.this.clickAction(view);
                }

            });
        }
        if (view_IDType!= null) {
            view_IDType.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InvestorActivity_.this.clickAction(view);
                }

            });
        }
        // Called last, after every field and handler is bound.
        createview();
    }

    /**
     * A key that is absent leaves its field unchanged, which is null on first creation. Without
     * any extras, nothing is assigned.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(POSTION_EXTRA)) {
                postion = extras_.getString(POSTION_EXTRA);
            }
            if (extras_.containsKey(PEOPLE_TYPE_EXTRA)) {
                people_type = extras_.getString(PEOPLE_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent has its extras injected again, but createview is not rerun, so the views
        // keep the values from the earlier intent.
        injectExtras_();
    }

    /**
     * Builds an intent for this screen, writing values under the same keys that injectExtras_
     * reads back.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<InvestorActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InvestorActivity_.class);
        }

        /**
         * The fragment's activity serves as context, and the fragment is kept so the result is
         * delivered to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), InvestorActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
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

        @Override
        public InvestorActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public InvestorActivity_.IntentBuilder_ postion(String postion) {
            return super.extra(POSTION_EXTRA, postion);
        }

        public InvestorActivity_.IntentBuilder_ people_type(String people_type) {
            return super.extra(PEOPLE_TYPE_EXTRA, people_type);
        }

    }

}
