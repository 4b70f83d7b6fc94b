/*
 * Measures elapsed wall-clock milliseconds between a call to begin and a later call to end;
 * timeSpan returns 0 until both have been called.
 */
package com.quasator.cclib.util;

import java.util.Date;

//time spent recorder
public class TimeRecorder {
	private Date begin;
	private Date end;
	 
	public void begin() {
		begin = new Date();
	}
	public void end() {
		end = new Date();
	}
	
	public long timeSpan() {
		long span = 0;
		if(null != begin && null != end) {
			span = end.getTime() - begin.getTime();
		}
		return span;
	}
}
