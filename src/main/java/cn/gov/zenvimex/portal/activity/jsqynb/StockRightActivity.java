/*
 * Shows the stock-right change entries of the current annual report in a slide-to-delete list. It
 * keeps the in-memory list and the report saved through SharedPredUtil in step, and asks the
 * server to delete removed entries when the report status calls for it. createview loads and
 * date-formats the entries once the views are bound. New and edited entries come back through
 * onActivityResult, and removals come through the adapter's remove listener. After every change,
 * sendNotification stores the list into the report, saves it and broadcasts
 * "check_annualreportinfo".
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.StockRightAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.StockChange;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 股权变更信息
 */
public class StockRightActivity extends BaseActivity {

    /**
     * 股权变更信息列表
     */
    AnnualListSlideView list;

    /**
     * Used by the list as its empty view; it is also the layout_list view whose click opens the
     * add screen.
     */
    LinearLayout empty;

    /**
     * Starts as an empty list so the adapter always has data, even when the report holds no
     * entries; createview may replace it with the report's own list.
     */
    private List<StockChange> stockRightList = new ArrayList<StockChange>();
    StockRightAdapter adapter;

    /**
     * Every handled view opens the add screen with request code 2001, so onActivityResult treats
     * whatever comes back as a new entry.
     */
    void clickAction(View v) {
        switch (v.getId()) {
            case R.id.layout_add:
                jumpNewActivityForResult(AddStockRightActivity_.class, 2001);
                break;
            case R.id.addWebsite:
                jumpNewActivityForResult(AddStockRightActivity_.class, 2001);
                break;
            case R.id.layout_list:
                jumpNewActivityForResult(AddStockRightActivity_.class, 2001);
                break;

        }
    }

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.stockright_title);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNotification();
                finish();
            }
        });

        // Dates are rewritten to yyyy-MM-dd in place before the adapter sees them, so the list and
        // the report both hold the formatted form afterwards.
        if (annualReportInfo != null && annualReportInfo.getCorporation().getStockChanges() != null) {
            stockRightList = annualReportInfo.getCorporation().getStockChanges();
            for (int i = 0; i < stockRightList.size(); i++) {
                stockRightList.get(i).setDate(stampToDate(stockRightList.get(i).getDate()));
            }
        }

        adapter = new StockRightAdapter(context, stockRightList);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemoveItem(int position) {
                // The item is read before the removal because afterwards the same position holds
                // the next entry.
                StockChange item = (StockChange) list.getItemAtPosition(position);
                stockRightList.remove(position);
                adapter.notifyDataSetChanged();
                list.slideBack();
                sendNotification();
                // A null status or status "01" keeps the removal local. Any other status also asks
                // the server to delete the entry by id, after the local list and report have
                // already changed.
                if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
                    deleteStockChange(item.getId().toString());
                }
                SharedPredUtil.save(context, annualReportInfo);
            }
        });
        ((TextView) empty.findViewById(R.id.empty)).setText(R.string.stockright_title_add);
        list.setEmptyView(empty);
    }

    /**
     * Writes the whole list back into the report before saving, so anything reacting to the
     * broadcast reads a report with the current entries.
     */
    void sendNotification() {
        Intent intent = new Intent();
        annualReportInfo.getCorporation().setStockChanges(stockRightList);
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
    }

    /**
     * 删除股权变更信息
     */
    private void deleteStockChange(String id) {
        String url = "https://portal.example:8081/api/corps/reports/delete_stockchange";
        Map<String, String> params = new HashMap<>();
        // The signature is computed while the map holds only access_token; stockchange_id is added
        // afterwards and so is not part of the signed input.
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        params.put("sign", ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params)));
        params.put("stockchange_id", id);
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder();
        builder.url(url).params(params).post(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onResponse(ResponseDetail<String> response) {
                // A null response is ignored. Code 1 with a successful body only logs, code 1 with
                // a failed body shows the body's error, and any other code shows the message for
                // that code.
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            Log.d("StockRightActivity", "onResponse");
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                errorDialog(String.valueOf(e));
            }
        }, this, null);
    }

    void itemclick(StockChange item) {
        Bundle b = new Bundle();
        // The index goes under the key "postion", spelled as it stands, which onActivityResult
        // reads back for request 2002 to find the entry to overwrite.
        b.putInt("postion", stockRightList.indexOf(item));
        b.putSerializable("detail", item);
        jumpNewActivityForResult(AddStockRightActivity_.class, 2002, b);
    }

    /**
     * 时间戳转为 yyyy-MM-dd，已是日期格式时原样返回
     */
    public String stampToDate(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String res;
        // Any string without a dash is parsed as epoch milliseconds and formatted in the default
        // time zone. For example, "2020-03-01" comes back unchanged, while a non-numeric string
        // without a dash throws NumberFormatException.
        if(s.indexOf("-")<0){
            long lt = new Long(s);
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
        }else{
            res = s;
        }

        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        StockChange stockR = null;
        if (data != null) {
            stockR = (StockChange) data.getSerializableExtra("new_stockRight");
        }
        // resultCode is not checked; a result counts as a new entry only when the "new_stockRight"
        // extra is present.
        if (requestCode == 2001 && stockR != null) {
            stockRightList.add(stockR);
            adapter.notifyDataSetChanged();
            sendNotification();
        }
        if (requestCode == 2002 && data != null) {
            // A missing position falls back to 0. The four fields are copied onto the existing
            // entry, so the object the adapter and report hold stays the same one.
            int postion = data.getIntExtra("postion", 0);
            StockChange stock = stockRightList.get(postion);
            stock.setName(stockR.getName());
            stock.setDate(stockR.getDate());
            stock.setOldValue(stockR.getOldValue());
            stock.setNewValue(stockR.getNewValue());
            adapter.notifyDataSetChanged();
            sendNotification();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
