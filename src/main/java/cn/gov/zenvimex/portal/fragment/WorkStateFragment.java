/*
 * Shows a paged list of business records fetched by a signed POST request, with pull-down to
 * reload and pull-up to load more. createView runs once the views are bound. It wires the refresh
 * listeners and the retry clicks on two empty layouts, attaches an adapter over the shared msgs
 * list, starts the first query and registers a local receiver for "refresh_work". querWorks reads
 * the CheckType argument, takes page and count from the refresh view, and on success replaces msgs
 * for page 1 or appends to it otherwise. List clicks go to ItemCilick, which opens an activity
 * chosen by the record's business type.
 */
package cn.gov.zenvimex.portal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.work.DeclareActivity_;
import cn.gov.zenvimex.portal.activity.work.MsgActivity_;
import cn.gov.zenvimex.portal.activity.work.MsgReOffActivity_;
import cn.gov.zenvimex.portal.adapter.MSgListAdapter;
import cn.gov.zenvimex.portal.base.BaseFragment;
import cn.gov.zenvimex.portal.mode.CheckType;
import cn.gov.zenvimex.portal.mode.MsgInfo;
import cn.gov.zenvimex.portal.mode.MsgResults;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.EmptyLayout;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkStateFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Backs the adapter directly: cleared only when a page-1 response arrives, otherwise appended
     * to.
     */
    private List<MsgResults> msgs = new ArrayList<>();

    private MSgListAdapter adapter;

    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadcastReceiver localBroadcastReceiver;

    PullToRefreshView mPullToRefreshView;

    ListView mListView;

    EmptyLayout emptyLayout2;
    /**
     * For classify "2", the first -534 error with a message is swallowed and sets this flag; every
     * later one shows a dialog.
     */
    private boolean flag = false;

    /**
     * Only checkType is stored in the arguments, under "CheckType"; type is not stored.
     */
    public static WorkStateFragment_ newInstance(CheckType checkType, int type) {
        WorkStateFragment_ fragment = new WorkStateFragment_();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CheckType", checkType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static WorkStateFragment_ getInstance() {
        return new WorkStateFragment_();
    }

    void createView() {
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // emptyLayout is searched in the hosting activity's views, not in this fragment's layout,
        // so it is found only if the activity layout contains error_layout.
        emptyLayout = (EmptyLayout) getActivity().findViewById(R.id.error_layout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping either empty layout starts the refresh view's first loading, which
                // retries the query.
                mPullToRefreshView.onHeaderFrirstLoading();
            }
        });

        emptyLayout2.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToRefreshView.onHeaderFrirstLoading();
            }
        });
        // The adapter shares the msgs list, so changes made in onResponse show once
        // notifyDataSetChanged is called.
        adapter = new MSgListAdapter(getContext(), msgs);
        mListView.setAdapter(adapter);

        // The initial load passes no refresh view; the refresh callbacks pass their own.
        querWorks(null);

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_work");
        // The null check keeps a second receiver from being registered if createView runs again
        // after the views are rebound; onDestroy unregisters it.
        if (localBroadcastReceiver == null) {
            localBroadcastReceiver = new LocalBroadcastReceiver();
            localBroadcastManager.registerReceiver(localBroadcastReceiver, intentFilter);
        }
    }


    public void querWorks(final PullToRefreshView view) {
        Bundle bundle = getArguments();
        // Requires a "CheckType" argument, as set by newInstance; without one this line throws.
        CheckType checkType = (CheckType) bundle.getSerializable("CheckType");
        final String classify = checkType.getClassify();
        Map<String, String> params = new HashMap<>();
        // A classify other than "1" or "2" sends no category at all.
        if (classify.equals("1")) {
            params.put("category", "1");
        } else if (classify.equals("2")) {
            params.put("category", "2");
        }

        SharedPreferences preferences = getContext().getSharedPreferences("JSGS", Context.MODE_PRIVATE);

        params.put("page", mPullToRefreshView.getPage() + "");
        params.put("count", mPullToRefreshView.getPerpage() + "");
        // The signature covers category, page and count only, since access_token is added
        // afterwards; for example, page 2 with count 10 signs {category, page=2, count=10}.
        params.put("sign", SHA1.signRequestParameters(params));
        // A missing stored token is sent as an empty string.
        params.put("access_token", preferences.getString("access_token", ""));
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder();
        builder.url("https://portal.example:19008/yzwH5/home/api/user/businesses").params(params)
                .post(new ResultCallback<Response<MsgInfo>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Classify "1" reports through the activity-level emptyLayout, and every
                        // other classify uses emptyLayout2.
                        if (classify.equals("1")) {
                            emptyLayout.setErrortype(101);
                        } else {
                            emptyLayout2.setErrortype(101);
                        }
                    }

                    @Override
                    public void onResponse(Response<MsgInfo> response) {
                        // A null response changes nothing, so the list and the layouts keep their
                        // previous state.
                        if (response != null) {
                            if (classify.equals("1")) {
                                emptyLayout.setVisibility(View.GONE);
                            } else {
                                if (emptyLayout2 != null) {
                                    emptyLayout2.setVisibility(View.GONE);
                                }
                            }

                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    List<MsgResults> news = response.getBody().getData().getContent();
                                    // Page 1 replaces the list and records the server's total
                                    // count; later pages only append.
                                    if (mPullToRefreshView != null && mPullToRefreshView.getPage() == 1) {
                                        msgs.clear();
                                        mPullToRefreshView.setTotalCount(response.getBody().getData().getTotalElements());
                                    }
                                    msgs.addAll(news);
                                    if (mPullToRefreshView != null) {
                                        // Scrolls to the first row of the page just loaded: page 3
                                        // with 10 per page selects position 20.
                                        mListView.setSelection((mPullToRefreshView.getPage() - 1) * mPullToRefreshView.getPerpage());
                                    }
                                    adapter.notifyDataSetChanged();
                                    // The empty layout is shown again only when the whole list is
                                    // still empty after this response.
                                    if (msgs != null && msgs.size() == 0) {
                                        if (classify.equals("1")) {
                                            emptyLayout.setErrortype(101);
                                        } else {
                                            if (emptyLayout2 != null) {
                                                emptyLayout2.setErrortype(101);
                                            }
                                        }
                                    }
                                } else {
                                    // Error -534 with a message shows a dialog at once for
                                    // classify "1"; other error codes show a tip mapped by
                                    // ErrorcodeUtil.
                                    if (response.getBody().getError() == -534 && response.getBody().getMessage() != null) {
                                        if (classify.equals("1")) {
                                            DialogUtil.showDialog(getActivity(), response.getBody().getMessage(), true);
                                        }
                                        if (classify.equals("2")) {
                                            if (flag) {
                                                DialogUtil.showDialog(getActivity(), response.getBody().getMessage(), true);
                                            } else {
                                                flag = true;
                                            }
                                        }
                                    } else {
                                        tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                    }
                                }
                            } else {
                                // A transport-level code other than 1 is mapped through
                                // getErrorMsg instead of the body's error code.
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        }
                    }

                }, null, view);
    }

    /**
     * Passes the record, the tab's classify and a success flag to the next screen; a null success
     * is sent as true.
     */
    public void ItemCilick(final MsgResults results) {
        Bundle bundle = new Bundle();
        Bundle bundle1 = getArguments();
        CheckType checkType = (CheckType) bundle1.getSerializable("CheckType");
        String classify = checkType.getClassify();
        bundle.putSerializable("msg_result", results);
        bundle.putString("classify", classify);
        bundle.putBoolean("success", results.getSuccess() == null ? true : results.getSuccess());
        // Business types "01", "02" and "04" each open their own activity; any other value opens
        // nothing.
        if (results.getBusinessType().equals("01")) {
            jumpNewActivity(MsgActivity_.class, bundle);
        } else if (results.getBusinessType().equals("02")) {
            jumpNewActivity(MsgReOffActivity_.class, bundle);
        } else if (results.getBusinessType().equals("04")) {
            jumpNewActivity(DeclareActivity_.class, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that createView registered.
        localBroadcastManager.unregisterReceiver(localBroadcastReceiver);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Loads whichever page the refresh view currently reports.
        querWorks(view);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The page is reset to 1 before querying so that the response replaces the list instead of
        // appending to it.
        mPullToRefreshView.setPage(1);
        querWorks(view);
        Intent intent = new Intent();
        intent.setAction("REFRESH_HOME_READ");
        // Also tells other local receivers listening for "REFRESH_HOME_READ" to refresh.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the first page with no refresh view, so no pull animation is tied to this
            // request.
            if (intent.getAction().equals("refresh_work")) {
                mPullToRefreshView.setPage(1);
                querWorks(null);
            }
        }
    }
}
