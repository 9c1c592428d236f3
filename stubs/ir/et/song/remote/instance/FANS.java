package et.song.remote.instance;

/**
 * Stand-in for the maker's native code library for fans: see IR.
 */
public class FANS extends IR
{
	public FANS()
	{
		super(4, 5);
	}
}
