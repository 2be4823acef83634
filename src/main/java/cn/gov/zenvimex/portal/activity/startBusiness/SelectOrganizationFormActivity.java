/*
 * Shows a pull-to-refresh list of organization forms fetched from the server and returns the row
 * the user taps to the caller. afterCreateView wires the refresh view and the adapter, then starts
 * the first query. Each header or footer pull calls queryOption again. Its response rebuilds the
 * adapter's rows from every page loaded so far and checks the row matching the preselected id. A
 * tap on a row puts its name and id into the result intent and finishes the activity.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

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

public class SelectOrganizationFormActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Both views are assigned by SelectOrganizationFormActivity_.onViewChanged just before it
     * calls afterCreateView, so they are null until then.
     */
    ListView listView;
    PullToRefreshView pullToRefreshView;

    /**
     * Filled from intent extras of the same names; OrganizeModeType is sent as entity_type, and
     * organizeId decides which row starts checked.
     */
    String OrganizeModeType;
    String organizeName;
    String organizeId;

    /**
     * Adapter rows, each a map holding ItemText (the name) and ItemId (the id); this same list is
     * cleared and refilled after every successful response.
     */
    private List<Map<String, Object>> mMapList = new ArrayList<>();
    private SelectRadioAdapter radioAdapter;
    /**
     * Row position to checked flag, handed to the adapter along with mMapList; rebuilt with one
     * entry per row on each response.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<>();
    private String name;
    private Long typeId;
    /**
     * Accumulates the TypeValue items of every page loaded since the last page-1 response;
     * mMapList and isSelected are derived from it.
     */
    private List<TypeValue> typeValueList = new ArrayList<>();

    void afterCreateView() {
        setLeft(0, R.drawable.back);
        setTitleText("组织形式");
        setRight(R.string.complate1, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setFocusable(false);
        pullToRefreshView.setClickable(false);
        emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the error layout retries through the refresh view's first-loading call
                // rather than calling queryOption directly.
                pullToRefreshView.onHeaderFrirstLoading();
            }
        });

        radioAdapter = new SelectRadioAdapter(context, mMapList, isSelected);
        listView.setAdapter(radioAdapter);
        // Passes null because no pull gesture started this load; the refresh listeners pass the
        // gesture's view instead.
        queryOption(null);
    }

    void queryOption(final PullToRefreshView view) {
        Map<String, String> param = new HashMap<>();
        param.put("entity_type", OrganizeModeType);
        // Paging comes from the refresh view's state, so onHeaderRefresh must reset the page to 1
        // before calling here.
        param.put("page", pullToRefreshView.getPage() + "");
        param.put("count", pullToRefreshView.getPerpage() + "");
        param.put("region_id", preferences.getString("preferredRegion_id", "2"));
        param.put("access_token", preferences.getString("access_token", ""));
        // The signature is computed over all the other parameters first and only then added, so it
        // never covers itself.
        String sign = SHA1.signRequestParameters(param);
        param.put("sign", sign);

        new OkHttpRequest.Builder()
                .url("https://gateway.example:19008/yzwH5/home/api/organization_forms")
                .params(param)
                .post(
                        new ResultCallback<Response<IndustrieResult>>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                // On a network failure the list keeps its previous rows and only
                                // the empty-state view is updated.
                                showEmptylayout(mMapList);
                            }

                            @Override
                            public void onResponse(Response<IndustrieResult> response) {
                                if (response != null) {
                                    if (response.getCode() == 1) {
                                        if (response.getBody() != null && response.getBody().getSuccess() && response.getBody().getData() != null) {

                                            // Page 1 starts over: accumulated items are dropped
                                            // and the total count is reset from totalElements,
                                            // while any other page appends to what is already
                                            // held.
                                            if (SelectOrganizationFormActivity.this.pullToRefreshView.getPage() == 1) {
                                                typeValueList.clear();
                                                SelectOrganizationFormActivity.this.pullToRefreshView.setTotalCount(response.getBody().getData().getTotalElements());
                                            }
                                            // Rows and flags are rebuilt from the whole
                                            // accumulated list, so after page 2 with 10 per page
                                            // there are 20 rows, not 10.
                                            isSelected.clear();
                                            mMapList.clear();
                                            typeValueList.addAll(response.getBody().getData().getContent());
                                            for (int i = 0; i < typeValueList.size(); i++) {
                                                HashMap<String, Object> map = new HashMap<>();
                                                map.put("ItemText", typeValueList.get(i).getName());
                                                map.put("ItemId", typeValueList.get(i).getId());
                                                mMapList.add(map);
                                            }
                                            for (int i = 0; i < typeValueList.size(); i++) {
                                                // organizeId is parsed and compared only when a
                                                // preselected name came in, so it must then hold a
                                                // decimal number; the matching row is checked and
                                                // name and typeId are primed with it.
                                                if (!TextUtils.isEmpty(organizeName)) {
                                                    if (Long.parseLong(organizeId) == typeValueList.get(i).getId()) {
                                                        isSelected.put(i, true);
                                                        name = typeValueList.get(i).getName();
                                                        typeId = Long.parseLong(organizeId);

                                                    } else {
                                                        isSelected.put(i, false);
                                                    }
                                                } else {
                                                    isSelected.put(i, false);
                                                }
                                            }
                                            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                                            // Set again on every response; a tap returns name and
                                            // id as strings, so for example a null map gives name
                                            // "" and id "0".
                                            radioAdapter.setCallbackListener(new SelectRadioAdapter.Callback() {
                                                @Override
                                                public void click(Map<String, Object> map) {
                                                    name = map == null ? "" : (String) map.get("ItemText");
                                                    typeId = map == null ? 0 : (Long) map.get("ItemId");
                                                    Intent intent = new Intent();
                                                    intent.putExtra("name", name);
                                                    intent.putExtra("id", typeId + "");
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                            // Scrolls to the first row of the page just loaded:
                                            // page 3 with 10 per page goes to row 20, page 1 to
                                            // row 0.
                                            listView.setSelection((pullToRefreshView.getPage() - 1) * pullToRefreshView.getPerpage());

                                            radioAdapter.notifyDataSetChanged();
                                        } else if (response.getBody() != null) {
                                            // A body that is not successful or carries no data
                                            // reports its error code, and a null body shows
                                            // nothing; both still reach the empty-state check
                                            // below.
                                            tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), SelectOrganizationFormActivity.this.context));
                                        }
                                    } else {
                                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), SelectOrganizationFormActivity.this.context));
                                    }
                                    // Runs after every non-null response, success or failure, so
                                    // the empty view follows mMapList; a null response skips it.
                                    SelectOrganizationFormActivity.this.showEmptylayout(mMapList);

                                }
                            }
                        }, this, view
                );

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to page 1 makes the response handler clear the accumulated items instead of
        // appending to them.
        pullToRefreshView.setPage(1);
        queryOption(view);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Leaves the page as the refresh view reports it; nothing here moves to the next page.
        queryOption(view);
    }
}
