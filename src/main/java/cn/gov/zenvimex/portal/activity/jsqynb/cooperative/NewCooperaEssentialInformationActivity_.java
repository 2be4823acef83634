/*
 * Generated AndroidAnnotations subclass that does the injection the parent relies on. onCreate
 * registers it as a view listener and reads the "year" extra before the parent's onCreate. The
 * setContentView that follows fires onViewChanged, which looks up every view, attaches the row
 * click handlers and finally calls createview. This order guarantees year and all view fields are
 * set before createview reads them. IntentBuilder_ lets callers build the start intent with a
 * year.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewCooperaEssentialInformationActivity_
        extends NewCooperaEssentialInformationActivity
        implements HasViews, OnViewChangedListener {


    /**
     * The same key is used by injectExtras_ and by IntentBuilder_.year, so the sender and the
     * reader agree.
     */
    public static final String YEAR_EXTRA = "year";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in only for init and the parent's onCreate, so
        // listeners registered there attach to this instance. The previous notifier is then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers notifyViewChanged, then onViewChanged, then createview, after the extras were
        // injected in init_.
        setContentView(R.layout.activity_new_coopera_essential_information);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view, or a ClassCastException
        // appears at the assignment.
        return ((T) (findViewById(id)));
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

    public static NewCooperaEssentialInformationActivity_.IntentBuilder_ intent(Context context) {
        return new NewCooperaEssentialInformationActivity_.IntentBuilder_(context);
    }

    public static NewCooperaEssentialInformationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NewCooperaEssentialInformationActivity_.IntentBuilder_(fragment);
    }

    /**
     * The null checks let a layout without these rows skip listeners. Both rows route to
     * clickAction, which switches on the view id. createview comes last because it reads every
     * field assigned above.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        corpName = ((TextView) hasViews.internalFindViewById(R.id.corpName));
        registerNumber = ((TextView) hasViews.internalFindViewById(R.id.registerNumber));
        contact = ((TextView) hasViews.internalFindViewById(R.id.contact));
        personnel = ((TextView) hasViews.internalFindViewById(R.id.personnel));
        mainBusiness = ((EditText) hasViews.internalFindViewById(R.id.mainBusiness));
        layout1 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout1));
        mainBusinessTv = ((TextView) hasViews.internalFindViewById(R.id.mainBusiness_T));
        contactTv = ((TextView) hasViews.internalFindViewById(R.id.contact_T));
        personnelTv = ((TextView) hasViews.internalFindViewById(R.id.personnel_T));
        holdingTypeTv = ((TextView) hasViews.internalFindViewById(R.id.holdingType_T));
        if (contact != null) {
            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewCooperaEssentialInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (personnel != null) {
            personnel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewCooperaEssentialInformationActivity_.this.clickAction(view);
                }
            });
        }
        createview();
    }

    /**
     * With no extras or no "year" key, year keeps its previous value, which is null on first
     * creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = extras_.getString(YEAR_EXTRA);
            }
        }
    }

    /**
     * A new intent updates year only; createview is not re-run, so the views keep their earlier
     * state.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<NewCooperaEssentialInformationActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, NewCooperaEssentialInformationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewCooperaEssentialInformationActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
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
         * Stores the year under YEAR_EXTRA, where injectExtras_ reads it on creation.
         */
        public NewCooperaEssentialInformationActivity_.IntentBuilder_ year(String year) {
            return ((NewCooperaEssentialInformationActivity_.IntentBuilder_) (super.extra(YEAR_EXTRA, year)));
        }
    }
}
