/*
 * Subclass of AddIndustryLicenseActivity that fills its detail extra and its view fields without
 * manual lookups. onCreate reads the detail extra, runs the parent's onCreate under this
 * instance's own notifier, and then sets activity_add_industry_license. That layout change calls
 * onViewChanged, which binds the six view fields, sends taps on the date field to clickAction and
 * ends by calling createiview. IntentBuilder_ starts this screen and attaches the licence being
 * edited under the same detail key.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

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
import cn.gov.zenvimex.portal.mode.jsqynb.IndustryLicense;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddIndustryLicenseActivity_
    extends AddIndustryLicenseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by injectExtras_ and IntentBuilder_.detail; both must use the same string.
     */
    public static final String DETAIL_EXTRA = "detail";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddIndustryLicenseActivity_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one is installed
        // first and the previous one is restored once the parent has run its onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // detail is set before the parent's onCreate, so code running there already sees the
        // licence being edited.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is applied after the notifier is restored, yet still reaches onViewChanged,
        // because this instance registered on onViewChangedNotifier_, which the overridden
        // setContentView notifies.
        setContentView(R.layout.activity_add_industry_license);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The return type is inferred from the caller, so a wrong view class surfaces as
        // ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every overload notifies after inflating, so a second setContentView would rebind the fields
     * and rerun createiview.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Only etLicenseTime gets a click listener, matching the single id clickAction handles; a view
     * absent from the layout stays null and is skipped.
     */
    public void onViewChanged(HasViews hasViews) {
        tvLicenseName = hasViews.internalFindViewById(R.id.tv_license_name);
        etLicenseName = hasViews.internalFindViewById(R.id.et_license_name);
        tvLicenseNumber = hasViews.internalFindViewById(R.id.tv_license_number);
        etLicenseNumber = hasViews.internalFindViewById(R.id.et_license_number);
        tvLicenseTime = hasViews.internalFindViewById(R.id.tv_license_time);
        etLicenseTime = hasViews.internalFindViewById(R.id.et_license_time);
        if (etLicenseTime!= null) {
            etLicenseTime.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddIndustryLicenseActivity_.this.clickAction(view);
                }

            });
        }
        // Called only after all fields are assigned, because createiview writes into the edit
        // texts when detail is present.
        createiview();
    }

    /**
     * A missing bundle or missing detail key leaves detail unchanged; on first creation that means
     * null, which the form treats as a new licence.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("detail")) {
                detail = ((IndustryLicense)(extras_.getSerializable("detail")));
            }
        }
    }

    /**
     * Replacing the intent reruns extraction, so a new detail overwrites the old one, while an
     * intent without it keeps the previous value.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddIndustryLicenseActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddIndustryLicenseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddIndustryLicenseActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment launcher receives the result itself; otherwise an Activity context is used
         * with the stored options, and a non-Activity context just starts the screen with no
         * result.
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

        public AddIndustryLicenseActivity_ .IntentBuilder_ detail(IndustryLicense value) {
            return super.extra("detail", value);
        }

    }

}
