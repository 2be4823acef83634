/*
 * Makes FaceCompleteActivity launchable and binds its activity_verify_result layout. During
 * onCreate this activity's notifier is made current, so init_ registers the activity on it. The
 * later setContentView call fires the notifier, and onViewChanged binds tvResult, hooks
 * btn_complete to clickAction and then calls afterCreateView. The nested IntentBuilder_ starts
 * this class from a Context or a Fragment.
 */
package cn.gov.zenvimex.portal.activity.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FaceCompleteActivity_
    extends FaceCompleteActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired from each setContentView overload; this is what reaches onViewChanged once a layout is
     * in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previously current notifier is restored after super.onCreate, so only registrations
        // made in between (init_) go to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate returns, and this call is what triggers view
        // binding and afterCreateView.
        setContentView(R.layout.activity_verify_result);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null for an id not in the layout. The generic cast fails only where the caller
        // assigns the result to a mismatched type.
        return ((T) findViewById(id));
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

    public static FaceCompleteActivity_.IntentBuilder_ intent(Context context) {
        return new FaceCompleteActivity_.IntentBuilder_(context);
    }

    public static FaceCompleteActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new FaceCompleteActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This field is assigned without a null check, and afterCreateView calls tvResult.setText,
        // so tv_result must exist in the layout.
        tvResult = ((TextView) hasViews.internalFindViewById(R.id.tv_result));
        {
            View view = hasViews.internalFindViewById(R.id.btn_complete);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FaceCompleteActivity_.this.clickAction(view);
                    }
                });
            }
        }
        // Called after the bindings, so tvResult and the button handler are both ready when the
        // title and text are set.
        afterCreateView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FaceCompleteActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FaceCompleteActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder sends the result to the fragment. An Activity context starts for
            // result with lastOptions. A plain Context only starts the activity, so requestCode is
            // lost.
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

    }

}
