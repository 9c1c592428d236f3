/*
 * Converts between bytes and hex text, and between dip and pixels using the display density.
 */
package et.song.tool;

import android.content.Context;

public final class ETTool
{
	private static final String HEX = "0123456789ABCDEF";
	
	/**
	 * Two upper-case hex digits a byte, in order: {0x0A, 0xFF} gives "0AFF".
	 */
	public static String BytesToHexString(byte[] bytes)
	{
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes)
		{
			// Masking after the shift keeps a negative byte's sign bits out. For example,
			// (byte)0xFF >> 4 is -1, and & 0x0F gives 15, written as F.
			builder.append(HEX.charAt((b >> 4) & 0x0F));
			builder.append(HEX.charAt(b & 0x0F));
		}
		return builder.toString();
	}
	
	/**
	 * The inverse of BytesToHexString, in either case. Text of odd length or with a character that
	 * is not a hex digit throws.
	 */
	public static byte[] HexStringToBytes(String hex) throws Exception
	{
		if (hex.length() % 2 != 0)
		{
			throw new Exception("odd length: " + hex);
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
		{
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0)
			{
				throw new Exception("not hex: " + hex);
			}
			// For example, 'f' and 'F' give 15 and 15, so high << 4 | low is 255, which the cast
			// stores as -1.
			bytes[i] = (byte) (high << 4 | low);
		}
		return bytes;
	}
	
	public static int dip2px(Context context, float dip)
	{
		// Adding 0.5 before truncating rounds positive values to the nearest integer. For example,
		// 11 dip at density 1.5 gives 16.5 + 0.5, which is 17.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	public static int px2dip(Context context, float px)
	{
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
