/*
 * Smartphone main activity: after the shared setup in SGActivityMain it inflates its layout, binds
 * the base class's container fields to the smartphone views and checks the launch intent for a
 * push id. It then registers a lifecycle listener. In debug builds it may show the server config
 * dialog on first creation, which ends onCreate early; otherwise it applies values from
 * getStringConfig and reports the app version.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app11836.R;
import com.telbero.android.lib.controller.Interface.SGActivityInterface;
import com.telbero.android.lib.controller.SGLifecycleListener;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

public class SGActivitySmartphone
		extends SGActivityMain
		implements SGActivityInterface {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		/** {@link SGActivityMain onCreate} */
		super.onCreate(savedInstanceState);
		
		// initializing view
		setContentView(R.layout.a_smartphone_main_layout);
		
		// The views can only be bound after setContentView, because findViewById looks them up in
		// the inflated layout.
		flMainContent = findViewById(R.id.flMainContentSmartphone);
		
		flNavigationBar = findViewById(R.id.flNavigationBarSmartphone);
		flMenuBar = findViewById(R.id.flMenuBarSmartphone);
		navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerSmartphone);
		splashScreenContainer = findViewById(R.id.sgSplashScreenContainerSmartphone);
		pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerSmartphone);
		
		checkPushMessage();
		
		// register lifecycle listener
		this.getApplication().registerActivityLifecycleCallbacks(new SGLifecycleListener(this));
		
		// in debug builds, show the server config dialog if configured
		if (isDebugBuild()) {
			
			// The config defaults to 1, so the dialog appears unless the value is set to something
			// other than 1.
			boolean showServerDialog = getIntConfig("show_server_config_dialog", 1) == 1;
			
			// A null savedInstanceState means a fresh creation, so recreation such as a rotation
			// does not reopen the dialog. The return skips both applying the config and
			// reportAppVersion for this start.
			if (showServerDialog && savedInstanceState == null) {
				final SGServerConfigDialog dialog = new SGServerConfigDialog();
				dialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
				return;
			}
			// apply current values
			SGServerConfigDialog.setApiServerUrl(this, getStringConfig("sg_api_server_url"));
			SGServerConfigDialog.setAppIdentifier(getStringConfig("sg_app_identifier"));
		}
		
		/** {@link SGActivityMain reportAppVersion} */
		reportAppVersion();
	}
	
}
