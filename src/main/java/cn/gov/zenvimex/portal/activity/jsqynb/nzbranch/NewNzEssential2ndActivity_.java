/*
 * Wires up the contact-details step in NewNzEssential2ndActivity and gives callers a builder that
 * passes it a year and a Corporation. Before the parent's onCreate runs, onCreate reads both
 * extras into year and detail and makes this instance's notifier current. Setting the layout then
 * fires onViewChanged, which binds the phone and email inputs and their labels, sends clicks on
 * the status and holdingType views to clickAction, and calls createview. Without a "Corporation"
 * extra detail stays null, and createview's initVale call then fails.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nzbranch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewNzEssential2ndActivity_
    extends NewNzEssential2ndActivity
    implements HasViews, OnViewChangedListener
{

    public final static String YEAR_EXTRA = "year";
    /**
     * Also the key sendNotification uses for its result, so one name carries the corporation both
     * in and out.
     */
    public final static String DETAIL_EXTRA = "Corporation";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers with it, then puts the
        // earlier one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the extras are read, so detail is ready when onViewChanged
        // reaches createview.
        setContentView(cn.gov.zenvimex.portal.R.layout.activity_nzbranch_information_2nd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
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

    public static NewNzEssential2ndActivity_ .IntentBuilder_ intent(Context context) {
        return new NewNzEssential2ndActivity_ .IntentBuilder_(context);
    }

    public static NewNzEssential2ndActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new NewNzEssential2ndActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts assume the layout's views have these types; an id missing from the layout leaves
        // the field null, and checkIsEmpty would then fail on it.
        phoneNumber = ((EditText) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.phoneNumber));
        email = ((EditText) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.email));
        phoneNumberTv = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.phoneNumber_T));
        emailTv = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.email_T));
        // These two views are not stored; they are looked up only to attach the listeners that
        // route to clickAction.
        View view_status = hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.status);
        View view_holdingtype = hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.holdingType);
        if (view_status!= null) {
            view_status.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNzEssential2ndActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_holdingtype!= null) {
            view_holdingtype.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNzEssential2ndActivity_ .this.clickAction(view);
                }

            }
            );
        }
        // Runs after all four fields are bound and both listeners are attached, since createview
        // fills and filters the inputs at once.
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = ((String) extras_.getString(YEAR_EXTRA));
            }
            // Without the key, detail keeps its current value, which is null the first time.
            if (extras_.containsKey(DETAIL_EXTRA)) {
                detail = ((Corporation) extras_.getSerializable(DETAIL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads year and detail from the new Intent; the inputs keep their current text because
        // createview is not run again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewNzEssential2ndActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewNzEssential2ndActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context, so the fragment must be attached when the
            // builder is made.
            super(fragment.getActivity(), NewNzEssential2ndActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder starts through the fragment; an Activity context uses
            // ActivityCompat with any stored options; any other context starts without a request
            // code, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context),intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public NewNzEssential2ndActivity_ .IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

        /**
         * Stores the corporation under DETAIL_EXTRA, where injectExtras_ reads it back with
         * getSerializable, and returns the builder for chaining.
         */
        public NewNzEssential2ndActivity_ .IntentBuilder_ detail(Corporation detail) {
            return super.extra(DETAIL_EXTRA, detail);
        }

    }

}
