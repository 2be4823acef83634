/*
 * Broadcast receiver that reacts to any intent delivered to it by showing a short fixed toast,
 * ignoring the intent's action and extras.
 */
package com.quavovia.businessmodule.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

//广播接收者
public class MyBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context
                ,"广播被接受了！"//Toast提示文本
                ,Toast.LENGTH_SHORT)//提示时间长短
                .show();//显示提示信息
    }
}
