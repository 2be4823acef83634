/*
 * Starts the staff-count form screen with its launch data and views in place before its setup
 * logic runs. onCreate registers this object with a notifier that is current only around
 * super.onCreate, and copies the year and Corporation extras into fields. The closing
 * setContentView then makes the notifier call onViewChanged, which looks up each input, label and
 * checkbox and then calls createview. The nested IntentBuilder_ lets a caller set the same extras
 * and start the screen for a result, which is how the edited Corporation comes back.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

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

public final class NewCooperaEssential3rdActivity_ extends NewCooperaEssential3rdActivity implements HasViews, OnViewChangedListener {

    /**
     * DETAIL_EXTRA matches the key sendNotification uses for the result, so a caller can read the
     * returned Corporation with this constant.
     */
    public static final String YEAR_EXTRA = "year";
    public static final String DETAIL_EXTRA = "Corporation";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in for init_ and super.onCreate means the listener registration in
        // init_ is attached to this screen's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the extras are read, because createview needs a non-null detail and,
        // through initVale, a numeric year.
        setContentView(R.layout.activity_coopera_information_3rd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * All three setContentView variants notify afterwards, so any later layout change rebinds the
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

    public static NewCooperaEssential3rdActivity_.IntentBuilder_ intent(Context context) {
        return new NewCooperaEssential3rdActivity_.IntentBuilder_(context);
    }

    public static NewCooperaEssential3rdActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NewCooperaEssential3rdActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nzEmpNum = ((EditText) hasViews.internalFindViewById(R.id.NZ_EMP_NUM));
        womEmpNum = ((CustomEditText) hasViews.internalFindViewById(R.id.WOM_EMP_NUM));
        openTotal = ((CheckBox) hasViews.internalFindViewById(R.id.openTotal));
        openFemale = ((CheckBox) hasViews.internalFindViewById(R.id.openFemale));
        pracPersonNum = ((CustomEditText) hasViews.internalFindViewById(R.id.PRAC_PERSON_NUM));
        farmerNum = ((CustomEditText) hasViews.internalFindViewById(R.id.FARMER_NUM));
        addNum = ((CustomEditText) hasViews.internalFindViewById(R.id.ADD_NUM));
        exitNum = ((CustomEditText) hasViews.internalFindViewById(R.id.EXIT_NUM));
        layout2 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout2));
        nzEmpNumTv = ((TextView) hasViews.internalFindViewById(R.id.NZ_EMP_NUM_T));
        womEmpNumTv = ((TextView) hasViews.internalFindViewById(R.id.WOM_EMP_NUM_T));
        pracPersonNumTv = ((TextView) hasViews.internalFindViewById(R.id.PRAC_PERSON_NUM_T));
        farmerNumTv = ((TextView) hasViews.internalFindViewById(R.id.FARMER_NUM_T));
        addNumTv = ((TextView) hasViews.internalFindViewById(R.id.ADD_NUM_T));
        exitNumTv = ((TextView) hasViews.internalFindViewById(R.id.EXIT_NUM_T));
        // Must stay after the lookups above, since createview uses these views at once.
        createview();
    }

    /**
     * A missing bundle or key leaves the matching field unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = ((String) extras_.getString(YEAR_EXTRA));
            }
            if (extras_.containsKey(DETAIL_EXTRA)) {
                detail = ((Corporation) extras_.getSerializable(DETAIL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Refreshes year and detail from a replacing Intent without rerunning createview.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewCooperaEssential3rdActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewCooperaEssential3rdActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewCooperaEssential3rdActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment, when given, receives the result itself. Otherwise an Activity context
            // starts the screen for result with any stored options, and any other context only
            // starts it plainly, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public NewCooperaEssential3rdActivity_.IntentBuilder_ year(String year) {
            return super.extra(YEAR_EXTRA, year);
        }

        /**
         * A launcher that skips this call leaves detail unset, and createview would then fail on
         * it.
         */
        public NewCooperaEssential3rdActivity_.IntentBuilder_ detail(Corporation detail) {
            return super.extra(DETAIL_EXTRA, detail);
        }
    }

}
