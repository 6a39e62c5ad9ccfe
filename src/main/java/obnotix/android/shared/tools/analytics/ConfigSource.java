/*
 * Keyed source of flag, text and number settings, plus a hook that passes a Boolean to a callback.
 */
package obnotix.android.shared.tools.analytics;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface ConfigSource {
    Boolean getFlag(String key);
    String getText(String key);
    Long getNumber(String key);
    void addListener(Function1<? super Boolean, Unit> cb);
}
