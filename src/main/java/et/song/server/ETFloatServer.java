package et.song.server;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import et.song.smartremote.R;

import et.song.global.ETGlobal;

import java.util.List;

public class ETFloatServer extends Service {
	public static final String ACTION_SHOW = "et.song.server.action.SHOW";
	public static final String ACTION_HIDE = "et.song.server.action.HIDE";

	private ActivityManager activityManager;
	private String packageName;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the service removes the notification as well.
		cancelNotification();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// isAppOnForeground() reads activityManager, which is only set here, so call it only after
		// a start command has run.
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		packageName = getPackageName();

		// A restart by the platform can deliver a null intent; such a start neither shows nor
		// hides the notification.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String act = intent.getAction();
		// Actions other than SHOW and HIDE, and no action, are ignored.
		if (ACTION_SHOW.equals(act)) {
			showNotification();
		} else if (ACTION_HIDE.equals(act)) {
			cancelNotification();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public boolean isAppOnForeground() {
		boolean onForeGround = false;
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return onForeGround;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				onForeGround = true;
				break;
			}
		}
		return onForeGround;
	}

	public void showNotification() {
		// prepare intent which is triggered if the
		// notification is selected
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.ic_launcher)
				.setAutoCancel(false)
				.setContentTitle(ETGlobal.mActivity.getString(R.string.app_name));
		// ETGlobal.mActivity must be set before a SHOW command; its class is the tap target and it
		// supplies the title.
		Intent resultIntent = new Intent(this, ETGlobal.mActivity.getClass());
		// This ensures that navigating backward from the Activity leads out of
		// your application to the Home screen

		// Adds the back stack for the Intent (but not the Intent itself)
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(ETGlobal.mActivity.getClass());

		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT makes repeated SHOW commands reuse one
		// PendingIntent instead of adding new ones.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// the id passed here is the one cancelNotification() removes
		mNotificationManager.notify(0, mBuilder.build());
	}

	public void cancelNotification() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
				.cancel(0);
	}
}
