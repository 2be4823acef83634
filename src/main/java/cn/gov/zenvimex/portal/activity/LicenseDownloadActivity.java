/*
 * Lists the user's businesses in a pull-to-refresh ListView. createview sets up the adapter and
 * refresh listener and starts the first load, and each load replaces the shared list with the
 * filtered server result and switches between the empty and data panels. The four view fields have
 * no binding here, so they must be assigned before createview runs.
 */
package cn.gov.zenvimex.portal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.face.SignFaceActivity;
import cn.gov.zenvimex.portal.adapter.LicenseDownloadAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.MsgInfo;
import cn.gov.zenvimex.portal.mode.MsgResults;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 营业执照下载: the user's finished businesses whose licence is ready (status L). A row's download
 * button checks the face (SignFaceActivity, type "licenceDownLoad"), which then downloads the
 * licence and comes back here.
 */
public class LicenseDownloadActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    PullToRefreshView mPullToRefreshView;
    ListView mListView;
    LinearLayout noData;
    RelativeLayout haveData;

    private final List<MsgResults> list = new ArrayList<>();
    private LicenseDownloadAdapter adapter;

    void createview() {
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.license_download_title));
        adapter = new LicenseDownloadAdapter(context, list);
        adapter.setCallbackListener(new LicenseDownloadAdapter.Callback() {
            @Override
            public void click(MsgResults msg) {
                // The tapped row's MsgResults is passed as an extra, so SignFaceActivity knows
                // which business to handle.
                Intent intent = new Intent(LicenseDownloadActivity.this, SignFaceActivity.class);
                intent.putExtra("type", "licenceDownLoad");
                intent.putExtra("msgResults", msg);
                startActivity(intent);
            }
        });
        mListView.setAdapter(adapter);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // The first load passes null where a refresh passes its PullToRefreshView; either one goes
        // to the request as its last argument.
        load(null);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        load(view);
    }

    private void load(PullToRefreshView view) {
        Map<String, String> params = new HashMap<>();
        // Fixed to page 1 with a count of 100, so only the first 100 businesses are fetched and
        // filtered; later pages are never requested.
        params.put("category", "2");
        params.put("page", "1");
        params.put("count", "100");
        // The signature covers category, page and count; access_token is added afterwards and is
        // not included.
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/user/businesses").params(params)
                .post(new ResultCallback<Response<MsgInfo>>() {
                    // Network errors are dropped with no tip, and the list keeps its last
                    // contents.
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Response<MsgInfo> response) {
                        if (response == null) {
                            tip(R.string.fail_other_msg);
                        } else if (response.getCode() != 1) {
                            tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                        } else if (!response.getBody().getSuccess()) {
                            tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                        } else {
                            // The list is cleared only on a successful reply and then refilled;
                            // for example, 5 businesses of which 2 have status "L" leave 2 rows
                            // and show haveData, while 0 matches show noData.
                            list.clear();
                            for (MsgResults m : response.getBody().getData().getContent()) {
                                if ("L".equals(m.getStatusCode())) list.add(m);
                            }
                            adapter.notifyDataSetChanged();
                            noData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                            haveData.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                        }
                    }
                }, this, view);
    }
}
