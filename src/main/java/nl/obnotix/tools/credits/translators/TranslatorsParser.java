package nl.obnotix.tools.credits.translators;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads the translator credits: one "name;language tag" line per translator, blank lines and lines
 * starting with '#' skipped. The description is the language's name in the display locale.
 */
public final class TranslatorsParser {
    private final Locale displayLocale;

    public TranslatorsParser(Locale displayLocale) {
        this.displayLocale = displayLocale;
    }

    public ArrayList<Translator> parse(String text) {
        ArrayList<Translator> translators = new ArrayList<>();
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int separator = line.lastIndexOf(';');
            if (separator < 0) {
                translators.add(new Translator(line, null));
            } else {
                String language = Locale.forLanguageTag(line.substring(separator + 1).trim()).getDisplayName(displayLocale);
                translators.add(new Translator(line.substring(0, separator).trim(), language));
            }
        }
        return translators;
    }
}
