/*
 * A two-method contract, ON and OFF, with no arguments and no results.
 */
package et.song.face;

public interface IOp
{
	public void ON();
	
	public void OFF();
}
