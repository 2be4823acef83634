/*
 * Subclass of SelfEmpOpenedThrActivity that reads the "type" string extra into the inherited type
 * field, binds three views and one button once the layout is set, and then calls afterCreateView.
 * In onCreate it makes its own OnViewChangedNotifier current while init_ registers this activity
 * as a listener and injects extras. It restores the earlier notifier before setContentView, whose
 * override fires onViewChanged. IntentBuilder_ writes the type extra under the key that
 * injectExtras_ reads, and starts the activity from a Context or a Fragment.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelfEmpOpenedThrActivity_ extends SelfEmpOpenedThrActivity implements HasViews, OnViewChangedListener {
    /**
     * Shared key: the builder's type() writes it and injectExtras_ reads it, so changing it on one
     * side alone breaks the hand-off.
     */
    public static final String TYPE_EXTRA = "type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier before init_ makes registerOnViewChangedListener attach this
        // activity to onViewChangedNotifier_; restoring it afterwards keeps later registrations
        // from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate, so type already holds the intent's value while
        // the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore and goes through the override below, which triggers onViewChanged
        // once the layout is inflated.
        setContentView(R.layout.activity_self_emp_open_trd);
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
     * Each overload inflates first and notifies second, so lookups in onViewChanged find the new
     * views; any later call rebinds the fields and runs afterCreateView again.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelfEmpOpenedThrActivity_.IntentBuilder_ intent(Context context) {
        return new SelfEmpOpenedThrActivity_.IntentBuilder_(context);
    }

    public static SelfEmpOpenedThrActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelfEmpOpenedThrActivity_.IntentBuilder_(fragment);
    }

    /**
     * A missing id leaves the matching field null; only the button is checked before a listener is
     * set, and afterCreateView comes last so it sees the bound fields.
     */
    public void onViewChanged(HasViews hasViews) {
        reviewTime = ((TextView) hasViews.internalFindViewById(R.id.review_time));
        remarks = ((TextView) hasViews.internalFindViewById(R.id.remarks));
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.imageView9));
        View view_complate_btn = hasViews.internalFindViewById(R.id.complate_btn);
        if (view_complate_btn != null) {
            view_complate_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelfEmpOpenedThrActivity_.this.clickAction(view);
                }
            });
        }
        afterCreateView();
    }

    private void injectExtras_() {
        // A missing bundle or key leaves type as it was.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injecting makes type follow a replaced intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SelfEmpOpenedThrActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelfEmpOpenedThrActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelfEmpOpenedThrActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With a fragment the result returns to it; with an Activity context it goes through
         * ActivityCompat with lastOptions; any other context uses plain startActivity, so
         * requestCode is dropped and no result comes back.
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

        @Override
        public SelfEmpOpenedThrActivity_.IntentBuilder_ type(String type) {
            return super.extra(SelfEmpOpenedThrActivity_.TYPE_EXTRA, type);
        }

    }

}
