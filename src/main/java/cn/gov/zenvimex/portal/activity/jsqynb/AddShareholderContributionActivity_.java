/*
 * Extends AddShareholderContributionActivity to fill its fields from the launch intent and the
 * layout, then hand control to createview. In onCreate the "postion" and "detail" extras are read
 * before super.onCreate, and the layout is set afterwards. Setting the layout fires this
 * instance's notifier, which runs onViewChanged: it looks up every view field, hooks the five
 * clickable rows to clickAction, and calls createview last, so createview sees both extras and
 * views. IntentBuilder_ builds the launch intent from a Context or a Fragment, under the same
 * extra keys that injectExtras_ reads.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.Shareholder;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddShareholderContributionActivity_ extends AddShareholderContributionActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Keys shared by IntentBuilder_ and injectExtras_; the stored key is spelled "postion", so any
     * other caller must use these exact strings.
     */
    public static final String POSTION_EXTRA = "postion";
    public static final String DETAIL_EXTRA = "detail";
    /**
     * Per-instance notifier: init_ registers this activity on it, and every setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current and installs this one, so the
        // registration in init_ lands on onViewChangedNotifier_; the old one is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so postion and detail are already set when
        // the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged through the overridden setContentView, so view binding
        // and createview happen here, after the notifier swap is undone.
        setContentView(R.layout.activity_add_gdcz);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; findViewById gives null for an id that is not in the
        // current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notification comes after super so the new views exist when they are looked up; each
        // later setContentView call rebinds every field and runs createview again.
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

    /**
     * Entry point for callers: chain postion and detail on the returned builder, then start it.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @SuppressWarnings("static-access")
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view field is assigned from the current layout; an id the layout lacks leaves that
        // field null.
        stockName = hasViews.internalFindViewById(R.id.STOCK_NAME);
        shouldCapi = hasViews.internalFindViewById(R.id.SHOULD_CAPI);
        shouldCapiDate = hasViews.internalFindViewById(R.id.SHOULD_CAPI_DATE);
        realCapi = hasViews.internalFindViewById(R.id.REAL_CAPI);
        realCapiDate = hasViews.internalFindViewById(R.id.REAL_CAPI_DATE);
        stockTypeName = hasViews.internalFindViewById(R.id.STOCK_TYPE_NAME);
        shouldCapiTypeName = hasViews.internalFindViewById(R.id.SHOULD_CAPI_TYPE_NAME);
        realCapiTypeName = hasViews.internalFindViewById(R.id.REAL_CAPI_TYPE_NAME);
        curType = hasViews.internalFindViewById(R.id.CURTYPE);
        rjcurtype = hasViews.internalFindViewById(R.id.RJCURTYPE);
        rateRmb = hasViews.internalFindViewById(R.id.RATE_RMB);
        foreignCapiDollar = hasViews.internalFindViewById(R.id.FOREIGN_CAPI_DOLLAR);
        layoutCze = hasViews.internalFindViewById(R.id.layout_cze);
        rateDollar = hasViews.internalFindViewById(R.id.RATE_DOLLAR);
        foreignCapiRmb = hasViews.internalFindViewById(R.id.FOREIGN_CAPI_RMB);
        stockNameTv = hasViews.internalFindViewById(R.id.STOCK_NAME_T);
        shouldCapiTv = hasViews.internalFindViewById(R.id.SHOULD_CAPI_T);
        shouldCapiDateTv = hasViews.internalFindViewById(R.id.SHOULD_CAPI_DATE_T);
        realCapiTv = hasViews.internalFindViewById(R.id.REAL_CAPI_T);
        realCapiDateTv = hasViews.internalFindViewById(R.id.REAL_CAPI_DATE_T);
        stockTypeNameTv = hasViews.internalFindViewById(R.id.STOCK_TYPE_NAME_T);
        shouldCapiTypeNameTv = hasViews.internalFindViewById(R.id.SHOULD_CAPI_TYPE_NAME_T);
        realCapiTypeNameTv = hasViews.internalFindViewById(R.id.REAL_CAPI_TYPE_NAME_T);
        rateRmbTv = hasViews.internalFindViewById(R.id.RATE_RMB_T);
        foreignCapiDollarTv = hasViews.internalFindViewById(R.id.FOREIGN_CAPI_DOLLAR_T);
        rateDollarTv = hasViews.internalFindViewById(R.id.RATE_DOLLAR_T);
        foreignCapiRmbTv = hasViews.internalFindViewById(R.id.FOREIGN_CAPI_RMB_T);
        llShouldCapiDate = hasViews.internalFindViewById(R.id.ll_SHOULD_CAPI_DATE);
        llRealCapiDate = hasViews.internalFindViewById(R.id.ll_REAL_CAPI_DATE);
        // The three type-name rows are kept only as locals, because only their clicks are used.
        View view_STOCK_TYPE_NAME = hasViews.internalFindViewById(R.id.ll_STOCK_TYPE_NAME);
        View view_SHOULD_CAPI_TYPE_NAME = hasViews.internalFindViewById(R.id.ll_SHOULD_CAPI_TYPE_NAME);
        View view_REAL_CAPI_TYPE_NAME = hasViews.internalFindViewById(R.id.ll_REAL_CAPI_TYPE_NAME);
        // Each listener is attached only if its row exists. All five pass the clicked view itself
        // to clickAction, so that one method must tell the rows apart by view id.
        if (llShouldCapiDate != null) {
            llShouldCapiDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddShareholderContributionActivity_.this.clickAction(view);
                }
            });
        }
        if (llRealCapiDate != null) {
            llRealCapiDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddShareholderContributionActivity_.this.clickAction(view);
                }
            });
        }
        if (view_STOCK_TYPE_NAME != null) {
            view_STOCK_TYPE_NAME.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddShareholderContributionActivity_.this.clickAction(view);
                }
            });
        }
        if (view_SHOULD_CAPI_TYPE_NAME != null) {
            view_SHOULD_CAPI_TYPE_NAME.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddShareholderContributionActivity_.this.clickAction(view);
                }
            });
        }
        if (view_REAL_CAPI_TYPE_NAME != null) {
            view_REAL_CAPI_TYPE_NAME.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddShareholderContributionActivity_.this.clickAction(view);
                }
            });
        }
        // Runs last, once every field and click listener above is set.
        createview();
    }

    private void injectExtras_() {
        // getExtras is null when the intent has no extras; a missing key leaves that field at its
        // current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(POSTION_EXTRA)) {
                postion = extras_.getInt(POSTION_EXTRA);
            }
            if (extras_.containsKey(DETAIL_EXTRA)) {
                // The extra must deserialize to a Shareholder, as detail() on the builder stores
                // it; any other Serializable under this key fails the cast.
                detail = ((Shareholder) extras_.getSerializable(DETAIL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads the extras into the fields, but views are not rebound and
        // createview does not run again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Chainable builder whose extra setters use the same keys the activity reads on startup.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Non-null only when the Fragment constructor was used.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddShareholderContributionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the intent's context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), AddShareholderContributionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority order: fragment first, so onActivityResult reaches it; next an Activity
            // context, which also passes lastOptions. A plain Context cannot receive results, so
            // it starts the activity without the request code.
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

        /**
         * Stored under POSTION_EXTRA and read back as an int by injectExtras_.
         */
        public IntentBuilder_ postion(int postion) {
            return super.extra(POSTION_EXTRA, postion);
        }

        /**
         * Stored as a Serializable under DETAIL_EXTRA and cast back to Shareholder on startup.
         */
        public IntentBuilder_ detail(Shareholder detail) {
            return super.extra(DETAIL_EXTRA, detail);
        }
    }
}
