/*
 * Wires IndividualUpdateFillInformationActivity to AndroidAnnotations. It reads six string extras
 * into the parent's fields, binds the parent's view fields from
 * activity_individual_fill_information, and routes clicks on eleven section views to the parent's
 * clickAction. onCreate installs this activity's notifier, reads the extras, runs the parent
 * onCreate and then sets the layout. Setting the layout fires onViewChanged, which binds the views
 * and finally calls createview, so createview runs only after both extras and views are in place.
 * IntentBuilder_ is the matching launcher, and its setters write the same extra keys that
 * injectExtras_ reads.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.individual;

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

public final class IndividualUpdateFillInformationActivity_ extends IndividualUpdateFillInformationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These extra keys are shared by the IntentBuilder_ setters and injectExtras_. Changing a key
     * on only one side would leave the matching field unset without any error.
     */
    public final static String YEAR_EXTRA = "year";
    public final static String STATUS_EXTRA = "status";
    /**
     * The id travels under the key "ID", not "inforId". The inforId builder setter and the read in
     * injectExtras_ both go through this constant.
     */
    public final static String INFOR_ID_EXTRA = "ID";
    public final static String TYPE_EXTRA = "type";
    public final static String CORPNAME_EXTRA = "corpName";
    public final static String REGISTER_NUMBER_EXTRA = "registerNumber";
    /**
     * This notifier belongs to this activity. setContentView fires it, and it calls onViewChanged
     * on each listener registered while it was the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Lets onViewChanged look up views through the HasViews interface. It returns null when the id
     * is not in the current layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so that init_ registers this activity on
        // it. The previous notifier is restored right after super.onCreate, so listeners
        // registered later no longer attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate, so the parent's onCreate already sees year,
        // status, inforId and the other injected fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, which binds the views and then calls
        // createview. Until this line every view field is null.
        setContentView(R.layout.activity_individual_fill_information);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after the new content is in place. Replacing the
     * content therefore rebinds the views and runs createview again.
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
     * Callers start the screen from here. The builder targets this subclass, which is the class
     * that performs the injection.
     */
    public static IndividualUpdateFillInformationActivity_ .IntentBuilder_ intent(Context context) {
        return new IndividualUpdateFillInformationActivity_ .IntentBuilder_(context);
    }

    public static IndividualUpdateFillInformationActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new IndividualUpdateFillInformationActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Binds the parent's view fields by id and attaches the click listeners. An id missing from
     * the layout yields null, so that field stays null and that view gets no listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mtPullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view));
        corpName = ((TextView) hasViews.internalFindViewById(R.id.corpName));
        regNo = ((TextView) hasViews.internalFindViewById(R.id.regNo));
        reportYear = ((TextView) hasViews.internalFindViewById(R.id.report_year));
        layout1Status = ((ImageView) hasViews.internalFindViewById(R.id.layout1_status));
        layout2Status = ((ImageView) hasViews.internalFindViewById(R.id.layout2_status));
        layout3Status = ((ImageView) hasViews.internalFindViewById(R.id.layout3_status));
        layout4Status = ((ImageView) hasViews.internalFindViewById(R.id.layout4_status));
        layout5Status = ((ImageView) hasViews.internalFindViewById(R.id.layout5_status));
        layout1Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout1_publish));
        layout3Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout3_publish));
        layout4Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout4_publish));
        reportTip = ((LinearLayout) hasViews.internalFindViewById(R.id.report_tip));
        layout10 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout10));
        layout11 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout11));
        layout10Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout10_publish));
        layout10Status = ((ImageView) hasViews.internalFindViewById(R.id.layout10_status));
        layout11Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout11_publish));
        layout11Status = ((ImageView) hasViews.internalFindViewById(R.id.layout11_status));
        // These five section views are used only to attach click listeners, so they are kept in
        // locals instead of fields.
        View view_layout1 = hasViews.internalFindViewById(R.id.layout1);
        View view_layout3 = hasViews.internalFindViewById(R.id.layout3);
        View view_layout2 = hasViews.internalFindViewById(R.id.layout2);
        View view_layout4 = hasViews.internalFindViewById(R.id.layout4);
        View view_layout5 = hasViews.internalFindViewById(R.id.layout5);
        layout_vaccine = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_vaccine));
        layout_fillingUnit = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_fillingUnit));
        layout_special_equipment_info = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_special_equipment_info));
        layout_special_equipment = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_special_equipment));
        vaccine_status = ((ImageView) hasViews.internalFindViewById(R.id.vaccine_status));
        fillingUnit_status = ((ImageView) hasViews.internalFindViewById(R.id.fillingUnit_status));
        special_equipment_info_status = ((ImageView) hasViews.internalFindViewById(R.id.special_equipment_info_status));
        special_equipment_status = ((ImageView) hasViews.internalFindViewById(R.id.special_equipment_status));
        line10 = hasViews.internalFindViewById(R.id.line10);
        line11 = hasViews.internalFindViewById(R.id.line11);
        // All eleven clickable sections pass the clicked view to the parent's single clickAction
        // handler.
        if (view_layout1 != null) {
            view_layout1 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (view_layout3 != null) {
            view_layout3 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (view_layout2 != null) {
            view_layout2 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (view_layout4 != null) {
            view_layout4 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (view_layout5 != null) {
            view_layout5 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (layout10 != null) {
            layout10 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (layout11 != null) {
            layout11 .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (layout_vaccine != null) {
            layout_vaccine .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (layout_fillingUnit != null) {
            layout_fillingUnit .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (layout_special_equipment_info != null) {
            layout_special_equipment_info .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (layout_special_equipment != null) {
            layout_special_equipment .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        // This runs last so that createview can rely on every view field having been looked up.
        createview();
    }

    /**
     * Copies each extra that is present into the parent's field. An absent key leaves that field's
     * current value, and with no extras at all nothing changes.
     */
    private void injectExtras_() {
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
                corpname = ((String) extras_.getString(CORPNAME_EXTRA));
            }
            if (extras_.containsKey(REGISTER_NUMBER_EXTRA)) {
                registerNumber = ((String) extras_.getString(REGISTER_NUMBER_EXTRA));
            }
        }
    }

    /**
     * Replacing the intent re-reads the extras into the fields. Views already set up by createview
     * are not rebound or refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Only the Fragment constructor sets this. Whether it is set decides which start path
         * startForResult takes.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IndividualUpdateFillInformationActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context for building the intent.
            super(fragment.getActivity(), IndividualUpdateFillInformationActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the starter so that the result reaches the right onActivityResult: the fragment
         * when one was given, otherwise the activity context. A context that is not an activity
         * can only start the screen plainly, so requestCode is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

        public IntentBuilder_ status(String status) {
            return super.extra(STATUS_EXTRA, status);
        }

        public IntentBuilder_ inforId(String inforId) {
            return super.extra(INFOR_ID_EXTRA, inforId);
        }

        /**
         * This overrides the inherited type(String), so on this builder the value is stored as the
         * "type" extra that injectExtras_ reads.
         */
        @Override
        public IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public IntentBuilder_ corpname(String corpname) {
            return super.extra(CORPNAME_EXTRA, corpname);
        }

        public IntentBuilder_ registerNumber(String registerNumber) {
            return super.extra(REGISTER_NUMBER_EXTRA, registerNumber);
        }

    }

}
