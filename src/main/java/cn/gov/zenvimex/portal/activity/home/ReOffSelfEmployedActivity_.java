/*
 * Subclass of ReOffSelfEmployedActivity that binds the refresh view, the list and the hint text,
 * then starts the parent's setup. onCreate registers this activity on its own notifier, restores
 * the previous notifier after super.onCreate, and sets activity_reoffself_employed. Each
 * setContentView overload notifies after super, so onViewChanged assigns the three fields and then
 * calls afterCreateView, which uses all of them. The static intent methods return an
 * IntentBuilder_ for launching the screen.
 */
package cn.gov.zenvimex.portal.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

public final class ReOffSelfEmployedActivity_
    extends ReOffSelfEmployedActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that the setContentView overloads fire to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this activity on this notifier; the previous one is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This must come after registration, otherwise onViewChanged would not run and
        // afterCreateView would hit null fields.
        setContentView(R.layout.activity_reoffself_employed);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged through HasViews to find views in the current layout.
        return findViewById(id);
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

    public static ReOffSelfEmployedActivity_ .IntentBuilder_ intent(Context context) {
        return new ReOffSelfEmployedActivity_ .IntentBuilder_(context);
    }

    public static ReOffSelfEmployedActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new ReOffSelfEmployedActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout id has this widget type; a missing id leaves the field
        // null, which afterCreateView then dereferences.
        mPullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view));
        main_body_list = ((ListView) hasViews.internalFindViewById(R.id.main_body_list));
        tishi = ((TextView) hasViews.internalFindViewById(R.id.tishi));
        // Called only after all three fields are set, since afterCreateView uses
        // mPullToRefreshView and initLayout uses main_body_list straight away.
        afterCreateView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ReOffSelfEmployedActivity_.IntentBuilder_>
    {

        /**
         * Set only when the builder comes from a Fragment; it sends the result back to that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReOffSelfEmployedActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReOffSelfEmployedActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context through ActivityCompat with lastOptions;
            // otherwise startActivity, where requestCode has no effect.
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
            // The same kind of starter over the builder's context is returned on every route.
            return new PostActivityStarter(context);
        }

    }

}
