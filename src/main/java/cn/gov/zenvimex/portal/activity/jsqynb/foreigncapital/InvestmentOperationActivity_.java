/*
 * Binds this screen's layout to the form fields of InvestmentOperationActivity and offers intent
 * builders to launch it. onCreate registers this instance as a view listener through a temporary
 * notifier, calls the parent onCreate, and then sets the layout. Each setContentView override
 * fires the notifier, which calls onViewChanged to look up every caption and input by id and then
 * calls createview. The form logic therefore starts only after its views exist. IntentBuilder_
 * starts the screen from either a Context or a Fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class InvestmentOperationActivity_
  extends InvestmentOperationActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Notifier owned by this instance. Every setContentView overload fires it, so the views are
   * rebound and createview runs again each time the content is set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_ and super.onCreate, so the registration in
    // init_ lands on this instance's notifier. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after super.onCreate, and this call triggers onViewChanged and then
    // createview. Every field is still null while the parent's onCreate runs.
    setContentView(R.layout.activity_investment_operation);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // An unchecked cast: the caller's declared type must match the view with that id, or a
    // ClassCastException follows at the assignment.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each id must exist in the current layout, because findViewById returns null for a missing
    // one and that field stays null.
    opCostTv = ((TextView) hasViews.internalFindViewById(R.id.opCostTv));
    opCost = ((EditText) hasViews.internalFindViewById(R.id.opCost));
    opexpTv = ((TextView) hasViews.internalFindViewById(R.id.opexpTv));
    opexp = ((EditText) hasViews.internalFindViewById(R.id.opexp));
    rdspendingTv = ((TextView) hasViews.internalFindViewById(R.id.rdspendingTv));
    rdspending = ((EditText) hasViews.internalFindViewById(R.id.rdspending));
    vatTv = ((TextView) hasViews.internalFindViewById(R.id.vatTv));
    vat = ((EditText) hasViews.internalFindViewById(R.id.vat));
    busiTaxTv = ((TextView) hasViews.internalFindViewById(R.id.busiTaxTv));
    busiTax = ((EditText) hasViews.internalFindViewById(R.id.busiTax));
    conSumTaxTv = ((TextView) hasViews.internalFindViewById(R.id.conSumTaxTv));
    conSumTax = ((EditText) hasViews.internalFindViewById(R.id.conSumTax));
    entinComeTaxTv = ((TextView) hasViews.internalFindViewById(R.id.entinComeTaxTv));
    entinComeTax = ((EditText) hasViews.internalFindViewById(R.id.entinComeTax));
    indinComeTaxTv = ((TextView) hasViews.internalFindViewById(R.id.indinComeTaxTv));
    indinComeTax = ((EditText) hasViews.internalFindViewById(R.id.indinComeTax));
    traiffsTv = ((TextView) hasViews.internalFindViewById(R.id.traiffsTv));
    traiffs = ((EditText) hasViews.internalFindViewById(R.id.traiffs));
    fornetprofitTv = ((TextView) hasViews.internalFindViewById(R.id.fornetprofitTv));
    fornetprofit = ((EditText) hasViews.internalFindViewById(R.id.fornetprofit));
    allotForprofitsTv = ((TextView) hasViews.internalFindViewById(R.id.allotForprofitsTv));
    allotForprofits = ((EditText) hasViews.internalFindViewById(R.id.allotForprofits));
    remitforprofitsTv = ((TextView) hasViews.internalFindViewById(R.id.remitforprofitsTv));
    remitforprofits = ((EditText) hasViews.internalFindViewById(R.id.remitforprofits));
    forproftionvTv = ((TextView) hasViews.internalFindViewById(R.id.forproftionvTv));
    forproftionv = ((EditText) hasViews.internalFindViewById(R.id.forproftionv));
    increseregcapTv = ((TextView) hasViews.internalFindViewById(R.id.increseregcapTv));
    increseregcap = ((EditText) hasViews.internalFindViewById(R.id.increseregcap));
    transothentTv = ((TextView) hasViews.internalFindViewById(R.id.transothentTv));
    transothent = ((EditText) hasViews.internalFindViewById(R.id.transothent));
    // Runs only after all thirty views are assigned, because createview and initData read them.
    createview();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, InvestmentOperationActivity_.class);
    }

    /**
     * Takes the fragment's activity as the context and keeps the fragment, so a result started
     * from here is delivered to the fragment.
     */
    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), InvestmentOperationActivity_.class);
      fragment_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The fragment is tried first, then an Activity context together with lastOptions. Any other
      // context falls back to startActivity, where requestCode is ignored and no result comes
      // back.
      if (fragment_!= null) {
        fragment_.startActivityForResult(intent, requestCode);
      } else {if (context instanceof Activity) {
        Activity activity = ((Activity) context);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
      } else {context.startActivity(intent); }
      }
      return new PostActivityStarter(context);
    }
  }
}
