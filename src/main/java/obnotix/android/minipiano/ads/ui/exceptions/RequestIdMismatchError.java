/*
 * AdException subtype returning "RequestIdMismatchError" from getIdentifier(), the same text as
 * its simple class name.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public final class RequestIdMismatchError extends AdException {
	private final String identifier;

	public RequestIdMismatchError(String str) {
		super(str);
		this.identifier = "RequestIdMismatchError";
	}

	public RequestIdMismatchError(String str, Throwable th) {
		super(str, th);
		this.identifier = "RequestIdMismatchError";
	}

	@Override
	public final String getIdentifier() {
		return this.identifier;
	}
}
