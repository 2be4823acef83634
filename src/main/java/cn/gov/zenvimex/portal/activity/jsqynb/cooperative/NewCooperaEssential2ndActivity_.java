/*
 * Opens the second cooperative form screen with its launch data already in place and its views
 * wired up. During onCreate, init_ registers this object with a notifier that is current only
 * around super.onCreate, and reads the year and Corporation extras into the inherited fields.
 * setContentView then tells that notifier, which calls onViewChanged to look up each view, attach
 * the click handlers and finally run createview. setIntent re-reads the extras, and the nested
 * IntentBuilder_ is how other screens put those same two extras into a launch Intent.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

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
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewCooperaEssential2ndActivity_ extends NewCooperaEssential2ndActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_, so what the builder writes is exactly
     * what this screen reads back.
     */
    public static final String YEAR_EXTRA = "year";
    public static final String DETAIL_EXTRA = "Corporation";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This screen's notifier is made current only while init_ and super.onCreate run, and the
        // previous one is put back afterwards, so the registration in init_ lands on this screen's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, so year and detail already hold the extras when onViewChanged calls
        // createview.
        setContentView(R.layout.activity_coopera_information_2nd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each of the three setContentView variants notifies after the layout is set, so a later
     * layout swap also rebinds every view and runs createview again.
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

    public static NewCooperaEssential2ndActivity_.IntentBuilder_ intent(Context context) {
        return new NewCooperaEssential2ndActivity_.IntentBuilder_(context);
    }

    public static NewCooperaEssential2ndActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NewCooperaEssential2ndActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneNumber = ((EditText) hasViews.internalFindViewById(R.id.phoneNumber));
        email = ((EditText) hasViews.internalFindViewById(R.id.email));
        address = ((EditText) hasViews.internalFindViewById(R.id.address));
        layoutAddress = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_address));
        phoneNumberTv = ((TextView) hasViews.internalFindViewById(R.id.phoneNumber_T));
        emailTv = ((TextView) hasViews.internalFindViewById(R.id.email_T));
        addressTv = ((TextView) hasViews.internalFindViewById(R.id.address_T));
        zipCodeTv = ((TextView) hasViews.internalFindViewById(R.id.zipCode_T));
        // Both clickable views share clickAction, which must tell them apart by the view it
        // receives; a view missing from the layout just gets no listener.
        View view_status = hasViews.internalFindViewById(R.id.status);
        View view_holdingType = hasViews.internalFindViewById(R.id.holdingType);
        if (view_status != null) {
            view_status.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewCooperaEssential2ndActivity_.this.clickAction(view);
                }
            });
        }
        if (view_holdingType != null) {
            view_holdingType.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewCooperaEssential2ndActivity_.this.clickAction(view);
                }
            });
        }
        // Runs only after every field above has been bound.
        createview();
    }

    /**
     * A missing bundle or a missing key leaves the matching field unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = ((String) extras_.getString(YEAR_EXTRA));
            }
            if (extras_.containsKey(DETAIL_EXTRA)) {
                detail = ((Corporation) extras_.getSerializable(DETAIL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps year and detail in step with the replacing Intent; the views are not rebuilt here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewCooperaEssential2ndActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewCooperaEssential2ndActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewCooperaEssential2ndActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment, when given, starts the screen so the result comes back to that fragment.
            // Otherwise an Activity context starts it for result with any stored options, and any
            // other context can only start it plainly, with no result returned.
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

        public NewCooperaEssential2ndActivity_.IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

        public NewCooperaEssential2ndActivity_.IntentBuilder_ detail(Corporation detail) {
            return super.extra(DETAIL_EXTRA, detail);
        }
    }

}
