package obnotix.android.minipiano.billing;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Exposes the remove-ads state.
 */
public interface RemoveAdsState {
    /** The current remove-ads state. */
    StateFlow<Boolean> getRemoveAdsState();

    /** Refreshes the state. */
    void refresh();
}
