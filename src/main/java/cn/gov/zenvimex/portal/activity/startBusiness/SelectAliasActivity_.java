/*
 * Subclass of SelectAliasActivity that does the AndroidAnnotations wiring for it: it fills the
 * @Extra fields from the intent, binds listView, calls afterCreateView, and offers a typed intent
 * builder for starting the screen. onCreate swaps in its own notifier, registers itself and reads
 * the extras before super.onCreate, then restores the previous notifier. The later setContentView
 * call fires notifyViewChanged, and onViewChanged binds the list and starts afterCreateView, so
 * registerInfo and area are already set when the parent uses them.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.GthRegisterInfo;
import cn.gov.zenvimex.portal.model.RegisterInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectAliasActivity_
    extends SelectAliasActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder setters and injectExtras_; a caller must use these same
     * names for the values to arrive.
     */
    public static final String AREA_EXTRA = "area";
    public static final String GTH_REGISTER_INFO_EXTRA = "gthRegisterInfo";
    public static final String REGISTER_INFO_EXTRA = "registerInfo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that the registration in init_ attaches to this instance's
        // notifier; the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Layout is set after the extras are read, so the afterCreateView it triggers sees the
        // injected fields.
        setContentView(R.layout.activity_select_alias);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects; a mismatched id fails with
        // ClassCastException at the caller.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload notifies listeners, so each call binds listView again and
        // runs afterCreateView again.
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

    public static SelectAliasActivity_ .IntentBuilder_ intent(Context context) {
        return new SelectAliasActivity_ .IntentBuilder_(context);
    }

    public static SelectAliasActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new SelectAliasActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list is bound before afterCreateView, which sets its adapter straight away.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        afterCreateView();
    }

    private void injectExtras_() {
        // A missing bundle or key leaves the field as it was, which is null on a fresh instance.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(REGISTER_INFO_EXTRA)) {
                registerInfo = ((RegisterInfo) extras_.getSerializable(REGISTER_INFO_EXTRA));
            }
            if (extras_.containsKey(GTH_REGISTER_INFO_EXTRA)) {
                gthRegisterInfo = ((GthRegisterInfo) extras_.getSerializable(GTH_REGISTER_INFO_EXTRA));
            }
            if (extras_.containsKey(AREA_EXTRA)) {
                area = extras_.getString(AREA_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-reads the extras, so fields follow the newest intent while keys
        // it lacks keep their old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectAliasActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SelectAliasActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectAliasActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public SelectAliasActivity_ .IntentBuilder_ registerInfo(RegisterInfo registerInfo) {
            // Each typed setter stores its value under the key that injectExtras_ reads back.
            return super.extra(REGISTER_INFO_EXTRA, registerInfo);
        }

        public SelectAliasActivity_ .IntentBuilder_ gthRegisterInfo(GthRegisterInfo gthRegisterInfo) {
            return super.extra(GTH_REGISTER_INFO_EXTRA, gthRegisterInfo);
        }

        public SelectAliasActivity_ .IntentBuilder_ area(String area) {
            return super.extra(AREA_EXTRA, area);
        }

    }

}
