/*
 * Extends SpecialEquipmentInfoActivity to bind its four views and then run its no-argument
 * onCreate. During the lifecycle onCreate it registers itself with a per-instance
 * OnViewChangedNotifier, restores the previous notifier after the parent's onCreate, and then sets
 * the layout. That setContentView call fires onViewChanged, which looks up the inputs and labels
 * and calls the parent's onCreate() to fill them. IntentBuilder_ starts the screen and carries no
 * extras of its own.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.specialEquipment;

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

public final class SpecialEquipmentInfoActivity_
    extends SpecialEquipmentInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ registers this activity, so the registration
        // lands on this instance's notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, so the views are bound and onCreate() runs only
        // after this line.
        setContentView(R.layout.activity_special_equipment_info);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the parent attaches the views, so every way of setting content
     * rebinds the fields and runs onCreate() again.
     */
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

    public static SpecialEquipmentInfoActivity_ .IntentBuilder_ intent(Context context) {
        return new SpecialEquipmentInfoActivity_ .IntentBuilder_(context);
    }

    public static SpecialEquipmentInfoActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SpecialEquipmentInfoActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        register_equipment = ((EditText) hasViews.internalFindViewById(R.id.register_equipment));
        validity_equipment = ((EditText) hasViews.internalFindViewById(R.id.validity_equipment));
        validity_equipmentTv = ((TextView) hasViews.internalFindViewById(R.id.validity_equipmentTv));
        register_equipmentTv = ((TextView) hasViews.internalFindViewById(R.id.register_equipmentTv));
        // This is called after all four fields are assigned, because the parent's onCreate()
        // writes into register_equipment and validity_equipment right away.
        onCreate();
    }
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SpecialEquipmentInfoActivity_ .IntentBuilder_ >
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, SpecialEquipmentInfoActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SpecialEquipmentInfoActivity_ .class);
            this.fragment = fragment;
        }

        /**
         * A fragment starts it so the result returns to the fragment, an Activity context uses
         * ActivityCompat with the last options, and other contexts start it without a request
         * code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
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
