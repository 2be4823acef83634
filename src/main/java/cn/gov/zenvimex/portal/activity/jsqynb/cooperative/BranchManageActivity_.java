/*
 * Extends BranchManageActivity to bind its views, click handlers and launch extras before the
 * parent's createview runs. onCreate makes this instance's notifier current while registering and
 * reads the "MAIN_ID" and "status" extras. It then sets the layout, which triggers onViewChanged.
 * That method looks up the list and the add views, routes their clicks to clickAction and item
 * clicks to itemClick, and finally calls createview. IntentBuilder_ builds the launch intent with
 * the two extras and starts it from an activity, fragment or context.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.CorpBranch;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BranchManageActivity_ extends BranchManageActivity implements HasViews, OnViewChangedListener {

    public static final String MAIN_ID_EXTRA = "MAIN_ID";
    public static final String STATUS_EXTRA = "status";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens while the instance notifier is current, and the previous notifier
        // is put back afterwards, so only this activity's notifier holds the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so the extras are already in place when onViewChanged runs.
        setContentView(R.layout.activity_branch_manage);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up views through this activity.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each layout variant notifies listeners, so any later setContentView call rebinds the
        // views and runs createview again.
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

    public static BranchManageActivity_.IntentBuilder_ intent(Context context) {
        return new BranchManageActivity_.IntentBuilder_(context);
    }

    public static BranchManageActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BranchManageActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = (AnnualListSlideView)hasViews.internalFindViewById(R.id.silideList);
        // The empty view uses the layout_list id, so it is both the list's empty state and one of
        // the add buttons.
        empty = (LinearLayout)hasViews.internalFindViewById(R.id.layout_list);
        View view_addWebsite = hasViews.internalFindViewById(R.id.addWebsite);
        View view_layout_add = hasViews.internalFindViewById(R.id.layout_add);
        // Each listener is attached only when its view exists, so a layout without one of these
        // ids just loses that action.
        if (empty!= null) {
            empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BranchManageActivity_.this.clickAction(view);
                }
            });
        }
        if (view_addWebsite!= null) {
            view_addWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BranchManageActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout_add!= null) {
            view_layout_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BranchManageActivity_.this.clickAction(view);
                }
            });
        }
        if (list!= null) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked item is taken from the list's adapter and passed as a
                    // CorpBranch; itemClick then looks up its index in the branch list again.
                    BranchManageActivity_.this.itemClick(((CorpBranch) parent.getAdapter().getItem(position)));
                }
            });
        }
        // createview runs last, so list and empty are set when it attaches the adapter and the
        // empty view.
        createview();
    }

    private void injectExtras_() {
        // When the extras are missing, mainId and status keep their current values, which are null
        // at first launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MAIN_ID_EXTRA)) {
                mainId = extras_.getString(MAIN_ID_EXTRA);
            }
            if (extras_.containsKey(STATUS_EXTRA)) {
                status = extras_.getString(STATUS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps mainId and status matched to the replacement intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent for BranchManageActivity_, with typed setters for the "MAIN_ID" and
     * "status" extras.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BranchManageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context, so the fragment must be
            // attached at construction.
            super(fragment.getActivity(), BranchManageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public BranchManageActivity_.IntentBuilder_ mainId(String mainId) {
            return super.extra(MAIN_ID_EXTRA, mainId);
        }

        public BranchManageActivity_.IntentBuilder_ status(String status) {
            return super.extra(STATUS_EXTRA, status);
        }
    }
}
