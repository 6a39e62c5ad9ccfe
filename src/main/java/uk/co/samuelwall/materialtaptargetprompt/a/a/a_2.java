package uk.co.samuelwall.materialtaptargetprompt.a.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import uk.co.samuelwall.materialtaptargetprompt.a.b_2;
import uk.co.samuelwall.materialtaptargetprompt.a.d_2;
import uk.co.samuelwall.materialtaptargetprompt.a.e;
import uk.co.samuelwall.materialtaptargetprompt.a.g;

/**
 * Filled circle whose radius and center follow the progress value; drawing, hit testing and the
 * returned path all use the same center and radius.
 */
public final class a_2 extends b_2 {

    // Paint used to draw the circle.
    private Paint e = new Paint();

    // Alpha of the last colour set.
    private int f;

    // Radius of the fully expanded circle.
    private float d;

    // Current radius.
    private float b;

    // Current center, moving from the outer circle center towards the end center.
    private PointF a;

    // Center position to end at.
    private PointF c;

    // Path of the current circle.
    private Path g_3;

    public a_2() {
        e.setAntiAlias(true);

        a = new PointF();
        c = new PointF();

        g_3 = new Path();
    }

    @Override
    public final void a(int color) {
        e.setColor(color);
        // The full alpha is kept apart because every progress update overwrites the paint's alpha.
        f = Color.alpha(color);
        e.setAlpha(f);
    }

    @Override
    public final void a(d_2 target, Rect clipBounds) {
        final e bounds = target.L();
        final RectF outerRect = target.K().c();
        final float outerCircleCenterX = outerRect.centerX();
        final float outerCircleCenterY = outerRect.centerY();
        final float outerCircleRadius = target.s();
        final RectF circleBounds = bounds.a();
        final float boundsPadding = target.q();

        // Clip bounds shrunk by a density-scaled margin.
        final RectF clipSafeJumpRect = new RectF(clipBounds);
        float pixelDensity = target.b().c().getDisplayMetrics().density;
        // 88 scaled by density; at density 2.0 each side is inset by 176 px. If the clip is
        // narrower than twice that, the inset rect is inverted and that axis can never match.
        final float safeJumpMargin = pixelDensity * 88f;
        clipSafeJumpRect.inset(safeJumpMargin, safeJumpMargin);

        if ((outerCircleCenterX > clipSafeJumpRect.left && outerCircleCenterX < clipSafeJumpRect.right)
                || (outerCircleCenterY > clipSafeJumpRect.top && outerCircleCenterY < clipSafeJumpRect.bottom)) {
            // Outer circle center lies within the shrunk clip range on at least one axis.
            float referenceX = 100f / circleBounds.width() * (outerCircleCenterX - circleBounds.left + circleBounds.width() / 2f);
            // referenceX is a percentage. For example, left 100, width 200 and center x 200 give
            // 100, so referenceY is 90 and the angle is 90 (top) or 270 (bottom).
            float referenceY = 90f * (referenceX / 100f);

            float centerPointAngle;
            if (circleBounds.top < outerRect.top) {
                // Top.
                centerPointAngle = 180f - referenceY;
            } else {
                // Bottom.
                centerPointAngle = 180f + referenceY;
            }
            PointF outerEdge = target.K().a(centerPointAngle, outerCircleRadius);

            // Three points fix the end circle: point 1 from the outer edge, and points 2 and 3
            // past the left and right of the padded bounds.
            final float x1 = outerEdge.x;
            final float y1 = outerEdge.y;
            float x2, y2;
            float x3, y3;

            x2 = circleBounds.left - boundsPadding;
            if (circleBounds.top < outerRect.top) {
                // Top.
                y2 = y3 = circleBounds.top;
            } else {
                // Bottom.
                y2 = y3 = circleBounds.bottom;
            }
            // When outerRect reaches past the padded bounds, point 3 moves out so the circle spans
            // it too.
            if (outerRect.right > circleBounds.right + boundsPadding) {
                x3 = outerRect.right + outerCircleRadius;
            } else {
                x3 = circleBounds.right + boundsPadding;
            }

            // Solve for the center of the circle passing through points 1, 2 and 3.
            double point2Squared = Math.pow(x2, 2) + Math.pow(y2, 2);
            // Half the differences of squared distances from the origin, as the
            // perpendicular-bisector solve needs.
            double sum1 = (Math.pow(x1, 2) + Math.pow(y1, 2) - point2Squared) / 2;
            double sum2 = (point2Squared - Math.pow(x3, 2) - Math.pow(y3, 2)) / 2;
            float dx12 = x1 - x2;
            float dy23 = y2 - y3;
            float dx23 = x2 - x3;
            float dy12 = y1 - y2;
            // Reciprocal of the determinant. y2 equals y3, so dy23 is 0 and the determinant is
            // -dx23 * dy12. When y1 equals y2 this divides by zero and the center is not finite.
            double solveNumerator = 1.0 / (dx12 * dy23 - dx23 * dy12);
            float centerX = (float) ((dy23 * sum1 - dy12 * sum2) * solveNumerator);
            float centerY = (float) ((sum2 * dx12 - sum1 * dx23) * solveNumerator);

            c.set(centerX, centerY);

            // Calculate the radius to cover bounds
            float distance = (float) Math.sqrt(Math.pow(x2 - centerX, 2) + Math.pow(y2 - centerY, 2));
            // Points 1 and 3 lie at this same distance from the center.
            d = distance;
        } else {
            // Circle centered on the outer circle, sized to cover the bounds.

            // Center the circle on the outer circle.
            c.set(outerCircleCenterX, outerCircleCenterY);

            float distance;
            float maxWidth = Math.max(Math.abs(circleBounds.right - outerCircleCenterX), Math.abs(circleBounds.left - outerCircleCenterX));
            maxWidth += boundsPadding; // Add bounds padding.

            float height = outerRect.height() / 2f + outerCircleRadius + circleBounds.height();

            // Increase the radius to the longest gap.
            distance = (float) Math.sqrt(Math.pow(maxWidth, 2) + Math.pow(height, 2));
            // For example, maxWidth 300 and height 400 give a radius of 500.
            d = distance;
        }

        // Set the circle's current center to the end center to start with
        a.set(c);
    }

    @Override
    public final void a(d_2 target, float progressValue, float alphaValue) {
        final RectF outerRect = target.K().c();
        final float outerCircleCenterX = outerRect.centerX();
        final float outerCircleCenterY = outerRect.centerY();

        // Expanding in.
        {
            // Progress 0 gives radius 0; progress 1 gives the full radius d.
            b = d * progressValue;
            // Scales the stored alpha f, not the paint's current alpha, so repeated updates do not
            // compound.
            e.setAlpha((int) (f * alphaValue));

            // Moves in a straight line from the outer circle center to c. For example, outer x
            // 100, c.x 300 and progress 0.5 give 200.
            a.set(outerCircleCenterX + (c.x - outerCircleCenterX) * progressValue,
                    outerCircleCenterY + (c.y - outerCircleCenterY) * progressValue);
        }

        // Update draw path.
        g_3.reset();
        // Rebuilt on every update so the path matches the drawn circle.
        g_3.addCircle(a.x, a.y, b, Path.Direction.CW);
    }

    @Override
    public final void a(Canvas canvas) {
        canvas.drawCircle(a.x, a.y, b, e);
    }

    @Override
    public final boolean a_(float x, float y) {
        return g.a(x, y, a, b);
    }

    @Override
    public final Path a() {
        // Returns the same Path instance each time; the next update resets it.
        return g_3;
    }
}
