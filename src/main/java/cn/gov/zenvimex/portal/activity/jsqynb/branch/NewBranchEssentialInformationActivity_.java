/*
 * Subclass generated with AndroidAnnotations; it is the one actually started. It reads the "year"
 * extra, inflates the layout, binds the view fields and click listeners, and then calls
 * createview. In onCreate it swaps in its own notifier, registers itself and injects extras before
 * super.onCreate, then restores the previous notifier. The later setContentView fires
 * notifyViewChanged, which runs onViewChanged. IntentBuilder_ builds launch intents that carry the
 * year.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.branch;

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

public final class NewBranchEssentialInformationActivity_
    extends NewBranchEssentialInformationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The same key is read by injectExtras_ and written by IntentBuilder_.year.
     */
    public final static String YEAR_EXTRA = "year";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while this activity's own notifier is current, and year is
        // injected before any view exists, so createview already sees it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because the overridden setContentView notifies, onViewChanged and createview run inside
        // this call.
        setContentView(R.layout.activity_new_branch_essential_information);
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
     * Each setContentView overload notifies after inflating, so the fields are rebound whenever
     * the content view is replaced.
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

    public static NewBranchEssentialInformationActivity_.IntentBuilder_ intent(Context context) {
        return new NewBranchEssentialInformationActivity_.IntentBuilder_(context);
    }

    public static NewBranchEssentialInformationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NewBranchEssentialInformationActivity_.IntentBuilder_(fragment);
    }

    /**
     * internalFindViewById returns null for ids missing from the layout, which is why each click
     * listener is attached only to a non-null view.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        corpName = ((TextView) hasViews.internalFindViewById(R.id.corpName));
        registerNumber = ((TextView) hasViews.internalFindViewById(R.id.registerNumber));
        status = ((TextView) hasViews.internalFindViewById(R.id.status));
        contact = ((TextView) hasViews.internalFindViewById(R.id.contact));
        personnel = ((TextView) hasViews.internalFindViewById(R.id.personnel));
        RELATION_MEM = ((EditText) hasViews.internalFindViewById(R.id.RELATION_MEM));
        mainBusiness = ((EditText) hasViews.internalFindViewById(R.id.mainBusiness));
        layout1 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout1));
        layout3 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout3));
        PARENT_REG_NO = ((EditText) hasViews.internalFindViewById(R.id.PARENT_REG_NO));
        RELATION_MEM_T = ((TextView) hasViews.internalFindViewById(R.id.RELATION_MEM_T));
        PARENT_REG_NO_T = ((TextView) hasViews.internalFindViewById(R.id.PARENT_REG_NO_T));
        status_T = ((TextView) hasViews.internalFindViewById(R.id.status_T));
        mainBusiness_T = ((TextView) hasViews.internalFindViewById(R.id.mainBusiness_T));
        contact_T = ((TextView) hasViews.internalFindViewById(R.id.contact_T));
        personnel_T = ((TextView) hasViews.internalFindViewById(R.id.personnel_T));
        View view_holdingType = hasViews.internalFindViewById(R.id.holdingType);
        if (status!= null) {
            status.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewBranchEssentialInformationActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (view_holdingType!= null) {
            view_holdingType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewBranchEssentialInformationActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (contact!= null) {
            contact.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewBranchEssentialInformationActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (personnel!= null) {
            personnel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewBranchEssentialInformationActivity_.this.clickAction(view);
                }

            }
            );
        }
        // createview is called last, so every field it touches has been bound.
        createview();
    }

    /**
     * Without extras, or without the key, year keeps its current value; a first launch without it
     * leaves year null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = extras_.getString(YEAR_EXTRA);
            }
        }
    }

    /**
     * A new intent updates year, but the views are not rebuilt here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewBranchEssentialInformationActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, NewBranchEssentialInformationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewBranchEssentialInformationActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Prefers the fragment, then an Activity context with the request code and lastOptions.
         * Any other context falls back to a plain startActivity, which delivers no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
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
         * Stores the year under YEAR_EXTRA and returns the builder for chaining.
         */
        public NewBranchEssentialInformationActivity_.IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

    }

}
