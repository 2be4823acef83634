/*
 * Lets a signed-in user change their password using three password fields, each with a show/hide
 * checkbox and a custom on-screen keyboard. The title-bar button runs checkIsEmpty and, if it
 * passes, updatepwd sends MD5 hashes of the old and new passwords with the access token and a SHA1
 * signature to the change-password endpoint. On success every stored preference is cleared, the
 * activities in ActivityStack are closed and the login screen opens; on failure a dialog or a
 * mapped error message is shown. The view fields are assigned outside this class before createview
 * is called, so createview depends on them being set first.
 */
package cn.gov.zenvimex.portal.activity;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MD5;
import cn.gov.zenvimex.portal.util.SHA1;

import com.baidu.mobstat.StatService;
import com.squareup.okhttp.Request;
import com.talrelor.safekeyboard.KeyboardTouchListener;
import com.talrelor.safekeyboard.KeyboardUtil;

import java.util.HashMap;
import java.util.Map;

public class UPdatePasswordActivity extends BaseActivity {

    /**
     * Package-private with no lookup here, so the subclass can assign these from the layout before
     * createview runs.
     */
    LinearLayout llRootView;
    ScrollView scrollView;
    EditText loginOldpassword;
    EditText loginNewpassword;
    EditText loginNewpassword2;
    CheckBox radio1;
    CheckBox radio2;
    CheckBox radio3;

    /**
     * Created in initMoveKeyBoard, which must run before onKeyDown reads isShow.
     */
    private KeyboardUtil keyboardUtil;

    /**
     * Wires the title bar, the keyboard and the visibility toggles; it assumes every view field
     * above is already non-null.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.update_pwd_title));
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when every check in checkIsEmpty passes, and the raw
                // field text is passed on so updatepwd can hash it.
                if (checkIsEmpty()) {
                    updatepwd(loginOldpassword.getText().toString(), loginNewpassword.getText().toString());
                }

            }
        });

        initMoveKeyBoard();
        // The three checkboxes work the same way: checked shows the text of their field, and
        // unchecked restores a masked text field.
        radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loginOldpassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    loginOldpassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loginNewpassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    loginNewpassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        radio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loginNewpassword2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    loginNewpassword2.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        //android防截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams
                .FLAG_SECURE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts; repeats from holding the key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyBoard();
                keyboardUtil.hideAllKeyBoard();
                keyboardUtil.hideKeyboardLayout();
                // super is not called, so this back press only hides the keyboards and the screen
                // stays open; the next press goes to super.
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化键盘
     */

    private void initMoveKeyBoard() {
        // All three fields share this one keyboard instance, tied to the root layout and the
        // scroll view.
        keyboardUtil = new KeyboardUtil(this, llRootView, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyBoardStateListener());
        keyboardUtil.setInputOverListener(new inputOverListener());
        // All three fields use the same KeyboardTouchListener arguments, so each opens the same
        // keyboard type.
        loginOldpassword.setOnTouchListener(new KeyboardTouchListener(keyboardUtil,
                6, -1));
        loginNewpassword.setOnTouchListener(new KeyboardTouchListener(keyboardUtil,
                6, -1));
        loginNewpassword2.setOnTouchListener(new KeyboardTouchListener(keyboardUtil,
                6, -1));
    }

    /**
     * Registered with the keyboard but does nothing on state changes.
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
     * Checks run in order and stop at the first failure, which shows a tip and returns false.
     * Example: new "abc12" and confirm "abc12" pass the match check but fail the length check, so
     * check_pwd_4 is shown and both new fields are cleared.
     */
    private boolean checkIsEmpty() {
        String password = preferences.getString("password", "");
        if (loginOldpassword.getText().toString().isEmpty()) {
            tip(R.string.check_pwd_1);
            return false;
        }
        if (loginNewpassword.getText().toString().isEmpty()) {
            tip(R.string.check_pwd_11);
            return false;
        }

        if (loginNewpassword2.getText().toString().isEmpty()) {
            tip(R.string.check_pwd_111);
            return false;
        }
        // Runs before the length check, so two different short entries give the mismatch message
        // instead of the length message.
        if (!loginNewpassword2.getText().toString().equals(loginNewpassword.getText().toString())) {
            tip(R.string.check_pwd_3);
            loginNewpassword.setText("");
            loginNewpassword2.setText("");
            return false;
        }
        if (loginNewpassword.getText().toString().length() < 6 || loginNewpassword2.getText()
                .toString()
                .length() < 6) {
            tip(R.string.check_pwd_4);
            loginNewpassword.setText("");
            loginNewpassword2.setText("");
            return false;
        }
        // Rejects only when both new entries equal the old password; by this point the two new
        // entries are already known to match.
        if (loginNewpassword.getText().toString().equals(loginOldpassword.getText()
                .toString()) && loginNewpassword2.getText().toString().equals(loginOldpassword
                .getText().toString())) {
            tip(R.string.check_pwd_5);
            return false;
        }
        if (loginNewpassword.getText().toString().length() < 6 || loginNewpassword2.getText()
                .toString()
                .length() < 6) {
            tip(getResources().getString(R.string.prompt_psw_length));
            loginNewpassword.setText("");
            loginNewpassword2.setText("");
            return false;
        }

        return true;
    }

    /**
     * 修改密码
     *
     * @param oldpwd 原密码
     * @param newpwd 新密码
     */
    private void updatepwd(String oldpwd, String newpwd) {
        // Starts a timed analytics event; both callbacks end it, so it closes on error as well as
        // on a response.
        StatService.onEventStart(UPdatePasswordActivity.this, "auth.pwd.change", "修改密码");
        Map<String, String> map = new HashMap<String, String>();
        // A missing token is sent as an empty string rather than left out of the map.
        map.put("access_token", preferences.getString("access_token", ""));
        // Only MD5 hashes of the passwords go into the request map, never the typed text.
        map.put("old_pwd", MD5.stringMD5(oldpwd));
        map.put("new_pwd", MD5.stringMD5(newpwd));
        // The signature is computed before "sign" is put into the map, so it covers only the other
        // three parameters; any new parameter must be added before this line.
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/user/change_pwd").params
                (map).post(new ResultCallback<Response<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                StatService.onEventEnd(UPdatePasswordActivity.this, "auth.pwd.change", "修改密码");
            }

            @Override
            public void onResponse(Response<String> response) {
                StatService.onEventEnd(UPdatePasswordActivity.this, "auth.pwd.change", "修改密码");
                // A null response does nothing: no tip is shown and the screen stays open.
                if (response != null) {
                    // A code of 1 means the reply arrived; the body's success flag then decides
                    // the outcome, and any other code is mapped through getErrorMsg.
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            tip(UPdatePasswordActivity.this.getString(R.string.update_pwd_success));
                            // clear() removes every key, including access_token and PRIVACY, so
                            // the splash screen will ask for consent again on the next launch.
                            preferences.edit().clear().commit();
                            ActivityStack.getInstance().finishAllActivity();
                            jumpNewActivity(LoginActivity_.class);
                        } else {
                            // Error -534 with a message is shown in a dialog; every other body
                            // error becomes a tip from getErrorCodeMsg.
                            if (response.getBody().getError() == -534 && response.getBody()
                                    .getMessage() != null) {
                                DialogUtil.showDialog(UPdatePasswordActivity.this, response
                                        .getBody().getMessage(), true);
                            } else {
                                tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(),
                                        context));
                            }
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }
                }
            }
        }, this, null);


    }

}
