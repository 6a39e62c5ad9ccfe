/*
 * Drives the main piano activity under Robolectric on an 800x400 dp landscape screen. The tests go
 * through its buttons, touches, key events, lifecycle steps and stored preferences. They check the
 * results on views, popups, toasts, dialogs, started activities and services, and in the sampler's
 * stats text. Each test builds the activity through start, which idles the paused main looper.
 * tearDown destroys the activity, idles again and stops Koin, so every test gets a fresh
 * application graph. Results that background threads produce are awaited with until, a polling
 * loop that keeps idling the looper.
 */
package obnotix.android.shared.minipiano.fragments

import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import obnotix.android.minipiano.ads.ui.ObnotixAd
import obnotix.android.minipiano.billing.BillingManager
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackActivity
import obnotix.android.shared.minipiano.fragments.midi.AutoScrollPianoFragment
import obnotix.android.shared.minipiano.fragments.midi.DualPianoFragment
import obnotix.android.shared.minipiano.fragments.midi.DualPlayerFragment
import obnotix.android.shared.minipiano.fragments.midi.PianoHalfFragment
import obnotix.android.shared.minipiano.fragments.midi.ScrollBarPianoFragment
import obnotix.android.shared.minipiano.fragments.midi.SingleOctavePianoFragment
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.PianoSettingsActivity
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.midi.pairing.platform.MidiDeviceManager as MidiDeviceHandler
import obnotix.android.shared.minipiano.midi2.MidiDeviceEntry
import obnotix.android.shared.minipiano.midi2.PortDirection
import obnotix.android.shared.minipiano.popups.PopupTrigger
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.service.MidiForegroundService
import obnotix.android.shared.minipiano.songs.SongFragment
import obnotix.android.shared.minipiano.visualisation.CheckableImageView
import obnotix.android.shared.tools.analytics.ConfigSource
import obnotix.android.shared.tools.analytics.MapConfigSource
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pelrofen.PelroFenManager
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
class PianoFragmentActivityTest {
    /**
     * The getter resolves the preferences on each read, so it always comes from the Koin graph
     * running now, including before start.
     */
    private val preferences get() = GlobalContext.get().get<AppPreferences>()
    /**
     * start sets this, and tearDown uses it, so every test here calls start.
     */
    private lateinit var controller: ActivityController<PianoFragmentActivity>

    @After
    fun tearDown() {
        // The destroy step is idled before Koin stops, so work posted during teardown still finds
        // its dependencies.
        controller.destroy()
        idle()
        GlobalContext.stopKoin()
    }

    private fun start(): PianoFragmentActivity {
        controller = Robolectric.buildActivity(PianoFragmentActivity::class.java).setup()
        idle()
        return controller.get()
    }

    /**
     * Runs the tasks on the main looper that are due now; delayed tasks need idleFor, which moves
     * the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds, for work that background threads finish. */
    private fun until(seconds: Int = 5, condition: () -> Boolean): Boolean {
        // The deadline uses the wall clock because the awaited work runs on real threads, not only
        // on the looper.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        // The condition is checked once more at the end, so a caller gets false after a timeout
        // and can assert on it.
        return condition()
    }

    /** The texts that a ComposeView's content shows now. */
    private fun textsIn(view: ComposeView) = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    /** A key press handed to the window's input queue as the system hands it. */
    private fun PianoFragmentActivity.pressKey(code: Int) {
        // The key goes in through the view root, so it takes the same dispatch path as a key from
        // the system. The one-second idleFor lets delayed UI work run.
        window.decorView.viewRootImpl.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun PianoFragmentActivity.keyboard() = supportFragmentManager.findFragmentById(R.id.ap)

    /** The laid-out pianos (with keys) inside a container. */
    private fun pianosIn(view: View): List<TouchPiano> = when (view) {
        is TouchPiano -> if (view.numberOfKeys > 0) listOf(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { pianosIn(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the help button and returns the list of the menu it pops up. */
    private fun openHelpMenu(activity: PianoFragmentActivity): ListView {
        activity.findViewById<View>(R.id.aU).performClick()
        idle()
        // The help button shows its menu as a popup window, and the popup's content is the list of
        // items.
        return shadowOf(activity.application).latestPopupWindow.contentView as ListView
    }

    private fun ListView.itemIds() = (0 until adapter.count).map { (adapter.getItem(it) as android.view.MenuItem).itemId }

    /**
     * Searches depth first and returns the first prompt view found, or null when no prompt is
     * showing.
     */
    private fun promptIn(view: View): MaterialTapTargetPrompt.PromptView? = when (view) {
        is MaterialTapTargetPrompt.PromptView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { promptIn(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun opensWithTheDefaultModesKeyboardAndKeepsOneAfterRecreate() {
        val activity = start()
        val fragment = activity.keyboard() as ScrollBarPianoFragment
        assertEquals("MultiOctaveScrollbarPiano", fragment.screenName)
        val piano = fragment.requireView().findViewById<TouchPiano>(R.id.aP)
        // The piano gets its keys only after layout work settles, so the test waits until all 88
        // keys are there.
        assertTrue(until { piano.numberOfKeys == 88 })

        controller.recreate()
        idle()
        // After recreate, the restored fragment must be the only one under R.id.ap; a second
        // fragment added on top would make the count 2.
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it.id == R.id.ap })
    }

    @Test
    fun switchFragmentShowsEachModesKeyboard() {
        val activity = start()
        // Both "multi" and "multi_scrollbar_top" map to ScrollBarPianoFragment, and the screenName
        // check below tells them apart. mapOf keeps this order, so "multi" is switched to last.
        val modes = mapOf(
            "single" to SingleOctavePianoFragment::class.java,
            "multi_scrollbar_top" to ScrollBarPianoFragment::class.java,
            "auto_multi" to AutoScrollPianoFragment::class.java,
            "dual" to DualPianoFragment::class.java,
            "dual_2_players" to DualPlayerFragment::class.java,
            "songs" to SongFragment::class.java,
            "multi" to ScrollBarPianoFragment::class.java,
        )
        for ((mode, type) in modes) {
            preferences.lastModeUsed = mode
            // reloadMode reads the stored lastModeUsed, so the preference has to be written first.
            activity.reloadMode()
            idle()
            assertEquals(mode, type, activity.keyboard()!!.javaClass)
            // R.id.cp is expected to be visible only in the two-player mode.
            assertEquals(mode, mode == "dual_2_players", activity.findViewById<View>(R.id.cp).visibility == View.VISIBLE)
            // Dual mode lays out two pianos in R.id.ap, and every other mode lays out one.
            val pianos = if (mode == "dual") 2 else 1
            assertTrue(mode, until { pianosIn(activity.findViewById(R.id.ap)).size == pianos })
            when (mode) {
                "multi_scrollbar_top" -> assertEquals("MultiOctaveScrollbarPiano-Top", (activity.keyboard() as ScrollBarPianoFragment).screenName)
                "dual" -> assertEquals(2, activity.keyboard()!!.childFragmentManager.fragments.count { it is PianoHalfFragment })
                "dual_2_players" -> {
                    val top = activity.supportFragmentManager.findFragmentById(R.id.cp) as DualPlayerFragment
                    // The top player's view is turned 180 degrees, so it faces the player across
                    // the device.
                    assertEquals(180f, top.requireView().findViewById<View>(R.id.aO).rotation)
                    assertTrue(until { pianosIn(activity.findViewById(R.id.cp)).size == 1 })
                    // The two containers' heights must match within 1 px.
                    assertEquals(activity.findViewById<View>(R.id.ap).height.toFloat(), activity.findViewById<View>(R.id.cp).height.toFloat(), 1f) // players' equal halves
                }
            }
        }
    }

    @Test
    fun aKeyTouchSoundsThatNoteOnTheSynth() {
        // The instrument is stored before start, so the synth loads program 5 and the stats line
        // below must contain prog5.
        GlobalContext.get().get<AppPreferences>().primaryInstrumentNumber = 5
        val activity = start()
        val piano = activity.keyboard()!!.requireView().findViewById<TouchPiano>(R.id.aP)
        assertTrue(until { piano.numberOfKeys > 0 })
        val x = piano.width / 2
        // The touch point is the horizontal centre at nine tenths of the height. getKeyAt says
        // which note that point should sound.
        val y = piano.height * 9 / 10
        val note = piano.getKeyAt(0, x, y).note.midi

        val now = SystemClock.uptimeMillis()
        piano.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0))
        // While the note sounds, the stats text has a " ch0 prog5 note<n> " entry. The safe call
        // covers a sampler that is not created yet.
        assertTrue(until { PelroFenManager.getSampler()?.player?.stats?.contains(" ch0 prog5 note$note ") == true })
        piano.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0))
        // After the touch is lifted, the note's entry must be gone.
        assertTrue(until { PelroFenManager.getSampler().player.stats.contains("note$note ") == false })
    }

    @Test
    fun leavingTheScreenStartsTheMidiServiceForACurrentDeviceOnlyWhileKeepActiveIsOn() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        start()
        // A device reported by the MIDI handler becomes current.
        val device = object : MidiDeviceEntry<Any?>("Keys", "Maker", "Keys", 1, null, PortDirection.IN) {}
        // The device is set on the pairing handler's flow, and the test checks that it reaches
        // DeviceStateHolder.
        GlobalContext.get().get<MidiDeviceHandler>().currentDeviceFlow.value = device
        assertTrue(until { GlobalContext.get().get<DeviceStateHolder>().current === device })
        controller.pause().stop()
        // With keep-active off, leaving the screen starts no service.
        assertNull(app.nextStartedService) // keep-active off

        controller.restart().resume()
        // With keep-active on, the next time the screen is left the foreground MIDI service must
        // be started.
        GlobalContext.get().get<MidiDeviceManager>().setKeepDeviceActive(true)
        controller.pause().stop()
        assertEquals(MidiForegroundService::class.java.name, app.nextStartedService.component!!.className)
        // Each call takes one recorded stop out of the queue, so this empties it and the assertion
        // below sees only the stop caused by the next return.
        while (app.nextStoppedService != null) continue // the stops of earlier returns
        // Back on the screen the service is stopped again.
        controller.restart().resume()
        assertEquals(MidiForegroundService::class.java.name, app.nextStoppedService.component!!.className)
    }

    @Test
    fun zoomStepsOneWhiteKeyFromTheStoredCountAndStopsAtEight() {
        // Starting from 9, the first zoom-out click gives 8, and a second click stays at 8 because
        // 8 is the floor. Zooming in then steps back to 9.
        preferences.setZoom(9)
        val activity = start()
        activity.findViewById<View>(R.id.cF).performClick()
        assertEquals(8, preferences.defaultZoom)
        activity.findViewById<View>(R.id.cF).performClick()
        assertEquals(8, preferences.defaultZoom)
        activity.findViewById<View>(R.id.cG).performClick()
        assertEquals(9, preferences.defaultZoom)
    }

    @Test
    fun lockTapLocksScrollingAndLongPressLocksEverything() {
        val activity = start()
        val lock = activity.findViewById<View>(R.id.am)
        // A tap turns on the scroll lock only, checks R.id.an and shows the hint toast with the
        // R.string.hk text.
        lock.performClick()
        assertTrue(preferences.isScrollLock && !preferences.isInterfaceLock)
        assertTrue(activity.findViewById<CheckableImageView>(R.id.an).isChecked)
        assertEquals(activity.getString(R.string.hk), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.au).text.toString())

        // A long press turns on the interface lock as well.
        lock.performLongClick()
        assertTrue(preferences.isScrollLock && preferences.isInterfaceLock)
    }

    @Test
    fun aLongPressOnTheLockEndsItsHint() {
        val lock = start().findViewById<View>(R.id.am)
        // After a long press, the two taps that follow show no toast at all; shownToastCount
        // counts every toast shown in the test.
        lock.performLongClick()
        lock.performClick()
        lock.performClick()
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun metronomeRunsOnTheEngineAtTheChosenTempo() {
        val activity = start()
        // The metronome toggle shows R.id.ax, and the engine's stats then report metronome=1.
        activity.findViewById<View>(R.id.aw).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ax).visibility)
        assertTrue(until { PelroFenManager.getSampler().player.stats.contains("metronome=1") })

        val bar = activity.findViewById<SeekBar>(R.id.cl)
        // Progress 110 gives 120 bpm, because the tempo is the progress plus 10.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 110, true)
        assertEquals(120, preferences.metronomeBPM)
        assertEquals(activity.getString(R.string.fg, 120), activity.findViewById<TextView>(R.id.r).text.toString())
        // Two taps 300 ms apart: about 200 bpm, set on the bar and saved (from the bar's own step).
        activity.findViewById<View>(R.id.aB).performClick()
        // The real sleep makes the gap between taps at least 300 ms, which is at most 200 bpm.
        // That is a progress of 190 at most, hence the range below.
        Thread.sleep(300)
        activity.findViewById<View>(R.id.aB).performClick()
        assertTrue(bar.progress in 100..190)
        assertEquals(10 + bar.progress, preferences.metronomeBPM)

        // Off at once, before the new tempo's 250 ms debounce ends: that tempo must not restart it.
        activity.findViewById<View>(R.id.aw).performClick()
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.ax).visibility)
        // 400 ms is longer than the 250 ms debounce, so a pending tempo change would already have
        // restarted the engine by now.
        Thread.sleep(400)
        assertTrue(PelroFenManager.getSampler().player.stats.contains("metronome=0"))
    }

    @Test
    fun helpMenuTourStepsThroughItsSixTargets() {
        val activity = start()
        val menu = openHelpMenu(activity)
        assertEquals(listOf(R.id.at), menu.itemIds()) // no feedback item without the remote flag
        // Item 0 is R.id.at, which starts the tour.
        menu.performItemClick(null, 0, 0)

        val looper = shadowOf(Looper.getMainLooper())
        val targets = mutableListOf<Int>()
        // The loop allows seven rounds, one more than the six expected targets, so an extra prompt
        // would be recorded and fail the list check. It ends early when no prompt shows.
        for (step in 0..6) {
            // Each prompt appears with an animation, so the clock is advanced before the test
            // looks for it.
            looper.idleFor(Duration.ofSeconds(1))
            val prompt = promptIn(activity.window.decorView) ?: break
            val target = prompt.promptOptions.targetView!!
            targets += target.id
            // A tap on the target's focal circle dismisses this prompt and shows the next one.
            val at = IntArray(2).also { target.getLocationInWindow(it) }
            // The tap goes to the target's centre in window coordinates, which lies inside the
            // prompt's focal circle.
            val x = at[0] + target.width / 2f
            val y = at[1] + target.height / 2f
            val now = SystemClock.uptimeMillis()
            prompt.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            prompt.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
        }
        assertEquals(listOf(R.id.aQ, R.id.aV, R.id.cE, R.id.am, R.id.aU, R.id.av), targets)
    }

    @Test
    fun helpMenuOffersFeedbackWhenTheFlagIsOn() {
        // This module is loaded after the application's modules, so its ConfigSource replaces the
        // app's one and the flag reads true.
        loadKoinModules(module { single<ConfigSource> { MapConfigSource(hashMapOf("rmc_show_feedback_option" to true)) } })
        val activity = start()
        val menu = openHelpMenu(activity)
        assertEquals(listOf(R.id.at, R.id.ar), menu.itemIds())
        // Position 1 is the R.id.ar feedback item.
        menu.performItemClick(null, 1, 0)
        assertEquals(FeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun settingsButtonOpensPianoSettings() {
        val activity = start()
        activity.findViewById<View>(R.id.aQ).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PianoSettingsActivity::class.java.name, started.intent.component!!.className)
        // The settings screen is opened for a result with request code 22.
        assertEquals(22, started.requestCode)
    }

    @Test
    fun adsBannerShowsTheHouseAdUntilPaid() {
        val activity = start()
        val container = activity.findViewById<ViewGroup>(R.id.ad_container)
        // The house ad can take up to 20 s to fill the container.
        assertTrue(until(20) { container.visibility == View.VISIBLE && container.getChildAt(0) is ObnotixAd })

        // Only this call sets the paid state: an owned remove-ads purchase reported by the billing listener.
        val owned = Purchase("""{"productId":"mini_piano_no_ads","purchaseToken":"token","purchaseState":0,"acknowledged":true}""", "")
        // Response code 0 is the billing library's OK code, so the purchase counts as a successful
        // update.
        GlobalContext.get().get<BillingManager>().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), listOf(owned))
        // Once the purchase is paid, both the banner container and the companion view are hidden.
        assertTrue(until { container.visibility == View.GONE && activity.findViewById<View>(R.id.ad_companion_view).visibility == View.GONE })
    }

    @Test
    fun volumeKeysShowTheVolumeDialogWhileTheOptionIsOn() {
        val activity = start()
        controller.windowFocusChanged(true) // a window without focus drops key events
        // The dialog's own tooltip already dismissed: while it shows, Compose's frames here never let the looper idle.
        PopupTrigger.VolumeScreenSettingsPopup.dismiss()
        val volume = activity.findViewById<ComposeView>(R.id.cD)
        val title = activity.getString(R.string.hC)
        // With the option off, a volume key must not show the dialog's R.string.hC title.
        preferences.volumeDialogPref.setValue(false)
        activity.pressKey(KeyEvent.KEYCODE_VOLUME_UP)
        assertFalse(title in textsIn(volume))

        preferences.volumeDialogPref.setValue(true)
        activity.pressKey(KeyEvent.KEYCODE_VOLUME_DOWN)
        assertTrue(title in textsIn(volume))
    }

    @Test
    fun settingsBalloonShowsOnceTheDarkModeDialogIsDoneUntilSettingsOpen() {
        val app = RuntimeEnvironment.getApplication()
        // Installed today: the balloon is offered only within 60 days of install.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = System.currentTimeMillis()
        val activity = start()
        assertNull(shadowOf(app).latestPopupWindow) // the dark-mode dialog is still to be shown

        // Marking the dark-mode dialog as done lets the settings balloon show on the next idle.
        preferences.clearDarkModeDialog()
        idle()
        val balloon = shadowOf(app).latestPopupWindow
        assertTrue(balloon.isShowing)
        assertEquals(activity.getString(R.string.gL), balloon.contentView.findViewById<TextView>(com.skydoves.balloon.R.id.balloon_text).text.toString())

        activity.findViewById<View>(R.id.aQ).performClick()
        // Opening settings dismisses the balloon.
        assertTrue(until { !balloon.isShowing })
        controller.recreate()
        idle()
        // After recreate, the latest popup is still the old balloon, so no new balloon was shown.
        assertSame(balloon, shadowOf(app).latestPopupWindow)
    }

    @Test
    fun basuriQuickSetupOnAFreshIndonesianInstallSwitchesToSongsOnce() {
        // The dark-mode dialog is marked done first, so the only dialog in question is the quick
        // setup.
        preferences.clearDarkModeDialog()
        val looper = shadowOf(Looper.getMainLooper())
        start()
        looper.idleFor(Duration.ofSeconds(1))
        assertNull(ShadowDialog.getLatestDialog()) // not on other locales

        // Locale.setDefault changes the JVM default; recreate makes the screen read it again.
        Locale.setDefault(Locale("in", "ID"))
        controller.recreate()
        looper.idleFor(Duration.ofSeconds(1))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The neutral button accepts the setup, which switches to the songs screen and stores
        // instrument 56.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertTrue(controller.get().keyboard() is SongFragment)
        assertEquals(56, preferences.primaryInstrumentNumber)

        controller.recreate()
        looper.idleFor(Duration.ofSeconds(1))
        // After one more recreate, the latest dialog is still the old, closed one, so the setup
        // was not offered a second time.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
