/*
 * Concrete activity that binds the parent's view fields, wires row clicks and then runs
 * createview, plus a builder for launching the screen. onCreate registers this object with its own
 * OnViewChangedNotifier. Setting the layout afterwards fires that notifier, which calls
 * onViewChanged to look up every view by ID, attach clickAction to the layout rows and finally
 * call createview. Every setContentView overload notifies again, so setting another layout repeats
 * the binding and createview.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.individual;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndividualDeclareCustomsActivity_
        extends IndividualDeclareCustomsActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; each setContentView overload fires it, which drives
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current while init_ registers the listener, then the
        // previous one is restored, so the registration lands on this notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // BaseActivity's onCreate runs before the layout is set, so no view field is bound at that
        // point.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, which binds the fields and runs
        // createview, so the form is set up during this call.
        setContentView(R.layout.activity_individual_declare_customs);
    }

    /**
     * The cast is unchecked: the caller's target type decides it, and a mismatch fails with
     * ClassCastException at the assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    /**
     * Entry points for building a launch intent from a context or from a support fragment.
     */
    public static IndividualDeclareCustomsActivity_.IntentBuilder_ intent(Context context) {
        return new IndividualDeclareCustomsActivity_.IntentBuilder_(context);
    }

    public static IndividualDeclareCustomsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new IndividualDeclareCustomsActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Each field is looked up by its layout ID, and some IDs differ from the field names, e.g.
     * financeStatus reads finance_status and taxId reads taxID.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        enFullCo = ((EditText) hasViews.internalFindViewById(R.id.enFullCo));
        enAddrCo = ((EditText) hasViews.internalFindViewById(R.id.enAddrCo));
        accoBanknm = ((EditText) hasViews.internalFindViewById(R.id.accoBanknm));
        accoNo = ((EditText) hasViews.internalFindViewById(R.id.accoNo));
        specialTradeZone = ((TextView) hasViews.internalFindViewById(R.id.specialTradeZone));
        apanageRegion = ((TextView) hasViews.internalFindViewById(R.id.apanageRegion));
        siteFlag = ((TextView) hasViews.internalFindViewById(R.id.siteFlag));
        contact = ((TextView) hasViews.internalFindViewById(R.id.contact));
        financeStatus = ((TextView) hasViews.internalFindViewById(R.id.finance_status));
        manageStatus = ((TextView) hasViews.internalFindViewById(R.id.manage_status));
        taxId = ((EditText) hasViews.internalFindViewById(R.id.taxID));
        imExCode = ((EditText) hasViews.internalFindViewById(R.id.imExCode));
        enFullCoTv = ((TextView) hasViews.internalFindViewById(R.id.enFullCo_t));
        enAddrCoTv = ((TextView) hasViews.internalFindViewById(R.id.enAddrCo_t));
        accoBanknmTv = ((TextView) hasViews.internalFindViewById(R.id.accoBanknm_t));
        accoNoTv = ((TextView) hasViews.internalFindViewById(R.id.accoNo_t));
        specialTradeZoneTv = ((TextView) hasViews.internalFindViewById(R.id.specialTradeZone_t));
        apanageRegionTv = ((TextView) hasViews.internalFindViewById(R.id.apanageRegion_t));
        siteFlagTv = ((TextView) hasViews.internalFindViewById(R.id.siteFlag_t));
        contactTv = ((TextView) hasViews.internalFindViewById(R.id.contact_t));
        financeTv = ((TextView) hasViews.internalFindViewById(R.id.finance_t));
        manageTv = ((TextView) hasViews.internalFindViewById(R.id.manage_t));
        taxIdTv = ((TextView) hasViews.internalFindViewById(R.id.taxID_t));
        imExCodeTv = ((TextView) hasViews.internalFindViewById(R.id.imExCode_t));
        // Rows missing from the layout return null and are skipped below, so they get no click
        // listener; every present row forwards its click to clickAction, which decides by view ID.
        View view_layout1 = hasViews.internalFindViewById(R.id.layout_1);
        View view_layout3 = hasViews.internalFindViewById(R.id.layout_3);
        View view_layout4 = hasViews.internalFindViewById(R.id.layout_4);
        View view_layout5 = hasViews.internalFindViewById(R.id.layout_5);
        View view_layout6 = hasViews.internalFindViewById(R.id.layout_6);
        View view_layout7 = hasViews.internalFindViewById(R.id.layout_7);
        View view_layout8 = hasViews.internalFindViewById(R.id.layout_8);
        View view_layout9 = hasViews.internalFindViewById(R.id.layout_9);
        View view_layout10 = hasViews.internalFindViewById(R.id.layout_10);

        if (view_layout1!= null) {
            view_layout1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IndividualDeclareCustomsActivity_.this.clickAction(view);
                }

            });
        }

        if (view_layout3!= null) {
            view_layout3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IndividualDeclareCustomsActivity_.this.clickAction(view);
                }

            });
        }

        if (view_layout4!= null) {
            view_layout4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IndividualDeclareCustomsActivity_.this.clickAction(view);
                }

            });
        }

        if (view_layout5!= null) {
            view_layout5.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IndividualDeclareCustomsActivity_.this.clickAction(view);
                }

            });
        }

        if (view_layout6!= null) {
            view_layout6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IndividualDeclareCustomsActivity_.this.clickAction(view);
                }

            });
        }

        if (view_layout7!= null) {
            view_layout7.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IndividualDeclareCustomsActivity_.this.clickAction(view);
                }

            });
        }

        if (view_layout8!= null) {
            view_layout8.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IndividualDeclareCustomsActivity_.this.clickAction(view);
                }

            });
        }

        if (view_layout9!= null) {
            view_layout9.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IndividualDeclareCustomsActivity_.this.clickAction(view);
                }

            });
        }

        if (view_layout10!= null) {
            view_layout10.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IndividualDeclareCustomsActivity_.this.clickAction(view);
                }

            });
        }

        // createview runs last, after every field is bound, because it writes into those views.
        createview();
    }

    /**
     * Builds the launch intent; when built from a fragment, results come back to that fragment
     * rather than to the hosting activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IndividualDeclareCustomsActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IndividualDeclareCustomsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), IndividualDeclareCustomsActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts the screen for a result. A fragment starts it itself, and an Activity context
         * starts it with the stored options. Any other context falls back to a plain start, where
         * the request code is dropped and no result returns.
         */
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

    }

}
