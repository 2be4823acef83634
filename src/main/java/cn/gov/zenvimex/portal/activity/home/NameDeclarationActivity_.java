/*
 * Subclass of NameDeclarationActivity that binds its layout and routes taps on the three category
 * layouts to clickAction. onCreate registers this activity on its own notifier, restores the
 * previous notifier after super.onCreate, then sets activity_name_declaration. Each setContentView
 * overload notifies after super, which calls onViewChanged: it finds layout_1 to layout_3,
 * attaches a click listener to each one present, and then calls createview. The static intent
 * methods return an IntentBuilder_ that launches the screen from a fragment, an activity or
 * another context.
 */
package cn.gov.zenvimex.portal.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NameDeclarationActivity_
    extends NameDeclarationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; setContentView fires it, which in turn calls onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary swap directs the registration in init_ to this instance's notifier; the
        // old one comes back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after registration is what guarantees that onViewChanged runs and the
        // listeners get attached.
        setContentView(R.layout.activity_name_declaration);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged through the HasViews interface.
        return findViewById(id);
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

    public static NameDeclarationActivity_ .IntentBuilder_ intent(Context context) {
        return new NameDeclarationActivity_ .IntentBuilder_(context);
    }

    public static NameDeclarationActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new NameDeclarationActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are fetched as plain View because only click handling is needed, so any widget
        // type with these ids works.
        View _view_layout_1 = ((View) hasViews.internalFindViewById(R.id.layout_1));
        View _view_layout_2 = ((View) hasViews.internalFindViewById(R.id.layout_2));
        View _view_layout_3 = ((View) hasViews.internalFindViewById(R.id.layout_3));
        // All three listeners do the same thing and pass the tapped view, so clickAction tells the
        // categories apart by view id.
        View.OnClickListener _onClickListener_layout_1 = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NameDeclarationActivity_.this.clickAction(view);
            }

        }
        ;
        View.OnClickListener _onClickListener_layout_2 = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NameDeclarationActivity_.this.clickAction(view);
            }

        }
        ;
        View.OnClickListener _onClickListener_layout_3 = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NameDeclarationActivity_.this.clickAction(view);
            }

        }
        ;
        // A layout missing one of these ids yields null; the check skips binding that view instead
        // of throwing.
        if (_view_layout_1 != null) {
            _view_layout_1 .setOnClickListener(_onClickListener_layout_1);
        }
        if (_view_layout_2 != null) {
            _view_layout_2 .setOnClickListener(_onClickListener_layout_2);
        }
        if (_view_layout_3 != null) {
            _view_layout_3 .setOnClickListener(_onClickListener_layout_3);
        }
        // createview runs after the listeners are attached, once the whole layout is bound.
        createview();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NameDeclarationActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when the builder was made from a Fragment; it then takes priority over the
         * context in startForResult.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NameDeclarationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NameDeclarationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment launches return the result to the fragment; Activity contexts go through
            // ActivityCompat with lastOptions; other contexts call startActivity and drop
            // requestCode.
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
            // The returned starter wraps the same context whichever route was taken.
            return new PostActivityStarter(context);
        }

    }

}
