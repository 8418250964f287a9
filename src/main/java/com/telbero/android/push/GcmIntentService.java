/*
 * Receives push messages delivered through GoogleCloudMessaging and, for data messages that carry
 * the id extra, posts a system notification that opens the tablet or smartphone main activity with
 * that id. The message type picks the path: send errors are logged, deleted messages and unknown
 * types are ignored, and only data messages reach the notification code. The tablet test repeats
 * the one made at startup, so a tapped notification reaches the same activity class that was
 * launched. Handling ends by passing the intent back to
 * GcmBroadcastReceiver.completeWakefulIntent.
 */
package com.telbero.android.push;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app11836.R;
import com.telbero.android.lib.push.SGPushService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

public class GcmIntentService extends IntentService
		implements SGPushService {
	
	private String tag = this.getClass().getSimpleName();
	private NotificationManager notificationManager;
	/**
	 * Recomputed for each data message before use; it only selects which activity class the
	 * notification opens.
	 */
	private boolean isTablet;
	
	public GcmIntentService() {
		// The name is given to the IntentService worker thread.
		super("GcmIntentService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		
		if (!extras.isEmpty()) {
			
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				
				Log.e(this.tag, "PushMessageType : Error");
				
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				
				// deleted messages are ignored
				
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				
				// determining device
				boolean largeScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
				boolean honeycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
				// Tablet mode needs all three conditions: a large or xlarge screen layout, API 11
				// or newer, and the isTabletApp resource set to true. For example, a large-screen
				// device on API 10 still gets the smartphone activity.
				if (largeScreen && honeycomb && this.getResources().getBoolean(R.bool.isTabletApp)) {
					this.isTablet = true;
				} else {
					this.isTablet = false;
				}
				
				this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
				
				// get notification data
				String notificationId = extras.getString("telbero");
				
				// Messages without a "telbero" extra produce no notification.
				if (notificationId != null) {
					String title = extras.getString("title");
					String text = extras.getString("text");
					
					Bundle data = new Bundle();
					// Only the id is forwarded. SGActivityMain.checkPushMessage reads it back
					// under the same "telbero" key.
					data.putString("telbero", notificationId);
					
					// build intent
					Intent resultIntent;
					
					if (this.isTablet) {
						resultIntent = new Intent(this, SGActivityTablet.class);
					} else {
						resultIntent = new Intent(this, SGActivitySmartphone.class);
					}
					
					resultIntent.putExtras(data);
					// CLEAR_TOP together with SINGLE_TOP delivers the intent to an already running
					// instance through onNewIntent instead of creating a new one, and
					// SGActivityMain reads the id again there.
					resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					
					// The id's hash is both the PendingIntent request code and the notification
					// id. Messages with different ids therefore get separate pending intents,
					// while a repeat of the same id reuses the earlier one, and
					// FLAG_UPDATE_CURRENT replaces its extras.
					int intentNotificationId = notificationId.hashCode();
					// FLAG_ONE_SHOT lets this pending intent fire only once.
					PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
							intentNotificationId, resultIntent,
							PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
					);
					
					// build notification
					
					NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
							.setSmallIcon(R.drawable.telbero_icon)
							.setContentTitle(title)
							.setContentText(text)
							.setDefaults(NotificationCompat.DEFAULT_ALL)
							.setAutoCancel(true);
					builder.setContentIntent(resultPendingIntent);
					
					// Keyed by the id string as tag plus its hash, so a later message with the
					// same id replaces this notification instead of adding another.
					this.notificationManager.notify(notificationId, intentNotificationId, builder.build());
					
				} else {
					Log.w(this.tag, "can not perform sendNotificationTest() => notificationId is null.");
				}
				
			}
		}
		// Reached after every message type, including send errors and ignored messages, so the
		// receiver's wakeful start is completed in each of these cases.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	
}
