/*
 * Shows a searchable, paged list of industries fetched with a signed POST request and lets the
 * user pick one, returning its name and id as the activity result. createview sets up the title
 * bar, pull-to-refresh listeners and adapter, then runs the first query. Searching and pull-down
 * reset to page 1, while pull-up loads whatever page the pull view currently holds. queryLaw's
 * callback rebuilds mMapList and isSelected, which the adapter reads, from typeValueList, which
 * grows across pages. The adapter's click callback stores the current pick in name and typeId for
 * the complete button.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.SelectRadioAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.IndustrieResult;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.TypeValue;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.EmptyLayout;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所属行业
 */
public class IndustryActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    ListView select_list;
    PullToRefreshView mPullToRefreshView;
    EditText text_search;
    /**
     * Rows the adapter displays, each with ItemText (the name) and ItemId (the id); rebuilt on
     * every successful response from typeValueList.
     */
    List<Map<String, Object>> mMapList = new ArrayList<Map<String, Object>>();
    /**
     * Checked flag per row index, shared with the adapter; every index is reset to false on each
     * successful load.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    SelectRadioAdapter radioAdapter = null;
    /**
     * All industries loaded so far; cleared only when page 1 is loaded, so later pages append to
     * it.
     */
    private List<TypeValue> typeValueList = new ArrayList<>();
    /**
     * Current pick, set by the adapter click callback; an empty name means nothing is selected.
     */
    String name = "";
    long typeId = 0;

    void createview() {
        setTitleText("所属行业");
        setLeft(0, R.drawable.back);
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name means no row was clicked, or the click callback received a null
                // map.
                if (!name.isEmpty()) {
                    Intent data = new Intent();
                    data.putExtra("name", name);
                    // The id is sent as a string, so typeId 42 becomes the extra "42".
                    data.putExtra("id", "" + typeId);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    tip(getString(R.string.select_one));
                }
            }
        });
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setFocusable(false);
        mPullToRefreshView.setClickable(false);
        emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the empty layout asks the pull view to start its first load again.
                mPullToRefreshView.onHeaderFrirstLoading();
            }
        });
        radioAdapter = new SelectRadioAdapter(context, mMapList, isSelected);
        select_list.setAdapter(radioAdapter);

        // The first load passes no pull view, since nothing is being refreshed yet.
        queryLaw(null);
        text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Searching starts again at page 1 so the keyword's results replace the
                    // accumulated list instead of being appended to it.
                    mPullToRefreshView.setPage(1);
                    queryLaw(null);
                    return true;
                }
                return false;
            }
        });
    }

    void queryLaw(final PullToRefreshView pullToRefreshView) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", text_search.getText().toString().trim());//关键字
        params.put("page", "" + mPullToRefreshView.getPage());//页码
        params.put("count", "" + mPullToRefreshView.getPerpage());//每页记录数
        // The region comes from saved preferences, falling back to the default shown when none is
        // stored.
        params.put("region_id", preferences.getString("preferredRegion_id", "2"));
        params.put("access_token", preferences.getString("access_token", ""));
        // The signature is computed over the other parameters before sign itself is added, so it
        // never covers its own value.
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:19008/yzwH5/home/api/industries")
                .params(params)
                .post(new ResultCallback<Response<IndustrieResult>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On a network failure no data changes; the empty layout is updated from
                        // whatever rows are already held.
                        showEmptylayout(mMapList);
                    }

                    @Override
                    public void onResponse(Response<IndustrieResult> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody() != null && response.getBody().getSuccess() && response.getBody().getData() != null) {
                                    // Page 1 starts a fresh list and records the server's total
                                    // count in the pull view for paging.
                                    if (mPullToRefreshView.getPage() == 1) {
                                        typeValueList.clear();
                                        mPullToRefreshView.setTotalCount(response.getBody().getData().getCount());
                                    }
                                    // Both adapter collections are rebuilt from scratch over the
                                    // whole accumulated list, so after page 2 of 10 rows each,
                                    // mMapList holds 20 rows.
                                    isSelected.clear();
                                    mMapList.clear();
                                    typeValueList.addAll(response.getBody().getData().getContent());
                                    for (int i = 0; i < typeValueList.size(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("ItemText", typeValueList.get(i).getName());
                                        map.put("ItemId", typeValueList.get(i).getId());
                                        mMapList.add(map);
                                    }
                                    for (int i = 0; i < typeValueList.size(); i++) {
                                        // Every row starts unchecked, so a radio mark shown before
                                        // the reload disappears, while name and typeId keep the
                                        // last pick.
                                        isSelected.put(i, false);
                                    }
                                    select_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                                    radioAdapter.setCallbackListener(new SelectRadioAdapter.Callback() {
                                        @Override
                                        public void click(Map<String, Object> map) {
                                            // A null map clears the pick: name becomes empty and
                                            // typeId 0.
                                            name = map == null ? "" : (String) map.get("ItemText");
                                            typeId = map == null ? 0 : (Long) map.get("ItemId");
                                        }
                                    });
                                    // Scrolls to the first row of the newest page: page 3 with 10
                                    // per page gives position 20.
                                    select_list.setSelection((mPullToRefreshView.getPage() - 1) * mPullToRefreshView.getPerpage());
                                    radioAdapter.notifyDataSetChanged();
                                } else if (response.getBody() != null) {
                                    // A failed body reports its error code through ErrorcodeUtil;
                                    // a null body gives no message.
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                }
                            } else {
                                // Any code other than 1 is shown as a general error message.
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                            // Runs for every non-null response, success or error, so the empty
                            // layout reflects the current rows; a null response changes nothing.
                            showEmptylayout(mMapList);
                        }
                    }
                }, this, pullToRefreshView);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {//上拉
        // Pull-up does not change the page here; it queries with the page the pull view currently
        // holds.
        queryLaw(view);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {//下拉
        // Pull-down returns to page 1, so the list is replaced rather than extended.
        mPullToRefreshView.setPage(1);
        queryLaw(view);
    }
}
