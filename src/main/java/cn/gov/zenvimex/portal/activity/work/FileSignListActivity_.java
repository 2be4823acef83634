/*
 * Subclass of FileSignListActivity that fills its intent extras and view fields, then runs
 * createview; it also provides a builder for intents that start it. onCreate injects the extras
 * before the base onCreate runs. setContentView then notifies onViewChanged, which binds the three
 * views and calls createview, so the extras are already set by the time createview runs.
 * IntentBuilder_ writes the same keys that injectExtras_ reads.
 */
package cn.gov.zenvimex.portal.activity.work;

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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FileSignListActivity_
    extends FileSignListActivity
    implements HasViews, OnViewChangedListener
{

    public final static String ID_EXTRA = "id";
    public final static String BUSINESS_TYPE_EXTRA = "businessType";
    public final static String BUSINESS_NAME_EXTRA = "businessName";
    public final static String LOCKED_EXTRA = "locked";
    public final static String CODE_EXTRA = "code";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and the base onCreate, so listeners registered
        // there, this activity included, attach to this instance's notifier; the previous notifier
        // is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last, so the notification reaches onViewChanged only after the extras are in
        // place.
        setContentView(R.layout.file_sign_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView variant notifies the listeners, so each call rebinds the views and runs
     * createview again.
     */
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

    public static FileSignListActivity_.IntentBuilder_ intent(Context context) {
        return new FileSignListActivity_.IntentBuilder_(context);
    }

    public static FileSignListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FileSignListActivity_.IntentBuilder_(fragment);
    }

    /**
     * Looks up the three views before createview, which reads txRightTitle and files_list, so they
     * are bound by the time it runs.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        files_list = ((ListView) hasViews.internalFindViewById(R.id.files_list));
        select_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.select_layout));
        txRightTitle = ((TextView) hasViews.internalFindViewById(R.id.tx_title_right));
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // A missing bundle or key leaves the field as it was, so absent extras stay null.
        if (extras_!= null) {
            if (extras_.containsKey(ID_EXTRA)) {
                id = ((String) extras_.getString(ID_EXTRA));
            }
            if (extras_.containsKey(BUSINESS_TYPE_EXTRA)) {
                businessType = ((String) extras_.getString(BUSINESS_TYPE_EXTRA));
            }
            if (extras_.containsKey(BUSINESS_NAME_EXTRA)) {
                businessName = ((String) extras_.getString(BUSINESS_NAME_EXTRA));
            }
            if (extras_.containsKey(LOCKED_EXTRA)) {
                // locked is read as a Serializable and cast to Boolean.
                locked = ((Boolean) extras_.getSerializable(LOCKED_EXTRA));
            }
            if (extras_.containsKey(CODE_EXTRA)) {
                code = ((String) extras_.getString(CODE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras from the new intent; the views and createview are not redone, so
        // only later reads of the fields see the new values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FileSignListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FileSignListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FileSignListActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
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
         * Each setter stores one extra under the key injectExtras_ reads and returns the builder
         * for chaining.
         */
        public FileSignListActivity_.IntentBuilder_ id(String id) {
            return super.extra("id", id);
        }

        public FileSignListActivity_.IntentBuilder_ businessType(String businessType) {
            return super.extra("businessType", businessType);
        }

        public FileSignListActivity_.IntentBuilder_ businessName(String businessName) {
            return super.extra("businessName", businessName);
        }

        public FileSignListActivity_.IntentBuilder_ locked(Boolean locked) {
            return super.extra("locked", locked);
        }

        public FileSignListActivity_.IntentBuilder_ code(String code) {
            return super.extra("code", code);
        }

    }

}
