/*
 * Checks the options menu on each screen and what its dialogs do. It covers which items show for
 * the group grid, a device grid and a key screen, and how the set-top box's last two brands send
 * codes from StbData's tables. It also covers how custom buttons are added, learned, dragged off
 * and saved, how the air conditioner's labels follow its keys, and how the setting dialog links a
 * WiFi channel. Menus are read back as resource entry names, so a failed compare shows which items
 * appeared.
 */
package et.song.smartremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import et.song.etclass.ETDevice;
import et.song.etclass.ETKey;
import et.song.global.ETGlobal;
import et.song.global.StbData;
import et.song.jni.ir.ETIR;
import et.song.value.GlobalValue;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Each screen's menu and dialogs: learning mode, brand choice, custom buttons, channel setting.
 */
public class MenuTest extends AppTest
{
	/**
	 * Returns the entry names of all items, separated by spaces, such as "menu_study menu_option",
	 * or "" for an empty menu; visibility is not checked, so a screen passes only if it adds and
	 * removes its items.
	 */
	private String menuItems()
	{
		idle();
		Menu menu = shadowOf(mActivity).getOptionsMenu();
		// The menu is prepared again so that it reflects the screen showing now.
		mActivity.onPrepareOptionsMenu(menu);
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < menu.size(); i++)
		{
			ids.append(mActivity.getResources().getResourceEntryName(menu.getItem(i).getItemId())).append(' ');
		}
		return ids.toString().trim();
	}
	
	@Test
	public void theMenuFollowsTheScreen()
	{
		start();
		assertEquals("menu_setting", menuItems());
		tap(grid(R.id.gridGroup), 0);
		assertEquals("", menuItems());
		tap(grid(R.id.deviceGroup), 7);
		assertEquals("menu_study menu_option", menuItems());
		// Each back press goes up one screen: from the key screen to the device grid, then from
		// the device grid to the group grid.
		mActivity.onBackPressed();
		assertEquals("", menuItems());
		tap(grid(R.id.deviceGroup), 1);
		assertEquals("menu_study", menuItems());
		mActivity.onBackPressed();
		mActivity.onBackPressed();
		assertEquals("menu_setting", menuItems());
	}
	
	@Test
	public void stbsLastTwoBrandsSendStbDatasTables() throws Exception
	{
		startLinked();
		open(0, 6);
		// Device 6 of group 0 has ten brands; indexes 8 and 9 send entry "16385" of the GH and TW
		// tables, framed the way a learned code is sent.
		byte[][] tables = { new StbData().GetGH("16385"), new StbData().GetTW("16385") };
		for (int table = 0; table < 2; table++)
		{
			menu(R.id.menu_option);
			AlertDialog option = dialog();
			Spinner brands = (Spinner) option.findViewById(R.id.spinner_brand);
			assertEquals(10, brands.getAdapter().getCount());
			brands.setSelection(8 + table);
			ok(option);
			assertEquals(8 + table, ETGlobal.mCurrentDevice.GetBrandIndex());
			key(0).performClick();
			// Expected frame: the table's code zero-padded to 112 bytes, then framed by
			// ETIR.StudyCode; frame(table) is what the key press sent.
			byte[] code = Arrays.copyOf(tables[table], 112);
			assertArrayEquals(ETIR.StudyCode(code, code.length), frame(table));
		}
	}
	
	@Test
	public void customButtonsAreAddedLearnedSentAndSaved() throws Exception
	{
		startLinked();
		tap(grid(R.id.gridGroup), 0);
		// The device added here lands at position 8 of the device grid, and its key screen offers
		// adding buttons and learning.
		addDevice(7, "Soundbar");
		tap(grid(R.id.deviceGroup), 8);
		assertEquals("menu_add_button menu_study", menuItems());
		ETDevice custom = ETGlobal.mCurrentDevice;
		
		menu(R.id.menu_add_button);
		AlertDialog text = dialog();
		((EditText) text.findViewById(R.id.edit_name)).setText("Input");
		ok(text);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
		menu(R.id.menu_add_button);
		AlertDialog image = dialog();
		((RadioButton) image.findViewById(R.id.radio_image)).setChecked(true);
		((Spinner) image.findViewById(R.id.spinner_image)).setSelection(1);
		// Image mode with the spinner's second entry gives a button whose resource is ic_mute,
		// drawn as a single ImageSpan in its text.
		ok(image);
		assertEquals(2, custom.GetKeyCount());
		ETKey input = custom.getKeyList().get(0);
		ETKey mute = custom.getKeyList().get(1);
		assertEquals("Input", input.GetKeyName());
		assertEquals(R.drawable.ic_mute, mute.GetKeyRes());
		TextView inputButton = key(input.GetKeyId());
		assertEquals("Input", inputButton.getText().toString());
		Spanned muteText = (Spanned) key(mute.GetKeyId()).getText();
		assertEquals(1, muteText.getSpans(0, muteText.length(), ImageSpan.class).length);
		
		// The first menu_study turns learning on, so the click fetches a code and waitFor returns
		// once it is stored; the second turns learning off, so the next click sends that code.
		menu(R.id.menu_study);
		inputButton.performClick();
		waitFor(() -> input.GetKeyValue() != null);
		menu(R.id.menu_study);
		inputButton.performClick();
		byte[] code = Arrays.copyOf(input.GetKeyValue(), 112);
		assertArrayEquals(ETIR.StudyCode(code, code.length), frame(1));
		
		// Destroying the activity saves the page, and resetGlobals clears the in-memory one, so
		// the next start must read names, learned bytes and images back from the file.
		mController.pause().stop().destroy();
		resetGlobals();
		start();
		ETDevice loaded = ETGlobal.getPageInstance().GetGroup(0).GetDevice(8);
		assertEquals("Input", loaded.GetKey(input.GetKeyId()).GetKeyName());
		assertArrayEquals(input.GetKeyValue(), loaded.GetKey(input.GetKeyId()).GetKeyValue());
		assertEquals(R.drawable.ic_mute, loaded.GetKey(mute.GetKeyId()).GetKeyRes());
		tap(grid(R.id.gridGroup), 0);
		tap(grid(R.id.deviceGroup), 8);
		assertEquals("Input", key(input.GetKeyId()).getText().toString());
	}
	
	@Test
	public void aButtonDraggedOntoTheEdgeIsDeleted() throws Exception
	{
		start();
		tap(grid(R.id.gridGroup), 0);
		addDevice(7, "");
		tap(grid(R.id.deviceGroup), 8);
		menu(R.id.menu_add_button);
		((EditText) dialog().findViewById(R.id.edit_name)).setText("Go");
		ok(dialog());
		ETKey go = ETGlobal.mCurrentDevice.getKeyList().get(0);
		TextView button = key(go.GetKeyId());
		// Lays the button out at (100,100) with size 80×60, so the touch at (140,130) falls 40,30
		// inside it.
		button.layout(100, 100, 180, 160);
		// The current fragment is the touch listener that moves buttons.
		View.OnTouchListener drag = (View.OnTouchListener) ETGlobal.mFragment;
		drag.onTouch(button, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 140, 130, 0));
		// The long click starts the drag and must report that it used the click.
		assertTrue(button.performLongClick());
		drag.onTouch(button, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 160, 150, 0));
		// The key's position follows the finger: 100 + (160 − 140) = 120, and 100 + (150 − 130) =
		// 120.
		assertEquals(120f, go.GetX(), 0);
		assertEquals(120f, go.GetY(), 0);
		// Moving to x = −200, past the left edge, and lifting there deletes the key from the
		// device and hides its button.
		drag.onTouch(button, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -200, 150, 0));
		drag.onTouch(button, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -200, 150, 0));
		assertEquals(0, ETGlobal.mCurrentDevice.GetKeyCount());
		assertEquals(View.GONE, button.getVisibility());
	}
	
	@Test
	public void theAirConditionersLabelsFollowItsKeys() throws Exception
	{
		startLinked();
		open(0, 4);
		menu(R.id.menu_option);
		// The option dialog is confirmed as it opens, so the device keeps its default brand for
		// the key presses below.
		ok(dialog());
		ViewGroup content = (ViewGroup) mActivity.findViewById(R.id.content);
		key(7).performClick();
		// The frames are not checked here; each frame call only requires that the press sent one
		// before the labels are read.
		frame(0);
		assertTrue(texts(content).contains(mActivity.getString(R.string.str_other_auto)));
		key(10).performClick();
		frame(1);
		key(12).performClick();
		frame(2);
		String shown = texts(content);
		assertTrue(shown, shown.contains("|" + mActivity.getString(R.string.str_other_cool) + "|"));
		assertTrue(shown, shown.contains("|26|"));
		// power off clears the labels
		key(7).performClick();
		shown = texts(content);
		assertFalse(shown, shown.contains("|26|") || shown.contains("|" + mActivity.getString(R.string.str_other_cool) + "|"));
	}
	
	/**
	 * Joins every child's text between bars, as in "|Cool|26|", so a check for "|26|" matches a
	 * whole label and not 126. Every child of content must be a TextView, or the cast throws.
	 */
	private static String texts(ViewGroup content)
	{
		StringBuilder texts = new StringBuilder("|");
		for (int i = 0; i < content.getChildCount(); i++)
		{
			texts.append(((TextView) content.getChildAt(i)).getText()).append('|');
		}
		return texts.toString();
	}
	
	@Test
	public void theSettingLinksTheChannel() throws Exception
	{
		// The channel starts set to none, so the start warns that no device is set; choosing WiFi
		// must save that choice and link exactly once.
		useStub();
		ETGlobal.mTgInfo.SetName(GlobalValue.ETTGINFO_VALUE_NONE);
		start();
		assertEquals(mActivity.getString(R.string.err_no_device), ShadowToast.getTextOfLatestToast());
		menu(R.id.menu_setting);
		AlertDialog setting = dialog();
		((RadioButton) setting.findViewById(R.id.radio_wifi)).setChecked(true);
		ok(setting);
		// Linking finishes off the test thread, so the test waits until ETGlobal.mTg is set.
		waitFor(() -> ETGlobal.mTg != null);
		assertEquals(GlobalValue.ETTGINFO_VALUE_WIFI, ETGlobal.mTgInfo.GetName());
		assertEquals(mActivity.getString(R.string.msg_linked_device), ShadowToast.getTextOfLatestToast());
		assertEquals(1, mStub.GetConnections());
		assertNotNull(ETGlobal.mTg);
	}
}
