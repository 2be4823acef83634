/*
 * Subclass of FileListActivity that injects the id and code string extras, binds filesList once
 * file_sign_list is set, and then calls createview. onCreate makes its own OnViewChangedNotifier
 * current while init_ registers the activity and reads extras. It restores the earlier notifier
 * after super.onCreate, then sets the layout through the notifying override, which calls
 * onViewChanged. IntentBuilder_ writes id and code under the keys injectExtras_ reads and starts
 * the activity from a Context or a Fragment.
 */
package cn.gov.zenvimex.portal.activity.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FileListActivity_ extends FileListActivity implements HasViews, OnViewChangedListener {

    /**
     * Keys shared with the builder's id() and code(); each extra is read only if present, so a
     * missing one leaves its field null on first creation.
     */
    public static final String CODE_EXTRA = "code";
    public static final String ID_EXTRA = "id";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This swap routes the registration in init_ to onViewChangedNotifier_ rather than to
        // whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.file_sign_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; findViewById returns null for an id absent from the
        // layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static FileListActivity_.IntentBuilder_ intent(Context context) {
        return new FileListActivity_.IntentBuilder_(context);
    }

    public static FileListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FileListActivity_.IntentBuilder_(fragment);
    }

    /**
     * Only filesList is bound here, and initData finds the retry layout itself; getFromFiles,
     * reached from createview, needs id already injected.
     */
    public void onViewChanged(HasViews hasViews) {
        filesList = ((ListView) hasViews.internalFindViewById(R.id.files_list));
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(ID_EXTRA)) {
                id = extras_.getString(ID_EXTRA);
            }
            if (extras_.containsKey(CODE_EXTRA)) {
                code = extras_.getString(CODE_EXTRA);
            }
        }
    }

    /**
     * A replaced intent re-reads both extras; keys absent from it keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<FileListActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FileListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FileListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Without a fragment or an Activity context the start uses startActivity, so requestCode
         * is lost and no result is delivered.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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

        public FileListActivity_.IntentBuilder_ id(String id) {
            return super.extra(FileListActivity_.ID_EXTRA, id);
        }

        public FileListActivity_.IntentBuilder_ code(String code) {
            return super.extra(FileListActivity_.CODE_EXTRA, code);
        }

    }

}
