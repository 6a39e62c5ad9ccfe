/*
 * Chooses which signs a transposed value may be spelled with, based on a key sign and the size of
 * the move, and hands that list to the subject's own transpose.
 */
package obnotix.apollo.cache;

import java.util.ArrayList;

import obnotix.apollo.base.Sign;
import obnotix.apollo.contract.Transposable;

public final class Transposer<Subject extends Transposable<Subject>> {

    private static final Sign defaultInterval = Sign.SHARP;

    private Subject subject;
    private Sign interval;

    /**
     * A null key sign is rejected here with IllegalArgumentException.
     */
    public Transposer(Subject subject, Sign keySign) {
        if (keySign == null) {
            throw new IllegalArgumentException();
        }
        this.subject = subject;
        this.interval = keySign;
    }

    public final Subject transpose(int transposition) {
        // whole octaves keep the key sign; other steps allow naturals plus the key sign (sharp for natural keys)
        ArrayList<Sign> transcriptionBoundaries = new ArrayList();
        // Examples: with key FLAT, +3 allows NATURAL and FLAT; with key NATURAL, +1 allows NATURAL
        // and SHARP; -12, 0 or 24 allow only the key sign, since each is a multiple of 12.
        if (transposition % 12 == 0) {
            transcriptionBoundaries.add(interval);
        } else {
            transcriptionBoundaries.add(Sign.NATURAL);
            if (interval.equals(Sign.NATURAL)) {
                transcriptionBoundaries.add(defaultInterval);
            } else {
                transcriptionBoundaries.add(interval);
            }
        }
        return subject.transpose(transposition, transcriptionBoundaries);
    }
}
