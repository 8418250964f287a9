// Stand-in for the maker's library (not to be had): told when Back closes a library dialog.
package com.telbero.android.lib.view.custom.dialog;

public interface SGDialogListener {
	
	void onBackPressedCallback();
	
}
