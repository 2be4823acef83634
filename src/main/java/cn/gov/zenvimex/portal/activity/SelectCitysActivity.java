/*
 * Screen that fetches the selectable cities from the server, lists them and returns the chosen one
 * to the caller. afterCreateView expects city and select_list to be bound already; it shows the
 * current city name and starts the request. A successful response fills the adapter. itemClick
 * stores the pick in preferences and finishes with RESULT_OK.
 */
package cn.gov.zenvimex.portal.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.PoliticalRegionAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.PoliticalRegion;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCitysActivity extends BaseActivity {
    TextView city;   //城市名
    ListView select_list;   //可选城市列表
    String cityName;       //当前城市名
    String type;
    private PoliticalRegionAdapter adapter;
    String name="";
    private List<PoliticalRegion> politicalRegionList = new ArrayList<>();   //可选城市集合

    void afterCreateView(){
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.select_city));
        city.setText(cityName);
        searchAvailableCities();
    }

    /**
     * Returns the region's short name and id as extras and also saves them as the preferred
     * region, so the choice persists beyond this result.
     */
    void itemClick(PoliticalRegion result) {
        Intent intent = new Intent();
        intent.putExtra("politicalRegion_name",result.getShortName());  //选择地区名
        intent.putExtra("politicalRegion_id",result.getId());   //选择地区ID
        preferences.edit().putString("preferredRegion_name",result.getShortName()).apply();
        preferences.edit().putString("preferredRegion_id",result.getId()).apply();
        this.setResult(RESULT_OK, intent);
        finish();
    }

    //获取可选城市列表
    void searchAvailableCities() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("region_id", "1");
        // The signature is computed while params holds only region_id = "1". access_token is added
        // afterwards, so it is sent but not covered by the signature.
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", preferences.getString("access_token", ""));

        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/available_cities")
                .params(params).post(new ResultCallback<Response<List<PoliticalRegion>>>() {
            @Override
            public void onError(Request request, Exception e) {
                tip(R.string.fail_other_msg);
            }

            @Override
            public void onResponse(Response<List<PoliticalRegion>> response) {
                // A null response is ignored without any message.
                if (response != null) {
                    // Only an outer code of 1 proceeds to the body; any other outer code is shown
                    // through ErrorcodeUtil.getErrorMsg.
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            // The list is replaced, not merged, and a new adapter is set on each
                            // successful response.
                            politicalRegionList = response.getBody()
                                    .getData();
                            adapter = new PoliticalRegionAdapter(context,politicalRegionList);
                            select_list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Body error -534 with a message shows that server message in a
                            // dialog. Any other error, or -534 without a message, is translated by
                            // ErrorcodeUtil.getErrorCodeMsg and shown as a tip.
                            if (response.getBody().getError() == -534 && response.getBody().getMessage() != null) {
                                DialogUtil.showDialog(SelectCitysActivity.this, response.getBody().getMessage(), true);
                            } else {
                                tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                            }
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }
                }
            }
        }, this, null);
    }
}
