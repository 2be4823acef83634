/*
 * Shows an about screen titled 关于 with a back icon, filling the version view with the installed
 * package's version name prefixed by V; the generated subclass binds that view before createview
 * runs.
 */
package cn.gov.zenvimex.portal.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AboutActivity extends BaseActivity {
	
	private static final Logger logger = LoggerFactory.getLogger(AboutActivity.class);
	
	TextView version;
	
	void createview() {
		setLeft(0, R.drawable.back);
		setTitleText("关于");
		try {
			String versionname = getVersionName();
			version.setText("V"+versionname);
		} catch (Exception e) {
			logger.error("createView error!");
		}

	}
	
	private String getVersionName() throws Exception{
		PackageManager manager = context.getPackageManager();
		PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
		return info.versionName;
	}

}
