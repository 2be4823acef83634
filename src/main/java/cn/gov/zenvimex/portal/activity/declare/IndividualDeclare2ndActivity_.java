/*
 * Makes the second individual-declaration screen launchable and wires its layout. While
 * super.onCreate runs, onCreate makes this activity's own OnViewChangedNotifier the current one,
 * so init_ registers the activity as its own listener. The setContentView call that follows fires
 * that notifier. onViewChanged then looks up the six text fields and the layout_investor row,
 * routes the row's click to clickAction and finally calls createview. The static intent methods
 * return an IntentBuilder_ that starts this class from a Context or a Fragment.
 */
package cn.gov.zenvimex.portal.activity.declare;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Launchable subclass of IndividualDeclare2ndActivity: binds the views and the investors row, then createview.
 */
public final class IndividualDeclare2ndActivity_ extends IndividualDeclare2ndActivity implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance only; each setContentView overload below fires it, and that is how
     * onViewChanged gets called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier before init_ and super.onCreate makes listener registrations
        // in that window land on it. The previous notifier is put back right afterwards, so later
        // registrations elsewhere are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set only after super.onCreate returns, so the view lookup and createview run after the
        // base setup.
        setContentView(R.layout.activity_individual_declare_snd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of another class than the caller expects fails with
        // ClassCastException where the result is assigned, and an id absent from the layout yields
        // null.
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
        // These fields are assigned without null checks, so each id must exist in
        // activity_individual_declare_snd for createview to use them.
        corp_name = ((TextView) hasViews.internalFindViewById(R.id.corp_name));
        investor_val = ((TextView) hasViews.internalFindViewById(R.id.investor_val));
        investor_t = ((TextView) hasViews.internalFindViewById(R.id.investor_t));
        apply_name = ((TextView) hasViews.internalFindViewById(R.id.apply_name));
        apply_ident_no = ((TextView) hasViews.internalFindViewById(R.id.apply_ident_no));
        apply_mobile = ((TextView) hasViews.internalFindViewById(R.id.apply_mobile));
        View _view_layout_investor = hasViews.internalFindViewById(R.id.layout_investor);
        // Only the click binding is guarded: if the layout has no layout_investor row, no listener
        // is set and clickAction is not reached through it.
        if (_view_layout_investor != null) {
            _view_layout_investor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IndividualDeclare2ndActivity_.this.clickAction(view);
                }
            });
        }
        // Runs last, so createview sees every field and the click handler already bound.
        createview();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IndividualDeclare2ndActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IndividualDeclare2ndActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), IndividualDeclare2ndActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the start goes through the fragment so the result reaches the
            // fragment's onActivityResult. An Activity context uses ActivityCompat with any
            // options set on the builder (lastOptions). Any other Context cannot receive a result,
            // so it only starts the activity and requestCode is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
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
