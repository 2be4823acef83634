/*
 * Subclass of DeclareActivity that injects the serialized MsgResults extra into msgResult, binds
 * seven text views once the activity_declare layout is set, and then calls createview, which
 * starts the detail request. Its onCreate makes a private OnViewChangedNotifier current while
 * init_ registers the activity and reads extras, restores the earlier notifier, and only then sets
 * the layout. As a result, view binding follows inflation and msgResult is in place before
 * createview needs it. IntentBuilder_ lets callers attach a MsgResults under the same key and
 * launch from a Context or a Fragment.
 */
package cn.gov.zenvimex.portal.activity.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.MsgResults;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeclareActivity_ extends DeclareActivity implements HasViews, OnViewChangedListener {

    /**
     * Key shared by the builder's msgResult() and injectExtras_.
     */
    public static final String MSG_RESULT_EXTRA = "msg_result";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current at that moment, so this swap
        // ties the activity to its own notifier; the previous one is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_declare);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means onViewChanged, and with it createview and its
        // network request, runs on every content-view change.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DeclareActivity_.IntentBuilder_ intent(Context context) {
        return new DeclareActivity_.IntentBuilder_(context);
    }

    public static DeclareActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DeclareActivity_.IntentBuilder_(fragment);
    }

    /**
     * Fields are bound before createview because its reply handler writes to them.
     */
    public void onViewChanged(HasViews hasViews) {
        coname = ((TextView) hasViews.internalFindViewById(R.id.coname));
        total = ((TextView) hasViews.internalFindViewById(R.id.total));
        operatename = ((TextView) hasViews.internalFindViewById(R.id.operatename));
        address = ((TextView) hasViews.internalFindViewById(R.id.address));
        department = ((TextView) hasViews.internalFindViewById(R.id.department));
        subtime = ((TextView) hasViews.internalFindViewById(R.id.sub_time));
        nameRegNo = ((TextView) hasViews.internalFindViewById(R.id.nameRegNo));
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MSG_RESULT_EXTRA)) {
                // Cast back from Serializable; a missing key leaves msgResult null, and getDeclare
                // would then throw.
                msgResult = ((MsgResults) extras_.getSerializable(MSG_RESULT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<DeclareActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeclareActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeclareActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Without a fragment or an Activity context the intent goes out through startActivity, so
         * no result returns.
         */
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

        public DeclareActivity_.IntentBuilder_ msgResult(MsgResults msgResult) {
            return super.extra(DeclareActivity_.MSG_RESULT_EXTRA, msgResult);
        }

    }

}
