/*
 * Keeps the two partner lists of an annual report, natural persons and non-natural persons, and
 * shows them in two slide lists where the user can add, edit and remove entries. createview copies
 * the report's lists into local lists, builds one PartnerAdapter per list and wires their remove
 * listeners. Add and edit open AddPartenrActivity_ with request codes 1001 to 1004, and
 * onActivityResult applies the returned entry to the matching list. Removal happens locally when
 * the report status is null or "01"; otherwise it goes through a server request and the list
 * changes only when the server reports success. When the activity is destroyed, the local lists
 * are written back into annualReportInfo, saved and announced by broadcast.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreignpartnership;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.PartnerAdapter;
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

public class ForeignPartnerActivity extends BaseActivity {
    /**
     * Bound by ForeignPartnerActivity_ when the content view is set; createview calls setAdapter
     * on these, so it must run after that binding.
     */
    ReportListSlideView naturalSlideListView;
    ReportListSlideView unnaturalSlideListView;
    /**
     * Empty-list hints, switched by updateNaturalInterface and updateUnnaturalInterface.
     */
    TextView tvNaturalNone;
    TextView tvUnnaturalNone;


    /**
     * Each adapter is built on the very list object below, so an add, set or remove on a list
     * shows up once notifyDataSetChanged is called.
     */
    private PartnerAdapter naturalInverstorAdapter;
    private PartnerAdapter unnaturalInverstorAdapter;

    //自然人股东
    List<ForeignInvestorsAnnualReport> naturalInvestorList = new ArrayList<>();
    //非自然人股东
    List<ForeignInvestorsAnnualReport> unnaturalInvestorList = new ArrayList<>();

    /**
     * The done button refuses to finish while both lists are empty: 0 and 0 entries shows a tip,
     * while 1 and 0 lets finish run.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("合伙人信息");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(naturalInvestorList.size() < 1 && unnaturalInvestorList.size() < 1){
                    tip("请至少添加一条合伙人信息");
                    return;
                }
                finish();
            }
        });

        // Any null link in this getter chain leaves both lists empty, and the hints keep the
        // visibility they have in the layout because neither update method runs.
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null && annualReportInfo.getCorporation().getInvestorInformation() != null) {
            naturalInvestorList.addAll(annualReportInfo.getCorporation().getInvestorInformation().getNaturalPersons());
            unnaturalInvestorList.addAll(annualReportInfo.getCorporation().getInvestorInformation().getNonNaturalPersons());
            updateNaturalInterface(naturalInvestorList);
            updateUnnaturalInterface(unnaturalInvestorList);
        }

        // Adapters are created after the lists are filled, so they start with the report's
        // entries.
        naturalInverstorAdapter = new PartnerAdapter(ForeignPartnerActivity.this, naturalInvestorList);
        unnaturalInverstorAdapter = new PartnerAdapter(ForeignPartnerActivity.this, unnaturalInvestorList);
        naturalInverstorAdapter.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemoveItem(int position) {
                // With a null status or "01" the row is removed at once and no request is sent.
                // Any other status sends a delete request with the entry's invid and leaves the
                // list as it is until the reply arrives.
                if(annualReportInfo.getStatus() == null || annualReportInfo.getStatus().equals("01")){
                    naturalInvestorList.remove(position);
                    updateNaturalInterface(naturalInvestorList);
                    naturalInverstorAdapter.notifyDataSetChanged();
                    // Closes the swiped row after the data change has been published.
                    naturalSlideListView.slideBack();
                }else {
                    deleteInvestor(naturalInvestorList.get(position).getInvid(), position, "natural");
                }

            }
        });
        unnaturalInverstorAdapter.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemoveItem(int position) {
                if(annualReportInfo.getStatus() == null || annualReportInfo.getStatus().equals("01")){
                    unnaturalInvestorList.remove(position);
                    updateUnnaturalInterface(unnaturalInvestorList);
                    unnaturalInverstorAdapter.notifyDataSetChanged();
                    unnaturalSlideListView.slideBack();
                }else {
                    deleteInvestor(unnaturalInvestorList.get(position).getInvid(), position, "unnatural");
                }

            }
        });
        naturalSlideListView.setAdapter(naturalInverstorAdapter);
        unnaturalSlideListView.setAdapter(unnaturalInverstorAdapter);
    }

    /**
     * Shows the hint for a null or empty list and hides it otherwise; for example, a list of 2
     * entries hides it.
     */
    public void updateNaturalInterface(List<ForeignInvestorsAnnualReport> list) {
        if (list != null && list.size() > 0) {
            tvNaturalNone.setVisibility(View.GONE);
        } else {
            tvNaturalNone.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same rule as updateNaturalInterface, applied to the non-natural hint.
     */
    public void updateUnnaturalInterface(List<ForeignInvestorsAnnualReport> list) {
        if (list != null && list.size() > 0) {
            tvUnnaturalNone.setVisibility(View.GONE);
        } else {
            tvUnnaturalNone.setVisibility(View.VISIBLE);
        }

    }

    // 删除股东
    private void deleteInvestor(String id, final int position, final String type) {
        // Posts a delete for one investor. The sign value is computed while params holds only
        // access_token; invid is put in afterwards, so it is not part of the signed string.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String dateStr = ShA1Util.signRequestParameters(params);
        params.put("sign", ShA1Util.shA1Digest(dateStr));

        params.put("invid", id);
        // The entry is looked up with the same type test the reply handler uses, so both act on
        // the same list.
        final ForeignInvestorsAnnualReport item = (type.equals("natural") ? naturalInvestorList : unnaturalInvestorList).get(position);
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:8081/api/corps/reports/delete_foreign_investors_report")
                .params(params)
                .post(new ResultCallback<ResponseDetail<String>>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // On a failed request nothing is removed and the row stays open.
                        tip("删除失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        // A null response is ignored. Only code 1 together with a true success
                        // flag removes the entry; a body error or any other code shows errorDialog
                        // with a message from AnnualErrorcodeUtil.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    // Only "natural" selects the natural list; any other type
                                    // string acts on the non-natural list. The swiped entry itself
                                    // is removed, as the list may have changed meanwhile.
                                    if (type.equals("natural")) {
                                        naturalInvestorList.remove(item);
                                        updateNaturalInterface(naturalInvestorList);
                                        naturalInverstorAdapter.notifyDataSetChanged();
                                        naturalSlideListView.slideBack();
                                    } else {
                                        unnaturalInvestorList.remove(item);
                                        updateUnnaturalInterface(unnaturalInvestorList);
                                        unnaturalInverstorAdapter.notifyDataSetChanged();
                                        unnaturalSlideListView.slideBack();
                                    }
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                            }
                        }

                    }
                }, ForeignPartnerActivity.this,null);
    }

    /**
     * The request code tells onActivityResult which list receives the new entry: tv_natural sends
     * tzzxx "1" with 1001, and tv_unnatural sends "2" with 1002. Any other id does nothing.
     */
    void clickAction(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_natural:
                bundle.putString("tzzxx", "1");
                jumpNewActivityForResult(AddPartenrActivity_.class, 1001, bundle);
                break;
            case R.id.tv_unnatural:
                bundle.putString("tzzxx", "2");
                jumpNewActivityForResult(AddPartenrActivity_.class, 1002, bundle);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result or a null Intent leaves both lists unchanged. Codes 1001 and 1002 append
        // an entry. Codes 1003 and 1004 replace the entry at selectPosition and skip the hint
        // update, because the count stays the same.
        if (resultCode == RESULT_OK && data != null) {
            ForeignInvestorsAnnualReport foreignInvestorsAnnualReport = (ForeignInvestorsAnnualReport) data.getSerializableExtra("investors_annual_report");
            if (requestCode == 1001) {
                naturalInvestorList.add(foreignInvestorsAnnualReport);
                updateNaturalInterface(naturalInvestorList);
                naturalInverstorAdapter.notifyDataSetChanged();
            }
            if (requestCode == 1002) {
                unnaturalInvestorList.add(foreignInvestorsAnnualReport);
                updateUnnaturalInterface(unnaturalInvestorList);
                unnaturalInverstorAdapter.notifyDataSetChanged();
            }
            if (requestCode == 1003) {
                naturalInvestorList.set(selectPosition, foreignInvestorsAnnualReport);
                naturalInverstorAdapter.notifyDataSetChanged();
            }
            if (requestCode == 1004) {
                unnaturalInvestorList.set(selectPosition, foreignInvestorsAnnualReport);
                unnaturalInverstorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Index of the row opened for editing. It is written before the editor starts and read when
     * code 1003 or 1004 returns.
     */
    private int selectPosition;

    /**
     * Opens the editor on an existing natural entry passed as detail; the edited entry that comes
     * back replaces it at selectPosition.
     */
    void onNaturalClick(int position) {
        selectPosition = position;
        Bundle bundle = new Bundle();
        bundle.putString("tzzxx", "1");
        bundle.putSerializable("detail", naturalInvestorList.get(position));
        jumpNewActivityForResult(AddPartenrActivity_.class, 1003, bundle);
    }

    /**
     * Same as onNaturalClick for the non-natural list, using tzzxx "2" and code 1004.
     */
    void onUnnaturalClick(int position) {
        selectPosition = position;
        Bundle bundle = new Bundle();
        bundle.putString("tzzxx", "2");
        bundle.putSerializable("detail", unnaturalInvestorList.get(position));
        jumpNewActivityForResult(AddPartenrActivity_.class, 1004, bundle);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the getter chain has a null link, nothing is copied back, but the report is still
        // saved and the check_annualreportinfo broadcast is still sent.
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null && annualReportInfo.getCorporation().getInvestorInformation() != null) {
            annualReportInfo.getCorporation().getInvestorInformation().setNaturalPersons(naturalInvestorList);
            annualReportInfo.getCorporation().getInvestorInformation().setNonNaturalPersons(unnaturalInvestorList);
        }
        Intent intent = new Intent();
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);

    }
}
