/*
 * Binds the certificate screen once its layout is set, and offers builders that start it. onCreate
 * makes this activity's notifier current while the superclass creates, registers on it, restores
 * the previous notifier and then sets activity_mycertificate. Each setContentView variant fires
 * the notifier, which calls onViewChanged. That method routes the certificate and license entries
 * to clickAction and then runs afterCreateView. IntentBuilder_ picks a fragment, an Activity or a
 * plain context to launch from.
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

public final class MyCertificateActivity_ extends MyCertificateActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyCertificateActivity_()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The swap makes init_ register this activity on its own notifier. The previous notifier
        // is restored once the superclass has created.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The click wiring and the title set in afterCreateView happen only from this call on.
        setContentView(R.layout.activity_mycertificate);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each content-view change re-attaches the listeners and runs afterCreateView again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment)
    {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Both views are kept as locals, and clickAction tells them apart by id.
        View certificateView = hasViews.internalFindViewById(R.id.certificate_layout);
        View licenseView = hasViews.internalFindViewById(R.id.license_layout);
        // A listener is attached only when its view exists in the layout, so a missing entry is
        // skipped instead of failing.
        if (certificateView != null)
            certificateView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clicked)
                {
                    clickAction(clicked);
                }

            }
);
        if (licenseView != null)
            licenseView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clicked)
                {
                    clickAction(clicked);
                }

            }
);
        // Runs after the click wiring, once the layout is in place.
        afterCreateView();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // A fragment comes first so that it receives the result. A non-Activity context cannot
            // get a result back, so it starts plainly and drops the request code.
            if (fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            } else
            {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, cn.gov.zenvimex.portal.activity.MyCertificateActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // Needs an attached fragment so that getActivity() supplies the context.
            super(fragment.getActivity(), cn.gov.zenvimex.portal.activity.MyCertificateActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
