/*
 * Launches and sets up the customer service screen. The static intent(...) methods return a
 * builder that stores a contact type as an extra and starts the screen. On creation the extra is
 * copied into contactType before the parent's onCreate runs. Setting the layout then notifies the
 * registered listener, which binds the web view and progress bar and calls afterCreateView. Any
 * later setContentView call repeats that binding and runs afterCreateView again.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomerServiceActivity_ extends CustomerServiceActivity
        implements HasViews, OnViewChangedListener {

    public final static String CONTACT_TYPE_EXTRA = "contact_type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's own notifier so that the listener registered inside init_ is
        // attached to it; the previous notifier is put back once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored, and setting it is what fires
        // onViewChanged, so the views are looked up once the layout exists.
        setContentView(R.layout.activity_customer_service);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies listeners after the content is set, so every call rebinds the
        // view fields and reruns afterCreateView.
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

    public static CustomerServiceActivity_.IntentBuilder_ intent(Context context) {
        return new CustomerServiceActivity_.IntentBuilder_(context);
    }

    public static CustomerServiceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CustomerServiceActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = (WebView) hasViews.internalFindViewById(R.id.web_view);
        progressbar = (ProgressBar) hasViews.internalFindViewById(R.id.progressbar);
        afterCreateView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // The field is assigned only when the extra is present; without it, contactType keeps
        // whatever value it already had.
        if (extras_!= null) {
            if (extras_.containsKey(CONTACT_TYPE_EXTRA)) {
                this.contactType = ((String) extras_.getString(CONTACT_TYPE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that a replacement intent's contact type overrides the current
        // one.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CustomerServiceActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CustomerServiceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CustomerServiceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // An intent built from a fragment is started through that fragment, so the result goes
            // back to the fragment. An Activity context uses ActivityCompat with any stored
            // options. Any other context can only start the screen, without waiting for a result.
            if (fragmentSupport_!= null) {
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

        public CustomerServiceActivity_.IntentBuilder_ contactType(String contactType) {
            // Stores the value under the same key that injectExtras_ reads back on creation.
            return ((CustomerServiceActivity_.IntentBuilder_) super.extra(CustomerServiceActivity_.CONTACT_TYPE_EXTRA, contactType));
        }

    }

}
