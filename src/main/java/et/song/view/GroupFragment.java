/*
 * Shows the shared page's groups as a grid of tiles and lets the user add, modify, delete or open
 * them. On creation it seeds an empty page with an add tile and five room groups. The grid adapter
 * reads straight from that page, so each change is shown by setting a fresh adapter. Tapping the
 * add tile opens the name-and-type dialog for a new group, tapping any other tile swaps in a
 * device fragment keyed by the tile's position, and long-pressing a non-add tile offers modify or
 * delete.
 */
package et.song.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import et.song.smartremote.R;

import et.song.etclass.ETGroup;
import et.song.etclass.ETPage;
import et.song.face.IETView;
import et.song.global.ETGlobal;
import et.song.tool.ETTool;
import et.song.value.GlobalValue;

public class GroupFragment extends Fragment{
	private GridView mGridView;
	private ETPage mPage;
	private AlertDialog mGroupDialog;
	/**
	 * Passed to the host activity through setTg each time the view is built.
	 */
	private String mTg = "Group";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mPage = ETGlobal.getPageInstance();
	// Seeding runs only while the page holds no groups, so the default tiles are added once and
	// are not added again while any group remains.
	if(mPage.GetGroupCount()==0){		
		ETGroup et_add_group = new ETGroup();
		et_add_group.SetGroupName(getString(R.string.button_add_group));
		et_add_group.SetGroupType(GlobalValue.ETGROUP_TYPE_ADD);
		et_add_group.SetGroupRes(R.drawable.ic_add_all);
		mPage.AddGroup(et_add_group);
		
		ETGroup et_meeting_room_group = new ETGroup();
		et_meeting_room_group.SetGroupName(getString(R.string.group_meeting));
		et_meeting_room_group.SetGroupType(GlobalValue.ETGROUP_TYPE_MEETING);
		et_meeting_room_group.SetGroupRes(R.drawable.ic_meetingroom);
		mPage.AddGroup(et_meeting_room_group);
		
		ETGroup et_office_group = new ETGroup();
		et_office_group.SetGroupName(getString(R.string.group_offic));
		et_office_group.SetGroupType(GlobalValue.ETGROUP_TYPE_OFFIC);
		et_office_group.SetGroupRes(R.drawable.ic_offic);
		mPage.AddGroup(et_office_group);
		
		ETGroup et_book_room_group = new ETGroup();
		et_book_room_group.SetGroupName(getString(R.string.group_book_room));
		et_book_room_group.SetGroupType(GlobalValue.ETGROUP_TYPE_STUDYROOM);
		et_book_room_group.SetGroupRes(R.drawable.ic_bookroom);
		mPage.AddGroup(et_book_room_group);

		ETGroup et_living_room_group = new ETGroup();
		et_living_room_group.SetGroupName(getString(R.string.group_living_room));
		et_living_room_group.SetGroupType(GlobalValue.ETGROUP_TYPE_LIVINGROOM);
		et_living_room_group.SetGroupRes(R.drawable.ic_livingroom);
		mPage.AddGroup(et_living_room_group);
		
		ETGroup et_bed_room_group = new ETGroup();
		et_bed_room_group.SetGroupName(getString(R.string.group_bedroom));
		et_bed_room_group.SetGroupType(GlobalValue.ETGROUP_TYPE_BEDROOM);
		et_bed_room_group.SetGroupRes(R.drawable.ic_bedroom);
		mPage.AddGroup(et_bed_room_group);
	}	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		((IETView)ETGlobal.mActivity).setTg(mTg);
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View group_view = inflater.inflate(R.layout.fragment_group, container,false);
		mGridView = (GridView) group_view.findViewById(R.id.gridGroup);
		mGridView.setBackgroundColor(Color.TRANSPARENT);
		mGridView.setAdapter(new GridAdapter(ETGlobal.mActivity));
		mGridView.setOnItemClickListener(new ItemClickListener());
		mGridView.setOnItemLongClickListener(new ItemLongClickListener());
		// The background comes from the shared bitmap in ETGlobal.
		BitmapDrawable bd = new BitmapDrawable(getResources(), ETGlobal.mBg);
		group_view.setBackgroundDrawable(bd);
		return group_view;	
	}
	
	/**
	 * A new adapter makes the grid rebind every tile to the page's current groups, picking up
	 * additions, edits and removals.
	 */
	private void refreshGrid(){
		mGridView.setAdapter(new GridAdapter(ETGlobal.mActivity));			

	}
	
	/**
	 * Type and image are written into the group as soon as a spinner item is selected, before OK
	 * is pressed. The name is written only on OK, and only a new group is added to the page; a
	 * modified group is the object already in the page, so editing it in place is enough.
	 */
	private void GroupDialog(final ETGroup group,final boolean isModify) throws Exception{
		View add_group_view = LayoutInflater.from(ETGlobal.mActivity).inflate(R.layout.add_dialog, null);		
		Spinner spinner_type = (Spinner)add_group_view.findViewById(R.id.spinner_type);
		// Spinner positions index ETGlobal.getGroupTypes() and getGroupImages(), so the group_type
		// array and both of these must list entries in the same order.
		ArrayAdapter<CharSequence> type_adapter = ArrayAdapter.createFromResource(ETGlobal.mActivity, R.array.group_type, android.R.layout.simple_dropdown_item_1line);
		spinner_type.setAdapter(type_adapter);
		// The spinner fires once for its first selection as it is shown, so a group being modified
		// starts at its own type and keeps it unless another is chosen.
		for(int i=0;isModify&&i<ETGlobal.getGroupTypes().length;i++){
			if(ETGlobal.getGroupTypes()[i]==group.GetGroupType()){
				spinner_type.setSelection(i);
			}
		}
		spinner_type.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// For a new group the first selection fires with position 0, so a group confirmed
				// without touching the spinner takes the first type and image.
				group.SetGroupType(ETGlobal.getGroupTypes()[position]);
				group.SetGroupRes(ETGlobal.getGroupImages()[position]);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		final EditText edit_name = (EditText)add_group_view.findViewById(R.id.edit_name);
		// Only one add or modify dialog is held; an earlier one is dismissed before it is
		// replaced.
		if(mGroupDialog!=null){
			mGroupDialog.dismiss();
			mGroupDialog = null;
		}
		
		mGroupDialog = new AlertDialog.Builder(ETGlobal.mActivity).setIcon(R.drawable.ic_launcher)			
			.setView(add_group_view)
			.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {			
					// The name is taken as typed, including an empty string.
					group.SetGroupName(edit_name.getText().toString());
					if(!isModify){
						mPage.AddGroup(group);
						}
					refreshGrid();
				}
			})
			.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {}
			}).create();
		if(isModify)
			mGroupDialog.setTitle(R.string.str_modify);
		else
			mGroupDialog.setTitle(R.string.str_add_group);
		
			mGroupDialog.show();
	}
	
	/**********************************Grid********************************************/	
	private class GridAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		
		public GridAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mPage.GetGroupCount();
		}

		@Override
		public Object getItem(int position) {
			return mPage.GetGroup(position);
		}		

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled view already carries its holder in its tag, so the TextView lookup
			// happens only once per inflated tile.
			if(convertView==null){
				convertView = mInflater.inflate(R.layout.grid_item, null);
				holder = new ViewHolder();
				holder.grid_item = (TextView)convertView.findViewById(R.id.grid_item);				
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();
						
			// Tile height is the grid height less 20dp, split three ways. For example, with a
			// 620px grid and 20dp converting to 40px, each tile is (620-40)/3 = 193px tall, so
			// three rows fill the grid.
			LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, (mGridView.getHeight()-ETTool.dip2px(ETGlobal.mActivity, 20))/3);
			convertView.setLayoutParams(param);

			holder.grid_item.setBackgroundResource(R.drawable.button_style);
			holder.grid_item.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			// The group's image resource is drawn above the text, which sits at the bottom of the
			// tile.
			holder.grid_item.setCompoundDrawablesWithIntrinsicBounds(null, ETGlobal.mActivity.getResources().getDrawable(mPage.GetGroup(position).GetGroupRes()), null, null);
			holder.grid_item.setText(mPage.GetGroup(position).GetGroupName());			
			return convertView;
		}

		private class ViewHolder{			
			TextView grid_item;
		}
	}
	
	private class ItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// getItemAtPosition goes through the adapter's getItem, so this is the page group at
			// the tapped position.
			ETGroup group = (ETGroup) parent.getItemAtPosition(position);
			
			// ETGROUP_TYPE_ADD marks the add tile. Tapping it opens the add dialog for a new, empty
			// group instead of opening a device list.
			if(group.GetGroupType() == GlobalValue.ETGROUP_TYPE_ADD){
				ETGroup et_group = new ETGroup();
				try {
					GroupDialog(et_group,false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{				
				// Only the position is handed over, so the device fragment relies on the page
				// keeping the same group order.
				DeviceFragment deviceFragment = new DeviceFragment();
				Bundle mBundle = new Bundle();
				mBundle.putInt(GlobalValue.GROUP_POSITION,position);
				deviceFragment.setArguments(mBundle);
				// The new fragment is also recorded in ETGlobal.mFragment for code outside this
				// class.
				ETGlobal.mFragment = deviceFragment;
				FragmentManager manager = ETGlobal.mActivity.getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.replace(R.id.fragment_container, deviceFragment);
				// Adding to the back stack lets the back key return to this grid.
				transaction.addToBackStack(null);
				transaction.commit();	
			}		
		}		
	}
	
	private class ItemLongClickListener implements OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
			final ETGroup group = (ETGroup) parent.getItemAtPosition(position);
			// The add tile gets no menu, but true is still returned below, so a long press never
			// falls through to a click.
			if(group.GetGroupType() != GlobalValue.ETGROUP_TYPE_ADD){
				View view_dialog = LayoutInflater.from(ETGlobal.mActivity).inflate(R.layout.long_click_dialog, null);				
				final Dialog long_click_dialog = new AlertDialog.Builder(ETGlobal.mActivity).setTitle(R.string.str_alarm)
						.setIcon(R.drawable.ic_launcher)
						.setMessage(R.string.str_alarm_msg)
						.setView(view_dialog)
						.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {			
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {}
						}).create();
				
				Button button_modify = (Button)view_dialog.findViewById(R.id.button_modify);
				button_modify.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The menu is closed first so the modify dialog replaces it rather than
						// stacking on it.
						long_click_dialog.dismiss();
						try {
							GroupDialog(group,true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This refresh runs as soon as the dialog is shown; the dialog's OK
						// handler refreshes again once the name is set.
						refreshGrid();
					}
				});
		
				Button button_delete = (Button)view_dialog.findViewById(R.id.button_delete);
				button_delete.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						long_click_dialog.dismiss();
						// Deletion asks again in a second dialog; the group is removed and the
						// grid rebuilt only when OK is pressed there.
						new AlertDialog.Builder(ETGlobal.mActivity).setIcon(R.drawable.ic_dialog_alarm)
						.setTitle(R.string.dialog_alarm_msg)
						.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mPage.RemoveGroup(group);
								mGridView.setAdapter(new GridAdapter(ETGlobal.mActivity));
							}
						})
						.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {			
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {}
						}).show();				
					}
				});
				long_click_dialog.show();	
			}			
			return true;
		}		
	}
}
