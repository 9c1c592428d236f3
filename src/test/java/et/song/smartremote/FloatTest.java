/*
 * Drives MainActivity's lifecycle through mController and delivers each service start that the
 * activity asks for to ETFloatServer, as the platform would. The shadow NotificationManager's list
 * and the views added to the shadow window manager show what the service displays. Going to the
 * background must show one notification and the floating button. Coming back or finishing must
 * show neither. All commands in a test go to one service instance, so a later command can undo
 * what an earlier one showed.
 */
package et.song.smartremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import et.song.server.ETFloatServer;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * In the background the app shows its notification and floating button; back in front, neither.
 */
public class FloatTest extends AppTest
{
	/**
	 * JUnit builds a new FloatTest for each test, so this starts null in every test and is built
	 * on the first delivered command.
	 */
	private ServiceController<ETFloatServer> mService;
	
	/** Delivers the start command that the activity sent, as the platform would. */
	private void deliverStartCommand()
	{
		Application app = RuntimeEnvironment.getApplication();
		// If the activity asked for no service start this is null, and the next line fails, so
		// each call must follow a lifecycle step that starts the service.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(ETFloatServer.class.getName(), intent.getComponent().getClassName());
		if (mService == null)
		{
			mService = Robolectric.buildService(ETFloatServer.class, intent).create();
		}
		mService.withIntent(intent).startCommand(0, 1);
	}
	
	private boolean floatingButtonShown()
	{
		Context app = RuntimeEnvironment.getApplication();
		// A window counts as the floating button when its view tree holds R.id.button_show; any
		// other window is ignored.
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews())
		{
			if (window.findViewById(R.id.button_show) != null)
			{
				return true;
			}
		}
		return false;
	}
	
	@Test
	public void theBackgroundShowsTheNotificationAndTheFloatingButton()
	{
		start();
		assertFalse(floatingButtonShown());
		// Pausing and stopping sends the activity to the background, which must ask for the
		// service to start with an action it acts on.
		mController.pause().stop();
		deliverStartCommand();
		NotificationManager manager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		// Exactly one notification: its title is the app name and its tap intent reopens
		// MainActivity.
		assertEquals(1, shown.size());
		Notification notification = shown.get(0);
		assertEquals(mActivity.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue(floatingButtonShown());
		// a start with no action is ignored
		mService.withIntent(new Intent(mActivity, ETFloatServer.class)).startCommand(0, 2);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		
		// Coming back to the front sends a second command to the same service instance, which must
		// cancel the notification and remove the button.
		mController.restart().resume();
		deliverStartCommand();
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
		assertFalse(floatingButtonShown());
	}
	
	@Test
	public void leavingForGoodLeavesNeither()
	{
		start();
		mActivity.finish();
		mController.pause().stop().destroy();
		// Finishing before the stop means no service start is asked for at all, so there is
		// nothing to deliver.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertFalse(floatingButtonShown());
	}
}
