package et.song.remote.instance;

/**
 * Stand-in for the maker's native code library for projectors: see IR.
 */
public class PJT extends IR
{
	public PJT()
	{
		super(5, 6);
	}
}
