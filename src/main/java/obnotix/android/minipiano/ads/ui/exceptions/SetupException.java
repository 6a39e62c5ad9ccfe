/*
 * AdException subtype whose identifier is the literal "SetupException", matching its simple class
 * name.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public final class SetupException extends AdException {
	private final String identifier;

	public SetupException(String str) {
		super(str);
		this.identifier = "SetupException";
	}

	public SetupException(String str, Throwable th) {
		super(str, th);
		this.identifier = "SetupException";
	}

	@Override
	public final String getIdentifier() {
		return this.identifier;
	}
}
