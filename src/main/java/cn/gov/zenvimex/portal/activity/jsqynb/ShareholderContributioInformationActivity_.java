/*
 * Subclass of ShareholderContributioInformationActivity that copies the year and enterpriseType
 * intent extras into its fields and binds the slide list, the empty layout and the add button. It
 * also offers a fluent builder for starting the screen. onCreate injects the extras before the
 * superclass runs and then sets activity_gdczxx. Each setContentView override fires the
 * view-changed notifier, whose onViewChanged call binds views and click handlers and only then
 * runs createview. A later setIntent call reads the extras again.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.Shareholder;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareholderContributioInformationActivity_
    extends ShareholderContributioInformationActivity
    implements HasViews, OnViewChangedListener {

    public final static String YEAR_EXTRA = "year";
    public final static String ENTERPRISE_TYPE_EXTRA = "enterpriseType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current while init_ registers the activity as its listener,
        // and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // year and enterpriseType are injected before this call, so they are set during the
        // superclass's creation steps.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout leads to onViewChanged, which must bind list and empty before
        // createview uses them.
        setContentView(R.layout.activity_gdczxx);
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

    public static ShareholderContributioInformationActivity_.IntentBuilder_ intent(Context context) {
        return new ShareholderContributioInformationActivity_.IntentBuilder_(context);
    }

    public static ShareholderContributioInformationActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ShareholderContributioInformationActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = ((AnnualListSlideView) hasViews.internalFindViewById(R.id.silideList));
        // The empty view is the layout_list container; createview later sets its prompt text and
        // attaches it as the list's empty view.
        empty = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_list));
        View view_add = hasViews.internalFindViewById(R.id.layout_add);
        // Each null check lets a layout without that view skip its handler. Both click handlers
        // route to clickAction, which opens the add screen for either id.
        if (empty!= null) {
            empty.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareholderContributioInformationActivity_.this.clickAction(view);
                }

            });
        }
        if (view_add!= null) {
            view_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShareholderContributioInformationActivity_.this.clickAction(view);
                }

            });
        }
        if (list!= null) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The item is taken from the adapter at the clicked position and handed to
                    // listClick, which opens the edit screen.
                    ShareholderContributioInformationActivity_.this.listClick(((Shareholder) adapterView.getAdapter().getItem(i)));
                }

            });
        }
        // createview runs last because it uses list and empty, which are bound above.
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                // year stays 0 and enterpriseType stays null when their keys are absent, unless an
                // earlier injection set them.
                year = ((int) extras_.getInt(YEAR_EXTRA));
            }
            if (extras_.containsKey(ENTERPRISE_TYPE_EXTRA)) {
                enterpriseType = ((String) extras_.getString(ENTERPRISE_TYPE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injecting updates year and enterpriseType for a replacement intent; views and lists
        // are not rebuilt.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShareholderContributioInformationActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShareholderContributioInformationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ShareholderContributioInformationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starters built from a fragment deliver the result to that fragment, and Activity
            // contexts start for result with stored options. Any other Context starts without a
            // result, which drops the request code.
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

        public ShareholderContributioInformationActivity_.IntentBuilder_ year(int year) {
            // Stored under "year" as an int, matching the getInt read in injectExtras_.
            return super.extra(YEAR_EXTRA, year);
        }

        public ShareholderContributioInformationActivity_.IntentBuilder_ enterpriseType(String enterpriseType) {
            return super.extra(ENTERPRISE_TYPE_EXTRA, enterpriseType);
        }

    }

}
