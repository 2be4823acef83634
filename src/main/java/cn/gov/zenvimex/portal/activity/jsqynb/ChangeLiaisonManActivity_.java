/*
 * Subclass that builds the liaison-change screen: it inflates the layout, binds each view field of
 * the parent by id, wires the certificate-type row to clickAction and then calls createview.
 * onCreate swaps in this instance's notifier so init_ registers the activity as its listener,
 * restores the previous notifier, and only then sets the content view, which runs onViewChanged.
 * IntentBuilder_ starts the screen from a context or a support fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeLiaisonManActivity_
    extends ChangeLiaisonManActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and super.onCreate so the registration lands
        // on this instance's notifier and not on whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after restoring the previous notifier triggers onViewChanged, so the
        // view fields are assigned before createview uses them.
        setContentView(R.layout.activity_change_liasion_man);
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
        // Notifying after every form of setContentView means views are bound again whenever the
        // content is replaced, and createview runs again with them.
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

    public static ChangeLiaisonManActivity_.IntentBuilder_ intent(Context context) {
        return new ChangeLiaisonManActivity_.IntentBuilder_(context);
    }

    public static ChangeLiaisonManActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ChangeLiaisonManActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Each lookup casts to the field's type; the row listener is attached only when its view
     * exists. createview is called last because it writes to regNo and relies on the other fields
     * being set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        regNo = ((TextView) hasViews.internalFindViewById(R.id.regNo));
        operManName = ((EditText) hasViews.internalFindViewById(R.id.oper_man_name));
        operManIdentNo = ((EditText) hasViews.internalFindViewById(R.id.oper_man_ident_no));
        liaisonMan = ((EditText) hasViews.internalFindViewById(R.id.liaison_man));
        liaisonCertNo = ((EditText) hasViews.internalFindViewById(R.id.liaison_cert_no));
        liaisonPhone = ((EditText) hasViews.internalFindViewById(R.id.liaison_phone));
        liaisonCertType = ((TextView) hasViews.internalFindViewById(R.id.liaison_cert_type));
        operManNameTv = ((TextView) hasViews.internalFindViewById(R.id.oper_man_name_t));
        operManIdentNoTv = ((TextView) hasViews.internalFindViewById(R.id.oper_man_ident_no_t));
        liaisonManTv = ((TextView) hasViews.internalFindViewById(R.id.liaison_man_t));
        liaisonCertNoTv = ((TextView) hasViews.internalFindViewById(R.id.liaison_cert_no_t));
        liaisonPhoneTv = ((TextView) hasViews.internalFindViewById(R.id.liaison_phone_t));
        {
            View view = hasViews.internalFindViewById(R.id.layout_zjlx);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangeLiaisonManActivity_.this.clickAction(view);
                    }

                }
                );
            }
        }
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangeLiaisonManActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeLiaisonManActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChangeLiaisonManActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment starts the activity itself so the result returns to that fragment; an
         * Activity context starts it for a result with any stored options; any other context can
         * only start it plainly, so no result comes back.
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

    }

}
