/*
 * Binds AddAreaActivity's views and extras and wires its click handlers by means of the
 * androidannotations notifier. onCreate makes its own notifier current, registers itself and reads
 * the extras, then restores the previous notifier. setContentView then notifies listeners, which
 * runs onViewChanged: it looks up every view, routes the five picker fields to clickAction, and
 * finally calls createview. IntentBuilder_ lets callers start the screen with the tzzxx and detail
 * extras.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreignarea;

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

public final class AddAreaActivity_
    extends AddAreaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_ and written by the IntentBuilder_ setters.
     */
    public final static String TZZXX_EXTRA = "tzzxx";
    public final static String DETAIL_EXTRA = "detail";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap comes before init_ so that the registration inside it goes to this activity's
        // notifier. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and the overridden setContentView triggers onViewChanged. By
        // then the extras are in place for createview.
        setContentView(R.layout.activity_add_area);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ because of
        // the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies listeners, so the views are looked up again after any
     * content change.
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

    public static AddAreaActivity_.IntentBuilder_ intent(Context context) {
        return new AddAreaActivity_.IntentBuilder_(context);
    }

    public static AddAreaActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AddAreaActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Assigns the parent's view fields from the current layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        radioGroup1 = hasViews.internalFindViewById(R.id.radio_group_1);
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
        tvActualController = hasViews.internalFindViewById(R.id.tv_actual_controller);
        etActualController = hasViews.internalFindViewById(R.id.et_actual_controller);
        // A view missing from the layout is left null and gets no listener.
        if (etActualController!= null) {
            etActualController.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddAreaActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (etCountry!= null) {
            etCountry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddAreaActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (etCertype!= null) {
            etCertype.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddAreaActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (etCapsoul!= null) {
            etCapsoul.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddAreaActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (etEntname!= null) {
            etEntname.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddAreaActivity_.this.clickAction(view);
                }

            }
            );
        }
        // Runs only after every field above is assigned, because createview and initValue use
        // those views.
        createview();
    }

    /**
     * Fields change only for keys that are present; a missing key leaves the field as it was.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TZZXX_EXTRA)) {
                tzzxx = extras_.getString(TZZXX_EXTRA);
            }
            if (extras_.containsKey(DETAIL_EXTRA)) {
                detail = ((ForeignInvestorsAnnualReport) extras_.getSerializable(DETAIL_EXTRA));
            }
        }
    }

    /**
     * A new intent refreshes tzzxx and detail, but createview is not run again, so the form is not
     * refilled.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launching intent for this activity from either a context or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddAreaActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddAreaActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddAreaActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment starts the activity so that the result goes to the fragment. An Activity
         * context starts it with the request code and the last options. Any other context uses a
         * plain start with no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context),
                        intent, requestCode, lastOptions
                    );
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * These setters store the values under the same keys that injectExtras_ reads.
         */
        public AddAreaActivity_.IntentBuilder_ tzzxx(String tzzxx) {
            return super.extra(TZZXX_EXTRA, tzzxx);
        }

        public AddAreaActivity_.IntentBuilder_ detail(ForeignInvestorsAnnualReport detail) {
            return super.extra(DETAIL_EXTRA, detail);
        }

    }

}
