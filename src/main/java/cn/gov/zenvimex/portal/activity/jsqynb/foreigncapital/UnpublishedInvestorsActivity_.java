/*
 * Subclass of UnpublishedInvestorsActivity that binds its list view, routes row taps to itemClick
 * and provides a builder for starting it. onCreate installs this instance's notifier while
 * registering the activity, runs the base onCreate, restores the previous notifier and then sets
 * the layout. Each setContentView override then fires onViewChanged, which looks up the list,
 * attaches the click listener and calls createview. No launch extras are read, so the screen
 * builds its rows from annualReportInfo alone.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UnpublishedInvestorsActivity_
    extends UnpublishedInvestorsActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Notifier owned by this instance; setting the content view through any override below tells
     * its listeners, and this activity is one of them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made current only during init_ and super.onCreate, so the registration lands here and
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the list and then runs createview.
        setContentView(R.layout.activity_unpublished_investors);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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

    public static UnpublishedInvestorsActivity_ .IntentBuilder_ intent(Context context) {
        return new UnpublishedInvestorsActivity_ .IntentBuilder_(context);
    }

    public static UnpublishedInvestorsActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new UnpublishedInvestorsActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The click listener is attached only when the list is found; createview runs either way.
        listSlideView = ((AnnualListSlideView) hasViews.internalFindViewById(R.id.list_slide_view));
        if (listSlideView!= null) {
            listSlideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the adapter position, which itemClick uses directly as an index into
                    // investors.
                    itemClick(position);
                }
            });
        }
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UnpublishedInvestorsActivity_ .IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, UnpublishedInvestorsActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UnpublishedInvestorsActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes precedence. Otherwise an Activity context starts for a result with
            // any stored options, and a non-Activity context starts without a result, so
            // requestCode is dropped.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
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
