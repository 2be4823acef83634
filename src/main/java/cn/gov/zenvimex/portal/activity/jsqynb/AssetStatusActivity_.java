/*
 * Subclass of AssetStatusActivity that binds the asset-status layout's views into the parent's
 * fields and offers an intent builder for launching the screen. onCreate makes this instance's own
 * OnViewChangedNotifier current while the parent's onCreate runs, which registers this activity as
 * its listener, and then sets the layout. Each setContentView call fires that notifier. The
 * notifier calls onViewChanged, which looks up eight EditText inputs, eight publish CheckBoxes and
 * eight label TextViews, then calls the parent's createview. The static intent methods return an
 * IntentBuilder_ that starts the activity from a Context or from a support Fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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

public final class AssetStatusActivity_ extends AssetStatusActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it holds the listener registered in init_ and is fired by
     * each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AssetStatusActivity_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current notifier so the registration in init_ lands on
        // it; the previous notifier is restored right after the parent's onCreate, before the
        // layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, so view binding and createview happen here, after
        // the parent's onCreate has finished.
        setContentView(R.layout.activity_asset_status);
    }

    /**
     * The cast is unchecked; if an id resolves to a view of another class, the ClassCastException
     * surfaces at the assignment in onViewChanged.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload calls the parent first so the views exist, then notifies, which rebinds every
     * field and runs createview again.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AssetStatusActivity_ .IntentBuilder_ intent(Context context) {
        return new AssetStatusActivity_ .IntentBuilder_(context);
    }

    public static AssetStatusActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new AssetStatusActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Fills the parent's input, publish-checkbox and label fields by id; createview is called last
     * because it relies on those fields being set.
     */
    public void onViewChanged(HasViews hasViews) {
        netAmount = ((EditText) hasViews.internalFindViewById(R.id.NET_AMOUNT));
        totalEquity = ((EditText) hasViews.internalFindViewById(R.id.TOTAL_EQUITY));
        saleIncome = ((EditText) hasViews.internalFindViewById(R.id.SALE_INCOME));
        servFareIncome = ((EditText) hasViews.internalFindViewById(R.id.SERV_FARE_INCOME));
        profitTotal = ((EditText) hasViews.internalFindViewById(R.id.PROFIT_TOTAL));
        profitReta = ((EditText) hasViews.internalFindViewById(R.id.PROFIT_RETA));
        taxTotal = ((EditText) hasViews.internalFindViewById(R.id.TAX_TOTAL));
        debtAmount = ((EditText) hasViews.internalFindViewById(R.id.DEBT_AMOUNT));
        debtAmountPublish = ((CheckBox) hasViews.internalFindViewById(R.id.DEBT_AMOUNT_PUBLISH));
        taxTotalPublish = ((CheckBox) hasViews.internalFindViewById(R.id.TAX_TOTAL_PUBLISH));
        profitRetaPublish = ((CheckBox) hasViews.internalFindViewById(R.id.PROFIT_RETA_PUBLISH));
        profitTotalPublish = ((CheckBox) hasViews.internalFindViewById(R.id.PROFIT_TOTAL_PUBLISH));
        netAmountPublish = ((CheckBox) hasViews.internalFindViewById(R.id.NET_AMOUNT_PUBLISH));
        totalEquityPublish = ((CheckBox) hasViews.internalFindViewById(R.id.TOTAL_EQUITY_PUBLISH));
        saleIncomePublish = ((CheckBox) hasViews.internalFindViewById(R.id.SALE_INCOME_PUBLISH));
        servFareIncomePublish = ((CheckBox) hasViews.internalFindViewById(R.id.SERV_FARE_INCOME_PUBLISH));
        netAmountTv = ((TextView) hasViews.internalFindViewById(R.id.NET_AMOUNT_T));
        totalEquityTv = ((TextView) hasViews.internalFindViewById(R.id.TOTAL_EQUITY_T));
        saleIncomeTv = ((TextView) hasViews.internalFindViewById(R.id.SALE_INCOME_T));
        servFareIncomeTv = ((TextView) hasViews.internalFindViewById(R.id.SERV_FARE_INCOME_T));
        profitTotalTv = ((TextView) hasViews.internalFindViewById(R.id.PROFIT_TOTAL_T));
        profitRetaTv = ((TextView) hasViews.internalFindViewById(R.id.PROFIT_RETA_T));
        taxTotalTv = ((TextView) hasViews.internalFindViewById(R.id.TAX_TOTAL_T));
        debtAmountTv = ((TextView) hasViews.internalFindViewById(R.id.DEBT_AMOUNT_T));
        createview();
    }

    /**
     * Builds the launch intent for this activity; when made from a Fragment it keeps that fragment
     * so the result is delivered to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AssetStatusActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AssetStatusActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for the intent.
            super(fragment.getActivity(), AssetStatusActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks a launcher in this order: the stored fragment, then an Activity context with the
         * last options, else a plain startActivity on a non-Activity context, where the request
         * code is not used and no result comes back.
         */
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

    }

}
