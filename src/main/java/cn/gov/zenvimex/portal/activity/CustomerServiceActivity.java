/*
 * Opens an online customer service page in a WebView. The page category comes from contactType,
 * and contact details read from preferences are passed through AesUtils.encrypt and appended as
 * qidian_ex query parameters. afterCreateView runs initWebView, which enables zoom, JavaScript and
 * DOM storage, builds the URL, installs a WebViewClient that routes links depending on whether a
 * particular package is installed, and loads the page. MyWebChromeClient drives the progress bar
 * and hands file-chooser callbacks to an image picker, whose result onActivityResult returns to
 * the page. Back presses move through the WebView history before leaving the screen.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;

import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.util.AesUtils;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerServiceActivity extends BaseActivity {
		
	ProgressBar progressbar;
	
	WebView webView;
	
	/**
	 * This is compared with "scjg" without a null check, so it must be set before afterCreateView;
	 * any other value selects the qynb branch.
	 */
	String contactType ;
	private ValueCallback<Uri> mUploadMessage;
	
    void afterCreateView() { 
        initWebView();
    }
    
    void initWebView() {

		// 获取页面内容
		WebSettings mWebSettings = webView.getSettings();
		//使WebView能够支持缩放  
        mWebSettings.setBuiltInZoomControls(true);  
        //使WebView支持双击和双指操作缩放比例  
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        
		// 设置页面镐是否支持javaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置页面是否支持存储storage
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new MyWebChromeClient());

		//添加地区对应的企点ID
		Map<String,String> qiDianMap = new HashMap<>();
		qiDianMap.put("南京", "877");
		qiDianMap.put("无锡", "1022");
		qiDianMap.put("徐州", "1151");
		qiDianMap.put("常州", "1331");
		qiDianMap.put("苏州", "1402");
		qiDianMap.put("南通", "1586");
		qiDianMap.put("连云港", "1689");
		qiDianMap.put("淮安", "1780");
		qiDianMap.put("盐城", "1900");
		qiDianMap.put("扬州", "2012");
		qiDianMap.put("镇江", "2080");
		qiDianMap.put("泰州", "2156");
		qiDianMap.put("宿迁", "2234");

		//根据传递的参数来动态的加载不同连接
		String originalUrl;
		if(contactType.equals("scjg")){
			// The scjg branch reads the keys name, idNumber and mobile. Each value is encrypted
			// and appended only when it is non-empty, and the category itself is always sent as
			// qidian_ex5.
			StringBuffer urlName = new StringBuffer("http://203.0.113.10:59999/CustomerServiceOnline-elasticsearch/?category=scjg&type=mobile");
			//获取加密编号
			urlName.append("&qidian_ex5="+ AesUtils.encrypt("scjg"));
			//获取咨询人名称
			String actual_user_name = preferences.getString("name", "");
			if(actual_user_name !=null && actual_user_name.length() > 0){
				urlName.append("&qidian_ex1="+AesUtils.encrypt(actual_user_name));
			}
			//获取身份证
			String actual_user_certno = preferences.getString("idNumber", "");
			if(actual_user_certno != null && actual_user_certno.length() > 0){
				urlName.append("&qidian_ex2="+AesUtils.encrypt(actual_user_certno));
			}
			//获取手机号码
			String actual_user_phone = preferences.getString("mobile", "");
			if(actual_user_phone != null && actual_user_phone.length() > 0){
				urlName.append("&qidian_ex3="+AesUtils.encrypt(actual_user_phone));
			}
			//获取首选地区
			String actual_user_preferredRegion = preferences.getString("preferredRegion_name", "南京");
			String preferred = qiDianMap.get(actual_user_preferredRegion);
			if(preferred != null && preferred.length() > 0){
				urlName.append("&qidian_ex4="+AesUtils.encrypt(preferred));
			}
			originalUrl = urlName.toString();
		}else{
			StringBuffer urlName = new StringBuffer("http://203.0.113.10:59999/CustomerServiceOnline-elasticsearch/?category=qynb&type=mobile");
			//获取加密编号
			urlName.append("&qidian_ex5="+ AesUtils.encrypt("qynb"));
			//获取咨询人名称
			String actual_user_name = preferences.getString("LIAISON_MAN", "");
			if(actual_user_name !=null && actual_user_name.length() > 0){
				urlName.append("&qidian_ex1="+AesUtils.encrypt(actual_user_name));
			}
			//获取身份证
			String actual_user_certno = preferences.getString("liaisonCertNo", "");
			if(actual_user_certno != null && actual_user_certno.length() > 0){
				urlName.append("&qidian_ex2="+AesUtils.encrypt(actual_user_certno));
			}
			//获取手机号码
			String actual_user_phone = preferences.getString("LIAISON_PHONE", "");
			if(actual_user_phone != null && actual_user_phone.length() > 0){
				urlName.append("&qidian_ex3="+AesUtils.encrypt(actual_user_phone));
			}
			//获取首选地区
			String actual_user_preferredRegion = preferences.getString("parentOrgId", "");
			if(actual_user_preferredRegion != null && actual_user_preferredRegion.length() > 0){
				urlName.append("&qidian_ex4="+AesUtils.encrypt(actual_user_preferredRegion));
			}
			originalUrl = urlName.toString();
		}


		webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Without the package, network URLs are loaded in this WebView and return the
				// default result. Other schemes are handed to an ACTION_VIEW intent, where a
				// failure is only printed, and the method returns true.
				if(!isQQClientAvailable(CustomerServiceActivity.this)){
					if (URLUtil.isNetworkUrl(url)) {
						view.loadUrl(url);
						return super.shouldOverrideUrlLoading(view, url);
					} else {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse(url)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else{
					// With the package installed, URLs containing mqqwpa go out as an ACTION_VIEW
					// intent and all others load here; in both cases the WebView then steps back
					// one page.
					if(url.contains("mqqwpa")){
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(url)));
					}else{
						view.loadUrl(url);
					}
					view.goBack();
				}
                return true;
            }
        });
		webView.loadUrl(originalUrl);

	}

	private void choosePicture() {
		ImageSelectorActivity.start(this, 15, 2, true, false, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results matter only while a page is waiting on a stored file callback.
		if (null == mUploadMessage) {
			return;
		}
		// On success, the first path in outputList becomes the Uri passed to the page, and the
		// callback is cleared so it is answered only once.
		if (resultCode == Activity.RESULT_OK && requestCode == 66) {
			ArrayList<String> imageList = (ArrayList<String>) data.getSerializableExtra("outputList");
			Uri uri = Uri.parse(imageList.get(0));
			mUploadMessage.onReceiveValue(uri);
			mUploadMessage = null;
		} else {
			// Any other result answers the page with null, which means no file was chosen.
			mUploadMessage.onReceiveValue(null);
		}
	}

	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressbar.setProgress(newProgress);
			// The bar hides at 100, and nothing in this class shows it again for later page loads.
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onShowFileChooser(
				WebView webView, ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			mUploadMessage = uploadMsg;
			choosePicture();
		}
	}

	@Override // 设置回退
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
		} else {
			super.onBackPressed();
		}

	}

	//判断手机上是否有qq
	public static boolean isQQClientAvailable(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				if(pn.equals("com.tencent.mobileqq")){
					return true;
				}
			}
		}
		return false;
	}

}
