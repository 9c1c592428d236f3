/*
 * Holds connection details: a name code, an address, an IP and a port, starting as
 * ETTGINFO_VALUE_NONE, empty strings and 0; ETXML stores them as attributes of the page element.
 */
package et.song.etclass;

import et.song.value.GlobalValue;

public final class ETTgInfo
{
	private int mName = GlobalValue.ETTGINFO_VALUE_NONE;
	private String mAddr = "";
	
	private String mIp = "";
	private int mPort = 0;
	
	public void SetName(int name)
	{
		mName = name;
	}
	
	public void SetAddr(String addr)
	{
		mAddr = addr;
	}
	
	public void SetIp(String ip)
	{
		mIp = ip;
	}    
	
	public void SetPort(int port)
	{
		mPort = port;
	}
	
	public int GetName()
	{
		return mName;
	}
	
	public String GetAddr()
	{
		return mAddr;
	}
	
	public String GetIp()
	{
		return mIp;
	}    
	
	public int GetPort()
	{
		return mPort;
	}	
}
