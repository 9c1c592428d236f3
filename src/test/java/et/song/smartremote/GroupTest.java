/*
 * Works the group grid on the first screen, where five groups are followed by the add tile at
 * position 5, through its add, modify and delete dialogs. Each result is read both from the grid's
 * adapter and from the page that ETGlobal holds, so the screen and the model must agree.
 */
package et.song.smartremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import et.song.etclass.ETGroup;
import et.song.global.ETGlobal;
import et.song.value.GlobalValue;

import org.junit.Test;

/**
 * The group grid: the add tile adds a group, a long press modifies or deletes one.
 */
public class GroupTest extends AppTest
{
	@Test
	public void addsModifiesAndDeletesAGroup()
	{
		start();
		GridView groups = grid(R.id.gridGroup);
		tap(groups, 5);
		AlertDialog add = dialog();
		Spinner type = (Spinner) add.findViewById(R.id.spinner_type);
		type.setSelection(3);
		// setSelection alone doesn't call the listener here, so it is called by hand; position 3
		// must give the cookroom type and the ic_cook icon.
		type.getOnItemSelectedListener().onItemSelected(type, null, 3, 3);
		((EditText) add.findViewById(R.id.edit_name)).setText("Kitchen 2");
		ok(add);
		
		// The new group goes to the front: seven tiles, with the new one at position 0.
		assertEquals(7, groups.getAdapter().getCount());
		assertEquals("Kitchen 2", tileText(groups, 0));
		ETGroup group = ETGlobal.getPageInstance().GetGroup(0);
		assertEquals(GlobalValue.ETGROUP_TYPE_COOKROOM, group.GetGroupType());
		assertEquals(R.drawable.ic_cook, group.GetGroupRes());
		
		longPress(groups, 0);
		dialog().findViewById(R.id.button_modify).performClick();
		// idle() lets the modify dialog that the click opens appear before dialog() looks for it.
		idle();
		AlertDialog modify = dialog();
		((EditText) modify.findViewById(R.id.edit_name)).setText("Pantry");
		ok(modify);
		assertEquals(7, groups.getAdapter().getCount());
		assertEquals("Pantry", tileText(groups, 0));
		// the type, not touched, stays
		assertEquals(GlobalValue.ETGROUP_TYPE_COOKROOM, group.GetGroupType());
		assertEquals(R.drawable.ic_cook, group.GetGroupRes());
		
		longPress(groups, 0);
		dialog().findViewById(R.id.button_delete).performClick();
		idle();
		// Confirming the delete brings the count back to six, and Bedroom is at the front again.
		ok(dialog());
		assertEquals(6, groups.getAdapter().getCount());
		assertEquals("Bedroom", tileText(groups, 0));
	}
	
	@Test
	public void theAddTileHasNoModifyOrDeleteMenu()
	{
		start();
		longPress(grid(R.id.gridGroup), 5);
		// Long-pressing the add tile opens no dialog at all.
		assertNull(dialog());
	}
}
