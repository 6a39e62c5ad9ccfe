/*
 * An ad exception whose identifier is the fixed string "InvalidRequestException" from both
 * constructors, while the message and any cause go to AdException.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

public final class InvalidRequestException extends AdException {
	private final String identifier;

	public InvalidRequestException(String str) {
		super(str);
		this.identifier = "InvalidRequestException";
	}

	public InvalidRequestException(String str, Throwable th) {
		super(str, th);
		this.identifier = "InvalidRequestException";
	}

	@Override
	public final String getIdentifier() {
		return this.identifier;
	}
}
