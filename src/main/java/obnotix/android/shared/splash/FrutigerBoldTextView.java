/*
 * Supplies the two RawTypefaceTextView overrides: the bold Frutiger raw font resource ID and a
 * matching .ttf temp file name.
 */
package obnotix.android.shared.splash;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import obnotix.android.shared.R;

public class FrutigerBoldTextView extends RawTypefaceTextView
{
	public FrutigerBoldTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// Only in the layout editor preview, the current typeface is shown in bold style instead.
		if (isInEditMode()) {
			setTypeface(getTypeface(), Typeface.BOLD);
		}
	}



	@Override
	public int getTypeFaceRawResID()
	{
		return(R.raw.frutiger_bold);
	}



	@Override
	public String getTempFileName()
	{
		return("Frutiger_Bold.ttf");
	}
}
