/*
 * Lets the user pick one or more entries from a server-supplied option list whose kind comes from
 * the type field, and returns the picks to the caller. createview maps the type to a title and
 * endpoint path, enables keyword search for three kinds, loads the options through getCompanyType,
 * and toggles checks on tap. Each load replaces foreignOptionList and re-checks the entries named
 * in data. The complete button collects the checked entries in getData and returns their names,
 * ids and objects as result extras.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.ForeignOptionAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignOption;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;

import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForeignOptionActivity extends BaseActivity{
	/**
	 * type must be non-null when createview runs, since it is compared with equals; data, when
	 * present, holds previously chosen names separated by "|".
	 */
	String type;
	String data;
	List<ForeignOption> foreignOptionList = new ArrayList<ForeignOption>();
	private List<String> datas;
	ListView listView;
	EditText et_search;
	LinearLayout layout_search;
	private ForeignOptionAdapter foreignOptionAdapter;
	private String url = "";
	private boolean showKeyword;
	private String keyword = "";
	private String params ="";
	List<ForeignOption> OptionList = new ArrayList<ForeignOption>();

	void createview() {

		setLeft(0, R.drawable.back);
		setRight(R.string.complete, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				getData();
			}
		});
		// An unmatched type leaves url empty, so the request goes to the API base plus whatever
		// params holds.
		if (type.equals("companyType")) {
			setTitleText("上市公司类型");
			url = "/corps/reports/get_company_type";
		} else if (type.equals("functionMechanismType")) {
			setTitleText("功能性机构类型");
			url = "/corps/reports/get_functional_mechanism_type";
		} else if (type.equals("specialManagement")) {
			setTitleText("特别管理措施类型");
			url = "/corps/reports/get_special_management_code";
		} else if (type.equals("encourage_industry")) {
			setTitleText(R.string.encourage_industry);
			url = "/corps/reports/get_foreign_investment_industries";
			layout_search.setVisibility(View.VISIBLE);
			showKeyword = true;
		} else if (type.equals("advantage_industry")) {
			setTitleText(R.string.advantage_industry);
			url = "/corps/reports/get_advantageous_industry_code";
			layout_search.setVisibility(View.VISIBLE);
			showKeyword = true;
		} else if (type.equals("entname")) {
			setTitleText("500强企业信息");
			url = "/corps/reports/get_top_enterprises";
			layout_search.setVisibility(View.VISIBLE);
			showKeyword = true;
		}
		// The first load always uses the empty keyword, so every kind starts with its unfiltered
		// list.
		getCompanyType(keyword);
		foreignOptionAdapter = new ForeignOptionAdapter(foreignOptionList,ForeignOptionActivity.this);
		listView.setAdapter(foreignOptionAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a row flips its checked flag. The flag lives on the ForeignOption
				// object, so it is lost when the next load replaces the list, unless that name
				// appears in data.
				if(foreignOptionList.get(position).isChecked()){
					foreignOptionList.get(position).setChecked(false);
				}else {
					foreignOptionList.get(position).setChecked(true);
				}
				foreignOptionAdapter.notifyDataSetChanged();
			}
		});

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					getCompanyType(et_search.getText().toString().trim());
					return true;
				}
				return false;
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the search box reloads the unfiltered list straight away, without
				// waiting for the search action.
				if (s.length() == 0) {
					getCompanyType("");
				}
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	public void setChoosed(){
		if (data != null) {
			// The bar is escaped because split takes a regex. For example, data "A|B" checks the
			// options named exactly "A" and "B". This runs after every load and only ever sets
			// flags, never clears them.
			String regex = "\\|";
			datas = Arrays.asList(data.split(regex));
			for (int i = 0; i < foreignOptionList.size(); i++) {
				for (int j = 0; j < datas.size(); j++) {
					if (datas.get(j).equals(foreignOptionList.get(i).getName())){
						foreignOptionList.get(i).setChecked(true);
					}
				}
			}
		}
		foreignOptionAdapter.notifyDataSetChanged();
	}

	/**
	 * Names and ids are gathered in list order, with a "|" after each. For example, checked "A"
	 * (id 3) and "B" (id 7) give "A|B" and "3|7" once the trailing bar is cut. More than 300
	 * checked entries shows a tip and keeps the screen open; nothing checked returns empty strings
	 * and an empty list.
	 */
	public void getData(){
		StringBuffer name =new StringBuffer();
		StringBuffer id = new StringBuffer();
		OptionList.clear();
		for (int i = 0;i < foreignOptionList.size(); i++){
			if (foreignOptionList.get(i).isChecked()){
				OptionList.add(foreignOptionList.get(i));
				name.append(foreignOptionList.get(i).getName()+"|");
			}
		}
		for (int i = 0; i < foreignOptionList.size(); i++){
			if (foreignOptionList.get(i).isChecked()){
				id.append(foreignOptionList.get(i).getId()+"|");
			}
		}
		if(OptionList.size()>300){
			tip("生产条目选择过多！");
		}else{
			// strip the trailing separator, if anything was selected
			if (name.length() > 0) {
				name.deleteCharAt(name.length()-1);
			}
			if (id.length() > 0) {
				id.deleteCharAt(id.length()-1);
			}
			Intent mIntent = new Intent();
			mIntent.putExtra("dataValue",name.toString());
			mIntent.putExtra("dataValueId",id.toString());
			mIntent.putExtra("dataArray", (Serializable) OptionList);
			setResult(RESULT_OK, mIntent);
			finish();
		}

	}

	void getCompanyType(String keyword){
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
		// The sign covers only the access token and is sent exactly as signRequestParameters
		// returns it.
		String sign = ShA1Util.signRequestParameters(map);
		map.put("sign", sign);
		if(showKeyword){
			// For searchable types, the keyword, sign and token go into the URL query; the keyword is percent-encoded.
			// params is a field, so each call overwrites the previous query.
			params = "?key_word="+Uri.encode(keyword)+"&sign=" + sign + "&access_token="+
					preferences.getString("ACCESS_TOKEN", "");
		}
		// For kinds without search, params stays empty, so only the path is appended; the map is
		// sent as request parameters either way.
		new OkHttpRequest.Builder().url("https://portal.example:8081/api"+url+params)
				.params(map).post(new ResultCallback<ResponseDetail<List<ForeignOption>>>() {
			@Override
			public void onResponse(ResponseDetail<List<ForeignOption>> responseDetail) {
				if (responseDetail != null){
					if (responseDetail.getCode() == 1){
						// A successful body replaces the whole list and re-applies the
						// preselection. A failure code or body error only shows a tip and keeps
						// the current list.
						if (responseDetail.getBody().getSuccess()){
							List<ForeignOption> lists = responseDetail.getBody().getData();
							foreignOptionList.clear();
							foreignOptionList.addAll(lists);
							setChoosed();
						}else {
							tip(AnnualErrorcodeUtil.getErrorMsg(responseDetail.getBody().getError(),context));
						}
					}else {
						tip(AnnualErrorcodeUtil.getErrorCodeMsg(responseDetail.getCode(),context));
					}
				}
			}
			@Override
			public void onError(Request request, Exception e) {
				tip("网络请求失败，请稍后重试");
			}
		},this,null);
	}
}
