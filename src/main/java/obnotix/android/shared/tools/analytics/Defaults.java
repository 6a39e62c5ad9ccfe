/*
 * Holds one shared DefaultsMarker. The marker has no state, and its byte argument is ignored.
 */
package obnotix.android.shared.tools.analytics;

public final class Defaults {

    public static final DefaultsMarker INSTANCE = new DefaultsMarker((byte) 0);

    public static final class DefaultsMarker {
        private DefaultsMarker() {}

        public DefaultsMarker(byte marker) {
            this();
        }
    }
}
