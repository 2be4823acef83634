/*
 * Connects the guarantee screen's layout to GuaranteeActivity and provides an intent builder for
 * starting it. onCreate registers this activity with its own view-change notifier while the
 * parent's onCreate runs, then sets activity_external_guarantee. Each setContentView overload
 * fires that notifier, and onViewChanged then fills list and empty, hooks the add views and row
 * taps to clickAction and itemClick, and calls createview. createview therefore depends on this
 * binding, and it runs again if the content view is replaced.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.Debt;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuaranteeActivity_ extends GuaranteeActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Fired by every setContentView overload; init_ registers this activity on it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is restored once registration is done, so only this instance's
    // notifier holds the listener.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after super.onCreate, and this call is what triggers the binding and
    // createview.
    setContentView(R.layout.activity_external_guarantee);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null for ids not in the current layout, which the null checks in onViewChanged guard
    // against.
    return findViewById(id);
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
  public void setContentView(View view, ViewGroup.LayoutParams p) {
    super.setContentView(view, p);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static GuaranteeActivity_.IntentBuilder_ intent(Context context) {
    return new GuaranteeActivity_.IntentBuilder_(context);
  }

  public static GuaranteeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new GuaranteeActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // list and empty must be found here, because createview uses both without a null check.
    list = ((AnnualListSlideView) hasViews.internalFindViewById(R.id.silideList));
    empty = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_list));
    View _id_addWebsite = hasViews.internalFindViewById(R.id.addWebsite);
    View _id_layout_add = hasViews.internalFindViewById(R.id.layout_add);
    if (empty != null) {
      // The layout_list view, addWebsite and layout_add all route to clickAction, which opens the
      // add screen under request 9001 for each of them.
      empty.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          GuaranteeActivity_.this.clickAction(view);
        }
      });
    }
    if (_id_addWebsite != null) {
      _id_addWebsite.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          GuaranteeActivity_.this.clickAction(view);
        }
      });
    }
    if (_id_layout_add != null) {
      _id_layout_add.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          GuaranteeActivity_.this.clickAction(view);
        }
      });
    }
    if (list != null) {
      // A row tap hands the adapter's item, cast to Debt, to itemClick, which opens it for editing
      // under request 9002.
      list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          GuaranteeActivity_.this.itemClick(((Debt) parent.getAdapter().getItem(position)));
        }
      });
    }
    // Runs after every field and listener is in place.
    createview();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<GuaranteeActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, GuaranteeActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's host activity as the context and keeps the fragment, so the started
      // screen's result goes to the fragment rather than to the host.
      super(fragment.getActivity(), GuaranteeActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Without a fragment, an Activity context starts the screen for a result with any stored
      // options. Any other Context just starts the screen, so no result returns and the request
      // code goes unused.
      if (fragmentSupport_ != null) {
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
