package et.song.jni.ir;

/**
 * Stand-in for the maker's native IR library (JNI), which can't be had: builds the frame that
 * makes the transmitter send a learned code.
 */
public final class ETIR
{
	/**
	 * 0x30 0x20 (send learned), the first len bytes of code, then the low byte of their sum.
	 */
	public static byte[] StudyCode(byte[] code, int len)
	{
		byte[] frame = new byte[len + 3];
		frame[0] = 0x30;
		frame[1] = 0x20;
		byte sum = 0;
		for (int i = 0; i < len; i++)
		{
			frame[i + 2] = code[i];
			sum += code[i];
		}
		frame[len + 2] = sum;
		return frame;
	}
}
