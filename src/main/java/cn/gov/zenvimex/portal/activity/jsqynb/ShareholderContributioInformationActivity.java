/*
 * Lets the user review, add, edit and delete the shareholders and capital contributions in the
 * inherited annualReportInfo. createview rewrites contribution dates as yyyy-MM-dd, gathers
 * natural and non-natural investors for a later comparison, and binds the shareholder list to
 * GdCzAdapter with a remove callback. Adds and edits open AddShareholderContributionActivity_
 * under request codes 7002 and 7001 and return through onActivityResult. Each change, and
 * onDestroy, writes the list back into the report, saves it with SharedPredUtil and broadcasts
 * "check_annualreportinfo". When the report status is set and not "01", a removal is also sent to
 * the server.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.ForeignInvestorActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.UnpublishedInvestorsActivity_;
import cn.gov.zenvimex.portal.adapter.jsqynb.GdCzAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignInvestorsAnnualReport;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.Shareholder;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.CustomDialog;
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

public class ShareholderContributioInformationActivity extends BaseActivity{
	
	/**
	 * list and empty are bound in onViewChanged before createview runs, and createview needs both.
	 */
	AnnualListSlideView list;
    LinearLayout empty;
	/**
	 * year and enterpriseType come from intent extras; toFinish compares them with 2019 and a
	 * fixed enterprise-type string.
	 */
	int year;
	String enterpriseType;
    GdCzAdapter adapter;
    /**
     * Starts empty and is replaced in createview when the report carries shareholders; it is the
     * list the adapter shows and sendNotification writes back.
     */
    private List<Shareholder> shareHolders = new ArrayList<Shareholder>();
    /**
     * Scratch list of shareholder names, rebuilt on each checkShareholder call.
     */
    private List<String> shareHolderNameList = new ArrayList<String>();
    /**
     * Filled once in createview and compared with shareHolders when the user taps complete.
     */
    private List<ForeignInvestorsAnnualReport> investorList = new ArrayList<ForeignInvestorsAnnualReport>();

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.shareholder_contribution_title);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFinish();
            }
        });
        if (annualReportInfo != null && annualReportInfo.getCorporation().getShareholders() != null) {
            shareHolders = annualReportInfo.getCorporation().getShareholders();
            for (int i = 0; i<shareHolders.size();i++){
                // Dates are rewritten in place, and stampToDate returns values already in
                // yyyy-MM-dd form unchanged, so a second pass leaves them as they are.
                shareHolders.get(i).setActualCoCDate(stampToDate(shareHolders.get(i).getActualCoCDate()));
                shareHolders.get(i).setPromisedCoCDate(stampToDate(shareHolders.get(i).getPromisedCoCDate()));
            }
        }
        if(annualReportInfo != null && annualReportInfo.getCorporation() != null
                && annualReportInfo.getCorporation().getInvestorInformation() != null){
            // Natural persons are added first, then non-natural persons; checkShareholder tests
            // only membership, so the order has no effect.
            investorList.addAll(annualReportInfo.getCorporation().getInvestorInformation() .getNaturalPersons());
            investorList.addAll(annualReportInfo.getCorporation().getInvestorInformation().getNonNaturalPersons());
        }
        adapter = new GdCzAdapter(context, shareHolders);
        list.setAdapter(adapter);
        adapter.setRemoveListener(new OnRemoveListener() {

            @Override
            public void onRemoveItem(int index) {
                // The item is read before removal because its id is needed for the server delete
                // after the list has shrunk.
                Shareholder item = (Shareholder) list.getItemAtPosition(index);
                shareHolders.remove(index);
                adapter.notifyDataSetChanged();
                list.slideBack();
                // The local removal, save and broadcast happen whatever the server call later
                // returns.
                sendNotification();
                if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
                    deleteShareHolder(item.getId().toString());
                }
            }
        });

        TextView emptyText = empty.findViewById(R.id.empty);
        emptyText.setText(R.string.shareholder_contribution_add);
        // The empty layout shows the add prompt and is also a click target that opens the add
        // screen.
        list.setEmptyView(empty);
    }

    /**
     * Closes the screen directly unless four conditions all hold: year is 2019 or later, the
     * enterprise type matches the foreign-investment string, investors exist and checkShareholder
     * fails. In that case a dialog sends the user to an investor screen instead.
     */
    private void toFinish(){
        if(year >= 2019 && enterpriseType.equals("外商投资企业")){
            if(investorList.size() > 0){
                if(checkShareholder()){
                    finish();
                }else{
                    // When the status is set and not "01", the message offers to copy shareholders
                    // into the investor list; otherwise it tells the user to fix investors before
                    // submitting.
                    if(annualReportInfo.getStatus()!=null&&!annualReportInfo.getStatus().equals("01")){
                        changeDialog("年报填报中投资者应与股东及出资信息页面中的股东一致，目前不一致，请确认是否将已填报的股东自动带入投资者信息？点击确定，投资者信息自动带入已填报股东并进入投资者信息页面修改。");
                    }else{
                        changeDialog("年报填报中投资者应与股东及出资信息页面中的股东一致，目前不一致，请前往投资者信息页面修改，确保投资者与股东一致后再提交！");
                    }
                }
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    /**
     * The signature is computed over the access token alone; shareholder_id is added after
     * signing, so it is sent but is not part of the signed string.
     */
    private void deleteShareHolder(String id) {
        Map<String, String> pars = new HashMap<>();
        pars.put("access_token",preferences.getString("ACCESS_TOKEN",""));
        String signString = ShA1Util.signRequestParameters(pars);
        String sign = ShA1Util.shA1Digest(signString);
        pars.put("sign", sign);
        pars.put("shareholder_id",id);
        new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/reports/delete_shareholder")
                .params(pars)
                .post(new ResultCallback<ResponseDetail<String>>() {

                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        // A null response is ignored. Code 1 with a success flag only logs, while
                        // a failed body or any other code shows a message mapped by
                        // AnnualErrorcodeUtil.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Log.d("SharerContriInActivity", "onResponse");
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                            }
                        }
                    }

                    @Override
                    public void onError(Request arg0, Exception arg1) {
                        errorDialog("删除失败，请检查网络后重试");
                    }

                }, this, null);
    }

    private void sendNotification() {
        Intent i = new Intent();
        // Writes the current list into the report, saves the report, then broadcasts the
        // check_annualreportinfo action.
        annualReportInfo.getCorporation().setShareholders(shareHolders);
        SharedPredUtil.save(context, annualReportInfo);
        i.setAction("check_annualreportinfo");
        sendBroadcast(i);
    }

    void clickAction(View v) {
        switch (v.getId()) {
            case R.id.layout_add:
            case R.id.layout_list:
             // Both the empty view and the add button open a blank form under request code 7002.
             jumpNewActivityForResult(AddShareholderContributionActivity_.class, 7002);
                break;
        }
    }

    void listClick(Shareholder item) {
        Bundle bundle = new Bundle();
        item.setActualCoCDate(item.getActualCoCDate());
        item.setPromisedCoCDate(item.getPromisedCoCDate());
        bundle.putSerializable("detail", item);
        // The position is sent so the edit result can be written back to the same slot. indexOf
        // depends on Shareholder equality and gives -1 when the item is not found.
        bundle.putInt("postion", shareHolders.indexOf(item));
        jumpNewActivityForResult(AddShareholderContributionActivity_.class, 7001, bundle);
    }

    // Converts a millisecond timestamp to yyyy-MM-dd; values already in that form, and empty or
    // missing dates, are returned unchanged
    public String stampToDate(String time){
        if (time == null || time.isEmpty()) {
            return time;
        }
        // A millisecond value such as "1546300800000" has no dash, splits into one part and is
        // formatted. "2019-01-01" splits into three parts and is returned as is. Formatting uses
        // the device's default time zone. A string with fewer than two dashes that is not a number
        // throws NumberFormatException.
        String[] s = time.split("-");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (s.length<3){
            long lt = Long.parseLong(time);
            Date date = new Date(lt);
            return simpleDateFormat.format(date);
        }
        return time;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Shareholder item = null;
        if (data != null) {
            item = (Shareholder) data.getSerializableExtra("new_gdczdDetail");
        }
        // A new shareholder is appended only when the add screen returned one.
        if (requestCode == 7002 && item != null) {
            shareHolders.add(item);
            adapter.notifyDataSetChanged();
            sendNotification();
        }
        if (requestCode == 7001 && data != null) {
            // An edit replaces the entry at the returned position, which defaults to 0 when the
            // extra is missing.
            int postion = data.getIntExtra("postion", 0);
            shareHolders.set(postion, item);
            adapter.notifyDataSetChanged();
            sendNotification();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes when both lists have the same size and each investor name appears among the
     * shareholder names. Only membership is checked, so shareholders A and B against investors A
     * and A also pass.
     */
    private boolean checkShareholder(){
        shareHolderNameList.clear();
        for(int i = 0; i < shareHolders.size(); i++){
            shareHolderNameList.add(shareHolders.get(i).getName());
        }
        if(shareHolders.size() != investorList.size()){
            return false;
        }
        for(int i = 0; i < investorList.size(); i++){
            if(!shareHolderNameList.contains(investorList.get(i).getInvestor())){
                return false;
            }
        }

        return true;
    }

    public void changeDialog(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(msg);
        builder.edtshow(false);
        builder.setNegativeButton("确定",
                new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming opens UnpublishedInvestorsActivity_ when the status is set and not
                // "01", and ForeignInvestorActivity_ otherwise. This screen closes in both cases.
                if(annualReportInfo.getStatus()!=null&&!annualReportInfo.getStatus().equals("01")){
                    jumpNewActivity(UnpublishedInvestorsActivity_.class);
                }else{
                    jumpNewActivity(ForeignInvestorActivity_.class);
                }
                finish();
            }

        });
        CustomDialog dialog = builder.create("one");
        // The dialog cannot be cancelled by back press or an outside tap, so the user must confirm
        // it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving once more on destroy keeps the stored report in line with the list however the
        // screen was left.
        sendNotification();
    }
}
