/*
 * Shows the final outcome screen after the self-employed opening steps, with a result image, a
 * timestamp and, in one case, a notice text. afterCreateView fills in the title bar and picks the
 * image and text from whether type is set, and both the title's right button and complate_btn lead
 * to the home screen.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.HomeActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.util.KeyBoardUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SelfEmpOpenedThrActivity extends BaseActivity {

	ImageView imageView;

	TextView remarks;

	TextView reviewTime;

	String type;
	
	void afterCreateView() {

		setTitleText(getResources().getString(R.string.gthky));
		setLeft(0, R.drawable.back);
		// The right title button goes to HomeActivity_ and finishes this screen, so pressing back
		// from home does not return here.
		setRight(R.string.complate,0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpNewActivity(HomeActivity_.class);
				finish();
			}
		});

		// The review time is the device's current time, for example 2024-03-05 14:07:09, with a
		// 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		reviewTime.setText(sdf.format(new Date()));

		// Any non-null type, even an empty string, selects the error image and notice; only null
		// shows the normal result image.
		if(type!= null){

			imageView.setBackgroundResource(R.drawable.review_result_error);

			// The notice inserts the preferred region name from preferences twice, falling back to
			// "南京" when that key is not stored.
			remarks.setText("由于"+preferences.getString("preferredRegion_name","南京")+ "市场监督管理局系统繁忙，暂时无法处理您的个体户开业申请。" +
					"系统稍后会自动将您的申请再次报送至" + preferences.getString("preferredRegion_name","南京") + "市场监督管理局，报送成功后，" +
					"申请将在1个工作日内受理，审核结果将在受理后1个工作日内给出。" +
					"要关注申请的处理情况，您可以在 “办事” 功能中查看进度");
		}else{
			imageView.setBackgroundResource(R.drawable.review_result);
		}
	}

	public void clickAction(View v) {
		// KeyBoardUtils.confiltClick runs for every click before the switch; only complate_btn
		// leads anywhere, and every other id does nothing.
		KeyBoardUtils.confiltClick(v);
		switch (v.getId()) {
			case R.id.complate_btn:
				jumpNewActivity(HomeActivity_.class);
				finish();
				break;
			default:
				break;
		}
	}
}
