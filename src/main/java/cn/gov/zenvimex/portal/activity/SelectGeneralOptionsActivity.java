/*
 * Shows a searchable, paged single-choice list of organization forms when type is "1" or industry
 * characteristics when "2", and returns the chosen name and id to the caller as RESULT_OK extras.
 * afterCreateView wires the title button, pull-to-refresh, search key, error retry and free-text
 * confirm, then calls query, which picks one of two request methods by type. Each successful
 * response refills mMapList and isSelected in place from the accumulated typeValueList and calls
 * notifyDataSetChanged on the SelectRadioAdapter that received both collections; the adapter's
 * callback sets name and typeId. The page number is kept in mPullToRefreshView, so a fresh search
 * must set it back to 1 before querying.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.SelectRadioAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.OptionResult;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.TypeValue;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.EmptyLayout;
import cn.gov.zenvimex.portal.view.EmptyResultLayout;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择组织形式或行业特征
 */
@EActivity(R.layout.activity_select_general_options)
public class SelectGeneralOptionsActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener{

    @ViewById
    ListView select_list;
    @ViewById TextView tx_title_right;

    @ViewById LinearLayout layout_add;
    @ViewById TextView keyword_empty;
    @ViewById RelativeLayout layout_search;
    @ViewById PullToRefreshView mPullToRefreshView;
    @ViewById EmptyResultLayout emptyResultLayout;
    @ViewById EditText text_search;
    @ViewById Button sure_btn;
    @Extra
    String type;  //类型 1为组织形式  2为行业特征

    @Extra
    String valueId;

    /**
     * Maps each row position to its checked flag; every successful load resets all entries to
     * false.
     */
    private final Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    /**
     * One map per row with keys ItemText and ItemId; the callback reads ItemId back as a long. The
     * list is cleared and refilled rather than reassigned, since the adapter was built with this
     * instance.
     */
    List<Map<String, Object>> mMapList = new ArrayList<Map<String, Object>>();
    SelectRadioAdapter radioAdapter=null;
    String name="";
    /**
     * name and typeId hold the row last chosen through the adapter callback; a successful load
     * clears them with the check. An empty name means nothing is chosen and blocks the confirm
     * action.
     */
    long typeId=0;

    /**
     * Gathers every page fetched since the last page-1 load; rows are rebuilt from it, so the list
     * shows all fetched pages, not just the latest.
     */
    private final List<TypeValue> typeValueList = new ArrayList<TypeValue>();

    @AfterViews
    void afterCreateView() {
        setLeft(0, R.drawable.back);
        tx_title_right.setTextColor(getResources().getColor(R.color.person_background_color));
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a row picked in the list can be confirmed here; typeId is sent as a string,
                // so an id of 12 becomes "12".
                if(!name.isEmpty()){
                    Intent intent=new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("id", typeId + "");
                    SelectGeneralOptionsActivity.this.setResult(Activity.RESULT_OK, intent);

                    SelectGeneralOptionsActivity.this.finish();
                }else {
                    tip(getString(R.string.select_one));
                }

            }
        });
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Pages hold 30 rows; this number is sent as count and scales the scroll position after
        // each load.
        mPullToRefreshView.setPerpage(30);

        // emptyLayout must be assigned before the first query, because query hides it on every
        // call.
        emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying restarts from page 1 so the list is rebuilt rather than appended to.
                mPullToRefreshView.setPage(1);
                query(null);
            }
        });

        initLayout();
        // type must be non-null here; any value other than "1" gets the industry title, while
        // query loads only for "1" or "2".
        if (type.equals("1")) {
            setTitleText("组织形式");
            text_search.setHint("请输入关键词搜索组织形式");
        } else {
            setTitleText("行业特征");
            text_search.setHint("请输入关键词搜索行业特征");
        }

        query(null);
        text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A new keyword restarts at page 1 so earlier pages are dropped from
                // typeValueList.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPullToRefreshView.setPage(1);
                    layout_add.setVisibility(View.GONE);
                    query(null);
                    return true;
                }
                return false;

            }
        });

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                // Returns the typed keyword as the name with an empty id, ignoring any row chosen
                // in the list.
                intent.putExtra("name", text_search.getText().toString().trim());
                intent.putExtra("id", "");
                SelectGeneralOptionsActivity.this.setResult(Activity.RESULT_OK, intent);
                SelectGeneralOptionsActivity.this.finish();
            }
        });
    }

    private void initLayout() {
        radioAdapter = new SelectRadioAdapter(context,mMapList,isSelected);
        select_list.setAdapter(radioAdapter);
        select_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        radioAdapter.setCallbackListener(new SelectRadioAdapter.Callback() {
            @Override
            public void click(Map<String, Object> rowDic) {
                // A null row clears the choice and restores the empty name that blocks confirming;
                // ItemId is unboxed as a long, so the map must hold a Long there.
                name=rowDic==null?"":(String) rowDic.get("ItemText");
                typeId=rowDic==null?0:(long)rowDic.get("ItemId");
            }
        });
    }

    void query(final PullToRefreshView view) {
        // Both empty views are hidden and the title button shown before each request; the response
        // decides what to show again.
        emptyResultLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        tx_title_right.setVisibility(View.VISIBLE);
        // A type other than "1" or "2" makes no request at all.
        if(type.equals("1")){
            getOrganizationForms(view);
        }
        if(type.equals("2")){
            getIndustry(view);
        }

    }

    private void getOrganizationForms(final PullToRefreshView view) {
        SharedPreferences preferences =context.getSharedPreferences("JSGS", Activity.MODE_PRIVATE);
        final String access_token=preferences.getString("access_token", "");

        Map<String, String> params = new HashMap<>();
        params.put("keyword", text_search.getText().toString().trim());
        params.put("entity_type", "20");
        params.put("page", mPullToRefreshView.getPage() + "");
        params.put("count", mPullToRefreshView.getPerpage()+ "");
        // The sign is computed from keyword, entity_type, page and count only, because the token
        // is added after it.
        params.put("sign",SHA1.signRequestParameters(params));
        // A missing stored token is sent as an empty string.
        params.put("access_token",access_token);

        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/organization_forms")
                .params(params).post(new ResultCallback<Response<OptionResult>>() {
            @Override
            public void onError(Request request, Exception e) {
            // On a failed request the rows already loaded are passed to showEmptylayout, whatever
            // page was asked for.
            showEmptylayout(mMapList);
            }

            @Override
            public void onResponse(Response<OptionResult> response) {
                if (response != null) {
                    // Code 1 means the call itself succeeded; the body's success flag then tells
                    // whether the server reported an error, whose code is parsed as an integer for
                    // the message lookup.
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            List<TypeValue> content = response.getBody().getData().getContent();
                            // The selection is cleared on every load, so a row chosen before
                            // paging further has to be picked again.
                            isSelected.clear();
                            name="";
                            typeId=0;
                            mMapList.clear();

                            // Only page 1 discards the earlier pages and stores the server's total
                            // element count in the pull view.
                            if (mPullToRefreshView.getPage() == 1) {
                                typeValueList.clear();
                                mPullToRefreshView.setTotalCount(response.getBody().getData().getTotalElements());
                            }

                            typeValueList.addAll(content);

                            // Rows are rebuilt from all accumulated pages: after pages 1 and 2 of
                            // 30 rows each, mMapList holds 60 maps and isSelected has keys 0
                            // through 59.
                            for (int i = 0; i < typeValueList.size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("ItemText", typeValueList.get(i).getName());
                                map.put("ItemId",typeValueList.get(i).getId());
                                mMapList.add(map);
                            }
                            for (int i = 0; i < typeValueList.size(); i++) {
                                isSelected.put(i, false);
                            }

                            // Scrolls to the first row of the page just loaded: page 2 with 30 per
                            // page gives position 30, and page 1 gives 0.
                            select_list.setSelection((mPullToRefreshView.getPage() - 1) * mPullToRefreshView.getPerpage());
                            radioAdapter.notifyDataSetChanged();
                            // With a keyword and no matches, the title button is hidden and the
                            // keyword is echoed in keyword_empty; with no keyword, an empty result
                            // shows the empty layout and makes it clickable for a retry.
                            if(!text_search.getText().toString().isEmpty()){
                                if(mMapList.size()==0){
                                    tx_title_right.setVisibility(View.GONE);
                                    keyword_empty.setText(text_search.getText().toString());
                                    emptyResultLayout.setClickEnable(true);
                                    layout_add.setVisibility(View.GONE);
                                }else{
                                    layout_add.setVisibility(View.GONE);
                                }
                            }else{
                                if(mMapList.size()==0){
                                    showEmptylayout(mMapList);
                                    emptyLayout.setClickEnable(true);
                                }
                            }
                        } else {
                            tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()),context));
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }

                }
            }
        }, this, view);
    }

    /**
     * Follows the same flow as getOrganizationForms but against the industry endpoint. It sends no
     * entity_type, and the keyword is not trimmed.
     */
    private void getIndustry(final PullToRefreshView view) {
        SharedPreferences preferences =context.getSharedPreferences("JSGS", Activity.MODE_PRIVATE);
        final String access_token=preferences.getString("access_token", "");

        Map<String, String> params = new HashMap<>();
        // Because the keyword is not trimmed, any surrounding spaces are both sent and included in
        // the sign.
        params.put("keyword", text_search.getText().toString());
        params.put("page", mPullToRefreshView.getPage() + "");
        params.put("count", mPullToRefreshView.getPerpage()+ "");
        // The sign must follow every signed key, and access_token stays after it, as in
        // getOrganizationForms.
        params.put("sign",SHA1.signRequestParameters(params));
        params.put("access_token",access_token);

        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/industry_characteristics")
                .params(params).post(new ResultCallback<Response<OptionResult>>() {
            @Override
            public void onError(Request request, Exception e) {
            showEmptylayout(mMapList);
            }
            @Override
            public void onResponse(Response<OptionResult> response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            // The reply is handled exactly as in getOrganizationForms: the
                            // selection is reset, page 1 replaces the accumulated list, and the
                            // rows are rebuilt from every fetched page.
                            List<TypeValue> content = response.getBody().getData().getContent();
                            isSelected.clear();
                            name="";
                            typeId=0;
                            mMapList.clear();

                            if (mPullToRefreshView.getPage() == 1) {
                                typeValueList.clear();
                                mPullToRefreshView.setTotalCount(response.getBody().getData().getTotalElements());
                            }

                            typeValueList.addAll(content);

                            for (int i = 0; i < typeValueList.size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("ItemText", typeValueList.get(i).getName());
                                map.put("ItemId",typeValueList.get(i).getId());
                                mMapList.add(map);
                            }
                            for (int i = 0; i < typeValueList.size(); i++) {
                                isSelected.put(i, false);
                            }

                            select_list.setSelection((mPullToRefreshView.getPage() - 1) * mPullToRefreshView.getPerpage());
                            radioAdapter.notifyDataSetChanged();
                            if(!text_search.getText().toString().isEmpty()){
                                if(mMapList.size()==0){
                                    // Here emptyResultLayout's click state is left as it was,
                                    // unlike the organization-form path.
                                    tx_title_right.setVisibility(View.GONE);
                                    keyword_empty.setText(text_search.getText().toString());
                                    layout_add.setVisibility(View.GONE);
                                }else{
                                    layout_add.setVisibility(View.GONE);
                                }
                            }else {
                                if(mMapList.size()==0){
                                    showEmptylayout(mMapList);
                                    emptyLayout.setClickEnable(true);
                                }
                            }

                        } else {
                            tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()),context));
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }

                }
            }
        }, this, view);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Keeps the page number already held by the pull view, so the result is appended to
        // typeValueList unless that page is 1.
        query(view);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Setting page 1 makes the response clear typeValueList and store the total again.
        mPullToRefreshView.setPage(1);
        query(view);
    }

    @Click(R.id.layout_add)
    void clickAction(View view) {
        // Only layout_add is bound to this handler, so the check passes for every click it
        // receives.
        if (view.getId() == R.id.layout_add) {
            addKeyWordDialog();
        }
    }

    public void addKeyWordDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        // The title quotes the raw, untrimmed search text, while the name returned on confirm is
        // trimmed.
        builder.setTitle(type.equals("1") ? "是否要添加“" + text_search.getText() + "”作为组织形式？" : "是否要添加“" + text_search.getText() + "”作为行业特征？");
        builder.edtshow(false);
        // The positive button is labelled with the cancel string and only dismisses the dialog.
        builder.setPositiveButton(R.string.cancle,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.sure,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming returns the keyword as a new entry with an empty id, in the
                        // same form as the sure button.
                        dialog.dismiss();
                        Intent intent=new Intent();
                        intent.putExtra("name", text_search.getText().toString().trim());
                        intent.putExtra("id", "");
                        SelectGeneralOptionsActivity.this.setResult(Activity.RESULT_OK, intent);
                        SelectGeneralOptionsActivity.this.finish();
                    }
                });
        builder.create("two").show();
    }
}
