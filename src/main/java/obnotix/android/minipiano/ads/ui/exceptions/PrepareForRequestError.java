/*
 * AdException subtype returning "PrepareForRequestError" from getIdentifier(), the same text as
 * its simple class name.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public final class PrepareForRequestError extends AdException {
	private final String identifier;

	public PrepareForRequestError(String str) {
		super(str);
		this.identifier = "PrepareForRequestError";
	}

	public PrepareForRequestError(String str, Throwable th) {
		super(str, th);
		this.identifier = "PrepareForRequestError";
	}

	@Override
	public final String getIdentifier() {
		return this.identifier;
	}
}
