/*
 * Static date helpers built on SimpleDateFormat. They also turn a "yyyy-MM-dd HH:mm:ss" timestamp
 * into a short label (the time, 昨天, 前天 or the date) by comparing its date part with today and the
 * two days before it. Each call builds its own formatter.
 */
package com.quaralia.core.app;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	
	/**
	 * getNowDateTime uses this pattern, and formatRelativeDate splits its output to get today's
	 * date.
	 */
	public static String DEFAULT_DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	
	public static String formatDate(Date date, String pattern) {
		if (date != null) {
			SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.ENGLISH);
			return df.format(date);
		}
		return "";
	}
	
	/**
	 * Calendar numbers Sunday 1 through Saturday 7; subtracting 1 gives 0 to 6, matching
	 * getWeekdayName's case 0 for Sunday.
	 */
	public static String getTodayWeekday(){
		Calendar cal = Calendar.getInstance();
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return getWeekdayName(dayOfWeek);
	}
	
	public static String getNowDateTime() {
		return formatDate(new Date(), DEFAULT_DATE_TIME_PATTERN);
	}
	
	/**
	 * string转date
	 */
	@Nullable
	public static Date parseDate(String time,String pattern) {
		// Returns null when the text does not match the pattern.
		DateFormat fm = new SimpleDateFormat(pattern, Locale.CHINA);
		Date date=null;
		try {
			date = fm.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date;
	}
	
	public static String getPreviousDay(String today){
		//获取当前时间；
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(today);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Setting DATE to day - 1 relies on the lenient Calendar: day 1 rolls back to the last day
		// of the previous month.
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		c.set(Calendar.DATE, day - 1);
		return sdf.format(c.getTime());
	}
	
	public static String formatRelativeDate(String dateTime){
		if(TextUtils.isEmpty(dateTime)){
			return "";
		}
		String[] times = dateTime.split(" ");
		String date = times[0];
		String time = "";
		if(times.length > 1)
			time = times[1];
		// A time with seconds is cut at the last colon, so HH:mm:ss becomes HH:mm. An entry for
		// today with no time part yields "".
		if (time.length()>5) {
			time = time.substring(0, time.lastIndexOf(":"));
		}
		String today = getNowDateTime().split(" ")[0];
		String yesterday = getPreviousDay(today);
		String beforeday = getPreviousDay(yesterday);
		if(date.equals(today)){
			return time;
		}else if(yesterday.equals(date)){
			return "昨天";
		}else if(beforeday.equals(date)){
			return "前天";
		}else{
			return date;
		}
	}
	
	public static String getWeekdayName(int weekday){
		switch(weekday){
		case 1:
			return "星期一";
		case 2:
			return "星期二";
		case 3:
			return "星期三";
		case 4:
			return "星期四";
		case 5:
			return "星期五";
		case 6:
			return "星期六";
		case 0:
			return "星期日";
		default:
			return "";
		}
	}
}
