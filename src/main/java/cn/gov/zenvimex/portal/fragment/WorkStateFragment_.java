/*
 * Supplies WorkStateFragment's layout and binds its views. onCreate swaps in this fragment's
 * notifier so that init_ registers it as a listener. onCreateView keeps the parent's view or
 * inflates fragment_work_state. onViewCreated fires the notifier, which runs onViewChanged: it
 * finds the refresh view, the list and the second empty layout, routes list clicks to ItemCilick,
 * then calls createView. onDestroyView drops the view references.
 */
package cn.gov.zenvimex.portal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.MsgResults;
import cn.gov.zenvimex.portal.view.EmptyLayout;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkStateFragment_ extends WorkStateFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private View contentView_;

    public WorkStateFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only registrations made
        // during init_ reach this fragment's notifier.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(
                previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Gives null whenever there is no content view, so lookups made then leave the fields
        // null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_work_state,
                    container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only view references are cleared; msgs and the adapter survive until the fragment itself
        // is destroyed.
        mPullToRefreshView = null;
        mListView = null;
        emptyLayout2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WorkStateFragment_.FragmentBuilder_ builder() {
        return new WorkStateFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        mPullToRefreshView = hasViews.internalFindViewById(R.id.pull_refresh_view);
        mListView = hasViews.internalFindViewById(R.id.listView);
        emptyLayout2 = hasViews.internalFindViewById(R.id.error_layout2);
        // The click listener is attached only if the list was found, but createView still runs
        // either way.
        if (mListView!= null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter item at the tapped position is the matching entry of msgs.
                    MsgResults _results = ((MsgResults) parent.getAdapter().getItem(position));
                    ItemCilick(_results);
                }
            }
            );
        }
        // createView comes last because it dereferences the three fields bound just above.
        createView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<WorkStateFragment_.FragmentBuilder_, WorkStateFragment> {


        public WorkStateFragment build() {
            WorkStateFragment_ fragment_ = new WorkStateFragment_();
            // The fragment receives the arguments collected by the builder, such as a "CheckType"
            // entry if one was put there.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
