/*
 * Wraps ChangeCard1stActivity with its startup chain. onCreate copies the behavior_type extra into
 * behaviorType, runs the parent's onCreate, then sets activity_register_id_card, and that layout
 * change calls onViewChanged. onViewChanged binds the two image views, routes taps on both images
 * and on the next button to clickAction, and ends by calling afterCreateView. IntentBuilder_
 * builds the launching intent with the same extra key.
 */
package cn.gov.zenvimex.portal.activity.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeCard1stActivity_
    extends ChangeCard1stActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Written by IntentBuilder_.behaviorType and read by injectExtras_; ChangeCard1stActivity also
     * uses this key in the Bundle for the next step.
     */
    public final static String BEHAVIOR_TYPE_EXTRA = "behavior_type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ registers the listener, then restores
        // the previous one so nothing else attaches to this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below, so afterCreateView runs here, after
        // the parent's onCreate and with behaviorType already set.
        setContentView(R.layout.activity_register_id_card);
    }

    public<T extends View> T internalFindViewById(int id) {
        // The generic cast is unchecked; a wrong view type fails at the ImageView casts in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Because every content change notifies, a second setContentView rebinds the fields and
        // reruns afterCreateView, which would add this activity to ActivityStack again.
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

    public static ChangeCard1stActivity_.IntentBuilder_ intent(Context context) {
        return new ChangeCard1stActivity_.IntentBuilder_(context);
    }

    public static ChangeCard1stActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ChangeCard1stActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivFront = ((ImageView) hasViews.internalFindViewById(R.id.iv_front));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_back));
        {
            // Each clickable view gets a listener only if it exists in the layout. All three share
            // clickAction, which tells them apart by view id.
            View view = hasViews.internalFindViewById(R.id.iv_front);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangeCard1stActivity_.this.clickAction(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangeCard1stActivity_.this.clickAction(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.next_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangeCard1stActivity_.this.clickAction(view);
                    }
                });
            }
        }
        // Runs last, so the title bar is set up after every view is bound.
        afterCreateView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(BEHAVIOR_TYPE_EXTRA)) {
                // Overwrites the "CHANGE_CARD" default only when the key is present. A present key
                // with a null value sets behaviorType to null, and the title check then treats the
                // flow as a card change.
                behaviorType = (String) extras_.getString(BEHAVIOR_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps behaviorType in step with a replaced intent; the title set in afterCreateView is
        // not refreshed.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeCard1stActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChangeCard1stActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch returns the result to the fragment. A non-Activity context cannot
            // receive a result, so it falls back to startActivity and ignores requestCode.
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

        public ChangeCard1stActivity_.IntentBuilder_ behaviorType(String behaviorType) {
            return super.extra(BEHAVIOR_TYPE_EXTRA, behaviorType);
        }

    }

}
