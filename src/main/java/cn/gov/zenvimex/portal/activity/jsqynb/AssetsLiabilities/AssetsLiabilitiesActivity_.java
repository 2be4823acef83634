/*
 * Subclass that binds the parent's input and label fields to the views in
 * activity_assets_liabilities, then starts the parent's setup. onCreate(Bundle) registers this
 * instance as a listener on its own notifier and then sets the layout. Each setContentView call
 * notifies the notifier, so onViewChanged finds all 42 views by id and calls the no-argument
 * onCreate. IntentBuilder_ builds the intent that opens this screen from a context or a fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.AssetsLiabilities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AssetsLiabilitiesActivity_
    extends AssetsLiabilitiesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. It is made current only around init_, so the registration
     * made there lands on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is undone right after super.onCreate, so only the registration in init_ targets
        // this notifier. setContentView comes last, which notifies this notifier and runs the
        // binding.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_assets_liabilities);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type. If an id's view has a different type, a
        // ClassCastException is thrown at the line that assigns it.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView overloads notify after the parent sets the view, so the fields are
     * bound whichever overload is used.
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
     * Entry points for opening this screen. The fragment form sends results back to that fragment.
     */
    public static AssetsLiabilitiesActivity_.IntentBuilder_ intent(Context context) {
        return new AssetsLiabilitiesActivity_.IntentBuilder_(context);
    }

    public static AssetsLiabilitiesActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AssetsLiabilitiesActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Labels and their inputs are looked up in pairs by matching ids. Every field is assigned
        // before onCreate() runs below.
        currentAssetsTv = hasViews.internalFindViewById(R.id.currentAssetsTv);
        currentAssets = hasViews.internalFindViewById(R.id.currentAssets);
        nonCurrentAssetsTv = hasViews.internalFindViewById(R.id.nonCurrentAssetsTv);
        nonCurrentAssets = hasViews.internalFindViewById(R.id.nonCurrentAssets);
        otherPayablesTv = hasViews.internalFindViewById(R.id.otherPayablesTv);
        otherPayables = hasViews.internalFindViewById(R.id.otherPayables);
        loequinvTv = hasViews.internalFindViewById(R.id.loequinvTv);
        loequinv = hasViews.internalFindViewById(R.id.loequinv);
        netfixAssetsTv = hasViews.internalFindViewById(R.id.netfixAssetsTv);
        netfixAssets = hasViews.internalFindViewById(R.id.netfixAssets);
        intassTv = hasViews.internalFindViewById(R.id.intassTv);
        intass = hasViews.internalFindViewById(R.id.intass);
        currentLiabiliTitiesTv = hasViews.internalFindViewById(R.id.currentLiabiliTitiesTv);
        currentLiabiliTities = hasViews.internalFindViewById(R.id.currentLiabiliTities);
        nonCurrentLiabilitiesTv = hasViews.internalFindViewById(R.id.nonCurrentLiabilitiesTv);
        nonCurrentLiabilities = hasViews.internalFindViewById(R.id.nonCurrentLiabilities);
        forDivIdendTv = hasViews.internalFindViewById(R.id.forDivIdendTv);
        forDivIdend = hasViews.internalFindViewById(R.id.forDivIdend);
        othpayablesTv = hasViews.internalFindViewById(R.id.othpayablesTv);
        othpayables = hasViews.internalFindViewById(R.id.othpayables);
        reccapTv = hasViews.internalFindViewById(R.id.reccapTv);
        reccap = hasViews.internalFindViewById(R.id.reccap);
        capreTv = hasViews.internalFindViewById(R.id.capreTv);
        capre = hasViews.internalFindViewById(R.id.capre);
        surpresTv = hasViews.internalFindViewById(R.id.surpresTv);
        surpres = hasViews.internalFindViewById(R.id.surpres);
        undisProfitTv = hasViews.internalFindViewById(R.id.undisProfitTv);
        undisProfit = hasViews.internalFindViewById(R.id.undisProfit);
        otherTv = hasViews.internalFindViewById(R.id.otherTv);
        other = hasViews.internalFindViewById(R.id.other);
        invsequityTv = hasViews.internalFindViewById(R.id.invsequityTv);
        invsequity = hasViews.internalFindViewById(R.id.invsequity);
        forrecCapTv = hasViews.internalFindViewById(R.id.forrecCapTv);
        forrecCap = hasViews.internalFindViewById(R.id.forrecCap);
        forcapreTv = hasViews.internalFindViewById(R.id.forcapreTv);
        forcapre = hasViews.internalFindViewById(R.id.forcapre);
        forsurpresTv = hasViews.internalFindViewById(R.id.forsurpresTv);
        forsurpres = hasViews.internalFindViewById(R.id.forsurpres);
        forRundisprofitTv = hasViews.internalFindViewById(R.id.forRundisprofitTv);
        forRundisprofit = hasViews.internalFindViewById(R.id.forRundisprofit);
        forOtherTv = hasViews.internalFindViewById(R.id.forOtherTv);
        forOther = hasViews.internalFindViewById(R.id.forOther);
        // Called last, after all 42 fields are set, because initData reads and writes the inputs
        // straight away.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AssetsLiabilitiesActivity_.IntentBuilder_>
    {

        /**
         * Null when the builder was made from a Context, and startForResult then uses the context
         * instead.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AssetsLiabilitiesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so results
            // return to it.
            super(fragment.getActivity(), AssetsLiabilitiesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes priority. Otherwise an Activity context starts the screen for a
            // result with any stored options. Any other context starts it plainly, leaving the
            // request code unused and returning no result.
            if (fragmentSupport_ != null) {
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

    }

}
