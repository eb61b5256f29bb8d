/*
 * Turns a word count into an hours, minutes and seconds string at 250 words per minute; seconds
 * are always shown.
 */
package com.lorvenix.writer.util;

public class ReadingTime {

	public static String getTime(int words) {
		// Assumes a reading speed of 250 words per minute
		float readingTime = words / 250.0f;
		// For example, 400 words gives 1.6, so min is 1, sec is 36, and the result reads "1
		// minute, 36 seconds".
		int min = (int)Math.floor(readingTime);
		int sec = (int)((readingTime - min) * 60.0f);
		int hours = min / 60;
		if (hours > 0) {
			min -= (hours * 60);
		}
		String rt = "";
		if (hours > 0) {
			rt = rt + hours + " ";
			if (hours == 1) {
				rt = rt + "hour";
			} else {
				rt = rt + "hours";
			}
		}
		if (min > 0) {
			if (hours > 0)  {
				rt = rt + ", ";
			}
			rt = rt + min + " ";
			if (min == 1) {
				rt = rt + "minute";
			} else {
				rt = rt + "minutes";
			}
		}
		if (min > 0 || hours > 0)  {
			rt = rt + ", ";
		}
		rt = rt + sec + " ";
		if (sec == 1) {
			rt = rt + "second";
		} else {
			rt = rt + "seconds";
		}
		
		return rt;
	}
}
