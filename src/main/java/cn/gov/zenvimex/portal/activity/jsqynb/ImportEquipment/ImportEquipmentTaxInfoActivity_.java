/*
 * Binds the views of `activity_import_equipment_tax` into the fields of
 * `ImportEquipmentTaxInfoActivity` and wires click handling through the AndroidAnnotations
 * notifier mechanism. During `onCreate` a per-instance notifier is made current so that `init_`
 * registers this activity as its listener. The previous notifier is then restored, and
 * `setContentView` fires `onViewChanged`. That callback looks up every view by id, attaches click
 * listeners and finally calls the parent's no-argument `onCreate` hook. A nested builder creates
 * intents that start this activity from a `Context` or a support `Fragment`.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.ImportEquipment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

public final class ImportEquipmentTaxInfoActivity_ extends ImportEquipmentTaxInfoActivity implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; listeners registered while it is the current notifier are told each
     * time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_import_equipment_tax);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: `T` is decided by the field being assigned, so an id whose view has a
        // different type fails with `ClassCastException` there.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three overloads notify after the view is installed, so binding runs whichever overload
     * is used, and again on each later call.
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

    public static ImportEquipmentTaxInfoActivity_.IntentBuilder_ intent(Context context) {
        return new ImportEquipmentTaxInfoActivity_.IntentBuilder_(context);
    }

    public static ImportEquipmentTaxInfoActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ImportEquipmentTaxInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets the view found by id; an id absent from the current layout leaves that
        // field null.
        group_tax_reduction =  hasViews.internalFindViewById(R.id.group_tax_reduction);
        group_encourage_industry = hasViews.internalFindViewById(R.id.group_encourage_industry);
        group_advantage_industry = hasViews.internalFindViewById(R.id.group_advantage_industry);
        group_other = hasViews.internalFindViewById(R.id.group_other);
        tax_reduction_yes = hasViews.internalFindViewById(R.id.tax_reduction_yes);
        tax_reduction_no = hasViews.internalFindViewById(R.id.tax_reduction_no);
        encourage_industry_yes = hasViews.internalFindViewById(R.id.encourage_industry_yes);
        encourage_industry_no = hasViews.internalFindViewById(R.id.encourage_industry_no);
        advantage_industry_yes = hasViews.internalFindViewById(R.id.advantage_industry_yes);
        advantage_industry_no = hasViews.internalFindViewById(R.id.advantage_industry_no);
        other_yes = hasViews.internalFindViewById(R.id.other_yes);
        other_no = hasViews.internalFindViewById(R.id.other_no);
        ll_tax_reduction = hasViews.internalFindViewById(R.id.ll_tax_reduction);
        ll_encourage_industry = hasViews.internalFindViewById(R.id.ll_encourage_industry);
        ll_advantage_industry = hasViews.internalFindViewById(R.id.ll_advantage_industry);
        tv_encourage_industry = hasViews.internalFindViewById(R.id.tv_encourage_industry);
        tv_advantage_industry = hasViews.internalFindViewById(R.id.tv_advantage_industry);
        group_tax_reduction_tv = hasViews.internalFindViewById(R.id.group_tax_reduction_tv);
        group_encourage_industry_tv = hasViews.internalFindViewById(R.id.group_encourage_industry_tv);
        encourage_industry_tv = hasViews.internalFindViewById(R.id.encourage_industry_tv);
        group_advantage_industry_tv = hasViews.internalFindViewById(R.id.group_advantage_industry_tv);
        advantage_industry_tv = hasViews.internalFindViewById(R.id.advantage_industry_tv);
        group_other_tv = hasViews.internalFindViewById(R.id.group_other_tv);
        // Listeners are attached only when the container exists; both containers forward taps to
        // the parent's `onClick(View)`, which must tell them apart by the view passed.
        if (ll_encourage_industry == null) {
        }
        else {
            ll_encourage_industry.setOnClickListener(new android.view.View.OnClickListener(){

                @Override
                public void onClick(android.view.View view) {
                    ImportEquipmentTaxInfoActivity_.this.onClick(view);
                }

            }
            );
        }
        if (ll_advantage_industry == null) {
        }
        else {
            ll_advantage_industry.setOnClickListener(new android.view.View.OnClickListener(){

                @Override
                public void onClick(android.view.View view) {
                    ImportEquipmentTaxInfoActivity_.this.onClick(view);
                }

            }
            );
        }
		// Called last, after every field is bound and both listeners are set, so the parent's hook
		// can rely on the views.
		onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImportEquipmentTaxInfoActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, ImportEquipmentTaxInfoActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context, so the fragment must be attached when the
         * builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ImportEquipmentTaxInfoActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result in its own `onActivityResult`; an `Activity` context
            // starts for result with any stored options; any other context cannot return a result,
            // so it starts plainly and `requestCode` is dropped.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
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
