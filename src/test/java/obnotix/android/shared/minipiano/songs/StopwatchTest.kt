package obnotix.android.shared.minipiano.songs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StopwatchTest {
    @Test
    fun songTimeRunsOnlyWhilePlayingAndSeekingStopsAtTheStart() {
        val watch = Stopwatch()
        watch.seek(2000)
        assertEquals(2000L, watch.elapsedTime)

        watch.start()
        Thread.sleep(40)
        watch.pause()
        val played = watch.elapsedTime
        assertTrue(played >= 2040)
        Thread.sleep(40)
        assertEquals(played, watch.elapsedTime)

        // Dragging back further than the song has played lands on its start.
        watch.seek(-10_000)
        assertEquals(0L, watch.elapsedTime)
    }
}
