/*
 * Binds the investment edit screen and feeds it its launch extras. init_ registers this activity
 * with its own notifier and copies the detail and postion extras into the parent's fields before
 * the parent onCreate runs. The layout is then set, which fires onViewChanged to look up the two
 * inputs and their labels and call createview. Because extras are read first, createview already
 * knows whether it is editing. The nested builder puts detail and postion into the intent under
 * the same keys and starts the activity.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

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
import cn.gov.zenvimex.portal.mode.jsqynb.Investment;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddForeignInvestActivity_
    extends AddForeignInvestActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by injectExtras_ and the builder; the builder writes the same literal
     * strings.
     */
    public final static String POSTION_EXTRA = "postion";
    public final static String DETAIL_EXTRA = "detail";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current while init_ registers this activity, and the previous one
        // is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs last, so the extras are read and the parent onCreate is done before onViewChanged
        // calls createview.
        setContentView(R.layout.activity_add_invest);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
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

    public static AddForeignInvestActivity_.IntentBuilder_ intent(Context context) {
        return new AddForeignInvestActivity_.IntentBuilder_(context);
    }

    public static AddForeignInvestActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddForeignInvestActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        investName = ((EditText) hasViews.internalFindViewById(R.id.INVEST_NAME));
        investRegNo = ((EditText) hasViews.internalFindViewById(R.id.INVEST_REG_NO));
        investNameTv = ((TextView) hasViews.internalFindViewById(R.id.INVEST_NAME_T));
        investRegNoTv = ((TextView) hasViews.internalFindViewById(R.id.INVEST_REG_NO_T));
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Missing extras leave the defaults: detail stays null, meaning add mode, and postion
        // stays 0.
        if (extras_!= null) {
            if (extras_.containsKey(DETAIL_EXTRA)) {
                // The extra must hold an Investment or this cast throws.
                detail = ((Investment) extras_.getSerializable(DETAIL_EXTRA));
            }
            if (extras_.containsKey(POSTION_EXTRA)) {
                postion = extras_.getInt(POSTION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes detail and postion only; createview is not re-run here, so the
        // inputs keep their current text.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddForeignInvestActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddForeignInvestActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddForeignInvestActivity_.class);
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

        public AddForeignInvestActivity_.IntentBuilder_ detail(Investment detail) {
            // Stored as a Serializable extra, which injectExtras_ reads back with getSerializable.
            return super.extra("detail", detail);
        }

        public AddForeignInvestActivity_.IntentBuilder_ postion(int postion) {
            return super.extra("postion", postion);
        }

    }

}
