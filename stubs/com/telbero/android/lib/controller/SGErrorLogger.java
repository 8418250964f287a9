// Stand-in for the maker's library (not to be had): keeps the error report URL and log level.
package com.telbero.android.lib.controller;

import android.content.Context;

public class SGErrorLogger {
	
	private static SGErrorLogger instance;
	private String reportUrl;
	private int logLevel;
	
	public static synchronized SGErrorLogger getInstance(Context context) {
		if (instance == null) {
			instance = new SGErrorLogger();
		}
		return instance;
	}
	
	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}
	
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}
	
}
