/*
 * Subclass that binds the layout's views, reads the intent extras and wires clicks for
 * AddGuaranteeActivity. onCreate reads `detail` and `postion` before the base setup runs.
 * setContentView then fires the view-changed notifier, whose callback onViewChanged binds every
 * field and finally calls createview, so prefill sees both the views and the extras.
 * IntentBuilder_ lets callers start this screen from a context or fragment with those two extras.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.Debt;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddGuaranteeActivity_ extends AddGuaranteeActivity
        implements HasViews, OnViewChangedListener {

    public static final String DETAIL_EXTRA = "detail";
    public static final String POSTION_EXTRA = "postion";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in while init_ and the base onCreate run, so the
        // listener registration goes to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the extras are injected. Its override notifies listeners, which leads to
        // onViewChanged and then createview.
        setContentView(R.layout.activity_add_guarantee);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById returns null for an id not in the layout, and the cast is left to the
        // caller.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies, so views are rebound whichever form sets the layout.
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

    public static AddGuaranteeActivity_.IntentBuilder_ intent(Context context) {
        return new AddGuaranteeActivity_.IntentBuilder_(context);
    }

    public static AddGuaranteeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddGuaranteeActivity_.IntentBuilder_(fragment);
    }

    /**
     * The four clickable rows are null-checked before listeners are attached, but the field views
     * are assigned without checks. createview runs last because it reads them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        credName = ((EditText) hasViews.internalFindViewById(R.id.CRED_NAME));
        debtName = ((EditText) hasViews.internalFindViewById(R.id.DEBT_NAME));
        credAmount = ((EditText) hasViews.internalFindViewById(R.id.CRED_AMOUNT));
        startDate = ((TextView) hasViews.internalFindViewById(R.id.START_DATE));
        endDate = ((TextView) hasViews.internalFindViewById(R.id.END_DATE));
        credType = ((TextView) hasViews.internalFindViewById(R.id.CRED_TYPE));
        guarType = ((TextView) hasViews.internalFindViewById(R.id.GUAR_TYPE));
        guarPeriodYes = ((CheckBox) hasViews.internalFindViewById(R.id.w_checkbox_y));
        guarPeriodNo = ((CheckBox) hasViews.internalFindViewById(R.id.w_checkbox_n));
        layoutCheckboxYes = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_w_checkbox_y));
        layoutCheckboxNo = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_w_checkbox_n));
        credNameTv = ((TextView) hasViews.internalFindViewById(R.id.CRED_NAME_T));
        debtNameTv = ((TextView) hasViews.internalFindViewById(R.id.DEBT_NAME_T));
        credAmountTv = ((TextView) hasViews.internalFindViewById(R.id.CRED_AMOUNT_T));
        startDateTv = ((TextView) hasViews.internalFindViewById(R.id.START_DATE_T));
        endDateTv = ((TextView) hasViews.internalFindViewById(R.id.END_DATE_T));
        credTypeTv = ((TextView) hasViews.internalFindViewById(R.id.CRED_TYPE_T));
        guarTypeTv = ((TextView) hasViews.internalFindViewById(R.id.GUAR_TYPE_T));
        layoutPublicityNo = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_publicity_n));
        layoutPublicityYes = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_publicity_y));
        publicityYes = ((CheckBox) hasViews.internalFindViewById(R.id.publicity_y));
        publicityNo = ((CheckBox) hasViews.internalFindViewById(R.id.publicity_n));
        View view_start_date = hasViews.internalFindViewById(R.id.ll_START_DATE);
        View view_end_date = hasViews.internalFindViewById(R.id.ll_END_DATE);
        View view_guar_type = hasViews.internalFindViewById(R.id.ll_GUAR_TYPE);
        View view_cred_type = hasViews.internalFindViewById(R.id.ll_CRED_TYPE);
        if (view_start_date != null) {
            view_start_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddGuaranteeActivity_.this.clickAction(view);
                }
            });
        }
        if (view_end_date != null) {
            view_end_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddGuaranteeActivity_.this.clickAction(view);
                }
            });
        }
        if (view_guar_type != null) {
            view_guar_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddGuaranteeActivity_.this.clickAction(view);
                }
            });
        }
        if (view_cred_type != null) {
            view_cred_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddGuaranteeActivity_.this.clickAction(view);
                }
            });
        }
        createview();
    }

    /**
     * With no extras or missing keys, `detail` stays null, so the screen creates a new record, and
     * `postion` stays 0.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DETAIL_EXTRA)) {
                detail = ((Debt) extras_.getSerializable(DETAIL_EXTRA));
            }
            if (extras_.containsKey(POSTION_EXTRA)) {
                postion = (extras_.getInt(POSTION_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extras from the new intent. createview is not rerun, so fields already shown
     * keep their values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AddGuaranteeActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddGuaranteeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddGuaranteeActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment-started intent returns its result to that fragment. An Activity context uses
         * ActivityCompat with any stored options. Any other context starts the screen without a
         * result, because nothing can receive one.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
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

        /**
         * Stored as a Serializable extra, which injectExtras_ reads back with getSerializable.
         */
        public AddGuaranteeActivity_.IntentBuilder_ detail(Debt detail) {
            return super.extra(DETAIL_EXTRA, detail);
        }

        /**
         * Read back with getInt, and returned by the screen only when `detail` was also given.
         */
        public AddGuaranteeActivity_.IntentBuilder_ postion(int postion) {
            return super.extra(POSTION_EXTRA, postion);
        }
    }
}
