/*
 * Builds a page through the UI and through the ETGlobal objects, then destroys the activity so the
 * page is written to xml.db in the files directory. It then clears the globals with resetGlobals
 * and starts again, so the page has to be parsed back from the file. Names and Keys flatten
 * groups, devices and keys into strings, so a whole structure compares in one assert. The second
 * test edits xml.db between the two runs to see how a value that is not hex loads.
 */
package et.song.smartremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.widget.EditText;

import et.song.etclass.ETDevice;
import et.song.etclass.ETGroup;
import et.song.etclass.ETKey;
import et.song.etclass.ETPage;
import et.song.global.ETGlobal;
import et.song.value.GlobalValue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The page is saved to xml.db when the app goes to the background and read back at the next start.
 */
public class PageTest extends AppTest
{
	/**
	 * Gives for example "A:x,y,|B:|": each group's name and a colon, each device name followed by
	 * a comma, then a bar, so group and device order both count.
	 */
	private static String Names(ETPage page)
	{
		StringBuilder names = new StringBuilder();
		for (ETGroup group : page.GetGroupList())
		{
			names.append(group.GetGroupName()).append(':');
			for (ETDevice device : group.GetDeviceList())
			{
				names.append(device.GetDeviceName()).append(',');
			}
			names.append('|');
		}
		return names.toString();
	}
	
	/**
	 * Each key as id=GetKey() followed by a comma, in list order, so a reordered or missing key
	 * fails the compare.
	 */
	private static String Keys(ETDevice device)
	{
		StringBuilder keys = new StringBuilder();
		for (ETKey key : device.getKeyList())
		{
			keys.append(key.GetKeyId()).append('=').append(key.GetKey()).append(',');
		}
		return keys.toString();
	}
	
	@Test
	public void savesThePageAndReadsItBackAtTheNextStart()
	{
		// Sets the channel's address and port; the channel is then set to none so nothing links,
		// and the test only checks that the address and port come back after the save.
		pointAt(7001);
		ETGlobal.mTgInfo.SetName(GlobalValue.ETTGINFO_VALUE_NONE);
		start();
		tap(grid(R.id.gridGroup), 5);
		AlertDialog add = dialog();
		((EditText) add.findViewById(R.id.edit_name)).setText("Den");
		ok(add);
		open(0, 7);
		ETDevice tv = ETGlobal.mCurrentDevice;
		// State, brand index, brand position and key 5's learned bytes are set on the device
		// directly, not through dialogs.
		tv.SetDeviceState(GlobalValue.ETDEVICE_STATE_KNOWN);
		tv.SetBrandIndex(3);
		tv.SetBrandPos(2);
		// 110 bytes, like a learned code, with distinct first and last bytes, so a reload that is
		// cut short or shifted fails.
		byte[] learned = new byte[110];
		learned[0] = (byte) 0xF0;
		learned[109] = 0x7F;
		tv.GetKey(5).SetKeyValue(learned);
		String names = Names(ETGlobal.getPageInstance());
		String keys = Keys(tv);
		// Going to the background writes xml.db; resetGlobals drops the page from memory, so the
		// second start must read the file.
		mController.pause().stop().destroy();
		resetGlobals();
		start();
		ETPage page = ETGlobal.getPageInstance();
		assertEquals(names, Names(page));
		ETDevice loaded = page.GetGroup(0).GetDevice(7);
		assertEquals(keys, Keys(loaded));
		assertEquals(GlobalValue.ETDEVICE_STATE_KNOWN, loaded.GetDeviceState());
		assertEquals(3, loaded.GetBrandIndex());
		assertEquals(2, loaded.GetBrandPos());
		assertArrayEquals(learned, loaded.GetKey(5).GetKeyValue());
		// a key never learned comes back with the one byte that stands for no value
		assertArrayEquals("0".getBytes(), loaded.GetKey(4).GetKeyValue());
		assertEquals("127.0.0.1", ETGlobal.mTgInfo.GetIp());
		assertEquals(7001, ETGlobal.mTgInfo.GetPort());
	}
	
	@Test
	public void aKeyValueThatIsNotHexLoadsAsNoValue() throws Exception
	{
		start();
		open(0, 7);
		mController.pause().stop().destroy();
		// Key values are saved as hex: the one byte "0".getBytes() is written as value="30".
		File xml = new File(mActivity.getFilesDir(), "xml.db");
		String text = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
		// replaceFirst damages only the first such value, key 0's; the other keys show that the
		// rest of the file still loads.
		Files.write(xml.toPath(), text.replaceFirst("value=\"30\"", "value=\"3G\"").getBytes(StandardCharsets.UTF_8));
		
		resetGlobals();
		start();
		ETDevice tv = ETGlobal.getPageInstance().GetGroup(0).GetDevice(7);
		assertNull(tv.GetKey(0).GetKeyValue());
		assertArrayEquals("0".getBytes(), tv.GetKey(1).GetKeyValue());
	}
}
