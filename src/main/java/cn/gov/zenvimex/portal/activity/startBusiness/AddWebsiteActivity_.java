/*
 * Adds view binding, extra injection and a launch builder to AddWebsiteActivity. onCreate
 * registers this activity on its own notifier and reads businessOnline and position before the
 * parent's onCreate, then sets activity_add_website. The resulting notification runs
 * onViewChanged, which binds the two EditTexts and their two labels and only then calls
 * createview, which reads all four. Callers build the intent with businessOnline and position and
 * launch it for a result, which AddWebsiteActivity sets on completion.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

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
import cn.gov.zenvimex.portal.mode.BusinessOnline;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Launchable subclass of AddWebsiteActivity (the online-store form of this package): extras businessOnline and position, views, then createview.
 */
public final class AddWebsiteActivity_ extends AddWebsiteActivity implements HasViews, OnViewChangedListener {

    /**
     * The parent's result uses these same strings, so the caller reads the answer with the keys it
     * launched with.
     */
    public final static String BUSINESS_ONLINE_EXTRA = "businessOnline";
    public final static String POSITION_EXTRA = "position";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in onViewChangedNotifier_ while init_ runs makes the listener registration land
        // on this instance's notifier; the previous notifier is restored once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the extras and the parent's setup, so createview finds
        // businessOnline and position in place.
        setContentView(R.layout.activity_add_website);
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
        // Every setContentView form notifies; setting a layout again reruns onViewChanged and
        // createview, which adds the activity to ActivityStack again.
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
        internetName = ((EditText) hasViews.internalFindViewById(R.id.internet_name));
        internetAddress = ((EditText) hasViews.internalFindViewById(R.id.internet_address));
        internetNameT = ((TextView) hasViews.internalFindViewById(R.id.internet_name_t));
        internetAddressT = ((TextView) hasViews.internalFindViewById(R.id.internet_address_t));
        // createview needs all four views above, and this is the only place that calls it.
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A missing key leaves the field untouched: businessOnline stays null, which
            // createview replaces with a blank entry, and position stays 0.
            if (extras_.containsKey(BUSINESS_ONLINE_EXTRA)) {
                businessOnline = ((BusinessOnline) extras_.getSerializable(BUSINESS_ONLINE_EXTRA));
            }
            if (extras_.containsKey(POSITION_EXTRA)) {
                position = extras_.getInt(POSITION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent updates the fields but does not refill the views.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<AddWebsiteActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddWebsiteActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddWebsiteActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The edited entry can reach the caller only in the first two branches; a non-Activity
            // context starts the screen without a result.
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

        public AddWebsiteActivity_.IntentBuilder_ businessOnline(BusinessOnline businessOnline) {
            // Both setters return this builder, e.g.
            // intent(ctx).businessOnline(entry).position(2).startForResult(code).
            return super.extra(BUSINESS_ONLINE_EXTRA, businessOnline);
        }

        public AddWebsiteActivity_.IntentBuilder_ position(int position) {
            return super.extra(POSITION_EXTRA, position);
        }
    }
}
