/*
 * Unchecked exception that carries only a message string.
 */
package obnotix.android.minipiano.errors;

public final class AppRuntimeException extends RuntimeException {
	public AppRuntimeException(String str) {
		super(str);
	}
}
