/*
 * Gathers the app's persisted settings behind typed getters and setters, each backed by a
 * preference object bound to one SharedPreferences key and a default. Most accessors pass the
 * property reference at a fixed index of $$delegatedProperties to the backing object's getValue or
 * setValueFromDelegate, so that array and the accessors have to stay aligned. A few values are
 * computed rather than read straight from storage. The zoom levels fall back to a count derived
 * from screen size, the label option and scale are resolved from stored names, and the mute state
 * combines a device flow with two preference flows. Some accessors hand out the preference object
 * itself instead of its value.
 */
package obnotix.android.shared.minipiano.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.flow.StateFlow;

import obnotix.android.shared.DarkModeThemeOption;
import obnotix.android.shared.minipiano.AppEnvironment;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.InstrumentMode;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder;
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder;
import obnotix.android.shared.minipiano.songs.SongSortOrder;
import obnotix.apollo.base.LocalizedOption;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.Sign;
import obnotix.apollo.localized.india.MelakartaRaga;
import obnotix.libraries.libscalar.catalog.ScaleCatalog;
import obnotix.libraries.libscalar.scale.Scale;
import pelrofen.AudioFormatSizes;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.reflect.KProperty;

/**
 * Central repository for the application's preferences, backed by SharedPreferences.
 */
public final class AppPreferences {

  /**
   * Property references handed to the preference delegates, and each accessor uses a fixed index
   * into this array. For example, index 9 is labelSign, index 15 is limitLabelsToScale and index
   * 57 is midiOutChannels. Inserting or removing an entry shifts every later index, so every
   * accessor past that point would have to be renumbered with it.
   */
  private static KProperty<?>[] $$delegatedProperties = {
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "primaryInstrumentNumber", "getPrimaryInstrumentNumber()I", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "secondaryInstrumentNumber", "getSecondaryInstrumentNumber()I", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "lastModeUsed", "getLastModeUsed()Ljava/lang/String;", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "useLegacyKeyDesign", "getUseLegacyKeyDesign()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "currentScrollPercentage", "getCurrentScrollPercentage()F", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "currentScrollPercentageDualBottom", "getCurrentScrollPercentageDualBottom()F", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "currentScrollPercentageDualTop", "getCurrentScrollPercentageDualTop()F", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "currentScrollPercentageAutoScroll", "getCurrentScrollPercentageAutoScroll()F", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "shouldDisplayOctaveLabel", "getShouldDisplayOctaveLabel()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "labelSign", "getLabelSign()Lumito/apollo/base/Sign;", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "ShouldDisplayWhiteKeylabels", "getShouldDisplayWhiteKeylabels()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "ShouldDisplayBlackKeylabels", "getShouldDisplayBlackKeylabels()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "songSpeed", "getSongSpeed()I", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "carnaticRaga", "getCarnaticRaga()Lumito/apollo/localized/india/MelakartaRaga;", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "useCustomScaleRoot", "getUseCustomScaleRoot()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "limitLabelsToScale", "getLimitLabelsToScale()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "transposeHeight", "getTransposeHeight()I", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "shouldTransposeLabels", "getShouldTransposeLabels()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "shouldTransposeMidiInput", "getShouldTransposeMidiInput()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "shouldLabelMiddleC", "getShouldLabelMiddleC()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "isAutoSustainEnabled", "isAutoSustainEnabled()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "isAutoSustainEnabledForMidi", "isAutoSustainEnabledForMidi()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "lastUsedSong", "getLastUsedSong()Ljava/lang/String;", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "metronomeBPM", "getMetronomeBPM()I", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "isScrollLock", "isScrollLock()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "isInterfaceLock", "isInterfaceLock()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "midiShareIgnoreCount", "getMidiShareIgnoreCount()I", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "defaultExportType",
          "getDefaultExportType()Lumito/android/shared/minipiano/fragments/redesign2018/settings/RecordingsFragment$ExportType;", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "isManuallyMuted", "isManuallyMuted()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "recordingsSortAsc", "getRecordingsSortAsc()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "songsSortAsc", "getSongsSortAsc()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "recordingsSortType",
          "getRecordingsSortType()Lumito/android/shared/minipiano/fragments/redesign2018/settings/SortOrder;", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "songsSortType",
          "getSongsSortType()Lumito/android/shared/minipiano/songs/SortType;", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "showBluetoothWarning", "getShowBluetoothWarning()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "longPressLockToastShown", "getLongPressLockToastShown()I", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "expandedTouchArea", "getExpandedTouchArea()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "keepScreenOn", "getKeepScreenOn()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "tuning", "getTuning()I", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "instrumentSettingsSubTab", "getInstrumentSettingsSubTab()I", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "singleKeyboardInstrumentOption",
          "getSingleKeyboardInstrumentOption()Lumito/android/shared/minipiano/fragments/redesign2018/settings/InstrumentMode;", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "dualKeyboardInstrumentOption",
          "getDualKeyboardInstrumentOption()Lumito/android/shared/minipiano/fragments/redesign2018/settings/InstrumentMode;", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "voiceSplitPoint", "getVoiceSplitPoint()I", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "didRecordFirstAppStart", "getDidRecordFirstAppStart()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "didAgreeChinaPolicy", "getDidAgreeChinaPolicy()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "didShowSamsungDialog", "getDidShowSamsungDialog()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "midiAdjustments", "getMidiAdjustments()Ljava/lang/String;", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "muteWhenMidiOut", "getMuteWhenMidiOut()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "didShowBasuriDialog", "getDidShowBasuriDialog()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "forcedOrientation",
          "getForcedOrientation()Lumito/android/shared/minipiano/preferences/ScreenOrientation;", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "fullScreen", "getFullScreen()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "hideSeasonalSongs", "getHideSeasonalSongs()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "useLegacyAudioEngine", "getUseLegacyAudioEngine()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "showDarkModeDialog", "getShowDarkModeDialog()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "darkModePreference",
          "getDarkModePreference()Lumito/android/shared/DarkModeThemeOption;", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "appVolume", "getAppVolume()I", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "showVolumeDialogOnButtonInteraction",
          "getShowVolumeDialogOnButtonInteraction()Z", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "metronomeVolume", "getMetronomeVolume()I", 0)),
      Reflection.mutableProperty1((MutablePropertyReference1) new MutablePropertyReference1Impl(AppPreferences.class, "midiOutChannels", "getMidiOutChannels()Ljava/util/List;", 0))};

  /**
   * Used only for display metrics in the two zoom fallbacks, and returned by getContext.
   */
  private final Context context;
  /**
   * The one store that every preference object below reads and writes. The two zoom values are
   * read and written on it directly, under key_zoom and key_zoom_dual, without a preference
   * object.
   */
  private final SharedPreferences preferences;
  /**
   * Its flow is one of the three inputs combined into muteStateFlow in the constructor.
   */
  private final DeviceStateHolder deviceStateHolder;
  /**
   * Supplies the default for expandedTouchArea, read once during construction.
   */
  private final AppEnvironment appEnvironment;

  // Configuration preferences
  private final IntPreference primaryInstrumentNumber;
  private final IntPreference secondaryInstrumentNumber;
  private final StringPreference lastModeUsed;
  private final BooleanPreference useLegacyKeyDesign;

  // Scroll position preferences
  private final FloatPreference scrollPercentage;
  private final FloatPreference scrollPercentageDualBottom;
  private final FloatPreference scrollPercentageDualTop;
  private final FloatPreference scrollPercentageAutoScroll;

  // Label preferences
  private final BooleanPreference shouldDisplayOctaveLabel;
  private final LabelSignPreference labelSign;
  private final BooleanPreference shouldDisplayWhiteKeylabels;
  private final BooleanPreference shouldDisplayBlackKeylabels;
  private final IntPreference songSpeed;
  private final StringPreference labelLocalization;
  /**
   * Read only inside getLabelOption, and there only while limitLabelsToScale is on and the
   * resolved option is one of the two Carnatic kinds.
   */
  private final NullableEnumPreference<MelakartaRaga> carnaticRaga;

  // Scale preferences
  private final StringPreference scaleRoot;
  private final BooleanPreference useCustomScaleRoot;
  /**
   * Holds one StringPreference per scale category with the chosen scale name for that category.
   * createScaleNameMap fills it for every ScaleCatalog.Category, so a lookup by any category finds
   * an entry.
   */
  private final Map<ScaleCatalog.Category, StringPreference> scaleNames;
  /**
   * Selected scale category; when this holds null, getScaleOption returns null before looking at
   * scaleNames.
   */
  private final NullableEnumPreference<ScaleCatalog.Category> scaleCategory;
  private final BooleanPreference limitLabelsToScale;

  // Transpose preferences
  private final IntPreference transposeHeight;
  private final BooleanPreference shouldTransposeLabels;
  private final BooleanPreference shouldTransposeMidiInput;
  private final BooleanPreference shouldLabelMiddleC;

  // Auto-sustain preferences
  private final BooleanPreference isAutoSustainEnabled;
  private final BooleanPreference isAutoSustainEnabledForMidi;

  // Misc preferences
  private final NullableStringPreference lastUsedSong;
  private final IntPreference metronomeBPM;
  private final BooleanPreference isScrollLock;
  private final BooleanPreference isInterfaceLock;
  private final IntPreference midiShareIgnoreCount;
  private final EnumPreference<AudioFormatSizes.ExportFormat> defaultExportType;
  private final BooleanPreference isManuallyMuted;
  private final BooleanPreference recordingsSortAsc;
  private final BooleanPreference songsSortAsc;
  private final EnumPreference<SortOrder> recordingsSortType;
  private final EnumPreference<SongSortOrder> songsSortType;
  private final BooleanPreference showBluetoothWarning;
  private final IntPreference longPressLockToastCount;
  private final BooleanPreference expandedTouchArea;
  private final BooleanPreference keepScreenOn;
  private final IntPreference tuning;
  private final IntPreference instrumentSettingsSubTab;
  private final EnumPreference<InstrumentMode> singleKeyboardVoicing;
  private final EnumPreference<InstrumentMode> dualKeyboardVoicing;
  private final IntPreference voiceSplitPoint;
  private final BooleanPreference didRecordFirstAppStart;
  private BooleanPreference didAgreeChinaPolicy;
  /**
   * Refers to the same object as the field above it, so reads or writes through either one touch
   * the single key china_policy_accepted.
   */
  private final BooleanPreference chinaPolicyAlias;
  private final BooleanPreference didShowSamsungDialog;
  private final StringPreference midiAdjustments;
  private final BooleanPreference muteWhenMidiOut;
  /**
   * A derived value with no storage key of its own; the constructor builds it from the device flow
   * plus the mute-when-MIDI-out and manual-mute value flows.
   */
  private final StateFlow<Boolean> muteStateFlow;
  private final BooleanPreference didShowBasuriDialog;
  private final EnumPreference<ScreenOrientation> forcedOrientation;
  private final BooleanPreference fullScreen;
  private final BooleanPreference hideSeasonalSongs;
  private final BooleanPreference useLegacyAudioEngine;
  private final BooleanPreference showDarkModeDialog;
  private final EnumPreference<DarkModeThemeOption> darkModePreference;
  private final IntPreference appVolume;
  private final BooleanPreference showVolumeDialogOnButtonInteraction;
  private final IntPreference metronomeVolume;
  private final IntListPreference midiOutChannels;

  /**
   * These three have no entries in $$delegatedProperties; callers reach them only as preference
   * objects through their getters.
   */
  private BooleanPreference aorEnabled;
  private BooleanPreference performanceManagerEnabled;
  private IntListPreference dismissedTooltips;

  static {
    new Companion((byte) 0);
  }

  /**
   * Binds each preference object to the shared store with its key and default. Order matters where
   * a later step reads an earlier field: createScaleNameMap reads preferences, and the mute flow
   * reads muteWhenMidiOut and isManuallyMuted.
   */
  public AppPreferences(
      Context context,
      SharedPreferences preferences,
      DeviceStateHolder deviceStateHolder,
      AppEnvironment appEnvironment) {
    this.context = context;
    this.preferences = preferences;
    this.deviceStateHolder = deviceStateHolder;
    this.appEnvironment = appEnvironment;

    // Initialize all preferences
    this.primaryInstrumentNumber = new IntPreference(preferences, "key_imn", 1001);
    this.secondaryInstrumentNumber = new IntPreference(preferences, "key_imn2", 9);
    this.lastModeUsed = new StringPreference(preferences, "key_last_mode_used", "multi");
    this.useLegacyKeyDesign = new BooleanPreference(preferences, "use_legacy_graphics", false);

    // The four scroll preferences take no default argument, and each uses its own key, so saving
    // one position leaves the other three untouched.
    this.scrollPercentage = new FloatPreference(preferences, "key_scroll_percentage_1");
    this.scrollPercentageDualBottom = new FloatPreference(preferences, "key_scroll_percentage_dual_bottom");
    this.scrollPercentageDualTop = new FloatPreference(preferences, "key_scroll_percentage_dual_top");
    this.scrollPercentageAutoScroll = new FloatPreference(preferences, "key_scroll_percentage_auto_scroll");

    this.shouldDisplayOctaveLabel = new BooleanPreference(preferences, "key_label_octave", false);
    // The key is fixed inside LabelSignPreference, which stores the sign as an integer offset
    // instead of a name. The default is Sign.NATURAL.
    this.labelSign = new LabelSignPreference(preferences, Sign.NATURAL);
    this.shouldDisplayWhiteKeylabels = new BooleanPreference(preferences, "key_labels_white", false);
    this.shouldDisplayBlackKeylabels = new BooleanPreference(preferences, "key_labels_black", false);
    this.songSpeed = new IntPreference(preferences, "key_song_speed_3", 100);
    // getLabelOption compares this value, ignoring case, against the simple class names of the
    // preset options. When nothing matches, including the default "NONE" unless a preset class
    // carries that name, it falls back to the locale-detected option.
    this.labelLocalization = new StringPreference(preferences, "key_label_localization", "NONE");
    this.carnaticRaga = new NullableEnumPreference<>(preferences, "key_carnatic_raga", MelakartaRaga.class);

    // getScaleRootOption parses this default "C4" with Note.parse and treats a blank value as no
    // root.
    this.scaleRoot = new StringPreference(preferences, "key_scale_root", "C4");
    this.useCustomScaleRoot = new BooleanPreference(preferences, "key_scale_root_use", false);
    // createScaleNameMap reads the preferences field, so it has to run after that field is
    // assigned above.
    this.scaleNames = createScaleNameMap();
    this.scaleCategory = new NullableEnumPreference<>(preferences, "key_scale_category", ScaleCatalog.Category.class);
    this.limitLabelsToScale = new BooleanPreference(preferences, "key_use_scale_for_labels", false);

    this.transposeHeight = new IntPreference(preferences, "key_transpose_height", 0);
    this.shouldTransposeLabels = new BooleanPreference(preferences, "key_transpose_labels", true);
    this.shouldTransposeMidiInput = new BooleanPreference(preferences, "key_midi_transpose_input", true);
    this.shouldLabelMiddleC = new BooleanPreference(preferences, "key_label_middle_c", false);

    this.isAutoSustainEnabled = new BooleanPreference(preferences, "key_autosustain", true);
    this.isAutoSustainEnabledForMidi = new BooleanPreference(preferences, "key_autosustain_midi", false);

    this.lastUsedSong = new NullableStringPreference(preferences, "key_last_used_song");
    this.metronomeBPM = new IntPreference(preferences, "key_metronome_bpm", 100);
    this.isScrollLock = new BooleanPreference(preferences, "key_scroll_lock", false);
    this.isInterfaceLock = new BooleanPreference(preferences, "key_interface_lock", false);
    this.midiShareIgnoreCount = new IntPreference(preferences, "key_ignore_midi", 0);
    this.defaultExportType = new EnumPreference<>(preferences, "key_export_format", AudioFormatSizes.ExportFormat.MP3, AudioFormatSizes.ExportFormat.class);
    this.isManuallyMuted = new BooleanPreference(preferences, "key_mute", false);
    this.recordingsSortAsc = new BooleanPreference(preferences, "key_recordings_sort_asc", true);
    this.songsSortAsc = new BooleanPreference(preferences, "key_songs_sort_asc", true);
    this.recordingsSortType = new EnumPreference<>(preferences, "key_recordings_sort_type", SortOrder.Title, SortOrder.class);
    this.songsSortType = new EnumPreference<>(preferences, "key_songs_sort_type", SongSortOrder.Title, SongSortOrder.class);
    this.showBluetoothWarning = new BooleanPreference(preferences, "key_bluetooth_warning", true);
    this.longPressLockToastCount = new IntPreference(preferences, "key_longpress_lock_toast_count", 0);
    // The default comes from the environment at construction time. A stored value under
    // key_touch_area_expanded takes precedence over it.
    this.expandedTouchArea = new BooleanPreference(preferences, "key_touch_area_expanded", appEnvironment.expandedTouchAreaDefault);
    this.keepScreenOn = new BooleanPreference(preferences, "key_keepscreenon", true);
    this.tuning = new IntPreference(preferences, "key_tuning", 440);
    this.instrumentSettingsSubTab = new IntPreference(preferences, "key_instrument_settings_sub_tab", 0);
    this.singleKeyboardVoicing = new EnumPreference<>(preferences, "key_single_keyboard_voicing", InstrumentMode.Single, InstrumentMode.class);
    this.dualKeyboardVoicing = new EnumPreference<>(preferences, "key_dual_keyboard_voicing", InstrumentMode.PerKeyboard, InstrumentMode.class);
    this.voiceSplitPoint = new IntPreference(preferences, "key_voice_split_point", 60);
    this.didRecordFirstAppStart = new BooleanPreference(preferences, "key_used", false);
    this.didAgreeChinaPolicy = new BooleanPreference(preferences, "china_policy_accepted", false);
    // This shares the object with didAgreeChinaPolicy rather than creating a second preference on
    // the same key.
    this.chinaPolicyAlias = didAgreeChinaPolicy;

    this.didShowSamsungDialog = new BooleanPreference(preferences, "key_samsung_reviews", false);
    this.midiAdjustments = new StringPreference(preferences, "key_midi_adjustments", "");
    // This must be assigned before the muteStateFlow setup below, which reads its value flow along
    // with isManuallyMuted's. combine waits until each of the three flows has produced a value,
    // then re-runs MuteStateCombiner whenever any of them changes. stateIn with GlobalScope and
    // Eagerly starts collecting here and keeps collecting for the life of the process, independent
    // of any screen. Until the first combined value arrives, the state flow holds the initial
    // false.
    this.muteWhenMidiOut = new BooleanPreference(preferences, "mute_when_midi_out", true);

    // muteStateFlow combines device selection, mute-when-out setting, and manual mute state.
    this.muteStateFlow = kotlinx.coroutines.flow.FlowKt.stateIn(
            kotlinx.coroutines.flow.FlowKt.combine(
                    deviceStateHolder.getFlow(),
                    muteWhenMidiOut.getValueFlow(),
                    isManuallyMuted.getValueFlow(),
                    new MuteStateCombiner(null)
            ),
            kotlinx.coroutines.GlobalScope.INSTANCE,
            kotlinx.coroutines.flow.SharingStarted.Companion.getEagerly(),
            false
    );

    this.didShowBasuriDialog = new BooleanPreference(preferences, "basuri_quicksetup_shown", false);
    this.forcedOrientation = new EnumPreference<>(preferences, "key_forced_orientation", ScreenOrientation.LandscapeSensor, ScreenOrientation.class);
    this.fullScreen = new BooleanPreference(preferences, "key_fullscreen", true);
    this.hideSeasonalSongs = new BooleanPreference(preferences, "key_hide_seasonal", true);
    this.useLegacyAudioEngine = new BooleanPreference(preferences, "key_legacy_audio_player", false);
    this.showDarkModeDialog = new BooleanPreference(preferences, "key_show_dark_mode_dialog", true);
    this.darkModePreference = new EnumPreference<>(preferences, "key_darkmode_theme_pref", DarkModeThemeOption.Light, DarkModeThemeOption.class);

    this.appVolume = new IntPreference(preferences, "pref_key_app_volume", 100, 0, 200);
    this.showVolumeDialogOnButtonInteraction = new BooleanPreference(preferences, "pref_key_volume_dialog_device_button_interaction", true);
    this.metronomeVolume = new IntPreference(preferences, "pref_key_metronome_volume", 100, 0, 200);
    // The default is Kotlin's read-only empty list, returned while key_midi_out_channels is
    // absent.
    this.midiOutChannels = new IntListPreference(preferences, "key_midi_out_channels", (List) CollectionsKt.emptyList());

    // These three are built last and reached only through getAorPref, getPerformanceManagerPref
    // and getDismissedTooltipsPref.
    this.aorEnabled = new BooleanPreference(preferences, "aor", false);
    this.performanceManagerEnabled = new BooleanPreference(preferences, "performance_manager", false);
    this.dismissedTooltips = new IntListPreference(preferences, "dismissed_tooltips", (List) CollectionsKt.emptyList());
  }

  public Context getContext() {
    return context;
  }

  // Configurate

  public void setPrimaryInstrumentNumber(int v) {
    // The accessor pairs below follow one pattern. The setter passes the value and the property
    // reference at its index to setValueFromDelegate. The getter casts the Object returned by
    // getValue back to the declared type. A mismatched index pairs the delegate with the wrong
    // property reference.
    primaryInstrumentNumber.setValueFromDelegate($$delegatedProperties[0], v);
  }

  public int getPrimaryInstrumentNumber() {
    return (int) primaryInstrumentNumber.getValue($$delegatedProperties[0]);
  }

  public void setSecondaryInstrumentNumber(int v) {
    secondaryInstrumentNumber.setValueFromDelegate($$delegatedProperties[1], v);
  }

  public int getSecondaryInstrumentNumber() {
    return (int) secondaryInstrumentNumber.getValue($$delegatedProperties[1]);
  }

  public void setLastModeUsed(String v) {
    lastModeUsed.setValueFromDelegate($$delegatedProperties[2], v);
  }

  public String getLastModeUsed() {
    return (String) lastModeUsed.getValue($$delegatedProperties[2]);
  }

  public void setUseLegacyKeyDesign(boolean v) {
    useLegacyKeyDesign.setValueFromDelegate($$delegatedProperties[3], v);
  }

  public boolean getUseLegacyKeyDesign() {
    return (boolean) useLegacyKeyDesign.getValue($$delegatedProperties[3]);
  }

  /**
   * Returns the saved key count, or, while key_zoom is absent, a count derived from the display.
   * The key height is 85% of the shorter side, and each key's width is that height divided by
   * 4.75. For a 1920x1080 display: 1080 × 0.85 = 918, 918 / 4.75 ≈ 193.3, and 1920 / 193.3 ≈ 9.93,
   * which rounds up to 10. The computed count is not saved, so it follows display changes until
   * setZoom stores a value.
   */
  public int getDefaultZoom() {
    // Try to get the saved zoom first
    int defaultZoom = preferences.getInt("key_zoom", -1);

    // -1 doubles as the "unset" marker, so a stored -1 also falls through to the computed count.
    if (defaultZoom != -1) { return defaultZoom; }

    // If no zoom is set, calculate based on device metrics
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    int longerSide = Math.max(dm.widthPixels, dm.heightPixels);
    int shorterSide = Math.min(dm.widthPixels, dm.heightPixels);

    float rectangleRatio = 0.85f;
    float idealWidth = 4.75f; // Use 4.75 as a baseline ratio
    // Orientation does not matter, because longer and shorter sides are taken from max and min of
    // width and height.
    float idealHeight = shorterSide * rectangleRatio;

    // Calculate how many keys would fit with this ratio
    int keysVisible = (int)Math.ceil(longerSide / (idealHeight / idealWidth));

    // The message is formatted but not logged
    String.format("ratioed keys => %d keys visible", keysVisible);
    // Only this computed path reaches here, and its result is returned without writing it to
    // key_zoom.
    return keysVisible;
  }

  /**
   * apply updates the in-memory SharedPreferences map at once and writes to disk in the
   * background, so the next getDefaultZoom already sees this value.
   */
  public void setZoom(int zoom) {
    preferences.edit().putInt("key_zoom", zoom).apply();
  }

  /**
   * Same fallback as getDefaultZoom, but each key's width is the 85% height halved and divided by
   * 4.0, under the separate key key_zoom_dual. For 1920x1080: 918 / 2 / 4 = 114.75, and 1920 /
   * 114.75 ≈ 16.73, which rounds up to 17. The computed count is not stored.
   */
  public int getDualZoom() {
    // Try to get the saved dual zoom first
    int defaultZoom = preferences.getInt("key_zoom_dual", -1);

    // A stored -1 is likewise treated as unset and falls through to the computed count.
    if (defaultZoom != -1) { return defaultZoom; }

    // If no zoom is set, calculate based on device metrics
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    int longerSide = Math.max(dm.widthPixels, dm.heightPixels);
    int shorterSide = Math.min(dm.widthPixels, dm.heightPixels);

    float rectangleRatio = 0.85f;
    float idealHeight = shorterSide * rectangleRatio;

    // Dual keyboard: half the key height, with 4.0 as the ratio
    int keysVisible = (int)Math.ceil(longerSide / (idealHeight / 2.0f / 4.0f));

    // The message is formatted but not logged
    String.format("ratioed keys => %d keys visible", keysVisible);
    return keysVisible;
  }

  /**
   * This writes only key_zoom_dual, so the single-keyboard zoom is unaffected.
   */
  public void setDualZoom(int zoom) {
    preferences.edit().putInt("key_zoom_dual", zoom).apply();
  }

  // Scroll

  public void setScrollPercentage(float scrollPercentage) {
    // Each scroll accessor uses its own index, 4 to 7, matching the order of the four scroll
    // entries in $$delegatedProperties.
    this.scrollPercentage.setValueFromDelegate($$delegatedProperties[4], scrollPercentage);
  }

  public float getScrollPercentage() {
    return (float) this.scrollPercentage.getValue($$delegatedProperties[4]);
  }

  public void setScrollPercentageDualBottom(float v) {
    this.scrollPercentageDualBottom.setValueFromDelegate($$delegatedProperties[5], v);
  }

  public float getScrollPercentageDualBottom() {
    return (float) this.scrollPercentageDualBottom.getValue($$delegatedProperties[5]);
  }

  public void setScrollPercentageDualTop(float v) {
    scrollPercentageDualTop.setValueFromDelegate($$delegatedProperties[6], v);
  }

  public float getScrollPercentageDualTop() {
    return (float) scrollPercentageDualTop.getValue($$delegatedProperties[6]);
  }

  public void setScrollPercentageAutoScroll(float v) {
    scrollPercentageAutoScroll.setValueFromDelegate($$delegatedProperties[7], v);
  }

  public float getScrollPercentageAutoScroll() {
    return (float) scrollPercentageAutoScroll.getValue($$delegatedProperties[7]);
  }

  // Labels

  public void setShouldDisplayOctaveLabel(boolean v) {
    shouldDisplayOctaveLabel.setValueFromDelegate($$delegatedProperties[8], v);
  }

  public boolean getShouldDisplayOctaveLabel() {
    return (boolean) shouldDisplayOctaveLabel.getValue($$delegatedProperties[8]);
  }

  /**
   * LabelSignPreference.writeToPrefs persists this sign as its integer offset.
   */
  public void setLabelSign(Sign sign) {
    labelSign.setValueFromDelegate($$delegatedProperties[9], sign);
  }

  public Sign getLabelSign() {
    return (Sign) labelSign.getValue($$delegatedProperties[9]);
  }

  public void setShouldDisplayWhiteKeylabels(boolean v) {
    shouldDisplayWhiteKeylabels.setValueFromDelegate($$delegatedProperties[10], v);
  }

  public boolean getShouldDisplayWhiteKeylabels() {
    return (boolean) shouldDisplayWhiteKeylabels.getValue($$delegatedProperties[10]);
  }

  public void setShouldDisplayBlackKeylabels(boolean v) {
    shouldDisplayBlackKeylabels.setValueFromDelegate($$delegatedProperties[11], v);
  }

  public boolean getShouldDisplayBlackKeylabels() {
    return (boolean) shouldDisplayBlackKeylabels.getValue($$delegatedProperties[11]);
  }

  /**
   * Stored under key_song_speed_3 with a default of 100.
   */
  public void setSongSpeed(int songSpeed) {
    this.songSpeed.setValueFromDelegate($$delegatedProperties[12], songSpeed);
  }

  public int getSongSpeed() {
    return (int) songSpeed.getValue($$delegatedProperties[12]);
  }

  /**
   * Hands out the preference object itself. A value written through it skips setLabelOption and
   * may match no preset, in which case getLabelOption falls back to the detected locale option.
   */
  public StringPreference getLabelLocalizationPref() {
    return labelLocalization;
  }

  /**
   * Resolves the stored name to the first preset, in getAllOptions order, whose Kotlin simple
   * class name equals it ignoring case. With no match it uses detectLocaleOption, and that result
   * is not saved back. Only while limitLabelsToScale is on does a CARNATIC or CARNATIC_ALT result
   * get the stored raga set on it before it is returned.
   */
  public LocalizedOption getLabelOption() {
    String requestedLocalization = (String) labelLocalization.getCurrentValue();
    // Find the option whose simple class name matches the stored value
    LocalizedOption option = null;
    for (Object candidate : (Iterable<?>) LocalizedOption.Presets.getAllOptions()) {
      String simpleName = Reflection.getOrCreateKotlinClass(((LocalizedOption) candidate).getClass()).getSimpleName();
      // A class with no simple name matches only a null stored value. Otherwise the comparison
      // ignores case, so "none" and "NONE" both match a class named None.
      if (simpleName == null ? requestedLocalization == null : simpleName.equalsIgnoreCase(requestedLocalization)) {
        option = (LocalizedOption) candidate;
        break;
      }
    }
    if (option == null) {
      option = LocalizedOption.Presets.detectLocaleOption();
    }
    // When labels are not limited to the scale, setRaga is not called at all and the option is
    // returned as found.
    if ((boolean) limitLabelsToScale.getValue($$delegatedProperties[15])) {
      // Both Carnatic branches end with the same result. CARNATIC returns early, and CARNATIC_ALT
      // falls through to the final return.
      if (option instanceof LocalizedOption.CARNATIC) {
        ((LocalizedOption.CARNATIC) option).setRaga(carnaticRaga.getValue($$delegatedProperties[13]));
        return option;
      }
      if (option instanceof LocalizedOption.CARNATIC_ALT) {
        ((LocalizedOption.CARNATIC_ALT) option).setRaga(carnaticRaga.getValue($$delegatedProperties[13]));
      }
    }
    return option;
  }

  /**
   * Stores the option's Kotlin simple class name, which getLabelOption later matches ignoring
   * case. checkNotNull throws for a class with no simple name, such as an anonymous subclass, and
   * in that case nothing is written.
   */
  public void setLabelOption(LocalizedOption option) {
    String simpleName = Reflection.getOrCreateKotlinClass(option.getClass()).getSimpleName();
    Intrinsics.checkNotNull((Object) simpleName);
    labelLocalization.setValue(simpleName);
  }

  // Scale

  public Note getScaleRootOption() {
    // The stored text defaults to "C4" through scaleRoot.
    String scaleRootValue = (String) scaleRoot.getCurrentValue();

    // A value that is empty or only whitespace means no root. Any other text, including a
    // malformed one, goes to Note.parse unchanged.
    if (StringsKt.isBlank((CharSequence) scaleRootValue)) {
      return null;
    }

    return Note.parse(scaleRootValue);
  }

  public boolean isUseCustomScaleRoot() {
    return (boolean) useCustomScaleRoot.getValue($$delegatedProperties[14]);
  }

  /**
   * Turns the stored category and that category's stored scale name into a Scale from
   * ScaleCatalog, returning null at each step where something is missing.
   */
  public Scale getScaleOption() {
    // Get current scale category
    ScaleCatalog.Category category = scaleCategory.getCurrentValue();

    if (category == null) {
      return null;
    }

    // Get the name of the scale from scaleNames based on the category
    String scaleName = (String) scaleNames.get(category).getCurrentValue();
    // The per-category default is "", so a category with no saved name yields null. scaleNames
    // holds every category, so the get above finds an entry.
    if (scaleName.isEmpty()) {
      return null;
    }

    // Find the scale object in Scales that matches the saved name
    Map<ScaleCatalog.Category, List<Scale>> allScaleCategories = ScaleCatalog.getCatalog();
    // Searches every catalog category, not only the selected one, and returns the first scale
    // whose name equals the stored name exactly, with case counting. If a name appears in two
    // categories, the map's iteration order decides which one is returned. A stored name with no
    // match, for example after a scale is renamed, yields null.
    for (ScaleCatalog.Category scaleCategory : allScaleCategories.keySet()) {
      for (Scale scale : allScaleCategories.get(scaleCategory)) {
        if (scale.getName().equals(scaleName)) {
          return scale;
        }
      }
    }

    return null;
  }

  /**
   * This same flag, at index 15, also decides whether getLabelOption applies the stored raga.
   */
  public boolean isLimitLabelsToScale() {
    return (boolean) limitLabelsToScale.getValue($$delegatedProperties[15]);
  }

  // Transposition

  public void setTransposeHeight(int v) {
    // Defaults to 0. The two transpose flags that follow default to true.
    transposeHeight.setValueFromDelegate($$delegatedProperties[16], v);
  }

  public int getTransposeHeight() {
    return (int) transposeHeight.getValue($$delegatedProperties[16]);
  }

  public void setShouldTransposeLabels(boolean v) {
    shouldTransposeLabels.setValueFromDelegate($$delegatedProperties[17], v);
  }

  public boolean getShouldTransposeLabels() {
    return (boolean) shouldTransposeLabels.getValue($$delegatedProperties[17]);
  }

  public void setShouldTransposeMidiInput(boolean v) {
    shouldTransposeMidiInput.setValueFromDelegate($$delegatedProperties[18], v);
  }

  public boolean getShouldTransposeMidiInput() {
    return (boolean) shouldTransposeMidiInput.getValue($$delegatedProperties[18]);
  }

  public void setShouldLabelMiddleC(boolean v) {
    shouldLabelMiddleC.setValueFromDelegate($$delegatedProperties[19], v);
  }

  public boolean getShouldLabelMiddleC() {
    return (boolean) shouldLabelMiddleC.getValue($$delegatedProperties[19]);
  }

  public boolean isAutoSustainEnabled() {
    return (boolean) isAutoSustainEnabled.getValue($$delegatedProperties[20]);
  }

  public void setAutoSustainEnabled(boolean v) {
    isAutoSustainEnabled.setValueFromDelegate($$delegatedProperties[20], v);
  }

  public boolean isAutoSustainEnabledForMidi() {
    return (boolean) isAutoSustainEnabledForMidi.getValue($$delegatedProperties[21]);
  }

  public void setAutoSustainEnabledForMidi(boolean v) {
    isAutoSustainEnabledForMidi.setValueFromDelegate($$delegatedProperties[21], v);
  }

  /**
   * Backed by NullableStringPreference, which is given no default value.
   */
  public String getLastUsedSong() {
    return (String) lastUsedSong.getValue($$delegatedProperties[22]);
  }

  public void setLastUsedSong(String v) {
    lastUsedSong.setValueFromDelegate($$delegatedProperties[22], v);
  }

  public int getMetronomeBPM() {
    return (int) metronomeBPM.getValue($$delegatedProperties[23]);
  }

  public void setMetronomeBPM(int v) {
    metronomeBPM.setValueFromDelegate($$delegatedProperties[23], v);
  }

  public boolean isScrollLock() {
    return (boolean) isScrollLock.getValue($$delegatedProperties[24]);
  }

  public void setScrollLock(boolean v) {
    isScrollLock.setValueFromDelegate($$delegatedProperties[24], v);
  }

  public boolean isInterfaceLock() {
    return (boolean) isInterfaceLock.getValue($$delegatedProperties[25]);
  }

  public void setInterfaceLock(boolean v) {
    isInterfaceLock.setValueFromDelegate($$delegatedProperties[25], v);
  }

  public int getMidiShareIgnoreCount() {
    return (int) midiShareIgnoreCount.getValue($$delegatedProperties[26]);
  }

  public void setMidiShareIgnoreCount(int v) {
    midiShareIgnoreCount.setValueFromDelegate($$delegatedProperties[26], v);
  }

  public AudioFormatSizes.ExportFormat getDefaultExportType() {
    return (AudioFormatSizes.ExportFormat) defaultExportType.getValue($$delegatedProperties[27]);
  }

  public void setDefaultExportType(AudioFormatSizes.ExportFormat exportType) {
    defaultExportType.setValueFromDelegate($$delegatedProperties[27], exportType);
  }

  /**
   * Only the preference object is exposed for manual mute. Its value flow is one of the inputs of
   * muteStateFlow, so isMuted follows it.
   */
  public BooleanPreference getManuallyMutedPref() {
    return isManuallyMuted;
  }

  public boolean isRecordingsSortAsc() {
    return (boolean) recordingsSortAsc.getValue($$delegatedProperties[29]);
  }

  public void setRecordingsSortAsc(boolean v) {
    recordingsSortAsc.setValueFromDelegate($$delegatedProperties[29], v);
  }

  public boolean isSongsSortAsc() {
    return (boolean) songsSortAsc.getValue($$delegatedProperties[30]);
  }

  public void setSongsSortAsc(boolean v) {
    songsSortAsc.setValueFromDelegate($$delegatedProperties[30], v);
  }

  public SortOrder getRecordingsSortType() {
    return (SortOrder) recordingsSortType.getValue($$delegatedProperties[31]);
  }

  public void setRecordingsSortType(SortOrder sortType) {
    recordingsSortType.setValueFromDelegate($$delegatedProperties[31], sortType);
  }

  public SongSortOrder getSongsSortType() {
    return (SongSortOrder) songsSortType.getValue($$delegatedProperties[32]);
  }

  public void setSongsSortType(SongSortOrder sortType) {
    songsSortType.setValueFromDelegate($$delegatedProperties[32], sortType);
  }

  public boolean isShowBluetoothWarning() {
    return (boolean) showBluetoothWarning.getValue($$delegatedProperties[33]);
  }

  /**
   * One-way: this class offers no method that sets the warning back to true.
   */
  public void clearBluetoothWarning() {
    showBluetoothWarning.setValueFromDelegate($$delegatedProperties[33], false);
  }

  public int getLongPressLockToastCount() {
    return (int) longPressLockToastCount.getValue($$delegatedProperties[34]);
  }

  public void setLongPressLockToastCount(int v) {
    longPressLockToastCount.setValueFromDelegate($$delegatedProperties[34], v);
  }

  /**
   * The default comes from appEnvironment.expandedTouchAreaDefault.
   */
  public boolean isExpandedTouchArea() {
    return (boolean) expandedTouchArea.getValue($$delegatedProperties[35]);
  }

  public void setExpandedTouchArea(boolean v) {
    expandedTouchArea.setValueFromDelegate($$delegatedProperties[35], v);
  }

  public boolean isKeepScreenOn() {
    return (boolean) keepScreenOn.getValue($$delegatedProperties[36]);
  }

  public void setKeepScreenOn(boolean v) {
    keepScreenOn.setValueFromDelegate($$delegatedProperties[36], v);
  }

  /**
   * Defaults to 440 under key_tuning.
   */
  public int getTuning() {
    return (int) tuning.getValue($$delegatedProperties[37]);
  }

  public void setTuning(int v) {
    tuning.setValueFromDelegate($$delegatedProperties[37], v);
  }

  public int getInstrumentSettingsSubTab() {
    return (int) instrumentSettingsSubTab.getValue($$delegatedProperties[38]);
  }

  public void setInstrumentSettingsSubTab(int v) {
    instrumentSettingsSubTab.setValueFromDelegate($$delegatedProperties[38], v);
  }

  /**
   * The single-keyboard voicing defaults to InstrumentMode.Single, and the dual-keyboard voicing
   * defaults to InstrumentMode.PerKeyboard.
   */
  public InstrumentMode getSingleKeyboardVoicing() {
    return (InstrumentMode) singleKeyboardVoicing.getValue($$delegatedProperties[39]);
  }

  public void setSingleKeyboardVoicing(InstrumentMode instrumentOption) {
    singleKeyboardVoicing.setValueFromDelegate($$delegatedProperties[39], instrumentOption);
  }

  public InstrumentMode getDualKeyboardVoicing() {
    return (InstrumentMode) dualKeyboardVoicing.getValue($$delegatedProperties[40]);
  }

  public void setDualKeyboardVoicing(InstrumentMode instrumentOption) {
    dualKeyboardVoicing.setValueFromDelegate($$delegatedProperties[40], instrumentOption);
  }

  public int getVoiceSplitPoint() {
    return (int) voiceSplitPoint.getValue($$delegatedProperties[41]);
  }

  public void setVoiceSplitPoint(int v) {
    voiceSplitPoint.setValueFromDelegate($$delegatedProperties[41], v);
  }

  public boolean isDidRecordFirstAppStart() {
    return (boolean) didRecordFirstAppStart.getValue($$delegatedProperties[42]);
  }

  /**
   * This and the other mark methods below only ever write true. Nothing in this class resets them,
   * so each flag stays set once marked.
   */
  public void markFirstAppStartRecorded() {
    didRecordFirstAppStart.setValueFromDelegate($$delegatedProperties[42], true);
  }

  /**
   * No setter exists here. This reads the object shared with chinaPolicyAlias, which starts out
   * false.
   */
  public boolean isDidAgreeChinaPolicy() {
    return (boolean) didAgreeChinaPolicy.getValue($$delegatedProperties[43]);
  }

  public boolean isDidShowSamsungDialog() {
    return (boolean) didShowSamsungDialog.getValue($$delegatedProperties[44]);
  }

  public void markSamsungDialogShown() {
    didShowSamsungDialog.setValueFromDelegate($$delegatedProperties[44], true);
  }

  /**
   * The text defaults to an empty string and is stored and returned as given; nothing in this
   * class parses it.
   */
  public String getMidiAdjustments() {
    return (String) midiAdjustments.getValue($$delegatedProperties[45]);
  }

  public void setMidiAdjustments(String v) {
    midiAdjustments.setValueFromDelegate($$delegatedProperties[45], v);
  }

  /**
   * Turning this on makes muteStateFlow report muted whenever the current device entry's direction
   * is OUT.
   */
  public boolean isMuteWhenMidiOut() {
    return (boolean) muteWhenMidiOut.getValue($$delegatedProperties[46]);
  }

  public void setMuteWhenMidiOut(boolean v) {
    muteWhenMidiOut.setValueFromDelegate($$delegatedProperties[46], v);
  }

  /**
   * Returns the same StateFlow instance on every call.
   */
  public kotlinx.coroutines.flow.StateFlow<Boolean> getMuteStateFlow() { return muteStateFlow; }

  /**
   * Reads the state flow's current value rather than the stored preferences. Right after a
   * preference write it may still show the previous result until the GlobalScope collector has
   * processed the change, and before the first combined value it is false.
   */
  public boolean isMuted() { return muteStateFlow.getValue(); }

  public boolean isDidShowBasuriDialog() {
    return (boolean) didShowBasuriDialog.getValue($$delegatedProperties[47]);
  }

  public void markBasuriDialogShown() {
    didShowBasuriDialog.setValueFromDelegate($$delegatedProperties[47], true);
  }

  /**
   * The object returned here and the value accessors below share the same EnumPreference, which
   * defaults to ScreenOrientation.LandscapeSensor.
   */
  public EnumPreference<ScreenOrientation> getForcedOrientationPref() {
    return forcedOrientation;
  }

  public void setForcedOrientation(ScreenOrientation orientation) {
    forcedOrientation.setValueFromDelegate($$delegatedProperties[48], orientation);
  }

  public ScreenOrientation getForcedOrientation() {
    return forcedOrientation.getValue($$delegatedProperties[48]);
  }

  public BooleanPreference getFullScreenPref() {
    return fullScreen;
  }

  public boolean isFullScreen() {
    return (boolean) fullScreen.getValue($$delegatedProperties[49]);
  }

  public void setFullScreen(boolean v) {
    fullScreen.setValueFromDelegate($$delegatedProperties[49], v);
  }

  public boolean isHideSeasonalSongs() {
    return (boolean) hideSeasonalSongs.getValue($$delegatedProperties[50]);
  }

  public void setHideSeasonalSongs(boolean v) {
    hideSeasonalSongs.setValueFromDelegate($$delegatedProperties[50], v);
  }

  public boolean isUseLegacyAudioEngine() {
    return (boolean) useLegacyAudioEngine.getValue($$delegatedProperties[51]);
  }

  public void setUseLegacyAudioEngine(boolean v) {
    useLegacyAudioEngine.setValueFromDelegate($$delegatedProperties[51], v);
  }

  /**
   * clearDarkModeDialog below only ever writes false, so the object returned here is the only
   * other route to this flag.
   */
  public BooleanPreference getShowDarkModeDialogPref() {
    return showDarkModeDialog;
  }

  public void clearDarkModeDialog() {
    showDarkModeDialog.setValueFromDelegate($$delegatedProperties[52], false);
  }

  public EnumPreference<DarkModeThemeOption> getDarkModePreferencePref() {
    return darkModePreference;
  }

  public void setDarkModePreference(DarkModeThemeOption themeOption) {
    darkModePreference.setValueFromDelegate($$delegatedProperties[53], themeOption);
  }

  public DarkModeThemeOption getDarkModePreference() {
    return darkModePreference.getValue($$delegatedProperties[53]);
  }

  /**
   * There is no value setter for the app volume; writes go through this preference object. It was
   * built with a default of 100 and the extra arguments 0 and 200.
   */
  public IntPreference getAppVolumePref() {
    return appVolume;
  }

  public int getAppVolume() {
    return (int) appVolume.getValue($$delegatedProperties[54]);
  }

  public BooleanPreference getVolumeDialogPref() {
    return showVolumeDialogOnButtonInteraction;
  }

  public IntPreference getMetronomeVolumePref() {
    return metronomeVolume;
  }

  /**
   * The list setter and getter below use index 57, the last entry of $$delegatedProperties.
   */
  public IntListPreference getMidiOutChannelsPref() {
    return midiOutChannels;
  }

  public void setMidiOutChannels(List<Integer> channels) {
    midiOutChannels.setValueFromDelegate($$delegatedProperties[57], channels);
  }

  public List<Integer> getMidiOutChannels() {
    return (List<Integer>) midiOutChannels.getValue($$delegatedProperties[57]);
  }

  /**
   * The aor, performance-manager and dismissed-tooltips preferences have no value accessors, so
   * callers read and write them through these objects.
   */
  public BooleanPreference getAorPref() {
    return aorEnabled;
  }

  public BooleanPreference getPerformanceManagerPref() {
    return performanceManagerEnabled;
  }

  public IntListPreference getDismissedTooltipsPref() {
    return dismissedTooltips;
  }

  /**
   * Builds one StringPreference per ScaleCatalog.Category, in enum order, each under
   * key_scale_name_ plus the constant's name with a default of "". EnumEntries is a Collection, so
   * its size is used rather than the fallback of 10. mapCapacity turns a count into a capacity
   * that fits it under the default load factor. With 5 categories, for example, 5 / 0.75 + 1 ≈
   * 7.67 becomes 7, which is then raised to the floor of 16.
   */
  private Map<ScaleCatalog.Category, StringPreference> createScaleNameMap() {
    Iterable<ScaleCatalog.Category> categories = (Iterable) ScaleCategoryHolder.scaleCategories;
    int capacity = MapsKt.mapCapacity(categories instanceof Collection ? ((Collection) categories).size() : 10);
    // A LinkedHashMap keeps entries in enum declaration order for anyone iterating scaleNames.
    Map<ScaleCatalog.Category, StringPreference> result = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
    for (ScaleCatalog.Category category : categories) {
      // For example, the key is "key_scale_name_" followed by the enum constant name. Renaming a
      // ScaleCatalog.Category constant therefore strands the name saved for it.
      String key = "key_scale_name_" + category.name();
      result.put(category, new StringPreference(preferences, key, ""));
    }
    return result;
  }

  /**
   * Carries no state. The static initializer constructs one instance through the byte constructor
   * and keeps no reference to it.
   */
  private static final class Companion {
    private Companion() {
    }

    public Companion(byte marker) {
      this();
    }
  }

  /**
   * Class initialization builds the entries list on first access, which is the first
   * createScaleNameMap call during AppPreferences construction. The list follows values(), so it
   * includes every Category in declaration order.
   */
  public static final class ScaleCategoryHolder {
    public static final EnumEntries<ScaleCatalog.Category> scaleCategories = EnumEntriesKt.enumEntries((Enum[]) ScaleCatalog.Category.values());
  }
}
