/*
 * Splits a list of keys into naturals and sharps, indexes them by MIDI number and tracks which
 * keys are pressed. Pressing moves a key from allRegions into pressedRegions and releasing moves
 * it back, with both moves made under the instance lock.
 */
package obnotix.android.shared.visualpiano;

import android.graphics.Rect;
import android.util.SparseArray;

import obnotix.android.shared.visualpiano.abstracts.PianoKey;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Internal representation of the piano note regions
 *
 * @property regions all regions
 * @property naturalRegions the natural regions
 * @property sharpRegions the sharp regions
 * @property pressedRegions the pressed regions
 */
public class RegionList {
    private ArrayList<PianoKey> regions;
    private ArrayList<PianoKey> naturalRegions = new ArrayList<>();
    private ArrayList<PianoKey> sharpRegions = new ArrayList<>();
    private HashSet<PianoKey> pressedRegions = new HashSet<>();
    /**
     * Starts with every key and loses each key while it is pressed, so after any press it holds
     * only the unpressed keys.
     */
    private HashSet<PianoKey> allRegions = new HashSet<>();
    /**
     * Keys by MIDI number; where two keys share a number, the later one in the input list wins.
     */
    private SparseArray<PianoKey> regionsByKey = new SparseArray<>();

    final public ArrayList<PianoKey> getRegions() {
        return regions;
    }

    final public ArrayList<PianoKey> getNaturalRegions() {
        return naturalRegions;
    }

    final public ArrayList<PianoKey> getSharpRegions() {
        return sharpRegions;
    }

    public RegionList(ArrayList<PianoKey> initial) {
        // The given list is kept, not copied, and its order is the order used by getRegions and
        // toString.
        this.regions = initial;
        for (PianoKey region : initial) {
            if (region.isSharp()) {
                sharpRegions.add(region);
            } else {
                naturalRegions.add(region);
            }

            regionsByKey.put(region.getNote().getMidi(), region);
        }

        allRegions.addAll(initial);
    }

    /**
     * Does nothing when the key already has the requested state. Example: pressing an unpressed
     * key removes it from allRegions, adds it to pressedRegions and sets its flag, and releasing
     * it reverses all three steps.
     */
    synchronized public final void setPressed(PianoKey region, boolean isPressed) {

        boolean wasPressed = region.isPressed();

        if (isPressed != wasPressed) {
            HashSet<PianoKey> originSet = wasPressed ? pressedRegions : allRegions;
            HashSet<PianoKey> targetSet = isPressed ? pressedRegions : allRegions;

            try {
                originSet.remove(region);
            } catch (Exception ignored) {

            }

            targetSet.add(region);
            region.setPressed(isPressed);
        }
    }

    /**
     * Returns the live set, so later changes made through setPressed show up in it.
     */
    synchronized public final HashSet<PianoKey> getPressedRegions() {
        return pressedRegions;
    }

    final public PianoKey getRegion(int key) {
        return regionsByKey.get(key);
    }

    /**
     * Lists every key twice, first with its draw bounds and then with its touch bounds, each as
     * X=left-right and Y=top-bottom.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("=======DRAW REGIONS========\n");

        for (PianoKey region : regions) {
            sb.append(region.getNote() + "\n");
            sb.append(describeRegion(region, false) + "\n\n");
        }

        sb.append("=======TOUCH REGIONS========\n");

        for (PianoKey region : regions) {
            sb.append(region.getNote() + "\n");
            sb.append(describeRegion(region, true) + "\n\n");
        }

        return sb.toString();
    }

    private static String describeRegion(PianoKey region, boolean isTouchRegion) {

        String regionDesc = "";

        Rect bounds = isTouchRegion ? region.getTouchBounds() : region.getDrawBounds();

        int top = bounds.top;
        int bottom = bounds.bottom;

        regionDesc += "X=" + bounds.left + "-" + bounds.right + "\n";
        regionDesc += "Y=" + top + "-" + bottom;

        return regionDesc;
    }
}
