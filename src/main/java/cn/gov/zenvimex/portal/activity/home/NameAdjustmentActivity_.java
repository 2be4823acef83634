/*
 * Subclass of NameAdjustmentActivity that fills the parent's view fields from
 * activity_name_adjustment and offers an intent builder for starting the screen. onCreate makes
 * this instance's notifier the current one while init_ registers the activity as its listener,
 * then puts the previous notifier back and sets the layout. Each setContentView overload calls
 * super first and then fires the notifier, so onViewChanged runs only once views exist; it looks
 * up seven views and ends by calling createview. The static intent methods return an
 * IntentBuilder_ whose startForResult picks a fragment, activity or plain context launch.
 */
package cn.gov.zenvimex.portal.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NameAdjustmentActivity_
    extends NameAdjustmentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; firing it after a setContentView is what
     * leads to onViewChanged being called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ land on this instance's notifier;
        // the returned notifier is restored after super.onCreate so the registration does not
        // spill over to other screens.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after registration, so the notify in setContentView reaches
        // onViewChanged; setting it earlier would leave the view fields null.
        setContentView(R.layout.activity_name_adjustment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Gives onViewChanged a HasViews lookup, so view binding goes through the interface rather
        // than this class directly.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static NameAdjustmentActivity_ .IntentBuilder_ intent(Context context) {
        return new NameAdjustmentActivity_ .IntentBuilder_(context);
    }

    public static NameAdjustmentActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new NameAdjustmentActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout has this id with this widget type; a different type throws
        // ClassCastException, and a missing id leaves the field null.
        name_RegNo = ((EditText) hasViews.internalFindViewById(R.id.name_RegNo));
        nameCapi = ((TextView) hasViews.internalFindViewById(R.id.nameCapi));
        nameCapi_new = ((EditText) hasViews.internalFindViewById(R.id.nameCapi_new));
        protectDate = ((TextView) hasViews.internalFindViewById(R.id.protectDate));
        protectDate_new = ((EditText) hasViews.internalFindViewById(R.id.protectDate_new));
        corpName = ((TextView) hasViews.internalFindViewById(R.id.corpName));
        layout_nameCapi = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_nameCapi));
        // Runs last so the parent's setup code sees every view field already assigned.
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NameAdjustmentActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, startForResult launches through the
         * fragment so the result comes back to it.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NameAdjustmentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NameAdjustmentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three routes: a fragment uses its own startActivityForResult, an Activity context
            // uses ActivityCompat with lastOptions, and any other context falls back to
            // startActivity, where requestCode is ignored and no result is delivered.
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
            // A PostActivityStarter over the same context is returned after every route, including
            // the plain startActivity one.
            return new PostActivityStarter(context);
        }

    }

}
