/*
 * Defines the built-in scale table as four named categories of (spelling, name) rows, and turns it
 * into a map from category to parsed Scale objects. buildCatalog walks the categories in list
 * order and resolves each name to a ScaleCatalog.Category with valueOf. It then parses every
 * spelling with ScaleSpelling.parse, pairs each result with its name in a Scale, and collects one
 * (category, list) pair per category into a map. CategoryData and ScaleData hold the raw rows;
 * they reject nulls and give value-based equality, hashing and text. Nothing is cached here, so
 * each buildCatalog call parses the whole table again.
 */
package obnotix.libraries.libscalar.catalog;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import obnotix.apollo.base.spelling.ScaleSpelling;
import obnotix.libraries.libscalar.scale.Scale;

public final class CatalogBuilder {
    /**
     * Categories appear in the order Basic, Modes, Genre, Ethnic, and each name must spell a
     * ScaleCatalog.Category constant. Rows keep their written order. Rows with the same spelling,
     * such as "Major" and "Ionian", stay separate Scales under their own names. Each spelling is a
     * comma-separated list of degrees with an optional b or # prefix, the same token shape
     * Spelling's pattern accepts.
     */
    private final List<CategoryData> categories = CollectionsKt.listOf(new CategoryData[]{
            new CategoryData("Basic", CollectionsKt.listOf(new ScaleData[]{
                    new ScaleData("1,2,3,4,5,6,7",      "Major"),
                    new ScaleData("1,2,b3,4,5,b6,7",    "Harmonic Minor"),
                    new ScaleData("1,2,b3,4,5,6,7",     "Melodic Minor (Ascending)"),
                    new ScaleData("1,2,b3,4,5,b6,b7",   "Melodic Minor (Descending)"),
                    new ScaleData("1,b2,2,b3,3,4,b5,5,#5,6,b7,7", "Chromatic"),
                    new ScaleData("1,2,3,#4,#5,b7",     "Whole Tone"),
                    new ScaleData("1,2,3,5,6",          "Pentatonic Major"),
                    new ScaleData("1,b3,4,5,b7",        "Pentatonic Minor"),
                    new ScaleData("1,2,4,5,b7",         "Pentatonic Neutral"),
                    new ScaleData("1,b2,b3,3,b5,5,6,b7","Octatonic (H-W)"),
                    new ScaleData("1,2,b3,4,b5,b6,6,7", "Octatonic (W-H)"),
                    new ScaleData("1,2,3,5,b7",         "Dominant Pentatonic"),
                    new ScaleData("1,#2,3,#4,#5,7",     "Augmented"),
                    new ScaleData("1,2,b3,4,#4,#5,6,7", "Auxiliary Diminished"),
                    new ScaleData("1,2,3,#4,#5,#6",     "Auxiliary Augmented"),
                    new ScaleData("1,2,3,5,6",          "Diatonic"),
                    new ScaleData("1,2,b3,4,b5,b6,6,7", "Diminished"),
                    new ScaleData("1,b2,b3,3,b5,5,6,b7","Diminished, Half"),
                    new ScaleData("1,b2,b3,3,b5,b6,b7", "Diminished Whole Tone"),
                    new ScaleData("1,2,3,4,5,6,b7",     "Dominant 7th"),
                    new ScaleData("1,b2,3,4,5,b6,7",    "Double Harmonic"),
                    new ScaleData("1,2,3,#4,#5,#6,7",   "Leading Whole Tone"),
                    new ScaleData("1,b2,3,#4,#5,#6,7",  "Enigmatic"),
                    new ScaleData("1,2,b3,4,5,b6,b7",   "Natural (Pure) Minor"),
                    new ScaleData("1,2,#2,3,#4,5,#5,6,7","Nine Tone Scale"),
                    new ScaleData("1,2,3,#4,5,6,b7",    "Overtone"),
                    new ScaleData("1,2,3,#4,5,6,b7",    "Overtone Dominant"),
                    new ScaleData("1,b2,3,4,#5,6",      "Six Tone Symmetrical"),
                    new ScaleData("1,b2,b3,b4,b5,b6,b7","Altered")
            })),
            new CategoryData("Modes", CollectionsKt.listOf(new ScaleData[]{
                    new ScaleData("1,2,3,4,5,6,7",      "Ionian"),
                    new ScaleData("1,2,b3,4,5,6,b7",    "Dorian"),
                    new ScaleData("1,b2,b3,4,5,b6,b7",  "Phrygian"),
                    new ScaleData("1,2,3,#4,5,6,7",     "Lydian"),
                    new ScaleData("1,2,3,4,5,6,b7",     "Mixolydian"),
                    new ScaleData("1,2,b3,4,5,b6,b7",   "Aeolian"),
                    new ScaleData("1,b2,b3,4,b5,b6,b7", "Locrian"),
                    new ScaleData("1,2,3,4,#5,6,7",     "Ionian #5"),
                    new ScaleData("1,2,b3,#4,5,6,b7",   "Dorian #4"),
                    new ScaleData("1,b2,3,4,5,b6,b7",   "Phrygian Major"),
                    new ScaleData("1,2,3,#4,5,b6,b7",   "Lydian Minor"),
                    new ScaleData("1,2,3,#4,#5,6,7",    "Lydian Augmented"),
                    new ScaleData("1,2,b3,#4,5,6,7",    "Lydian Diminished"),
                    new ScaleData("1,#2,3,#4,5,6,7",    "Lydian #2"),
                    new ScaleData("1,2,3,4,b5,b6,b7",   "Major Locrian"),
                    new ScaleData("1,b2,#2,3,#4,#5,b7", "Super Locrian"),
                    new ScaleData("1,b2,b3,3,b5,b6,6",  "Ultra Locrian"),
                    new ScaleData("1,b2,b3,4,b5,6,b7",  "Locrian 6")
            })),
            new CategoryData("Genre", CollectionsKt.listOf(new ScaleData[]{
                    new ScaleData("1,b3,4,#4,5,b7",     "Blues"),
                    new ScaleData("1,b3,4,b5,5,b7,7",   "Blues Variation 1"),
                    new ScaleData("1,b3,3,4,b5,5,b7,7", "Blues Variation 2"),
                    new ScaleData("1,b3,3,4,b5,5,6,b7,7","Blues Variation 3"),
                    new ScaleData("1,b3,4,b5,5,b7",     "Pentatonic Blues")
            })),
            new CategoryData("Ethnic", CollectionsKt.listOf(new ScaleData[]{
                    new ScaleData("1,2,4,5,6",          "Chinese 2"),
                    new ScaleData("1,3,4,6,7",          "Hirajoshi 2"),
                    new ScaleData("1,b2,4,b5,b7",       "Iwato"),
                    new ScaleData("1,b2,4,5,b7",        "Japanese (in sen)"),
                    new ScaleData("1,b2,4,5,b6",        "Kumoi 2"),
                    new ScaleData("1,b2,b3,5,b7",       "Pelog 2"),
                    new ScaleData("1,b2,b3,3,4,5,#5,b7,7","Moorish Phrygian"),
                    new ScaleData("1,2,b3,4,#4,5,b6,7", "Algerian"),
                    new ScaleData("1,2,b3,4,#4,#5,6,7", "Arabian (a)"),
                    new ScaleData("1,2,3,4,#4,#5,b7",   "Arabian (b)"),
                    new ScaleData("1,b2,b3,5,b6",       "Balinese"),
                    new ScaleData("1,b2,3,4,5,b6,7",    "Byzantine"),
                    new ScaleData("1,3,#4,5,7",         "Chinese"),
                    new ScaleData("1,2,3,5,6",          "Chinese Mongolian"),
                    new ScaleData("1,2,4,5,b7",         "Egyptian"),
                    new ScaleData("1,b2,#2,3,4,b5,b6,b7","Eight Tone Spanish"),
                    new ScaleData("1,2,3,4,5,6,7",      "Ethiopian (A raray)"),
                    new ScaleData("1,2,b3,4,5,b6,b7",   "Ethiopian (Geez and Ezel)"),
                    new ScaleData("1,2,b3,4,5,6,7",     "Hawaiian"),
                    new ScaleData("1,2,3,4,5,b6,b7",    "Hindu"),
                    new ScaleData("1,2,3,4,5,b6,b7",    "Hindustan"),
                    new ScaleData("1,2,b3,5,b6",        "Hirajoshi"),
                    new ScaleData("1,#2,3,#4,5,6,b7",   "Hungarian Major"),
                    new ScaleData("1,2,b3,#4,5,b6,7",   "Hungarian Gypsy"),
                    new ScaleData("1,b2,3,4,5,b6,7",    "Hungarian Gypsy Persian"),
                    new ScaleData("1,2,b3,#4,5,b6,7",   "Hungarian Minor"),
                    new ScaleData("1,b2,4,5,b6",        "Japanese (A)"),
                    new ScaleData("1,2,4,5,b6",         "Japanese (B)"),
                    new ScaleData("1,2,3,4,#4,5,6,7",   "Japanese (Ichikosucho)"),
                    new ScaleData("1,2,3,4,#4,5,6,#6,7","Japanese (Taishikicho)"),
                    new ScaleData("1,b2,b3,4,5,6,b7",   "Javaneese"),
                    new ScaleData("1,b2,2,b3,4,5,6,b7", "Jewish (Adonai Malakh)"),
                    new ScaleData("1,b2,3,4,5,b6,b7",   "Jewish (Ahaba Rabba)"),
                    new ScaleData("1,b2,#2,3,#4,#5,#6,7","Jewish (Magen Abot)"),
                    new ScaleData("1,2,b3,5,6",         "Kumoi"),
                    new ScaleData("1,2,b3,4,5,b6,7",    "Mohammedan"),
                    new ScaleData("1,b2,b3,4,5,b6,7",   "Neopolitan"),
                    new ScaleData("1,b2,b3,4,5,6,7",    "Neopolitan Major"),
                    new ScaleData("1,b2,b3,4,5,b6,b7",  "Neopolitan Minor"),
                    new ScaleData("1,b2,3,4,b5,b6,b7",  "Oriental (a)"),
                    new ScaleData("1,b2,3,4,b5,6,b7",   "Oriental (b)"),
                    new ScaleData("1,b2,b3,5,b6",       "Pelog"),
                    new ScaleData("1,b2,3,4,b5,b6,7",   "Persian"),
                    new ScaleData("1,2,3,b5,6,b7",      "Prometheus"),
                    new ScaleData("1,b2,3,b5,6,b7",     "Prometheus Neopolitan"),
                    new ScaleData("1,2,b3,#4,5,6,b7",   "Roumanian Minor"),
                    new ScaleData("1,b2,3,4,5,b6,b7",   "Spanish Gypsy")
            }))
    });

    public final Map<ScaleCatalog.Category, List<Scale>> buildCatalog() {
        // categories is a List, so the presize below takes its size, which is 4 for this table.
        Iterable<CategoryData> categoryItems = (Iterable) categories;
        // presize to the source size, or 10 when it is not a collection
        Collection categoryPairs = (Collection) (new ArrayList(
                categoryItems instanceof Collection ? ((Collection) categoryItems).size() : 10));

        Iterator categoryIterator = categoryItems.iterator();

        // One pass per category, in list order; the resulting map keeps this order.
        while (categoryIterator.hasNext()) {
            Object categoryItem = categoryIterator.next();
            CategoryData categoryData = (CategoryData) categoryItem;

            // valueOf throws IllegalArgumentException for a name with no matching constant, which
            // ends the whole build. "Genre" resolves even though the table lists it before Ethnic,
            // unlike the enum order.
            ScaleCatalog.Category category = ScaleCatalog.Category.valueOf(categoryData.getName());

            Iterable scaleItems = (Iterable) categoryData.getScales();
            // Presized to the category's own row count, for example 5 for Genre, then filled in
            // source order.
            Collection scales = (Collection) (new ArrayList(
                    scaleItems instanceof Collection ? ((Collection) scaleItems).size() : 10));

            Iterator scaleIterator = scaleItems.iterator();

            while (scaleIterator.hasNext()) {
                Object scaleItem = scaleIterator.next();
                ScaleData scaleData = (ScaleData) scaleItem;

                // Each spelling is parsed before its Scale is made. Anything ScaleSpelling.parse
                // throws on a malformed row leaves buildCatalog without returning a map.
                ScaleSpelling spelling = ScaleSpelling.parse(scaleData.getSpelling());
                String name = scaleData.getName();
                // The name is stored as written, so map consumers see the display text from the
                // table.
                scales.add(new Scale(spelling, name));
            }

            List list = (List) scales;
            // One pair per category, so this table produces four pairs.
            categoryPairs.add(new Pair(category, list));
        }

        // Kotlin's toMap keeps pair order for several pairs, and a later pair replaces an earlier
        // one with the same key. That replacement cannot occur here, because all four category
        // names differ.
        return MapsKt.toMap((Iterable) (List) categoryPairs);
    }

    /**
     * One category row: its name, which must be the text of a ScaleCatalog.Category constant, and
     * its ordered scale rows.
     */
    private static final class CategoryData {
        private final String name;
        private final List<ScaleData> scales;

        public String getName() { return name; }
        public List<ScaleData> getScales() { return scales; }

        public CategoryData(String name, List<ScaleData> scales) {
            // A null argument fails this runtime check at once, so the getters never return null.
            Intrinsics.checkNotNullParameter(name, "");
            Intrinsics.checkNotNullParameter(scales, "");
            this.name = name;
            this.scales = scales;
        }

        /**
         * Value equality over both fields. The list comparison goes element by element, so it
         * relies on ScaleData.equals.
         */
        public final boolean equals(Object p1) {
            if (this == p1) return true;
            if (!(p1 instanceof CategoryData)) return false;
            CategoryData categoryData = (CategoryData) p1;
            if (!Intrinsics.areEqual((Object) name, (Object) categoryData.name)) return false;
            if (!Intrinsics.areEqual((Object) scales, (Object) categoryData.scales)) return false;
            return true;
        }

        public final int hashCode() {
            // Computed as the name hash times 31 plus the list hash, which agrees with equals.
            // Both fields are non-null, so no null guard is needed.
            int hashCode = name.hashCode();
            return hashCode * 31 + scales.hashCode();
        }

        public final String toString() {
            // Prints each scale row through ScaleData.toString inside the list text.
            return "CategoryData(name=" + name + ", scales=" + scales + ")";
        }
    }

    /**
     * One table row: the spelling text to be parsed and the display name, both required to be
     * non-null.
     */
    private static final class ScaleData {
        private final String spelling;
        private final String name;

        public String getSpelling() { return spelling; }
        public String getName() { return name; }

        public ScaleData(String spelling, String name) {
            Intrinsics.checkNotNullParameter(spelling, "");
            Intrinsics.checkNotNullParameter(name, "");
            this.spelling = spelling;
            this.name = name;
        }

        /**
         * Two rows are equal only when both the spelling and the name match, so "Hindu" and
         * "Hindustan" differ despite sharing a spelling.
         */
        public final boolean equals(Object p1) {
            if (this == p1) return true;
            if (!(p1 instanceof ScaleData)) return false;
            ScaleData scaleData = (ScaleData) p1;
            if (!Intrinsics.areEqual((Object) spelling, (Object) scaleData.spelling)) return false;
            if (!Intrinsics.areEqual((Object) name, (Object) scaleData.name)) return false;
            return true;
        }

        public final int hashCode() {
            // Uses the same 31-multiplier scheme as CategoryData, over spelling and then name.
            int hashCode = spelling.hashCode();
            return hashCode * 31 + name.hashCode();
        }

        public final String toString() {
            // For the first Basic row, this gives ScaleData(spelling=1,2,3,4,5,6,7, name=Major).
            return "ScaleData(spelling=" + spelling + ", name=" + name + ")";
        }
    }
}
