/*
 * Contract: build a SettingItem within the given composer, given the click action for the row.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingItem;

public interface SettingItemFactory {
    SettingItem toSettingItem(Function0<Unit> onClick, Composer composer);
}
