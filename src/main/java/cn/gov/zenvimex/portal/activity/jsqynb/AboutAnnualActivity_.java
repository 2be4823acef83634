/*
 * Binds the about screen. onCreate makes a private notifier current while it registers this
 * activity and runs the parent onCreate, then restores the old notifier and sets the layout. Any
 * setContentView call fires onViewChanged, which looks up the version text and calls createview,
 * so createview always runs with bound views. The nested builder starts this activity from a
 * context or fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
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

public final class AboutAnnualActivity_
    extends AboutAnnualActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ attaches to whichever notifier is current, so this one has to be
        // swapped in first and swapped back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate means the parent's onCreate runs before any view
        // field is bound.
        setContentView(R.layout.activity_about_annual);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after inflating, so the bound fields are refreshed
        // whenever the content view is replaced.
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

    public static AboutAnnualActivity_.IntentBuilder_ intent(Context context) {
        return new AboutAnnualActivity_.IntentBuilder_(context);
    }

    public static AboutAnnualActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AboutAnnualActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        version = ((TextView) hasViews.internalFindViewById(R.id.version));
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AboutAnnualActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AboutAnnualActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for the intent, while the
            // fragment itself is kept so results go back to it.
            super(fragment.getActivity(), AboutAnnualActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Without a fragment, an Activity context is started for a result with lastOptions; a
            // plain context only starts it, dropping requestCode.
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
