/*
 * Adds view binding and a launch helper to ImagePagerActivity. In onCreate it makes its own
 * notifier current, registers itself as a listener on it, and runs the parent onCreate before
 * restoring the previous notifier. It then inflates activity_image_pager. Every setContentView
 * override notifies the registered listener, so onViewChanged looks up the pager and calls
 * createview right after the layout is set. IntentBuilder_ starts this activity from a Context or
 * a support Fragment.
 */
package cn.gov.zenvimex.portal.activity.card;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImagePagerActivity_
    extends ImagePagerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners that init_ registers during onCreate and is notified after each
     * setContentView call; it belongs to this activity only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call in init_ adds to whichever notifier is current, so this one
        // must be swapped in first and the caller's notifier restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call runs after the notifier is restored, and it fires onViewChanged, so pager is
        // bound and createview has run by the time onCreate returns.
        setContentView(R.layout.activity_image_pager);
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

    public static ImagePagerActivity_.IntentBuilder_ intent(Context context) {
        return new ImagePagerActivity_.IntentBuilder_(context);
    }

    public static ImagePagerActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ImagePagerActivity_.IntentBuilder_(supportFragment);
    }

    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout has no R.id.pager, and createview then sees a
        // null pager.
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImagePagerActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ImagePagerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, and keeps the fragment so results
            // can be sent back to it.
            super(fragment.getActivity(), ImagePagerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment caller takes precedence so its onActivityResult gets the result. An
            // Activity context goes through ActivityCompat with lastOptions. Any other context
            // cannot receive a result, so it uses plain startActivity and requestCode is dropped.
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
