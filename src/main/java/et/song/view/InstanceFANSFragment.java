/*
 * Builds a fan remote screen as a fragment. onCreate takes the device at the given position from
 * the current group and notes whether it has any keys yet. onCreateView then places 22 text
 * buttons by absolute margins and, for a device with no keys, adds one key per button whose id
 * equals that button's tag, with the device name centred on the top row. A click looks up the key
 * by the tag and acts by device state: arm the key for learning, replay a learned code through
 * ETIR.StudyCode, or fetch a library code, adjust its toggle byte and checksum, and write the
 * bytes to ETGlobal.mTg. onCreate must run before onCreateView, since both read mDevice and
 * mIsNew.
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
import android.widget.TextView;

import et.song.smartremote.R;

import et.song.etclass.ETIRDevice;
import et.song.etclass.ETKey;
import et.song.face.IETView;
import et.song.global.ETGlobal;
import et.song.jni.ir.ETIR;
import et.song.tool.ETHtml;
import et.song.tool.ETTool;
import et.song.value.GlobalValue;

/**
 * Each button is its own click target; the Long tag set on it, 0 to 21, is the only link between a
 * view and its key in mDevice.
 */
public class InstanceFANSFragment extends Fragment implements OnClickListener {
	
	/**
	 * Tag handed to the host activity through IETView.setTg each time the view is built.
	 */
	private String mTg = "Instance";
	/**
	 * Device shown by this screen, taken from ETGlobal.mCurrentGroup in onCreate; every click
	 * reads its state and keys, and the KNOWN branch also updates its toggle values.
	 */
	private ETIRDevice mDevice;
	/**
	 * True while the device holds no keys; onCreateView adds the 22 default keys only while it is
	 * set.
	 */
	private boolean mIsNew = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The DEVICE_POSITION argument must be present and hold an Integer, because unboxing a
		// missing value throws here, before any view exists.
		int pos = (Integer) getArguments().get(GlobalValue.DEVICE_POSITION);
		// The cast assumes the group entry at pos is an ETIRDevice; any other type throws
		// ClassCastException here.
		mDevice = (ETIRDevice) ETGlobal.mCurrentGroup.GetDevice(pos);
		// Published in the shared global so code outside this fragment works on the same device
		// object.
		ETGlobal.mCurrentDevice = mDevice;
		
		// Any existing key, even one, counts as set up, so no defaults are added; a device with
		// fewer than 22 keys keeps only what it has.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		((IETView) getActivity()).setTg(mTg);
		
		// attachToRoot is false because the fragment returns the view and the container adds it.
		View view = inflater.inflate(R.layout.fragment_instance, container,
				false);
		// All buttons and the title go into this RelativeLayout and are placed only by their left
		// and top margins.
		RelativeLayout content=(RelativeLayout)view.findViewById(R.id.content);
		
		// Two buttons on the top row, then a grid of four columns below it
		for(int i=0;i<22;i++)
		{
			// Views are made with the shared ETGlobal.mActivity, which must also implement
			// IETView, since its getW and getH size every cell.
			TextView button_fans=new TextView(ETGlobal.mActivity);
			button_fans.setOnClickListener(this);
			// Each cell is a quarter of the width and an eighth of the height, less the outer
			// gaps: with getW()=720 and getH()=1280 a button is (720-40)/4=170 by (1280-80)/8=150
			// pixels.
			RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams((((IETView) ETGlobal.mActivity).getW() - 40)/4,(((IETView) ETGlobal.mActivity).getH() - 80) / 8);
			// Right and bottom margins stay at 5; the branches below overwrite only left and top.
			p.setMargins(5, 5, 5, 5);
			if(i==0)
			{
				p.leftMargin=5;
				p.topMargin=5;
			}
			else if(i==1)
			{
				// Pinned to the last column: with a width of 720 this is 720*3/4+5=545.
				p.leftMargin=((IETView) ETGlobal.mActivity).getW()*3/4+5;
				p.topMargin=5;
			}
			else
			{
				if((i-2)%4==0)
				{
					p.leftMargin=5;
					
				}
				else
				{
					// Columns start at multiples of W/4 and the division happens first, so for
					// W=722 column 3 sits at 180*3+5=545, not at 722*3/4+5=546 as button 1 does.
					p.leftMargin=((IETView) ETGlobal.mActivity).getW()/4*((i-2)%4)+5;
				}
				// Row index is (i-2)/4, shifted down one row for the top line. Example with H=1280
				// and i=7: column (7-2)%4=1 gives left 185, and row 5/4=1 gives top 160+5+160=325.
				// Buttons 2 to 21 fill five full rows.
				p.topMargin=((IETView) ETGlobal.mActivity).getH()/8+5+((IETView) ETGlobal.mActivity).getH()/8*((i-2)/4);
			}
			// Every case sets the tag to its own index and, for a new device, adds a key with that
			// id and a fixed key code; that code is what the KNOWN branch of onClick passes to
			// Search.
			switch(i)
			{
			case 0:
				button_fans.setBackgroundResource(R.drawable.button_style);
				// ETHtml.GetSpanned receives the drawable's resource id inside an img tag instead
				// of a string resource.
				button_fans.setText(ETHtml.GetSpanned(ETGlobal.mActivity,"<img src='" + R.drawable.ic_power + "'/>"));
				button_fans.setTextColor(Color.WHITE);
				// The tag is boxed as a Long; the key id below and onClick both cast it back with
				// (Long), so an Integer tag would throw.
				button_fans.setTag((long)0);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8001);
					mDevice.AddKey(key);
				}
				break;
			case 1:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(R.string.str_other_shake_head);
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)1);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8005);
					mDevice.AddKey(key);
				}
				break;
			case 2:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(R.string.str_num_1);
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)2);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				// Digit buttons get text sized to half a row, (getH()-80)/16 pixels converted to
				// dip, the same size the title uses.
				button_fans.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x800F);
					mDevice.AddKey(key);
				}
				break;
			case 3:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(R.string.str_num_2);
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)3);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button_fans.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8011);
					mDevice.AddKey(key);
				}
				break;
			case 4:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(R.string.str_num_3);
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)4);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button_fans.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8013);
					mDevice.AddKey(key);
				}
				break;
			case 5:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(R.string.str_other_mode);
				button_fans.setTag((long)5);
				button_fans.setTextColor(Color.WHITE);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8007);
					mDevice.AddKey(key);
				}
				break;
			case 6:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(R.string.str_num_4);
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)6);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button_fans.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8015);
					mDevice.AddKey(key);
				}
				break;
			case 7:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(R.string.str_num_5);
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)7);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button_fans.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8017);
					mDevice.AddKey(key);
				}
				break;
			case 8:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(R.string.str_num_6);
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)8);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button_fans.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8019);
					mDevice.AddKey(key);
				}
				break;
			case 9:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(ETHtml.GetSpanned(ETGlobal.mActivity,"<img src='" + R.drawable.ic_cool + "'/>"));
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)9);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8023);
					mDevice.AddKey(key);
				}
				break;
			case 10:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(R.string.str_num_7);
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)10);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button_fans.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x801B);
					mDevice.AddKey(key);
				}
				break;
			case 11:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(R.string.str_num_8);
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)11);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button_fans.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x801D);
					mDevice.AddKey(key);
				}
				break;
			case 12:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(R.string.str_num_9);
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)12);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button_fans.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x801F);
					mDevice.AddKey(key);
				}
				break;
			case 13:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(ETHtml.GetSpanned(ETGlobal.mActivity,"<img src='" + R.drawable.ic_light + "'/>"));
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)13);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x800B);
					mDevice.AddKey(key);
				}
				break;
			case 14:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(ETHtml.GetSpanned(ETGlobal.mActivity,"<img src='" + R.drawable.ic_sleep + "'/>"));
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)14);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8021);
					mDevice.AddKey(key);
				}
				break;
			case 15:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(R.string.str_other_li);
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)15);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x800D);
					mDevice.AddKey(key);
				}
				break;
			case 16:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(ETHtml.GetSpanned(ETGlobal.mActivity,"<img src='" + R.drawable.ic_timer + "'/>"));
				button_fans.setTextColor(Color.WHITE);
				button_fans.setTag((long)16);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8009);
					mDevice.AddKey(key);
				}
				break;
			case 17:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(R.string.str_other_wind_speed);
				button_fans.setTag((long)17);
				button_fans.setTextColor(Color.WHITE);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8003);
					mDevice.AddKey(key);
				}
				break;
			case 18:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(R.string.str_other_wind_rate);
				button_fans.setTextColor(Color.WHITE);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button_fans.setTag((long)18);
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8025);
					mDevice.AddKey(key);
				}
				break;
			case 19:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(ETHtml.GetSpanned(ETGlobal.mActivity,"<img src='" + R.drawable.ic_low + "'/>"));
				button_fans.setTextColor(Color.WHITE);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button_fans.setTag((long)19);
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8027);
					mDevice.AddKey(key);
				}
				break;
			case 20:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(ETHtml.GetSpanned(ETGlobal.mActivity,"<img src='" + R.drawable.ic_mid + "'/>"));
				button_fans.setTextColor(Color.WHITE);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button_fans.setTag((long)20);
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x8029);
					mDevice.AddKey(key);
				}
				break;
			case 21:
				button_fans.setBackgroundResource(R.drawable.button_style);
				button_fans.setText(ETHtml.GetSpanned(ETGlobal.mActivity,"<img src='" + R.drawable.ic_high + "'/>"));
				button_fans.setTextColor(Color.WHITE);
				button_fans.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button_fans.setTag((long)21);
				if(mIsNew)
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long)button_fans.getTag());
					key.SetKey(0x802B);
					mDevice.AddKey(key);
				}
				break;
			}
			// The params built above for this index go with the view; each button gets its own
			// params object.
			content.addView(button_fans,p);
		}
		// The keys exist now, so a view made again for this fragment adds none.
		mIsNew = false;
		
		// The title spans the middle half of the top row, from W/4 to 3W/4, the gap left between
		// button 0 and button 1.
		RelativeLayout.LayoutParams ptext=new RelativeLayout.LayoutParams(((IETView) ETGlobal.mActivity).getW()/2,((IETView) ETGlobal.mActivity).getH() / 8);
		ptext.leftMargin=((IETView) ETGlobal.mActivity).getW() / 4;
		ptext.topMargin=0;
		TextView tx=new TextView(ETGlobal.mActivity);
		// The name is read once here; a later rename shows only when the view is built again.
		tx.setText(mDevice.GetDeviceName());
		tx.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tx.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH() - 80) / 16));
		content.addView(tx,ptext);
		
		// The background comes from the shared bitmap ETGlobal.mBg, wrapped with this fragment's
		// resources.
		BitmapDrawable backgroundDrawable = new BitmapDrawable(this.getResources(), ETGlobal.mBg);
		view.setBackgroundDrawable(backgroundDrawable);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		// Only the buttons built above register this listener, so the tag is a Long from 0 to 21
		// and the test below always passes.
		Long id = (Long)v.getTag();		
		if(id >= 0)	
		{
			// Any failure in a branch, such as a missing key or a short buffer, is printed and
			// dropped, so nothing is written for that press.
			try {
						
				// Device states other than the three handled ones do nothing on a press.
				switch(mDevice.GetDeviceState()) {
				default:
					break;
				case GlobalValue.ETDEVICE_STATE_STUDYING:
					{	
						// The shared current key is set before Studying() is called on it.
						ETGlobal.mCurrentKey = mDevice.GetKey(id);
						ETGlobal.mCurrentKey.Studying();						
					}
					break;
				case GlobalValue.ETDEVICE_STATE_STUDY:
					{	
						// Send the learned code back out
						byte[] keyValue = mDevice.GetKey(id).GetKeyValue();	
						// The first 110 bytes of the stored value go into a 112-byte buffer whose
						// last two bytes stay zero; a stored value shorter than 110 bytes throws
						// and is caught below.
						byte[] data = new byte[112];
						for(int i=0; i<110; i++)
							data[i] = keyValue[i];
						// The native result is written whole, using its own length rather than
						// 112.
						byte[] retData = ETIR.StudyCode(data, data.length);
						ETGlobal.mTg.write(retData, retData.length);						
						break;					
					}
				case GlobalValue.ETDEVICE_STATE_KNOWN:
					{	
						// Library lookup by the device's brand index and position plus the key's
						// code; the result must hold at least ten bytes, since bytes 0 to 9 are
						// read and written below.
						byte[] data = mDevice.GetIR().Search(mDevice.GetBrandIndex(),mDevice.GetBrandPos(),mDevice.GetKey(id).GetKey());
						// Toggle bits are kept per device and flipped on every repeated press
						if (data[2] == 0x04)
						{
							// 0xFF marks an unset toggle: the first press stores byte 5 and sends
							// it unchanged, and later presses flip bit 0x20 and send the stored
							// value. Example: a byte 5 of 0x12 sends 0x12, then 0x32, then 0x12
							// again.
							if (mDevice.Get20() == 0xFF)							
								mDevice.Set20(data[5]);
							else
							{
								mDevice.Set20(mDevice.Get20() ^ 0x20);
								data[5] = (byte)mDevice.Get20();
							}
						}
						else if (data[2] == 0x0A)
						{
							// Same scheme for frames whose byte 2 is 0x0A, flipping bit 0x08 in
							// its own stored value.
							if (mDevice.Get08() == 0xFF)
								mDevice.Set08(data[5]);
							else
							{
								mDevice.Set08(mDevice.Get08() ^ 0x08);
								data[5] = (byte)mDevice.Get08();						
							}
						}
						else if (data[2] == 0x21)
						{
							// Same scheme for byte 2 of 0x21, flipping bit 0x10; any other frame
							// type is sent with byte 5 as the lookup returned it.
							if (mDevice.Get10() == 0xFF)
								mDevice.Set10(data[5]);
							else
							{
								mDevice.Set10(mDevice.Get10() ^ 0x10);
								data[5] = (byte)mDevice.Get10();						
							}
						}
						// Checksum over the first nine bytes
						data[9] = (byte)(data[0]+data[1]+data[2]+data[3]+data[4]+data[5]+data[6]+data[7]+data[8]);						
						// Written only after byte 9 holds the checksum, which covers the possibly
						// toggled byte 5; the cast keeps the low eight bits of the sum, so 0x1A3
						// becomes 0xA3.
						ETGlobal.mTg.write(data,data.length);	
						break;	
					}
				}
				
			} catch (Exception e) {
				// The stack trace is the only trace of a failed press; the user sees nothing.
				e.printStackTrace();
			}
		}	
	}

}
