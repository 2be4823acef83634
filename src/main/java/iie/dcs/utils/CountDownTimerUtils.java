/*
 * Turns a button into a countdown for requesting a verification code. Once started, Android's
 * CountDownTimer calls onTick each interval, which disables the button and shows the remaining
 * seconds in red, and then onFinish, which re-enables it.
 */
package iie.dcs.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import iie.dcs.securecore.baselib.R;

public class CountDownTimerUtils extends CountDownTimer {

    private Button mButton;

    public CountDownTimerUtils(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false); //设置不可点击
        // Seconds are truncated, so 59500 ms left shows 获取验证码59.
        mButton.setText("获取验证码" + millisUntilFinished / 1000); //设置倒计时时间
        mButton.setBackgroundResource(R.drawable.shape_touch_bule_button); //这时是不能点击的

        SpannableString spannableString = new SpannableString(mButton.getText().toString());  //获取按钮上的文字
        // The prefix is exactly five characters, so a span starting at index 5 covers only the
        // digits.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // 从第5个字符起（倒计时数字）显示为红色
        spannableString.setSpan(span, 5, mButton.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mButton.setText(spannableString);
        mButton.setAllCaps(false);
    }

    @Override
    public void onFinish() {
        mButton.setText("重新获取验证码");
        mButton.setClickable(true);//重新获得点击
        mButton.setBackgroundResource(R.drawable.shape_bule_button);  //还原背景色
    }
}
