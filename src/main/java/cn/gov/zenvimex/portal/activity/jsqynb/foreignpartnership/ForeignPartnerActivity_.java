/*
 * A subclass of ForeignPartnerActivity that binds its views and listeners through the
 * AndroidAnnotations OnViewChangedNotifier and offers intent builders for starting it. onCreate
 * registers the activity with the notifier and sets activity_foregin_investor as its content. Each
 * setContentView override then triggers onViewChanged, which looks up the lists and hint views,
 * connects the two add buttons to clickAction and list rows to the edit handlers, and calls
 * createview last. The nested IntentBuilder_ starts the activity from a Context or a support
 * Fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreignpartnership;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.widget.ReportListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForeignPartnerActivity_ extends ForeignPartnerActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ lands on this activity's notifier. The previous notifier is restored before the
        // layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate. The overridden setContentView fires onViewChanged, so
        // createview runs only once the views are bound.
        setContentView(R.layout.activity_foregin_investor);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super.setContentView means the lookups in onViewChanged see the inflated
        // layout.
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

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Fields are assigned first and createview is called last, because createview sets adapters on
     * both slide lists and toggles the hints. Row clicks pass the adapter position directly to
     * onNaturalClick or onUnnaturalClick.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        naturalSlideListView = ((ReportListSlideView) hasViews.internalFindViewById(R.id.slide_list_natural));
        unnaturalSlideListView = ((ReportListSlideView) hasViews.internalFindViewById(R.id.slide_list_unnatural));
        tvNaturalNone = ((TextView) hasViews.internalFindViewById(R.id.tv_natural_none));
        tvUnnaturalNone = ((TextView) hasViews.internalFindViewById(R.id.tv_unnatural_none));
        View view_tv_natural = hasViews.internalFindViewById(R.id.tv_natural);
        View view_tv_unnatural = hasViews.internalFindViewById(R.id.tv_unnatural);
        // A view missing from the layout is skipped rather than failing, so it simply gets no
        // click handling.
        if (view_tv_natural != null) {
            view_tv_natural.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForeignPartnerActivity_.this.clickAction(view);
                }
            });
        }
        if (view_tv_unnatural != null) {
            view_tv_unnatural.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForeignPartnerActivity_.this.clickAction(view);
                }
            });
        }
        if (naturalSlideListView != null) {
            naturalSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ForeignPartnerActivity_.this.onNaturalClick(position);
                }
            });
        }
        if (unnaturalSlideListView != null) {
            unnaturalSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ForeignPartnerActivity_.this.onUnnaturalClick(position);
                }
            });
        }
        createview();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForeignPartnerActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context but keeps the fragment, so startForResult
         * can start from the fragment and deliver the result there.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ForeignPartnerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts the activity for a result; an Activity context does the same and
            // passes any lastOptions; any other context falls back to a plain startActivity with
            // no result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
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
