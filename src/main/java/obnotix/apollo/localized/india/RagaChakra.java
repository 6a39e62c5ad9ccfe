/*
 * Lists twelve chakra groups, numbered 1 to 12, each tied to a raga type: the first six are
 * Shuddha_Madhyama and the last six are Prati_Madhyama. The entries list is captured once from
 * values(), in declaration order.
 */
package obnotix.apollo.localized.india;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RagaChakra {
    Indu(1, RagaType.Shuddha_Madhyama),
    Netra(2, RagaType.Shuddha_Madhyama),
    Agni(3, RagaType.Shuddha_Madhyama),
    Veda(4, RagaType.Shuddha_Madhyama),
    Bana(5, RagaType.Shuddha_Madhyama),
    Rutu(6, RagaType.Shuddha_Madhyama),
    Rishi(7, RagaType.Prati_Madhyama),
    Vasu(8, RagaType.Prati_Madhyama),
    Brahma(9, RagaType.Prati_Madhyama),
    Disi(10, RagaType.Prati_Madhyama),
    Rudra(11, RagaType.Prati_Madhyama),
    Aditya(12, RagaType.Prati_Madhyama);

    private final int number;
    private final RagaType type;

    RagaChakra(final int input, final RagaType ragaType) {
        this.number = input;
        this.type = ragaType;
    }

	public final RagaType getType() {
	    return type;
	}

	public final int getNumber() {
		return number;
	}

	/**
	 * Each underscore in the constant name becomes a space.
	 */
	public final String getDisplayName() {
		return name().replace("_", " ");
	}

	private static final EnumEntries<RagaChakra> entries;

	public static EnumEntries<RagaChakra> getEntries() {
		return entries;
	}

	static {
		// Runs once when the class is initialized, so every call to getEntries returns this same
		// list.
		entries = EnumEntriesKt.enumEntries(values());
	}
}
