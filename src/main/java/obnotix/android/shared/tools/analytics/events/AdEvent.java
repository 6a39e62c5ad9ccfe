/*
 * Defines a family of ad analytics events that all extend one abstract base holding a fixed event
 * name, which each subclass passes up through the marker constructor. Each subclass overrides
 * equals, hashCode and toString so that events of the same kind with equal fields compare and hash
 * alike, while events of different kinds never compare equal. Kinds without data (SetupFailed,
 * Request, Dislike) exist as one shared INSTANCE each. Four kinds (Impression, Click, PaidEvent,
 * Receive) also expose an optional source string through SourceEvent. No method in this file calls
 * another event type, and there is no shared state.
 */
package obnotix.android.shared.tools.analytics.events;

import kotlin.jvm.internal.Intrinsics;

/**
 * getName returns the string the subclass hands to super, so it names the event kind, for example
 * "Click" for Click.
 */
public abstract/* sealed */ class AdEvent {

    private final String name;

    public final String getName() {
        return this.name;
    }

    /**
     * Reached only through the marker constructor below, which is the path every subclass uses.
     */
    private AdEvent(String name) {
        this.name = name;
    }

    /**
     * The byte argument is never read; it only gives this constructor a signature distinct from
     * the private one, and every subclass in this file passes 0.
     */
    public /* synthetic */ AdEvent(String name, byte marker) {
        this(name);
    }

    /**
     * Carries an optional cause and message for a failed receive, and either may be null; the
     * fields are not final, but this class has no setter.
     */
    public static final class ReceiveFailed extends AdEvent {

        private String cause;

        private String message;

        public ReceiveFailed(String cause, String message) {
            super("ReceiveFailed", (byte) 0);
            this.cause = cause;
            this.message = message;
        }

        public final String getCause() {
            return this.cause;
        }

        public final String getMessage() {
            return this.message;
        }

        /**
         * Private helper that the no-argument constructor routes through; it yields an event with
         * both cause and message null.
         */
        private /* synthetic */ ReceiveFailed(byte marker) {
            this(null, null);
        }

        /**
         * Shorthand for a failure with no details; the result equals any other ReceiveFailed built
         * with two nulls.
         */
        public ReceiveFailed() {
            this((byte) 0);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ReceiveFailed)) {
                return false;
            }
            ReceiveFailed receiveFailed = (ReceiveFailed) obj;
            // Intrinsics.areEqual treats two nulls as equal and otherwise defers to equals, so
            // null fields need no separate check here.
            if (!Intrinsics.areEqual(this.cause, receiveFailed.cause)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.message, receiveFailed.message)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String cause = this.cause;
            int messageHash = 0;
            // Hash is 31 * hash(cause) + hash(message), with null counted as 0; for example, a
            // null cause and a null message give 0.
            int hashCode = (cause == null ? 0 : cause.hashCode()) * 31;
            String message = this.message;
            if (message != null) {
                messageHash = message.hashCode();
            }
            return hashCode + messageHash;
        }

        @Override
        public final String toString() {
            return "ReceiveFailed(cause=" + this.cause + ", message=" + this.message + ')';
        }
    }

    /**
     * Impression, Click and Receive share one shape: a single nullable source string read through
     * SourceEvent.
     */
    public static final class Impression extends AdEvent implements SourceEvent {

        private final String source;

        @Override
        public final String getSource() {
            return this.source;
        }

        public Impression(String source) {
            super("Impression", (byte) 0);
            this.source = source;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The instanceof check keeps kinds apart, so an Impression and a Click with the same
            // source are not equal.
            if (!(obj instanceof Impression)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.source, ((Impression) obj).source)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A null source hashes to 0, which agrees with equals, where two null sources compare
            // equal.
            String source = this.source;
            if (source == null) {
                return 0;
            }
            return source.hashCode();
        }

        @Override
        public final String toString() {
            return "Impression(source=" + this.source + ')';
        }
    }

    /**
     * Same contract as Impression; only the event name and the toString label differ.
     */
    public static final class Click extends AdEvent implements SourceEvent {

        private final String source;

        @Override
        public final String getSource() {
            return this.source;
        }

        public Click(String source) {
            super("Click", (byte) 0);
            this.source = source;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Click)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.source, ((Click) obj).source)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String source = this.source;
            if (source == null) {
                return 0;
            }
            return source.hashCode();
        }

        @Override
        public final String toString() {
            return "Click(source=" + this.source + ')';
        }
    }

    /**
     * Holds an amount as a long named micros, a currency and a precision type, all required, plus
     * an optional source.
     */
    public static final class PaidEvent extends AdEvent implements SourceEvent {

        private final long micros;

        private final String currency;

        private final String precisionType;

        private final String source;

        public final long getMicros() {
            return this.micros;
        }

        public final String getCurrency() {
            return this.currency;
        }

        public final String getPrecisionType() {
            return this.precisionType;
        }

        @Override
        public final String getSource() {
            return this.source;
        }

        public PaidEvent(long micros, String currency, String precisionType, String source) {
            super("PaidEvent", (byte) 0);
            // checkNotNullParameter throws at construction when currency or precisionType is null,
            // which lets equals and hashCode call methods on them without null checks.
            Intrinsics.checkNotNullParameter(currency, "");
            Intrinsics.checkNotNullParameter(precisionType, "");
            this.micros = micros;
            this.currency = currency;
            this.precisionType = precisionType;
            this.source = source;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PaidEvent)) {
                return false;
            }
            PaidEvent paidEvent = (PaidEvent) obj;
            // micros is compared as a raw long, and two events match only if currency, precision
            // type and source are equal as well.
            if (this.micros != paidEvent.micros) {
                return false;
            }
            if (!Intrinsics.areEqual(this.currency, paidEvent.currency)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.precisionType, paidEvent.precisionType)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.source, paidEvent.source)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Folds the fields in declaration order with multiplier 31; a null source adds 0 at
            // the end, while currency and precisionType are dereferenced directly because the
            // constructor forbids null.
            int hashCode = ((((Long.hashCode(this.micros) * 31) + this.currency.hashCode()) * 31) + this.precisionType.hashCode()) * 31;
            String source = this.source;
            return hashCode + (source == null ? 0 : source.hashCode());
        }

        @Override
        public final String toString() {
            return "PaidEvent(micros=" + this.micros + ", currency=" + this.currency + ", precisionType=" + this.precisionType + ", source=" + this.source + ')';
        }
    }

    /**
     * A field-less event kept as one shared INSTANCE; the private constructor stops code outside
     * this class from creating another.
     */
    public static final class SetupFailed extends AdEvent {

        public static final SetupFailed INSTANCE = new SetupFailed();

        private SetupFailed() {
            super("SetupFailed", (byte) 0);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // With no fields, the type alone decides equality.
            return obj instanceof SetupFailed;
        }

        @Override
        public final int hashCode() {
            // A fixed constant, which agrees with equals because every SetupFailed is equal to
            // every other.
            return 1613541684;
        }

        @Override
        public final String toString() {
            return "SetupFailed";
        }
    }

    /**
     * Same singleton pattern as SetupFailed, for the request event.
     */
    public static final class Request extends AdEvent {

        public static final Request INSTANCE = new Request();

        private Request() {
            super("Request", (byte) 0);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Request;
        }

        @Override
        public final int hashCode() {
            return -988768343;
        }

        @Override
        public final String toString() {
            return "Request";
        }
    }

    /**
     * Receive has the same single source field and equality rules as Impression and Click.
     */
    public static final class Receive extends AdEvent implements SourceEvent {

        private final String source;

        @Override
        public final String getSource() {
            return this.source;
        }

        public Receive(String source) {
            super("Receive", (byte) 0);
            this.source = source;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Receive)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.source, ((Receive) obj).source)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String source = this.source;
            if (source == null) {
                return 0;
            }
            return source.hashCode();
        }

        @Override
        public final String toString() {
            return "Receive(source=" + this.source + ')';
        }
    }

    /**
     * A singleton like SetupFailed and Request; with no data, callers can use INSTANCE or an
     * instanceof test.
     */
    public static final class Dislike extends AdEvent {

        public static final Dislike INSTANCE = new Dislike();

        private Dislike() {
            super("Dislike", (byte) 0);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Dislike;
        }

        @Override
        public final int hashCode() {
            return -412818881;
        }

        @Override
        public final String toString() {
            return "Dislike";
        }
    }

    /**
     * size and appName have no getters; in this class only equals, hashCode and toString read
     * them.
     */
    public static final class DownloadStart extends AdEvent {

        private final long size;

        private final String appName;

        public DownloadStart(long size, String appName) {
            super("DownloadStart", (byte) 0);
            this.size = size;
            this.appName = appName;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DownloadStart)) {
                return false;
            }
            DownloadStart downloadStart = (DownloadStart) obj;
            // Both size and appName must match, and appName may be null on either side.
            if (this.size != downloadStart.size) {
                return false;
            }
            if (!Intrinsics.areEqual(this.appName, downloadStart.appName)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Example: size 0 with a null appName gives Long.hashCode(0) * 31 + 0 = 0.
            int hashCode = Long.hashCode(this.size) * 31;
            String appName = this.appName;
            return hashCode + (appName == null ? 0 : appName.hashCode());
        }

        @Override
        public final String toString() {
            // The toString label is DownloadStartEvent while getName returns DownloadStart, so log
            // text and event name differ.
            return "DownloadStartEvent(size=" + this.size + ", appName=" + this.appName + ')';
        }
    }

    /**
     * Holds only a nullable app name, so equality and hash follow that one field.
     */
    public static final class DownloadInstalled extends AdEvent {

        private final String appName;

        public DownloadInstalled(String appName) {
            super("DownloadInstalled", (byte) 0);
            this.appName = appName;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DownloadInstalled)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.appName, ((DownloadInstalled) obj).appName)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String appName = this.appName;
            if (appName == null) {
                return 0;
            }
            return appName.hashCode();
        }

        @Override
        public final String toString() {
            // Text reads DownloadInstalledEvent, while getName returns DownloadInstalled.
            return "DownloadInstalledEvent(appName=" + this.appName + ')';
        }
    }

    /**
     * Same fields and equality rules as DownloadStart, but a distinct class, so a start and a
     * finish with equal size and name are not equal.
     */
    public static final class DownloadFinished extends AdEvent {

        private final long size;

        private final String appName;

        public DownloadFinished(long size, String appName) {
            super("DownloadFinished", (byte) 0);
            this.size = size;
            this.appName = appName;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DownloadFinished)) {
                return false;
            }
            DownloadFinished downloadFinished = (DownloadFinished) obj;
            if (this.size != downloadFinished.size) {
                return false;
            }
            if (!Intrinsics.areEqual(this.appName, downloadFinished.appName)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int hashCode = Long.hashCode(this.size) * 31;
            String appName = this.appName;
            return hashCode + (appName == null ? 0 : appName.hashCode());
        }

        @Override
        public final String toString() {
            return "DownloadFinishedEvent(size=" + this.size + ", appName=" + this.appName + ')';
        }
    }

    /**
     * Adds a completion percentage to size and app name; the constructor stores it as given, with
     * no range check.
     */
    public static final class DownloadFailed extends AdEvent {

        private final long size;

        private final int percentageComplete;

        private final String appName;

        public DownloadFailed(long size, int percentageComplete, String appName) {
            super("DownloadFailed", (byte) 0);
            this.size = size;
            this.percentageComplete = percentageComplete;
            this.appName = appName;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DownloadFailed)) {
                return false;
            }
            DownloadFailed downloadFailed = (DownloadFailed) obj;
            if (this.size != downloadFailed.size) {
                return false;
            }
            if (this.percentageComplete != downloadFailed.percentageComplete) {
                return false;
            }
            if (!Intrinsics.areEqual(this.appName, downloadFailed.appName)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Hash is (Long.hashCode(size) * 31 + percentageComplete) * 31 + hash(appName); for
            // example, size 0, 50 and a null name give (0 + 50) * 31 + 0 = 1550.
            int hashCode = ((Long.hashCode(this.size) * 31) + Integer.hashCode(this.percentageComplete)) * 31;
            String appName = this.appName;
            return hashCode + (appName == null ? 0 : appName.hashCode());
        }

        @Override
        public final String toString() {
            return "DownloadFailedEvent(size=" + this.size + ", percentageComplete=" + this.percentageComplete + ", appName=" + this.appName + ')';
        }
    }
}
