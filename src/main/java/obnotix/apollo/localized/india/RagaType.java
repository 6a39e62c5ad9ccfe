/*
 * Two raga types. A Kotlin entries list is built from values() once at class initialization, in
 * declaration order.
 */
package obnotix.apollo.localized.india;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RagaType {
    Shuddha_Madhyama,
    Prati_Madhyama;

	private static final EnumEntries<RagaType> entries;

	public static EnumEntries<RagaType> getEntries() {
		return entries;
	}

	static {
		entries = EnumEntriesKt.enumEntries(values());
	}
}
