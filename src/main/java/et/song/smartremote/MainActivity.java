/*
 * The single activity behind every screen. A Handler on the UI thread receives the results of
 * background work: the connect thread posts the opened ETTg, and the reader thread posts a learned
 * 110-byte code tagged with an id. mRecvId lets stopRecv and the dialog timeout cancel a reader
 * that is still running. The fragments call back through IETView to set the menu tag, start
 * learning and show the loading dialog. onStop saves the page and shows the floating service until
 * the activity returns.
 */
package et.song.smartremote;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import et.song.dialog.ETLoadDialog;
import et.song.etclass.ETDevice;
import et.song.etclass.ETTg;
import et.song.face.IETView;
import et.song.global.ETGlobal;
import et.song.server.ETFloatServer;
import et.song.value.GlobalValue;
import et.song.view.GroupFragment;
import et.song.view.InstanceCustomFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: hosts the screens in R.id.fragment_container, links the IR transmitter, receives the
 * codes it learns, and gives each screen its menu.
 */
public class MainActivity extends FragmentActivity implements IETView
{
	/**
	 * The key icons that the remote screens use, offered for a custom button.
	 */
	private static final int[] KEY_IMAGES = { R.drawable.ic_power, R.drawable.ic_mute,
			R.drawable.ic_add, R.drawable.ic_sub, R.drawable.ic_up, R.drawable.ic_down,
			R.drawable.ic_dir_up, R.drawable.ic_dir_down, R.drawable.ic_dir_left,
			R.drawable.ic_dir_right, R.drawable.ic_play, R.drawable.ic_pause, R.drawable.ic_stop,
			R.drawable.ic_ff, R.drawable.ic_fb, R.drawable.ic_media_front,
			R.drawable.ic_media_next, R.drawable.ic_back, R.drawable.ic_exit, R.drawable.ic_setting,
			R.drawable.ic_sign, R.drawable.ic_oc, R.drawable.ic_computer, R.drawable.ic_sleep,
			R.drawable.ic_light, R.drawable.ic_brightness, R.drawable.ic_brightness_up,
			R.drawable.ic_brightness_down, R.drawable.ic_timer, R.drawable.ic_timer1,
			R.drawable.ic_timer2, R.drawable.ic_timer3, R.drawable.ic_timer4, R.drawable.ic_cool,
			R.drawable.ic_high, R.drawable.ic_mid, R.drawable.ic_low };
	
	/**
	 * onPrepareOptionsMenu matches this tag against Instance, Study, Custom and Group. Any other
	 * value leaves the menu empty.
	 */
	private String mTg = "Group";
	private ETLoadDialog mDialog;
	private ETFloatView mFloatView;
	/**
	 * Lets onStart and onDestroy hide the float only when onStop actually showed it.
	 */
	private boolean mIsFloatShown = false;
	/**
	 * Each startRecv and stopRecv moves it on, so a reader that was stopped neither reads on nor
	 * delivers.
	 */
	private volatile int mRecvId = 0;
	/**
	 * A field, not a local, because the step listener in OptionDialog changes it.
	 */
	private int mBrandPos;
	
	/**
	 * Built on the UI thread with no looper argument, so it runs there. This means every change to
	 * the dialog and to ETGlobal.mTg happens on one thread.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case GlobalValue.MSG_START_OPEN_DEVICE:
				startDialog(getString(R.string.str_loading), ETLoadDialog.ETDIALOG_LOADING, 10 * 1000);
				// Open blocks for up to five seconds, so it runs on its own thread and reports
				// back through the handler.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						ETTg tg = new ETTg();
						try
						{
							tg.Open(ETGlobal.mTgInfo);
						}
						catch (IOException e)
						{
							mHandler.sendEmptyMessage(GlobalValue.MSG_CONNECT_ERROR);
							return;
						}
						// The opened ETTg travels in msg.obj and becomes ETGlobal.mTg only on the
						// UI thread.
						mHandler.obtainMessage(GlobalValue.MSG_LINKED_DEVICE, tg).sendToTarget();
					}
				}).start();
				break;
			case GlobalValue.MSG_LINKED_DEVICE:
				// Closes the earlier channel first, so relinking from the settings does not leave
				// two sockets open.
				if (ETGlobal.mTg != null)
				{
					ETGlobal.mTg.Close();
				}
				ETGlobal.mTg = (ETTg) msg.obj;
				stopDialog();
				Toast.makeText(MainActivity.this, R.string.msg_linked_device, Toast.LENGTH_SHORT).show();
				break;
			case GlobalValue.MSG_CONNECT_ERROR:
				stopDialog();
				Toast.makeText(MainActivity.this, R.string.err_connect_device, Toast.LENGTH_SHORT).show();
				break;
			case GlobalValue.MSG_NO_DEVICE_ERROR:
				Toast.makeText(MainActivity.this, R.string.err_no_device, Toast.LENGTH_SHORT).show();
				break;
			case GlobalValue.MSG_RECV:
				// A reader that was stopped or replaced carries an older id, and its code is
				// dropped. For example, a reader holding id 3 is ignored after stopRecv moves
				// mRecvId to 4.
				if (msg.arg1 == mRecvId)
				{
					ETGlobal.mCurrentKey.SetKeyValue((byte[]) msg.obj);
					ETGlobal.mCurrentKey.StudyFinish();
				}
				break;
			case GlobalValue.MSG_TIMEOUT:
				// The dialog timeout also ends a pending learn. The reader stops at its next 200
				// ms wait.
				stopRecv();
				stopDialog();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before getPageInstance, which loads the page and needs mActivity.
		ETGlobal.mActivity = this;
		// The screens lay their keys out in the space below the status bar and the action bar.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		TypedValue bar = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.actionBarSize, bar, true);
		int status = getResources().getIdentifier("status_bar_height", "dimen", "android");
		ETGlobal.W = dm.widthPixels;
		// Example: a height of 1920 with a 168 action bar and a 72 status bar gives H = 1680. A
		// missing status_bar_height resource, id 0, subtracts nothing.
		ETGlobal.H = dm.heightPixels - TypedValue.complexToDimensionPixelSize(bar.data, dm)
				- (status == 0 ? 0 : getResources().getDimensionPixelSize(status));
		ETGlobal.mBg = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
		ETGlobal.getPageInstance();
		setContentView(R.layout.activity_main);
		// On recreation the fragment manager restores the shown fragment, so no second
		// GroupFragment is added.
		if (savedInstanceState == null)
		{
			GroupFragment groupFragment = new GroupFragment();
			ETGlobal.mFragment = groupFragment;
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, groupFragment).commit();
		}
		mFloatView = new ETFloatView(this);
		// The messages it posts are handled after onCreate returns, once the layout is set.
		OpenDevice();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		if (mIsFloatShown)
		{
			ShowFloat(false);
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Saves on every stop, so edits survive if the process is killed in the background.
		ETGlobal.getPageInstance().save();
		// A finishing activity shows no float, and onDestroy then stops the service.
		if (!isFinishing())
		{
			ShowFloat(true);
		}
	}
	
	/**
	 * The notification and the floating button show while the app is in the background.
	 */
	private void ShowFloat(boolean show)
	{
		// One service receives both show and hide through the intent action. mIsFloatShown records
		// which was last sent.
		startService(new Intent(this, ETFloatServer.class)
				.setAction(show ? ETFloatServer.ACTION_SHOW : ETFloatServer.ACTION_HIDE));
		if (show)
		{
			mFloatView.show();
		}
		else
		{
			mFloatView.hide();
		}
		mIsFloatShown = show;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mIsFloatShown)
		{
			mFloatView.hide();
			mIsFloatShown = false;
		}
		// Stopping the service cancels its notification.
		stopService(new Intent(this, ETFloatServer.class));
		// Closes a dialog that is still shown and cancels its pending timeout.
		stopDialog();
	}
	
	/**
	 * Links the transmitter that ETTgInfo names; with none set, says so.
	 */
	private void OpenDevice()
	{
		// Only the WiFi setting starts a link. Any other setting shows the no-device toast and
		// leaves mTg as it was.
		if (ETGlobal.mTgInfo.GetName() == GlobalValue.ETTGINFO_VALUE_WIFI)
		{
			mHandler.sendEmptyMessage(GlobalValue.MSG_START_OPEN_DEVICE);
		}
		else
		{
			mHandler.sendEmptyMessage(GlobalValue.MSG_NO_DEVICE_ERROR);
		}
	}
	
	@Override
	public void setTg(String tg)
	{
		mTg = tg;
		// Makes the framework call onPrepareOptionsMenu again with the new tag.
		supportInvalidateOptionsMenu();
	}
	
	@Override
	public int getW()
	{
		return ETGlobal.W;
	}
	
	@Override
	public int getH()
	{
		return ETGlobal.H;
	}
	
	/**
	 * Reads the 110 bytes of a learned code from the transmitter, then sets them on
	 * ETGlobal.mCurrentKey and finishes its learning.
	 */
	@Override
	public void startRecv()
	{
		// Taking a new id makes any earlier reader stop at its next loop check.
		final int id = ++mRecvId;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				byte[] code = new byte[110];
				int count = 0;
				try
				{
					// Loops until all 110 bytes are in or the id changes. Each Read waits at most
					// 200 ms, so a stop takes effect within about that time. For example, reads of
					// 64 and then 46 bytes fill code, and a read of 0 just loops again.
					while (id == mRecvId && count < code.length)
					{
						// If the transmitter closes, Read throws EOFException and the loop ends
						// with the code short.
						count += ETGlobal.mTg.Read(code, count, code.length - count);
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// A partial code, from a stop or a closed channel, is never posted.
				if (count == code.length)
				{
					mHandler.obtainMessage(GlobalValue.MSG_RECV, id, 0, code).sendToTarget();
				}
			}
		}).start();
	}
	
	@Override
	public void stopRecv()
	{
		// Only moves the id on. The reader notices between reads, and the handler drops a code
		// that was already posted.
		mRecvId++;
	}
	
	/**
	 * Shows ETLoadDialog in place of any other, and closes it after timeout milliseconds.
	 */
	@Override
	public void startDialog(String msg, int type, int timeout)
	{
		// Clears the earlier dialog and its MSG_TIMEOUT, so an old timer cannot close the new
		// dialog.
		stopDialog();
		mDialog = new ETLoadDialog(this, R.style.ETLoadDialog, msg, type);
		mDialog.show();
		// When this fires, the handler calls stopRecv as well as stopDialog.
		mHandler.sendEmptyMessageDelayed(GlobalValue.MSG_TIMEOUT, timeout);
	}
	
	@Override
	public void stopDialog()
	{
		mHandler.removeMessages(GlobalValue.MSG_TIMEOUT);
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	/**
	 * The menu follows the screen that last called setTg.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Cleared every time, because each inflate adds its items to whatever the menu already
		// holds.
		menu.clear();
		if (mTg.equals("Instance"))
		{
			getMenuInflater().inflate(R.menu.menu, menu);
		}
		else if (mTg.equals("Study"))
		{
			getMenuInflater().inflate(R.menu.menu_study, menu);
		}
		else if (mTg.equals("Custom"))
		{
			getMenuInflater().inflate(R.menu.menu_custom, menu);
		}
		else if (mTg.equals("Group"))
		{
			getMenuInflater().inflate(R.menu.menu_group, menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.menu_study:
			ETDevice device = ETGlobal.mCurrentDevice;
			// A second tap while the device is studying returns it to STUDY.
			if (device.GetDeviceState() == GlobalValue.ETDEVICE_STATE_STUDYING)
			{
				device.SetDeviceState(GlobalValue.ETDEVICE_STATE_STUDY);
			}
			else
			{
				device.SetDeviceState(GlobalValue.ETDEVICE_STATE_STUDYING);
				Toast.makeText(this, R.string.msg_studying, Toast.LENGTH_SHORT).show();
			}
			return true;
		case R.id.menu_option:
			OptionDialog();
			return true;
		case R.id.menu_add_button:
			AddButtonDialog();
			return true;
		case R.id.menu_setting:
			SettingDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Chooses the current device's brand and code set, which puts it in the KNOWN state.
	 */
	private void OptionDialog()
	{
		final ETDevice device = ETGlobal.mCurrentDevice;
		int brands;
		// Any type other than the five listed, including LIGHT and CUSTOM, shows the air
		// conditioner brand list.
		switch (device.GetDeviceType())
		{
		case GlobalValue.ETDEVICE_TYPE_TV:
			brands = R.array.tv_brand;
			break;
		case GlobalValue.ETDEVICE_TYPE_STB:
			brands = R.array.stb_brand;
			break;
		case GlobalValue.ETDEVICE_TYPE_DVD:
			brands = R.array.dvd_brand;
			break;
		case GlobalValue.ETDEVICE_TYPE_FANS:
			brands = R.array.fans_brand;
			break;
		case GlobalValue.ETDEVICE_TYPE_PJT:
			brands = R.array.pjt_brand;
			break;
		default:
			brands = R.array.air_brand;
			break;
		}
		View view = LayoutInflater.from(this).inflate(R.layout.option_dialog, null);
		final Spinner spinner_brand = (Spinner) view.findViewById(R.id.spinner_brand);
		spinner_brand.setAdapter(ArrayAdapter.createFromResource(this, brands, android.R.layout.simple_dropdown_item_1line));
		spinner_brand.setSelection(device.GetBrandIndex());
		final TextView text_brand_count = (TextView) view.findViewById(R.id.text_brand_count);
		// The code set is shown counted from 1.
		mBrandPos = device.GetBrandPos();
		text_brand_count.setText(String.valueOf(mBrandPos + 1));
		View.OnClickListener step = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Up has no upper bound here. Down stops at 0, so the shown number never drops
				// below 1.
				mBrandPos = v.getId() == R.id.button_up ? mBrandPos + 1 : Math.max(0, mBrandPos - 1);
				text_brand_count.setText(String.valueOf(mBrandPos + 1));
			}
		};
		view.findViewById(R.id.button_up).setOnClickListener(step);
		view.findViewById(R.id.button_down).setOnClickListener(step);
		new AlertDialog.Builder(this).setTitle(R.string.str_brand).setView(view)
				.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Nothing is stored until OK. Cancel leaves the device unchanged even
						// though mBrandPos has moved.
						device.SetBrandIndex(spinner_brand.getSelectedItemPosition());
						device.SetBrandPos(mBrandPos);
						device.SetDeviceState(GlobalValue.ETDEVICE_STATE_KNOWN);
					}
				})
				.setNegativeButton(R.string.dialog_cancel, null).show();
	}
	
	/**
	 * Adds a text or an image button to the custom device on screen.
	 */
	private void AddButtonDialog()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.add_button_dialog, null);
		final RadioButton radio_image = (RadioButton) view.findViewById(R.id.radio_image);
		final EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
		final Spinner spinner_image = (Spinner) view.findViewById(R.id.spinner_image);
		List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
		for (int image : KEY_IMAGES)
		{
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("image", image);
			// The entry name, such as ic_power, is the label shown beside each icon.
			item.put("name", getResources().getResourceEntryName(image));
			images.add(item);
		}
		spinner_image.setAdapter(new SimpleAdapter(this, images, android.R.layout.activity_list_item,
				new String[] { "image", "name" }, new int[] { android.R.id.icon, android.R.id.text1 }));
		new AlertDialog.Builder(this).setTitle(R.string.str_add_button).setView(view)
				.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The cast requires ETGlobal.mFragment to be an InstanceCustomFragment
						// when this item is chosen.
						InstanceCustomFragment custom = (InstanceCustomFragment) ETGlobal.mFragment;
						if (radio_image.isChecked())
						{
							// The spinner position indexes KEY_IMAGES directly, because the
							// adapter was built from it in the same order.
							custom.AddButtonByImage(KEY_IMAGES[spinner_image.getSelectedItemPosition()]);
						}
						else
						{
							custom.AddButtonByText(edit_name.getText().toString());
						}
					}
				})
				.setNegativeButton(R.string.dialog_cancel, null).show();
	}
	
	/**
	 * Chooses the transmitter's channel, WiFi being the one there is, and links it.
	 */
	private void SettingDialog()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.setting_dialog, null);
		final RadioButton radio_wifi = (RadioButton) view.findViewById(R.id.radio_wifi);
		radio_wifi.setChecked(ETGlobal.mTgInfo.GetName() == GlobalValue.ETTGINFO_VALUE_WIFI);
		new AlertDialog.Builder(this).setTitle(R.string.menu_setting).setView(view)
				.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Leaving the button unchecked keeps the setting and the link as they
						// were.
						if (radio_wifi.isChecked())
						{
							ETGlobal.mTgInfo.SetName(GlobalValue.ETTGINFO_VALUE_WIFI);
							OpenDevice();
						}
					}
				})
				.setNegativeButton(R.string.dialog_cancel, null).show();
	}
}
