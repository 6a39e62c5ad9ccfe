/*
 * Immutable value holding a LocalizedOption with a label and a description. Like a Kotlin data
 * class, it is compared, hashed and printed by all three fields.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import obnotix.apollo.base.LocalizedOption;

import kotlin.jvm.internal.Intrinsics;

public final class LocalizationEntry {

    private final LocalizedOption option;
    private final String label;
    private final String description;

    public LocalizationEntry(LocalizedOption option, String label, String description) {
        // Option and description are checked and throw NullPointerException when null, while label
        // is left unchecked and may be null.
        Intrinsics.checkNotNullParameter(option, "");
        Intrinsics.checkNotNullParameter(description, "");
        this.option = option;
        this.label = label;
        this.description = description;
    }

    public final LocalizedOption getOption() {
        return option;
    }

    public final String getLabel() {
        return label;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocalizationEntry)) {
            return false;
        }
        LocalizationEntry that = (LocalizationEntry) other;
        // Two entries are equal only when all three fields match, with a null label matching only
        // another null label.
        return Intrinsics.areEqual(option, that.option)
                && Intrinsics.areEqual((Object) label, (Object) that.label)
                && Intrinsics.areEqual((Object) description, (Object) that.description);
    }

    @Override
    public final int hashCode() {
        int result = option.hashCode();
        String labelHash = label;
        // A null label adds 0, so the hash is ((option hash × 31) + label hash) × 31 + description
        // hash; for example, option hash 1, a null label and description hash 5 give (31 + 0) × 31
        // + 5 = 966.
        int labelHashValue = labelHash == null ? 0 : labelHash.hashCode();
        return (((result * 31) + labelHashValue) * 31) + description.hashCode();
    }

    @Override
    public final String toString() {
        LocalizedOption optionValue = option;
        String labelValue = label;
        String descriptionValue = description;
        // The printed key for the option field reads localizedOption.
        return "LocalizationEntry(localizedOption=" + optionValue + ", label=" + labelValue + ", description=" + descriptionValue + ")";
    }
}
