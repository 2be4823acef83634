/*
 * Binds the layout views and intent extras for the employee statistics screen, and offers a
 * builder for starting it. onCreate registers this instance as a view-change listener and injects
 * the extras before the parent's onCreate. Setting the content view then triggers onViewChanged,
 * which looks up the six views and calls createview, so year and detail are already set when
 * createview reads them. setIntent re-runs the extra injection, and IntentBuilder_ writes the same
 * "year" and "Corporation" keys that injectExtras_ reads.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nzbranch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewNzBranchEssential3rdActivity_ extends NewNzBranchEssential3rdActivity
        implements HasViews, OnViewChangedListener {

    public final static String YEAR_EXTRA = "year";
    public final static String DETAIL_EXTRA = "Corporation";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this instance's own only around init_ and
        // super.onCreate, so registerOnViewChangedListener lands on onViewChangedNotifier_. The
        // previous notifier is restored afterwards so other screens are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout goes through the override below, which notifies listeners and so
        // binds the views and runs createview; view fields are null until this call.
        setContentView(R.layout.activity_nzbranch_information_3rd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)(findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after inflation, so the lookups in
        // onViewChanged search the new view hierarchy.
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

    public static NewNzBranchEssential3rdActivity_.IntentBuilder_ intent(Context context) {
        return new NewNzBranchEssential3rdActivity_.IntentBuilder_(context);
    }

    public static NewNzBranchEssential3rdActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NewNzBranchEssential3rdActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The six lookups must come before createview, which immediately sets listeners and text
        // on these fields.
        pracPersonNum = hasViews.internalFindViewById(R.id.PRAC_PERSON_NUM);
        addNum = hasViews.internalFindViewById(R.id.ADD_NUM);
        exitNum = hasViews.internalFindViewById(R.id.EXIT_NUM);
        pracPersonNumTv = hasViews.internalFindViewById(R.id.PRAC_PERSON_NUM_T);
        addNumTv = hasViews.internalFindViewById(R.id.ADD_NUM_T);
        exitNumTv = hasViews.internalFindViewById(R.id.EXIT_NUM_T);
        createview();
    }

    /**
     * A key missing from the extras leaves its field untouched, and with no extras bundle at all
     * nothing is set; detail then stays null for createview.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = extras_.getString(YEAR_EXTRA);
            }
            if (extras_.containsKey(DETAIL_EXTRA)) {
                detail = ((Corporation) extras_.getSerializable(DETAIL_EXTRA));
            }
        }
    }

    /**
     * Replacing the intent re-reads the extras, so year and detail follow the newest intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewNzBranchEssential3rdActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewNzBranchEssential3rdActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewNzBranchEssential3rdActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When built from a fragment, the fragment itself starts the activity, so the fragment
            // receives the result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // A context that is not an Activity cannot receive a result, so it falls back to a
                // plain start and requestCode goes unused.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Writes under YEAR_EXTRA, the same key injectExtras_ reads, so the value arrives in the
         * year field.
         */
        public NewNzBranchEssential3rdActivity_.IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

        public NewNzBranchEssential3rdActivity_.IntentBuilder_ detail(Corporation detail) {
            return super.extra(DETAIL_EXTRA, detail);
        }

    }

}
