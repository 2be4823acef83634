/*
 * Asks the server for business names similar to the one being registered and shows them in three
 * counted lists. afterCreateView sets up the title bar, hooks pull-to-refresh to onHeaderRefresh
 * and fires getSimilar once. getSimilar builds a signed JSON request from stored applicant data
 * and gthRegisterInfo, and a successful response feeds show, which sorts the records by their
 * actfield into the three lists. The next-step button forwards gthRegisterInfo and districtName
 * unchanged, whatever the check found.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.GthRegisterInfo;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.Similar;
import cn.gov.zenvimex.portal.mode.SimilarName;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.PullToRefreshView;
import cn.gov.zenvimex.portal.widget.CustomListView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称查重: the names similar to the chosen one, split into same full name, same trade name and
 * same pinyin. "下一步" goes on to SelfEmpOpenedSndActivity_ with the same register info.
 */
public class DuplicateCheckActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    PullToRefreshView pullToRefreshView;
    TextView tvFullName, tvFontSize, tvPinYin;
    CustomListView fullNameView, fontSizeView, pinYinView;

    /**
     * Must be set before afterCreateView runs, since getSimilar reads it right away.
     */
    GthRegisterInfo gthRegisterInfo;
    String districtName;
    /**
     * Used as the page size, with 10 as the floor.
     */
    int similarTotal;

    void afterCreateView() {
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.duplicate_check_title));
        setRight(R.string.next_step, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("GthRegisterInfo", gthRegisterInfo);
                bundle.putString("districtName", districtName);
                jumpNewActivity(SelfEmpOpenedSndActivity_.class, bundle);
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // The first load happens here; later loads come only from pulling the header.
        getSimilar();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getSimilar();
    }

    private void getSimilar() {
        Map<String, String> data = new HashMap<>();
        // Applicant id and name come from shared preferences and are sent as empty strings when
        // absent.
        data.put("applyIdentNo", preferences.getString("idNumber", ""));
        data.put("applyName", preferences.getString("name", ""));
        data.put("chinaName", gthRegisterInfo.getChineseName());
        data.put("corpName", gthRegisterInfo.getName());
        data.put("tradeDictionName", gthRegisterInfo.getIndustryCharacteristic());
        // Page size is the larger of similarTotal and 10: similarTotal 0 asks for 10, 25 asks for
        // 25; only page 1 is ever requested, so at most that many records are shown.
        data.put("limit", String.valueOf(Math.max(similarTotal, 10)));
        data.put("page", "1");
        data.put("regionId", String.valueOf(gthRegisterInfo.getRegionId()));
        String json = new Gson().toJson(data);
        // The signature is the SHA-1 digest of this exact JSON text with a fixed suffix appended;
        // the body sent below is the same json string, which keeps body and signature in step.
        String sign = SHA1.SHA1Digest(json + "YOUR_SIGN_SECRET");
        // Token and signature travel in the query string, the data in the body.
        String param = "?access_token=" + preferences.getString("access_token", "") + "&sign=" + sign;
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:19008/yzwH5/home/api/check_name/similar_list" + param)
                .json(json)
                .postJson(new ResultCallback<Response<SimilarName>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Response<SimilarName> response) {
                        // Checks run outer to inner: no response, a top-level code other than 1, a
                        // body reporting failure, then data present; a success without a data list
                        // shows nothing and leaves the old lists in place.
                        if (response == null) {
                            tip(R.string.fail_other_msg);
                        } else if (response.getCode() != 1) {
                            tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                        } else if (!response.getBody().getSuccess()) {
                            tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                        } else if (response.getBody().getData() != null && response.getBody().getData().getDataList() != null) {
                            show(response.getBody().getData().getDataList().getRecords());
                        }
                    }
                }, this, pullToRefreshView);
    }

    private void show(List<Similar> records) {
        // Each call builds fresh lists and adapters, so a refresh replaces what was shown instead
        // of adding to it.
        List<String> full = new ArrayList<>(), font = new ArrayList<>(), pinyin = new ArrayList<>();
        if (records != null) {
            for (Similar s : records) {
                // Records with actfield "1" go to the full-name list, "2" to the trade-name list,
                // and any other value, null included, to the pinyin list; e.g. actfields 1, 2, 3
                // and null give counts 1, 1 and 2.
                if ("1".equals(s.getActfield())) full.add(s.getCorpName());
                else if ("2".equals(s.getActfield())) font.add(s.getCorpName());
                else pinyin.add(s.getCorpName());
            }
        }
        // The headers show the counts even when records is null, reading 0 each.
        tvFullName.setText(getString(R.string.same_full_name, full.size()));
        tvFontSize.setText(getString(R.string.same_font_size, font.size()));
        tvPinYin.setText(getString(R.string.same_pin_yin, pinyin.size()));
        fullNameView.setAdapter(new ArrayAdapter<>(this, R.layout.item_business_text, R.id.name, full));
        fontSizeView.setAdapter(new ArrayAdapter<>(this, R.layout.item_business_text, R.id.name, font));
        pinYinView.setAdapter(new ArrayAdapter<>(this, R.layout.item_business_text, R.id.name, pinyin));
    }
}
