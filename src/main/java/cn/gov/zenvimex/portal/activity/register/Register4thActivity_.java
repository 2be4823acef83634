/*
 * Binds the fourth registration screen: it reads a Register object from the launching intent,
 * inflates the card-message layout, assigns its views to the parent class's fields, hooks the two
 * date labels to clickAction and then calls afterView. OnViewChangedNotifier sets the order:
 * onCreate makes this instance's notifier current while init_ registers the listener and injects
 * extras, and every setContentView variant fires onViewChanged once the views exist. The nested
 * IntentBuilder_ starts the screen from a Context or a Fragment with the Register attached.
 */
package cn.gov.zenvimex.portal.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public final class Register4thActivity_ extends Register4thActivity implements HasViews, OnViewChangedListener {

    /**
     * Intent extra key read by injectExtras_; IntentBuilder_.register writes the same literal, so
     * both must change together.
     */
    public static final String REGISTER_EXTRA = "Register";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier before init_ makes registerOnViewChangedListener attach to
        // onViewChangedNotifier_; the previous notifier is restored after super.onCreate, so
        // objects built later are not registered here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so register is already set before the
        // parent's onCreate and before the layout binding.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, which binds the views and runs afterView; until
        // this line every view field is unassigned.
        setContentView(R.layout.activity_card_message);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller picks T, so a view of the wrong type surfaces as a
        // ClassCastException at the assignment in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies listeners only after the parent has set the content, so views are
        // rebound whenever content is set again.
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

    public static Register4thActivity_.IntentBuilder_ intent(Context context) {
        return new Register4thActivity_.IntentBuilder_(context);
    }

    public static Register4thActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new Register4thActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout yields null here; only the two date labels are null-checked
        // before use.
        tvName = (TextView) hasViews.internalFindViewById(R.id.tv_name);
        etName = (EditText) hasViews.internalFindViewById(R.id.et_name);
        tvIdNum = (TextView) hasViews.internalFindViewById(R.id.tv_id_num);
        etIdNum = (EditText) hasViews.internalFindViewById(R.id.et_id_num);
        tvSex = (TextView) hasViews.internalFindViewById(R.id.tv_sex);
        etSex = (TextView) hasViews.internalFindViewById(R.id.et_sex);
        tvBirthday = (TextView) hasViews.internalFindViewById(R.id.tv_birthday);
        etBirthday = (TextView) hasViews.internalFindViewById(R.id.et_birthday);
        etAddress = (EditText) hasViews.internalFindViewById(R.id.et_address);
        tvValidity = (TextView) hasViews.internalFindViewById(R.id.tv_validity);
        llFixed = (LinearLayout) hasViews.internalFindViewById(R.id.ll_fixed);
        tvStartDate = (TextView) hasViews.internalFindViewById(R.id.tv_start_date);
        tvEndDate = (TextView) hasViews.internalFindViewById(R.id.tv_end_date);
        // Both date labels route to clickAction, which tells them apart by the view passed in.
        if (tvStartDate != null) {
            tvStartDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if (tvEndDate != null) {
            tvEndDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        // Runs last so afterView sees every field bound.
        afterView();
    }

    private void injectExtras_() {
        // A missing bundle or key leaves register unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(REGISTER_EXTRA)) {
                register = ((Register) extras_.getSerializable(REGISTER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra whenever the intent is replaced, so register follows the newest
        // intent.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<Register4thActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, Register4thActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context; getActivity() returns null while
            // the fragment is detached.
            super(fragment.getActivity(), Register4thActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A Fragment caller receives the result in its own onActivityResult; an Activity
            // context goes through ActivityCompat with any stored options; any other Context can
            // only start the activity, so requestCode is dropped.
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

        public Register4thActivity_.IntentBuilder_ register(Register register) {
            return super.extra("Register", register);
        }

    }

}
