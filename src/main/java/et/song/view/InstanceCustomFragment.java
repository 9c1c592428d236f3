/*
 * Shows the current custom remote device as a screen of buttons the user can arrange freely, one
 * per stored key, plus a centred device-name title. onCreate picks the device from the current
 * group and publishes it as ETGlobal.mCurrentDevice, which onCreateView and the touch handler then
 * read. A tap either starts learning that key or sends its learned code, depending on the device
 * state. A long press followed by a drag moves a button and saves its position, and releasing it
 * against a screen edge removes the key. The add methods need onCreateView to have run, since they
 * use the stored root view.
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

import et.song.etclass.ETDevice;
import et.song.etclass.ETKey;
import et.song.face.IETView;
import et.song.global.ETGlobal;
import et.song.jni.ir.ETIR;
import et.song.tool.ETHtml;
import et.song.tool.ETTool;
import et.song.value.GlobalValue;

/*
 * InstanceCustomFragment
 * 自定义设备控制界面
 */
public class InstanceCustomFragment extends Fragment implements
		View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	/**
	 * Tag handed to the hosting activity through setTg when the view is built.
	 */
	private String mTg = "Custom";
	private ETDevice mDevice = null;
	/**
	 * Set while a dragged button touches a screen edge; the next ACTION_UP deletes that key.
	 */
	private boolean mIsDel = false;
	/**
	 * Set by onLongClick and cleared on ACTION_UP; drag moves are applied only while it is true.
	 */
	private boolean mIsLongPressed = false;
	/**
	 * Raw screen coordinates of the last touch event, used to compute each drag step.
	 */
	private int lastX;
	private int lastY;
	/**
	 * Root view kept so the add methods can find the content layout after onCreateView.
	 */
	private View mView = null;

	@Override
	// 当这个Fragment被建立的时候调用，强制转化参数，设置当前设备
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument is unboxed from Integer, so a missing DEVICE_POSITION entry fails here with
		// a NullPointerException.
		int pos = (Integer) getArguments().get(GlobalValue.DEVICE_POSITION);
		mDevice = ETGlobal.mCurrentGroup.GetDevice(pos);
		ETGlobal.mCurrentDevice = mDevice;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((IETView) getActivity()).setTg(mTg);
		View view = inflater.inflate(R.layout.fragment_instance, container,
				false);
		mView = view;
		RelativeLayout content = (RelativeLayout) mView
				.findViewById(R.id.content);
		for (int i = 0; i < ETGlobal.mCurrentDevice.GetKeyCount(); i++) {
			TextView button_custom = new TextView(ETGlobal.mActivity);
			button_custom.setOnClickListener(this);
			button_custom.setOnLongClickListener(this);
			button_custom.setOnTouchListener(this);

			// Each button is a quarter of (width - 40) wide and an eighth of (height - 80) high;
			// for a 480x800 screen that is 110x90.
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
					(((IETView) ETGlobal.mActivity).getW() - 40) / 4,
					(((IETView) ETGlobal.mActivity).getH() - 80) / 8);
			ETKey key = ETGlobal.mCurrentDevice.getKeyList().get(i);
			// Saved key positions become margins inside the RelativeLayout, so buttons reappear
			// where they were last dropped.
			viewParams.leftMargin = (int) key.GetX();
			viewParams.topMargin = (int) key.GetY();
			button_custom.setBackgroundResource(R.drawable.button_style);
			button_custom.setTextColor(Color.WHITE);
			button_custom.setGravity(Gravity.CENTER);
			// The Long key id in the tag is how the click and touch handlers find the ETKey again.
			button_custom.setTag(key.GetKeyId());
			if (key.isImage()) {
				button_custom.setText(ETHtml.GetSpanned(ETGlobal.mActivity,
						"<img src='" + key.GetKeyRes() + "'/>"));
			} else {
				button_custom.setText(key.GetKeyName());
			}
			content.addView(button_custom, viewParams);
		}
		// The title is half the screen wide and starts a quarter in, so it is centred; at width
		// 480 it is 240 wide at x = 120.
		RelativeLayout.LayoutParams viewTextParams = new RelativeLayout.LayoutParams(
				((IETView) ETGlobal.mActivity).getW() / 2,
				((IETView) ETGlobal.mActivity).getH() / 8);
		viewTextParams.leftMargin = ((IETView) ETGlobal.mActivity).getW() / 4;
		viewTextParams.topMargin = 0;
		TextView textName = new TextView(ETGlobal.mActivity);
		textName.setText(mDevice.GetDeviceName());
		// The text size is half a button's height, (height - 80) / 16, converted from pixels to
		// dip.
		textName.setTextSize(ETTool
				.px2dip(ETGlobal.mActivity,
						(((IETView) ETGlobal.mActivity).getH() - 80) / 16));
		textName.setGravity(Gravity.CENTER);
		content.addView(textName, viewTextParams);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), ETGlobal.mBg);
		view.setBackgroundDrawable(drawable);
		return view;
	}

	@Override
	public void onClick(View v) {
		Long index = (Long) v.getTag();
		// Tags are key ids or creation times, so in practice this holds for every button built
		// here.
		if (index >= 0) { // 自定义按键消息响应
			try {
				int state = mDevice.GetDeviceState();
				switch (state) {
				case GlobalValue.ETDEVICE_STATE_STUDYING: // 学习按键状态
					// 用一个ETKey引用指向该按键
					ETGlobal.mCurrentKey = mDevice.GetKey(index);
					// 开始学习
					ETGlobal.mCurrentKey.Studying();
					break;
				case GlobalValue.ETDEVICE_STATE_STUDY: // 发信状态
					byte[] key = mDevice.GetKey(index).GetKeyValue();
					// Only the first 110 bytes of the learned value are copied, and the last two
					// bytes of the 112-byte buffer stay zero. A value shorter than 110 bytes
					// throws here and is printed by the catch below, so nothing is sent.
					byte[] keyBuf = new byte[112];
					for (int i = 0; i < 110; i++) {
						keyBuf[i] = key[i];
					}
					// All 112 bytes, including the two zero bytes at the end, are passed to the
					// encoder, and its output is written whole to ETGlobal.mTg.
					byte[] data = ETIR.StudyCode(keyBuf, keyBuf.length);
					ETGlobal.mTg.write(data, data.length);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		mIsLongPressed = true;
		// Returning true consumes the long press, so onClick does not also fire when the finger
		// lifts.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used because the button itself moves, which would shift
			// view-relative coordinates.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;
			// Example: a button with left 100 and dx 15 gets a new left of 115; all four edges
			// move by the same delta.
			int left = v.getLeft() + dx;
			int top = v.getTop() + dy;
			int right = v.getRight() + dx;
			int bottom = v.getBottom() + dy;
			if (left < 0) {
				left = 0;
				right = left + v.getWidth();
			}
			// Clamping keeps the width. With screen width 480 and button width 110, a right edge
			// of 500 becomes 480 and left becomes 370.
			if (right > ((IETView) ETGlobal.mActivity).getW()) {
				right = ((IETView) ETGlobal.mActivity).getW();
				left = right - v.getWidth();
			}
			if (top < 0) {
				top = 0;
				bottom = top + v.getHeight();
			}
			if (bottom > ((IETView) ETGlobal.mActivity).getH()) {
				bottom = ((IETView) ETGlobal.mActivity).getH();
				top = bottom - v.getHeight();
			}
			// The last position is updated even before a long press, so the first real drag step
			// does not jump.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			if (mIsLongPressed) {
				// After clamping, these bounds are only crossed when the button sits on an edge,
				// which marks it for deletion.
				if (top < 1 || left < 1
						|| bottom > ((IETView) ETGlobal.mActivity).getH() - 1
						|| right > ((IETView) ETGlobal.mActivity).getW() - 1) {
					v.setBackgroundResource(R.drawable.button_del_style);
					mIsDel = true;
				} else {
					v.setBackgroundResource(R.drawable.button_style);
					mIsDel = false;
				}
				// layout moves the button at once, and the margins are updated so the next layout
				// pass keeps it there.
				v.layout(left, top, right, bottom);
				RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
				viewParams.leftMargin = left;
				viewParams.topMargin = top;
				ETKey key = ETGlobal.mCurrentDevice.GetKey((Long) v
						.getTag());
				key.SetPos(left, top);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Every gesture ends here, so the next drag needs a fresh long press.
			mIsLongPressed = false;
			if (mIsDel) {
				mIsDel = false;
				v.setVisibility(View.GONE);
				ETGlobal.mCurrentDevice.RemoveKey((Long) v.getTag());
			}
			break;
		default:
			break;
		}
		// Returning false lets the view's own click and long-click detection still receive these
		// events.
		return false;
	}

	/*
	 * 添加文字按钮
	 */
	public void AddButtonByText(String text) {
		// mView is null until onCreateView has run, so this must be called after the view exists.
		RelativeLayout content = (RelativeLayout) mView
				.findViewById(R.id.content);
		TextView button_custom = new TextView(ETGlobal.mActivity);
		button_custom.setOnClickListener(this);
		button_custom.setOnLongClickListener(this);
		button_custom.setOnTouchListener(this);
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
				(((IETView) ETGlobal.mActivity).getW() - 40) / 4,
				(((IETView) ETGlobal.mActivity).getH() - 80) / 8);
		viewParams.leftMargin = 5;
		viewParams.topMargin = 5;
		button_custom.setText(text);
		button_custom.setBackgroundResource(R.drawable.button_style);
		button_custom.setTextColor(Color.WHITE);
		button_custom.setGravity(Gravity.CENTER);
		// The creation time in milliseconds becomes both the tag and the new key's id.
		button_custom.setTag(System.currentTimeMillis());
		ETKey key = new ETKey();
		key.SetKeyId((Long) button_custom.getTag());
		key.SetKey(0xff00);
		// The saved position matches the 5-pixel margins, so the key reloads where it was first
		// drawn.
		key.SetPos(5, 5);
		key.SetKeyName(text);
		mDevice.AddKey(key);
		content.addView(button_custom, viewParams);
	}

	/*
	 * 添加图标按钮
	 */
	public void AddButtonByImage(int resID) {

		RelativeLayout content = (RelativeLayout) mView
				.findViewById(R.id.content);
		TextView button_custom = new TextView(ETGlobal.mActivity);
		button_custom.setOnClickListener(this);
		button_custom.setOnLongClickListener(this);
		button_custom.setOnTouchListener(this);
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
				(((IETView) ETGlobal.mActivity).getW() - 40) / 4,
				(((IETView) ETGlobal.mActivity).getH() - 80) / 8);
		viewParams.leftMargin = 5;
		viewParams.topMargin = 5;
		button_custom.setText(ETHtml.GetSpanned(ETGlobal.mActivity, "<img src='"
				+ resID + "'/>"));
		button_custom.setBackgroundResource(R.drawable.button_style);
		button_custom.setTextColor(Color.WHITE);
		button_custom.setGravity(Gravity.CENTER);
		button_custom.setTag(System.currentTimeMillis());
		ETKey key = new ETKey();
		key.SetKeyId((Long) button_custom.getTag());
		key.SetKey(0xff00);
		key.SetPos(5, 5);
		// The resource id is stored so onCreateView can rebuild the image in an img tag when the
		// key reports isImage.
		key.SetKeyRes(resID);
		mDevice.AddKey(key);
		content.addView(button_custom, viewParams);
	}

}
