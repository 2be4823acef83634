/*
 * Launches the investor list screen and wires its list once the layout exists. In onCreate this
 * instance's notifier is made current while `init_` registers the activity as a listener; the
 * previous notifier is then restored. Each setContentView call fires `onViewChangedNotifier_`,
 * which calls back into onViewChanged. That callback binds `listView`, routes row clicks to
 * `itemClickAction` with the row's adapter item, then calls `createview`. IntentBuilder_ builds
 * the Intent and starts the screen from a Context or a Fragment.
 */
package cn.gov.zenvimex.portal.activity.declare;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.NameStockInfo;
import cn.gov.zenvimex.portal.widget.ListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvestorManageActivity_
    extends InvestorManageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it only reaches onViewChanged if this activity was registered on it
     * while it was the current notifier during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns to, so a view of another class fails
        // with ClassCastException at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so the swap must come before
        // `init_`; the previous notifier is restored after super.onCreate so other screens are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, but the overridden setContentView notifies
        // `onViewChangedNotifier_` directly, so onViewChanged still fires.
        setContentView(R.layout.activity_investor_manage);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views exist only after the layout is set, so listeners are notified after super and
        // never before.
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

    public static InvestorManageActivity_.IntentBuilder_ intent(Context context) {
        return new InvestorManageActivity_.IntentBuilder_(context);
    }

    public static InvestorManageActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new InvestorManageActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Returns null if the layout has no view with this id; the null check below then skips the
        // click wiring.
        listView = ((ListSlideView) hasViews.internalFindViewById(R.id.listView));
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter item at the clicked position must be a NameStockInfo, or the
                    // cast throws before `itemClickAction` runs.
                    InvestorManageActivity_.this.itemClickAction(((NameStockInfo) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Called even when `listView` was not found, so `createview` must cope with a null list.
        createview();
    }


    public static class IntentBuilder_
        extends ActivityIntentBuilder<InvestorManageActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InvestorManageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), InvestorManageActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With a plain non-Activity Context the request code is dropped and the screen starts
         * without a result; a Fragment or Activity gets the result back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
