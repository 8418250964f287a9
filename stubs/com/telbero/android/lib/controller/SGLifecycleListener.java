// Stand-in for the maker's library (not to be had): follows one activity's lifecycle and
// unregisters itself when that activity is destroyed.
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.Interface.SGActivityInterface;

public class SGLifecycleListener implements Application.ActivityLifecycleCallbacks {
	
	private final SGActivityInterface activity;
	
	public SGLifecycleListener(SGActivityInterface activity) {
		this.activity = activity;
	}
	
	@Override
	public void onActivityDestroyed(Activity destroyed) {
		if (destroyed == activity) {
			destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}
	
	@Override
	public void onActivityCreated(Activity a, Bundle savedInstanceState) {}
	@Override
	public void onActivityStarted(Activity a) {}
	@Override
	public void onActivityResumed(Activity a) {}
	@Override
	public void onActivityPaused(Activity a) {}
	@Override
	public void onActivityStopped(Activity a) {}
	@Override
	public void onActivitySaveInstanceState(Activity a, Bundle outState) {}
	
}
