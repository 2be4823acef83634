/*
 * Extends SelectCitysActivity so the screen reads its "type" and "city" extras, binds its list and
 * city label, and handles list taps before afterCreateView runs. onCreate installs this instance's
 * notifier, registers the activity with it and reads the extras, then runs the parent's onCreate
 * and restores the previous notifier. The later setContentView inflates the layout and fires
 * onViewChanged, which looks up the views, attaches the item listener and calls afterCreateView.
 * IntentBuilder_ fills a launching Intent with the same two keys and starts it from a fragment or
 * a context.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.PoliticalRegion;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectCitysActivity_
    extends SelectCitysActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by injectExtras_ and IntentBuilder_, so a launcher and this screen
     * agree on them only through these constants.
     */
    public final static String TYPE_EXTRA = "type";
    public final static String CITY_NAME_EXTRA = "city";
    /**
     * Holds the listener registered in init_ and is notified each time any setContentView overload
     * replaces the content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier before init_ makes registerOnViewChangedListener
        // attach this activity to it rather than to whatever notifier was current; the previous
        // one is put back once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views exist only after this call, so onViewChanged and afterCreateView run here, after
        // init_ has already read the extras.
        setContentView(R.layout.activity_select_city);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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

    public static SelectCitysActivity_.IntentBuilder_ intent(Context context) {
        return new SelectCitysActivity_.IntentBuilder_(context);
    }

    public static SelectCitysActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SelectCitysActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks either id, the matching field is left null.
        select_list = ((ListView) hasViews.internalFindViewById(R.id.select_list));
        city = ((TextView) hasViews.internalFindViewById(R.id.city_name));
        {
            View view = hasViews.internalFindViewById(R.id.select_list);
            // The listener is attached only when the list exists.
            if (view!= null) {
                ((ListView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                        // The adapter's item at the tapped position is cast to PoliticalRegion, so
                        // the list's adapter must hold that type.
                        SelectCitysActivity_.this.itemClick(((PoliticalRegion) adapter.getAdapter().getItem(position)));
                    }

                }
                );
            }
        }
        // Runs last so the parent's setup sees both bound views and the injected extras.
        afterCreateView();
    }

    private void injectExtras_() {
        Bundle args_ = getIntent().getExtras();
        // With no extras or a missing key, type and cityName keep their current values.
        if (args_!= null) {
            if (args_.containsKey(TYPE_EXTRA)) {
                this.type = args_.getString(TYPE_EXTRA);
            }
            if (args_.containsKey(CITY_NAME_EXTRA)) {
                this.cityName = args_.getString(CITY_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replacement Intent overrides type and cityName; the views are
        // not bound again.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectCitysActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectCitysActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, and the fragment is kept so the result
            // is delivered to it.
            super(fragment.getActivity(), SelectCitysActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself; an Activity context goes through
            // ActivityCompat with any stored options; any other context cannot receive a result,
            // so it starts normally and the request code is dropped.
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

        public SelectCitysActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public SelectCitysActivity_.IntentBuilder_ cityName(String cityName) {
            return super.extra(CITY_NAME_EXTRA, cityName);
        }

    }

}
