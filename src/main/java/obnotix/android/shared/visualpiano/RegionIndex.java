package obnotix.android.shared.visualpiano;

import android.graphics.Rect;
import android.util.SparseArray;

import obnotix.android.shared.visualpiano.abstracts.PianoKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Internal class used for looking up [PianoKey]s from screen positions.
 *
 * @property columns region lookup table, x axis is bucketed into each column
 * @property bucketWidth the width of a single column in pixels
 *
 * @param regions the initial set of regions
 */
public final class RegionIndex {
    private final SparseArray<List<PianoKey>> columns;
    private int bucketWidth;

    /**
     * Needs at least one region, and the widest touch width must be at least 2 pixels so that
     * bucketWidth is positive.
     */
    public RegionIndex(RegionList regions) {

        columns = new SparseArray<>();

        // Sharps come first. findRegion takes the first match in a column, so where touch bounds
        // overlap a sharp wins over a natural.
        List<PianoKey> allKeys = new ArrayList<>(regions.getSharpRegions());
        allKeys.addAll(regions.getNaturalRegions());

        Iterator<PianoKey> rightIterator = allKeys.iterator();
        if (!rightIterator.hasNext()) {
            throw new NoSuchElementException();
        }
        int maxRight = rightIterator.next().getTouchBounds().right;
        while (rightIterator.hasNext()) {
            maxRight = Math.max(maxRight, rightIterator.next().getTouchBounds().right);
        }

        Iterator<PianoKey> widthIterator = allKeys.iterator();
        if (!widthIterator.hasNext()) {
            throw new NoSuchElementException();
        }
        int maxWidth = widthIterator.next().getTouchBounds().width();
        while (widthIterator.hasNext()) {
            maxWidth = Math.max(maxWidth, widthIterator.next().getTouchBounds().width());
        }

        // With a widest touch width of 120, bucketWidth is 60 and there are columns at x = 0, 60,
        // 120 and so on up to maxRight.
        bucketWidth = maxWidth / 2;

        for (int x = 0; x <= maxRight; x += bucketWidth) {
            columns.put(x, new ArrayList<>());
        }

        for (PianoKey region : allKeys) {
            Rect bounds = region.getTouchBounds();
            // With left 100, right 250 and bucketWidth 60, the region goes into columns 60, 120,
            // 180 and 240. Columns below 0 or past maxRight do not exist and are skipped.
            int left = bounds.left / bucketWidth;
            int right = bounds.right / bucketWidth;
            for (int i = left; i <= right; i++) {
                List<PianoKey> regionBucket = columns.get(i * bucketWidth);
                if (regionBucket != null) {
                    regionBucket.add(region);
                }
            }
        }

        // Counts the columns; the result is not used
        columns.size();
        int columnCount = 0;
        for (int i = 0; i < columns.size(); i++) {
            columns.valueAt(i).size();
            if (++columnCount < 0) {
                throw new ArithmeticException("Count overflow has happened.");
            }
        }
    }

    /**
     * With x = 130 and bucketWidth 60, only column 120 is searched. Returns null when no column or
     * no candidate holds the point.
     */
    public final PianoKey findRegion(int x, int y) {
        // Get the appropriate piano key column first by rounding down to an indexed bucket
        int searchColumn = bucketWidth * (x / bucketWidth);
        List<PianoKey> candidates = columns.get(searchColumn);

        if (candidates != null) {
            Object found = null;
            for (Object element : candidates) {
                PianoKey candidate = (PianoKey) element;
                if (candidate.contains(x, y)) {
                    found = candidate;
                    break;
                }


            }

            return (PianoKey) found;
        }

        return null;
    }
}
