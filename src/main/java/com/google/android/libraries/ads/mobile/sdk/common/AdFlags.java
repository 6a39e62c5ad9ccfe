/*
 * Immutable set of three boolean flags, created only through the fluent Builder because the
 * AdFlags constructor is private. Each setter overwrites one flag and returns the same builder, so
 * calls chain and the last call for a flag wins.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

public final class AdFlags {
    private final boolean flagA;
    private final boolean flagB;
    private final boolean flagC;

    private AdFlags(boolean flagA, boolean flagB, boolean flagC) {
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
    }

    public boolean getFlagA() {
        return this.flagA;
    }

    public boolean getFlagB() {
        return this.flagB;
    }

    public boolean getFlagC() {
        return this.flagC;
    }

    public static final class Builder {
        /**
         * flagA starts true while flagB and flagC start false, so build() on an untouched builder
         * yields (true, false, false).
         */
        private boolean flagA = true;
        private boolean flagB;
        private boolean flagC;

        public Builder setFlagA(boolean flag) {
            this.flagA = flag;
            return this;
        }

        public Builder setFlagB(boolean flag) {
            this.flagB = flag;
            return this;
        }

        public Builder setFlagC(boolean flag) {
            this.flagC = flag;
            return this;
        }

        public AdFlags build() {
            return new AdFlags(flagA, flagB, flagC);
        }
    }

}
