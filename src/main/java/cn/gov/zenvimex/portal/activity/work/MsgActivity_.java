/*
 * Extends MsgActivity so that it reads three launch extras into fields, inflates fragment_msginfo,
 * binds its views and sends their clicks to clickAction, and it offers a builder for starting it.
 * In onCreate this instance's notifier is made current, init_ registers the activity as listener
 * and copies the extras, super.onCreate runs, and the earlier notifier is put back. The
 * setContentView that follows fires notifyViewChanged, which calls onViewChanged: it looks up
 * every view, attaches click listeners and calls createview last, once the fields are in place.
 * setIntent copies the extras again from a replacement intent.
 */
package cn.gov.zenvimex.portal.activity.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class MsgActivity_ extends MsgActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by injectExtras_ and the builder setters, so a value stored by
     * msgResult(), classify() or success() is read back under the same key.
     */
    public static final String MSG_RESULT_EXTRA = "msg_result";
    public static final String CLASSIFY_EXTRA = "classify";
    public static final String SUCCESS_EXTRA = "success";
    /**
     * Notifier owned by this instance; the setContentView overrides fire it, and it holds this
     * activity as listener because init_ registers while it is the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that the registration inside init_ goes to it;
        // the notifier that was current before is kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras are already in the fields while the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, leaving the shared slot as it was found.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout goes through the override below, whose notification calls
        // onViewChanged; that binds the views and calls createview.
        setContentView(R.layout.fragment_msginfo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; returns null for an id that is not in the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has installed the content, so onViewChanged finds the new
        // views; the other two overloads follow the same order.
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
     * Builder on a plain context; startForResult then uses the Activity path if the context is an
     * Activity and a plain start if it is not.
     */
    public static MsgActivity_.IntentBuilder_ intent(Context context) {
        return new MsgActivity_.IntentBuilder_(context);
    }

    /**
     * Builder bound to a fragment so that startForResult starts through the fragment and the
     * result returns there.
     */
    public static MsgActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MsgActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when its id is missing from the inflated layout; the null checks
        // further down stop listener setup from failing in that case.
        textView4 = ((TextView) hasViews.internalFindViewById(R.id.textView4));
        coname = ((TextView) hasViews.internalFindViewById(R.id.coname));
        total = ((TextView) hasViews.internalFindViewById(R.id.total));
        operatename = ((TextView) hasViews.internalFindViewById(R.id.operatename));
        address = ((TextView) hasViews.internalFindViewById(R.id.address));
        department = ((TextView) hasViews.internalFindViewById(R.id.department));
        subtime = ((TextView) hasViews.internalFindViewById(R.id.sub_time));
        fileCount = ((TextView) hasViews.internalFindViewById(R.id.file_count));
        pullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_refresh_view));
        downButton = ((Button) hasViews.internalFindViewById(R.id.down_button));
        stepInfo1 = ((LinearLayout) hasViews.internalFindViewById(R.id.step_info_1));
        stepInfo2 = ((LinearLayout) hasViews.internalFindViewById(R.id.step_info_2));
        stepInfo3 = ((LinearLayout) hasViews.internalFindViewById(R.id.step_info_3));
        filesSignLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.files_sign_layout));
        nopassInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.nopass_info));
        nopassRemarkVal = ((TextView) hasViews.internalFindViewById(R.id.nopass_remark_val));
        passStatus = ((TextView) hasViews.internalFindViewById(R.id.pass_status));
        txTitleRight = ((TextView) hasViews.internalFindViewById(R.id.tx_title_right));
        lastSyncTimeText = ((TextView) hasViews.internalFindViewById(R.id.lastSyncTime_text));
        textNotice = ((TextView) hasViews.internalFindViewById(R.id.text_notice));
        layoutSuccess = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_success));
        successText = ((TextView) hasViews.internalFindViewById(R.id.success_text));
        layoutAcceptSuccess = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_accept_success));
        layoutAcceptFail = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_accept_fail));
        btnDelete = ((Button) hasViews.internalFindViewById(R.id.btn_delete));
        // These three views are needed only to attach click listeners, so they are held in locals
        // and not in fields.
        View view_success_btn = hasViews.internalFindViewById(R.id.success_btn);
        View view_success_img = hasViews.internalFindViewById(R.id.success_img);
        View view_fail_img = hasViews.internalFindViewById(R.id.fail_img);
        // Each of the six listeners below passes the clicked view to clickAction, so one method
        // serves every clickable view here.
        if (filesSignLayout!= null) {
            filesSignLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MsgActivity_.this.clickAction(view);
                }

            });
        }
        if (downButton!= null) {
            downButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MsgActivity_.this.clickAction(view);
                }

            });
        }
        if (view_success_btn!= null) {
            view_success_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MsgActivity_.this.clickAction(view);
                }

            });
        }
        if (view_success_img!= null) {
            view_success_img.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MsgActivity_.this.clickAction(view);
                }

            });
        }
        if (view_fail_img!= null) {
            view_fail_img.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MsgActivity_.this.clickAction(view);
                }

            });
        }
        if (btnDelete!= null) {
            btnDelete.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MsgActivity_.this.clickAction(view);
                }

            });
        }
        // Called after every field and listener is set, so createview can use any bound view.
        createview();
    }

    private void injectExtras_() {
        // Null when the intent carries no extras; in that case all three fields keep their current
        // values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each key is checked on its own, so a missing key leaves its field unchanged. For
            // example, an intent holding only classify updates classify and keeps the existing
            // msgResult and success.
            if (extras_.containsKey(MSG_RESULT_EXTRA)) {
                // The cast expects the stored Serializable to be a MsgResults, which is what the
                // builder's msgResult() puts under this key.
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
        // Copies the extras of the new intent into the fields; views that are already on screen
        // are not redrawn here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MsgActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor, and used in startForResult to pick the start path.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MsgActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the intent's context.
            super(fragment.getActivity(), MsgActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment path first, so the result is delivered to the fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // Activity context: passes the request code together with any options set on
                    // the builder.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so requestCode is
                    // dropped and the activity is started plainly.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public MsgActivity_.IntentBuilder_ msgResult(MsgResults msgResult) {
            // The cast back to this builder type lets calls chain through the subclass setters.
            return ((MsgActivity_.IntentBuilder_) super.extra(MSG_RESULT_EXTRA, msgResult));
        }

        public MsgActivity_.IntentBuilder_ classify(String classify) {
            return ((MsgActivity_.IntentBuilder_) super.extra(CLASSIFY_EXTRA, classify));
        }

        public MsgActivity_.IntentBuilder_ success(boolean success) {
            return ((MsgActivity_.IntentBuilder_) super.extra(SUCCESS_EXTRA, success));
        }

    }

}
