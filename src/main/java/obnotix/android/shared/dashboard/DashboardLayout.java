/*
 * Arranges its children in an evenly spaced grid in which every visible child gets the same cell
 * size. onMeasure finds the largest natural width and height among visible children and then
 * remeasures each one to exactly that size. onLayout reads those two maxima to choose a column
 * count and spacing, then places the children row by row. The two max fields are the only state
 * shared between the passes, so layout depends on the measure pass that Android runs before it.
 */
package obnotix.android.shared.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DashboardLayout extends ViewGroup {
    /**
     * Largest measured child width and height from the latest onMeasure. They stay 0 until the
     * first measure.
     */
    private int maxChildWidth;
    private int maxChildHeight;

    public DashboardLayout(Context context) {
        this(context, null);
    }

    public DashboardLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DashboardLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.maxChildHeight = 0;
        this.maxChildWidth = 0;
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int goneVisibility;
        // Reset on each pass so that a child which has shrunk or been removed no longer inflates
        // the maximum.
        this.maxChildWidth = 0;
        this.maxChildHeight = 0;
        // Both dimensions of the children are bounded by the available width.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), Integer.MIN_VALUE);
        int measureSpec2 = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), Integer.MIN_VALUE);
        int childCount = getChildCount();
        int index = 0;
        while (true) {
            // The value 8 is View.GONE. Gone children are skipped in both passes and in layout.
            goneVisibility = 8;
            if (index >= childCount) {
                break;
            }
            View childAt = getChildAt(index);
            if (childAt.getVisibility() != 8) {
                // First pass uses AT_MOST, so each child reports its own preferred size up to the
                // available width.
                childAt.measure(measureSpec, measureSpec2);
                this.maxChildWidth = Math.max(this.maxChildWidth, childAt.getMeasuredWidth());
                this.maxChildHeight = Math.max(this.maxChildHeight, childAt.getMeasuredHeight());
            }
            index++;
        }
        // Second pass uses EXACTLY with the maxima, so every visible child ends up the same size
        // as the largest one.
        int measureSpec3 = View.MeasureSpec.makeMeasureSpec(this.maxChildWidth, 1073741824);
        int measureSpec4 = View.MeasureSpec.makeMeasureSpec(this.maxChildHeight, 1073741824);
        int index2 = 0;
        while (index2 < childCount) {
            View childAt2 = getChildAt(index2);
            if (childAt2.getVisibility() != goneVisibility) {
                childAt2.measure(measureSpec3, measureSpec4);
            }
            index2++;
            goneVisibility = 8;
        }
        // The view asks for the size of a single cell, and the parent's specs decide the final
        // size. For example, under an EXACTLY parent spec, the parent's size wins.
        int resolveSize = resolveSize(this.maxChildWidth, widthMeasureSpec);
        int resolveSize2 = resolveSize(this.maxChildHeight, heightMeasureSpec);
        setMeasuredDimension(resolveSize, resolveSize2);
    }

    @Override // android.view.ViewGroup
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int childCount = getChildCount();
        int visibleCount = 0;
        for (int index = 0; index < childCount; index++) {
            if (getChildAt(index).getVisibility() != 8) {
                visibleCount++;
            }
        }
        if (visibleCount == 0) {
            return;
        }
        // Add columns while horizontal and vertical spacing get closer; grids with empty cells are penalized.
        int bestDifference = Integer.MAX_VALUE;
        int columns = 1;
        int rows;
        int horizontalSpacing;
        int verticalSpacing;
        while (true) {
            // Rows are ceil(visibleCount / columns). For 5 children in 2 columns, lastRow = 4 / 2
            // = 2, giving 3 rows.
            int lastRow = (visibleCount - 1) / columns;
            rows = lastRow + 1;
            // Leftover space is split among columns + 1 horizontal gaps and rows + 1 vertical
            // gaps, because lastRow + 2 equals rows + 1. Edges count as gaps.
            horizontalSpacing = (width - (this.maxChildWidth * columns)) / (columns + 1);
            verticalSpacing = (height - (this.maxChildHeight * rows)) / (lastRow + 2);
            int difference = Math.abs(verticalSpacing - horizontalSpacing);
            // Grids with unfilled cells get their difference multiplied by 500, so a full grid is
            // almost always preferred.
            if (rows * columns != visibleCount) {
                difference *= 500;
            }
            // Trace for 300x200, 50x50 children, 4 visible. One column gives 125 vs 0, diff 125.
            // Two columns give 66 vs 33, diff 33. Three columns give 37 vs 33, diff 4, but 6 cells
            // for 4 children makes it 2000. Since 2000 >= 33, the loop steps back to 2 columns
            // with spacing 66 and 33.
            if (difference >= bestDifference) {
                // Go back to the previous column count.
                int previousColumns = columns - 1;
                int previousLastRow = (visibleCount - 1) / previousColumns;
                rows = previousLastRow + 1;
                horizontalSpacing = (width - (this.maxChildWidth * previousColumns)) / columns;
                verticalSpacing = (height - (this.maxChildHeight * rows)) / (previousLastRow + 2);
                columns = previousColumns;
                break;
            }
            // With one row, adding columns cannot reduce the row count any further, so the search
            // stops.
            if (rows == 1) {
                break;
            }
            bestDifference = difference;
            columns++;
        }
        // Spacing turns negative when the children do not fit, and is clamped to 0 here.
        int max = Math.max(0, horizontalSpacing);
        int max2 = Math.max(0, verticalSpacing);
        // Cells share the space left after the gaps. In the 2x2 example, cellWidth is (300 - 198)
        // / 2 = 51 and cellHeight is (200 - 99) / 2 = 50.
        int cellWidth = (width - ((columns + 1) * max)) / columns;
        int cellHeight = (height - ((rows + 1) * max2)) / rows;
        int visibleIndex = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            if (childAt.getVisibility() != 8) {
                // Visible children fill the grid in row-major order. Gone children leave no hole.
                int row = visibleIndex / columns;
                int column = visibleIndex % columns;
                int childLeft = ((column + 1) * max) + (cellWidth * column);
                int childTop = ((row + 1) * max2) + (cellHeight * row);
                // Without spacing, the last column and last row stretch to the edge to absorb the
                // integer-division remainder.
                childAt.layout(childLeft, childTop, (max == 0 && column == columns - 1) ? width : childLeft + cellWidth,
                        (max2 == 0 && row == rows - 1) ? height : childTop + cellHeight);
                visibleIndex++;
            }
        }
    }
}
