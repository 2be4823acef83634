/*
 * Edits the basic-information part of an annual report, working on the Corporation held by the
 * shared annualReportInfo. The generated subclass binds the views and the year extra and then
 * calls createview, so createview and everything it calls run only once binding is done. Rows open
 * picker or sub-screens for result. onActivityResult matches their request codes, 3001 to 3004,
 * and writes the answers back into detail and the views. Complete runs checkIsEmpty, then
 * sendNotification, which either saves locally and broadcasts, or first posts the report to the
 * server, depending on the report's status.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nonotherprivate;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.NewEssential2ndActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonprivate.NewNonPrivateEssential3rdActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class NewNonPrivateEssentialInformationActivity extends BaseActivity {

    /**
     * Report year as a decimal string, injected from the "year" extra. It stays null when the
     * extra is absent, which is why the 2016 checks in createview, checkIsEmpty and getReportValue
     * test for null first.
     */
    String year;

    TextView corpName, registerNumber, status,
            contact, personnel;
    EditText mainBusiness;
    LinearLayout layout1, layout2;
    CheckBox openHoldingType;
    TextView holdingType, statusTv, mainBusinessTv, contactTv, personnelTv, holdingTypeTv;

    /**
     * The Corporation being edited. It is taken from annualReportInfo in createview and replaced
     * wholesale by the object returned from the contact and personnel screens.
     */
    private Corporation detail;

    /**
     * Complete only proceeds when checkIsEmpty passes, and that check also copies the
     * main-business text into detail, so it must run before sendNotification.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.information_titile);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkIsEmpty()) {
                    sendNotification();
                }
            }
        });
        // Holding type and main business are only part of reports from 2016 on
        if (year != null && Integer.parseInt(year) < 2016) {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
            detail = annualReportInfo.getCorporation();
            initVale();
            initPublish();
        }
        // The listener is attached after initPublish has set the initial checked state, so
        // restoring that state does not write back into detail.
        openHoldingType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Each toggle writes the disclosure flag straight into detail and switches the
                    // box label between its two texts.
                    detail.setOpenHoldingType(true);
                    openHoldingType.setText("公示");
                } else {
                    detail.setOpenHoldingType(false);
                    openHoldingType.setText("不公示");
                }
            }
        });
        mainBusiness.setFilters(new InputFilter[]{new MaxTextLengthFilter(2000, mainBusiness)});
    }

    /**
     * Copies detail into the views. Holding-type codes 1 to 5 and 9 map to labels. Any other
     * non-null code, for example "7", matches no branch and leaves the label unset. A null code is
     * stored as "3" without setting the label, so checkIsEmpty can still flag the row for 2016+
     * reports.
     */
    void initVale() {
        corpName.setText(detail.getName());
        registerNumber.setText(detail.getRegisterNumber());
        if (Integer.parseInt(year) >= 2016) {
            if (detail.getHoldingType() != null) {
                if (detail.getHoldingType().equals("1")) {
                    holdingType.setText("国有控股");
                } else if (detail.getHoldingType().equals("2")) {
                    holdingType.setText("集体控股");
                } else if (detail.getHoldingType().equals("3")) {
                    holdingType.setText("私人控股");
                } else if (detail.getHoldingType().equals("4")) {
                    holdingType.setText("港澳台商控股");
                } else if (detail.getHoldingType().equals("5")) {
                    holdingType.setText("外商控股");
                } else if (detail.getHoldingType().equals("9")) {
                    holdingType.setText("其他");
                }
            } else {
                detail.setHoldingType("3");
            }
        }
        // Contact and personnel rows show only a filled-in marker, not values. checkIsEmpty
        // accepts any non-empty text there as complete.
        if (detail.getContact().getPhoneNumber() != null) {
            contact.setText("已填写");
        }
        if (detail.getEmployeeStats() != null && detail.getEmployeeStats().getTotal() != null) {
            personnel.setText("已填写");
        }
        if (Integer.parseInt(year) >= 2016) {
            mainBusiness.setText(detail.getMainBusiness());
        }
        // A null status is shown and stored as "0101". Any code other than 0101 to 0103 shows the
        // last label.
        if (detail.getStatus() == null) {
            detail.setStatus("0101");
            status.setText("开业/正常经营");
        } else if (detail.getStatus().equals("0101")) {
            status.setText("开业/正常经营");
        } else if (detail.getStatus().equals("0102")) {
            status.setText("清算");
        } else if (detail.getStatus().equals("0103")) {
            status.setText("筹建");
        } else {
            status.setText("停业");
        }
    }

    void initPublish() {
        if (detail.getEmployeeStats() != null) {
            Log.d("TAG", "initPublish");
        }
        // Restores the disclosure check box from detail, only for years where the holding-type row
        // is shown.
        if (Integer.parseInt(year) >= 2016) {
            if (detail.isOpenHoldingType()) {
                openHoldingType.setText("公示");
                openHoldingType.setChecked(true);
            } else {
                openHoldingType.setText("不公示");
                openHoldingType.setChecked(false);
            }
        }
    }

    /**
     * Writes detail back into annualReportInfo first, so both save paths carry the edits. A report
     * status of null or "01" saves locally, broadcasts save_annualreportinf and closes. Any other
     * status defers that same sequence to a successful server reply in saveBasicReport.
     */
    void sendNotification() {
        Intent intent = new Intent();
        annualReportInfo.setCorporation(detail);
        if (annualReportInfo.getStatus() == null || annualReportInfo.getStatus().equals("01")) {
            SharedPredUtil.save(context, annualReportInfo);
            intent.setAction("save_annualreportinf");
            sendBroadcast(intent);
            finish();
        } else {
            saveBasicReport();
        }
    }

    /**
     * Every row opens a screen for result under its own request code, and onActivityResult relies
     * on these codes, so the two must stay in step. Picker screens get a type key naming the list
     * to show. Contact and personnel screens get the year and the whole Corporation.
     */
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.ll_status: {
                Bundle bundle = new Bundle();
                bundle.putString("type", "JYZT");

                jumpNewActivityForResult(SelectActivity_.class, 3001, bundle);
                break;
            }
            case R.id.holdingType: {
                Bundle bundle = new Bundle();
                bundle.putString("type", "QYKGQK");

                jumpNewActivityForResult(SelectActivity_.class, 3002, bundle);
                break;
            }
            case R.id.ll_contact: {
                Bundle bundle = new Bundle();
                bundle.putString("year", year);
                bundle.putSerializable("Corporation", detail);
                jumpNewActivityForResult(NewEssential2ndActivity_.class, 3003, bundle);
                break;
            }
            case R.id.ll_personnel: {
                Bundle bundle = new Bundle();
                bundle.putString("year", year);
                bundle.putSerializable("Corporation", detail);
                jumpNewActivityForResult(NewNonPrivateEssential3rdActivity_.class, 3004, bundle);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Resets each label to the finished colour, then colours every empty field as unfinished
     * instead of stopping at the first one, so all gaps show at once. num drops to 0 on any gap.
     * Example: a 2016 report with empty status and personnel highlights two labels and shows one
     * tip. Only when nothing is empty does it call getReportValue and return true.
     */
    private boolean checkIsEmpty() {
        int num = 1;
        setAnnualFinishColor(statusTv);
        setAnnualFinishColor(contactTv);
        setAnnualFinishColor(personnelTv);
        if (status.getText().toString().isEmpty()) {
            num = 0;
            setUnfinishedColor(statusTv);
        }
        if (contact.getText().toString().isEmpty()) {
            num = 0;
            setUnfinishedColor(contactTv);
        }
        if (personnel.getText().toString().isEmpty()) {
            num = 0;
            setUnfinishedColor(personnelTv);
        }
        if (year != null && Integer.parseInt(year) >= 2016) {
            setAnnualFinishColor(mainBusinessTv);
            setAnnualFinishColor(holdingTypeTv);
            if (holdingType.getText().toString().isEmpty()) {
                num = 0;
                setUnfinishedColor(holdingTypeTv);
            }
            if (mainBusiness.getText().toString().isEmpty()) {
                num = 0;
                setUnfinishedColor(mainBusinessTv);
            }
            if (num == 0) {
                tip(R.string.annual_input_empty);
                return false;
            }
        }
        if (num == 0) {
            tip(R.string.annual_input_empty);
            return false;
        }
        getReportValue();
        return true;
    }

    /**
     * Signs a map that holds only the access token, serialises the whole annualReportInfo with
     * Gson and posts it as JSON, with the sign and the token in the query.
     */
    private void saveBasicReport() {
        Map params = new HashMap<>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        String json = new Gson().toJson(annualReportInfo).toString();

        new OkHttpRequest.Builder()
                .url("https://portal-api.example:8081/api/corps/reports/save_basic?sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", ""))
                .json(json)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        errorDialog(String.valueOf(e));
                    }

                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        if (response != null) {
                            // Success needs both code 1 and a body flagged successful. It then
                            // stores, broadcasts and finishes just as sendNotification does. Body
                            // errors and other codes are turned into messages by
                            // AnnualErrorcodeUtil, and a null response does nothing.
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Intent intent = new Intent();
                                    SharedPredUtil.save(context, annualReportInfo);
                                    intent.setAction("save_annualreportinf");
                                    sendBroadcast(intent);
                                    finish();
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
     * Older years hide the main-business row, so detail keeps its earlier value instead of taking
     * the field's text.
     */
    void getReportValue() {
        if (year != null && Integer.parseInt(year) >= 2016) {
            detail.setMainBusiness(mainBusiness.getText().toString());
        }
    }

    /**
     * Requests answered with null data change nothing, and resultCode is not checked. Picker
     * results carry a label (Value) for the view and a code (ValueId) for detail. Contact and
     * personnel results replace detail entirely and mark the row filled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3001 && data != null) {
            status.setText(data.getStringExtra("Value"));
            detail.setStatus(data.getStringExtra("ValueId"));
        }
        if (requestCode == 3002 && data != null) {
            holdingType.setText(data.getStringExtra("Value"));
            detail.setHoldingType(data.getStringExtra("ValueId"));
        }
        if (requestCode == 3003 && data != null) {
            detail = (Corporation) data.getSerializableExtra("Corporation");
            contact.setText("已填写");
        }
        if (requestCode == 3004 && data != null) {
            detail = (Corporation) data.getSerializableExtra("Corporation");
            personnel.setText("已填写");

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
