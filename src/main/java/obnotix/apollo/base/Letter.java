/*
 * Models the seven natural note letters as fixed instances, each holding its name and its semitone
 * offset from C, and gives their names in several naming systems. Static initialization runs in
 * textual order: first the lookup object, the two null index maps and the empty option table, then
 * the seven constants, then the static block that fills a per-option map of local names, and last
 * the list all in C-to-B order. Lookups by name or by semitone go through the Lookup object. It
 * builds its index maps from all on first use and keeps them in static fields through the public
 * setters.
 */
package obnotix.apollo.base;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Letter implements Comparable<Letter> {

    private static Lookup lookup = new Lookup();
    /**
     * Both index maps start as null and are filled lazily by Lookup on the first call that needs
     * each of them.
     */
    private static HashMap<String, Letter> lettersByName;
    private static HashMap<Integer, Letter> lettersBySemitone;
    /**
     * Keyed by option; each inner map is keyed by Letter, whose hashCode and equals use only the
     * semitone value.
     */
    private static HashMap<LocalizedOption, Map<Letter, String>> localNames = new HashMap<LocalizedOption, Map<Letter, String>>();

    private final String name;
    private final int semitones;

    /**
     * The constants must exist before the static block below, which uses them as map keys.
     */
    public static final Letter A = new Letter("A", 9);
    public static final Letter B = new Letter("B", 11);
    public static final Letter C = new Letter("C", 0);
    public static final Letter D = new Letter("D", 2);
    public static final Letter E = new Letter("E", 4);
    public static final Letter F = new Letter("F", 5);
    public static final Letter G = new Letter("G", 7);

    static {
        HashMap<Letter, String> doremiNames = new HashMap<Letter, String>();
        doremiNames.put(C, "do");
        doremiNames.put(D, "ré");
        doremiNames.put(E, "mi");
        doremiNames.put(F, "fa");
        doremiNames.put(G, "sol");
        doremiNames.put(A, "la");
        doremiNames.put(B, "si");
        localNames.put(LocalizedOption.DOREMI.INSTANCE, doremiNames);

        HashMap<Letter, String> germanNames = new HashMap<Letter, String>();
        // Only B is renamed for this option, so every other letter falls back to its plain name.
        germanNames.put(B, "H");
        localNames.put(LocalizedOption.GERMAN.INSTANCE, germanNames);

        HashMap<Letter, String> japaneseNames = new HashMap<Letter, String>();
        japaneseNames.put(C, "ハ");
        japaneseNames.put(D, "ニ");
        japaneseNames.put(E, "ホ");
        japaneseNames.put(F, "ヘ");
        japaneseNames.put(G, "ト");
        japaneseNames.put(A, "イ");
        japaneseNames.put(B, "ロ");
        localNames.put(LocalizedOption.JAPANESE.INSTANCE, japaneseNames);

        HashMap<Letter, String> japaneseDoremiNames = new HashMap<Letter, String>();
        japaneseDoremiNames.put(C, "ド");
        japaneseDoremiNames.put(D, "レ");
        japaneseDoremiNames.put(E, "ミ");
        japaneseDoremiNames.put(F, "ファ");
        japaneseDoremiNames.put(G, "ソ");
        japaneseDoremiNames.put(A, "ラ");
        japaneseDoremiNames.put(B, "シ");
        localNames.put(LocalizedOption.JAPANESE_DOREMI.INSTANCE, japaneseDoremiNames);

        HashMap<Letter, String> simpChineseDoremiNames = new HashMap<Letter, String>();
        simpChineseDoremiNames.put(C, "多");
        simpChineseDoremiNames.put(D, "来");
        simpChineseDoremiNames.put(E, "咪");
        simpChineseDoremiNames.put(F, "发");
        simpChineseDoremiNames.put(G, "梭");
        simpChineseDoremiNames.put(A, "拉");
        simpChineseDoremiNames.put(B, "西");
        localNames.put(LocalizedOption.CHINESE_DOREMI.INSTANCE, simpChineseDoremiNames);

        HashMap<Letter, String> numericalNames = new HashMap<Letter, String>();
        numericalNames.put(C, "1");
        numericalNames.put(D, "2");
        numericalNames.put(E, "3");
        numericalNames.put(F, "4");
        numericalNames.put(G, "5");
        numericalNames.put(A, "6");
        numericalNames.put(B, "7");
        localNames.put(LocalizedOption.NUMERICAL.INSTANCE, numericalNames);

        HashMap<Letter, String> koreanNames = new HashMap<Letter, String>();
        koreanNames.put(C, "다");
        koreanNames.put(D, "라");
        koreanNames.put(E, "마");
        koreanNames.put(F, "바");
        koreanNames.put(G, "사");
        koreanNames.put(A, "가");
        koreanNames.put(B, "나");
        localNames.put(LocalizedOption.KOREAN.INSTANCE, koreanNames);

        HashMap<Letter, String> arabicNames = new HashMap<Letter, String>();
        arabicNames.put(C, "\u062f\u0648");
        arabicNames.put(D, "\u0631\u064a");
        arabicNames.put(E, "\u0645\u064a");
        arabicNames.put(F, "\u0641\u0627");
        arabicNames.put(G, "\u0635\u0648\u0644");
        arabicNames.put(A, "\u0644\u0627");
        arabicNames.put(B, "\u0633\u064a");
        localNames.put(LocalizedOption.ARABIC.INSTANCE, arabicNames);

        HashMap<Letter, String> russianNames = new HashMap<Letter, String>();
        russianNames.put(C, "До");
        russianNames.put(D, "Ре");
        russianNames.put(E, "Ми");
        russianNames.put(F, "Фа");
        russianNames.put(G, "Соль");
        russianNames.put(A, "Ля");
        russianNames.put(B, "Си");
        localNames.put(LocalizedOption.RUSSIAN.INSTANCE, russianNames);

        HashMap<Letter, String> greekNames = new HashMap<Letter, String>();
        greekNames.put(C, "\u039d\u03c4\u03bf");
        greekNames.put(D, "\u03a1\u03b5");
        greekNames.put(E, "\u039c\u03b9");
        greekNames.put(F, "\u03a6\u03b1");
        greekNames.put(G, "\u03a3\u03bf\u03bb");
        greekNames.put(A, "\u039b\u03b1");
        greekNames.put(B, "\u03a3\u03b9");
        localNames.put(LocalizedOption.GREEK.INSTANCE, greekNames);

        HashMap<Letter, String> byzanticNames = new HashMap<Letter, String>();
        byzanticNames.put(C, "Ni");
        byzanticNames.put(D, "\u03a1a");
        byzanticNames.put(E, "Vu");
        byzanticNames.put(F, "Ga");
        byzanticNames.put(G, "Di");
        byzanticNames.put(A, "Ke");
        byzanticNames.put(B, "Zo");
        localNames.put(LocalizedOption.BYZANTIC.INSTANCE, byzanticNames);

        Map<Letter, String> byzanticGreekNames = new LinkedHashMap<>();
        byzanticGreekNames.put(C, "\u039d\u03b7");
        byzanticGreekNames.put(D, "\u03a0\u03b1");
        byzanticGreekNames.put(E, "\u0392\u03bf\u03c5");
        byzanticGreekNames.put(F, "\u0393\u03b1");
        byzanticGreekNames.put(G, "\u0394\u03b9");
        byzanticGreekNames.put(A, "\u039a\u03b5");
        byzanticGreekNames.put(B, "\u0396\u03c9");
        Intrinsics.checkNotNullParameter(byzanticGreekNames, "");
        // This inner map is wrapped as unmodifiable; the other inner maps are plain HashMaps.
        localNames.put(LocalizedOption.BYZANTIC_GREEK.INSTANCE, Collections.unmodifiableMap(byzanticGreekNames));
    }

    /**
     * Declared after the constants, which must already be set when this list is built; Lookup
     * reads it to fill both index maps.
     */
    public static ArrayList<Letter> all = new ArrayList<Letter>(Arrays.asList(Letter.C, Letter.D, Letter.E, Letter.F, Letter.G, Letter.A, Letter.B));

    /**
     * Orders by name text rather than by pitch, so A sorts before C even though A has 9 semitones
     * and C has 0.
     */
    @Override
    public final int compareTo(Letter letter) {
        Intrinsics.checkNotNullParameter(letter, "");

        return toString().compareTo(letter.toString());
    }

    private Letter(String str, int n) {
        super();
        this.name = str;
        this.semitones = n;
    }

    public final int getSemitones() {
        return this.semitones;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    /**
     * Falls back to the plain letter name when the option has no map or its map lacks this letter;
     * for example C under GERMAN, whose map holds only B, yields "C" while B yields "H".
     */
    public final String localizedName(LocalizedOption localizedOption) {
        Intrinsics.checkNotNullParameter(localizedOption, "");

        Boolean flag = false;
        Map<Letter, String> names = Letter.localNames.get(localizedOption);
        if (names != null && names.containsKey(this)) {
            String localName = names.get(this);
            Intrinsics.checkNotNull(localName);
            return localName;
        }

        return this.toString();
    }

    /**
     * The seven semitone values are distinct, so this hash agrees with equals, which also compares
     * only semitones.
     */
    @Override
    public final int hashCode() {
        return this.semitones;
    }

    @Override
    public final boolean equals(Object letter) {
        if (this == letter) {
            return true;
        }
        Class cls = this.getClass();
        Intrinsics.checkNotNull(letter);
        if (!Intrinsics.areEqual(cls, letter.getClass())) {
            return false;
        }
        Letter other = (Letter) letter;
        return this.semitones == other.semitones;
    }

    /**
     * Locks Letter.class and then the Lookup instance; accepts only the plain letters A to G in
     * either case, so "c" gives C while "C#" throws IllegalArgumentException.
     */
    synchronized public static Letter fromName(final String string) {
        return Letter.lookup.findByName(string);
    }

    /**
     * Only the natural offsets 0, 2, 4, 5, 7, 9 and 11 resolve; 1 or 12 throw
     * IllegalArgumentException, because no wrapping is applied.
     */
    synchronized public static Letter fromSemitones(final int n) {
        return Letter.lookup.findBySemitones(n);
    }

    public static final class Lookup {
        private Lookup() {
        }

        public final synchronized Letter findByName(final String str) {
            Intrinsics.checkNotNullParameter(str, "");

            // Upper-casing with the default locale lets lower-case input match keys taken from
            // toString.
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "");
            String upper = str.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upper, "");

            final HashMap<String, Letter> lettersByName = Letter.getLettersByName();
            // The first call builds the map from all; later calls reuse the stored map.
            if (lettersByName == null) {
                Letter.setLettersByName(new HashMap<>());
                Iterator<Letter> it = Letter.all.iterator();
                Intrinsics.checkNotNullExpressionValue(it, "");
                while (it.hasNext()) {
                    Object obj = it.next();
                    Intrinsics.checkNotNullExpressionValue(obj, "");
                    Letter letter = (Letter) obj;
                    HashMap<String, Letter> byNames = Letter.getLettersByName();
                    Intrinsics.checkNotNull(byNames);
                    byNames.put(letter.toString(), letter);
                }
            }
            HashMap<String, Letter> byNames = Letter.getLettersByName();
            Intrinsics.checkNotNull(byNames);
            // Keys are the one-letter names A to G, so any other text, including names with signs,
            // gets null here.
            Letter lett = byNames.get(upper);

            Letter letter = lett;
            if (lett == null) {
                throw new IllegalArgumentException("Geen geldige input voor Letter");
            }
            return letter;
        }

        public final synchronized Letter findBySemitones(final int n) {
            final HashMap<Integer, Letter> lettersBySemitone = Letter.getLettersBySemitone();
            // Built once from all, keyed by getSemitones, on the first semitone lookup.
            if (lettersBySemitone == null) {
                Letter.setLettersBySemitone(new HashMap<>());
                Iterator<Letter> it = Letter.all.iterator();
                Intrinsics.checkNotNullExpressionValue(it, "");
                while (it.hasNext()) {
                    Object obj = it.next();
                    Intrinsics.checkNotNullExpressionValue(obj, "");
                    Letter letter = (Letter) obj;
                    HashMap<Integer, Letter> bySemitones = Letter.getLettersBySemitone();
                    Intrinsics.checkNotNull(bySemitones);
                    bySemitones.put(letter.getSemitones(), letter);
                }
            }
            HashMap<Integer, Letter> bySemitones = Letter.getLettersBySemitone();
            Intrinsics.checkNotNull(bySemitones);
            Letter letter2 = bySemitones.get(n);

            Letter letter = letter2;
            if (letter2 == null) {
                throw new IllegalArgumentException();
            }
            return letter;
        }
    }

    /**
     * These public setters let code outside Lookup replace the index maps; setting null makes the
     * next lookup rebuild that map.
     */
    public static void setLettersByName(HashMap<String, Letter> lettName) {
        lettersByName = lettName;
    }

    public static HashMap<String, Letter> getLettersByName() {
        return lettersByName;
    }

    public static void setLettersBySemitone(HashMap<Integer, Letter> semitoneNames) {
        lettersBySemitone = semitoneNames;
    }

    public static HashMap<Integer, Letter> getLettersBySemitone() {
        return lettersBySemitone;
    }
}
