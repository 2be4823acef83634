/*
 * Extends an activity so that its "year" extra and its views are in place before its own setup
 * logic uses them, and offers a builder for the launching intent. onCreate makes this instance's
 * notifier current, registers the activity with it and copies the extras into fields, runs the
 * parent onCreate, restores the earlier notifier and only then sets the layout. Setting the layout
 * fires onViewChanged, which looks up the views, gives four containers click handlers that all
 * forward to clickAction, and finally calls createview. setIntent repeats the extras copy, and
 * every setContentView overload repeats the view binding.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nonbranch;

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

public final class NewNonBranchEssentialInformationActivity_
        extends NewNonBranchEssentialInformationActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by the builder's year method and injectExtras_, so the writing and reading
     * sides must both use this constant.
     */
    public final static String YEAR_EXTRA = "year";
    /**
     * Per-instance notifier; each setContentView overload fires it, which reaches onViewChanged on
     * the listeners registered with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ and the parent onCreate run,
        // so any listener registered in that span, including this activity in init_, attaches to
        // it; the notifier that was current before is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are copied before the parent onCreate, so year is already set when that code
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whichever notifier was current before, so later registrations elsewhere do not
        // attach to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what triggers onViewChanged, so the view fields and
        // createview are only ready after the parent onCreate has returned.
        setContentView(R.layout.activity_new_non_branch_essential_information);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; it yields null when the id is absent from the current
        // layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the view tree is replaced, so onViewChanged rebinds every field to the new
        // views and runs createview again on each such call.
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

    public static NewNonBranchEssentialInformationActivity_.IntentBuilder_ intent(Context context) {
        return new NewNonBranchEssentialInformationActivity_.IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These assignments are not null-guarded: an id missing from the layout leaves the field
        // null instead of failing here, so code reading the fields has to cope with null.
        corpName = (TextView) hasViews.internalFindViewById(R.id.corpName);
        registerNumber = (TextView) hasViews.internalFindViewById(R.id.registerNumber);
        status = (TextView) hasViews.internalFindViewById(R.id.status);
        contact = (TextView) hasViews.internalFindViewById(R.id.contact);
        personnel = (TextView) hasViews.internalFindViewById(R.id.personnel);
        relationMem = (EditText) hasViews.internalFindViewById(R.id.RELATION_MEM);
        mainBusiness = (EditText) hasViews.internalFindViewById(R.id.mainBusiness);
        layout1 = (LinearLayout) hasViews.internalFindViewById(R.id.layout1);
        layout3 = (LinearLayout) hasViews.internalFindViewById(R.id.layout3);
        parentRegNo = (EditText) hasViews.internalFindViewById(R.id.PARENT_REG_NO);
        relationMemTv = (TextView) hasViews.internalFindViewById(R.id.RELATION_MEM_T);
        parentRegNoTv = (TextView) hasViews.internalFindViewById(R.id.PARENT_REG_NO_T);
        statusTv = (TextView) hasViews.internalFindViewById(R.id.status_T);
        mainBusinessTv = (TextView) hasViews.internalFindViewById(R.id.mainBusiness_T);
        contactTv = (TextView) hasViews.internalFindViewById(R.id.contact_T);
        personnelTv = (TextView) hasViews.internalFindViewById(R.id.personnel_T);
        // These four containers are needed only for their click handlers, so they stay in locals
        // instead of fields.
        View view_status = hasViews.internalFindViewById(R.id.ll_status);
        View view_holdingType = hasViews.internalFindViewById(R.id.holdingType);
        View view_contact = hasViews.internalFindViewById(R.id.ll_contact);
        View view_personnel = hasViews.internalFindViewById(R.id.ll_personnel);

        // All four handlers call the same clickAction, which has to tell the containers apart by
        // the view it is given.
        if (view_status != null) {
            view_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewNonBranchEssentialInformationActivity_.this.clickAction(view);
                }
            });
        }

        if (view_holdingType != null) {
            view_holdingType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewNonBranchEssentialInformationActivity_.this.clickAction(view);
                }
            });
        }

        if (view_contact != null) {
            view_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewNonBranchEssentialInformationActivity_.this.clickAction(view);
                }
            });
        }

        if (view_personnel != null) {
            view_personnel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewNonBranchEssentialInformationActivity_.this.clickAction(view);
                }
            });
        }

        // Runs after every field above is assigned, so createview can read any of them.
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, year keeps its prior value; a key holding a non-String value
        // yields null from Bundle.getString.
        if (extras_ != null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = extras_.getString(YEAR_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Copies extras from the replacing intent; keys it lacks leave their fields unchanged
        // rather than cleared.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<NewNonBranchEssentialInformationActivity_.IntentBuilder_> {

        /**
         * Set only by the fragment constructor; when non-null, the launch goes through the
         * fragment so its onActivityResult gets the result.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewNonBranchEssentialInformationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context the intent is built against.
            super(fragment.getActivity(), NewNonBranchEssentialInformationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment path launches without lastOptions, so options given to the builder are
            // not applied there.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    // A context that is not an activity cannot receive a result, so requestCode is
                    // ignored and a plain start is made.
                    context.startActivity(intent);
                }
            }
            // Wraps the launching context for calls made after the start.
            return new PostActivityStarter(context);
        }

        public NewNonBranchEssentialInformationActivity_.IntentBuilder_ year(String year) {
            // Stores the value under YEAR_EXTRA and returns this builder for chaining, as in
            // intent(ctx).year(y).startForResult(code).
            return super.extra(YEAR_EXTRA, year);
        }
    }
}
