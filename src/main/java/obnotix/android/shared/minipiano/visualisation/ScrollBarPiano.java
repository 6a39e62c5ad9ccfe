package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.visualpiano.KeyboardLayout;
import obnotix.android.shared.visualpiano.implementations.BasePianoRenderer;
import obnotix.android.shared.visualpiano.implementations.PianoInstances;
import obnotix.apollo.base.Note;

/**
 * Overview bar for a ScrollChildPiano. It draws the whole keyboard, dims everything outside the
 * part the child shows, and scrolls the child when pressed or dragged.
 */
public class ScrollBarPiano extends View
{
    private KeyboardLayout  keyboard;

    private Note    lowNote;
    private Note    highNote;
    private float   strokeWidth;

    private Paint   strokePaint;
    private Paint   dimPaint;

    private Bitmap  cachedBitmap;
    private Paint   bitmapPaint;

    private boolean     touching              = false;
    private boolean     pianoReady            = false;
    private boolean     disableParentIntercept= false;
    private boolean     scrollLocked          = false;

    private ScrollChildPiano    scrollChild;
    private Region              scrollRegion;
    /**
     * Static, so every instance shares it. Each event stores its X here, and the next ACTION_MOVE
     * measures its delta from it.
     */
    private static float        lastTouchX            = -1;
    private float               viewportWidthPercent  = -1f;
    private int                 fullPianoWidth        = -1;


    public ScrollBarPiano( Context context, AttributeSet   attrs)
    {
        super(context, attrs);
    }


    @Override
    protected void onSizeChanged ( int w, int h, int oldw, int oldh )
    {
        super .onSizeChanged( w, h, oldw, oldh );

        // Paints are created once. strokeWidth comes from the height at the first size change only
        // and uses int division, so a height of 100 gives 7.
        if ( dimPaint == null )
        {
            dimPaint    = new  Paint();

            @ColorInt
            final int dimColor = getContext().getResources().getColor( R.color.e);

            dimPaint    .setColor( dimColor );
        }

        if ( strokePaint == null )
        {
            strokePaint = new  Paint();

            @ColorInt
            final int strokeColor = Color.parseColor( "#FF9900" );

            strokePaint      .setColor      (strokeColor);
            strokeWidth     = getHeight()/14;

            strokePaint      .setStrokeWidth(strokeWidth);
            strokePaint      .setStyle      ( Paint.Style.STROKE );
        }

        // The bitmap waits for real dimensions; a zero-sized pass would leave nothing to draw.
        if ( w > 0 && h > 0 )
        {
            rebuildBitmap();
        }
    }


    public void setScrollLock( boolean locked, boolean animate )
    {
        this.scrollLocked = locked;
    }


    public final void refreshKeyboard ()
    {
       // Rebuilds only while no keyboard exists. A range set later through setNoteRange takes
       // effect only on the next size change.
       if (this.keyboard == null)
           rebuildBitmap();
    }


    private void rebuildBitmap()
    {
        final int width = this .getWidth();
        final int height = this .getHeight();

        //avoid over drawing if width or height are undefined
        if ( width == 0 || height == 0 )
            return;

        //a bitmap to hold our drawn canvas
        final Bitmap keyboardBitmap = Bitmap .createBitmap( width, height, Bitmap.Config.ARGB_8888 );

        //a canvas that draws into the bitmap
        final Canvas canvas = new Canvas( keyboardBitmap ) ;

        final AppPreferences preferences = KoinJavaComponent.get( AppPreferences. class);

        // The full keyboard is drawn once into keyboardBitmap; only the orange overlay in keyboard
        // is redrawn each frame.
        new KeyboardLayout
         (
              lowNote, highNote, width, height, new BasePianoRenderer
               (
                    getContext(),
                    PianoInstances.secondaryKeys,
                    true,
                    ! preferences .getUseLegacyKeyDesign()
               )
         )
         .draw( canvas, null );

        keyboard = new KeyboardLayout
         (
              lowNote, highNote, width, height, new OrangeKeyboardPainter( getContext() )
         );

        bitmapPaint = new Paint();
        cachedBitmap = keyboardBitmap;
    }


    public void setNoteRange( Note lowNote, Note highNote )
    {
        this.lowNote = lowNote;
        this.highNote = highNote;
    }


    public void setPianoIsReady( boolean readiness )
    {
        this.pianoReady = readiness;
        invalidate();
    }


    public void setHorizontalScrollChild( ScrollChildPiano scrollChild )
    {
        this.scrollChild = scrollChild;
        this.scrollChild .addScrollListener( new ScrollListener()
        {
            @Override
            public final void onScrolled()
            {
                if ( ! touching )
                {
                    postInvalidate();
                }
            }
        });
    }


    public void setDisableParentTouchIntercepting( boolean doDisable )
    {
        this.disableParentIntercept = doDisable;
    }


    @Override
    protected void onDraw( Canvas canvas )
    {
        try
        {
            if ( this.getWidth() == 0 || this .getHeight() == 0 )
                return;

            if ( cachedBitmap == null )
                return;

            canvas .drawBitmap      ( cachedBitmap, 0,0, bitmapPaint );
            // Drawn after the bitmap so the orange keys sit on top of the cached ones.
            keyboard .draw          ( canvas, null );

            final int width = this .getWidth();
            final int height = this .getHeight();

            //avoid over drawing if width or height are undefined
            if ( width == 0 || height == 0 )
                return;

            /*
                If the piano is not ready for pressing keys .e.g still
                loading or processing then we will dim the entire canvas
             */

            if ( !pianoReady )
            {
                // Returning here skips the scrollRegion update. Until one ready frame has been
                // drawn, scrollRegion stays null and touches are ignored.
                canvas .drawRect( 0,0, getWidth(), getHeight(), dimPaint );
                return;
            }

            // Example: a child width of 3000 and a scroll view width of 600 give 20%, and a scroll
            // X of 1500 gives 50%. On a 300 px bar the viewport is 60 px wide and starts at 150.
            final float portWidth      = getScrollViewPortWidthPercentage();
            final float portStart      =  getScrollViewPortStartPercentage();

            //calculate the width of the viewport
            float visibleWidth      = portWidth * width / 100f;

            //calculate the start location if the viewport
            float viewportStart     = portStart * width / 100f;

            // The region is inset by half the stroke width at top and bottom. Right and bottom are
            // rounded up so a partial pixel stays inside.
            float viewTop = 0 + strokeWidth / 2f;
            float viewBottom = height - strokeWidth / 2f;

            //update our rectangle region for touch detection
            scrollRegion = new Region
               (
                  (int) viewportStart,  (int)(viewTop),
                  (int) ( Math .ceil( viewportStart + visibleWidth )),
                  (int) ( Math .ceil( viewBottom ))
               );

            //dim the area left and right of the viewport
            canvas .drawRect( 0, 0, (float)( viewportStart -  0.5 *(strokeWidth) ), height, dimPaint );
            // Like the left one, this stops half a stroke short of the viewport edge.
            canvas .drawRect( (float)( viewportStart + visibleWidth +  0.5 * (strokeWidth)), 0, width , height, dimPaint );
        }

        //trying to do weird things with the draws can just slightly over draw this view
        //we can ignore those here as it will just lead to an ugly artifact that is not intended
        catch ( Exception ignored )
        {}
    }


    /**
     * Always returns true, so the bar consumes every gesture, even when locked, not ready or
     * without a child.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        //the view can be fixed and thus it cant be scrolled or touched
        if  (scrollLocked)
            return true;

        //we cant be touching if there is no region

        if ( scrollRegion == null )
            return true;

        if ( scrollChild == null )
            return true;

        //as this view is almost always embedded in a gigantic scroll view this view
        //may decide to just scroll if you are touching this view.

        if ( disableParentIntercept )
        {
            //disallow the parent to intercept touch events.
            this .getParent().requestDisallowInterceptTouchEvent( true );
        }

        final float posX = ev.getX();

        if ( ev.getAction() == MotionEvent.ACTION_DOWN )
        {
            // A press inside the viewport only starts a drag. A press outside scrolls the child so
            // the viewport centre moves to the touch point.
            final Rect regionBounds = scrollRegion.getBounds();

            //check if the first finger press is NOT inside the region
            if ( posX < regionBounds.left  ||  posX > regionBounds.right )
            {
                //if the first finger press is outside the bounds we
                //are going to jump directly to that position.

                //find the middle touched position
                float middleTouched = posX
                  - (float)(regionBounds.right - regionBounds.width() / 2);

                // Example: region 150..210 has its centre at 180. A press at 30 gives -150 bar
                // pixels, which is -1500 child pixels for a 300 px bar over a 3000 px child,
                // animated.
                scrollChild .smoothScrollBy(
                        (int) toScrollDistance( middleTouched ), 0 );
            }

            // While touching, scroll callbacks skip postInvalidate; the invalidate at the end of
            // each touch event redraws instead.
            touching = true;
        }

        else if ( ev.getAction() == MotionEvent.ACTION_MOVE )
        {
            //find how much we have scrolled
            float movedDiff = posX - lastTouchX;

            // Unlike the jump above, a drag moves the child at once by the delta since the
            // previous event.
            scrollChild .scrollBy(
                    (int) toScrollDistance( movedDiff ), 0 );
        }

        else
        if ( ev.getAction() == MotionEvent.ACTION_CANCEL )
        {
            // Ending a gesture, by cancel or by lift, restores parent interception and lets scroll
            // callbacks redraw again.
            if ( disableParentIntercept )
            {
                //allow the parent to intercept touch events again
                this .getParent() .requestDisallowInterceptTouchEvent( false );
            }

            touching = false;
        }
        else
        if ( ev.getAction() == MotionEvent.ACTION_UP )
        {
            if ( disableParentIntercept )
            {
                //allow the parent to intercept touch events again
                this .getParent() .requestDisallowInterceptTouchEvent( false );
            }

            touching = false;
        }

        lastTouchX = posX;
        invalidate();
        return true;
    }


    /**
     * Converts bar pixels to child pixels as raw / barWidth * childWidth. A zero-width bar yields
     * 0.
     */
    private float toScrollDistance( float raw )
    {
        final float portionPixelWidth = this .getWidth();

        if ( portionPixelWidth == 0 )
            return 0;

        final float rawInPercentage = ( raw * 100 ) / portionPixelWidth;

        final int scrollChildWidth = scrollChild .getScrollChildWidth();
        //find the portion of the scroll child for which that should move

        return ( scrollChildWidth * rawInPercentage )/ 100;
    }


    private float getScrollViewPortWidthPercentage()
    {
        final int pianoWidth = getFullPianoWidth();

        // With no child width, the viewport collapses to 0% rather than dividing by zero.
        if ( pianoWidth == 0 )
            return 0;

        return viewportWidthPercent = ( scrollChild .getScrollViewWidth() * 100f ) / pianoWidth;
    }


    private float getScrollViewPortStartPercentage()
    {
        final int pianoWidth = getFullPianoWidth();

        if ( pianoWidth == 0 )
            return 0;

        return ( scrollChild .getActualScrollX() * 100 ) / (float) pianoWidth;
    }


    private int getFullPianoWidth()
    {
        final int pianoWidth = scrollChild .getScrollChildWidth();

        return fullPianoWidth = pianoWidth;
    }


    public KeyboardLayout getKeyBoard()
    {
        return this .keyboard;
    }
}
