/*
 * Reports an adapter's description, initialization state and latency; the nested
 * InitializationState enum pairs each state with a fixed integer from 0 (NOT_STARTED) to 4
 * (FAILED), returned by getState.
 */
package com.google.android.libraries.ads.mobile.sdk.b;

import kotlin.enums.EnumEntriesKt;

public interface AdapterStatus {
    String getDescription();

    InitializationState getInitializationState();

    int getLatency();

    public enum InitializationState {
        NOT_STARTED(0),
        INITIALIZING(1),
        COMPLETE(2),
        TIMED_OUT(3),
        FAILED(4);

        private final int state;

        static {
            EnumEntriesKt.enumEntries(values());
        }

        private InitializationState(int state) {
            this.state = state;
        }

        public int getState() {
            return this.state;
        }
    }
}
