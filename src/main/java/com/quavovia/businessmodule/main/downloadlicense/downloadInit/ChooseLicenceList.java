/*
 * Before showing any list, the license file is parsed and its credit code is checked against the
 * certificate containers reported by LicenseSafeServer. When that check passes, a one-item list is
 * built from the license's name and credit code and handed to DownloadLicenseAdapter together with
 * the QR values passed in. The returnPath from the caller is also copied into the shared
 * BasePath.returnPath so later screens can read it.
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
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseActivity;
import com.quavovia.businessmodule.phEbl.eblPara;
import com.quavovia.businessmodule.safeserver.LicenseSafeServer;
import com.quavovia.businessmodule.utils.FileHelper;
import com.quavovia.businessmodule.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the license stored on this phone. The user is sent to DownloadLicenseActivity instead,
 * with companyType "8" under "bundle", when there is no license file, the certificate containers
 * cannot be listed, or no container matches the license's credit code.
 */
public class ChooseLicenceList extends BaseTitleActivity{

	private ListView mListView;
	private Button btn_newapply;
	private DownloadLicenseAdapter mDownloadedAdapter;
	private List<License> licenseList = new ArrayList<License>();

	private String oldCompanyCode = "";// 当前手机内企业的统一信用代码
	private String oldCompanyName = "";// 当前手机内企业名称
	private String returnPath = "";
	private String errorCode = "";
	private String errorInfo = "";

	/**
	 * Received as "qr_qrContent" and "qr_qrSystem" and only passed on to the adapter under the
	 * keys "qrContent" and "qrSystem".
	 */
	private String qrContent = "";
	private String qrSystem = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_activity_downloaded_certlist);
		setRightBtnGone();
		setTitleText("执照列表", true);
		setLeftBtnDisplay(R.drawable.ph_selector_back);
		setLeftText("返回");

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		returnPath = bundle.getString("returnPath");
		qrContent = bundle.getString("qr_qrContent");
		qrSystem = bundle.getString("qr_qrSystem");
		// Stored in a static field, so the value set by the most recent caller is the one other
		// screens see.
		BasePath.returnPath = returnPath;

		// 查询执照
		FileHelper helper = new FileHelper(this);

		boolean have = helper.existsFile("license.txt");
		if (have == false) {
			showToast("该手机无电子营业执照");

			// 需要跳转的界
			Intent intent2 = new Intent();
			// 传递数据
			Bundle bundle2 = new Bundle();
			bundle2.putString("returnPath", returnPath);
			bundle2.putString("companyType", "8");
			intent2.putExtra("bundle", bundle2);
			intent2.setClass(getApplication(), DownloadLicenseActivity.class);
			startActivity(intent2);

		} else {
			String ebl = helper.readZZ("license.txt");// 执照实体
			eblPara.TemplateHelper(ebl);

			oldCompanyName = eblPara.name;

			Log.i("eblVersion", ">>>>eblVersion " + eblPara.eblVersion);

			oldCompanyCode = eblPara.societyCode;

			// 调用证书库接口，查询当前容器中是否存在该企业的证书
			LicenseSafeServer licenseSafeServer = new LicenseSafeServer();
			// Asks for the "company" containers; a map errorCode of "0" means the listing
			// succeeded and getEnumContainerList then holds the container names.
			Map<String, String> enumContainerByCom = licenseSafeServer
					.enumContainer(this, "company");
			errorCode = enumContainerByCom.get("errorCode");
			if (errorCode.equals("0")) {

				// 判断当前手机中证书库中是否存在当前手机中执照所属企业的证书
				List<String> companyList = licenseSafeServer
						.getEnumContainerList();
				// Set if any container name equals the license's credit code; the loop keeps
				// scanning after a match, so duplicates change nothing.
				boolean flag = false;
				for (int i = 0; i < companyList.size(); i++) {
					if (companyList.get(i).equals(oldCompanyCode)) {
						flag = true;
					}
				}
				if (flag == false) {
					showToast("该手机无电子营业执照");

					// 需要跳转的界
					Intent intent2 = new Intent();
					// 传递数据
					Bundle bundle2 = new Bundle();
					bundle2.putString("returnPath", returnPath);
					bundle2.putString("companyType", "8");
					intent2.putExtra("bundle", bundle2);
					intent2.setClass(getApplication(),
							DownloadLicenseActivity.class);
					startActivity(intent2);
				} else {
					// The list must be built before initView, because initView hands licenseList
					// to the adapter.
					licenseList = initData();
					initView();
				}
			} else {
				// The failure text is stored, but the user sees the same toast and redirect as
				// when no container matches.
				errorInfo = enumContainerByCom.get("errorInfo");
				showToast("该手机无电子营业执照");

				// 需要跳转的界
				Intent intent2 = new Intent();
				// 传递数据
				Bundle bundle2 = new Bundle();
				bundle2.putString("returnPath", returnPath);
				bundle2.putString("companyType", "8");
				intent2.putExtra("bundle", bundle2);
				intent2.setClass(getApplication(),
						DownloadLicenseActivity.class);
				startActivity(intent2);
			}
		}

	}

	private void initView() {
		TextView tv_headName = (TextView) findViewById(R.id.tv_headName);
		tv_headName.setText("企业名称");
		TextView tv_headOrganization = (TextView) findViewById(R.id.tv_headOrganization);
		tv_headOrganization.setText("签发机构");
		mListView = (ListView) findViewById(R.id.signRecordListView);
		// The adapter receives the QR values through this map instead of as separate constructor
		// arguments.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("qrContent", qrContent);
		maps.put("qrSystem", qrSystem);
		mDownloadedAdapter = new DownloadLicenseAdapter(licenseList, maps, this);
		mListView.setAdapter(mDownloadedAdapter);

		// 申领新执照
		btn_newapply = (Button) findViewById(R.id.btn_newapply);
		// The new-application button is hidden, so only the listed license can be picked.
		btn_newapply.setVisibility(View.GONE);
	}

	/**
	 * Always returns exactly one License built from the parsed license, with fixed state "4" and
	 * area code "320000".
	 */
	public List<License> initData() {
		List<License> list = new ArrayList<License>();
		License l1 = new License();
		l1.setOrgCode(oldCompanyCode);
		l1.setCompanyName(oldCompanyName);
		l1.setState("4");
		l1.setAreaCode("320000");
		list.add(l1);

		return list;
	}

	@Override
	protected void onLeftClick() {
		// Back closes this list without starting any other screen.
		this.finish();
	}
}
