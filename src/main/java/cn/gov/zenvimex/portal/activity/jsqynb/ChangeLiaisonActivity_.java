/*
 * Subclass of ChangeLiaisonActivity that binds the liaison-change layout's views into the parent's
 * fields, sends clicks on the certificate-type row to clickAction, and provides an intent builder.
 * onCreate makes this instance's own OnViewChangedNotifier current during the parent's onCreate,
 * then sets the layout. Each setContentView call fires that notifier, and its onViewChanged binds
 * nine EditText inputs, the certificate-type TextView and nine label TextViews before calling
 * createview. IntentBuilder_ starts the activity from a Context or from a support Fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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

public final class ChangeLiaisonActivity_ extends ChangeLiaisonActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that receives the listener registered in init_ and is fired by every
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChangeLiaisonActivity_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers on it; the previous notifier is
        // restored once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the swap is undone; this call triggers onViewChanged and
        // thus createview.
        setContentView(R.layout.activity_change_liasion);
    }

    /**
     * The cast is unchecked; a view of the wrong class fails with ClassCastException at its
     * assignment in onViewChanged.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Calling the parent first creates the views; the notification then rebinds all fields and
     * reruns createview.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChangeLiaisonActivity_ .IntentBuilder_ intent(Context context) {
        return new ChangeLiaisonActivity_ .IntentBuilder_(context);
    }

    public static ChangeLiaisonActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new ChangeLiaisonActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Every field that checkIsEmpty and agentChange read is assigned here, before createview fills
     * and wires them.
     */
    public void onViewChanged(HasViews hasViews) {
        regNo = ((EditText) hasViews.internalFindViewById(R.id.regNo));
        operManName = ((EditText) hasViews.internalFindViewById(R.id.oper_man_name));
        operManIdentNo = ((EditText) hasViews.internalFindViewById(R.id.oper_man_ident_no));
        liaisonMan = ((EditText) hasViews.internalFindViewById(R.id.liaison_man));
        liaisonCertNo = ((EditText) hasViews.internalFindViewById(R.id.liaison_cert_no));
        liaisonPhone = ((EditText) hasViews.internalFindViewById(R.id.liaison_phone));
        liaisonCertType = ((TextView) hasViews.internalFindViewById(R.id.liaison_cert_type));
        oldLiaisonMan = ((EditText) hasViews.internalFindViewById(R.id.old_liaison_man));
        oldLiaisonCertNo = ((EditText) hasViews.internalFindViewById(R.id.old_liaison_cert_no));
        oldLiaisonPhone = ((EditText) hasViews.internalFindViewById(R.id.old_liaison_phone));
        regNoTv = ((TextView) hasViews.internalFindViewById(R.id.regNo_t));
        operManNameTv = ((TextView) hasViews.internalFindViewById(R.id.oper_man_name_t));
        operManIdentNoTv = ((TextView) hasViews.internalFindViewById(R.id.oper_man_ident_no_t));
        liaisonManTv = ((TextView) hasViews.internalFindViewById(R.id.liaison_man_t));
        liaisonCertNoTv = ((TextView) hasViews.internalFindViewById(R.id.liaison_cert_no_t));
        liaisonPhoneTv = ((TextView) hasViews.internalFindViewById(R.id.liaison_phone_t));
        oldLiaisonManTv = ((TextView) hasViews.internalFindViewById(R.id.old_liaison_man_t));
        oldLiaisonCertNoTv = ((TextView) hasViews.internalFindViewById(R.id.old_liaison_cert_no_t));
        oldLiaisonPhoneTv = ((TextView) hasViews.internalFindViewById(R.id.old_liaison_phone_t));
        {
            // The click listener is attached only when the row exists in the layout, so a layout
            // without it skips the wiring.
            View view = hasViews.internalFindViewById(R.id.layout_zjlx);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        ChangeLiaisonActivity_.this.clickAction(view);
                    }

                }
                );
            }
        }
        // Called last so that createview sees every bound view.
        createview();
    }

    /**
     * Builds the launch intent; the Fragment constructor keeps the fragment so a result is
     * returned to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangeLiaisonActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeLiaisonActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChangeLiaisonActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the stored fragment, then an Activity context with the last options; a
         * non-Activity context falls back to startActivity, which ignores the request code and
         * returns no result.
         */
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

    }

}
