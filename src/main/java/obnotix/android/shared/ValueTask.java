package obnotix.android.shared;

/**
 * A runnable task holding a value.
 */
public abstract class ValueTask<T> implements Runnable{
    /**
     * Protected and non-final, so subclasses may read it in run() or replace it.
     */
    protected T value;

    public ValueTask(T value) {
        this.value = value;
    }
}
