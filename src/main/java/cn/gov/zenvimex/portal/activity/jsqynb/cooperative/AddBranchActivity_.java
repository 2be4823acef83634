/*
 * Extends AddBranchActivity to supply the views, extras and launch helpers it relies on. onCreate
 * registers this instance with a notifier and reads the extras, then sets the layout. Each
 * setContentView variant fires the notifier, which calls onViewChanged to bind the four views and
 * then run createview. The "branchDetail" and "postion" extras fill detail and postion, and they
 * are read again whenever setIntent installs a new intent. IntentBuilder_ builds the launch intent
 * with those extras and starts it from an activity, fragment or plain context.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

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
import cn.gov.zenvimex.portal.mode.jsqynb.CorpBranch;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddBranchActivity_ extends AddBranchActivity implements HasViews, OnViewChangedListener {

    /**
     * These keys match the ones BranchManageActivity puts in its bundle; "postion" is also the key
     * the parent writes into its result.
     */
    public static final String DETAIL_EXTRA = "branchDetail";
    public static final String POSTION_EXTRA = "postion";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is made current while init_ registers this listener, and the
        // previous one is restored afterwards, so registration lands only on this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate and before the layout, so detail and postion
        // are already set when createview prefills the fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the instance notifier, which binds the
        // views and runs createview.
        setContentView(R.layout.activity_add_branch);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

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

    public static AddBranchActivity_.IntentBuilder_ intent(Context context) {
        return new AddBranchActivity_.IntentBuilder_(context);
    }

    public static AddBranchActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddBranchActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four fields are assigned before createview, which uses them all immediately.
        branchName = (EditText)hasViews.internalFindViewById(R.id.BRANCH_NAME);
        branchRegNo = (EditText)hasViews.internalFindViewById(R.id.BRANCH_REG_NO);
        branchNameTv = (TextView)hasViews.internalFindViewById(R.id.BRANCH_NAME_T);
        branchRegNoTv = (TextView)hasViews.internalFindViewById(R.id.BRANCH_REG_NO_T);
        createview();
    }

    private void injectExtras_() {
        // With no extras, detail stays null and postion stays 0, so the screen behaves as adding a
        // new branch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DETAIL_EXTRA)) {
                detail = ((CorpBranch) extras_.getSerializable(DETAIL_EXTRA));
            }
            if (extras_.containsKey(POSTION_EXTRA)) {
                postion = extras_.getInt(POSTION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps detail and postion in step with the replacement intent; the
        // views are not rebound, so the prefill is not repeated.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent for AddBranchActivity_, with typed setters for the two extras.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddBranchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when this is constructed.
            super(fragment.getActivity(), AddBranchActivity_.class);
            fragmentSupport_ = fragment;
        }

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

        public AddBranchActivity_.IntentBuilder_ detail(CorpBranch detail) {
            return super.extra(DETAIL_EXTRA, detail);
        }

        public AddBranchActivity_.IntentBuilder_ postion(int postion) {
            return super.extra(POSTION_EXTRA, postion);
        }
    }
}
