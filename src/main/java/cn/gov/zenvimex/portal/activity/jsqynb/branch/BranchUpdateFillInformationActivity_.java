/*
 * Extends BranchUpdateFillInformationActivity with intent extra injection, view binding and a
 * launch builder. While the parent onCreate runs, the activity is registered on its own
 * OnViewChangedNotifier and the six string extras are already copied into parent fields. Inflating
 * activity_branch_fill_information then fires onViewChanged, which binds the status icons, rows
 * and dividers, gives every clickable row one shared click handler and calls createview.
 * IntentBuilder_ writes the six extras under the keys the injection reads, and setIntent re-reads
 * them when the intent is replaced.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BranchUpdateFillInformationActivity_ extends BranchUpdateFillInformationActivity implements HasViews, OnViewChangedListener {
  /**
   * Keys read by injectExtras_; the builder setters below repeat these strings as literals, so a
   * key changed in one place must change in the other, and inforId travels under "ID" while
   * corpname travels under "corpName".
   */
  public static final String CORPNAME_EXTRA = "corpName";
  public static final String INFOR_ID_EXTRA = "ID";
  public static final String REGISTER_NUMBER_EXTRA = "registerNumber";
  public static final String STATUS_EXTRA = "status";
  public static final String TYPE_EXTRA = "type";
  public static final String YEAR_EXTRA = "year";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier current so that the registration in init_ is collected here;
    // the previous notifier is restored right after the parent onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Extras are injected before the parent onCreate, so year, status, inforId, type, corpname and
    // registerNumber are already set during it and later in createview.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_branch_fill_information);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras bundle nothing changes; each field is overwritten only when its key is
    // present, so a missing key keeps the field's earlier value, and a key mapped to null sets the
    // field to null.
    if (extras_!= null) {
      if (extras_.containsKey(YEAR_EXTRA)) {
        year = extras_.getString(YEAR_EXTRA);
      }
      if (extras_.containsKey(STATUS_EXTRA)) {
        status = extras_.getString(STATUS_EXTRA);
      }
      if (extras_.containsKey(INFOR_ID_EXTRA)) {
        inforId = extras_.getString(INFOR_ID_EXTRA);
      }
      if (extras_.containsKey(TYPE_EXTRA)) {
        type = extras_.getString(TYPE_EXTRA);
      }
      if (extras_.containsKey(CORPNAME_EXTRA)) {
        corpname = extras_.getString(CORPNAME_EXTRA);
      }
      if (extras_.containsKey(REGISTER_NUMBER_EXTRA)) {
        registerNumber = extras_.getString(REGISTER_NUMBER_EXTRA);
      }
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after the parent has set the content lets onViewChanged find the inflated views.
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

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading after the parent stores the new intent keeps the six fields in step with
    // getIntent(); keys absent from the new intent leave the old values in place.
    injectExtras_();
  }

  /**
   * Callers start this screen through intent(context) or intent(fragment), chain the extra setters
   * and then start or startForResult.
   */
  public static BranchUpdateFillInformationActivity_.IntentBuilder_ intent(Context context) {
    return new BranchUpdateFillInformationActivity_.IntentBuilder_(context);
  }

  public static BranchUpdateFillInformationActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new BranchUpdateFillInformationActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A cast lookup throws ClassCastException if the id names a view of another type, and leaves
    // the field null if the id is not in the layout.
    mtPullToRefreshView=(PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view);

    corpName= (TextView) hasViews.internalFindViewById(R.id.corpName);
    regNo= (TextView) hasViews.internalFindViewById(R.id.regNo);
    reportYear= (TextView) hasViews.internalFindViewById(R.id.report_year);
    layout1Status= (ImageView) hasViews.internalFindViewById(R.id.layout1_status);
    layout2Status= (ImageView) hasViews.internalFindViewById(R.id.layout2_status);
    layout3Status= (ImageView) hasViews.internalFindViewById(R.id.layout3_status);
    layout4Status= (ImageView) hasViews.internalFindViewById(R.id.layout4_status);
    layout5Status= (ImageView) hasViews.internalFindViewById(R.id.layout5_status);
    layout6Status= (ImageView) hasViews.internalFindViewById(R.id.layout6_status);
    layout1Publish= (ImageView) hasViews.internalFindViewById(R.id.layout1_publish);
    layout3Publish= (ImageView) hasViews.internalFindViewById(R.id.layout3_publish);
    layout4Publish= (ImageView) hasViews.internalFindViewById(R.id.layout4_publish);
    layout6Publish= (ImageView) hasViews.internalFindViewById(R.id.layout6_publish);

    // These rows are stored as fields rather than locals, so they stay reachable after binding;
    // each one also gets the shared click handler below.
    layout6= (LinearLayout) hasViews.internalFindViewById(R.id.layout6);
    reportTip= (LinearLayout) hasViews.internalFindViewById(R.id.report_tip);

    layout10= (LinearLayout) hasViews.internalFindViewById(R.id.layout10);
    layout11= (LinearLayout) hasViews.internalFindViewById(R.id.layout11);
    layout10Publish= (ImageView) hasViews.internalFindViewById(R.id.layout10_publish);
    layout10Status= (ImageView) hasViews.internalFindViewById(R.id.layout10_status);
    layout11Publish= (ImageView) hasViews.internalFindViewById(R.id.layout11_publish);
    layout11Status= (ImageView) hasViews.internalFindViewById(R.id.layout11_status);
    layout_special_equipment= (LinearLayout) hasViews.internalFindViewById(R.id.layout_special_equipment);
    special_equipment_status=(ImageView)  hasViews.internalFindViewById(R.id.special_equipment_status);

    // The divider views are assigned without a cast, so each field's declared type fixes T.
    line6=hasViews.internalFindViewById(R.id.line6);
    line10=hasViews.internalFindViewById(R.id.line10);
    line11=hasViews.internalFindViewById(R.id.line11);

    layout_vaccine = (LinearLayout) hasViews.internalFindViewById(R.id.layout_vaccine);
    layout_fillingUnit = (LinearLayout) hasViews.internalFindViewById(R.id.layout_fillingUnit);
    layout_special_equipment_info = (LinearLayout) hasViews.internalFindViewById(R.id.layout_special_equipment_info);
    vaccine_status = (ImageView) hasViews.internalFindViewById(R.id.vaccine_status);
    fillingUnit_status = (ImageView) hasViews.internalFindViewById(R.id.fillingUnit_status);
    special_equipment_info_status = (ImageView) hasViews.internalFindViewById(R.id.special_equipment_info_status);

    // layout1 to layout5 are only needed to attach listeners, so they stay local.
    View view_layout1= hasViews.internalFindViewById(R.id.layout1);
    View view_layout3= hasViews.internalFindViewById(R.id.layout3);
    View view_layout2= hasViews.internalFindViewById(R.id.layout2);
    View view_layout4= hasViews.internalFindViewById(R.id.layout4);
    View view_layout5= hasViews.internalFindViewById(R.id.layout5);

    // Twelve rows, these five and the seven field-backed ones below, all pass the clicked view to
    // the parent's clickAction, and each null check skips a row missing from the layout.
    if (view_layout1 != null) {
      view_layout1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchUpdateFillInformationActivity_.this.clickAction(view);
        }
      });
    }
    if (view_layout3 != null) {
      view_layout3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchUpdateFillInformationActivity_.this.clickAction(view);
        }
      });
    }
    if (view_layout2 != null) {
      view_layout2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchUpdateFillInformationActivity_.this.clickAction(view);
        }
      });
    }
    if (view_layout4 != null) {
      view_layout4.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchUpdateFillInformationActivity_.this.clickAction(view);
        }
      });
    }
    if (view_layout5 != null) {
      view_layout5.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchUpdateFillInformationActivity_.this.clickAction(view);
        }
      });
    }
    // For the field-backed rows the null check also covers a field left null by an id missing from
    // the layout.
    if (layout6 != null) {
      layout6.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchUpdateFillInformationActivity_.this.clickAction(view);
        }
      });
    }
    if (layout10 != null) {
      layout10.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchUpdateFillInformationActivity_.this.clickAction(view);
        }
      });
    }
    if (layout11 != null) {
      layout11.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchUpdateFillInformationActivity_.this.clickAction(view);
        }
      });
    }
    if (layout_vaccine != null) {
      layout_vaccine.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchUpdateFillInformationActivity_.this.clickAction(view);
        }
      });
    }
    if (layout_fillingUnit != null) {
      layout_fillingUnit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchUpdateFillInformationActivity_.this.clickAction(view);
        }
      });
    }
    if (layout_special_equipment_info != null) {
      layout_special_equipment_info.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchUpdateFillInformationActivity_.this.clickAction(view);
        }
      });
    }
    if (layout_special_equipment != null) {
      layout_special_equipment.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BranchUpdateFillInformationActivity_.this.clickAction(view);
        }
      });
    }

    // Runs last, so every field above is bound and every listener attached before createview uses
    // them.
    createview();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<BranchUpdateFillInformationActivity_.IntentBuilder_> {
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, BranchUpdateFillInformationActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's host activity as the context, so the fragment should be attached; the
      // fragment is kept so startForResult can launch through it.
      super(fragment.getActivity(), BranchUpdateFillInformationActivity_.class);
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
          // A non-activity context cannot receive a result, so requestCode is dropped and the
          // activity is started plainly.
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Each setter stores its value as a string extra under the key injectExtras_ reads and returns
     * this builder for chaining, for example intent(ctx).year(y).status(s).start().
     */
    public BranchUpdateFillInformationActivity_.IntentBuilder_ year(String year) {
      return super.extra("year", year);
    }

    public BranchUpdateFillInformationActivity_.IntentBuilder_ status(String status) {
      return super.extra("status", status);
    }

    public BranchUpdateFillInformationActivity_.IntentBuilder_ inforId(String inforId) {
      return super.extra("ID", inforId);
    }

    /**
     * Because this overrides the inherited type(String), calling type on this builder stores a
     * "type" extra for injectExtras_ and does not run the parent builder's version.
     */
    @Override
    public BranchUpdateFillInformationActivity_.IntentBuilder_ type(String type) {
      return super.extra("type", type);
    }

    public BranchUpdateFillInformationActivity_.IntentBuilder_ corpname(String corpname) {
      return super.extra("corpName", corpname);
    }

    public BranchUpdateFillInformationActivity_.IntentBuilder_ registerNumber(String registerNumber) {
      return super.extra("registerNumber", registerNumber);
    }
  }
}
