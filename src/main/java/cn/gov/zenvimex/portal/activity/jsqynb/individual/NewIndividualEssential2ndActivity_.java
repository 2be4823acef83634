/*
 * Wires NewIndividualEssential2ndActivity to AndroidAnnotations. It reads the year and a
 * serialized Corporation from the launching intent, binds the parent's labels and inputs from
 * activity_individual_essential_information_2nd, then calls createview. onCreate registers this
 * activity with its own notifier and injects the extras before super.onCreate. The later
 * setContentView fires onViewChanged, so createview runs with detail and every view already set.
 * IntentBuilder_ builds the launching intent with the same keys, and DETAIL_EXTRA is also the key
 * under which the parent returns the edited Corporation.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.individual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewIndividualEssential2ndActivity_ extends NewIndividualEssential2ndActivity
    implements HasViews, OnViewChangedListener
{

    public final static String YEAR_EXTRA = "year";
    /**
     * The key "Corporation" carries detail both ways: in the launching intent and in the result
     * intent built by sendNotification.
     */
    public final static String DETAIL_EXTRA = "Corporation";
    /**
     * This activity's own notifier. setContentView fires it to call onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, init_ registers the activity on it. The previous
        // notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call binds the views and starts createview; every view field is null before it.
        setContentView(R.layout.activity_individual_essential_information_2nd);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every overload notifies, so replacing the content rebinds the views and runs createview
     * again.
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

    public static NewIndividualEssential2ndActivity_ .IntentBuilder_ intent(Context context) {
        return new NewIndividualEssential2ndActivity_ .IntentBuilder_(context);
    }

    public static NewIndividualEssential2ndActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new NewIndividualEssential2ndActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the inputs and their labels by id. An id absent from the layout leaves its field
        // null.
        total = ((EditText) hasViews.internalFindViewById(R.id.total));
        universityOperators = ((EditText) hasViews.internalFindViewById(R.id.universityOperators));
        universityEmployees = ((EditText) hasViews.internalFindViewById(R.id.universityEmployees));
        retiredSoldierOperators = ((EditText) hasViews.internalFindViewById(R.id.retiredSoldierOperators));
        retiredSoldierEmployees = ((EditText) hasViews.internalFindViewById(R.id.retiredSoldierEmployees));
        disabledOperators = ((EditText) hasViews.internalFindViewById(R.id.disabledOperators));
        disabledEmployees = ((EditText) hasViews.internalFindViewById(R.id.disabledEmployees));
        rehiredOperators = ((EditText) hasViews.internalFindViewById(R.id.rehiredOperators));
        rehiredEmployees = ((EditText) hasViews.internalFindViewById(R.id.rehiredEmployees));
        totalTv = ((TextView) hasViews.internalFindViewById(R.id.total_T));
        universityOperatorsTv = ((TextView) hasViews.internalFindViewById(R.id.universityOperators_T));
        universityEmployeesTv = ((TextView) hasViews.internalFindViewById(R.id.universityEmployees_T));
        retiredSoldierOperatorsTv = ((TextView) hasViews.internalFindViewById(R.id.retiredSoldierOperators_T));
        retiredSoldierEmployeesTv = ((TextView) hasViews.internalFindViewById(R.id.retiredSoldierEmployees_T));
        disabledOperatorsTv = ((TextView) hasViews.internalFindViewById(R.id.disabledOperators_T));
        disabledEmployeesTv = ((TextView) hasViews.internalFindViewById(R.id.disabledEmployees_T));
        rehiredOperatorsTv = ((TextView) hasViews.internalFindViewById(R.id.rehiredOperators_T));
        rehiredEmployeesTv = ((TextView) hasViews.internalFindViewById(R.id.rehiredEmployees_T));
        femaleTv = ((TextView) hasViews.internalFindViewById(R.id.female_T));
        holdingTypeTv = ((TextView) hasViews.internalFindViewById(R.id.holdingType_T));
        // Called last so that createview and initVale see bound views. initVale also needs detail
        // from the extras.
        createview();
    }

    /**
     * Only keys that are present overwrite a field. A missing Corporation leaves detail as it was,
     * which is null on a first launch.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = ((String) extras_.getString(YEAR_EXTRA));
            }
            if (extras_.containsKey(DETAIL_EXTRA)) {
                detail = ((Corporation) extras_.getSerializable(DETAIL_EXTRA));
            }
        }
    }

    /**
     * Re-reads year and detail from the new intent; the inputs on screen are not refilled.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewIndividualEssential2ndActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewIndividualEssential2ndActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * The result goes to the fragment when the builder was made from one, otherwise to the
         * activity context. Any other context starts the screen without a request code and gets no
         * result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

        /**
         * The Corporation travels as a Serializable extra, so it and everything it holds must be
         * serializable.
         */
        public IntentBuilder_ detail(Corporation detail) {
            return super.extra(DETAIL_EXTRA, detail);
        }

    }

}
