/*
 * Subclass of PersonInfoActivity that binds its layout's views and can be started through an
 * intent builder. onCreate routes listener registration through this instance's notifier while the
 * superclass's onCreate runs, restores the previous notifier and inflates the profile layout. The
 * setContentView overloads then trigger onViewChanged, which assigns every view field the parent
 * uses, hooks the edit button to clickAction and finally calls afterCreateView. IntentBuilder_
 * starts the activity from a fragment, an activity or another context.
 */
package cn.gov.zenvimex.portal.activity;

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
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 个人资料
 */
public final class PersonInfoActivity_
    extends PersonInfoActivity
    implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made while init_ and super.onCreate run go to this instance's notifier;
        // the previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call is what fills the parent's view fields, through the override below and
        // onViewChanged.
        setContentView(R.layout.activity_person_info);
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

    public static PersonInfoActivity_.IntentBuilder_ intent(Context context) {
        return new PersonInfoActivity_.IntentBuilder_(context);
    }

    public static PersonInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PersonInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to its field's type, so an id that points at a different kind of
        // view fails here, when the views are bound.
        mPullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view));
        phone_num = ((TextView) hasViews.internalFindViewById(R.id.phone_num));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        idNumber = ((TextView) hasViews.internalFindViewById(R.id.idNumber));
        landline = ((EditText) hasViews.internalFindViewById(R.id.landline));
        landline_t = ((TextView) hasViews.internalFindViewById(R.id.landline_t));
        email = ((EditText) hasViews.internalFindViewById(R.id.email));
        email_t = ((TextView) hasViews.internalFindViewById(R.id.email_t));
        address = ((EditText) hasViews.internalFindViewById(R.id.address));
        edit_btn = ((TextView) hasViews.internalFindViewById(R.id.edit_btn));
        zipCode = ((TextView) hasViews.internalFindViewById(R.id.zipCode));
        // The click listener is attached only if the layout has the button, and clickAction checks
        // the id again.
        if (edit_btn!= null) {
            edit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonInfoActivity_.this.clickAction(view);
                }
            });
        }
        // Called last so that afterCreateView finds every field assigned.
        afterCreateView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PersonInfoActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PersonInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same dispatch as the other builders: a fragment starts it so the fragment gets the
            // result; an Activity context uses ActivityCompat with any stored options; any other
            // context gets a plain start, and the request code is not used.
            Fragment fragment = fragmentSupport_;
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            }  else {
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
