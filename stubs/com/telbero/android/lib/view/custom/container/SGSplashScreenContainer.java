// Stand-in for the maker's library (not to be had): a plain FrameLayout.
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SGSplashScreenContainer extends FrameLayout {
	
	public SGSplashScreenContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
