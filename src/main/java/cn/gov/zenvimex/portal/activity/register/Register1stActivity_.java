/*
 * Subclass of the first registration step that binds the phone field and the start area to the
 * parent, and builds launch intents. onCreate swaps in this instance's notifier, registers itself
 * on it, runs the parent onCreate, restores the previous notifier and then sets the layout.
 * Setting the layout fires onViewChanged, which looks up editPhone, hooks the start area to
 * clickAction and then calls afterCreateView. The nested builder makes intents aimed at this class
 * and starts them from a fragment, an activity or a plain context.
 */
package cn.gov.zenvimex.portal.activity.register;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Register1stActivity_
    extends Register1stActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; any setContentView overload fires it and so binds editPhone
     * and the click listener again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ targets the current notifier, so the swap must precede it and the
        // restore must follow super.onCreate to keep this listener on this instance's notifier
        // only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Placed after the restore; the override below then triggers onViewChanged, so the views
        // are bound before afterCreateView runs.
        setContentView(R.layout.activity_register_fst);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast whose type comes from the call site; a mismatch throws ClassCastException
        // where the result is assigned.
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

    public static Register1stActivity_ .IntentBuilder_ intent(Context context) {
        return new Register1stActivity_ .IntentBuilder_(context);
    }

    public static Register1stActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new Register1stActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // editPhone is assigned before afterCreateView and before any click, because checkIsEmpty
        // reads it.
        editPhone = ((EditText) hasViews.internalFindViewById(R.id.edit_phone));
        View view_start_layout = (View) hasViews.internalFindViewById(R.id.start_layout);
        // When the layout lacks start_layout, no listener is set, but afterCreateView still runs.
        if (view_start_layout!= null) {
            view_start_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Register1stActivity_ .this.clickAction(view);
                }
            });
        }
        afterCreateView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, Register1stActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), Register1stActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment path returns the result to that fragment, and the Activity path passes
            // lastOptions. A non-activity context can't receive results, so it starts the intent
            // plainly and ignores requestCode.
            if (fragmentSupport_!= null) {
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
