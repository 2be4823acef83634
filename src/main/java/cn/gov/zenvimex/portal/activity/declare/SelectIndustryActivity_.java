/*
 * Creates the single-choice list screen with its extras filled in and its views bound before setup
 * runs. During onCreate, `init_` registers the activity on its own notifier and copies the "type",
 * "org_id", "adminMain" and "OrganizeModeType" extras into the fields. Setting the layout then
 * fires onViewChanged, which binds the list, refresh view, search box and search row and calls
 * `createview`, so the extras are already present when setup reads them. IntentBuilder_ puts the
 * same four extras on the Intent and starts the screen from a Context or Fragment.
 */
package cn.gov.zenvimex.portal.activity.declare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectIndustryActivity_
    extends SelectIndustryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder and `injectExtras_`, so both sides use the same names.
     */
    public final static String TYPE_EXTRA = "type";
    public final static String ORG_ID_EXTRA = "org_id";
    public final static String ADMIN_MAIN_EXTRA = "adminMain";
    public final static String ORGANIZE_MODE_TYPE_EXTRA = "OrganizeModeType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are copied here, before super.onCreate and the layout, because `createview` reads
        // `type` and the other fields as soon as the views are bound.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged and thus `createview`, so it must come last in
        // onCreate.
        setContentView(R.layout.activity_select_industry);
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

    public static SelectIndustryActivity_.IntentBuilder_ intent(Context context) {
        return new SelectIndustryActivity_.IntentBuilder_(context);
    }

    public static SelectIndustryActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new SelectIndustryActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view type is taken from the target field; a wrong layout view class throws
        // ClassCastException, and a missing id leaves the field null.
        select_list =  hasViews.internalFindViewById(R.id.listview);
        mPullToRefreshView =hasViews.internalFindViewById(R.id.pull_refresh_view);
        text_search =  hasViews.internalFindViewById(R.id.text_search);
        layout_search = hasViews.internalFindViewById(R.id.layout_search);
        createview();
    }

    private void injectExtras_() {
        // With no extras, or a key absent, the field keeps its current value, which is null unless
        // set before.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(ORG_ID_EXTRA)) {
                org_id = extras_.getString(ORG_ID_EXTRA);
            }
            if (extras_.containsKey(ADMIN_MAIN_EXTRA)) {
                adminMain = extras_.getString(ADMIN_MAIN_EXTRA);
            }
            if (extras_.containsKey(ORGANIZE_MODE_TYPE_EXTRA)) {
                OrganizeModeType = extras_.getString(ORGANIZE_MODE_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement Intent reloads the extras into the fields; views and lists already built
        // are not redone here.
        super.setIntent(newIntent);
        injectExtras_();
    }


    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectIndustryActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectIndustryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectIndustryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Only an Activity context can get the result back with the request code and
                // stored options; any other context starts the screen plainly.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Overrides the inherited `type(String)`, so calling it puts the "type" extra that picks
         * the list kind, not anything the base builder would do.
         */
        @Override
        public SelectIndustryActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        /**
         * Each setter stores one value under its key and returns the builder, so calls can be
         * chained before start or startForResult.
         */
        public SelectIndustryActivity_.IntentBuilder_ org_id(String org_id) {
            return super.extra(ORG_ID_EXTRA, org_id);
        }

        public SelectIndustryActivity_.IntentBuilder_ adminMain(String adminMain) {
            return super.extra(ADMIN_MAIN_EXTRA, adminMain);
        }

        public SelectIndustryActivity_.IntentBuilder_ OrganizeModeType(String OrganizeModeType) {
            return super.extra(ORGANIZE_MODE_TYPE_EXTRA, OrganizeModeType);
        }

    }

}
