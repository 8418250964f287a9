// Stand-in for the maker's library (not to be had): the base of the app's activities, with the
// fields the app sets and reads, the library's init and the settings kept by the app's provider.
package com.telbero.android.lib.view;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.controller.SGPushHandler;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

public abstract class SGActivityAbstract extends FragmentActivity {
	
	protected String tag = getClass().getSimpleName();
	protected Thread.UncaughtExceptionHandler crashHandler;
	protected SGErrorLogger logger;
	protected SGPushHandler pushHandler;
	protected FrameLayout flMainContent, flNavigationBar, flMenuBar;
	protected ViewGroup navigationBarAndContentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGPushOverlayContainer pushOverlayContainer;
	private String authority;
	
	public static boolean isApiLevelAtLeast(int apiLevel) {
		return Build.VERSION.SDK_INT >= apiLevel;
	}
	
	/**
	 * Keeps the settings authority; the app identifier and API server URL become the library's
	 * current values at the first init of the process, later ones keep the current values.
	 */
	protected void init(String appKey, String authority, String libVersion, boolean debug,
			boolean tablet, String appIdentifier, String apiServerUrl) {
		this.authority = authority;
		if (SGPushHandler.apiServerUrl == null) {
			SGPushHandler.apiServerUrl = apiServerUrl;
		}
		if (SGPushHandler.appIdentifier == null) {
			SGPushHandler.appIdentifier = appIdentifier;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pushHandler = SGPushHandler.getInstance(this);
	}
	
	public boolean isDebugBuild() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	
	protected int getIntConfig(String key, int defaultValue) {
		String value = getStringConfig(key);
		return value != null ? Integer.parseInt(value) : defaultValue;
	}
	
	protected String getStringConfig(String key) {
		Cursor cursor = getContentResolver().query(configUri(key), null, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
	
	public void setConfig(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("value", value);
		getContentResolver().insert(configUri(key), values);
	}
	
	private Uri configUri(String key) {
		return Uri.parse("content://" + authority + "/" + key);
	}
	
}
