/*
 * Turns a date into a phrase relative to the current clock, using Android's DateUtils with one
 * minute as the finest unit.
 */
package com.lorvenix.writer.util;

import android.text.format.DateUtils;

import java.util.Date;

public class RelativeDate {

	/**
	 * How long ago the date was, to the minute, such as "5 minutes ago".
	 */
	public static String getRelativeDate(Date date) {
		return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
				DateUtils.MINUTE_IN_MILLIS).toString();
	}
}
