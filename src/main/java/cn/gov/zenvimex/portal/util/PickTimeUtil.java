package cn.gov.zenvimex.portal.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date pickers of the annual report's forms: the picked date is written into the given TextView.
 * initTimePicker and initTimePicker3 write a day (TimeUtil.DatePattern, "yyyy年MM月dd日"),
 * initTimePicker2 a month ("yyyy年MM月"). The picker starts at the given Calendar, or today.
 */
public class PickTimeUtil {

    public static void initTimePicker(TimePickerView pvTime, Activity activity, TextView textView) {
        initTimePicker(pvTime, activity, textView, null);
    }

    public static void initTimePicker(TimePickerView pvTime, Activity activity, TextView textView, Calendar calendar) {
        show(activity, textView, calendar, TimeUtil.DatePattern);
    }

    public static void initTimePicker2(TimePickerView pvTime, Activity activity, TextView textView) {
        show(activity, textView, null, "yyyy年MM月");
    }

    public static void initTimePicker3(TimePickerView pvTime, Activity activity, TextView textView, Calendar calendar) {
        show(activity, textView, calendar, TimeUtil.DatePattern);
    }

    private static void show(Activity activity, final TextView textView, Calendar calendar, final String pattern) {
        Calendar start = calendar != null ? calendar : Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                textView.setText(new SimpleDateFormat(pattern).format(picked.getTime()));
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).show();
    }
}
