/*
 * Prepares NzUpdateFillInformationActivity for use by filling its String fields from launch
 * extras, inflating its layout and binding its views and click handlers. In onCreate the extras
 * are injected and this object registers as the view listener before the base onCreate runs.
 * setContentView then fires onViewChanged, which looks up every view field, sends taps on the row
 * layouts to clickAction and finally calls createview. The nested IntentBuilder_ writes extras
 * under the same keys that injectExtras_ reads, so a launch built with it arrives with the fields
 * set.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nzbranch;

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

public final class NzUpdateFillInformationActivity_
        extends NzUpdateFillInformationActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The key "corpName" fills the String field corpname, which is separate from the TextView
     * field corpName bound in onViewChanged.
     */
    public static final String CORPNAME_EXTRA = "corpName";

    /**
     * The extra key is "ID" while the field it fills is inforId, so callers must use this constant
     * or the builder's inforId(), not the field name.
     */
    public static final String INFOR_ID_EXTRA = "ID";

    public static final String REGISTER_NUMBER_EXTRA = "registerNumber";

    public static final String STATUS_EXTRA = "status";

    public static final String TYPE_EXTRA = "type";

    public static final String YEAR_EXTRA = "year";

    /**
     * Per-instance notifier that setContentView uses to call onViewChanged, once this activity has
     * registered with it during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so registerOnViewChangedListener in
        // init_ adds this activity to it; the previous notifier is kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The base onCreate runs after the extras are injected, so year, status, inforId, type,
        // corpname and registerNumber already hold their launch values there.
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier right after the base onCreate, so later registrations do
        // not land on onViewChangedNotifier_.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating goes through the override below, which triggers onViewChanged and so binds the
        // views and runs createview.
        setContentView(R.layout.activity_nzbranch_fill_information);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, so a view of another class fails
        // with ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read here, before super.onCreate, not after the views exist.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three overloads notifies after the base call, so onViewChanged and
        // createview run again every time the content is replaced.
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
     * Entry point for launching this screen from a Context: chain the extra setters, then start or
     * startForResult.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Launching from a Fragment lets startForResult deliver the result to that fragment.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is absent from the current layout, and that field
        // stays null for createview.
        mtPullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view));
        corpName = ((TextView) hasViews.internalFindViewById(R.id.corpName));
        regNo = ((TextView) hasViews.internalFindViewById(R.id.regNo));
        reportYear = ((TextView) hasViews.internalFindViewById(R.id.report_year));
        layout1Status = ((ImageView) hasViews.internalFindViewById(R.id.layout1_status));
        layout2Status = ((ImageView) hasViews.internalFindViewById(R.id.layout2_status));
        layout3Status = ((ImageView) hasViews.internalFindViewById(R.id.layout3_status));
        layout4Status = ((ImageView) hasViews.internalFindViewById(R.id.layout4_status));
        layout5Status = ((ImageView) hasViews.internalFindViewById(R.id.layout5_status));
        layout6Status = ((ImageView) hasViews.internalFindViewById(R.id.layout6_status));
        layout1Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout1_publish));
        layout2Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout2_publish));
        layout3Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout3_publish));
        layout4Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout4_publish));
        layout5Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout5_publish));
        reportTip = ((LinearLayout) hasViews.internalFindViewById(R.id.report_tip));
        layout10 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout10));
        layout11 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout11));
        layout10Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout10_publish));
        layout10Status = ((ImageView) hasViews.internalFindViewById(R.id.layout10_status));
        layout11Publish = ((ImageView) hasViews.internalFindViewById(R.id.layout11_publish));
        layout11Status = ((ImageView) hasViews.internalFindViewById(R.id.layout11_status));
        // The six row views are needed only for their click listeners, so they are held in locals
        // rather than fields.
        View view_layout1 = hasViews.internalFindViewById(R.id.layout1);
        View view_layout3 = hasViews.internalFindViewById(R.id.layout3);
        View view_layout2 = hasViews.internalFindViewById(R.id.layout2);
        View view_layout4 = hasViews.internalFindViewById(R.id.layout4);
        View view_layout5 = hasViews.internalFindViewById(R.id.layout5);
        View view_layout6 = hasViews.internalFindViewById(R.id.layout6);
        // Each listener is attached only if its view exists, and each passes the clicked view
        // unchanged to clickAction, which gets the same callback for all eight rows.
        if (view_layout1 != null) {
            view_layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if (view_layout3 != null) {
            view_layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if (view_layout2 != null) {
            view_layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if (view_layout4 != null) {
            view_layout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if (view_layout5 != null) {
            view_layout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if (view_layout6 != null) {
            view_layout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        // layout10 and layout11 reuse the fields bound above instead of new lookups.
        if (layout10 != null) {
            layout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        if (layout11 != null) {
            layout11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAction(view);
                }
            });
        }
        // Runs last, after every field and listener is in place, so createview can rely on the
        // bound views.
        createview();
    }

    private void injectExtras_() {
        // This is null when the launch intent carried no extras; every field then keeps its
        // previous value, which is null on a first launch.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Only keys that are present overwrite their field; an absent key leaves the field as
            // it was rather than clearing it.
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = (extras_.getString(YEAR_EXTRA));
            }
            if (extras_.containsKey(STATUS_EXTRA)) {
                status = (extras_.getString(STATUS_EXTRA));
            }
            if (extras_.containsKey(INFOR_ID_EXTRA)) {
                inforId = (extras_.getString(INFOR_ID_EXTRA));
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = (extras_.getString(TYPE_EXTRA));
            }
            if (extras_.containsKey(CORPNAME_EXTRA)) {
                corpname = (extras_.getString(CORPNAME_EXTRA));
            }
            if (extras_.containsKey(REGISTER_NUMBER_EXTRA)) {
                registerNumber = (extras_.getString(REGISTER_NUMBER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras from the new intent so the fields follow it; views are not rebound
        // and createview is not called, so text already shown stays unchanged.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent launch builder; each setter stores its value under the same key that injectExtras_
     * reads back.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the Fragment constructor; when it is non-null, startForResult goes through
         * the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NzUpdateFillInformationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), NzUpdateFillInformationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three launch paths. Through the fragment, its onActivityResult receives
            // the result. Through an Activity context, any options set on the builder are passed
            // along. With any other Context it is a plain startActivity, where requestCode is
            // dropped and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned for follow-up calls on the launching context after the start.
            return new PostActivityStarter(context);
        }

        /**
         * Each of these setters returns this builder, so calls can be chained in any order before
         * starting.
         */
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
         * Overrides an inherited type(String) of the same name, so on this builder it stores the
         * "type" extra instead of doing what the base method does.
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
