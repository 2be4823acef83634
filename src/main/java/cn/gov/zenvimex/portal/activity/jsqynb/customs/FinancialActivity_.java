/*
 * Binds the financial screen's widgets into FinancialActivity's fields and starts that screen.
 * onCreate swaps in this activity's own notifier while registering and running the parent's
 * onCreate, restores the previous one, and then sets activity_financial. Each setContentView
 * overload fires the notifier, which calls onViewChanged. That method fills every field by id,
 * wires the account-type row to clickAction and then calls createview, which dereferences the
 * fields directly and so must run after the lookups. IntentBuilder_ opens the screen, for a result
 * when launched from an Activity or fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FinancialActivity_ extends FinancialActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance and fired by each setContentView, so view binding follows any layout
     * change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lets init_ register with this notifier. Restoring it afterwards leaves the
        // shared current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so createview runs only once that call
        // has finished.
        setContentView(R.layout.activity_financial);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns the result to. An id absent from the
        // layout yields null.
        return (T) findViewById(id);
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

    public static cn.gov.zenvimex.portal.activity.jsqynb.customs.FinancialActivity_.IntentBuilder_ intent(Context context) {
        return new cn.gov.zenvimex.portal.activity.jsqynb.customs.FinancialActivity_.IntentBuilder_(context);
    }

    public static cn.gov.zenvimex.portal.activity.jsqynb.customs.FinancialActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new cn.gov.zenvimex.portal.activity.jsqynb.customs.FinancialActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All lookups must precede createview, which reads and writes these fields directly.
        radioGroup = (RadioGroup) hasViews.internalFindViewById(R.id.radioGroup);
        radioGroup2 = (RadioGroup) hasViews.internalFindViewById(R.id.radioGroup2);
        finSoft = (EditText) hasViews.internalFindViewById(R.id.finSoft);
        accountType = (TextView) hasViews.internalFindViewById(R.id.accountType);
        accountName = (EditText) hasViews.internalFindViewById(R.id.accountName);
        accountSocialCreditCode = (EditText) hasViews.internalFindViewById(R.id.accountSocialCreditCode);
        accountAddr = (EditText) hasViews.internalFindViewById(R.id.accountAddr);
        accountContact = (EditText) hasViews.internalFindViewById(R.id.accountContact);
        accountTel = (EditText) hasViews.internalFindViewById(R.id.accountTel);
        layoutJz = (LinearLayout) hasViews.internalFindViewById(R.id.layout_jz);
        finSoftTv = (TextView) hasViews.internalFindViewById(R.id.finSoft_t);
        accountTypeTv = (TextView) hasViews.internalFindViewById(R.id.accountType_t);
        accountNameTv = (TextView) hasViews.internalFindViewById(R.id.accountName_t);
        accountSocialCreditCodeTv = (TextView) hasViews.internalFindViewById(R.id.accountSocialCreditCode_t);
        accountAddrTv = (TextView) hasViews.internalFindViewById(R.id.accountAddr_t);
        accountTelTv = (TextView) hasViews.internalFindViewById(R.id.accountTel_t);
        accountContactTv = (TextView) hasViews.internalFindViewById(R.id.accountContact_t);
        layout1 = (LinearLayout) hasViews.internalFindViewById(R.id.layout_1);
        layoutFinSoft = (LinearLayout) hasViews.internalFindViewById(R.id.layout_finSoft);
        // Only this row needs a listener, so it is kept in a local.
        View view_layout_accountType = hasViews.internalFindViewById(R.id.layout_accountType);
        if (view_layout_accountType != null) {
            view_layout_accountType.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Passes the tapped view on; clickAction acts only when its id is
                    // layout_accountType.
                    clickAction(view);
                }
            });
        }
        // Runs once per setContentView call, after every field above has been assigned.
        createview();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<cn.gov.zenvimex.portal.activity.jsqynb.customs.FinancialActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Through the fragment, the result returns to the fragment. Options are not passed on
            // this path.
            if (fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent, requestCode);
            else
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // An Activity context keeps the request code, so the RESULT_OK that
                // FinancialActivity sets reaches the calling activity.
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                // Other contexts cannot take a result, so the screen is simply started.
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context) {
            super(context, cn.gov.zenvimex.portal.activity.jsqynb.customs.FinancialActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and remembers the fragment for
            // startForResult.
            super(fragment.getActivity(), cn.gov.zenvimex.portal.activity.jsqynb.customs.FinancialActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
