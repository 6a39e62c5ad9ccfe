/*
 * Checks that the parser skips comment and blank lines, including CRLF endings, and splits each
 * entry at ';' into a name and a language code. The description is the language's display name in
 * the parser's locale, or null when no code is given.
 */
package nl.obnotix.tools.credits.translators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class TranslatorsParserTest {
    @Test
    public void readsNameAndLanguageSkippingCommentsAndBlankLines() {
        List<Translator> translators = new TranslatorsParser(Locale.ENGLISH).parse("# credits\r\n\r\nAnna Beispiel; de\nNo Language\n");

        assertEquals(2, translators.size());
        assertEquals("Anna Beispiel", translators.get(0).getName());
        assertEquals("German", translators.get(0).getDescription());
        assertEquals("No Language", translators.get(1).getName());
        assertNull(translators.get(1).getDescription());
    }
}
