/*
 * Provides an abstract screen shell with a title bar, a bottom company/person tab bar and a
 * container for each subclass's content. onCreate installs the shared layout, starts a one-time
 * background fetch of the support contact text, asks for permissions and then binds the views.
 * Clicks are forwarded to hooks that subclasses can override. The setContentView overrides
 * redirect subclass layouts into the container, so subclasses must call them only after
 * super.onCreate. The selected tab lives in mIndex and is drawn by switchState.
 */
package com.quavovia.businessmodule.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Description: 
 * <p>封装FragmentActivity，基于{@link BaseActivity}。<br/>
 * 此Activity给出选项卡显示状态的规范，并提供{@link BaseFragment}<br/>
 * 的容器，在初始化时由ph_activity_base.xml载入布局。
 * </p>
 */
public abstract class BaseTitleActivity extends BaseActivity {
	/**
	 * Selected tab: 0 draws the company tab as active, and any other value draws the person tab as
	 * active; see switchState.
	 */
	protected int mIndex = 0;
	protected final static int STATE_COMPANY = 0;
	protected final static int STATE_PERSON = 1;

	private ImageView mBtnLeft;
	private TextView mTextLeft;
	private TextView mTitle;
	private LinearLayout mBtnBack;
	private ImageButton mBtnRight;
	private FrameLayout mFragmentContainer;
	private LinearLayout mBottomBar;

	private FrameLayout mSwitchCompany;
	private FrameLayout mSwitchPerson;
	private ImageView mBtnCompany;
	private ImageView mBtnPerson;
	private TextView mTvCompany;
	private TextView mTvPerson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("目前",this.getClass().getName());
		// Calls the superclass version because the override below writes into mFragmentContainer,
		// which is still null until initViews runs.
		super.setContentView(R.layout.ph_activity_base);
		getCallPhone();
		Permission.getPermission(BaseTitleActivity.this);
		initViews();
	}

	private void initViews() {
		// Ids are looked up by name at runtime through loadRes rather than through R.id fields.
		mBtnLeft = (ImageView) findViewById(loadRes("btn_left", "id"));
		mBtnBack = (LinearLayout) findViewById(loadRes("btn_back", "id"));
		mTextLeft = (TextView) findViewById(loadRes("text_left", "id"));
		mTitle = (TextView) findViewById(loadRes("textView_title", "id"));
		mBtnRight = (ImageButton) findViewById(loadRes("btn_right", "id"));
		mFragmentContainer = (FrameLayout) findViewById(loadRes("fragmentContainer", "id"));
		mBottomBar = (LinearLayout) findViewById(loadRes("bottombar", "id"));

		mSwitchCompany = (FrameLayout) findViewById(loadRes("switch_company", "id"));
		mSwitchPerson = (FrameLayout) findViewById(loadRes("switch_person", "id"));
		mBtnCompany = (ImageView) findViewById(loadRes("btn_company", "id"));
		mBtnPerson = (ImageView) findViewById(loadRes("btn_person", "id"));
		mTvCompany = (TextView) findViewById(loadRes("tv_company", "id"));
		mTvPerson = (TextView) findViewById(loadRes("tv_person", "id"));

		// Each listener forwards to a hook that subclasses can override; the back area calls the
		// abstract onLeftClick.
		mBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRightClick(v);
			}
		});
		mSwitchCompany.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSwitch2Company();
			}
		});
		mSwitchPerson.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSwitch2Person();
			}
		});

		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLeftClick();
			}
		});
	}

	/**
	 * 载入<code>Fragment</code>容器
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Clears the container first so that repeated calls replace the content rather than
		// stacking it; the title and bottom bars from the base layout stay in place.
		mFragmentContainer.removeAllViews();
		View.inflate(this, layoutResID, mFragmentContainer);
		onContentChanged();
	}

	@Override
	public void setContentView(View view) {
		mFragmentContainer.removeAllViews();
		mFragmentContainer.addView(view);
		onContentChanged();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mFragmentContainer.removeAllViews();
		mFragmentContainer.addView(view, params);
		onContentChanged();
	}

	private void getCallPhone() {
		// Runs only while no reply has been parsed yet. The flag is set after any parsed reply,
		// even one with a non-zero errorCode. A thrown network or JSON exception leaves it false,
		// so the next activity creation retries.
		if (!BasePath.isCallPhone) {
			new Thread(){
				@Override
				public void run() {
					// Runs off the main thread; the request body is
					// {"message_header":{"buss_id":"214"},"message_content":{}}.
					String url = BasePath.mobileFuWu + "/mobileFuwu/queryCert.action";
					JSONObject json = new JSONObject();
					JSONObject message_header = new JSONObject();
					JSONObject message_content = new JSONObject();
					try {
						message_header.put("buss_id", "214");
						json.put("message_header", message_header);
						json.put("message_content", message_content);
						String s = Common.httpPost(url, json.toString());

						JSONObject jsonObject = (JSONObject) new JSONTokener(s).nextValue();

						JSONObject message_header1 = jsonObject.getJSONObject("message_header");
						JSONObject message_content1 = jsonObject.getJSONObject("message_content");
						String errorcode = message_header1.getString("errorCode");
						// Only errorCode "0" replaces the default contact text in
						// BasePath.callPhone.
						if (errorcode.equals("0")) {
							BasePath.callPhone = message_content1.getString("callPhone");
						}
						BasePath.isCallPhone = true;
					}catch (Exception e){
						// 获取失败时沿用默认的联系方式
					}
				}
			}.start();
		}
	}

	protected abstract void onLeftClick();

	protected void onRightClick(View v) {

	}

	protected void setLeftBtnDisplay(int imgId) {
		mBtnLeft.setBackgroundResource(imgId);
	}

	protected void setLeftText(int text) {
		mTextLeft.setText(text);
	}

	protected void setLeftText(String text) {
		mTextLeft.setText(text);
	}

	protected void setRightBtnGone() {
		mBtnRight.setVisibility(View.GONE);
	}

	protected void setRightBtnVisible() {
		mBtnRight.setVisibility(View.VISIBLE);
	}

	/**
	 * With bool false the button is hidden; with true only its background changes, so an earlier
	 * setRightBtnGone is not undone.
	 */
	protected void setRightBtnDisplay(int imgId, boolean bool) {
		if (bool) {
			mBtnRight.setBackgroundResource(imgId);
		} else
			mBtnRight.setVisibility(View.GONE);
	}

	/**
	 * When bool is false the title is left unchanged.
	 */
	protected void setTitleText(String text, boolean bool) {
		if (bool)
			mTitle.setText(text);
	}

	protected void setTitleText(int resId, boolean bool) {
		if(bool)
		mTitle.setText(resId);
	}

	@Override
	public void setTitleColor(int color) {
		mTitle.setTextColor(color);
	}

	protected void setBottomBarGone() {
		mBottomBar.setVisibility(View.GONE);
	}

	protected void setBottomBarVisible() {
		mBottomBar.setVisibility(View.VISIBLE);
	}

	/* 以下是选项卡切换的处理 */
	protected void onSwitch2Company() {
		mIndex = 0;
		switchState();
	}

	protected void onSwitch2Person() {
		mIndex = 1;
		switchState();
	}

	/**
	 * Example: after onSwitch2Person, mIndex is 1, so the else branch shows the person icon in the
	 * indexTextTitle colour and greys the company label.
	 */
	protected void switchState() {
		if (mIndex == 0) {
			mBtnCompany.setBackgroundResource(loadRes("ph_qy1", "drawable"));
			mTvCompany.setTextColor(getResources().getColor(loadRes("indexTextTitle", "color")));
			mBtnPerson.setBackgroundResource(loadRes("ph_zzr2", "drawable"));
			mTvPerson.setTextColor(getResources().getColor(loadRes("graytext", "color")));
		} else {
			mBtnCompany.setBackgroundResource(loadRes("qy2", "drawable"));
			mTvCompany.setTextColor(getResources().getColor(loadRes("graytext", "color")));
			mBtnPerson.setBackgroundResource(loadRes("zzr1", "drawable"));
			mTvPerson.setTextColor(getResources().getColor(loadRes("indexTextTitle", "color")));
		}
	}

	/**
	 * Resolves a resource id by name and type in this app's package; Resources.getIdentifier
	 * returns 0 when no such resource exists.
	 */
	private int loadRes(String resName, String resType) {
		return getResources().getIdentifier(resName, resType, getPackageName());
	}

	/* 以上是选项卡切换的处理 */
}
