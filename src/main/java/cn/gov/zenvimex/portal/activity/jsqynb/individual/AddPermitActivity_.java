/*
 * Subclass that wires up AddPermitActivity at runtime. It reads the detail and postion extras,
 * binds the four views by id, attaches the end-date click handler, and then calls createiview once
 * the layout is set. onCreate installs its own OnViewChangedNotifier while init_ registers this
 * object as a listener, so the later setContentView call fires onViewChanged after the extras are
 * already injected. IntentBuilder_ lets callers put the same extras under the same keys and start
 * the screen, usually for a result.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.individual;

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
import cn.gov.zenvimex.portal.mode.jsqynb.License;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddPermitActivity_
    extends AddPermitActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match the strings read in injectExtras_ and written by IntentBuilder_.
     */
    public final static String DETAIL_EXTRA = "detail";
    public final static String POSTION_EXTRA = "postion";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this one is installed first. The
        // previous one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which leads to onViewChanged and then
        // createiview. No view field is bound before this line.
        setContentView(R.layout.activity_add_permit);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views are rebound whenever the content
        // changes.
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

    public static AddPermitActivity_ .IntentBuilder_ intent(Context context) {
        return new AddPermitActivity_ .IntentBuilder_(context);
    }

    public static AddPermitActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new AddPermitActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        validEndDate = ((TextView) hasViews.internalFindViewById(R.id.VALID_END_DATE));
        auditName = ((EditText) hasViews.internalFindViewById(R.id.AUDIT_NAME));
        validEndDateTv = ((TextView) hasViews.internalFindViewById(R.id.VALID_END_DATE_T));
        auditNameTv = ((TextView) hasViews.internalFindViewById(R.id.AUDIT_NAME_T));
        // The end-date view is looked up a second time for the click listener. If the layout lacks
        // it, no handler is attached.
        View view_VALID_END_DATE = hasViews.internalFindViewById(R.id.VALID_END_DATE);
        if (view_VALID_END_DATE!= null) {
            view_VALID_END_DATE.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddPermitActivity_.this.clickAction(view);
                }

            }
            );
        }
        // Runs last, so createiview sees every bound view and the injected extras.
        createiview();
    }

    private void injectExtras_() {
        {
            Bundle extras_ = getIntent().getExtras();
            if (extras_!= null) {
                // Keys that are absent leave the fields as they are, so without extras detail
                // stays null and postion stays 0.
                if (extras_.containsKey("detail")) {
                    detail = ((License) extras_.getSerializable("detail"));
                }
                if (extras_.containsKey("postion")) {
                    postion = extras_.getInt("postion");
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so detail and postion follow the replacement intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddPermitActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddPermitActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment starts through that fragment, so the result returns
            // to it. A context that is not an Activity cannot receive a result and gets a plain
            // startActivity, which drops requestCode.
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

        /**
         * Stores the License under "detail" as an extra, and injectExtras_ reads it back with
         * getSerializable.
         */
        public IntentBuilder_ detail(License detail) {
            return super.extra("detail", detail);
        }

        public IntentBuilder_ postion(int postion) {
            return super.extra("postion", postion);
        }

    }

}
