/*
 * Wires GeneralInfoListActivity for the running app. It reads the "type" extra, binds the layout's
 * views and click handlers, and then calls the parent's no-arg onCreate(). It also offers a
 * builder for launching the screen with a type. The order matters: "type" is set before
 * super.onCreate(), and the layout is set afterwards. Setting the layout fires onViewChanged(),
 * which fills the view fields and only then runs the parent's setup.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.ImportEquipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneralInfoListActivity_
    extends GeneralInfoListActivity
    implements HasViews, OnViewChangedListener
{

    public final static String TYPE_EXTRA = "type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This swaps in this instance's notifier so the listener registered in init_() is attached
        // to it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate() so that "type" is already set when the view
        // setup later reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override below notifies listeners, which calls onViewChanged() and,
        // through it, the parent's onCreate().
        setContentView(R.layout.activity_generel_info_list);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView variants notify, so the view fields are bound again whenever
        // the layout is replaced.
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

    public static GeneralInfoListActivity_ .IntentBuilder_ intent(Context context) {
        return new GeneralInfoListActivity_ .IntentBuilder_(context);
    }

    public static GeneralInfoListActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new GeneralInfoListActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        empty = ((TextView) hasViews.internalFindViewById(R.id.empty));
        tv_add = ((TextView) hasViews.internalFindViewById(R.id.tv_add));
        InfoList = ((AnnualListSlideView) hasViews.internalFindViewById(R.id.InfoList));
        // The empty-state field is bound to the layout_list view, and that view's click goes to
        // clickAction(), which handles layout_list and layout_add the same way.
        emptyView = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_list));
        View _contextView_layout_add = hasViews.internalFindViewById(R.id.layout_add);
        // A view id missing from the layout yields null, and in that case no listener is attached.
        if (emptyView!= null) {
            emptyView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GeneralInfoListActivity_.this.clickAction(view);
                }

            });
        }
        if (_contextView_layout_add!= null) {
            _contextView_layout_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GeneralInfoListActivity_.this.clickAction(view);
                }

            });
        }
        // Runs last because the parent's onCreate() uses empty, tv_add and InfoList, which are
        // assigned just above.
        onCreate();
    }

    /**
     * If there are no extras or no "type" key, type keeps its current value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = ((String) extras_.getString(TYPE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent for this screen; type() adds the extra that injectExtras_() reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<GeneralInfoListActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GeneralInfoListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GeneralInfoListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When built from a fragment, the fragment starts the screen, so the result goes to
            // that fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the request
                    // code is dropped and the screen is only started.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public GeneralInfoListActivity_ .IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

    }

}
