/*
 * Subclass that binds the layout's views to the ForeignAreaActivity fields, routes button clicks
 * and list item clicks to its handlers, and then runs createview. onCreate registers this activity
 * on its own view-change notifier. Every setContentView overload fires that notifier, which calls
 * onViewChanged. IntentBuilder_ builds the intent that launches this activity from a Context or
 * from a support Fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreignarea;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForeignAreaActivity_
        extends ForeignAreaActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this activity's notifier and returns the old one, so init_
        // registers on ours; the old notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored, but it notifies onViewChangedNotifier_
        // directly, so onViewChanged still fires and the view binding happens here.
        setContentView(R.layout.activity_foregin_investor);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // findViewById returns null for an id not in the layout, which the null checks in
        // onViewChanged allow for.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the content is set, so the lookups in onViewChanged
        // find the new views; a second call rebinds the views and runs createview again.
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

    public static ForeignAreaActivity_.IntentBuilder_ intent(Context context) {
        return new ForeignAreaActivity_.IntentBuilder_(context);
    }

    public static ForeignAreaActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ForeignAreaActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The four fields that createview reads are assigned first; listeners are attached only to
        // views that were found.
        naturalSlideListView = hasViews.internalFindViewById(R.id.slide_list_natural);
        unnaturalSlideListView = hasViews.internalFindViewById(R.id.slide_list_unnatural);
        tvNaturalNone = hasViews.internalFindViewById(R.id.tv_natural_none);
        tvUnnaturalNone = hasViews.internalFindViewById(R.id.tv_unnatural_none);
        View view_natural = hasViews.internalFindViewById(R.id.tv_natural);
        View view_unnatural = hasViews.internalFindViewById(R.id.tv_unnatural);
        if (view_natural!= null) {
            view_natural.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Both buttons share clickAction, which chooses the request by view id.
                    clickAction(view);
                }

            });
        }
        if (view_unnatural!= null) {
            view_unnatural.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (naturalSlideListView!= null) {
            naturalSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item position becomes the index into naturalInvestorList for the edit
                    // request.
                    onNaturalClick(position);
                }

            });
        }
        if (unnaturalSlideListView!= null) {
            unnaturalSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onUnnaturalClick(position);
                }

            });
        }
        // Called last, so every field that createview reads is already bound.
        createview();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ForeignAreaActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForeignAreaActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ForeignAreaActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment starts through that fragment, so the result returns
            // to it; an Activity context starts through ActivityCompat with lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // With a context that is not an Activity, nothing can receive a result, so
                    // requestCode is dropped and a plain start is used.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
