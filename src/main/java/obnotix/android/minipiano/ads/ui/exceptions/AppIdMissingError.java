/*
 * AdException subtype reporting "AppIdMissingError" from getIdentifier(), a literal that matches
 * the class's simple name.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public final class AppIdMissingError extends AdException {
	private final String identifier;

	public AppIdMissingError(String str) {
		super(str);
		this.identifier = "AppIdMissingError";
	}

	public AppIdMissingError(String str, Throwable th) {
		super(str, th);
		this.identifier = "AppIdMissingError";
	}

	@Override
	public final String getIdentifier() {
		return this.identifier;
	}
}
