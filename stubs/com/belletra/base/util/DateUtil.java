// Stand-in for the maker's helper com.belletra.base.util.DateUtil.
package com.belletra.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * Calendar days from the given "yyyy-MM-dd HH:mm:ss" date to today (0 the same day, 1 the next day);
	 * -1 when the text is not such a date.
	 */
	public static int daysOfToday(String date) {
		Date d;
		try {
			d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
		} catch (ParseException e) {
			return -1;
		}
		Calendar then = Calendar.getInstance();
		then.setTime(d);
		Calendar now = Calendar.getInstance();
		return (int) (dayNumber(now) - dayNumber(then));
	}

	/** Days since the epoch of the calendar's local date. */
	private static long dayNumber(Calendar c) {
		Calendar u = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		u.clear();
		u.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return u.getTimeInMillis() / 86400000L;
	}
}
