/*
 * AdException subtype whose getIdentifier() returns the literal "AdResponseAlreadyUsedError",
 * which equals the simple name the base class stores.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public final class AdResponseAlreadyUsedError extends AdException {
	private final String identifier;

	public AdResponseAlreadyUsedError(String str) {
		super(str);
		this.identifier = "AdResponseAlreadyUsedError";
	}

	public AdResponseAlreadyUsedError(String str, Throwable th) {
		super(str, th);
		this.identifier = "AdResponseAlreadyUsedError";
	}

	@Override
	public final String getIdentifier() {
		return this.identifier;
	}
}
