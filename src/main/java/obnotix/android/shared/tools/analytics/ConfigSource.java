package obnotix.android.shared.tools.analytics;

import b.h.a.b_2;
import b.w;

/**
 * Callers treat a null result as a missing key and apply their own default.
 */
public interface ConfigSource {
    Boolean getFlag(String key);
    String getText(String key);
    Long getNumber(String key);
    void addListener(b_2<? super Boolean, w> cb);
}
