// Stand-in for the maker's library (not to be had): marks the app's push service.
package com.telbero.android.lib.push;

public interface SGPushService {
}
