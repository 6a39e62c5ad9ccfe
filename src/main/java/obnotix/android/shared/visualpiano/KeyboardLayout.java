/*
 * Builds the geometry of an on-screen piano from a note range and a pixel size, then draws it and
 * maps touches back to keys. The constructor creates one key per note through the region factory,
 * lays the natural keys side by side across the full width, and places each sharp over the right
 * edge of the key a semitone below it. It then wires every key to the shared region list and
 * builds a touch index over the finished bounds. draw paints naturals before sharps, caching which
 * keys fall inside the last clip, while setPressed and findRegion forward to the region list and
 * the index.
 */
package obnotix.android.shared.visualpiano;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;

import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.abstracts.RegionFactory;
import obnotix.android.shared.visualpiano.implementations.BasePianoRenderer;
import obnotix.android.shared.visualpiano.implementations.RegionSetProvider;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.Pitch;
import obnotix.apollo.base.Sign;
import obnotix.apollo.cache.ChromaticRange;

public class KeyboardLayout {
    private RegionFactory regionFactory;

    private int width;

    private int height;

    private boolean compact;

    private HandSide handSide;

    private RegionList regionSet;

    /**
     * Keys found inside lastClip on the previous draw; null means they must be recomputed.
     */
    private ArrayList<PianoKey> visibleRegions;

    /**
     * Copy of the clip used by the previous draw, compared with the next clip to decide whether
     * visibleRegions still holds.
     */
    private Rect lastClip;

    /**
     * Width of one natural key in pixels: the total width divided by the number of natural keys.
     */
    private float keyWidth;

    private float blackKeyWidth;

    private int blackKeyHeight;

    /**
     * Equals height minus blackKeyHeight; sharps are drawn from y 0 down to it, and the touch
     * areas of natural keys start at it.
     */
    private int blackKeyTop;

    /**
     * Per-semitone fraction of blackKeyWidth by which a sharp is shifted left of its lower
     * neighbour's right edge; it is filled when the first sharp is placed and then kept for the
     * instance.
     */
    private SparseArray<Float> blackKeyFactors;

    private RegionIndex index;

    /**
     * Uses the renderer as the region factory, with a non-compact layout and edge marking on both
     * ends.
     */
    public KeyboardLayout(
            Note startKey,
            Note endKey,
            int width,
            int height,
            BasePianoRenderer parent) {

        this(startKey, endKey, width, height, parent, false, HandSide.Both);
    }

    public KeyboardLayout(
            Note startKey,
            Note endKey,
            int width,
            int height,
            RegionFactory regionFactory,
            boolean compact,
            HandSide side) {

        this.width = width;
        this.height = height;
        this.regionFactory = regionFactory;
        this.compact = compact;
        this.handSide = side;

        ArrayList<PianoKey> allRegions = new ArrayList<>();

        // Notes are listed with the natural sign and the configured accidental sign, so
        // Config.layoutMode must be set before construction for it to affect the keys.
        Iterable<Note> keys = ChromaticRange.between(
                startKey,
                endKey,
                new ArrayList<Sign>(Arrays.asList(Sign.NATURAL, Config.layoutMode)));

        for (Note key : keys) {
            allRegions.add(this.regionFactory.createKey(key));
        }

        // With HandSide.None no key is marked; otherwise the first key, the last key or both are
        // marked. An empty range makes get throw here.
        if (handSide != HandSide.None) {
            if (handSide == HandSide.Left || handSide == HandSide.Both) {
                allRegions.get(0).markAsLeftEdge();
            }

            if (handSide == HandSide.Right || handSide == HandSide.Both) {
                allRegions.get(allRegions.size() - 1).markAsRightEdge();
            }
        }

        regionSet = new RegionList(allRegions);

        // Example: a width of 1040 with 52 natural keys gives a keyWidth of 20.0.
        keyWidth = ((float)this.width) / regionSet.getNaturalRegions().size();

        // The large layout rounds sizes up: keyWidth 20 and height 200 give blackKeyWidth
        // ceil(11.714) = 12, blackKeyHeight ceil(91.76) = 92 and blackKeyTop 108.
        if (Config.largeLayout) {
            blackKeyWidth = (int) Math.ceil(keyWidth * 0.5857);

            blackKeyHeight = (int) Math.ceil(((float)height) * 0.4588f);
            blackKeyTop = height - blackKeyHeight;
        } else {
            // The compact proportions keep the fractional width: keyWidth 20 and height 200 give
            // 12.6, a height of 90 and a blackKeyTop of 110.
            blackKeyWidth = keyWidth * 0.63f;

            blackKeyHeight = (int) (height * 0.45f);
            blackKeyTop = height - blackKeyHeight;
        }

        ArrayList<PianoKey> regions = regionSet.getNaturalRegions();
        for (int i = 0; i < regions.size(); i++) {
            PianoKey region = regions.get(i);

            // Each natural starts at the previous key's right edge and ends at floor(keyWidth * (i
            // + 1)), so keys leave no gaps and rounding does not accumulate; keyWidth 19.5 gives
            // 0-19, 19-39 and 39-58.
            int leftBound = i > 0 ? regions.get(i-1).getDrawBounds().right : 0;
            int rightBound = (int) Math.floor(keyWidth * (i  + 1));

            int touchableTop = blackKeyTop;
            Rect touchRegion = new Rect(leftBound, touchableTop, rightBound, height);
            Rect drawRegion = new Rect(leftBound, 0, rightBound, height);

            region.setDrawBounds(drawRegion);
            // Compact keys are touchable over their full height; otherwise only the part below
            // blackKeyTop counts, which leaves the upper area to the sharps.
            if (compact) {
                region.setTouchBounds(drawRegion);
            } else {
                region.setTouchBounds(touchRegion);
            }
        }

        ArrayList<PianoKey> sharps = regionSet.getSharpRegions();
        for (int i = 0; i < sharps.size(); i++) {
            PianoKey region = sharps.get(i);

            // The neighbour is looked up by the MIDI number one below the sharp, so that note must
            // be in the range; its right edge anchors the sharp.
            int index = region.getNote().getMidi() - 1;
            int leftBound = regionSet.getRegion(index).getDrawBounds().right;
            int rightBound;

            int key = region.getNote().getPitch().getSemitone();

            if (blackKeyFactors == null) {
                blackKeyFactors = new SparseArray<>();

                if (Config.largeLayout) {
                    blackKeyFactors.put(Pitch.parse("C#").getSemitone(), 0.622f);
                    blackKeyFactors.put(Pitch.parse("D#").getSemitone(), 0.378f);
                    blackKeyFactors.put(Pitch.parse("F#").getSemitone(), 0.7439f);
                    blackKeyFactors.put(Pitch.parse("G#").getSemitone(), 0.5f);
                    blackKeyFactors.put(Pitch.parse("A#").getSemitone(), 0.2561f);
                } else {
                    blackKeyFactors.put(Pitch.parse("C#").getSemitone(), 0.49f);
                    blackKeyFactors.put(Pitch.parse("D#").getSemitone(), 0.49f);
                    blackKeyFactors.put(Pitch.parse("F#").getSemitone(), 0.73f);
                    blackKeyFactors.put(Pitch.parse("G#").getSemitone(), 0.5f);
                    blackKeyFactors.put(Pitch.parse("A#").getSemitone(), 0.27f);
                }
            }

            // Large layout example with blackKeyWidth 59: C# shifts by ceil(0.622 * 59) = 37, so a
            // C ending at 100 gives a sharp spanning 63 to ceil(63 + 59) = 122.
            leftBound = leftBound - (int) Math.ceil(blackKeyFactors.get(key) * blackKeyWidth);
            rightBound = (int) Math.ceil(leftBound + blackKeyWidth);

            Rect bounds = new Rect(leftBound, 0, rightBound, blackKeyTop);

            Rect touchRegion;
            if (compact) {
                touchRegion = bounds;
            } else {
                // Non-compact sharps gain 40% of blackKeyWidth on each side for touch, truncated
                // to int: 63-122 with a width of 59 becomes 39-145 (63 - 23.6 and 122 + 23.6).
                touchRegion = new Rect(
                        (int) (leftBound - blackKeyWidth * 0.4),
                        0,
                        (int) (rightBound + blackKeyWidth * 0.4),
                        blackKeyTop);
            }

            region.setDrawBounds(bounds);
            region.setTouchBounds(touchRegion);
        }

        KeyboardLayout layout = this;

        // The provider reads layout.regionSet on each call instead of capturing the list, so keys
        // get whatever list the layout holds at that moment.
        RegionSetProvider setProvider = new RegionSetProvider() {
            @Override
            public final RegionList getRegionList() {
                return layout.regionSet;
            }
        };

        for (PianoKey region : regionSet.getRegions()) {
            region.setRegionSetProvider(setProvider);
        }

        // prepare runs in its own pass, so every key already has its draw bounds, touch bounds and
        // provider when any key is prepared.
        for (PianoKey region : regionSet.getRegions()) {
            region.prepare();
        }

        // The index is built last because it reads the finished touch bounds.
        index = new RegionIndex(regionSet);
    }

    final public RegionList getRegionSet() { return this.regionSet; }

    /**
     * With a clip, the cached visible keys are reused or rebuilt; without one, every key is drawn
     * and the cache is cleared.
     */
    public final void draw(Canvas canvas, Rect clip) {
        RegionList regionSet = this.regionSet;

        if (regionSet == null) {
            return;
        }

        if (clip != null) {
            // The cached visible keys are dropped when the clip changes and either cached end key
            // leaves it, or when the clip width or horizontal position changes.
            if (this.visibleRegions != null && lastClip != null && !this.lastClip.equals(clip)) {
                if (this.visibleRegions == null || this.visibleRegions.size() == 0
                        || !clip.contains(this.visibleRegions.get(0).getDrawBounds().right, 0)
                        || !clip.contains(this.visibleRegions.get(this.visibleRegions.size() - 1).getDrawBounds().left, 0)) {

                    this.visibleRegions = null;
                } else {
                    if (clip.width() != this.lastClip.width() || clip.left != this.lastClip.left) {
                        this.visibleRegions = null;
                    }
                }
            }

            // A key counts as visible when its left or right edge lies inside the clip at y 0.
            // Rect.contains excludes the right edge, and a key wider than the clip with both edges
            // outside is left out.
            if (this.visibleRegions == null) {
                ArrayList<PianoKey> visibleRegions = new ArrayList<>();

                for (PianoKey region : this.regionSet.getRegions()) {

                    Rect regionBounds = region.getDrawBounds();

                    int leftBound = regionBounds.left;
                    int rightBound = regionBounds.right;

                    if (clip.contains(leftBound, 0) || clip.contains(rightBound, 0)) {
                        visibleRegions.add(region);
                    }
                }

                this.visibleRegions = visibleRegions;
            }

            // Naturals are painted first so the sharps drawn in the second pass overlap them.
            for (PianoKey region : this.visibleRegions) {
                if (!region.isSharp()) {
                    region.draw(canvas);
                }
            }

            for (PianoKey region : this.visibleRegions) {
                if (region.isSharp()) {
                    region.draw(canvas);
                }
            }
        } else {
            this.visibleRegions = null;

            for (PianoKey region : regionSet.getNaturalRegions()) {
                region.draw(canvas);
            }
            for (PianoKey region : regionSet.getSharpRegions()) {
                region.draw(canvas);
            }
        }

        // The clip is copied, so a caller reusing the same Rect object cannot change the value
        // compared on the next draw.
        this.lastClip = clip == null ? null : new Rect(clip);
    }

    /**
     * Forwards to the region list only when the requested state differs from the key's current
     * one; a null key is ignored.
     */
    final public void setPressed(PianoKey region, boolean value) {
        if (region != null) {
            if (value && !region.isPressed()) {
                this.regionSet.setPressed(region, true);
            } else if (!value && region.isPressed()) {
                this.regionSet.setPressed(region, false);
            }
        }
    }

    /**
     * Returns the key whose touch bounds contain the point, as found through the column index, or
     * null.
     */
    final public PianoKey findRegion(int x, int y) {
        return index.findRegion(x, y);
    }
}
