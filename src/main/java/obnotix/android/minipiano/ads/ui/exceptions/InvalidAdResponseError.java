/*
 * AdException subtype returning "InvalidAdResponseError" from getIdentifier(), the same text as
 * its simple class name.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public final class InvalidAdResponseError extends AdException {
	private final String identifier;

	public InvalidAdResponseError(String str) {
		super(str);
		this.identifier = "InvalidAdResponseError";
	}

	public InvalidAdResponseError(String str, Throwable th) {
		super(str, th);
		this.identifier = "InvalidAdResponseError";
	}

	@Override
	public final String getIdentifier() {
		return this.identifier;
	}
}
