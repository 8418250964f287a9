/*
 * Checks the push path under Robolectric. A RECEIVE broadcast reaches GcmIntentService through
 * GcmBroadcastReceiver under a wake lock. Handling it posts a notification keyed by the message's
 * "telbero" id, and that notification opens SGActivitySmartphone. Send errors and messages without
 * that id post nothing.
 */
package com.telbero.android.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.telbero.android.view.SGActivitySmartphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
	
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shared by both tests to read what the service posted.
	 */
	private final ShadowNotificationManager notifications =
			shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	
	/**
	 * Extras come as name, value pairs: message("title", "Title") sets one extra. An odd count
	 * makes extras[i + 1] throw ArrayIndexOutOfBoundsException.
	 */
	private static Intent message(String... extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}
	
	private static void handle(Intent intent) {
		// create() does not hand the intent to the service's worker, so onHandleIntent is called
		// directly and runs on the test thread before the assertions.
		Robolectric.buildIntentService(GcmIntentService.class, intent).create().get().onHandleIntent(intent);
	}
	
	@Test
	public void pushMessageBecomesNotificationThatOpensTheActivity() {
		app.sendBroadcast(message("telbero", "n-7", "title", "Title", "text", "Text"));
		// The broadcast reaches GcmBroadcastReceiver only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// The lock taken by startWakefulService; it must stay held until the service has handled
		// the intent.
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		
		handle(started);
		// The service has to release the lock when it finishes, so the lock is no longer held
		// here.
		assertFalse(wakeLock.isHeld());
		// Looked up by tag "n-7" and id "n-7".hashCode(), so the service has to post with the
		// "telbero" value as the tag and its hash code as the id.
		Notification notification = notifications.getNotification("n-7", "n-7".hashCode());
		// The intent wrapped by the notification's PendingIntent, which is what a tap would start.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SGActivitySmartphone.class.getName(), opens.getComponent().getClassName());
		assertEquals("n-7", opens.getStringExtra("telbero"));
	}
	
	@Test
	public void sendErrorOrMessageWithoutIdPostsNoNotification() {
		// Carries an id but is a send error; the next message is an ordinary one without an id,
		// and neither may post anything.
		handle(message("telbero", "n-8", "message_type", "send_error"));
		handle(message("title", "Title"));
		assertTrue(notifications.getAllNotifications().isEmpty());
	}
	
}
