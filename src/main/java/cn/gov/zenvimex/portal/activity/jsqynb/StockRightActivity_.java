/*
 * Subclass of StockRightActivity that binds its views and click handlers and offers an intent
 * builder to launch it. onCreate registers this instance with its own OnViewChangedNotifier, runs
 * the base onCreate, restores the previous notifier and then sets the layout. Each setContentView
 * overload fires the notifier, which calls onViewChanged to look up list and empty, attach
 * listeners and finally call createview. The base class's view fields are therefore filled only
 * after a layout is set.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.StockChange;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StockRightActivity_ extends StockRightActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land in this activity's notifier rather than an
        // outer one; the previous notifier is put back once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what triggers onViewChanged, so createview runs here, after the
        // base onCreate has finished.
        setContentView(R.layout.activity_stock_right);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so setting a layout again rebinds the views and
        // runs createview again.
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

    public static StockRightActivity_.IntentBuilder_ intent(Context context) {
        return new StockRightActivity_.IntentBuilder_(context);
    }

    public static StockRightActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new StockRightActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks the id, which is why every listener below
        // is attached behind a null check.
        list = ((AnnualListSlideView) hasViews.internalFindViewById(R.id.silideList));
        // The layout_list view serves both as the list's empty view and as a click target routed
        // to clickAction.
        empty = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_list));
        View view_addWebsite = hasViews.internalFindViewById(R.id.addWebsite);
        View view_layout_add = hasViews.internalFindViewById(R.id.layout_add);
        if (empty != null) {
            empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StockRightActivity_.this.clickAction(view);
                }
            });
        }
        if (view_addWebsite != null) {
            view_addWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StockRightActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout_add != null) {
            view_layout_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StockRightActivity_.this.clickAction(view);
                }
            });
        }
        if (list != null) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked row's adapter item is passed on, and itemclick looks up its
                    // index in the list.
                    StockRightActivity_.this.itemclick(((StockChange) adapterView.getAdapter().getItem(i)));
                }
            });
        }
        // Called last so that list and empty are already set when createview uses them.
        createview();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, StockRightActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StockRightActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the fragment starts the activity so the result reaches it. An
            // Activity context starts it with the stored options. Any other context starts it
            // without a result, and the request code goes unused.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity_=((Activity) context);
                    ActivityCompat.startActivityForResult(activity_, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
