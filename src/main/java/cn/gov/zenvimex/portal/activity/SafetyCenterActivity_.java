/*
 * Subclass of SafetyCenterActivity that inflates its layout, attaches click handling to the five
 * entry views and provides an intent builder. onCreate registers this object on its own
 * view-change notifier around the base onCreate, then setContentView fires the notifier, which
 * calls onViewChanged. onViewChanged wires every entry view it finds to click and finally calls
 * createView. The intent builder starts the screen through a fragment, an Activity or a plain
 * context, depending on how it was built.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SafetyCenterActivity_
    extends SafetyCenterActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this listener on whichever notifier is current, so it has to run after
        // this swap. The previous notifier is put back once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the base onCreate is what triggers onViewChanged, so the click
        // handlers and createView exist only from this point on.
        setContentView(R.layout.activity_safety_center);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; returns null when the id is not in the current
        // layout.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners. Replacing the layout later would
        // therefore rebind the views and run createView again, adding this screen to ActivityStack
        // once more.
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

    public static SafetyCenterActivity_.IntentBuilder_ intent(Context context) {
        return new SafetyCenterActivity_.IntentBuilder_(context);
    }

    public static SafetyCenterActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SafetyCenterActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null; the null checks below let the layout leave out an entry
        // without a crash.
        View layout_update_phone = hasViews.internalFindViewById(R.id.layout_update_phone);
        View layout_update_pwd = hasViews.internalFindViewById(R.id.layout_update_pwd);
        View certificate_layout = hasViews.internalFindViewById(R.id.certificate_layout);
        View layout_privacy_policy = hasViews.internalFindViewById(R.id.layout_privacy_policy);
        View layout_CancellationOfAccount = hasViews.internalFindViewById(R.id.layout_CancellationOfAccount);
        if (layout_update_phone!= null) {
            // Every entry forwards to click, which picks the action from the view id, so one
            // handler serves all five views.
            layout_update_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SafetyCenterActivity_.this.click(view);
                }
            });
        }
        if (layout_update_pwd!= null) {
            layout_update_pwd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SafetyCenterActivity_.this.click(view);
                }
            });
        }
        if (certificate_layout!= null) {
            certificate_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SafetyCenterActivity_.this.click(view);
                }
            });
        }
        if (layout_privacy_policy!= null) {
            layout_privacy_policy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SafetyCenterActivity_.this.click(view);
                }
            });
        }
        if (layout_CancellationOfAccount!= null) {
            layout_CancellationOfAccount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SafetyCenterActivity_.this.click(view);
                }
            });
        }
        // Called last, after the listeners are attached, so the title, the ActivityStack entry and
        // the wait dialog are set up once all views are bound.
        createView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SafetyCenterActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SafetyCenterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SafetyCenterActivity_.class);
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

    }

}
