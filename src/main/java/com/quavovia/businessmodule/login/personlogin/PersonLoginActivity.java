/*
 * Collects a person's name, ID card number, phone number and PIN on a login form, where a spinner
 * picks the login type. onCreate reads an optional returnPath from the "bundle" extra, and
 * initView wires up the spinner and the login button. Pressing the button runs selectLogin, which
 * checks the fields one by one and shows a toast for the first empty one. For the "移动证书" type it
 * hands the values and returnPath to SafeVerifyLogin. The "办事人" type also needs the company code
 * field, which is visible only while spinner position 1 is selected.
 */
package com.quavovia.businessmodule.login.personlogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.login.personlogin.safecore.SafeVerifyLogin;

/*
	* 个人登录页面
	* */
public class PersonLoginActivity extends BaseTitleActivity {

	private EditText loginName;
	private EditText loginIDCard;
	private EditText loginCompanyCode;
	private Spinner spinner;
	private LinearLayout layout_btn;
	private EditText loginPhoneNum;
	private Button loginBtn;
	private EditText loginPin;
	private String loginPinNum;
	private String mSpinnertype = "";
	private String name = "";
	private String idCard = "";
	private String companyCode = "";
	private String phoneNum = "";
	/**
	 * Name of the activity that SafeVerifyLogin reports back to. It keeps its empty default when
	 * the intent carries no "bundle" extra.
	 */
	private String returnPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_grlogin);
		setRightBtnGone();
		setTitleText("个人登录", true);
		setLeftBtnDisplay(R.drawable.ph_selector_back);
		setLeftText("返回");

		// The launching screen is expected to nest its extras in a Bundle under the key "bundle",
		// not at the top level of the intent.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			returnPath = bundle.getString("returnPath");
		}
		initView();
	}

	private void initView() {
		final LinearLayout ll_entrustor = (LinearLayout) findViewById(R.id.ll_entrustor);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.gr_spinner,
				android.R.layout.simple_spinner_item);
		// 绑定 Adapter到控件
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner = (Spinner) findViewById(R.id.spinner2);
		spinner.setAdapter(adapter);
		// 选中事件的处理
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// 表示选项被选中
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 1) {
					ll_entrustor.setVisibility(View.VISIBLE);
					// loginCompanyCode is looked up only here, so it gets set the first time the
					// spinner reaches position 1. selectLogin reads it later for the "办事人" type.
					loginCompanyCode = (EditText) findViewById(R.id.loginCompanyCode);
				} else {
					ll_entrustor.setVisibility(View.GONE);
				}
			}

			// 表示没有选项被选中
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		loginPin = (EditText) findViewById(R.id.loginPin);
		loginName = (EditText) findViewById(R.id.loginName);
		loginIDCard = (EditText) findViewById(R.id.loginIDCard);
		loginPhoneNum = (EditText) findViewById(R.id.loginPhoneNum);
		loginBtn = (Button) findViewById(R.id.qylogin);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectLogin();
			}
		});
	}

	protected void selectLogin() {
		/* 个人登录 */
		mSpinnertype = spinner.getSelectedItem().toString();
		if (mSpinnertype == null || mSpinnertype == "") {
			showToast("请选择对应的登录类型");
		} else {
			// The fields are checked in the order name, ID card, phone, PIN, each after trimming.
			// The first empty one shows its toast and ends the method, so a blank form reports
			// only the missing name.
			name = loginName.getText().toString().trim();
			if (name.equals(null) || name.equals("")) {
				showToast("用户姓名为空，请输入姓名");
				return;
			}
			idCard = loginIDCard.getText().toString().trim();
			if (idCard.equals(null) || idCard.equals("")) {
				showToast("用户身份证号码为空，请输入身份证号码");
				return;
			}
			phoneNum = loginPhoneNum.getText().toString().trim();
			if (phoneNum.equals(null) || phoneNum.equals("")) {
				showToast("手机号码为空，请输入手机号码");
				return;
			}
			loginPinNum = loginPin.getText().toString().trim();
			if (loginPinNum.equals(null) || loginPinNum.equals("")) {
				showToast("用户PIN码为空，请输入PIN码");
				return;
			}
			// Only this type starts a follow-up screen. SafeVerifyLogin sends its result to the
			// activity named by returnPath, the one this screen was given.
			if ("移动证书".equals(mSpinnertype)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("PIN", loginPinNum);
				bundle.putString("name", name);
				bundle.putString("idCard", idCard);
				bundle.putString("phoneNum", phoneNum);
				bundle.putString("returnPath", returnPath);
				intent.putExtras(bundle);
				intent.setClass(PersonLoginActivity.this, SafeVerifyLogin.class);
				startActivity(intent);
			}
			// The company code is checked only after the four common fields pass, so its toast
			// appears only once those are all filled.
			if ("办事人".equals(mSpinnertype)) {
				companyCode = loginCompanyCode.getText().toString().trim();
				if (companyCode.equals(null) || companyCode.equals("")) {
					showToast("统一信用代码为空，请输入统一代码");
					return;
				}
			}
			if ("电信sim卡证书".equals(mSpinnertype)) {
			}
			if ("电子委托书".equals(mSpinnertype)) {
			}
			if ("eID".equals(mSpinnertype)) {
			}
		}
	}


	@Override
	protected void onLeftClick() {
		// The back button just closes this screen, and no result is sent to returnPath.
		finish();
	}
}
