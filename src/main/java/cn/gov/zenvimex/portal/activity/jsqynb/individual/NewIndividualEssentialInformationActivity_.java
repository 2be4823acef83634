/*
 * Subclass of the activity that binds its views and intent extras through the AndroidAnnotations
 * view-change notifier. onCreate registers this activity as listener and reads the extras before
 * super.onCreate, then sets the layout. Setting the layout fires onViewChanged, which looks up
 * every view, wires the personnel row click and finally calls createview. The static intent
 * methods return IntentBuilder_, which starts the screen with year, status, ID and type extras.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.individual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewIndividualEssentialInformationActivity_
        extends NewIndividualEssentialInformationActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so that registration lands on this activity's
        // notifier, and the previous one is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so views bind and createview runs only once base
        // setup is done.
        setContentView(R.layout.activity_new_dividual_essential_information);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after inflating, so setting a layout again rebinds
        // all views and runs createview again.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; an id absent from the layout yields null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    public static final String YEAR_EXTRA = "year";
    public static final String STATUS_EXTRA = "status";
    /**
     * The inforId extra is stored under "ID", not under the field's name, so senders must use this
     * constant or the builder's inforId method.
     */
    public static final String INFOR_ID_EXTRA = "ID";
    public static final String TYPE_EXTRA = "type";

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Only keys that are present are copied; missing keys, or no extras at all, leave the
        // fields as they were.
        if (extras_!= null) {
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = ((String) extras_.getString(YEAR_EXTRA));
            }
            if (extras_.containsKey(STATUS_EXTRA)) {
                status = ((String) extras_.getString(STATUS_EXTRA));
            }
            if (extras_.containsKey(INFOR_ID_EXTRA)) {
                inforId = ((String) extras_.getString(INFOR_ID_EXTRA));
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = ((String) extras_.getString(TYPE_EXTRA));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All views are bound before createview below, because createview reads and configures
        // them.
        corpName = ((TextView) hasViews.internalFindViewById(R.id.corpName));
        regNo = ((TextView) hasViews.internalFindViewById(R.id.regNo));
        telPhone = ((EditText) hasViews.internalFindViewById(R.id.TEL));
        operManName = ((EditText) hasViews.internalFindViewById(R.id.OPER_MAN_NAME));
        regCapi = ((EditText) hasViews.internalFindViewById(R.id.REG_CAPI));
        personnel = ((TextView) hasViews.internalFindViewById(R.id.personnel));
        telTv = ((TextView) hasViews.internalFindViewById(R.id.TEL_T));
        operManNameTv = ((TextView) hasViews.internalFindViewById(R.id.OPER_MAN_NAME_T));
        regCapiTv = ((TextView) hasViews.internalFindViewById(R.id.REG_CAPI_T));
        personnelTv = ((TextView) hasViews.internalFindViewById(R.id.personnel_T));

        View view_ll_personnel = hasViews.internalFindViewById(R.id.ll_personnel);
        // The click listener is attached only when the layout contains ll_personnel, and clicks go
        // to clickAction.
        if (view_ll_personnel != null) {
            view_ll_personnel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewIndividualEssentialInformationActivity_.this.clickAction(view);
                }
            });
        }
        createview();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent re-reads the extras into the fields, but the views are not
        // refreshed.
        injectExtras_();
    }

    public static NewIndividualEssentialInformationActivity_.IntentBuilder_ intent(Context context) {
        return new NewIndividualEssentialInformationActivity_.IntentBuilder_(context);
    }

    public static NewIndividualEssentialInformationActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NewIndividualEssentialInformationActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<NewIndividualEssentialInformationActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewIndividualEssentialInformationActivity_.class);
        }

        /**
         * The fragment variant takes the fragment's activity as context and remembers the
         * fragment, so results return to that fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewIndividualEssentialInformationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With no fragment and a non-Activity context, the screen starts with plain
            // startActivity and no result is delivered back.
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

        public NewIndividualEssentialInformationActivity_.IntentBuilder_ year(String year) {
            // Each builder setter stores its value under the same key that injectExtras_ reads.
            return super.extra(YEAR_EXTRA, year);
        }

        public NewIndividualEssentialInformationActivity_.IntentBuilder_ status(String status) {
            return super.extra(STATUS_EXTRA, status);
        }

        public NewIndividualEssentialInformationActivity_.IntentBuilder_ inforId(String inforId) {
            return super.extra(INFOR_ID_EXTRA, inforId);
        }

        @Override
        public NewIndividualEssentialInformationActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

    }

}
