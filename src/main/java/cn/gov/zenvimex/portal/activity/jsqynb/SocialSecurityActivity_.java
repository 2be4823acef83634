/*
 * Binds the layout's views into SocialSecurityActivity's fields and lets callers start that screen
 * through an intent builder. onCreate makes this instance's OnViewChangedNotifier current,
 * registers the activity as its listener in init_, runs the parent onCreate, restores the previous
 * notifier and then sets the layout. Each setContentView override calls notifyViewChanged, which
 * reaches onViewChanged. onViewChanged looks up every input, checkbox and label by id and only
 * then calls createview, so createview always sees bound views. The static intent methods return
 * an IntentBuilder_ that launches this class from a context or a fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class SocialSecurityActivity_
    extends SocialSecurityActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. onCreate makes it the current one while init_ registers the
     * listener, so the registration lands here and not on a notifier belonging to another screen.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be put back once
        // super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored; the setContentView override still notifies
        // this instance's own notifier, which leads to onViewChanged and then createview.
        setContentView(R.layout.activity_social_security);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T happens at the call site; an id missing from the layout yields null, and
        // onViewChanged stores that null as is.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change runs onViewChanged again, so the views are bound again and
        // createview runs again each time a layout is set.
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

    public static SocialSecurityActivity_.IntentBuilder_ intent(Context context) {
        return new SocialSecurityActivity_.IntentBuilder_(context);
    }

    public static SocialSecurityActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SocialSecurityActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Inputs, then checkboxes, then labels are all bound before createview at the end, because
        // createview, setValue and checkIsEmpty use every one of them.
        endowmentNum = ((EditText) hasViews.internalFindViewById(R.id.ENDOWMENT_NUM));
        unemployedNum = ((EditText) hasViews.internalFindViewById(R.id.UNEMPLOYED_NUM));
        medicareNum = ((EditText) hasViews.internalFindViewById(R.id.MEDICARE_NUM));
        employmentInjuryNum = ((EditText) hasViews.internalFindViewById(R.id.EMPLOYMENT_INJURY_NUM));
        maternityNum = ((EditText) hasViews.internalFindViewById(R.id.MATERNITY_NUM));
        wagesJbyl = ((EditText) hasViews.internalFindViewById(R.id.WAGES_JBYL));
        wagesSybx = ((EditText) hasViews.internalFindViewById(R.id.WAGES_SYBX));
        wagesYlbx = ((EditText) hasViews.internalFindViewById(R.id.WAGES_YLBX));
        wagesSy = ((EditText) hasViews.internalFindViewById(R.id.WAGES_SY));
        socialinsJbyl = ((EditText) hasViews.internalFindViewById(R.id.SOCIALINS_JBYL));
        socialinsSybx = ((EditText) hasViews.internalFindViewById(R.id.SOCIALINS_SYBX));
        socialinsYlbx = ((EditText) hasViews.internalFindViewById(R.id.SOCIALINS_YLBX));
        socialinsGsbx = ((EditText) hasViews.internalFindViewById(R.id.SOCIALINS_GSBX));
        socialinsSy = ((EditText) hasViews.internalFindViewById(R.id.SOCIALINS_SY));
        paymentJbyl = ((EditText) hasViews.internalFindViewById(R.id.PAYMENT_JBYL));
        paymentSybx = ((EditText) hasViews.internalFindViewById(R.id.PAYMENT_SYBX));
        paymentYlbx = ((EditText) hasViews.internalFindViewById(R.id.PAYMENT_YLBX));
        paymentGsbx = ((EditText) hasViews.internalFindViewById(R.id.PAYMENT_GSBX));
        paymentSy = ((EditText) hasViews.internalFindViewById(R.id.PAYMENT_SY));
        totalWages = ((CheckBox) hasViews.internalFindViewById(R.id.TOTAL_WAGES));
        unpaidSocialins = ((CheckBox) hasViews.internalFindViewById(R.id.UNPAID_SOCIALINS));
        totalPayment = ((CheckBox) hasViews.internalFindViewById(R.id.TOTAL_PAYMENT));
        endowmentNumTv = ((TextView) hasViews.internalFindViewById(R.id.ENDOWMENT_NUM_T));
        unemployedNumTv = ((TextView) hasViews.internalFindViewById(R.id.UNEMPLOYED_NUM_T));
        medicareNumTv = ((TextView) hasViews.internalFindViewById(R.id.MEDICARE_NUM_T));
        employmentInjuryNumTv = ((TextView) hasViews.internalFindViewById(R.id.EMPLOYMENT_INJURY_NUM_T));
        maternityNumTv = ((TextView) hasViews.internalFindViewById(R.id.MATERNITY_NUM_T));
        wagesJbylTv = ((TextView) hasViews.internalFindViewById(R.id.WAGES_JBYL_T));
        wagesSybxTv = ((TextView) hasViews.internalFindViewById(R.id.WAGES_SYBX_T));
        wagesYlbxTv = ((TextView) hasViews.internalFindViewById(R.id.WAGES_YLBX_T));
        wagesSyTv = ((TextView) hasViews.internalFindViewById(R.id.WAGES_SY_T));
        socialinsJbylTv = ((TextView) hasViews.internalFindViewById(R.id.SOCIALINS_JBYL_T));
        socialinsSybxTv = ((TextView) hasViews.internalFindViewById(R.id.SOCIALINS_SYBX_T));
        socialinsYlbxTv = ((TextView) hasViews.internalFindViewById(R.id.SOCIALINS_YLBX_T));
        socialinsGsbxTv = ((TextView) hasViews.internalFindViewById(R.id.SOCIALINS_GSBX_T));
        socialinsSyTv = ((TextView) hasViews.internalFindViewById(R.id.SOCIALINS_SY_T));
        paymentJbylTv = ((TextView) hasViews.internalFindViewById(R.id.PAYMENT_JBYL_T));
        paymentSybxTv = ((TextView) hasViews.internalFindViewById(R.id.PAYMENT_SYBX_T));
        paymentYlbxTv = ((TextView) hasViews.internalFindViewById(R.id.PAYMENT_YLBX_T));
        paymentGsbxTv = ((TextView) hasViews.internalFindViewById(R.id.PAYMENT_GSBX_T));
        paymentSyTv = ((TextView) hasViews.internalFindViewById(R.id.PAYMENT_SY_T));
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SocialSecurityActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SocialSecurityActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context used to build the intent. Keeping the
            // fragment lets startForResult deliver the result to the fragment instead of the
            // activity.
            super(fragment.getActivity(), SocialSecurityActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment takes priority, then an Activity context with the stored options. A
            // plain context cannot receive a result, so it falls back to startActivity and
            // requestCode is dropped.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned on every path and wraps the same context that was used to build the intent.
            return new PostActivityStarter(context);
        }

    }

}
