/*
 * Checks that the case-insensitive natural comparator orders names by the value of their leading
 * numbers, so 10 follows 2, where plain string order would put it first.
 */
package obnotix.sort;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NaturalOrderComparatorTest {

    @Test
    public void numberedRecordingNamesSortByTheirNumbers() {
        List<String> names = new ArrayList<>(Arrays.asList("10 - Song.mid", "2 - Song.mid", "1 - Song.mid"));
        names.sort(NaturalOrderComparator.CASE_INSENSITIVE);
        assertEquals(Arrays.asList("1 - Song.mid", "2 - Song.mid", "10 - Song.mid"), names);
    }
}
