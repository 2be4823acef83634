/*
 * Opens ForeignOptionActivity with "type" and "data" taken from the launching intent and its three
 * views looked up from activity_foreign_option. In onCreate, this instance's notifier is made
 * current while init_ registers this class as its listener and copies the extras into fields; the
 * previous notifier is then put back. setContentView then fires that notifier, so onViewChanged
 * binds the views and calls createview(). IntentBuilder_ writes the same two extras and starts the
 * screen from a Context or a Fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds views and extras ("type", "data") onto ForeignOptionActivity, then hands over to its
 * createview().
 */
public final class ForeignOptionActivity_
    extends ForeignOptionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder's type()/data() and by injectExtras_, so a key renamed
     * on one side makes the other side find nothing.
     */
    public final static String TYPE_EXTRA = "type";
    public final static String DATA_EXTRA = "data";
    /**
     * Each activity instance has its own notifier; after init_ it holds this activity as its
     * listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this one is
        // swapped in first; without the swap, setting the layout would never reach onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Extras are injected before super.onCreate, so type and data are already set while the
        // base onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which calls onViewChanged. So field binding
        // and createview() happen here, after "type" and "data" were injected in init_.
        setContentView(R.layout.activity_foreign_option);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Delegates to Activity.findViewById, so an id absent from the current layout yields null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notice comes after the layout is attached, so the views that onViewChanged looks up
        // already exist; each of the three overloads does the same.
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

    public static ForeignOptionActivity_ .IntentBuilder_ intent(Context context) {
        return new ForeignOptionActivity_ .IntentBuilder_(context);
    }

    public static ForeignOptionActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ForeignOptionActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view of another class under one of these ids makes the cast throw ClassCastException;
        // an id that is absent from the layout leaves the field null.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        layout_search = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_search));
        // Must come last, since createview() uses the three views.
        createview();
    }

    private void injectExtras_() {
        // getExtras() is null for an intent without extras, and then both fields keep their
        // values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each is left unchanged when its extra is absent. On first start that means null.
            if (extras_.containsKey(TYPE_EXTRA)) {
                // Bundle.getString gives null when the key holds a non-String value.
                type = ((String) extras_.getString(TYPE_EXTRA));
            }
            if (extras_.containsKey(DATA_EXTRA)) {
                data = ((String) extras_.getString(DATA_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extras for a new intent. The list is not reloaded.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ForeignOptionActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForeignOptionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ForeignOptionActivity_.class);
            // The fragment is kept so that startForResult can start through it and the result
            // reaches that fragment.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Only an Activity can receive a result; any other Context starts the screen
                // plainly and requestCode is dropped.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter lets the caller add a transition after the start.
            return new PostActivityStarter(context);
        }

        public ForeignOptionActivity_ .IntentBuilder_ type(String type) {
            // For example, intent(ctx).type(t).data(d) puts t and d under "type" and "data", and
            // injectExtras_ copies them into the fields.
            return super.extra(TYPE_EXTRA, type);
        }

        public ForeignOptionActivity_ .IntentBuilder_ data(String data) {
            return super.extra(DATA_EXTRA, data);
        }

    }

}
