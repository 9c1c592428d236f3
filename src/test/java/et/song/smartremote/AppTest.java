/*
 * The base for the UI tests. It resets ETGlobal before each test and starts MainActivity under
 * Robolectric, optionally linked to a TransmitterStub on loopback. Each tap, dialog and menu
 * helper also runs pending main-looper messages. The connect and reader threads post from the
 * background, so waitFor sleeps and idles in turns until their results land.
 */
package et.song.smartremote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import et.song.etclass.ETTgInfo;
import et.song.global.ETGlobal;
import et.song.value.GlobalValue;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.TransmitterStub;

/**
 * Starts MainActivity as a person does and drives it by taps. ETGlobal's statics outlive a test,
 * so each test begins with them as at a new start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	protected TransmitterStub mStub;
	protected ActivityController<MainActivity> mController;
	protected MainActivity mActivity;
	
	@Before
	public void resetGlobals()
	{
		// ETGlobal.mTg is static, so the channel from the previous test is still set and is closed
		// here.
		if (ETGlobal.mTg != null)
		{
			ETGlobal.mTg.Close();
		}
		ETGlobal.mTg = null;
		// Null makes getPageInstance load the page again on the next start.
		ETGlobal.mPage = null;
		ETGlobal.mTgInfo = new ETTgInfo();
	}
	
	@After
	public void closeStub() throws Exception
	{
		// Only tests that called useStub have one.
		if (mStub != null)
		{
			mStub.Close();
		}
	}
	
	/** Points ETTgInfo at a transmitter stand-in on loopback. */
	protected void useStub() throws Exception
	{
		mStub = new TransmitterStub(0);
		// Writes the port that the stub reports into ETTgInfo, with the WiFi name and loopback ip.
		pointAt(mStub.GetPort());
	}
	
	protected void pointAt(int port)
	{
		ETGlobal.mTgInfo.SetName(GlobalValue.ETTGINFO_VALUE_WIFI);
		ETGlobal.mTgInfo.SetIp("127.0.0.1");
		ETGlobal.mTgInfo.SetPort(port);
	}
	
	protected MainActivity start()
	{
		// setup runs create, start and resume. The messages that OpenDevice posts from onCreate
		// are run by idle.
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mActivity = mController.get();
		idle();
		return mActivity;
	}
	
	/** Starts linked to the stand-in. */
	protected MainActivity startLinked() throws Exception
	{
		useStub();
		start();
		// Linking finishes on a background thread, so the test waits for MSG_LINKED_DEVICE to set
		// mTg.
		waitFor(() -> ETGlobal.mTg != null);
		return mActivity;
	}
	
	protected void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** Runs the screen's messages until the condition holds, for at most five seconds. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// 500 rounds of 10 ms give the five seconds. The final check fails the test with "timed
		// out".
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
	
	/** The frame that the stand-in received at index, once it has come. */
	protected byte[] frame(int index) throws InterruptedException
	{
		waitFor(() -> mStub.GetFrames().size() > index);
		return mStub.GetFrames().get(index);
	}
	
	protected GridView grid(int id)
	{
		return (GridView) mActivity.findViewById(id);
	}
	
	protected void tap(GridView grid, int position)
	{
		// Builds the tile's view for the position, so the click listener receives a view as it
		// would from a real tap.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		idle();
	}
	
	protected void longPress(GridView grid, int position)
	{
		// Calls the listener directly with a null view, so the listener must work without one.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
		idle();
	}
	
	protected String tileText(GridView grid, int position)
	{
		return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
	}
	
	/** Adds a device of the add dialog's type at typePosition to the device grid on screen. */
	protected void addDevice(int typePosition, String name)
	{
		// Position 0 of the device grid is the Add device tile.
		tap(grid(R.id.deviceGroup), 0);
		AlertDialog add = dialog();
		((Spinner) add.findViewById(R.id.spinner_type)).setSelection(typePosition);
		((EditText) add.findViewById(R.id.edit_name)).setText(name);
		ok(add);
	}
	
	protected AlertDialog dialog()
	{
		// The most recent dialog. Each step reads it right after the tap that opened it.
		return ShadowAlertDialog.getLatestAlertDialog();
	}
	
	protected void ok(AlertDialog dialog)
	{
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}
	
	/** Opens the device at devicePosition of the group at groupPosition. */
	protected void open(int groupPosition, int devicePosition)
	{
		tap(grid(R.id.gridGroup), groupPosition);
		tap(grid(R.id.deviceGroup), devicePosition);
	}
	
	protected void menu(int id)
	{
		// Fails when the item is not in the menu that the current tag inflated.
		assertTrue(shadowOf(mActivity).clickMenuItem(id));
		idle();
	}
	
	/** The key on screen whose tag is id. */
	protected TextView key(long id)
	{
		View content = mActivity.findViewById(R.id.content);
		// Keys are found by a Long tag, so the id has to match a tag that was set as a Long.
		return (TextView) content.findViewWithTag(Long.valueOf(id));
	}
}
