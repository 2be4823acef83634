/*
 * Extends the sign screen activity so its layout is inflated and its view fields are bound
 * automatically. onCreate makes a private notifier current, registers this activity with it, runs
 * the parent onCreate, restores the previous notifier and then sets the layout. Setting any
 * content view fires onViewChanged, which looks up the title text, selection layout and list,
 * wires list clicks to itemClick and finally calls createview. A nested builder creates intents
 * for this screen from a context or fragment and starts it for a result.
 */
package cn.gov.zenvimex.portal.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.SignResult;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignActivity_
    extends SignActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier has to be current before init_ runs so that the registration there lands on
        // this activity's own notifier; the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the parent's onCreate sees unbound view fields; this call
        // triggers onViewChanged and thus createview.
        setContentView(R.layout.activity_sign);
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

    public static SignActivity_.IntentBuilder_ intent(Context context) {
        return new SignActivity_.IntentBuilder_(context);
    }

    public static SignActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SignActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        select_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.select_layout));
        txRightTitle = ((TextView) hasViews.internalFindViewById(R.id.tx_title_right));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        // The list is optional in the layout; clicks are wired only when it is found.
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter must hold SignResult items, or this cast throws when a row is
                    // tapped.
                    itemClick(((SignResult) parent.getAdapter().getItem(position)));
                }

            }
            );
        }

        // Called last so createview can use every field bound above.
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SignActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SignActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SignActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start delivers the result to the fragment and passes no launch options;
            // an Activity context gets the result and lastOptions; any other context only starts
            // the activity, so requestCode is dropped and no result comes back.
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
