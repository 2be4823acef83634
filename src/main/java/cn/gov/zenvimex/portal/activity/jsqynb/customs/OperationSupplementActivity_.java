/*
 * Subclass that supplies view binding and launching for OperationSupplementActivity. During
 * onCreate it registers itself with its own view-change notifier, and each setContentView call
 * notifies that notifier. The notifier then calls onViewChanged, which looks up every widget by
 * id, attaches the row click handler and then calls createview. Because setContentView comes after
 * super.onCreate, views are bound only once the base class's onCreate has finished. IntentBuilder_
 * starts the activity from a Context or a Fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OperationSupplementActivity_ extends OperationSupplementActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that collects this activity's view-change listeners; onCreate makes it
     * the current notifier only while init_ and super.onCreate run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared notifier so that the registration in init_ lands on
        // this instance's notifier; the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the fields and runs createview,
        // so anything in createview that touches views depends on this call coming last.
        setContentView(R.layout.layout_operation_supplement);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout is in place, so calling setContentView again
        // would rebind the fields and run createview a second time.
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

    public static OperationSupplementActivity_.IntentBuilder_ intent(Context context) {
        return new OperationSupplementActivity_.IntentBuilder_(context);
    }

    public static OperationSupplementActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new OperationSupplementActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null; only layoutSustainedLosses is
        // null-checked before use here.
        goodsInStock = ((EditText) hasViews.internalFindViewById(R.id.goodsInStock));
        cashLiability = ((EditText) hasViews.internalFindViewById(R.id.cashLiability));
        circulatingAssets = ((EditText) hasViews.internalFindViewById(R.id.circulatingAssets));
        netCashFlow = ((EditText) hasViews.internalFindViewById(R.id.netCashFlow));
        operatingProfit = ((EditText) hasViews.internalFindViewById(R.id.operatingProfit));
        ownersEquity = ((EditText) hasViews.internalFindViewById(R.id.ownersEquity));
        layoutSustainedLosses = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_sustainedLosses));
        sustainedLosses = ((TextView) hasViews.internalFindViewById(R.id.sustainedLosses));
        radioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroup));
        goodsInStockTv = ((TextView) hasViews.internalFindViewById(R.id.goodsInStock_t));
        cashLiabilityTv = ((TextView) hasViews.internalFindViewById(R.id.cashLiability_t));
        circulatingAssetsTv = ((TextView) hasViews.internalFindViewById(R.id.circulatingAssets_t));
        netCashFlowTv = ((TextView) hasViews.internalFindViewById(R.id.netCashFlow_t));
        operatingProfitTv = ((TextView) hasViews.internalFindViewById(R.id.operatingProfit_t));
        ownersEquityTv = ((TextView) hasViews.internalFindViewById(R.id.ownersEquity_t));
        sustainedLossesTv = ((TextView) hasViews.internalFindViewById(R.id.sustainedLosses_t));
        if(layoutSustainedLosses != null){
            layoutSustainedLosses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OperationSupplementActivity_.this.clickAction(view);
                }
            });
        }
        // createview runs last so that every field it reads is already bound.
        createview();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<OperationSupplementActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;
    
        public IntentBuilder_(Context context) {
            super(context, OperationSupplementActivity_.class);
        }
    
        /**
         * Keeping the fragment lets startForResult deliver the result to the fragment rather than
         * to its host activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OperationSupplementActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else  {
                // A context that is not an activity cannot receive a result, so the activity is
                // started plainly and requestCode is ignored.
                if ((context instanceof Activity)) {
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
