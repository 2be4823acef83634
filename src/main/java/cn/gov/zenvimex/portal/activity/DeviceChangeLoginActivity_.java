/*
 * Binds the new-device login screen to its layout and starts it with a phone number. intent(...)
 * returns a builder whose phone_number method stores the number as an extra. During creation the
 * extra is copied into phone_number before the parent's onCreate runs. Setting the layout then
 * triggers onViewChanged, which looks up the four views, routes taps on the resend link and the
 * next button to clickAction, and finally calls afterCreateView. Any later setContentView call
 * repeats that binding.
 */
package cn.gov.zenvimex.portal.activity;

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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceChangeLoginActivity_
        extends DeviceChangeLoginActivity
        implements HasViews, OnViewChangedListener {

    public final static String PHONE_NUMBER_EXTRA = "phone_number";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Points registration at this activity's own notifier for the duration of init_ and the
        // parent's onCreate, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored, and setting it triggers the view
        // binding and afterCreateView.
        setContentView(R.layout.activity_device_change_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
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

    public static DeviceChangeLoginActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceChangeLoginActivity_.IntentBuilder_(context);
    }

    public static DeviceChangeLoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeviceChangeLoginActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The number label is taken from the view whose id is username.
        phone_num = (TextView) hasViews.internalFindViewById(R.id.username);
        reset_send = (TextView) hasViews.internalFindViewById(R.id.reset_send);
        input_msg_code = (EditText) hasViews.internalFindViewById(R.id.input_msg_code);
        next_layout = (Button) hasViews.internalFindViewById(R.id.next_layout);
        // Listeners are attached only to views the layout actually contains; a view that is not
        // found stays null.
        if (reset_send != null) {
            reset_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both listeners forward to clickAction, which branches on the tapped view's
                    // id.
                    DeviceChangeLoginActivity_.this.clickAction(view);
                }
            });
        }
        if (next_layout != null) {
            next_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceChangeLoginActivity_.this.clickAction(view);
                }
            });
        }
        // This runs last, so afterCreateView sees the bound views and the phone_number injected
        // earlier in onCreate.
        afterCreateView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Without the extra, phone_number keeps its previous value.
            if (extras_.containsKey(PHONE_NUMBER_EXTRA)) {
                this.phone_number = ((String) extras_.getString(PHONE_NUMBER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the field changes here; the shown label and the code already requested stay as they
        // were until afterCreateView runs again.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<DeviceChangeLoginActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceChangeLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeviceChangeLoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-built intent starts through the fragment so the result reaches it. An
            // Activity context uses ActivityCompat with any stored options. Any other context just
            // starts the screen.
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

        public DeviceChangeLoginActivity_.IntentBuilder_ phone_number(String phone_number) {
            // Stores the number under the key that injectExtras_ reads back on creation.
            return ((DeviceChangeLoginActivity_.IntentBuilder_) super.extra(DeviceChangeLoginActivity_.PHONE_NUMBER_EXTRA, phone_number));
        }

    }

}
