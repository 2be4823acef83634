/*
 * Subclass of SelfEmpOpenedFirActivity that binds the activity_self_emp_open_fst layout's views
 * into the parent's fields and wires their clicks. onCreate registers this activity on its own
 * notifier during super.onCreate, restores the previous notifier, then calls setContentView, whose
 * overrides trigger onViewChanged. onViewChanged looks up each view by id and attaches listeners
 * that forward to clickAction or itemClickAction. It calls afterCreateView last, so that method
 * sees every field already set. IntentBuilder_ launches the screen from a Context or a support
 * Fragment.
 */
package cn.gov.zenvimex.portal.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.ReportInfo;
import cn.gov.zenvimex.portal.widget.CustomListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelfEmpOpenedFirActivity_
    extends SelfEmpOpenedFirActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; onCreate makes it the current one only while the superclass
     * initialises.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be put back once
        // super.onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged through the overrides below; code that reads
        // the bound fields must run after this call.
        setContentView(R.layout.activity_self_emp_open_fst);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type than the caller expects fails with a
        // ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Runs while onViewChangedNotifier_ is current, so this activity is registered on it and
        // receives its notifyViewChanged calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the new views can already be found by id.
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

    public static SelfEmpOpenedFirActivity_ .IntentBuilder_ intent(Context context) {
        return new SelfEmpOpenedFirActivity_ .IntentBuilder_(context);
    }

    public static SelfEmpOpenedFirActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SelfEmpOpenedFirActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is absent from the layout; the listener blocks below
        // test for that before attaching.
        corp_name_input = ((TextView) hasViews.internalFindViewById(R.id.corp_name_input));
        area = ((TextView) hasViews.internalFindViewById(R.id.area));
        area_t = ((TextView) hasViews.internalFindViewById(R.id.area_t));
        depertment = ((TextView) hasViews.internalFindViewById(R.id.depertment));
        depertment_t = ((TextView) hasViews.internalFindViewById(R.id.depertment_t));
        tvTown = ((TextView) hasViews.internalFindViewById(R.id.tv_town));
        chinese_name = ((EditText) hasViews.internalFindViewById(R.id.chinese_name));
        chinese_name_t = ((TextView) hasViews.internalFindViewById(R.id.chinese_name_t));
        industryCharacteristic = ((TextView) hasViews.internalFindViewById(R.id.industryCharacteristic));
        industryCharacteristic_t = ((TextView) hasViews.internalFindViewById(R.id.industryCharacteristic_t));
        organizationForm = ((TextView) hasViews.internalFindViewById(R.id.organizationForm));
        organizationForm_t = ((TextView) hasViews.internalFindViewById(R.id.organizationForm_t));
        radio_group = ((RadioGroup) hasViews.internalFindViewById(R.id.radio_group));
        radioButton1 = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton1));
        radioButton2 = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton2));
        layout_1 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_1));
        listView = ((CustomListView) hasViews.internalFindViewById(R.id.listView));
        miaoshu = ((TextView) hasViews.internalFindViewById(R.id.miaoshu));
        industry = ((TextView) hasViews.internalFindViewById(R.id.industry));
        preferredRegion_name = ((TextView) hasViews.internalFindViewById(R.id.preferredRegion_name));
        // These four containers are needed only to attach listeners, so they stay local instead of
        // being stored in fields.
        View view_industry_layout = hasViews.internalFindViewById(R.id.industry_layout);
        View view_layout_organizationForm = hasViews.internalFindViewById(R.id.layout_organizationForm);
        View view_layout_industryCharacteristic = hasViews.internalFindViewById(R.id.layout_industryCharacteristic);
        View view_layout_town = hasViews.internalFindViewById(R.id.layout_town);
        // area, depertment and the four containers all forward to the same clickAction, which has
        // to tell them apart by the View it receives.
        if (area!= null) {
            area.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SelfEmpOpenedFirActivity_.this.clickAction(view);
                }
            }
            );
        }
        if (depertment!= null) {
            depertment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SelfEmpOpenedFirActivity_.this.clickAction(view);
                }
            }
            );
        }
        if (view_industry_layout!= null) {
            view_industry_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SelfEmpOpenedFirActivity_.this.clickAction(view);
                }
            }
            );
        }
        if (view_layout_organizationForm!= null) {
            view_layout_organizationForm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SelfEmpOpenedFirActivity_.this.clickAction(view);
                }
            }
            );
        }
        if (view_layout_industryCharacteristic!= null) {
            view_layout_industryCharacteristic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SelfEmpOpenedFirActivity_.this.clickAction(view);
                }
            }
            );
        }
        if (view_layout_town!= null) {
            view_layout_town.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SelfEmpOpenedFirActivity_.this.clickAction(view);
                }
            }
            );
        }
        // Items come from the adapter and are cast to ReportInfo, so the list's adapter must hold
        // ReportInfo objects or the cast throws.
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object _item = parent.getAdapter().getItem(position);
                    SelfEmpOpenedFirActivity_.this.itemClickAction(((ReportInfo) _item));
                }
            }
            );
        }
        // Called last, after every field and listener is in place.
        afterCreateView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelfEmpOpenedFirActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelfEmpOpenedFirActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that
            // startForResult can route results to it.
            super(fragment.getActivity(), SelfEmpOpenedFirActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Fragment launches deliver the result to the fragment. An Activity context uses
         * ActivityCompat with lastOptions, and any other context falls back to startActivity
         * without a request code.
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

    }

}
