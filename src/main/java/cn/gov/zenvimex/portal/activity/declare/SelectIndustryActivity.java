/*
 * Shows a single-choice list loaded page by page from a server, where `type` picks the title,
 * whether search is shown, the request fields and the endpoint. `createview` sets up the screen
 * and fires the first `queryOption`; pull-down refresh, load-more and the keyboard search action
 * all call `queryOption` again. Each reply is merged into `typeValueList`, rebuilt into `mMapList`
 * with every row in `isSelected` reset to unchecked, and shown through `radioAdapter`. Tapping a
 * row returns its name and id to the caller through setResult and closes the screen.
 */
package cn.gov.zenvimex.portal.activity.declare;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.SelectRadioAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.IndustrieResult;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.TypeValue;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.EmptyLayout;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单选列表：所属行业、组织形式、冠名、经营场所、国别
 */

@EActivity(R.layout.activity_select_industry)
public class SelectIndustryActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    @Extra("type")
    String type;//1 所属行业 2 组织形式 3 冠名 4 经营场所 country 国别
    @Extra("org_id")
    String org_id;
    @Extra("adminMain")
    String adminMain;
    @Extra("OrganizeModeType")
    String OrganizeModeType;

    /**
     * Rows shown by `radioAdapter`, each a map with keys "ItemText" and "ItemId"; the adapter
     * holds this same list, so it is cleared and refilled in place, never replaced.
     */
    List<Map<String, Object>> mMapList = new ArrayList<Map<String, Object>>();
    @ViewById(R.id.listview)
    ListView select_list;
    @ViewById(R.id.pull_refresh_view)
    PullToRefreshView mPullToRefreshView;
    @ViewById(R.id.text_search)
    EditText text_search;
    @ViewById(R.id.layout_search)
    RelativeLayout layout_search;

    /**
     * Checked state per row position, shared with the adapter; reset so that every position is
     * false on each successful load.
     */
    private final Map<Integer, Boolean> isSelected = new HashMap<>();
    SelectRadioAdapter radioAdapter = null;
    /**
     * Every item loaded since the last page-1 request; later pages are appended, so the list keeps
     * growing while the user loads more.
     */
    private final List<TypeValue> typeValueList = new ArrayList<>();
    /**
     * Last tapped row's text and id, sent back as the "name" and "id" result extras; a null item
     * gives "" and 0.
     */
    String name = "";
    long typeId=0;
    @AfterViews
    void createview() {
        ActivityStack.getInstance().addActivityList(this);
        // Only types "1" and "country" show the search box, and those are also the only types that
        // send a "keyword" field in `queryOption`.
        if(type.equals("1")) {
            setTitleText("所属行业");
            layout_search.setVisibility(View.VISIBLE);
        }else if(type.equals("2")) {
            setTitleText("组织形式");
            layout_search.setVisibility(View.GONE);
        }else if(type.equals("3")) {
            setTitleText("冠名");
            layout_search.setVisibility(View.GONE);
        }else if(type.equals("4")) {
            setTitleText("经营场所");
            layout_search.setVisibility(View.GONE);
        }else if(type.equals("country")) {
            setTitleText("国别");
            layout_search.setVisibility(View.VISIBLE);
        }
        setLeft(0, R.drawable.back);
        setRight(R.string.complate1, 0, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setFocusable(false);
        mPullToRefreshView.setClickable(false);

        // Tapping the empty or error layout starts a fresh first-page load through the refresh
        // view.
        emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToRefreshView.onHeaderFrirstLoading();
            }
        });

        radioAdapter = new SelectRadioAdapter(context, mMapList, isSelected);
        select_list.setAdapter(radioAdapter);

        // The first load passes no refresh view, since no pull gesture is running.
        queryOption(null);
        text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The search key restarts from page 1 so results for the new keyword replace the
                // old list; returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPullToRefreshView.setPage(1);
                    queryOption(null);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the request fields for `type`, signs them and posts to the type's endpoint;
     * `refreshView` is null on first load and search, or the view whose pull started this call.
     */
    void queryOption(final PullToRefreshView refreshView) {
        Map<String, String> params = new HashMap<String, String>();
        if(type.equals("1"))
            params.put("keyword", text_search.getText().toString().trim());
        // Maps `adminMain` "01", "02", "03" to "type" values "1", "2", "3"; any other value sends
        // no "type" field.
        if(type.equals("3")) {
            if(adminMain.equals("01"))
                params.put("type", "1");
            else if(adminMain.equals("02"))
                params.put("type", "2");
            else if(adminMain.equals("03"))
                params.put("type", "3");
        }
        if(type.equals("2"))
            params.put("entity_type", OrganizeModeType);
        if(type.equals("3"))
            params.put("org", org_id);

        if(type.equals("country"))
            params.put("keyword", text_search.getText().toString().trim());

        params.put("page", "" + mPullToRefreshView.getPage());
        params.put("count", "" + mPullToRefreshView.getPerpage());
        params.put("region_id", preferences.getString("preferredRegion_id", "2"));
        params.put("access_token", preferences.getString("access_token", ""));

        // The signature is computed from the map as filled so far, so it must come after all other
        // fields; a field added later would not be covered.
        params.put("sign", SHA1.signRequestParameters(params));
        String url = "";
        // An unknown `type` leaves the URL empty.
        if(type.equals("1"))
            url = "https://portal.example:19008/yzwH5/home/api/industry_characteristics";
        else if(type.equals("2"))
            url = "https://portal.example:19008/yzwH5/home/api/organization_forms";
        else if(type.equals("3"))
            url = "https://portal.example:19008/yzwH5/home/api/district_type/search";
        else if(type.equals("4"))
            url = "https://portal.example:19008/yzwH5/home/api/district/search";
        else if(type.equals("country"))
            url = "https://portal.example:19008/yzwH5/home/api/country/search";
        OkHttpRequest.Builder requstBuilder = new OkHttpRequest.Builder();
        requstBuilder.url(url).params(params).post(new ResultCallback<Response<IndustrieResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                showEmptylayout(mMapList);
            }

            @Override
            public void onResponse(Response<IndustrieResult> result) {
                if (result != null) {
                    if (result.getCode() == 1) {
                        if (result.getBody() != null && result.getBody().getSuccess() && result.getBody().getData() != null) {
                            // A page-1 reply drops old items and sets the total count from
                            // totalElements for types "1" and "2", or from count for all others.
                            if (mPullToRefreshView.getPage() == 1) {
                                typeValueList.clear();
                                if(type.equals("1") || type.equals("2"))
                                    mPullToRefreshView.setTotalCount(result.getBody().getData().getTotalElements());
                                else
                                    mPullToRefreshView.setTotalCount(result.getBody().getData().getCount());
                            }

                            // The display list is rebuilt from all accumulated items, not just
                            // this page: after pages 1 and 2 with 20 items each, `mMapList` holds
                            // 40 rows and `isSelected` has keys 0 to 39, all false.
                            isSelected.clear();
                            mMapList.clear();
                            typeValueList.addAll(result.getBody().getData().getContent());
                            for (int i = 0; i < typeValueList.size(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("ItemText", typeValueList.get(i).getName());
                                map.put("ItemId", typeValueList.get(i).getId());
                                mMapList.add(map);
                            }
                            for (int i = 0; i < typeValueList.size(); i++) {
                                isSelected.put(i, false);
                            }
                            select_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                            radioAdapter.setCallbackListener(new SelectRadioAdapter.Callback() {
                                @Override
                                public void click(Map<String, Object> item) {
                                    // A null item gives an empty name and id 0.
                                    name = item == null ? "" : (String) item.get("ItemText");
                                    typeId = item == null ? 0 : (long)item.get("ItemId");

                                    // Type "2" returns at once, even with an empty name; every
                                    // other type needs a non-empty name or shows a prompt and
                                    // stays open.
                                    if (SelectIndustryActivity.this.type != null && SelectIndustryActivity.this.type.equals("2")) {

                                        Intent intent = new Intent();
                                        intent.putExtra("name", name);
                                        intent.putExtra("id", ""+typeId);
                                        SelectIndustryActivity.this.setResult(RESULT_OK, intent);
                                        SelectIndustryActivity.this.finish();
                                    } else {
                                        if (name.isEmpty()) {
                                            tip(getString(R.string.select_one));
                                            return;
                                        }

                                        Intent intent = new Intent();
                                        intent.putExtra("name", name);
                                        intent.putExtra("id", ""+typeId);
                                        SelectIndustryActivity.this.setResult(RESULT_OK, intent);
                                        SelectIndustryActivity.this.finish();
                                    }
                                }
                            });

                            // Scrolls to the first row of the page just loaded: with page 3 and 20
                            // per page this is position (3 - 1) * 20 = 40.
                            select_list.setSelection((mPullToRefreshView.getPage() - 1) * mPullToRefreshView.getPerpage());
                            radioAdapter.notifyDataSetChanged();

                        } else if (result.getBody() != null) {
                            // Server reported failure with the body present: the body's error code
                            // is turned into a message.
                            tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(result.getBody().getError()), context));
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(result.getCode(), context));
                    }
                    // Runs after every non-null reply, successful or not, so the empty layout
                    // reflects the current row count.
                    showEmptylayout(mMapList);
                }
            }
        }, this, refreshView);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView arg0) {
        // Load-more keeps the page number the refresh view already holds; only header refresh and
        // search reset it.
        queryOption(arg0);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView arg0) {
        // Pull-down restarts at page 1, which on success clears `typeValueList` before adding the
        // new items.
        mPullToRefreshView.setPage(1);
        queryOption(arg0);
    }
}
