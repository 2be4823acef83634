/*
 * Binds the parent activity's views, click handlers and year extra, following the
 * AndroidAnnotations HasViews pattern. onCreate registers this activity as view listener and reads
 * the extras before super.onCreate, then sets the layout. Each setContentView override fires the
 * notifier, which calls onViewChanged to look up views, attach clicks and finally call createview.
 * IntentBuilder_ builds intents carrying the year and starts the activity, for result where the
 * caller can receive one.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nonotherprivate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewNonPrivateEssentialInformationActivity_ extends NewNonPrivateEssentialInformationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by injectExtras_ and IntentBuilder_.year, so callers and this activity agree on
     * the extra's name.
     */
    public static final String YEAR_EXTRA = "year";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier around init_ and super.onCreate makes the
        // registration in init_ land on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last. The overridden setContentView fires this activity's own
        // notifier, which runs onViewChanged and so createview, with year already injected.
        setContentView(R.layout.activity_new_non_private_essential_information);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, and a mismatch raises
        // ClassCastException where the result is used.
        return ((T)(findViewById(id)));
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

    public static NewNonPrivateEssentialInformationActivity_ .IntentBuilder_ intent(Context context) {
        return new NewNonPrivateEssentialInformationActivity_ .IntentBuilder_(context);
    }

    public static NewNonPrivateEssentialInformationActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new NewNonPrivateEssentialInformationActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Views absent from the layout come back null. Click handlers are attached only to views that
     * exist.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        corpName = ((TextView) hasViews.internalFindViewById(R.id.corpName));
        registerNumber = ((TextView) hasViews.internalFindViewById(R.id.registerNumber));
        status = ((TextView) hasViews.internalFindViewById(R.id.status));
        contact = ((TextView) hasViews.internalFindViewById(R.id.contact));
        personnel = ((TextView) hasViews.internalFindViewById(R.id.personnel));
        layout2 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout2));
        holdingType = ((TextView) hasViews.internalFindViewById(R.id.holdingType));
        openHoldingType = ((CheckBox) hasViews.internalFindViewById(R.id.openHoldingType));
        mainBusiness = ((EditText) hasViews.internalFindViewById(R.id.mainBusiness));
        layout1 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout1));
        statusTv = ((TextView) hasViews.internalFindViewById(R.id.status_T));
        mainBusinessTv = ((TextView) hasViews.internalFindViewById(R.id.mainBusiness_T));
        contactTv = ((TextView) hasViews.internalFindViewById(R.id.contact_T));
        personnelTv = ((TextView) hasViews.internalFindViewById(R.id.personnel_T));
        holdingTypeTv = ((TextView) hasViews.internalFindViewById(R.id.holdingType_T));
        View view_ll_status = hasViews.internalFindViewById(R.id.ll_status);
        View view_ll_contact = hasViews.internalFindViewById(R.id.ll_contact);
        View view_ll_personnel = hasViews.internalFindViewById(R.id.ll_personnel);
        if (view_ll_status!= null) {
            view_ll_status.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNonPrivateEssentialInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        // The holdingType text view is itself the click target, matching its case in clickAction.
        // The other three targets are row containers that are not kept in fields.
        if (holdingType!= null) {
            holdingType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNonPrivateEssentialInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_ll_contact!= null) {
            view_ll_contact.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNonPrivateEssentialInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_ll_personnel!= null) {
            view_ll_personnel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNonPrivateEssentialInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        // Runs last because createview reads the fields bound above.
        createview();
    }

    /**
     * year is overwritten only when the extra is present, so an intent without it leaves the
     * earlier value, or null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = ((String) extras_.getString(YEAR_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewNonPrivateEssentialInformationActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor, so results return to that fragment rather than to
         * its activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewNonPrivateEssentialInformationActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewNonPrivateEssentialInformationActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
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

        /**
         * The parent parses this value with Integer.parseInt, so it should be a decimal year such
         * as "2016".
         */
        public NewNonPrivateEssentialInformationActivity_ .IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

    }

}
