/*
 * Subclass that binds the person layout to the parent's fields and click handler, and provides
 * intent builders for starting the screen. onCreate makes its own view-change notifier current
 * while init_ registers this activity, runs the parent's onCreate, restores the previous notifier
 * and then sets the content view. Each setContentView override fires the notifier, which calls
 * onViewChanged. onViewChanged looks up the text views and the three rows, attaches listeners that
 * call clickAction, and calls createview last, so the preference values are written into views
 * that already exist.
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

public final class PersonActivity_
    extends PersonActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current before init_ ensures the registration lands on it rather
        // than on whichever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so onViewChanged and createview run once the
        // base activity has initialised preferences and context.
        setContentView(R.layout.activity_person);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The notifier resolves views through this method, which delegates to the activity's
        // findViewById.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change fires onViewChanged again, which rebinds the views and re-runs
        // createview.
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

    public static PersonActivity_.IntentBuilder_ intent(Context context) {
        return new PersonActivity_.IntentBuilder_(context);
    }

    public static PersonActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PersonActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves a null field; createview writes to these fields
        // without checks.
        corpName = ((TextView) hasViews.internalFindViewById(R.id.corpName));
        regNo = ((TextView) hasViews.internalFindViewById(R.id.regNo));
        enterpriseType = ((TextView) hasViews.internalFindViewById(R.id.EnterpriseType));
        liaisonCertNo = ((TextView) hasViews.internalFindViewById(R.id.liaisonCertNo));
        liaisonMan = ((TextView) hasViews.internalFindViewById(R.id.LIAISON_MAN));
        liaisonPhone = ((TextView) hasViews.internalFindViewById(R.id.LIAISON_PHONE));
        version = ((TextView) hasViews.internalFindViewById(R.id.version));
        View view_layout_logout = hasViews.internalFindViewById(R.id.layout_logout);
        View view_layout_about = hasViews.internalFindViewById(R.id.layout_about);
        View view_layout_change = hasViews.internalFindViewById(R.id.layout_change);
        // Only these three rows get listeners, and each one is null-checked first, so a row
        // missing from the layout is skipped silently.
        View[] clickableViews = new View[] {view_layout_logout, view_layout_about, view_layout_change}
        ;
        for (View view: clickableViews) {
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonActivity_.this.clickAction(view);
                    }

                }
                );
            }
        }
        // createview runs last because it fills the views found above and adds the activity to
        // ActivityStack.
        createview();
    }

    /**
     * Builds an intent for this activity from either a Context or a support Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PersonActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), PersonActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start sends the result to the fragment, and an Activity context starts
            // for a result with any options set. Any other Context starts the activity with no
            // result.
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
