package et.song.remote.instance;

/**
 * Stand-in for the maker's native code library for air conditioners: see IR. It keeps the air
 * conditioner's state, and Search applies the key to it before it builds the frame, which carries
 * the state in bytes 6 and 7 and its own checksum in byte 9.
 */
public class AIR extends IR
{
	private byte mPower = 0;			// 0 off, 1 on
	private byte mMode = 1;				// 1 auto, 2 cool, 3 dehumidify, 4 blow, 5 heat
	private byte mWindRate = 1;			// 1 auto, 2 low, 3 mid, 4 high
	private byte mWindDir = 1;			// 1 up, 2 mid, 3 down
	private byte mAutoWindDir = 0;		// 1 while the direction sweeps
	private byte mTemp = 25;			// 16 to 30
	
	public AIR()
	{
		super(6, 8);
	}
	
	@Override
	public byte[] Search(int brandIndex, int brandPos, int key) throws Exception
	{
		byte[] frame = super.Search(brandIndex, brandPos, key);
		switch (key)
		{
		case 0xC001:
			mPower = (byte) (1 - mPower);
			break;
		case 0xC002:
			mMode = (byte) (mMode % 5 + 1);
			break;
		case 0xC003:
			mWindRate = (byte) (mWindRate % 4 + 1);
			break;
		case 0xC004:
			mWindDir = (byte) (mWindDir % 3 + 1);
			mAutoWindDir = 0;
			break;
		case 0xC005:
			mAutoWindDir = (byte) (1 - mAutoWindDir);
			break;
		case 0xC006:
			mTemp = (byte) Math.min(30, mTemp + 1);
			break;
		case 0xC007:
			mTemp = (byte) Math.max(16, mTemp - 1);
			break;
		}
		frame[6] = GetState();
		frame[7] = mTemp;
		frame[9] = (byte) (frame[0] + frame[1] + frame[2] + frame[3] + frame[4] + frame[5] + frame[6] + frame[7] + frame[8]);
		return frame;
	}
	
	/**
	 * Power in bit 7, mode in bits 4-6, wind rate less one in bits 2-3, and in bits 0-1 the wind
	 * direction, or 0 while it sweeps.
	 */
	public byte GetState()
	{
		int dir = mAutoWindDir == 1 ? 0 : mWindDir;
		return (byte) (mPower << 7 | mMode << 4 | (mWindRate - 1) << 2 | dir);
	}
	
	/**
	 * Takes GetState's byte in bits 0-7 and, where bits 8-15 are not 0, the temperature there.
	 */
	public void SetState(int state)
	{
		mPower = (byte) (state >> 7 & 1);
		mMode = (byte) (state >> 4 & 7);
		mWindRate = (byte) ((state >> 2 & 3) + 1);
		int dir = state & 3;
		mAutoWindDir = (byte) (dir == 0 ? 1 : 0);
		if (dir != 0)
		{
			mWindDir = (byte) dir;
		}
		if ((state >> 8 & 0xFF) != 0)
		{
			mTemp = (byte) (state >> 8);
		}
	}
	
	public byte GetPower()
	{
		return mPower;
	}
	
	public byte GetMode()
	{
		return mMode;
	}
	
	public byte GetWindRate()
	{
		return mWindRate;
	}
	
	public byte GetWindDir()
	{
		return mWindDir;
	}
	
	public byte GetAutoWindDir()
	{
		return mAutoWindDir;
	}
	
	public byte GetTemp()
	{
		return mTemp;
	}
}
