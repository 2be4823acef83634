/*
 * Reads a registration record, a district name and a similar-name count from the launching intent
 * into fields of DuplicateCheckActivity, then inflates activity_duplicate_check. Setting the
 * content view binds seven views and then calls afterCreateView. onCreate installs this activity's
 * own view-change notifier while init_ registers the listener and injects extras, and it restores
 * the previous notifier before the layout is set. The nested IntentBuilder_ writes the same three
 * extras under the same keys and starts the screen from a Context or a Fragment.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.GthRegisterInfo;
import cn.gov.zenvimex.portal.view.PullToRefreshView;
import cn.gov.zenvimex.portal.widget.CustomListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DuplicateCheckActivity_ extends DuplicateCheckActivity implements HasViews, OnViewChangedListener {

    /**
     * These key strings are shared by injectExtras_ and the builder setters, so a value written by
     * one side is found by the other only while both use the same constant.
     */
    public final static String GTH_REGISTER_INFO_EXTRA = "GthRegisterInfo";
    public final static String DISTRICT_NAME_EXTRA = "districtName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String SIMILAR_TOTAL_EXTRA = "similarTotal";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back; the
        // registration inside init_ attaches to whichever notifier is current, which is why it
        // runs between the swap and the restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Extras are injected before the parent's onCreate runs, so the parent already sees the
        // injected fields there.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView fires notifyViewChanged, which leads to onViewChanged and
        // afterCreateView, so the view fields are null until this call returns.
        setContentView(R.layout.activity_duplicate_check);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the caller's target type decides it, so a wrong type fails with
        // ClassCastException at the assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification comes after the parent inflates the layout, so findViewById can see the new
        // views.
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
        // A lookup returns null when the id is missing from the current layout.
        pullToRefreshView = hasViews.internalFindViewById(R.id.pull_refresh_view);
        tvFullName = hasViews.internalFindViewById(R.id.tv_full_name);
        tvFontSize = hasViews.internalFindViewById(R.id.tv_font_size);
        tvPinYin = hasViews.internalFindViewById(R.id.tv_pin_yin);
        fullNameView = hasViews.internalFindViewById(R.id.list_full_name);
        fontSizeView = hasViews.internalFindViewById(R.id.list_font_size);
        pinYinView = hasViews.internalFindViewById(R.id.list_pin_yin);
        // afterCreateView runs only after all seven fields are assigned, so it can use any of
        // them.
        afterCreateView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, the fields keep their defaults: null for objects and 0 for
        // similarTotal.
        if (extras_ != null) {
            if (extras_.containsKey(GTH_REGISTER_INFO_EXTRA)) {
                gthRegisterInfo = ((GthRegisterInfo) extras_.getSerializable(GTH_REGISTER_INFO_EXTRA));
            }
            if (extras_.containsKey(DISTRICT_NAME_EXTRA)) {
                districtName = extras_.getString(DISTRICT_NAME_EXTRA);
            }
            if (extras_.containsKey(SIMILAR_TOTAL_EXTRA)) {
                similarTotal = extras_.getInt(SIMILAR_TOTAL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are read again for a replacement intent; a key missing from the new intent leaves
        // the earlier value in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<DuplicateCheckActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DuplicateCheckActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment itself is kept
            // so the result goes back to it.
            super(fragment.getActivity(), DuplicateCheckActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three paths: a fragment receives the result in its own onActivityResult, an Activity
            // context is started with the last options, and any other context uses plain
            // startActivity, so no result comes back and requestCode is unused.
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

        /**
         * Each setter returns the builder so calls can be chained before starting.
         */
        public DuplicateCheckActivity_.IntentBuilder_ gthRegisterInfo(GthRegisterInfo gthRegisterInfo) {
            return super.extra(GTH_REGISTER_INFO_EXTRA, gthRegisterInfo);
        }

        public DuplicateCheckActivity_.IntentBuilder_ districtName(String districtName) {
            return super.extra(DISTRICT_NAME_EXTRA, districtName);
        }

        public DuplicateCheckActivity_.IntentBuilder_ similarTotal(int similarTotal) {
            return super.extra(SIMILAR_TOTAL_EXTRA, similarTotal);
        }

    }

}
