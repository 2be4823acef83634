/*
 * Screen that receives a main id and a status through its Intent and binds a slide list, an
 * empty-state layout and two add buttons to the handlers of PermitManageActivity. In onCreate,
 * extras are injected and a view-change listener is registered before the parent's onCreate runs.
 * Each setContentView then fires onViewChanged, which looks up the views, attaches click listeners
 * that forward to clickAction or listClick, and finally calls createview. The nested
 * IntentBuilder_ starts this screen with the same extra keys that injectExtras_ reads back.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.individual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.License;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PermitManageActivity_
        extends PermitManageActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Key shared by injectExtras_ and IntentBuilder_.mainId, so a value put by the builder lands
     * in the mainId field.
     */
    public final static String MAIN_ID_EXTRA = "MAIN_ID";
    public final static String STATUS_EXTRA = "status";
    /**
     * Per-instance notifier; onViewChanged is only reached through it once this activity has been
     * registered with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one, so the registration made
        // in init_ attaches to onViewChangedNotifier_; the previous notifier is put back after the
        // parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mainId and status are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView below, which triggers onViewChanged and with
        // it the view binding and createview.
        setContentView(R.layout.activity_permit);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so asking for the wrong view type only fails where the
        // caller assigns the result.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the parent has inflated the layout, so findViewById inside onViewChanged
        // can see the new views.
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
        list = ((AnnualListSlideView) hasViews.internalFindViewById(R.id.silideList));
        // The view with id layout_list is held in the empty field and gets the same clickAction
        // handler as the two add views.
        empty = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_list));
        View view_addLicence = hasViews.internalFindViewById(R.id.addWebsite);
        View view_add = hasViews.internalFindViewById(R.id.layout_add);
        // Each lookup may return null if the layout lacks that id; the listener is skipped rather
        // than failing.
        if (empty!= null) {
            empty.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PermitManageActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (view_addLicence!= null) {
            view_addLicence.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PermitManageActivity_.this.clickAction(view);
                }

            }
            );
        }

        if (view_add!= null) {
            view_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PermitManageActivity_.this.clickAction(view);
                }

            }
            );
        }
        if (list!= null) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's item at the tapped position is cast to License, so the list
                    // adapter must hold License objects.
                    PermitManageActivity_.this.listClick(((License) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Called last, after every field and listener is bound, so the parent's createview can use
        // list and empty.
        createview();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Only keys that are present overwrite the fields; a missing key leaves the earlier
            // value in place.
            if (extras_.containsKey(MAIN_ID_EXTRA)) {
                mainId = ((String) extras_.getString(MAIN_ID_EXTRA));
            }
            if (extras_.containsKey(STATUS_EXTRA)) {
                status = ((String) extras_.getString(STATUS_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras keeps mainId and status in step with an Intent passed to setIntent
        // after creation.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PermitManageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the launch context, and the fragment is kept so
            // startForResult can route the result back to it.
            super(fragment.getActivity(), PermitManageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {

            // A fragment start delivers the result to the fragment; an Activity context uses
            // ActivityCompat with lastOptions; any other context starts the activity plainly, with
            // no request code and no result.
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

        /**
         * Stores mainId under MAIN_ID_EXTRA, which injectExtras_ reads when the screen starts.
         */
        public IntentBuilder_ mainId(String mainId) {
            return super.extra(MAIN_ID_EXTRA, mainId);
        }

        public IntentBuilder_ status(String status) {
            return super.extra(STATUS_EXTRA, status);
        }

    }

}
