package obnotix.android.shared.visualpiano.abstracts;

/**
 * A one-shot action that a piano runs when the event of its type happens.
 */
public final class PianoEventCallback {
    public enum Type { OnSizeChanged }

    private final Type type;
    private final Runnable action;

    public PianoEventCallback(Type type, Runnable action) {
        this.type = type;
        this.action = action;
    }

    public Type getType() { return type; }

    public void run() { action.run(); }
}
