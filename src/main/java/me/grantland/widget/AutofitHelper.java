package me.grantland.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;

import obnotix.android.shared.R;

/**
 * Helper class for {@link AutofitTextView} Ensures separation of concerns.
 *
 */
public class AutofitHelper {

    /**
     * Creates a new instance of {@link AutofitHelper} that wraps a {@link TextView} and enables
     * automatic sizing for the TextView.
     *
     * @param textView {@link TextView}
     *
     * @return {@link AutofitHelper}
     */
    public static AutofitHelper create(TextView textView) {
        return AutofitHelper.create(textView, null, 0);
    }

    /**
     * Creates a new instance of {@link AutofitHelper} that wraps a {@link TextView} and enables
     * automatic sizing for the TextView.
     *
     * @param textView {@link TextView}
     * @param set      {@link AttributeSet}
     * @param defStyle default style attribute
     *
     * @return {@link AutofitHelper}
     */
    public static AutofitHelper create(TextView textView, AttributeSet set,
            int defStyle) {
        // Starts from the defaults set by the constructor; attributes only override them when a
        // set is given.
        AutofitHelper helper = new AutofitHelper(textView);

        boolean sizeToFit = true;
        // The default minimum is in pixels and is truncated to an int here.
        int minTextSize = (int) helper.getMinTextSize();
        float precision = helper.getPrecision();

        if (set != null) {
            Context context = textView.getContext();
            TypedArray ta = context.obtainStyledAttributes(set, R.styleable.AutofitTextView,
                    defStyle, 0);
            sizeToFit = ta.getBoolean(R.styleable.AutofitTextView_sizeToFit, sizeToFit);
            minTextSize = ta.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize, minTextSize);
            precision = ta.getFloat(R.styleable.AutofitTextView_precision, precision);
            ta.recycle();

            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            helper.setPrecision(precision);
        }

        // mEnabled starts false, so true registers the text watcher and runs the first fit, while
        // false changes nothing.
        helper.setEnabled(sizeToFit);

        return helper;
    }

    /**
     * autofit treats this value, and any value of zero or less, as no line limit and leaves the
     * size untouched.
     */
    private static final int NO_LINE_LIMIT = Integer.MAX_VALUE;

    private TextView mTextView;
    private ArrayList<OnTextSizeChangeListener> mListeners;
    private AutofitTextWatcher mTextWatcher = new AutofitTextWatcher();

    private TextPaint mPaint;

    // Text size to restore when autofitting is disabled
    private float mTextSize;

    private int mMaxLines;
    private float mMinTextSize;
    private float mMaxTextSize;
    private float mPrecision;

    private boolean mEnabled;
    /**
     * True only while update() runs autofit, so that sizes set by the fit are not stored as the
     * size to restore.
     */
    private boolean mIsAutofitting;

    /**
     * Captures the view's current size as both the size to restore and the maximum, and treats a
     * single-line transformation as one line.
     */
    private AutofitHelper(TextView textView) {
        float scaledDensity = textView.getContext().getResources().getDisplayMetrics().scaledDensity;

        mTextView = textView;
        mPaint = new TextPaint();

        float textSize = textView.getTextSize();
        if (mTextSize != textSize) {
            mTextSize = textSize;
        }

        mMaxLines = textView.getTransformationMethod() instanceof SingleLineTransformationMethod
                ? 1 : textView.getMaxLines();
        // Three scaled pixels, for example 6 px when scaledDensity is 2.0.
        mMinTextSize = scaledDensity * 3;
        mMaxTextSize = mTextSize;
        // The search stops once its interval is narrower than this many pixels.
        mPrecision = 0.5f;
    }

    /**
     * @param listener {@link OnTextSizeChangeListener} to receive text size updates.
     *
     * @return this
     */
    public final AutofitHelper addListener(AutofitTextView listener) {
        // Created on first use; adding the same listener twice keeps both entries.
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
        return this;
    }

    /**
     * Returns precision for text sizing.
     *
     * @return {@link float}
     */
    public final float getPrecision() {
        return mPrecision;
    }

    /**
     * Set the amount of precision used to calculate the correct text size to fit within its
     * bounds. Lower precision is more precise and takes more time.
     *
     * @param precision {@link float}
     *
     * @return this
     */
    public final AutofitHelper setPrecision(float precision) {
        if (mPrecision != precision) {
            mPrecision = precision;

            // Refits at once; if the view has no width yet, autofit returns and the size stays as
            // it is.
            update();
        }
        return this;
    }

    /**
     * Returns minimum size for text to attempt to fit within text view's bounds.
     *
     * @return {@link float}
     */
    public final float getMinTextSize() {
        return mMinTextSize;
    }

    /**
     * Set the minimum text size to a given unit and value. See {@link android.util.TypedValue} for
     * the possible dimension units.
     *
     * @param unit     The desired dimension unit.
     * @param minTextSize min text size
     *
     * @return this
     */
    public final AutofitHelper setMinTextSize(int unit, float minTextSize) {
        Context context = mTextView.getContext();
        Resources r = context != null ? context.getResources() : Resources.getSystem();
        // Compared in pixels, so the same size given in another unit does not trigger a refit.
        float size = TypedValue.applyDimension(unit, minTextSize, r.getDisplayMetrics());
        if (size != mMinTextSize) {
            mMinTextSize = size;

            update();
        }
        return this;
    }

    /**
     * Returns maximum size for text to attempt to fit within text view's bounds.
     *
     * @return {@link float}
     */
    public final float getMaxTextSize() {
        return mMaxTextSize;
    }

    /**
     * Set the maximum text size to the given value.
     *
     * @param maxTextSize max text size
     *
     * @return this
     */
    public final AutofitHelper setMaxTextSize(float maxTextSize) {
        // With no unit given, the value is taken as SP.
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize);
    }

    /**
     * Set the maximum text size to a given unit and value. See {@link android.util.TypedValue} for
     * the possible dimension units.
     *
     * @param unit           The desired dimension unit.
     * @param maxTextSize    max text size
     *
     * @return this
     */
    public final AutofitHelper setMaxTextSize(int unit, float maxTextSize) {
        Context context = mTextView.getContext();
        Resources r = context != null ? context.getResources() : Resources.getSystem();
        float size = TypedValue.applyDimension(unit, maxTextSize, r.getDisplayMetrics());
        if (size != mMaxTextSize) {
            mMaxTextSize = size;

            update();
        }
        return this;
    }

    /**
     * Sets the maximum number of lines the text is fitted into.
     *
     * @param maxLines maxLines
     *
     * @return this
     */
    public final AutofitHelper setMaxLines(int maxLines) {
        if (mMaxLines != maxLines) {
            mMaxLines = maxLines;

            update();
        }
        return this;
    }

    /**
     * @param enabled Should we currently handle resize events?
     *
     * @return this
     */
    public final AutofitHelper setEnabled(boolean enabled) {
        // Repeated calls with the same value do nothing.
        if (mEnabled != enabled) {
            mEnabled = enabled;

            if (enabled) {
                mTextView.addTextChangedListener(mTextWatcher);
                update();
                return this;
            }
            mTextView.removeTextChangedListener(mTextWatcher);
            // Puts back the last size stored by setTextSize, or the size captured at construction,
            // in pixels.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        return this;
    }

    /**
     * Stores the text size to restore when autofitting is disabled. Ignored while autofitting.
     */
    public final void setTextSize(int unit, float size) {
        // Sizes applied by autofit itself must not replace the stored size.
        if (mIsAutofitting) {
            return;
        }

        Context context = mTextView.getContext();
        Resources r = context != null ? context.getResources() : Resources.getSystem();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();

        float newTextSize = TypedValue.applyDimension(unit, size, displayMetrics);
        if (mTextSize != newTextSize) {
            mTextSize = newTextSize;
        }
    }

    /**
     * Runs the fit with the guard flag set and notifies only when the view's size actually
     * changed.
     */
    private void update() {
        float oldTextSize = mTextView.getTextSize();

        mIsAutofitting = true;
        autofit(mTextView, mPaint, mMinTextSize, mMaxTextSize, mMaxLines, mPrecision);
        mIsAutofitting = false;

        float newTextSize = mTextView.getTextSize();
        if (newTextSize != oldTextSize) {
            notifyTextSizeChanged();
        }
    }

    private void notifyTextSizeChanged() {
        ArrayList<OnTextSizeChangeListener> listeners = mListeners;
        if (listeners != null) {
            for (OnTextSizeChangeListener listener : listeners) {
            }
        }
    }

    /**
     * Re size the font so the text of the view fits within its width and the given number of
     * lines.
     * <p/>
     * If maxLines is {@link #NO_LINE_LIMIT}, we assume there is no limit
     *
     * @param textView
     * @param paint
     * @param minTextSize
     * @param maxTextSize
     * @param maxLines
     * @param precision
     */
    private static void autofit(TextView textView, TextPaint paint, float minTextSize,
            float maxTextSize, int maxLines, float precision) {
        // Without a finite, positive line limit there is nothing to fit against.
        if (maxLines <= 0 || maxLines == NO_LINE_LIMIT) {
            // Don't auto-size since there's no limit on lines.
            return;
        }

        int targetWidth = textView.getWidth() - textView.getPaddingLeft()
                - textView.getPaddingRight();
        // Zero or negative before the view has been laid out; the current size is kept.
        if (targetWidth <= 0) {
            return;
        }

        // Measure the text as it is going to be displayed.
        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            // Measures the transformed text, so a single-line transformation's output is what gets
            // measured.
            text = method.getTransformation(text, textView);
        }
        Context context = textView.getContext();
        Resources r = context != null ? context.getResources() : Resources.getSystem();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();

        // Copies the view's paint so typeface and style match, while the search changes only this
        // separate paint.
        paint.set(textView.getPaint());
        paint.setTextSize(maxTextSize);
        float size = maxTextSize;

        // Only search for a smaller size if the text doesn't fit at the max size.
        boolean fits = false;
        // For one line a plain width check decides; text wider than the target skips the layout
        // and goes to the search.
        if (maxLines != 1 || paint.measureText(text, 0, text.length()) <= targetWidth) {
            // COMPLEX_UNIT_PX leaves the value unchanged.
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size,
                    displayMetrics));
            StaticLayout layout = new StaticLayout(text, paint, targetWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            fits = layout.getLineCount() <= maxLines;
        }

        if (!fits) {
            // Binary search between 0 and the max text size
            float low = 0;
            float high = maxTextSize;
            while (true) {
                float mid = (low + high) / 2;
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid,
                        displayMetrics));

                StaticLayout layout = null;
                int lineCount = 1;

                // With one line no layout is built, lineCount stays 1 and only the measured width
                // decides.
                if (maxLines != 1) {
                    layout = new StaticLayout(text, paint, targetWidth, Layout.Alignment.ALIGN_NORMAL,
                            1.0f, 0.0f, true);

                    lineCount = layout.getLineCount();
                }

                // Too many lines: shrink. If the interval is already below precision, the search
                // ends with low, which may still be 0.
                if (lineCount > maxLines) {
                    // The text may contain more line breaks than maxLines allows
                    if (high - low < precision) {
                        break;
                    }
                    high = mid;
                    continue;
                }

                if (lineCount < maxLines) {
                    low = mid;
                    continue;
                }

                // Here the line count equals maxLines, so the widest line decides the direction.
                float maxWidth = 0;
                // Check to see if lines are too long
                if (maxLines == 1) {
                    maxWidth = paint.measureText(text, 0, text.length());
                } else {
                    for (int i = 0; i < lineCount; i++) {
                        if (layout.getLineWidth(i) > maxWidth) {
                            maxWidth = layout.getLineWidth(i);
                        }
                    }
                }

                // Halving stops at precision, e.g. from 48 px at 0.5 px after about seven halvings
                // (48 / 2^7 = 0.375).
                if (high - low < precision) {
                    break;
                }

                if (maxWidth > targetWidth) {
                    high = mid;
                } else if (maxWidth < targetWidth) {
                    low = mid;
                } else {
                    // An exact width match is accepted at once.
                    low = mid;
                    break;
                }
            }
            // low is the largest size seen to fit, or 0 if none did.
            size = low;
        }

        // Clamped to the minimum even if the text then overflows.
        if (size < minTextSize) {
            size = minTextSize;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public interface OnTextSizeChangeListener {
    }

    /**
     * Only onTextChanged refits; the other callbacks are empty.
     */
    private final class AutofitTextWatcher implements TextWatcher {

        @Override
        public final void afterTextChanged(Editable editable) {

        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            update();
        }
    }
}
