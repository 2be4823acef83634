/*
 * Binds the declare-customs screen's widgets into the fields of DeclareCustomsActivity, wires its
 * tappable rows and then hands over to the parent's setup. onCreate installs this activity's own
 * OnViewChangedNotifier while init_ registers the activity with it and the parent's onCreate runs.
 * It then restores the previous notifier and sets the layout. Every setContentView overload fires
 * the notifier, which calls back onViewChanged. That method looks up each view by id, attaches
 * click listeners that all lead to clickAction, and ends with createview. IntentBuilder_ builds
 * the Intent that opens this screen and starts it.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.app.Activity;
import android.content.Context;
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeclareCustomsActivity_ extends DeclareCustomsActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance only. Each setContentView fires it, so onViewChanged runs every
     * time a layout is set, not just once.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one and keeps the old one, so the
        // registration in init_ attaches to this activity's notifier rather than to whatever was
        // current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs while this notifier is still installed. The swap is undone
        // right after, so the shared current notifier is left as it was found.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means the parent's onCreate has finished before onViewChanged
        // binds the views and calls createview.
        setContentView(R.layout.activity_privates_declare_customs);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller picks T, so a view of another class only fails with
        // ClassCastException where the result is assigned. An id not in the layout gives null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity with the notifier installed by onCreate, which is how
        // notifyViewChanged later reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the parent has attached the view, so the lookups in
        // onViewChanged search the new hierarchy. Setting content twice binds the views and runs
        // createview twice.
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
     * Other screens open this one through here. The builder's Intent targets this generated class,
     * which is the one that carries the view binding.
     */
    public static DeclareCustomsActivity_.IntentBuilder_ intent(Context context) {
        return new DeclareCustomsActivity_.IntentBuilder_(context);
    }

    /**
     * Fragment variant: the builder keeps the fragment so a result for this launch is routed back
     * to it.
     */
    public static DeclareCustomsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeclareCustomsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id. One absent from the layout stays null, and a view of a
        // different class fails the cast on its own line.
        enFullCo = (EditText) hasViews.internalFindViewById(R.id.enFullCo);
        enAddrCo = (EditText) hasViews.internalFindViewById(R.id.enAddrCo);
        accoBanknm = (EditText) hasViews.internalFindViewById(R.id.accoBanknm);
        accoNo = (EditText) hasViews.internalFindViewById(R.id.accoNo);
        specialTradeZone = (TextView) hasViews.internalFindViewById(R.id.specialTradeZone);
        apanageRegion = (TextView) hasViews.internalFindViewById(R.id.apanageRegion);
        crossBorderTradeFlags = (TextView) hasViews.internalFindViewById(R.id.crossBorderTradeFlags);
        siteFlag = (TextView) hasViews.internalFindViewById(R.id.siteFlag);
        cusSpe = (TextView) hasViews.internalFindViewById(R.id.cusSpe);
        contact = (TextView) hasViews.internalFindViewById(R.id.contact);
        financeStatus = (TextView) hasViews.internalFindViewById(R.id.finance_status);
        manageStatus = (TextView) hasViews.internalFindViewById(R.id.manage_status);
        qyzlStatus = (TextView) hasViews.internalFindViewById(R.id.qyzl_status);
        crossBorderTradeFlagsTv = (TextView) hasViews.internalFindViewById(R.id.crossBorderTradeFlags_t);
        enFullCoTv = (TextView) hasViews.internalFindViewById(R.id.enFullCo_t);
        enAddrCoTv = (TextView) hasViews.internalFindViewById(R.id.enAddrCo_t);
        accoBanknmTv = (TextView) hasViews.internalFindViewById(R.id.accoBanknm_t);
        accoNoTv = (TextView) hasViews.internalFindViewById(R.id.accoNo_t);
        specialTradeZoneTv = (TextView) hasViews.internalFindViewById(R.id.specialTradeZone_t);
        apanageRegionTv = (TextView) hasViews.internalFindViewById(R.id.apanageRegion_t);
        siteFlagTv = (TextView) hasViews.internalFindViewById(R.id.siteFlag_t);
        cusSpeTv = (TextView) hasViews.internalFindViewById(R.id.cusSpe_t);
        contactTv = (TextView) hasViews.internalFindViewById(R.id.contact_t);
        financeTv = (TextView) hasViews.internalFindViewById(R.id.finance_t);
        manageTv = (TextView) hasViews.internalFindViewById(R.id.manage_t);
        qyzlTv = (TextView) hasViews.internalFindViewById(R.id.qyzl_t);
        radioGroup = (RadioGroup) hasViews.internalFindViewById(R.id.radioGroup);
        layoutl = (LinearLayout) hasViews.internalFindViewById(R.id.layout_1);
        // These rows are only needed for their click listeners, so they are held in locals and not
        // stored on the activity.
        View view_layout3 = hasViews.internalFindViewById(R.id.layout_3);
        View view_layout4 = hasViews.internalFindViewById(R.id.layout_4);
        View view_layout5 = hasViews.internalFindViewById(R.id.layout_5);
        View view_layout6 = hasViews.internalFindViewById(R.id.layout_6);
        View view_layout7 = hasViews.internalFindViewById(R.id.layout_7);
        View view_layout8 = hasViews.internalFindViewById(R.id.layout_8);
        View view_layout9 = hasViews.internalFindViewById(R.id.layout_9);
        View view_layout10 = hasViews.internalFindViewById(R.id.layout_10);
        // The null checks let a layout that lacks one of these rows still bind; that row simply
        // gets no listener.
        if (layoutl != null) {
            layoutl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All nine rows share clickAction and pass the tapped view itself, so the
                    // single handler receives which row was touched.
                    DeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout3 != null) {
            view_layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout4 != null) {
            view_layout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout5 != null) {
            view_layout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout6 != null) {
            view_layout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout7 != null) {
            view_layout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout8 != null) {
            view_layout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout9 != null) {
            view_layout9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout10 != null) {
            view_layout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        // Called only after every lookup and listener above, so createview runs with the fields
        // already assigned.
        createview();
    }

    /**
     * Builds the Intent for this screen and, in startForResult, picks how to launch it: through
     * the fragment, through an Activity, or as a plain start.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<DeclareCustomsActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeclareCustomsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and remembers the fragment so
            // startForResult can route the launch through it.
            super(fragment.getActivity(), DeclareCustomsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // Launching through the fragment delivers the result to the fragment rather than
                // its activity. This path does not pass lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    // From an Activity context both the request code and any options set on the
                    // builder are kept.
                    ActivityCompat.startActivityForResult(
                            activity, intent, requestCode, lastOptions
                    );
                } else {
                    // A context that is not an Activity cannot receive a result, so the request
                    // code is dropped and the screen is started plainly.
                    context.startActivity(intent);
                }
            }
            // A PostActivityStarter on the same context is returned whichever of the three paths
            // was taken.
            return new PostActivityStarter(context);
        }
    }
}
