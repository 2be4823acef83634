/*
 * Wraps ChangeCard2ndActivity with its startup chain. Before the parent's onCreate, it copies the
 * Register object and the behavior type from the extras; setting change_card_2nd afterwards fires
 * onViewChanged. onViewChanged binds the text and input fields, sends taps on the start and end
 * date views to clickAction, and calls afterView once everything is bound. IntentBuilder_ writes
 * the same two extras, and ChangeCard1stActivity supplies them under matching keys when it moves
 * on to this step.
 */
package cn.gov.zenvimex.portal.activity.card;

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

public final class ChangeCard2ndActivity_
    extends ChangeCard2ndActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared with IntentBuilder_ and with the Bundle built in
     * ChangeCard1stActivity; renaming one without the others leaves register or behaviorType
     * unset.
     */
    public final static String REGISTER_EXTRA = "Register";
    public final static String BEHAVIOR_TYPE_EXTRA = "behavior_type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ has to run while this notifier is current so the activity registers as its
        // listener; the previous notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Sets the layout after the parent's onCreate; the override below then runs onViewChanged
        // and, with it, afterView.
        setContentView(R.layout.change_card_2nd);
    }

    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type fails at the explicit casts in
        // onViewChanged; a missing id yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view changes, so calling setContentView again rebinds
        // every field and reruns afterView.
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

    public static ChangeCard2ndActivity_.IntentBuilder_ intent(Context context) {
        return new ChangeCard2ndActivity_.IntentBuilder_(context);
    }

    public static ChangeCard2ndActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ChangeCard2ndActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tvIdNum = ((TextView) hasViews.internalFindViewById(R.id.tv_idNum));
        tvSex = ((TextView) hasViews.internalFindViewById(R.id.tv_sex));
        tvBirthday = ((TextView) hasViews.internalFindViewById(R.id.tv_birthday));
        tvStartDate = ((TextView) hasViews.internalFindViewById(R.id.tv_start_date));
        tvEndDate = ((TextView) hasViews.internalFindViewById(R.id.tv_end_date));
        etName = ((EditText) hasViews.internalFindViewById(R.id.et_name));
        // etSex and etBirthday are cast to TextView, so the layout may use any TextView subclass
        // for them.
        etSex = ((TextView) hasViews.internalFindViewById(R.id.et_sex));
        etBirthday = ((TextView) hasViews.internalFindViewById(R.id.et_birthday));
        etIdNum = ((EditText) hasViews.internalFindViewById(R.id.et_idNum));
        etAddress = ((EditText) hasViews.internalFindViewById(R.id.et_address));
        llFixed = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_fixed));
        tvValidity = ((TextView) hasViews.internalFindViewById(R.id.tv_validity));
        {
            // Only the two date views get click listeners, each added only when the view exists;
            // clickAction receives the tapped view.
            View view = hasViews.internalFindViewById(R.id.tv_start_date);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangeCard2ndActivity_.this.clickAction(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_end_date);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangeCard2ndActivity_.this.clickAction(view);
                    }
                });
            }
        }
        // Called last so afterView sees every field bound and both extras injected.
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // register keeps its prior value when the key is missing; if another type was stored
            // under "Register", the cast throws ClassCastException.
            if (extras_.containsKey(REGISTER_EXTRA)) {
                register = ((Register) extras_.getSerializable(REGISTER_EXTRA));
            }
            if (extras_.containsKey(BEHAVIOR_TYPE_EXTRA)) {
                // A missing key keeps the current behaviorType; a present null value sets it to
                // null.
                behaviorType = (String) extras_.getString(BEHAVIOR_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes register and behaviorType from the new intent without rebinding views or
        // rerunning afterView.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeCard2ndActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChangeCard2ndActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results go to the fragment when the builder was made from one, otherwise to an
            // Activity context. Any other context starts without a result and drops requestCode.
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

        public ChangeCard2ndActivity_.IntentBuilder_ register(Register register) {
            return super.extra(REGISTER_EXTRA, register);
        }

        public ChangeCard2ndActivity_.IntentBuilder_ behaviorType(String behaviorType) {
            return super.extra(BEHAVIOR_TYPE_EXTRA, behaviorType);
        }

    }

}
