/*
 * Shifts dates with a lenient default-zone Calendar. set stores out-of-range field values, and
 * getTime normalizes them, carrying the overflow into neighbouring days or months.
 */
package com.framework.core.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	
	/**
	 * 当前日期加上day天
	 * @param day
	 * @return
	 */
	public static Date addDate(int day){
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// Setting DATE past the month's end rolls forward, so the 30th plus 5 in a 31-day month
		// gives the 4th of the next month.
		c.set(Calendar.DATE, c.get(Calendar.DATE)+ day);
		return c.getTime();
	}
	
	/**
	 * 减去8小时
	 * @param date
	 * @return
	 */
	public static Date reduce8Hour(Date date){
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// An hour below zero borrows from the previous day, so 03:00 becomes 19:00 the day before.
		c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY)-8);
		return c.getTime();
	}
	
	/**
	 * 减去8小时，年月日取自date
	 * @param uenotAfterTime
	 * @param date
	 * @return
	 */
	public static Date reduce8Hour(Date uenotAfterTime,Date date){
		Calendar hour = Calendar.getInstance();
		hour.setTime(date);
		Calendar c = Calendar.getInstance();
		c.setTime(uenotAfterTime);
		// Fields are normalized only at getTime, so the shifted hour is resolved against the year,
		// month and day copied from date. 03:00 therefore yields 19:00 on the day before date's
		// day.
		c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY)-8);
		c.set(Calendar.YEAR, hour.get(Calendar.YEAR));
		c.set(Calendar.MONTH, hour.get(Calendar.MONTH));
		c.set(Calendar.DAY_OF_MONTH, hour.get(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	/**
	 * 当天23:59:59减去8小时
	 */
	public static Date reduce8HourExpiryTime(Date date){
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		// 23 minus 8 leaves 15:59:59 on the same day, and the input's milliseconds are kept.
		c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY)-8);
		return c.getTime();
	}
}
