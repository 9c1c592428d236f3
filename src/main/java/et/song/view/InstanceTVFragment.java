/*
 * Shows a TV remote as a grid of 23 text-view buttons and sends infrared codes when they are
 * pressed. onCreate takes the device at the argument position from the current group and publishes
 * it as the current device. onCreateView lays out the buttons from the activity's width and
 * height, and for a device with no keys it adds one key per tagged button, using the button's tag
 * as the key id. Clicks dispatch on the device state: learn a key, replay a learned code, or look
 * up a known code and send it with a toggled bit and a checksum. Long presses on tags 17 and 19
 * start a thread that repeats the send every 500 ms until onTouch sees the finger lift.
 */
package et.song.view;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
 * Acts as its own click, long-click and touch listener, so every handler reads the button's Long
 * tag to find the key id.
 */
public class InstanceTVFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener
{
	/**
	 * Set in onCreate; every handler reads keys and updates toggle bytes on this same object.
	 */
	private ETIRDevice mDevice;									//设备对象
	private String mTg = "Instance";							//框架名称
	/**
	 * volatile because the UI thread clears it in onTouch while the repeat thread started in
	 * onLongClick reads it.
	 */
	private volatile boolean mIsLongClicked = false;						//判断是否处于长按状态
	/**
	 * Decides whether onCreateView registers keys; without it a device opened again would get a
	 * second set.
	 */
	private boolean mIsNew = true;								//判断是否为新设备（尚无按键）
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The argument must be an Integer stored under DEVICE_POSITION, or the cast fails before
		// the fragment has a device.
		int pos = (Integer) getArguments().get(GlobalValue.DEVICE_POSITION);	//获取当前设备位置
		mDevice = (ETIRDevice) ETGlobal.mCurrentGroup.GetDevice(pos);	//初始化当前设备
		// Published globally so code outside this fragment acts on the same device.
		ETGlobal.mCurrentDevice = mDevice;						//修改当前设备引用
		// A device that already has keys keeps them; only an empty one gets the 21 keys registered
		// in onCreateView.
		if (mDevice.GetKeyCount() > 0) 							//判断该设备是否有按键
		{
			mIsNew = false;
		}
		else
		{
			mIsNew = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((IETView) getActivity()).setTg(mTg);				//赋值给当前页面框架名称
		View view = inflater.inflate(R.layout.fragment_instance, container, false);	//加载窗口布局
		RelativeLayout content=(RelativeLayout) view.findViewById(R.id.content);	//获取容纳按键的容器
		//循环实现对每个按键的绘制
		for (int i = 0; i < 23; i++) 
		{
			// Buttons are built in code, not in the layout file, so their size and position can
			// follow the activity's reported width and height.
			TextView button = new TextView(ETGlobal.mActivity);	//创建一个按键
			button.setOnClickListener(this);			//添加按下事件
			
			// Each button is a quarter of the width less 10 px and an eighth of the height less 10
			// px; with W=480 and H=800 that is 110 x 90, leaving room for the 5 px margins.
			RelativeLayout.LayoutParams view_params=new RelativeLayout.LayoutParams((((IETView) ETGlobal.mActivity).getW()-40)/4,(((IETView) ETGlobal.mActivity).getH()-80)/8);
			view_params.setMargins(5, 5, 5, 5);	//设置按键间的距离
			//下面是摆放每个按键的位置，这里方案为每个按钮的高度h-10
			if (i==0) 
			{
				view_params.leftMargin=5;
				view_params.topMargin=5;
			}
			else if (i==17)
			{
				// The lower block has two columns, left at W/8 and right at 5W/8, on rows 4 to 6
				// counted in H/8 steps below an H/8 header; for H=800, i=17 sits at top
				// 100+400=500.
				view_params.leftMargin=((IETView) ETGlobal.mActivity).getW()/8;
				view_params.topMargin=((IETView) ETGlobal.mActivity).getH()/8+((IETView) ETGlobal.mActivity).getH()/8*4;
			}
			else if (i==18)
			{
				view_params.leftMargin=((IETView) ETGlobal.mActivity).getW()*5/8;
				view_params.topMargin=((IETView) ETGlobal.mActivity).getH()/8+((IETView) ETGlobal.mActivity).getH()/8*4;
			}
			else if (i==19)
			{
				view_params.leftMargin=((IETView) ETGlobal.mActivity).getW()/8;
				view_params.topMargin=((IETView) ETGlobal.mActivity).getH()/8+((IETView) ETGlobal.mActivity).getH()/8*5;
			}
			else if (i==20)
			{
				view_params.leftMargin=((IETView) ETGlobal.mActivity).getW()*5/8;
				view_params.topMargin=((IETView) ETGlobal.mActivity).getH()/8+((IETView) ETGlobal.mActivity).getH()/8*5;
			}
			else if (i==21)
			{
				view_params.leftMargin=((IETView) ETGlobal.mActivity).getW()/8;
				view_params.topMargin=((IETView) ETGlobal.mActivity).getH()/8+((IETView) ETGlobal.mActivity).getH()/8*6;
			}
			else if (i==22)
			{
				view_params.leftMargin=((IETView) ETGlobal.mActivity).getW()*5/8;
				view_params.topMargin=((IETView) ETGlobal.mActivity).getH()/8+((IETView) ETGlobal.mActivity).getH()/8*6;
			}
			else
			{
				// Buttons 1 to 16 fill a 4-column grid below the header: column (i-1)%4, row
				// (i-1)/4. For W=480 and H=800, i=6 gives column 1, row 1, so left 480/4*1+5=125
				// and top 100+5+100=205.
				if ((i-1)%4==0) 
				{
					view_params.leftMargin=5;		//行首位
				}
				else
				{
					view_params.leftMargin=((IETView) ETGlobal.mActivity).getW()/4*((i-1)%4)+5;
				}
				view_params.topMargin=((IETView) ETGlobal.mActivity).getH()/8+5+((IETView) ETGlobal.mActivity).getH()/8*((i-1)/4);	//行
			}
			//下面为每个按键对应的图片、驱动ID、对应值进行赋值
			switch (i) 
			{
			// The tag is the key id the handlers look up; the number passed to SetKey is the key
			// code that is later handed to Search for this key.
			case 0:
				//设置按键图片
				button.setBackgroundResource(R.drawable.button_style);
				//设置按键显示内容
				button.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='" + R.drawable.ic_power + "'/>"));
				//设置按键文字颜色
				button.setTextColor(Color.WHITE);
				//为按键赋值键值
				button.setTag(Long.valueOf(0L));
				//设置文字居中
				button.setGravity(Gravity.CENTER);
				// Keys are added in button order, one per tagged button, and only while the device
				// was empty at onCreate.
				if (mIsNew) 
				{
					//为设备添加按键
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8203);
					mDevice.AddKey(key);
				}
				break;
			case 1:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(R.string.str_num_1);
				button.setTextColor(Color.WHITE);
				button.setTag(Long.valueOf(1L));
				button.setGravity(Gravity.CENTER);
				// Text size is half the button height, (H-80)/16, converted from pixels to dip;
				// H=800 gives 45 px.
				button.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8207);
					mDevice.AddKey(key);
				}
				break;
			case 2:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(R.string.str_num_2);
				button.setTextColor(Color.WHITE);
				button.setTag(Long.valueOf(2L));
				button.setGravity(Gravity.CENTER);
				button.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8209);
					mDevice.AddKey(key);
				}
				break;
			case 3:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(R.string.str_num_3);
				button.setTextColor(Color.WHITE);
				button.setTag(Long.valueOf(3L));
				button.setGravity(Gravity.CENTER);
				button.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8211);
					mDevice.AddKey(key);
				}
				break;
			case 4:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='" + R.drawable.ic_mute + "'/>"));
				button.setTag(Long.valueOf(4L));
				button.setTextColor(Color.WHITE);
				button.setGravity(Gravity.CENTER);
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8205);
					mDevice.AddKey(key);
				}
				break;
			case 5:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(R.string.str_num_4);
				button.setTextColor(Color.WHITE);
				button.setTag(Long.valueOf(5L));
				button.setGravity(Gravity.CENTER);
				button.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8213);
					mDevice.AddKey(key);
				}
				break;
			case 6:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(R.string.str_num_5);
				button.setTextColor(Color.WHITE);
				button.setTag(Long.valueOf(6L));
				button.setGravity(Gravity.CENTER);
				button.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8215);
					mDevice.AddKey(key);
				}
				break;
			case 7:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(R.string.str_num_6);
				button.setTextColor(Color.WHITE);
				button.setTag(Long.valueOf(7L));
				button.setGravity(Gravity.CENTER);
				button.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8217);
					mDevice.AddKey(key);
				}
				break;
			case 8:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(R.string.str_other_menu);
				button.setTextColor(Color.WHITE);
				button.setTag(Long.valueOf(8L));
				button.setGravity(Gravity.CENTER);
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8197);
					mDevice.AddKey(key);
				}
				break;
			case 9:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(R.string.str_num_7);
				button.setTextColor(Color.WHITE);
				button.setTag(Long.valueOf(9L));
				button.setGravity(Gravity.CENTER);
				button.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8219);
					mDevice.AddKey(key);
				}
				break;
			case 10:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(R.string.str_num_8);
				button.setTextColor(Color.WHITE);
				button.setTag(Long.valueOf(10L));
				button.setGravity(Gravity.CENTER);
				button.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8221);
					mDevice.AddKey(key);
				}
				break;
			case 11:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(R.string.str_num_9);
				button.setTextColor(Color.WHITE);
				button.setTag(Long.valueOf(11L));
				button.setGravity(Gravity.CENTER);
				button.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8223);
					mDevice.AddKey(key);
				}
				break;
			case 12:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(R.string.str_other_ok);
				button.setTextColor(Color.WHITE);
				button.setTag(Long.valueOf(12L));
				button.setGravity(Gravity.CENTER);
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8233);
					mDevice.AddKey(key);
				}
				break;
			case 13:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(R.string.str_other_select);
				button.setTextColor(Color.WHITE);
				button.setTag(Long.valueOf(13L));
				button.setGravity(Gravity.CENTER);
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8225);
					mDevice.AddKey(key);
				}
				break;
			case 14:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(R.string.str_num_0);
				button.setTextColor(Color.WHITE);
				button.setTag(Long.valueOf(14L));
				button.setGravity(Gravity.CENTER);
				button.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8227);
					mDevice.AddKey(key);
				}
				break;
			case 15:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(R.string.str_other_av);
				button.setTextColor(Color.WHITE);
				button.setTag(Long.valueOf(15L));
				button.setGravity(Gravity.CENTER);
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8229);
					mDevice.AddKey(key);
				}
				break;
			case 16:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='" + R.drawable.ic_back + "'/>"));
				button.setTag(Long.valueOf(16L));
				button.setTextColor(Color.WHITE);
				button.setGravity(Gravity.CENTER);
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8231);
					mDevice.AddKey(key);
				}
				break;
			// Only the buttons at i=17 and i=21 (tags 17 and 19) get long-click and touch
			// listeners, matching the ids checked in onLongClick and onTouch.
			case 17:
				//绑定长按事件
				button.setOnLongClickListener(this);
				//绑定触摸事件，用于判断手指抬起
				button.setOnTouchListener(this);
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='" + R.drawable.ic_add + "'/>"));
				button.setTextColor(Color.WHITE);
				button.setGravity(Gravity.CENTER);
				button.setTag(Long.valueOf(17L));
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8201);
					mDevice.AddKey(key);
				}
				break;
			case 18:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='" + R.drawable.ic_up + "'/>"));
				button.setTextColor(Color.WHITE);
				button.setGravity(Gravity.CENTER);
				button.setTag(Long.valueOf(18L));
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8195);
					mDevice.AddKey(key);
				}
				break;
			case 19:
				// i=19 and i=20 are labels: they get no tag and no key, and they are disabled so
				// they take no clicks.
				button.setBackgroundColor(Color.TRANSPARENT);
				button.setText(R.string.str_other_vol);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(Color.WHITE);
				button.setEnabled(false);
				break;
			case 20:
				button.setBackgroundColor(Color.TRANSPARENT);
				button.setText(R.string.str_other_ch);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(Color.WHITE);
				button.setEnabled(false);
				break;
			case 21:
				button.setOnLongClickListener(this);
				button.setOnTouchListener(this);
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='" + R.drawable.ic_sub + "'/>"));
				button.setTextColor(Color.WHITE);
				button.setGravity(Gravity.CENTER);
				// From here the tag no longer equals i: i=21 uses id 19 and i=22 uses id 20,
				// because the two labels take no ids.
				button.setTag(Long.valueOf(19L));
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8193);
					mDevice.AddKey(key);
				}
				break;
			case 22:
				button.setBackgroundResource(R.drawable.button_style);
				button.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='" + R.drawable.ic_down + "'/>"));
				button.setTextColor(Color.WHITE);
				button.setGravity(Gravity.CENTER);
				button.setTag(Long.valueOf(20L));
				if (mIsNew) 
				{
					ETKey key=new ETKey();
					key.SetKeyId((Long) button.getTag());
					key.SetKey(8199);
					mDevice.AddKey(key);
				}
				break;
			}
			//将按键放入容器中
			content.addView(button, view_params);
		}
		// The keys exist now, so a view made again for this fragment adds none.
		mIsNew = false;
		
		//以下内容为设备名称的处理
		RelativeLayout.LayoutParams view_text_params=new RelativeLayout.LayoutParams(((IETView) ETGlobal.mActivity).getW()/2,((IETView) ETGlobal.mActivity).getH()/8);
		// The name label spans the middle half of the top row: W/2 wide, H/8 tall, starting at
		// W/4.
		view_text_params.leftMargin=((IETView) ETGlobal.mActivity).getW()/4;
		view_text_params.topMargin=0;
		TextView name=new TextView(ETGlobal.mActivity);
		name.setText(mDevice.GetDeviceName());
		name.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80)/16));
		name.setGravity(Gravity.CENTER);
		content.addView(name, view_text_params);
		
		// The background comes from the shared bitmap ETGlobal.mBg.
		BitmapDrawable drawable = new BitmapDrawable(getResources(), ETGlobal.mBg);
		view.setBackgroundDrawable(drawable);
		return view;
	}
	
	@Override
	public void onClick(View v) 
	{
		// The tag is the key id set in onCreateView, not the layout position.
		Long index = (Long) v.getTag();
		if (index>=0) 
		{
			// Any failure in lookup, conversion or writing is printed here, so the press just
			// sends nothing.
			try {
				int state=mDevice.GetDeviceState();
				switch (state) {
				// In the studying state the pressed key becomes the global current key and
				// Studying is called on it; nothing is sent here.
				case GlobalValue.ETDEVICE_STATE_STUDYING:
					//如果是处于学习状态，获得当前按键对象
					ETGlobal.mCurrentKey=mDevice.GetKey(index);
					//进入按键学习状态
					ETGlobal.mCurrentKey.Studying();
					break;
				// For a learned key, the first 110 bytes of its stored value are copied into a
				// 112-byte buffer whose last two bytes stay zero. The buffer is passed through
				// ETIR.StudyCode, and the returned array is written whole.
				case GlobalValue.ETDEVICE_STATE_STUDY:
					//获取按键所有信息
					byte[] key=mDevice.GetKey(index).GetKeyValue();
					byte[] keyBuf=new byte[112];
					for (int i = 0; i < 110; i++) 
					{
						keyBuf[i]=key[i];
					}
					keyBuf=ETIR.StudyCode(keyBuf, keyBuf.length);
					ETGlobal.mTg.write(keyBuf, keyBuf.length);
					break;
				// For a known device, the code comes from GetIR().Search, using the device's brand
				// index and position and the key's code.
				case GlobalValue.ETDEVICE_STATE_KNOWN:
					//发送按键
					byte[] data=mDevice.GetIR().Search(mDevice.GetBrandIndex(), mDevice.GetBrandPos(), mDevice.GetKey(index).GetKey());
					// Byte 2 picks which bit of byte 5 alternates between presses: 4 uses 0x20
					// (Get20/Set20), 10 uses 0x08 (Get08/Set08) and 33 uses 0x10 (Get10/Set10).
					// Any other value leaves byte 5 unchanged.
					if (data[2]==4) 
					{
						// 255 marks the stored byte as unset. The first press stores data[5] and
						// sends it unchanged; later presses flip the bit in the stored value and
						// send that. With data[5]=0x05 the sends are 0x05, then 0x25, then 0x05.
						if (mDevice.Get20()==255) 
						{
							mDevice.Set20(data[5]);
						}
						else
						{
							mDevice.Set20(mDevice.Get20() ^ 0x20);
							data[5] = (byte) mDevice.Get20();
						}
					}
					else if (data[2]==10) 
					{
						if (mDevice.Get08()==255) 
						{
							mDevice.Set08(data[5]);
						}
						else
						{
							mDevice.Set08(mDevice.Get08() ^ 0x08);
							data[5] = (byte) mDevice.Get08();
						}
					}
					else if (data[2]==33) 
					{
						if (mDevice.Get10()==255) 
						{
							mDevice.Set10(data[5]);
						}
						else
						{
							mDevice.Set10(mDevice.Get10() ^ 0x10);
							data[5] = (byte) mDevice.Get10();
						}
					}
					// Byte 9 is the low 8 bits of the sum of bytes 0 to 8. It is taken after the
					// toggle so it covers the final byte 5; a sum of 300 gives 44.
					data[9] = (byte) (data[0] + data[1] + data[2] + data[3] + data[4] + data[5] + data[6] + data[7] + data[8]);
					// The whole array is written, so the frame length is whatever Search returned.
					ETGlobal.mTg.write(data, data.length);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onLongClick(View v) 
	{
		// The tag is captured by the thread below, so it stays fixed for the whole repeat.
		Long index = (Long) v.getTag();
		//判断是否为支持长按的按键(ID 17 或 19)，如果是就进入长按状态
		if (index>=0&&(index==17||index==19)) 
		{
			// Cleared by onTouch on ACTION_UP or ACTION_CANCEL. The loop sees the change on its next
			// check, so one more send can go out after release.
			mIsLongClicked = true;
			// Each long press starts its own thread, which runs until mIsLongClicked turns false.
			new Thread(new Runnable() {
				
				@Override
				public void run() 
				{
					while (mIsLongClicked) 
					{
						try {
							//获得当前设备状态
							int state=mDevice.GetDeviceState();
							// Only the STUDY and KNOWN states send; in any other state the loop
							// just waits out each 500 ms.
							switch (state) {
							case GlobalValue.ETDEVICE_STATE_STUDY:
								byte[] key=mDevice.GetKey(index).GetKeyValue();
								byte[] keyBuf=new byte[112];
								for (int i = 0; i < 110; i++) 
								{
									keyBuf[i]=key[i];
								}
								keyBuf=ETIR.StudyCode(keyBuf, keyBuf.length);
								ETGlobal.mTg.write(keyBuf, keyBuf.length);
								break;
							case GlobalValue.ETDEVICE_STATE_KNOWN:
								// This is the same lookup, toggle and checksum as in onClick, so
								// each repeat also alternates the bit in byte 5.
								byte[] data=mDevice.GetIR().Search(mDevice.GetBrandIndex(), mDevice.GetBrandPos(), mDevice.GetKey(index).GetKey());
								//根据类型字节翻转第5字节中对应的位
								if (data[2]==4) 
								{
									if (mDevice.Get20()==255) 
									{
										mDevice.Set20(data[5]);
									}
									else
									{
										mDevice.Set20(mDevice.Get20() ^ 0x20);
										data[5] = (byte) mDevice.Get20();
									}
								}
								else if (data[2]==10) 
								{
									if (mDevice.Get08()==255) 
									{
										mDevice.Set08(data[5]);
									}
									else
									{
										mDevice.Set08(mDevice.Get08() ^ 0x08);
										data[5] = (byte) mDevice.Get08();
									}
								}
								else if (data[2]==33) 
								{
									if (mDevice.Get10()==255) 
									{
										mDevice.Set10(data[5]);
									}
									else
									{
										mDevice.Set10(mDevice.Get10() ^ 0x10);
										data[5] = (byte) mDevice.Get10();
									}
								}
								// The checksum is taken after the toggle, as in onClick.
								data[9] = (byte) (data[0] + data[1] + data[2] + data[3] + data[4] + data[5] + data[6] + data[7] + data[8]);
								ETGlobal.mTg.write(data, data.length);
								break;
							}
							//每隔0.5秒发送一次
							Thread.sleep(500);
						} catch (Exception e) {
							// A failure is printed and the loop goes on for as long as the flag
							// stays set.
							e.printStackTrace();
						}
					}
				}
			}).start();		//开始线程
		}
		// Returning false leaves the long press unconsumed, so the view still runs its click on
		// release and onClick sends once more.
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		Long index = (Long) v.getTag();
		// Only tags 17 and 19 can have a repeat running.
		if (index>=0&&(index==17||index==19)) 
		{
			switch (event.getAction()) {
			// ACTION_UP and ACTION_CANCEL end the repeat. Other actions leave the flag as it is.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsLongClicked = false;
				break;
			}
		}
		// Returning false lets the view's own touch handling go on, and that handling is what
		// detects the click and the long press.
		return false;
	}
}
