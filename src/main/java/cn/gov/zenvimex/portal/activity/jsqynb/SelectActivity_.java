/*
 * Lets a user choose an item from a list, with a search field, and receives its settings as the
 * Intent extras "type" and "years". onCreate installs this instance's OnViewChangedNotifier,
 * registers itself and reads the extras before the parent's onCreate runs, then restores the
 * previous notifier. The later setContentView call fires onViewChanged, which binds the list and
 * search views, attaches the item click handler and finally calls createview. The nested
 * IntentBuilder_ puts the same two extras and starts the screen for a result, either from a
 * Fragment or from a Context.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.SelectType;
import cn.gov.zenvimex.portal.widget.ClearEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectActivity_
        extends SelectActivity
        implements HasViews, OnViewChangedListener {

    public final static String TYPE_EXTRA = "type";
    public final static String YEARS_EXTRA = "years";
    /**
     * Collects view listeners for this instance; only listeners registered while it is the current
     * notifier are told when the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier first makes the registration inside init_ land
        // here; restoring the old one afterwards keeps other screens' notifiers unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow the notifier restore, because this call triggers onViewChanged and therefore
        // createview, which needs the bound views and the injected extras.
        setContentView(R.layout.activity_select);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so type and years are already set when the parent class starts.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after inflating, so views are rebound whichever
        // overload is used.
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

    public static SelectActivity_.IntentBuilder_ intent(Context context) {
        return new SelectActivity_.IntentBuilder_(context);
    }

    public static SelectActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelectActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without these ids yields null fields; the click listener is attached only when
        // the list exists.
        listView = ((ListView) hasViews.internalFindViewById(R.id.select_type_list));
        etSearch = ((ClearEditText) hasViews.internalFindViewById(R.id.et_search));
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter must hold SelectType items, otherwise this cast throws on click.
                    SelectActivity_.this.itemClick(((SelectType) parent.getAdapter().getItem(position)));
                }

            });
        }
        // Called only after both views are looked up, so createview can rely on them.
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // Only keys that are present overwrite the fields; a missing key leaves the current
            // value, and a missing Bundle changes nothing.
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(YEARS_EXTRA)) {
                years = extras_.getStringArray(YEARS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replacement Intent updates type and years.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SelectActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment caller gets the result in its own onActivityResult; an Activity context
            // goes through ActivityCompat with the stored options; any other context starts the
            // screen without result delivery.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);} else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        @Override
        public SelectActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public SelectActivity_.IntentBuilder_ years(String[] years) {
            return super.extra(YEARS_EXTRA, years);
        }

    }

}
