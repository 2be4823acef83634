/*
 * Shows one reused, centered Toast and cancels it itself after a delay, restarting that countdown
 * on each call.
 */
package cn.gov.zenvimex.portal.util;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Objects;

public abstract class ToastUtil {

    /**
     * Created on first use from the application context and reused afterwards; later calls only
     * replace its text.
     */
    private static Toast toast;

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    /**
     * Bound to the Looper of the thread that loads this class, which must have one.
     */
    private static Handler handler =new Handler();

    private static Runnable run =new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    } ;

    private static void toast(Context ctx, CharSequence msg, int duration){
        // Removing the pending cancel first keeps a single toast visible until the delay after the
        // most recent call.
        handler.removeCallbacks(run);

        // LENGTH_SHORT maps to 1000 ms and LENGTH_LONG to 3000 ms; any other value is used
        // directly as milliseconds.
        int delay = duration;
        switch (duration) {
            case LENGTH_SHORT:delay = 1*1000;break;
            case LENGTH_LONG:delay = 3*1000;break;
        }

        if (toast != null){
            toast.setText(msg);
        }
        else {
            toast = Toast.makeText(ctx.getApplicationContext(), msg, duration);
        }

        handler.postDelayed(run, delay);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * toast
     * @throws NullPointerException
     */
    public static void show(Context ctx, CharSequence msg, int duration) throws NullPointerException {
        Objects.requireNonNull(ctx,"The ctx is null!");

        // A negative duration becomes LENGTH_SHORT.
        if (duration < 0){
            duration = 0;
        }

        toast(ctx, msg, duration);
    }


    /**
     * toast
     * @param msgId 字符串id
     * @throws NullPointerException
     */
    public static void show(Context ctx, int msgId, int duration) throws NullPointerException {
        Objects.requireNonNull(ctx,"The ctx is null!");

        if (duration < 0){
            duration = 0;
        }

        toast(ctx, ctx.getResources().getString(msgId), duration);
    }


}
