/*
 * Top-level container of groups that persists itself through ETXML to the file xml.db in the app's
 * files directory; save and load print any exception instead of passing it on.
 */
package et.song.etclass;

import et.song.face.IOp;
import et.song.face.ISave;
import et.song.global.ETGlobal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ETPage implements IOp,ISave
{
	private List<ETGroup> mGroupList = null;
	/**
	 * Built when each page is constructed, so ETGlobal.mActivity must be set before any ETPage
	 * exists, including the ones the XML reader creates.
	 */
	private final String path = ETGlobal.mActivity.getApplicationContext().getFilesDir().getPath() + File.separator + "xml.db";
	
	public ETPage()
	{
		if(mGroupList == null)
		{
			mGroupList = new ArrayList<ETGroup>();
		}
	}
	
	public void AddGroup(ETGroup group)
	{
		// Inserts at the front, so the newest group comes first.
		mGroupList.add(0,group);
	}
	
	public void RemoveGroup(ETGroup group)
	{
		mGroupList.remove(group);
	}
	
	public ETGroup GetGroup(int index)
	{
		return mGroupList.get(index);
	}
	
	public int GetGroupCount()
	{
		return mGroupList.size();
	}
	
	public List<ETGroup> GetGroupList()
	{
		return mGroupList;
	}

	@Override
	public void ON() 
	{
		
	}

	@Override
	public void OFF() 
	{
		
	}

	@Override
	public void save() 
	{
		ETXML xml = new ETXML();
		try 
		{
			xml.save(path, this);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void load() 
	{
		ETXML xml = new ETXML();
		try 
		{
			xml.load(path,this);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
}
