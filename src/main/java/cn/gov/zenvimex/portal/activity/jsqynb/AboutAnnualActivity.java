/*
 * Sets up the about screen with a back icon on the left and the about title.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;

public class AboutAnnualActivity extends BaseActivity {

	TextView version;
	
	void createview() {
		setLeft(0, R.drawable.back);
		setTitleText(R.string.about_title);
	}

}
