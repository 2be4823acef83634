/*
 * Binds the declare-customs screen's views and click handlers, and builds intents that start it.
 * onCreate makes this activity's notifier the current one so that init_ registers the activity as
 * its listener, runs the base onCreate, puts the previous notifier back, and then sets the layout.
 * Every setContentView override then fires the notifier, which calls onViewChanged. onViewChanged
 * looks up the fields, routes taps on layout_3 through layout_10 to clickAction, and calls
 * createview last. IntentBuilder_ starts the activity from a Context or a Fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CooperativeDeclareCustomsActivity_ extends CooperativeDeclareCustomsActivity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be restored once
        // the base onCreate has run and the shared notifier is left as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored. The override below notifies this
        // activity's own notifier, so the view lookups in onViewChanged happen here, after the
        // base onCreate.
        setContentView(R.layout.activity_cooperativie_declare_customs);
    }

    /**
     * The lookup hook that onViewChanged reaches through HasViews. It delegates to findViewById,
     * so an ID missing from the current layout gives null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each variant calls super first and only then notifies, so onViewChanged sees the newly set
     * hierarchy. Setting the content view again rebinds every field and runs createview again.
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
     * Entry point for callers: the returned builder already targets this class and is finished
     * with start or startForResult.
     */
    public static CooperativeDeclareCustomsActivity_.IntentBuilder_ intent(Context context) {
        return new CooperativeDeclareCustomsActivity_.IntentBuilder_(context);
    }

    public static CooperativeDeclareCustomsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CooperativeDeclareCustomsActivity_.IntentBuilder_(fragment);
    }

    /**
     * Fields are filled by casting the lookup result. A missing ID leaves a field null, while a
     * view of another type throws ClassCastException. The eight layout views are kept only as
     * locals, just long enough to attach listeners.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        enFullCo = (EditText) hasViews.internalFindViewById(R.id.enFullCo);
        enAddrCo = (EditText) hasViews.internalFindViewById(R.id.enAddrCo);
        accoBanknm = (EditText) hasViews.internalFindViewById(R.id.accoBanknm);
        accoNo = (EditText) hasViews.internalFindViewById(R.id.accoNo);
        specialTradeZone = (TextView) hasViews.internalFindViewById(R.id.specialTradeZone);
        apanageRegion = (TextView) hasViews.internalFindViewById(R.id.apanageRegion);
        siteFlag = (TextView) hasViews.internalFindViewById(R.id.siteFlag);
        cusSpe = (TextView) hasViews.internalFindViewById(R.id.cusSpe);
        contact = (TextView) hasViews.internalFindViewById(R.id.contact);
        financeStatus = (TextView) hasViews.internalFindViewById(R.id.finance_status);
        manageStatus = (TextView) hasViews.internalFindViewById(R.id.manage_status);
        qyzlStatus = (TextView) hasViews.internalFindViewById(R.id.qyzl_status);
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
        View view_layout_3 = hasViews.internalFindViewById(R.id.layout_3);
        View view_layout_4 = hasViews.internalFindViewById(R.id.layout_4);
        View view_layout_5 = hasViews.internalFindViewById(R.id.layout_5);
        View view_layout_6 = hasViews.internalFindViewById(R.id.layout_6);
        View view_layout_7 = hasViews.internalFindViewById(R.id.layout_7);
        View view_layout_8 = hasViews.internalFindViewById(R.id.layout_8);
        View view_layout_9 = hasViews.internalFindViewById(R.id.layout_9);
        View view_layout_10 = hasViews.internalFindViewById(R.id.layout_10);
        // A listener is attached only when the layout has that ID, so a layout without one of
        // these rows is skipped instead of failing.
        if (view_layout_3 != null) {
            view_layout_3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeDeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout_4 != null) {
            view_layout_4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeDeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout_5 != null) {
            view_layout_5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeDeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout_6 != null) {
            view_layout_6.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeDeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout_7 != null) {
            view_layout_7.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeDeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout_8 != null) {
            view_layout_8.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeDeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout_9 != null) {
            view_layout_9.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeDeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layout_10 != null) {
            view_layout_10.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CooperativeDeclareCustomsActivity_.this.clickAction(view);
                }
            });
        }
        // Called after every field is assigned and every listener is attached, so createview can
        // use all of them.
        createview();
    }

    /**
     * Wraps an intent aimed at this class. The Fragment constructor takes the fragment's Activity
     * as its context and keeps the fragment, so that startForResult can launch through it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<CooperativeDeclareCustomsActivity_.IntentBuilder_> {
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CooperativeDeclareCustomsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CooperativeDeclareCustomsActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launch path is chosen in this order: the kept fragment, then an Activity context
         * through ActivityCompat with lastOptions, then a plain startActivity for any other
         * Context, where requestCode is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned whichever path ran, built on the builder's context.
            return new PostActivityStarter(context);
        }
    }
}
