/*
 * A save and load pair with no arguments and no results.
 */
package et.song.face;

public interface ISave
{
	public void save();
	
	public void load();
}
