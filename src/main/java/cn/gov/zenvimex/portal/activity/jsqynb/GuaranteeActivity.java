/*
 * Shows and edits the list of external guarantees (Debt items) held in the annual report, keeping
 * the saved report, the server and other screens in step. createview loads the report's debts,
 * normalizes their dates, wires the adapter's remove and publish callbacks, and sets the empty
 * view; list and empty must already be bound when it runs. Adding and editing happen in
 * AddGuaranteeActivity_, and the results come back through onActivityResult under request codes
 * 9001 and 9002. After each change, sendNotification writes the list into the report, saves it and
 * broadcasts. Removals and publish toggles also go to the server through deleteDebt or
 * saveDebtItem, unless the report status is null or "01".
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.GuaranteeAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Debt;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuaranteeActivity extends BaseActivity{
    AnnualListSlideView list;
    LinearLayout empty;

    private GuaranteeAdapter adapter;
    /**
     * Starts empty so that the adapter has a list even when the report holds no debts.
     */
    private List<Debt> gdczdDetails= new ArrayList<>();


    void createview(){
        // Title bar: a back icon on the left, and on the right a complete button that broadcasts
        // the current list before closing the screen.
        setLeft(0, R.drawable.back);
        this.setTitleText(R.string.guarantee_title);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNotification();
                GuaranteeActivity.this.finish();
            }
        });
        //debts
        if(annualReportInfo!=null && annualReportInfo.getCorporation().getDebts()!=null){
            // Dates arrive either as epoch-millisecond strings or already formatted. Each one is
            // rewritten in place as yyyy-MM-dd, and a second pass leaves it unchanged because the
            // formatted value contains a dash.
            gdczdDetails = annualReportInfo.getCorporation().getDebts();
            for(int i=0; i<gdczdDetails.size(); i++){
                gdczdDetails.get(i).setStartDate(stampToDate(gdczdDetails.get(i).getStartDate()));
                gdczdDetails.get(i).setEndDate(stampToDate(gdczdDetails.get(i).getEndDate()));
            }
        }
        // The adapter is given this same list object, so removals and additions made below appear
        // after notifyDataSetChanged.
        adapter = new GuaranteeAdapter(context, gdczdDetails);
        list.setAdapter(adapter);

        adapter.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemoveItem(int removePosition) {
                // The item is read before it is removed, because its id is still needed for the
                // server delete once the row is gone.
                Debt removeItem = (Debt) list.getItemAtPosition(removePosition);
        		gdczdDetails.remove(removePosition);
        		adapter.notifyDataSetChanged();
                list.slideBack();
                sendNotification();
                // The server delete runs only when the status is set and is not "01"; otherwise
                // the removal exists only in the saved report.
                if(annualReportInfo.getStatus()!=null && !annualReportInfo.getStatus().equals("01")){
                    deleteDebt(removeItem.getId());
                }
                SharedPredUtil.save(context, annualReportInfo);
            }
        });
        // The row's publish toggle flips whether the guarantee is published and saves the item.
        adapter.setPublishListener(new GuaranteeAdapter.OnPublishLIstenter() {
            @Override
            public void onPublish(int position) {
                Debt debt = gdczdDetails.get(position);
                debt.setOpen(!debt.isOpen());
                adapter.notifyDataSetChanged();
                sendNotification();
                // Same status rule as for removal: the toggled item is sent whole to the server
                // only when the status is set and is not "01".
                if(annualReportInfo.getStatus()!=null && !annualReportInfo.getStatus().equals("01")){
                    saveDebtItem(debt);
                }
            }
        });
        ((TextView)empty.findViewById(R.id.empty)).setText(R.string.guarantee_add);
        list.setEmptyView(empty);

    }

    void sendNotification(){
        // The list is written back into the report and saved before the broadcast goes out, so the
        // saved report already holds the change when check_annualreportinfo is sent.
        Intent intent = new Intent();
        annualReportInfo.getCorporation().setDebts(gdczdDetails);
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
    }

    /**
     * A string containing a dash is treated as already formatted and returned as it is. Otherwise
     * the string is parsed as epoch milliseconds and formatted in the device time zone. For
     * example, "2020-05-01" comes back unchanged, while "86400000" becomes "1970-01-02" in a UTC
     * zone. A non-numeric string without a dash throws NumberFormatException.
     */
    public static String stampToDate(String s){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if(s.indexOf("-")>=0){
            res = s;
        }else{
            long lt = new Long(s);
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
        }
        return res;
    }

    void clickAction(View view) {
        Bundle bundle;
        switch (view.getId()) {
            // All three entry points open the add screen with an empty bundle under request code
            // 9001, which onActivityResult treats as an append.
            case R.id.addWebsite:case R.id.layout_add:
                bundle = new Bundle();
                jumpNewActivityForResult(AddGuaranteeActivity_.class, 9001, bundle);
                break;
            case R.id.layout_list:
                bundle = new Bundle();
                jumpNewActivityForResult(AddGuaranteeActivity_.class, 9001, bundle);
                break;
        }
    }

    void itemClick(Debt obj){
        Bundle bundle = new Bundle();
        // The index is found with an equals-based lookup and sent under the key "postion", which
        // onActivityResult reads back to find the item to update.
        int position = gdczdDetails.indexOf(obj);
        bundle.putSerializable("detail",obj);
        bundle.putInt("postion",position);
        jumpNewActivityForResult(AddGuaranteeActivity_.class, 9002, bundle);
    }

    /** 删除对外担保信息 */
    private void deleteDebt(String debtId) {
        // The signature is computed while the map holds only the access token; debt_id is added
        // after signing, so the signature does not cover it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token",preferences.getString("ACCESS_TOKEN",""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        params.put("sign",sign);
        params.put("debt_id",debtId);
        new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/reports/delete_debt").params(params).post(new ResultCallback<ResponseDetail<String>>() {
            // A dialog appears for a transport error, for a code other than 1, or for
            // code 1 with success false.
            @Override
            public void onError(Request request, Exception e) {
                Log.e("GuaranteeActivity", "deleteDebt", e);
                errorDialog(e.toString());
            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                // A null response produces neither a log nor a dialog. For a code other than 1,
                // AnnualErrorcodeUtil maps the code to the message shown.
                if (response != null) {
                    if (response.getCode() == 1) {
                        String SUCCESS = response.getBody().getSuccess() == true ? "success" : "error";
                        if (SUCCESS.equals("success")) {
                            Log.d("GuaranteeActivity", "onResponse");
                        }else{
                            String errorMsg = AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(),context);
                            errorDialog(errorMsg);
                        }
                    }else{
                        String errorCodeMsg = AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(),context);
                        errorDialog(errorCodeMsg);
                    }
                }
            }
        },this,null);
    }

    /** 保存对外担保信息 */
    private void saveDebtItem(Debt debt) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token",preferences.getString("ACCESS_TOKEN",""));
        // Signed over the access token alone. The report id, signature and token travel in the
        // query string, and the Debt itself is the JSON body.
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));

        String json = new Gson().toJson(debt).toString();
        String reportId = annualReportInfo.getIdentifier();

        String url = "https://portal.example:8081/api/corps/reports/save_debt"+"?report_id="+reportId+"&sign="+sign+"&access_token="+preferences.getString("ACCESS_TOKEN","");
        new OkHttpRequest.Builder().url(url).json(json).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("GuaranteeActivity", "saveDebtItem", e);
                errorDialog(e.toString());
            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                // Reply handling matches deleteDebt: a null response is ignored, code 1 with
                // success only logs, and every other case shows a dialog.
                if (response != null) {
                    if (response.getCode() == 1) {
                        String SUCCESS = response.getBody().getSuccess() == true ? "success" : "error";
                        if (SUCCESS.equals("success")) {
                            Log.d("GuaranteeActivity", "onResponse");
                        }else{
                            String errorMsg = AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(),context);
                            errorDialog(errorMsg);
                        }
                    }else{
                        String errorCodeMsg = AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(),context);
                        errorDialog(errorCodeMsg);
                    }
                }
            }
        },this,null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the new_guarantee extra decides what happens here; resultCode plays no part.
        Debt newObj = null;
        if (data != null) {
            newObj = (Debt) data.getSerializableExtra("new_guarantee");
        }
        // Request 9001 appends the returned item, and nothing changes when no item came back.
        if (requestCode == 9001) {
            if (newObj != null) {
                gdczdDetails.add(newObj);
                adapter.notifyDataSetChanged();
                sendNotification();
            }
        }
        if (requestCode == 9002) {
            if (data!= null) {
                // Request 9002 edits in place: nine fields of the returned item are copied onto
                // the list's own object at the stored position (0 if the extra is absent), so that
                // object keeps its id.
                int position = data.getIntExtra("postion", 0);
                Debt obj = gdczdDetails.get(position);
                obj.setCreditor(newObj.getCreditor());
                obj.setDebtor(newObj.getDebtor());
                obj.setDebtType(newObj.getDebtType());
                obj.setDebtAmount(newObj.getDebtAmount());
                obj.setStartDate(newObj.getStartDate());
                obj.setEndDate(newObj.getEndDate());
                obj.setMethod(newObj.getMethod());
                obj.setPeriod(newObj.getPeriod());
                obj.setOpen(newObj.isOpen());
                adapter.notifyDataSetChanged();
                sendNotification();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
