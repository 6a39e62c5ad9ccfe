/*
 * Contract for types that yield a transposed instance, spelled with the given signs.
 */
package obnotix.apollo.contract;

import java.util.List;

import obnotix.apollo.base.Sign;

public interface Transposable<T> {
    T transpose(int note, List<Sign> transcriptionBoundaries);
}
