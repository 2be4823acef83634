/*
 * Subclass of BasicPartnershipActivity that binds its views and offers a builder for starting it.
 * onCreate routes this instance's notifier in, registers itself, runs the parent onCreate and then
 * inflates activity_basic_partnership. Inflating fires onViewChanged, which assigns the fourteen
 * view fields, points the business scope label at clickAction and then calls createview, so
 * createview always runs with views bound. No intent extras are read here; the parent gets its
 * data from the inherited annual report.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreignpartnership;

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

public final class BasicPartnershipActivity_
    extends BasicPartnershipActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ attaches to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored; the overridden setContentView still
        // notifies this instance, which triggers onViewChanged.
        setContentView(R.layout.activity_basic_partnership);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the assigned field's type must match the real view class, or a
        // ClassCastException is raised at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after inflation so the ids can be resolved.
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
        // A missing id leaves the field null, which the parent's checkIsEmpty and initValue would
        // then dereference.
        tvEnentName = hasViews.internalFindViewById(R.id.tv_enent_name);
        etEnentName = hasViews.internalFindViewById(R.id.et_enent_name);
        tvOpsCope = hasViews.internalFindViewById(R.id.tv_ops_cope);
        etOpsCope = hasViews.internalFindViewById(R.id.et_ops_cope);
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
        // Only the scope label gets a click listener; it forwards to clickAction, which opens the
        // scope screen.
        if (etOpsCope!= null) {
            etOpsCope.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BasicPartnershipActivity_.this.clickAction(view);
                }

            }
            );
        }
        // Called last, after every field and the listener are set.
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BasicPartnershipActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BasicPartnershipActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BasicPartnershipActivity_.class);
            // Kept so startForResult can route the result to this fragment instead of its host
            // activity.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, its startActivityForResult is used so the fragment receives the
            // result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-activity context cannot receive a result, so the activity is started
                    // normally and requestCode is not used.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
