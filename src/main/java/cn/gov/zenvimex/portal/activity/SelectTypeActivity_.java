/*
 * Extends SelectTypeActivity with view binding and intent-extra injection through the
 * AndroidAnnotations API. In onCreate it installs its own OnViewChangedNotifier, registers itself,
 * and copies the type, valueId, area_id and select_name extras into the inherited fields before
 * the parent onCreate runs. It then restores the previous notifier and sets the
 * activity_select_type layout. Attaching that layout fires onViewChanged, which binds select_list
 * and then calls afterCreateView, so the list reference exists before that hook runs. The nested
 * IntentBuilder_ writes the same extra keys for callers and starts this screen from a Context or a
 * support Fragment.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectTypeActivity_
        extends SelectTypeActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; every setContentView overload pushes it, so onViewChanged runs each
     * time a content view is attached.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extra keys shared by injectExtras_ and the IntentBuilder_ setters, so a value put by the
     * builder is read back under the same name.
     */
    public static final String TYPE_EXTRA = "type";
    public static final String VALUE_ID_EXTRA = "valueId";
    public static final String AREA_ID_EXTRA = "area_id";
    public static final String SELECT_NAME_EXTRA = "select_name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ attaches to it; the
        // earlier notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the injected extra
        // fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Attaching the layout notifies the listener, which binds the list and calls
        // afterCreateView.
        setContentView(R.layout.activity_select_type);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides the view type, and a mismatch fails
        // where the result is assigned.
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

    public static SelectTypeActivity_.IntentBuilder_ intent(Context context) {
        return new SelectTypeActivity_.IntentBuilder_(context);
    }

    public static SelectTypeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SelectTypeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before afterCreateView so that hook can use the list.
        select_list = ((ListView) hasViews.internalFindViewById(R.id.select_list));
        afterCreateView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // A field keeps its prior value when there are no extras or its key is absent; a key
        // present with a null value sets the field to null.
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(VALUE_ID_EXTRA)) {
                valueId = extras_.getString(VALUE_ID_EXTRA);
            }
            if (extras_.containsKey(AREA_ID_EXTRA)) {
                area_id = extras_.getString(AREA_ID_EXTRA);
            }
            if (extras_.containsKey(SELECT_NAME_EXTRA)) {
                select_name = extras_.getString(SELECT_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replacement intent updates the fields; views are not bound
        // again here.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SelectTypeActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectTypeActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), SelectTypeActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A Fragment source sends the result back to that fragment; an Activity context goes
            // through ActivityCompat with any options set; any other Context cannot receive a
            // result, so it is started plainly.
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

        @Override
        public SelectTypeActivity_.IntentBuilder_ type(String type) {
            // Overrides the inherited type(String); here the value goes into the TYPE_EXTRA extra.
            return super.extra(TYPE_EXTRA, type);
        }

        public SelectTypeActivity_.IntentBuilder_ valueId(String valueId) {
            return super.extra(VALUE_ID_EXTRA, valueId);
        }

        public SelectTypeActivity_.IntentBuilder_ area_id(String area_id) {
            return super.extra(AREA_ID_EXTRA, area_id);
        }

        public SelectTypeActivity_.IntentBuilder_ select_name(String select_name) {
            return super.extra(SELECT_NAME_EXTRA, select_name);
        }

    }

}
