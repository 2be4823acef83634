/*
 * Subclass that wires VerificationCodeActivity to its layout: it inflates
 * activity_verification_code, binds the four annotated fields, hooks phoneCode to clickAction and
 * then runs createview. Binding is driven by OnViewChangedNotifier. onCreate installs this
 * instance's notifier, registers itself as listener, and restores the previous notifier. Every
 * setContentView overload then fires onViewChanged. IntentBuilder_ starts the screen from a
 * Context or a support Fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerificationCodeActivity_
    extends VerificationCodeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so init_ registers this listener
        // only on this instance's notifier; the old one is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so the view fields stay null until this
        // call, and createview runs inside it through onViewChanged.
        setContentView(R.layout.activity_verification_code);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a mismatch shows up as
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so the fields are bound again whenever
        // the content view is replaced.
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

    public static VerificationCodeActivity_.IntentBuilder_ intent(Context context) {
        return new VerificationCodeActivity_.IntentBuilder_(context);
    }

    public static VerificationCodeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new VerificationCodeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id; an id missing from the layout leaves that field null.
        corpName = ((TextView) hasViews.internalFindViewById(R.id.corpName));
        phone = ((TextView) hasViews.internalFindViewById(R.id.phone));
        liaisonCertNo = ((EditText) hasViews.internalFindViewById(R.id.liaison_cert_no));
        phoneCode = ((Button) hasViews.internalFindViewById(R.id.phoneCode));
        {
            View view = hasViews.internalFindViewById(R.id.phoneCode);
            // The click listener is attached only when the button exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VerificationCodeActivity_.this.clickAction(view);
                    }



                });
            }
        }
        // createview runs last, after every field is assigned, because it writes to corpName and
        // phone straight away.
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VerificationCodeActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VerificationCodeActivity_.class);
        }

        /**
         * The fragment's host activity becomes the context, and the fragment is kept so that
         * startForResult can route the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VerificationCodeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: a fragment receives the result itself; otherwise an Activity
            // context starts for result with lastOptions. Any other context can only start the
            // activity plainly, so requestCode is dropped and no result comes back.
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
