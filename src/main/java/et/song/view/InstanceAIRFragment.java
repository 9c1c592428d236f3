/*
 * Shows an air-conditioner remote for one device of the current group. onCreate picks the device
 * at the position passed in the arguments, makes it the global current device and notes whether it
 * has keys yet. onCreateView builds fifteen absolutely placed text views: disabled labels, four
 * readouts of the device's state, and clickable buttons tagged with key ids; on a first build it
 * also gives the device one key per button. onClick acts on the device's state: it learns a key,
 * sends a learned code, or looks up a library code, sends it and calls F5. F5 rewrites the
 * readouts from the device, so it needs onCreateView to have run first.
 */
package et.song.view;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import et.song.smartremote.R;

import et.song.etclass.ETAirDevice;
import et.song.etclass.ETKey;
import et.song.face.IETView;
import et.song.global.ETGlobal;
import et.song.jni.ir.ETIR;
import et.song.tool.ETHtml;
import et.song.tool.ETTool;
import et.song.value.GlobalValue;

public class InstanceAIRFragment extends Fragment implements OnClickListener
{
	private ETAirDevice mDevice;
	/**
	 * True while the device has no keys; onCreateView then creates one key per button and clears
	 * the flag.
	 */
	private boolean mIsNew = true;
	/**
	 * The four readouts are assigned in onCreateView and stay null until then, so F5 can only run
	 * after the view exists.
	 */
	private TextView mMode;
	private TextView mWindRate;
	private TextView mWindDir;
	private TextView mTemp;
	/**
	 * Tag string handed to the hosting activity through IETView.setTg on each view build.
	 */
	private String mTg = "Instance";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The fragment's arguments must carry an Integer under DEVICE_POSITION. A missing entry
		// fails on unboxing.
		int pos = (Integer) getArguments().get(GlobalValue.DEVICE_POSITION);

		// The current group must hold an ETAirDevice at this position, or the cast throws.
		mDevice = (ETAirDevice) ETGlobal.mCurrentGroup.GetDevice(pos);
		// Publishing the device globally lets code outside this fragment reach it, such as the key
		// set as current while learning.
		ETGlobal.mCurrentDevice = mDevice;

		// A device that already has keys is not new, so the key-creating branches in onCreateView
		// are skipped.
		if (mDevice.GetKeyCount() > 0)
		{
			mIsNew = false;
		}
		else
		{
			mIsNew = true;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		((IETView) getActivity()).setTg(mTg);

		View view = inflater.inflate(R.layout.fragment_instance, container, false);
		RelativeLayout content = (RelativeLayout) view.findViewById(R.id.content);

		// Views 0 to 6 and 13 are disabled labels or readouts. Views 7 to 12 and 14 are buttons
		// whose Long tag is the key id.
		for (int i = 0; i < 15; i++)
		{
			TextView button_air = new TextView(ETGlobal.mActivity);
			button_air.setOnClickListener(this);

			// Default cell size: with getW() 720 and getH() 1280 it is (720-40)/4 = 170 wide by
			// (1280-80)/8 = 150 high. Only view 6 sets its own size.
			LayoutParams viewParams = new LayoutParams((((IETView) ETGlobal.mActivity).getW() - 40) / 4,
					(((IETView) ETGlobal.mActivity).getH() - 80) / 8);

			// setMargins sets all four sides; the branches below then replace only the left and
			// top, so the right and bottom stay 5.
			viewParams.setMargins(5, 5, 5, 5);
			if (i == 0)
			{
				viewParams.leftMargin = 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 1;
			}
			else if (i == 1)
			{
				// Right-hand column of the label rows: with getW() 720 it starts at 720*2/8+5 =
				// 185, and row 1 starts at 1280/8 = 160.
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 2 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 1;
			}
			else if (i == 2)
			{
				viewParams.leftMargin = 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 2;
			}
			else if (i == 3)
			{
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 2 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 2;
			}
			else if (i == 4)
			{
				viewParams.leftMargin = 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 3;
			}
			else if (i == 5)
			{
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 2 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 3;
			}
			else if (i == 6)
			{
				// The temperature readout fills a double-width, triple-height cell: with 720x1280
				// it is at left 365, top 170, size 340 by 450.
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 4 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 1 + 10;
				viewParams.width = (((IETView) ETGlobal.mActivity).getW() - 40) / 4 * 2;
				viewParams.height = (((IETView) ETGlobal.mActivity).getH() - 80) / 8 * 3;
			}
			else if (i == 7)
			{
				viewParams.leftMargin = 5;
				viewParams.topMargin = 5;
			}
			else if (i == 12)
			{
				// The up button, temperature label and down button stack in one column: with
				// 720x1280 they sit at left 275 and tops 800, 960 and 1120.
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 3 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 5;
			}
			else if (i == 13)
			{
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 3 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 6;
			}
			else if (i == 14)
			{
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 3 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 7;
			}
			else
			{
				// buttons 8..11 laid out in a grid of four columns
				if ((i - 8) % 4 == 0)
				{
					viewParams.leftMargin = 5;
				}
				else
				{
					int col = (i - 8) % 4;
					viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() / 4 * col + 5;
				}
				int offset = ((IETView) ETGlobal.mActivity).getH() / 8 + 5;
				int row = (i - 8) / 4;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * (3 + row) + offset;
			}
			switch (i)
			{
				case 0:
					button_air.setBackgroundColor(Color.TRANSPARENT);
					button_air.setText(R.string.str_other_mode);
					// px2dip converts a pixel value taken from the screen height into the size
					// given to setTextSize; with getH() 1280 the pixel value is (1280-80)/20 = 60.
					button_air.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
							(((IETView) ETGlobal.mActivity).getH() - 80) / 20));
					button_air.setGravity(Gravity.CENTER);
					button_air.setTextColor(Color.WHITE);
					// Disabled views deliver no clicks, so views left without a tag never reach
					// onClick.
					button_air.setEnabled(false);
					break;
				case 1:
					mMode = button_air;
					button_air.setBackgroundColor(Color.TRANSPARENT);
					// The mode readout is filled only while power is 1. A mode outside 1 to 5
					// leaves the text as it is.
					if (mDevice.GetPower() == 1)
					{
						switch (mDevice.GetMode())
						{
							case 1:
								button_air.setText(R.string.str_other_auto);
								break;
							case 2:
								button_air.setText(R.string.str_other_cool);
								break;
							case 3:
								button_air.setText(R.string.str_other_dehumidifier);
								break;
							case 4:
								button_air.setText(R.string.str_other_blowing);
								break;
							case 5:
								button_air.setText(R.string.str_other_hot);
								break;
						}
					}
					else
					{
						button_air.setText("");
					}
					button_air.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
							(((IETView) ETGlobal.mActivity).getH() - 80) / 20));
					button_air.setGravity(Gravity.CENTER);
					button_air.setTextColor(Color.WHITE);
					button_air.setEnabled(false);
					break;
				case 2:
					button_air.setBackgroundColor(Color.TRANSPARENT);
					button_air.setText(R.string.str_other_wind_rate);
					button_air.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
							(((IETView) ETGlobal.mActivity).getH() - 80) / 20));
					button_air.setGravity(Gravity.CENTER);
					button_air.setTextColor(Color.WHITE);
					button_air.setEnabled(false);
					break;
				case 3:
					mWindRate = button_air;
					button_air.setBackgroundColor(Color.TRANSPARENT);
					if (mDevice.GetPower() == 1)
					{
						switch (mDevice.GetWindRate())
						{
							case 1:
								button_air.setText(R.string.str_other_auto);
								break;
							case 2:
								button_air.setText(R.string.str_other_wind_rate_low);
								break;
							case 3:
								button_air.setText(R.string.str_other_wind_rate_mid);
								break;
							case 4:
								button_air.setText(R.string.str_other_wind_rate_high);
								break;
						}
					}
					else
					{
						button_air.setText("");
					}
					button_air.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
							(((IETView) ETGlobal.mActivity).getH() - 80) / 20));
					button_air.setGravity(Gravity.CENTER);
					button_air.setTextColor(Color.WHITE);
					button_air.setEnabled(false);
					break;
				case 4:
					button_air.setBackgroundColor(Color.TRANSPARENT);
					button_air.setText(R.string.str_other_wind_dir);
					button_air.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
							(((IETView) ETGlobal.mActivity).getH() - 80) / 20));
					button_air.setGravity(Gravity.CENTER);
					button_air.setTextColor(Color.WHITE);
					button_air.setEnabled(false);
					break;
				case 5:
					mWindDir = button_air;
					button_air.setBackgroundColor(Color.TRANSPARENT);
					if (mDevice.GetPower() == 1)
					{
						// When automatic wind direction is on, it takes priority over the stored
						// direction.
						if (mDevice.GetAutoWindDir() == 1)
						{
							button_air.setText(R.string.str_other_auto);
						}
						else
						{
							switch (mDevice.GetWindDir())
							{
								case 1:
									button_air.setText(R.string.str_other_wind_dir_up);
									break;
								case 2:
									button_air.setText(R.string.str_other_wind_dir_mid);
									break;
								case 3:
									button_air.setText(R.string.str_other_wind_dir_down);
									break;
							}
						}
					}
					else
					{
						button_air.setText("");
					}
					button_air.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
							(((IETView) ETGlobal.mActivity).getH() - 80) / 20));
					button_air.setGravity(Gravity.CENTER);
					button_air.setTextColor(Color.WHITE);
					button_air.setEnabled(false);
					break;
				case 6:
					mTemp = button_air;
					button_air.setBackgroundColor(Color.TRANSPARENT);
					if (mDevice.GetPower() == 1)
					{
						// Byte.toString prints the signed byte value of the temperature.
						button_air.setText(Byte.toString(mDevice.GetTemp()));
					}
					else
					{
						button_air.setText("");
					}
					// The temperature uses larger text than the other labels: (getH()-80)/16
					// instead of /20.
					button_air.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
							(((IETView) ETGlobal.mActivity).getH() - 80) / 16));
					button_air.setGravity(Gravity.CENTER);
					button_air.setTextColor(Color.WHITE);
					button_air.setEnabled(false);
					break;
				case 7:
					button_air.setBackgroundResource(R.drawable.button_style);
					// The resource id of the icon is put into an img tag, and ETHtml.GetSpanned
					// turns that markup into the button text.
					button_air.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
							"<img src='" + R.drawable.ic_power + "'/>"));
					button_air.setTextColor(Color.WHITE);
					// onClick casts the tag to Long outside its try block, so the tag must stay a
					// boxed long; the key id is taken from this same tag.
					button_air.setTag((long) 7);
					button_air.setGravity(Gravity.CENTER);
					// Keys are added only on the first build, so a rebuilt view does not add a
					// second key with the same id.
					if (mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long) button_air.getTag());
						key.SetKey(0xC001);
						mDevice.AddKey(key);
					}
					break;
				case 8:
					button_air.setBackgroundResource(R.drawable.button_style);
					button_air.setText(R.string.str_other_wind_dir_hand);
					button_air.setTextColor(Color.WHITE);
					button_air.setTag((long) 8);
					button_air.setGravity(Gravity.CENTER);
					if (mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long) button_air.getTag());
						key.SetKey(0xC004);
						mDevice.AddKey(key);
					}
					break;
				case 9:
					button_air.setBackgroundResource(R.drawable.button_style);
					button_air.setText(R.string.str_other_wind_rate);
					button_air.setTextColor(Color.WHITE);
					button_air.setTag((long) 9);
					button_air.setGravity(Gravity.CENTER);
					if (mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long) button_air.getTag());
						key.SetKey(0xC003);
						mDevice.AddKey(key);
					}
					break;
				case 10:
					button_air.setBackgroundResource(R.drawable.button_style);
					button_air.setText(R.string.str_other_mode);
					button_air.setTextColor(Color.WHITE);
					button_air.setTag((long) 10);
					button_air.setGravity(Gravity.CENTER);
					if (mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long) button_air.getTag());
						key.SetKey(0xC002);
						mDevice.AddKey(key);
					}
					break;
				case 11:
					button_air.setBackgroundResource(R.drawable.button_style);
					button_air.setText(R.string.str_other_wind_dir_auto);
					button_air.setTextColor(Color.WHITE);
					button_air.setTag((long) 11);
					button_air.setGravity(Gravity.CENTER);
					if (mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long) button_air.getTag());
						key.SetKey(0xC005);
						mDevice.AddKey(key);
					}
					break;
				case 12:
					button_air.setBackgroundResource(R.drawable.button_style);
					button_air.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
							"<img src='" + R.drawable.ic_up + "'/>"));
					button_air.setTextColor(Color.WHITE);
					button_air.setTag((long) 12);
					button_air.setGravity(Gravity.CENTER);
					if (mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long) button_air.getTag());
						key.SetKey(0xC006);
						mDevice.AddKey(key);
					}
					break;
				case 13:
					button_air.setBackgroundColor(Color.TRANSPARENT);
					button_air.setText(R.string.str_other_temp);
					button_air.setGravity(Gravity.CENTER);
					button_air.setTextColor(Color.WHITE);
					button_air.setEnabled(false);
					break;
				case 14:
					button_air.setBackgroundResource(R.drawable.button_style);
					button_air.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
							"<img src='" + R.drawable.ic_down + "'/>"));
					button_air.setTextColor(Color.WHITE);
					button_air.setTag((long) 14);
					button_air.setGravity(Gravity.CENTER);
					if (mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long) button_air.getTag());
						key.SetKey(0xC007);
						mDevice.AddKey(key);
					}
					break;
			}
			// Each view is added with its own params, so the margins set above position it within
			// the RelativeLayout.
			content.addView(button_air, viewParams);
		}
		// The keys exist now, so a view made again for this fragment adds none.
		mIsNew = false;

		// The device name sits centred across the top: with getW() 720 it is 360 wide, starting at
		// 180.
		LayoutParams viewTextParams = new LayoutParams(((IETView) ETGlobal.mActivity).getW() / 2,
				((IETView) ETGlobal.mActivity).getH() / 8);
		viewTextParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() / 4;
		viewTextParams.topMargin = 0;
		TextView textName = new TextView(ETGlobal.mActivity);
		textName.setText(mDevice.GetDeviceName());
		textName.setTextSize(ETTool
				.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH() - 80) / 16));
		textName.setGravity(Gravity.CENTER);
		content.addView(textName, viewTextParams);

		@SuppressWarnings("deprecation")
		BitmapDrawable drawable = new BitmapDrawable(getResources(), ETGlobal.mBg);
		view.setBackgroundDrawable(drawable);

		return view;
	}

	/**
	 * Rereads power, mode, wind rate, wind direction and temperature from the device into the
	 * readouts. With power off, all four are cleared.
	 */
	public void F5()
	{
		if (mDevice.GetPower() == 1)
		{
			switch (mDevice.GetMode())
			{
				case 1:
					mMode.setText(R.string.str_other_auto);
					break;
				case 2:
					mMode.setText(R.string.str_other_cool);
					break;
				case 3:
					mMode.setText(R.string.str_other_dehumidifier);
					break;
				case 4:
					mMode.setText(R.string.str_other_blowing);
					break;
				case 5:
					mMode.setText(R.string.str_other_hot);
					break;
			}

			switch (mDevice.GetWindRate())
			{
				case 1:
					mWindRate.setText(R.string.str_other_auto);
					break;
				case 2:
					mWindRate.setText(R.string.str_other_wind_rate_low);
					break;
				case 3:
					mWindRate.setText(R.string.str_other_wind_rate_mid);
					break;
				case 4:
					mWindRate.setText(R.string.str_other_wind_rate_high);
					break;
			}

			if (mDevice.GetAutoWindDir() == 1)
			{
				mWindDir.setText(R.string.str_other_auto);
			}
			else
			{
				switch (mDevice.GetWindDir())
				{
					case 1:
						mWindDir.setText(R.string.str_other_wind_dir_up);
						break;
					case 2:
						mWindDir.setText(R.string.str_other_wind_dir_mid);
						break;
					case 3:
						mWindDir.setText(R.string.str_other_wind_dir_down);
						break;
				}
			}

			// Unlike the first build, which shows the temperature whenever power is on, this shows
			// it only in modes 2 and 5 and blanks it otherwise.
			if (mDevice.GetMode() == 2 || mDevice.GetMode() == 5)
			{
				mTemp.setText(Byte.toString(mDevice.GetTemp()));
			}
			else
			{
				mTemp.setText("");
			}
		}
		else
		{
			mMode.setText("");
			mWindRate.setText("");
			mWindDir.setText("");
			mTemp.setText("");
		}
	}

	@Override
	public void onClick(View v)
	{
		// Tags are boxed longs 7 to 14, so this check passes for every tagged button.
		Long index = (Long) v.getTag();
		if (index >= 0)
		{
			try
			{
				// The device state chooses what a press does: learn this key, send its learned
				// code, or send a library code.
				int state = mDevice.GetDeviceState();
				switch (state)
				{
					// learning a key
					case GlobalValue.ETDEVICE_STATE_STUDYING:
						// The key becomes the global current key, so code outside this fragment
						// can see which key is being learned.
						ETGlobal.mCurrentKey = mDevice.GetKey(index);
						ETGlobal.mCurrentKey.Studying();
						break;
					// sending a learned key
					case GlobalValue.ETDEVICE_STATE_STUDY:
						byte[] key = mDevice.GetKey(index).GetKeyValue();
						// The first 110 bytes of the learned value are copied into a 112-byte
						// buffer, leaving the last two bytes zero. A stored value shorter than 110
						// bytes throws here, and the catch below absorbs it.
						byte[] keyBuf = new byte[112];
						for (int z = 0; z < 110; z++)
						{
							keyBuf[z] = key[z];
						}
						// ETIR.StudyCode turns the buffer into the bytes written to ETGlobal.mTg.
						byte[] data = ETIR.StudyCode(keyBuf, keyBuf.length);
						ETGlobal.mTg.write(data, data.length);
						break;
					// sending a code from the brand library
					case GlobalValue.ETDEVICE_STATE_KNOWN:
						// This reuses the key variable declared in the previous case. A switch
						// body is one scope, so the name is visible here, and it is assigned
						// before use.
						key = mDevice.GetAir().Search(mDevice.GetBrandIndex(), mDevice.GetBrandPos(),
								mDevice.GetKey(index).GetKey());
						ETGlobal.mTg.write(key, key.length);
						// After the send, the readouts are refreshed from whatever state the
						// device now holds.
						F5();
						break;
					default:
						break;
				}
			}
			catch (Exception e)
			{
				// Any failure, such as an unknown key id or a lookup error, is printed and the
				// press is otherwise ignored.
				e.printStackTrace();
			}
		}
	}
}
