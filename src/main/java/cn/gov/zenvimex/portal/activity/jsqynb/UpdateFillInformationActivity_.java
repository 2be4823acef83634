/*
 * Subclass of UpdateFillInformationActivity that fills its extras and views and provides a typed
 * intent builder. onCreate registers this instance with its own OnViewChangedNotifier and copies
 * the intent extras into fields before the base onCreate runs, then restores the previous notifier
 * and sets the layout. Setting the layout fires onViewChanged, which looks up the status and
 * publish icons, section layouts and divider lines, routes each section's clicks to clickAction,
 * and ends with createview. The builder writes the same extra keys that injectExtras_ reads, so a
 * screen started through it arrives with year, status, id, type, company name and register number
 * set.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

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

public final class UpdateFillInformationActivity_ extends UpdateFillInformationActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys. Some differ from their field names: INFOR_ID_EXTRA is "ID" for inforId and
     * CORPNAME_EXTRA is "corpName" for corpname. injectExtras_ and the builder write these strings
     * out literally rather than using the constants, so a changed key must be changed in all three
     * places.
     */
    public static final String CORPNAME_EXTRA = "corpName";
    public static final String INFOR_ID_EXTRA = "ID";
    public static final String REGISTER_NUMBER_EXTRA = "registerNumber";
    public static final String STATUS_EXTRA = "status";
    public static final String TYPE_EXTRA = "type";
    public static final String YEAR_EXTRA = "year";
    /**
     * Holds the listener registered in init_ and is notified by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, init_'s registration goes into it; restoring the
        // previous one afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the base onCreate, so the extra-backed fields already hold their values when
        // the base class executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the base onCreate triggers onViewChanged, and thus createview,
        // only once the activity is created.
        setContentView(R.layout.activity_update_fill_information);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Copying the extras here, ahead of any view binding, means createview can already read
        // year, status and the other fields.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so setting another layout rebinds every view field and calls
        // createview again.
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

    public static UpdateFillInformationActivity_.IntentBuilder_ intent(Context context) {
        return new UpdateFillInformationActivity_.IntentBuilder_(context);
    }

    public static UpdateFillInformationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UpdateFillInformationActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids the layout lacks. The field then stays null, and the null
        // checks below skip attaching its listener.
        mtPullToRefreshView = (PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view);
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
        layout_vaccine = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_vaccine));
        layout_fillingUnit = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_fillingUnit));
        layout_special_equipment_info = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_special_equipment_info));
        layout_special_equipment = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_special_equipment));
        vaccine_status = ((ImageView) hasViews.internalFindViewById(R.id.vaccine_status));
        fillingUnit_status = ((ImageView) hasViews.internalFindViewById(R.id.fillingUnit_status));
        special_equipment_info_status = ((ImageView) hasViews.internalFindViewById(R.id.special_equipment_info_status));
        special_equipment_status = ((ImageView) hasViews.internalFindViewById(R.id.special_equipment_status));
        // The divider lines are kept as plain views with no cast, since only View methods are
        // needed on them.
        line9 = hasViews.internalFindViewById(R.id.line9);
        line10 = hasViews.internalFindViewById(R.id.line10);
        line11 = hasViews.internalFindViewById(R.id.line11);
        layout11Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout11_publish));
        layout11Status = ((ImageView) hasViews.internalFindViewById(R.id.layout11_status));
        // Sections one to eight are needed only for their click handlers, so they are held in
        // locals instead of fields.
        View view_layout1 = hasViews.internalFindViewById(R.id.layout1);
        View view_layout3 = hasViews.internalFindViewById(R.id.layout3);
        View view_layout2 = hasViews.internalFindViewById(R.id.layout2);
        View view_layout4 = hasViews.internalFindViewById(R.id.layout4);
        View view_layout5 = hasViews.internalFindViewById(R.id.layout5);
        View view_layout6 = hasViews.internalFindViewById(R.id.layout6);
        View view_layout7 = hasViews.internalFindViewById(R.id.layout7);
        View view_layout8 = hasViews.internalFindViewById(R.id.layout8);
        // Every section, whether held in a local or a field, sends its click to the same
        // clickAction, which has to tell them apart by view id.
        if (view_layout1 != null) {
            view_layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout3 != null) {
            view_layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout2 != null) {
            view_layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout4 != null) {
            view_layout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout5 != null) {
            view_layout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout6 != null) {
            view_layout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout7 != null) {
            view_layout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout8 != null) {
            view_layout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        // These sections are stored in fields as well, so the base class can reach them beyond
        // their click handling.
        if (layout9 != null) {
            layout9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout10 != null) {
            layout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout11 != null) {
            layout11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_vaccine != null) {
            layout_vaccine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_fillingUnit != null) {
            layout_fillingUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_special_equipment_info != null) {
            layout_special_equipment_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_special_equipment != null) {
            layout_special_equipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateFillInformationActivity_.this.clickAction(view);
                }
            });
        }
        // Runs only after all fields and listeners are in place, so createview finds every bound
        // view.
        createview();
    }

    /**
     * With no extras at all, every field keeps its value. Otherwise each key is copied only when
     * present, so a missing key keeps the earlier value, while a present key mapped to null sets
     * the field to null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("year")) {
                year = extras_.getString("year");
            }
            if (extras_.containsKey("status")) {
                status = extras_.getString("status");
            }
            if (extras_.containsKey("ID")) {
                inforId = extras_.getString("ID");
            }
            if (extras_.containsKey("type")) {
                type = extras_.getString("type");
            }
            if (extras_.containsKey("corpName")) {
                corpname = extras_.getString("corpName");
            }
            if (extras_.containsKey("registerNumber")) {
                registerNumber = extras_.getString("registerNumber");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading after the base call makes the fields follow the new intent's extras; keys
        // absent from it keep their old values.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<UpdateFillInformationActivity_.IntentBuilder_> {

        /**
         * Set only by the fragment constructor; when non-null, startForResult routes through the
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UpdateFillInformationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UpdateFillInformationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself, and an Activity context starts the screen
            // with the stored options. A plain context starts it with startActivity, so no result
            // returns and requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity_=((Activity) context);
                    ActivityCompat.startActivityForResult(activity_, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key injectExtras_ reads. For example,
         * inforId("7") puts "7" under "ID", and on arrival injectExtras_ copies it into inforId.
         */
        public UpdateFillInformationActivity_.IntentBuilder_ year(String year) {
            return super.extra("year", year);
        }

        public UpdateFillInformationActivity_.IntentBuilder_ status(String status) {
            return super.extra("status", status);
        }

        public UpdateFillInformationActivity_.IntentBuilder_ inforId(String inforId) {
            return super.extra("ID", inforId);
        }

        @Override
        public UpdateFillInformationActivity_.IntentBuilder_ type(String type) {
            return super.extra("type", type);
        }

        public UpdateFillInformationActivity_.IntentBuilder_ corpname(String corpname) {
            return super.extra("corpName", corpname);
        }

        public UpdateFillInformationActivity_.IntentBuilder_ registerNumber(String registerNumber) {
            return super.extra("registerNumber", registerNumber);
        }

    }

}
