/*
 * Drives the launcher and the phone and tablet activities under Robolectric against a local
 * ApiServer. Settings are read and written through SGClientContentProvider URIs, as the app does.
 * The tests cover which activity the launcher picks, crash handler and view binding in a release
 * build, skipping the dialog when settings are stored, the dialog's OK and Back, and one report
 * per opened notification. Each test gets a new server on a free port, closed afterwards.
 */
package com.telbero.android.view;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.telbero.android.apiserver.ApiServer;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.SGCrashHandler;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SGActivityMainTest {
	
	private final Application app = RuntimeEnvironment.getApplication();
	private ApiServer server;
	/**
	 * Set by freshDebugStart and by tests that need the activity afterwards.
	 */
	private SGActivitySmartphone activity;
	
	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
	}
	
	@After
	public void stopServer() {
		server.close();
	}
	
	/**
	 * The key becomes the URI's last path segment, which the provider uses as the preference key.
	 */
	private Uri setting(String key) {
		return Uri.parse("content://" + SGClientContentProvider.getAuthority() + "/" + key);
	}
	
	private void store(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("value", value);
		app.getContentResolver().insert(setting(key), values);
	}
	
	private String stored(String key) {
		try (Cursor cursor = app.getContentResolver().query(setting(key), null, null, null, null)) {
			// The provider gives an empty cursor for an unset key, so moveToFirst fails and null
			// comes back; try-with-resources closes the cursor either way.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}
	
	/**
	 * The fields are protected in SGActivityAbstract, in another package, so they are read by
	 * reflection from the class that declares them; the field name is the failure message.
	 */
	private static void assertViewsBound(SGActivityMain activity) throws Exception {
		for (String name : new String[] {"flMainContent", "flNavigationBar", "flMenuBar",
				"navigationBarAndContentContainer", "splashScreenContainer", "pushOverlayContainer"}) {
			Field field = SGActivityAbstract.class.getDeclaredField(name);
			field.setAccessible(true);
			assertNotNull(name, field.get(activity));
		}
	}
	
	@Test
	public void launcherOpensPhoneOrTabletActivityAndFinishes() throws Exception {
		SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class).setup().get();
		assertEquals(SGActivitySmartphone.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
		
		// The qualifier stays in force for the rest of this test, so the second launch sees a
		// large screen and must pick the tablet activity.
		RuntimeEnvironment.setQualifiers("large");
		page = Robolectric.buildActivity(SGStartupPage.class).setup().get();
		Intent tablet = shadowOf(page).getNextStartedActivity();
		assertEquals(SGActivityTablet.class.getName(), tablet.getComponent().getClassName());
		// Builds the tablet activity from the launcher's own intent, as Android would.
		assertViewsBound(Robolectric.buildActivity(SGActivityTablet.class, tablet).setup().get());
	}
	
	@Test
	public void releaseBuildInstallsCrashHandlerAndBindsViews() throws Exception {
		// Clearing FLAG_DEBUGGABLE makes isDebugBuild() false, so the start takes the release
		// path, which is expected to install SGCrashHandler.
		app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
		// Points the library at the local server before the start, so any report the start sends
		// goes there.
		SGServerConfigDialog.setApiServerUrl(app, server.url());
		// The default handler is global to the JVM, so the earlier one is put back in finally,
		// even when an assertion fails.
		Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
		try {
			activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
			assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof SGCrashHandler);
			assertViewsBound(activity);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(platform);
		}
	}
	
	@Test
	public void storedSettingsSkipDialogAndReportVersionToStoredServer() throws Exception {
		// "0" is stored so that the start skips the server dialog and uses the stored URL instead.
		store("show_server_config_dialog", "0");
		store("sg_api_server_url", server.url());
		Robolectric.buildActivity(SGActivitySmartphone.class).setup();
		// poll waits up to 10 s for the POST from the sender thread; on timeout it returns null
		// and the endsWith call fails the test.
		assertTrue(server.received.poll(10, SECONDS).endsWith("&version=1.1.5"));
	}
	
	private AlertDialog freshDebugStart() {
		activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
		// With nothing stored, the start must show SGServerConfigDialog, found by its fragment
		// tag; if it is missing, getDialog is called on null and the test throws.
		return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("SGServerConfigDialog")).getDialog();
	}
	
	@Test
	public void serverDialogOkStoresBothSettingsKeepingAnEmptyOneAndReportsVersionThere() throws Exception {
		AlertDialog dialog = freshDebugStart();
		((EditText) dialog.findViewById(android.R.id.text1)).setText(server.url());
		// text2 is the identifier field. It is read before being emptied, because an empty entry
		// must keep the current identifier, and that value must then be the one stored and posted.
		EditText appIdentifier = dialog.findViewById(android.R.id.text2);
		String current = appIdentifier.getText().toString();
		appIdentifier.setText("");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work queued on the main looper by the click before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(server.url(), stored("sg_api_server_url"));
		assertEquals(current, stored("sg_app_identifier"));
		// The whole body is compared, so the current identifier must be one that URL encoding
		// leaves unchanged.
		assertEquals("app_identifier=" + current + "&version=1.1.5", server.received.poll(10, SECONDS));
	}
	
	@Test
	public void backOnServerDialogFinishesActivity() {
		// Back cancels the dialog, whose onCancel calls the activity's onBackPressedCallback,
		// which must finish the activity.
		freshDebugStart().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void openedNotificationsReachServerOnceEach() throws Exception {
		// Sets the server URL directly, without the dialog, so the reports go to the local server.
		SGServerConfigDialog.setApiServerUrl(app, server.url());
		Intent opened = new Intent(app, SGActivitySmartphone.class).putExtra("telbero", "n-1");
		ActivityController<SGActivitySmartphone> controller =
				Robolectric.buildActivity(SGActivitySmartphone.class, opened).setup();
		// The same notification arrives again and must not be reported twice. The polls expect n-1
		// and then n-2, and reports leave one at a time from the single sender thread, so a second
		// n-1 report would fail the second poll.
		controller.newIntent(opened);
		controller.newIntent(new Intent(opened).putExtra("telbero", "n-2"));
		assertTrue(server.received.poll(10, SECONDS).endsWith("&notification_id=n-1"));
		assertTrue(server.received.poll(10, SECONDS).endsWith("&notification_id=n-2"));
	}
	
}
