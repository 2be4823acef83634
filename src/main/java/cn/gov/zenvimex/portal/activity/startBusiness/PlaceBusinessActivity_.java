/*
 * Binds the views and intent extras of PlaceBusinessActivity and starts its setup only once those
 * are in place. onCreate puts this activity's own notifier in place, registers with it and reads
 * the extras. It then runs the parent onCreate, restores the earlier notifier and sets the layout.
 * Setting the layout fires onViewChanged, which looks up every view field, routes six views'
 * clicks to clickAction and finally calls createview. The nested IntentBuilder_ starts this screen
 * from a Context or a support Fragment and carries the district name and detail address extras.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.widget.CustomGridView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlaceBusinessActivity_ extends PlaceBusinessActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; each setContentView override fires it, so each content change reruns
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys are shared by the builder setters and injectExtras_, so a rename must change both
     * sides together.
     */
    public final static String DISTRICT_NAME_EXTRA = "districtName";
    public final static String DETAIL_ADDRESS_EXTRA = "detailAddress";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before. Putting ours in place
        // first makes the registration inside init_ attach this activity to
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent onCreate runs with districtName and detailAddress already filled from the
        // extras.
        super.onCreate(savedInstanceState);
        // Restored before the layout is set, so activities created later do not register with this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This triggers onViewChanged and therefore createview, so the parent's setup sees bound
        // views and injected extras.
        setContentView(R.layout.activity_place_business);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; an id missing from the layout yields null, which the
        // listener blocks below check for.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call rebinds all fields and calls createview again, so setting content twice runs
        // the parent setup twice.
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

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when the lookup returns null; only the listener attachment is
        // guarded.
        areaPlace = hasViews.internalFindViewById(R.id.area);
        area_t = hasViews.internalFindViewById(R.id.area_t);
        address_val = hasViews.internalFindViewById(R.id.address_val);
        phone_num = hasViews.internalFindViewById(R.id.phone_num);
        phone_num_t = hasViews.internalFindViewById(R.id.phone_num_t);
        ecode_val = hasViews.internalFindViewById(R.id.ecode_val);
        ecode_val_t = hasViews.internalFindViewById(R.id.ecode_val_t);
        owner = hasViews.internalFindViewById(R.id.owner);
        owner_t = hasViews.internalFindViewById(R.id.owner_t);
        ownerContact = hasViews.internalFindViewById(R.id.ownerContact);
        ownerContact_t = hasViews.internalFindViewById(R.id.ownerContact_t);
        place_area = hasViews.internalFindViewById(R.id.place_area);
        place_area_t = hasViews.internalFindViewById(R.id.place_area_t);
        cqzs = hasViews.internalFindViewById(R.id.cqzs);
        certified = hasViews.internalFindViewById(R.id.certified);
        usageAuth = hasViews.internalFindViewById(R.id.usageAuth);
        usageAuth_t = hasViews.internalFindViewById(R.id.usageAuth_t);
        expiry = hasViews.internalFindViewById(R.id.expiry);
        expiry_t = hasViews.internalFindViewById(R.id.expiry_t);
        usage = hasViews.internalFindViewById(R.id.hourseUsage);
        usage_t = hasViews.internalFindViewById(R.id.hourseUsage_t);
        stuffs_type = hasViews.internalFindViewById(R.id.stuffs_type);
        stuffs_type_t = hasViews.internalFindViewById(R.id.stuffs_type_t);
        layout1 = hasViews.internalFindViewById(R.id.layout1);
        layout2 = hasViews.internalFindViewById(R.id.layout2);
        rgType = hasViews.internalFindViewById(R.id.rg_type);
        rbYes = hasViews.internalFindViewById(R.id.rb_yes);
        rbNo = hasViews.internalFindViewById(R.id.rb_no);
        llFta = hasViews.internalFindViewById(R.id.ll_fta);
        customGridView = hasViews.internalFindViewById(R.id.custom_grid_view);
        // The upload row is kept only as a local, because it is used just for its click handler.
        View view_layoutUpload = hasViews.internalFindViewById(R.id.layout_upload);
        // All six clickable views share clickAction, which has to tell them apart by the view
        // passed in.
        if (cqzs != null) {
            cqzs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlaceBusinessActivity_.this.clickAction(view);
                }
            });
        }
        if (certified != null) {
            certified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlaceBusinessActivity_.this.clickAction(view);
                }
            });
        }
        if (usageAuth != null) {
            usageAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlaceBusinessActivity_.this.clickAction(view);
                }
            });
        }
        if (usage != null) {
            usage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlaceBusinessActivity_.this.clickAction(view);
                }
            });
        }
        if (expiry != null) {
            expiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlaceBusinessActivity_.this.clickAction(view);
                }
            });
        }
        if (view_layoutUpload != null) {
            view_layoutUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlaceBusinessActivity_.this.clickAction(view);
                }
            });
        }
        // Called last, after every field above has been assigned.
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle leaves both fields at their prior values.
        if (extras_!= null) {
            // containsKey keeps the prior value when a key is absent. A key present with a null
            // value still overwrites the field with null.
            if (extras_.containsKey(DISTRICT_NAME_EXTRA)) {
                districtName = extras_.getString(DISTRICT_NAME_EXTRA);
            }
            if (extras_.containsKey(DETAIL_ADDRESS_EXTRA)) {
                detailAddress = extras_.getString(DETAIL_ADDRESS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the new intent; views already filled by
        // createview are not refreshed here.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlaceBusinessActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so a result
            // goes back to it.
            super(fragment.getActivity(), PlaceBusinessActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first, then an Activity context. Any other context cannot get
            // a result, so it uses a plain start and ignores requestCode.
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

        /**
         * Stores the value under the key that injectExtras_ reads back on the started screen.
         */
        public IntentBuilder_ districtName(String districtName) {
            return super.extra(DISTRICT_NAME_EXTRA, districtName);
        }

        public IntentBuilder_ detailAddress(String detailAddress) {
            return super.extra(DETAIL_ADDRESS_EXTRA, detailAddress);
        }
    }
}
