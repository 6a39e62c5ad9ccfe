/*
 * Supplies a piano renderer whose keys are HighlightedKeyboardPainter instances coloured with two
 * semi-transparent fills of one orange hue. The constructor passes the secondaryKeys instance set
 * and the large layout to BasePianoRenderer. createKey builds one such key for a given note and
 * returns it with both paints already set.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.ColorInt;

import obnotix.android.shared.visualpiano.Config;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.BasePianoRenderer;
import obnotix.android.shared.visualpiano.implementations.KeyPainter;
import obnotix.android.shared.visualpiano.implementations.PianoInstances;
import obnotix.apollo.base.Note;

public final class OrangeKeyboardPainter extends BasePianoRenderer
{
    public OrangeKeyboardPainter( Context context)
    {
        super(context, PianoInstances.secondaryKeys,
                true, Config.largeLayout );
    }

    @Override
    public final PianoKey createKey(Note note)
    {
        final KeyPainter keyboardPainter = new HighlightedKeyboardPainter(context, note, paintSource);
        final Paint p0 = new Paint();
        final Paint p1 = new Paint();

        // Only the red, green and blue channels of this colour are read below, so the alpha
        // written in the string has no effect on either paint.
        @ColorInt
        int baseColor = Color.parseColor( "#CCFF9900" );

        // Alpha runs from 0 to 255. The secondary paint gets 180 and the primary paint 220, so
        // primary fills look more opaque than secondary ones of the same hue.
        int newAlpha0 = 180;
        int newAlpha1 = 220;

        int r = Color.red( baseColor );
        int g = Color.green( baseColor );
        int b = Color.blue( baseColor );

        p0 .setColor(Color.argb( newAlpha0, r, g, b ));
        p1 .setColor(Color.argb( newAlpha1, r, g, b ));

        keyboardPainter .setSecondaryPaint( p0 );
        keyboardPainter .setPrimaryPaint( p1 );

        return keyboardPainter;
    }
}
