/*
 * Subclass of the success screen that binds the layout's views to the parent's handlers and builds
 * launch intents. onCreate installs this instance's own view-change notifier, registers itself on
 * it, runs the parent onCreate, restores the previous notifier and then sets the layout. Setting
 * the layout fires onViewChanged, which hooks the complete button to click and then calls
 * createView. The nested builder makes intents aimed at this class and starts them from a
 * fragment, an activity or a plain context.
 */
package cn.gov.zenvimex.portal.activity.phone;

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

public final class ChangePhoneSuccessActivity_
    extends ChangePhoneSuccessActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; each setContentView overload fires it, so the views are
     * bound again whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on whichever notifier is current, so this swap must come before init_
        // and the restore after super.onCreate; that keeps this listener on its own notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore and goes to the override below, which fires onViewChanged and so
        // createView.
        setContentView(R.layout.activity_change_phone_success);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, and a wrong type fails with
        // ClassCastException where the result is used.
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

    public static ChangePhoneSuccessActivity_ .IntentBuilder_ intent(Context context) {
        return new ChangePhoneSuccessActivity_ .IntentBuilder_(context);
    }

    public static ChangePhoneSuccessActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new ChangePhoneSuccessActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without this id yields null; the listener is then skipped, but createView still
        // runs.
        View view_btn_complete = (View) hasViews.internalFindViewById(R.id.btn_complete);
        if (view_btn_complete!= null) {
            view_btn_complete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePhoneSuccessActivity_ .this.click(view);
                }
            });
        }
        createView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangePhoneSuccessActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChangePhoneSuccessActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start sends the result back to that fragment, and an Activity context
            // also passes lastOptions. Any other context cannot receive a result, so requestCode
            // is dropped and a plain start is made.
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
