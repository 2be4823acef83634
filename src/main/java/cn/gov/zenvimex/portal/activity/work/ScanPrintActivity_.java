/*
 * Extends ScanPrintActivity so that it copies businessName and business_id from the launch intent,
 * inflates activity_scan_print, binds the image and name views and the shuaxin click, and then
 * calls createview. onCreate makes this instance's notifier current so that init_ can register the
 * activity and inject the extras before super.onCreate, then restores the earlier notifier and
 * sets the layout, which fires onViewChanged. IntentBuilder_ writes the two extras under the keys
 * that injectExtras_ reads, and starts the activity from a context or from a fragment.
 */
package cn.gov.zenvimex.portal.activity.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScanPrintActivity_ extends ScanPrintActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys link the builder setters to injectExtras_, so both sides must use the same
     * string.
     */
    public static final String BUSINESS_NAME_EXTRA = "businessName";
    public static final String BUSINESS_ID_EXTRA = "business_id";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this instance's
        // notifier is put in place first and the old one is kept.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below; createview, and with it downPhoto,
        // starts from there.
        setContentView(R.layout.activity_scan_print);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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

    public static ScanPrintActivity_.IntentBuilder_ intent(Context context) {
        return new ScanPrintActivity_.IntentBuilder_(context);
    }

    public static ScanPrintActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ScanPrintActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // imageView is bound before createview, so the Glide call in downPhoto's callback has a
        // target view.
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.img_result));
        name = ((TextView) hasViews.internalFindViewById(R.id.entityName));
        View view_shuaxin = hasViews.internalFindViewById(R.id.shuaxin);
        // The refresh listener is attached only if the layout has the shuaxin view; clickAction
        // then reacts to that id.
        if (view_shuaxin!= null) {
            view_shuaxin.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ScanPrintActivity_.this.clickAction(view);
                }

            });
        }
        // Called last, when both views and the extras are in their fields, because createview
        // reads name and businessName and starts the download.
        createview();
    }

    private void injectExtras_() {
        // Null when the intent carries no extras, leaving both fields unchanged.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each key is read only when present, so an intent without businessName keeps the
            // field's earlier value.
            if (extras_.containsKey(BUSINESS_NAME_EXTRA)) {
                businessName = extras_.getString(BUSINESS_NAME_EXTRA);
            }
            if (extras_.containsKey(BUSINESS_ID_EXTRA)) {
                business_id = extras_.getString(BUSINESS_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Copies the extras of the new intent into the fields; the screen is not updated until
        // downPhoto or createview runs again.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ScanPrintActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when the builder was made from a fragment; startForResult then starts
         * through that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScanPrintActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ScanPrintActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment path first, so that onActivityResult reaches the fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context gets a plain start, and the request code is ignored.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public ScanPrintActivity_.IntentBuilder_ businessName(String businessName) {
            return ((ScanPrintActivity_.IntentBuilder_) super.extra(BUSINESS_NAME_EXTRA, businessName));
        }

        /**
         * Stored under the business_id key, which is the value downPhoto places in the image URL.
         */
        public ScanPrintActivity_.IntentBuilder_ business_id(String businessId) {
            return ((ScanPrintActivity_.IntentBuilder_) super.extra(BUSINESS_ID_EXTRA, businessId));
        }

    }

}
