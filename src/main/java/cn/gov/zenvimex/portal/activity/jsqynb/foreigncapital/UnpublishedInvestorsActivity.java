/*
 * Shows the report's foreign investors lined up with its shareholders, lets the user edit each one
 * in AddInverstorActivity_, and writes the list back to the report when the screen closes.
 * createview merges saved natural and non-natural investors into investorList. When the report
 * status is non-null and not "01", each shareholder is matched by name to a saved investor, which
 * moves into investors, or gets a new ForeignInvestorsAnnualReport. The unmatched remainder is
 * then deleted on the server one at a time through delete and deleteInvestor. itemClick records
 * selectPosition before opening the editor, and onActivityResult replaces that row. onDestroy
 * splits investors by getTzzxx, stores a completeness flag and the report, and sends a broadcast.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.InverstorAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignInvestorsAnnualReport;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.Shareholder;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnpublishedInvestorsActivity extends BaseActivity {

    /**
     * Saved investors not yet paired with a shareholder; paired entries are removed from it, and
     * whatever remains is deleted from the server head first.
     */
    private List<ForeignInvestorsAnnualReport> investorList = new ArrayList<>();
    /**
     * Rows shown in the list, one per shareholder in shareholder order; the adapter is built on
     * this same list object.
     */
    private List<ForeignInvestorsAnnualReport> investors = new ArrayList<>();
    private List<Shareholder> shareHolders = new ArrayList<>();
    AnnualListSlideView listSlideView;
    /**
     * Row being edited, set by itemClick and read by onActivityResult to know which entry to
     * replace.
     */
    private int selectPosition;
    private InverstorAdapter inverstorAdapter;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("投资者信息");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Completing only finishes the screen; the report itself is updated in onDestroy.
                if (!checkFinish()) {
                    tipDialog("投资者信息未填写完整，请将信息填报完整后再保存！");
                } else {
                    finish();
                }
            }
        });
        // Shown on every open, before the lists are built.
        tipDialog("该页面自动带入年报中已填报的股东及出资信息的股东，确保投资者与年报股东一致，若需修改投资者姓名/名称，请通过股东及出资信息页面修改。");
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null
            && annualReportInfo.getCorporation().getInvestorInformation() != null) {
            investorList.addAll(annualReportInfo.getCorporation().getInvestorInformation().getNaturalPersons());
            investorList.addAll(annualReportInfo.getCorporation().getInvestorInformation().getNonNaturalPersons());
            if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
                if (annualReportInfo.getCorporation().getShareholders() != null) {
                    shareHolders.addAll(annualReportInfo.getCorporation().getShareholders());
                }
                // Pair each shareholder with its saved investor; shareholders without one get a new entry
                for (int index = 0; index < shareHolders.size(); index++) {
                    boolean needsNewEntry = true;
                    for (int i = 0; i < investorList.size(); i++) {
                        // Matching is by equals on names, and the first match wins and is removed.
                        // Two shareholders with the same name therefore pair with two distinct
                        // saved investors: saved [A, A, B] with shareholders [A, A] gives
                        // investors [A, A] and leaves B for deletion.
                        if (investorList.get(i).getInvestor().equals(shareHolders.get(index).getName())) {
                            investors.add(investorList.get(i));
                            // Breaking right after the removal keeps the index loop from skipping
                            // or overrunning entries.
                            investorList.remove(i);
                            needsNewEntry = false;
                            break;
                        }
                    }
                    if (needsNewEntry) {
                        // A new entry carries only the name, so its country is null and
                        // checkFinish treats it as incomplete until it is edited.
                        ForeignInvestorsAnnualReport report = new ForeignInvestorsAnnualReport();
                        report.setInvestor(shareHolders.get(index).getName());
                        investors.add(report);
                    }
                }
                // Investors left over match no shareholder and are deleted on the server
                delete();
            }
        }
        inverstorAdapter = new InverstorAdapter(this, investors);
        listSlideView.setAdapter(inverstorAdapter);
    }

    /**
     * Deletes only the first leftover. The success callback removes it and calls delete again, so
     * deletions run one after another and stop at the first failure or when the list is empty.
     */
    private void delete() {
        if (investorList.size() > 0) {
            deleteInvestor(investorList.get(0).getInvid());
        }
    }

    private void deleteInvestor(String invid) {
        Map<String, String> params = new HashMap<>();
        params.put("invid", invid);
        // The token comes from preferences, or is empty if unset; it is added before signing, so
        // the signature covers it.
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The sign is computed by ShA1Util over the invid and access_token parameters and added
        // afterwards, so it is not part of its own input.
        String array = ShA1Util.signRequestParameters(params);
        String sign = ShA1Util.shA1Digest(array);
        params.put("sign", sign);
        new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/reports/delete_foreign_investors_report")
            .params(params).post(new ResultCallback<ResponseDetail<String>>() {
            @Override public void onResponse(ResponseDetail<String> response) {
                // A null response ends the chain without any message, leaving the remaining
                // entries in investorList.
                if (response != null) {
                    // Only code 1 with a successful body advances the chain. Any other code or an
                    // unsuccessful body shows an error and stops, leaving the rest undeleted.
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            investorList.remove(0);
                            delete();
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }
                }
            }

            @Override public void onError(Request request, Exception e) {
                errorDialog("网络连接失败，请稍后重试");
            }
        }, null, null);
    }

    /**
     * Complete means every row has a non-null country name; an empty list counts as complete.
     */
    private boolean checkFinish() {
        boolean isFinish = true;
        for (int i = 0; i < investors.size(); i++) {
            if (investors.get(i).getCountryName() == null) {
                isFinish = false;
                break;
            }
        }
        return isFinish;
    }

    /**
     * Passes the row's current object as detail; position has to still index the same entry of
     * investors when the result arrives.
     */
    void itemClick(int position) {
        selectPosition = position;
        Bundle bundle = new Bundle();
        bundle.putString("identity_type", "choose");
        bundle.putSerializable("detail", investors.get(position));
        jumpNewActivityForResult(AddInverstorActivity_.class, 1001, bundle);
    }

    /**
     * Any OK result with data replaces the row at selectPosition whatever the requestCode, then
     * the adapter refreshes from the shared list.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ForeignInvestorsAnnualReport investor =
                (ForeignInvestorsAnnualReport) data.getSerializableExtra("investors_annual_report");
            investors.set(selectPosition, investor);
            inverstorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A getTzzxx of "1" goes to the natural list and any other non-null value to the non-natural
     * list. A null value clears the flag and leaves that entry out of both lists.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        List<ForeignInvestorsAnnualReport> nList = new ArrayList<>();
        List<ForeignInvestorsAnnualReport> uList = new ArrayList<>();
        boolean isFinish = true;
        for (int i = 0; i < investors.size(); i++) {
            if (investors.get(i).getTzzxx() != null) {
                if (investors.get(i).getTzzxx().equals("1")) {
                    nList.add(investors.get(i));
                } else {
                    uList.add(investors.get(i));
                }
            } else {
                isFinish = false;
            }
        }
        // This flag tests getTzzxx, while checkFinish tests the country name, so the two can
        // disagree.
        preferences.edit().putBoolean("investorFinish", isFinish).apply();
        // The report's lists are replaced only under the same status condition that createview
        // used to build investors; a report in status "01" keeps its original lists.
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null
            && annualReportInfo.getCorporation().getInvestorInformation() != null
            && annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
            annualReportInfo.getCorporation().getInvestorInformation().setNaturalPersons(nList);
            annualReportInfo.getCorporation().getInvestorInformation().setNonNaturalPersons(uList);
        }
        // The report is saved and the broadcast sent whether or not its lists were replaced.
        SharedPredUtil.save(context, annualReportInfo);
        Intent intent = new Intent();
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
    }

    /**
     * A one-button dialog that cannot be cancelled by back or by an outside tap; the button only
     * closes it.
     */
    public void tipDialog(String tip) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        customBuilder.setTitle(tip);
        customBuilder.edtshow(false);
        customBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = customBuilder.create("one");
        dialog.setCancelable(false);
        dialog.show();
    }
}
