// Stand-in for the maker's library (not to be had): reports to the API server with HTTP POSTs,
// one at a time off the main thread; a failure is logged, not thrown.
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SGPushHandler {
	
	/** The library's current API server URL and app identifier. */
	public static String apiServerUrl;
	public static String appIdentifier;
	
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();
	private static SGPushHandler instance;
	
	public static synchronized SGPushHandler getInstance(Context context) {
		if (instance == null) {
			instance = new SGPushHandler();
		}
		return instance;
	}
	
	public void sendAppVersion(String version) {
		send(apiServerUrl, "app_identifier", appIdentifier, "version", version);
	}
	
	public void handleNotification(String notificationId) {
		send(apiServerUrl, "app_identifier", appIdentifier, "notification_id", notificationId);
	}
	
	/** Posts the form fields (name, value, name, value, ...) to url on the sender thread. */
	static Future<?> send(final String url, final String... fields) {
		return sender.submit(() -> {
			try {
				StringBuilder body = new StringBuilder();
				for (int i = 0; i < fields.length; i += 2) {
					body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
							.append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
				int status = connection.getResponseCode();
				connection.disconnect();
				if (status != HttpURLConnection.HTTP_OK) {
					Log.w("SGPushHandler", "POST " + url + " answered " + status);
				}
			} catch (IOException e) {
				Log.w("SGPushHandler", "POST " + url + " failed", e);
			}
		});
	}
	
}
