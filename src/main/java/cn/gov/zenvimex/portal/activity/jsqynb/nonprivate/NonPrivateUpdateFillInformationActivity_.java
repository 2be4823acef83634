/*
 * Adds extra injection and view binding to NonPrivateUpdateFillInformationActivity, and gives a
 * builder for starting it. onCreate first copies the launching intent's string extras into the
 * parent's fields, then inflates the layout. setContentView then tells onViewChanged to look up
 * every view into the parent's fields and route clicks on the section rows to the parent's
 * clickAction. onViewChanged ends with createview, which therefore sees both the extras and the
 * bound views. IntentBuilder_ writes extras under the same keys that injectExtras_ reads back, so
 * a value set on the builder arrives in the matching field.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nonprivate;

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

/**
 * Implements HasViews so onViewChanged can look views up through this activity, and
 * OnViewChangedListener so it hears when the content view is set.
 */
public final class NonPrivateUpdateFillInformationActivity_
        extends NonPrivateUpdateFillInformationActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder's setters and injectExtras_; a key renamed on one side only
     * stops that value from arriving. The inforId value travels under the key "ID".
     */
    public final static String INFOR_ID_EXTRA = "ID";
    public final static String TYPE_EXTRA = "type";
    public final static String CORPNAME_EXTRA = "corpName";
    public final static String REGISTER_NUMBER_EXTRA = "registerNumber";
    /**
     * Each instance has its own notifier, so listeners registered during this activity's onCreate
     * are told only about this activity's content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String YEAR_EXTRA = "year";
    public final static String STATUS_EXTRA = "status";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one and keeps the one it replaces. The
        // registration in init_ goes to whichever notifier is current, so this swap must come
        // first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras are already in the parent's fields when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so listeners registered later elsewhere do not attach to
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so view fields stay null during the
        // parent's onCreate. This call fires onViewChanged, which binds them and then runs
        // createview.
        setContentView(R.layout.activity_non_private_fill_information);
    }

    /**
     * Searches the current content view through Activity.findViewById. An id missing from the
     * layout yields null, which onViewChanged checks before adding click listeners.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The savedInstanceState argument is not read here. Restored state does not change which
     * extras are injected.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier made current on the line before onCreate calls this method,
        // which is this instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies after the content is replaced. Setting new content
     * later binds all fields again, adds fresh click listeners and calls createview again.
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

    /**
     * Entry point for launching this activity from any Context. Chain the extra setters, then
     * start it.
     */
    public static NonPrivateUpdateFillInformationActivity_.IntentBuilder_ intent(Context context) {
        return new NonPrivateUpdateFillInformationActivity_.IntentBuilder_(context);
    }

    /**
     * Variant for launching from a Fragment. startForResult then sends the result back to that
     * fragment instead of to its activity.
     */
    public static NonPrivateUpdateFillInformationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NonPrivateUpdateFillInformationActivity_.IntentBuilder_(fragment);
    }

    /**
     * Called after each setContentView. It assigns view fields by id, attaches listeners, then
     * calls createview as its last step.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume each id names a view of the given type. A view of another type throws
        // ClassCastException here, while a missing id just leaves the field null.
        mtPullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view));
        corpName = ((TextView) hasViews.internalFindViewById(R.id.corpName));
        regNo = ((TextView) hasViews.internalFindViewById(R.id.regNo));
        reportYear = ((TextView) hasViews.internalFindViewById(R.id.report_year));
        layout1Status = ((ImageView) hasViews.internalFindViewById(R.id.layout1_status));
        layout2Status = ((ImageView) hasViews.internalFindViewById(R.id.layout2_status));
        layout1Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout1_publish));
        layout3Status = ((ImageView) hasViews.internalFindViewById(R.id.layout3_status));
        layout4Status = ((ImageView) hasViews.internalFindViewById(R.id.layout4_status));
        layout5Status = ((ImageView) hasViews.internalFindViewById(R.id.layout5_status));
        layout7Status = ((ImageView) hasViews.internalFindViewById(R.id.layout7_status));
        layout6Status = ((ImageView) hasViews.internalFindViewById(R.id.layout6_status));
        layout7Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout7_publish));
        layout6Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout6_publish));
        layout9Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout9_publish));
        layout9Status = ((ImageView) hasViews.internalFindViewById(R.id.layout9_status));
        layout9 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout9));
        reportTip = ((LinearLayout) hasViews.internalFindViewById(R.id.report_tip));
        layout10 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout10));
        layout11 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout11));
        layout10Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout10_publish));
        layout10Status = ((ImageView) hasViews.internalFindViewById(R.id.layout10_status));
        layout11Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout11_publish));
        layout11Status = ((ImageView) hasViews.internalFindViewById(R.id.layout11_status));
        layout_vaccine = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_vaccine));
        layout_fillingUnit = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_fillingUnit));
        layout_special_equipment_info = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_special_equipment_info));
        layout_special_equipment = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_special_equipment));
        vaccine_status = ((ImageView) hasViews.internalFindViewById(R.id.vaccine_status));
        fillingUnit_status = ((ImageView) hasViews.internalFindViewById(R.id.fillingUnit_status));
        special_equipment_info_status = ((ImageView) hasViews.internalFindViewById(R.id.special_equipment_info_status));
        special_equipment_status = ((ImageView) hasViews.internalFindViewById(R.id.special_equipment_status));
        // The line views are kept as plain View fields with no cast, so any view type works for
        // them.
        line9 = hasViews.internalFindViewById(R.id.line9);
        line10 = hasViews.internalFindViewById(R.id.line10);
        line11 = hasViews.internalFindViewById(R.id.line11);
        layout_foreign_basic_info = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_foreign_basic_info));
        layout_investor_info = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_investor_info));
        layout_investment_operation = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_investment_operation));
        layout_claims_liabilities = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_claims_liabilities));
        layout_imported_equipment = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_imported_equipment));
        layout_assets_liabilities = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_assets_liabilities));
        foreign_basic_info_status = ((ImageView) hasViews.internalFindViewById(R.id.foreign_basic_info_status));
        investor_info_status = ((ImageView) hasViews.internalFindViewById(R.id.investor_info_status));
        investment_operation_status = ((ImageView) hasViews.internalFindViewById(R.id.investment_operation_status));
        claims_liabilities_status = ((ImageView) hasViews.internalFindViewById(R.id.claims_liabilities_status));
        imported_equipment_status = ((ImageView) hasViews.internalFindViewById(R.id.imported_equipment_status));
        assets_liabilities_status = ((ImageView) hasViews.internalFindViewById(R.id.assets_liabilities_status));
        // The clickable rows layout1 to layout8 are held only in locals for attaching listeners.
        // The parent's clickAction gets them as its view argument, and it can tell them apart by
        // their ids.
        View view_layout1 = hasViews.internalFindViewById(R.id.layout1);
        View view_layout3 = hasViews.internalFindViewById(R.id.layout3);
        View view_layout2 = hasViews.internalFindViewById(R.id.layout2);
        View view_layout4 = hasViews.internalFindViewById(R.id.layout4);
        View view_layout5 = hasViews.internalFindViewById(R.id.layout5);
        View view_layout6 = hasViews.internalFindViewById(R.id.layout6);
        View view_layout7 = hasViews.internalFindViewById(R.id.layout7);
        View view_layout8 = hasViews.internalFindViewById(R.id.layout8);
        // Each row gets the same kind of listener, which forwards the clicked view to clickAction.
        // The null check skips rows the layout does not contain instead of failing.
        if (view_layout1!= null) {
            view_layout1 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if (view_layout3!= null) {
            view_layout3 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }


        if (view_layout2!= null) {
            view_layout2 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }

        if (view_layout4!= null) {
            view_layout4 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }

        if (view_layout5!= null) {
            view_layout5 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }

        if (view_layout6!= null) {
            view_layout6 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }

        if (view_layout7!= null) {
            view_layout7 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }

        if (view_layout8!= null) {
            view_layout8 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }

        // layout9, layout10 and layout11 are stored fields, so these checks read the values just
        // bound above.
        if (layout9!= null) {
            layout9 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }

        if (layout10!= null) {
            layout10 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }

        if (layout11!= null) {
            layout11 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }

        // The rows from here on follow the same pattern, each checking its own stored field and
        // forwarding clicks to clickAction.
        if(layout_foreign_basic_info != null){
            layout_foreign_basic_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if(layout_investor_info != null){
            layout_investor_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if(layout_investment_operation != null){
            layout_investment_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if(layout_claims_liabilities != null){
            layout_claims_liabilities.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if(layout_imported_equipment != null){
            layout_imported_equipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if(layout_assets_liabilities != null){
            layout_assets_liabilities.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }

        if(layout_vaccine != null) {
            layout_vaccine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if(layout_fillingUnit != null){
            layout_fillingUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if(layout_special_equipment_info != null){
            layout_special_equipment_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if(layout_special_equipment!= null){
            layout_special_equipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        // Runs last, so it can rely on both the injected extras and every view reference bound
        // above.
        createview();
    }

    /**
     * Copies only keys that are present. An absent key leaves its field as it was, and with no
     * extras at all nothing changes. A key present with a null value sets the field to null.
     */
    private void injectExtras_() {
        // getIntent returns the intent that started the activity, or the one last passed to
        // setIntent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = ((String) extras_.getString(YEAR_EXTRA));
            }
            if (extras_.containsKey(STATUS_EXTRA)) {
                status = ((String) extras_.getString(STATUS_EXTRA));
            }
            if (extras_.containsKey(INFOR_ID_EXTRA)) {
                inforId = ((String) extras_.getString(INFOR_ID_EXTRA));
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = ((String) extras_.getString(TYPE_EXTRA));
            }
            if (extras_.containsKey(CORPNAME_EXTRA)) {
                corpname= ((String) extras_.getString(CORPNAME_EXTRA));
            }
            if (extras_.containsKey(REGISTER_NUMBER_EXTRA)) {
                registerNumber= ((String) extras_.getString(REGISTER_NUMBER_EXTRA));
            }
        }
    }

    /**
     * Copies the new intent's extras into the fields right away. Only the fields change here:
     * views are not rebound and createview is not run again by this method.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Each setter below stores one string extra and returns the builder, so calls can be chained
     * before start or startForResult.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. While it is non-null, startForResult goes through
         * the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NonPrivateUpdateFillInformationActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context, so the fragment needs to be attached
         * to an activity when the builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NonPrivateUpdateFillInformationActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses among three ways to start. A fragment delivers the result to the fragment, and
         * an Activity context delivers it to that activity with any options set on the builder.
         * Any other context gets a plain start with no result, and requestCode is ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so a plain start is used
                    // instead.
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the builder's context, not the fragment, in every branch.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key injectExtras_ reads back. For example,
         * year("2020") arrives in the year field.
         */
        public NonPrivateUpdateFillInformationActivity_.IntentBuilder_ year(String year) {
            return ((NonPrivateUpdateFillInformationActivity_.IntentBuilder_) super.extra(YEAR_EXTRA, year));
        }
        public NonPrivateUpdateFillInformationActivity_.IntentBuilder_ status(String status) {
            return ((NonPrivateUpdateFillInformationActivity_.IntentBuilder_) super.extra(STATUS_EXTRA, status));
        }
        /**
         * Written under the "ID" key and read back into the inforId field.
         */
        public NonPrivateUpdateFillInformationActivity_.IntentBuilder_ inforId(String InforId) {
            return ((NonPrivateUpdateFillInformationActivity_.IntentBuilder_) super.extra(INFOR_ID_EXTRA, InforId));
        }
        // Puts "type" as an extra instead of setting the intent's MIME type
        @Override
        public NonPrivateUpdateFillInformationActivity_.IntentBuilder_ type(String Type){
            return ((NonPrivateUpdateFillInformationActivity_.IntentBuilder_) super.extra(TYPE_EXTRA, Type));
        }
        /**
         * Written under the "corpName" key but read back into the field spelled corpname, not into
         * the corpName TextView bound in onViewChanged.
         */
        public NonPrivateUpdateFillInformationActivity_.IntentBuilder_ corpname(String corpname){
            return ((NonPrivateUpdateFillInformationActivity_.IntentBuilder_) super.extra(CORPNAME_EXTRA, corpname));
        }
        public NonPrivateUpdateFillInformationActivity_.IntentBuilder_ registerNumber(String registerNumber){
            return ((NonPrivateUpdateFillInformationActivity_.IntentBuilder_) super.extra(REGISTER_NUMBER_EXTRA, registerNumber));
        }
    }

}
