/*
 * Turns Date values and "yyyy-MM-dd HH:mm:ss" strings into display text: for today only the hour
 * and minute, for other days the date, optionally followed by the Chinese weekday name.
 */
package com.belrivik.onboarding.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	/**
	 * Indexed by Date.getDay(), where 0 is Sunday.
	 */
	static String[] weekStrings={"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	
	/**
	 * 将日期(Date)转换成string
	 * @param date 日期
	 * @param style 要转换的格式
	 * @return
	 */
	public static String dateString(Date date,String style){
		SimpleDateFormat format=new SimpleDateFormat(style);
		return format.format(date);
	}
	
	/**
	 * 将时间转成str：若是当天则返回HH:mm;否则格式为{日期 星期}
	 * @param t    格式为yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String dateString(String t){
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		// The first ten characters are compared with today's date as text; for today, characters
		// 11 to 16 give "HH:mm", so a value ending in "09:30:00" returns "09:30".
		if(t.substring(0, 10).equalsIgnoreCase(format.format(new Date()))){
			t=t.substring(11, 16);
		}
		else{
			try {
				// Slashes become dashes before parsing, so a slash-separated date still gets its
				// weekday, though it never matches today above.
				t=t.substring(0, 10).replace("/", "-");
				int dayForWeek=format.parse(t).getDay();
				t=t+" "+weekStrings[dayForWeek];
			} catch (ParseException e) {
				// On a parse error the dashed date is returned without a weekday.
				e.printStackTrace();
			}
		}
		return t;
	}

	/**
	 * 将时间转成str：若是当天则返回HH:mm
	 * @param t  格式为yyyy-MM-dd HH:mm:ss
	 * @param yesToday false时总是返回日期(yyyy-MM-dd)
	 * @return
	 */
	public static String dateString(String t,boolean yesToday){
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		// With yesToday false, the date part is returned even for today.
		if(t.substring(0, 10).equalsIgnoreCase(format.format(new Date()))&&yesToday){
			t=t.substring(11, 16);
		}
		else{
			t=t.substring(0, 10).replace("/", "-");
		}
		
		return t;
	}
}
