/*
 * Turns an HTML string into styled text. Each img src is read as an integer resource id and loaded
 * from the context's resources at its intrinsic size.
 */
package et.song.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

public final class ETHtml
{
	/**
	 * Renders the HTML with each <img src='N'/> drawn from the drawable whose resource id is N.
	 */
	public static Spanned GetSpanned(final Context context, String html)
	{
		return Html.fromHtml(html, new Html.ImageGetter()
		{
			@Override
			public Drawable getDrawable(String source)
			{
				// A src that is not an integer throws NumberFormatException.
				Drawable drawable = context.getResources().getDrawable(Integer.parseInt(source));
				// Html draws an ImageGetter drawable within its bounds, so they are set to the
				// intrinsic size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		}, null);
	}
}
