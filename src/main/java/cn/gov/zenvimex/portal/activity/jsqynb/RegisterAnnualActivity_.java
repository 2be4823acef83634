/*
 * Binds RegisterAnnualActivity's views and click handler and offers an intent builder for
 * launching it. onCreate installs its own OnViewChangedNotifier while the superclass onCreate
 * runs, restores the previous one, and then sets the layout. Every setContentView overload
 * notifies listeners, which reaches onViewChanged, where the fields are looked up by id and
 * createview is called last. IntentBuilder_ starts the screen from a context or a fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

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

public final class RegisterAnnualActivity_
  extends RegisterAnnualActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping notifiers around init_ and super.onCreate makes the registration in init_ attach to
    // this instance's notifier, and restoring afterwards leaves any outer notifier intact.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Though the layout is set after the restore, the overridden setContentView still notifies
    // onViewChangedNotifier_, which triggers onViewChanged.
    setContentView(R.layout.activity_register_annual);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a mismatched type surfaces as a ClassCastException where the
    // caller assigns the result.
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

  public static RegisterAnnualActivity_.IntentBuilder_ intent(Context context) {
    return new RegisterAnnualActivity_.IntentBuilder_(context);
  }

  public static RegisterAnnualActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new RegisterAnnualActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Every field must be assigned before createview below, which uses regNo at once and relies on
    // the labels during submit checks.
    regNo = ((EditText) hasViews.internalFindViewById(R.id.regNo));
    operManName = ((EditText) hasViews.internalFindViewById(R.id.oper_man_name));
    operManIdentNo = ((EditText) hasViews.internalFindViewById(R.id.oper_man_ident_no));
    liaisonMan = ((EditText) hasViews.internalFindViewById(R.id.liaison_man));
    liaisonCertNo = ((EditText) hasViews.internalFindViewById(R.id.liaison_cert_no));
    liaisonPhone = ((EditText) hasViews.internalFindViewById(R.id.liaison_phone));
    liaisonCertType = ((TextView) hasViews.internalFindViewById(R.id.liaison_cert_type));
    regNoTv = ((TextView) hasViews.internalFindViewById(R.id.regNo_t));
    operManNameTv = ((TextView) hasViews.internalFindViewById(R.id.oper_man_name_t));
    operManIdentNoTv = ((TextView) hasViews.internalFindViewById(R.id.oper_man_ident_no_t));
    liaisonManTv = ((TextView) hasViews.internalFindViewById(R.id.liaison_man_t));
    liaisonCertNoTv = ((TextView) hasViews.internalFindViewById(R.id.liaison_cert_no_t));
    liaisonPhoneTv = ((TextView) hasViews.internalFindViewById(R.id.liaison_phone_t));
    {
      View view = hasViews.internalFindViewById(R.id.layout_zjlx);
      // Without this row in the layout no click listener is attached, and clickAction is never
      // called for it.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(android.view.View view) {
            RegisterAnnualActivity_.this.clickAction(view);
          }

        });
      }
    }
    // Called last so every field read by createview and its listeners is already bound.
    createview();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<RegisterAnnualActivity_.IntentBuilder_> {

    /**
     * Set only by the fragment constructor; when present the start goes through the fragment, so
     * the result comes back to it.
     */
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, RegisterAnnualActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), RegisterAnnualActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        // A context that is not an Activity cannot receive a result, so it falls back to a plain
        // start and requestCode goes unused.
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
