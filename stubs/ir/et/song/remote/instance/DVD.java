package et.song.remote.instance;

/**
 * Stand-in for the maker's native code library for DVD players: see IR.
 */
public class DVD extends IR
{
	public DVD()
	{
		super(3, 6);
	}
}
