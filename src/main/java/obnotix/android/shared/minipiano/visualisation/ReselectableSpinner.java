/*
 * Extends AppCompatSpinner with two hooks. Choosing the already selected position again still
 * reaches the OnItemSelectedListener, and an optional click listener runs on every click before
 * the dropdown opens. Both setSelection overloads use the same sequence: compare with the current
 * position, call the superclass, then notify. performClick passes the spinner to
 * ImmersiveSpinnerHelper before the superclass handles the click.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.ImmersiveSpinnerHelper;

/**
 * A Spinner variant that triggers onItemSelected even when the same item is
 * selected again. Useful when the user wants to reopen the dropdown and choose
 * the currently selected option.
 */
public final class ReselectableSpinner extends androidx.appcompat.widget.AppCompatSpinner {

    @Nullable
    private android.view.View.OnClickListener onOpenListener;

    public ReselectableSpinner(@NonNull final Context context) {
        super(context);
    }

    public ReselectableSpinner(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public ReselectableSpinner(
        @NonNull final Context context,
        @Nullable final AttributeSet attrs,
        final int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelection(final int position, final boolean animate) {
        // The current position must be read before super.setSelection, because afterwards it
        // already equals position and the check would always pass. Example: if the current
        // position is 2 and position is 2, the listener is called here; if position is 3,
        // notification is left to the superclass.
        final int currentSelection = getSelectedItemPosition();
        final boolean shouldNotify = position == currentSelection;
        super.setSelection(position, animate);
        if (shouldNotify) {
            OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
                listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }
    }

    @Override
    public void setSelection(final int position) {
        // Same order as the two-argument overload: compare first, select second, and notify only
        // on a reselection.
        final int currentSelection = getSelectedItemPosition();
        final boolean shouldNotify = position == currentSelection;
        super.setSelection(position);
        if (shouldNotify) {
            OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
                listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }
    }

    @Nullable
    public android.view.View.OnClickListener getOnOpenListener() {
        return onOpenListener;
    }

    public void setOnOpenListener(@Nullable android.view.View.OnClickListener listener) {
        onOpenListener = listener;
    }

    /**
     * Exposes the protected onDetachedFromWindow, so code holding the spinner can run its detach
     * handling directly.
     */
    public void detachFromWindow() {
        onDetachedFromWindow();
    }

    @Override
    public boolean performClick() {
        // The open listener runs first, so it acts before super.performClick opens the dropdown.
        if (onOpenListener != null) {
            onOpenListener.onClick(this);
        }
        ImmersiveSpinnerHelper.Companion.suppressDropdownFocus(this);
        return super.performClick();
    }
}
