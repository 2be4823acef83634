/*
 * Shows the license stored on this device as a one-row list, or redirects to the download screen
 * when no license exists. onCreate first copies returnPath from the incoming "bundle" extra into
 * the static BasePath.returnPath, which the adapter later adds to the bundles it sends on. It then
 * checks for license.txt: if the file is missing, it starts DownloadLicenseActivity and finishes;
 * if it is present, it parses the file through eblPara. It then builds a single license in state
 * "4" and binds that list to the adapter.
 */
package com.quavovia.businessmodule.main.downloadlicense.downloadInit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.main.downloadcert.judgeCert.JudgeCertLocal;
import com.quavovia.businessmodule.main.downloadcert.judgeCert.JudgePH;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseActivity;
import com.quavovia.businessmodule.phEbl.eblPara;
import com.quavovia.businessmodule.utils.FileHelper;
import com.quavovia.businessmodule.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class DownloadLicenseListActivity extends BaseTitleActivity{
	private DownloadLicenseAdapter mDownloadedAdapter;//数据适配器
	private ListView mListView;
	private Button btn_newapply;//重新下载执照按钮
	/**
	 * Filled from the parsed license file before initData reads them; they stay empty on the
	 * redirect path.
	 */
	private String oldCompanyCode="";
	private String oldCompanyName="";
	private String returnPath="";
	private String errorCode="";
	private String errorInfo=""; 
	private List<License> licenseList=new ArrayList<License>();//执照列表
	private String safeCoreV="1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_activity_downloaded_certlist);
		setRightBtnGone();
		setTitleText("执照列表", true);
		setLeftBtnDisplay(R.drawable.ph_selector_back);
		setLeftText("返回");
		//接收跳转数据
		Intent intent=this.getIntent();
		// Callers must supply a "bundle" extra, because getString is called on the result without
		// a null check.
		Bundle bundle=intent.getBundleExtra("bundle");
		returnPath=bundle.getString("returnPath");
		// Stored statically so the adapter's cancel, select and manage intents can carry the same
		// return path.
		BasePath.returnPath=returnPath;
		FileHelper help=new FileHelper(this);
		if(!help.existsFile("license.txt")){
			Log.d("是否存在执照", "不存在");
			showToast("该手机无电子营业执照");
			//说明不存在电子营业执照，跳转下载执照页面(需要传递分类标签)
			Intent tzintent=new Intent();
			Bundle dataBundle=new Bundle();
			dataBundle.putString("returnPath", returnPath);
			// The category value "8" is passed through unchanged to the download screen.
			dataBundle.putString("companyType", "8");
			tzintent.putExtra("bundle",dataBundle);
			tzintent.setClass(getApplication(), DownloadLicenseActivity.class);
			startActivity(tzintent);
			// Finishing here keeps the empty list screen out of the back stack.
			finish();
		}else{
			//存在电子营业执照
			String JsonLicense=help.readZZ("license.txt");
			// TemplateHelper fills eblPara's static fields, so it must run before name and
			// societyCode are read.
			eblPara.TemplateHelper(JsonLicense);
			oldCompanyName=eblPara.name;
			
			Log.i("eblVersion", ">>>>eblVersion "+eblPara.eblVersion);
			oldCompanyCode=eblPara.societyCode;
			
			JudgePH judgeImpl = new JudgePH();
			Log.d("打印执照", JsonLicense);
			JudgeCertLocal judgeCertLocal=new JudgeCertLocal();
			// Must come after both company fields are assigned, because initData copies them into
			// the license.
			licenseList=initData();

			initView();
		}
	}
	//界面的组装
	private void initView(){
		((TextView) findViewById(R.id.tv_headName)).setText("企业名称");
		((TextView) findViewById(R.id.tv_headOrganization)).setText("签发机构");
		mListView = (ListView) findViewById(R.id.signRecordListView); // 初始化下载列表
		// The two-argument constructor leaves the adapter's map null; state "4" rows show the
		// manage button here because this class is not named ChooseLicenceList.
		mDownloadedAdapter = new DownloadLicenseAdapter(licenseList, DownloadLicenseListActivity.this);// 初始化适配器
		mListView.setAdapter(mDownloadedAdapter); // 设置适配器
		btn_newapply=(Button) findViewById(R.id.btn_newapply);
		btn_newapply.setText("重新下载执照");
		btn_newapply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//加载下载执照的新页面，跳转
				Intent intent=new Intent(DownloadLicenseListActivity.this,DownloadLicenseActivity.class);
				startActivity(intent);
				// Restarts the download flow without extras and finishes this screen, so back does
				// not return to the old list.
				finish();
			}
		});
	}
	//组装数据返回界面，以便显示
	public List<License> initData(){
		// Always yields exactly one license in state "4", which gives it the manage button, with
		// the area code fixed at "320000" whatever the stored license contains.
		List<License> list=new ArrayList<License>();
		License license=new License();
		license.setOrgCode(oldCompanyCode);
		license.setCompanyName(oldCompanyName);
		license.setState("4");
		license.setAreaCode("320000");
		
		  list.add(license);
		
		return list;	
	}
	@Override
	protected void onLeftClick() {
		// 返回上一个页面
        finish();
	}
}
