/*
 * Fills in SelectOrganizationFormActivity's views and extras and offers a builder for starting it.
 * onCreate registers this activity on its own OnViewChangedNotifier and copies the intent extras
 * before the base onCreate runs. Setting the content view then notifies, which makes onViewChanged
 * look up listView and pullToRefreshView and call afterCreateView. Because the extras are injected
 * first, OrganizeModeType and organizeId are already set when the first query is sent.
 * IntentBuilder_ writes the same extra keys that injectExtras_ reads.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectOrganizationFormActivity_ extends SelectOrganizationFormActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These extra keys match the parent's field names and are shared by injectExtras_ and
     * IntentBuilder_.
     */
    public static final String ORGANIZE_MODE_TYPE_EXTRA = "OrganizeModeType";
    public static final String ORGANIZE_NAME_EXTRA = "organizeName";
    public static final String ORGANIZE_ID_EXTRA = "organizeId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's so that init_ registers this activity
        // on it, then it is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; notifyViewChanged uses the instance field, so
        // onViewChanged still fires.
        setContentView(R.layout.activity_select_organization_form);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns; an id whose view has another type
        // fails at that assignment with a ClassCastException.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after setting content, so any later setContentView call reruns
        // onViewChanged, and with it afterCreateView and its first query.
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

    public static SelectOrganizationFormActivity_.IntentBuilder_ intent(Context context) {
        return new SelectOrganizationFormActivity_.IntentBuilder_(context);
    }

    public static SelectOrganizationFormActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelectOrganizationFormActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        pullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view));
        // Both views are assigned first because afterCreateView uses them at once.
        afterCreateView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Only keys that are present are copied; with no extras all three fields stay null.
        if (extras_!= null) {
            if (extras_.containsKey(ORGANIZE_MODE_TYPE_EXTRA)) {
                OrganizeModeType = extras_.getString(ORGANIZE_MODE_TYPE_EXTRA);
            }
            if (extras_.containsKey(ORGANIZE_NAME_EXTRA)) {
                organizeName = extras_.getString(ORGANIZE_NAME_EXTRA);
            }
            if (extras_.containsKey(ORGANIZE_ID_EXTRA)) {
                organizeId = extras_.getString(ORGANIZE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the new intent; the views and the list are not
        // reloaded.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SelectOrganizationFormActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectOrganizationFormActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so
            // startForResult can deliver the result to it.
            super(fragment.getActivity(), SelectOrganizationFormActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment is used first, then an Activity context with lastOptions; any other
            // context starts the activity with no result, ignoring requestCode.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode,
                            lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads back.
         */
        public IntentBuilder_ OrganizeModeType(String OrganizeModeType) {
            return super.extra(ORGANIZE_MODE_TYPE_EXTRA, OrganizeModeType);
        }

        public IntentBuilder_ organizeName(String organizeName) {
            return super.extra(ORGANIZE_NAME_EXTRA, organizeName);
        }

        public IntentBuilder_ organizeId(String organizeId) {
            return super.extra(ORGANIZE_ID_EXTRA, organizeId);
        }
    }
}
