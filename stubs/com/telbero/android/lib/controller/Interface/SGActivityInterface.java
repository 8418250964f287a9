// Stand-in for the maker's library (not to be had): marks the app's main activities.
package com.telbero.android.lib.controller.Interface;

public interface SGActivityInterface {
}
