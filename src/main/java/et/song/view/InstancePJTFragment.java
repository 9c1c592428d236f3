/*
 * Shows a fixed layout of 23 remote-control buttons for one IR device and writes a code to
 * ETGlobal.mTg when one is tapped. onCreate picks the device from ETGlobal.mCurrentGroup by the
 * position in the fragment arguments and notes whether it has any keys yet. For a device with no
 * keys, onCreateView sizes and places the buttons from the activity's width and height and gives
 * the device one key per button, except the disabled label, with the button's index as the key id.
 * onClick reads that index back from the view tag and, by device state, starts studying that key,
 * sends its StudyCode result, or sends a code searched from the device's brand data after
 * adjusting a toggle bit and the checksum. onCreate must run before onCreateView and onClick,
 * since both use mDevice and mIsNew.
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

public class InstancePJTFragment extends Fragment implements View.OnClickListener {

	/**
	 * The device whose buttons this fragment shows, set in onCreate; onCreateView adds default
	 * keys to it and onClick reads its keys and state.
	 */
	private ETIRDevice mDevice;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// The caller must pass DEVICE_POSITION as an Integer, or the unboxing throws.
		int position = (Integer) bundle.get(GlobalValue.DEVICE_POSITION);
		// GetDevice gets the position from the arguments, and the result is cast to ETIRDevice, so
		// the device at that position must be of that type or the cast throws.
		mDevice = (ETIRDevice) ETGlobal.mCurrentGroup.GetDevice(position);

		// Publishes the device as the global current one for code that reads
		// ETGlobal.mCurrentDevice.
		ETGlobal.mCurrentDevice = mDevice;

		// A device with no keys is treated as new, which makes onCreateView attach the 22 default
		// keys; a device that already has keys keeps its own.
		if (mDevice.GetKeyCount() > 0)
			mIsNew = false;
		else
			mIsNew = true;
	}

	/**
	 * Tag handed to the activity through IETView.setTg each time the view is made.
	 */
	private String mTg = "Instance";

	@SuppressWarnings("deprecation")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((IETView) getActivity()).setTg(mTg);

		View view = inflater
				.inflate(R.layout.fragment_instance, container, false);

		// All buttons and the name label go into this RelativeLayout by absolute left and top
		// margins, not by rules relative to each other.
		RelativeLayout content = (RelativeLayout) view
				.findViewById(R.id.content);

		// The loop index is the button's slot, its tag and the id of its key, so onClick can map a
		// tapped view straight back to mDevice.GetKey(index).
		for (int i = 0; i < 23; i++) {
			TextView button_pjt = new TextView(ETGlobal.mActivity);
			button_pjt.setOnClickListener(this);

			// Four columns with 10 px of spacing each, and eight rows below an 80 px allowance;
			// for W = 720 and H = 1280 each button is (720 - 40) / 4 = 170 wide and (1280 - 80) /
			// 8 = 150 high.
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
					(((IETView) ETGlobal.mActivity).getW() - 10 * 4) / 4,
					(((IETView) ETGlobal.mActivity).getH() - 80) / 8);
			// Every branch below overwrites leftMargin and topMargin, so only the right and bottom
			// margins keep this 5.
			viewParams.setMargins(5, 5, 5, 5);

			// Slots 0 and 1 sit at the left and right ends of the top row, leaving the middle half
			// free for the device name label.
			if (i == 0) {
				viewParams.leftMargin = 5;
				viewParams.topMargin = 5;
			} else if (i == 1) {
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW()
						* 3 / 4 + 5;
				viewParams.topMargin = 5;
			} else if (i == 18) {
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW()
						* 3 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH()
						/ 8
						+ ((IETView) ETGlobal.mActivity).getH() / 8 * 4;
			} else if (i == 19) {
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW()
						/ 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH()
						/ 8
						+ ((IETView) ETGlobal.mActivity).getH() / 8 * 5;
			} else if (i == 20) {
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW()
						* 3 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH()
						/ 8
						+ ((IETView) ETGlobal.mActivity).getH() / 8 * 5;
			} else if (i == 21) {
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW()
						* 5 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH()
						/ 8
						+ ((IETView) ETGlobal.mActivity).getH() / 8 * 5;
			} else if (i == 22) {
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW()
						* 3 / 8 + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH()
						/ 8
						+ ((IETView) ETGlobal.mActivity).getH() / 8 * 6;
			} else if ((i - 2) % 4 == 0) {
				viewParams.leftMargin = 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH()
						/ 8 + 5
						+ ((IETView) ETGlobal.mActivity).getH() / 8
						* ((i - 2) / 4);
			} else {
				viewParams.leftMargin = ((IETView) ETGlobal.mActivity).getW()
						/ 4 * ((i - 2) % 4) + 5;
				viewParams.topMargin = ((IETView) ETGlobal.mActivity).getH()
						/ 8 + 5
						+ ((IETView) ETGlobal.mActivity).getH() / 8
						* ((i - 2) / 4);
			}

			// Each case styles the view, sets its label or icon and gives it its index as a Long
			// tag; case 15 is the only one without a tag.
			switch (i) {
			case 0:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(R.string.str_other_power_on);
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(0L));
				button_pjt.setGravity(Gravity.CENTER);

				// Keys are added only while the device is new, each with the button's tag as id
				// and the fixed code for that button, so a device that already has keys gets none
				// added.
				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA001);
					mDevice.AddKey(key1);
				}

				break;
			case 1:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(R.string.str_other_power_off);
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(1L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA003);
					mDevice.AddKey(key1);
				}

				break;
			case 2:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				// Icon buttons give ETHtml.GetSpanned an HTML img tag whose src is the drawable's
				// numeric resource id, instead of a text label.
				button_pjt.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_computer + "'/>"));
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(2L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA005);
					mDevice.AddKey(key1);
				}

				break;
			case 3:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(R.string.str_other_video);
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(3L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA007);
					mDevice.AddKey(key1);
				}

				break;
			case 4:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_sign + "'/>"));
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(4L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA009);
					mDevice.AddKey(key1);
				}

				break;
			case 5:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_mute + "'/>"));
				// setTag(5L) autoboxes to the same Long value that Long.valueOf gives in the other
				// cases, so the Long casts here and in onClick work alike.
				button_pjt.setTag(5L);
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA025);
					mDevice.AddKey(key1);
				}

				break;
			case 6:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(R.string.str_media_zoom_in);
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(6L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA00B);
					mDevice.AddKey(key1);
				}

				break;
			case 7:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(R.string.str_media_zoom_out);
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(7L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA00D);
					mDevice.AddKey(key1);
				}

				break;
			case 8:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(R.string.str_other_auto);
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(8L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA027);
					mDevice.AddKey(key1);
				}

				break;
			case 9:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_brightness + "'/>"));
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(9L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA02B);
					mDevice.AddKey(key1);
				}

				break;
			case 10:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(R.string.str_media_picture_in);
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(10L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA00F);
					mDevice.AddKey(key1);
				}

				break;
			case 11:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(R.string.str_media_picture_out);
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(11L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA011);
					mDevice.AddKey(key1);
				}

				break;
			case 12:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_pause + "'/>"));
				button_pjt.setTag(Long.valueOf(12L));
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA029);
					mDevice.AddKey(key1);
				}

				break;
			case 13:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_exit + "'/>"));
				button_pjt.setTag(Long.valueOf(13L));
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA01F);
					mDevice.AddKey(key1);
				}

				break;
			case 14:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_up + "'/>"));
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(14L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA021);
					mDevice.AddKey(key1);
				}

				break;
			case 15:
				// Slot 15 is a transparent, disabled label between the up and down buttons of
				// slots 14 and 16; it gets no tag and no key, so key ids run 0 to 22 without 15.
				button_pjt.setBackgroundColor(Color.TRANSPARENT);
				button_pjt.setText(R.string.str_other_vol);
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setGravity(Gravity.CENTER);
				button_pjt.setEnabled(false);

				break;
			case 16:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_down + "'/>"));
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(16L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA023);
					mDevice.AddKey(key1);
				}

				break;
			case 17:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(R.string.str_other_menu);
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(17L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA013);
					mDevice.AddKey(key1);
				}

				break;
			case 18:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_dir_up + "'/>"));
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(18L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA017);
					mDevice.AddKey(key1);
				}

				break;
			case 19:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_dir_left + "'/>"));
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(19L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA019);
					mDevice.AddKey(key1);
				}

				break;
			case 20:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(R.string.str_other_ok);
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(20L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0X6005);
					mDevice.AddKey(key1);
				}

				break;
			case 21:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_dir_right + "'/>"));
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(21L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA01B);
					mDevice.AddKey(key1);
				}

				break;
			case 22:
				button_pjt.setBackgroundResource(R.drawable.button_style);
				button_pjt.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_dir_down + "'/>"));
				button_pjt.setTextColor(Color.WHITE);
				button_pjt.setTag(Long.valueOf(22L));
				button_pjt.setGravity(Gravity.CENTER);

				if (mIsNew) {
					ETKey key1 = new ETKey();
					key1.SetKeyId((Long) button_pjt.getTag());
					key1.SetKey(0XA01D);
					mDevice.AddKey(key1);
				}

				break;
			}

			content.addView(button_pjt, viewParams);
		}
		// The keys exist now, so a view made again for this fragment adds none.
		mIsNew = false;

		// The name label is half the width wide and one row high, starting at a quarter of the
		// width in the top row, so it fills the gap between slots 0 and 1.
		RelativeLayout.LayoutParams viewTextParams = new RelativeLayout.LayoutParams(
				((IETView) ETGlobal.mActivity).getW() / 2,
				((IETView) ETGlobal.mActivity).getH() / 8);

		viewTextParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() / 4;
		viewTextParams.topMargin = 0;

		TextView textName = new TextView(ETGlobal.mActivity);
		textName.setText(mDevice.GetDeviceName());
		// Text size is half a button's height, (H - 80) / 16 px, converted by ETTool.px2dip; for H
		// = 1280 that is 75 px before conversion.
		textName.setTextSize(ETTool.px2dip(ETGlobal.mActivity, (((IETView) ETGlobal.mActivity).getH() - 80)/16));
		textName.setGravity(Gravity.CENTER);
		content.addView(textName, viewTextParams);

		// The background is built from the shared ETGlobal.mBg bitmap on each call, so the view
		// shows whatever bitmap that field holds when it is made.
		BitmapDrawable drawable = new BitmapDrawable(this.getResources(),
				ETGlobal.mBg);

		view.setBackgroundDrawable(drawable);

		return view;
	}

	/**
	 * Initialised true but set again in onCreate from the key count, and cleared after the first
	 * onCreateView.
	 */
	private boolean mIsNew = true;

	/**
	 * Reads the tapped button's index from its tag and acts on the device's current state; states
	 * other than the three handled below do nothing.
	 */
	public void onClick(View v) {
		final Long index = (Long) v.getTag();

		// Only a negative index is rejected here; any other index is passed to GetKey as it is.
		if (index < 0L)
			return;

		try {
			byte[] buffer = null;
			byte[] keyBuf = null;

			switch (mDevice.GetDeviceState()) {
			// The key for this slot becomes the global current key and its Studying method is
			// called; nothing is written to ETGlobal.mTg in this state.
			case GlobalValue.ETDEVICE_STATE_STUDYING: {
				ETGlobal.mCurrentKey = mDevice.GetKey(index);
				ETGlobal.mCurrentKey.Studying();
				break;
			}
			case GlobalValue.ETDEVICE_STATE_STUDY: {
				buffer = mDevice.GetKey(index).GetKeyValue();
				// The key's stored value is copied 110 bytes into a 112-byte array, so its last
				// two bytes stay zero and GetKeyValue must return at least 110 bytes; all 112 go
				// to ETIR.StudyCode and its result is written out.
				keyBuf = new byte[112];
				for (int i = 0; i < 110; i++) {
					keyBuf[i] = buffer[i];
				}
				buffer = ETIR.StudyCode(keyBuf, keyBuf.length);
				ETGlobal.mTg.write(buffer, buffer.length);
				break;
			}
			case GlobalValue.ETDEVICE_STATE_KNOWN: {
				// The code comes from the device's IR data, chosen by brand index, brand position
				// and this key's code; buffer[2] then selects which of three stored values is
				// toggled into buffer[5].
				buffer = mDevice.GetIR().Search(mDevice.GetBrandIndex(),
						mDevice.GetBrandPos(), mDevice.GetKey(index).GetKey());

				if (buffer[2] == 4) {
					// 0xFF marks that nothing is stored yet, so the first press only records
					// buffer[5] and sends the frame as found.
					if (mDevice.Get20() == 0XFF) {
						mDevice.Set20(buffer[5]);
					} else {
						// Shift binds tighter than XOR, so this flips bit 5, 0x20, of the stored
						// value; 0x25 gives 0x05, written into buffer[5], and the next press gives
						// 0x25 again, so successive presses alternate between the two.
						mDevice.Set20(mDevice.Get20() ^ 1 << 5);

						buffer[5] = (byte) mDevice.Get20();
					}
				} else if (buffer[2] == 10) {
					if (mDevice.Get08() == 0XFF) {
						mDevice.Set08(buffer[5]);
					} else {
						// Same toggle when buffer[2] is 10, on bit 3, 0x08, of the value held by
						// Get08 and Set08.
						mDevice.Set08(mDevice.Get08() ^ 1 << 3);

						buffer[5] = (byte) mDevice.Get08();
					}
				} else if (buffer[2] == 33) {
					if (mDevice.Get10() == 0XFF) {
						mDevice.Set10(buffer[5]);
					} else {
						// Same toggle when buffer[2] is 33, on bit 4, 0x10, of the value held by
						// Get10 and Set10.
						mDevice.Set10(mDevice.Get10() ^ 1 << 4);

						buffer[5] = (byte) mDevice.Get10();
					}
				}

				// checksum: sum of the first nine bytes
				buffer[9] = (byte) (buffer[0] + buffer[1] + buffer[2]
						+ buffer[3] + buffer[4] + buffer[5] + buffer[6]
						+ buffer[7] + buffer[8]);

				// Written only after buffer[5] may have changed and buffer[9] has been recomputed,
				// so the sum covers the sent byte; the byte cast keeps only the low eight bits of
				// that sum.
				ETGlobal.mTg.write(buffer, buffer.length);
				break;
			}
			}
		} catch (Exception e) {
			// Any exception from the steps above, such as a key value shorter than 110 bytes or a
			// search result shorter than ten bytes, is printed and the tap has no further effect.
			e.printStackTrace();
		}
	}
}
