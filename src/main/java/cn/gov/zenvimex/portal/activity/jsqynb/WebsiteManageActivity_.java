/*
 * Subclass that wires WebsiteManageActivity to its layout. onCreate sets up an
 * OnViewChangedNotifier, and each setContentView fires onViewChanged. onViewChanged binds list and
 * empty, attaches click handlers to the empty layout, addWebsite and layout_add, routes list item
 * taps to listClick, and finally calls createview. IntentBuilder_ starts the screen from a Context
 * or a support Fragment. Its startForResult tries the fragment first, then an Activity, then a
 * plain start.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.Website;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebsiteManageActivity_
    extends WebsiteManageActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored after super.onCreate, so the registration in
        // init_ lands only on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Field binding and createview both happen inside this call, after the base onCreate has
        // finished.
        setContentView(R.layout.activity_website_manage);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a mismatch surfaces as ClassCastException
        // at the assignment.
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

    public static WebsiteManageActivity_.IntentBuilder_ intent(Context context) {
        return new WebsiteManageActivity_.IntentBuilder_(context);
    }

    public static WebsiteManageActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new WebsiteManageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = ((AnnualListSlideView) hasViews.internalFindViewById(R.id.silideList));
        // layout_list is both the empty view and a click target, so an empty list is itself a way
        // into the add screen.
        empty = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_list));
        View view_addWebsite = hasViews.internalFindViewById(R.id.addWebsite);
        // These two views are only given click handlers and never stored, so they stay local.
        View view_layout_add = hasViews.internalFindViewById(R.id.layout_add);
        if (empty!= null) {
            empty.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebsiteManageActivity_.this.clickAction(view);
                }



            });
        }
        if (view_addWebsite!= null) {
            view_addWebsite.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebsiteManageActivity_.this.clickAction(view);
                }



            });
        }
        if (view_layout_add!= null) {
            view_layout_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebsiteManageActivity_.this.clickAction(view);
                }



            });
        }
        if (list!= null) {
            // The tapped item is taken from the adapter at that position and cast to Website;
            // listClick then looks up its index again in websiteList.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    WebsiteManageActivity_.this.listClick(((Website) parent.getAdapter().getItem(position)));
                }



            });
        }
        // Runs last because createview calls list.setAdapter and empty.findViewById on the fields
        // bound above.
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WebsiteManageActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WebsiteManageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WebsiteManageActivity_.class);
            // The fragment is kept so that startForResult delivers the result to it rather than to
            // its host activity.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // When the context is not an Activity, startActivity is used without the request
                // code, so no result is delivered.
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
