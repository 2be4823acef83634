/*
 * Shows the report's branches in a sliding list and keeps the stored report in step with every
 * change. Adds and edits return from AddBranchActivity_ through onActivityResult, and removals
 * come from the adapter's remove callback. After each change, sendNotification writes the list
 * into the report, saves it with SharedPredUtil and broadcasts "check_annualreportinfo". Deletions
 * reach the server only when the status is not "01"; adds and edits are sent by the add screen
 * itself.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.BranchAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.CorpBranch;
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

public class BranchManageActivity extends BaseActivity {
    /**
     * Starts empty and is replaced by the corporation's branches when the report has them; the
     * adapter, removals and results all work on this one list.
     */
    private List<CorpBranch> branches = new ArrayList<>();
    String mainId;
    AnnualListSlideView list;
    String status;
    /**
     * Empty-state view; its id, layout_list, is one of the ids clickAction treats as an add
     * request.
     */
    LinearLayout empty;

    BranchAdapter adapter;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.branch_title);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no report, or with null branches, the screen keeps the initial empty list.
        if (annualReportInfo != null) {
            if (annualReportInfo.getCorporation().getBranches() != null) {
                branches = annualReportInfo.getCorporation().getBranches();
            }
        }
        adapter = new BranchAdapter(context, branches);
        list.setAdapter(adapter);
        // The item is read before removal because position refers to the list as it was. The local
        // list, the saved report and the broadcast are all updated before any server request, so
        // the local change stands even if the delete fails.
        adapter.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemoveItem(int position) {
                CorpBranch branch = (CorpBranch) list.getItemAtPosition(position);
                branches.remove(position);
                adapter.notifyDataSetChanged();
                list.slideBack();
                sendNotification();
                if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
                    deleteBranch(branch.getId().toString());
                }

                // Saves again after the delete request is started; sendNotification has already
                // saved the same state.
                SharedPredUtil.save(context, annualReportInfo);
            }

        });

        ((TextView) empty.findViewById(R.id.empty)).setText(R.string.branch_add);
        list.setEmptyView(empty);
    }

    /**
     * Posts branch_id with the access token and signature as form parameters. Success only logs; a
     * failure shows a dialog, and the removed entry is not put back.
     */
    private void deleteBranch(String branchid) {

        Map<String, String> signParams = new HashMap<>();
        signParams.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The signature covers only the access token, since sign and branch_id are added after it
        // is computed.
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(signParams));
        signParams.put("sign", sign);


        signParams.put("branch_id", branchid);
        new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/reports/delete_branch").params(signParams)
                .post(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("BranchManageActivity", "delete_branch failed", e);
                        errorDialog(String.valueOf(e));
                    }

                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Log.d("BranchManageActivity", "onResponse");
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                            }
                        }
                    }
                }, this, null);
    }

    /**
     * Writes the current list into the report before saving, so both the saved copy and any
     * broadcast receivers see the change.
     */
    private void sendNotification() {
        Intent intent = new Intent();
        annualReportInfo.getCorporation().setBranches(branches);
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
    }

    /**
     * All three views open the add screen with request code 8001, which onActivityResult treats as
     * an append.
     */
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.layout_list:
                jumpNewActivityForResult(AddBranchActivity_.class, 8001);
                break;
            case R.id.layout_add:
                jumpNewActivityForResult(AddBranchActivity_.class, 8001);
                break;
            case R.id.addWebsite:
                jumpNewActivityForResult(AddBranchActivity_.class, 8001);
                break;
        }
    }

    /**
     * Sends the branch and its index under the keys AddBranchActivity_ reads; indexOf returns the
     * first entry equal to detail.
     */
    void itemClick(CorpBranch detail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("branchDetail", detail);
        bundle.putInt("postion", branches.indexOf(detail));
        jumpNewActivityForResult(AddBranchActivity_.class, 8002, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is handled whenever data is present; the request code decides between append
        // and update.
        if (data != null) {
            CorpBranch detail = (CorpBranch) data.getSerializableExtra("new_branch");
            // 8001 appends the returned branch as it is.
            if (requestCode == 8001) {
                branches.add(detail);
                adapter.notifyDataSetChanged();
                sendNotification();
            }
            // 8002 copies the name and credit code onto the entry at the returned index, keeping
            // that entry's other fields; a missing index defaults to 0.
            if (requestCode == 8002) {
                int postion = data.getIntExtra("postion", 0);
                CorpBranch branch = branches.get(postion);
                branch.setName(detail.getName());
                branch.setCreditCode(detail.getCreditCode());
                adapter.notifyDataSetChanged();
                sendNotification();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
