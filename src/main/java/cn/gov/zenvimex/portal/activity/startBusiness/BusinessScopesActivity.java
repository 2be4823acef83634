/*
 * Lets the user pick business scope items in two ways: by browsing a two-level industry
 * classification or by keyword search. The picks are handed back to the calling screen.
 * afterCreateView wires all listeners and calls queryCombo, which splits the classification
 * records into top-level and child lists. Choosing a child runs queryItemOfCombo, and a search
 * runs queryBusinessScope, which pages through results using the pull-to-refresh view's page
 * counters. Both loads fill the one shared businessScopeList, and grid taps add entries to or
 * remove them from collectedList. That list starts from the launching intent, can be replaced by
 * the selected-scopes screen, and is returned through the complete button or the confirm dialog.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.ClassificationAdapter;
import cn.gov.zenvimex.portal.adapter.ScopeAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.BusinessScope;
import cn.gov.zenvimex.portal.mode.Combo;
import cn.gov.zenvimex.portal.mode.ComboOfItem;
import cn.gov.zenvimex.portal.mode.IndustryClassification;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.CustomDialog2;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.NetWorkUtils;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as both header and footer refresh listener, so pull gestures on the results view re-run the
 * keyword search.
 */
@EActivity(R.layout.activity_businessscopes)
public class BusinessScopesActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    @ViewById
    RelativeLayout rlBusinessScope;
    @ViewById
    LinearLayout llClassification;
    @ViewById
    LinearLayout llCombo;
    @ViewById
    PullToRefreshView pullToRefreshView;
    @ViewById
    TextView tvChoosed;
    @ViewById
    TextView tvCancel;
    @ViewById
    TextView textSearch;
    @ViewById
    ListView singleListView;
    @ViewById
    ListView doubleListView;
    @ViewById
    LinearLayout llIndustry;
    @ViewById
    TextView tvDoubleName;
    @ViewById
    ImageView ivIndicator;
    @ViewById
    GridView gridViewCombo;
    @ViewById
    GridView gridViewQuery;
    /**
     * Top-level classification records, those whose parent id is null, collected by queryCombo and
     * shown through singleAdapter.
     */
    private List<IndustryClassification> singleList = new ArrayList<>();
    /**
     * Every child record from queryCombo, kept whole so getDoubleDetail can filter it again for
     * whichever parent is highlighted.
     */
    private List<IndustryClassification> doubleList = new ArrayList<>();
    /**
     * Children of the highlighted top-level entry. getDoubleDetail rebuilds this list in place, so
     * doubleAdapter keeps the same list object and only needs a notify.
     */
    private List<IndustryClassification> detailList = new ArrayList<>();
    /**
     * Scope items currently on screen. Both scope adapters wrap this one list, so it holds either
     * the last combo load or the accumulated keyword pages.
     */
    private List<BusinessScope> businessScopeList = new ArrayList<>();
    /**
     * Scopes the user has picked, kept across loads. Marking items uses contains and remove, so it
     * depends on how BusinessScope defines equality.
     */
    private List<BusinessScope> collectedList = new ArrayList<>();
    private ClassificationAdapter singleAdapter;
    private ClassificationAdapter doubleAdapter;
    private ScopeAdapter comboScopeAdapter;
    private ScopeAdapter queryScopeAdapter;
    /**
     * Parent and child ids of the last child tapped. Both are set together on a child tap and
     * cleared by cancel or by a keyword search that succeeds.
     */
    private String singleComboId;
    private String doubleComboId;
    /**
     * Trimmed search text, sent as keyWord on every page request, including later footer loads.
     */
    private String keyword;
    /**
     * Returned as "if_rear". It is true when the collected list holds at least one item typed
     * "后置事项".
     */
    private boolean ifRear = false;

    /**
     * Sets up the screen once the views are injected: title bar, the complete action, restored
     * picks, adapters, and the listeners that switch between the classification panel and the
     * scope grids.
     */
    @AfterViews
    void afterCreateView() {
        setTitleText("经营范围");
        setLeft(0, R.drawable.back);

        // The complete action sorts picks by scope type and shows them in a confirmation dialog
        // before returning. Only when no pick has either type does it return right away.
        setRight(R.string.complete, 0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning with nothing picked is refused; the user only gets a tip.
                if (collectedList.size() > 0) {

                    // Reset on each press so the returned flag reflects only the current picks.
                    ifRear = false;
                    StringBuffer stringBuffer = new StringBuffer();
                    StringBuffer stringBuffer1 = new StringBuffer();
                    // Appends each item's opScopeItem plus a full-width comma: "前置事项" items go to
                    // stringBuffer, "后置事项" items go to stringBuffer1, and other types are skipped.
                    // For example, A (前置事项) and B (后置事项) give "A，" and "B，".
                    for (int i = 0; i < collectedList.size(); i++) {

                        if (collectedList.get(i).getScopeType().equals("前置事项")) {
                            stringBuffer.append(collectedList.get(i).getOpScopeItem() + "，");
                        } else if (collectedList.get(i).getScopeType().equals("后置事项")) {
                            stringBuffer1.append(collectedList.get(i).getOpScopeItem() + "，");
                        }
                    }
                    // With both kinds present, the trailing comma is deleted from each buffer, and
                    // the two lists are shown in red, each followed by its approval text. The
                    // result is sent only if the user confirms.
                    if (!TextUtils.isEmpty(stringBuffer) && !TextUtils.isEmpty(stringBuffer1)) {
                        ifRear = true;
                        StringBuffer stringBuffer2 = stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                        StringBuffer stringBuffer3 = stringBuffer1.deleteCharAt(stringBuffer1.length() - 1);
                        String msg = "（一）您录入的经营范围“" + "<font color='#FF0000'>" + stringBuffer2 + "</font>" + "”" + getString(R.string.pre_approval)
                                + "<br/>（二）您录入的经营范围“" + "<font color='#FF0000'>" + stringBuffer3 + "</font>" + "”" + getString(R.string.post_approval);
                        showDialog(BusinessScopesActivity.this, msg);
                    } else if (!TextUtils.isEmpty(stringBuffer)) {
                        String msg = "（一）您录入的经营范围“" + "<font color='#FF0000'>" + stringBuffer.deleteCharAt(stringBuffer.length() - 1) + "</font>" + "”" + getString(R.string.pre_approval);
                        showDialog(BusinessScopesActivity.this, msg);
                    } else if (!TextUtils.isEmpty(stringBuffer1)) {
                        ifRear = true;
                        String msg = "（一）您录入的经营范围“" + "<font color='#FF0000'>" + stringBuffer1.deleteCharAt(stringBuffer1.length() - 1) + "</font>" + "”" + getString(R.string.post_approval);
                        showDialog(BusinessScopesActivity.this, msg);
                    } else {
                        if (false == false) {
                            Log.e("22222222", "返回");
                            Intent intent = new Intent();
                            intent.putExtra("if_rear", ifRear);
                            intent.putExtra("collected_list", (Serializable) collectedList);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                } else {
                    tip("请选择经营范围！");
                }
            }
        });
        // Seeds collectedList from the caller's "collected_list" extra, so earlier picks show as
        // checked once scopes are loaded.
        Intent intent1 = getIntent();
        collectedList.addAll((Collection<? extends BusinessScope>) intent1.getSerializableExtra("collected_list"));

        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        // The child adapter is bound to detailList rather than doubleList, so it only ever shows
        // the children of one parent.
        singleAdapter = new ClassificationAdapter(singleList, this);
        doubleAdapter = new ClassificationAdapter(detailList, this);

        // Two adapters over the same businessScopeList: one for the combo grid and one for the
        // paged keyword grid.
        comboScopeAdapter = new ScopeAdapter(businessScopeList, this);
        queryScopeAdapter = new ScopeAdapter(businessScopeList, this);

        // The colour legend explaining red and orange entries is shown only when the network is
        // available.
        if (NetWorkUtils.isNetWorkAvailable()) {
            DialogUtil.showDialog1(this, "标记为<font color='#FF0000'>红字</font>的经营范围需要在设立登记前取得前置许可，标记<font color='#FF9800'>橘色</font>的经营范围在企业成立后需要到相关部门办理后置许可", true);
        }

        singleListView.setAdapter(singleAdapter);
        doubleListView.setAdapter(doubleAdapter);
        gridViewCombo.setAdapter(comboScopeAdapter);
        gridViewQuery.setAdapter(queryScopeAdapter);

        // Both classification lists stay empty until this request answers.
        queryCombo();
        textSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only toggles visibility: typing hides the combo header and shows cancel. No
                // request is sent until a search action.
                if (!TextUtils.isEmpty(textSearch.getText().toString())) {
                    llCombo.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.VISIBLE);
                } else {
                    llCombo.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        textSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. The page is reset to 1 first so
                // the response replaces the list instead of appending. A null view is passed
                // because no refresh gesture is in progress.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(textSearch.getText().toString())) {
                        keyword = textSearch.getText().toString().trim();
                        pullToRefreshView.setPage(1);
                        queryBusinessScope(null);
                    } else {
                        tip("请输入经营范围关键字");
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        llClassification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the industry panel and the scope results. The indicator icon
                // follows which one is open.
                if (llIndustry.getVisibility() == View.VISIBLE) {
                    llIndustry.setVisibility(View.GONE);
                    rlBusinessScope.setVisibility(View.VISIBLE);
                    ivIndicator.setBackgroundResource(R.drawable.icon_open);
                } else {
                    llIndustry.setVisibility(View.VISIBLE);
                    rlBusinessScope.setVisibility(View.GONE);
                    ivIndicator.setBackgroundResource(R.drawable.icon_retract);

                    // When reopening after a child was chosen, restores the highlight. detailList
                    // is rebuilt for the saved parent before the saved child is marked, so the
                    // child row is present.
                    if (singleComboId != null && doubleComboId != null) {
                        singleAdapter.setSelected(singleComboId);
                        singleAdapter.notifyDataSetChanged();
                        getDoubleDetail(singleComboId);
                        doubleAdapter.setSelected(doubleComboId);
                        doubleAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        singleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Rebuilds detailList for the tapped parent before both adapters refresh.
                // singleComboId is not changed here; it only moves when a child is tapped.
                getDoubleDetail(singleList.get(position).getComboId());
                singleAdapter.setSelected(singleList.get(position).getComboId());
                singleAdapter.notifyDataSetChanged();
                doubleAdapter.notifyDataSetChanged();
            }
        });
        doubleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // A child tap stores its parent and own id for a later restore, puts its name in
                // the header and closes the panel.
                singleComboId = detailList.get(position).getParentId();
                doubleComboId = detailList.get(position).getComboId();
                tvDoubleName.setText(detailList.get(position).getComboName());

                doubleAdapter.setSelected(doubleComboId);
                doubleAdapter.notifyDataSetChanged();

                llIndustry.setVisibility(View.GONE);
                rlBusinessScope.setVisibility(View.VISIBLE);
                ivIndicator.setBackgroundResource(R.drawable.icon_open);

                // Clearing the text fires the watcher, which shows the combo header and hides
                // cancel, before the child's scope items are requested.
                textSearch.setText(null);
                queryItemOfCombo(doubleComboId);
            }
        });
        // Toggles the item's checked flag and its membership in collectedList. The combo grid
        // below does the same, since both grids show businessScopeList.
        gridViewQuery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (businessScopeList.get(position).isChecked()) {
                    businessScopeList.get(position).setChecked(false);
                    collectedList.remove(businessScopeList.get(position));
                } else {
                    businessScopeList.get(position).setChecked(true);
                    collectedList.add(businessScopeList.get(position));
                }
                queryScopeAdapter.notifyDataSetChanged();
            }
        });
        gridViewCombo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (businessScopeList.get(position).isChecked()) {
                    businessScopeList.get(position).setChecked(false);
                    collectedList.remove(businessScopeList.get(position));
                } else {
                    businessScopeList.get(position).setChecked(true);
                    collectedList.add(businessScopeList.get(position));
                }
                comboScopeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Confirm returns if_rear and collected_list with RESULT_OK and closes the screen, the same as
     * the direct path. Cancel only closes the dialog and leaves the user here. Back cannot dismiss
     * it, and it is not shown if the activity is already finishing.
     */
    public void showDialog(Activity context, String msg) {
        final CustomDialog2 customDialog = new CustomDialog2(context);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContent(msg);
        customDialog.setOnYesClickListener("确定", new CustomDialog2.OnYesClickListener() {
            @Override
            public void confirm() {
                Intent intent = new Intent();
                intent.putExtra("if_rear", ifRear);
                intent.putExtra("collected_list", (Serializable) collectedList);
                setResult(RESULT_OK, intent);
                finish();
                customDialog.dismiss();
            }
        });
        customDialog.setOnNoClickListener("取消", new CustomDialog2.OnNoClickListener() {
            @Override
            public void cancel() {
                customDialog.dismiss();
            }
        });
        customDialog.setCancelable(false);
        if (!context.isFinishing()) {
            customDialog.show();
        }
    }

    /**
     * Handles the search icon, the search cancel and the selected-count button.
     */
    @Click({R.id.iv_search, R.id.tv_cancel, R.id.tv_choosed})
    public void clickAction(View view) {
        switch (view.getId()) {
            // Cancel returns to browsing. It clears the text and results, reopens the industry
            // panel, resets the header title and forgets both ids. If the tree is loaded, it
            // highlights the first top-level entry; passing the null doubleComboId leaves no child
            // highlighted.
            case R.id.tv_cancel:
                tvCancel.setVisibility(View.GONE);
                textSearch.setText(null);
                llCombo.setVisibility(View.VISIBLE);
                llIndustry.setVisibility(View.VISIBLE);
                tvDoubleName.setText("行业分类");
                ivIndicator.setBackgroundResource(R.drawable.icon_retract);
                rlBusinessScope.setVisibility(View.GONE);
                businessScopeList.clear();

                singleComboId = null;
                doubleComboId = null;
                if (!singleList.isEmpty()) {
                    getDoubleDetail(singleList.get(0).getComboId());
                    singleAdapter.setSelected(singleList.get(0).getComboId());
                }
                doubleAdapter.setSelected(doubleComboId);
                singleAdapter.notifyDataSetChanged();
                doubleAdapter.notifyDataSetChanged();
                break;
            // Opens the selected-scopes screen with request code 1001, which onActivityResult
            // matches to take back the edited list.
            case R.id.tv_choosed:
                if (collectedList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("collected_list", (Serializable) collectedList);
                    jumpNewActivityForResult(CollectedScopeActivity_.class, 1001, bundle);
                } else {
                    tip("暂无已选择的经营范围！");
                }
                break;
            // Same path as the keyboard search action: page 1, then query with no refresh view.
            case R.id.iv_search:
                if (!TextUtils.isEmpty(textSearch.getText().toString())) {
                    keyword = textSearch.getText().toString().trim();
                    pullToRefreshView.setPage(1);
                    queryBusinessScope(null);
                } else {
                    tip("请输入经营范围关键字");
                }
                break;
        }

    }

    /**
     * Replaces collectedList with the returned list, then sets or clears the checked flag on every
     * shown item. Clearing is needed because items may have been removed on that screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            collectedList.clear();
            collectedList.addAll((Collection<? extends BusinessScope>) data.getSerializableExtra("collected_list"));
            for (int i = 0; i < businessScopeList.size(); i++) {
                if (collectedList.contains(businessScopeList.get(i))) {
                    businessScopeList.get(i).setChecked(true);
                } else {
                    businessScopeList.get(i).setChecked(false);
                }
            }
            queryScopeAdapter.notifyDataSetChanged();
            comboScopeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear filter of doubleList by parent id. For example, parent "A" with children whose
     * parents are A, A and B leaves two rows in detailList. The caller must notify doubleAdapter
     * afterwards.
     */
    public void getDoubleDetail(String singleComboId) {
        detailList.clear();
        for (int i = 0; i < doubleList.size(); i++) {
            if (doubleList.get(i).getParentId().equals(singleComboId)) {
                detailList.add(doubleList.get(i));
            }
        }
    }

    /**
     * Requests the whole classification tree. The signature is computed over an empty map before
     * sign and access_token are added, so neither of them is part of the signed parameters.
     */
    public void queryCombo() {
        if (NetWorkUtils.isNetWorkAvailable()) {
            String access_token = preferences.getString("access_token", "");
            Map<String, String> map1 = new HashMap<String, String>();
            String sign = SHA1.signRequestParameters(map1);
            map1.put("sign", sign);
            map1.put("access_token", access_token);

            new OkHttpRequest.Builder().url("https://api.example:19008/yzwH5/home/api/busiserv/opscopesearch/combo").params(map1).post(new ResultCallback<Response<Combo>>() {
                @Override
                public void onResponse(Response<Combo> response) {
                    // A null response is ignored. A code other than 1, or a body whose success is
                    // false, ends in a tip built by ErrorcodeUtil; only data that is present
                    // reaches the split below.
                    if (response != null) {
                        if (response.getCode() == 1) {
                            if (response.getBody().getSuccess()) {
                                if (response.getBody().getData() != null) {
                                    Combo combo = response.getBody().getData();
                                    // Records with a null parent id become top-level entries and
                                    // all others become children, both appended to the existing
                                    // lists.
                                    for (int i = 0; i < combo.getRecords().size(); i++) {
                                        if (combo.getRecords().get(i).getParentId() == null) {
                                            singleList.add(combo.getRecords().get(i));
                                        } else {
                                            doubleList.add(combo.getRecords().get(i));
                                        }
                                    }
                                    // Highlights the first top-level entry by default and fills
                                    // detailList with its children.
                                    getDoubleDetail(singleList.get(0).getComboId());
                                    singleAdapter.setSelected(singleList.get(0).getComboId());
                                    singleAdapter.notifyDataSetChanged();
                                    doubleAdapter.notifyDataSetChanged();
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()), context));
                            }
                        } else {
                            tip(ErrorcodeUtil.getErrorMsg(Integer.valueOf(response.getCode()), context));
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    tip("网络异常，请检查网络环境是否正常！");
                }
            }, this, null);
        } else {
            DialogUtil.showDialog(this, "网络异常，请检查网络环境是否正常！", true);
        }
    }

    /**
     * Loads the scope items of one classification child. Only comboId is signed; the token is
     * added after signing.
     */
    public void queryItemOfCombo(String comboId) {
        if (NetWorkUtils.isNetWorkAvailable()) {
            String access_token = preferences.getString("access_token", "");
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("comboId", comboId);
            String sign = SHA1.signRequestParameters(map1);
            map1.put("sign", sign);
            map1.put("access_token", access_token);

            new OkHttpRequest.Builder().url("https://api.example:19008/yzwH5/home/api/busiserv/opscopesearch/itemofcombo").params(map1).post(new ResultCallback<Response<ComboOfItem>>() {
                @Override
                public void onResponse(Response<ComboOfItem> response) {
                    if (response != null) {
                        if (response.getCode() == 1) {
                            if (response.getBody().getSuccess()) {
                                if (response.getBody().getData() != null) {
                                    // Combo results use the unpaged grid, so the paging view is
                                    // hidden while they show.
                                    pullToRefreshView.setVisibility(View.GONE);
                                    gridViewCombo.setVisibility(View.VISIBLE);

                                    ComboOfItem comboOfItem = response.getBody().getData();
                                    // Replaces the shown items and marks as checked those already
                                    // in collectedList, so earlier picks stay visible when
                                    // switching categories.
                                    businessScopeList.clear();
                                    businessScopeList.addAll(comboOfItem.getRecords());
                                    for (int i = 0; i < businessScopeList.size(); i++) {
                                        if (collectedList.contains(businessScopeList.get(i))) {
                                            businessScopeList.get(i).setChecked(true);
                                        }
                                    }
                                    comboScopeAdapter.notifyDataSetChanged();
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()), context));
                            }
                        } else {
                            tip(ErrorcodeUtil.getErrorMsg(Integer.valueOf(response.getCode()), context));
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    tip("网络异常，请检查网络环境是否正常！");
                }
            }, this, null);
        } else {
            DialogUtil.showDialog(this, "网络异常，请检查网络环境是否正常！", true);
        }
    }

    /**
     * Keyword search, one page per call. The page number and page size come from pullToRefreshView
     * and are signed along with the keyword. The view argument is passed to the request and is
     * null for searches started by the user rather than by a gesture.
     */
    public void queryBusinessScope(final PullToRefreshView view) {
        if (NetWorkUtils.isNetWorkAvailable()) {
            String access_token = preferences.getString("access_token", "");
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("keyWord", keyword);
            map1.put("pageNum", pullToRefreshView.getPage() + "");
            map1.put("pageSize", pullToRefreshView.getPerpage() + "");
            String sign = SHA1.signRequestParameters(map1);
            map1.put("sign", sign);
            map1.put("access_token", access_token);

            new OkHttpRequest.Builder().url("https://api.example:19008/yzwH5/home/api/busiserv/opscopesearch/keyword").params(map1).post(new ResultCallback<Response<ComboOfItem>>() {
                @Override
                public void onResponse(Response<ComboOfItem> response) {
                    if (response != null) {
                        if (response.getCode() == 1) {
                            if (response.getBody().getSuccess()) {
                                if (response.getBody().getData() != null) {
                                    // On success the results panel with the paged grid replaces
                                    // the industry panel and the combo grid.
                                    llIndustry.setVisibility(View.GONE);
                                    rlBusinessScope.setVisibility(View.VISIBLE);
                                    ivIndicator.setBackgroundResource(R.drawable.icon_open);
                                    pullToRefreshView.setVisibility(View.VISIBLE);
                                    gridViewCombo.setVisibility(View.GONE);
                                    ComboOfItem comboOfItem = response.getBody().getData();
                                    // Only page 1 clears the list and records the server's total,
                                    // parsed from a string. Later pages append to the list.
                                    if (pullToRefreshView.getPage() == 1) {
                                        businessScopeList.clear();
                                        pullToRefreshView.setTotalCount(Integer.parseInt(comboOfItem.getTotal()));
                                    }
                                    // Scrolls to the first row of the page being loaded. For
                                    // example, page 3 with 20 per page selects index 40.
                                    gridViewQuery.setSelection((pullToRefreshView.getPage() - 1) * pullToRefreshView.getPerpage());

                                    businessScopeList.addAll(comboOfItem.getRecords());
                                    for (int i = 0; i < businessScopeList.size(); i++) {
                                        if (collectedList.contains(businessScopeList.get(i))) {
                                            businessScopeList.get(i).setChecked(true);
                                        }
                                    }

                                    queryScopeAdapter.notifyDataSetChanged();

                                    // If the header still shows a chosen child's name, a keyword
                                    // result drops that classification choice and reselects the
                                    // first top-level entry, so the panel no longer points at the
                                    // old child.
                                    if (!tvDoubleName.getText().toString().equals("行业分类")) {
                                        tvDoubleName.setText("行业分类");
                                        singleComboId = null;
                                        doubleComboId = null;
                                        getDoubleDetail(singleList.get(0).getComboId());
                                        singleAdapter.setSelected(singleList.get(0).getComboId());
                                        doubleAdapter.setSelected(doubleComboId);
                                        singleAdapter.notifyDataSetChanged();
                                        doubleAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // Unlike the other requests, this one shows a business error as a
                                // dialog, and passes getError directly.
                                DialogUtil.showDialog(BusinessScopesActivity.this, ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context), true);
                            }
                        } else {
                            tip(ErrorcodeUtil.getErrorMsg(Integer.valueOf(response.getCode()), context));
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    tip("网络异常，请检查网络环境是否正常！");
                }
            }, this, view);
        } else {
            DialogUtil.showDialog(this, "网络异常，请检查网络环境是否正常！", true);
        }
    }

    /**
     * Loads whatever page pullToRefreshView currently holds, and the response appends because the
     * page is not 1.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        queryBusinessScope(view);
    }

    /**
     * A pull from the top resets to page 1, so the response replaces the list and refreshes the
     * total.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pullToRefreshView.setPage(1);
        queryBusinessScope(view);
    }
}
