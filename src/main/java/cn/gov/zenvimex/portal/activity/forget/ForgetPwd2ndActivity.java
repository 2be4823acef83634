/*
 * Runs the second step of the password reset. The user types a new password twice; it is checked
 * locally and then sent with the phone number and SMS code passed on from step one.
 * afterCreateView reads those extras and blocks screenshots with FLAG_SECURE. It also adds a
 * watcher that swaps the field icons, wires the show/hide checkboxes, and attaches a KeyboardUtil
 * keyboard to both password fields. A tap on next runs checkIsEmpty, and only if that passes does
 * setPwd post the MD5-hashed password. On success it finishes the stacked flow activities, cuts
 * stored preferences down to the mobile number, and opens the success screen.
 */
package cn.gov.zenvimex.portal.activity.forget;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.RealNameResult;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MD5;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.widget.ClearEditText;

import com.baidu.mobstat.StatService;
import com.squareup.okhttp.Request;
import com.talrelor.safekeyboard.KeyboardTouchListener;
import com.talrelor.safekeyboard.KeyboardUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwd2ndActivity extends BaseActivity {
    ClearEditText psw_val;
    ImageView psw_icon;
    
    ClearEditText again_pwd_val;
    ImageView again_pwd_icon;

    CheckBox radio1;
    CheckBox radio2;
    
    /**
     * Taken from the "phone" and "code" extras that step one puts in its Bundle; they are null if
     * those extras are missing.
     */
    private String phoneNum;
    private String code;
    
    LinearLayout llRootView;
    ScrollView scrollView;
    private KeyboardUtil keyboardUtil;
    
    void afterCreateView(){
        setTitleText("设置密码");
        setLeft(0,R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        psw_val.addTextChangedListener(watcher);
        again_pwd_val.addTextChangedListener(watcher);
        code=getIntent().getStringExtra("code");
        phoneNum=getIntent().getStringExtra("phone");
        // Sets the starting icons before any text has been typed.
        checkLogo();
        initMoveKeyBoard();

        //设置密码显示隐藏
        radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box shows the password as plain text; an unchecked box masks it again.
                if(isChecked){
                    //选中显示密码
                    psw_val.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    //不选中隐藏密码
                    psw_val.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        //第二次输入设置密码显示隐藏
        radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //选中显示密码
                    again_pwd_val.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    //不选中隐藏密码
                    again_pwd_val.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // When the custom keyboard is showing, back only hides it and super is not called, so
            // the activity stays open. A second back, with the keyboard hidden, leaves the screen.
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyBoard();
                keyboardUtil.hideAllKeyBoard();
                keyboardUtil.hideKeyboardLayout();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Both password fields are registered with the same KeyboardUtil and the same touch-listener
     * settings.
     */
    private void initMoveKeyBoard() {
//      定义整个activity的根view，最外层的view
        keyboardUtil = new KeyboardUtil(this, llRootView, scrollView);
//      设置软键盘的状态改变监听器
        keyboardUtil.setKeyBoardStateChangeListener(new KeyBoardStateListener());
//      输入框输入结束的接口回调
        keyboardUtil.setInputOverListener(new inputOverListener());
//      把edittext注册到工具类中来，进行处理
        psw_val.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1));
        again_pwd_val.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1));
    }

    /**
     * Both listener classes have empty bodies; keyboard state changes and input-finished events
     * cause no action.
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
    
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.next_layout:
                if(checkIsEmpty()){
                    setPwd();
                }
                break;
        }
    }
    
    private final TextWatcher watcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        
        // Refreshes the icons after every edit to either field, since both fields share this
        // watcher.
        @Override
        public void afterTextChanged(Editable s) {
           checkLogo();
        }
    };
    
    /**
     * Each field's icon depends only on whether that field is empty.
     */
    void checkLogo() {
        if (psw_val.getText().toString().isEmpty()) {
            psw_icon.setImageResource(R.drawable.icon_pwd);
        } else {
            psw_icon.setImageResource(R.drawable.icon_pwd2);
        }
        if (again_pwd_val.getText().toString().isEmpty()) {
            again_pwd_icon.setImageResource(R.drawable.icon_pwd_again);
        } else {
            again_pwd_icon.setImageResource(R.drawable.icon_pwd_again2);
        }

    }

    /**
     * Rules in order: both fields must be non-empty, each trimmed length must be 6 to 20, and the
     * untrimmed texts must match exactly. For example "abc123" and "abc123 " both pass the length
     * rule but fail the match, which also clears the confirmation field.
     */
    private boolean checkIsEmpty() {
        if (psw_val.getText().toString().isEmpty() || again_pwd_val.getText().toString().isEmpty()) {
            tip(R.string.input_empty);
            return false;
        }
        if (psw_val.getText().toString().trim().length() < 6 || psw_val.getText().toString().trim().length() > 20) {
            tip(ForgetPwd2ndActivity.this.getResources().getString(R.string.prompt_psw_length));
            return false;
        }
        if (again_pwd_val.getText().toString().trim().length() < 6 || again_pwd_val.getText().toString().trim().length() > 20) {
            tip(ForgetPwd2ndActivity.this.getResources().getString(R.string.prompt_psw_length)); 
            return false;
        }
        if (!psw_val.getText().toString().equals(again_pwd_val.getText().toString())) {
            tip(R.string.pwd_waring);
            again_pwd_val.setText("");
            return false;
        } 
        return true;
    }
    
    void setPwd() {
        // This timing event is closed in both onResponse and onError, so every request that
        // finishes ends it.
        StatService.onEventStart(ForgetPwd2ndActivity.this, "auth.pwd.reset","忘记密码");
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNum);
        // The hash is taken over the untrimmed text, so any leading or trailing spaces become part
        // of the password.
        params.put("new_pwd", MD5.stringMD5(psw_val.getText().toString()));
        params.put("sms_code",code);
        params.put("sms_type","2");
        // The signature is computed over the four entries already in the map, so it is added last.
        params.put("sign", SHA1.signRequestParameters(params));
        new OkHttpRequest.Builder().url("https://api.portal.example:19008/yzwH5/home/api/user/reset_pwd").params(params).post(
                new ResultCallback<Response<RealNameResult>>() {

                    @Override
                    public void onResponse(Response<RealNameResult> res) {
                        StatService.onEventEnd(ForgetPwd2ndActivity.this, "auth.pwd.reset","忘记密码");
                        if (res != null) {
                            // Success needs both transport code 1 and the body's success flag. Any
                            // other case shows the body's error code as text.
                            if(res.getCode()==1 && res.getBody().getSuccess()){
                                //清空原有信息
                                ActivityStack.getInstance().finishActivities();
                                preferences.edit().clear().commit();
                                preferences.edit().putString("mobile", phoneNum).commit();
                                ActivityStack.getInstance().finishActivities();
                                jumpNewActivity(ForgetPwdSuccessActivity_.class);
                            }else{
                                tip(ErrorcodeUtil.getErrorCodeMsg(res.getBody().getError(),context));
                            }
                        }else{
                            tip(R.string.fail_other_msg);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        StatService.onEventEnd(ForgetPwd2ndActivity.this, "auth.pwd.reset","忘记密码");
                        tip(R.string.fail_other_msg);
                    }
                }, null, null);

        

    }
}
