/*
 * Extends ETDevice with the IR instance given to the constructor and three int fields that change
 * only through their setters.
 */
package et.song.etclass;

import et.song.remote.instance.IR;

/**
 * A device whose codes come from one code-library instance. It also keeps the last value of the
 * three toggle bytes that the remote screens flip, each 0xFF until it is first set.
 */
public class ETIRDevice extends ETDevice
{
	private IR mIR;
	
	private int m20 = 0xFF;
	private int m08 = 0xFF;
	private int m10 = 0xFF;
	
	public ETIRDevice(IR ir)
	{
		// No setter replaces the IR, so it stays the one passed here.
		mIR = ir;
	}
	
	public IR GetIR()
	{
		return mIR;
	}
	
	public int Get20()
	{
		return m20;
	}
	
	public void Set20(int value)
	{
		// Stores any int unchanged, with no range check, and the same holds for the other two
		// setters.
		m20 = value;
	}
	
	public int Get08()
	{
		return m08;
	}
	
	public void Set08(int value)
	{
		m08 = value;
	}
	
	public int Get10()
	{
		return m10;
	}
	
	public void Set10(int value)
	{
		m10 = value;
	}
}
