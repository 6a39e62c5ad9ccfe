/*
 * AdException subtype whose identifier is the literal "TimeOutError", matching its simple class
 * name.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public final class TimeOutError extends AdException {
	private final String identifier;

	public TimeOutError(String str) {
		super(str);
		this.identifier = "TimeOutError";
	}

	public TimeOutError(String str, Throwable th) {
		super(str, th);
		this.identifier = "TimeOutError";
	}

	@Override
	public final String getIdentifier() {
		return this.identifier;
	}
}
