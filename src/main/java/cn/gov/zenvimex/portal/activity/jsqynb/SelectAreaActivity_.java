/*
 * Wires the area picker's views and gives it a typed Intent builder. onCreate installs this
 * instance's OnViewChangedNotifier, registers itself, runs the parent's onCreate and restores the
 * previous notifier. The following setContentView notifies the listener, so onViewChanged binds
 * the list, the pull-to-refresh container, the search field and the search bar before createview
 * starts the first request.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectAreaActivity_
    extends SelectAreaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the view-changed event for this instance only; it is active during init_ so that
     * registration lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must run after the notifier restore; this call leads to onViewChanged and so to
        // createview and the first network query.
        setContentView(R.layout.activity_select_area);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Registers this activity before super.onCreate, while its own notifier is the current one.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after inflating, so the view fields are rebound
        // whichever overload is used.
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

    public static SelectAreaActivity_ .IntentBuilder_ intent(Context context) {
        return new SelectAreaActivity_ .IntentBuilder_(context);
    }

    public static SelectAreaActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SelectAreaActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four fields must be set before createview, which uses every one of them without null
        // checks.
        selectList = ((ListView) hasViews.internalFindViewById(R.id.listview));
        mtPullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view));
        textSearch = ((EditText) hasViews.internalFindViewById(R.id.text_search));
        layoutSearch = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_search));
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectAreaActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectAreaActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the Context for building the Intent.
            super(fragment.getActivity(), SelectAreaActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment caller receives the result itself; an Activity context uses
            // ActivityCompat with the stored options; any other context starts the screen with no
            // result returned.
            if (fragmentSupport_ != null) {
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

    }

}
