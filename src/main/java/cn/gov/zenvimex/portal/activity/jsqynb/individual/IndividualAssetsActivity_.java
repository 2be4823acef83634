/*
 * Subclass that wires up IndividualAssetsActivity at runtime. onCreate injects the year, status
 * and ID extras, then sets the layout. Setting the layout makes onViewChanged bind the two inputs,
 * two checkboxes and two labels, and then run createview. Its own OnViewChangedNotifier is current
 * only while init_ registers, so notifications reach this instance alone. IntentBuilder_ offers
 * typed setters for the three extras and starts the screen from either a Context or a Fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.individual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class IndividualAssetsActivity_
    extends IndividualAssetsActivity
    implements HasViews, OnViewChangedListener
{

    public final static String YEAR_EXTRA = "year";
    public final static String STATUS_EXTRA = "status";
    /**
     * inforId travels under the key "ID", not under its field name. The builder and the injection
     * code both use that key.
     */
    public final static String INFOR_ID_EXTRA = "ID";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must come before init_, because registration goes to whichever
        // notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call starts view binding: notifyViewChanged leads to onViewChanged, which calls
        // createview after the six fields are set.
        setContentView(R.layout.activity_individual_assets);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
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

    public static IndividualAssetsActivity_ .IntentBuilder_ intent(Context context) {
        return new IndividualAssetsActivity_ .IntentBuilder_(context);
    }

    public static IndividualAssetsActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new IndividualAssetsActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        saleIncome = ((EditText) hasViews.internalFindViewById(R.id.SALE_INCOME));
        taxTotal = ((EditText) hasViews.internalFindViewById(R.id.TAX_TOTAL));
        taxTotalPublish = ((CheckBox) hasViews.internalFindViewById(R.id.TAX_TOTAL_PUBLISH));
        saleIncomePublish = ((CheckBox) hasViews.internalFindViewById(R.id.SALE_INCOME_PUBLISH));
        saleIncomeTv = ((TextView) hasViews.internalFindViewById(R.id.SALE_INCOME_T));
        taxTotalTv = ((TextView) hasViews.internalFindViewById(R.id.TAX_TOTAL_T));
        // Runs after every field is bound; createview uses all of them and would otherwise see
        // nulls.
        createview();
    }

    private void injectExtras_() {
        {
            // An intent without extras, or with some keys missing, leaves the matching fields as
            // they were, which is null for these strings.
            Bundle extras_ = getIntent().getExtras();
            if (extras_!= null) {
                if (extras_.containsKey("year")) {
                    year = extras_.getString("year");
                }
                if (extras_.containsKey("status")) {
                    status = extras_.getString("status");
                }
                if (extras_.containsKey("ID")) {
                    inforId = extras_.getString("ID");
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps year, status and inforId in step with the new intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IndividualAssetsActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), IndividualAssetsActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routes the start through the fragment when one was given, so its onActivityResult
            // gets the result. A Context that is not an Activity falls back to startActivity with
            // no result.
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

        public IntentBuilder_ year(String year) {
            return super.extra("year", year);
        }

        public IntentBuilder_ status(String status) {
            return super.extra("status", status);
        }

        /**
         * Writes under "ID" so injectExtras_ reads it back into inforId.
         */
        public IntentBuilder_ inforId(String inforId) {
            return super.extra("ID", inforId);
        }

    }

}
