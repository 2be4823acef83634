/*
 * Extends SignFileListActivity with view binding and extra injection through the
 * AndroidAnnotations API. onCreate installs a private notifier, registers itself and reads the
 * SignResult extra into signResult before the parent onCreate. It then restores the earlier
 * notifier and sets the sign_file_list layout. Attaching the layout fires onViewChanged, which
 * binds the list, the selection layout and the header TextViews and then calls createview, so
 * createview runs only after injection and binding. IntentBuilder_ lets callers store a SignResult
 * under the same key and start the screen from a Context or a support Fragment.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.SignResult;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignFileListActivity_
        extends SignFileListActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key used by both injectExtras_ and IntentBuilder_.signResult; the object travels as a
     * Serializable.
     */
    public static final String SIGN_RESULT_EXTRA = "SignResult";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that init_ registers with it; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection happens before super.onCreate, so signResult is already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Attaching the layout triggers onViewChanged and, through it, createview.
        setContentView(R.layout.sign_file_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the assigned field's type decides the view type.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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

    public static SignFileListActivity_.IntentBuilder_ intent(Context context) {
        return new SignFileListActivity_.IntentBuilder_(context);
    }

    public static SignFileListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SignFileListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        files_list = ((ListView) hasViews.internalFindViewById(R.id.files_list));
        select_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.select_layout));
        txRightTitle = ((TextView) hasViews.internalFindViewById(R.id.tx_title_right));
        entity_Name = ((TextView) hasViews.internalFindViewById(R.id.entityName));
        business_Name = ((TextView) hasViews.internalFindViewById(R.id.businessName));
        fileCout = ((TextView) hasViews.internalFindViewById(R.id.fileCout));
        createDate = ((TextView) hasViews.internalFindViewById(R.id.createDate));
        // Called last, once every field that createview writes to has been bound.
        createview();
    }

    private void injectExtras_() {
        // signResult is left unchanged when there are no extras or the key is absent.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SIGN_RESULT_EXTRA)) {
                signResult = ((SignResult) extras_.getSerializable(SIGN_RESULT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Refreshes signResult from a new intent; createview is not run again, so the screen keeps
        // what it built from the old data.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SignFileListActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SignFileListActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), SignFileListActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A Fragment source gets the result itself; an Activity context uses ActivityCompat
            // with any options set; any other Context starts the screen without a result.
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

        public SignFileListActivity_.IntentBuilder_ signResult(SignResult signResult) {
            // Stores the SignResult as a Serializable extra under SIGN_RESULT_EXTRA.
            return super.extra(SIGN_RESULT_EXTRA, signResult);
        }

    }

}
