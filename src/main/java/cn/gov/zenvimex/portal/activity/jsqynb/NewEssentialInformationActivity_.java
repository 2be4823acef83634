/*
 * Binds the views and the year extra for NewEssentialInformationActivity, and builds intents that
 * launch it. onCreate registers this instance as the view-changed listener and reads the year
 * extra before the parent's onCreate runs. It then calls setContentView, which fires
 * onViewChanged. onViewChanged assigns every view field, sends clicks on the four rows to
 * clickAction, and calls createview last, so createview sees bound views and the year.
 * IntentBuilder_ lets a caller put the year into the launching intent.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewEssentialInformationActivity_ extends NewEssentialInformationActivity implements HasViews, OnViewChangedListener {

    /**
     * Key for the year extra, used both when reading the intent and when building one.
     */
    public final static String YEAR_EXTRA = "year";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that registering in init_ targets it, then restores
        // the previous notifier after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here triggers onViewChanged, which binds the fields and runs
        // createview.
        setContentView(R.layout.activity_new_essential_information);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of a different type fails with a ClassCastException
        // where the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies, so any later content change rebinds all fields and
     * runs createview again.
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

    public static NewEssentialInformationActivity_.IntentBuilder_ intent(Context context) {
        return new NewEssentialInformationActivity_.IntentBuilder_(context);
    }

    public static NewEssentialInformationActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NewEssentialInformationActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        corpName = hasViews.internalFindViewById(R.id.corpName);
        registerNumber = hasViews.internalFindViewById(R.id.registerNumber);
        status = hasViews.internalFindViewById(R.id.status);
        contact = hasViews.internalFindViewById(R.id.contact);
        personnel = hasViews.internalFindViewById(R.id.personnel);
        layout2 = hasViews.internalFindViewById(R.id.layout2);
        holdingType = hasViews.internalFindViewById(R.id.holdingType);
        openHoldingType = hasViews.internalFindViewById(R.id.openHoldingType);
        mainBusiness = hasViews.internalFindViewById(R.id.mainBusiness);
        layout1 = hasViews.internalFindViewById(R.id.layout1);
        statusTv = hasViews.internalFindViewById(R.id.status_T);
        mainBusinessTv = hasViews.internalFindViewById(R.id.mainBusiness_T);
        contactTv = hasViews.internalFindViewById(R.id.contact_T);
        personnelTv = hasViews.internalFindViewById(R.id.personnel_T);
        holdingTypeTv = hasViews.internalFindViewById(R.id.holdingType_T);
        {
            // Views missing from the layout get no click listener instead of causing an error.
            View view = hasViews.internalFindViewById(R.id.status);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewEssentialInformationActivity_.this.clickAction(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.holdingType);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewEssentialInformationActivity_.this.clickAction(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.contact);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewEssentialInformationActivity_.this.clickAction(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.personnel);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewEssentialInformationActivity_.this.clickAction(view);
                    }
                });
            }
        }
        // Runs last so that createview finds every view field assigned.
        createview();
    }

    /**
     * When the intent has no year key, the current year value is kept.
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
     * A replacement intent updates year, but createview does not run again, so the screen keeps
     * its current layout.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds an intent for NewEssentialInformationActivity_, holding a fragment when one is given
     * so that the result goes back to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<NewEssentialInformationActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewEssentialInformationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewEssentialInformationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // A fragment takes precedence and receives the result in its own onActivityResult.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an activity starts the screen plainly, so the request
                    // code is dropped and no result comes back.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the year under YEAR_EXTRA, which injectExtras_ reads back.
         */
        public NewEssentialInformationActivity_.IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

    }

}
