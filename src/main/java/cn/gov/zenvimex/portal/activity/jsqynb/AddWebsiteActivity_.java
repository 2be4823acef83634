/*
 * Subclass of AddWebsiteActivity that injects its intent extras and view fields, and offers a
 * builder for launching it. onCreate reads the extras before the parent's onCreate. setContentView
 * then fires the notifier, which calls onViewChanged to look up each view and finally run
 * createview. The order matters: createview relies on website being set and on all view fields
 * being found. IntentBuilder_ stores the entry to edit under the "detail" key and the index under
 * "postion".
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.Website;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddWebsiteActivity_
    extends AddWebsiteActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which website is written by the builder's website method and read by
     * injectExtras_.
     */
    public final static String WEBSITE_EXTRA = "detail";
    public final static String POSTION_EXTRA = "postion";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's own notifier is made current so that the registration inside init_
        // attaches to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so the form is set up as soon as the layout
        // is loaded.
        setContentView(R.layout.activity_add_websites);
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
     * Each setContentView variant notifies after the layout is set, so the views are looked up
     * again whenever the content is replaced.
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

    public static AddWebsiteActivity_ .IntentBuilder_ intent(Context context) {
        return new AddWebsiteActivity_ .IntentBuilder_(context);
    }

    public static AddWebsiteActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AddWebsiteActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Binds each field by id, then runs createview; the call must stay last, as createview uses
     * all six views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        webName = ((EditText) hasViews.internalFindViewById(R.id.WEB_NAME));
        webUrl = ((EditText) hasViews.internalFindViewById(R.id.WEB_URL));
        webNameTv = ((TextView) hasViews.internalFindViewById(R.id.WEB_NAME_T));
        webUrlTv = ((TextView) hasViews.internalFindViewById(R.id.WEB_URL_T));
        rbWebSite = (RadioButton) hasViews.internalFindViewById(R.id.rb_webSite);
        onlineStore = (RadioButton) hasViews.internalFindViewById(R.id.rb_onlineStore);
        createview();
    }

    /**
     * A missing key leaves the field as it was: website stays null, meaning a new entry, and
     * postion keeps its current value, 0 at first.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(WEBSITE_EXTRA)) {
                website = ((Website) extras_.getSerializable(WEBSITE_EXTRA));
            }
            if(extras_.containsKey(POSTION_EXTRA)){
                postion = extras_.getInt(POSTION_EXTRA);
            }
        }
    }

    /**
     * Re-reads extras when the intent is replaced, so website and postion follow the new intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddWebsiteActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddWebsiteActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddWebsiteActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the fragment so the result goes to it; otherwise starts for a result from an
         * Activity context, or, for any other context, starts without expecting a result.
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

        /**
         * Stores the entry under WEBSITE_EXTRA, which injectExtras_ reads back as a serializable
         * Website.
         */
        public AddWebsiteActivity_ .IntentBuilder_ website(Website website) {
            return super.extra(WEBSITE_EXTRA, website);
        }

        public AddWebsiteActivity_ .IntentBuilder_ postion(int postion) {
            return super.extra(POSTION_EXTRA, postion);
        }

    }

}
