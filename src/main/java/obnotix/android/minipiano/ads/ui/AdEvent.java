/*
 * Models ad lifecycle events as value classes nested under AdEvent, each tagged with a kind name
 * that getSource() returns. Request, SetupFailed and Dislike carry no data and exist as single
 * shared instances. Receive, Click and Impression carry a source string exposed through
 * SourceAware, and ReceiveFailed wraps an AdException. For each of them, equals, hashCode and
 * toString are built only from the carried value.
 */
package obnotix.android.minipiano.ads.ui;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.minipiano.ads.ui.exceptions.AdException;

public abstract class AdEvent {
	/**
	 * Kind name such as "Receive" or "Click", set by each subclass; a subclass with its own source
	 * field keeps that value apart from this one.
	 */
	private final String source;

	private AdEvent(String str) {
		this.source = str;
	}

	/**
	 * Entry point used by the nested subclasses; it only forwards the name to the private
	 * constructor.
	 */
	public AdEvent(String str, byte marker) {
		this(str);
	}

	public final String getSource() {
		return this.source;
	}

	public static final class ReceiveFailedEvent extends AdEvent {

		private final AdException exception;

		public ReceiveFailedEvent(AdException adException) {
			super("ReceiveFailed", (byte) 0);
			this.exception = adException;
		}

		public final AdException getException() {
			return this.exception;
		}

		public final boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof ReceiveFailedEvent)) {
				return false;
			}
			ReceiveFailedEvent receiveFailedEvent = (ReceiveFailedEvent) obj;
			// AdException does not override equals, so two events match only when they wrap the
			// same exception instance; Intrinsics.areEqual also treats two nulls as equal.
			if (!Intrinsics.areEqual(this.exception, receiveFailedEvent.exception)) {
				return false;
			}
			return true;
		}

		public final int hashCode() {
			return this.exception.hashCode();
		}

		public final String toString() {
			return "ReceiveFailed(adException=" + this.exception + ")";
		}
	}

	public static final class SetupFailedEvent extends AdEvent {
		/**
		 * The constructor is private, so this is the sole instance and comparing by reference or
		 * by equals gives the same answer.
		 */
		public static final SetupFailedEvent instance = new SetupFailedEvent();

		private SetupFailedEvent() {
			super("SetupFailed", (byte) 0);
		}

		public final boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof SetupFailedEvent)) {
				return false;
			}
			SetupFailedEvent setupFailedEvent = (SetupFailedEvent) obj;
			// Every SetupFailedEvent compares equal, which matches the constant hashCode below.
			return true;
		}

		public final int hashCode() {
			return 300260377;
		}

		public final String toString() {
			return "SetupFailed";
		}
	}

	public static final class RequestEvent extends AdEvent {
		public static final RequestEvent instance = new RequestEvent();

		private RequestEvent() {
			super("Request", (byte) 0);
		}

		public final boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof RequestEvent)) {
				return false;
			}
			RequestEvent requestEvent = (RequestEvent) obj;
			return true;
		}

		public final int hashCode() {
			return 1775549710;
		}

		public final String toString() {
			return "Request";
		}
	}

	/**
	 * getSource() returns the kind name while getSourceText() returns the constructor argument:
	 * new ReceiveEvent("x") gives "Receive" and "x".
	 */
	public static final class ReceiveEvent extends AdEvent implements SourceAware {
		private final String source;

		public ReceiveEvent(String str) {
			super("Receive", (byte) 0);
			this.source = str;
		}

		@Override
		public final String getSourceText() {
			return this.source;
		}

		public final boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof ReceiveEvent)) {
				return false;
			}
			ReceiveEvent receiveEvent = (ReceiveEvent) obj;
			// Equality rests only on the carried source, compared null-safely, so two events built
			// from "x" are equal.
			if (!Intrinsics.areEqual((Object) this.source, (Object) receiveEvent.source)) {
				return false;
			}
			return true;
		}

		public final int hashCode() {
			String str = this.source;
			// A null source hashes to 0, so equal events with null sources still share a hash
			// code.
			if (str == null) {
				return 0;
			}
			return str.hashCode();
		}

		public final String toString() {
			return "Receive(source=" + this.source + ")";
		}
	}

	/**
	 * Follows the same value rules as ReceiveEvent: events are equal when their source strings
	 * match, and a null source hashes to 0.
	 */
	public static final class ClickEvent extends AdEvent implements SourceAware {

		private final String source;

		public ClickEvent(String str) {
			super("Click", (byte) 0);
			this.source = str;
		}

		@Override
		public final String getSourceText() {
			return this.source;
		}

		public final boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof ClickEvent)) {
				return false;
			}
			ClickEvent clickEvent = (ClickEvent) obj;
			if (!Intrinsics.areEqual((Object) this.source, (Object) clickEvent.source)) {
				return false;
			}
			return true;
		}

		public final int hashCode() {
			String str = this.source;
			if (str == null) {
				return 0;
			}
			return str.hashCode();
		}

		public final String toString() {
			// Prints, for example, Click(source=banner); a null source shows as
			// Click(source=null).
			return "Click(source=" + this.source + ")";
		}
	}

	public static final class DislikeEvent extends AdEvent {
		/**
		 * Single shared instance; the private constructor stops any other from being made.
		 */
		public static final DislikeEvent instance = new DislikeEvent();

		private DislikeEvent() {
			super("Dislike", (byte) 0);
		}

		public final boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof DislikeEvent)) {
				return false;
			}
			DislikeEvent dislikeEvent = (DislikeEvent) obj;
			return true;
		}

		public final int hashCode() {
			return -1943468124;
		}

		public final String toString() {
			return "Dislike";
		}
	}

	/**
	 * Carries its source string the same way as ReceiveEvent, while getSource() here returns
	 * "Impression".
	 */
	public static final class ImpressionEvent extends AdEvent implements SourceAware {
		private final String source;

		public ImpressionEvent(String str) {
			super("Impression", (byte) 0);
			this.source = str;
		}

		@Override
		public final String getSourceText() {
			return this.source;
		}

		public final boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof ImpressionEvent)) {
				return false;
			}
			ImpressionEvent impressionEvent = (ImpressionEvent) obj;
			if (!Intrinsics.areEqual((Object) this.source, (Object) impressionEvent.source)) {
				return false;
			}
			return true;
		}

		public final int hashCode() {
			String str = this.source;
			if (str == null) {
				return 0;
			}
			return str.hashCode();
		}

		public final String toString() {
			return "Impression(source=" + this.source + ")";
		}
	}
}
