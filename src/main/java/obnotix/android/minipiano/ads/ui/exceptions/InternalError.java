/*
 * AdException subtype whose identifier is the literal "InternalError", matching its simple class
 * name.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public final class InternalError extends AdException {
	private final String identifier;

	public InternalError(String str) {
		super(str);
		this.identifier = "InternalError";
	}

	public InternalError(String str, Throwable th) {
		super(str, th);
		this.identifier = "InternalError";
	}

	@Override
	public final String getIdentifier() {
		return this.identifier;
	}
}
