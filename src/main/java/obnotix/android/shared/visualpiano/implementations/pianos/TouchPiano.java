package obnotix.android.shared.visualpiano.implementations.pianos;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import obnotix.android.shared.visualpiano.Config;
import obnotix.android.shared.visualpiano.KeyboardLayout;
import obnotix.android.shared.visualpiano.RegionList;
import obnotix.android.shared.visualpiano.abstracts.KeyListener;
import obnotix.android.shared.visualpiano.abstracts.KeyTouchManager;
import obnotix.android.shared.visualpiano.abstracts.Piano;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.abstracts.RegionFactory;
import obnotix.android.shared.visualpiano.implementations.BasePianoRenderer;
import obnotix.android.shared.visualpiano.implementations.DefaultRegionFactory;
import obnotix.android.shared.visualpiano.implementations.KeyRendererFactory;
import obnotix.android.shared.visualpiano.implementations.PianoInstances;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.Sign;
import obnotix.apollo.cache.ChromaticRange;

/**
 * Subclass of Piano which allows for touch event handling.
 *
 */

public class TouchPiano extends Piano implements TouchPianoHost
{
    /**
     * Read only in createKeyboardLayout to choose the region factory; HighRes unless set.
     */
    public enum KeyType {Default, HighRes, HighResWithNoteLabels}
    private KeyType keyType = KeyType.HighRes;

    private KeyTouchManager touchManager;

    private KeyListener keyEventListener;

    /**
     * Created right after the Piano constructor returns, so it exists before any touch event
     * reaches this view.
     */
    private TouchPianoHandler touchHandler
        = new TouchPianoHandler(this);

    public TouchPiano (final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        // Asks for a redraw once the view can draw.
        this.postInvalidate();
    }

    /**
     * @return # of keys in piano
     */
    public int getNumberOfKeys ()
    {
        // 0 until a keyboard layout has been created.
        if (this.keyboardLayout != null)
            return this.keyboardLayout.getRegionSet().getRegions().size();
        else
            return 0;
    }

    public void setTouchManager (final KeyTouchManager touchManager)
    {
        this.touchManager = touchManager;
        // The same manager also becomes the handler's event listener, so both must be replaced
        // together.
        this.touchHandler.setEventListener(touchManager);
    }

    @Override
    public void setOnKeyEventListener (final KeyListener listener)
    {
        this.keyEventListener = listener;
    }

    public void setKeyType (final KeyType keyType)
    {
        // Takes effect only the next time createKeyboardLayout runs.
        this.keyType = keyType;
    }

    /**
     * Assigns default values to the key range
     * stored for this instance.
     */
    private void initKeyRange ()
    {
        // Go no further if the range is already assigned.
        if (this.lowestNote != null)
            if (this.highestNote != null)
                return;

        // Used only when either bound is null, and then both bounds are replaced, including one
        // that was already set.
        final Note note1 = Note.parse("F4");
        final Note note2 = Note.parse("F6");

        this.lowestNote = note1;
        this.highestNote = note2;
    }

    /**
     * @return The keyboard layout which we use
     * to determine how to draw keys.
     */
    @Override
    protected final KeyboardLayout createKeyboardLayout()
    {
        // Make sure the key range container
        // variables are assigned.
        this.initKeyRange();

        //////////////////////////////////////////////
        ///////////// KEY REGION FACTORY /////////////
        //////////////////////////////////////////////

        RegionFactory regionFactory;
        // Default, and any value not listed, falls through to DefaultRegionFactory.
        switch (this.keyType)
        {
            case HighRes:
                regionFactory = new BasePianoRenderer(
                    this.getContext(),
                    PianoInstances.primaryKeys,
                    false,
                    Config.largeLayout);
                break;
            case HighResWithNoteLabels:
                // The label colour is fixed here and is not taken from the theme.
                regionFactory = new KeyRendererFactory(
                    this.getContext(),
                    PianoInstances.primaryKeys,
                    Color.parseColor("#99CC33"),
                    Config.largeLayout);
                break;
            default:
                regionFactory = new DefaultRegionFactory();
                break;
        }
        //////////////////////////////////////////////

        return new KeyboardLayout(
            this.lowestNote,
            this.highestNote,
            this.getActualPianoWidth(),
            this.getHeight(),
            regionFactory,
            this.getTouchAreaIsExpanded(),
            this.layoutOptions);
    }

    /**
     * @param  event The MotionEvent representing a touch event
     * @return Whether or not we successfully intercepted the event
     */
    @Override
    public boolean onTouchEvent (final MotionEvent event)
    {
        // All touch input goes through the handler, which decides whether the event was consumed.
        return this.touchHandler.emitTouchEvent(event);
    }

    /**
     * Measures the drawing of the View
     *
     * @param widthMeasureSpec  Width measurement spec
     * @param heightMeasureSpec Height measurement spec
     */
    @Override
    protected void onMeasure (final int widthMeasureSpec,
                              final int heightMeasureSpec)
    {   // Use the default measuring when both specs are given.
        // A spec of 0 is UNSPECIFIED with size 0. Only when one spec is 0 does the width come from
        // the white key count.
        if  (   widthMeasureSpec  != 0
            &&  heightMeasureSpec != 0)
        {  super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        return; }

        // The range must be set before the white keys can be counted.
        this.initKeyRange();

        // Count white keys
        int count = 0; for (final Note x :
        ChromaticRange.between(this.lowestNote, this.highestNote))
            if (x.getPitch().getSign().equals(Sign.NATURAL))
                count++;

        // Each white key takes a tenth of the display width.
        final int displayWidth = this.getContext().getResources().getDisplayMetrics().widthPixels / 10;

        // Integer division truncates: a 1080 px display gives 108 px per white key, so 15 white
        // keys measure 1620 px.
        final int width = displayWidth * count;

        final float density = this.getContext().getResources().getDisplayMetrics().density;

        // The parent must be a View, or this cast throws. Before the parent is laid out its height
        // is 0.
        final int height = ((View)this.getParent()).getHeight();

        this.setMeasuredDimension(width, height);
    }

    public PianoKey getKeyAt (final int actionIndex,
                              final int eventX,
                              final int eventY)
    {
        // Null until a layout exists.
        if (this.keyboardLayout != null)
            return this.keyboardLayout.findRegion(eventX, eventY);

        return null;
    }

    /**
     * Gets the key at the given position of the key container.
     *
     * @param index The index of the key
     * @return The key, or null if there is no layout
     */
    public final PianoKey getKeyAtIndex (final int index) {
        if (this.keyboardLayout != null)
            return this.keyboardLayout.getRegionSet().getRegion(index);

        return null;
    }

    /**
     * Sets the state of the given key.
     *
     * @param index Not used
     * @param key The key
     * @param down Whether or not the button is down
     */
    public void setKeyState (final int index,
                             final PianoKey key,
                             final boolean down)
    {
        // Does nothing until a layout exists.
        if (this.keyboardLayout != null)
            this.keyboardLayout.setPressed(key, down);
    }

    public RegionList getKeyContainer ()
    {
        if (this.keyboardLayout != null)
            return this.keyboardLayout.getRegionSet();

        return null;
    }

    /**
     * Presses the given key through the touch handler.
     */
    public final void setKeyPressed (final PianoKey key,
                                     final boolean sound)
    {
        // sound is passed to the handler unchanged.
        this.touchHandler.playKey(key, sound, this.keyboardLayout, this.keyEventListener);
    }

    public final void setKeyReleased (final PianoKey key)
    {
        this.touchHandler.releaseKey(key, this.keyboardLayout, this.keyEventListener);
    }

    @Override
    public final void releaseAllKeys ()
    {
        // Every exception is swallowed here, including the one thrown when no layout exists yet;
        // in that case nothing is released.
        try
        {
            // The pressed keys are copied first so releasing them cannot change the collection
            // being iterated.
            final ArrayList<PianoKey> pressedKeys
                = new ArrayList<>(this.keyboardLayout.getRegionSet().getPressedRegions());

            for (final PianoKey x :  pressedKeys) {
                this.touchHandler
                    .releaseKey(x, this.keyboardLayout, this.keyEventListener);
            }
        } catch (Exception _ignored_) {}
    }

    @Override
    protected void onDetachedFromWindow ()
    {
        super.onDetachedFromWindow();
        // Stops the handler once the view leaves the window.
        this.touchHandler.shutdown2();
    }

    @Override
    public final boolean hasKey (final PianoKey key) {
        if (this.keyboardLayout == null)
            return false;
        for (final PianoKey pK : this.keyboardLayout.getRegionSet().getRegions())
            if (pK == key) return true; return false;
    }
}
