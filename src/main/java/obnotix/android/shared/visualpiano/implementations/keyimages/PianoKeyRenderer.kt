/*
 * Decodes scaled piano key bitmaps into the two KeyStyle sets held by PianoInstances, sized from
 * the screen's shorter and longer sides. renderKeys computes one size per set and calls
 * launchRender for each. launchRender blocks while coroutines decode the images and store each
 * bitmap into its KeyStyle. The rendered and lastForce fields make repeat calls do nothing until
 * isDark changes.
 */
package obnotix.android.shared.visualpiano.implementations.keyimages

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import obnotix.android.shared.DarkModeResolver
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.visualpiano.Config
import obnotix.android.shared.visualpiano.implementations.KeyImageResolver
import obnotix.android.shared.visualpiano.implementations.PianoInstances
import obnotix.android.shared.visualpiano.implementations.KeyStyle
import obnotix.apollo.base.Note
import obnotix.apollo.base.Sign
import obnotix.apollo.cache.ChromaticRange
import kotlin.math.max
import kotlin.math.min

class PianoKeyRenderer(private val context: Context, private val settings: DarkModeResolver) {
    private var rendered = false
    private var lastForce: Boolean? = null

    fun refresh() = renderKeys(settings.isSystemDark)

    /**
     * Synchronized so that two concurrent calls cannot both pass the check on rendered and
     * lastForce and render twice.
     */
    @Synchronized
    fun renderKeys(isDark: Boolean): Boolean {
        // After the first render lastForce is non-null, so a later call renders again only when
        // isDark differs from the last value. The result is true only when rendering was started.
        if (rendered && (lastForce == null || isDark == lastForce)) return false
        if (!Config.largeLayout) return false

        val h = context.resources.displayMetrics.heightPixels
        val w = context.resources.displayMetrics.widthPixels
        val shorter = min(h, w)
        val longer = max(h, w)

        val primaryKeys = PianoInstances.primaryKeys!!
        // For a 1080 by 1920 screen: 1080 * 0.85 / 4.75 * 2 is about 386.5, which truncates to
        // 386.
        val primaryWidth = (shorter * 0.85f / 4.75f * 2.0f).toInt()
        val primaryHeight = shorter
        launchRender(false, primaryKeys, primaryWidth, primaryHeight)

        val secondaryKeys = PianoInstances.secondaryKeys!!
        // For the same screen this gives 1920 / 44 = 43 wide and 1080 / 4 = 270 high.
        val secondaryWidth = longer / 44
        val secondaryHeight = shorter / 4
        launchRender(true, secondaryKeys, secondaryWidth, secondaryHeight)

        // This is set even if launchRender caught and logged an exception.
        rendered = true
        lastForce = isDark
        return true
    }

    private fun launchRender(isDark: Boolean, keys: KeyStyle, w: Int, h: Int) {
        try {
            val startPitch = Note.parse("C4")
            val endPitch = Note.parse("B4")
            val cRange = ChromaticRange.between(startPitch, endPitch)

            // runBlocking holds the caller until all ten child coroutines finish: seven naturals,
            // two edge keys and the preview. At most three decode at once.
            runBlocking {
                withContext(Dispatchers.IO.limitedParallelism(3)) {
                    // C4 to B4 filtered to naturals gives C, D, E, F, G, A and B.
                    for (note in cRange.filter { it.pitch.sign == Sign.NATURAL }) {
                        launch {
                            val naturalImage = KeyImageResolver.resolveKeyImage(note.pitch.letter, false, false, isDark)
                            val bitmap = KeyImageResolver.decodeScaled(context.resources, naturalImage, w, h)
                            bitmap.height
                            bitmap.width
                            keys.setKeyBitmap(note, bitmap, false)
                        }
                    }
                    launch {
                        val firstNote = Note.parse("A0")
                        val firstImage = KeyImageResolver.resolveKeyImage(firstNote.pitch.letter, true, false, isDark)
                        val firstBitmap = KeyImageResolver.decodeScaled(context.resources, firstImage, w, h)
                        keys.setKeyBitmap(firstNote, firstBitmap, true)
                    }
                    launch {
                        val lastNote = Note.parse("C8")
                        val lastImage = KeyImageResolver.resolveKeyImage(lastNote.pitch.letter, false, true, isDark)
                        val lastBitmap = KeyImageResolver.decodeScaled(context.resources, lastImage, w, h)
                        keys.setKeyBitmap(lastNote, lastBitmap, true)
                    }
                    launch {
                        val defaultImage = KeyImageResolver.getFallbackKeyImage(isDark)
                        val defaultBitmap = KeyImageResolver.decodeScaled(context.resources, defaultImage, w, h)
                        keys.setPreviewBitmap(defaultBitmap)
                    }
                }
            }
        } catch (e: Exception) {
            // A failing child cancels its siblings. Bitmaps already stored stay in keys.
            AnalyticsLog.logException(e)
        }
    }

}
