/*
 * Extends LoginAnnualActivity to bind its views and click listeners and to supply an intent
 * builder. onCreate installs this instance's view-change notifier, then sets the layout. That call
 * makes the notifier invoke onViewChanged, which looks up the four view fields by id, routes the
 * login, register and change-liaison clicks to clickAction, and finally calls createview.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginAnnualActivity_
    extends LoginAnnualActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier; onViewChanged is registered with it during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that registerOnViewChangedListener in init_
        // registers this instance with its own notifier. The previous one is restored afterwards,
        // so other objects created later are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers notifyViewChanged, which is what binds
        // the fields and runs createview.
        setContentView(R.layout.activity_login_annual);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView variant notifies listeners, so each later content change rebinds the
     * fields and runs createview again, adding another set of watchers and listeners.
     */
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

    public static LoginAnnualActivity_.IntentBuilder_ intent(Context context) {
        return new LoginAnnualActivity_.IntentBuilder_(context);
    }

    public static LoginAnnualActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginAnnualActivity_.IntentBuilder_(fragment);
    }

    /**
     * Views are looked up through internalFindViewById, which is plain findViewById here. A button
     * id missing from the layout is skipped by the null checks and leaves that button without a
     * listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        regNo = ((EditText) hasViews.internalFindViewById(R.id.regNo));
        liaisonCertNo = ((EditText) hasViews.internalFindViewById(R.id.liaison_cert_no));
        usernameLogo = ((ImageView) hasViews.internalFindViewById(R.id.username_logo));
        idCardLogo = ((ImageView) hasViews.internalFindViewById(R.id.id_card_logo));
        View view_login_button = hasViews.internalFindViewById(R.id.login_button);
        View view_register_button = hasViews.internalFindViewById(R.id.register_button);
        View view_change_liaison = hasViews.internalFindViewById(R.id.change_liaison);
        if (view_login_button!= null) {
            view_login_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginAnnualActivity_.this.clickAction(view);
                }
            });
        }
        if (view_register_button!= null) {
            view_register_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginAnnualActivity_.this.clickAction(view);
                }
            });
        }
        if (view_change_liaison!= null) {
            view_change_liaison.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginAnnualActivity_.this.clickAction(view);
                }
            });
        }
        // createview runs last, because it uses the fields assigned above.
        createview();
    }

    /**
     * Builds intents that open LoginAnnualActivity_, from either a Context or a Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginAnnualActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginAnnualActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so that
         * startForResult can start from it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginAnnualActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment is preferred, so the result returns to it. Otherwise an Activity context
         * starts for a result with any stored options, and any other context starts without a
         * result, so requestCode is not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
