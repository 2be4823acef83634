/*
 * Binds PersonFragment's views and click handlers, then hands control to afterCreatView. onCreate
 * registers this instance with its own OnViewChangedNotifier. When onViewCreated runs, the
 * notifier calls onViewChanged, which finds each view inside contentView_, attaches listeners that
 * forward to clickAction or doubleClick, and finally calls afterCreatView. onDestroyView clears
 * the view and every bound field, so a later view is bound from scratch. FragmentBuilder_ creates
 * instances that carry arguments.
 */
package cn.gov.zenvimex.portal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonFragment_
    extends PersonFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the registration done in
        // init_ attaches this fragment only to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup returns
        // null and the null checks in onViewChanged skip those listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it supplies one; otherwise it inflates fragment_person without
        // attaching it, since the framework adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_person, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view and field references lets the old view hierarchy be released;
        // onViewChanged assigns them again for the next view.
        contentView_ = null;
        name = null;
        orgdeptname = null;
        version = null;
        phone = null;
        exit_login_layout = null;
        certified_no = null;
        certified_yes = null;
        textCacheSize = null;
        version_text = null;
        tvContactNumber = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts each found view to its field type; every field must be set before afterCreatView
        // runs at the end of this method.
        name = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.name));
        orgdeptname = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.text_orgname_deptname));
        version = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.version));
        phone = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.phone));
        exit_login_layout = ((LinearLayout) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.exit_login_layout));
        certified_no = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.certified_no));
        certified_yes = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.certified_yes));
        textCacheSize = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.textCacheSize));
        version_text = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.version_text));
        tvContactNumber = ((TextView) hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.tv_contact_number));
        View view_person_info_layout = hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.person_info_layout);
        View view_license_layout = hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.license_layout);
        View view_card_layout = hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.card_layout);
        View view_layout_feedback = hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.layout_feedback);
        View view_layout_version = hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.layout_version);
        View view_layout_safety_center = hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.layout_safety_center);
        View view_layout_cache = hasViews.internalFindViewById(cn.gov.zenvimex.portal.R.id.layout_cache);
        // Each listener is attached only if the id exists in the inflated layout; a missing row
        // simply gets no handler.
        if (view_person_info_layout!= null) {
            view_person_info_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.clickAction(view);
                }

            }
            );
        }
        if (view_license_layout!= null) {
            view_license_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.clickAction(view);
                }

            }
            );
        }
        if (view_card_layout!= null) {
            view_card_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.clickAction(view);
                }

            }
            );
        }
        if (view_layout_feedback!= null) {
            view_layout_feedback.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.clickAction(view);
                }

            }
            );
        }
        if (view_layout_version!= null) {
            view_layout_version.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.clickAction(view);
                }

            }
            );
            // Returning true consumes the long press, so the same gesture does not also deliver
            // the short click that opens About.
            view_layout_version.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    PersonFragment_.this.doubleClick(view);
                    return true;
                }

            }
            );
        }
        if (view_layout_safety_center!= null) {
            view_layout_safety_center.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.clickAction(view);
                }

            }
            );
        }
        if (view_layout_cache!= null) {
            view_layout_cache.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.clickAction(view);
                }

            }
            );
        }
        if (exit_login_layout!= null) {
            exit_login_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.clickAction(view);
                }

            }
            );
        }
        if (certified_no!= null) {
            certified_no.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonFragment_.this.clickAction(view);
                }

            }
            );
        }
        // Called last, after all fields are assigned, because afterCreatView writes into those
        // views.
        afterCreatView();
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PersonFragment>
    {


        /**
         * Builds the bound subclass, not the plain fragment, and attaches the collected arguments.
         */
        @Override
        public PersonFragment build() {
            PersonFragment_ fragment_ = new PersonFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
