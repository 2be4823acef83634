/*
 * Subclass of SignatureIdentityActivity built on the AndroidAnnotations runtime that injects
 * intent extras into the base fields, binds the layout's views, wires their clicks to clickAction
 * and then calls createview. In onCreate it registers itself with its own notifier and injects
 * extras before the base onCreate runs. setContentView then fires onViewChanged, so extras and
 * views are both in place when createview runs. IntentBuilder_ launches the activity with typed
 * extras stored under the same keys that injectExtras_ reads.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignatureIdentityActivity_ extends SignatureIdentityActivity implements HasViews,
        OnViewChangedListener {

    /**
     * These keys are shared by injectExtras_ and IntentBuilder_, so renaming one side alone would
     * leave the base fields null.
     */
    public static final String BUSINESS_TYPE_EXTRA = "businessType";
    public static final String BUSINESS_NAME_EXTRA = "businessName";
    public static final String ENTITY_NAME_EXTRA = "entityName";
    public static final String BUSINESS_ID_EXTRA = "business_id";
    public static final String UUIDS_EXTRA = "uuids";
    public static final String SHA_EXTRA = "sha";
    public static final String WSDJ_EXTRA = "wsdj";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ registers the listener, then restores
        // the previous notifier so that other components do not register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Through the overridden setContentView this notifies listeners, which runs onViewChanged
        // and hence createview.
        setContentView(R.layout.activity_signature_identity);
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
        // Each setContentView overload notifies, so any way of setting content binds the views and
        // runs createview again.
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

    public static SignatureIdentityActivity_.IntentBuilder_ intent(Context context) {
        return new SignatureIdentityActivity_.IntentBuilder_(context);
    }

    public static SignatureIdentityActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SignatureIdentityActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        idNumber = ((TextView) hasViews.internalFindViewById(R.id.idNumber));
        // The entity_Name field is bound to the view with id entityName.
        entity_Name = ((TextView) hasViews.internalFindViewById(R.id.entityName));
        entityIdNumber = ((TextView) hasViews.internalFindViewById(R.id.entityIdNumber));
        layout_sign_type_1 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_sign_type_1));
        layout_sign_type_2 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_sign_type_2));
        sign_button = ((Button) hasViews.internalFindViewById(R.id.sign_button));
        // Each listener is attached only if the view exists in the layout; all of them forward to
        // clickAction, which acts only on the sign button.
        if (layout_sign_type_1 != null) {
            layout_sign_type_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignatureIdentityActivity_.this.clickAction(view);
                }
            });
        }
        if (layout_sign_type_2 != null) {
            layout_sign_type_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignatureIdentityActivity_.this.clickAction(view);
                }
            });
        }
        if (sign_button != null) {
            sign_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignatureIdentityActivity_.this.clickAction(view);
                }
            });
        }
        // Called last, because createview writes to every bound view.
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, or for an absent key, the fields keep their defaults: null strings and
        // wsdj false.
        if (extras_ != null) {
            if (extras_.containsKey(BUSINESS_TYPE_EXTRA)) {
                businessType = extras_.getString(BUSINESS_TYPE_EXTRA);
            }
            if (extras_.containsKey(BUSINESS_NAME_EXTRA)) {
                businessName = extras_.getString(BUSINESS_NAME_EXTRA);
            }
            if (extras_.containsKey(ENTITY_NAME_EXTRA)) {
                entityName = extras_.getString(ENTITY_NAME_EXTRA);
            }
            if (extras_.containsKey(BUSINESS_ID_EXTRA)) {
                business_id = extras_.getString(BUSINESS_ID_EXTRA);
            }
            if (extras_.containsKey(UUIDS_EXTRA)) {
                uuids = extras_.getString(UUIDS_EXTRA);
            }
            if (extras_.containsKey(SHA_EXTRA)) {
                sha = extras_.getString(SHA_EXTRA);
            }
            if (extras_.containsKey(WSDJ_EXTRA)) {
                wsdj = extras_.getBoolean(WSDJ_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SignatureIdentityActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SignatureIdentityActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SignatureIdentityActivity_.class);
            fragment_ = fragment;
        }

        /**
         * A fragment starts the activity itself; an Activity context uses ActivityCompat with the
         * last options; any other context falls back to startActivity, which drops the request
         * code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!=null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context),intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads back.
         */
        public SignatureIdentityActivity_.IntentBuilder_ businessType(String businessType) {
            return super.extra(BUSINESS_TYPE_EXTRA, businessType);
        }

        public SignatureIdentityActivity_.IntentBuilder_ businessName(String businessName) {
            return super.extra(BUSINESS_NAME_EXTRA, businessName);
        }

        public SignatureIdentityActivity_.IntentBuilder_ entityName(String entityName) {
            return super.extra(ENTITY_NAME_EXTRA, entityName);
        }

        public SignatureIdentityActivity_.IntentBuilder_ business_id(String business_id) {
            return super.extra(BUSINESS_ID_EXTRA, business_id);
        }

        public SignatureIdentityActivity_.IntentBuilder_ uuids(String uuids) {
            return super.extra(UUIDS_EXTRA, uuids);
        }

        public SignatureIdentityActivity_.IntentBuilder_ sha(String sha) {
            return super.extra(SHA_EXTRA, sha);
        }

        public SignatureIdentityActivity_.IntentBuilder_ wsdj(boolean wsdj) {
            return super.extra(WSDJ_EXTRA, wsdj);
        }
    }
}
