/*
 * Subclass of the second registration step that injects the Register extra, binds five views and
 * builds launch intents. onCreate swaps in this instance's notifier, registers itself and injects
 * the extra, runs the parent onCreate, restores the previous notifier and then sets the layout.
 * Setting the layout fires onViewChanged, which looks up the views, hooks the resend link and next
 * button to clickAction and then calls afterCreateView. The nested builder adds a register method
 * that puts the object under the same key the injection reads.
 */
package cn.gov.zenvimex.portal.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.Register;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Register2ndActivity_
    extends Register2ndActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Same key the first step uses for its bundle, so the Register object it puts there is the one
     * injected here.
     */
    public final static String REGISTER_EXTRA = "Register";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ both registers on the current notifier and injects the extra, so the swap must
        // come first and the restore must follow super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extra is injected before the layout is set, so register is ready when
        // afterCreateView reads its title and phone.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override below fires onViewChanged here, after the notifier is restored.
        setContentView(R.layout.activity_register_snd);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast typed by the caller; a mismatched view type fails with ClassCastException
        // at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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

    public static Register2ndActivity_ .IntentBuilder_ intent(Context context) {
        return new Register2ndActivity_ .IntentBuilder_(context);
    }

    public static Register2ndActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new Register2ndActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneNum = ((TextView) hasViews.internalFindViewById(R.id.phone_num));
        resetSend = ((TextView) hasViews.internalFindViewById(R.id.reset_send));
        inputMsgCode = ((EditText) hasViews.internalFindViewById(R.id.input_msg_code));
        nextLayout = ((Button) hasViews.internalFindViewById(R.id.next_layout));
        tishi = ((TextView) hasViews.internalFindViewById(R.id.tishi));
        // Both the resend link and the next button route to the one clickAction, which tells them
        // apart by view id.
        if (resetSend!= null) {
            resetSend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Register2ndActivity_ .this.clickAction(view);
                }
            });
        }
        if (nextLayout!= null) {
            nextLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Register2ndActivity_ .this.clickAction(view);
                }
            });
        }
        // Called only after all five fields are bound, because afterCreateView and its first SMS
        // request use tishi, phoneNum and inputMsgCode.
        afterCreateView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Without extras or without the key, register keeps whatever value it already had.
        if (extras_!= null) {
            if (extras_.containsKey(REGISTER_EXTRA)) {
                register = ((Register) extras_.getSerializable(REGISTER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replaced intent re-reads the extra, so register follows the latest intent; views
        // already showing old values are not refreshed by this.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, Register2ndActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), Register2ndActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start returns the result to that fragment, and the Activity path passes
            // lastOptions. Any other context starts the intent plainly, without a result.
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

        public Register2ndActivity_ .IntentBuilder_ register(Register register) {
            // Puts the object under REGISTER_EXTRA so injectExtras_ finds it when the activity is
            // created.
            return super.extra(REGISTER_EXTRA, register);
        }

    }

}
