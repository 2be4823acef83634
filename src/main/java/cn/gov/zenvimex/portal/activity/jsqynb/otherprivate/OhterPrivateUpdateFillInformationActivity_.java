/*
 * Extends OhterPrivateUpdateFillInformationActivity to fill its fields from the launching Intent
 * and from the inflated layout. During onCreate it registers itself with a per-instance
 * OnViewChangedNotifier and copies the Intent extras into year, status, inforId, corpname, type
 * and registerNumber before the parent's onCreate runs. The later setContentView call fires
 * onViewChanged, which binds the view fields, routes clicks on each row layout to clickAction, and
 * finally calls createview. The nested IntentBuilder_ lets callers build and start this screen
 * with those same extras, and setIntent repeats the extra copy when a new Intent arrives.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.otherprivate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public final class OhterPrivateUpdateFillInformationActivity_
    extends OhterPrivateUpdateFillInformationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These extra keys are shared by injectExtras_ and IntentBuilder_, so a value put by a builder
     * setter is read back under the same key; renaming one string breaks that pairing for Intents
     * built earlier.
     */
    public final static String YEAR_EXTRA = "year";
    public final static String STATUS_EXTRA = "status";
    /**
     * The key is "ID", not "inforId", so an Intent built by hand must use "ID" for inforId to be
     * filled.
     */
    public final static String INFOR_ID_EXTRA = "ID";
    public final static String CORPNAME_EXTRA = "corpName";
    public final static String TYPE_EXTRA = "type";
    public final static String REGISTER_NUMBER_EXTRA = "registerNumber";
    /**
     * There is one notifier per activity instance: onCreate makes it the current notifier while
     * init_ registers this activity, and the setContentView overloads fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, and that one is restored
        // after the parent's onCreate so the registration in init_ reaches only this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This runs before super.onCreate, so any code in the parent's onCreate already sees the
        // extra values in the fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here calls the overridden setContentView, which fires onViewChangedNotifier_
        // and so runs onViewChanged once the views exist.
        setContentView(R.layout.activity_ohter_private_fill_information);
    }

    /**
     * This is the lookup used by onViewChanged; findViewById returns null when the id is not in
     * the current layout, which is why the listener wiring checks for null.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Registers this activity with whichever notifier is current, which onCreate has set to
     * onViewChangedNotifier_, then reads the launching Intent's extras.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies only after the parent has attached the views, so a
     * layout set by any of the three paths re-runs onViewChanged and rebinds every field.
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
     * This is the entry point for starting this screen: it returns a builder targeting this class,
     * to which the extra setters add values.
     */
    public static OhterPrivateUpdateFillInformationActivity_ .IntentBuilder_ intent(Context context) {
        return new OhterPrivateUpdateFillInformationActivity_ .IntentBuilder_(context);
    }

    /**
     * In the Fragment variant, the builder keeps the fragment so that a result started from it
     * comes back to that fragment.
     */
    public static OhterPrivateUpdateFillInformationActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new OhterPrivateUpdateFillInformationActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Called through the notifier once the layout is set. It looks up each view field by id (a
     * missing id leaves the field null), attaches a click listener to each tappable row, and ends
     * with createview so that call sees the bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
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
        layout8Status = ((ImageView) hasViews.internalFindViewById(R.id.layout8_status));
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
        // The line views are stored as plain View, so no cast is needed for them.
        line9 = hasViews.internalFindViewById(R.id.line9);
        line10 = hasViews.internalFindViewById(R.id.line10);
        line11 = hasViews.internalFindViewById(R.id.line11);
        // Rows 1 to 8 are only needed to attach listeners, so they stay local; rows from layout9
        // on are fields and stay reachable after binding.
        View view_layout1 = hasViews.internalFindViewById(R.id.layout1);
        View view_layout3 = hasViews.internalFindViewById(R.id.layout3);
        View view_layout2 = hasViews.internalFindViewById(R.id.layout2);
        View view_layout4 = hasViews.internalFindViewById(R.id.layout4);
        View view_layout5 = hasViews.internalFindViewById(R.id.layout5);
        View view_layout6 = hasViews.internalFindViewById(R.id.layout6);
        View view_layout7 = hasViews.internalFindViewById(R.id.layout7);
        View view_layout8 = hasViews.internalFindViewById(R.id.layout8);
        // Each row gets a listener only if the layout contains it, and every listener passes the
        // tapped view to the same clickAction method.
        if (view_layout1!= null) {
            view_layout1 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_layout3 != null) {
            view_layout3 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_layout2 != null) {
            view_layout2 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_layout4 != null) {
            view_layout4 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_layout5 != null) {
            view_layout5 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_layout6 != null) {
            view_layout6 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_layout7 != null) {
            view_layout7 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (view_layout8 != null) {
            view_layout8 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        // From here on, the listeners go on the bound fields themselves, so these rows keep both
        // their reference and their click handling.
        if (layout9 != null) {
            layout9 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout10 != null) {
            layout10 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout11 != null) {
            layout11 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout_vaccine != null) {
            layout_vaccine .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout_fillingUnit != null) {
            layout_fillingUnit .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout_special_equipment_info != null) {
            layout_special_equipment_info .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        if (layout_special_equipment != null) {
            layout_special_equipment .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OhterPrivateUpdateFillInformationActivity_ .this.clickAction(view);
                }

            }
            );
        }
        // This runs last, after every field above is assigned and every listener attached.
        createview();
    }

    /**
     * Only keys that are present are copied: a missing key, or a null Bundle, leaves the field at
     * its current value rather than clearing it.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                this.year = ((String) extras_.getString(YEAR_EXTRA));
            }
            if (extras_.containsKey(STATUS_EXTRA)) {
                this.status = ((String) extras_.getString(STATUS_EXTRA));
            }
            if (extras_.containsKey(INFOR_ID_EXTRA)) {
                this.inforId = ((String) extras_.getString(INFOR_ID_EXTRA));
            }
            if (extras_.containsKey(CORPNAME_EXTRA)) {
                this.corpname = ((String) extras_.getString(CORPNAME_EXTRA));
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                this.type = ((String) extras_.getString(TYPE_EXTRA));
            }
            if (extras_.containsKey(REGISTER_NUMBER_EXTRA)) {
                this.registerNumber = ((String) extras_.getString(REGISTER_NUMBER_EXTRA));
            }
        }
    }

    /**
     * Replacing the Intent re-reads the extras, and keys absent from the new Intent keep their old
     * values; for example, a new Intent with only "year" changes year and leaves status as before.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The setters of this fluent builder put String extras under this class's keys, and the
     * inherited start methods launch the Intent.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<OhterPrivateUpdateFillInformationActivity_ .IntentBuilder_ >
    {

        /**
         * This is null when the builder was made from a Context, and it decides in startForResult
         * whether the fragment or the context starts the activity.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, OhterPrivateUpdateFillInformationActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the Context for the Intent, while startForResult
            // still routes the start through the fragment.
            super(fragment.getActivity(), OhterPrivateUpdateFillInformationActivity_ .class);
            this.fragment = fragment;
        }

        /**
         * The starter depends on what the builder holds. A fragment starts it so that
         * onActivityResult reaches the fragment. An Activity context uses ActivityCompat with the
         * last set options. Any other Context can only start it plainly, so requestCode is dropped
         * there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the same context, so calls can be chained after the
            // launch.
            return new PostActivityStarter(context);
        }

        public OhterPrivateUpdateFillInformationActivity_ .IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

        public OhterPrivateUpdateFillInformationActivity_ .IntentBuilder_ status(String status) {
            return super.extra(STATUS_EXTRA, status);
        }

        public OhterPrivateUpdateFillInformationActivity_ .IntentBuilder_ inforId(String inforId) {
            return super.extra(INFOR_ID_EXTRA, inforId);
        }

        public OhterPrivateUpdateFillInformationActivity_ .IntentBuilder_ corpname(String corpname) {
            return super.extra(CORPNAME_EXTRA, corpname);
        }

        @Override
        public OhterPrivateUpdateFillInformationActivity_ .IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public OhterPrivateUpdateFillInformationActivity_ .IntentBuilder_ registerNumber(String registerNumber) {
            return super.extra(REGISTER_NUMBER_EXTRA, registerNumber);
        }

    }

}
