/*
 * Wires up the branch essential-information screen declared in
 * NewNzBranchEssentialInformationActivity and lets callers start it with a "year" extra. onCreate
 * reads the extras into year and installs this instance's notifier while the parent's onCreate
 * runs. Setting the layout fires that notifier, so onViewChanged looks up the views into the
 * parent's fields, routes clicks on five of them to clickAction and then calls createview.
 * IntentBuilder_ builds the launch Intent and chooses whether a fragment, an activity or a plain
 * context starts it.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nzbranch;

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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewNzBranchEssentialInformationActivity_
    extends NewNzBranchEssentialInformationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared key for the year value: IntentBuilder_.year writes it and injectExtras_ reads it, so
     * both sides must keep the same string.
     */
    public final static String YEAR_EXTRA = "year";
    /**
     * Owned by this instance; listeners registered while it is the current notifier land here, and
     * setContentView fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier current so the registration in init_ goes
        // into it; the earlier notifier is put back once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so year already holds the extra when the parent's onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; this goes through the setContentView override below, which
        // triggers onViewChanged and, through it, createview.
        setContentView(cn.gov.zenvimex.portal.R.layout.activity_nzbranch_essential_information);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged find views through the HasViews interface rather than through the
        // activity type.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the parent has inflated the layout so the lookups find the
        // views; each call to any overload binds the fields again and runs createview again.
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

    public static NewNzBranchEssentialInformationActivity_ .IntentBuilder_ intent(Context context) {
        return new NewNzBranchEssentialInformationActivity_ .IntentBuilder_(context);
    }

    public static NewNzBranchEssentialInformationActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new NewNzBranchEssentialInformationActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout's view with that id has the matching type; a mismatch
        // throws ClassCastException, and an id missing from the layout leaves the field null.
        corpName = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.corpName));
        registerNumber = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.registerNumber));
        contact = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.contact));
        personnel = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.personnel));
        layoutRegister = ((LinearLayout) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.layout_register));
        levelInfo = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.levelInfo));
        layoutAuthentication = ((LinearLayout) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.layout_authentication));
        identInfo = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.identInfo));
        oldFareScope = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.oldFareScope));
        oldCorpName = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.oldCorpName));
        oldAddress = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.oldAddress));
        oldlegalRep = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.oldlegalRep));
        newFareScope = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.newFareScope));
        newlegalRep = ((EditText) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.newlegalRep));
        newAddress = ((EditText) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.newAddress));
        newCorpName = ((EditText) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.newCorpName));
        levelInfoTv = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.levelInfo_t));
        identInfoTv = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.identInfo_T));
        mainBusinessTv = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.mainBusiness_T));
        contactTv = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.contact_T));
        personnelTv = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.personnel_T));
        holdingTypeTv = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.holdingType_T));
        newFareScopeTv = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.newFareScope_T));
        newlegalRepTv = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.newlegalRep_T));
        newAddressTv = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.newAddress_T));
        newCorpNameTv = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.newCorpName_T));
        // layout_business is not kept in a field; it is looked up only to attach its click
        // listener.
        View view_layoutbusiness = hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.layout_business);
        // Each listener is attached only when the view exists, so a layout without one of these
        // ids simply loses that click instead of crashing.
        if (contact!= null) {
            contact.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNzBranchEssentialInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (personnel!= null) {
            personnel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNzBranchEssentialInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layoutRegister!= null) {
            layoutRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNzBranchEssentialInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layoutAuthentication!= null) {
            layoutAuthentication.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNzBranchEssentialInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_layoutbusiness!= null) {
            view_layoutbusiness.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewNzBranchEssentialInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        // Called after every field is bound and every listener attached, so createview can use any
        // of the views.
        createview();
    }

    /**
     * With no extras or no "year" key, year keeps whatever value it already had.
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
        // Reads the extras again so year follows the new Intent; the views are not rebound and
        // createview does not run again.
        injectExtras_();
    }

    /**
     * Collects the target class and extras into the Intent; the fragment form keeps the fragment
     * so results go back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewNzBranchEssentialInformationActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewNzBranchEssentialInformationActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), NewNzBranchEssentialInformationActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three routes: through the fragment, so its onActivityResult gets the result; through
            // ActivityCompat with any stored options when the context is an Activity; otherwise a
            // plain startActivity that drops requestCode and returns no result.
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

        /**
         * Stores year under YEAR_EXTRA and returns the same builder so further calls can be
         * chained.
         */
        public NewNzBranchEssentialInformationActivity_ .IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

    }

}
