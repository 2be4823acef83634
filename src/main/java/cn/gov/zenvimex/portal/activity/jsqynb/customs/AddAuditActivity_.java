/*
 * Binds AddAuditActivity to its layout and launch extras through the AndroidAnnotations
 * view-changed protocol. onCreate registers this object as a listener on its own notifier and
 * reads the "detail" and "postion" extras. setContentView then fires onViewChanged, which looks up
 * the four views, hooks the period click to clickAction and finally calls createview. Because of
 * that order, createview sees the injected extras and the bound views. IntentBuilder_ builds the
 * launch intent with the same extra keys and starts it for a result.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.AuditInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddAuditActivity_
    extends AddAuditActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key shared with IntentBuilder_.detail and read back in injectExtras_; callers building their
     * own Bundle must use the same "detail" name.
     */
    public final static String DETAIL_EXTRA = "detail";
    public final static String POSTION_EXTRA = "postion";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so the registration in init_ lands on it; the previous
        // one is restored right after super.onCreate, before setContentView triggers the
        // notification.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_add_audit);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails only at the caller's cast in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies, so setting a layout again rebinds the views and
        // runs createview again.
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

    public static AddAuditActivity_.IntentBuilder_ intent(Context context) {
        return new AddAuditActivity_.IntentBuilder_(context);
    }

    public static AddAuditActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddAuditActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        auditPeriod = ((TextView) hasViews.internalFindViewById(R.id.auditPeriod));
        auditinstitution = ((EditText) hasViews.internalFindViewById(R.id.auditinstitution));
        auditinstitutionTv = ((TextView) hasViews.internalFindViewById(R.id.auditinstitution_t));
        auditPeriodTv = ((TextView) hasViews.internalFindViewById(R.id.auditPeriod_t));
        // Lookups return null when the layout lacks the id; the listener is then skipped rather
        // than attached.
        if (auditPeriod!= null) {
            auditPeriod.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DETAIL_EXTRA)) {
                // Each key is read only when present, so missing extras leave detail null and
                // postion 0, which createview treats as a new record.
                detail = ((AuditInfo) extras_.getSerializable(DETAIL_EXTRA));
            }
            if (extras_.containsKey(POSTION_EXTRA)) {
                postion = extras_.getInt(POSTION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from a replacing intent; views are not rebound here, so createview does
        // not run again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddAuditActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddAuditActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), AddAuditActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start routes the result to that fragment. From an Activity context, the
            // result comes back to the activity with lastOptions applied. Any other context can't
            // receive results, so it starts plainly and requestCode is dropped.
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

        public AddAuditActivity_.IntentBuilder_ detail(AuditInfo detail) {
            return super.extra("detail", detail);
        }

        public AddAuditActivity_.IntentBuilder_ postion(int postion) {
            return super.extra("postion", postion);
        }

    }

}
