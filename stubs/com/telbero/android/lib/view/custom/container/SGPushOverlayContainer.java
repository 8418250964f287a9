// Stand-in for the maker's library (not to be had): a plain FrameLayout.
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SGPushOverlayContainer extends FrameLayout {
	
	public SGPushOverlayContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
