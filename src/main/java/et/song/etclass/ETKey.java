/*
 * One button on a device: its id, on-screen position and grid cell, a label that is either text or
 * an image resource, and the code it sends as a key number and raw bytes. Studying and StudyFinish
 * bracket a learning session run through the global transmitter and the current activity.
 */
package et.song.etclass;

import et.song.smartremote.R;

import et.song.dialog.ETLoadDialog;
import et.song.face.IETView;
import et.song.global.ETGlobal;

public class ETKey
{
	private long mID = 0;
	private String mName = null;
	private int mResId = 0;
	private float mX = 0;
	private float mY = 0;
	
	private byte[] mKeyValue;
	private int mKey;
	
	private int mCol = 0;
	private int mRow = 0;
	
	/**
	 * Set by whichever of SetKeyName or SetKeyRes ran last; ETXML writes only the matching one of
	 * name or res.
	 */
	private boolean mIsImage = false;
	
	public boolean isImage() 
	{
		return mIsImage;
	}
	
	public void SetKeyId(long id)
	{
		mID = id;
	}
	
	public long GetKeyId()
	{
		return mID;
	}
	
	public void SetKeyName(String name)
	{
		mName = name;
		mIsImage = false;
	}
	
	public String GetKeyName()
	{
		return mName;
	}
	
	public void SetKeyRes(int resId)
	{
		mResId = resId;
		mIsImage = true;
	}
	
	public int GetKeyRes()
	{
		return mResId;
	}
	
	public void SetX(float x)
	{
		mX = x;
	}
	
	public void SetY(float y)
	{
		mY = y;
	}
	
	public void SetPos(float x,float y)
	{
		mX = x;
		mY = y;
	}
	
	public float GetX()
	{
		return mX;
	}
	
	public float GetY()
	{
		return mY;
	}
	
	public void SetKey(int key)
	{
		mKey = key;
	}
	
	public int GetKey()
	{
		return mKey;
	}
	
	public void SetKeyValue(byte[] keyValue)
	{
		mKeyValue = keyValue;
	}
	
	public byte[] GetKeyValue()
	{
		return mKeyValue;
	}
	
	public void SetCol(int col)
	{
		mCol = col;
	}
	
	public void SetRow(int row)
	{
		mRow = row;
	}
	
	public int GetCol()
	{
		return mCol;
	}
	
	public int GetRow()
	{
		return mRow;
	}
	
	public void Studying() throws Exception 
	{
		byte[] value = new byte[3];
		
		value[0] = 48;
		value[1] = 0x10;
		value[2] = 64;
		
		// Sends a fixed three-byte command and pauses 200 ms before receiving starts;
		// ETGlobal.mActivity must implement IETView or the casts below throw ClassCastException,
		// and the dialog gets 20*1000 = 20000 as its duration argument.
		ETGlobal.mTg.write(value, value.length);
			
		Thread.sleep(200);
		
		((IETView)ETGlobal.mActivity).startRecv();
		((IETView)ETGlobal.mActivity).startDialog(ETGlobal.mActivity.getString(R.string.str_studying),ETLoadDialog.ETDIALOG_MSG, 20*1000);
	}
	
	/**
	 * Undoes Studying in reverse: stops receiving, then closes the dialog.
	 */
	public void StudyFinish()
	{
		((IETView)ETGlobal.mActivity).stopRecv();
		((IETView)ETGlobal.mActivity).stopDialog();
	}
}
