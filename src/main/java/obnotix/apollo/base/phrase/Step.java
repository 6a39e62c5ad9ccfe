package obnotix.apollo.base.phrase;

import java.util.List;

import obnotix.apollo.base.Sign;

/**
 * One scale degree (counted from 1), moved by a number of semitones written as signs.
 */
public interface Step {
    int getDegree();

    int getTransposition();

    List<Sign> getSigns();
}
