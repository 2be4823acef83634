/*
 * Wires the employee-count screen into AndroidAnnotations: it reads the "year" and "Corporation"
 * extras into fields, binds each view field by id, and only then calls createview. In onCreate,
 * the extras are injected before super.onCreate. setContentView then fires onViewChanged, so
 * createview always sees year, detail and the bound views. IntentBuilder_ starts the screen for a
 * result with the same two extras.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nonbranch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.view.CustomEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewNonBranchEssential3rdActivity_
  extends NewNonBranchEssential3rdActivity
  implements HasViews, OnViewChangedListener
{

  public final static String YEAR_EXTRA = "year";
  /**
   * This is the key the screen also uses for its result, and the key the information screen
   * bundles detail under.
   */
  public final static String DETAIL_EXTRA = "Corporation";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier so that init_ registers this activity with it. The
    // previous notifier is restored before setContentView.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating the layout triggers notifyViewChanged, which reaches onViewChanged and, through
    // it, createview.
    setContentView(R.layout.activity_non_branch_essential_information_3rd);
  }
  

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked. A view of another type fails with ClassCastException at the
    // assignment in onViewChanged.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant notifies, so each call rebinds the fields and runs createview
    // again.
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

  public static NewNonBranchEssential3rdActivity_.IntentBuilder_ intent(Context context) {
    return new NewNonBranchEssential3rdActivity_.IntentBuilder_(context);
  }

  public static NewNonBranchEssential3rdActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new NewNonBranchEssential3rdActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    total = ((EditText) hasViews.internalFindViewById(R.id.total));
    female = ((CustomEditText) hasViews.internalFindViewById(R.id.female));
    openTotal = ((CheckBox) hasViews.internalFindViewById(R.id.openTotal));
    openFemale = ((CheckBox) hasViews.internalFindViewById(R.id.openFemale));
    layout1 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout1));
    layout2 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout2));
    totalTv = ((TextView) hasViews.internalFindViewById(R.id.total_T));
    femaleTv = ((TextView) hasViews.internalFindViewById(R.id.female_T));
    // Runs last because createview reads every field assigned above.
    createview();
  }

  /**
   * A missing key leaves that field as it was, which is null on the first run.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(YEAR_EXTRA)) {
        year = ((String) extras_.getString(YEAR_EXTRA));
      }
      if (extras_.containsKey(DETAIL_EXTRA)) {
        detail = ((Corporation) extras_.getSerializable(DETAIL_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras into year and detail, but does not rebind the views or run createview
    // again.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<NewNonBranchEssential3rdActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, NewNonBranchEssential3rdActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), NewNonBranchEssential3rdActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * A fragment starts the screen itself. An Activity context starts it through ActivityCompat
     * with any options. Any other Context falls back to startActivity, so no result comes back.
     */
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

    public NewNonBranchEssential3rdActivity_.IntentBuilder_ year(String year) {
      return super.extra("year", year);
    }

    public NewNonBranchEssential3rdActivity_.IntentBuilder_ detail(Corporation detail) {
      return super.extra("Corporation", detail);
    }

  }

}
