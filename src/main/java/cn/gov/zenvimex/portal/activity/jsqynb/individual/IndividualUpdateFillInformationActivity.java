/*
 * Drives the screen where an individual business fills in one year's annual report: it creates or
 * loads the report, shows which sections are complete, and allows publishing only when every
 * required section is done. Setup runs through createview, which either queries the existing
 * report by id or saves a new basic report first; both paths hand the loaded report to onFinish,
 * which reveals the licence sections from 2019 on. Section status lives in the shared
 * annualReportInfo and in the finish/visibility flags. A customs check sends a
 * check_annualreportinfo broadcast, and the receiver then re-runs checkAllStatus and
 * checkAllPublish on the main thread.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.individual;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.PartyBuildingActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.WebsiteManageActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.customs.CustomsGoodsActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.licence.LicenceProductionListActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.specialEquipment.SpecialEquipmentInfoActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.AnnualReportInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.AppReportLicence;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.BeanUtils;
import cn.gov.zenvimex.portal.util.IoListerner;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndividualUpdateFillInformationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,IoListerner<AnnualReportInfo> {
	/**
	 * Completion flags, one per section, read by checkIsFinsh. finishspecial starts true so that
	 * years before 2019, where the special-equipment section stays hidden, never block publishing;
	 * createview sets it to false for 2019 and later.
	 */
	private boolean finish1=false,finish2=false,finish3=false,finish4=false,finish5=false,finish10=false,finish11=false,haiguanCustom=false,haiguanGoods=false,finishVaccine=false,finishFillingUnit = false,finishspecial = true,finishspecialInfo = false;
	/**
	 * The *Finish flags here mean a licence section has been shown and is therefore required. The
	 * isFirst* flags mean the fetched licence list must still be confirmed through
	 * showLicenseDialog before the list screen opens.
	 */
	private boolean vaccineFinish=false,fillingUnitFinish = false,specialEquipmentInfoFinish = false,isFirstVaccine = true,isFirstFillingUnit = false,isFirstSpecialEquipment = false;
	/**
	 * customsLookupFailed blocks publishing until a customs lookup succeeds. savingReport stops
	 * onBackPressed from starting a second save while one is in flight.
	 */
	private boolean customsLookupFailed = false, savingReport = false;
	LinearLayout layout_special_equipment;
	LinearLayout layout_special_equipment_info;
	LinearLayout layout_vaccine;
	LinearLayout layout_fillingUnit;
	PullToRefreshView mtPullToRefreshView;
	ImageView layout1Status;
	ImageView layout2Status;
	ImageView layout3Status;
	ImageView layout4Status;
	ImageView layout5Status;
	ImageView layout10Status;
	ImageView layout11Status;
	ImageView vaccine_status;
	ImageView fillingUnit_status;
	ImageView special_equipment_info_status;
	ImageView special_equipment_status;
	LinearLayout layout11;
	View line11;
	View line10;
	LinearLayout layout10;
	ImageView layout3Publish;
	ImageView layout4Publish;
	ImageView layout10Publish;
	ImageView layout11Publish;
	ImageView layout1Publish;
	LinearLayout reportTip;
	TextView reportYear;
	TextView corpName;
	TextView regNo;



	String year;
	String status,type;
	String inforId;
	String registerNumber;
	String corpname;
	/**
	 * Licence lists fetched automatically by getCorpLicense and held here until the user confirms
	 * them in the dialog opened from clickAction.
	 */
	private  List<AppReportLicence> vaccineLicenses,fillingUnitPermitLicenses,specialEquipmentLicense;

	void createview() {
		setLeft(0, R.drawable.back);
		// Status "01" marks an update of an existing report: it switches to the update title and
		// shows the tip banner.
		if(status != null && status.equals("01")){
			this.setTitleText(R.string.annual_report_update_title);
			reportTip.setVisibility(View.VISIBLE);
		}else{
    	    this.setTitleText(R.string.annual_report_title);
		}

		mtPullToRefreshView.setLoadMoreEnable(false);
		mtPullToRefreshView.setOnHeaderRefreshListener(this);
		// Publishing is gated by checkIsFinsh; only when every required section is complete does
		// the prompt dialog open with the current status.
		setRight(R.string.publicity, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkIsFinsh()) {
					promptDialog(status);
				}

			}
		});
		reportYear.setText("报告年度："+year);
		corpName.setText("主体名称："+corpname);
		regNo.setText("社会信用代码："+registerNumber);
		// Cleared so saveBasicReport builds a fresh default report rather than reusing one left
		// from earlier.
		annualReportInfo = null;
		// With an id the existing report is queried; without one a basic report is saved first,
		// and its returned id is then queried. In both cases this activity is the listener.
		if(inforId!=null && !inforId.isEmpty()){
			queryAnnualReportDetail(this.inforId,null,this);
		}else{
			saveBasicReport(this);
		}
		// year must parse as an integer here. For example, "2019" reveals the special-equipment
		// section and makes it required, while "2018" leaves finishspecial true.
		if (year != null && Integer.parseInt(year)>=2019){
			layout_special_equipment.setVisibility(View.VISIBLE);
			finishspecial = false;
		}

	}
	@Override
	public void onFinish(boolean first, AnnualReportInfo object) {
		// Runs once the report detail is loaded. For 2019 and later, each of the three licence
		// types is either taken as already present in the report or fetched by getCorpLicense with
		// type code "1", "2" or "3".
		if (object!=null && object.getCorporation()!=null){
			//2019年度起：疫苗、特种设备、充装单位许可证
			if (year != null && Integer.parseInt(year)>=2019) {
				// Licences already saved in the report need no confirmation, so the section is
				// shown and isFirstVaccine is cleared.
				if (object.getCorporation().getVaccineLicenses()!=null && object.getCorporation().getVaccineLicenses().size()!=0){
					layout_vaccine.setVisibility(View.VISIBLE);
					vaccineFinish=true;
					isFirstVaccine = false;
				}else{//自动获取
					getCorpLicense(registerNumber,year,"1", new IoListerner<List<AppReportLicence>>() {
						@Override
						public void onFinish(boolean isFail, List<AppReportLicence> object) {
							if (object!=null && object.size()>0){
								layout_vaccine.setVisibility(View.VISIBLE);
								vaccineFinish = true;
								// The callback's flag decides whether confirmation is still
								// needed. When it is false, the section's status is refreshed at
								// once against the stored report.
								isFirstVaccine = isFail;
								vaccineLicenses=setType(object,"1");
								if (!isFirstVaccine){
									if (annualReportInfo!=null&&annualReportInfo.getCorporation()!=null){
										checkLicenseStatus(annualReportInfo.getCorporation());
									}

								}

							}
						}
					});
				}
				if (object.getCorporation().getSpecialEquipmentLicense()!=null && object.getCorporation().getSpecialEquipmentLicense().size()!=0){
					layout_special_equipment_info.setVisibility(View.VISIBLE);
					specialEquipmentInfoFinish=true;
					isFirstSpecialEquipment = false;
				}else{
					getCorpLicense(registerNumber,year,"2", new IoListerner<List<AppReportLicence>>() {
						@Override
						public void onFinish(boolean isFail, List<AppReportLicence> object) {
							if (object!=null && object.size()>0){
								layout_special_equipment_info.setVisibility(View.VISIBLE);
								specialEquipmentInfoFinish = true;
								// Fetched special-equipment licences always need confirmation in
								// the dialog before the list screen opens.
								isFirstSpecialEquipment = true;
								specialEquipmentLicense=setType(object,"2");
								if (!isFirstSpecialEquipment){
									if (annualReportInfo!=null&&annualReportInfo.getCorporation()!=null){
										checkLicenseStatus(annualReportInfo.getCorporation());
									}
								}
							}
						}
					});
				}
				if (object.getCorporation().getFillingUnitPermitLicenses()!=null && object.getCorporation().getFillingUnitPermitLicenses().size()!=0){
					layout_fillingUnit.setVisibility(View.VISIBLE);
					fillingUnitFinish=true;
					isFirstFillingUnit = false;
				}else{
					getCorpLicense(registerNumber,year,"3", new IoListerner<List<AppReportLicence>>() {
						@Override
						public void onFinish(boolean isFail, List<AppReportLicence> object) {
							if (object!=null && object.size()>0){
								layout_fillingUnit.setVisibility(View.VISIBLE);
								fillingUnitFinish = true;
								// Fetched filling-unit licences always need confirmation in the
								// dialog, as with special equipment.
								isFirstFillingUnit =true;
								fillingUnitPermitLicenses=setType(object,"3");
								if (!isFirstFillingUnit){
									if (annualReportInfo!=null&&annualReportInfo.getCorporation()!=null){
										checkLicenseStatus(annualReportInfo.getCorporation());
									}
								}
							}
						}
					});
				}

				}
		}
	}

	/**
	 * Tags each licence in place with the given type code and returns the same list. A null list
	 * is returned unchanged.
	 */
	private List<AppReportLicence> setType(List<AppReportLicence> object,String type){
		if(object != null){
			for(int i = 0  ; i < object.size(); i ++){
				object.get(i).setType(type);
			}
		}
		return object;
	}

	
	//检查海关
	void checkCustoms() {
		// Customs sections apply only from 2017 on. For "2016" the method returns at once, both
		// customs flags stay false, and checkIsFinsh never requires those sections.
		if(year != null && Integer.parseInt(year) < 2017){
			return;
		}
		Map<String,String> params = new HashMap<String, String>();
		params.put("reg_no",registerNumber);
		params.put("report_year",year);
		params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
		// The signature is computed over the three parameters already in the map and is then added
		// to it as "sign".
		params.put("sign", ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params)));
		new OkHttpRequest.Builder().url("https://api.example:8081/api/corps/reports/judge_customs").params(params).post(new ResultCallback<ResponseDetail<Map<String,Boolean>>>(){
			@Override
			public void onResponse(ResponseDetail<Map<String, Boolean>> object) {
				if (object!=null ){
					// Only code 1 with a successful body is used. Other codes and body errors are
					// shown through the error-code messages.
					if (object.getCode()==1){
						if (object.getBody().getSuccess()==true){
							Map<String, Boolean> obj = object.getBody().getData();
							if(obj!=null){
							    // A successful lookup clears the failure flag, which lets
							    // checkIsFinsh get past the customs check.
							    customsLookupFailed = false;
							    // The map values are unboxed into the flags that decide whether
							    // the declaration (layout10) and duty-free goods (layout11)
							    // sections, with their divider lines, are shown and required.
							    haiguanCustom = obj.get("haiguanCustom");
								haiguanGoods = obj.get("haiguanGoods");
								if (obj.get("haiguanCustom").booleanValue()==true) {
									layout10.setVisibility(View.VISIBLE);
									line10.setVisibility(View.VISIBLE);
								}else{
									layout10.setVisibility(View.GONE);
									line10.setVisibility(View.GONE);
								}
								if (obj.get("haiguanGoods").booleanValue()==true) {
									layout11.setVisibility(View.VISIBLE);
									line11.setVisibility(View.VISIBLE);
								}else{
									layout11.setVisibility(View.GONE);
									line11.setVisibility(View.GONE);
								}
								// Broadcast so the receiver re-runs the status checks now that the
								// customs flags are known.
								Intent intent = new Intent();
								intent.setAction("check_annualreportinfo");
								sendBroadcast(intent);
							}

						}else {
							errorDialog(AnnualErrorcodeUtil.getErrorMsg(object.getBody().getError(),context));
						}
					}else{
						errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(object.getCode(), context));
					}

				}
			}

			@Override
			public void onError(Request request, Exception e) {
				// Marks the lookup as failed so publishing is refused until a pull-to-refresh
				// retry succeeds.
				customsLookupFailed = true;
				errorDialog("海关信息查询失败，请下拉刷新重试");
			}
		}, this,null);
	}
	/**
	 * Sets the asset section's publicity icon from its two open flags. Both open gives
	 * visible_yes, both closed gives visible_no, and one of each (for example total ratal open,
	 * sales closed) gives visible_partial.
	 */
	void checkAllPublish(){
		if(annualReportInfo != null && annualReportInfo.getCorporation() != null){
			Corporation corp = annualReportInfo.getCorporation();
			    if(corp.getPropertyInfo().isOpenTotalRatal() && corp.getPropertyInfo().isOpenTotalSale()){
					layout3Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
				}else{
					if(!corp.getPropertyInfo().isOpenTotalRatal() && !corp.getPropertyInfo().isOpenTotalSale()){
						layout3Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
					}else {
						layout3Publish.setBackground(getResources().getDrawable(R.drawable.visible_partial));
					}
				}
		}
	}
	/**
	 * 
	 * @Description: 检查标签板块是否填写完整
	 * @return boolean
	 */
	private boolean checkIsFinsh() {
		// Checks run in a fixed order, and the first unmet one shows its tip and returns false.
		// Website (finish2) and licence-business (finish4) sections are not checked here.
		if (!finish1) {
			tip("请完成基本信息");
			return false;
		} else if (!finish3) {
			tip("请完成资产状况信息");
			return false;
		} else if (!finish5) {
			tip("请完成党建信息");
			return false;
		} else if (customsLookupFailed) {
			tip("海关信息查询失败，请下拉刷新重试");
			return false;
		} else if (haiguanCustom && !finish10) {
			tip("请完成报关信息");
			return false;
		} else if (haiguanGoods && !finish11){
			tip("海关减免税监管货物信息");
			return false;
		} else if (vaccineFinish && !finishVaccine){
			tip("请完成疫苗生产许可证信息");
			return false;
		} else if (fillingUnitFinish && !finishFillingUnit){
			tip("请完成充装单位许可证信息");
			return false;
		} else if (specialEquipmentInfoFinish && !finishspecialInfo){
			tip("请完成特种设备生产许可证信息");
			return false;
		}else if (!finishspecial){
			tip("请完成特种设备情况");
			return false;
		}
		return true;
	}
	
	
	
	/**
	 * Opens the editing screen for the tapped section. The three licence sections pass a "type" in
	 * the bundle to the shared licence list screen.
	 */
	void clickAction(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.layout1://基本信息
			bundle.putString("year", year);
			bundle.putString("status",status);
			bundle.putString("type",type);
			jumpNewActivity(NewIndividualEssentialInformationActivity_.class, bundle);
			break;
		case R.id.layout2://网站
			jumpNewActivity(WebsiteManageActivity_.class, new Bundle());
			break;
		case R.id.layout3://资产状况
			jumpNewActivity(IndividualAssetsActivity_.class, new Bundle());
			break;
		case R.id.layout4://许可经营信息
			jumpNewActivity(PermitManageActivity_.class, new Bundle());
			break;
		case R.id.layout5://党建信息
			jumpNewActivity(PartyBuildingActivity_.class, new Bundle());
			break;
		case R.id.layout10://报关信息
			jumpNewActivity(IndividualDeclareCustomsActivity_.class);
			break;
		case R.id.layout11://海关减免税监管货物信息
			jumpNewActivity(CustomsGoodsActivity_.class);
			break;
		case R.id.layout_special_equipment://特种设备情况
			jumpNewActivity(SpecialEquipmentInfoActivity_.class);
			break;
		case R.id.layout_special_equipment_info://特种设备生产许可信息
			// On first entry the fetched licences go through the dialog. The confirmed list is
			// written into the corporation, the report is persisted, and the flag is cleared, so
			// later taps open the list directly.
			if (isFirstSpecialEquipment){
				showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
					@Override
					public void onFinish(boolean isFail, List<AppReportLicence> object) {
						annualReportInfo.getCorporation().setSpecialEquipmentLicense(object);
						SharedPredUtil.save(context, annualReportInfo);
						isFirstSpecialEquipment = false;
						bundle.putString("type", "special_equipment_info");
						jumpNewActivity(LicenceProductionListActivity_.class, bundle);
					}
				},specialEquipmentLicense);
			}else {
				bundle.putString("type", "special_equipment_info");
				jumpNewActivity(LicenceProductionListActivity_.class, bundle);
			}

			break;
		case R.id.layout_vaccine://疫苗生产经营许可证

			if (isFirstVaccine){
				showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
					@Override
					public void onFinish(boolean isFail, List<AppReportLicence> object) {
						annualReportInfo.getCorporation().setVaccineLicenses(object);
						SharedPredUtil.save(context, annualReportInfo);
						isFirstVaccine = false;
						bundle.putString("type", "vaccine");
						jumpNewActivity(LicenceProductionListActivity_.class, bundle);
					}
				},vaccineLicenses);
			}else {
				bundle.putString("type", "vaccine");
				jumpNewActivity(LicenceProductionListActivity_.class, bundle);
			}

			break;
		case R.id.layout_fillingUnit://充装单位生产许可证
			if (isFirstFillingUnit){
				showLicenseDialog(new IoListerner<List<AppReportLicence>>() {
					@Override
					public void onFinish(boolean isFail, List<AppReportLicence> object) {
						annualReportInfo.getCorporation().setFillingUnitPermitLicenses(object);
						SharedPredUtil.save(context, annualReportInfo);
						isFirstFillingUnit = false;
						bundle.putString("type", "fillingUnit");
						jumpNewActivity(LicenceProductionListActivity_.class, bundle);
					}
				},fillingUnitPermitLicenses);
			}else {
				bundle.putString("type", "fillingUnit");
				jumpNewActivity(LicenceProductionListActivity_.class, bundle);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * @Description: 判断每个板块的填写状态
	 */
	void checkAllStatus() {
		// A report saved by SharedPredUtil replaces the in-memory one, so edits made in the
		// section screens are picked up when this runs.
		Object obj = SharedPredUtil.get(context);
		if (obj != null) {
			annualReportInfo = (AnnualReportInfo) obj;
		}
		if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
			Corporation info = annualReportInfo.getCorporation();
			finish1 = checkBaseInfo(info);
			if (finish1) {
				layout1Status.setBackground(getResources().getDrawable(R.drawable.round_check));
			} else {
				layout1Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
			}
			//资产状况信息
			finish3 = !BeanUtils.checkFieldValueNull(info.getPropertyInfo());
			if (finish3) {
				layout3Status.setBackground(getResources().getDrawable(R.drawable.round_check));
			} else {
				layout3Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
			}
			finish5 = !BeanUtils.checkFieldValueNull(info.getPartyInfo());
			if (finish5) {
				layout5Status.setBackground(getResources().getDrawable(R.drawable.round_check));
			} else {
				layout5Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
			}
			//网站信息
			if(info.getWebsites() != null && info.getWebsites().size() > 0){
				finish2 = true;
				layout2Status.setBackground(getResources().getDrawable(R.drawable.round_check));
			}else{
				layout2Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
			}
			//许可经营信息
			if(info.getLicenses() != null && info.getLicenses().size() > 0){
				finish4 = true;
				layout4Status.setBackground(getResources().getDrawable(R.drawable.round_check));
				layout4Publish.setBackground(getResources().getDrawable(R.drawable.visible_yes));
			}else{
				layout4Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
				layout4Publish.setBackground(getResources().getDrawable(R.drawable.visible_no));
			}
			
			
			// The customs sections are evaluated only once checkCustoms has marked them
			// applicable, so the first status pass before the customs result leaves their icons
			// untouched.
			if(haiguanCustom == true){
				finish10 = !BeanUtils.checkFieldValueNull(info.getCorpCustomInfo());
			    if(finish10){
					layout10Status.setBackground(getResources().getDrawable(R.drawable.round_check));
				}else{
					layout10Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
				}
			}
			
			//获取海关减免税监管货物信息的完成状态
			if (haiguanGoods == true){
				finish11 = !BeanUtils.checkFieldValueNull(info.getCorpCustomGoodsInfo());
				if(finish11){
					//检查是否有备案信息，有数据时显示为已填写
					layout11Status.setBackground(getResources().getDrawable(R.drawable.round_check));
				}else{
					layout11Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
				}
			}
			checkLicenseStatus(info);
			// year must parse as an integer. From 2019 on, finishspecial is recomputed from the
			// special-equipment bean, replacing its initial value.
			if (Integer.parseInt(year) >= 2019 ){
				finishspecial = !BeanUtils.checkFieldValueNull(info.getSpecialEquipment());
				if(finishspecial){
					//检查是否有备案信息，有数据时显示为已填写
					special_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_check));
				}else{
					special_equipment_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
				}
			}

		} else {
			// Without a loaded corporation, only the basic-info and party-building icons are
			// reset.
			layout5Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
			layout1Status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
		}
	}

	/**
	 * Only licence sections that have been shown (their *Finish flag is set) are evaluated. A
	 * non-empty list in the corporation marks the section complete and sets the check icon.
	 */
	private void checkLicenseStatus(Corporation corp){
		if (Integer.parseInt(year) >= 2019 ){
			if (vaccineFinish){
				if (corp.getVaccineLicenses() != null && corp.getVaccineLicenses().size()>0){
					finishVaccine=true;
					vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_check));
				}else {
					vaccine_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
				}
			}
			if (fillingUnitFinish){
				if (corp.getFillingUnitPermitLicenses() != null && corp.getFillingUnitPermitLicenses().size()>0){
					finishFillingUnit=true;
					fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_check));
				}else {
					fillingUnit_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
				}
			}
			if (specialEquipmentInfoFinish){
				if (corp.getSpecialEquipmentLicense() != null && corp.getSpecialEquipmentLicense().size()>0){
					finishspecialInfo=true;
					special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_check));
				}else {
					special_equipment_info_status.setBackground(getResources().getDrawable(R.drawable.round_uncheck));
				}
			}
		}
	}
	/**
	 * 
	 * @Description: 检查基本栏目信息
	 * @return boolean
	 */
	private boolean checkBaseInfo(Corporation info) {
		// A null corporation counts as complete. Otherwise employee total, registered capital and
		// operator must each be non-null and non-empty. getEmployeeStats() is dereferenced
		// directly, so the corporation is expected to carry employee stats.
		if (info == null) {
			return true;
		}
		//从业人数、注册资本、经营者为必填
		if(info.getEmployeeStats().getTotal() == null || info.getEmployeeStats().getTotal().equals("")
				|| info.getRegCapi() == null || info.getRegCapi().equals("")
				|| info.getOperator() == null || info.getOperator().equals("")
				){
			return false;
		}else {
			return true;
		}

	}
	
	
	/**
	 * 
	 * @Description: 保存基本年报信息，成功后查询年报详情
	 * @param listerner 查询详情完成后的回调
	 */
	private void saveBasicReport(final IoListerner<AnnualReportInfo> listerner) {
		// The params map is still empty when the signature is computed, and the json entry added
		// later is not part of it. The signature and token travel in the query string.
		Map<String, String> params = new HashMap<>();
		String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
	    // When no report is loaded, a default one is built from stored preferences, with
	    // corporation status "0101", report status "02" and the current year.
	    if(annualReportInfo == null){
			annualReportInfo = new AnnualReportInfo();
			Corporation corporation = new Corporation();
			corporation.setName(preferences.getString("CORP_NAME", ""));
			corporation.setRegisterNumber(preferences.getString("regNo", ""));
			corporation.setStatus("0101");
			corporation.setAdminMain(preferences.getString("adminMain", ""));
			corporation.setEconKind(preferences.getString("econKind", ""));
			annualReportInfo.setCorporation(corporation);
			annualReportInfo.setStatus("02");
            annualReportInfo.setYear(year);
			
		}
		String json = new Gson().toJson(annualReportInfo).toString();
		params.put("json", json);
		// Set before the request and cleared in both callbacks, so onBackPressed does not start a
		// second save meanwhile.
		savingReport = true;
		new OkHttpRequest.Builder().url("https://api.example:8081/api/corps/reports/save_basic"+"?sign="+sign+"&access_token="+preferences.getString("ACCESS_TOKEN", "")).json(json).postJson(new ResultCallback<ResponseDetail<String>>(){
			@Override
			public void onResponse(ResponseDetail<String> object) {
				savingReport = false;
				if (object!=null ){
					if (object.getCode()==1){
						if (object.getBody().getSuccess()==true){
							// The returned data becomes the report id. REPORT_LIST is broadcast,
							// and the detail is then queried and passed to the given listener.
							inforId= object.getBody().getData();
							Intent intent = new Intent();
							intent.setAction("REPORT_LIST");
							sendBroadcast(intent);
							queryAnnualReportDetail(inforId,mtPullToRefreshView, listerner);
						}else {
							errorDialog(AnnualErrorcodeUtil.getErrorMsg(object.getBody().getError(),context));
						}
					}else{
						errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(object.getCode(), context));
					}

				}
			}

			@Override
			public void onError(Request request, Exception e) {
				savingReport = false;
				errorDialog("年报创建失败，请检查网络后重试");
			}
		}, this,null);
	
	}
	
	@Override
	public void onBackPressed() {
		//保存已填写的
		if(!savingReport && (inforId == null || inforId.equals(""))){
			saveBasicReport(null);
		}
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

    @Override
	public void onDestroy() {
		super.onDestroy();
    	// Balances the registration made in onResume.
    	context.unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("check_annualreportinfo");
		intentFilter.addAction("annualreportinfo_detail");
		// onResume runs on every return to the screen, so the flag keeps the receiver from being
		// registered more than once.
		if (!receiverRegistered) {
			context.registerReceiver(broadcastReceiver,intentFilter);
			receiverRegistered = true;
		}
	}
	
	private boolean receiverRegistered = false;

	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		// Status refreshes are posted to the main looper because they update views.
		if (intent.getAction().equals("check_annualreportinfo")) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
		@Override
		public void run() {
			AnnualReportInfo obj = annualReportInfo;
			checkAllStatus();
			checkAllPublish();
		}
		});
		}
			// A detail broadcast triggers the customs lookup, whose success in turn sends
			// check_annualreportinfo.
			if(intent.getAction().equals("annualreportinfo_detail")){
				checkCustoms();
			}
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-to-refresh re-queries the current report id, passes the pull view along, and keeps
		// this activity as the listener, so onFinish runs again.
		this.queryAnnualReportDetail(inforId,view, this);
	}

	
}
