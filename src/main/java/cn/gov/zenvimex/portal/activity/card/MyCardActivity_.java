/*
 * Adds view binding, click wiring and a launch helper to MyCardActivity. onCreate makes this
 * activity's notifier current and registers itself on it. It then runs the parent onCreate,
 * restores the previous notifier, and inflates activity_my_card. Each setContentView override
 * notifies that notifier, so onViewChanged binds layout_right, front_id and back_id and attaches
 * click listeners. It then calls afterCreateView. IntentBuilder_ launches the activity from a
 * Context or a support Fragment.
 */
package cn.gov.zenvimex.portal.activity.card;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCardActivity_
    extends MyCardActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers through the static call, which targets the current notifier, so this one
        // must be current first; the caller's notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so view binding, click wiring and afterCreateView all
        // run inside it.
        setContentView(R.layout.activity_my_card);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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

    public static MyCardActivity_.IntentBuilder_ intent(Context context) {
        return new MyCardActivity_.IntentBuilder_(context);
    }

    public static MyCardActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MyCardActivity_.IntentBuilder_(supportFragment);
    }

    public void onViewChanged(HasViews hasViews) {
        layout_right = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_right));
        front_id = ((ImageView) hasViews.internalFindViewById(R.id.front_id));
        back_id = ((ImageView) hasViews.internalFindViewById(R.id.back_id));
        // The same ids are looked up again as plain Views for click wiring. A missing id yields
        // null, and the checks below then skip its listener.
        View view_front_id = hasViews.internalFindViewById(R.id.front_id);
        View view_back_id = hasViews.internalFindViewById(R.id.back_id);
        if (view_front_id!= null) {
            view_front_id.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // Both images route to clickAction, which branches on the view id.
                    MyCardActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (view_back_id!= null) {
            view_back_id.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MyCardActivity_.this.clickAction(view);
                }

            }
            );
        }
        // Called last, so the views and click listeners exist before afterCreateView sets up the
        // title bar and starts the photo downloads.
        afterCreateView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyCardActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyCardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so
            // startForResult can deliver to it.
            super(fragment.getActivity(), MyCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment caller receives the result directly. An Activity context uses
            // ActivityCompat with lastOptions. Any other context only starts the activity and
            // cannot return a result.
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
