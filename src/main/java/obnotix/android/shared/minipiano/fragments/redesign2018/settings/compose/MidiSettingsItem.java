/*
 * Describes MIDI settings entries that build their own SettingItem row during composition.
 * MidiOutChannel keeps a list of channel numbers and turns it into a clickable row. The subtitle
 * uses R.string.fo with the joined channels, or R.string.fp with the argument 1 when the list is
 * empty. Equality, hashing and printing depend only on that list.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.h.j;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.ClickTarget;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingItem;

public interface MidiSettingsItem {
    SettingItem toSettingItem(Function0<Unit> onClick, Composer composer);

    final class MidiOutChannel implements MidiSettingsItem {
        /**
         * Compared and hashed as a whole list, so order and duplicates matter.
         */
        private final List<Integer> channels;

        public MidiOutChannel(List<Integer> channels) {
            Intrinsics.checkNotNullParameter((Object) channels, "");
            this.channels = channels;
        }

        @Override
        public final SettingItem toSettingItem(Function0<Unit> onClick, Composer composer) {
            Intrinsics.checkNotNullParameter((Object) onClick, "");
            composer.startReplaceGroup(-414254397);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-414254397, 0, -1, "obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.MidiSettingsItem.MidiOutChannel.toSettingItem (MidiSettingsItem.kt:14)");
            }
            Iterable iterable = this.channels;
            Intrinsics.checkNotNullParameter(iterable, "");
            int collectionSizeOrDefault = iterable instanceof Collection ? ((Collection) iterable).size() : 10;
            ArrayList displayChannels = new ArrayList(collectionSizeOrDefault);
            // Channels are shown 1-based.
            for (Object obj : iterable) {
                displayChannels.add(Integer.valueOf(((Number) obj).intValue() + 1));
            }
            // Joins with ", " and no prefix or postfix; limit -1 means no limit, so "..." never
            // truncates. For example, [0, 9] gives "1, 10".
            String joinedChannels = CollectionsKt.joinToString((Iterable) displayChannels, (CharSequence) ", ", "", "", -1, "...", null);
            String title = j.a(R.string.fq, composer);
            List list = this.channels;
            String stringResource = null;
            // An empty list is swapped for null, so the formatted branch is skipped and the
            // fallback below applies.
            if (list.isEmpty()) {
                list = null;
            }
            // The replace group surrounds the conditional lookup, so the composer sees the same
            // group whether or not the branch runs.
            composer.startReplaceGroup(1333495248);
            if (list != null) {
                stringResource = j.a(R.string.fo, new Object[]{joinedChannels}, composer);
            }
            composer.endReplaceGroup();
            if (stringResource == null) {
                stringResource = j.a(R.string.fp, new Object[]{1}, composer);
            }
            // Mask 36 = 4|32: enabled becomes true in place of the false passed and content
            // becomes null, while the subtitle and ClickTarget.Both are kept.
            SettingItem.ClickableSettingItem clickableSettingItem = new SettingItem.ClickableSettingItem(title, stringResource, false, onClick, ClickTarget.Both, null, 36);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // Closes the group opened at the top; the two must stay paired on every path.
            composer.endReplaceGroup();
            return clickableSettingItem;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof MidiOutChannel)) {
                return false;
            }
            MidiOutChannel other = (MidiOutChannel) obj;
            if (Intrinsics.areEqual((Object) this.channels, (Object) other.channels)) {
                return true;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return this.channels.hashCode();
        }

        @Override
        public final String toString() {
            return "MidiOutChannel(channels=" + this.channels + ")";
        }
    }

}
