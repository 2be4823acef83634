/*
 * AndroidAnnotations subclass that injects intent extras and views into
 * SelectElectronicSignActivity. onCreate makes its own OnViewChangedNotifier current, registers
 * itself and reads the extras, then runs super.onCreate and restores the previous notifier. Each
 * setContentView overload notifies it, and onViewChanged binds the views, attaches click listeners
 * and calls createview last. IntentBuilder_ builds launch intents using the same extra keys that
 * injectExtras_ reads.
 */
package cn.gov.zenvimex.portal.activity.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class SelectElectronicSignActivity_
    extends SelectElectronicSignActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match the extras that launchers put; IntentBuilder_ and injectExtras_ both
     * use them.
     */
    public final static String BUSINESS_TYPE_EXTRA = "businessType";
    public final static String BUSINESS_ID_EXTRA = "business_id";
    public final static String UUIDS_EXTRA = "uuids";
    public final static String SHA_EXTRA = "sha";
    public final static String BUSINESS_NAME_EXTRA = "businessName";
    public final static String CODE_EXTRA = "code";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so this instance's notifier is
        // current while init_ registers the listener, and the old one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and thus createview, so createview runs here
        // after the extras are already injected.
        setContentView(R.layout.activity_select_electronic_sign);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the requested type must match the actual view for the given
        // id.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate and before the layout is set, so businessId and
        // the other fields are filled before createview sends its first request.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call also rebinds the views and runs createview again.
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

    public static SelectElectronicSignActivity_.IntentBuilder_ intent(Context context) {
        return new SelectElectronicSignActivity_.IntentBuilder_(context);
    }

    public static SelectElectronicSignActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SelectElectronicSignActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves the matching field null.
        type_1_img = ((ImageView) hasViews.internalFindViewById(R.id.type_1_img));
        type_1_name = ((TextView) hasViews.internalFindViewById(R.id.type_1_name));
        type_1_text = ((TextView) hasViews.internalFindViewById(R.id.type_1_text));
        type_2_img = ((ImageView) hasViews.internalFindViewById(R.id.type_2_img));
        type_2_name = ((TextView) hasViews.internalFindViewById(R.id.type_2_name));
        type_2_text = ((TextView) hasViews.internalFindViewById(R.id.type_2_text));
        sign_type = ((TextView) hasViews.internalFindViewById(R.id.sign_type));
        layout_sign_type_1 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_sign_type_1));
        layout_sign_type_2 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_sign_type_2));
        {
            // A listener is attached only when the view exists; both layouts send their taps to
            // clickAction, which tells them apart by id.
            View view = hasViews.internalFindViewById(R.id.layout_sign_type_2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SelectElectronicSignActivity_.this.clickAction(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_sign_type_1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SelectElectronicSignActivity_.this.clickAction(view);
                    }

                }
                );
            }
        }
        // Runs after the listeners are set, so a later setClickable(false) from getSignType is not
        // undone by setOnClickListener.
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A key that is absent leaves its field unchanged; with no extras at all, every field
        // keeps its previous value.
        if (extras_!= null) {
            if (extras_.containsKey(BUSINESS_TYPE_EXTRA)) {
                businessType = extras_.getString(BUSINESS_TYPE_EXTRA);
            }
            if (extras_.containsKey(BUSINESS_ID_EXTRA)) {
                businessId = extras_.getString(BUSINESS_ID_EXTRA);
            }
            if (extras_.containsKey(UUIDS_EXTRA)) {
                uuids = extras_.getString(UUIDS_EXTRA);
            }
            if (extras_.containsKey(SHA_EXTRA)) {
                sha = extras_.getString(SHA_EXTRA);
            }
            if (extras_.containsKey(BUSINESS_NAME_EXTRA)) {
                businessName = extras_.getString(BUSINESS_NAME_EXTRA);
            }
            if (extras_.containsKey(CODE_EXTRA)) {
                code = extras_.getString(CODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent injects extras again, overwriting only the fields whose keys are
        // present.
        injectExtras_();
    }

    /**
     * Builds an intent for this activity; the setters below add the extras under the keys that
     * injectExtras_ reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectElectronicSignActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectElectronicSignActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), SelectElectronicSignActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-based builder starts through the fragment; an Activity context starts
            // through ActivityCompat with the stored options; any other context starts without a
            // result.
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

        public SelectElectronicSignActivity_.IntentBuilder_ businessType(String businessType) {
            return super.extra(BUSINESS_TYPE_EXTRA, businessType);
        }

        public SelectElectronicSignActivity_.IntentBuilder_ businessId(String businessId) {
            return super.extra(BUSINESS_ID_EXTRA, businessId);
        }

        public SelectElectronicSignActivity_.IntentBuilder_ uuids(String uuids) {
            return super.extra(UUIDS_EXTRA, uuids);
        }

        public SelectElectronicSignActivity_.IntentBuilder_ sha(String sha) {
            return super.extra(SHA_EXTRA, sha);
        }

        public SelectElectronicSignActivity_.IntentBuilder_ businessName(String businessName) {
            return super.extra(BUSINESS_NAME_EXTRA, businessName);
        }

        public SelectElectronicSignActivity_.IntentBuilder_ code(String code) {
            return super.extra(CODE_EXTRA, code);
        }

    }

}
