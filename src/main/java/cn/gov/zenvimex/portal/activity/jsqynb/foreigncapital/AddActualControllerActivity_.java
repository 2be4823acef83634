/*
 * Extends AddActualControllerActivity so that its intent extras and layout views are filled in
 * before its own setup runs. onCreate reads the tzzxx, type and detail extras, lets the parent
 * create itself, and then loads activity_add_actual_controller. Loading that layout fires
 * onViewChanged, which binds every field to its view, sends taps on the country, controller-type,
 * certificate-type and control-mode fields to clickAction, and finally calls createview. Callers
 * start this screen through the nested IntentBuilder_, which puts the same extra keys that
 * injectExtras_ reads back.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.ForeignAnnualReportActualController;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddActualControllerActivity_ extends AddActualControllerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys; they match the literal strings used by injectExtras_ and IntentBuilder_, so
     * changing only one side breaks the hand-off.
     */
    public static final String TZZXX_EXTRA = "tzzxx";
    public static final String TYPE_EXTRA = "type";
    public static final String DETAIL_EXTRA = "detail";
    /**
     * Collects listeners for this instance only; onCreate makes it the current notifier just long
     * enough for init_ to register this activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddActualControllerActivity_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The current notifier is swapped out so the registration in init_ lands on this
        // instance's notifier; the previous one is put back right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the parent's onCreate, so tzzxx, type and detail are already
        // set if that code reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Loading the layout here is what triggers onViewChanged and hence createview; no view
        // field is bound before this call.
        setContentView(R.layout.activity_add_actual_controller);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Unchecked cast whose type comes from the assignment target, so a layout view of another
        // class fails with ClassCastException at the field assignment, not here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after inflating, so any later call rebinds all view
     * fields and runs createview again.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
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
     * Looks up every view field by id; a missing id leaves its field null, and the null checks
     * below then skip attaching a listener instead of failing.
     */
    public void onViewChanged(HasViews hasViews) {
        radioGroup1 = hasViews.internalFindViewById(R.id.radio_group_1);
        tvActcoName = hasViews.internalFindViewById(R.id.tv_actco_name);
        etActcoName = hasViews.internalFindViewById(R.id.et_actco_name);
        tvEbactconName = hasViews.internalFindViewById(R.id.tv_ebactcon_name);
        etEbactconName = hasViews.internalFindViewById(R.id.et_ebactcon_name);
        tvCountry = hasViews.internalFindViewById(R.id.tv_country);
        etCountry = hasViews.internalFindViewById(R.id.et_country);
        tvActconType = hasViews.internalFindViewById(R.id.tv_actcon_type);
        etActconType = hasViews.internalFindViewById(R.id.et_actcon_type);
        tvCerType = hasViews.internalFindViewById(R.id.tv_cer_type);
        etCerType = hasViews.internalFindViewById(R.id.et_cer_type);
        tvCerno = hasViews.internalFindViewById(R.id.tv_cerno);
        etCerno = hasViews.internalFindViewById(R.id.et_cerno);
        tvActconMode = hasViews.internalFindViewById(R.id.tv_actcon_mode);
        etActconMode = hasViews.internalFindViewById(R.id.et_actcon_mode);
        tvEntactualcon = hasViews.internalFindViewById(R.id.tv_entactualcon);
        // All four clickable fields share clickAction, which must tell them apart by the view's
        // id.
        if (etCountry != null) {
            etCountry.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddActualControllerActivity_.this.clickAction(view);
                }

            });
        }
        if (etActconType != null) {
            etActconType.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddActualControllerActivity_.this.clickAction(view);
                }

            });
        }
        if (etCerType != null) {
            etCerType.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddActualControllerActivity_.this.clickAction(view);
                }

            });
        }
        if (etActconMode != null) {
            etActconMode.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddActualControllerActivity_.this.clickAction(view);
                }

            });
        }
        // Runs last so that createview sees every field already bound and every listener attached.
        createview();
    }

    /**
     * Only keys present in the bundle overwrite a field; an absent key keeps the field's current
     * value, and a null bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("tzzxx")) {
                tzzxx = ((String) extras_.getString("tzzxx"));
            }
            if (extras_.containsKey("type")) {
                type = ((String) extras_.getString("type"));
            }
            if (extras_.containsKey("detail")) {
                // The serialized detail must be a ForeignAnnualReportActualController, or this
                // cast throws.
                detail = ((ForeignAnnualReportActualController)(extras_.getSerializable("detail")));
            }
        }
    }

    /**
     * Re-reads extras whenever the activity's intent is replaced; keys missing from the new intent
     * keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent for this activity and starts it from either a context or a
     * fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddActualControllerActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddActualControllerActivity_.class);
        }

        /**
         * The fragment's hosting activity supplies the context, and the fragment itself is kept so
         * startForResult can deliver the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddActualControllerActivity_.class);
            fragmentSupport_ = fragment;
        }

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

        public AddActualControllerActivity_ .IntentBuilder_ tzzxx(String value) {
            return super.extra("tzzxx", value);
        }

        /**
         * Overrides the base builder's type(String), so calling type(...) on this builder stores
         * the type extra instead of running the base method's behaviour.
         */
        @Override
        public AddActualControllerActivity_ .IntentBuilder_ type(String value) {
            return super.extra("type", value);
        }

        public AddActualControllerActivity_ .IntentBuilder_ detail(ForeignAnnualReportActualController value) {
            return super.extra("detail", value);
        }

    }

}
