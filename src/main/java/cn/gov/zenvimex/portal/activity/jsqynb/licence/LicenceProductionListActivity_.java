/*
 * Subclass of LicenceProductionListActivity that supplies its injection: it reads the type extra,
 * binds views and click listeners, and then runs onCreateView. In onCreate it registers itself on
 * its own view-change notifier and injects extras before super.onCreate. setContentView then fires
 * onViewChanged, so type is already set when onCreateView runs. IntentBuilder_ builds start
 * intents that carry type.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.licence;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LicenceProductionListActivity_
        extends LicenceProductionListActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.type, so both ends use the same key.
     */
    public final static String TYPE_EXTRA = "type";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registration inside init_ goes to this activity's notifier; the previous
        // notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Each setContentView override notifies after the layout is set, which triggers
        // onViewChanged and the view binding.
        setContentView(R.layout.activity_licence_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity for onViewChanged on the notifier installed just before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Lookups happen only after the layout exists, so bound views are non-null when their ids
        // are in the layout.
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

    public static LicenceProductionListActivity_.IntentBuilder_ intent(Context context) {
        return new LicenceProductionListActivity_.IntentBuilder_(context);
    }

    public static LicenceProductionListActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new LicenceProductionListActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its id; emptyView comes from layout_list.
        vaccineList = hasViews.internalFindViewById(R.id.vaccineList);
        empty = hasViews.internalFindViewById(R.id.empty);
        emptyView = hasViews.internalFindViewById(R.id.layout_list);
        tv_add = hasViews.internalFindViewById(R.id.tv_add);
        View view_layout_add = hasViews.internalFindViewById(R.id.layout_add);
        // Each listener is attached only when its view was found, and all clicks route to
        // clickAction.
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LicenceProductionListActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout_add != null) {
            view_layout_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LicenceProductionListActivity_.this.clickAction(view);
                }
            });
        }
        if (vaccineList != null) {
            vaccineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                   @Override
                                                   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                       LicenceProductionListActivity_.this.onClick(position);
                                                   }
                                               }
            );
        }
        // Runs last, after every view field and listener is bound, matching the AfterViews
        // contract.
        onCreateView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // When the key is absent, type keeps its previous value, which is null on first
            // creation.
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacing intent injects type again, but onCreateView is not run again.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LicenceProductionListActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LicenceProductionListActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), LicenceProductionListActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start delivers the result to the fragment. An Activity context uses
            // ActivityCompat with lastOptions. Any other context starts the activity without a
            // result, so requestCode is dropped.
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

        public LicenceProductionListActivity_.IntentBuilder_ type(String type) {
            // Stores type under TYPE_EXTRA, so injectExtras_ reads it back.
            return super.extra(TYPE_EXTRA, type);
        }
    }
}
