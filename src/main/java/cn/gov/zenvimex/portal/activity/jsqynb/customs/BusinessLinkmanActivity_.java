/*
 * Binds BusinessLinkmanActivity to its layout. onCreate registers this object on its own
 * view-changed notifier and then sets the layout, which fires onViewChanged. That method finds the
 * five input fields and their five labels and calls createview, so createview never runs before
 * the views are looked up. No extras are injected and no click listeners are attached here; the
 * complete action is set up by createview itself. IntentBuilder_ starts the screen for a result.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessLinkmanActivity_
    extends BusinessLinkmanActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on whichever notifier is current, so this instance's one is installed
        // first and the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_business_linkname);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong view type fails at the cast in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every variant notifies, so replacing the layout rebinds all ten views and runs
        // createview again.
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

    public static BusinessLinkmanActivity_.IntentBuilder_ intent(Context context) {
        return new BusinessLinkmanActivity_.IntentBuilder_(context);
    }

    public static BusinessLinkmanActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BusinessLinkmanActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields bound here are the ones createview fills; the _t ids below are the labels
        // that checkIsFinsh marks.
        contacName = ((EditText) hasViews.internalFindViewById(R.id.contacName));
        contactTel = ((EditText) hasViews.internalFindViewById(R.id.contactTel));
        contactMobile = ((EditText) hasViews.internalFindViewById(R.id.contactMobile));
        contactEmail = ((EditText) hasViews.internalFindViewById(R.id.contactEmail));
        contactFax = ((EditText) hasViews.internalFindViewById(R.id.contactFax));
        contacNameTv = ((TextView) hasViews.internalFindViewById(R.id.contacName_t));
        contactTelTv = ((TextView) hasViews.internalFindViewById(R.id.contactTel_t));
        contactMobileTv = ((TextView) hasViews.internalFindViewById(R.id.contactMobile_t));
        contactEmailTv = ((TextView) hasViews.internalFindViewById(R.id.contactEmail_t));
        contactFaxTv = ((TextView) hasViews.internalFindViewById(R.id.contactFax_t));
        // Runs last, because it fills these fields and attaches their filters.
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BusinessLinkmanActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BusinessLinkmanActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context while keeping the fragment, so
         * startForResult can route through it.
         */
        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), BusinessLinkmanActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From a fragment, the result returns to that fragment; from an Activity, it returns
            // there with lastOptions. A non-Activity context starts without a result, so
            // requestCode goes unused.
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
