/*
 * Shows a paged, searchable radio list of areas fetched from a signed POST request and returns the
 * chosen item's name and id as the Intent extras "name" and "id". createview sets up the title
 * bar, the refresh listeners and the search action, then loads the first page. queryOption sends
 * keyword, page, count, the stored access token and a SHA-1 sign, and its callback rebuilds the
 * list rows and the selection map. The adapter callback writes the chosen row into name and
 * typeId, and the completion button reads them back.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.SelectRadioAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.AreaResult;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.TypeValue;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAreaActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    ListView selectList;
    PullToRefreshView mtPullToRefreshView;
    EditText textSearch;
    RelativeLayout layoutSearch;
    /**
     * Rebuilt from typeValueList on every successful response; each map holds "ItemText" (the
     * name) and "ItemId" (the id).
     */
    List<Map<String, Object>> mtMapList = new ArrayList<>();
    /**
     * Keyed by row position; reset to all false on each response, so no row stays selected after a
     * reload.
     */
    private final Map<Integer, Boolean> isSelected = new HashMap<>();
    SelectRadioAdapter radioAdapter = null;
    /**
     * Kept across pages and cleared only when page 1 is loaded, so later pages append to earlier
     * results.
     */
    private final List<TypeValue> typeValueList = new ArrayList<>();
    /**
     * An empty name means nothing is chosen; completion is refused until the adapter callback sets
     * it.
     */
    String name = "";
    String typeId = "";

    void createview() {
        setTitleText("特殊贸易区域");
        layoutSearch.setVisibility(View.VISIBLE);
        setLeft(0, R.drawable.back);
        setRight(R.string.complate, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!name.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("id", typeId);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    tip(getString(R.string.select_one));
                }

            }

        });
        // Both pull directions call back into this activity, which reloads through queryOption.
        mtPullToRefreshView.setOnHeaderRefreshListener(this);
        mtPullToRefreshView.setOnFooterRefreshListener(this);
        mtPullToRefreshView.setFocusable(false);
        mtPullToRefreshView.setClickable(false);
        // The first load sends the current search text, and the refresh view is null because no
        // pull is in progress.
        queryOption(null);
        textSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // A new search starts again from page 1, which also makes the callback
                        // clear the old results.
                        mtPullToRefreshView.setPage(1);
                        queryOption(null);
                        return true;

                    default:
                        break;

                }
                return false;
            }
        });
    }

    /**
     * The view argument is passed on to post and is null on the first load and on keyboard search.
     */
    void queryOption(final PullToRefreshView view) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", textSearch.getText().toString().trim());
        map.put("page", mtPullToRefreshView.getPage() + "");
        map.put("count", mtPullToRefreshView.getPerpage() + "");
        map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The sign is computed over the four parameters before "sign" is added, so it never covers
        // itself.
        String signRequestParameters = ShA1Util.signRequestParameters(map);
        String sign = ShA1Util.shA1Digest(signRequestParameters);
        map.put("sign", sign);
        OkHttpRequest.Builder okHttpBuilder = new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/reports/get_sp_area").params(map);
        okHttpBuilder.post(new ResultCallback<ResponseDetail<AreaResult>>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ResponseDetail<AreaResult> resultDetail) {
                // A null response is ignored; the else branch belongs to the inner test and shows
                // the message for any code other than 1.
                if (resultDetail != null) if (resultDetail.getCode() == 1) {
                    // A failed body or missing data shows the mapped error and leaves the current
                    // list as it is.
                    if (!resultDetail.getBody().getSuccess() || resultDetail.getBody().getData() == null) {
                        errorDialog(AnnualErrorcodeUtil.getErrorMsg(resultDetail.getBody().getError(), context));
                        return;
                    }
                    if (mtPullToRefreshView.getPage() == 1) {
                        typeValueList.clear();
                        // The total is stored only from page 1, so later pages keep the first
                        // count.
                        mtPullToRefreshView.setTotalCount(resultDetail.getBody().getData().getTotalElements());
                    }
                    isSelected.clear();
                    mtMapList.clear();
                    typeValueList.addAll(resultDetail.getBody().getData().getContent());
                    for (int i = 0; i < typeValueList.size(); i++) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ItemText", typeValueList.get(i).getName());
                        map.put("ItemId", typeValueList.get(i).getId());
                        mtMapList.add(map);
                    }
                    // For example, with 20 rows from page 1 and 20 from page 2 this fills
                    // positions 0 to 39 with false.
                    for (int j = 0; j < typeValueList.size(); j++) {
                        isSelected.put(j, false);
                    }
                    // A new adapter is created on every response, and its callback is attached
                    // again below.
                    radioAdapter = new SelectRadioAdapter(context,
                            mtMapList, isSelected);
                    selectList.setAdapter(radioAdapter);
                    selectList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                    radioAdapter
                            .setCallbackListener(new SelectRadioAdapter.Callback() {

                                @Override
                                public void click(Map<String, Object> mapnames) {
                                    // A null map clears the selection; the values are cast to
                                    // String, so a non-String id would throw here.
                                    name = mapnames == null ? "" : (String) mapnames
                                            .get("ItemText");
                                    typeId = mapnames == null ? "" : (String) mapnames
                                            .get("ItemId");
                                }
                            });
                    radioAdapter.notifyDataSetChanged();
                } else {
                    errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(resultDetail.getCode(), context));
                }
            }
        }, this, view);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        queryOption(view);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling down resets to page 1, while a footer pull reloads with whatever page the
        // refresh view holds.
        mtPullToRefreshView.setPage(1);
        queryOption(view);

    }

}
