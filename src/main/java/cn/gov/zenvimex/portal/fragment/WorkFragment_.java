/*
 * Supplies the content view for WorkFragment and binds its views once that view exists. onCreate
 * swaps in this fragment's own notifier while init_ registers the fragment as its listener.
 * onCreateView keeps the parent's view or inflates a fallback layout. onViewCreated then fires the
 * notifier, which calls onViewChanged to look up viewPager and tabPageIndicator before createView
 * runs. onDestroyView drops these references, and builder() yields instances carrying the
 * builder's arguments.
 */
package cn.gov.zenvimex.portal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.widget.viewpagerindicator.TabPageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkFragment_ extends WorkFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private View contentView_;

    public WorkFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The registration made inside init_ lands on whichever notifier is current, so this one
        // is installed first and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(
                previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so a lookup made then leaves
        // the bound fields null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fallback layout is inflated only when the parent class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search,
                    container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields stops the fragment from holding views that belong to a destroyed
        // hierarchy; the next onViewChanged rebinds them.
        contentView_ = null;
        viewPager = null;
        tabPageIndicator = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WorkFragment_.FragmentBuilder_ builder() {
        return new WorkFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Both fields are bound before createView, which relies on them.
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        tabPageIndicator = hasViews.internalFindViewById(R.id.tabPageIndicator);
        createView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<WorkFragment_.FragmentBuilder_, WorkFragment> {


        public WorkFragment build() {
            WorkFragment_ fragment_ = new WorkFragment_();
            // args holds whatever was put into the builder before build() was called.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
