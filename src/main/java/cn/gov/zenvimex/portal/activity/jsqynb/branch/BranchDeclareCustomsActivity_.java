/*
 * Extends BranchDeclareCustomsActivity with the view wiring and launch helper for its screen.
 * onCreate makes this instance's OnViewChangedNotifier current, registers the activity on it, runs
 * the parent onCreate, puts the previous notifier back and then inflates
 * activity_branch_declare_customs. Each setContentView variant notifies the listener, so
 * onViewChanged looks up the fields by resource id, attaches click handlers to the rows and
 * finally calls createview once the views exist. The nested IntentBuilder_ builds the intent for
 * this class and starts it from a fragment, an activity or a plain context.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.branch;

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

public final class BranchDeclareCustomsActivity_ extends BranchDeclareCustomsActivity implements HasViews, OnViewChangedListener {
  /**
   * Collects the listener registered in init_; it is the current notifier only while the parent
   * onCreate runs, so the registration lands on this instance.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current before, and it is restored right after
    // the parent onCreate so the static slot does not keep pointing at this activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Registration must happen while onViewChangedNotifier_ is current; otherwise
    // notifyViewChanged finds no listener, and onViewChanged, with its createview call, never
    // runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating here goes through the setContentView override below, which is what fires
    // onViewChanged.
    setContentView(R.layout.activity_branch_declare_customs);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the caller's target type decides T, so a field whose type does not match the
    // view with that id fails with ClassCastException at the assignment.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying only after the parent has set the content lets the lookups in onViewChanged find
    // the inflated views.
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
   * Callers start this screen through intent(context) or intent(fragment), then start or
   * startForResult on the returned builder.
   */
  public static BranchDeclareCustomsActivity_.IntentBuilder_ intent(Context context) {
    return new BranchDeclareCustomsActivity_.IntentBuilder_(context);
  }

  public static BranchDeclareCustomsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new BranchDeclareCustomsActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each field is filled from the current content view; an id absent from the layout leaves its
    // field null with no error at this point.
    enFullCo=hasViews.internalFindViewById(R.id.enFullCo);
    enAddrCo=hasViews.internalFindViewById(R.id.enAddrCo);
    accoBanknm=hasViews.internalFindViewById(R.id.accoBanknm);
    accoNo=hasViews.internalFindViewById(R.id.accoNo);

    specialTradeZone= (TextView) hasViews.internalFindViewById(R.id.specialTradeZone);
    apanageRegion= (TextView) hasViews.internalFindViewById(R.id.apanageRegion);
    siteFlag= (TextView) hasViews.internalFindViewById(R.id.siteFlag);
    cusSpe= (TextView) hasViews.internalFindViewById(R.id.cusSpe);
    contact= (TextView) hasViews.internalFindViewById(R.id.contact);

    financeStatus=hasViews.internalFindViewById(R.id.finance_status);
    manageStatus=hasViews.internalFindViewById(R.id.manage_status);

    enFullCoTv=hasViews.internalFindViewById(R.id.enFullCo_t);
    enAddrCoTv=hasViews.internalFindViewById(R.id.enAddrCo_t);
    accoBanknmTv=hasViews.internalFindViewById(R.id.accoBanknm_t);
    accoNoTv=hasViews.internalFindViewById(R.id.accoNo_t);
    specialTradeZoneTv=hasViews.internalFindViewById(R.id.specialTradeZone_t);
    apanageRegionTv=hasViews.internalFindViewById(R.id.apanageRegion_t);
    siteFlagTv=hasViews.internalFindViewById(R.id.siteFlag_t);
    cusSpeTv=hasViews.internalFindViewById(R.id.cusSpe_t);
    contactTv=hasViews.internalFindViewById(R.id.contact_t);

    financeTv=hasViews.internalFindViewById(R.id.finance_t);
    manageTv=hasViews.internalFindViewById(R.id.manage_t);

    // The row containers layout_1 and layout_3 to layout_10 are kept as locals because they are
    // only needed to attach listeners; layout_2 is not looked up.
    View view_layout_1= hasViews.internalFindViewById(R.id.layout_1);
    View view_layout_3= hasViews.internalFindViewById(R.id.layout_3);
    View view_layout_4= hasViews.internalFindViewById(R.id.layout_4);
    View view_layout_5= hasViews.internalFindViewById(R.id.layout_5);
    View view_layout_6= hasViews.internalFindViewById(R.id.layout_6);
    View view_layout_7= hasViews.internalFindViewById(R.id.layout_7);
    View view_layout_8= hasViews.internalFindViewById(R.id.layout_8);
    View view_layout_9= hasViews.internalFindViewById(R.id.layout_9);
    View view_layout_10= hasViews.internalFindViewById(R.id.layout_10);
    // Each of the nine rows is skipped if the layout lacks its id, and every bound row passes the
    // clicked view to the same clickAction in the parent.
    if (view_layout_1 != null) {
      view_layout_1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchDeclareCustomsActivity_.this.clickAction(view);
        }
      });
    }
    if (view_layout_3 != null) {
      view_layout_3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchDeclareCustomsActivity_.this.clickAction(view);
        }
      });
    }
    if (view_layout_4 != null) {
      view_layout_4.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchDeclareCustomsActivity_.this.clickAction(view);
        }
      });
    }
    if (view_layout_5 != null) {
      view_layout_5.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchDeclareCustomsActivity_.this.clickAction(view);
        }
      });
    }
    if (view_layout_6 != null) {
      view_layout_6.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchDeclareCustomsActivity_.this.clickAction(view);
        }
      });
    }
    if (view_layout_7 != null) {
      view_layout_7.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchDeclareCustomsActivity_.this.clickAction(view);
        }
      });
    }
    if (view_layout_8 != null) {
      view_layout_8.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchDeclareCustomsActivity_.this.clickAction(view);
        }
      });
    }
    if (view_layout_9 != null) {
      view_layout_9.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchDeclareCustomsActivity_.this.clickAction(view);
        }
      });
    }
    if (view_layout_10 != null) {
      view_layout_10.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchDeclareCustomsActivity_.this.clickAction(view);
        }
      });
    }

    // Runs last, so every field above is bound and every listener attached before createview uses
    // them.
    createview();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<BranchDeclareCustomsActivity_.IntentBuilder_> {
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, BranchDeclareCustomsActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The context is the fragment's host activity, so the fragment should be attached when the
      // builder is made; the fragment is kept so the launch can go through it.
      super(fragment.getActivity(), BranchDeclareCustomsActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment launch takes priority, so that fragment's onActivityResult receives
      // requestCode.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          // From an activity, the request code and any options stored earlier in lastOptions go
          // with the launch.
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          // A context that is not an activity cannot receive a result, so requestCode is dropped
          // and the activity is started plainly.
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
