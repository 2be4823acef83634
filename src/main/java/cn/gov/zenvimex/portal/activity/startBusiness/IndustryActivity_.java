/*
 * Subclass that gives IndustryActivity its layout, binds its three views and then calls
 * createview, and offers static builders for starting it. onCreate makes this instance's notifier
 * current while registering itself as a listener, restores the previous notifier, and then sets
 * the content view. Each setContentView overload fires the notifier, which calls onViewChanged, so
 * the fields are set before createview dereferences them.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class IndustryActivity_
    extends IndustryActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ goes into whichever notifier is current, so this
        // instance's notifier must be swapped in first and the previous one restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and runs createview.
        setContentView(R.layout.activity_industry);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected view type is not verified here, so a mismatch
        // fails where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static IndustryActivity_.IntentBuilder_ intent(Context context) {
        return new IndustryActivity_.IntentBuilder_(context);
    }

    public static IndustryActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new IndustryActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        select_list = ((ListView) hasViews.internalFindViewById(R.id.listview));
        mPullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view));
        text_search = ((EditText) hasViews.internalFindViewById(R.id.text_search));
        // createview runs only after the three fields are assigned, since it uses all of them
        // immediately.
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IndustryActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IndustryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), IndustryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the fragment starts it and receives the result. Otherwise an
            // Activity context starts it for a result with any stored options, and a non-Activity
            // context can only start it without a result.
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

    }

}
