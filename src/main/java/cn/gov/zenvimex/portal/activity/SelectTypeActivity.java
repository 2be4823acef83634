/*
 * Shows a single-choice list of options chosen by the `type` string and returns the picked item's
 * name and id to the caller as an activity result. `afterCreateView` sets up the header and empty
 * layout, then `initLayout` binds a `SelectRadioAdapter` to the shared `mMapList` and `isSelected`
 * collections and dispatches on `type` to one loader. Most loaders read a list from
 * `SharedPredUtil` at once; the town, registration-authority and street loaders post HTTP requests
 * and fill the list in their callbacks. Every loader appends rows keyed "ItemText"/"ItemId" and
 * marks the preselected row by index, matching either `select_name` against names or `valueId`
 * against ids. `type` must be non-null before `afterCreateView` runs, because `initLayout` calls
 * `type.equals`.
 */
package cn.gov.zenvimex.portal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.SelectRadioAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.SelectDictTypes;
import cn.gov.zenvimex.portal.mode.Twon;
import cn.gov.zenvimex.portal.mode.TypeValue;
import cn.gov.zenvimex.portal.model.CompositionForm;
import cn.gov.zenvimex.portal.model.DictTMUnit;
import cn.gov.zenvimex.portal.model.IndividualBizParticipantType;
import cn.gov.zenvimex.portal.model.MainPlaceProperty;
import cn.gov.zenvimex.portal.model.PersonnelType;
import cn.gov.zenvimex.portal.model.SetOrg;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.view.EmptyLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectTypeActivity extends BaseActivity {

	/**
	 * The list the adapter fills; single choice mode is set on it in initLayout.
	 */
	@BindView(R.id.select_list) ListView select_list;

	/**
	 * Key that picks the loader in initLayout and, for "town", lets the click callback return an
	 * empty choice.
	 */
	String type;
	/**
	 * Name of the preselected entry, compared by equals in the nation, document type, house usage,
	 * ownership, currency, investor type and education loaders.
	 */
	String select_name;
	/**
	 * Region id sent with the town, registration authority and street requests; the latter two are
	 * skipped when it is null.
	 */
	String area_id;
	/**
	 * Preselected id as a decimal string; loaders that match by id parse it with Long.parseLong,
	 * so a non-numeric value throws NumberFormatException.
	 */
	String valueId;

	/**
	 * Region dictionary read once in afterCreateView; only getLocationType reads this field.
	 */
	private List<DictTMUnit> personnelTypes;
	/**
	 * Row position to checked flag, shared by reference with the adapter; positions line up with
	 * mMapList rows added by the same loader.
	 */
	private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	/**
	 * Rows shown by the adapter, each holding "ItemText" (display name) and "ItemId" (numeric id).
	 */
	List<Map<String, Object>> mMapList = new ArrayList<Map<String, Object>>();
	int[] OperatorType = { IndividualBizParticipantType.Operator.value(), IndividualBizParticipantType.FamilyMember.value() };// 经营者 家庭成员
	String[] Operator = { "经营者", "家庭成员" };

	SelectRadioAdapter radioAdapter = null;
	/**
	 * Current choice; loaders set it to the preselected entry and the click callback overwrites
	 * it.
	 */
	String name = "";
	long typeId = 0L;

	void afterCreateView() {
		setLeft(0, R.drawable.back);
		setRight(R.string.complate1, 0, new View.OnClickListener() {//完成按钮点击事件
			@Override
			public void onClick(View v) {
			}
		});
		// The retry click reruns initLayout, which builds a new adapter over the same mMapList and
		// isSelected instances.
		emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
		emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initLayout();
			}
		});
		// Must run before initLayout, because the "area" branch reads this field synchronously.
		personnelTypes = SharedPredUtil.getDictTMUnit(context);
		initLayout();
	}

	private void initLayout(){
		// The adapter receives the same list and map objects, so rows appended later appear after
		// notifyDataSetChanged.
		radioAdapter = new SelectRadioAdapter(context, mMapList, isSelected);
		select_list.setAdapter(radioAdapter);
		select_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		radioAdapter.setCallbackListener(new SelectRadioAdapter.Callback() {
			@Override public void click(Map<String, Object> map) {
				// A null map gives name "" and typeId 0; the (long) cast on an Object unboxes
				// through Long, so "ItemId" must hold a Long.
				name = map == null ? "" : (String) map.get("ItemText");
				typeId = map == null ? 0 : (long) map.get("ItemId");
				// For "town" the result is returned even when name is empty (a null map returns id
				// "0"); other types require a non-empty name and otherwise show a tip and stay
				// open.
				if (type.equals("town")) {
					Intent intent = new Intent();
					intent.putExtra("name", name);
					// The id goes back as a decimal string, e.g. typeId 42 becomes "42".
					intent.putExtra("id", typeId + "");
					setResult(RESULT_OK, intent);
					finish();
				}else {
					if (!name.isEmpty()) {
						Intent intent = new Intent();
						intent.putExtra("name", name);
						intent.putExtra("id", typeId + "");
						setResult(RESULT_OK, intent);
						finish();
					} else {
						SelectTypeActivity.this.tip(SelectTypeActivity.this.getString(R.string.select_one));
					}
				}
			}
		});
		// An unmatched type adds no rows and leaves the list empty; only some branches set a
		// title.
		if (type.equals("type")) {//目前选择的是个人 经营者 身份
			getType();
		} else if (type.equals("documentsType")) {
			getIdType();
		} else if (type.equals("property")) {
			getPropertyType();
		} else if (type.equals("polity")) {
			setTitleText("政治面貌");
			getPolityType();
		} else if (type.equals("job_status")) {
			setTitleText("职业状态");
			getJobType();
		} else if (type.equals("nature")) {
			getNatureType();
		} else if (type.equals("area")) {
			setTitleText("区域");
			getLocationType();
		} else if (type.equals("property_name")) {
			getPropertyNameType();
		} else if (type.equals("depertment")) {
			if(area_id != null) {
				setTitleText("登记机关");
				getDepertment(area_id);
			}
		} else if (type.equals("street")) {
			setTitleText("街道地址");
			if(area_id != null)
				getLocation(area_id);
		} else if (type.equals("nation")) {
			setTitleText(getResources().getString(R.string.nation_title));
			getNationType();
		} else if (type.equals("hourseUsages")) {
			setTitleText("房屋用途");
			getHourseUsage();
		} else if (type.equals("houseOwnership")) {
			setTitleText("使用权来源");
			getHouseOwership();
		} else if (type.equals("currency")) {
			setTitleText("币种");
			getCurrency();
		}else if (type.equals("investorType")) {
			setTitleText("投资类别");
			getInvestorType();
		}else if (type.equals("educationLevel_status")) {
			setTitleText("文化程度");
			getEducationDegree();
		}else if (type.equals("town")) {
			setTitleText("乡镇街道");
			getTowns();
		}
		// Refreshes rows added synchronously by the local loaders; the network loaders notify
		// again in their own callbacks.
		radioAdapter.notifyDataSetChanged();
	}

	private void getTowns(){
		// The token is read from the "JSGS" preferences and defaults to "" when absent.
		String ACCESS_TOKEN = context.getSharedPreferences("JSGS", MODE_PRIVATE).getString("access_token", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", ACCESS_TOKEN);
		params.put("regionId", area_id);
		// The signature is computed over access_token and regionId before "sign" is added, so it
		// is not part of its own input.
		String sign = SHA1.signRequestParameters(params);
		params.put("sign", sign);
		params.put("access_token", ACCESS_TOKEN);
		new OkHttpRequest.Builder()
				.url("https://api.portal.example:19008/yzwH5/home/api/towns/search").params(params)
				.post(new ResultCallback<Response<List<Twon>>>() {
					@Override public void onError(Request request, Exception e) {
						// On transport failure, showEmptylayout decides the empty-state display
						// from the current rows.
						showEmptylayout(mMapList);
					}

					@Override public void onResponse(Response<List<Twon>> response) {
						if (response != null) {
							// A code of 1 means the call itself succeeded; the body's success flag
							// then decides between data and a mapped error message.
							if (response.getCode() == 1) {
								if (response.getBody().getSuccess()) {
									List<Twon> estates = response.getBody().getData();
									for (int i = 0; i < estates.size(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("ItemText", estates.get(i).getName());
										map.put("ItemId", estates.get(i).getIdentifier());
										mMapList.add(map);
									}
									// Marks the town whose identifier equals valueId, e.g. valueId
									// "7" against identifiers [3,7,9] gives
									// {0:false,1:true,2:false} and typeId 7.
									for (int i = 0; i < estates.size(); i++) {
										if (valueId != null) {
											if (Long.parseLong(valueId) == estates.get(i).getIdentifier()) {
												isSelected.put(i, true);
												name = estates.get(i).getName();
												typeId = Long.parseLong(valueId);
											} else {
												isSelected.put(i, false);
											}
										} else {
											isSelected.put(i, false);
										}
									}
									radioAdapter.notifyDataSetChanged();
								} else {
									String error = String.valueOf(response.getBody().getError());
									// The error value is turned into a String and back into an
									// Integer before ErrorcodeUtil maps it to a message.
									tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(error), context));
								}
							} else {
								String code = response.getCode() + "";
								tip(ErrorcodeUtil.getErrorMsg(Integer.valueOf(code), context));
							}
							// Runs after any non-null response, including server errors, so the
							// empty state reflects whatever rows exist.
							showEmptylayout(mMapList);
						}
					}

				}, null, null);
	}

	//使用权来源
	public void getHouseOwership() {
		// Matches by name against select_name; if several entries share that name, all are flagged
		// and name/typeId keep the last match. No empty-state call is made here.
		List<TypeValue> typeValues = SharedPredUtil.getHouseOwership(context);
		for (int i = 0; i < typeValues.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", typeValues.get(i).getName());
			map.put("ItemId", typeValues.get(i).getId());
			mMapList.add(map);
		}
		for (int i = 0; i < typeValues.size(); i++) {
			if (select_name != null) {
				if (select_name.equals(typeValues.get(i).getName())) {
					isSelected.put(i, true);
					name = typeValues.get(i).getName();
					typeId = typeValues.get(i).getId();
				}else{
					isSelected.put(i, false);
				}
			} else {
				isSelected.put(i, false);
			}
		}
	}

	//房屋用途
	public void getHourseUsage() {
		// Same name-matched pattern as getHouseOwership, over the house usage list.
		List<TypeValue> typeValues = SharedPredUtil.getHourseUsages(context);
		for (int i = 0; i < typeValues.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", typeValues.get(i).getName());
			map.put("ItemId", typeValues.get(i).getId());
			mMapList.add(map);
		}
		for (int i = 0; i < typeValues.size(); i++) {
			if (select_name != null) {
				if (select_name.equals(typeValues.get(i).getName())) {
					isSelected.put(i, true);
					name = typeValues.get(i).getName();
					typeId = typeValues.get(i).getId();
				}else{
					isSelected.put(i, false);
				}
			} else {
				isSelected.put(i, false);
			}
		}
	}

	/**
	 * Name-matched against select_name; the nation title is set from a string resource in
	 * initLayout.
	 */
	public void getNationType() {
		List<TypeValue> languageTypes = SharedPredUtil.getNation(context);
		for (int i = 0; i < languageTypes.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", languageTypes.get(i).getName());
			map.put("ItemId", languageTypes.get(i).getId());
			mMapList.add(map);
		}
		for (int i = 0; i < languageTypes.size(); i++) {
			if (select_name != null) {
				if (select_name.equals(languageTypes.get(i).getName())) {
					isSelected.put(i, true);
					name = languageTypes.get(i).getName();
					typeId = languageTypes.get(i).getId();
				}else{
					isSelected.put(i, false);
				}
			} else {
				isSelected.put(i, false);
			}
		}
	}

	/**
	 * Posts a signed request keyed "region_id" (the town request uses "regionId") and matches the
	 * result by id against valueId.
	 */
	private void getDepertment(String parent_id) {
		String ACCESS_TOKEN = context.getSharedPreferences("JSGS", MODE_PRIVATE).getString("access_token", "");
		Map<String, String> params = new HashMap<>();
		params.put("access_token", ACCESS_TOKEN);
		params.put("region_id", parent_id);
		String sign = SHA1.signRequestParameters(params);
		params.put("sign", sign);
		params.put("access_token", ACCESS_TOKEN);
		new OkHttpRequest.Builder()
				.url("https://api.portal.example:19008/yzwH5/home/api/register_authorities").params(params)
				.post(new ResultCallback<Response<List<SetOrg>>>() {
					@Override public void onError(Request request, Exception e) {
						showEmptylayout(mMapList);
					}

					@Override public void onResponse(Response<List<SetOrg>> response) {
						if (response != null) {
							if (response.getCode() == 1) {
								if (response.getBody().getSuccess()) {
									List<SetOrg> setOrgs = response.getBody().getData();
									for (int i = 0; i < setOrgs.size(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("ItemText", setOrgs.get(i).getName());
										map.put("ItemId", setOrgs.get(i).getId());
										mMapList.add(map);
									}
									for (int i = 0; i < setOrgs.size(); i++) {
										if (valueId != null) {
											if (Long.parseLong(valueId) == setOrgs.get(i).getId()) {
												isSelected.put(i, true);
												name = setOrgs.get(i).getName();
												typeId = Long.parseLong(valueId);
											} else {
												isSelected.put(i, false);
											}
										} else {
											isSelected.put(i, false);
										}
									}
									radioAdapter.notifyDataSetChanged();
									// An empty result switches the empty layout to error type 101
									// and makes it clickable, which triggers the retry in
									// afterCreateView.
									if(mMapList.size() == 0) {
										emptyLayout.setClickEnable(true);
										emptyLayout.setErrortype(101);
									}
								} else {
									String error = String.valueOf(response.getBody().getError());
									tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(error), context));
								}
							} else {
								String code = response.getCode() + "";
								tip(ErrorcodeUtil.getErrorMsg(Integer.valueOf(code), context));
							}
						}
					}
				}, this, null);
	}

	/**
	 * Builds rows from the region dictionary field and preselects by valueId, with the same
	 * matching as getTowns.
	 */
	public void getLocationType() {
		for (int i = 0; i < personnelTypes.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", personnelTypes.get(i).getName());
			map.put("ItemId", personnelTypes.get(i).getId());
			mMapList.add(map);
		}
		for (int i = 0; i < personnelTypes.size(); i++) {
			if (valueId != null) {
				if (Long.parseLong(valueId) == personnelTypes.get(i).getId()) {
					isSelected.put(i, true);
					name = personnelTypes.get(i).getName();
					typeId = Long.parseLong(valueId);
				} else {
					isSelected.put(i, false);
				}
			} else {
				isSelected.put(i, false);
			}
		}
		showEmptylayout(mMapList);
	}

	/**
	 * Unlike the other requests, no "sign" parameter is added before posting.
	 */
	private void getLocation(String areaId){
		String ACCESS_TOKEN = context.getSharedPreferences("JSGS", MODE_PRIVATE).getString("access_token", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", ACCESS_TOKEN);
		params.put("parent_id", areaId);
		new OkHttpRequest.Builder()
				.url("https://api.portal.example:19008/yzwH5/home/api/political_regions").params(params)
				.post(new ResultCallback<Response<SelectDictTypes>>() {
					@Override public void onError(Request request, Exception e) {
						showEmptylayout(mMapList);
					}

					@Override public void onResponse(Response<SelectDictTypes> response) {
						if (response != null) {
							if (response.getCode() == 1) {
								if (response.getBody().getSuccess()) {
									// The region rows are nested one level deeper, under
									// getLocation() in the response data.
									List<DictTMUnit> dictTMUnits = response.getBody().getData().getLocation();
									for (int i = 0; i < dictTMUnits.size(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("ItemText", dictTMUnits.get(i).getName());
										map.put("ItemId", dictTMUnits.get(i).getId());
										mMapList.add(map);
									}

									// No preselection is attempted here; every row starts
									// unchecked.
									for (int i = 0; i < dictTMUnits.size(); i++) {
										isSelected.put(i, false);
									}
									radioAdapter.notifyDataSetChanged();
								} else {
									String error = String.valueOf(response.getBody().getError());
									tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(error), context));
								}
							} else {
								String code = response.getCode() + "";
								tip(ErrorcodeUtil.getErrorMsg(Integer.valueOf(code), context));
							}
							showEmptylayout(mMapList);
						}
					}

				}, null, null);
	}

	/**
	 * The local list shadows the field of the same name and reads getValue/getValueId rather than
	 * getName/getId.
	 */
	public void getType() {
		List<PersonnelType> personnelTypes = SharedPredUtil.getPersonnelType(context);
		Map<String, Object> map;
		for (int i = 0; i < personnelTypes.size(); i++) {
			map = new HashMap<String, Object>();
			map.put("ItemText", personnelTypes.get(i).getValue());
			map.put("ItemId", personnelTypes.get(i).getValueId());
			mMapList.add(map);
		}
		// Every row starts unchecked; select_name and valueId are ignored for this type.
		for (int i = 0; i < personnelTypes.size(); i++) {
			isSelected.put(i, false);
		}
		showEmptylayout(mMapList);
	}
	//证件类型
	public void getIdType() {
		// Name-matched against select_name, then showEmptylayout reflects the result.
		List<TypeValue> SELECTAGENCTYPE = SharedPredUtil.getAgentCertificateType(context);
		for (int i = 0; i < SELECTAGENCTYPE.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", SELECTAGENCTYPE.get(i).getName());
			map.put("ItemId", SELECTAGENCTYPE.get(i).getId());
			mMapList.add(map);
		}
		for (int i = 0; i < SELECTAGENCTYPE.size(); i++) {
			if (select_name != null) {
				if (select_name.equals(SELECTAGENCTYPE.get(i).getName())) {
					isSelected.put(i, true);
					name = SELECTAGENCTYPE.get(i).getName();
					typeId = SELECTAGENCTYPE.get(i).getId();
				}else{
					isSelected.put(i, false);
				}
			} else {
				isSelected.put(i, false);
			}
		}
		showEmptylayout(mMapList);
	}

	/**
	 * Reads the same main place property list as getNatureType and builds identical rows; an empty
	 * list sets error type 101 directly instead of calling showEmptylayout.
	 */
	public void getPropertyNameType() {
		List<MainPlaceProperty> companyForms = SharedPredUtil.getMainPlaceProperty(context);
		Map<String, Object> map;
		for (int i = 0; i < companyForms.size(); i++) {
			map = new HashMap<String, Object>();
			map.put("ItemText", companyForms.get(i).getValue());
			map.put("ItemId", companyForms.get(i).getValueId());
			mMapList.add(map);
		}
		for (int i = 0; i < companyForms.size(); i++) {
			isSelected.put(i, false);
		}
		if(mMapList.size() == 0) {
			emptyLayout.setClickEnable(true);
			emptyLayout.setErrortype(101);
		}
	}

	/**
	 * Same source and behaviour as getPropertyNameType, reached through the "nature" type.
	 */
	public void getNatureType() {
		List<MainPlaceProperty> companyForms = SharedPredUtil.getMainPlaceProperty(context);
		Map<String, Object> map;
		for (int i = 0; i < companyForms.size(); i++) {
			map = new HashMap<String, Object>();
			map.put("ItemText", companyForms.get(i).getValue());
			map.put("ItemId", companyForms.get(i).getValueId());
			mMapList.add(map);
		}
		for (int i = 0; i < companyForms.size(); i++) {
			isSelected.put(i, false);
		}
		if(mMapList.size() == 0) {
			emptyLayout.setClickEnable(true);
			emptyLayout.setErrortype(101);
		}
	}

	/**
	 * Rows come from composition forms via getValue/getValueId, all unchecked.
	 */
	public void getPropertyType() {
		List<CompositionForm> compositionForms = SharedPredUtil.getCompositionForm(context);
		Map<String, Object> map;
		for (int i = 0; i < compositionForms.size(); i++) {
			map = new HashMap<String, Object>();
			map.put("ItemText", compositionForms.get(i).getValue());
			map.put("ItemId", compositionForms.get(i).getValueId());
			mMapList.add(map);
		}
		for (int i = 0; i < compositionForms.size(); i++) {
			isSelected.put(i, false);
		}
		showEmptylayout(mMapList);
	}

	/**
	 * Matched by id against valueId, like getJobType and getLocationType.
	 */
	public void getPolityType() {
		List<TypeValue> POLITIC = SharedPredUtil.getPoliticalOutlook(context);
		for (int i = 0; i < POLITIC.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", POLITIC.get(i).getName());
			map.put("ItemId", POLITIC.get(i).getId());
			mMapList.add(map);
		}
		for (int i = 0; i < POLITIC.size(); i++) {
			if (valueId != null) {
				if (Long.parseLong(valueId) == POLITIC.get(i).getId()) {
					isSelected.put(i, true);
					name = POLITIC.get(i).getName();
					typeId = Long.parseLong(valueId);
				} else {
					isSelected.put(i, false);
				}
			} else {
				isSelected.put(i, false);
			}
		}
		showEmptylayout(mMapList);
	}

	public void getJobType() {
		// Occupational status entries preselected by id, e.g. valueId "2" checks only the entry
		// whose id is 2.
		List<TypeValue> JOB_STATUS = SharedPredUtil.getOccupationalStatus(context);
		for (int i = 0; i < JOB_STATUS.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", JOB_STATUS.get(i).getName());
			map.put("ItemId", JOB_STATUS.get(i).getId());
			mMapList.add(map);
		}
		for (int i = 0; i < JOB_STATUS.size(); i++) {
			if (valueId != null) {
				if (Long.parseLong(valueId) == JOB_STATUS.get(i).getId()) {
					isSelected.put(i, true);
					name = JOB_STATUS.get(i).getName();
					typeId = Long.parseLong(valueId);
				} else {
					isSelected.put(i, false);
				}
			} else {
				isSelected.put(i, false);
			}
		}
		showEmptylayout(mMapList);
	}

	//币种
	public void getCurrency() {
		// Name-matched like getHouseOwership; rows and flags are shown by initLayout's final
		// notifyDataSetChanged.
		List<TypeValue> typeValues = SharedPredUtil.getInvestmentCurrencys(context);
		for (int i = 0; i < typeValues.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", typeValues.get(i).getName());
			map.put("ItemId", typeValues.get(i).getId());
			mMapList.add(map);
		}
		for (int i = 0; i < typeValues.size(); i++) {
			if (select_name != null) {
				if (select_name.equals(typeValues.get(i).getName())) {
					isSelected.put(i, true);
					name = typeValues.get(i).getName();
					typeId = typeValues.get(i).getId();
				}else{
					isSelected.put(i, false);
				}
			} else {
				isSelected.put(i, false);
			}
		}
	}

	//投资类别
	public void getInvestorType() {
		// Investor types are name-matched against select_name in the same way as currencies.
		List<TypeValue> typeValues = SharedPredUtil.geInvestorTypes(context);
		for (int i = 0; i < typeValues.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", typeValues.get(i).getName());
			map.put("ItemId", typeValues.get(i).getId());
			mMapList.add(map);
		}
		for (int i = 0; i < typeValues.size(); i++) {
			if (select_name != null) {
				if (select_name.equals(typeValues.get(i).getName())) {
					isSelected.put(i, true);
					name = typeValues.get(i).getName();
					typeId = typeValues.get(i).getId();
				}else{
					isSelected.put(i, false);
				}
			} else {
				isSelected.put(i, false);
			}
		}
	}

	//文化程度
	public void getEducationDegree() {
		// Education levels are name-matched; no empty-state handling is done for an empty list.
		List<TypeValue> typeValues = SharedPredUtil.getEducationDegree(context);
		for (int i = 0; i < typeValues.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", typeValues.get(i).getName());
			map.put("ItemId", typeValues.get(i).getId());
			mMapList.add(map);
		}
		for (int i = 0; i < typeValues.size(); i++) {
			if (select_name != null) {
				if (select_name.equals(typeValues.get(i).getName())) {
					isSelected.put(i, true);
					name = typeValues.get(i).getName();
					typeId = typeValues.get(i).getId();
				}else{
					isSelected.put(i, false);
				}
			} else {
				isSelected.put(i, false);
			}
		}
	}

}
