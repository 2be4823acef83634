/*
 * Binds the cooperative fill-information screen's views, reads its launch extras into fields, and
 * builds intents that carry those extras. init_ registers the activity with the shared notifier
 * and copies the extras before the base onCreate runs, so the base class already has year, status,
 * inforId, type, corpname and registerNumber. Setting the layout fires the notifier, and
 * onViewChanged then assigns the status and publish icons, the row layouts and the divider lines,
 * sends taps on the rows to clickAction, and calls createview last. IntentBuilder_ writes each
 * extra under the same key that injectExtras_ reads, and setIntent reads them again.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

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

public final class CooperativeUpdateFillInformationActivity_
        extends CooperativeUpdateFillInformationActivity
        implements HasViews, OnViewChangedListener {
    /**
     * The builder setters and injectExtras_ share these keys. The information ID travels under
     * "ID", not under a name that matches its field.
     */
    public static final String INFOR_ID_EXTRA = "ID";
    public static final String YEAR_EXTRA = "year";
    public static final String STATUS_EXTRA = "status";
    public static final String TYPE_EXTRA = "type";
    public static final String CORPNAME_EXTRA = "corpName";
    public static final String REGISTER_NUMBER_EXTRA = "registerNumber";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped the same way as on the other cooperative screens: registration
        // during init_ lands on this activity's notifier, and the previous one is restored after
        // the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the base onCreate, so the extras are already in the fields by the time the
        // base class runs its own onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_cooperative_fill_information);
    }

    /**
     * Used only by onViewChanged through HasViews. It returns null for an ID that is not in the
     * current layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies after super, so replacing the layout rebinds every
     * field and runs createview again.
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

    public static CooperativeUpdateFillInformationActivity_.IntentBuilder_ intent(Context context) {
        return new CooperativeUpdateFillInformationActivity_.IntentBuilder_(context);
    }

    public static CooperativeUpdateFillInformationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CooperativeUpdateFillInformationActivity_.IntentBuilder_(fragment);
    }

    /**
     * Casts a found view to its field type, so a mismatched view type throws, while a missing ID
     * leaves the field null. line6, line10 and line11 are kept as plain Views. layout6, layout10,
     * layout11 and the vaccine, filling-unit and special-equipment rows are both stored as fields
     * and used as click targets, while layout1 through layout5 are only locals.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mtPullToRefreshView = (PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view);
        corpName = (TextView) hasViews.internalFindViewById(R.id.corpName);
        regNo = (TextView) hasViews.internalFindViewById(R.id.regNo);
        reportYear = (TextView) hasViews.internalFindViewById(R.id.report_year);
        layout1Status = (ImageView) hasViews.internalFindViewById(R.id.layout1_status);
        layout2Status = (ImageView) hasViews.internalFindViewById(R.id.layout2_status);
        layout3Status = (ImageView) hasViews.internalFindViewById(R.id.layout3_status);
        layout4Status = (ImageView) hasViews.internalFindViewById(R.id.layout4_status);
        layout5Status = (ImageView) hasViews.internalFindViewById(R.id.layout5_status);
        layout6Status = (ImageView) hasViews.internalFindViewById(R.id.layout6_status);
        layout1Publish = (ImageView) hasViews.internalFindViewById(R.id.layout1_publish);
        layout2Publish = (ImageView) hasViews.internalFindViewById(R.id.layout2_publish);
        layout3Publish = (ImageView) hasViews.internalFindViewById(R.id.layout3_publish);
        layout4Publish = (ImageView) hasViews.internalFindViewById(R.id.layout4_publish);
        layout6Publish = (ImageView) hasViews.internalFindViewById(R.id.layout6_publish);
        layout5Publish = (ImageView) hasViews.internalFindViewById(R.id.layout5_publish);
        layout6 = (LinearLayout) hasViews.internalFindViewById(R.id.layout6);
        reportTip = (LinearLayout) hasViews.internalFindViewById(R.id.report_tip);
        layout10 = (LinearLayout) hasViews.internalFindViewById(R.id.layout10);
        layout11 = (LinearLayout) hasViews.internalFindViewById(R.id.layout11);
        layout10Publish = (ImageView) hasViews.internalFindViewById(R.id.layout10_publish);
        layout10Status = (ImageView) hasViews.internalFindViewById(R.id.layout10_status);
        layout11Publish = (ImageView) hasViews.internalFindViewById(R.id.layout11_publish);
        layout11Status = (ImageView) hasViews.internalFindViewById(R.id.layout11_status);
        // No cast is needed here, because these fields are only used as Views.
        line6 = hasViews.internalFindViewById(R.id.line6);
        line10 = hasViews.internalFindViewById(R.id.line10);
        line11 = hasViews.internalFindViewById(R.id.line11);
        layout_vaccine = (LinearLayout) hasViews.internalFindViewById(R.id.layout_vaccine);
        layout_fillingUnit = (LinearLayout) hasViews.internalFindViewById(R.id.layout_fillingUnit);
        layout_special_equipment_info = (LinearLayout) hasViews.internalFindViewById(R.id.layout_special_equipment_info);
        layout_special_equipment = (LinearLayout) hasViews.internalFindViewById(R.id.layout_special_equipment);
        vaccine_status = (ImageView) hasViews.internalFindViewById(R.id.vaccine_status);
        fillingUnit_status = (ImageView) hasViews.internalFindViewById(R.id.fillingUnit_status);
        special_equipment_info_status = (ImageView) hasViews.internalFindViewById(R.id.special_equipment_info_status);
        special_equipment_status = (ImageView) hasViews.internalFindViewById(R.id.special_equipment_status);
        View view_layout1 = hasViews.internalFindViewById(R.id.layout1);
        View view_layout3 = hasViews.internalFindViewById(R.id.layout3);
        View view_layout2 = hasViews.internalFindViewById(R.id.layout2);
        View view_layout4 = hasViews.internalFindViewById(R.id.layout4);
        View view_layout5 = hasViews.internalFindViewById(R.id.layout5);
        // Each row gets a listener only when it exists in the layout. Every row forwards to the
        // same clickAction, which has to tell them apart by view ID.
        if (view_layout1 != null) {
            view_layout1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout3 != null) {
            view_layout3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout2 != null) {
            view_layout2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout4 != null) {
            view_layout4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout5 != null) {
            view_layout5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        // These rows are tested through their fields. If a field is null because its ID is
        // missing, that row simply has no listener.
        if (layout6 != null) {
            layout6.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout10 != null) {
            layout10.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout11 != null) {
            layout11.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_vaccine != null) {
            layout_vaccine.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_fillingUnit != null) {
            layout_fillingUnit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_special_equipment_info != null) {
            layout_special_equipment_info.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_special_equipment != null) {
            layout_special_equipment.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeUpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        // Last step, so createview runs with every view field bound and every row listener
        // attached.
        createview();
    }

    /**
     * Copies the extras into fields. A null extras bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Only keys that are present overwrite a field. For example, if a later intent carries
            // "year" but no "status", year is replaced and status keeps its earlier value.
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
            if (extras_.containsKey(CORPNAME_EXTRA)) {
                corpname = extras_.getString(CORPNAME_EXTRA);
            }
            if (extras_.containsKey(REGISTER_NUMBER_EXTRA)) {
                registerNumber = extras_.getString(REGISTER_NUMBER_EXTRA);
            }
        }
    }

    /**
     * Updates the activity's intent and copies its extras into the fields again. Only the keys
     * present in the new intent change their fields, and the views are not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Each setter below puts one string extra under the key that injectExtras_ reads, and returns
     * the builder so calls can be chained before start or startForResult.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<CooperativeUpdateFillInformationActivity_.IntentBuilder_> {
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CooperativeUpdateFillInformationActivity_.class);
        }

        /**
         * Uses the fragment's Activity as the context and keeps the fragment so that
         * startForResult can launch through it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CooperativeUpdateFillInformationActivity_.class);
            fragmentSupport_ = fragment;
        }

        public CooperativeUpdateFillInformationActivity_.IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

        public CooperativeUpdateFillInformationActivity_.IntentBuilder_ status(String status) {
            return super.extra(STATUS_EXTRA, status);
        }

        public CooperativeUpdateFillInformationActivity_.IntentBuilder_ inforId(String inforId) {
            return super.extra(INFOR_ID_EXTRA, inforId);
        }

        /**
         * Overrides the inherited type method, so type(...) on this builder stores a "type" string
         * extra for injectExtras_ in place of what the base method does.
         */
        @Override
        public CooperativeUpdateFillInformationActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public CooperativeUpdateFillInformationActivity_.IntentBuilder_ corpname(String corpname) {
            return super.extra(CORPNAME_EXTRA, corpname);
        }

        public CooperativeUpdateFillInformationActivity_.IntentBuilder_ registerNumber(String registerNumber) {
            return super.extra(REGISTER_NUMBER_EXTRA, registerNumber);
        }

        /**
         * The launch path is chosen in this order: the kept fragment, which also gets lastOptions,
         * then an Activity context through ActivityCompat, then plain startActivity for any other
         * Context, where requestCode is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
