/*
 * Edits one foreign investment record of an annual report: a name and a credit code, each
 * length-limited and both required. The right-hand button validates the two fields into invest,
 * then either returns it to the caller directly or first posts it to the server and takes the
 * returned id. In either path the caller gets invest under new_invest, plus postion when an
 * existing record was passed in.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Investment;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.ShA1Util;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class AddForeignInvestActivity extends BaseActivity {
	EditText investName;
	EditText investRegNo;
	TextView investNameTv;
	TextView investRegNoTv;
	/**
	 * Existing record passed in for editing, or null when adding; postion is its index and is sent
	 * back only in the edit case.
	 */
	Investment detail;
	int postion;
	/**
	 * Holds the values sent back or posted; it is filled from the inputs only after validation
	 * passes.
	 */
	private final Investment invest = new Investment();

	void createview() {
		setTitleText(R.string.foreign_invest_detail_title);
		setRight(R.string.complete, 0, new View.OnClickListener() {
			public void onClick(View v) {
				if (checkIsEmpty()) {
					// A status of "01" skips the server save and hands the record back at once;
					// any other status saves it first.
					if (!annualReportInfo.getStatus().equals("01")) {
						saveInvestMentItem();
					} else {
						Intent data = new Intent();
						data.putExtra("new_invest", invest);
						if(detail!=null){
							data.putExtra("postion", postion);
						}
						setResult(RESULT_OK, data);
						finish();
					}
				}
			}
		});
		setLeft(0, R.drawable.back);
		if (detail != null) {
			investName.setText(detail.getInvestedCorpName());
			investRegNo.setText(detail.getInvestedCorpCreditCode());
			// Keeps the id of the record being edited on the saved or returned record.
			invest.setId(detail.getId());
		}
		// The name input is capped at 100 characters and the credit code at 30.
		investName.setFilters(new InputFilter[] { new MaxTextLengthFilter(100,
				investName) });
		investRegNo.setFilters(new InputFilter[] { new MaxTextLengthFilter(30,
				investRegNo) });
	}

	private boolean checkIsEmpty() {
		// Both labels are reset first so a field fixed since the last try no longer shows as
		// unfinished.
		setAnnualFinishColor(investNameTv);
		setAnnualFinishColor(investRegNoTv);
		boolean flag = true;
		if (investName.getText().toString().isEmpty()) {
			flag = false;
			setUnfinishedColor(investNameTv);
		}
		if (investRegNo.getText().toString().isEmpty()) {
			flag = false;
			setUnfinishedColor(investRegNoTv);
		}
		if (!flag) {
			tip(R.string.annual_input_empty);
		} else {
			invest.setInvestedCorpName(investName.getText().toString());
			invest.setInvestedCorpCreditCode(investRegNo.getText().toString());
			return true;
		}
		return false;
	}

	private void saveInvestMentItem() {
		Map<String, String> params = new HashMap<>();
		// Only the access token is signed; the resulting sign and the token go in the query string
		// with the report id, and the record goes as the JSON body.
		params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
		String signTemp = ShA1Util.signRequestParameters(params);
		String sign = ShA1Util.shA1Digest(signTemp);
		params.put("sign", sign);
		String json = new Gson().toJson(invest).toString();
		String url = "https://zenvimex.gov.cn:8081/api/corps/reports/save_investment"
				+ "?report_id="
				+ annualReportInfo.getIdentifier()
				+ "&sign="
				+ sign
				+ "&access_token="
				+ preferences.getString("ACCESS_TOKEN",
						"");
		new OkHttpRequest.Builder().url(url).json(json)
				.postJson(new ResultCallback<ResponseDetail<String>>() {
					@Override
					public void onError(Request request, Exception e) {
						errorDialog(String.valueOf(e));
					}

					@Override
					public void onResponse(ResponseDetail<String> result) {
						// A null result shows nothing and keeps the screen open; code 1 with
						// success returns the record carrying the server's new id.
						if (result != null) {
							if (result.getCode() == 1) {
								if (result.getBody().getSuccess()) {
									String id = result.getBody().getData();
									invest.setId(id);
									Intent data = new Intent();
									data.putExtra("new_invest", invest);
									if(detail!=null){
										data.putExtra("postion", postion);
									}
									setResult(RESULT_OK, data);
									finish();
								} else {
									errorDialog(AnnualErrorcodeUtil.getErrorMsg(result.getBody().getError(),context));
								}
							} else {
								errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(result.getCode(), context));
							}
						}
					}
				}, this, null);
	}
}
