/*
 * Shows a draggable 72-by-72 button floating over other windows: the inflated activity_float
 * layout, not this view itself, is added to the window manager. show() builds the layout params
 * and adds the button, and hide() removes it, so show() must run before hide() or any drag.
 * Dragging works only after a long press: the long-click listener sets a flag, touch moves
 * reposition the window while it is set, and lifting the finger clears it.
 */
package et.song.smartremote;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import et.song.global.ETGlobal;

public class ETFloatView extends View {

	private WindowManager.LayoutParams mWMParams;
	private WindowManager mWM;
	private float mLastX;
	private float mLastY;
	private View mView;
	/**
	 * Set only by a long press on button_show and cleared on ACTION_UP, so each drag needs a fresh
	 * long press.
	 */
	private boolean mIsLongClicked = false;

	public ETFloatView(Context context) {
		super(context);
		mWM = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		mView = View.inflate(context, R.layout.activity_float, null);
		Button button_show = (Button) mView.findViewById(R.id.button_show);
		button_show.setOnClickListener(onClickListener);
		button_show.setOnLongClickListener(onLongClickListener);
		button_show.setOnTouchListener(onTouchListener);
		button_show.setText(R.string.button_show);
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			}
		}
	};

	private OnLongClickListener onLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			boolean ret = true;
			switch (v.getId()) {
			case R.id.button_show:
				mIsLongClicked = true;
				break;
			default:
				ret = false;
				break;
			}
			return ret;
		}
	};

	private OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getRawX();
			float y = event.getRawY() - 25; // 25是系统状态栏的高度
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Offset of the finger inside the button, subtracted on each move so the button
				// keeps the same point under the finger, e.g. raw x 500 with getX 30 gives
				// params.x 470.
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (mIsLongClicked) {
					updateViewPosition(x, y);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mIsLongClicked) {
					mIsLongClicked = false;
				}
				break;
			}
			// Returning false leaves the event to the button's own handling, which is what fires
			// the long-click listener that enables dragging.
			return false;
		}
	};

	private void updateViewPosition(float x, float y) {
		// 更新浮动窗口位置参数
		mWMParams.x = (int) (x - mLastX);
		mWMParams.y = (int) (y - mLastY);
		mWM.updateViewLayout(mView, mWMParams); // 刷新显示
	}

	public void show() {
		mWMParams = new LayoutParams();
		mWMParams.type = LayoutParams.TYPE_PHONE; // 设置window type
		mWMParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		mWMParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL; // 设置Window flag
		mWMParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		mWMParams.x = ETGlobal.W - 75;
		mWMParams.y = 50;

		// 设置悬浮窗口长宽数据
		mWMParams.width = 72;
		mWMParams.height = 72;
		mWM.addView(mView, mWMParams);
	}

	public void hide() {
		mWM.removeView(mView);
	}

}
