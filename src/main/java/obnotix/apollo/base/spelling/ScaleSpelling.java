/*
 * Parses a comma separated scale spelling into Spelling steps and writes it back as the same kind
 * of list.
 */
package obnotix.apollo.base.spelling;

import java.util.ArrayList;
import java.util.List;

import obnotix.apollo.base.phrase.Phrase;

/**
 * A comma separated list of spellings such as "1,2,b3,4,5,b6,7".
 */
public final class ScaleSpelling implements Phrase {
    private final ArrayList<Spelling> steps;

    private ScaleSpelling(ArrayList<Spelling> steps) {
        this.steps = steps;
    }

    public static ScaleSpelling parse(String source) {
        ArrayList<Spelling> steps = new ArrayList<>();
        for (String part : source.split(",")) {
            // Spaces around each part are trimmed, so "1, b3" parses like "1,b3".
            steps.add(Spelling.parse(part.trim()));
        }
        return new ScaleSpelling(steps);
    }

    @Override
    public List<Spelling> getSteps() {
        // Returns the held list itself, not a copy.
        return steps;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Spelling step : steps) {
            // Commas go only between steps, with no spaces.
            if (text.length() > 0) text.append(',');
            text.append(step);
        }
        return text.toString();
    }
}
