/*
 * Wraps SelfEmpOpenedSndActivity so two extras reach its fields before the parent's onCreate runs
 * and its widgets are bound once activity_self_emp_open_snd is set. init_ registers the activity
 * on its own notifier and injects a serialized GthRegisterInfo and a district name. setContentView
 * then fires the notifier, and onViewChanged binds the text, image, radio and layout views, routes
 * seven click targets to clickAction, and ends with afterCreateView. setIntent injects the extras
 * again, and IntentBuilder_ writes the same two keys.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.GthRegisterInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelfEmpOpenedSndActivity_
    extends SelfEmpOpenedSndActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The register info travels under the key "GthRegisterInfo" and the district under
     * "districtName"; any sender building the Intent by hand must use these exact strings.
     */
    public final static String M_REGISTER_INFO_EXTRA = "GthRegisterInfo";
    public final static String DISTRICT_NAME_EXTRA = "districtName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static listener registration inside init_ land on this instance's
        // notifier; the earlier one is restored right after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent onCreate, and the override fires onViewChanged,
        // so afterCreateView always runs with the extras injected and the views bound.
        setContentView(R.layout.activity_self_emp_open_snd);
    }

    @Override
	public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injecting here, before super.onCreate, lets the parent's onCreate use mRegisterInfo and
        // districtName.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload fires the notifier after the layout is set, so swapping
        // the layout rebinds all fields and reruns afterCreateView.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the widget class used in the layout; a mismatch throws
        // ClassCastException, and a missing id leaves the field null.
        txTitleRight = ((TextView) hasViews.internalFindViewById(R.id.tx_title_right));
        familyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.family_layout));
        manageLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.manage_layout));
        familyYes = ((ImageView) hasViews.internalFindViewById(R.id.family_yes));
        familyManageVal = ((TextView) hasViews.internalFindViewById(R.id.family_manage_val));
        manageVal = ((TextView) hasViews.internalFindViewById(R.id.manage_val));
        manageValT = ((TextView) hasViews.internalFindViewById(R.id.manage_val_t));
        familyVal = ((TextView) hasViews.internalFindViewById(R.id.family_val));
        familyValT = ((TextView) hasViews.internalFindViewById(R.id.family_val_t));
        singleYes = ((ImageView) hasViews.internalFindViewById(R.id.single_yes));
        singleManageVal = ((TextView) hasViews.internalFindViewById(R.id.single_manage_val));
        corpName = ((TextView) hasViews.internalFindViewById(R.id.corp_name));
        totalNum = ((EditText) hasViews.internalFindViewById(R.id.total_num));
        totalNumT = ((TextView) hasViews.internalFindViewById(R.id.total_num_t));
        employeesNum = ((EditText) hasViews.internalFindViewById(R.id.employees_num));
        employeesNumT = ((TextView) hasViews.internalFindViewById(R.id.employees_num_t));
        rangeState = ((TextView) hasViews.internalFindViewById(R.id.range_state));
        rangeValT = ((TextView) hasViews.internalFindViewById(R.id.range_val_t));
        tvRangeScope = ((TextView) hasViews.internalFindViewById(R.id.tv_range_scope));
        // The field businessT is bound to the place_business view, not to an id that matches its
        // own name.
        businessT = ((TextView) hasViews.internalFindViewById(R.id.place_business));
        placeBusinessState = ((TextView) hasViews.internalFindViewById(R.id.place_business_state));
        // The radio group and one of its buttons are stored, but no listener is attached to them
        // here.
        rgType = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_type));
        rbStore = ((RadioButton) hasViews.internalFindViewById(R.id.rb_store));
        preferredRegionName = ((TextView) hasViews.internalFindViewById(R.id.preferredRegion_name));
        // These five views serve only as click targets, so they stay local and are not kept in
        // fields.
        View view_selectTypeFamily = hasViews.internalFindViewById(R.id.select_type_family);
        View view_selectTypeManage = hasViews.internalFindViewById(R.id.select_type_manage);
        View view_area = hasViews.internalFindViewById(R.id.area);
        View view_layoutPlaceBusiness = hasViews.internalFindViewById(R.id.layout_place_business);
        View view_layoutRangeBusiness = hasViews.internalFindViewById(R.id.layout_range_business);
        // Each listener is attached only when its view exists, and all seven call the same
        // clickAction, which has to tell them apart from the view it receives.
        if (view_selectTypeFamily!= null) {
            view_selectTypeFamily.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (view_selectTypeManage!= null) {
            view_selectTypeManage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        // manageLayout and familyLayout are both stored fields and click targets, unlike the five
        // local-only views.
        if (manageLayout!= null) {
            manageLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (familyLayout!= null) {
            familyLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (view_area!= null) {
            view_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (view_layoutPlaceBusiness!= null) {
            view_layoutPlaceBusiness.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (view_layoutRangeBusiness!= null) {
            view_layoutRangeBusiness.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        // Runs after all fields are bound and listeners attached, and runs again if setContentView
        // is called again.
        afterCreateView();
    }

    private void injectExtras_() {
        // With no extras, both fields keep whatever values they held.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_REGISTER_INFO_EXTRA)) {
                // The serialized value must be a GthRegisterInfo, or this cast throws.
                mRegisterInfo = ((GthRegisterInfo) extras_.getSerializable(M_REGISTER_INFO_EXTRA));
            }
            // Each key is copied only when present, so after setIntent a missing key keeps the
            // earlier value instead of clearing it.
            if (extras_.containsKey(DISTRICT_NAME_EXTRA)) {
                districtName = extras_.getString(DISTRICT_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the fields from the new Intent for whichever of the two keys it carries.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelfEmpOpenedSndActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelfEmpOpenedSndActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results go to the fragment when one was given, to an Activity context through
            // ActivityCompat with the builder's options, and otherwise startActivity runs without
            // requestCode, so no result returns.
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
         * Stores the object as a serializable extra that injectExtras_ casts back to
         * GthRegisterInfo.
         */
        public IntentBuilder_ mRegisterInfo(GthRegisterInfo mRegisterInfo) {
            return super.extra(M_REGISTER_INFO_EXTRA, mRegisterInfo);
        }

        public IntentBuilder_ districtName(String districtName) {
            return super.extra(DISTRICT_NAME_EXTRA, districtName);
        }

    }

}
