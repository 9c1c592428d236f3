package et.song.remote.instance;

/**
 * Stand-in for the maker's native code library for set-top boxes: see IR.
 */
public class STB extends IR
{
	public STB()
	{
		super(2, 8);
	}
}
