/*
 * Fills the fields of the annual-report form screen from launch extras, binds its views and routes
 * row taps to a single handler. onCreate swaps in this instance's change notifier, copies extras
 * into fields, runs the parent onCreate, restores the notifier and then sets the layout. Setting
 * the layout fires onViewChanged, which looks up every view field, attaches one shared click
 * listener per clickable row and finally calls createview. The nested IntentBuilder_ writes extras
 * under the same key constants that injectExtras_ later reads, so the launcher and this screen
 * must agree on them.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nonotherprivate;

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

public final class NonOtherPrivateUpdateFillInformationActivity_ extends NonOtherPrivateUpdateFillInformationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; its listener list is filled in init_ and fired by each setContentView
     * overload, which is how onViewChanged gets called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys are shared by IntentBuilder_ when writing and injectExtras_ when reading;
     * changing one constant changes both sides together.
     */
    public final static String CORPNAME_EXTRA = "corpName";
    /**
     * The Bundle key is the literal "ID", not "inforId", so an Intent built by hand without
     * IntentBuilder_ must use this constant or that literal.
     */
    public final static String INFOR_ID_EXTRA = "ID";
    public final static String REGISTER_NUMBER_EXTRA = "registerNumber";
    public final static String STATUS_EXTRA = "status";
    public final static String TYPE_EXTRA = "type";
    public final static String YEAR_EXTRA = "year";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registration goes through a static current notifier, so this one is installed
        // first to make the registerOnViewChangedListener call in init_ land on
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are copied before the parent onCreate runs, so year, status, inforId, type,
        // corpname and registerNumber are already set when it executes.
        init_(savedInstanceState);
        // The layout is not set yet at this point, so every view field is still null throughout
        // the parent onCreate.
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps later registrations by other objects out of this
        // instance's list.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which fires onViewChanged; view binding, listener
        // wiring and createview all happen from this call.
        setContentView(R.layout.activity_non_ohter_private_fill_information);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this instance as the only listener, so a single notifyViewChanged leads to a
        // single onViewChanged call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each of the three overloads notifies after the parent has installed the views, so the
     * lookups in onViewChanged always see the new hierarchy; calling any of them again re-runs all
     * binding, listener setup and createview.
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
     * Entry point for callers: chain the extra setters on the returned builder, then start it.
     */
    public static NonOtherPrivateUpdateFillInformationActivity_ .IntentBuilder_ intent(Context context) {
        return new NonOtherPrivateUpdateFillInformationActivity_ .IntentBuilder_(context);
    }

    /**
     * Fragment form; results from startForResult are then delivered to that fragment rather than
     * to its host activity.
     */
    public static NonOtherPrivateUpdateFillInformationActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new NonOtherPrivateUpdateFillInformationActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id makes findViewById return null, so the matching field ends up null instead
        // of throwing here.
        mtPullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view));
        corpName = ((TextView) hasViews.internalFindViewById(R.id.corpName));
        regNo = ((TextView) hasViews.internalFindViewById(R.id.regNo));
        reportYear = ((TextView) hasViews.internalFindViewById(R.id.report_year));
        layout1Status = ((ImageView) hasViews.internalFindViewById(R.id.layout1_status));
        layout1Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout1_publish));
        layout3Status = ((ImageView) hasViews.internalFindViewById(R.id.layout3_status));
        layout5Status = ((ImageView) hasViews.internalFindViewById(R.id.layout5_status));
        layout7Status = ((ImageView) hasViews.internalFindViewById(R.id.layout7_status));
        layout6Status = ((ImageView) hasViews.internalFindViewById(R.id.layout6_status));
        layout8Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout8_publish));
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
        // No cast here; the generic return type is inferred from each field's declared type.
        line9 = hasViews.internalFindViewById(R.id.line9);
        line10 = hasViews.internalFindViewById(R.id.line10);
        line11 = hasViews.internalFindViewById(R.id.line11);
        layout_foreign_basic_info = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_foreign_basic_info));
        layout_partner_info = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_partner_info));
        layout_investment_operation = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_investment_operation));
        layout_claims_liabilities = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_claims_liabilities));
        layout_imported_equipment = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_imported_equipment));
        layout_assets_liabilities = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_assets_liabilities));
        foreign_basic_info_status = ((ImageView) hasViews.internalFindViewById(R.id.foreign_basic_info_status));
        partner_info_status = ((ImageView) hasViews.internalFindViewById(R.id.partner_info_status));
        investment_operation_status = ((ImageView) hasViews.internalFindViewById(R.id.investment_operation_status));
        claims_liabilities_status = ((ImageView) hasViews.internalFindViewById(R.id.claims_liabilities_status));
        imported_equipment_status = ((ImageView) hasViews.internalFindViewById(R.id.imported_equipment_status));
        assets_liabilities_status = ((ImageView) hasViews.internalFindViewById(R.id.assets_liabilities_status));
        partner_info_tv = ((TextView) hasViews.internalFindViewById(R.id.partner_info_tv));
        // These six rows are held only in locals because they are needed just to attach click
        // listeners; there is no layout2 lookup.
        View view_layout1 = hasViews.internalFindViewById(R.id.layout1);
        View view_layout3 = hasViews.internalFindViewById(R.id.layout3);
        View view_layout4 = hasViews.internalFindViewById(R.id.layout4);
        View view_layout5 = hasViews.internalFindViewById(R.id.layout5);
        View view_layout6 = hasViews.internalFindViewById(R.id.layout6);
        View view_layout7 = hasViews.internalFindViewById(R.id.layout7);
        // Each listener is attached only when the view exists, so a layout without one of these
        // ids simply leaves that row inert; 19 rows are wired in total.
        if (view_layout1!= null) {
            view_layout1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All rows share clickAction, and the tapped view is passed along so the
                    // handler can tell rows apart, for example by view id.
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_layout3!= null) {
            view_layout3 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_layout4!= null) {
            view_layout4 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_layout5!= null) {
            view_layout5 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_layout6!= null) {
            view_layout6 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_layout7!= null) {
            view_layout7 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        // These rows are also fields, so code elsewhere can both show or hide them and rely on
        // them being clickable here.
        if (layout9!= null) {
            layout9 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout10!= null) {
            layout10 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout11!= null) {
            layout11 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout_vaccine!= null) {
            layout_vaccine .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout_fillingUnit!= null) {
            layout_fillingUnit .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout_special_equipment_info!= null) {
            layout_special_equipment_info .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout_special_equipment!= null) {
            layout_special_equipment .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout_foreign_basic_info!= null) {
            layout_foreign_basic_info .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout_partner_info!= null) {
            layout_partner_info .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout_investment_operation!= null) {
            layout_investment_operation .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout_claims_liabilities!= null) {
            layout_claims_liabilities .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout_imported_equipment!= null) {
            layout_imported_equipment .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout_assets_liabilities!= null) {
            layout_assets_liabilities .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NonOtherPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        // Runs last, after every field above is assigned and every listener attached, so
        // createview can use those fields.
        createview();
    }

    private void injectExtras_() {
        // getExtras returns null when the Intent has no extras at all; the guard then leaves every
        // field at its previous value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A key that is absent leaves its field untouched, but a key present with a null value
            // sets the field to null; the same pattern applies to all six keys.
            if (extras_.containsKey(YEAR_EXTRA)) {
                // getString yields null when the stored value is not a String, so the sender must
                // put these extras as strings.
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
        // The parent stores the new Intent first so that getIntent() inside injectExtras_ reads
        // it.
        super.setIntent(newIntent);
        // Only keys present in the new Intent overwrite fields; values from the earlier Intent
        // survive for keys it lacks, and views are not refreshed by this call.
        injectExtras_();
    }

    /**
     * Builder returned by intent(...); each setter puts one extra and returns the builder so calls
     * can be chained before start.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NonOtherPrivateUpdateFillInformationActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        /**
         * A plain Context leaves fragmentSupport_ null, which makes startForResult use the
         * Activity or Context path.
         */
        public IntentBuilder_(Context context) {
            super(context, NonOtherPrivateUpdateFillInformationActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity becomes the builder's context, used both to build the Intent and
            // for the PostActivityStarter returned later.
            super(fragment.getActivity(), NonOtherPrivateUpdateFillInformationActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses how to launch: through the fragment if one was given, otherwise through the
         * Activity with any stored options, otherwise a plain start.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // Launching through the fragment makes the result arrive in that fragment's
                // onActivityResult with the same requestCode.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    // ActivityCompat passes lastOptions (such as transition options) on to the
                    // start call.
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so requestCode and
                    // lastOptions are dropped and the screen is simply started.
                    context.startActivity(intent);
                }
            }
            // Returned in every branch so callers can chain follow-up calls such as transition
            // setup on the starting context.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value with the matching *_EXTRA key, which injectExtras_ reads
         * back one-to-one; for example year("2023") ends up in the year field.
         */
        public NonOtherPrivateUpdateFillInformationActivity_ .IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

        public NonOtherPrivateUpdateFillInformationActivity_ .IntentBuilder_ status(String status) {
            return super.extra(STATUS_EXTRA, status);
        }

        /**
         * Stored under "ID", so it is read back into inforId by INFOR_ID_EXTRA.
         */
        public NonOtherPrivateUpdateFillInformationActivity_ .IntentBuilder_ inforId(String inforId) {
            return super.extra(INFOR_ID_EXTRA, inforId);
        }

        /**
         * Overrides the inherited type method, so a value passed here goes into the extras under
         * "type" and is read back into the type field.
         */
        @Override
        public NonOtherPrivateUpdateFillInformationActivity_ .IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        /**
         * Stored under "corpName"; the setter and the field it fills are both spelled corpname.
         */
        public NonOtherPrivateUpdateFillInformationActivity_ .IntentBuilder_ corpname(String corpname) {
            return super.extra(CORPNAME_EXTRA, corpname);
        }

        /**
         * Read back into registerNumber by REGISTER_NUMBER_EXTRA, the same key used here.
         */
        public NonOtherPrivateUpdateFillInformationActivity_ .IntentBuilder_ registerNumber(String registerNumber) {
            return super.extra(REGISTER_NUMBER_EXTRA, registerNumber);
        }

    }

}
