/*
 * Binds the login screen's views and clicks once its layout is set, and offers builders that start
 * it. onCreate makes this activity's notifier current while the superclass creates, registers on
 * it, restores the old notifier and then sets activity_login. Each setContentView variant fires
 * the notifier, which calls onViewChanged. That method assigns the fields LoginActivity reads,
 * routes five clickable views to actionClick and finally runs createView. IntentBuilder_ picks a
 * fragment, an Activity or a plain context to launch from.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.widget.ClearEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoginActivity_()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The swap makes init_ register this activity on its own notifier. Restoring the previous
        // notifier afterwards keeps later registrations off this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views and click handlers exist only from this call on, not during the superclass's
        // onCreate.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Lookups go straight to the activity's own findViewById.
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
        // Each content-view change re-runs the lookups and createView, which adds the text
        // watchers again.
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
        // The casts assume the layout's widget types; a mismatch throws ClassCastException here.
        llRootView = (LinearLayout)hasViews.internalFindViewById(R.id.ll_root_view);
        scrollView = (ScrollView)hasViews.internalFindViewById(R.id.scroll);
        username = (ClearEditText)hasViews.internalFindViewById(R.id.username);
        password = (ClearEditText)hasViews.internalFindViewById(R.id.passpwd);
        loginBtn = (Button)hasViews.internalFindViewById(R.id.login_button);
        usernameLogo = (ImageView)hasViews.internalFindViewById(R.id.username_logo);
        pwdLogo = (ImageView)hasViews.internalFindViewById(R.id.pwd_logo);
        tvVersion = (TextView)hasViews.internalFindViewById(R.id.tv_version);
        // These four views are kept only as locals, because actionClick tells them apart by id.
        View registerView = hasViews.internalFindViewById(R.id.tv_register);
        View forgetView = hasViews.internalFindViewById(R.id.layout_forget);
        View homeView = hasViews.internalFindViewById(R.id.ll_home);
        View changePhoneView = hasViews.internalFindViewById(R.id.tv_change_phone);
        // Each listener is attached only if its view exists in the layout, so a layout lacking one
        // skips it rather than failing. All five listeners pass the clicked view to actionClick.
        if (loginBtn != null)
            loginBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clicked)
                {
                    actionClick(clicked);
                }

            }
);
        if (registerView != null)
            registerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clicked)
                {
                    actionClick(clicked);
                }

            }
);
        if (forgetView != null)
            forgetView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clicked)
                {
                    actionClick(clicked);
                }

            }
);
        if (homeView != null)
            homeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clicked)
                {
                    actionClick(clicked);
                }

            }
);
        if (changePhoneView != null)
            changePhoneView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clicked)
                {
                    actionClick(clicked);
                }

            }
);
        // Runs last because createView reads the fields assigned above.
        createView();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // A fragment comes first so that the fragment receives the result. A non-Activity
            // context cannot receive one, so it gets a plain start and the request code goes
            // unused.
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
            // The returned starter wraps the same context the launch used.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, cn.gov.zenvimex.portal.activity.LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment must be attached so that getActivity() supplies the context.
            super(fragment.getActivity(), cn.gov.zenvimex.portal.activity.LoginActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
