/*
 * Subclass of NewEssential3rdActivity built on the AndroidAnnotations API: it reads the launch
 * extras, binds the layout's views and offers a builder for starting the screen. onCreate injects
 * year and detail from the intent before super.onCreate. setContentView then inflates the layout
 * and notifies onViewChanged, which looks up every view and calls createview. That order lets
 * createview see the extras and the bound views together. IntentBuilder_ puts year and detail
 * under YEAR_EXTRA and DETAIL_EXTRA and starts the screen for a result from a fragment, an
 * activity or a plain context.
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
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.view.CustomEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewEssential3rdActivity_
    extends NewEssential3rdActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared with the launcher. DETAIL_EXTRA is also the key sendNotification uses to return
     * detail.
     */
    public final static String YEAR_EXTRA = "year";
    public final static String DETAIL_EXTRA = "Corporation";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in only around init_ and super.onCreate, so
        // registerOnViewChangedListener in init_ attaches this activity to its own notifier. The
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged, so createview runs at the end of onCreate, after the
        // extras are injected.
        setContentView(R.layout.activity_essential_information_3rd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after inflating, so any later content swap rebinds the
     * views and runs createview again.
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

    public static NewEssential3rdActivity_.IntentBuilder_ intent(Context context) {
        return new NewEssential3rdActivity_.IntentBuilder_(context);
    }

    public static NewEssential3rdActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NewEssential3rdActivity_.IntentBuilder_(fragment);
    }

    /**
     * Binds every input, label and layout field first and only then calls createview, which reads
     * them all.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        total = ((EditText) hasViews.internalFindViewById(R.id.total));
        female = ((CustomEditText) hasViews.internalFindViewById(R.id.female));
        openTotal = ((CheckBox) hasViews.internalFindViewById(R.id.openTotal));
        openFemale = ((CheckBox) hasViews.internalFindViewById(R.id.openFemale));
        layout1 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout1));
        layout2 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout2));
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
        createview();
    }

    /**
     * Only keys that are present get copied, so a missing extra leaves year or detail at its
     * current value. detail is read back as a Serializable and cast to Corporation.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                this.year = extras_.getString(YEAR_EXTRA);
            }
            if (extras_.containsKey(DETAIL_EXTRA)) {
                this.detail = ((Corporation) extras_.getSerializable(DETAIL_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extras whenever the intent is replaced, but does not rerun createview, so
     * fields already on screen keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewEssential3rdActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewEssential3rdActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewEssential3rdActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment-based builder starts through the fragment so the result goes to that
         * fragment. Otherwise an Activity context starts for a result with lastOptions, and a
         * non-Activity context falls back to startActivity, which returns no result.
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
         * Stores the year under YEAR_EXTRA and returns the builder cast back to this type so calls
         * can chain.
         */
        public NewEssential3rdActivity_.IntentBuilder_ year(String year) {
            return ((NewEssential3rdActivity_.IntentBuilder_) super.extra(YEAR_EXTRA, year));
        }

        /**
         * Stores detail under DETAIL_EXTRA, the key injectExtras_ reads on start and
         * sendNotification writes on return.
         */
        public NewEssential3rdActivity_.IntentBuilder_ detail(Corporation detail) {
            return ((NewEssential3rdActivity_.IntentBuilder_) super.extra(DETAIL_EXTRA, detail));
        }

    }

}
