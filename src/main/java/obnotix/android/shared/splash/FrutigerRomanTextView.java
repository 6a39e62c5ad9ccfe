/*
 * Supplies the two RawTypefaceTextView overrides with the roman Frutiger raw font resource ID and
 * its .ttf temp file name.
 */
package obnotix.android.shared.splash;

import android.content.Context;
import android.util.AttributeSet;

import obnotix.android.shared.R;

public class FrutigerRomanTextView extends RawTypefaceTextView
{
	public FrutigerRomanTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}



	@Override
	public int getTypeFaceRawResID()
	{
		return(R.raw.frutiger_roman);
	}



	@Override
	public String getTempFileName()
	{
		// Differs from the bold variant's name, so each font has its own temp file name.
		return("Frutiger_Roman.ttf");
	}
}
