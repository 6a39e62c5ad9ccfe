/*
 * AdException subtype whose identifier is the literal "NotFoundError", matching its simple class
 * name.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public final class NotFoundError extends AdException {
	private final String identifier;

	public NotFoundError(String str) {
		super(str);
		this.identifier = "NotFoundError";
	}

	public NotFoundError(String str, Throwable th) {
		super(str, th);
		this.identifier = "NotFoundError";
	}

	@Override
	public final String getIdentifier() {
		return this.identifier;
	}
}
