/*
 * Formats dates and does date arithmetic on a default-time-zone Calendar. The toCDT and toCDT_2
 * families turn a Timestamp or Date into text by substituting field values for tokens in an
 * upper-cased pattern; toCDT_2 zero-pads through Number.toString. getDate and getCNDate build
 * year-month-day text, the latter with Chinese numerals from numToCNNum and numToCN. countDays and
 * countMonthDays measure spans in milliseconds and convert them to days, and getRandomTime joins
 * the current time with a random suffix. Every method is static and no state is shared between
 * calls.
 */
package com.framework.core.util;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTime {
	/**
	 * 将日期按pattern定义的格式化字符串转换为字符串
	 * 如pattern=yyyy-MM-dd HH24:mi:ss 那么toCDT返回 2009-7-18 15:23:0
	 * 如pattern=yy-MM-dd HH24:mi:ss 那么toCDT返回 09-7-18 15:23:0
	 * 如pattern=yy-MM-dd HH12:mi:ss 那么toCDT返回 09-7-18 3:23:0
	 * 日期中不需要的部分，请不要在pattern中出现，否则将不被替换
	 * 如不想在日期中出现秒，那么pattern=yyyy-MM-dd HH24:mi
	 * @param date 
	 * @param pattern 
	 * @return
	 */
	public static String toCDT(Timestamp date, String pattern) {
		
		// A null date gives an empty string, and a null pattern falls back to Timestamp.toString.
		if (date == null) return "";
		if (pattern == null) return date.toString();
		
		// Calendar.getInstance uses the default time zone and locale, so the same instant can
		// format differently on hosts set to other zones.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date.getTime());
		String Y = new Integer(calendar.get(Calendar.YEAR)).toString();
		String M = new Integer(calendar.get(Calendar.MONTH) + 1).toString();
		String d = new Integer(calendar.get(Calendar.DATE)).toString();
		String H = new Integer(calendar.get(Calendar.HOUR_OF_DAY)).toString();
		String m = new Integer(calendar.get(Calendar.MINUTE)).toString();
		String s = new Integer(calendar.get(Calendar.SECOND)).toString();
		
		// Upper-casing lets "mi" mean minutes while "MM" means month, and any other letters in the
		// pattern come out upper-cased. Each token is replaced only at its first occurrence and
		// values are not padded, so 2009-07-08 09:05:03 with yyyy-MM-dd HH24:mi:ss gives 2009-7-8
		// 9:5:3.
		StringBuffer buffer = new StringBuffer(pattern.toUpperCase());
		// YYYY is tried before YY; otherwise YY would match inside YYYY and leave the other half
		// unreplaced.
		if (buffer.indexOf("YYYY") != -1) buffer.replace(buffer.indexOf("YYYY"), buffer.indexOf("YYYY") + 4, Y);
		if (buffer.indexOf("YY") != -1) buffer.replace(buffer.indexOf("YY"), buffer.indexOf("YY") + 2, Y.substring(2));
		if (buffer.indexOf("MM") != -1) buffer.replace(buffer.indexOf("MM"), buffer.indexOf("MM") + 2, M);
		if (buffer.indexOf("DD") != -1) buffer.replace(buffer.indexOf("DD"), buffer.indexOf("DD") + 2, d);
		if (buffer.indexOf("HH24") != -1) buffer.replace(buffer.indexOf("HH24"), buffer.indexOf("HH24") + 4, H);
		// Calendar.HOUR runs from 0 to 11, so 15:23 gives 3 and noon gives 0.
		if (buffer.indexOf("HH12") != -1) buffer.replace(buffer.indexOf("HH12"), buffer.indexOf("HH12") + 4, new Integer(calendar.get(Calendar.HOUR)).toString());
		if (buffer.indexOf("MI") != -1) buffer.replace(buffer.indexOf("MI"), buffer.indexOf("MI") + 2, m);
		if (buffer.indexOf("SS") != -1) buffer.replace(buffer.indexOf("SS"), buffer.indexOf("SS") + 2, s);
		
		return buffer.toString();
	}
	
	/**
	 * 将日期按pattern定义的格式化字符串转换为字符串
	 * 日期中不需要的部分，请不要在pattern中出现，否则将不被替换
	 * 如不想在日期中出现秒，那么pattern=yyyy-MM-dd HH24:mi
	 * @param date 
	 * @param pattern 
	 * @return
	 */
	public static String toCDT(Date date, String pattern) {

		// Same substitution as the Timestamp overload. A null pattern returns Date.toString, whose
		// layout differs from Timestamp's.
		if (date == null) return "";
		if (pattern == null) return date.toString();
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date.getTime());
		String Y = new Integer(calendar.get(Calendar.YEAR)).toString();
		String M = new Integer(calendar.get(Calendar.MONTH) + 1).toString();
		String d = new Integer(calendar.get(Calendar.DATE)).toString();
		String H = new Integer(calendar.get(Calendar.HOUR_OF_DAY)).toString();
		String m = new Integer(calendar.get(Calendar.MINUTE)).toString();
		String s = new Integer(calendar.get(Calendar.SECOND)).toString();
		
		StringBuffer buffer = new StringBuffer(pattern.toUpperCase());
		if (buffer.indexOf("YYYY") != -1) buffer.replace(buffer.indexOf("YYYY"), buffer.indexOf("YYYY") + 4, Y);
		if (buffer.indexOf("YY") != -1) buffer.replace(buffer.indexOf("YY"), buffer.indexOf("YY") + 2, Y.substring(2));
		if (buffer.indexOf("MM") != -1) buffer.replace(buffer.indexOf("MM"), buffer.indexOf("MM") + 2, M);
		if (buffer.indexOf("DD") != -1) buffer.replace(buffer.indexOf("DD"), buffer.indexOf("DD") + 2, d);
		if (buffer.indexOf("HH24") != -1) buffer.replace(buffer.indexOf("HH24"), buffer.indexOf("HH24") + 4, H);
		if (buffer.indexOf("HH12") != -1) buffer.replace(buffer.indexOf("HH12"), buffer.indexOf("HH12") + 4, new Integer(calendar.get(Calendar.HOUR)).toString());
		if (buffer.indexOf("MI") != -1) buffer.replace(buffer.indexOf("MI"), buffer.indexOf("MI") + 2, m);
		if (buffer.indexOf("SS") != -1) buffer.replace(buffer.indexOf("SS"), buffer.indexOf("SS") + 2, s);
		
		return buffer.toString();
	}	
	
	/**
	 * 将日期按pattern定义的格式化字符串转换为字符串
	 * 日期中不需要的部分，请不要在pattern中出现，否则将不被替换
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String toCDT_2(Timestamp date,String pattern){
		if (date == null) return "";
		if (pattern == null) return date.toString();
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date.getTime());
		String Y = new Integer(calendar.get(Calendar.YEAR)).toString();
		String M = new Integer(calendar.get(Calendar.MONTH)+1).toString();
		String d = new Integer(calendar.get(Calendar.DATE)).toString();
		String H = new Integer(calendar.get(Calendar.HOUR_OF_DAY)).toString();
		String m = new Integer(calendar.get(Calendar.MINUTE)).toString();
		String s = new Integer(calendar.get(Calendar.SECOND)).toString();
		
		StringBuffer buffer = new StringBuffer(pattern.toUpperCase());
		if (buffer.indexOf("YYYY") != -1) buffer.replace(buffer.indexOf("YYYY"), buffer.indexOf("YYYY") + 4, Y);
		if (buffer.indexOf("YY") != -1) buffer.replace(buffer.indexOf("YY"), buffer.indexOf("YY") + 2, Y.substring(2));
		// Unlike toCDT, month, day, hour, minute and second are left-padded to width 2, so month 7
		// becomes 07. The year is still taken whole or as its last two characters.
		if (buffer.indexOf("MM") != -1) buffer.replace(buffer.indexOf("MM"), buffer.indexOf("MM") + 2, Number.toString(M,2));
		if (buffer.indexOf("DD") != -1) buffer.replace(buffer.indexOf("DD"), buffer.indexOf("DD") + 2, Number.toString(d,2));
		if (buffer.indexOf("HH24") != -1) buffer.replace(buffer.indexOf("HH24"), buffer.indexOf("HH24") + 4, Number.toString(H,2));
		// HH12 is padded too, so 3 PM gives 03 and noon gives 00.
		if (buffer.indexOf("HH12") != -1) buffer.replace(buffer.indexOf("HH12"), buffer.indexOf("HH12") + 4, Number.toString(new Integer(calendar.get(Calendar.HOUR)).toString(),2));
		if (buffer.indexOf("MI") != -1) buffer.replace(buffer.indexOf("MI"), buffer.indexOf("MI") + 2, Number.toString(m,2));
		if (buffer.indexOf("SS") != -1) buffer.replace(buffer.indexOf("SS"), buffer.indexOf("SS") + 2, Number.toString(s,2));
		
		return buffer.toString();
	}
	
	/**
	 * 将日期按pattern定义的格式化字符串转换为字符串
	 * 日期中不需要的部分，请不要在pattern中出现，否则将不被替换
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String toCDT_2(Date date,String pattern){
		// Date overload of the padded formatter, with the same substitution order and null
		// handling.
		if (date == null) return "";
		if (pattern == null) return date.toString();
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date.getTime());
		String Y = new Integer(calendar.get(Calendar.YEAR)).toString();
		String M = new Integer(calendar.get(Calendar.MONTH)+1).toString();
		String d = new Integer(calendar.get(Calendar.DATE)).toString();
		String H = new Integer(calendar.get(Calendar.HOUR_OF_DAY)).toString();
		String m = new Integer(calendar.get(Calendar.MINUTE)).toString();
		String s = new Integer(calendar.get(Calendar.SECOND)).toString();
		
		StringBuffer buffer = new StringBuffer(pattern.toUpperCase());
		if (buffer.indexOf("YYYY") != -1) buffer.replace(buffer.indexOf("YYYY"), buffer.indexOf("YYYY") + 4, Y);
		if (buffer.indexOf("YY") != -1) buffer.replace(buffer.indexOf("YY"), buffer.indexOf("YY") + 2, Y.substring(2));
		if (buffer.indexOf("MM") != -1) buffer.replace(buffer.indexOf("MM"), buffer.indexOf("MM") + 2, Number.toString(M,2));
		if (buffer.indexOf("DD") != -1) buffer.replace(buffer.indexOf("DD"), buffer.indexOf("DD") + 2, Number.toString(d,2));
		if (buffer.indexOf("HH24") != -1) buffer.replace(buffer.indexOf("HH24"), buffer.indexOf("HH24") + 4, Number.toString(H,2));
		if (buffer.indexOf("HH12") != -1) buffer.replace(buffer.indexOf("HH12"), buffer.indexOf("HH12") + 4, Number.toString(new Integer(calendar.get(Calendar.HOUR)).toString(),2));
		if (buffer.indexOf("MI") != -1) buffer.replace(buffer.indexOf("MI"), buffer.indexOf("MI") + 2, Number.toString(m,2));
		if (buffer.indexOf("SS") != -1) buffer.replace(buffer.indexOf("SS"), buffer.indexOf("SS") + 2, Number.toString(s,2));
		
		return buffer.toString();
	}

	/**
	 * 将日期按默认转换为 2009年1月1日
	 * @param date
	 * @return
	 */
	public static String getDate(Timestamp date){
		// Joins the unpadded year, month and day with the 年, 月 and 日 suffixes, so 2009-07-08 gives
		// 2009年7月8日. The date must be non-null, since getTime is called without a check.
		StringBuffer buffer = new StringBuffer("");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date.getTime());
		buffer.append(calendar.get(Calendar.YEAR))
				.append("年")
				.append(calendar.get(Calendar.MONTH)+1)
				.append("月")
				.append(calendar.get(Calendar.DATE))
				.append("日");
		return buffer.toString();
	}
	
	/**
	 * 数字转为中文数字
	 * @param number
	 * @return
	 */
	public static String numToCNNum(String number){
		StringBuffer buffer = new StringBuffer("");
		// Maps each character on its own: digits 1 to 9 become Chinese numerals, 0 becomes a
		// full-width zero, and anything else is copied unchanged. So "2009" becomes 二００九, with no
		// tens or place words.
		for(int i=0; i<number.length(); i++){
			String n = number.substring(i,i+1);
			if(n.equals("1")) buffer.append("一");
			else if(n.equals("2")) buffer.append("二");
			else if(n.equals("3")) buffer.append("三");
			else if(n.equals("4")) buffer.append("四");
			else if(n.equals("5")) buffer.append("五");
			else if(n.equals("6")) buffer.append("六");
			else if(n.equals("7")) buffer.append("七");
			else if(n.equals("8")) buffer.append("八");
			else if(n.equals("9")) buffer.append("九");
			else if(n.equals("0")) buffer.append("０");
			else buffer.append(n);
		}
		
		return buffer.toString();
	}
	
	/**
	 * 将Timestamp转成中文数字的日期字符串
	 * @param date
	 * @return
	 */
	public static String getCNDate(Timestamp date){
		StringBuffer buffer = new StringBuffer("");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date.getTime());
		// The year is spelled digit by digit through numToCNNum, while month and day go through
		// numToCN, which composes tens. So 2009-10-21 becomes 二００九年十月二十一日.
		buffer.append(numToCNNum(new BigDecimal(calendar.get(Calendar.YEAR)).toString())).append("年")
				.append(numToCN(calendar.get(Calendar.MONTH)+1)).append("月")
				.append(numToCN(calendar.get(Calendar.DATE))).append("日");
		
		return buffer.toString();
	}
	
	/**
	 * Date overload with the same composition; the argument must be non-null.
	 */
	public static String getCNDate(Date date){
		StringBuffer buffer = new StringBuffer("");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date.getTime());
		buffer.append(numToCNNum(new BigDecimal(calendar.get(Calendar.YEAR)).toString())).append("年")
				.append(numToCN(calendar.get(Calendar.MONTH)+1)).append("月")
				.append(numToCN(calendar.get(Calendar.DATE))).append("日");
		
		return buffer.toString();
	}
	
	/**
	 * Spells 1 to 31 as Chinese numerals with tens composition, which covers any month or day
	 * number. Any other value, including 0 or a negative, falls back to its decimal digits.
	 */
	public static String numToCN(int i){
		String text = "";
		switch(i){
		case 1: text = "一"; break;
		case 2: text = "二"; break;
		case 3: text = "三"; break;
		case 4: text = "四"; break;
		case 5: text = "五"; break;
		case 6: text = "六"; break;
		case 7: text = "七"; break;
		case 8: text = "八"; break;
		case 9: text = "九"; break;
		case 10: text = "十"; break;
		case 11: text = "十一"; break;
		case 12: text = "十二"; break;
		case 13: text = "十三"; break;
		case 14: text = "十四"; break;
		case 15: text = "十五"; break;
		case 16: text = "十六"; break;
		case 17: text = "十七"; break;
		case 18: text = "十八"; break;
		case 19: text = "十九"; break;
		case 20: text = "二十"; break;
		case 21: text = "二十一"; break;
		case 22: text = "二十二"; break;
		case 23: text = "二十三"; break;
		case 24: text = "二十四"; break;
		case 25: text = "二十五"; break;
		case 26: text = "二十六"; break;
		case 27: text = "二十七"; break;
		case 28: text = "二十八"; break;
		case 29: text = "二十九"; break;
		case 30: text = "三十"; break;
		case 31: text = "三十一"; break;
		default: text = i+"";
		}
		
		return text;
	}
	
	/**
	 * 按照字符串化后的日期向后加day天
	 * @param date
	 * @param day
	 * @return
	 */
	public static String addDay(Date date,int day){

		// Calendar.add carries across month and year boundaries, so 2009-01-30 plus 3 gives
		// 2009-02-02, and a negative day moves backwards. The result is always formatted as
		// yyyy-MM-dd.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");  
		Calendar c = Calendar.getInstance();
		c.setTime(date);  
		 c.add(c.DATE,day);
		return sdf.format(c.getTime());  
	}

    /**
     * 计算两个时间差的天数
     * @param before
     * @param now
     * @return
     */
    public static int countDays(String before, String now, String pattern){


        // Both strings are parsed with the same pattern, and the millisecond gap is divided by
        // 86,400,000 with integer division, which truncates toward zero. So two times 36 hours
        // apart give 1, and a now earlier than before gives a negative count.
        int betweenDays = 0;
        SimpleDateFormat sdf=new SimpleDateFormat(pattern);

        Date beforeTime = null;
        Date nowTime = null;
        try {
            // Parse errors are caught here and rethrown unchecked.
            beforeTime = sdf.parse(before);
            nowTime = sdf.parse(now);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);

        }
        Calendar calendarBefore = Calendar.getInstance();
        calendarBefore.setTime(beforeTime);
        long beforeTimeLong = calendarBefore.getTimeInMillis();
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(nowTime);
        long nowTimeLong = calendarNow.getTimeInMillis();

        long timeDifference = nowTimeLong - beforeTimeLong;
        betweenDays = (int) (timeDifference / (1000 * 60 * 60 * 24));
        return betweenDays;

    }

    /**
     * 计算当前时间与历史时间的差值
     * @param before netCertEffectiveTime
     * @return
     */
    public static int countDays(Date before){


        // Counts whole days from before up to the current moment, truncating the same way. A
        // before 47 hours ago gives 1, a before 10 hours ahead gives 0, and before must be
        // non-null.
        int betweenDays = 0;

        Date beforeTime = before;

        Calendar calendarBefore = Calendar.getInstance();
        calendarBefore.setTime(beforeTime);
        long beforeTimeLong = calendarBefore.getTimeInMillis();

        Date now = new Date();

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(now);

        long nowTimeLong = calendarNow.getTimeInMillis();

        long timeDifference = nowTimeLong - beforeTimeLong;
        betweenDays = (int) (timeDifference / (1000 * 60 * 60 * 24));
        return betweenDays;

    }

	/**
	 * 返回一个月的天数
	 * @param year
	 * @param month
	 * @return
	 */
	public static int countMonthDays(int year,int month){
		// Parses the first day of the month and the first day of the next month, rolling December
		// into January of year+1, and measures the gap between them. Math.round rather than
		// truncation keeps a 23- or 25-hour daylight-saving day from changing the count. For
		// February 2024 it builds 20240201 and 20240301 and returns 29.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		Date tdate=null;

		Date bdate=null;
		try{
			// The month is zero-padded to two digits because the abutting numeric fields of
			// yyyyMMdd are split by width; the same split expects a four-digit year.
			String mybdate=year+Number.toString(month,2)+"01";
			bdate=sdf.parse(mybdate);
			if (month==12){
				String mytdate=new Integer(year+1).toString()+"0101";
				tdate=sdf.parse(mytdate);
			}else {
				String mytdate=new Integer(year).toString()+Number.toString(month+1,2).toString()+"01";
				tdate=sdf.parse(mytdate);
			}
		}catch (Exception e){
		}
		// If a parse fails, the exception is swallowed above and a date stays null, so setTime
		// then throws a NullPointerException.
		Calendar calendarBefore = Calendar.getInstance();
		calendarBefore.setTime(bdate);
		long beforeTimeLong = calendarBefore.getTimeInMillis();

		Calendar calendarTo=Calendar.getInstance();
		calendarTo.setTime(tdate);
		long toTimeLong= calendarTo.getTimeInMillis();

		long timeDifference = toTimeLong - beforeTimeLong;
		return (int) Math.round(timeDifference / (1000.0 * 60 * 60 * 24));
	}

	/**
	 * 返回一个月的天数
	 * @param year
	 * @param month
	 * @return
	 */
	public static int countMonthDays(String year,String month){
		// Both strings are parsed as decimal integers, so "02" means February; non-numeric text
		// throws NumberFormatException.
		return countMonthDays(new Integer(year).intValue(),new Integer(month).intValue());
	}

    /**
     * 创建随机号+日期
     * @return
     */
    public static String getRandomTime() {
        // Concatenates the year, the zero-padded month, then day, hour, minute and second,
        // followed by a random number from 0 to 99 with no padding.
        GregorianCalendar gc = new GregorianCalendar();

        int date_year = gc.get(Calendar.YEAR);
        int date_month = gc.get(Calendar.MONTH) + 1;
        String myDate_month = date_month>9 ? String.valueOf(date_month) : "0"+String.valueOf(date_month);
        int date_dayofmonth = gc.get(Calendar.DAY_OF_MONTH);
        // A single-digit day, hour, minute or second is multiplied by ten rather than zero-padded.
        // So 2009-07-05 03:04:00 with random 7 yields 20090750304007, and an hour, minute or
        // second of zero stays a single 0, so the length varies.
        if (date_dayofmonth <= 9)
            date_dayofmonth = date_dayofmonth * 10;

        String myDate_dayofmonth = date_dayofmonth>9 ? String.valueOf(date_dayofmonth):("0" + String.valueOf(date_dayofmonth));
        int date_hourofday = gc.get(Calendar.HOUR_OF_DAY);
        if (date_hourofday <= 9)
            date_hourofday = date_hourofday * 10;

        int date_minute = gc.get(Calendar.MINUTE);
        if (date_minute <= 9 ) date_minute = date_minute * 10;

        int date_second  =gc.get(Calendar.SECOND);
        if (date_second  <= 9 ) date_second= date_second* 10;

        String date_new=String.valueOf(date_year) + myDate_month + myDate_dayofmonth+ String.valueOf(date_hourofday)+String.valueOf(date_minute) +String.valueOf(date_second);

        // Math.random is below 1, so the cast gives 0 through 99.
        int random=(int) (Math.random() * 100);


        return date_new+random;
    }


    public static void main(String[] args) {

        Calendar localCalendar = Calendar.getInstance();
        //得到时间
        SimpleDateFormat nowSdf = new SimpleDateFormat("yyyyMMddhhmmssSSSS");
        // hh is the 12-hour clock field and SSSS pads milliseconds to four digits, so 15:04:05.123
        // appears as 0304050123 after the date.
        String nowTime = nowSdf.format(localCalendar.getTime());
        System.out.println(nowTime);
        String genRandomData = RandomData.genRandomData(4);
        System.out.println(genRandomData);

    }

}
