/*
 * Shows and edits the license list of the report's corporation. createview loads the licenses from
 * annualReportInfo, normalizes their expiry dates through stampToDate and binds them to
 * PermitAdapter. Entries are added through AddPermitActivity_ with request 1001, edited through
 * listClick with request 1002, and removed through the adapter's remove listener. After each
 * change sendNotification writes the list back into the report, saves it with SharedPredUtil and
 * broadcasts. Removals also call the server's delete_license when the report's status is set and
 * is not "01".
 */
package cn.gov.zenvimex.portal.activity.jsqynb.individual;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.PermitAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.License;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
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

public class PermitManageActivity extends BaseActivity {

    LinearLayout empty;
    AnnualListSlideView list;

    PermitAdapter adapter;

    String mainId;

    String status;


    /**
     * Starts empty so the adapter has a list when the report holds no licenses; otherwise it holds
     * whatever list getLicenses returned.
     */
    private List<License> auditList = new ArrayList<>();

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.permit_title);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (annualReportInfo != null && annualReportInfo.getCorporation().getLicenses() != null) {
            auditList = annualReportInfo.getCorporation().getLicenses();
            // Dates are converted in place. Values that are already formatted pass through
            // unchanged, so repeating the conversion does no harm.
            for (int i = 0; i < auditList.size(); i++)
                auditList.get(i).setExpiryDate(stampToDate(auditList.get(i).getExpiryDate()));
        }

        adapter = new PermitAdapter(context, auditList);
        list.setAdapter(adapter);

        adapter.setRemoveListener(new OnRemoveListener() {

            @Override
            public void onRemoveItem(int position) {
                // The item is read before it is removed, because its id is needed for the server
                // delete afterwards.
                License item = (License) list.getItemAtPosition(position);
                auditList.remove(position);
                adapter.notifyDataSetChanged();
                list.slideBack();

                // The local list is saved and broadcast regardless of what the server delete later
                // returns.
                sendNotification();
                if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01"))
                    deleteLicense(item.getId());
                SharedPredUtil.save(context, annualReportInfo);

            }
        });

        TextView textView = (TextView) empty.findViewById(R.id.empty);
        textView.setText(R.string.permit_add);
        list.setEmptyView(empty);

    }

    private void sendNotification() {
        Intent intent = new Intent();
        // Writes the list back before saving, so the stored report matches what the list shows.
        annualReportInfo.getCorporation().setLicenses(auditList);
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
    }


    void clickAction(View view) {

        switch (view.getId()) {
            case R.id.addWebsite:
            case R.id.layout_add:
            case R.id.layout_list:
                // All three views open the add screen under request 1001, which onActivityResult
                // handles by appending.
                jumpNewActivityForResult(AddPermitActivity_.class, 1001);
                break;

        }
    }


    // Turns a millisecond timestamp into yyyy-MM-dd; values that already contain '-' are returned as they are.
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (s.indexOf("-") >= 0)
            res = s;
        else {
            // new Long throws NumberFormatException for text that has no '-' and is not a number.
            // For example, "86400000" is one day after the epoch and is formatted in the device's
            // default time zone.
            long lt = new Long(s);
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
        }
        return res;
    }

    void listClick(License detail) {
        Bundle bundle = new Bundle();
        // The position comes from indexOf, which uses License.equals. The key "postion" must match
        // the one read back in onActivityResult.
        bundle.putInt("postion", auditList.indexOf(detail));
        bundle.putSerializable("detail", detail);
        jumpNewActivityForResult(AddPermitActivity_.class, 1002, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        License newAudit = null;
        if (data != null)
            newAudit = (License) data.getSerializableExtra("new_audit");
        // The add result is appended only when a new_audit extra came back.
        if (requestCode == 1001 && newAudit != null) {
            auditList.add(newAudit);
            adapter.notifyDataSetChanged();

            sendNotification();
        }
        if (requestCode == 1002 && data != null) {
            // The returned position defaults to 0. Only the name and expiry date are copied, so
            // the existing License object and its id are kept.
            int postion = data.getIntExtra("postion", 0);
            License audit = auditList.get(postion);
            audit.setExpiryDate(newAudit.getExpiryDate());
            audit.setName(newAudit.getName());
            adapter.notifyDataSetChanged();

            sendNotification();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void deleteLicense(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The signature covers only the access token, because it is computed before license_id is
        // added. All three values are sent as form parameters rather than JSON.
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        params.put("sign", sign);
        params.put("license_id", id);
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder();
        builder.url("https://reports.example:8081/api/corps/reports/delete_license").params(params).post(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                // Any failure only shows a dialog; the item has already been removed and saved
                // locally.
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess())
                            Log.d("PermitManageActivity", "onResponse");
                        else
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                    } else
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                }
            }
        }, this, null);
    }
}
