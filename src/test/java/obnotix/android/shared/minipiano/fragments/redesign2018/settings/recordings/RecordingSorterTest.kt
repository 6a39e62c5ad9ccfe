/*
 * Checks RecordingSorter.sortRecordings on real temp files whose names and modification times
 * disagree, so each order gives a distinct list.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.recordings

import java.io.File
import java.nio.file.Files
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder
import obnotix.android.shared.recording.FileRecording
import org.junit.Assert.assertEquals
import org.junit.Test

/** The recordings lists' sort rule: Title in natural order ignoring case, Newest by time; descending reverses. */
class RecordingSorterTest {
    private val dir = Files.createTempDirectory("recordings").toFile()

    private fun file(name: String, modified: Long) =
        FileRecording(File(dir, name).apply { writeText(name); setLastModified(modified) })

    @Test
    fun titleIsNaturalOrderAndNewestIsLatestFirst() {
        // Modification times are 3000, 1000 and 2000. Title ascending compares the numbers
        // naturally and ignores case (1 - A, 2 - c, 10 - b). Newest with true puts the latest time
        // first (10 - b, 1 - A, 2 - c). False reverses each list.
        val files = listOf(file("10 - b.mid", 3000), file("2 - c.mid", 1000), file("1 - A.mid", 2000))

        assertEquals(listOf("1 - A.mid", "2 - c.mid", "10 - b.mid"), RecordingSorter.sortRecordings(files, SortOrder.Title, true).map { it.name })
        assertEquals(listOf("10 - b.mid", "2 - c.mid", "1 - A.mid"), RecordingSorter.sortRecordings(files, SortOrder.Title, false).map { it.name })
        assertEquals(listOf("10 - b.mid", "1 - A.mid", "2 - c.mid"), RecordingSorter.sortRecordings(files, SortOrder.Newest, true).map { it.name })
        assertEquals(listOf("2 - c.mid", "1 - A.mid", "10 - b.mid"), RecordingSorter.sortRecordings(files, SortOrder.Newest, false).map { it.name })
    }
}
