/*
 * Static fields that every screen reads and writes, set by MainActivity and the fragments instead
 * of being passed along. ETPage is made lazily. The four arrays map a dialog position to a type
 * constant and to its drawable.
 */
package et.song.global;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import et.song.etclass.ETDevice;
import et.song.etclass.ETGroup;
import et.song.etclass.ETKey;
import et.song.etclass.ETPage;
import et.song.etclass.ETTg;
import et.song.etclass.ETTgInfo;
import et.song.smartremote.R;
import et.song.value.GlobalValue;

/**
 * What the screens share: the activity, the screen and the group, device and key in use, the
 * transmitter's channel and its setting, the background and the content size.
 */
public final class ETGlobal
{
	public static FragmentActivity mActivity;
	public static Fragment mFragment;
	public static ETGroup mCurrentGroup;
	public static ETDevice mCurrentDevice;
	public static ETKey mCurrentKey;
	public static ETTg mTg;
	/**
	 * Starts as a new ETTgInfo. Its name decides whether OpenDevice links.
	 */
	public static ETTgInfo mTgInfo = new ETTgInfo();
	public static Bitmap mBg;
	/**
	 * W is the display width in pixels. H is the height minus the action bar and status bar. Both
	 * are set in MainActivity.onCreate.
	 */
	public static int W;
	public static int H;
	/**
	 * Made and loaded from xml.db by the first getPageInstance, after mActivity is set.
	 */
	public static ETPage mPage;
	
	/**
	 * Not synchronized. mPage is public, so setting it to null, as AppTest does, makes the next
	 * call load it again.
	 */
	public static ETPage getPageInstance()
	{
		if (mPage == null)
		{
			mPage = new ETPage();
			mPage.load();
		}
		return mPage;
	}
	
	/**
	 * The next four arrays follow R.array.group_type and R.array.device_type, item for item.
	 */
	public static int[] getGroupTypes()
	{
		// Each call returns a new array. Index i matches index i of getGroupImages; for example,
		// position 1 pairs the living room type with ic_livingroom.
		return new int[] { GlobalValue.ETGROUP_TYPE_BEDROOM, GlobalValue.ETGROUP_TYPE_LIVINGROOM,
				GlobalValue.ETGROUP_TYPE_STUDYROOM, GlobalValue.ETGROUP_TYPE_COOKROOM,
				GlobalValue.ETGROUP_TYPE_WASHROOM, GlobalValue.ETGROUP_TYPE_OFFIC,
				GlobalValue.ETGROUP_TYPE_MEETING, GlobalValue.ETGROUP_TYPE_CUSTOM };
	}
	
	public static int[] getGroupImages()
	{
		return new int[] { R.drawable.ic_bedroom, R.drawable.ic_livingroom, R.drawable.ic_bookroom,
				R.drawable.ic_cook, R.drawable.ic_washroom, R.drawable.ic_offic,
				R.drawable.ic_meetingroom, R.drawable.ic_sign };
	}
	
	/**
	 * Position 1 is STB and position 7 is the custom type paired with ic_sign. DeviceTest picks
	 * both by these positions.
	 */
	public static int[] getDeviceTypes()
	{
		return new int[] { GlobalValue.ETDEVICE_TYPE_TV, GlobalValue.ETDEVICE_TYPE_STB,
				GlobalValue.ETDEVICE_TYPE_DVD, GlobalValue.ETDEVICE_TYPE_FANS,
				GlobalValue.ETDEVICE_TYPE_PJT, GlobalValue.ETDEVICE_TYPE_AIR,
				GlobalValue.ETDEVICE_TYPE_LIGHT, GlobalValue.ETDEVICE_TYPE_CUSTOM };
	}
	
	public static int[] getDeviceImages()
	{
		return new int[] { R.drawable.ic_tv, R.drawable.ic_stb, R.drawable.ic_dvd, R.drawable.ic_fans,
				R.drawable.ic_pjt, R.drawable.ic_air, R.drawable.ic_light_all, R.drawable.ic_sign };
	}
}
