/*
 * Shows and edits the company's outbound investments held in the shared annual report. createview
 * takes the report's investment list, hands it to InvestAdapter and wires item removal; adding and
 * editing go to AddForeignInvestActivity_ under request codes 8001 and 8002 and come back through
 * onActivityResult. Changes end in sendNotification, which writes the list into the report, saves
 * it and broadcasts check_annualreportinfo. Removing an item may also delete it on the server via
 * deleteInvestment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.InvestAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Investment;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对外投资
 */
public class ForeignInvestActivity extends BaseActivity {
    AnnualListSlideView list;
    LinearLayout empty;
    InvestAdapter adapter;
    /**
     * Starts as an empty list and is replaced by the report's own list when one exists, so edits
     * then change the report's list in place.
     */
    private List<Investment> invests = new ArrayList<Investment>();

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.foreign_invest_title);
        setRight(R.string.complete, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendNotification();
                finish();
            }
        });
        // With no investments in the report the fresh empty list is kept, and sendNotification
        // later puts it into the report.
        if (annualReportInfo != null) {
            if (annualReportInfo.getCorporation().getInvestments() != null) {
                invests = annualReportInfo.getCorporation().getInvestments();
            }
        }
        adapter = new InvestAdapter(context, invests);
        list.setAdapter(adapter);
        adapter.setRemoveListener(new OnRemoveListener() {
            public void onRemoveItem(int postion) {
                // The item is read before removal because afterwards the same position holds the
                // next entry.
                Investment detail = (Investment) list.getItemAtPosition(postion);
                invests.remove(postion);
                adapter.notifyDataSetChanged();
                list.slideBack();
                sendNotification();
                // The server delete is skipped when the status is null or equals "01"; the local
                // removal and save happen in either case.
                if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
                     deleteInvestment(detail.getId().toString());
                }
                SharedPredUtil.save(context, annualReportInfo);
            }
        });
        TextView text = (TextView) empty.findViewById(R.id.empty);
        text.setText(R.string.foreign_invest_add);
        list.setEmptyView(empty);
    }

    void sendNotification() {
        Intent intent = new Intent();
        // Setting the list back into the report covers the case where invests is a fresh list and
        // not the report's own.
        annualReportInfo.getCorporation().setInvestments(invests);
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
    }

    void clickAction(View v) {
        // All three entries open an empty add screen under 8001.
        switch (v.getId()) {
            case R.id.layout_add:
                jumpNewActivityForResult(AddForeignInvestActivity_.class, 8001);
                break;
            case R.id.addWebsite:
                jumpNewActivityForResult(AddForeignInvestActivity_.class, 8001);
                break;
            case R.id.layout_list:
                jumpNewActivityForResult(AddForeignInvestActivity_.class, 8001);
                break;
        }
    }

    void itemClick(Investment detail) {
        Bundle data = new Bundle();
        data.putSerializable("detail", detail);
        // indexOf returns the first equal entry, and this position comes back in the result to
        // choose which entry to update.
        data.putInt("postion", invests.indexOf(detail));
        jumpNewActivityForResult(AddForeignInvestActivity_.class, 8002, data);
    }

    private void deleteInvestment(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The sign is computed before investment_id is put, so it is built from the access token
        // alone.
        params.put("sign", ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params)));
        params.put("investment_id", id);

        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/reports/delete_investment").params(params)
                .post(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        errorDialog(e.toString());
                    }

                    @Override
                    public void onResponse(ResponseDetail<String> responseDetail) {
                        if (null != responseDetail) {
                            if (responseDetail.getCode() == 1) {
                                if (responseDetail.getBody().getSuccess()) {
                                    // Success only logs; the list was already changed and saved
                                    // locally before the request was sent.
                                    Log.d("ForeignInvestActivity", "onResponse");
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(responseDetail.getBody().getError(),
                                            context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(responseDetail.getCode(), context));
                            }
                        }
                    }
                }, ForeignInvestActivity.this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked: any return carrying data is applied. For 8001 the
        // returned investment is appended; for 8002 the position from the result, defaulting to 0,
        // picks the entry to update.
        if (data != null) {
            Investment detail = (Investment) data.getSerializableExtra("new_invest");
            if (requestCode == 8001) {
                invests.add(detail);
                adapter.notifyDataSetChanged();
                sendNotification();
            }
            if (requestCode == 8002) {
                if (data != null) {
                    int postion = data.getIntExtra("postion", 0);
                    Investment detail2 = invests.get(postion);
                    // Only the invested company's name and credit code are copied onto the
                    // existing entry; its id and other fields are kept.
                    detail2.setInvestedCorpName(detail.getInvestedCorpName());
                    detail2.setInvestedCorpCreditCode(detail.getInvestedCorpCreditCode());
                    adapter.notifyDataSetChanged();
                    sendNotification();
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
