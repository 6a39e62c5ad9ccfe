/*
 * Builds the key-label settings screen from view switches and radio buttons bound through
 * SettingsBinding, plus a Compose list of note-name localization options. Each listener writes one
 * preference to AppPreferences, and most then call applyPianoSettings. That method copies the
 * stored preferences into the static Config and PianoKeyRanges fields and sends the tuning to the
 * sampler on a background thread. onCreateView finds or adds two child fragments before calling
 * updateViews, which refreshes them and the middle-C title when the localization changes. onPause
 * applies the settings once more.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton as ComposeRadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.jakewharton.processphoenix.ProcessPhoenix
import kotlinx.coroutines.flow.map
import org.koin.android.ext.android.get
import org.koin.java.KoinJavaComponent
import obnotix.android.shared.text.accidental.AccidentalText
import obnotix.android.shared.minipiano.PianoKeyRanges
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.config.Customization
import obnotix.android.shared.minipiano.binding.SettingsBinding
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingsContainer
import obnotix.android.shared.minipiano.helper.language.localizedName
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.visualpiano.Config
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano
import obnotix.apollo.base.LocalizedOption
import obnotix.apollo.base.Note
import obnotix.apollo.base.Sign
import obnotix.apollo.cache.ChromaticRange
import pelrofen.PelroFenManager

/** Fragment for the key label settings **/
class LabelSettingsFragment : ScrollRestoringFragment() {

	private lateinit var binding: SettingsBinding

	/**
	 * Resolved from Koin when the fragment is constructed. The companion's applyPianoSettings
	 * resolves its own instance.
	 */
	private val preferences: AppPreferences = KoinJavaComponent.get(AppPreferences::class.java)

	/**
	 * Both child fragment fields stay null until onCreateView assigns them, and updateViews
	 * dereferences them with !!.
	 */
	private var optionListFragment: TuningSettingsFragment? = null
	private var previewFragment: TuningFragment? = null

	override fun getScrollView(): ScrollView = binding.scrollView

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		this.binding = SettingsBinding.inflate(inflater, container)

		// Listeners are attached before the initial isChecked assignments further down. Any switch
		// that starts checked therefore fires its listener once, writing back the value it already
		// has and calling applyPianoSettings.
		binding.radioThird.setOnCheckedChangeListener(::onNoteNameModeChecked)
		// radioFirst's text joins entries 0 and 1 of the same array with a comma.
		binding.radioThird.setText(requireContext().resources.getStringArray(R.array.d)[0])

		binding.radioSecond.setOnCheckedChangeListener(::onSolfegeModeChecked)
		binding.radioSecond.setText(requireContext().resources.getStringArray(R.array.d)[1])

		binding.radioFirst.setOnCheckedChangeListener(::onNumberModeChecked)
		binding.radioFirst.setText(
			requireContext().resources.getStringArray(R.array.d)[0] + ", " +
			requireContext().resources.getStringArray(R.array.d)[1]
		)

		// Must run after the setText calls above, because it reads the current text back and
		// replaces it with the spannable built from AccidentalText's conversion.
		binding.radioSecond.apply {
			text = AccidentalText.accidentalSpannable(
				this@LabelSettingsFragment.context,
				AccidentalText.toAccidentals(text.toString(), false)
			)
		}

		binding.radioThird.apply {
			text = AccidentalText.accidentalSpannable(
				this@LabelSettingsFragment.context,
				AccidentalText.toAccidentals(text.toString(), false)
			)
		}

		binding.radioFirst.apply {
			text = AccidentalText.accidentalSpannable(
				this@LabelSettingsFragment.context,
				AccidentalText.toAccidentals(text.toString(), false)
			)
		}

		binding.settingFive.setOnCheckedChangeListener(::onShowLabelsChanged)
		binding.soundSwitch.setOnCheckedChangeListener(::onKeyLabelsChanged)
		binding.settingFour.setOnCheckedChangeListener(::onFlatLabelsChanged)
		// Tapping the container flips soundSwitch, which in turn fires onKeyLabelsChanged.
		binding.relativeLayout.setOnClickListener { toggleSwitch(binding.soundSwitch, it) }
		binding.settingThree.setOnCheckedChangeListener(::onHighlightChanged)
		binding.settingSix.setOnCheckedChangeListener(::onRestartPromptChanged)

		// A china build offers only the default options; other builds list all of them.
		val options = if (get<Customization>().chinaBuild) {
			LocalizedOption.defaultOptions
		} else {
			LocalizedOption.allOptions
		}

		val listOptions = mutableListOf<LocalizationEntry>()

		options.forEach { option ->
			val notes = ArrayList<String>()
			// Walks C4 to B4 chromatically and keeps only naturals, so each description holds
			// seven labels joined by " - ". MIDI formats the whole note, while every other option
			// formats only the pitch.
			ChromaticRange.between(Note.parse("C4"), Note.parse("B4")).forEach {
				if (it.pitch.sign == Sign.NATURAL) {
					val note = if (option == LocalizedOption.MIDI) {
						it.formatWith(option, true)
					} else {
						it.pitch.format(option, true)
					}
					notes.add(note)
				}
			}
			val description = notes.joinToString(" - ")

			listOptions.add(
				LocalizationEntry(
					option,
					localizedName(option),
					description
				)
			)
		}

		val composeTitle = resources.getStringArray(R.array.e)[1]

		binding.composeFirst.setContent {
			// Re-reads the selected option whenever the stored preference changes
			val selectedOption by preferences.labelLocalizationPref.valueFlow.map {
				// The emitted value is ignored and the current labelOption is read instead. US is
				// shown until the first emission.
				preferences.labelOption
			}.collectAsState(LocalizedOption.US)

			ObnotixTheme {
				SettingsContainer(
					modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
					text = composeTitle!!,
				) {
					Column(modifier = Modifier.fillMaxWidth()) {
						for (entry in listOptions) {
							Row(
								horizontalArrangement = Arrangement.spacedBy(8.dp),
								verticalAlignment = Alignment.CenterVertically,
								modifier = Modifier
									.fillMaxWidth()
									.clickable {
										// Stores the choice and pushes it to the renderer, then
										// updateViews refreshes the middle-C title and both child
										// fragments.
										preferences.labelOption = entry.option
										applyPianoSettings()

										updateViews()
									}
									.padding(vertical = 8.dp)
							) {
								// An entry counts as selected when its runtime class matches the
								// stored option's class, not by equality.
								ComposeRadioButton(
									selected = selectedOption::class.java == entry.option::class.java,
									onClick = null
								)

								Text(text = entry.description, color = colorResource(R.color.p))

								// The optional label follows the description, dimmed to two-thirds
								// alpha.
								if (entry.label != null) {
									Text(
										text = entry.label,
										color = colorResource(R.color.p).copy(alpha = 2f / 3f),
									)
								}
							}
						}
					}
				}
			}
		}

		// Both child fragments must exist before updateViews runs below, since it dereferences
		// them with !!. A recreated view finds the ones the fragment manager restored.
		optionListFragment = childFragmentManager.findFragmentById(R.id.cr) as? TuningSettingsFragment
			?: TuningSettingsFragment().also {
				// The fragment object exists as soon as it is created, so the field is non-null
				// for updateViews even though the commit is not executed immediately.
				childFragmentManager.beginTransaction()
					.add(R.id.cr, it)
					.commit()
			}

		previewFragment = childFragmentManager.findFragmentById(R.id.cA) as? TuningFragment
			?: TuningFragment().also {
				childFragmentManager.beginTransaction()
					.add(R.id.cA, it)
					.commit()
			}

		// These two switches only store their preference. Auto-sustain reaches
		// Config.enableHaptics at the next applyPianoSettings, for example from another listener
		// or onPause.
		binding.settingOne.setOnCheckedChangeListener(::onSplitModeChanged)
		binding.settingTwo.setOnCheckedChangeListener(::onSharpsChanged)

		// UI state
		if (preferences.shouldDisplayOctaveLabel) {
			binding.settingFour.isChecked = true
		} else {
			binding.settingFour.isChecked = false
		}
		// Sign.SHARP checks radioThird, FLAT checks radioSecond and NATURAL checks radioFirst,
		// mirroring the three radio listeners.
		when (preferences.labelSign) {
			Sign.SHARP -> binding.radioThird.isChecked = true
			Sign.FLAT -> binding.radioSecond.isChecked = true
			Sign.NATURAL -> binding.radioFirst.isChecked = true
		}
		binding.settingFive.isChecked = preferences.shouldDisplayWhiteKeylabels
		binding.soundSwitch.isChecked = preferences.shouldDisplayBlackKeylabels
		binding.settingThree.isChecked = preferences.shouldLabelMiddleC
		binding.settingOne.isChecked = preferences.isAutoSustainEnabled
		binding.settingTwo.isChecked = preferences.isExpandedTouchArea
		binding.settingSix.isChecked = preferences.useLegacyKeyDesign

		// Runs after both child fragment fields are assigned above.
		updateViews()

		return binding.scrollRoot
	}


	/**
	 * Fires for both the newly checked and the unchecked radio, so one selection change calls
	 * applyPianoSettings twice. The unchecked call just reapplies the stored sign.
	 */
	private fun onNoteNameModeChecked(button: CompoundButton, checked: Boolean) {
		if (checked) {
			preferences.labelSign = Sign.SHARP
		}

		applyPianoSettings()
	}

	private fun onSolfegeModeChecked(button: CompoundButton, checked: Boolean) {
		if (checked) {
			preferences.labelSign = Sign.FLAT
		}

		applyPianoSettings()
	}

	private fun onNumberModeChecked(button: CompoundButton, checked: Boolean) {
		if (checked) {
			preferences.labelSign = Sign.NATURAL
		}

		applyPianoSettings()
	}

	/**
	 * settingFour stays enabled while either label switch is on and is disabled only when both are
	 * off.
	 */
	private fun onShowLabelsChanged(button: CompoundButton, checked: Boolean) {
		if (checked) {
			binding.settingFour.isEnabled = true
		} else {
			if (!binding.soundSwitch.isChecked) {
				binding.settingFour.isEnabled = false
			}
		}
		preferences.shouldDisplayWhiteKeylabels = checked

		applyPianoSettings()
	}

	/**
	 * linearLayout is visible only while soundSwitch is on. Enabling here mirrors
	 * onShowLabelsChanged.
	 */
	private fun onKeyLabelsChanged(button: CompoundButton, checked: Boolean) {
		if (checked) {
			binding.linearLayout.visibility = View.VISIBLE
			binding.settingFour.isEnabled = true
		} else {
			binding.linearLayout.visibility = View.GONE
		}
		preferences.shouldDisplayBlackKeylabels = checked

		if (!checked) {
			if (!binding.settingFive.isChecked) {
				binding.settingFour.isEnabled = false
			}
		}

		applyPianoSettings()
	}

	private fun onFlatLabelsChanged(button: CompoundButton, checked: Boolean) {
		preferences.shouldDisplayOctaveLabel = checked

		applyPianoSettings()
	}

	/**
	 * The header argument is unused. toggle() changes the checked state, so the switch's listener
	 * runs.
	 */
	private fun toggleSwitch(switch: SwitchCompat, header: View) {
		switch.toggle()
	}

	private fun onHighlightChanged(button: CompoundButton, checked: Boolean) {
		preferences.shouldLabelMiddleC = checked

		applyPianoSettings()
	}

	private fun onRestartPromptChanged(button: CompoundButton, checked: Boolean) {
		// The guard makes the initial isChecked assignment a no-op. Only a real change stores the
		// value and shows the restart dialog.
		if (preferences.useLegacyKeyDesign != checked) {
			preferences.useLegacyKeyDesign = checked

			applyPianoSettings()

			val context = context
			// If the fragment is detached, no dialog appears, but the new value is already stored.
			if (context != null) {
				AlertDialog.Builder(context)
					.setTitle(R.string.gq)
					.setPositiveButton(R.string.gp) { _, _ ->
						ProcessPhoenix.triggerRebirth(context)
					}
					.create()
					.show()
			}
		}
	}

	private fun onSplitModeChanged(button: CompoundButton, checked: Boolean) {
		preferences.isAutoSustainEnabled = checked
	}

	private fun onSharpsChanged(button: CompoundButton, checked: Boolean) {
		preferences.isExpandedTouchArea = checked
	}

	private fun updateViews() {
		// Middle C is MIDI 60, formatted in the current label option and inserted into the title's
		// format string.
		binding.settingThree.setTitle(
			String.format(
				getString(R.string.fb),
				Note.fromMidi(60, Sign.ALL_SIGNS).formatWith(preferences.labelOption, true)
			)
		)

		val tuningSettings = optionListFragment!!
		// The picker adapter may not exist yet, and the refresh is skipped in that case.
		if (tuningSettings.pickerAdapter != null) {
			tuningSettings.pickerAdapter.refresh()
		}
		previewFragment!!.refreshSelection()
	}

	override fun onPause() {
		super.onPause()

		// Ensures Config reflects preferences that were stored without an apply, such as
		// auto-sustain.
		applyPianoSettings()
	}

	companion object {
		/**
		 * A companion function, so it can be called without a fragment instance.
		 */
		fun applyPianoSettings() {
			val prefs: AppPreferences = KoinJavaComponent.get(AppPreferences::class.java)

			// showLabels and showNotes are updated only in this branch. With both label switches
			// off, the render mode drops labels and those two flags keep their previous values.
			if (prefs.shouldDisplayBlackKeylabels || prefs.shouldDisplayWhiteKeylabels) {
				PianoKeyRanges.touchRenderMode = TouchPiano.KeyType.HighResWithNoteLabels

				Config.showLabels = prefs.shouldDisplayBlackKeylabels
				Config.showNotes = prefs.shouldDisplayWhiteKeylabels
			} else {
				PianoKeyRanges.touchRenderMode = TouchPiano.KeyType.HighRes
			}

			Config.animate = prefs.shouldDisplayOctaveLabel

			// NATURAL mode lays out as SHARP with debugMode set. For example, FLAT gives
			// layoutMode FLAT with debugMode false.
			if (prefs.labelSign == Sign.NATURAL) {
				Config.layoutMode = Sign.SHARP
				Config.debugMode = true
			} else {
				Config.layoutMode = prefs.labelSign
				Config.debugMode = false
			}

			Config.locale = prefs.labelOption
			Config.legacyMode = prefs.shouldLabelMiddleC
			Config.enableHaptics = prefs.isAutoSustainEnabled
			// largeLayout is the inverse of the legacy-design preference.
			Config.largeLayout = !prefs.useLegacyKeyDesign

			try {
				// Sampler work runs off the calling thread, and any Throwable from it is logged
				// rather than propagated.
				Thread {
					// Worked example: a tuning of 442 Hz gives 1200 × log2(442/440) ≈ 7.85, which
					// rounds to 8 cents, while 440 Hz gives 0.
					try {
						// The stored tuning is A in Hz; the engine takes the offset from 440 Hz in cents.
						PelroFenManager.getOrCreateSampler(prefs.context).setTuning(Math.round(1200 * Math.log(prefs.tuning / 440.0) / Math.log(2.0)).toInt())
					} catch (e: Throwable) {
						AnalyticsLog.logException(e)
					}
				}.start()
			} catch (e: Throwable) {
				AnalyticsLog.logException(e)
			}
		}
	}

	/**
	 * Fixed identifier returned for this screen.
	 */
	override fun getScreenName() = "LabelSettings"
}
