/*
 * Extends NewEssential2ndActivity to read the "year" and "Corporation" extras into its fields,
 * bind its views and clicks, and supply an intent builder that writes those same extras. onCreate
 * registers this instance with its own view-change notifier and injects the extras before
 * super.onCreate, then sets the layout. Setting the layout triggers onViewChanged, which binds the
 * eight text views, routes the status and holding-type clicks to clickAction, and calls
 * createview. Because of this order, detail is already set when createview reads it.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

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

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewEssential2ndActivity_
    extends NewEssential2ndActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by injectExtras_ and the builder's setters. "Corporation" is also the
     * key that sendNotification uses for the result.
     */
    public final static String DETAIL_EXTRA = "Corporation";
    public final static String YEAR_EXTRA = "year";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier lets init_ register with it; the previous notifier
        // is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_essential_information_2nd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Extras are injected here, before the layout exists, so onViewChanged and createview later
     * see the injected detail.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies listeners, so any content change rebinds the fields and
     * runs createview again, which refills the inputs from detail.
     */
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

    public static NewEssential2ndActivity_.IntentBuilder_ intent(Context context) {
        return new NewEssential2ndActivity_.IntentBuilder_(context);
    }

    public static NewEssential2ndActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NewEssential2ndActivity_.IntentBuilder_(fragment);
    }

    /**
     * The status and holding-type views get click listeners only if the layout contains those ids,
     * and both are routed to clickAction.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneNumber = ((EditText) hasViews.internalFindViewById(R.id.phoneNumber));
        email = ((EditText) hasViews.internalFindViewById(R.id.email));
        address = ((EditText) hasViews.internalFindViewById(R.id.address));
        zipCode = ((EditText) hasViews.internalFindViewById(R.id.zipCode));
        phoneNumberTv = ((TextView) hasViews.internalFindViewById(R.id.phoneNumber_T));
        emailTv = ((TextView) hasViews.internalFindViewById(R.id.email_T));
        addressTv = ((TextView) hasViews.internalFindViewById(R.id.address_T));
        zipCodeTv = ((TextView) hasViews.internalFindViewById(R.id.zipCode_T));
        View view_status = hasViews.internalFindViewById(R.id.status);
        View view_holdingType = hasViews.internalFindViewById(R.id.holdingType);
        if (view_status!= null) {
            view_status.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewEssential2ndActivity_.this.clickAction(view);
                }
            });
        }
        if (view_holdingType!= null) {
            view_holdingType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewEssential2ndActivity_.this.clickAction(view);
                }
            });
        }
        // Runs last, because createview needs the fields above and the detail injected in init_.
        createview();
    }

    /**
     * A missing extras bundle or a missing key leaves the field as it was. A present key
     * overwrites the field even when its value is null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = extras_.getString(YEAR_EXTRA);
            }
            if (extras_.containsKey(DETAIL_EXTRA)) {
                detail = ((Corporation) extras_.getSerializable(DETAIL_EXTRA));
            }
        }
    }

    /**
     * A new intent re-reads the extras into the fields but does not call createview, so the inputs
     * on screen keep their earlier values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds intents for NewEssential2ndActivity_, from either a Context or a Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewEssential2ndActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewEssential2ndActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewEssential2ndActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment takes priority. Otherwise an Activity context starts for a result with the
         * stored options, and any other context starts without a result, ignoring requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Stores the year under the same key that injectExtras_ reads.
         */
        public NewEssential2ndActivity_.IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

        /**
         * The Corporation is stored as an extra under the key that injectExtras_ reads back with
         * getSerializable.
         */
        public NewEssential2ndActivity_.IntentBuilder_ detail(Corporation detail) {
            return super.extra(DETAIL_EXTRA, detail);
        }

    }

}
