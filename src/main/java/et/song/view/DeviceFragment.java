/*
 * Shows the devices of one group in a grid, with the group picked by the GROUP_POSITION argument.
 * When that group is empty it first seeds an add tile and seven default devices. Tapping the add
 * tile opens a dialog that builds a new device. Tapping any other tile publishes the group to
 * ETGlobal.mCurrentGroup and swaps in a per-type fragment that receives the tile index under
 * DEVICE_POSITION. A long press offers rename or delete. The grid adapter reads mGroup on every
 * call, and each change is shown by installing a fresh adapter, with ETGlobal.mActivity as the
 * shared host for dialogs and fragment transactions.
 */
package et.song.view;

import static et.song.value.GlobalValue.DEVICE_POSITION;
import static et.song.value.GlobalValue.ETDEVICE_TYPE_ADD;
import static et.song.value.GlobalValue.ETDEVICE_TYPE_AIR;
import static et.song.value.GlobalValue.ETDEVICE_TYPE_CUSTOM;
import static et.song.value.GlobalValue.ETDEVICE_TYPE_DVD;
import static et.song.value.GlobalValue.ETDEVICE_TYPE_FANS;
import static et.song.value.GlobalValue.ETDEVICE_TYPE_LIGHT;
import static et.song.value.GlobalValue.ETDEVICE_TYPE_PJT;
import static et.song.value.GlobalValue.ETDEVICE_TYPE_STB;
import static et.song.value.GlobalValue.ETDEVICE_TYPE_TV;
import static et.song.value.GlobalValue.GROUP_POSITION;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import et.song.smartremote.R;

import et.song.etclass.ETAirDevice;
import et.song.etclass.ETDevice;
import et.song.etclass.ETGroup;
import et.song.etclass.ETIRDevice;
import et.song.face.IETView;
import et.song.global.ETGlobal;
import et.song.remote.instance.DVD;
import et.song.remote.instance.FANS;
import et.song.remote.instance.PJT;
import et.song.remote.instance.STB;
import et.song.remote.instance.TV;
import et.song.tool.ETTool;

public class DeviceFragment extends Fragment {

	/**
	 * Holds the single add or rename dialog. addDevice and modifyDevice both dismiss and drop the
	 * previous one before building a new one, so two of them never stay open together.
	 */
	private AlertDialog mDeviceDialog;
	/**
	 * Set once in onCreate, then read by the adapter and every listener. Adds, removes and renames
	 * all change this group in place.
	 */
	private ETGroup mGroup;
	private GridView mGridView;
	/**
	 * Sent to the host activity through IETView.setTg every time the view is created.
	 */
	private String mTg = "Device";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument must be present. A null Bundle or a missing key makes this line throw a
		// NullPointerException, either on get or while unboxing the Integer.
		final int pos = (Integer) getArguments().get(GROUP_POSITION);
		mGroup = ETGlobal.getPageInstance().GetGroup(pos);
		// Seeding runs only for an empty group. The add tile goes in first at position 0, and
		// long-press delete skips it, so after seeding the count stays at least 1 and the defaults
		// are not added again.
		if (mGroup.GetDeviceCount() == 0) {
			// The add tile is a plain ETDevice with type ETDEVICE_TYPE_ADD. The click listeners
			// detect it by type, not by position.
			ETDevice device = new ETDevice();
			device.SetDeviceName(getString(R.string.button_add_device));
			device.SetDeviceType(ETDEVICE_TYPE_ADD);
			device.SetDeviceRes(R.drawable.ic_add_all);
			mGroup.AddDevice(device);
			
			// Light Instance
			device = new ETDevice();
			device.SetDeviceName(getString(R.string.device_light));
			device.SetDeviceType(ETDEVICE_TYPE_LIGHT);
			device.SetDeviceRes(R.drawable.ic_light_all);
			mGroup.AddDevice(device);

			// Fans instance
			device = new ETIRDevice(new FANS());
			device.SetDeviceName(getString(R.string.device_fans));
			device.SetDeviceType(ETDEVICE_TYPE_FANS);
			device.SetDeviceRes(R.drawable.ic_fans);
			mGroup.AddDevice(device);
			
			// PJT instance
			device = new ETIRDevice(new PJT());
			device.SetDeviceName(getString(R.string.device_pjt));
			device.SetDeviceType(ETDEVICE_TYPE_PJT);
			device.SetDeviceRes(R.drawable.ic_pjt);
			mGroup.AddDevice(device);
			
			// AIR instance
			device = new ETAirDevice(); 
			device.SetDeviceName(getString(R.string.device_air));
			device.SetDeviceType(ETDEVICE_TYPE_AIR);
			device.SetDeviceRes(R.drawable.ic_air);
			mGroup.AddDevice(device);
			
			// DVD instance
			device = new ETIRDevice(new DVD());
			device.SetDeviceName(getString(R.string.device_dvd));
			device.SetDeviceType(ETDEVICE_TYPE_DVD);
			device.SetDeviceRes(R.drawable.ic_dvd);
			mGroup.AddDevice(device);
			
			// STB instance
			device = new ETIRDevice(new STB());
			device.SetDeviceName(getString(R.string.device_stb));
			device.SetDeviceType(ETDEVICE_TYPE_STB);
			device.SetDeviceRes(R.drawable.ic_stb);
			mGroup.AddDevice(device);
			
			// TV instance
			device = new ETIRDevice(new TV());
			device.SetDeviceName(getString(R.string.device_tv));
			device.SetDeviceType(ETDEVICE_TYPE_TV);
			device.SetDeviceRes(R.drawable.ic_tv);
			mGroup.AddDevice(device);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((IETView) getActivity()).setTg(mTg);
		View view = inflater.inflate(R.layout.fragment_device, container, false);
		
		// init grid view
		mGridView = (GridView) view.findViewById(R.id.deviceGroup);
		mGridView.setBackgroundColor(Color.TRANSPARENT);
		// The adapter holds no copy of the list. Count, items and tiles come from mGroup, so a new
		// adapter is enough to show changes.
		mGridView.setAdapter(new GridAdapter(getActivity()));
		mGridView.setOnItemClickListener(new ItemClickListener());
		mGridView.setOnItemLongClickListener(new ItemLongClickListener());
		// The background is built from the shared bitmap ETGlobal.mBg.
		BitmapDrawable drawable = new BitmapDrawable(this.getResources(),
				ETGlobal.mBg);
		view.setBackgroundDrawable(drawable);
		return view;
	}

	// refresh grid view after add or modify new device
	private void refreshGrid() {
		// A new adapter makes the grid rebuild every tile from the current contents of mGroup. It
		// uses ETGlobal.mActivity as its context rather than getActivity().
		mGridView.setAdapter(new GridAdapter(ETGlobal.mActivity));
	}

	// class grid view adapter
	private class GridAdapter extends BaseAdapter {
		/**
		 * getItemId returns the position, so the id passed to the click listeners equals the index
		 * in mGroup.
		 */
		private LayoutInflater mInflater;

		/**
		 * Caches the tile's TextView in the view's tag, so recycled views skip findViewById.
		 */
		private class ViewHolder {
			TextView grid_item;
		}

		public GridAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mGroup.GetDeviceCount();
		}

		@Override
		public Object getItem(int position) {
			return mGroup.GetDevice(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			// Inflates and tags a holder only when no recycled view is passed in; otherwise the
			// holder is taken from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.grid_item, null);
				mHolder = new ViewHolder();
				mHolder.grid_item = (TextView) convertView
						.findViewById(R.id.grid_item);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// three rows fill the grid height, less a 40dp margin
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(mGridView.getHeight() - ETTool.dip2px(
							getActivity(), 40)) / 3);
			// For example, if the grid is 1000 px tall and dip2px returns 80 px for 40 dp, each
			// tile gets (1000 - 80) / 3 = 306 px.
			convertView.setLayoutParams(param);
			mHolder.grid_item.setBackgroundResource(R.drawable.button_style);
			mHolder.grid_item.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			// set drawable and text
			mHolder.grid_item.setCompoundDrawablesWithIntrinsicBounds(null,
					getActivity().getResources().getDrawable(
							mGroup.GetDevice(position).GetDeviceRes()), null,
					null);
			mHolder.grid_item.setText(mGroup.GetDevice(position)
					.GetDeviceName());
			return convertView;
		}
	}

	// click on a device to launch instance fragment
	private class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// Resolves through GridAdapter.getItem to mGroup.GetDevice(pos).
			ETDevice device = (ETDevice) parent.getItemAtPosition(pos);
			// Exceptions from addDevice are printed and swallowed, so the grid stays as it was.
			if (device.GetDeviceType() == ETDEVICE_TYPE_ADD) {
				try {
					addDevice();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// The group is published globally before the new fragment is created, and args
				// carries the tapped index.
				ETGlobal.mCurrentGroup = mGroup;
				Bundle args = new Bundle();
				args.putInt(DEVICE_POSITION, pos);
				// Each case follows the same steps: create the fragment, record it in
				// ETGlobal.mFragment, attach args, replace R.id.fragment_container, add the change
				// to the back stack so Back returns to this grid, then commit. A type that matches
				// no case does nothing.
				switch (device.GetDeviceType()) {
				case ETDEVICE_TYPE_LIGHT:
					Fragment instanceLight = new InstanceLIGHTFragment();
					ETGlobal.mFragment = instanceLight;
					instanceLight.setArguments(args);
					FragmentTransaction transactionLight = ETGlobal.mActivity
							.getSupportFragmentManager().beginTransaction();
					transactionLight.replace(R.id.fragment_container,
							instanceLight);
					transactionLight.addToBackStack(null);
					transactionLight.commit();
					break;
				case ETDEVICE_TYPE_TV:
					Fragment instanceTV = new InstanceTVFragment();
					ETGlobal.mFragment = instanceTV;
					instanceTV.setArguments(args);
					FragmentTransaction transactionTV = ETGlobal.mActivity
							.getSupportFragmentManager().beginTransaction();
					transactionTV.replace(R.id.fragment_container, instanceTV);
					transactionTV.addToBackStack(null);
					transactionTV.commit();
					break;
				case ETDEVICE_TYPE_STB:
					Fragment instanceSTB = new InstanceSTBFragment();
					ETGlobal.mFragment = instanceSTB;
					instanceSTB.setArguments(args);
					FragmentTransaction transactionSTB = ETGlobal.mActivity
							.getSupportFragmentManager().beginTransaction();
					transactionSTB.replace(R.id.fragment_container, instanceSTB);
					transactionSTB.addToBackStack(null);
					transactionSTB.commit();
					break;
				case ETDEVICE_TYPE_DVD:
					Fragment instanceDVD = new InstanceDVDFragment();
					ETGlobal.mFragment = instanceDVD;
					instanceDVD.setArguments(args);
					FragmentTransaction transactionDVD = ETGlobal.mActivity
							.getSupportFragmentManager().beginTransaction();
					transactionDVD.replace(R.id.fragment_container, instanceDVD);
					transactionDVD.addToBackStack(null);
					transactionDVD.commit();
					break;
				case ETDEVICE_TYPE_FANS:
					Fragment instanceFans = new InstanceFANSFragment();
					ETGlobal.mFragment = instanceFans;
					instanceFans.setArguments(args);
					FragmentTransaction transactionFans = ETGlobal.mActivity
							.getSupportFragmentManager().beginTransaction();
					transactionFans.replace(R.id.fragment_container, instanceFans);
					transactionFans.addToBackStack(null);
					transactionFans.commit();
					break;
				case ETDEVICE_TYPE_PJT:
					Fragment instancePJT = new InstancePJTFragment();
					ETGlobal.mFragment = instancePJT;
					instancePJT.setArguments(args);
					FragmentTransaction transactionPJT = ETGlobal.mActivity
							.getSupportFragmentManager().beginTransaction();
					transactionPJT.replace(R.id.fragment_container, instancePJT);
					transactionPJT.addToBackStack(null);
					transactionPJT.commit();
					break;
				// Custom devices share one fragment class, whatever their sub-type.
				case ETDEVICE_TYPE_CUSTOM:
					Fragment instanceCustom = new InstanceCustomFragment();
					ETGlobal.mFragment = instanceCustom;
					instanceCustom.setArguments(args);
					FragmentTransaction transactionCustom = ETGlobal.mActivity
							.getSupportFragmentManager().beginTransaction();
					transactionCustom.replace(R.id.fragment_container, instanceCustom);
					transactionCustom.addToBackStack(null);
					transactionCustom.commit();
					break;
				case ETDEVICE_TYPE_AIR:
					Fragment instanceAir = new InstanceAIRFragment();
					ETGlobal.mFragment = instanceAir;
					instanceAir.setArguments(args);
					FragmentTransaction transactionAir = ETGlobal.mActivity
							.getSupportFragmentManager().beginTransaction();
					transactionAir.replace(R.id.fragment_container, instanceAir);
					transactionAir.addToBackStack(null);
					transactionAir.commit();
					break;
				}
			}
		}
	}

	// long click on a device to modify or delete it
	private class ItemLongClickListener implements OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int pos, long id) {
			// Declared final so that the anonymous button and dialog listeners below can capture
			// it.
			final ETDevice device = (ETDevice) parent.getItemAtPosition(pos);
			// The add tile gets no menu, but the method still returns true, so the long press is
			// consumed either way.
			if (device.GetDeviceType() != ETDEVICE_TYPE_ADD) {
				View longClickDialog = LayoutInflater.from(ETGlobal.mActivity)
						.inflate(R.layout.long_click_dialog, null);
				// Only Cancel is built into the dialog. Modify and Delete live in the inflated
				// layout, so they are wired up after create, which supplies the dialog they
				// dismiss.
				final Dialog alertDialog = 
						new AlertDialog.Builder(ETGlobal.mActivity)
						.setTitle(R.string.str_alarm)
						.setIcon(R.drawable.ic_launcher)
						.setMessage(R.string.str_alarm_msg)
						.setView(longClickDialog)
						.setNegativeButton(R.string.dialog_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).create();
				Button button_modify = (Button) longClickDialog
						.findViewById(R.id.button_modify);
				button_modify.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing first leaves only the rename dialog on screen. refreshGrid
						// runs as soon as modifyDevice returns, before any name is confirmed, and
						// the rename dialog's OK refreshes again.
						alertDialog.dismiss();
						try {
							modifyDevice(device);
						} catch (Exception e) {
							e.printStackTrace();
						}
						refreshGrid();
					}
				});
				Button button_delete = (Button) longClickDialog
						.findViewById(R.id.button_delete);
				button_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						// Deleting needs a second confirmation. Only the positive button removes
						// the device and rebuilds the adapter, the same way refreshGrid does.
						new AlertDialog.Builder(ETGlobal.mActivity)
						.setIcon(R.drawable.ic_dialog_alarm)
						.setTitle(R.string.dialog_alarm_msg)
						.setPositiveButton(R.string.dialog_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										mGroup.RemoveDevice(device);
										mGridView
												.setAdapter(new GridAdapter(ETGlobal.mActivity));
									}
								})
						.setNegativeButton(R.string.dialog_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();
					}
				});
				alertDialog.show();
			}
			// Returns true even for the add tile, so no item click follows a long press.
			return true;
		}
	}

	// add device dialog
	private void addDevice() throws Exception {
		// The spinner position drives three lookups: the device class in the switch,
		// ETGlobal.getDeviceTypes() and ETGlobal.getDeviceImages(). So the R.array.device_type
		// order must match both arrays, and each array must be at least as long as the spinner
		// list.
		View view = LayoutInflater.from(ETGlobal.mActivity).inflate(
				R.layout.add_dialog, null);
		final Spinner type = (Spinner) view.findViewById(R.id.spinner_type);
		ArrayAdapter<CharSequence> type_adapter = ArrayAdapter
				.createFromResource(ETGlobal.mActivity,
						R.array.device_type,
						android.R.layout.simple_dropdown_item_1line);
		type.setAdapter(type_adapter);

		final EditText name = (EditText) view.findViewById(R.id.edit_name);

		// Any earlier add or rename dialog is dismissed before this one is built.
		if (mDeviceDialog != null) {
			mDeviceDialog.dismiss();
			mDeviceDialog = null;
		}
		mDeviceDialog = new AlertDialog.Builder(ETGlobal.mActivity)
				.setIcon(R.drawable.ic_launcher)
				.setView(view)
				.setPositiveButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								ETDevice device;
								// For example, position 0 gives ETIRDevice(new TV()) with type
								// getDeviceTypes()[0]. Position 6 and any later position both give
								// a plain ETDevice.
								switch (type.getSelectedItemPosition()) {
								case 0:
									device = new ETIRDevice(new TV());
									break;
								case 1:
									device = new ETIRDevice(new STB());
									break;
								case 2:
									device = new ETIRDevice(new DVD());
									break;
								case 3:
									device = new ETIRDevice(new FANS());
									break;
								case 4:
									device = new ETIRDevice(new PJT());
									break;
								case 5:
									device = new ETAirDevice();
									break;
								case 6:
									device = new ETDevice();
									break;
								default:
									device = new ETDevice();
									break;
								}
								// The name is stored exactly as typed, and an empty field gives an
								// empty name.
								device.SetDeviceName(name.getText().toString());
								device.SetDeviceType(ETGlobal.getDeviceTypes()[type
										.getSelectedItemPosition()]);
								device.SetDeviceRes(ETGlobal.getDeviceImages()[type
										.getSelectedItemPosition()]);
								// New devices are appended after the seeded ones, then the grid is
								// rebuilt to show them.
								mGroup.AddDevice(device);
								refreshGrid();
							}
						})
				.setNegativeButton(R.string.dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();
		mDeviceDialog.setTitle(R.string.str_add_device);
		mDeviceDialog.show();
	}

	// modify device dialog
	private void modifyDevice(final ETDevice device) throws Exception {
		// Changes only the name. Type and icon stay as they are, and because the same object stays
		// in mGroup, nothing is removed or re-added.
		View view = LayoutInflater.from(ETGlobal.mActivity).inflate(
				R.layout.device_modify_dialog, null);

		final EditText name = (EditText) view.findViewById(R.id.edit_name);

		if (mDeviceDialog != null) {
			mDeviceDialog.dismiss();
			mDeviceDialog = null;
		}
		mDeviceDialog = new AlertDialog.Builder(ETGlobal.mActivity)
				.setIcon(R.drawable.ic_launcher)
				.setView(view)
				.setPositiveButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The rename takes effect only on OK; Cancel leaves the device
								// untouched.
								device.SetDeviceName(name.getText().toString());
								refreshGrid();
							}
						})
				.setNegativeButton(R.string.dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();
		mDeviceDialog.setTitle(R.string.str_modify);
		mDeviceDialog.show();
	}
}
