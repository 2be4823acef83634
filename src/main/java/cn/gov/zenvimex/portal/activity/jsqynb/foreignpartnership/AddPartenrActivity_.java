/*
 * Subclass of AddPartenrActivity that binds the partner form's views, reads the launch extras and
 * offers a builder for starting this screen. onCreate routes this instance's notifier in,
 * registers itself, copies the tzzxx and detail extras into the inherited fields, runs the parent
 * onCreate and then inflates the layout. Inflating fires onViewChanged, which looks up every view,
 * points six input fields at clickAction and finally calls createview, so createview always sees
 * bound views and injected extras. IntentBuilder_ writes the same two extra keys that
 * injectExtras_ reads back.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreignpartnership;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignInvestorsAnnualReport;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddPartenrActivity_
    extends AddPartenrActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder's setters and injectExtras_, so both sides always use the
     * same names.
     */
    public final static String TZZXX_EXTRA = "tzzxx";
    public final static String DETAIL_EXTRA = "detail";
    /**
     * Per-instance notifier; only listeners registered while it is the current notifier get told
     * about this activity's layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that the registration in init_ attaches to it
        // rather than to whatever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so tzzxx and detail are already set if the parent's onCreate
        // or later code reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the previous notifier so registrations made elsewhere afterwards do not land
        // on this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the overridden setContentView still notifies this
        // instance's own notifier, which triggers onViewChanged.
        setContentView(R.layout.activity_add_partner);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type must match the real view class, otherwise a
        // ClassCastException is raised at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies only after the parent has inflated the layout, so findViewById can resolve the
        // ids.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout has no view with that id; the fields keep that
        // null.
        radioGroup1 = hasViews.internalFindViewById(R.id.radio_group_1);
        radioGroup2 = hasViews.internalFindViewById(R.id.radio_group_2);
        radioGroup3 = hasViews.internalFindViewById(R.id.radio_group_3);
        radioGroup4 = hasViews.internalFindViewById(R.id.radio_group_4);
        radioGroup5 = hasViews.internalFindViewById(R.id.radio_group_5);
        llOverseasInverstor = hasViews.internalFindViewById(R.id.ll_overseas_investor);
        tvInvestor = hasViews.internalFindViewById(R.id.tv_investor);
        etInvestor = hasViews.internalFindViewById(R.id.et_investor);
        tvEninvestor = hasViews.internalFindViewById(R.id.tv_eninvestor);
        etEninvestor = hasViews.internalFindViewById(R.id.et_eninvestor);
        tvCountry = hasViews.internalFindViewById(R.id.tv_country);
        etCountry = hasViews.internalFindViewById(R.id.et_country);
        tvCertype = hasViews.internalFindViewById(R.id.tv_certype);
        etCertype = hasViews.internalFindViewById(R.id.et_certype);
        tvCerno = hasViews.internalFindViewById(R.id.tv_cerno);
        etCerno = hasViews.internalFindViewById(R.id.et_cerno);
        tvCapsoul = hasViews.internalFindViewById(R.id.tv_capsoul);
        etCapsoul = hasViews.internalFindViewById(R.id.et_capsoul);
        tvWorldentinv = hasViews.internalFindViewById(R.id.tv_worldentinv);
        llTopEnterprises = hasViews.internalFindViewById(R.id.ll_top_enterprises);
        tvEntname = hasViews.internalFindViewById(R.id.tv_entname);
        etEntname = hasViews.internalFindViewById(R.id.et_entname);
        tvInvnature = hasViews.internalFindViewById(R.id.tv_invnature);
        llInvtype = hasViews.internalFindViewById(R.id.ll_invtype);
        tvInvtype = hasViews.internalFindViewById(R.id.tv_invtype);
        etInvtype = hasViews.internalFindViewById(R.id.et_invtype);
        tvContequam = hasViews.internalFindViewById(R.id.tv_contequam);
        etContequam = hasViews.internalFindViewById(R.id.et_contequam);
        tvContequrratio = hasViews.internalFindViewById(R.id.tv_contequrratio);
        etContequrratio = hasViews.internalFindViewById(R.id.et_contequrratio);
        tvMcserprovider = hasViews.internalFindViewById(R.id.tv_mcserprovider);
        tvMcinvestor = hasViews.internalFindViewById(R.id.tv_mcinvestor);
        tvInvoverseachinese = hasViews.internalFindViewById(R.id.tv_invoverseachinese);
        tvActualController = hasViews.internalFindViewById(R.id.tv_actual_controller);
        etActualController = hasViews.internalFindViewById(R.id.et_actual_controller);
        // Listeners are attached only to views that exist, so a layout missing one of these ids
        // simply gets no click handling for it.
        if (etActualController!= null) {
            etActualController.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddPartenrActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (etCountry!= null) {
            etCountry.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddPartenrActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (etCertype!= null) {
            etCertype.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddPartenrActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (etCapsoul!= null) {
            etCapsoul.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddPartenrActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (etEntname!= null) {
            etEntname.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddPartenrActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (etInvtype!= null) {
            etInvtype.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddPartenrActivity_.this.clickAction(view);
                }

            }
            );
        }
        // Called last, after every field and listener is in place.
        createview();
    }

    private void injectExtras_() {
        // With no extras at all, tzzxx and detail keep their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TZZXX_EXTRA)) {
                // Assigned only when the key is present; a missing key does not clear an earlier
                // value.
                tzzxx = extras_.getString(TZZXX_EXTRA);
            }
            if (extras_.containsKey(DETAIL_EXTRA)) {
                // The stored value must be a ForeignInvestorsAnnualReport, otherwise this cast
                // fails with a ClassCastException.
                detail = ((ForeignInvestorsAnnualReport) extras_.getSerializable(DETAIL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a newly delivered intent can update tzzxx and detail; keys absent
        // from it leave the old values.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddPartenrActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; its presence decides how startForResult launches.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddPartenrActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context for building the intent.
            super(fragment.getActivity(), AddPartenrActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result is delivered to that fragment's onActivityResult rather
            // than to the host activity.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // Activity context: launches for a result, passing any options recorded on the
                    // builder.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Any other context cannot receive a result, so this is a plain start and
                    // requestCode is not used.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public AddPartenrActivity_.IntentBuilder_ tzzxx(String tzzxx) {
            // Stores the value under TZZXX_EXTRA, the key injectExtras_ reads.
            return super.extra(TZZXX_EXTRA, tzzxx);
        }

        public AddPartenrActivity_.IntentBuilder_ detail(ForeignInvestorsAnnualReport detail) {
            // Stores the report under DETAIL_EXTRA; it must be serializable to travel in the
            // intent, and injectExtras_ casts it back.
            return super.extra(DETAIL_EXTRA, detail);
        }

    }

}
