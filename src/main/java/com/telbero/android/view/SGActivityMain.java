/*
 * Sets up crash and error reporting and calls library init before handing onCreate to the library
 * base, then reacts to push ids that arrive in launch or new intents. The static
 * lastNotificationId is shared by the smartphone and tablet subclasses and outlives activity
 * recreation within the process. So the same id reaching checkPushMessage twice, for example from
 * onCreate and again from onNewIntent, is forwarded to pushHandler only once. The app version is
 * reported from the subclasses' onCreate and again from onAppReady, and the push handler is
 * fetched if it has not been set. The lifecycle overrides only delegate to the base.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app11836.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.SGCrashHandler;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.controller.SGPushHandler;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGDialogListener;
import com.telbero.android.listener.SGAppListener;

/**
 * Shared base of the smartphone and tablet activities. It sets up logging and library init, then
 * turns a "telbero" intent extra into a pushHandler call.
 */
public class SGActivityMain
		extends SGActivityAbstract
		implements SGAppListener, SGDialogListener {
	
	// to prevent multiple loading of a same notification.
	private static String lastNotificationId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The crash handler is installed only outside debug builds, so debug builds keep the
		// platform's default uncaught-exception handling; the error logger below is set up in both
		// kinds of build.
		if (!isDebugBuild()) {
			// crash handler
			crashHandler = SGCrashHandler.getInstance(this);
			((SGCrashHandler) crashHandler).setReportUrl("https://api.storefront.example/applog/crash");
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
		
		// app - logger
		logger = SGErrorLogger.getInstance(this);
		logger.setReportUrl("https://api.storefront.example/applog/error");
		logger.setLogLevel(Log.ERROR);
		
		// init lib
		boolean largeScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		boolean honeycomb = SGActivityAbstract.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB);
		// This is the same three-part tablet test used by SGStartupPage and GcmIntentService. The
		// three must stay in sync so that launches and pushes land in the matching activity class.
		boolean isTablet = (largeScreen && honeycomb && getResources()
				.getBoolean(R.bool.isTabletApp));
		
		boolean isDebugBuild = getResources().getBoolean(R.bool.debug);
		String appIdentifier = getResources().getString(R.string.appIdentifier);
		String apiServerUrl = getResources().getString(R.string.apiUrl);
		
		// Init is called before super.onCreate, so these values are passed on before the base
		// class's onCreate runs.
		init("testTesttest", SGClientContentProvider.getAuthority(), "1.1.5", isDebugBuild,
				isTablet, appIdentifier, apiServerUrl
		);
		
		/** {@link com.telbero.android.lib.view.SGActivityAbstract onCreate} */
		super.onCreate(savedInstanceState);
	}
	
	// #################################
	// #            push               #
	// #################################
	
	protected final boolean checkPushMessage() {
		// Returns true only when an id that differs from the last handled one was forwarded.
		// Missing extras, a missing id or a repeat of the last id all return false.
		boolean newNotificationFound = false;
		
		// push notifications -> check for new push message
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String notificationId = extras.getString("telbero");
			if (notificationId != null) {
				// only show notification when it was not activated before
				if (lastNotificationId == null || !(notificationId.equals(lastNotificationId))) {
					if (isDebugBuild()) {
						Toast.makeText(this,
								"checkPushMessage => open push notification with notificationId: "
										+ notificationId, Toast.LENGTH_LONG
						).show();
					}
					// Stored before the handler call, so the id counts as handled even if
					// handleNotification throws.
					lastNotificationId = notificationId;
					
					pushHandler.handleNotification(notificationId);
					
					newNotificationFound = true;
				}
			} else {
				Log.w(tag, "checkPushMessage => no notification found with id: " + notificationId);
			}
		}
		return newNotificationFound;
	}
	
	// #################################
	// #        Lifecycle Events       #
	// #################################
	@Override
	protected void onPause() {
		/** {@link com.telbero.android.lib.view.SGActivityAbstract onPause} */
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		/** {@link com.telbero.android.lib.view.SGActivityAbstract onResume} */
		super.onResume();
	}
	
	@Override
	public void onStart() {
		/** {@link com.telbero.android.lib.view.SGActivityAbstract onStart} */
		super.onStart();
	}
	
	@Override
	public void onStop() {
		/** {@link com.telbero.android.lib.view.SGActivityAbstract onStop} */
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		/** {@link com.telbero.android.lib.view.SGActivityAbstract onDestroy} */
		super.onDestroy();
	}
	
	/**
	 * Reads versionName from the package manager. If the lookup fails, the stack trace is printed
	 * and null is sent as the version.
	 */
	protected final void reportAppVersion() {
		String appVersion = null;
		try {
			PackageInfo pkgInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			appVersion = pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// report app-version to api
		// if PushHandler is not set -> fetch it!
		if (pushHandler == null) {
			pushHandler = SGPushHandler.getInstance(this);
		}
		
		// Checked again because the result of getInstance is not assumed to be non-null.
		if (pushHandler != null) {
			pushHandler.sendAppVersion(appVersion);
		}
	}
	
	@Override
	public final void onAppReady() {
		// This runs in addition to the reportAppVersion call at the end of the subclasses'
		// onCreate, so the version can be sent more than once in one launch.
		reportAppVersion();
	}
	
	@Override
	public final void onBackPressedCallback() {
		onBackPressed();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// important -> reset intent
		setIntent(intent);
		
		// This depends on the setIntent call above, because checkPushMessage reads getIntent();
		// without it, the id from the original launch intent would be read again.
		this.checkPushMessage();
	}
	
}
