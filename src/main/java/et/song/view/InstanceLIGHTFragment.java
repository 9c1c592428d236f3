/*
 * Builds a 23-button remote screen for one device of the current group and turns taps on those
 * buttons into key learning or code sending. onCreate picks the device from the position in the
 * fragment arguments, publishes it as the global current device and records whether it already has
 * keys. onCreateView must run after that: it lays the buttons out on a grid derived from the
 * activity's width and height and, for a device with no keys, adds one key per button whose id
 * equals the button's tag. onClick reads that tag back and, depending on the device state, either
 * starts learning that key or encodes its stored value with ETIR.StudyCode and writes the result
 * to ETGlobal.mTg.
 */
package et.song.view;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import et.song.smartremote.R;

import et.song.etclass.ETDevice;
import et.song.etclass.ETKey;
import et.song.face.IETView;
import et.song.global.ETGlobal;
import et.song.jni.ir.ETIR;
import et.song.tool.ETHtml;
import et.song.tool.ETTool;
import et.song.value.GlobalValue;

public class InstanceLIGHTFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Handed to the hosting activity through IETView.setTg each time the view is built.
	 */
	private String mTg = "Study";
	/**
	 * Decided in onCreate from the device's key count; onCreateView reads it to decide
	 * whether to add the default keys, then clears it.
	 */
	private boolean mIsNew = true;
	/**
	 * The device this screen drives, set in onCreate; onCreateView may add keys to it, and onClick
	 * reads its state and keys.
	 */
	private ETDevice mDevice;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The arguments must carry DEVICE_POSITION as an Integer, or the cast and unboxing fail.
		int pos = (Integer)getArguments().get(GlobalValue.DEVICE_POSITION);
		
		// The position indexes the global current group. The same device object is also stored in
		// ETGlobal.mCurrentDevice, so code outside this fragment sees it.
		mDevice = ETGlobal.mCurrentGroup.GetDevice(pos);
		ETGlobal.mCurrentDevice = mDevice;
		// A device with even one key counts as not new, so no defaults are added and it is never
		// topped up to 23 keys.
		if(mDevice.GetKeyCount()>0)
		{
			mIsNew = false;
		}
		else
		{
			mIsNew = true;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{		
		((IETView)getActivity()).setTg(mTg);
		
        // All buttons and the name label are added in code to the RelativeLayout with id content
        // in this layout.
        View view = inflater.inflate(R.layout.fragment_instance, container, false);
        RelativeLayout content = (RelativeLayout)view.findViewById(R.id.content);
		TextView button_light;
		LayoutParams viewParams;
		
		// There are 23 slots, and index i alone fixes each button's position, look, tag and
		// default key.
		for(int i=0; i<23; i++)
		{
			button_light = new TextView(ETGlobal.mActivity);
			button_light.setOnClickListener(this);
			// Each button is a quarter of the width less 10 by an eighth of the height less 10, so
			// with 5 margins it fits its slot; for W=480 and H=800 that gives 110 by 90.
			viewParams  = new LayoutParams((((IETView) ETGlobal.mActivity).getW() - 40) / 4,
                    (((IETView) ETGlobal.mActivity).getH() - 80) / 8);
			viewParams.setMargins(5, 5, 5, 5);
			// Every branch below overwrites the left and top margins, which act as the x and y
			// offsets of the button inside the RelativeLayout; the right and bottom margins of 5
			// stay.
			if(i == 0)
			{
				viewParams.leftMargin = 5;
				viewParams.topMargin = 5;
			}
			else if(i == 1)
			{
				// Slot 1 is the right-most cell of the top row; the middle of that row is left for
				// the device name label added after the loop.
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 3 / 4 + 5;
				viewParams.topMargin = 5;
			}
			else if(i == 18)
			{
				// Slot 18 sits alone in row 5, counting rows in eighths of the height, starting
				// three eighths across so it sits near the centre.
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 3 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 5;
			}
			else if(i == 19)
			{
				// Slots 19, 20 and 21 share row 6, starting at one, three and five eighths of the
				// width.
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 6;
			}
			else if(i == 20)
			{
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 3 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 6;
			}
			else if(i == 21)
			{
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 5 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 6;
			}
			else if(i == 22)
			{
				// Slot 22 sits alone in row 7, directly under slot 20.
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 3 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 7;
			}
			else
			{
				// Slots 2 to 17 fill a four-column grid: (i-2)%4 is the column and (i-2)/4 the
				// row, starting one eighth of the height down. For i=7 with W=480 and H=800, that
				// is column 1 and row 1, so left is 120+5=125 and top is 100+5+100=205.
				if(((i-2) % 4) == 0)
				{
					viewParams.leftMargin = 5;
				}
				else
				{
					// For column 0 this formula would also give 5, the same as the branch above.
					viewParams.leftMargin = (((IETView) ETGlobal.mActivity).getW() / 4) * ((i-2) % 4) + 5;
				}
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 + 5 + ((IETView) ETGlobal.mActivity).getH() / 8 * ((i-2) / 4);
			}			
			// Each case sets the look and a tag equal to i. The tag is both the id of the key
			// added here and the id onClick looks up, so tags and key ids must stay equal.
			switch(i)
			{
				case 0:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_other_power_all_on);
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 0);
					button_light.setGravity(Gravity.CENTER);
					
					// This runs only for a device that had no keys, so a fresh device ends with 23
					// keys with ids 0 to 22. Each case repeats this step with its own fixed key
					// code.
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						// Key codes do not follow slot order (slots 3, 4 and 5 take 0x0000E005,
						// 0x0000E006 and 0x0000E004), so check each case before changing one.
						key.SetKey(0x0000E001);
						mDevice.AddKey(key);
					}
					break;
				case 1:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_other_power_all_off);
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 1);	
					button_light.setGravity(Gravity.CENTER);
					
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E002);
						mDevice.AddKey(key);
					}
					break;
				case 2:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_other_power_on);
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 2);	
					button_light.setGravity(Gravity.CENTER);
					
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E003);
						mDevice.AddKey(key);
					}
					break;
				case 3:
					button_light.setBackgroundResource(R.drawable.button_style);
					// Icon buttons pass an img tag whose source is the drawable resource id to
					// ETHtml.GetSpanned, and use the returned text as the label.
					button_light.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='" + R.drawable.ic_brightness_up + "'/>"));
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 3);	
					button_light.setGravity(Gravity.CENTER);
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E005);
						mDevice.AddKey(key);
					}
					break;
				case 4:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='" + R.drawable.ic_brightness_down + "'/>"));
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 4);
					button_light.setGravity(Gravity.CENTER);
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E006);
						mDevice.AddKey(key);
					}
					break;
				case 5:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_other_power_off);
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 5);	
					button_light.setGravity(Gravity.CENTER);
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E004);
						mDevice.AddKey(key);
					}
					break;
				case 6:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_num_1);
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 6);
					button_light.setGravity(Gravity.CENTER);
					// Digit and letter buttons get text half the button height, (H-80)/16,
					// converted by ETTool.px2dip; for H=800 that is 45 before conversion.
					button_light.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E008);
						mDevice.AddKey(key);
					}
					break;
				case 7:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_num_2);
					button_light.setTag((long) 7);
					button_light.setTextColor(0xffffffff);
					button_light.setGravity(Gravity.CENTER);
					button_light.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E009);
						mDevice.AddKey(key);
					}
					break;
				case 8:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_num_3);
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 8);	
					button_light.setGravity(Gravity.CENTER);
					button_light.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E00A);
						mDevice.AddKey(key);
					}
					break;
				case 9:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_other_study);
					button_light.setTextColor(0xffffffff);
					button_light.setGravity(Gravity.CENTER);
					button_light.setTag((long) 9);
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E013);
						mDevice.AddKey(key);
					}
					break;
				case 10:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_num_4);
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 10);
					button_light.setGravity(Gravity.CENTER);
					button_light.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E00B);
						mDevice.AddKey(key);
					}
					break;
				case 11:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_num_5);
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 11);
					button_light.setGravity(Gravity.CENTER);
					button_light.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E00C);
						mDevice.AddKey(key);
					}
					break;
				case 12:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_num_6);
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 12);
					button_light.setGravity(Gravity.CENTER);
					button_light.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E00D);
						mDevice.AddKey(key);
					}
					break;
				case 13:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_other_lost);
					button_light.setTag((long) 13);	
					button_light.setTextColor(0xffffffff);
					button_light.setGravity(Gravity.CENTER);
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E007);
						mDevice.AddKey(key);
					}
					break;
				case 14:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_letter_a);
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 14);
					button_light.setGravity(Gravity.CENTER);
					button_light.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E00E);
						mDevice.AddKey(key);
					}
					break;
				case 15:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_letter_b);
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 15);
					button_light.setGravity(Gravity.CENTER);
					button_light.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E00F);
						mDevice.AddKey(key);
					}
					break;
				case 16:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_letter_c);
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 16);
					button_light.setGravity(Gravity.CENTER);
					button_light.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E010);
						mDevice.AddKey(key);
					}
					break;
				case 17:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(R.string.str_letter_d);
					button_light.setTextColor(0xffffffff);
					button_light.setTag((long) 17);
					button_light.setGravity(Gravity.CENTER);
					button_light.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E011);
						mDevice.AddKey(key);
					}
					break;
				case 18:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='" + R.drawable.ic_timer1 + "'/>"));
					button_light.setTextColor(0xffffffff);
					button_light.setGravity(Gravity.CENTER);
					button_light.setTag((long) 18);
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E014);
						mDevice.AddKey(key);
					}
					break;
				case 19:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='" + R.drawable.ic_timer2 + "'/>"));
					button_light.setTextColor(0xffffffff);
					button_light.setGravity(Gravity.CENTER);
					button_light.setTag((long) 19);
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E015);
						mDevice.AddKey(key);
					}
					break;
				case 20:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='" + R.drawable.ic_timer3 + "'/>"));
					button_light.setTextColor(0xffffffff);
					button_light.setGravity(Gravity.CENTER);
					button_light.setTag((long) 20);
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E016);
						mDevice.AddKey(key);
					}
					break;
				case 21:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='" + R.drawable.ic_timer4 + "'/>"));
					button_light.setTextColor(0xffffffff);
					button_light.setGravity(Gravity.CENTER);
					button_light.setTag((long) 21);
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E017);
						mDevice.AddKey(key);
					}
					break;
				case 22:
					button_light.setBackgroundResource(R.drawable.button_style);
					button_light.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='" + R.drawable.ic_setting + "'/>"));
					button_light.setTextColor(0xffffffff);
					button_light.setGravity(Gravity.CENTER);
					button_light.setTag((long) 22);
					if(mIsNew)
					{
						ETKey key = new ETKey();
						key.SetKeyId((Long)button_light.getTag());
						key.SetKey(0x0000E012);
						mDevice.AddKey(key);
					}
					break;
				default:
					break;
			}					
			// The button is added with its computed params, so the margins take effect as its
			// position.
			content.addView(button_light, viewParams);
		}
		// The keys exist now, so a view made again for this fragment adds none.
		mIsNew = false;
			
		// The device name label fills the middle of the top row, between slots 0 and 1: half the
		// width and one eighth of the height.
		LayoutParams viewTextParams = new LayoutParams(((IETView) ETGlobal.mActivity).getW()/2,
				((IETView) ETGlobal.mActivity).getH()/8);
		// A left offset of a quarter of the width centres the half-width label.
		viewTextParams.leftMargin = ((IETView) ETGlobal.mActivity).getW()/4;
		viewTextParams.topMargin = 0;
		TextView textName = new TextView(ETGlobal.mActivity);
		textName.setText(mDevice.GetDeviceName());
		// Same size rule as the digit buttons, so the name matches their text.
		textName.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
		textName.setGravity(Gravity.CENTER);
		content.addView(textName, viewTextParams);

		// The whole fragment view gets the shared ETGlobal.mBg bitmap as its background.
		BitmapDrawable drawable = new BitmapDrawable(this.getResources(), ETGlobal.mBg);
		view.setBackgroundDrawable(drawable);
		
		return view;
	}
	
	@Override
	public void onClick(View v) 
	{		
		// Every button here got a long tag in onCreateView, so the cast to Long holds for them.
		Long index = (Long)v.getTag();
		// Tags run from 0 to 22, so this check passes for every button on this screen.
		if(index >= 0)
		{
			try
			{
				byte[] data;
				int state;
				
				// Only two device states act on a tap; in any other state the tap is ignored.
				state = mDevice.GetDeviceState();
				switch(state)
				{
				// In the learning state, the pressed key becomes the global current key and its
				// Studying() is called.
				case GlobalValue.ETDEVICE_STATE_STUDYING:
					// learn the pressed key
					ETGlobal.mCurrentKey = mDevice.GetKey(index);
					
					ETGlobal.mCurrentKey.Studying();
					break;
				case GlobalValue.ETDEVICE_STATE_STUDY:
					// send the stored code of the pressed key
					byte[] key = mDevice.GetKey(index).GetKeyValue();
					
					// The stored value is copied into a 112-byte buffer: the first 110 bytes come
					// from the key and the last two stay zero. A key value shorter than 110 bytes
					// throws here and ends in the catch below.
					byte[] keyBuf = new byte[112];
					for(int i=0; i<110; i++)
					{
						keyBuf[i] = key[i];
					}

					// The buffer and its full length of 112 go to ETIR.StudyCode, and the bytes it
					// returns are written through ETGlobal.mTg along with their length.
					data = ETIR.StudyCode(keyBuf, keyBuf.length);
					
					ETGlobal.mTg.write(data, data.length);
					break;
				default:
					break;
				}
			}
			catch (Exception ex)
			{
				// Any exception from either branch is only printed, so a tap that fails has no
				// visible effect.
				ex.printStackTrace();
			}
		}
	}
}
