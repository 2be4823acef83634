/*
 * Subclass of SelectContributiveTypeActivity that copies the "data" and "type" intent extras into
 * the inherited fields, binds the expandable list view, and offers a fluent builder for starting
 * the screen. In onCreate the extras are read before the superclass runs, and then the
 * activity_contributive layout is set. Each setContentView override fires the view-changed
 * notifier, whose onViewChanged call looks up listView and only then runs createview. A later
 * setIntent call reads the extras again from the new intent.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectContributiveTypeActivity_
    extends SelectContributiveTypeActivity
    implements HasViews, OnViewChangedListener {

    public final static String DATA_EXTRA = "data";
    public final static String TYPE_EXTRA = "type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the registration in init_ attaches
        // this activity as its listener. The previous notifier is restored once the superclass
        // onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so data and type are already set during the
        // superclass's creation steps.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged through the override below, which binds the
        // list and runs createview.
        setContentView(R.layout.activity_contributive);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the layout is attached lets findViewById in onViewChanged find its
        // views.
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

    public static SelectContributiveTypeActivity_.IntentBuilder_ intent(Context context) {
        return new SelectContributiveTypeActivity_.IntentBuilder_(context);
    }

    public static SelectContributiveTypeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SelectContributiveTypeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ExpandableListView) hasViews.internalFindViewById(R.id.listView));
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // A field is overwritten only when its key is present, so a missing key keeps the earlier
        // value.
        if (extras_!= null) {
            if (extras_.containsKey(DATA_EXTRA)) {
                data = ((String) extras_.getString(DATA_EXTRA));
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = ((String) extras_.getString(TYPE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injecting keeps data and type in step with the replacement intent; views are not
        // bound again.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectContributiveTypeActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectContributiveTypeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectContributiveTypeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A starter built from a fragment delivers the result to that fragment, and an
            // Activity context starts for result with any stored options. Any other Context gets a
            // plain start, which drops the request code, so no result comes back.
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

        public SelectContributiveTypeActivity_.IntentBuilder_ data(String data) {
            // Stores the value under "data", the key that injectExtras_ reads back.
            return super.extra(DATA_EXTRA, data);
        }

        @Override
        public SelectContributiveTypeActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

    }

}
