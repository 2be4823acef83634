/*
 * Prepares ReOffSelfEmployedFstActivity before its setup runs. onCreate registers this instance
 * with its own view notifier and copies the "corpation" and "gth_close" extras into the fields.
 * Setting the layout then triggers onViewChanged, which binds the seven views and calls
 * createview. Because the extras are read before the layout is set, createview sees whatever the
 * launcher passed. The nested builder puts either object into an intent and starts it from a
 * context or a fragment.
 */
package cn.gov.zenvimex.portal.activity.logout;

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
import cn.gov.zenvimex.portal.model.Corpations;
import cn.gov.zenvimex.portal.model.GthClose;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Launchable subclass of ReOffSelfEmployedFstActivity: extras corpation or gth_close, views, then createview.
 */
public final class ReOffSelfEmployedFstActivity_ extends ReOffSelfEmployedFstActivity implements HasViews, OnViewChangedListener {

    /**
     * Keys shared by injectExtras_ and the builder's corpation and gthClose methods.
     */
    public final static String CORPATION_EXTRA = "corpation";
    public final static String GTH_CLOSE_EXTRA = "gth_close";
    /**
     * Each setContentView overload notifies this notifier after the parent has set the content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so that init_ registers with it; the returned notifier
        // is restored once super.onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the fields are filled, and through setContentView leads to onViewChanged and
        // then createview.
        setContentView(R.layout.activity_reoff_self_employed_fst);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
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
        // All seven views are bound before createview runs, since it writes into corp_name and the
        // three inputs, and checkIsEmpty reads the labels and inputs.
        corp_name = ((TextView) hasViews.internalFindViewById(R.id.corp_name));
        reason_t = ((TextView) hasViews.internalFindViewById(R.id.reason_t));
        tax_t = ((TextView) hasViews.internalFindViewById(R.id.tax_t));
        tel_t = ((TextView) hasViews.internalFindViewById(R.id.tel_t));
        reason_val = ((EditText) hasViews.internalFindViewById(R.id.reason_val));
        tax_val = ((EditText) hasViews.internalFindViewById(R.id.tax_val));
        tel_val = ((EditText) hasViews.internalFindViewById(R.id.tel_val));
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // An absent extra leaves its field as it was. If both are passed, createview uses
        // gth_close and never reads the corpation.
        if (extras_ != null) {
            if (extras_.containsKey(CORPATION_EXTRA)) {
                corpation = ((Corpations) extras_.getSerializable(CORPATION_EXTRA));
            }
            if (extras_.containsKey(GTH_CLOSE_EXTRA)) {
                gthClose = ((GthClose) extras_.getSerializable(GTH_CLOSE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent replaces the fields, but the screen is not rebuilt, so the shown values
        // stay until createview runs again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ReOffSelfEmployedFstActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReOffSelfEmployedFstActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReOffSelfEmployedFstActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result itself, and an Activity context gets it through
            // ActivityCompat. Any other context starts the screen with no result.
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

        /**
         * Either builder method can be used; once the screen opens, a passed gthClose takes
         * precedence over the corpation.
         */
        public ReOffSelfEmployedFstActivity_.IntentBuilder_ corpation(Corpations corpation) {
            return super.extra(CORPATION_EXTRA, corpation);
        }

        public ReOffSelfEmployedFstActivity_.IntentBuilder_ gthClose(GthClose gthClose) {
            return super.extra(GTH_CLOSE_EXTRA, gthClose);
        }
    }
}
