package et.song.remote.instance;

/**
 * Stand-in for the maker's native IR code library, which can't be had: the common supertype of
 * TV, STB, DVD, FANS, PJT and AIR. It holds no table of real codes; each frame is computed from
 * the device family, the brand, the code set and the key.
 *
 * A frame is 12 bytes: 0x30 (send), the family, the protocol, the brand index, the code set, the
 * key's low byte (its data), the key's high byte, the data inverted, 0, the checksum slot (left 0
 * for the caller), the carrier in kHz and 0. Protocols 0x04, 0x0A and 0x21 are the ones whose
 * toggle bit the caller flips; 0x01 and 0x06 have none.
 */
public abstract class IR
{
	private static final byte[] PROTOCOLS = { 0x04, 0x0A, 0x21, 0x01, 0x06 };
	
	private final int mFamily;
	private final int mTotalCount;
	
	protected IR(int family, int totalCount)
	{
		mFamily = family;
		mTotalCount = totalCount;
	}
	
	/**
	 * The number of brands; brand indexes run from 0 to one less.
	 */
	public int GetTotalCount()
	{
		return mTotalCount;
	}
	
	public byte[] Search(int brandIndex, int brandPos, int key) throws Exception
	{
		if (brandIndex < 0 || brandIndex >= mTotalCount || brandPos < 0)
		{
			throw new Exception("no code set " + brandPos + " for brand " + brandIndex);
		}
		byte[] frame = new byte[12];
		frame[0] = 0x30;
		frame[1] = (byte) mFamily;
		frame[2] = PROTOCOLS[(brandIndex + brandPos) % PROTOCOLS.length];
		frame[3] = (byte) brandIndex;
		frame[4] = (byte) brandPos;
		frame[5] = (byte) key;
		frame[6] = (byte) (key >> 8);
		frame[7] = (byte) ~key;
		frame[10] = 38;
		return frame;
	}
}
