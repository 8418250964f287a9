/*
 * Launcher page that chooses the tablet or smartphone main activity using the same three-part test
 * as the push service, starts it, and finishes itself right away.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app11836.R;

public class SGStartupPage extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// check screensize for smartphone / tablet switch
		boolean largeScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		boolean honeycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		boolean isTablet = false;
		// For example, a large-screen device on API 11 or newer whose isTabletApp resource is
		// false still gets the smartphone activity.
		if(largeScreen && honeycomb && getResources().getBoolean(R.bool.isTabletApp)) {
			isTablet = true;
		}

		if(isTablet) {
			this.launchActivity(new Intent(getBaseContext(), SGActivityTablet.class), null);
		} else {
			this.launchActivity(new Intent(getBaseContext(), SGActivitySmartphone.class), null);
		}
    }
    
	private void launchActivity(Intent i, Bundle extras) {
        if (i != null) {
            startActivityForResult(i, 0);
            // Finishing right after the start keeps this page off the back stack, so pressing back
            // in the main activity does not return here.
            finish();
        }
	}
}
