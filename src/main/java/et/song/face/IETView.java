/*
 * Lets the fragments set the menu tag, read the content size, start and stop receiving a learned
 * code, and show or close the loading dialog.
 */
package et.song.face;

/**
 * What the fragments and keys ask of the activity that hosts them.
 */
public interface IETView
{
	public void setTg(String tg);
	
	public int getW();
	
	public int getH();
	
	public void startRecv();
	
	public void stopRecv();
	
	public void startDialog(String msg, int type, int timeout);
	
	public void stopDialog();
}
