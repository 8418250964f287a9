/*
 * Chains two Robolectric builds: the intent the launcher starts both names and feeds the second
 * activity, and printTexts then walks each shown dialog's window views depth-first.
 */
package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbero.android.view.SGStartupPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README), not a test: runs the app in Robolectric from its launcher as Android
 * would, then prints which activity opened and what it shows. Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	
	@Test
	public void start() throws Exception {
		// setup() takes the launcher through create, start and resume; if it started no activity,
		// intent is null and the next line throws a NullPointerException.
		Intent intent = shadowOf(Robolectric.buildActivity(SGStartupPage.class).setup().get()).getNextStartedActivity();
		Class<? extends FragmentActivity> opened =
				Class.forName(intent.getComponent().getClassName()).asSubclass(FragmentActivity.class);
		FragmentActivity activity = Robolectric.buildActivity(opened, intent).setup().get();
		System.out.println("Opened: " + opened.getSimpleName());
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			System.out.println("Showing: " + fragment.getClass().getSimpleName());
			// Expects every shown fragment to be a DialogFragment with a live dialog; a fragment
			// of any other type makes this cast throw.
			printTexts(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
		}
	}
	
	private static void printTexts(View view) {
		// A non-empty TextView, EditText included, prints as "hint: text", so a field with hint
		// "API server URL" prints that hint, a colon and its text; empty ones print nothing, and
		// only ViewGroups are descended into.
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			TextView text = (TextView) view;
			System.out.println("  " + (text.getHint() != null ? text.getHint() + ": " : "") + text.getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
	
}
