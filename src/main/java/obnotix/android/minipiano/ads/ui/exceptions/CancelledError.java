/*
 * AdException subtype whose identifier is the literal "CancelledError", matching its simple class
 * name.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public final class CancelledError extends AdException {
	private final String identifier;

	public CancelledError(String str) {
		super(str);
		this.identifier = "CancelledError";
	}

	public CancelledError(String str, Throwable th) {
		super(str, th);
		this.identifier = "CancelledError";
	}

	@Override
	public final String getIdentifier() {
		return this.identifier;
	}
}
