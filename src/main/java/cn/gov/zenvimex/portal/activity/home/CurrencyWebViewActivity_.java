/*
 * Makes CurrencyWebViewActivity launchable and binds its activity_search_name layout. onCreate
 * makes this activity's notifier current during super.onCreate so init_ registers the activity on
 * it, then sets the layout. That fires the notifier: onViewChanged assigns myWeb and calls
 * afterCreateView, which loads the page. IntentBuilder_ starts this class from a Context or a
 * Fragment; callers put the "name" and "url" extras on the builder.
 */
package cn.gov.zenvimex.portal.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Launchable subclass of CurrencyWebViewActivity: binds the web view, then afterCreateView (the page in "url", titled "name").
 */
public final class CurrencyWebViewActivity_ extends CurrencyWebViewActivity implements HasViews, OnViewChangedListener {

    /**
     * Notified by each setContentView overload; it drives the myWeb binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Current only while init_ and super.onCreate run, so this activity's registration goes to
        // its own notifier; the previous one is restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The page load in afterCreateView starts from this call, after super.onCreate has
        // finished.
        setContentView(R.layout.activity_search_name);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null when the id is missing; the unchecked cast fails only at the caller's
        // assignment.
        return ((T) findViewById(id));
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned without a null check before afterCreateView calls myWeb.getSettings, so myweb
        // must be in activity_search_name.
        myWeb = ((WebView) hasViews.internalFindViewById(R.id.myweb));
        // Called only after myWeb is set, so the settings, clients and loadUrl act on the bound
        // view.
        afterCreateView();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<CurrencyWebViewActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CurrencyWebViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CurrencyWebViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder delivers the result to the fragment. An Activity context starts
            // for result with lastOptions, and any other context just starts the activity,
            // dropping requestCode.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
