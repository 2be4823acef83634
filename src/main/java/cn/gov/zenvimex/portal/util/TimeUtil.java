/*
 * Converts between timestamp strings, Date and Calendar values and display text with a new
 * SimpleDateFormat on each call. The TimeStampDate pair read the first ten digits as seconds,
 * while getTime and getStrTime work in milliseconds. typeTime and changeFormat convert between
 * hyphenated dates and the 年月日 form.
 */
package cn.gov.zenvimex.portal.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	
	public static String DatePattern = "yyyy年MM月dd日";
	
	/**
	 * The pattern text ends with a trailing space.
	 */
	public static String defaultDatePattern = "yyyy-MM-dd " ;

	/** 
	* 将时间戳转换为时间
	*/
	public static String TimeStampDate(String timestampString,String formats){
		if(timestampString!=null&&!timestampString.isEmpty()){
			// Treats the first ten characters as seconds and scales to milliseconds:
			// "1600000000123" gives 1600000000, then 1600000000000. Shorter input throws
			// StringIndexOutOfBoundsException.
			Long timestamp = Long.parseLong(timestampString.substring(0,10))*1000;

			return new SimpleDateFormat(formats).format(new Date(timestamp));
		}else {
			return "";
		}
	}


	public static Date parse(String strDate, String pattern) throws ParseException {
		// Null input returns null; unparseable text throws ParseException to the caller.
		return strDate == null ? null : new SimpleDateFormat(pattern).parse(strDate);

	}

	/**
	 * 字符串转成日历
	 */

	public static Calendar parseToCal(String strDate, String pattern)  {
		Date date= null;
		try {
			// Unparseable text is printed and yields null, the same result as null input.
			date = strDate == null ? null : new SimpleDateFormat(pattern).parse(strDate);
			if (date == null) return null;
			Calendar c=Calendar.getInstance();
			c.setTime(date);
			return c;
		} catch (ParseException e) {
			e.printStackTrace();

		}
		return null;

	}


	/**
	 * 时间转成long
	 */

	public static String getTime(String user_time,String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String re_time = null;
		try {
			// The result is epoch milliseconds as a decimal string; a ParseException is rethrown
			// as an unchecked IllegalArgumentException.
			re_time = String.valueOf(sdf.parse(user_time).getTime());
		} catch (ParseException e) {
			throw new IllegalArgumentException("Unparseable time: " + user_time, e);
		}
		return re_time;
	}




	/**
	 * 时间戳转字符串时间
	 */
	public static String getStrTime(String cc_time,String pattern) {
		SimpleDateFormat sdf =new SimpleDateFormat(pattern);
		// The input must be milliseconds, the form getTime produces.
		long lcc_time =Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time));
	}


	public static String timeStampDate(String timestampString,String formats){
		if(timestampString!=null&&!timestampString.isEmpty()){
			// Same ten-digit seconds rule as TimeStampDate.
			Long timestamp = Long.parseLong(timestampString.substring(0,10))*1000;

			return new SimpleDateFormat(formats).format(new Date(timestamp));
		}else {
			return "";
		}
	}


	//    更改时间显示格式
	public static String typeTime(String type){
		String finlyTime="";
		if (type.contains("-")){
			// Needs at least three hyphen-separated parts: "a-b-c" becomes "a年b月c日". Extra parts
			// are dropped, and fewer parts throw ArrayIndexOutOfBoundsException.
			String[] replace=type.split("-");
			finlyTime=replace[0]+"年"+replace[1]+"月"+replace[2]+"日";
			return finlyTime;
		}else {
			return  type;
		}
	}


	public static String changeFormat(String str) {
		// Inverse of typeTime. Empty input gives null, and a missing 年, 月 or 日 makes indexOf
		// return -1, so substring throws.
		if (!str.isEmpty()) {
			int Y = str.indexOf("年");
			int M = str.indexOf("月");
			int D = str.indexOf("日");
			return str.substring(0, Y) + "-" + str.substring(Y + 1, M) + "-" + str.substring(M + 1, D);
		}
		else {
			return null;
		}
	}
}
