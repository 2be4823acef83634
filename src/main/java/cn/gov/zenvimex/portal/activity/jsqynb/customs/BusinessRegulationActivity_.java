/*
 * Serves as the launchable form of BusinessRegulationActivity and binds its views. During onCreate
 * it makes its own OnViewChangedNotifier current, registers itself and then sets the layout.
 * Setting the content view triggers onViewChanged, which looks up every view field, attaches
 * clickAction to the two rows and finally calls createview. IntentBuilder_ starts the screen from
 * a Context or a Fragment, and for a Fragment the result goes back to that Fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessRegulationActivity_
    extends BusinessRegulationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewChanged is dispatched through it whenever a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current around init_ and super.onCreate makes listeners registered
        // in that window attach to this instance. The previous notifier is restored afterwards, so
        // other screens keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, whose notification binds the fields and runs
        // createview.
        setContentView(R.layout.activity_business_regulation);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Lands on onViewChangedNotifier_ because onCreate made it the current notifier before
        // calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so setting the layout twice rebinds the fields
        // and runs createview again, re-registering its listeners.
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

    public static BusinessRegulationActivity_.IntentBuilder_ intent(Context context) {
        return new BusinessRegulationActivity_.IntentBuilder_(context);
    }

    public static BusinessRegulationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BusinessRegulationActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type in activity_business_regulation; an id absent from
        // the layout leaves its field null.
        layoutIsAudited = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_isAudited));
        isAudited = ((TextView) hasViews.internalFindViewById(R.id.isAudited));
        auditInfoListStatus = ((TextView) hasViews.internalFindViewById(R.id.auditInfoList_status));
        layoutAuditInfoList = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_auditInfoList));
        radioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroup));
        problems = ((EditText) hasViews.internalFindViewById(R.id.problems));
        isAuditedTv = ((TextView) hasViews.internalFindViewById(R.id.isAudited_t));
        problemsTv = ((TextView) hasViews.internalFindViewById(R.id.problems_t));
        auditInfoListTv = ((TextView) hasViews.internalFindViewById(R.id.auditInfoList_t));
        {
            View view = hasViews.internalFindViewById(R.id.layout_auditInfoList);
            // The click wiring is skipped if the row is absent.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BusinessRegulationActivity_.this.clickAction(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_isAudited);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BusinessRegulationActivity_.this.clickAction(view);
                    }

                }
                );
            }
        }
        // Runs last, so createview sees every field assigned.
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BusinessRegulationActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when built from a Fragment, which makes startForResult go through the
         * Fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BusinessRegulationActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            // Needs the Fragment to be attached, since its activity serves as the context.
            super(fragmentSupport.getActivity(), BusinessRegulationActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // A non-Activity context can only use startActivity, so the request code and
                // lastOptions are not used and no result comes back.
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
