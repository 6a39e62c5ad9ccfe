/*
 * AdException subtype whose getIdentifier() returns "NoFillException", the same text as its simple
 * class name.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public final class NoFillException extends AdException {
	private final String identifier;

	public NoFillException(String str) {
		super(str);
		this.identifier = "NoFillException";
	}

	public NoFillException(String str, Throwable th) {
		super(str, th);
		this.identifier = "NoFillException";
	}

	@Override
	public final String getIdentifier() {
		return this.identifier;
	}
}
