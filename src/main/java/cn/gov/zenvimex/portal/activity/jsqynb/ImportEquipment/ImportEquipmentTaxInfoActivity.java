/*
 * Edits the imported-equipment tax relief part of the annual report. A yes/no on duty relief
 * controls three sub-questions: encouraged industry, advantage industry and other. The two
 * industry "yes" answers each open GeneralInfoListActivity_ (requests 1001 and 1002) to choose
 * ForeignOption lists. Radio changes write "1"/"0" into importedEquipmentTaxRelief, and picker
 * results store both the chosen list and a "|"-joined id string. On "complete", checkIfEmpty()
 * validates the form. The model is then either posted to the server or saved locally, and each
 * local save stores the report and broadcasts "check_annualreportinfo".
 */
package cn.gov.zenvimex.portal.activity.jsqynb.ImportEquipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignOption;
import cn.gov.zenvimex.portal.mode.jsqynb.ImportedEquipmentTaxRelief;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进口设备税收优惠信息
 */
public class ImportEquipmentTaxInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	RadioGroup group_tax_reduction;
	RadioButton tax_reduction_yes;
	RadioButton tax_reduction_no;

	LinearLayout ll_encourage_industry;
	TextView tv_encourage_industry;

	RadioGroup group_encourage_industry;
	RadioButton encourage_industry_yes;
	RadioButton encourage_industry_no;

	LinearLayout ll_advantage_industry;
	TextView tv_advantage_industry;

	RadioGroup group_advantage_industry;
	RadioButton advantage_industry_yes;
	RadioButton advantage_industry_no;

	RadioGroup group_other;
	RadioButton other_yes;
	RadioButton other_no;

	LinearLayout ll_tax_reduction;

	TextView group_tax_reduction_tv,group_encourage_industry_tv,encourage_industry_tv,group_advantage_industry_tv,advantage_industry_tv,group_other_tv;

	/**
	 * This holds the answers. Choosing "no" on duty relief replaces the object instead of editing
	 * it, which drops every sub-answer.
	 */
	private ImportedEquipmentTaxRelief importedEquipmentTaxRelief;

	/**
	 * The stored list goes out as "data" so the list screen opens with the current choices; a null
	 * list opens it empty.
	 */
	void onClick(View view) {
		Bundle bundle = new Bundle();
		switch (view.getId()) {
			case R.id.ll_encourage_industry:

				bundle.putString("type", "encourage_industry");
				bundle.putSerializable("data", (Serializable) importedEquipmentTaxRelief.getForInvindustryCodes());
				jumpNewActivityForResult(GeneralInfoListActivity_.class,
						1001, bundle);
				break;
			case R.id.ll_advantage_industry:
				bundle.putString("type", "advantage_industry");
				bundle.putSerializable("data", (Serializable) importedEquipmentTaxRelief.getCenwesforinvindCodes());
				jumpNewActivityForResult(GeneralInfoListActivity_.class,
						1002, bundle);
				break;
		}
	}

	/**
	 * Each result stores the list for reopening the picker and the joined id string that
	 * checkIfEmpty() tests, and marks the row label as chosen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case 1001:
					List<ForeignOption> dataArray1 = (List<ForeignOption>) data.getSerializableExtra("dataArray");
					String selectedThirdList1 = delData(dataArray1);
					tv_encourage_industry.setText("已选择");
					importedEquipmentTaxRelief.setForInvindustryCode(selectedThirdList1);
					importedEquipmentTaxRelief.setForInvindustryCodes(dataArray1);
					break;
				case 1002:
					List<ForeignOption> dataArray2 = (List<ForeignOption>) data.getSerializableExtra("dataArray");
					String selectedThirdList2 = delData(dataArray2);
					tv_advantage_industry.setText("已选择");
					importedEquipmentTaxRelief.setCenwesforinvindCode(selectedThirdList2);
					importedEquipmentTaxRelief.setCenwesforinvindCodes(dataArray2);
					break;
			}
		}
	}

	/**
	 * Joins ids with "|" and trims the last separator, so ids 3 and 7 give "3|7". An empty list
	 * gives "", which checkIfEmpty() treats as not chosen.
	 */
	public String delData(List<ForeignOption> arrayList) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < arrayList.size(); i++) {
			sb.append(arrayList.get(i).getId());
			sb.append("|");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	void onCreate() {
		setLeft(0, R.drawable.back);
		setTitleText(R.string.import_export_tax_info);
		setRight(R.string.complete, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkIfEmpty()) {
					// A non-null status other than "01" sends the data to the server first; a null
					// status or "01" only saves locally.
					if(annualReportInfo.getStatus()!=null&&!annualReportInfo.getStatus().equals("01")){
						updateImportedEquipment();
					}else{
						saveLocalData();
					}
				}
			}
		});
		// Listeners are attached before initViews(), so its setChecked() calls go through
		// onCheckedChanged(), which shows the sub-panels and writes the same values back.
		group_tax_reduction.setOnCheckedChangeListener(this);
		group_encourage_industry.setOnCheckedChangeListener(this);
		group_advantage_industry.setOnCheckedChangeListener(this);
		group_other.setOnCheckedChangeListener(this);

		// The stored report's model is edited in place when present; initViews() creates a new one
		// otherwise.
		if (annualReportInfo != null
				&& annualReportInfo.getCorporation()
				.getImportedEquipmentTaxRelief() != null) {
			importedEquipmentTaxRelief = annualReportInfo.getCorporation()
					.getImportedEquipmentTaxRelief();
		}
		initViews();
	}

	private void initViews() {
		// Only "1" and "0" check a button; any other stored value leaves that group unanswered,
		// and sub-answers are read only when duty relief is "1".
		if (importedEquipmentTaxRelief != null) {
			if ("1".equals(importedEquipmentTaxRelief.getImEqDuty())) {
				tax_reduction_yes.setChecked(true);
				if ("1".equals(importedEquipmentTaxRelief.getForInvinDustry())) {
					encourage_industry_yes.setChecked(true);
					tv_encourage_industry.setText("已选择");
				} else if("0".equals(importedEquipmentTaxRelief.getForInvinDustry())) {
					encourage_industry_no.setChecked(true);
				}

				if ("1".equals(importedEquipmentTaxRelief.getCenwesForInvind())) {
					advantage_industry_yes.setChecked(true);
					tv_advantage_industry.setText("已选择");
				}else if("0".equals(importedEquipmentTaxRelief.getCenwesForInvind())) {
					advantage_industry_no.setChecked(true);
				}

				if ("1".equals(importedEquipmentTaxRelief.getIsOtherInd())) {
					other_yes.setChecked(true);
				} else if("0".equals(importedEquipmentTaxRelief.getIsOtherInd())) {
					other_no.setChecked(true);
				}
			} else if("0".equals(importedEquipmentTaxRelief.getImEqDuty())) {
				tax_reduction_no.setChecked(true);
			}
		} else {
			importedEquipmentTaxRelief = new ImportedEquipmentTaxRelief();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		// clearCheck() reports id -1, which matches no case, so clearing groups changes nothing in
		// the model.
		switch (id) {
			case R.id.tax_reduction_yes:
				ll_tax_reduction.setVisibility(View.VISIBLE);
				importedEquipmentTaxRelief.setImEqDuty("1");
				break;
			case R.id.tax_reduction_no:
				ll_tax_reduction.setVisibility(View.GONE);
				// The fresh model drops the codes and sub-answers, and the three groups below are
				// cleared to match.
				importedEquipmentTaxRelief = null;
				importedEquipmentTaxRelief=new ImportedEquipmentTaxRelief();
				importedEquipmentTaxRelief.setImEqDuty("0");
				group_encourage_industry.clearCheck();
				group_advantage_industry.clearCheck();
				group_other.clearCheck();
				break;
			case R.id.encourage_industry_yes:
				ll_encourage_industry.setVisibility(View.VISIBLE);
				importedEquipmentTaxRelief.setForInvinDustry("1");
				break;
			case R.id.encourage_industry_no:
				ll_encourage_industry.setVisibility(View.GONE);
				importedEquipmentTaxRelief.setForInvinDustry("0");
				// Clearing the codes means a later "yes" fails validation until a new list is
				// picked.
				importedEquipmentTaxRelief.setForInvindustryCode(null);
				importedEquipmentTaxRelief.setForInvindustryCodes(null);
				break;
			case R.id.advantage_industry_yes:
				ll_advantage_industry.setVisibility(View.VISIBLE);
				importedEquipmentTaxRelief.setCenwesForInvind("1");
				break;
			case R.id.advantage_industry_no:
				ll_advantage_industry.setVisibility(View.GONE);
				importedEquipmentTaxRelief.setCenwesForInvind("0");
				importedEquipmentTaxRelief.setCenwesforinvindCode(null);
				importedEquipmentTaxRelief.setCenwesforinvindCodes(null);
				break;
			case R.id.other_yes:
				importedEquipmentTaxRelief.setIsOtherInd("1");
				break;
			case R.id.other_no:
				importedEquipmentTaxRelief.setIsOtherInd("0");
				break;
		}

	}

	/**
	 * finish() only schedules closing, so the save and broadcast below still run.
	 */
	private void saveLocalData() {
		finish();
		Intent intent = new Intent();
		annualReportInfo.getCorporation().setImportedEquipmentTaxRelief(importedEquipmentTaxRelief);
		SharedPredUtil.save(context, annualReportInfo);
		intent.setAction("check_annualreportinfo");
		sendBroadcast(intent);
	}

	private void updateImportedEquipment() {
		// The signature covers only the access token, and it is hashed again with SHA-1. It
		// travels in the query with report_id and the token, and the model goes as the JSON body.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("access_token",
				preferences.getString("ACCESS_TOKEN", ""));
		String sign = ShA1Util.signRequestParameters(parameters);
		sign = ShA1Util.shA1Digest(sign);
		String param = new Gson().toJson(importedEquipmentTaxRelief).toString();

		String url = "https://portal.example:8081/api/corps/reports/save_imported_equipment_tax_relief"
				+ "?report_id=" + annualReportInfo.getIdentifier() + "&sign="
				+ sign + "&access_token="
				+ preferences.getString("ACCESS_TOKEN", "");
		new OkHttpRequest.Builder()
				.url(url)
				.json(param)
				.postJson(new ResultCallback<ResponseDetail<String>>() {

					@Override
					public void onResponse(
                            ResponseDetail<String> responseDetail) {
						// Only code 1 with a successful body saves and closes. Other codes and
						// body errors show a dialog, and a null response or onError leaves the
						// screen open with nothing shown.
						if (responseDetail!=null) {
							if (responseDetail.getCode() == 1) {
								if (responseDetail.getBody().getSuccess()) {
									saveLocalData();
								}else{
									errorDialog(AnnualErrorcodeUtil.getErrorMsg(responseDetail.getBody().getError(),context));
								}
							}else{
								errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(responseDetail.getCode(), context));
							}
						}
					}

					@Override
					public void onError(Request request, Exception e) {
					}
				}, this, null);
	}

	/**
	 * All six labels are reset first so that only the gaps found in this pass are marked. For
	 * example, duty yes, encouraged yes with no list, advantage no and other yes returns false,
	 * marks only encourage_industry_tv and shows one tip.
	 */
	private Boolean checkIfEmpty() {
		boolean canbe = true;
		setAnnualFinishColor(group_tax_reduction_tv);
		setAnnualFinishColor(group_encourage_industry_tv);
		setAnnualFinishColor(encourage_industry_tv);
		setAnnualFinishColor(group_advantage_industry_tv);
		setAnnualFinishColor(advantage_industry_tv);
		setAnnualFinishColor(group_other_tv);

		if (tax_reduction_yes.isChecked()) {
			if (encourage_industry_yes.isChecked()) {
				if(importedEquipmentTaxRelief.getForInvindustryCode() == null
						|| importedEquipmentTaxRelief.getForInvindustryCode().isEmpty()){
					canbe = false;
					setUnfinishedColor(encourage_industry_tv);
				}
			}else if(!encourage_industry_no.isChecked()){
				canbe = false;
				setUnfinishedColor(group_encourage_industry_tv);
			}
			if (advantage_industry_yes.isChecked()) {
				if(importedEquipmentTaxRelief.getCenwesforinvindCode() == null
						|| importedEquipmentTaxRelief.getCenwesforinvindCode().isEmpty()){
					canbe = false;
					setUnfinishedColor(advantage_industry_tv);
				}
			}else if(!advantage_industry_no.isChecked()){
				canbe = false;
				setUnfinishedColor(group_advantage_industry_tv);
			}
			if(!other_yes.isChecked()&&!other_no.isChecked()){
				canbe = false;
				setUnfinishedColor(group_other_tv);
			}
		}else if (!tax_reduction_no.isChecked()) {
			canbe = false;
			setUnfinishedColor(group_tax_reduction_tv);
		}

		if (!canbe) {
			tip(R.string.annual_input_empty);
		}
		return canbe;
	}
}
