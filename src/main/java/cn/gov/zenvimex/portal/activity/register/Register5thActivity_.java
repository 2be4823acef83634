/*
 * Binds the fifth registration screen: it pulls the Register extra from the intent, inflates
 * activity_register_trd, assigns the labels, password fields and icons declared in
 * Register5thActivity, routes next_layout clicks to clickAction and finally runs afterCreateView.
 * OnViewChangedNotifier sets the order: onCreate makes this instance's notifier current while
 * init_ registers the listener and injects extras, and each setContentView overload triggers
 * onViewChanged after inflation. IntentBuilder_ starts the screen from a Context or a Fragment and
 * attaches the Register under the same key that injectExtras_ reads.
 */
package cn.gov.zenvimex.portal.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.Register;
import cn.gov.zenvimex.portal.widget.ClearEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Register5thActivity_ extends Register5thActivity implements HasViews, OnViewChangedListener {

    public static final String REGISTER_EXTRA = "Register";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back after super.onCreate, so only the init_ call
        // registers with this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // register is populated before the layout is set, which afterCreateView relies on because
        // it reads register.getTitle() at once.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call drives onViewChanged and therefore afterCreateView.
        setContentView(R.layout.activity_register_trd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a layout view of another type fails with a ClassCastException in
        // onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners run after the parent has set the content, whichever overload is used.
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

    public static Register5thActivity_.IntentBuilder_ intent(Context context) {
        return new Register5thActivity_.IntentBuilder_(context);
    }

    public static Register5thActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new Register5thActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        addressVal = (TextView) hasViews.internalFindViewById(R.id.address_val);
        nameVal = (TextView) hasViews.internalFindViewById(R.id.name_val);
        idcodeVal = (TextView) hasViews.internalFindViewById(R.id.idcode_val);
        // Both password views must be ClearEditText instances, matching the fields' declared type.
        pswVal = (ClearEditText) hasViews.internalFindViewById(R.id.psw_val);
        againPwdVal = (ClearEditText) hasViews.internalFindViewById(R.id.again_pwd_val);
        nameIcon = (ImageView) hasViews.internalFindViewById(R.id.name_icon);
        idcodeIcon = (ImageView) hasViews.internalFindViewById(R.id.idcode_icon);
        pswIcon = (ImageView) hasViews.internalFindViewById(R.id.psw_icon);
        againPwdIcon = (ImageView) hasViews.internalFindViewById(R.id.again_pwd_icon);
        View view_next_layout = hasViews.internalFindViewById(R.id.next_layout);
        // Only next_layout gets a listener here; if the layout has no such view, clickAction is
        // not reached and no request can be sent.
        if (view_next_layout != null) {
            view_next_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        // Called last so afterCreateView can use every bound view and attach its text watchers to
        // the bound fields.
        afterCreateView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Without the key, register keeps its current value, and afterCreateView fails if that
            // value is null.
            if (extras_.containsKey(REGISTER_EXTRA)) {
                register = ((Register) extras_.getSerializable(REGISTER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps register in step with a replacement intent.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<Register5thActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, Register5thActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), Register5thActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment callers receive the result in the fragment; an Activity context passes
            // lastOptions along; a plain Context starts the screen without a result and ignores
            // requestCode.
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

        public Register5thActivity_.IntentBuilder_ register(Register register) {
            // Same literal as REGISTER_EXTRA, so the value lands where injectExtras_ looks.
            return super.extra("Register", register);
        }

    }

}
