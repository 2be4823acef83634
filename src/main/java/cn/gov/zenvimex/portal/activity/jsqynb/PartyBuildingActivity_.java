/*
 * Subclass that binds the party-building layout to the parent's fields and click handler, and
 * provides intent builders for starting the screen. onCreate makes its own view-change notifier
 * current, registers itself, runs the parent's onCreate, restores the previous notifier and then
 * sets the content view. Each setContentView override fires that notifier, which calls
 * onViewChanged. onViewChanged looks up the views, attaches listeners that call clickAction, and
 * calls createview last, so the parent's setup runs only after its fields are assigned.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.view.CustomEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartyBuildingActivity_
    extends PartyBuildingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with this activity's notifier because that notifier is made current
        // first. Restoring the previous notifier afterward keeps registrations made elsewhere
        // separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, and with it createview,
        // once the base activity is initialised.
        setContentView(R.layout.activity_party_building);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The notifier looks views up through this method, which delegates to the activity's own
        // findViewById.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every layout change re-runs onViewChanged, so the views are rebound and createview runs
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

    public static PartyBuildingActivity_.IntentBuilder_ intent(Context context) {
        return new PartyBuildingActivity_.IntentBuilder_(context);
    }

    public static PartyBuildingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PartyBuildingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout gives a null field; only the click targets are
        // null-checked before listeners are attached.
        partyNum = ((CustomEditText) hasViews.internalFindViewById(R.id.PARTY_NUM));
        organizeWay = ((TextView) hasViews.internalFindViewById(R.id.ORGANIZE_WAY));
        operIsParty = ((CheckBox) hasViews.internalFindViewById(R.id.OPER_IS_PARTY));
        operIsSec = ((CheckBox) hasViews.internalFindViewById(R.id.OPER_IS_SEC));
        partyNumTv = ((TextView) hasViews.internalFindViewById(R.id.PARTY_NUM_T));
        organizeWayTv = ((TextView) hasViews.internalFindViewById(R.id.ORGANIZE_WAY_T));
        text1 = ((TextView) hasViews.internalFindViewById(R.id.text1));
        text2 = ((TextView) hasViews.internalFindViewById(R.id.text2));
        View view_layout_ORGANIZE_WAY = hasViews.internalFindViewById(R.id.layout_ORGANIZE_WAY);
        View view_layout2 = hasViews.internalFindViewById(R.id.layout2);
        View view_layout1 = hasViews.internalFindViewById(R.id.layout1);
        // organizeWay is both a bound field and a click target, so tapping the text or its row
        // opens the same picker.
        View[] clickableViews = new View[] {organizeWay, view_layout1, view_layout2, view_layout_ORGANIZE_WAY}
        ;
        for (View view: clickableViews) {
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PartyBuildingActivity_.this.clickAction(view);
                    }

                }
                );
            }
        }
        // createview comes last because it reads the report and preferences into the views just
        // found.
        createview();
    }

    /**
     * Builds an intent for this activity from either a Context or a support Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PartyBuildingActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PartyBuildingActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), PartyBuildingActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start sends the result to the fragment, and an Activity context starts
            // for a result with any options set. Any other Context can only start the activity
            // without a result.
            if (fragmentSupport_!= null) {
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
