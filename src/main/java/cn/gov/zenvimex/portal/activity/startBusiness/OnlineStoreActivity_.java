/*
 * Subclass that gives OnlineStoreActivity its layout, binds its views and click handlers, then
 * calls createview, and offers static builders for starting it. onCreate registers this instance
 * as a listener while its own notifier is current, restores the previous notifier, and sets the
 * content view. Every setContentView overload fires the notifier, which calls onViewChanged. There
 * the list, labels and data panels are bound, the add and upload layouts send clicks to
 * clickAction, list item clicks go to ItemClick, and createview runs last.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.BusinessOnline;
import cn.gov.zenvimex.portal.widget.ListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OnlineStoreActivity_
    extends OnlineStoreActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ targets the current notifier, so this instance's notifier is
        // swapped in first and the previous one restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and runs createview.
        setContentView(R.layout.activity_online_store);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched expected type fails where the result is used.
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

    public static OnlineStoreActivity_.IntentBuilder_ intent(Context context) {
        return new OnlineStoreActivity_.IntentBuilder_(context);
    }

    public static OnlineStoreActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new OnlineStoreActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = ((ListSlideView) hasViews.internalFindViewById(R.id.slideList));
        proofMaterialTip = ((TextView) hasViews.internalFindViewById(R.id.proofMaterialTip));
        proofMaterial = ((TextView) hasViews.internalFindViewById(R.id.proofMaterial));
        haveData = ((LinearLayout) hasViews.internalFindViewById(R.id.haveData));
        noDate = ((LinearLayout) hasViews.internalFindViewById(R.id.noData));
        View view_layout_add = hasViews.internalFindViewById(R.id.layout_add);
        View view_layout_upload = hasViews.internalFindViewById(R.id.layout_upload);
        // Listeners are attached only when the layout contains the view; both buttons share
        // clickAction, which switches on the view id.
        if (view_layout_add!= null) {
            view_layout_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OnlineStoreActivity_.this.clickAction(view);
                }

            });
        }
        if (view_layout_upload!= null) {
            view_layout_upload.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OnlineStoreActivity_.this.clickAction(view);
                }

            });
        }
        {
            View view = list;
            // The adapter item at the clicked position is cast to BusinessOnline, so the adapter
            // must hold those objects.
            if (view!= null) {
                ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        OnlineStoreActivity_.this.ItemClick(((BusinessOnline) adapterView.getAdapter().getItem(i)));
                    }

                });
            }
        }
        // Runs after every field is bound, since createview uses the list, labels and panels right
        // away.
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OnlineStoreActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OnlineStoreActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OnlineStoreActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the fragment starts it and gets the result. Otherwise an Activity
            // context starts it for a result with any stored options, and any other context starts
            // it without one.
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
