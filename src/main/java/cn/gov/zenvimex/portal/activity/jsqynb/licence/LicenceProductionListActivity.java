/*
 * Shows and edits one kind of licence list held in the shared annual report: vaccine production,
 * filling-unit or special-equipment licences, chosen by the type extra. On start it copies the
 * matching list from annualReportInfo into LicenseList, which backs the adapter. Adding and
 * editing open AddLicenceProductionActivity_ and merge the returned licence in onActivityResult.
 * Removal either deletes on the server or only locally, depending on the report status. The back
 * arrow, the complete button and the back key all refuse to leave while the list is empty.
 * onDestroy writes the list back to the report, saves it and sends a broadcast.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.licence;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.LicenceAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.AppReportLicence;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生产许可证
 */
@EActivity(R.layout.activity_licence_list)
public class LicenceProductionListActivity extends BaseActivity {
    // vaccine: 疫苗生产, fillingUnit: 充装单位, special_equipment_info: 特种设备
    @Extra
    String type;
    @ViewById
    AnnualListSlideView vaccineList;
    @ViewById
    TextView empty;
    /**
     * Built in onCreateView over LicenseList itself, so changing the list and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    LicenceAdapter vaccineAdapter;
    @ViewById(R.id.layout_list)
    LinearLayout emptyView;
    @ViewById
    TextView tv_add;
    /**
     * Row being edited; set in onClick before the edit screen opens and read when request 1001
     * returns.
     */
    private int selectPosition;

    /**
     * The single working list for this screen. The adapter shows it and onDestroy hands this same
     * object to the corporation, so every add, edit and removal goes through it.
     */
    private List<AppReportLicence> LicenseList = new ArrayList<>();

    @AfterViews
    void onCreateView() {
        // Leaving with an empty list is blocked and shows a type-specific tip, because at least
        // one licence must be filed.
        setLeft(0, R.drawable.back,view -> {
            if (LicenseList.size() == 0)
                showTip();
            else
                finish();
        });
        // With a null type or an unknown value, nothing is loaded, and the title and labels keep
        // their layout defaults.
        if (type != null) {
            if (type.equals("vaccine")) {//疫苗生产
                setTitleText(R.string.vaccine_info_list);
                empty.setText(R.string.vaccine_info_add);
                tv_add.setText(R.string.vaccine_info_add);
                // Only a non-null report and a non-null source list are copied; otherwise the
                // screen starts empty and shows emptyView.
                if (annualReportInfo != null && null != annualReportInfo.getCorporation().getVaccineLicenses())
                    LicenseList.addAll(annualReportInfo.getCorporation().getVaccineLicenses());
            } else if (type.equals("fillingUnit")) {// 充装单位
                setTitleText(R.string.fillingUnit_info_list);
                empty.setText(R.string.fillingUnit_info_add);
                tv_add.setText(R.string.fillingUnit_info_add);
                if (annualReportInfo != null && null != annualReportInfo.getCorporation().getFillingUnitPermitLicenses())
                    LicenseList.addAll(annualReportInfo.getCorporation().getFillingUnitPermitLicenses());
            } else if (type.equals("special_equipment_info")) {// 特种设备
                setTitleText(R.string.special_equipment_info_list);
                empty.setText(R.string.special_equipment_info_add);
                tv_add.setText(R.string.special_equipment_info_add);
                if (annualReportInfo != null && null != annualReportInfo.getCorporation().getSpecialEquipmentLicense())
                    LicenseList.addAll(annualReportInfo.getCorporation().getSpecialEquipmentLicense());
            }
        }

        // The complete button follows the same empty-list rule as the back arrow.
        setRight(R.string.complete, 0,view -> {
            if (LicenseList.size() == 0)
                showTip();
            else
                finish();
        });
        vaccineAdapter = new LicenceAdapter(context, LicenseList);
        vaccineList.setAdapter(vaccineAdapter);
        // Removal never empties the list. The last remaining row is slid back and the tip is shown
        // instead.
        vaccineAdapter.setRemoveListener(position -> {
            if (LicenseList.size() == 1) {
                vaccineList.slideBack();
                showTip();
            } else {//判断当前报表的状态
                // Any non-null status other than "01" deletes through the server first, using the
                // row's licence id. A null status or "01" removes the row only locally.
                if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {//接口删除
                    deleteLicense(LicenseList.get(position).getLicId(), position);
                } else {//直接删除
                    deleteLicense(position);
                }
            }
        });
        // When the list is empty, layout_list is shown; its click also opens the add screen
        // through clickAction.
        vaccineList.setEmptyView(emptyView);
    }

    /**
     * 删除
     */
    private void deleteLicense(int position) {
        // Shared by both delete paths; the server path calls it only after a successful response.
        LicenseList.remove(position);
        vaccineAdapter.notifyDataSetChanged();
        // Closes the row left slid open by the remove gesture.
        vaccineList.slideBack();
    }


    /**
     * 删除
     */
    private void deleteLicense(String id, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The signature covers only the map as it stands, which holds just the access token;
        // Lic_id is added after it, so it is not signed.
        map.put("sign", ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map)));
        map.put("Lic_id", id);
        new OkHttpRequest.Builder()
                .url("https://api.example:8081/api/corps/reports/delete_vaccine_license")
                .params(map)
                .post(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        // A null response does nothing: the row stays in the list and stays slid
                        // open.
                        if (response != null) {
                            // Code 1 means the request itself was accepted; the body's success
                            // flag then decides whether the row is removed or the body error is
                            // shown.
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    deleteLicense(position);
                                    tip("删除成功");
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
                        // On network failure the row stays in the list and is only slid closed.
                        vaccineList.slideBack();
                        tip("删除失败");

                    }
                }, this, null);
    }


    @Click({R.id.layout_add, R.id.layout_list})
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.layout_add:
            case R.id.layout_list:
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                // Request code 1002 marks an add, so onActivityResult appends the returned
                // licence.
                jumpNewActivityForResult(AddLicenceProductionActivity_.class, 1002, bundle);
                break;
        }
    }

    @ItemClick(R.id.vaccineList)
    void onClick(int position) {
        selectPosition = position;
        Bundle bundle = new Bundle();
        // Request code 1001 marks an edit of the row at selectPosition; the current licence is
        // sent as detail.
        bundle.putSerializable("detail", LicenseList.get(position));
        bundle.putString("type", type);
        jumpNewActivityForResult(AddLicenceProductionActivity_.class, 1001, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Any result carrying a non-null detail extra is applied
        // according to the request code.
        if (data != null) {
            AppReportLicence licence = (AppReportLicence) data.getSerializableExtra("detail");
            if (licence != null) {
                if (requestCode == 1001) {
                    LicenseList.set(selectPosition, licence);
                    vaccineAdapter.notifyDataSetChanged();
                } else if (requestCode == 1002) {
                    LicenseList.add(licence);
                    vaccineAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same empty-list rule as the toolbar buttons, applied to the system back key.
        if (LicenseList.size() == 0) {
            showTip();
        } else {
            super.onBackPressed();
        }
    }

    private void showTip() {
        // An unknown type leaves the message empty, and tip is still called with "".
        String tipMsg = "";
        if (type.equals("vaccine")) {// 疫苗生产
            tipMsg = "至少填报一条疫苗生产许可证信息";
        } else if (type.equals("fillingUnit")) {// 充装单位
            tipMsg = "至少填报一条充装单位许可证信息";
        } else if (type.equals("special_equipment_info")) {// 特种设备
            tipMsg = "至少填报一条特种设备生产许可证信息";
        }

        tip(tipMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes LicenseList back into the report field matching type before the report is saved.
        if (type.equals("vaccine")) {// 疫苗生产
            annualReportInfo.getCorporation().setVaccineLicenses(LicenseList);
        } else if (type.equals("fillingUnit")) {// 充装单位
            annualReportInfo.getCorporation().setFillingUnitPermitLicenses(LicenseList);
        } else if (type.equals("special_equipment_info")) {// 特种设备
            annualReportInfo.getCorporation().setSpecialEquipmentLicense(LicenseList);
        }
        Intent intent = new Intent();
        // The report is saved after the list is stored, so the saved copy includes this screen's
        // changes; the check_annualreportinfo broadcast follows.
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
    }
}
