/*
 * SGServerConfigDialog casts its activity to this type on OK, so any activity that shows that
 * dialog must implement it.
 */
package com.telbero.android.listener;

/**
 * Told when the app is ready to talk to the API server (after the server config dialog).
 */
public interface SGAppListener {
	
	void onAppReady();
	
}
