/*
 * Wires BusinessScopesActivity's layout to its fields and clicks, and offers a launch builder.
 * onCreate registers this activity on its own notifier during the parent's onCreate, restores the
 * prior notifier, and sets activity_businessscopes. The notification calls onViewChanged, which
 * looks up fourteen views into fields, sends taps on iv_search, tv_cancel and tv_choosed to
 * clickAction, and then calls afterCreateView. No extras are read, so the builder carries only the
 * target class.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Launchable subclass of BusinessScopesActivity: views, the search/cancel/chosen clicks, then afterCreateView.
 */
public final class BusinessScopesActivity_ extends BusinessScopesActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity as listener in init_ and fires on each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, hence the swap around it;
        // restoring the previous one afterwards leaves the outer state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so afterCreateView runs only once the
        // parent is fully set up.
        setContentView(R.layout.activity_businessscopes);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; a mismatch fails at the caller's cast in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // The screen reads no extras, so only the listener is registered.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView forms notify; setting a layout a second time rebinds every
        // field and reattaches the listeners before calling afterCreateView again.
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
        // A missing id leaves its field null; only the three click targets below are null-checked.
        rlBusinessScope = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_business_scope));
        llClassification = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_classification));
        llCombo = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_combo));
        pullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh_view));
        tvChoosed = ((TextView) hasViews.internalFindViewById(R.id.tv_choosed));
        tvCancel = ((TextView) hasViews.internalFindViewById(R.id.tv_cancel));
        textSearch = ((TextView) hasViews.internalFindViewById(R.id.text_search));
        singleListView = ((ListView) hasViews.internalFindViewById(R.id.single_list_view));
        doubleListView = ((ListView) hasViews.internalFindViewById(R.id.double_list_view));
        llIndustry = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_industry));
        tvDoubleName = ((TextView) hasViews.internalFindViewById(R.id.tv_double_name));
        ivIndicator = ((ImageView) hasViews.internalFindViewById(R.id.iv_indicator));
        gridViewCombo = ((GridView) hasViews.internalFindViewById(R.id.grid_view_combo));
        gridViewQuery = ((GridView) hasViews.internalFindViewById(R.id.grid_view_query));
        // tv_cancel and tv_choosed are looked up again here although already held in fields; all
        // three taps go to the same clickAction, which receives the tapped view and so can tell
        // them apart.
        View _view_iv_search = hasViews.internalFindViewById(R.id.iv_search);
        if (_view_iv_search != null) {
            _view_iv_search.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BusinessScopesActivity_.this.clickAction(view);
                }
            });
        }
        View _view_tv_cancel = hasViews.internalFindViewById(R.id.tv_cancel);
        if (_view_tv_cancel != null) {
            _view_tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BusinessScopesActivity_.this.clickAction(view);
                }
            });
        }
        View _view_tv_choosed = hasViews.internalFindViewById(R.id.tv_choosed);
        if (_view_tv_choosed != null) {
            _view_tv_choosed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BusinessScopesActivity_.this.clickAction(view);
                }
            });
        }
        // Runs after every field and listener is set.
        afterCreateView();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<BusinessScopesActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BusinessScopesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), BusinessScopesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first so its onActivityResult gets the answer; then an Activity context
            // with the builder's options; any other context only starts plainly and drops
            // requestCode.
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
