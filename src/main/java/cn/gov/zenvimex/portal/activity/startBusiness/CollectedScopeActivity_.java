/*
 * Binds CollectedScopeActivity to activity_collected_scope and supplies its list through the
 * launch intent. onCreate registers this activity on its own notifier and injects collected_list
 * before the parent's onCreate, restores the previous notifier, then sets the layout. The
 * notification runs onViewChanged, which binds listView and tvEmpty, routes item taps to
 * itemClickAction and calls createview. Callers pass the list through IntentBuilder_.collectedList
 * and launch for a result.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.BusinessScope;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Launchable subclass of CollectedScopeActivity: extra collected_list, the list and its item click, then createview.
 */
public final class CollectedScopeActivity_ extends CollectedScopeActivity implements HasViews, OnViewChangedListener {

    /**
     * The parent's result uses the same key, so this one string carries the list both in and out.
     */
    public final static String COLLECTED_LIST_EXTRA = "collected_list";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_'s registration land on onViewChangedNotifier_; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what triggers onViewChanged, so it comes after the parent's setup.
        setContentView(R.layout.activity_collected_scope);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injected before super.onCreate, so collectedList is in place well before createview
        // builds the adapter.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A second layout set reruns createview, which builds a new adapter over the same list.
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
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        tvEmpty = ((TextView) hasViews.internalFindViewById(R.id.tv_empty));
        // The same list view is looked up again as an AdapterView to attach the item listener;
        // this lookup is null-checked, the field above is not.
        AdapterView<?> _view_listView = hasViews.internalFindViewById(R.id.listView);
        if (_view_listView != null) {
            _view_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row's item is fetched from the adapter by position and cast to
                    // BusinessScope; once itemClickAction removes it, the later rows shift up one
                    // place.
                    CollectedScopeActivity_.this.itemClickAction(((BusinessScope) parent.getAdapter().getItem(position)));
                }
            });
        }
        // createview needs listView and tvEmpty bound, so it runs last.
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Without the key, collectedList keeps its empty default; if the key holds null it
            // becomes null, which createview replaces.
            if (extras_.containsKey(COLLECTED_LIST_EXTRA)) {
                // The unchecked cast relies on the caller having stored a list of BusinessScope.
                collectedList = ((java.util.List<BusinessScope>) extras_.getSerializable(COLLECTED_LIST_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<CollectedScopeActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CollectedScopeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CollectedScopeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result reaches the caller only via the fragment or an Activity context; any
            // other context starts plainly and drops requestCode.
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

        public CollectedScopeActivity_.IntentBuilder_ collectedList(java.util.List<BusinessScope> collectedList) {
            // The list is cast to Serializable here, so a list type that is not Serializable fails
            // with ClassCastException when this setter is called; an ArrayList passes.
            return super.extra(COLLECTED_LIST_EXTRA, (java.io.Serializable) collectedList);
        }
    }
}
