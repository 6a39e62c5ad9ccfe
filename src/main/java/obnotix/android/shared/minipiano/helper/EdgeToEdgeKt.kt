/*
 * Pads views by the window insets, switched on and off by the full-screen preference. Each bind
 * function collects that preference's flow in the activity's lifecycle scope. On each value it
 * either installs an insets listener that pads chosen sides by system bar and cutout insets, or
 * zeroes the padding with a listener that keeps it zero. bindPaddingPreference pads all four sides
 * when full screen is off, while bindSystemBarsPadding pads the given sides when it is on.
 */
@file:JvmName("EdgeToEdgeKt")

package obnotix.android.shared.minipiano.helper

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import obnotix.android.shared.minipiano.preferences.AppPreferences

fun androidx.appcompat.app.AppCompatActivity.bindPaddingPreference(view: View) {
    lifecycleScope.launch {
        val preferences: AppPreferences by inject()

        // Each emitted value replaces the view's insets listener, so the latest preference value
        // decides the padding.
        preferences.getFullScreenPref().valueFlow.collectLatest { isEnabled ->
            if (!isEnabled) {
                view.applyPaddingSides(Placement.Start, Placement.End, Placement.Top, Placement.Bottom)
            } else {
                view.resetPadding()
            }
        }
    }
}

fun androidx.fragment.app.FragmentActivity.bindSystemBarsPadding(view: View, vararg sides: Placement) {
    lifecycleScope.launch {
        val preferences: AppPreferences by inject()

        preferences.getFullScreenPref().valueFlow.collectLatest { isEnabled ->
            if (isEnabled) {
                view.applyPaddingSides(*sides)
            } else {
                view.resetPadding()
            }
        }
    }
}

fun View.applyPaddingSides(vararg sides: Placement) {
    // Padding changes only when insets are dispatched to the view, not at this call.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        v.applyInsetPadding(this, sides, systemBars = true, displayCutout = true, insets)
    }
}

fun View.resetPadding() {
    this.setPadding(0, 0, 0, 0)
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        consumeInsets(v, insets)
    }
}

// Internal inset logic
private fun View.applyInsetPadding(
    view: View,
    sides: Array<out Placement>,
    systemBars: Boolean,
    displayCutout: Boolean,
    insets: WindowInsetsCompat
): WindowInsetsCompat {
    // reduce throws on an empty list, so at least one of systemBars or displayCutout must be true;
    // the only caller passes both.
    val typeMask = buildList {
        if (systemBars) add(WindowInsetsCompat.Type.systemBars())
        if (displayCutout) add(WindowInsetsCompat.Type.displayCutout())
    }.reduce { acc, typ -> acc or typ }

    val insetValues = insets.getInsets(typeMask)
    val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL

    val edges = sides.map { side ->
        when (side) {
            Placement.Top -> Edge.Top
            Placement.Bottom -> Edge.Bottom
            // In a right-to-left layout, Start maps to Edge.Right, so start padding takes
            // insetValues.right.
            Placement.Start -> if (isRtl) Edge.Right else Edge.Left
            Placement.End -> if (isRtl) Edge.Left else Edge.Right
        }
    }

    // Each setPadding keeps the other three current values, so listed sides add up and unlisted
    // sides keep their existing padding.
    for (edge in edges) {
        when (edge) {
            Edge.Top -> setPadding(paddingLeft, insetValues.top, paddingRight, paddingBottom)
            Edge.Bottom -> setPadding(paddingLeft, paddingTop, paddingRight, insetValues.bottom)
            Edge.Left -> setPadding(insetValues.left, paddingTop, paddingRight, paddingBottom)
            Edge.Right -> setPadding(paddingLeft, paddingTop, insetValues.right, paddingBottom)
        }
    }

    // Returning CONSUMED stops these insets from reaching the view's children.
    return WindowInsetsCompat.CONSUMED
}

private fun consumeInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    // Zeroes padding on every dispatch but returns the insets unchanged, so children still receive
    // them.
    view.setPadding(0, 0, 0, 0)
    return insets
}
