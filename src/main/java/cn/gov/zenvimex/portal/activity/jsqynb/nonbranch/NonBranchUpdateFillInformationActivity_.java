/*
 * Copies six string extras into an activity's fields and binds its views before handing control to
 * createview, and offers a builder that writes the same six extras when launching it. onCreate
 * makes this instance's notifier current, registers the activity and copies the extras, runs the
 * parent onCreate, restores the earlier notifier and then sets the layout, which fires
 * onViewChanged. onViewChanged assigns each view field, wires seventeen tappable rows to the
 * single clickAction method and calls createview last. setIntent repeats the extras copy, and
 * every setContentView overload repeats the view binding and the createview call.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nonbranch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NonBranchUpdateFillInformationActivity_
        extends NonBranchUpdateFillInformationActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys read by injectExtras_ and written by the builder's setters; each field is filled
     * only from its own key, so both sides must use these constants.
     */
    public final static String YEAR_EXTRA = "year";
    public final static String STATUS_EXTRA = "status";
    /**
     * The key is "ID" while the field it fills is inforId, so the key and field names do not
     * match.
     */
    public final static String INFOR_ID_EXTRA = "ID";
    public final static String TYPE_EXTRA = "type";
    /**
     * Fills the String field corpname, which is separate from the corpName TextView bound in
     * onViewChanged.
     */
    public final static String CORPNAME_EXTRA = "corpName";
    public final static String REGISTER_NUMBER_EXTRA = "registerNumber";
    /**
     * Per-instance notifier that each setContentView overload fires to reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, listeners registered during init_ and the parent
        // onCreate, this activity among them, attach to it; the one returned here is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are copied first, so year, status, inforId, type, corpname and registerNumber are
        // set before the parent onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps registrations made after this point off this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent onCreate returns, so the view fields and
        // createview are not ready during it.
        setContentView(R.layout.activity_non_branch_fill_information);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id the current layout lacks; onViewChanged stores that null without
        // complaint.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Registration has to come before the first setContentView, or the notification it sends
        // would reach no listener and no view would be bound.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call replaces the view tree and rebinds all fields, so createview runs once per
        // layout change.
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

    public static NonBranchUpdateFillInformationActivity_.IntentBuilder_ intent(Context context) {
        return new NonBranchUpdateFillInformationActivity_.IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field assignments are not null-guarded, so any id missing from the layout leaves its
        // field null for createview and clickAction to handle.
        mtPullToRefreshView = (PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view);
        corpName = (TextView) hasViews.internalFindViewById(R.id.corpName);
        regNo = (TextView) hasViews.internalFindViewById(R.id.regNo);
        reportYear = (TextView) hasViews.internalFindViewById(R.id.report_year);
        // Per-section indicator images; they get no click handler, only their rows do.
        layout1Status = (ImageView) hasViews.internalFindViewById(R.id.layout1_status);
        layout2Status = (ImageView) hasViews.internalFindViewById(R.id.layout2_status);
        layout3Status = (ImageView) hasViews.internalFindViewById(R.id.layout3_status);
        layout4Status = (ImageView) hasViews.internalFindViewById(R.id.layout4_status);
        layout5Status = (ImageView) hasViews.internalFindViewById(R.id.layout5_status);
        layout6Status = (ImageView) hasViews.internalFindViewById(R.id.layout6_status);
        // Only rows 1, 3, 4, 6, 10 and 11 have a publish image bound, so the remaining rows have
        // no publish field filled here.
        layout1Publish = (ImageView) hasViews.internalFindViewById(R.id.layout1_publish);
        layout3Publish = (ImageView) hasViews.internalFindViewById(R.id.layout3_publish);
        layout4Publish = (ImageView) hasViews.internalFindViewById(R.id.layout4_publish);
        layout6Publish = (ImageView) hasViews.internalFindViewById(R.id.layout6_publish);
        layout6 = (LinearLayout) hasViews.internalFindViewById(R.id.layout6);
        reportTip = (LinearLayout) hasViews.internalFindViewById(R.id.report_tip);
        layout10 = (LinearLayout) hasViews.internalFindViewById(R.id.layout10);
        layout11 = (LinearLayout) hasViews.internalFindViewById(R.id.layout11);
        layout10Publish = (ImageView) hasViews.internalFindViewById(R.id.layout10_publish);
        layout10Status = (ImageView) hasViews.internalFindViewById(R.id.layout10_status);
        layout11Publish = (ImageView) hasViews.internalFindViewById(R.id.layout11_publish);
        layout11Status = (ImageView) hasViews.internalFindViewById(R.id.layout11_status);
        // Kept as plain View with no cast, since only the view itself is used.
        line6 = hasViews.internalFindViewById(R.id.line6);
        line10 = hasViews.internalFindViewById(R.id.line10);
        line11 = hasViews.internalFindViewById(R.id.line11);

        // These four rows are stored as fields and are also made tappable further down.
        layout_vaccine = (LinearLayout) hasViews.internalFindViewById(R.id.layout_vaccine);
        layout_fillingUnit = (LinearLayout) hasViews.internalFindViewById(R.id.layout_fillingUnit);
        layout_special_equipment_info = (LinearLayout) hasViews.internalFindViewById(R.id.layout_special_equipment_info);
        layout_special_equipment = (LinearLayout) hasViews.internalFindViewById(R.id.layout_special_equipment);

        // Indicator images for the four rows above, bound but not made tappable.
        vaccine_status = (ImageView) hasViews.internalFindViewById(R.id.vaccine_status);
        fillingUnit_status = (ImageView) hasViews.internalFindViewById(R.id.fillingUnit_status);
        special_equipment_info_status = (ImageView) hasViews.internalFindViewById(R.id.special_equipment_info_status);
        special_equipment_status = (ImageView) hasViews.internalFindViewById(R.id.special_equipment_status);

        // The five rows from here on are stored as fields and are each given a click handler
        // below.
        layout_foreign_basic_info = (LinearLayout) hasViews.internalFindViewById(R.id.layout_foreign_basic_info);
        layout_foreign_regional = (LinearLayout) hasViews.internalFindViewById(R.id.layout_foreign_regional);
        layout_investment_operation = (LinearLayout) hasViews.internalFindViewById(R.id.layout_investment_operation);
        layout_claims_liabilities = (LinearLayout) hasViews.internalFindViewById(R.id.layout_claims_liabilities);
        layout_assets_liabilities = (LinearLayout) hasViews.internalFindViewById(R.id.layout_assets_liabilities);

        // Indicator images matching the five rows above, bound without click handlers.
        foreign_basic_info_status = (ImageView) hasViews.internalFindViewById(R.id.foreign_basic_info_status);
        foreign_regional_status = (ImageView) hasViews.internalFindViewById(R.id.foreign_regional_status);
        investment_operation_status = (ImageView) hasViews.internalFindViewById(R.id.investment_operation_status);
        claims_liabilities_status = (ImageView) hasViews.internalFindViewById(R.id.claims_liabilities_status);
        assets_liabilities_status = (ImageView) hasViews.internalFindViewById(R.id.assets_liabilities_status);

        // Rows 1 to 5 are needed only for their click handlers, so they stay in locals, while
        // layout6, layout10 and layout11 are fields.
        View view_layout1 = hasViews.internalFindViewById(R.id.layout1);
        View view_layout3 = hasViews.internalFindViewById(R.id.layout3);
        View view_layout2 = hasViews.internalFindViewById(R.id.layout2);
        View view_layout4 = hasViews.internalFindViewById(R.id.layout4);
        View view_layout5 = hasViews.internalFindViewById(R.id.layout5);

        // Every handler in this method calls the same clickAction, so that method must tell the
        // seventeen rows apart by the view it receives; a null lookup simply skips wiring that
        // row.
        if (view_layout1 != null) {
            view_layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout3 != null) {
            view_layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout2 != null) {
            view_layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout4 != null) {
            view_layout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout5 != null) {
            view_layout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        // layout6, layout10 and layout11 are fields assigned earlier in this method, so their null
        // checks test what that lookup returned.
        if (layout6 != null) {
            layout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout10 != null) {
            layout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout11 != null) {
            layout11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        // The next nine rows follow the same pattern, each stored as a field before being wired to
        // clickAction.
        if (layout_foreign_basic_info != null) {
            layout_foreign_basic_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_foreign_regional != null) {
            layout_foreign_regional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_investment_operation != null) {
            layout_investment_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_claims_liabilities != null) {
            layout_claims_liabilities.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_assets_liabilities != null) {
            layout_assets_liabilities.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }

        if (layout_vaccine != null) {
            layout_vaccine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_fillingUnit != null) {
            layout_fillingUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_special_equipment_info != null) {
            layout_special_equipment_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_special_equipment != null) {
            layout_special_equipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NonBranchUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }

        // Runs after every field and handler above is in place, so createview can use any of them.
        createview();
    }

    private void injectExtras_() {
        // With no extras bundle, all six fields keep their prior values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each key is checked separately: a missing key leaves its field unchanged, while a
            // present key holding a non-String value sets the field to null through
            // Bundle.getString.
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = extras_.getString(YEAR_EXTRA);
            }
            if (extras_.containsKey(STATUS_EXTRA)) {
                status = extras_.getString(STATUS_EXTRA);
            }
            if (extras_.containsKey(INFOR_ID_EXTRA)) {
                inforId = extras_.getString(INFOR_ID_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            // The "corpName" key lands in corpname, not in the corpName TextView field.
            if (extras_.containsKey(CORPNAME_EXTRA)) {
                corpname = extras_.getString(CORPNAME_EXTRA);
            }
            if (extras_.containsKey(REGISTER_NUMBER_EXTRA)) {
                registerNumber = extras_.getString(REGISTER_NUMBER_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Copies extras from the replacing intent; fields whose keys it lacks keep their earlier
        // values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<NonBranchUpdateFillInformationActivity_.IntentBuilder_> {

        /**
         * Non-null only when the builder was made from a fragment, which routes the launch through
         * that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NonBranchUpdateFillInformationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context used to build the intent.
            super(fragment.getActivity(), NonBranchUpdateFillInformationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment path drops lastOptions, so builder options apply only on the activity
            // path.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // An activity context gets the result under requestCode, with lastOptions passed
                // through.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    // Any other context cannot receive a result, so requestCode is ignored here.
                    context.startActivity(intent);
                }
            }
            // Wraps the launching context for calls chained after the start.
            return new PostActivityStarter(context);
        }

        public NonBranchUpdateFillInformationActivity_.IntentBuilder_ year(String year) {
            // Each setter writes one extra under the key injectExtras_ reads and returns this
            // builder, as in intent(ctx).year(y).status(s).startForResult(code).
            return super.extra(YEAR_EXTRA, year);
        }

        public NonBranchUpdateFillInformationActivity_.IntentBuilder_ status(String status) {
            return super.extra(STATUS_EXTRA, status);
        }

        public NonBranchUpdateFillInformationActivity_.IntentBuilder_ inforId(String inforId) {
            // Writes to the "ID" key, which injectExtras_ copies into inforId.
            return super.extra(INFOR_ID_EXTRA, inforId);
        }

        /**
         * Overrides an inherited type(String) so that calling type on this builder stores a "type"
         * extra instead of running the inherited behaviour.
         */
        @Override
        public NonBranchUpdateFillInformationActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public NonBranchUpdateFillInformationActivity_.IntentBuilder_ corpname(String corpname) {
            // Writes the "corpName" key, read back into the corpname field.
            return super.extra(CORPNAME_EXTRA, corpname);
        }

        public NonBranchUpdateFillInformationActivity_.IntentBuilder_ registerNumber(String registerNumber) {
            // Writes the "registerNumber" key, read back into the registerNumber field.
            return super.extra(REGISTER_NUMBER_EXTRA, registerNumber);
        }
    }

}
