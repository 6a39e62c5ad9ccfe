/*
 * Unchecked exception carrying only a message; Logger has a logError overload for it.
 */
package pelrofen;

public final class PelroFenException extends RuntimeException {

    public PelroFenException(String errorMessage) {
        super(errorMessage);
    }
}
