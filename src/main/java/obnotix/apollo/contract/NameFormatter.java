/*
 * Contract for turning a Pitch into display text under a LocalizedOption.
 */
package obnotix.apollo.contract;

import obnotix.apollo.base.LocalizedOption;
import obnotix.apollo.base.Pitch;

public interface NameFormatter {
    String format(LocalizedOption option, Pitch pitch, boolean listen);
}
