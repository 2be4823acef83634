/*
 * Lets the user fill in the basic-information screen by binding its views and click handlers, and
 * offers intent builders for starting it. onCreate installs this activity's own notifier only
 * while init_ and the parent onCreate run, then restores the previous one and inflates the layout.
 * Every setContentView overload then fires that notifier, which calls onViewChanged. onViewChanged
 * looks up each view field by id, routes five fields' clicks to clickAction, and calls createview
 * last. IntentBuilder_ starts the screen from either a Context or a support Fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BasicInformationActivity_
        extends BasicInformationActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it is the current notifier only during init_, so the registration
     * made there lands on it, and it fires after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @SuppressWarnings({
        "unchecked",
        "UnusedAssignment"
    })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so the swap can be undone right after the parent onCreate,
        // scoping it to init_ and that call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the restore goes through the overridden setContentView and so into
        // onViewChanged; until this line every view field is still null.
        setContentView(R.layout.activity_basic_information);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the receiving field has; a mismatched type fails with
        // ClassCastException at the assignment, and an id not in the layout yields null.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which is onViewChangedNotifier_ because
        // onCreate swapped it in just before calling this.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after the parent has set the content lets onViewChanged find views in the new
        // layout; each call rebinds every field again.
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

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Assigns each field from the current content; an id missing from the layout leaves its field
     * null rather than failing here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        radioGroup1 = hasViews.internalFindViewById(R.id.radio_group_1);
        radioGroup2 = hasViews.internalFindViewById(R.id.radio_group_2);
        radioGroup3 = hasViews.internalFindViewById(R.id.radio_group_3);
        radioGroup4 = hasViews.internalFindViewById(R.id.radio_group_4);
        radioGroup5 = hasViews.internalFindViewById(R.id.radio_group_5);
        radioGroup6 = hasViews.internalFindViewById(R.id.radio_group_6);
        radioGroup7 = hasViews.internalFindViewById(R.id.radio_group_7);
        tvEnentName = hasViews.internalFindViewById(R.id.tv_enent_name);
        etEnentName = hasViews.internalFindViewById(R.id.et_enent_name);
        tvOpsCope = hasViews.internalFindViewById(R.id.tv_ops_cope);
        etOpsCope = hasViews.internalFindViewById(R.id.et_ops_cope);
        tvListent = hasViews.internalFindViewById(R.id.tv_listent);
        llCompanyType = hasViews.internalFindViewById(R.id.ll_company_type);
        tvListType = hasViews.internalFindViewById(R.id.tv_list_type);
        etListType = hasViews.internalFindViewById(R.id.et_list_type);
        tvPublicCompany = hasViews.internalFindViewById(R.id.tv_public_company);
        tvFuninstitutions = hasViews.internalFindViewById(R.id.tv_funinstitutions);
        llOrganizationType = hasViews.internalFindViewById(R.id.ll_organization_type);
        tvFuninsType = hasViews.internalFindViewById(R.id.tv_funins_type);
        etFuninsType = hasViews.internalFindViewById(R.id.et_funins_type);
        tvRdcent = hasViews.internalFindViewById(R.id.tv_rdcent);
        tvSubcomrdcentNum = hasViews.internalFindViewById(R.id.tv_subcomrdcent_num);
        etSubcomrdcentNum = hasViews.internalFindViewById(R.id.et_subcomrdcent_num);
        tvRddivNum = hasViews.internalFindViewById(R.id.tv_rddiv_num);
        etRddivNum = hasViews.internalFindViewById(R.id.et_rddiv_num);
        tvForeigninvType = hasViews.internalFindViewById(R.id.tv_foreigninv_type);
        etForeigninvType = hasViews.internalFindViewById(R.id.et_foreigninv_type);
        llSubsidiary = hasViews.internalFindViewById(R.id.ll_subsidiary);
        tvSubCompany = hasViews.internalFindViewById(R.id.tv_sub_company);
        etSubCompany = hasViews.internalFindViewById(R.id.et_sub_company);
        tvForeemNum = hasViews.internalFindViewById(R.id.tv_foreem_num);
        etForeemNum = hasViews.internalFindViewById(R.id.et_foreem_num);
        tvUniaboempNum = hasViews.internalFindViewById(R.id.tv_uniaboemp_num);
        etUniaboempNum = hasViews.internalFindViewById(R.id.et_uniaboemp_num);
        tvCurYearSalary = hasViews.internalFindViewById(R.id.tv_cur_year_salary);
        etCurYearSalary = hasViews.internalFindViewById(R.id.et_cur_year_salary);
        tvDemdepauthNum = hasViews.internalFindViewById(R.id.tv_demdepauth_num);
        etDemdepauthNum = hasViews.internalFindViewById(R.id.et_demdepauth_num);
        tvOutdepauthNum = hasViews.internalFindViewById(R.id.tv_outdepauth_num);
        etOutdepauthNum = hasViews.internalFindViewById(R.id.et_outdepauth_num);
        tvLeindependentrd = hasViews.internalFindViewById(R.id.tv_leindependentrd);
        llIndependentLegalPerson = hasViews.internalFindViewById(R.id.ll_independent_legal_person);
        tvSubcomrdcent = hasViews.internalFindViewById(R.id.tv_subcomrdcent);
        llBranchOffice = hasViews.internalFindViewById(R.id.ll_branch_office);
        llBranchOfficeCount = hasViews.internalFindViewById(R.id.ll_branch_office_count);
        tvIndeprdDiv = hasViews.internalFindViewById(R.id.tv_indeprd_div);
        llIndependentOfficeCount = hasViews.internalFindViewById(R.id.ll_independent_office_count);
        // Each null check skips wiring when the layout lacks that view; all five listeners forward
        // to the shared clickAction, which must tell them apart by view id.
        if (etOpsCope!= null) {
            etOpsCope.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BasicInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (etListType!= null) {
            etListType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BasicInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (etFuninsType!= null) {
            etFuninsType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BasicInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (etForeigninvType!= null) {
            etForeigninvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BasicInformationActivity_.this.clickAction(view);
                }
            });
        }
        if (etSubCompany!= null) {
            etSubCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BasicInformationActivity_.this.clickAction(view);
                }
            });
        }
        // Runs last so that createview can rely on every field above being assigned and the click
        // listeners already in place.
        createview();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, the result is delivered to the
         * fragment instead of an activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BasicInformationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), BasicInformationActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses among three launch paths: through the fragment, through an Activity context with
         * a request code and options, or as a plain start.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so requestCode and
                    // lastOptions are not used on this path.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
