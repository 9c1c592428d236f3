/*
 * Drives the device grid of the first group. It checks the default tiles, then adds a set-top box
 * and checks its IR instance, type and image. It renames and deletes that device. It then opens
 * each device and checks which fragment shows and that recreating the view keeps the key count.
 */
package et.song.smartremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;

import et.song.etclass.ETAirDevice;
import et.song.etclass.ETDevice;
import et.song.etclass.ETIRDevice;
import et.song.global.ETGlobal;
import et.song.remote.instance.STB;
import et.song.value.GlobalValue;
import et.song.view.InstanceAIRFragment;
import et.song.view.InstanceCustomFragment;
import et.song.view.InstanceDVDFragment;
import et.song.view.InstanceFANSFragment;
import et.song.view.InstanceLIGHTFragment;
import et.song.view.InstancePJTFragment;
import et.song.view.InstanceSTBFragment;
import et.song.view.InstanceTVFragment;

import org.junit.Test;

/**
 * A group's device grid: its default devices, adding, renaming and deleting one, and each type's
 * remote screen.
 */
public class DeviceTest extends AppTest
{
	@Test
	public void addsRenamesAndDeletesADevice()
	{
		start();
		tap(grid(R.id.gridGroup), 0);
		GridView devices = grid(R.id.deviceGroup);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < devices.getAdapter().getCount(); i++)
		{
			names.append(tileText(devices, i)).append('|');
		}
		// Tile 0 is the add tile and seven defaults follow, so the first added device lands at
		// index 8.
		assertEquals("Add device|Light|Fan|Projector|Air conditioner|DVD|Set-top box|TV|", names.toString());
		
		// Type position 1 is STB in the order of getDeviceTypes.
		addDevice(1, "Cable box");
		assertEquals(9, devices.getAdapter().getCount());
		assertEquals("Cable box", tileText(devices, 8));
		// Group 0 of the page holds the same devices as the grid, at the same indices.
		ETDevice added = ETGlobal.getPageInstance().GetGroup(0).GetDevice(8);
		assertTrue(((ETIRDevice) added).GetIR() instanceof STB);
		assertEquals(GlobalValue.ETDEVICE_TYPE_STB, added.GetDeviceType());
		assertEquals(R.drawable.ic_stb, added.GetDeviceRes());
		
		longPress(devices, 8);
		dialog().findViewById(R.id.button_modify).performClick();
		idle();
		AlertDialog modify = dialog();
		((EditText) modify.findViewById(R.id.edit_name)).setText("Box");
		ok(modify);
		assertEquals("Box", tileText(devices, 8));
		// Renaming leaves the type as it was.
		assertEquals(GlobalValue.ETDEVICE_TYPE_STB, added.GetDeviceType());
		
		longPress(devices, 8);
		dialog().findViewById(R.id.button_delete).performClick();
		idle();
		// Delete asks for confirmation, and OK on that dialog removes the device.
		ok(dialog());
		assertEquals(8, devices.getAdapter().getCount());
	}
	
	@Test
	public void eachDeviceTypeOpensItsRemoteScreen()
	{
		start();
		tap(grid(R.id.gridGroup), 0);
		// a custom device too, the add dialog's last type
		addDevice(7, "Mine");
		assertEquals(GlobalValue.ETDEVICE_TYPE_CUSTOM, ETGlobal.getPageInstance().GetGroup(0).GetDevice(8).GetDeviceType());
		
		// Index 0 stays null because position 0 is the add tile and the loop starts at 1.
		Class<?>[] screens = { null, InstanceLIGHTFragment.class, InstanceFANSFragment.class,
				InstancePJTFragment.class, InstanceAIRFragment.class, InstanceDVDFragment.class,
				InstanceSTBFragment.class, InstanceTVFragment.class, InstanceCustomFragment.class };
		for (int position = 1; position < screens.length; position++)
		{
			tap(grid(R.id.deviceGroup), position);
			Fragment shown = mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			assertEquals(screens[position], shown.getClass());
			assertEquals(ETGlobal.mFragment, shown);
			assertEquals(ETGlobal.getPageInstance().GetGroup(0).GetDevice(position), ETGlobal.mCurrentDevice);
			// The custom device starts with no keys, so the key checks skip it.
			if (position != 8)
			{
				assertTrue(ETGlobal.mCurrentDevice.GetKeyCount() > 0);
				// More than eight children shows that the screen laid out its keys.
				assertTrue(((android.view.ViewGroup) mActivity.findViewById(R.id.content)).getChildCount() > 8);
				// its view made again without onCreate, as on return from a back stack, adds no keys twice
				int keys = ETGlobal.mCurrentDevice.GetKeyCount();
				mActivity.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
				mActivity.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
				assertEquals(keys, ETGlobal.mCurrentDevice.GetKeyCount());
			}
			// Back returns to the device grid, so the next tap finds it.
			mActivity.onBackPressed();
			idle();
		}
		// Position 4, the air conditioner, is made as an ETAirDevice.
		assertTrue(ETGlobal.getPageInstance().GetGroup(0).GetDevice(4) instanceof ETAirDevice);
	}
}
