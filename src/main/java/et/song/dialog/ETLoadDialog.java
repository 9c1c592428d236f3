/*
 * Modal dialog whose views are built in code: a vertical, centred LinearLayout sized ETGlobal.W by
 * ETGlobal.H holds the message in white text. When the type is ETDIALOG_LOADING, a spinning sync
 * icon sits above the message. The constructors only store their arguments, the views are made in
 * onCreate, and every key press is swallowed.
 */
package et.song.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import et.song.smartremote.R;

import et.song.global.ETGlobal;

public class ETLoadDialog extends Dialog
{
	/**
	 * Values for the constructor's type argument; any value other than ETDIALOG_LOADING gives a
	 * text-only dialog.
	 */
	public static final int ETDIALOG_MSG = 1;
	public static final int ETDIALOG_LOADING = 2;	
	
	private String mMsg;
	private int mType;	
	private Context mContext;
	
	public ETLoadDialog(Context context, int theme,String msg,int type) 
	{
		super(context,theme);
		
		mContext = context;
		mMsg = msg;
		mType = type;	
	}	
	
	public ETLoadDialog(Context context,String msg,int type) 
	{
		super(context);
		
		mContext = context;
		mMsg = msg;
		mType = type;
	}		
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) 
	{  
	       super.onCreate(savedInstanceState);
	       
	       LinearLayout contentView = new LinearLayout(mContext);
	       LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ETGlobal.W, ETGlobal.H);
	       contentView.setLayoutParams(layoutParams);
	       contentView.setGravity(Gravity.CENTER);
	       contentView.setOrientation(LinearLayout.VERTICAL);
	           
	       if(ETDIALOG_LOADING == mType)
	       {
	    	   ImageView image = new ImageView(mContext);
	    	   image.setImageResource(android.R.drawable.stat_notify_sync_noanim);
	           Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_repeat);
	           // A linear interpolator keeps the repeated rotation at a constant speed instead of
	           // easing at each turn.
	           anim.setInterpolator(new LinearInterpolator()); 
	           image.setAnimation(anim);
	           contentView.addView(image);
	       }
	       
	       TextView textMsg = new TextView(mContext);
	       textMsg.setText(mMsg);
	       textMsg.setTextColor(Color.WHITE);
	       textMsg.setTextSize(20);
	       contentView.addView(textMsg);
	       
	       setContentView(contentView);  
	} 	
	
	/**
	 * Returning true marks every key, Back included, as handled, so the keypad cannot close the
	 * dialog and the code that shows it must dismiss it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return true;
	}	
}
