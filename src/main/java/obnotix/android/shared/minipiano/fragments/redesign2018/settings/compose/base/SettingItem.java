/*
 * Models rows for a settings list. ClickableSettingItem and SwitchableSettingsItem each hold a
 * title, an optional subtitle, an enabled flag, a click action and a ClickTarget, and the
 * switchable one adds a checked flag. Each has a public constructor whose mask bits swap omitted
 * arguments for defaults before the private constructor checks the required ones. Equality and
 * hashing cover every field, including the function values, while EmptySettingItem holds no data.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class SettingItem {
    private SettingItem() {
    }

    /**
     * Subclasses call this to reach the private constructor; the byte only selects the overload
     * and is not stored.
     */
    public SettingItem(byte marker) {
        this();
    }

    /**
     * A row with a click action; title, onClick and clickTarget are required, while subtitle and
     * content may be null.
     */
    public static final class ClickableSettingItem extends SettingItem {
        private final ClickTarget clickTarget;
        /**
         * Null unless passed with mask bit 32 clear.
         */
        private final Function2<Composer, Integer, Unit> content;
        private final boolean enabled;
        private final Function0<Unit> onClick;
        private final String subtitle;
        private final String title;

        /**
         * Mask bits follow parameter positions: 2 makes subtitle null, 4 makes enabled true, 16
         * makes clickTarget ClickTarget.Title, and 32 makes content null. Title (1) and onClick
         * (8) have no default. For example, mask 18 keeps enabled and content as passed but makes
         * the subtitle null and the target Title.
         */
        public ClickableSettingItem(String title, String subtitle, boolean enabled, Function0 onClick, ClickTarget clickTarget, Function2 content, int mask) {
            this(title, (mask & 2) != 0 ? null : subtitle, (mask & 4) != 0 ? true : enabled, onClick, (mask & 16) != 0 ? ClickTarget.Title : clickTarget, (mask & 32) != 0 ? null : content);
        }

        private ClickableSettingItem(String title, String subtitle, boolean enabled, Function0<Unit> onClick, ClickTarget clickTarget, Function2<? super Composer, ? super Integer, Unit> content) {
            super((byte) 0);
            Intrinsics.checkNotNullParameter((Object) title, "");
            Intrinsics.checkNotNullParameter(onClick, "");
            Intrinsics.checkNotNullParameter(clickTarget, "");
            this.title = title;
            this.subtitle = subtitle;
            this.enabled = enabled;
            this.onClick = onClick;
            this.clickTarget = clickTarget;
            // The cast only narrows the wildcard type; the same function object is stored.
            this.content = (Function2<Composer, Integer, Unit>) content;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getSubtitle() {
            return this.subtitle;
        }

        public final boolean getEnabled() {
            return this.enabled;
        }

        public final Function0<Unit> getOnClick() {
            return this.onClick;
        }

        public final ClickTarget getClickTarget() {
            return this.clickTarget;
        }

        public final Function2<Composer, Integer, Unit> getContent() {
            return this.content;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ClickableSettingItem)) {
                return false;
            }
            ClickableSettingItem clickableSettingItem = (ClickableSettingItem) obj;
            if (!Intrinsics.areEqual((Object) this.title, (Object) clickableSettingItem.title)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) this.subtitle, (Object) clickableSettingItem.subtitle)) {
                return false;
            }
            if (this.enabled != clickableSettingItem.enabled) {
                return false;
            }
            // Function values are compared with equals, so for function objects that don't
            // override it, only the same instance matches, and a row rebuilt with a fresh lambda
            // is unequal.
            if (!Intrinsics.areEqual(this.onClick, clickableSettingItem.onClick)) {
                return false;
            }
            if (this.clickTarget != clickableSettingItem.clickTarget) {
                return false;
            }
            if (!Intrinsics.areEqual(this.content, clickableSettingItem.content)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int titleHash = this.title.hashCode() * 31;
            String subtitle = this.subtitle;
            int i = 0;
            // Combines title, subtitle, enabled, onClick, clickTarget and content in that order
            // with multiplier 31, counting a null subtitle or content as 0. The order matches
            // equals, so equal rows hash alike.
            int result = (((((((titleHash + (subtitle == null ? 0 : subtitle.hashCode())) * 31) + Boolean.hashCode(this.enabled)) * 31) + this.onClick.hashCode()) * 31) + this.clickTarget.hashCode()) * 31;
            Function2<Composer, Integer, Unit> content = this.content;
            if (content != null) {
                i = content.hashCode();
            }
            return result + i;
        }

        @Override
        public final String toString() {
            String title = this.title;
            String subtitle = this.subtitle;
            boolean enabled = this.enabled;
            Function0<Unit> onClick = this.onClick;
            ClickTarget clickTarget = this.clickTarget;
            // The output includes the function values' own toString text, so rows holding
            // different lambdas print differently.
            return "ClickableSettingItem(title=" + title + ", subtitle=" + subtitle + ", enabled=" + enabled + ", onClick=" + onClick + ", clickTarget=" + clickTarget + ", content=" + this.content + ")";
        }
    }

    // Its members are not available; equality on another instance, hashing and printing throw.
    public static final class EmptySettingItem extends SettingItem {
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof EmptySettingItem)) {
                return false;
            }
            // throw null raises a NullPointerException, so comparing two distinct EmptySettingItem
            // objects fails instead of returning an answer.
            throw null;
        }

        @Override
        public final int hashCode() {
            throw null;
        }

        @Override
        public final String toString() {
            throw null;
        }

        /**
         * Protected in a final class, so only code in this package can construct one.
         */
        protected EmptySettingItem() {
            super((byte) 0);
        }
    }

    /**
     * Like ClickableSettingItem, but with a checked flag. Its constructor puts clickTarget before
     * onClick, and content is never set from outside.
     */
    public static final class SwitchableSettingsItem extends SettingItem {
        private final ClickTarget clickTarget;
        private final Function2<Composer, Integer, Unit> content;
        private final boolean enabled;
        private final boolean checked;
        private final Function0<Unit> onClick;
        private final String subtitle;
        private final String title;

        /**
         * Mask bits follow parameter positions: 2 makes subtitle null, 4 makes enabled true, and
         * 16 makes clickTarget ClickTarget.Title. Title (1), checked (8) and onClick (32) have no
         * default. For example, mask 6 gives a null subtitle and an enabled row, whatever was
         * passed.
         */
        public SwitchableSettingsItem(String title, String subtitle, boolean enabled, boolean checked, ClickTarget clickTarget, Function0 onClick, int mask) {
            this(title, (mask & 2) != 0 ? null : subtitle, (mask & 4) != 0 ? true : enabled, checked, (mask & 16) != 0 ? ClickTarget.Title : clickTarget, onClick);
        }

        /**
         * Title, clickTarget and onClick are checked for null in that order, and the first null
         * one throws before any field is set.
         */
        private SwitchableSettingsItem(String title, String subtitle, boolean enabled, boolean checked, ClickTarget clickTarget, Function0<Unit> onClick) {
            super((byte) 0);
            Intrinsics.checkNotNullParameter((Object) title, "");
            Intrinsics.checkNotNullParameter(clickTarget, "");
            Intrinsics.checkNotNullParameter(onClick, "");
            this.title = title;
            this.subtitle = subtitle;
            this.enabled = enabled;
            this.checked = checked;
            this.clickTarget = clickTarget;
            this.onClick = onClick;
            // Always null here, so getContent returns null and the content checks in equals and
            // hashCode never tell two instances apart.
            this.content = null;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getSubtitle() {
            return this.subtitle;
        }

        public final boolean getEnabled() {
            return this.enabled;
        }

        public final boolean getChecked() {
            return this.checked;
        }

        public final ClickTarget getClickTarget() {
            return this.clickTarget;
        }

        public final Function0<Unit> getOnClick() {
            return this.onClick;
        }

        public final Function2<Composer, Integer, Unit> getContent() {
            return this.content;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SwitchableSettingsItem)) {
                return false;
            }
            SwitchableSettingsItem switchableSettingsItem = (SwitchableSettingsItem) obj;
            if (!Intrinsics.areEqual((Object) this.title, (Object) switchableSettingsItem.title)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) this.subtitle, (Object) switchableSettingsItem.subtitle)) {
                return false;
            }
            if (this.enabled != switchableSettingsItem.enabled) {
                return false;
            }
            if (this.checked != switchableSettingsItem.checked) {
                return false;
            }
            // Unlike in ClickableSettingItem, clickTarget is checked before onClick, following
            // constructor order.
            if (this.clickTarget != switchableSettingsItem.clickTarget) {
                return false;
            }
            if (!Intrinsics.areEqual(this.onClick, switchableSettingsItem.onClick)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.content, switchableSettingsItem.content)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int titleHash = this.title.hashCode() * 31;
            String subtitle = this.subtitle;
            int i = 0;
            // The hash follows the equals order: title, subtitle, enabled, checked, clickTarget,
            // onClick, content. Nulls count as 0, and each step is multiplied by 31.
            int result = (((((((((titleHash + (subtitle == null ? 0 : subtitle.hashCode())) * 31) + Boolean.hashCode(this.enabled)) * 31) + Boolean.hashCode(this.checked)) * 31) + this.clickTarget.hashCode()) * 31) + this.onClick.hashCode()) * 31;
            Function2<Composer, Integer, Unit> content = this.content;
            if (content != null) {
                i = content.hashCode();
            }
            return result + i;
        }

        @Override
        public final String toString() {
            String title = this.title;
            String subtitle = this.subtitle;
            boolean enabled = this.enabled;
            boolean checked = this.checked;
            ClickTarget clickTarget = this.clickTarget;
            Function0<Unit> onClick = this.onClick;
            return "SwitchableSettingsItem(title=" + title + ", subtitle=" + subtitle + ", enabled=" + enabled + ", checked=" + checked + ", clickTarget=" + clickTarget + ", onClick=" + onClick + ", content=" + this.content + ")";
        }
    }

}
