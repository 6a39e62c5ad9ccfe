/*
 * Paints a piano key with only the plain key drawing of KeyPainter. No bitmaps are ever loaded,
 * and both drawKey and drawKeyBitmaps end in the superclass's drawKey, so either drawing path
 * gives the same result.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import obnotix.android.shared.visualpiano.abstracts.PaintSource;
import obnotix.android.shared.visualpiano.implementations.KeyPainter;
import obnotix.apollo.base.Note;

public final class HighlightedKeyboardPainter extends KeyPainter
{
    public HighlightedKeyboardPainter( Context context, Note note, PaintSource paintSource )
    {
        super( context, note, paintSource, true );
    }

    @Override
    public final void drawKey( Canvas canvas )
    {
        super  .drawKey( canvas);
    }


    /**
     * Left empty so that nothing is prepared for the key rect, since drawKeyBitmaps below never
     * uses bitmaps.
     */
    @Override
    protected final void loadBitmaps( Rect rect )
    {

    }

    //draws the plain key instead of its bitmaps
    @Override
    public final void drawKeyBitmaps( Canvas canvas )
    {
        super  .drawKey( canvas);
    }


}
