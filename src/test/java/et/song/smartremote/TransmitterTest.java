/*
 * Presses keys with a transmitter listening on a loopback port and checks the bytes it received.
 * In learning mode a key sends the learn command and then replays the learned code. With a known
 * brand a key sends the code library's frame, with a toggle bit and a checksum. Key 17 repeats
 * while held. The start shows error toasts when no transmitter is set or none listens. chooseBrand
 * and holdThenEnd are the steps the tests share, and what was sent is read through mStub and
 * frame(n).
 */
package et.song.smartremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import et.song.etclass.ETKey;
import et.song.global.ETGlobal;
import et.song.global.StbData;
import et.song.jni.ir.ETIR;
import et.song.remote.instance.TV;
import et.song.value.GlobalValue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The channel to the transmitter: what a key press sends in each state, and learning a key.
 */
public class TransmitterTest extends AppTest
{
	/** Chooses brand and code set (counted from 0) for the device on screen. */
	private void chooseBrand(int brand, int codeSet)
	{
		menu(R.id.menu_option);
		AlertDialog option = dialog();
		((Spinner) option.findViewById(R.id.spinner_brand)).setSelection(brand);
		// down stops at the first code set
		for (int i = 0; i < 3; i++)
		{
			// Three presses reach the first code set from any of the first four; then codeSet
			// presses of up, and the counter counts from 1, so code set 1 reads "2".
			option.findViewById(R.id.button_down).performClick();
		}
		for (int i = 0; i < codeSet; i++)
		{
			option.findViewById(R.id.button_up).performClick();
		}
		assertEquals(String.valueOf(codeSet + 1), ((TextView) option.findViewById(R.id.text_brand_count)).getText().toString());
		ok(option);
	}
	
	@Test
	public void learnsAKeyThenSendsItsLearnedCode() throws Exception
	{
		startLinked();
		open(0, 7);
		menu(R.id.menu_study);
		// The first menu_study enters STUDYING; a click then sends the learn command 30 10 40 and
		// shows a dialog until the reply arrives.
		assertEquals(GlobalValue.ETDEVICE_STATE_STUDYING, ETGlobal.mCurrentDevice.GetDeviceState());
		ETKey power = ETGlobal.mCurrentDevice.GetKey(0);
		key(0).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> power.GetKeyValue() != null);
		assertArrayEquals(new byte[] { 0x30, 0x10, 0x40 }, frame(0));
		// The key stores the reply exactly as the transmitter sent it.
		assertArrayEquals(mStub.GetLastCode(), power.GetKeyValue());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		
		menu(R.id.menu_study);
		// The second menu_study leaves learning for STUDY, where a learned key sends its code
		// zero-padded to 112 bytes in ETIR.StudyCode's frame.
		assertEquals(GlobalValue.ETDEVICE_STATE_STUDY, ETGlobal.mCurrentDevice.GetDeviceState());
		key(0).performClick();
		byte[] code = Arrays.copyOf(power.GetKeyValue(), 112);
		assertArrayEquals(ETIR.StudyCode(code, code.length), frame(1));
		// a key never learned sends nothing
		key(1).performClick();
		key(0).performClick();
		// Key 1 sent nothing, so frame 2 is key 0's code again, the same length as frame 1, and
		// only three frames were sent in all.
		assertEquals(frame(1).length, frame(2).length);
		assertEquals(3, mStub.GetFrames().size());
	}
	
	@Test
	public void knownKeysSendTheBrandsFrameWithToggleAndChecksum() throws Exception
	{
		startLinked();
		open(0, 7);
		chooseBrand(4, 1);
		assertEquals(GlobalValue.ETDEVICE_STATE_KNOWN, ETGlobal.mCurrentDevice.GetDeviceState());
		// Brand 4, code set 1, key code 8203 (key 0) uses protocol 0x04, one whose toggle bit the
		// app flips.
		byte[] expected = new TV().Search(4, 1, 8203);
		assertEquals(0x04, expected[2]);
		key(0).performClick();
		byte[] first = frame(0);
		key(0).performClick();
		byte[] second = frame(1);
		assertEquals(expected[5], first[5]);
		// The first press sends byte 5 unchanged; the second press of the same key flips 0x20 in
		// it.
		assertEquals(expected[5] ^ 0x20, second[5]);
		for (byte[] sent : new byte[][] { first, second })
		{
			// The app fills the checksum: byte 9 is the low byte of the sum of bytes 0 to 8 as
			// sent, toggle included; bytes 10 and 11 must match the library's frame.
			int sum = 0;
			for (int i = 0; i < 9; i++)
			{
				sum += sent[i];
			}
			assertEquals((byte) sum, sent[9]);
			assertArrayEquals(Arrays.copyOfRange(expected, 10, 12), Arrays.copyOfRange(sent, 10, 12));
		}
		
		// a protocol without toggle bits sends byte 5 as it is every time
		chooseBrand(3, 0);
		// Brand 3, code set 0 uses protocol 0x01, which has no toggle; key 1 sends key code 8207.
		assertEquals(0x01, new TV().Search(3, 0, 8207)[2]);
		key(1).performClick();
		frame(2);
		key(1).performClick();
		assertEquals(frame(2)[5], frame(3)[5]);
		assertEquals(new TV().Search(3, 0, 8207)[5], frame(3)[5]);
	}
	
	/** Holds the key until it has repeated, ends the touch with action, and checks that the repeat stops. */
	private void holdThenEnd(TextView key, int action) throws Exception
	{
		int before = mStub.GetFrames().size();
		// The long click must return false, which does not consume the touch; the frames that
		// follow show that the held key repeats.
		assertFalse(key.performLongClick());
		waitFor(() -> mStub.GetFrames().size() >= before + 2);
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		// The first pause lets a frame already on its way arrive; only the count over the second
		// pause must stay the same.
		Thread.sleep(1200);
		int sent = mStub.GetFrames().size();
		Thread.sleep(1200);
		assertEquals(sent, mStub.GetFrames().size());
	}
	
	@Test
	public void keySeventeenRepeatsWhileHeld() throws Exception
	{
		startLinked();
		open(0, 7);
		chooseBrand(0, 0);
		holdThenEnd(key(17), MotionEvent.ACTION_UP);
		List<byte[]> frames = mStub.GetFrames();
		// The first repeated frame carries the low byte of key code 8201 in byte 5.
		assertEquals((byte) 8201, frames.get(0)[5]);
		// a touch that ends in a cancel, not a lift, stops the repeat too
		holdThenEnd(key(17), MotionEvent.ACTION_CANCEL);
	}
	
	@Test
	public void stbRepeatsItsTablesCodeWhileHeld() throws Exception
	{
		startLinked();
		open(0, 6);
		menu(R.id.menu_option);
		AlertDialog option = dialog();
		((Spinner) option.findViewById(R.id.spinner_brand)).setSelection(8);
		ok(option);
		holdThenEnd(key(17), MotionEvent.ACTION_CANCEL);
		// With brand 8, key 17 sends entry "16421" of StbData's GH table, padded and framed like a
		// learned code.
		byte[] code = Arrays.copyOf(new StbData().GetGH("16421"), 112);
		assertArrayEquals(ETIR.StudyCode(code, code.length), frame(0));
	}
	
	@Test
	public void noTransmitterListeningSaysConnectError() throws Exception
	{
		// Binding port 0 gets a free loopback port, which is then closed, so nothing listens there
		// when the app tries to link.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		pointAt(closed.getLocalPort());
		closed.close();
		start();
		waitFor(() -> mActivity.getString(R.string.err_connect_device).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ETGlobal.mTg);
		// After the failure no channel is kept and the loading dialog is dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
	
	@Test
	public void noTransmitterSetSaysNoDevice()
	{
		// Without pointAt or startLinked, the start finds no transmitter set and says so.
		start();
		assertEquals(mActivity.getString(R.string.err_no_device), ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void learningTimesOutLeavingTheKeyUnlearned() throws Exception
	{
		// a transmitter that links and never answers
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		pointAt(silent.getLocalPort());
		start();
		// The link succeeds because the socket's backlog completes the connection even though
		// nothing accepts or reads.
		waitFor(() -> ETGlobal.mTg != null);
		open(0, 7);
		menu(R.id.menu_study);
		key(0).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Learning gives up between 19 and 21 seconds of main-looper time: the dialog still shows
		// at 19 s and is gone at 21 s, and the key keeps no value.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(ETGlobal.mCurrentDevice.GetKey(0).GetKeyValue());
		silent.close();
	}
}
