package obnotix.android.shared.tools.analytics;

import b.h.a.b_2;
import b.h.b.t;
import b.w;

import java.util.Map;

/**
 * Flags come from the given map. Text and number lookups always return null, so ReviewConfig falls
 * back to its defaults for them.
 */
public final class MapConfigSource implements ConfigSource {
    private final Map<String, Boolean> values;

    @Override
    public final void addListener(b_2<? super Boolean, w> cb) {
        t.d(cb, "");
        // Calls back once, synchronously, with true; later changes never trigger another call.
        cb.invoke(Boolean.TRUE);
    }

    public MapConfigSource(Map<String, Boolean> values) {
        t.d(values, "");
        this.values = values;
    }

    @Override
    public final Boolean getFlag(String key) {
        t.d(key, "");
        return values.get(key);
    }

    @Override
    public final String getText(String key) {
        t.d(key, "");
        return null;
    }

    @Override
    public final Long getNumber(String key) {
        t.d(key, "");
        return null;
    }
}
