/*
 * Base record for a controllable device: name, type, icon resource, state, brand index and
 * position, plus an ordered list of its keys. Keys are found and removed by id through a linear
 * scan of that list.
 */
package et.song.etclass;

import et.song.value.GlobalValue;

import java.util.ArrayList;
import java.util.List;

public class ETDevice 
{
	private int mBrandIndex;
	private int mBrandPos;
	
	private int mType;
	/**
	 * New devices start in ETDEVICE_STATE_NONE until SetDeviceState changes it.
	 */
	private int mState = GlobalValue.ETDEVICE_STATE_NONE;
	
	private String mName;
	private int mResId;
	private List<ETKey> mKeyList = new ArrayList<ETKey>();
	
	public void SetDeviceName(String name)
	{
		mName = name;
	}
	
	public String GetDeviceName() 
	{
		return mName;
	}
	
	public void SetDeviceType(int type)
	{
		mType = type;
	}
	
	public int GetDeviceType()
	{
		return mType;
	}
	
	public void SetDeviceRes(int resId)
	{
		mResId = resId;
	}
	
	public int GetDeviceRes()
	{
		return mResId;
	}
	
	public void SetDeviceState(int state)
	{
		mState = state;
	}
	
	public int GetDeviceState()
	{
		return mState;
	}
	
	public ETKey GetKey(long id)
	{
		ETKey key = null;
		// Returns the first key whose id matches, or null; with duplicate ids the later ones are
		// never reached.
		for(int i=0;i<mKeyList.size();i++)
		{
			if(id == mKeyList.get(i).GetKeyId())
			{
				key = mKeyList.get(i);
				break;
			}		
		}
		return key;
	}
	
	public void AddKey(ETKey key)
	{
		mKeyList.add(key);
	}
	
	public void RemoveKey(ETKey key)
	{
		// ETKey does not override equals, so this removes the given object by identity, first
		// occurrence only.
		mKeyList.remove(key);
	}
	
	public void RemoveKey(long id)
	{
		ETKey key = GetKey(id);
		
		if(key != null)
		{
			RemoveKey(key);
		}
	}
	
	public int GetKeyCount()
	{
		return mKeyList.size();
	}
	
	public void SetBrandIndex(int brandIndex)
	{
		mBrandIndex = brandIndex;
	}
	
	public void SetBrandPos(int brandPos)
	{
		mBrandPos = brandPos;
	}
	
	public int GetBrandIndex()
	{
		return mBrandIndex;
	}
	
	public int GetBrandPos()
	{
		return mBrandPos;
	}
	
	public List<ETKey> getKeyList()
	{
		// Returns the live list, so callers that change it change the device.
		return mKeyList;
	}
}
