/*
 * Shows the login form, lets the user move to registration, password recovery, the home screen or
 * phone-number change, and submits credentials to the server. createView runs once the views are
 * bound; it fills in the stored mobile number, sets the version label, hooks up icon updates and
 * the keyboard, and lets the Done key submit. login hashes the password, signs the parameters and
 * posts them. Its callback saves the returned user and routes to the home screen, or shows a
 * dialog or message for the error. The back key first closes the custom keyboard before it leaves
 * the screen.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.card.ChangeCard1stActivity_;
import cn.gov.zenvimex.portal.activity.forget.ForgetPwd1stActivity_;
import cn.gov.zenvimex.portal.activity.register.Register1stActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.UserBean;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MD5;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.widget.ClearEditText;

import com.baidu.mobstat.StatService;
import com.squareup.okhttp.Request;
import com.talrelor.safekeyboard.KeyboardTouchListener;
import com.talrelor.safekeyboard.KeyboardUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    /**
     * The view fields are filled by the LoginActivity_ subclass before createView runs, and they
     * are null until then.
     */
    LinearLayout llRootView;
    ScrollView scrollView;
    private KeyboardUtil keyboardUtil;
    ClearEditText username, password;
    Button loginBtn;
    ImageView usernameLogo, pwdLogo;
    TextView tvVersion;

    /**
     * The text is set before the watchers are attached, so the prefill does not trigger
     * initLogoBg; the explicit call below covers it instead.
     */
    void createView() {
        username.setText(preferences.getString("mobile", ""));
        version = "版本: ";
        // This label literal and the market_version sent in login are separate copies of the same
        // number, so changing one leaves the other as it was.
        tvVersion.setText(version + "V1.7.7#790");
        initLogoBg();
        initMoveKeyBoard();

        username.addTextChangedListener(watcher);// 用户名做改变监听
        password.addTextChangedListener(watcher);//密码框做输入改变监听

        // Pressing Done on the password field runs the same empty check and login as the button.
        // Returning true consumes only the Done action.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                               @Override
                                               public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                   if (actionId == EditorInfo.IME_ACTION_DONE) {
                                                       if (!username.getText().toString().isEmpty()
                                                               && !password.getText().toString().isEmpty()) {
                                                           login(username.getText().toString(), password.getText().toString());
                                                       } else {
                                                           tip("用户名或密码不能为空");
                                                       }
                                                       return true;
                                                   }
                                                   return false;
                                               }
                                           }
        );

        // Puts the cursor after the prefilled number.
        username.setSelection(username.getText().length());
        //防止截屏使用，取消显示即无法截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event counts, so auto-repeat is ignored. While the custom keyboard is
        // open, the press hides it and super is skipped, so that back press closes the keyboard
        // instead of leaving the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Relies on keyboardUtil having been created by initMoveKeyBoard from createView.
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyBoard();
                keyboardUtil.hideAllKeyBoard();
                keyboardUtil.hideKeyboardLayout();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化软件盘弹出动画
     */
    private void initMoveKeyBoard() {
        //初始化键盘
        keyboardUtil = new KeyboardUtil(this, llRootView, scrollView);
        keyboardUtil.setOtherEdittext(username);
        //键盘按下事件回调
        keyboardUtil.setKeyBoardStateChangeListener(new KeyBoardStateListener());
        // 键盘完成按钮事件回调
        keyboardUtil.setInputOverListener(new inputOverListener());
        password.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1));
    }

    /**
     * Each icon reflects only whether its own field is empty. Typing one character into an empty
     * password field switches pwd to pwd2, and clearing it switches back.
     */
    void initLogoBg() {
        if (password.getText().toString().isEmpty()) {
            pwdLogo.setImageResource(R.drawable.pwd);
        } else {
            pwdLogo.setImageResource(R.drawable.pwd2);
        }

        if (username.getText().toString().isEmpty()) {
            usernameLogo.setImageResource(R.drawable.user);
        } else {
            usernameLogo.setImageResource(R.drawable.user2);
        }
    }

    //用户名监听输入改变
    private final TextWatcher watcher = new TextWatcher() {
        // One watcher is shared by both fields, so a change in either one re-evaluates both icons.
        @Override
        public void afterTextChanged(Editable s) {
            initLogoBg();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    /**
     * Reached from the five click listeners set in LoginActivity_. The empty check here matches
     * the Done-key path in createView.
     */
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                String name = username.getText().toString();
                String pwd = password.getText().toString();
                if (name.isEmpty() || pwd.isEmpty()) {
                    tip("用户名或密码不能为空");
                } else {
                    login(name, pwd);
                }
                break;
            case R.id.tv_register:
                jumpNewActivity(Register1stActivity_.class);
                break;
            case R.id.layout_forget:
                //忘记密码
                jumpNewActivity(ForgetPwd1stActivity_.class);
                break;
            case R.id.ll_home:
                jumpNewActivity(HomeActivity_.class);
                break;
            case R.id.tv_change_phone:
                //更改手机号
                Bundle b = new Bundle();
                // ChangeCard1stActivity_ receives the kind of flow under behavior_type.
                b.putString("behavior_type", "CHANGE_PHONE");
                jumpNewActivity(ChangeCard1stActivity_.class, b);
                break;
        }
    }

    /**
     * 登录
     *
     * @param username 用户名
     * @param password 密码
     */
    private void login(final String username, final String password) {
        // Starts a statistics timer that both callbacks below close with the same event id and
        // label.
        StatService.onEventStart(LoginActivity.this, "auth.login", "登录");
        String device_token = preferences.getString("device_token", "");
        // device_token defaults to an empty string when none was stored. The device id is the
        // platform's ANDROID_ID.
        String devicesID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        final Map<String, String> map = new HashMap<String, String>();
        map.put("market_version", "1.7.7");
        map.put("device_id", devicesID);
        map.put("device_token", device_token);
        map.put("mobile", username);
        // The password goes out as its MD5 hash.
        map.put("password", MD5.stringMD5(password));
        map.put("client_type", "2");
        map.put("interval", "2880");
        // The signature covers the entries put above and is added last, so any parameter added
        // after this line is not signed.
        map.put("sign", SHA1.signRequestParameters(map));
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:19008/yzwH5/home/api/user/auth")
                .params(map)
                .post(new ResultCallback<Response<UserBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A transport failure only closes the statistics timer in this callback.
                        StatService.onEventEnd(LoginActivity.this, "auth.login", "登录");
                    }

                    @Override
                    public void onResponse(Response<UserBean> response) {
                        StatService.onEventEnd(LoginActivity.this, "auth.login", "登录");
                        if (response != null) {
                            // Code 1 means the call went through, and the body's success flag then
                            // decides the outcome. Any other code is turned into a message by
                            // ErrorcodeUtil.getErrorMsg, and a null response gets a generic
                            // failure string.
                            switch (response.getCode()) {
                                case 1:
                                    if (response.getBody().getSuccess()) {
                                        UserBean user = response.getBody().getData();
                                        user.getUser().setPassword(password);
                                        // The returned user is persisted through SharedPredUtil
                                        // before any navigation.
                                        SharedPredUtil.setUser(LoginActivity.this, user);
                                        // A stack of size 1 means this screen is the only one
                                        // open, so it opens home and closes itself. Otherwise, for
                                        // example with a stack holding home and login, an existing
                                        // home is finished and reopened. RESULT_OK is then set for
                                        // whichever screen started login.
                                        if (ActivityStack.getInstance().getStack().size() == 1) {
                                            jumpNewActivity(HomeActivity_.class);
                                            LoginActivity.this.finish();
                                        } else {
                                            Activity homeActivity = ActivityStack.getInstance().findActivityByClass(HomeActivity_.class);
                                            if (homeActivity != null) {
                                                homeActivity.finish();
                                                jumpNewActivity(HomeActivity_.class);
                                                LoginActivity.this.finish();
                                            }

                                            Intent mIntent = new Intent();
                                            setResult(RESULT_OK, mIntent);
                                            LoginActivity.this.finish();
                                        }
                                    } else {

                                        // Error -102 shows the device-binding dialog for this
                                        // number. Error -534 shows the server's message when one
                                        // is present, and any other error is turned into text by
                                        // ErrorcodeUtil.
                                        if(response.getBody().getError()==-102){
                                            showDialog(username);
                                        }else if (response.getBody().getError() == -534&&response.getBody().getMessage()!=null) {
                                            DialogUtil.showDialog(LoginActivity.this,response.getBody().getMessage(),true);
                                        } else {
                                          tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                        }
                                    }
                                    break;
                                default:
                                    tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }
                }, this, null);
    }


    /**
     * Confirming the dialog opens DeviceChangeLoginActivity_ with the entered number under
     * phone_number.
     */
    void showDialog(final String username) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(getString(R.string.device_binding_tip));
        builder.edtshow(false);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("phone_number", username);
                jumpNewActivity(DeviceChangeLoginActivity_.class, bundle);
            }
        });
        builder.create("one").show();
    }

    /**
     * Both listener classes are passed to keyboardUtil in initMoveKeyBoard and take no action on
     * the callbacks they receive.
     */
    class KeyBoardStateListener implements KeyboardUtil.KeyBoardStateChangeListener {
        @Override
        public void KeyBoardStateChange(int state, EditText editText) {
        }
    }

    class inputOverListener implements KeyboardUtil.InputFinishListener {
        @Override
        public void inputHasOver(int onclickType, EditText editText) {
        }
    }

    /**
     * Holds only the label prefix assigned in createView.
     */
    private String version;
}
