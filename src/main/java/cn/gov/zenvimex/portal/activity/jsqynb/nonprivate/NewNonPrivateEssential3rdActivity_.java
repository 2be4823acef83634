/*
 * Subclass that binds the parent's views and injects its extras, and offers a builder for starting
 * the screen. onCreate registers this instance's notifier, reads the "year" and "Corporation"
 * extras into year and detail, and then calls setContentView. Each setContentView override
 * notifies onViewChanged, which binds the widgets and calls createview, so the extras are always
 * in place before createview reads them. IntentBuilder_ writes extras under the same keys that
 * injectExtras_ reads.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nonprivate;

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

public final class NewNonPrivateEssential3rdActivity_ extends NewNonPrivateEssential3rdActivity implements HasViews, OnViewChangedListener {

    /**
     * The same key sendNotification uses for the result extra.
     */
    public final static String DETAIL_EXTRA = "Corporation";
    public final static String YEAR_EXTRA = "year";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed only around init_ and super.onCreate, so the
        // registration in init_ lands on it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after injection is what triggers onViewChanged and createview with
        // year and detail already set.
        setContentView(R.layout.activity_non_private_essential_information_3rd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type shows up as a ClassCastException at the field
        // assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * All three variants notify, so binding and createview happen whichever form is used.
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

    public static NewNonPrivateEssential3rdActivity_.IntentBuilder_ intent(Context context) {
        return new NewNonPrivateEssential3rdActivity_.IntentBuilder_(context);
    }

    public static NewNonPrivateEssential3rdActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NewNonPrivateEssential3rdActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every widget is assigned before createview, which uses them all.
        total = hasViews.internalFindViewById(R.id.total);
        female = hasViews.internalFindViewById(R.id.female);
        openTotal = hasViews.internalFindViewById(R.id.openTotal);
        openFemale = hasViews.internalFindViewById(R.id.openFemale);
        layout1 = hasViews.internalFindViewById(R.id.layout1);
        layout2 = hasViews.internalFindViewById(R.id.layout2);
        totalTv = hasViews.internalFindViewById(R.id.total_T);
        femaleTv = hasViews.internalFindViewById(R.id.female_T);
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A key absent from the bundle leaves its field as it was; a detail left null makes
        // createview throw.
        if (extras_ != null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = extras_.getString(YEAR_EXTRA);
            }
            if (extras_.containsKey(DETAIL_EXTRA)) {
                detail = ((Corporation) extras_.getSerializable(DETAIL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent refreshes year and detail but does not rebind views or rerun createview.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<NewNonPrivateEssential3rdActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewNonPrivateEssential3rdActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), NewNonPrivateEssential3rdActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to the fragment; with an Activity context,
            // ActivityCompat passes any options; any other context uses startActivity, so no
            // result comes back.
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

        public NewNonPrivateEssential3rdActivity_.IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

        /**
         * Corporation is stored as a Serializable extra, which injectExtras_ reads back with
         * getSerializable.
         */
        public NewNonPrivateEssential3rdActivity_.IntentBuilder_ detail(Corporation detail) {
            return super.extra(DETAIL_EXTRA, detail);
        }

    }

}
