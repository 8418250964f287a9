// Stand-in for the maker's library (not to be had): posts an uncaught throwable's stack trace to
// its report URL, then hands the throwable to the handler that was the default before it.
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

public class SGCrashHandler implements Thread.UncaughtExceptionHandler {
	
	private static SGCrashHandler instance;
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
	private String reportUrl;
	
	public static synchronized SGCrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new SGCrashHandler();
		}
		return instance;
	}
	
	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		StringWriter trace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(trace));
		try {
			SGPushHandler.send(reportUrl, "stacktrace", trace.toString()).get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			Log.w("SGCrashHandler", "crash report not sent", e);
		}
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
	
}
