package obnotix.android.shared.minipiano.visualisation;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal layout manager that scales, and optionally fades, children by their distance from the
 * midpoint, and reports the child nearest it once scrolling stops.
 */
public class PickerLayoutManager extends LinearLayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider
{
    public PickerLayoutManager ()
    {
        // LinearLayoutManager keeps no context, so none is needed here.
        super ( null, HORIZONTAL, false );
    }

    private float   SCALE           = 0.66f;
    private float   FALLOFF         = 0.9f;
    private boolean byAlphaChannel  = true;

    private OnPositionSelectedListener selectionListener;


    @Override
    public final void onLayoutChildren ( RecyclerView.Recycler recycler, RecyclerView.State state )
    {
        // Scales are reapplied after the superclass call so they match the child positions it
        // leaves.
        super .onLayoutChildren ( recycler, state );
        applyItemScales();
    }


    @Override
    public final int scrollHorizontallyBy ( final int scrollX, RecyclerView.Recycler recycler, RecyclerView.State state )
    {
        // While getOrientation() is nonzero, no scroll is consumed and scales stay as they are.
        if ( getOrientation() != 0 )
            return 0;

        int scrolled = super .scrollHorizontallyBy ( scrollX, recycler, state );
        applyItemScales();
        return scrolled;
    }



    //shrinks (and optionally fades) each child by its distance from the horizontal centre
    private void applyItemScales()
    {
        float mid = getWidth () / 2.0f;
        float d0 = 0.0f;
        float d1 = ( FALLOFF * mid );

        for ( int i = 0; i < getChildCount(); i++ )
        {
            View child = getChildAt(i);

            float childMid      = ( getDecoratedLeft ( child ) + getDecoratedRight ( child ) ) / 2.0f;

            // Clamped to d1, so scale never drops below 1 - SCALE: 0.34 by default, 0.15 after
            // setCenterScale.
            float distance      = Math.min ( d1, Math.abs ( mid - childMid ) );
            // Linear from 1.0 at the midpoint to 1 - SCALE at d1. With mid 540 and FALLOFF 0.9, d1
            // is 486 and a child 243 away gets 0.67.
            float scale         = SCALE * -1 * ( distance - d0 ) / ( d1 - d0 ) + 1.0f;

            // If getWidth() / 2 is 0, d1 is 0 and the division is 0/0, so children keep their previous
            // scale.
            if ( ! Float.isNaN ( scale ))
            {
                child .setScaleX ( scale );
                child .setScaleY ( scale );

                if ( byAlphaChannel )
                    child .setAlpha ( scale );
            }
        }
    }


    @Override
    public final void onScrollStateChanged ( int state )
    {
        super .onScrollStateChanged ( state );
        if ( state == RecyclerView.SCROLL_STATE_IDLE && selectionListener != null )
        {
            int smallestInt = Integer.MAX_VALUE;
            int canvasMiddleX = getWidth () / 2;
            int positionX = 0;

            for ( int i = 0; i < getChildCount(); ++i )
            {
                // Each child's centre is compared to the midpoint and truncated to int. On equal
                // distances the earlier child wins because the comparison is strict.
                int position = (int) Math.abs ( canvasMiddleX - ( getDecoratedLeft ( getChildAt ( i )) + getDecoratedRight ( getChildAt ( i ))) / 2.0f );

                if ( smallestInt > position )
                {
                    smallestInt = position;
                    positionX = i;
                }
            }

            // The listener gets getPosition() of the chosen child, not the loop index.
            selectionListener .selectedPosition
             (
                  getPosition ( getChildAt ( positionX ))
             );
        }
    }


    public final void setCenterScale()
    {
        SCALE = 0.85f;
    }


    public final void setFalloffWide()
    {
        FALLOFF = 0.99f;
    }


    public final void enableAlphaScaling()
    {
        byAlphaChannel = true;
    }


    public final void setSelectionListener ( OnPositionSelectedListener listener )
    {
        this.selectionListener = listener;
    }


    public interface OnPositionSelectedListener
    {
        void selectedPosition ( int position );
    }
}
