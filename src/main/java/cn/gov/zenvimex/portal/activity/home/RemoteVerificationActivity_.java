/*
 * Subclass of RemoteVerificationActivity that supplies view binding and launch helpers through the
 * AndroidAnnotations API. onCreate makes its own OnViewChangedNotifier current while
 * super.onCreate runs, restores the previous one, then sets the layout. Every setContentView
 * overload notifies listeners, which calls onViewChanged to bind etNumber and run createview.
 * IntentBuilder_ starts the screen from a Context or a support Fragment.
 */
package cn.gov.zenvimex.portal.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RemoteVerificationActivity_
    extends RemoteVerificationActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so
        // registerOnViewChangedListener in init_ attaches this activity to its own notifier and
        // not to whichever one was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overrides below fire onViewChanged here, so views are bound only once the layout
        // exists.
        setContentView(R.layout.activity_remote_verification);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched view type surfaces as a ClassCastException where
        // the result is assigned.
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

    public static RemoteVerificationActivity_ .IntentBuilder_ intent(Context context) {
        return new RemoteVerificationActivity_ .IntentBuilder_(context);
    }

    public static RemoteVerificationActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new RemoteVerificationActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // etNumber must be assigned before createview, which reads it at once.
        etNumber = ((EditText) hasViews.internalFindViewById(R.id.et_number));
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RemoteVerificationActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RemoteVerificationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RemoteVerificationActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment launch routes the result back to the fragment. Otherwise an Activity context
         * gets a result-returning start with lastOptions, and any other context gets a plain
         * startActivity that drops requestCode.
         */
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

    }

}
