/*
 * Declares formatting of a pitch as text for a given melakarta raga.
 */
package obnotix.apollo.localized.india;

import obnotix.apollo.base.Pitch;

public interface LocalizedApollo {
    String format(final Pitch pitch, MelakartaRaga melakartaRaga, boolean input);
}
