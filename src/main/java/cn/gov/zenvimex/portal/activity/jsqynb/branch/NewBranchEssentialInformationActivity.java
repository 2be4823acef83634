/*
 * Edits the basic-information section of a branch's annual report: it shows the fields of a
 * Corporation, lets the user pick an operating status and open two sub-screens for contact and
 * personnel data, and on the "complete" button checks the inputs and writes them back. The
 * generated subclass binds the views and then calls createview, which fills the screen from the
 * inherited annualReportInfo. sendNotification then either stores the report locally or posts it
 * to the save_basic endpoint, depending on the report status. The year extra decides whether the
 * main-business and parent-registration fields are hidden, loaded, checked and saved; 2016 and
 * later use them.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.branch;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.NewEssential2ndActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.NewEssential3rdActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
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

public class NewBranchEssentialInformationActivity extends BaseActivity {

    TextView corpName, registerNumber, status, contact, personnel;
    EditText RELATION_MEM,mainBusiness;
    LinearLayout layout1, layout3;
    EditText PARENT_REG_NO;
    /**
     * The *_T views are the labels beside each input; checkIsEmpty recolours them to mark which
     * inputs are still empty.
     */
    TextView RELATION_MEM_T, PARENT_REG_NO_T, status_T, mainBusiness_T, contact_T, personnel_T;

    private Corporation detail;

    /**
     * Comes from the "year" intent extra and is parsed with Integer.parseInt at each use. A null
     * year skips every 2016-and-later branch, and a non-numeric value throws NumberFormatException
     * there.
     */
    String year;

    /**
     * Runs from onViewChanged after every view field is bound, so the views used here are already
     * set.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.information_titile);
        setRight(R.string.complete, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // checkIsEmpty has already copied the edit fields into detail by the time
                // sendNotification attaches detail to the report.
                if (checkIsEmpty()) {
                    sendNotification();
                }
            }
        });
        // Example: year "2015" hides layout1 and layout3, while "2016" or a null year leaves them
        // visible.
        if (year != null && Integer.parseInt(year) < 2016) {
            layout1.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
        }
        // detail is the report's Corporation when it carries one, else a new one that
        // sendNotification puts on the report. The sub-screens and getReportValue work on this
        // same object.
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
            detail = annualReportInfo.getCorporation();
            initVale();
            initPublish();
        } else {
            detail = new Corporation();
        }
        // Caps typed input at 2000, 30 and 200 characters through MaxTextLengthFilter.
        mainBusiness.setFilters(new InputFilter[] { new MaxTextLengthFilter(2000, mainBusiness)});
        PARENT_REG_NO.setFilters(new InputFilter[] { new MaxTextLengthFilter(30, PARENT_REG_NO)});
        RELATION_MEM.setFilters(new InputFilter[] { new MaxTextLengthFilter(200, RELATION_MEM)});
    }

    /**
     * Contact and personnel data are edited on sub-screens, so their rows only show a filled-in
     * marker; checkIsEmpty treats a row with non-empty text as complete.
     */
    void initVale() {
        corpName.setText(detail.getName());
        registerNumber.setText(detail.getRegisterNumber());
        RELATION_MEM.setText(detail.getParentCorpName());
        // The contact row counts as filled only when a phone number is present, and the personnel
        // row only when a total is present.
        if (detail.getContact().getPhoneNumber() != null) {
            contact.setText("已填写");
        }
        if (detail.getEmployeeStats() != null && detail.getEmployeeStats().getTotal() != null) {
            personnel.setText("已填写");
        }
        // The two 2016-and-later fields are loaded only for those years, matching the fields that
        // getReportValue writes back.
        if (year != null && Integer.parseInt(year) >= 2016) {
            mainBusiness.setText(detail.getMainBusiness());
            PARENT_REG_NO.setText(detail.getParentCorpIdentifier());
        }
        // A null status is shown and stored as code "0101". Any code other than the three listed
        // shows the last label.
        if (detail.getStatus() == null) {
            detail.setStatus("0101");
            status.setText("开业/正常经营");
            return;
        }
        if (detail.getStatus().equals("0101")) {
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
        if (year != null && Integer.parseInt(year) >= 2016) {
            Log.d("TAG", "initPublish");
        }
    }

    /**
     * A report whose status is null or "01" is only saved locally, then the "save_annualreportinf"
     * broadcast is sent and the screen closes. Any other status goes to the server, and the local
     * save, broadcast and close happen only after the server accepts it.
     */
    void sendNotification() {
        Intent intent = new Intent();
        annualReportInfo.setCorporation(detail);
        if (annualReportInfo.getStatus() == null || annualReportInfo.getStatus().equals("01")) {
            SharedPredUtil.save(context, annualReportInfo);
            intent.setAction("save_annualreportinf");
            sendBroadcast(intent);
            finish();
            // The return stops a report that was saved locally from also being posted.
            return;
        }
        saveBasicReport();
    }

    /**
     * The request codes 3001, 3003 and 3004 are the ones onActivityResult matches. The two
     * sub-screens receive the year and the current detail, and send back a Corporation under the
     * same key.
     */
    void clickAction(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.status:
                bundle.putString("type", "JYZT");
                jumpNewActivityForResult(SelectActivity_.class, 3001, bundle);
                break;
            case R.id.contact:
                bundle.putString("year", year);
                bundle.putSerializable("Corporation", detail);
                jumpNewActivityForResult(NewEssential2ndActivity_.class, 3003, bundle);
                break;
            case R.id.personnel:
                bundle.putString("year", year);
                bundle.putSerializable("Corporation", detail);
                jumpNewActivityForResult(NewEssential3rdActivity_.class, 3004, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Every label is reset to the finished colour first. Every empty input is then marked before
     * the single tip is shown, so all missing inputs are highlighted at once. Example: year "2017"
     * with RELATION_MEM and PARENT_REG_NO empty marks both labels, shows one tip and returns
     * false. Only a true result copies the inputs into detail.
     */
    private boolean checkIsEmpty() {
        setAnnualFinishColor(status_T);
        setAnnualFinishColor(contact_T);
        setAnnualFinishColor(personnel_T);
        setAnnualFinishColor(RELATION_MEM_T);
        boolean b = true;
        if (RELATION_MEM.getText().toString().isEmpty()) {
            setUnfinishedColor(RELATION_MEM_T);
            b = false;
        }

        if (status.getText().toString().isEmpty()) {
            setUnfinishedColor(status_T);
            b = false;
        }
        if (contact.getText().toString().isEmpty()) {
            setUnfinishedColor(contact_T);
            b = false;
        }
        if (personnel.getText().toString().isEmpty()) {
            setUnfinishedColor(personnel_T);
            b = false;
        }
        if (year != null && Integer.parseInt(year) >= 2016) {
            setAnnualFinishColor(mainBusiness_T);
            setAnnualFinishColor(PARENT_REG_NO_T);
            if (PARENT_REG_NO.getText().toString().isEmpty()) {
                setUnfinishedColor(PARENT_REG_NO_T);
                b = false;
            }
            if (mainBusiness.getText().toString().isEmpty()) {
                setUnfinishedColor(mainBusiness_T);
                b = false;
            }
            if (!b) {
                tip(R.string.annual_input_empty);
                return false;
            }
        }
        if (!b) {
            tip(R.string.annual_input_empty);
            return false;
        }
        getReportValue();
        return true;
    }

    /**
     * The signature covers only the access_token parameter: signRequestParameters builds the
     * string and shA1Digest hashes it. The body is the whole annualReportInfo as JSON. On response
     * code 1 with a successful body, the report is saved locally, broadcast and the screen closes.
     * A failed body shows the message for its error, any other code shows the message for that
     * code, and a null response does nothing.
     */
    private void saveBasicReport() {
        Map<String, String> paramers = new HashMap<>();
        paramers.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(paramers));
        String json = new Gson().toJson(annualReportInfo).toString();
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports/save_basic?"+"sign="+sign+"&access_token="+preferences.getString("ACCESS_TOKEN",""))
                .json(json)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        errorDialog(String.valueOf(e));
                    }

                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Intent i = new Intent();
                                    SharedPredUtil.save(context, annualReportInfo);
                                    i.setAction("save_annualreportinf");
                                    sendBroadcast(i);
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
     * Copies only the typed fields into detail. Status is set in onActivityResult, and contact and
     * personnel come from the sub-screens.
     */
    void getReportValue() {
        detail.setParentCorpName(RELATION_MEM.getText().toString());
        if (year != null && Integer.parseInt(year) >= 2016) {
            detail.setMainBusiness(mainBusiness.getText().toString());
            detail.setParentCorpIdentifier(PARENT_REG_NO.getText().toString());
        }
    }

    /**
     * A null data, for example when a sub-screen is left without a result, changes nothing. Codes
     * 3003 and 3004 replace detail with the returned object, so later edits and the final save use
     * that object.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3001 && data != null) {
            status.setText(data.getStringExtra("Value"));
            detail.setStatus(data.getStringExtra("ValueId"));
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
