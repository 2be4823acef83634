/*
 * Reads the "names" and "idNos" string lists from the launching intent into the fields of
 * FamilyMembersActivity, then inflates activity_self_emp_family_mbs. Setting the content view
 * binds five views, connects list item clicks to listClick, and then calls afterCreateView.
 * onCreate swaps in this activity's notifier while init_ registers the listener and injects
 * extras, and it restores the previous notifier before the layout is set. IntentBuilder_ writes
 * the two lists under the same keys and starts the screen from a Context or a Fragment.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.model.IndividualBizParticipant;
import cn.gov.zenvimex.portal.widget.ListSlideView;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FamilyMembersActivity_ extends FamilyMembersActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys match the extras FamilyMembersActivity puts in its result intent, so a caller can
     * pass a returned result straight back in.
     */
    public final static String NAMES_EXTRA = "names";
    public final static String ID_NOS_EXTRA = "idNos";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ attaches to the notifier that is current, so it must happen
        // between this swap and the restore below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged; the view fields and the click listener exist
        // only after this returns.
        setContentView(R.layout.activity_self_emp_family_mbs);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list_members = ((ListSlideView) hasViews.internalFindViewById(R.id.list_members));
        promot_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.promot_layout));
        slideList = ((LinearLayout) hasViews.internalFindViewById(R.id.slideList));
        layout_list = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_list));
        empty = ((TextView) hasViews.internalFindViewById(R.id.empty));
        // The click listener is attached only when the list view exists in the layout.
        if (list_members != null) {
            list_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is taken from the list's own adapter, so a click passes the
                    // participant shown in that row; the cast assumes adapter items are
                    // IndividualBizParticipant.
                    listClick(((IndividualBizParticipant) parent.getAdapter().getItem(position)));
                }
            });
        }
        // afterCreateView runs after all five views are bound, because it sets up the adapter and
        // visibility on them.
        afterCreateView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras the lists stay null, and afterCreateView then skips rebuilding entries.
        if (extras_ != null) {
            if (extras_.containsKey(NAMES_EXTRA)) {
                names = extras_.getStringArrayList(NAMES_EXTRA);
            }
            if (extras_.containsKey(ID_NOS_EXTRA)) {
                idNos = extras_.getStringArrayList(ID_NOS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent refreshes the fields; keys absent from it leave the previous lists
        // in place.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<FamilyMembersActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FamilyMembersActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FamilyMembersActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself, an Activity context uses
            // startActivityForResult with the last options, and any other context gets a plain
            // start with no result.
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
         * Each setter stores its list under the shared key and returns the builder for chaining.
         */
        public FamilyMembersActivity_.IntentBuilder_ names(ArrayList<String> names) {
            return super.extra(NAMES_EXTRA, names);
        }

        public FamilyMembersActivity_.IntentBuilder_ idNos(ArrayList<String> idNos) {
            return super.extra(ID_NOS_EXTRA, idNos);
        }

    }

}
