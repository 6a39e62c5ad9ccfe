/*
 * Subclasses implement only readFromPrefs and writeToPrefs. Reads go through getCurrentValue,
 * which loads the value once and caches it. Writes go through setValue or the delegate setter:
 * each validates the value, updates the cache, persists it and then pushes it to the StateFlow if
 * one exists.
 */
package obnotix.android.shared.minipiano.preferences;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

// A value stored in SharedPreferences under a key, cached in memory and observable as a StateFlow.
// Values rejected by isValid fall back to the default on read and are ignored on write.
public abstract class PersistedPreference<T> {

    private final SharedPreferences prefs;
    public final SharedPreferences getPrefs() { return prefs; }

    private final String key;
    public final String getKey() { return key; }

    private final T defaultValue;
    public final T getDefaultValue() { return defaultValue; }

    protected abstract T readFromPrefs();
    protected abstract void writeToPrefs(T v);

    /**
     * Subclasses override this to restrict values; the base version accepts every value.
     */
    protected boolean isValid(T value) { return true; }

    /**
     * Null means the value has not been loaded, so a null value is never treated as cached and is
     * read from prefs again on every access.
     */
    private T cachedValue;
    private MutableStateFlow<T> valueFlow;

    public PersistedPreference(SharedPreferences par0, String par1, T par2) {
        prefs = par0; key = par1; defaultValue = par2; }

    final public T getValue(KProperty<?> par0) { return getCurrentValue(); }

    /** Kotlin property delegation (`by pref`). */
    final public T getValue(Object thisRef, KProperty<?> property) { return getCurrentValue(); }

    final public void setValue(Object thisRef, KProperty<?> property, T value) { setValueFromDelegate(property, value); }

    /**
     * Created on the first request and seeded with the current value. Setters skip it until then
     * and keep it in step afterwards.
     */
    final public StateFlow<T> getValueFlow() {
        if (valueFlow == null) {
            valueFlow = StateFlowKt.MutableStateFlow(getCurrentValue());
        }
        return valueFlow;
    }

    final public T getCurrentValue() {
        T value = cachedValue;
        if (value == null) {
            var pref = readFromPrefs();
            // The default replaces an invalid stored value and is not itself checked by isValid.
            if (!isValid(pref)) {
                pref = defaultValue;
            }
            cachedValue = pref;
            value = pref;
        }
        return value;
    }

    final public void setValue (T par0) {
        if (!isValid(par0)) {
            return;
        }
        // The cache is updated before the write, so later reads get the new value without going to
        // prefs.
        cachedValue = par0;
        writeToPrefs(par0);

        if (valueFlow != null) {
            valueFlow.setValue(par0);
        }
    }

    /**
     * Follows the same steps as setValue; the property argument is not used.
     */
    final public void setValueFromDelegate(KProperty<?> par0, T par1) {
        if (!isValid(par1)) {
            return;
        }
        cachedValue = par1;
        writeToPrefs(par1);

        if (valueFlow != null) {
            valueFlow.setValue(par1);
        }
    }


}
