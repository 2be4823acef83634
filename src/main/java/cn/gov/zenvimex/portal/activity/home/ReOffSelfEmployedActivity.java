/*
 * Lists entities of type EntityType.Gth in a pull-to-refresh list, lets the user pick one, checks
 * it with the server and then opens ReOffSelfEmployedFstActivity_ with it. afterCreateView wires
 * the refresh callbacks, page size and empty-layout retry, builds the adapter in initLayout and
 * makes the first query. querCorps posts signed paging parameters, replaces or extends
 * lstImageItem and, once the list has items, installs a next-step button. That button needs
 * corpation, which the adapter's click callback sets, and then calls checkIsClose, which posts the
 * chosen reg_no and on success passes corpation on in a Bundle.
 */
package cn.gov.zenvimex.portal.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.logout.ReOffSelfEmployedFstActivity_;
import cn.gov.zenvimex.portal.adapter.SelcMainBodyAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.CorpsInfo;
import cn.gov.zenvimex.portal.mode.EntityType;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.model.Corpations;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.EmptyLayout;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReOffSelfEmployedActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * These three view fields are assigned by the subclass's onViewChanged before afterCreateView
     * runs.
     */
    PullToRefreshView mPullToRefreshView;
    ListView main_body_list;
    TextView tishi;

    /**
     * Maps list position to selected flag and is shared with the adapter; querCorps adds a false
     * entry for each item it appends.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<>();
    List<Corpations> lstImageItem = null;

    /**
     * Bound to lstImageItem, so the list is changed in place with clear and addAll instead of
     * being replaced, keeping the adapter's reference valid.
     */
    SelcMainBodyAdapter saImageItems = null;

    /**
     * Last entity reported by the adapter's click callback; it stays null until the user picks a
     * row, and the next-step button refuses to continue while it is null.
     */
    Corpations corpation = null;

    void afterCreateView() {
        setTitleText(getResources().getString(R.string.gthzx_title));
        setLeft(0, R.drawable.back);

        ActivityStack.getInstance().addActivityList(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // The per-page value goes out as the "count" parameter and also sets the scroll position
        // for later pages.
        mPullToRefreshView.setPerpage(999);
        // Tapping the empty or error layout starts a fresh header load.
        emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToRefreshView.onHeaderFrirstLoading();
            }
        });
        initLayout();
        // The first load passes null because no pull gesture is in progress to finish.
        querCorps(null);
    }

    /**
     * 初始化界面化
     */
    private void initLayout() {
        /**
         * 初始化数据
         */
        lstImageItem = new ArrayList<>();

        /**
         * 创建适配器
         */
        saImageItems = new SelcMainBodyAdapter(this.context, lstImageItem, isSelected);
        /**
         * 绑定数据源
         */
        main_body_list.setAdapter(saImageItems);
        saImageItems.setCallbackListener(new SelcMainBodyAdapter.Callback() {

            @Override
            public void click(Corpations corp) {
                corpation = corp;
            }
        });
    }

    /**
     * 判断客户端是否可以提交歇业申请
     */
    void checkIsClose() {
        Map<String, String> map = new HashMap<>();
        // Requires corpation to be non-null, which the next-step handler checks before calling
        // this method.
        map.put("reg_no", corpation.getCorpIdentifier());
        map.put("region_id", preferences.getString("preferredRegion_id", "2"));
        // The signature covers reg_no and region_id only; access_token is added after signing, so
        // it is sent but not signed.
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", preferences.getString("access_token", ""));

        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/businesses/gth/is_closeable").params(map).post(new ResultCallback<Response<String>>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response<String> response) {
                if (response != null)
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("corpation", corpation);
                            jumpNewActivity(ReOffSelfEmployedFstActivity_.class, bundle);
                        } else {
                            tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }
            }
        }, this, null);
    }

    /**
     * 个体户列表
     *
     * @param pullToRefreshView
     */
    public void querCorps(final PullToRefreshView pullToRefreshView) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + mPullToRefreshView.getPage());
        map.put("count", "" + mPullToRefreshView.getPerpage());
        map.put("region_id", preferences.getString("preferredRegion_id", "2"));
        map.put("entity_type", EntityType.Gth.detailType());
        // Signed over page, count, region_id and entity_type; access_token is added afterwards and
        // is not signed.
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        map.put("access_token", preferences.getString("access_token", ""));

        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/users/entities").params(map).post(new ResultCallback<Response<CorpsInfo>>() {

            @Override
            public void onError(Request request, Exception e) {
                // 网络请求错误提示
                showEmptylayout(mPullToRefreshView, lstImageItem);
            }

            @Override
            public void onResponse(Response<CorpsInfo> response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess() && response.getBody().getData() != null && response.getBody().getData().getContent() != null) {
                            List<Corpations> data = response.getBody().getData().getContent();
                            // Page 1 replaces the list and records the total count; any later page
                            // is appended to the items already shown.
                            if (mPullToRefreshView.getPage() == 1) {
                                lstImageItem.clear();
                                mPullToRefreshView.setTotalCount(response.getBody().getData().getTotal());
                            }
                            if (data != null && data.size() > 0) {
                                lstImageItem.addAll(data);
                                for (int i = 0; i < data.size(); i++) {
                                    Corpations corp = data.get(i);
                                    // The key is the item's position in the combined list, so
                                    // items from a later page get positions after the earlier
                                    // ones.
                                    isSelected.put(lstImageItem.indexOf(corp), false);
                                }
                                // Scrolls to the first item of the current page: with 999 per
                                // page, page 1 gives position 0 and page 2 gives position 999.
                                main_body_list.setSelection((mPullToRefreshView.getPage() - 1) * mPullToRefreshView.getPerpage());
                                saImageItems.notifyDataSetChanged();
                            }
                        } else {
                            // An error code of 0 is treated as having no message, so no tip is
                            // shown.
                            if (response.getBody().getError() != 0)
                                tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                        }
                        // Runs on each code-1 response with a non-empty list, so the next-step
                        // button is set again on every refresh.
                        if (lstImageItem.size() > 0) {
                            tishi.setVisibility(View.VISIBLE);
                            setRight(R.string.next_step, 0, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (corpation == null) {
                                        tip(R.string.select_corp_str);
                                        return;
                                    }
                                    checkIsClose();
                                }

                            });
                        }
                    } else {
                        // Non-1 codes show a message based on that code; the list keeps its
                        // previous contents.
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }
                    // 动态显示EmptyLayout
                    showEmptylayout(mPullToRefreshView, lstImageItem);
                }
            }

        }, this, pullToRefreshView);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Loads the next batch using whatever page the refresh view currently holds.
        querCorps(view);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to page 1 makes onResponse clear the list and record the total again before
        // refilling it.
        mPullToRefreshView.setPage(1);
        querCorps(view);
    }
}
