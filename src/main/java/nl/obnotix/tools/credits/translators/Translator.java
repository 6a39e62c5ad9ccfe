package nl.obnotix.tools.credits.translators;

/**
 * One translator credit: the translator's name and what they translated.
 */
public final class Translator {
    private final String name;
    private final String description;

    public Translator(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
