/*
 * Starts the app linked to the transmitter and checks the linked message, and checks that the
 * loading dialog shown while linking has been dismissed. It also checks that the group grid lists
 * the five default groups, then the add tile, whose type is ETGROUP_TYPE_ADD. Names are read from
 * the page by tile index, so the adapter's count and the page's order must agree.
 */
package et.song.smartremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import et.song.dialog.ETLoadDialog;
import et.song.global.ETGlobal;
import et.song.value.GlobalValue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, linked to the transmitter stand-in: README's start command.
 */
public class StartTest extends AppTest
{
	@Test
	public void opensOnTheGroupGridLinkedToTheTransmitter() throws Exception
	{
		startLinked();
		// The linked toast can come after startLinked returns, so the test waits for it.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(mActivity.getString(R.string.msg_linked_device), ShadowToast.getTextOfLatestToast());
		// the loading dialog showed while it linked, and is gone
		assertTrue(ShadowDialog.getLatestDialog() instanceof ETLoadDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		
		GridView groups = grid(R.id.gridGroup);
		String[] names = new String[groups.getAdapter().getCount()];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = ETGlobal.getPageInstance().GetGroup(i).GetGroupName();
		}
		assertEquals("[Bedroom, Living room, Study room, Office, Meeting room, Add group]",
				java.util.Arrays.toString(names));
		assertEquals(GlobalValue.ETGROUP_TYPE_ADD, ETGlobal.getPageInstance().GetGroup(5).GetGroupType());
		System.out.println("started: " + names.length + " group tiles, " + ShadowToast.getTextOfLatestToast());
	}
}
