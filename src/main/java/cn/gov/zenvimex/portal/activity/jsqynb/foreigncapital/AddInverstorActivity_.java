/*
 * Extends AddInverstorActivity so that its three extras and its many view fields are set before
 * that class's createview runs. onCreate reads tzzxx, detail and identity_type, lets the parent
 * create itself with this instance's notifier current, and then applies activity_add_inverstor.
 * The resulting onViewChanged call binds the layouts, radio groups, labels and inputs, routes taps
 * on six input fields to one clickAction, and calls createview. IntentBuilder_ is the launcher and
 * writes the same three extra keys that injectExtras_ reads back.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignInvestorsAnnualReport;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddInverstorActivity_
        extends AddInverstorActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys; the identity type travels under identity_type, not under its field name
     * identityType, so callers must use this constant or the builder.
     */
    public static final String TZZXX_EXTRA = "tzzxx";
    public static final String DETAIL_EXTRA = "detail";
    public static final String IDENTITY_TYPE_EXTRA = "identity_type";
    /**
     * Per-instance notifier; it reaches this activity only because init_ registers while it is the
     * current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddInverstorActivity_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers here; the old one is restored once
        // the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before the parent's onCreate, so tzzxx, detail and identityType are
        // already usable from it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This layout call is what fires onViewChanged; until then every view field is null.
        setContentView(R.layout.activity_add_inverstor);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and its type comes from the receiving field, so a layout mismatch
        // throws at the assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each overload notifies after inflating, so every call rebinds all fields and reruns
     * createview.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Binds every view field by id; the field llOverseasInverstor comes from ll_overseas_investor,
     * so the spelling differs between id and field. A view absent from the layout leaves its field
     * null.
     */
    public void onViewChanged(HasViews hasViews) {
        layoutTzzxx = hasViews.internalFindViewById(R.id.layout_tzzxx);
        tvTzzxx = hasViews.internalFindViewById(R.id.tv_tzzxx);
        radioGroupTzzxx = hasViews.internalFindViewById(R.id.radio_group_tzzxx);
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
        // etActualController, etCountry, etCertype, etCapsoul, etEntname and etInvtype all route
        // taps to the same clickAction, which must branch on the view's id. Each listener is
        // attached only when its view was found.
        if (etActualController != null) {
            etActualController.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddInverstorActivity_.this.clickAction(view);
                }

            });
        }
        if (etCountry != null) {
            etCountry.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddInverstorActivity_.this.clickAction(view);
                }

            });
        }
        if (etCertype != null) {
            etCertype.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddInverstorActivity_.this.clickAction(view);
                }

            });
        }
        if (etCapsoul != null) {
            etCapsoul.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddInverstorActivity_.this.clickAction(view);
                }

            });
        }
        if (etEntname != null) {
            etEntname.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddInverstorActivity_.this.clickAction(view);
                }

            });
        }
        if (etInvtype != null) {
            etInvtype.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddInverstorActivity_.this.clickAction(view);
                }

            });
        }
        // Last step, so createview sees every field as well as the listeners just attached.
        createview();
    }

    /**
     * Each key is read only if present; an absent key or a null bundle leaves the matching field
     * as it was.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("tzzxx")) {
                tzzxx = ((String) extras_.getString("tzzxx"));
            }
            if (extras_.containsKey("detail")) {
                // detail must deserialize to ForeignInvestorsAnnualReport, or this cast throws.
                detail = ((ForeignInvestorsAnnualReport) (extras_.getSerializable("detail")));
            }
            if (extras_.containsKey("identity_type")) {
                identityType = ((String) extras_.getString("identity_type"));
            }
        }
    }

    /**
     * A replacement intent is re-read, overwriting only the fields whose keys it carries.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddInverstorActivity_.class);
        }

        /**
         * Uses the fragment's activity as context and keeps the fragment so startForResult can
         * route the result back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddInverstorActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Three paths: fragment.startActivityForResult when built from a fragment; ActivityCompat
         * with the stored options when the context is an Activity; otherwise a plain
         * startActivity, where requestCode is ignored and no result is delivered.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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

        public IntentBuilder_ tzzxx(String value) {
            return super.extra("tzzxx", value);
        }

        public IntentBuilder_ detail(ForeignInvestorsAnnualReport value) {
            return super.extra("detail", value);
        }

        /**
         * Writes the identity_type key, which injectExtras_ reads into identityType.
         */
        public IntentBuilder_ identityType(String value) {
            return super.extra("identity_type", value);
        }

    }

}
