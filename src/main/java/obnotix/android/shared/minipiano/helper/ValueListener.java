package obnotix.android.shared.minipiano.helper;

/**
 * Simple listener that receives a single integer value, e.g. a tempo value
 */
public interface ValueListener {

  /**
   * Triggered when the value is changed in some way
   * @param value new output value
   */
    void onValueChanged(int value);
}
