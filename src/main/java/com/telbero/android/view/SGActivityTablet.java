/*
 * Tablet counterpart of SGActivitySmartphone. It runs the shared setup from SGActivityMain,
 * inflates the tablet layout, and binds the base class's content, bar, splash and push-overlay
 * fields to views with tablet ids. It then handles any push id in the launch intent and registers
 * a lifecycle listener. In debug builds a fresh start may open the server config dialog and return
 * early; otherwise the configured API URL and app identifier are applied before the app version is
 * reported.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app11836.R;
import com.telbero.android.lib.controller.Interface.SGActivityInterface;
import com.telbero.android.lib.controller.SGLifecycleListener;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

public class SGActivityTablet
        extends SGActivityMain
        implements SGActivityInterface {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        /** {@link SGActivityMain onCreate} */
        super.onCreate(savedInstanceState);

        // initializing view
        setContentView(R.layout.a_tablet_main_layout);

        // These ids must exist in a_tablet_main_layout; findViewById searches only the layout set
        // just above.
        flMainContent = findViewById(R.id.flMainContentTablet);

        flNavigationBar = findViewById(R.id.flNavigationBarTablet);
        flMenuBar = findViewById(R.id.flMenuBarTablet);
        navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerTablet);
        splashScreenContainer = findViewById(R.id.sgSplashScreenContainerTablet);
        pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerTablet);


        checkPushMessage();

        // register lifecycle listener
        this.getApplication().registerActivityLifecycleCallbacks(new SGLifecycleListener(this));

        // in debug builds, show the server config dialog if configured
        if (isDebugBuild()) {

            // The default of 1 means the dialog is shown whenever the config key has no other
            // value.
            boolean showServerDialog = getIntConfig("show_server_config_dialog", 1) == 1;

            // The dialog is shown only on a first creation, not when the activity is restored. The
            // early return leaves the config values unapplied and the version unreported for this
            // start.
            if (showServerDialog && savedInstanceState == null) {
                final SGServerConfigDialog dialog = new SGServerConfigDialog();
                dialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
                return;
            }
            // apply current values
            SGServerConfigDialog.setApiServerUrl(this, getStringConfig("sg_api_server_url"));
            // This runs only when no dialog was shown, so the stored server values take effect.
            SGServerConfigDialog.setAppIdentifier(getStringConfig("sg_app_identifier"));
        }

		/** {@link SGActivityMain reportAppVersion} */
		reportAppVersion();
    }
}
