/*
 * AdException subtype whose identifier is the literal "NetworkError", matching its simple class
 * name.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public final class NetworkError extends AdException {
	private final String identifier;

	public NetworkError(String str) {
		super(str);
		this.identifier = "NetworkError";
	}

	public NetworkError(String str, Throwable th) {
		super(str, th);
		this.identifier = "NetworkError";
	}

	@Override
	public final String getIdentifier() {
		return this.identifier;
	}
}
