/*
 * Makes ForgetPwd2ndActivity launchable and binds its activity_forget_pwd_2nd layout. onCreate
 * puts this activity's own notifier in place while super.onCreate runs, so init_ registers the
 * activity on it; it then sets the layout, which fires the notifier. onViewChanged fills the two
 * password fields with their icons, the two check boxes, the root layout and the scroll view. It
 * then wires next_layout to clickAction and calls afterCreateView. IntentBuilder_ launches this
 * class from a Context or a Fragment.
 */
package cn.gov.zenvimex.portal.activity.forget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.widget.ClearEditText;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgetPwd2ndActivity_
    extends ForgetPwd2ndActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Private to this instance and notified from every setContentView overload, which leads into
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current only for the span of init_ and super.onCreate ties the
        // activity's listener registration to its own notifier. The old one is restored straight
        // after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what starts the binding, so afterCreateView
        // runs only after base creation.
        setContentView(R.layout.activity_forget_pwd_2nd);
    }

    public<T extends View> T internalFindViewById(int id) {
        // An id missing from the layout gives null; a wrong widget type surfaces as
        // ClassCastException at the caller's assignment.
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

    public static ForgetPwd2ndActivity_.IntentBuilder_ intent(Context context) {
        return new ForgetPwd2ndActivity_.IntentBuilder_(context);
    }

    public static ForgetPwd2ndActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ForgetPwd2ndActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids hold ClearEditText, ImageView, CheckBox, LinearLayout and
        // ScrollView widgets. A different widget type throws ClassCastException here, while a
        // missing id leaves the field null.
        psw_val = ((ClearEditText) hasViews.internalFindViewById(R.id.psw_val));
        psw_icon = ((ImageView) hasViews.internalFindViewById(R.id.psw_icon));
        again_pwd_val = ((ClearEditText) hasViews.internalFindViewById(R.id.again_pwd_val));
        again_pwd_icon = ((ImageView) hasViews.internalFindViewById(R.id.again_pwd_icon));
        radio1 = ((CheckBox) hasViews.internalFindViewById(R.id.radio1));
        radio2 = ((CheckBox) hasViews.internalFindViewById(R.id.radio2));
        llRootView = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_root_view));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scroll));
        {
            // next_layout is not kept in a field. Its listener passes the clicked view to
            // clickAction, and no listener is set if the id is absent.
            View view = hasViews.internalFindViewById(R.id.next_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ForgetPwd2ndActivity_.this.clickAction(view);
                    }
                });
            }
        }
        // Runs after every field and the click handler are bound, so afterCreateView can use them
        // all.
        afterCreateView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForgetPwd2ndActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ForgetPwd2ndActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-created builder routes the result to that fragment. Otherwise an Activity
            // context starts for result with the builder's options, and any other Context just
            // starts the activity without a result.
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
