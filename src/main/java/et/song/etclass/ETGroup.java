/*
 * Holds one group's name, type, image resource id and ordered device list. The setters store
 * values as given. The device methods add to, remove from and index into that single list.
 */
package et.song.etclass;

import java.util.ArrayList;
import java.util.List;

/**
 * A room: a name, a type, an image and its devices in the order they were added.
 */
public class ETGroup
{
	private String mName;
	private int mType;
	private int mResId;
	private List<ETDevice> mDeviceList = new ArrayList<ETDevice>();
	
	public void SetGroupName(String name)
	{
		mName = name;
	}
	
	public String GetGroupName()
	{
		return mName;
	}
	
	public void SetGroupType(int type)
	{
		mType = type;
	}
	
	public int GetGroupType()
	{
		return mType;
	}
	
	public void SetGroupRes(int resId)
	{
		mResId = resId;
	}
	
	public int GetGroupRes()
	{
		return mResId;
	}
	
	public void AddDevice(ETDevice device)
	{
		mDeviceList.add(device);
	}
	
	public void RemoveDevice(ETDevice device)
	{
		// Removes only the first element equal to device. A device that is not in the list leaves
		// it unchanged.
		mDeviceList.remove(device);
	}
	
	public ETDevice GetDevice(int index)
	{
		// An index outside 0 to GetDeviceCount()-1 throws IndexOutOfBoundsException.
		return mDeviceList.get(index);
	}
	
	public int GetDeviceCount()
	{
		return mDeviceList.size();
	}
	
	public List<ETDevice> GetDeviceList()
	{
		// Returns the list itself, not a copy, so adding or removing through it changes this
		// group.
		return mDeviceList;
	}
}
