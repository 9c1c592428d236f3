/*
 * Shows a DVD remote as a screen of nineteen tappable tiles for one infrared device taken from the
 * current group, and sends the matching code when a tile is tapped. onCreate picks the device by
 * the position in the fragment arguments and decides whether it still needs its keys. onCreateView
 * then lays out the tiles by hand and, on first use, gives the device one key per tile, each with
 * the tile's index as its id. onClick reads that index back from the tile's tag. Depending on the
 * device's state, it starts learning the key, replays a learned code, or looks up a library code,
 * writing any code out through ETGlobal.mTg.
 */
package et.song.view;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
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

public class InstanceDVDFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Tag handed to the host activity's setTg each time the view is built.
	 */
	private String mTg = "Instance";
	/**
	 * Device this screen drives; it is set in onCreate, so onCreateView and onClick rely on
	 * onCreate having run first.
	 */
	private ETIRDevice mDevice = null;
	/**
	 * True while the device has no keys; only then does onCreateView add a key for each tile.
	 */
	private boolean mIsNew = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		// 获取设备实体
		int pos = (Integer) this.getArguments().get(GlobalValue.DEVICE_POSITION);
		// The device is also published as ETGlobal.mCurrentDevice so other code sees which device
		// is open.
		this.mDevice = (ETIRDevice) ETGlobal.mCurrentGroup.GetDevice(pos);
		ETGlobal.mCurrentDevice = this.mDevice;
		// A device that already has any key is treated as set up, so reopening this screen does
		// not add a second set of keys.
		if (this.mDevice.GetKeyCount() > 0) {
			this.mIsNew = false;
		} else {
			this.mIsNew = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((IETView) this.getActivity()).setTg(mTg);
		// Tiles go into the layout's content RelativeLayout, with sizes taken from the host
		// activity's getW and getH rather than from the container.
		View view = inflater.inflate(R.layout.fragment_instance, container,
				false);
		RelativeLayout content = (RelativeLayout) view.findViewById(R.id.content);

		// Each tile is (W-40)/4 wide and (H-80)/8 tall, four per row over eight row bands; with
		// W=480 and H=800 that is 110 by 90 pixels.
		for (int i = 0; i < 19; i++) {
			TextView button_dvd = new TextView(ETGlobal.mActivity);
			button_dvd.setOnClickListener(this);

			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
					(((IETView) ETGlobal.mActivity).getW() - 40) / 4,
					(((IETView) ETGlobal.mActivity).getH() - 80) / 8);
			// Only the right and bottom margins keep this 5; the branches below overwrite the left
			// and top margins with absolute offsets inside the RelativeLayout.
			viewParams.setMargins(5, 5, 5, 5);

			// Tile 0 sits top-left and tile 1 top-right in the first band. Tiles 14 to 18 form a
			// cross in bands five to seven: 15, 16 and 17 run left, centre and right, with 14
			// above and 18 below the centre.
			if (i == 0) {
				viewParams.leftMargin = 5;
				viewParams.topMargin = 5 + 0;
			} else if (i == 1) {
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 3 / 4 + 5;
				viewParams.topMargin = 5 + 0;
			} else if (i == 14) {
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 3 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 5;
			} else if (i == 15) {
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 6;
			} else if (i == 16) {
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 3 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 6;
			} else if (i == 17) {
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 5 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 6;
			} else if (i == 18) {
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() * 3 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8 * 7;
			} else {
				// Tiles 2 to 13 fill bands one to three, four per row, placed by (i-2)%4 and
				// (i-2)/4. For i=7 with W=480 and H=800, left is 480/4*1+5=125 and top is
				// 100+5+100*1=205.
				if ((i - 2) % 4 == 0) {
					viewParams.leftMargin = 5;
				} else {
					viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() / 4
							* ((i-2) % 4) + 5;
				}

				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH() / 8
						+ 5 + ((IETView) ETGlobal.mActivity).getH() / 8 * ((i - 2) / 4);
			}

			// 设置按钮名称
			switch (i) {
			// Every case follows one pattern: a styled tile with an icon or string, its index as a
			// Long tag, and, on a new device, an ETKey whose id is that tag and whose code is the
			// fixed number given to SetKey. onClick finds keys by that tag, so tag and key id must
			// stay equal.
			case 0: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_power + "'/>"));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(0L));
				button_dvd.setGravity(Gravity.CENTER);

				// Keys are added in tile order 0 to 18 within this single pass, one per tile.
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24587);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 1: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_oc + "'/>"));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(1L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24609);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 2: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd
						.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
								"<img src='" + R.drawable.ic_pause + "'/>"));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(2L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24605);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 3: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_play + "'/>"));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(3L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24593);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 4: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_stop + "'/>"));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(4L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24599);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 5: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd
						.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
								"<img src='" + R.drawable.ic_mute + "'/>"));
				button_dvd.setTag(Long.valueOf(5L));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24589);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 6: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_media_front + "'/>"));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(6L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24597);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 7: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_media_next + "'/>"));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(7L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24601);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 8: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_ff + "'/>"));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(8L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24595);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 9: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_fb + "'/>"));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(9L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24591);

					this.mDevice.AddKey(key);
				}
			}
				break;

			// Tiles 10, 11, 12 and 16 show string resources instead of an icon image.
			case 10: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(R.string.str_other_title);
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(10L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24607);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 11: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(R.string.str_other_standard);
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(11L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24603);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 12: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(R.string.str_other_menu);
				button_dvd.setTag(Long.valueOf(12L));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24611);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 13: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_back + "'/>"));
				button_dvd.setTag(Long.valueOf(13L));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24613);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 14: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd
						.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
								"<img src='" + R.drawable.ic_dir_up + "'/>"));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(14L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24579);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 15: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd
						.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
								"<img src='" + R.drawable.ic_dir_left + "'/>"));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(15L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24577);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 16: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(R.string.str_other_ok);
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(16L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24581);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 17: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_dir_right + "'/>"));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(17L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24585);

					this.mDevice.AddKey(key);
				}
			}
				break;

			case 18: {
				button_dvd.setBackgroundResource(R.drawable.button_style);
				button_dvd.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_dir_down + "'/>"));
				button_dvd.setTextColor(Color.WHITE);
				button_dvd.setTag(Long.valueOf(18L));
				button_dvd.setGravity(Gravity.CENTER);

				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_dvd.getTag());
					key.SetKey(24583);

					this.mDevice.AddKey(key);
				}
			}
				break;

			default:
				break;
			}

			// Added with this tile's own params, which carry its absolute position.
			content.addView(button_dvd, viewParams);
		}
		// The keys exist now, so a view made again for this fragment adds none.
		this.mIsNew = false;

		// Device name label spanning the middle half of the first band, between tiles 0 and 1.
		RelativeLayout.LayoutParams viewTextParams = new RelativeLayout.LayoutParams(
				((IETView) ETGlobal.mActivity).getW() / 2, ((IETView) ETGlobal.mActivity).getH() / 8);
		viewTextParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() / 4;
		viewTextParams.topMargin = 0;

		TextView textName = new TextView(ETGlobal.mActivity);
		textName.setText(this.mDevice.GetDeviceName());
		// The size is (H-80)/16 pixels, half a tile's height, converted to dip by ETTool.px2dip
		// before setTextSize.
		textName.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH()-80) / 16));
		textName.setGravity(Gravity.CENTER);

		content.addView(textName, viewTextParams);

		// The background is the shared bitmap ETGlobal.mBg.
		BitmapDrawable drawable = new BitmapDrawable(getResources(),
				ETGlobal.mBg);
		view.setBackgroundDrawable(drawable);

		return view;
	}

	@Override
	public void onClick(View v) {
		// The tag is the tile index set in onCreateView, which is also the id of the device key to
		// use.
		Long index = (Long) v.getTag();
		// Every tag set in this class is 0 to 18, so this check passes for each tile.
		if (index >= 0) {
			// Any exception in the three paths below, such as a failed lookup or write, is caught
			// and printed, and the press then has no further effect.
			try {
				byte[] key = null;
				int state = this.mDevice.GetDeviceState();

				switch(state){
					case GlobalValue.ETDEVICE_STATE_STUDYING:
						// Learning mode: the key becomes the global current key and Studying() is
						// called on it; nothing is written out from here.
						ETGlobal.mCurrentKey = this.mDevice.GetKey(index);
						ETGlobal.mCurrentKey.Studying();

						break;

					case GlobalValue.ETDEVICE_STATE_STUDY:
						key = this.mDevice.GetKey(index).GetKeyValue();
						// The buffer is 112 bytes, but only the first 110 come from the key value,
						// so the last two stay zero. A key value shorter than 110 bytes throws
						// here, and the catch below prints it, so the press sends nothing.
						byte keybuf[] = new byte[112];

						for (int i = 0; i < 110; i++) {
							keybuf[i] = key[i];
						}

						// Learned mode: ETIR.StudyCode turns the 112-byte buffer into a frame,
						// which is written out whole.
						byte[] data = ETIR.StudyCode(keybuf, keybuf.length);
						ETGlobal.mTg.write(data, data.length);

						break;

					case GlobalValue.ETDEVICE_STATE_KNOWN:
						// Library mode: the device's IR table is searched with its brand index and
						// position and the key's fixed code from SetKey; bytes 0 to 9 of the
						// result are read and changed below.
						key = this.mDevice.GetIR().Search(
								this.mDevice.GetBrandIndex(),
								this.mDevice.GetBrandPos(),
								this.mDevice.GetKey(index).GetKey());

						// For results whose byte 2 is 0x04, 0x0a or 0x21, byte 5 alternates on
						// each press by flipping one bit, tracked per device, with 255 meaning not
						// yet seen. The first press stores byte 5 as it came. Later presses flip
						// the bit in the stored value and send that, so a stored 0x15 with bit
						// 0x20 gives 0x35, then 0x15 again.
						if (key[2] == 0x04) {
							if (this.mDevice.Get20() == 255) {
								this.mDevice.Set20(key[5]);
							} else {
								this.mDevice.Set20(this.mDevice.Get20() ^ 0x20);
								key[5] = (byte) this.mDevice.Get20();
							}
						} else if (key[2] == 0x0a) {
							if (this.mDevice.Get08() == 255) {
								this.mDevice.Set08(key[5]);
							} else {
								this.mDevice.Set08(this.mDevice.Get08() ^ 0x08);
								key[5] = (byte) this.mDevice.Get08();
							}
						} else if (key[2] == 0x21) {
							if (this.mDevice.Get10() == 255) {
								this.mDevice.Set10(key[5]);
							} else {
								this.mDevice.Set10(this.mDevice.Get10() ^ 0x10);
								key[5] = (byte) this.mDevice.Get10();
							}
						}

						// Byte 9 is the low eight bits of the sum of bytes 0 to 8, taken after
						// byte 5 may have changed; a sum of 300 gives 44.
						key[9] = (byte) (key[0] + key[1] + key[2] + key[3]
								+ key[4] + key[5] + key[6] + key[7] + key[8]);
						// The whole search result is written, not just its first ten bytes.
						ETGlobal.mTg.write(key, key.length);

						break;
					// Any other state sends nothing.
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
