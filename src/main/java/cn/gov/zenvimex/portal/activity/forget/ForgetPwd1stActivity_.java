/*
 * Binds the views and click handlers of ForgetPwd1stActivity through the androidannotations
 * view-notification API, and offers intent builders for starting the screen. onCreate installs
 * this instance's OnViewChangedNotifier while the superclass onCreate runs, restores the previous
 * one, and then sets the layout. Every setContentView override notifies its listeners, which leads
 * to onViewChanged here. That method looks up the views, wires the two clickable views to
 * clickAction, and calls createview last, so the base-class setup always sees bound fields.
 */
package cn.gov.zenvimex.portal.activity.forget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgetPwd1stActivity_
    extends ForgetPwd1stActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity with whichever notifier is current, so this instance's
        // notifier is swapped in first. The previous notifier is restored afterwards so that outer
        // code is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored. The overridden setContentView
        // then fires onViewChanged.
        setContentView(R.layout.activity_forget_pwd_1st);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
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

    public static ForgetPwd1stActivity_.IntentBuilder_ intent(Context context) {
        return new ForgetPwd1stActivity_.IntentBuilder_(context);
    }

    public static ForgetPwd1stActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ForgetPwd1stActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        edit_phone = ((EditText) hasViews.internalFindViewById(R.id.edit_phone));
        reset_send = ((TextView) hasViews.internalFindViewById(R.id.reset_send));
        input_msg_code = ((EditText) hasViews.internalFindViewById(R.id.input_msg_code));
        next_layout = ((Button) hasViews.internalFindViewById(R.id.next_layout));
        // A click listener is attached only when the view was found in the layout.
        if (reset_send!= null) {
            reset_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ForgetPwd1stActivity_.this.clickAction(view);
                }

            });
        }
        if (next_layout!= null) {
            next_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ForgetPwd1stActivity_.this.clickAction(view);
                }

            });
        }
        // Called last so that createview can use every field assigned above.
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ForgetPwd1stActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, ForgetPwd1stActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context, and keeps the fragment so that a result can
         * be routed back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ForgetPwd1stActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting order: the fragment if one was given, otherwise an Activity context with
            // any stored options, otherwise a plain start.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the request
                    // code is dropped and the activity is started normally.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
