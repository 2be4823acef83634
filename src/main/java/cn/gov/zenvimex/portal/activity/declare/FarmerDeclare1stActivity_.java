/*
 * Starts the first declaration step on layout activity_individual_declare_fst and relies on
 * IndividualDeclare1stActivity for the form itself. onCreate registers this activity with its own
 * OnViewChangedNotifier. Setting the layout triggers onViewChanged, which fills the base view
 * fields, routes clicks on six views to clickAction and ends by calling createview. IntentBuilder_
 * launches this class from a Context or a Fragment, optionally expecting a result.
 */
package cn.gov.zenvimex.portal.activity.declare;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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

/**
 * Launchable first step of the name declaration of a farmers' cooperative (the subject type comes in nameDeclarationInfo): binds the views and clicks the base marks with @BindView/@OnClick, then createview.
 */
public final class FarmerDeclare1stActivity_ extends IndividualDeclare1stActivity implements HasViews, OnViewChangedListener {

    /**
     * One notifier per activity, fired by every setContentView overload, so the views are looked
     * up only after a layout is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ so that registerOnViewChangedListener attaches this
        // activity to onViewChangedNotifier_; the previous notifier is put back after the base
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The base onCreate completes before any layout exists, so createview later runs on a
        // fully created activity.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Passes through the overridden setContentView, whose notify call triggers onViewChanged;
        // removing it would leave every field unbound and skip createview.
        setContentView(R.layout.activity_individual_declare_fst);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong expected type fails with ClassCastException at the caller, and a
        // missing id returns null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Any later call repeats the lookup and runs createview a second time.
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

    /**
     * Starts this step from any Context.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Starts this step from a Fragment so that the result reaches that fragment.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Fills the 27 view fields by id, then wires the listeners; an id the layout lacks leaves its
     * field null without an error here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        select_corp = ((TextView) hasViews.internalFindViewById(R.id.select_corp));
        corp_name_input = ((TextView) hasViews.internalFindViewById(R.id.corp_name_input));
        regionalism = ((TextView) hasViews.internalFindViewById(R.id.regionalism));
        regionalism_t = ((TextView) hasViews.internalFindViewById(R.id.regionalism_t));
        chinaName = ((EditText) hasViews.internalFindViewById(R.id.chinaName));
        chinaName_t = ((TextView) hasViews.internalFindViewById(R.id.chinaName_t));
        addr = ((TextView) hasViews.internalFindViewById(R.id.addr));
        addr_t = ((TextView) hasViews.internalFindViewById(R.id.addr_t));
        nameCapi = ((EditText) hasViews.internalFindViewById(R.id.nameCapi));
        nameCapi_t = ((TextView) hasViews.internalFindViewById(R.id.nameCapi_t));
        nameInvestCapi = ((EditText) hasViews.internalFindViewById(R.id.nameInvestCapi));
        nameInvestCapi_t = ((TextView) hasViews.internalFindViewById(R.id.nameInvestCapi_t));
        tradeDiction = ((TextView) hasViews.internalFindViewById(R.id.tradeDiction));
        tradeDiction_t = ((TextView) hasViews.internalFindViewById(R.id.tradeDiction_t));
        organizeMode = ((TextView) hasViews.internalFindViewById(R.id.organizeMode));
        organizeMode_t = ((TextView) hasViews.internalFindViewById(R.id.organizeMode_t));
        layout_branch = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_branch));
        company_t = ((TextView) hasViews.internalFindViewById(R.id.company_t));
        layout_nameInvestCapi = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_nameInvestCapi));
        img1 = ((ImageView) hasViews.internalFindViewById(R.id.img1));
        img2 = ((ImageView) hasViews.internalFindViewById(R.id.img2));
        img3 = ((ImageView) hasViews.internalFindViewById(R.id.img3));
        img4 = ((ImageView) hasViews.internalFindViewById(R.id.img4));
        currency_1 = ((TextView) hasViews.internalFindViewById(R.id.currency_1));
        currency_2 = ((TextView) hasViews.internalFindViewById(R.id.currency_2));
        ifUseInvestName = ((CheckBox) hasViews.internalFindViewById(R.id.ifUseInvestName));
        ifUseInvestName_text = ((TextView) hasViews.internalFindViewById(R.id.ifUseInvestName_text));
        View _view_layout_tradeDiction = hasViews.internalFindViewById(R.id.layout_tradeDiction);
        // If the id is not in the layout, the lookup returns null and this row gets no listener
        // instead of crashing.
        if (_view_layout_tradeDiction != null) {
            _view_layout_tradeDiction.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Every one of the six listeners hands the clicked view to clickAction, which
                    // must distinguish them by that view.
                    FarmerDeclare1stActivity_.this.clickAction(view);
                }
            });
        }
        View _view_layout_organizeMode = hasViews.internalFindViewById(R.id.layout_organizeMode);
        if (_view_layout_organizeMode != null) {
            _view_layout_organizeMode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FarmerDeclare1stActivity_.this.clickAction(view);
                }
            });
        }
        View _view_layout_regionalism = hasViews.internalFindViewById(R.id.layout_regionalism);
        if (_view_layout_regionalism != null) {
            _view_layout_regionalism.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FarmerDeclare1stActivity_.this.clickAction(view);
                }
            });
        }
        View _view_layout_place = hasViews.internalFindViewById(R.id.layout_place);
        if (_view_layout_place != null) {
            _view_layout_place.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FarmerDeclare1stActivity_.this.clickAction(view);
                }
            });
        }
        // currency_1 is kept as a field and also made clickable; currency_2 only has a field.
        View _view_currency_1 = hasViews.internalFindViewById(R.id.currency_1);
        if (_view_currency_1 != null) {
            _view_currency_1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FarmerDeclare1stActivity_.this.clickAction(view);
                }
            });
        }
        // corp_name_input is stored as a field and also forwards its clicks to clickAction.
        View _view_corp_name_input = hasViews.internalFindViewById(R.id.corp_name_input);
        if (_view_corp_name_input != null) {
            _view_corp_name_input.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FarmerDeclare1stActivity_.this.clickAction(view);
                }
            });
        }
        // Called only after every field above is assigned; calling it before the first lookup
        // would expose null fields to createview.
        createview();
    }

    /**
     * Launch helper for this class; intent, context and lastOptions are inherited from
     * ActivityIntentBuilder.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<FarmerDeclare1stActivity_.IntentBuilder_> {

        /**
         * Non-null only when the builder was made from a Fragment, which selects the fragment
         * start path.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FarmerDeclare1stActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Needs an attached fragment, since the Context comes from its host activity.
            super(fragment.getActivity(), FarmerDeclare1stActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results from this path arrive in the fragment's onActivityResult.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    // Launches through ActivityCompat with the stored options and the request
                    // code.
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // Without an Activity no result can be delivered, so requestCode is ignored
                    // here.
                    context.startActivity(intent);
                }
            }
            // Lets the caller continue with follow-up calls on the same context.
            return new PostActivityStarter(context);
        }
    }
}
