/*
 * Subclass of AddLicenceProductionActivity that supplies its "type" and "detail" extras and binds
 * its views. onCreate injects the extras and registers for view changes before the parent's
 * onCreate, then sets the layout. Each setContentView call triggers onViewChanged, which fills the
 * view fields, hooks both date rows to clickAction and then calls onCreateView. The nested
 * IntentBuilder_ starts the screen with the same extra keys.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.licence;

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
import cn.gov.zenvimex.portal.mode.jsqynb.AppReportLicence;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddLicenceProductionActivity_
        extends AddLicenceProductionActivity
        implements HasViews, OnViewChangedListener {

    public final static String TYPE_EXTRA = "type";
    public final static String DETAIL_EXTRA = "detail";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this instance's notifier while it is the current one; the
        // earlier notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Through the overridden setContentView this leads to onViewChanged, so onCreateView runs
        // only after the layout exists.
        setContentView(R.layout.activity_add_licence);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view field is assigned before onCreateView, which reads licenseName, licenseNo and
        // the date views straight away.
        licenseNameTv = ((TextView) hasViews.internalFindViewById(R.id.licenseNameTv));
        licenseNoTv = ((TextView) hasViews.internalFindViewById(R.id.licenseNoTv));
        licenseFromDateTv = ((TextView) hasViews.internalFindViewById(R.id.licenseFromDateTv));
        licenseToDateTv = ((TextView) hasViews.internalFindViewById(R.id.licenseToDateTv));
        licenseName = ((EditText) hasViews.internalFindViewById(R.id.licenseName));
        licenseNo = ((EditText) hasViews.internalFindViewById(R.id.licenseNo));
        licenseToDate = ((TextView) hasViews.internalFindViewById(R.id.licenseToDate));
        licenseFromDate = ((TextView) hasViews.internalFindViewById(R.id.licenseFromDate));
        View view_licenseFromDate = hasViews.internalFindViewById(R.id.ll_licenseFromDate);
        View view_licenseToDate = hasViews.internalFindViewById(R.id.ll_licenseToDate);
        // A missing row id skips its listener instead of throwing; both rows share clickAction,
        // which tells them apart by view id.
        if (view_licenseFromDate!= null) {
            view_licenseFromDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddLicenceProductionActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (view_licenseToDate!= null) {
            view_licenseToDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddLicenceProductionActivity_.this.clickAction(view);
                }

            }
            );
        }
        // Runs once every field and listener is bound, so detail and type are applied to ready
        // views.
        onCreateView();
    }

    private void injectExtras_() {
        // Extras are read in init_ before super.onCreate, so type and detail are set before the
        // views are bound.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = ((String) extras_.getString(TYPE_EXTRA));
            }
            if (extras_.containsKey(DETAIL_EXTRA)) {
                // detail is read as a Serializable, so an AppReportLicence passed by the builder
                // comes back through this cast.
                detail = ((AppReportLicence)(extras_.getSerializable(DETAIL_EXTRA)));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // An Intent set later is injected again; keys it lacks keep their earlier values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddLicenceProductionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context, and the fragment is kept so a result started
            // from it returns to that fragment.
            super(fragment.getActivity(), AddLicenceProductionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {

            // With no fragment and no Activity context, the screen is started without a request
            // code, so no result is delivered.
            if (fragmentSupport_!= null) {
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

        @Override
        public IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public IntentBuilder_ detail(AppReportLicence detail) {
            return super.extra(DETAIL_EXTRA, detail);
        }

    }

}
