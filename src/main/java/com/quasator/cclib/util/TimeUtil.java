/*
 * Time helpers: a sleep measured in seconds that swallows interruption, and formatting of a Date
 * through one shared formatter.
 */
package com.quasator.cclib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class TimeUtil {
	private static Logger logger = Logger.getLogger(TimeUtil.class);
	private static SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static void sleep(int secs) {
		try {
			// The wait is in whole seconds; an interrupt only logs a warning and returns early.
			Thread.sleep(secs * 1000);
		} catch (InterruptedException e) {
			logger.warn("Interupte engine sleep. " + e.getMessage());
		}
	}
	
	public static String timeString(Date date) {
		// SimpleDateFormat keeps mutable state, so the shared instance is locked during each
		// format call.
		synchronized (formater) {
			return formater.format(date);
		}
	}
}
