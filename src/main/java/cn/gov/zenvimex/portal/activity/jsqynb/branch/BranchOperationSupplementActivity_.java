/*
 * Extends BranchOperationSupplementActivity with its layout binding and launch builder. onCreate
 * registers this activity on its own OnViewChangedNotifier while the parent onCreate runs, then
 * inflates layout_branch_operation_supplement; the setContentView override fires onViewChanged,
 * which binds radioGroup and then calls createview. IntentBuilder_ starts the screen for a result
 * from a fragment, an activity or a plain context.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.branch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BranchOperationSupplementActivity_ extends BranchOperationSupplementActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is saved and restored right after the parent onCreate, so only the
    // registration made in init_ goes to this instance's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the content after the restore triggers onViewChanged through the override below.
    setContentView(R.layout.layout_branch_operation_supplement);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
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

  public static IntentBuilder_ intent(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // radioGroup must be bound before createview, which attaches a listener to it straight away;
    // if the layout lacks this id, that call throws NullPointerException.
    radioGroup= (RadioGroup) hasViews.internalFindViewById(R.id.radioGroup);
    createview();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, BranchOperationSupplementActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's host activity as the context, so the fragment should be attached when
      // the builder is built.
      super(fragment.getActivity(), BranchOperationSupplementActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launching through the fragment delivers the returned corporationCustomInfo to that
      // fragment rather than to its activity.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          // A non-activity context starts with no request code, so the edited model set by
          // setResult never reaches the caller.
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
