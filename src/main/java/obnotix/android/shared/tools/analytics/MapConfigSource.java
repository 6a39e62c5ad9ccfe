/*
 * ConfigSource backed by a fixed map of flags. Text and number lookups always return null, so
 * ReviewConfig's getters fall back to their built-in defaults.
 */
package obnotix.android.shared.tools.analytics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.Map;

public final class MapConfigSource implements ConfigSource {
    private final Map<String, Boolean> values;

    @Override
    public final void addListener(Function1<? super Boolean, Unit> cb) {
        Intrinsics.checkNotNullParameter(cb, "");
        cb.invoke(Boolean.TRUE);
    }

    public MapConfigSource(Map<String, Boolean> values) {
        Intrinsics.checkNotNullParameter(values, "");
        this.values = values;
    }

    @Override
    public final Boolean getFlag(String key) {
        Intrinsics.checkNotNullParameter(key, "");
        // A key missing from the map yields null, not false.
        return values.get(key);
    }

    @Override
    public final String getText(String key) {
        Intrinsics.checkNotNullParameter(key, "");
        return null;
    }

    @Override
    public final Long getNumber(String key) {
        Intrinsics.checkNotNullParameter(key, "");
        return null;
    }
}
