/*
 * Subclass of MyLicenseActivity that binds its layout and provides an intent builder for starting
 * it. onCreate swaps in this instance's OnViewChangedNotifier while init_ registers the activity
 * as a listener and the superclass's onCreate runs, then restores the previous notifier and
 * inflates the layout. Each setContentView overload calls through and then notifies, so
 * onViewChanged looks up the scroller view and only then calls afterCreateView. IntentBuilder_
 * launches the activity from a fragment, an activity or a plain context.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 我的执照
 */
public final class MyLicenseActivity_
    extends MyLicenseActivity
    implements HasViews, OnViewChangedListener {
    /**
     * Holds the listener registered during onCreate; each setContentView fires it, so view lookups
     * happen only after a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static replace brackets init_ and super.onCreate, so any registration made in that
        // window lands on this instance's notifier; putting the previous one back right after
        // keeps the swap limited to this window.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here runs onViewChanged through the overrides below, so scroller is assigned
        // before afterCreateView runs.
        setContentView(R.layout.activity_mylicense);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static MyLicenseActivity_.IntentBuilder_ intent(Context context) {
        return new MyLicenseActivity_.IntentBuilder_(context);
    }

    public static MyLicenseActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyLicenseActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast expects the scroller id to be a ScrollView, and afterCreateView is called only
        // after the field is set.
        scroller = ((ScrollView) hasViews.internalFindViewById(R.id.scroller));
        afterCreateView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyLicenseActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyLicenseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyLicenseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment starts through that fragment, so the fragment gets
            // the result. An Activity context goes through ActivityCompat with any stored options.
            // Any other context can't return a result, so it falls back to a plain start and the
            // request code is not used.
            Fragment fragment = fragmentSupport_;
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            }  else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
