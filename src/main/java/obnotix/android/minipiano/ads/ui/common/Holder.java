/*
 * Exposes one shared Companion, built through its byte-argument constructor, which forwards to the
 * private one.
 */
package obnotix.android.minipiano.ads.ui.common;

public final class Holder {
	public static final Companion Companion = new Companion((byte) 0);

	public static final class Companion {
		private Companion() {
		}

		public Companion(byte marker) {
			this();
		}
	}
}
