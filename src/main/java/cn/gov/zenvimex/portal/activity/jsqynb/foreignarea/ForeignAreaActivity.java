/*
 * Edits the natural-person and non-natural-person foreign investor lists of the annual report held
 * in annualReportInfo. Each list is shown in its own swipeable list, with a "none" label when that
 * list is empty. createview copies both lists out of the report and wires the adapters and remove
 * listeners. Adds and edits go to AddAreaActivity_ and come back through onActivityResult by
 * request code, while removals are local or a signed server call depending on the report status.
 * onDestroy writes the lists back into the report, saves it and broadcasts; createview reads the
 * bound views, so it must run after they are bound.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreignarea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.AreaAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignInvestorsAnnualReport;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.widget.ReportListSlideView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForeignAreaActivity extends BaseActivity {

    /**
     * Working copies filled from the report in createview; each adapter wraps one of these same
     * instances, so changing a list and then calling notifyDataSetChanged refreshes its rows.
     */
    List<ForeignInvestorsAnnualReport> naturalInvestorList = new ArrayList<>();
    List<ForeignInvestorsAnnualReport> unnaturalInvestorList = new ArrayList<>();

    ReportListSlideView naturalSlideListView;
    ReportListSlideView unnaturalSlideListView;

    TextView tvNaturalNone;
    TextView tvUnnaturalNone;

    /**
     * Row index recorded by onNaturalClick or onUnnaturalClick and read back in onActivityResult
     * for request codes 1003 and 1004; one field serves both lists.
     */
    private int selectPosition;

    private AreaAdapter naturalInverstorAdapter, unnaturalInverstorAdapter;

    /**
     * Needs both slide lists and both "none" TextViews already bound; the report's investors are
     * appended with addAll rather than assigned, so a second run would add them again.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("投资者信息");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completing is refused only when both lists are empty; one entry in either list
                // is enough to close the screen.
                if (naturalInvestorList.size() < 1 && unnaturalInvestorList.size() < 1){
                    tip("请至少添加一条投资者信息");
                }else{
                    finish();
                }
            }
        });
        // Each level is null-checked; if any level is missing, the lists stay empty and
        // update*Interface is not called, so the "none" labels keep the visibility set in the
        // layout.
        if (annualReportInfo != null){
            if (annualReportInfo.getCorporation() != null){
                if (annualReportInfo.getCorporation().getInvestorInformation() != null){
                    naturalInvestorList.addAll(annualReportInfo.getCorporation().getInvestorInformation().getNaturalPersons());
                    unnaturalInvestorList.addAll(annualReportInfo.getCorporation().getInvestorInformation().getNonNaturalPersons());
                    updateNaturalInterface(naturalInvestorList);
                    updateUnnaturalInterface(unnaturalInvestorList);
                }
            }
        }
        // The adapters are created after the copy, so they start out showing the report's entries.
        naturalInverstorAdapter = new AreaAdapter(this, naturalInvestorList);
        unnaturalInverstorAdapter = new AreaAdapter(this, unnaturalInvestorList);
        naturalInverstorAdapter.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemoveItem(int position) {
                // Reports with a status other than "01" are deleted on the server, otherwise only locally
                if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
                    deleteInvestor(naturalInvestorList.get(position).getInvid(),position,"natural" );
                } else {
                    // With a null or "01" status the entry is dropped by position with no request,
                    // and the label and rows are refreshed at once.
                    naturalInvestorList.remove(position);
                    updateNaturalInterface(naturalInvestorList);
                    naturalInverstorAdapter.notifyDataSetChanged();
                    naturalSlideListView.slideBack();
                }
            }
        });
        unnaturalInverstorAdapter.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemoveItem(int position) {
                // Same status rule as the natural list, applied to the non-natural list with type
                // "unnatural".
                if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
                    deleteInvestor(unnaturalInvestorList.get(position).getInvid(),position,"unnatural" );
                } else {
                    unnaturalInvestorList.remove(position);
                    updateUnnaturalInterface(unnaturalInvestorList);
                    unnaturalInverstorAdapter.notifyDataSetChanged();
                    unnaturalSlideListView.slideBack();
                }

            }
        });
        naturalSlideListView.setAdapter(naturalInverstorAdapter);
        unnaturalSlideListView.setAdapter(unnaturalInverstorAdapter);
    }

    /**
     * The parameter shadows the field; a null or empty list shows tvNaturalNone and any other list
     * hides it, e.g. removing the only entry leaves size 0 and the label becomes visible.
     */
    public void updateNaturalInterface(List<ForeignInvestorsAnnualReport> naturalInvestorList) {
        if (naturalInvestorList!=null && naturalInvestorList.size()>0) {
            tvNaturalNone.setVisibility(View.GONE);
        }else {
            tvNaturalNone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as updateNaturalInterface, applied to tvUnnaturalNone.
     */
    public void updateUnnaturalInterface(List<ForeignInvestorsAnnualReport> unnaturalInvestorList) {
        if (unnaturalInvestorList!=null && unnaturalInvestorList.size()>0) {
            tvUnnaturalNone.setVisibility(View.GONE);
        }else{
            tvUnnaturalNone.setVisibility(View.VISIBLE);
        }
    }

    //删除投资者年报数据
    private void deleteInvestor(String invid, int position, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // At this point the map holds only access_token when it is passed to
        // signRequestParameters; invid is put in after the sign is computed.
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map));
        map.put("sign", sign);

        map.put("invid",invid);
        // On success the entry is looked up again by invid rather than by position, so if the list
        // shifted while the request was pending, the entry with that invid is still the one
        // removed.
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports/delete_foreign_investors_report")
                .params(map).post(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip("删除失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(ResponseDetail<String> responseDetail) {
                        // A null response does nothing; a code other than 1 shows that code's
                        // message, and code 1 with success false shows the body's error message.
                        if (responseDetail != null){
                            if (responseDetail.getCode() == 1){
                                if (responseDetail.getBody().getSuccess()){
                                    // Any type other than "natural" is handled as the non-natural
                                    // list.
                                    if (type.equals("natural")){
                                        // Removes the entry whose invid matches the deleted one.
                                        int naturalIndex = indexOfInvestor(naturalInvestorList, invid);
                                        // An index of -1 means no match, which also happens when
                                        // invid is null; nothing is removed, but the label and
                                        // rows are still refreshed.
                                        if (naturalIndex >= 0) {
                                            naturalInvestorList.remove(naturalIndex);
                                        }
                                        updateNaturalInterface(naturalInvestorList);
                                        naturalInverstorAdapter.notifyDataSetChanged();
                                        naturalSlideListView.slideBack();
                                    } else {
                                        int unnaturalIndex = indexOfInvestor(unnaturalInvestorList, invid);
                                        if (unnaturalIndex >= 0) {
                                            unnaturalInvestorList.remove(unnaturalIndex);
                                        }
                                        updateUnnaturalInterface(unnaturalInvestorList);
                                        unnaturalInverstorAdapter.notifyDataSetChanged();
                                        unnaturalSlideListView.slideBack();
                                    }

                                }else{
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(responseDetail.getBody().getError(),context));
                                }
                            }else{
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(responseDetail.getCode(),context));
                            }
                        }
                    }
                }, this, null);
    }

    /**
     * Linear search returning the first index whose invid equals the given one, or -1 if there is
     * none; a null invid always gives -1. Example: invids [a, b, c] searched for "b" return 1.
     */
    private int indexOfInvestor(List<ForeignInvestorsAnnualReport> list, String invid) {
        for (int i = 0; i < list.size(); i++) {
            if (invid != null && invid.equals(list.get(i).getInvid())) {
                return i;
            }
        }
        return -1;
    }

    void clickAction(View view){
        switch (view.getId()){
            case R.id.tv_natural:
                Bundle bundle = new Bundle();
                // "tzzxx" is "1" for a natural person and "2" for a non-natural one; request codes
                // 1001 and 1002 tell onActivityResult which list receives the new entry.
                bundle.putString("tzzxx","1");
                jumpNewActivityForResult(AddAreaActivity_.class, 1001, bundle);
                break;
            case R.id.tv_unnatural:
                bundle = new Bundle();
                bundle.putString("tzzxx","2");
                jumpNewActivityForResult(AddAreaActivity_.class, 1002, bundle);
                break;
        }
    }

    // 1001/1002: add natural/non-natural investor, 1003/1004: edit natural/non-natural investor
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results and a missing intent change nothing; otherwise the investor is read
        // from the "investors_annual_report" extra.
        if (resultCode == RESULT_OK && intent != null) {
            ForeignInvestorsAnnualReport detail = (ForeignInvestorsAnnualReport) intent.getSerializableExtra("investors_annual_report");
            if (requestCode == 1001) {
                naturalInvestorList.add(detail);
                updateNaturalInterface(naturalInvestorList);
                naturalInverstorAdapter.notifyDataSetChanged();
            }
            if (requestCode == 1002) {
                unnaturalInvestorList.add(detail);
                updateUnnaturalInterface(unnaturalInvestorList);
                unnaturalInverstorAdapter.notifyDataSetChanged();
            }
            if (requestCode == 1003) {
                // Replaces the entry in place at selectPosition; the list size does not change, so
                // the "none" label is not updated.
                naturalInvestorList.set(selectPosition,detail);
                naturalInverstorAdapter.notifyDataSetChanged();
            }
            if (requestCode == 1004) {
                unnaturalInvestorList.set(selectPosition,detail);
                unnaturalInverstorAdapter.notifyDataSetChanged();
            }
        }
    }


    void onNaturalClick(int position){
        selectPosition = position;
        Bundle bundle = new Bundle();
        bundle.putString("tzzxx","1");
        // The current entry is passed as "detail", and the investor returned under request code
        // 1003 replaces it at selectPosition.
        bundle.putSerializable("detail",naturalInvestorList.get(position));
        jumpNewActivityForResult(AddAreaActivity_.class, 1003, bundle);
    }

    void onUnnaturalClick(int position){
        // Same as onNaturalClick for the non-natural list, returning under request code 1004.
        selectPosition = position;
        Bundle bundle = new Bundle();
        bundle.putString("tzzxx","2");
        bundle.putSerializable("detail",unnaturalInvestorList.get(position));
        jumpNewActivityForResult(AddAreaActivity_.class, 1004, bundle);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The write-back happens only when all three levels exist; the save and the broadcast run
        // in every case, with whatever annualReportInfo holds.
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null
                && annualReportInfo.getCorporation().getInvestorInformation() != null) {
            annualReportInfo.getCorporation().getInvestorInformation().setNaturalPersons(naturalInvestorList);
            annualReportInfo.getCorporation().getInvestorInformation().setNonNaturalPersons(unnaturalInvestorList);
        }
        SharedPredUtil.save(context,annualReportInfo);
        Intent intent = new Intent();
        // The "check_annualreportinfo" broadcast is sent only after SharedPredUtil.save has
        // returned.
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
    }
}
