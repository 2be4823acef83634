/*
 * Binds the fields of RangeBussinessActivity to its layout and routes five views' clicks to
 * clickAction before createview runs. onCreate installs this instance's notifier while
 * registering, runs the parent onCreate, restores the earlier notifier and then sets the layout.
 * Setting the layout fires onViewChanged, which fills the fields and calls createview last. The
 * nested IntentBuilder_ starts the screen from a Context or support Fragment. It has no typed
 * setters, so the store and RegisterInfo extras that createview reads must be added through the
 * inherited extra methods.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RangeBussinessActivity_ extends RangeBussinessActivity implements HasViews, OnViewChangedListener {

    /**
     * Each setContentView override fires this notifier, so every content change rebinds the fields
     * and reruns createview.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping this notifier in during init_ makes the registration there attach to
        // onViewChangedNotifier_ and not to another screen's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before the layout is set, so other screens created later do not register with
        // this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged and therefore createview, whose initData needs the bound views.
        setContentView(R.layout.activity_range_bussiness);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An id that is not in the layout yields null; only the listener blocks check for it, so
        // field assignments can still be null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Unlike the place screen, no extras are injected into fields here; createview reads them
        // from getIntent itself.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rangeVal = hasViews.internalFindViewById(R.id.range_val);
        tvExamination = hasViews.internalFindViewById(R.id.tv_examination);
        tvRange = hasViews.internalFindViewById(R.id.tv_range);
        tvRangeType = hasViews.internalFindViewById(R.id.tv_range_type);
        tvQuery = hasViews.internalFindViewById(R.id.tv_query);
        select_type_yes = hasViews.internalFindViewById(R.id.select_type_yes);
        single_yes_val = hasViews.internalFindViewById(R.id.single_yes_val);
        single_yes = hasViews.internalFindViewById(R.id.single_yes);
        select_type_no = hasViews.internalFindViewById(R.id.select_type_no);
        single_no_val = hasViews.internalFindViewById(R.id.single_no_val);
        single_no = hasViews.internalFindViewById(R.id.single_no);
        ll_examination = hasViews.internalFindViewById(R.id.ll_examination);
        // The checkbox fields are bound here; their labels are only looked up below as click
        // targets.
        checkBefore = hasViews.internalFindViewById(R.id.check_bofore);
        checkBehind = hasViews.internalFindViewById(R.id.check_behind);
        llOnlineTip = hasViews.internalFindViewById(R.id.ll_online_tip);
        // The label views are locals because only their clicks matter; clickAction flips the
        // matching checkbox for each.
        View view_checkSelectType1 = hasViews.internalFindViewById(R.id.check_bofore_t);
        View view_checkSelectType2 = hasViews.internalFindViewById(R.id.check_behind_t);
        // clickAction switches on the clicked view's id, so each view wired here must have a case
        // there to have any effect.
        if (select_type_yes != null) {
            select_type_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RangeBussinessActivity_.this. clickAction(view);
                }
            });
        }
        if (select_type_no != null) {
            select_type_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RangeBussinessActivity_.this. clickAction(view);
                }
            });
        }
        if (tvQuery != null) {
            tvQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RangeBussinessActivity_.this. clickAction(view);
                }
            });
        }
        if (view_checkSelectType1 != null) {
            view_checkSelectType1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RangeBussinessActivity_.this. clickAction(view);
                }
            });
        }
        if (view_checkSelectType2 != null) {
            view_checkSelectType2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RangeBussinessActivity_.this. clickAction(view);
                }
            });
        }
        // Runs after every field above is set, because createview and initData use those fields
        // directly.
        createview();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RangeBussinessActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's activity is the context, and the fragment is kept so the result is
            // delivered back to it.
            super(fragment.getActivity(), RangeBussinessActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first, then an Activity context. Any other context starts the
            // screen without a result and ignores requestCode.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
