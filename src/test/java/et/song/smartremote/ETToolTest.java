/*
 * Checks that ETTool turns bytes into upper-case hex and back, including 0x00, 0x7F, 0x80 and
 * 0xFF, that it reads either case, and that odd-length input, a non-hex digit or a minus sign
 * throws.
 */
package et.song.smartremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import et.song.tool.ETTool;

import org.junit.Test;

public class ETToolTest
{
	@Test
	public void hexGoesBothWays() throws Exception
	{
		byte[] bytes = { 0x00, 0x0A, (byte) 0xFF, 0x7F, (byte) 0x80 };
		assertEquals("000AFF7F80", ETTool.BytesToHexString(bytes));
		assertArrayEquals(bytes, ETTool.HexStringToBytes("000AFF7F80"));
		assertArrayEquals(bytes, ETTool.HexStringToBytes("000aff7f80"));
	}
	
	@Test
	public void badHexThrows()
	{
		for (String bad : new String[] { "ABC", "0G", "-1" })
		{
			try
			{
				ETTool.HexStringToBytes(bad);
				fail(bad);
			}
			catch (Exception expected)
			{
			}
		}
	}
}
