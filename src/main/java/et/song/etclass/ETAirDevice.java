/*
 * Air-conditioner device that keeps its settings in an AIR instance and answers each getter by
 * delegating to it.
 */
package et.song.etclass;

import et.song.remote.instance.AIR;

public class ETAirDevice extends ETDevice
{
	private AIR mAir = new AIR();
	
	public AIR GetAir()
	{
		return mAir;
	}
	
	public byte GetTemp()
	{
		return mAir.GetTemp();
	}
	
	public byte GetWindRate()
	{
		return mAir.GetWindRate();
	}
	
	public byte GetWindDir()
	{
		return mAir.GetWindDir();
	}
	
	public byte GetAutoWindDir()
	{
		return mAir.GetAutoWindDir();
	}
	
	public byte GetMode()
	{
		return mAir.GetMode();
	}
	
	public byte GetPower() 
	{
		return mAir.GetPower();
	}		
	
	/**
	 * Takes an int while GetState hands back a byte, both passed straight through AIR.
	 */
	public void SetState(int _air)
	{
		mAir.SetState(_air);
	}
	
	public byte GetState()
	{
		return mAir.GetState();
	}
}
