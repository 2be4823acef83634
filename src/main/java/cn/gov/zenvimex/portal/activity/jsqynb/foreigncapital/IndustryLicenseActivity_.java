/*
 * Fills IndustryLicenseActivity before its setup runs. onCreate registers this instance with its
 * own notifier and reads the "industryLicenseList" extra; setting the layout then triggers
 * onViewChanged, which binds the list and empty views, wires the click handlers and finally calls
 * createview. Both the empty view and the add button route to clickAction, and a row tap routes to
 * listClick with its position. The nested builder puts the list into an intent under the same key
 * the activity later uses for its result and broadcast, and starts it from a context or a
 * fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.IndustryLicense;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds views, clicks and the "industryLicenseList" extra onto IndustryLicenseActivity, then hands
 * over to its createview().
 */
public final class IndustryLicenseActivity_
    extends IndustryLicenseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Also the key read in injectExtras_ and written by the builder's industryLicenseList method,
     * so all of these must agree.
     */
    public final static String INDUSTRY_LICENSE_LIST_EXTRA = "industryLicenseList";
    /**
     * Owned by this instance; every setContentView overload notifies it once the parent has set
     * the content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed while init_ and super.onCreate run, so the registration in
        // init_ attaches to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which calls onViewChanged. So field binding
        // and createview() happen here, after the list was injected in init_.
        setContentView(R.layout.activity_industry_license);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged for every lookup; returns null when the layout lacks the id.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration goes to the notifier installed in onCreate, since replaceNotifier made it
        // current.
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

    public static IndustryLicenseActivity_ .IntentBuilder_ intent(Context context) {
        return new IndustryLicenseActivity_ .IntentBuilder_(context);
    }

    public static IndustryLicenseActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new IndustryLicenseActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = ((AnnualListSlideView) hasViews.internalFindViewById(R.id.silideList));
        empty = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_list));
        // Kept local because it is only needed to attach the click handler.
        View _contextView_layout_add = hasViews.internalFindViewById(R.id.layout_add);
        // Each listener is attached only when its view exists, so a layout without one of these
        // ids skips that handler instead of failing.
        if (empty!= null) {
            empty.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndustryLicenseActivity_.this.clickAction(view);
                }

            });
        }
        if (_contextView_layout_add!= null) {
            _contextView_layout_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndustryLicenseActivity_.this.clickAction(view);
                }

            });
        }
        if (list!= null) {
            // The position from the adapter view is passed straight to listClick, which uses it as
            // the list index.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    IndustryLicenseActivity_.this.listClick(position);
                }

            });
        }
        // Must come last, since createview() uses the views.
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The list is left null when the extra is absent; createview then starts an empty one.
            if (extras_.containsKey(INDUSTRY_LICENSE_LIST_EXTRA)) {
                // The value must have been put as a List of IndustryLicense; getSerializable
                // returns a plain Serializable and this cast is unchecked.
                industryLicenseList = ((List<IndustryLicense>) extras_.getSerializable(INDUSTRY_LICENSE_LIST_EXTRA));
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
        extends ActivityIntentBuilder<IndustryLicenseActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IndustryLicenseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context for building the intent, while the fragment
            // itself is kept to start it so that it gets the result.
            super(fragment.getActivity(), IndustryLicenseActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment, if given, starts the activity. With a non-Activity context it falls back to
         * startActivity, and no result comes back.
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

        public IndustryLicenseActivity_ .IntentBuilder_ industryLicenseList(List<IndustryLicense> industryLicenseList) {
            // The cast throws ClassCastException unless the list implementation is Serializable;
            // an ArrayList passes.
            return super.extra(INDUSTRY_LICENSE_LIST_EXTRA, ((java.io.Serializable) industryLicenseList));
        }

    }

}
