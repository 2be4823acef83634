/*
 * Wraps SelectResultActivity so that creating it shows the activity_result layout, runs initView
 * once the views exist, and can be started through a builder. onCreate makes this instance's
 * notifier current, registers the activity as its listener, runs the parent onCreate, and then
 * restores the previous notifier. The later setContentView fires that notifier, which calls
 * onViewChanged and so initView. IntentBuilder_ targets this class and starts it from a context or
 * a fragment.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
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

public final class SelectResultActivity_ extends SelectResultActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance alone; all three setContentView overloads fire it, so setting any
     * layout later reruns onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current before init_ lets the static register call in init_ attach
        // this activity to it and not to whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the earlier notifier, so the swap covers only init_ and the parent onCreate.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent onCreate has run, so initView sees a finished parent
        // setup; the overload below fires the notifier.
        setContentView(R.layout.activity_result);
    }

    @Override
	public <T extends View> T internalFindViewById(int id) {
        // Listeners look views up through HasViews, and this delegates to the activity's own view
        // tree.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after inflation lets the lookups in onViewChanged find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectResultActivity_.IntentBuilder_ intent(Context context) {
        return new SelectResultActivity_.IntentBuilder_(context);
    }

    public static SelectResultActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelectResultActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectResultActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when present, the result returns to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectResultActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectResultActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three launch paths: through the fragment, through an Activity context with the
            // builder's options, or from any other context with plain startActivity, which drops
            // requestCode so no result comes back.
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

    }

}
