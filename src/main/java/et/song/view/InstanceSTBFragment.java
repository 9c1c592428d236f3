/*
 * Draws a 27-cell set-top-box remote plus a device-name label and sends an IR code when a cell is
 * pressed. onCreate takes the device at the argument's position in ETGlobal.mCurrentGroup and
 * publishes it as ETGlobal.mCurrentDevice. onCreateView places every cell by absolute margins in a
 * grid of eighths of the host's height. For a device with no keys yet, it also adds one default
 * key per active cell, with the key id equal to the cell's tag. onClick maps the tag back to that
 * key and, by device state, either marks it for learning or builds a code (learned bytes, one of
 * two built-in tables, or a searched code with a toggle byte and checksum) and writes it to
 * ETGlobal.mTg. Long presses on cells 17 and 24 start a thread that repeats the send every 500 ms
 * until onTouch sees the finger lift, sharing the device's toggle bytes with onClick.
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import et.song.smartremote.R;

import et.song.etclass.ETIRDevice;
import et.song.etclass.ETKey;
import et.song.face.IETView;
import et.song.global.ETGlobal;
import et.song.global.StbData;
import et.song.jni.ir.ETIR;
import et.song.tool.ETHtml;
import et.song.tool.ETTool;
import et.song.value.GlobalValue;

/**
 * A simple {@link Fragment} subclass.
 */
public class InstanceSTBFragment extends Fragment implements
		View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

	/**
	 * Device shown by this fragment; its key list is looked up by each cell's tag, so key ids and
	 * cell indexes must stay in step.
	 */
	private ETIRDevice mDevice;

	/**
	 * Passed to the host activity through setTg every time the view is built.
	 */
	private String mTg = "Instance";

	/**
	 * Written on the UI thread by onLongClick and onTouch and read by the repeat thread's loop;
	 * volatile so the clear on finger lift reaches that loop.
	 */
	private volatile boolean mIsLongClicked = false;

	/**
	 * Decides whether onCreateView adds default keys; true only for a device that had no keys in
	 * onCreate.
	 */
	private boolean mIsNew = true;

	/**
	 * Source of the two built-in code tables, read with GetGH and GetTW by the key code as a
	 * decimal string.
	 */
	private StbData stbData = null;

	public InstanceSTBFragment() {
		// Required empty public constructor
	}

	/**
	 * Binds the fragment to its device before any view exists, since onCreateView and the click
	 * handlers all read mDevice.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The DEVICE_POSITION argument is required, and it indexes the current group.
		int pos = (Integer) this.getArguments().get(GlobalValue.DEVICE_POSITION);
		// The stored entry is cast to ETIRDevice, so the group must hold that type at this
		// position.
		this.mDevice = (ETIRDevice) ETGlobal.mCurrentGroup.GetDevice(pos);

		// Publishes the shown device globally, so it is set before the view is built.
		ETGlobal.mCurrentDevice = this.mDevice;

		this.stbData = new StbData();

		// Any existing key blocks the defaults, so a device is never given a second set of keys on
		// top of its own.
		if (this.mDevice.GetKeyCount() > 0) {
			this.mIsNew = false;
		} else {
			this.mIsNew = true;
		}
	}

	/**
	 * Builds all cells in one loop, then the name label and background; this is also where a new
	 * device gets its default key list.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((IETView) this.getActivity()).setTg(mTg);
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_instance, container,
				false);
		// All cells go into this RelativeLayout and are placed only by left and top margins, with
		// no rules between views.
		RelativeLayout content = (RelativeLayout) view
				.findViewById(R.id.content);

		// The loop index is each cell's position code and, for active cells, its tag and key id.
		for (int i = 0; i < 27; i++) {
			TextView button_stb = new TextView(ETGlobal.mActivity);
			button_stb.setOnClickListener(this);
			// Each cell is a quarter of the width and an eighth of the height, less padding: with
			// W = 800 and H = 1200 it is 190 by 140 pixels.
			LayoutParams view_params = new LayoutParams((((IETView) ETGlobal.mActivity)
					.getW() - 40) / 4,
					(((IETView) ETGlobal.mActivity).getH() - 80) / 8);
			// Only left and top are overridden below, so right and bottom margins stay 5 for every
			// cell.
			view_params.setMargins(5, 5, 5, 5);
			if (i == 0) {
				view_params.leftMargin = 5;
				view_params.topMargin = 5;
			} else if (i == 17) {
				view_params.leftMargin = 5;
				// Rows 5, 6 and 7 of the eighths-grid hold cells 17 to 26; cells 1 to 16 fill rows
				// 1 to 4.
				view_params.topMargin = (((IETView) ETGlobal.mActivity).getH() / 8) * 5;
			} else if (i == 18) {
				// Rows 5 and 7 have three cells, at left 5, 3W/8 and 6W/8 + 5: with W = 800 that
				// is 5, 300 and 605.
				view_params.leftMargin = (((IETView) ETGlobal.mActivity).getW() * 3 / 8);
				view_params.topMargin = (((IETView) ETGlobal.mActivity).getH() / 8) * 5;
			} else if (i == 19) {
				view_params.leftMargin = (((IETView) ETGlobal.mActivity).getW() * 6 / 8)+ 5;
				view_params.topMargin = (((IETView) ETGlobal.mActivity).getH() / 8) * 5;
			} else if (i == 20) {
				view_params.leftMargin = 5;
				view_params.topMargin = (((IETView) ETGlobal.mActivity).getH() / 8) * 6;
			} else if (i == 21) {
				// Row 6 has four cells at 5, 2W/8, 4W/8 and 6W/8 + 5, which with W = 800 gives 5,
				// 200, 400 and 605.
				view_params.leftMargin = (((IETView) ETGlobal.mActivity).getW() * 2 / 8);
				view_params.topMargin = (((IETView) ETGlobal.mActivity).getH() / 8) * 6;
			} else if (i == 22) {
				view_params.leftMargin = (((IETView) ETGlobal.mActivity).getW() * 4 / 8);
				view_params.topMargin = (((IETView) ETGlobal.mActivity).getH() / 8) * 6;
			} else if (i == 23) {
				view_params.leftMargin = (((IETView) ETGlobal.mActivity).getW() * 6 / 8)+ 5;
				view_params.topMargin = (((IETView) ETGlobal.mActivity).getH() / 8) * 6;
			} else if (i == 24) {
				view_params.leftMargin = 5;
				view_params.topMargin = (((IETView) ETGlobal.mActivity).getH() / 8) * 7;
			} else if (i == 25) {
				view_params.leftMargin = (((IETView) ETGlobal.mActivity).getW() * 3 / 8);
				view_params.topMargin = (((IETView) ETGlobal.mActivity).getH() / 8) * 7;
			} else if (i == 26) {
				view_params.leftMargin = (((IETView) ETGlobal.mActivity).getW() * 6 / 8)+ 5;
				view_params.topMargin = (((IETView) ETGlobal.mActivity).getH() / 8) * 7;
			} else {
				// buttons 1..16 sit in a four-column grid below the name row
				int t;
				// Cells 1, 5, 9 and 13 start each grid row at the left edge.
				if ((i - 1) % 4 == 0) {
					view_params.leftMargin = 5;
				} else {
					// Column is (i - 1) % 4 quarters across: for i = 6 and W = 800 it is 1 * 200,
					// giving left 205.
					t = (i - 1) % 4
							* (((IETView) ETGlobal.mActivity).getW() / 4);
					view_params.leftMargin = t + 5;
				}

				// Grid row 0 starts one eighth down, below the name row; for i = 6 and H = 1200
				// the top is 150 + 5 + 1 * 150 = 305.
				t = (((IETView) ETGlobal.mActivity).getH() / 8) + 5;
				t += (i - 1) / 4 * (((IETView) ETGlobal.mActivity).getH() / 8);
				view_params.topMargin = t;

			}
			// Sets look, label and tag per cell, and for a new device adds its default key with
			// the code given here.
			switch (i) {
			case 0:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(R.string.str_other_await);
				button_stb.setTextColor(Color.WHITE);
				// The tag is a boxed Long because every handler casts it back with (Long); an
				// Integer tag would fail that cast.
				button_stb.setTag((long) 0);
				button_stb.setGravity(Gravity.CENTER);
				// Keys are added in index order with key id equal to the tag, which is what
				// GetKey(index) later relies on.
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4001);
					this.mDevice.AddKey(key);
				}
				break;
			case 1:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(R.string.str_num_1);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setTag((long) 1);
				button_stb.setGravity(Gravity.CENTER);
				// Digit cells get a text size of half a cell height converted from pixels: with H
				// = 1200, (1200 - 80) / 16 = 70 px.
				button_stb.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
						(((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4003);
					this.mDevice.AddKey(key);
				}
				break;
			case 2:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(R.string.str_num_2);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setTag((long) 2);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
						(((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4005);
					this.mDevice.AddKey(key);
				}
				break;
			case 3:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(R.string.str_num_3);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setTag((long) 3);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
						(((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4007);
					this.mDevice.AddKey(key);
				}
				break;
			case 4:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(R.string.str_other_guide);
				button_stb.setTag((long) 4);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setGravity(Gravity.CENTER);
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4015);
					this.mDevice.AddKey(key);
				}
				break;
			case 5:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(R.string.str_num_4);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setTag((long) 5);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
						(((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4009);
					this.mDevice.AddKey(key);
				}
				break;
			case 6:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(R.string.str_num_5);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setTag((long) 6);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
						(((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x400B);
					this.mDevice.AddKey(key);
				}
				break;
			case 7:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(R.string.str_num_6);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setTag((long) 7);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
						(((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x400D);
					this.mDevice.AddKey(key);
				}
				break;
			case 8:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(R.string.str_other_menu);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setTag((long) 8);
				button_stb.setGravity(Gravity.CENTER);
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x402D);
					this.mDevice.AddKey(key);
				}
				break;
			case 9:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(R.string.str_num_7);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setTag((long) 9);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
						(((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x400F);
					this.mDevice.AddKey(key);
				}
				break;
			case 10:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(R.string.str_num_8);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setTag((long) 10);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
						(((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4011);
					this.mDevice.AddKey(key);
				}
				break;
			case 11:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(R.string.str_num_9);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setTag((long) 11);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
						(((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4013);
					this.mDevice.AddKey(key);
				}
				break;
			case 12:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(R.string.str_other_ok);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setTag((long) 12);
				button_stb.setGravity(Gravity.CENTER);
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x401F);
					this.mDevice.AddKey(key);
				}
				break;
			case 13:
				// Cells 13 and 15 are blank spacers: no tag, no key, and disabled so they never
				// reach onClick.
				button_stb.setBackgroundColor(Color.TRANSPARENT);
				button_stb.setEnabled(false);
				break;
			case 14:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(R.string.str_num_0);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setTag((long) 14);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
						(((IETView) ETGlobal.mActivity).getH() - 80) / 16));
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4017);
					this.mDevice.AddKey(key);
				}
				break;
			case 15:
				button_stb.setBackgroundColor(Color.TRANSPARENT);
				button_stb.setEnabled(false);
				break;
			case 16:
				button_stb.setBackgroundResource(R.drawable.button_style);
				// The icon is passed as an img tag whose src is the drawable's resource id, and
				// ETHtml.GetSpanned builds the displayed text from it.
				button_stb.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_back + "'/>"));
				button_stb.setTag((long) 16);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setGravity(Gravity.CENTER);
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4019);
					this.mDevice.AddKey(key);
				}
				break;
			case 17:
				// Only cells 17 and 24 get long-click and touch listeners, matching the index
				// checks in onLongClick and onTouch.
				button_stb.setOnLongClickListener(this);
				button_stb.setOnTouchListener(this);
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_add + "'/>"));
				button_stb.setTextColor(Color.WHITE);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTag((long) 17);
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4025);
					this.mDevice.AddKey(key);
				}
				break;
			case 18:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_dir_up + "'/>"));
				button_stb.setTextColor(Color.WHITE);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTag((long) 18);
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x401B);
					this.mDevice.AddKey(key);
				}
				break;
			case 19:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_up + "'/>"));
				button_stb.setTextColor(Color.WHITE);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTag((long) 19);
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4029);
					this.mDevice.AddKey(key);
				}
				break;
			case 20:
				button_stb.setBackgroundColor(Color.TRANSPARENT);
				// Cells 20 and 23 are disabled text labels in row 6, each between the two cells
				// above and below it in rows 5 and 7.
				button_stb.setText(R.string.str_other_vol);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setEnabled(false);
				break;
			case 21:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_dir_left + "'/>"));
				button_stb.setTextColor(Color.WHITE);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTag((long) 21);
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x401D);
					this.mDevice.AddKey(key);
				}
				break;
			case 22:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_dir_right + "'/>"));
				button_stb.setTextColor(Color.WHITE);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTag((long) 22);
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4021);
					this.mDevice.AddKey(key);
				}
				break;
			case 23:
				button_stb.setBackgroundColor(Color.TRANSPARENT);
				button_stb.setText(R.string.str_other_ch);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTextColor(Color.WHITE);
				button_stb.setEnabled(false);
				break;
			case 24:
				button_stb.setOnLongClickListener(this);
				button_stb.setOnTouchListener(this);
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_sub + "'/>"));
				button_stb.setTextColor(Color.WHITE);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTag((long) 24);
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4027);
					this.mDevice.AddKey(key);
				}
				break;
			case 25:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_dir_down + "'/>"));
				button_stb.setTextColor(Color.WHITE);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTag((long) 25);
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x4023);
					this.mDevice.AddKey(key);
				}
				break;
			case 26:
				button_stb.setBackgroundResource(R.drawable.button_style);
				button_stb.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + R.drawable.ic_down + "'/>"));
				button_stb.setTextColor(Color.WHITE);
				button_stb.setGravity(Gravity.CENTER);
				button_stb.setTag((long) 26);
				if (this.mIsNew) {
					ETKey key = new ETKey();
					key.SetKeyId((Long) button_stb.getTag());
					key.SetKey(0x402B);
					this.mDevice.AddKey(key);
				}
				break;
			default:
				break;
			}
			// Cells are added in index order; a new device gets 23 keys, one for each cell except
			// 13, 15, 20 and 23.
			content.addView(button_stb, view_params);
		}
		// The keys exist now, so a view made again for this fragment adds none.
		this.mIsNew = false;

		// The name label spans half the width in the top row, starting a quarter across: with W =
		// 800 and H = 1200 it is 400 by 150 at left 200.
		LayoutParams view_params_text = new LayoutParams(
				((IETView) ETGlobal.mActivity).getW() / 2,
				((IETView) ETGlobal.mActivity).getH() / 8);
		view_params_text.leftMargin = ((IETView) ETGlobal.mActivity).getW() / 4;
		view_params_text.topMargin = 0;
		TextView text_name = new TextView(ETGlobal.mActivity);
		text_name.setText(this.mDevice.GetDeviceName());
		text_name.setTextSize(ETTool.px2dip(ETGlobal.mActivity,
				(((IETView) ETGlobal.mActivity).getH() - 80) / 16));
		text_name.setGravity(Gravity.CENTER);
		content.addView(text_name, view_params_text);

		// The page background is the shared bitmap in ETGlobal.mBg.
		BitmapDrawable bd = new BitmapDrawable(this.getResources(),
				ETGlobal.mBg);
		view.setBackgroundDrawable(bd);
		return view;
	}

	/**
	 * Handles a short press on any active cell by its tag; the result depends on the device state,
	 * and other states do nothing.
	 */
	@Override
	public void onClick(View v) {
		// Every cell that can be clicked carries a Long tag set in onCreateView, and that tag is
		// the key id.
		Long index = (Long) v.getTag();
		if (index >= 0) {
			try {
				byte[] data = null;

				// Studying marks a key to learn, study sends learned bytes, and known sends table
				// or searched codes.
				switch (this.mDevice.GetDeviceState()) {
				case GlobalValue.ETDEVICE_STATE_STUDYING:
					// pick this key to be learned
					ETGlobal.mCurrentKey = this.mDevice.GetKey(index);
					// The pressed key is stored globally as the key being learned before
					// Studying() is called on it.
					ETGlobal.mCurrentKey.Studying();
					break;
				case GlobalValue.ETDEVICE_STATE_STUDY:
					// send the learned code of this key
					data = this.mDevice.GetKey(index).GetKeyValue();
					// Only the first 110 bytes of the key value are copied, and the last two of
					// the 112 stay zero. A value shorter than 110 bytes throws, and the catch
					// prints it and drops the press.
					byte[] keyBuf = new byte[112];
					for (int i = 0; i < 110; i++) {
						keyBuf[i] = data[i];
					}
					// The padded 112-byte buffer goes through ETIR.StudyCode, and the whole
					// returned array is written.
					data = ETIR.StudyCode(keyBuf, keyBuf.length);
					ETGlobal.mTg.write(data, data.length);
					break;
				case GlobalValue.ETDEVICE_STATE_KNOWN:
					// send the code from the built-in tables
					if (this.mDevice.GetBrandIndex() == this.mDevice.GetIR()
							.GetTotalCount()) {
						// The key code is looked up by its decimal text, so code 0x4003 is looked
						// up as "16387".
						data = this.stbData.GetGH(String.valueOf(this.mDevice
								.GetKey(index).GetKey()));
						keyBuf = new byte[112];
						for (int i = 0; i < 110; i++) {
							keyBuf[i] = data[i];
						}
						data = ETIR.StudyCode(keyBuf, keyBuf.length);
						ETGlobal.mTg.write(data, data.length);
					} else if (this.mDevice.GetBrandIndex() == this.mDevice
							.GetIR().GetTotalCount() + 1) {
						data = this.stbData.GetTW(String.valueOf(this.mDevice
								.GetKey(index).GetKey()));
						keyBuf = new byte[112];
						for (int i = 0; i < 110; i++) {
							keyBuf[i] = data[i];
						}
						data = ETIR.StudyCode(keyBuf, keyBuf.length);
						ETGlobal.mTg.write(data, data.length);
					} else {
						// The searched code is changed in place (toggle byte and checksum) before
						// it is written.
						data = this.mDevice
								.GetIR()
								.Search(this.mDevice.GetBrandIndex(),
										this.mDevice.GetBrandPos(),
										this.mDevice.GetKey(index).GetKey());

						 // data[2] chooses one of three toggle bytes on the device; while it reads
						 // 0xFF, data[5] is stored and sent as is, and after that each send flips
						 // one bit: stored 0x35 with bit 0x20 sends 0x15, then 0x35.
						 if (data[2]==0x04){
							 if(this.mDevice.Get20()==0xFF){
							 this.mDevice.Set20(data[5]);
							 }else{
							 this.mDevice.Set20(this.mDevice.Get20() ^ 0x20);
							 data[5]=(byte) this.mDevice.Get20();
							 }
						 }else if(data[2]==0x0a){
							 if(this.mDevice.Get08()==0xFF){
							 this.mDevice.Set08(data[5]);
							 }else{
							 this.mDevice.Set08(this.mDevice.Get08() ^ 0x08);
							 data[5]=(byte) this.mDevice.Get08();
							 }
						 }else if(data[2]==0x21){
							 if(this.mDevice.Get10()==0xFF){
							 this.mDevice.Set10(data[5]);
							 }else{
							 this.mDevice.Set10(this.mDevice.Get10() ^ 0x10);
							 data[5]=(byte) this.mDevice.Get10();
							 }
						 }

						// checksum over the first nine bytes
						data[9] = (byte) (data[0] + data[1] + data[2] + data[3]
								+ data[4] + data[5] + data[6] + data[7] + data[8]);

						// data[9] keeps the low 8 bits of the sum, so a sum of 0x1A3 is sent as
						// 0xA3; it is computed after the toggle step because data[5] may have just
						// changed.
						ETGlobal.mTg.write(data, data.length);
					}

					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any exception while building or writing the code is printed and that press sends
				// nothing.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts a repeat thread for the two step cells and returns at once; the thread reads mDevice
	 * and stbData from outside the UI thread.
	 */
	@Override
	public boolean onLongClick(View v) {
		final Long index = (Long) v.getTag();
		if (index >= 0) {
			// Only cells 17 and 24 repeat; a long press elsewhere changes nothing.
			if (index == 17 || index == 24) {
				// The flag is set before the thread starts so its first loop check passes.
				this.mIsLongClicked = true;
				// repeat the key every 500 ms until the finger is lifted
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The loop ends when onTouch clears the flag on ACTION_UP or ACTION_CANCEL.
						// It shares the toggle state with onClick, so repeated codes keep alternating.
						while (InstanceSTBFragment.this.mIsLongClicked) {
							try {
								byte[] data;
								switch (InstanceSTBFragment.this.mDevice
										.GetDeviceState()) {
								// Same learned-code path as onClick, repeated on each pass.
								case GlobalValue.ETDEVICE_STATE_STUDY:
									data = InstanceSTBFragment.this.mDevice
											.GetKey(index).GetKeyValue();
									byte[] keyBuf = new byte[112];
									for (int i = 0; i < 110; i++) {
										keyBuf[i] = data[i];
									}
									data = ETIR.StudyCode(keyBuf, keyBuf.length);
									ETGlobal.mTg.write(data, data.length);
									break;
								case GlobalValue.ETDEVICE_STATE_KNOWN:
									// The last two brands send the built-in tables, as onClick does.
									int brand = InstanceSTBFragment.this.mDevice.GetBrandIndex();
									int total = InstanceSTBFragment.this.mDevice.GetIR().GetTotalCount();
									// Same table choice as onClick: total picks GetGH and total +
									// 1 picks GetTW.
									if (brand == total || brand == total + 1) {
										String ch = String.valueOf(InstanceSTBFragment.this.mDevice.GetKey(index).GetKey());
										data = brand == total ? InstanceSTBFragment.this.stbData.GetGH(ch)
												: InstanceSTBFragment.this.stbData.GetTW(ch);
										keyBuf = new byte[112];
										for (int i = 0; i < 110; i++) {
											keyBuf[i] = data[i];
										}
										data = ETIR.StudyCode(keyBuf, keyBuf.length);
										ETGlobal.mTg.write(data, data.length);
										// This break leaves the switch without the search path,
										// but the loop still sleeps before the next send.
										break;
									}
									data = InstanceSTBFragment.this.mDevice
											.GetIR()
											.Search(InstanceSTBFragment.this.mDevice
															.GetBrandIndex(),
													InstanceSTBFragment.this.mDevice
															.GetBrandPos(),
													InstanceSTBFragment.this.mDevice
															.GetKey(index)
															.GetKey());
									
									// Reads and updates the same device toggle bytes as onClick,
									// so held and tapped sends keep alternating together.
									if (data[2]==0x04){
										 if(InstanceSTBFragment.this.mDevice.Get20()==0xFF){
										 InstanceSTBFragment.this.mDevice.Set20(data[5]);
										 }else{
										 InstanceSTBFragment.this.mDevice.Set20(InstanceSTBFragment.this.mDevice.Get20() ^ 0x20);
										 data[5]=(byte) InstanceSTBFragment.this.mDevice.Get20();
										 }
									 }else if(data[2]==0x0a){
										 if(InstanceSTBFragment.this.mDevice.Get08()==0xFF){
											 InstanceSTBFragment.this.mDevice.Set08(data[5]);
										 }else{
										 InstanceSTBFragment.this.mDevice.Set08(InstanceSTBFragment.this.mDevice.Get08() ^ 0x08);
										 data[5]=(byte) InstanceSTBFragment.this.mDevice.Get08();
										 }
									 }else if(data[2]==0x21){
										 if(InstanceSTBFragment.this.mDevice.Get10()==0xFF){
											 InstanceSTBFragment.this.mDevice.Set10(data[5]);
										 }else{
										 InstanceSTBFragment.this.mDevice.Set10(InstanceSTBFragment.this.mDevice.Get10() ^ 0x10);
										 data[5]=(byte) InstanceSTBFragment.this.mDevice.Get10();
										 }
									 }
									data[9] = (byte) (data[0] + data[1] + data[2] + data[3]
											+ data[4] + data[5] + data[6]
											+ data[7] + data[8]);
									ETGlobal.mTg.write(data, data.length);
									break;
								// In other states, studying included, nothing is sent, but the
								// loop keeps polling the flag every 500 ms.
								default:
									break;

								}
								// The pause follows each send; an interrupt is caught below and
								// the loop goes on while the flag stays set.
								Thread.sleep(500);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

				}).start();
			}
		}
		// Returning false leaves the long press unconsumed, so the view still delivers onClick
		// when the finger lifts.
		return false;
	}

	/**
	 * Ends the repeat loop for cells 17 and 24 when the touch ends.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Long index = (Long) v.getTag();
		if (index >= 0) {
			if (index == 17 || index == 24) {
				// Both lift and cancel clear the flag; other actions, such as moves, leave the
				// repeat running.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					this.mIsLongClicked = false;
					break;
				default:
					break;
				}
			}
		}
		// Returning false lets the view handle the touch itself, which its own click and
		// long-click detection needs.
		return false;
	}

}
