/*
 * Makes RestrictedWordActivity a launchable screen. It reads the intent extras into the parent's
 * fields, binds the content view and both buttons, and then calls createview. onCreate installs
 * its own OnViewChangedNotifier around init_, so the listener registered there lands on this
 * instance's notifier. setContentView then notifies, which runs onViewChanged once the views
 * exist. IntentBuilder_ starts the screen, writing the same extra keys that injectExtras_ reads.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.GthRegisterInfo;
import cn.gov.zenvimex.portal.mode.UnusedWord;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Launchable subclass of RestrictedWordActivity: extras from SelectAliasActivity, the two buttons, then createview.
 */
public final class RestrictedWordActivity_ extends RestrictedWordActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_. The last three also match the keys
     * that clickAction forwards to the duplicate check.
     */
    public final static String UNUSED_WORD_EXTRA = "unusedWord";
    public final static String GTH_REGISTER_INFO_EXTRA = "GthRegisterInfo";
    public final static String DISTRICT_NAME_EXTRA = "districtName";
    public final static String SIMILAR_TOTAL_EXTRA = "similarTotal";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this screen's notifier so that the registration in init_ attaches to it, then
        // puts the previous notifier back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after init_, so the extras are already injected when
        // onViewChanged calls createview.
        setContentView(R.layout.activity_restricted_word);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller gets whatever view has that id, or null if the layout
        // has none.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so the views are rebound whichever form is used.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        restrictedContent = ((TextView) hasViews.internalFindViewById(R.id.restricted_content));
        // Each button gets a listener only if the layout contains it. Both listeners route to
        // clickAction, which tells them apart by view id.
        View _view_btn_continue = hasViews.internalFindViewById(R.id.btn_continue);
        if (_view_btn_continue != null) {
            _view_btn_continue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RestrictedWordActivity_.this.clickAction(view);
                }
            });
        }
        View _view_btn_modify = hasViews.internalFindViewById(R.id.btn_modify);
        if (_view_btn_modify != null) {
            _view_btn_modify.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RestrictedWordActivity_.this.clickAction(view);
                }
            });
        }
        // Runs last, after restrictedContent has been bound above.
        createview();
    }

    private void injectExtras_() {
        // With no extras bundle every field keeps its current value. Each key is read only if
        // present, so a missing similarTotal stays 0 on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(UNUSED_WORD_EXTRA)) {
                unusedWord = ((UnusedWord) extras_.getSerializable(UNUSED_WORD_EXTRA));
            }
            if (extras_.containsKey(GTH_REGISTER_INFO_EXTRA)) {
                gthRegisterInfo = ((GthRegisterInfo) extras_.getSerializable(GTH_REGISTER_INFO_EXTRA));
            }
            if (extras_.containsKey(DISTRICT_NAME_EXTRA)) {
                districtName = extras_.getString(DISTRICT_NAME_EXTRA);
            }
            if (extras_.containsKey(SIMILAR_TOTAL_EXTRA)) {
                similarTotal = extras_.getInt(SIMILAR_TOTAL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacing intent refreshes the fields from its extras. The text already shown is not
        // rewritten here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<RestrictedWordActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RestrictedWordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment, so results
            // go back to the fragment.
            super(fragment.getActivity(), RestrictedWordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads and returns the
         * builder for chaining.
         */
        public RestrictedWordActivity_.IntentBuilder_ unusedWord(UnusedWord unusedWord) {
            return super.extra(UNUSED_WORD_EXTRA, unusedWord);
        }

        public RestrictedWordActivity_.IntentBuilder_ gthRegisterInfo(GthRegisterInfo gthRegisterInfo) {
            return super.extra(GTH_REGISTER_INFO_EXTRA, gthRegisterInfo);
        }

        public RestrictedWordActivity_.IntentBuilder_ districtName(String districtName) {
            return super.extra(DISTRICT_NAME_EXTRA, districtName);
        }

        public RestrictedWordActivity_.IntentBuilder_ similarTotal(int similarTotal) {
            return super.extra(SIMILAR_TOTAL_EXTRA, similarTotal);
        }
    }
}
