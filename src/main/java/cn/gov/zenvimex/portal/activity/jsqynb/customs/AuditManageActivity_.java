/*
 * Binds AuditManageActivity to its layout. onCreate registers this object on its own view-changed
 * notifier. setContentView then triggers onViewChanged, which finds the slide list, the empty
 * panel and the two add buttons, routes their clicks to clickAction and row clicks to listClick,
 * and only then calls createview. Unlike the audit form, no extras are injected here: createview
 * reads "corporationCustomInfo" straight from the launch intent. IntentBuilder_ starts the screen
 * for a result from a fragment, an activity or another context.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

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
import cn.gov.zenvimex.portal.mode.jsqynb.AuditInfo;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuditManageActivity_
    extends AuditManageActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes init_ register on it; the old one is restored
        // before setContentView, so the notification reaches this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_audit_manage);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched view type surfaces as a ClassCastException at the cast in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every variant notifies, so a later layout change rebinds all fields and runs createview
        // again.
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

    public static AuditManageActivity_.IntentBuilder_ intent(Context context) {
        return new AuditManageActivity_.IntentBuilder_(context);
    }

    public static AuditManageActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AuditManageActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = ((AnnualListSlideView) hasViews.internalFindViewById(R.id.silideList));
        // The layout_list panel doubles as the list's empty view, so tapping it while the list is
        // empty goes through clickAction to the add screen.
        empty = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_list));
        View addWebsite = hasViews.internalFindViewById(R.id.addWebsite);
        View layout_add = hasViews.internalFindViewById(R.id.layout_add);
        // Each view may be absent from the layout; null lookups just skip their listener.
        if (empty!= null) {
            empty.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (addWebsite!= null) {
            addWebsite.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (layout_add!= null) {
            layout_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (list!= null) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Asks the adapter for the tapped item; listClick then finds this record with
                    // indexOf to get the position it sends on.
                    AuditInfo auditInfo = ((AuditInfo) adapterView.getAdapter().getItem(position));
                    listClick(auditInfo);
                }

            });
        }
        createview();
    }

    /**
     * Has no typed extra setters, so the "corporationCustomInfo" extra that createview needs must
     * be added through the base builder's extra method.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AuditManageActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AuditManageActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), AuditManageActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start delivers the result to the fragment, and an Activity context
            // receives it with lastOptions. A plain context cannot receive results, so requestCode
            // is unused there.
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
