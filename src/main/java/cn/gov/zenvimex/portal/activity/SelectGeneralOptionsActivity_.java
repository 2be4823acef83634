/*
 * Extends SelectGeneralOptionsActivity by hooking into OnViewChangedNotifier's static current
 * notifier. init_ runs while this activity's own notifier is current, so the activity becomes its
 * only listener and the type and valueId extras are in place before the parent's onCreate. Setting
 * the layout afterwards fires onViewChanged, which binds the fields and ends with afterCreateView.
 * IntentBuilder_ is the launching side and writes extras under the same keys that injectExtras_
 * reads.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.view.EmptyResultLayout;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Launchable subclass of SelectGeneralOptionsActivity: extras type and valueId, views, the add click, then afterCreateView.
 */
public final class SelectGeneralOptionsActivity_ extends SelectGeneralOptionsActivity implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by IntentBuilder_, which writes them, and injectExtras_, which reads
     * them; renaming only one side leaves the field unset.
     */
    public final static String TYPE_EXTRA = "type";
    public final static String VALUE_ID_EXTRA = "valueId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ so that registerOnViewChangedListener attaches to this
        // notifier. The previous notifier is restored right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set only after the parent's onCreate. The override below then runs onViewChanged, so
        // views are bound and afterCreateView runs inside onCreate.
        setContentView(R.layout.activity_select_general_options);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The generic cast is unchecked, so a wrong view type fails at the explicit casts in
        // onViewChanged; an id not in the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is set, so a later setContentView call rebinds
        // every field and runs afterCreateView again.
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
        // A view id missing from the layout leaves its field null rather than failing here.
        select_list = ((ListView) hasViews.internalFindViewById(R.id.select_list));
        tx_title_right = ((TextView) hasViews.internalFindViewById(R.id.tx_title_right));
        layout_add = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_add));
        keyword_empty = ((TextView) hasViews.internalFindViewById(R.id.keyword_empty));
        layout_search = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_search));
        mPullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.m_pull_to_refresh_view));
        emptyResultLayout = ((EmptyResultLayout) hasViews.internalFindViewById(R.id.empty_result_layout));
        text_search = ((EditText) hasViews.internalFindViewById(R.id.text_search));
        sure_btn = ((Button) hasViews.internalFindViewById(R.id.sure_btn));
        View _view_layout_add = hasViews.internalFindViewById(R.id.layout_add);
        // The click listener is attached only when layout_add exists.
        if (_view_layout_add != null) {
            _view_layout_add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SelectGeneralOptionsActivity_.this.clickAction(view);
                }
            });
        }
        // Called last so afterCreateView sees every field above bound and the extras injected.
        afterCreateView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present overwrite fields; a missing key keeps the current value. A
        // key present with a null value sets the field to null.
        if (extras_ != null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(VALUE_ID_EXTRA)) {
                valueId = extras_.getString(VALUE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so type and valueId follow the new intent; views are not rebound and
        // afterCreateView does not run again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<SelectGeneralOptionsActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectGeneralOptionsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectGeneralOptionsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment launches through that fragment, so the result goes
            // back to it. An Activity context starts for result with any stored options. Any other
            // context gets a plain start, which drops requestCode so no result comes back.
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

        public SelectGeneralOptionsActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public SelectGeneralOptionsActivity_.IntentBuilder_ valueId(String valueId) {
            return super.extra(VALUE_ID_EXTRA, valueId);
        }
    }
}
