package et.song.remote.instance;

/**
 * Stand-in for the maker's native code library for televisions: see IR.
 */
public class TV extends IR
{
	public TV()
	{
		super(1, 10);
	}
}
