/*
 * Extends UPdatePasswordActivity to bind its view fields and to build intents that start it.
 * onCreate makes this instance's notifier current, registers the activity as its listener, runs
 * the parent onCreate, restores the previous notifier and then sets the layout. Setting the layout
 * notifies the listener, so onViewChanged looks up each view by id and then calls createview.
 * IntentBuilder_ starts the activity from either a Context or a support Fragment.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UPdatePasswordActivity_
    extends UPdatePasswordActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the shared notifier makes the registration in init_ go to
        // onViewChangedNotifier_, and restoring it afterwards leaves the shared one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so binding and createview run after BaseActivity has finished
        // its own setup.
        setContentView(R.layout.activity_update_pwd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged uses this to look up views in the activity's own window.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so setting content again binds the fields again
        // and calls createview again.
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

    public static UPdatePasswordActivity_.IntentBuilder_ intent(Context context) {
        return new UPdatePasswordActivity_.IntentBuilder_(context);
    }

    public static UPdatePasswordActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new UPdatePasswordActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in activity_update_pwd; if an id is missing, its field stays null and
        // createview fails on it.
        llRootView = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_root_view));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scroll));
        radio1 = ((CheckBox) hasViews.internalFindViewById(R.id.radio1));
        radio2 = ((CheckBox) hasViews.internalFindViewById(R.id.radio2));
        radio3 = ((CheckBox) hasViews.internalFindViewById(R.id.radio3));
        loginOldpassword = ((EditText) hasViews.internalFindViewById(R.id.login_oldpassword));
        loginNewpassword = ((EditText) hasViews.internalFindViewById(R.id.login_newpassword));
        loginNewpassword2 = ((EditText) hasViews.internalFindViewById(R.id.login_newpassword2));
        // Called last, once every field it uses has been assigned.
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UPdatePasswordActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, UPdatePasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, but keeps the fragment so the result
            // can be sent back to it.
            super(fragment.getActivity(), UPdatePasswordActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to the fragment's onActivityResult rather than the
            // activity's.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the activity
                    // is started plainly and requestCode is ignored.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    }
