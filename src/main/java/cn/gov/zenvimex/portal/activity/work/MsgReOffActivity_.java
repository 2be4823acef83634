/*
 * Extends MsgReOffActivity so that it copies the msg_result, classify and success extras into
 * fields, inflates activity_msginfo_zhuxiao, binds its views and sends their clicks to
 * clickAction, and it provides a builder for starting it. onCreate makes this instance's notifier
 * current so that init_ can register the activity and inject the extras before super.onCreate
 * runs, then restores the earlier notifier and sets the layout. That setContentView fires
 * notifyViewChanged, which runs onViewChanged: views are looked up, listeners attached, and
 * createview called last. setIntent injects the extras again from a new intent.
 */
package cn.gov.zenvimex.portal.activity.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.MsgResults;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MsgReOffActivity_ extends MsgReOffActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys read by injectExtras_ and written by the builder setters of the same names.
     */
    public static final String MSG_RESULT_EXTRA = "msg_result";
    public static final String CLASSIFY_EXTRA = "classify";
    public static final String SUCCESS_EXTRA = "success";
    /**
     * Per-instance notifier; it is fired by the setContentView overrides and holds this activity
     * as its only registered listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ registers the activity, and keeps the previous
        // notifier so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the parent's onCreate, so its code already sees msgResult,
        // classify and success.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current on entry.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged through the override below, so view binding
        // and createview happen here.
        setContentView(R.layout.activity_msginfo_zhuxiao);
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
        // Notification follows the parent call, so onViewChanged looks up views in the content
        // just installed; the other overloads follow the same order.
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

    public static MsgReOffActivity_.IntentBuilder_ intent(Context context) {
        return new MsgReOffActivity_.IntentBuilder_(context);
    }

    /**
     * Builder bound to a fragment, which receives any result started through it.
     */
    public static MsgReOffActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MsgReOffActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups for ids absent from activity_msginfo_zhuxiao return null and leave the field
        // null.
        layoutSuccess = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_success));
        pullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view));
        coname = ((TextView) hasViews.internalFindViewById(R.id.coname));
        total = ((TextView) hasViews.internalFindViewById(R.id.total));
        operatename = ((TextView) hasViews.internalFindViewById(R.id.operatename));
        address = ((TextView) hasViews.internalFindViewById(R.id.address));
        department = ((TextView) hasViews.internalFindViewById(R.id.department));
        subtime = ((TextView) hasViews.internalFindViewById(R.id.sub_time));
        taxSettleNumber = ((TextView) hasViews.internalFindViewById(R.id.taxSettleNumber));
        stepInfo1 = ((LinearLayout) hasViews.internalFindViewById(R.id.step_info_1));
        stepInfo2 = ((LinearLayout) hasViews.internalFindViewById(R.id.step_info_2));
        stepInfo3 = ((LinearLayout) hasViews.internalFindViewById(R.id.step_info_3));
        filesSignLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.files_sign_layout));
        nopassInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.nopass_info));
        nopassRemarkVal = ((TextView) hasViews.internalFindViewById(R.id.nopass_remark_val));
        butonggText = ((TextView) hasViews.internalFindViewById(R.id.butongg_text));
        fileCount = ((TextView) hasViews.internalFindViewById(R.id.file_count));
        textView4 = ((TextView) hasViews.internalFindViewById(R.id.textView4));
        reasonVal = ((TextView) hasViews.internalFindViewById(R.id.reason_val));
        lastSyncTimeText = ((TextView) hasViews.internalFindViewById(R.id.lastSyncTime_text));
        textNotice = ((TextView) hasViews.internalFindViewById(R.id.text_notice));
        successText = ((TextView) hasViews.internalFindViewById(R.id.success_text));
        layoutAcceptSuccess = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_accept_success));
        layoutAcceptFail = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_accept_fail));
        txTitleRight = ((TextView) hasViews.internalFindViewById(R.id.tx_title_right));
        // Bound as a TextView, so the layout's btn_delete only needs to be a TextView or a
        // subclass of it.
        btnDelete = ((TextView) hasViews.internalFindViewById(R.id.btn_delete));
        // Kept local because they are used only for click wiring.
        View view_success_btn = hasViews.internalFindViewById(R.id.success_btn);
        View view_success_img = hasViews.internalFindViewById(R.id.success_img);
        View view_fail_img = hasViews.internalFindViewById(R.id.fail_img);
        // Each of the five listeners below forwards the clicked view to clickAction; a null view
        // is skipped, so a layout without it still loads.
        if (filesSignLayout!= null) {
            filesSignLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MsgReOffActivity_.this.clickAction(view);
                }

            });
        }
        if (view_success_btn!= null) {
            view_success_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MsgReOffActivity_.this.clickAction(view);
                }

            });
        }
        if (view_success_img!= null) {
            view_success_img.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MsgReOffActivity_.this.clickAction(view);
                }

            });
        }
        if (view_fail_img!= null) {
            view_fail_img.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MsgReOffActivity_.this.clickAction(view);
                }

            });
        }
        if (btnDelete!= null) {
            btnDelete.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MsgReOffActivity_.this.clickAction(view);
                }

            });
        }
        // Runs once all fields and listeners are set, so createview can rely on every view the
        // layout provides.
        createview();
    }

    private void injectExtras_() {
        // Null when the intent has no extras, and then the fields keep their values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Only keys that are present overwrite their field. For example, an intent with
            // success alone changes success and keeps the existing msgResult and classify.
            if (extras_.containsKey(MSG_RESULT_EXTRA)) {
                // Expects a MsgResults stored as Serializable, as the builder's msgResult() does.
                msgResult = ((MsgResults) extras_.getSerializable(MSG_RESULT_EXTRA));
            }
            if (extras_.containsKey(CLASSIFY_EXTRA)) {
                classify = extras_.getString(CLASSIFY_EXTRA);
            }
            if (extras_.containsKey(SUCCESS_EXTRA)) {
                success = extras_.getBoolean(SUCCESS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the fields from the replacement intent; nothing on screen is updated by this
        // call.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MsgReOffActivity_.IntentBuilder_>
    {

        /**
         * Non-null only for a builder created from a fragment, and it selects the fragment start
         * path.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MsgReOffActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context for the intent.
            super(fragment.getActivity(), MsgReOffActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The result goes back to the fragment, not to its activity.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // Activity context: starts for a result with the builder's options.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Without an Activity no result can come back, so the request code is not
                    // used.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public MsgReOffActivity_.IntentBuilder_ msgResult(MsgResults msgResult) {
            // Casting back to this builder type keeps chained calls on the subclass setters.
            return ((MsgReOffActivity_.IntentBuilder_) super.extra(MSG_RESULT_EXTRA, msgResult));
        }

        public MsgReOffActivity_.IntentBuilder_ classify(String classify) {
            return ((MsgReOffActivity_.IntentBuilder_) super.extra(CLASSIFY_EXTRA, classify));
        }

        public MsgReOffActivity_.IntentBuilder_ success(boolean success) {
            return ((MsgReOffActivity_.IntentBuilder_) super.extra(SUCCESS_EXTRA, success));
        }

    }

}
