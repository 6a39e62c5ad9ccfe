/*
 * Runs the main piano screen. It reads the last-used view mode from preferences, builds the
 * matching piano fragment (two fragments in two-player mode) and wires the toolbar around it:
 * zoom, the label toggle, a metronome with seek bar and tap tempo, and MIDI recording and playback
 * behind a folder-permission request. The playing and recording flags drive updatePlayButtons, and
 * the recorder and player fields hold the active session. onPause saves any recording, stops
 * playback and pauses the metronome; onResume refreshes the indicators and restores the metronome.
 * Closing the settings screen rebuilds the fragment, and a theme or wide-screen change recreates
 * the activity.
 */
package obnotix.android.shared.minipiano.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Checkable;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.koin.java.KoinJavaComponent;

import pelrofen.PelroFen;
import pelrofen.PelroFenManager;
import nl.obnotix.android.shared.miditools.player.MidiPlayer;
import nl.obnotix.android.shared.miditools.recorder.MidiFlowRecorder;
import obnotix.android.shared.storage.Recording;
import obnotix.android.shared.minipiano.MiniPianoActivity;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.popups.PopupTrigger;
import obnotix.android.shared.minipiano.binding.MainScreenBinding;
import obnotix.android.shared.minipiano.darkmode.ThemeChangeHandler;
import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager;
import obnotix.android.shared.minipiano.fragments.midi.AutoScrollPianoFragment;
import obnotix.android.shared.minipiano.fragments.midi.BasePianoFragment;
import obnotix.android.shared.minipiano.fragments.midi.DualPianoFragment;
import obnotix.android.shared.minipiano.fragments.midi.DualPianoPlayer;
import obnotix.android.shared.minipiano.fragments.midi.DualPlayerFragment;
import obnotix.android.shared.minipiano.fragments.midi.ScrollBarPianoFragment;
import obnotix.android.shared.minipiano.fragments.midi.SingleOctavePianoFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.ItemDropdownPopup;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.RecordingSaveDialog;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.PianoSettingsActivity;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SettingsTabsFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.recordings.RecordingSorter;
import obnotix.android.shared.minipiano.helper.EdgeToEdgeKt;
import obnotix.android.shared.minipiano.helper.AudioRouteMonitor;
import obnotix.android.shared.minipiano.helper.ScrimHelper;
import obnotix.android.shared.minipiano.helper.TapTempoListener;
import obnotix.android.shared.minipiano.helper.TempoLabels;
import obnotix.android.shared.minipiano.helper.TutorialPrompter;
import obnotix.android.shared.minipiano.helper.ViewUtils;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionActivity;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionLauncher;
import obnotix.android.shared.minipiano.helper.recording.RecordingStore;
import obnotix.android.shared.minipiano.lifecycle.PianoLifecycle;
import obnotix.android.shared.minipiano.playback.PianoMidiController;
import obnotix.android.shared.minipiano.playback.PlaybackController;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.service.MidiForegroundService;
import obnotix.android.shared.minipiano.visualisation.CheckableImageView;
import obnotix.android.shared.tools.analytics.SafeAnalytics;
import obnotix.android.shared.tools.analytics.AnalyticsTracker;
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPianoHost;

public class PianoFragmentActivity extends MiniPianoActivity implements PianoFragmentMarker {
	/**
	 * In two-player mode this holds the DualPianoPlayer wrapper rather than either player
	 * fragment, and switchFragment relies on that to remove the second player's fragment on the
	 * next switch.
	 */
	public BasePianoFragment currentFragment;
	private PianoFragmentActivityKotlin menuHelper;
	private PianoModeViewModel viewModel;
	private ViewMode mode;
	RecordingStore recordingManager;
	MidiPlayer player;
	/**
	 * Package-private so the permission and completion callbacks can set it; updatePlayButtons
	 * reads it together with recording.
	 */
	boolean playing = false;
	private boolean recording = false;
	private boolean metronomeEnabled = false;
	private boolean metronomeWasOn = false;
	/**
	 * Cleared while the tap-tempo callback moves the seek bar, so the seek listener does not run
	 * updateTempo during that programmatic change.
	 */
	boolean updatingSeek = true;
	private TextView transposeText;
	private TextView tuningText;
	protected MidiFlowRecorder recorder;
	/**
	 * Receives the metronome tick interval in milliseconds through emitKey; setMetronome sends 0
	 * when the metronome is switched off.
	 */
	private PianoKeyEvents metronome = new PianoKeyEvents(this);
	private MainScreenBinding binding;
	ScrimHelper scrimHelper;
	private Handler handler;
	private TapTempoListener metronomeClickListener;
	private FolderPermissionLauncher fileHelper;
	/**
	 * Fixed in onCreate at the 1020dp threshold and compared against each new configuration; a
	 * recreate computes it again.
	 */
	private boolean isWideScreen;
	/**
	 * A copy, so that later comparisons in onConfigurationChanged see the values from creation
	 * time rather than the current ones.
	 */
	private Configuration lastConfiguration;
	/**
	 * Created fresh in each onResume and reset and dropped in onPause and onDestroy, so at most
	 * one monitor runs at a time.
	 */
	private AudioRouteMonitor wakeLock;
	/**
	 * Non-null only while registered; addLayoutListener and removeLayoutListener test it, so
	 * repeated calls to either do nothing.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	private PianoLifecycle lifecycleListener;

	/**
	 * readViewMode can return every value except FakeScroll; that value reaches switchFragment
	 * only through its default branch, which builds the bottom scroll-bar piano.
	 */
	public enum ViewMode {
		SingleOctave,
		MultiScrollbarPiano,
		MultiScrollbarPianoTop,
		MultiAutoScroll,
		Dual,
		Dual2Players,
		Songs,
		FakeScroll
	}

	/**
	 * Resolves the preferences from Koin on every call; it is static so lambdas and other classes
	 * can reach it without an instance.
	 */
	public static AppPreferences getPreferences() {
		return KoinJavaComponent.get(AppPreferences.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView so the window is set up for edge-to-edge
		// drawing before any content is attached.
		EdgeToEdge.enable(this);
		super.onCreate(savedInstanceState);

		// Store initial configuration for theme change detection
		lastConfiguration = new Configuration(getResources().getConfiguration());

		menuHelper = new PianoFragmentActivityKotlin(this);

		menuHelper.checkFirstAppStart();

		recordingManager = new RecordingStore(this);
		// Scoped to this activity, so the piano mode observed in setupLabelToggle survives a
		// recreate on configuration change.
		viewModel = new ViewModelProvider(this).get(PianoModeViewModel.class);

		// Makes the hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		lifecycleListener = KoinJavaComponent.get(PianoLifecycle.class);

		binding = MainScreenBinding.inflate(getLayoutInflater());

		// Every findViewById call below depends on this layout having been set first.
		setContentView(binding.getRoot());

		EdgeToEdgeKt.bindPaddingPreference(this, binding.container);


		scrimHelper = new ScrimHelper(findViewById(R.id.bn));

		if (lifecycleListener != null) {
			lifecycleListener.onPianoCreate(this);
		}

		// The false argument only decides that this first build is reported to analytics; the
		// custom fragment animations are set either way.
		switchFragment(false);

		handler = new Handler();

		setupZoomButtons();

		setupLabelToggle();

		// Both flags start false, so this shows the play and record buttons and hides the two stop
		// buttons.
		updatePlayButtons();

		fileHelper = new FolderPermissionLauncher(this);

		// Transpose and tuning indicators
		transposeText = findViewById(R.id.cs);
		tuningText = findViewById(R.id.cB);

		// Metronome setup
		AppCompatSeekBar bar = findViewById(R.id.cl);
		// The seek bar runs from 0 to 190 and each progress value p means p + 10 bpm; for example,
		// progress 110 is 120 bpm.
		bar.setMax(200 - 10); // 200 = max bpm, 10 = min bpm
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean changedByUser) {
				// changedByUser filters out the programmatic setProgress calls made by
				// setMetronome and the tap-tempo callback, so only drags change the tempo here.
				if (changedByUser && updatingSeek) {
					updateTempo(10 + progress);
				}
			}
		});

		// Metronome text
		TextView metronomeText0 = findViewById(R.id.ay);
		TextView metronomeText100 = findViewById(R.id.az);
		TextView metronomeText200 = findViewById(R.id.aA);
		// Formatted with the default locale so the digits match the user's number system.
		metronomeText0.setText(String.format(Locale.getDefault(), "%d", 0));
		metronomeText100.setText(String.format(Locale.getDefault(), "%d", 100));
		metronomeText200.setText(String.format(Locale.getDefault(), "%d", 200));

		// Metronome button
		metronomeClickListener = new TapTempoListener((value) -> {
			updatingSeek = false;
			bar.setProgress(value - 10);
			updatingSeek = true;
			updateTempo(10 + bar.getProgress());
		});

		View metronomeTapButton = findViewById(R.id.aB);

		metronomeTapButton.setOnClickListener(metronomeClickListener);

		// Uses the same 1020dp threshold that onConfigurationChanged compares against.
		isWideScreen = getResources().getConfiguration().screenWidthDp >= 1020;

		menuHelper.setupVolumeDialog();
		// Registered after setContentView, so the decor view and its tree observer already exist.
		addLayoutListener();

		menuHelper.showBasuriAndTutorial();
		menuHelper.handleDarkModeDialog();
		menuHelper.showMainSettingsTooltip();
	}

	/**
	 * Matching is exact and case-sensitive. Any unrecognised string falls through to
	 * MultiScrollbarPiano; for example, "auto_multi" gives MultiAutoScroll and "multi" gives the
	 * default.
	 */
	private static ViewMode readViewMode() {
		AppPreferences appPreferences = KoinJavaComponent.get(AppPreferences.class);
		String mode = appPreferences.getLastModeUsed();

		if (mode.equals("single")) {
			return ViewMode.SingleOctave;
		} else if (mode.equals("songs")) {
			return ViewMode.Songs;
		} else if (mode.equals("auto_multi")) {
			return ViewMode.MultiAutoScroll;
		} else if (mode.equals("dual")) {
			return ViewMode.Dual;
		} else if (mode.equals("dual_2_players")) {
			return ViewMode.Dual2Players;
		} else if (mode.equals("multi_scrollbar_top")) {
			return ViewMode.MultiScrollbarPianoTop;
		}
		return ViewMode.MultiScrollbarPiano;
	}

	private void switchFragment(boolean showAnimation) {
		// The mode is re-read on every call, so a mode chosen in the settings screen takes effect
		// when that screen returns.
		mode = readViewMode();

		// Second player of the two-player mode
		DualPlayerFragment dual0 = null;
		DualPianoPlayer dualPlayer = null;
		BasePianoFragment fragment = null;

		switch (mode) {
			case MultiScrollbarPiano:
				fragment = ScrollBarPianoFragment.newInstance(false);
				break;
			case MultiScrollbarPianoTop:
				fragment = ScrollBarPianoFragment.newInstance(true);
				break;
			case MultiAutoScroll:
				fragment = new AutoScrollPianoFragment();
				break;
			case SingleOctave:
				fragment = new SingleOctavePianoFragment();
				break;
			case Songs:
				fragment = new obnotix.android.shared.minipiano.songs.SongFragment();
				break;
			case Dual:
				fragment = new DualPianoFragment();
				break;
			case Dual2Players:
				// Two separate piano windows
				dual0 = DualPlayerFragment.newInstance(true);
				DualPlayerFragment dual1 = DualPlayerFragment.newInstance(false);
				fragment = dual1;
				dualPlayer = new DualPianoPlayer(dual0, dual1);
				break;
			default:
				fragment = ScrollBarPianoFragment.newInstance(false);
				break;
		}

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.setCustomAnimations(R.anim.a, R.anim.b);

		// Replace also on the first call: after recreate() the restored fragment is in the container.
		t.replace(R.id.ap, fragment);

		// Remove the second player of a previous two-player setup
		if(currentFragment instanceof DualPianoPlayer){
			// currentFragment still points at the previous setup here, so this removes the old
			// second player; replacing the main container alone would leave it behind.
			t.remove((Fragment) ((DualPianoPlayer) currentFragment).getFirstPlayer());
		}

		// Container of the second player in two-player mode
		ViewGroup dualHelp = findViewById(R.id.cp);
		// The secondary container is shown only while a second player is placed in it and is
		// collapsed in every other mode.
		if (dual0 != null) {
			dualHelp.setVisibility(View.VISIBLE);
			t.replace(R.id.cp, dual0);
		} else {
			dualHelp.setVisibility(View.GONE);
		}

		try {
			// commitAllowingStateLoss lets the switch proceed even after the state has been saved,
			// as can happen when onActivityResult calls this. If the commit throws, the method
			// returns before currentFragment is reassigned and skips all the setup below.
			t.commitAllowingStateLoss();
		} catch (Exception e) {
			return;
		}

		// Pointing currentFragment at the wrapper sends the later pause, refresh, zoom and sustain
		// calls through DualPianoPlayer.
		if (dualPlayer != null) {
			currentFragment = dualPlayer;
		} else {
			currentFragment = fragment;
		}

		// Positions the center area
		findViewById(R.id.C).post(() -> {
			findViewById(R.id.s).setTranslationY(currentFragment.indexOf(this));
		});

		menuHelper.configureFragment(currentFragment);

		// Only the first build from onCreate passes false, so later mode switches are not reported
		// here.
		if (!showAnimation) {
			SafeAnalytics.trackEvent("Piano", "PianoFragment", mode.name());
		}

		// Sent on every switch while either the white-key or the black-key label option is on; the
		// reported value is the simple class name of the label option.
		if (PianoFragmentActivity.getPreferences().getShouldDisplayWhiteKeylabels() || PianoFragmentActivity.getPreferences().getShouldDisplayBlackKeylabels()) {
			AnalyticsReporter analyticsReporter = KoinJavaComponent.get(AnalyticsReporter.class);
			analyticsReporter.reportEventAsync("Piano", "LabelType", PianoFragmentActivity.getPreferences().getLabelOption().getClass().getSimpleName());
		}

		// Repeated after each switch because the mode may have changed: zoom is hidden in
		// single-octave mode, song mode hides the song-dependent view, and the label observer is
		// registered again.
		setupZoomButtons();

		updateSongVisibility();

		setupLabelToggle();
	}



	// Invoked by button listener.
	public void showHelpMenu(View view) {
		menuHelper.showHelpMenu(view);
	}

	// Invoked by button listener.
	public void showTour(View view) {
		// Restarts the tutorial sequence on demand from the help button.
		TutorialPrompter tutorialPrompter = new TutorialPrompter(this, PianoFragmentActivity.getPreferences());
		tutorialPrompter.restart(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The listener is created once and runs on every global layout. Each run reapplies the status
	 * bar style from the current full-screen preference, so a changed preference shows after the
	 * next layout pass.
	 */
	private synchronized void addLayoutListener() {
		// Reapplies the window style on every layout pass.
		if (layoutListener == null) {
			Activity host = this;
			layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public final void onGlobalLayout() {
					AppPreferences prefs = KoinJavaComponent.get(AppPreferences.class);
					boolean fullScreen = prefs.isFullScreen();
					if (host != null) {
						Window window = host.getWindow();
						if (window != null) {
							ViewUtils.applyStatusBarStyle(window, false, fullScreen);
						}
					}
				}
			};
			Window window = this.getWindow();
			if (window != null) {
				ViewTreeObserver viewTreeObserver = window.getDecorView().getViewTreeObserver();
				if (viewTreeObserver != null) {
					viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener);
				}
			}
		}
	}

	/**
	 * Nulling the field allows addLayoutListener to register a new listener later.
	 */
	private synchronized void removeLayoutListener() {
		if (this.layoutListener != null) {
			Window window = this.getWindow();
			if (window != null) {
				ViewTreeObserver viewTreeObserver = window.getDecorView().getViewTreeObserver();
				if (viewTreeObserver != null) {
					viewTreeObserver.removeOnGlobalLayoutListener(this.layoutListener);
				}
			}
			this.layoutListener = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The monitor is reset and dropped here; onResume always creates a new one.
		if (this.wakeLock != null) {
			this.wakeLock.resetRunning();
			this.wakeLock = null;
		}

		// Passing null makes both stop calls skip their analytics event. stopRecording writes any
		// notes captured so far before the screen leaves the foreground.
		stopRecording(null);
		stopPlayback(null);
		if (lifecycleListener != null) {
			lifecycleListener.onPianoPause(this);
		}
		PianoFragmentController fragment = this.currentFragment;
		if (fragment != null) {
			fragment.onPianoPause();
		}

		// setMetronome hides the panel even when visuals are skipped, and metronomeWasOn is set
		// afterwards so that onResume knows to switch the metronome back on.
		if (metronomeEnabled) {
			setMetronome(false, true);
			metronomeWasOn = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		PelroFenManager.resumePlayback();

		if (lifecycleListener != null) {
			lifecycleListener.onPianoResume(this);
		}

		// Full screen
		boolean fullScreen = PianoFragmentActivity.getPreferences().isFullScreen();
		Window window = this.getWindow();
		if (window != null) {
			ViewUtils.applyStatusBarStyle(window, false, fullScreen);
		}

		PianoFragmentController fragment = this.currentFragment;
		if (fragment != null) {
			// Lets the fragment pick up settings that changed while the activity was paused.
			fragment.refresh();

		}

		// Transpose indicator
		if (PianoFragmentActivity.getPreferences().getTransposeHeight() != 0) {
			String arrow = String.format("%d", Math.abs(PianoFragmentActivity.getPreferences().getTransposeHeight()));

			if (PianoFragmentActivity.getPreferences().getTransposeHeight() < 0) {
				arrow = "\u2193" + arrow;
			} else {
				arrow = "\u2191" + arrow;
			}

			transposeText.setText(arrow);
			transposeText.setVisibility(View.VISIBLE);
		} else {
			transposeText.setVisibility(View.GONE);
		}

		// Tune indicator
		int tuning = PianoFragmentActivity.getPreferences().getTuning();

		// The tuning indicator is hidden at 440; any other value, such as 442, shows as plain
		// text.
		if (tuning != 440) {
			tuningText.setText(String.valueOf(tuning));
			tuningText.setVisibility(View.VISIBLE);
		} else {
			tuningText.setVisibility(View.GONE);
		}

		// Restore metronome
		if (metronomeWasOn) {
			if (!(currentFragment instanceof obnotix.android.shared.minipiano.songs.SongFragment)) {
				setMetronome(true, true);
				metronomeWasOn = false;
			}
		}

		// Replace the running monitor with a new one
		if (this.wakeLock != null) {
			this.wakeLock.resetRunning();
			this.wakeLock = null;
		}
		this.wakeLock = new AudioRouteMonitor(this);
		this.wakeLock.startMonitoring();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Switches the service to foreground run mode while the screen is visible; onStop moves it
		// back to background mode.
		MidiForegroundService.start(this, MidiDeviceManager.RunMode.Foreground);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MidiForegroundService.start(this, MidiDeviceManager.RunMode.Background);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// mode is set by the first switchFragment, so the session restart is reported only once
		// the screen has been built.
		if (mode != null) {
			mode.name();
			AnalyticsTracker.onSessionRestart();
		}
	}

	@Override
	protected void onDestroy() {
		// The monitor is released and the layout listener removed before super.onDestroy, while
		// the window is still available.
		if (this.wakeLock != null) {
			this.wakeLock.resetRunning();
			this.wakeLock = null;
		}

		if (lifecycleListener != null) {
			lifecycleListener.onPianoDestroy(this);
		}

		removeLayoutListener();
		super.onDestroy();
	}

	/**
	 * Each start/stop pair shows exactly one of its two buttons according to its flag. A button
	 * that is absent from the current layout is skipped.
	 */
	final void updatePlayButtons() {
		View playButton = findViewById(R.id.aR);
		View stopPlayButton = findViewById(R.id.bT);

		if (playButton != null) {
			playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
		}

		if (stopPlayButton != null) {
			stopPlayButton.setVisibility(playing ? View.VISIBLE : View.GONE);
		}

		View recordButton = findViewById(R.id.ba);
		View stopRecordButton = findViewById(R.id.bU);

		if (recordButton != null) {
			recordButton.setVisibility(recording ? View.GONE : View.VISIBLE);
		}

		if (stopRecordButton != null) {
			stopRecordButton.setVisibility(recording ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		if (isFinishing()) {
			return;
		}

		// Any exception thrown by the default back handling is discarded, so a back press cannot
		// crash the screen.
		try {
			super.onBackPressed();
		} catch (Exception ignored) {
		}
	}

	public void exitApp(View v) {
		// Close app
		finish();

		AnalyticsTracker.logEvent("Exit");
	}

	public void showPianoSettings(View v) {
		// The settings tooltip popup is dismissed first so it does not stay over the screen.
		// Request code 22 makes onActivityResult reconfigure the fragment, rebuild the mode and
		// possibly prompt for a rating.
		PopupTrigger.MainSettingsIconPopup.INSTANCE.dismiss();
		
		Intent intent = new Intent(this, PianoSettingsActivity.class);
		startActivityForResult(intent, 22);
	}

	public void showTuningSettings(View v) {
		// The Keys tab is stored before launching, so the settings screen opens on it;
		// showTransposeSettings does the same.
		SettingsTabsFragment.saveTab(this, SettingsTabsFragment.SettingsTab.Keys);
		showPianoSettings(v);
	}

	public void showTransposeSettings(View v) {
		SettingsTabsFragment.saveTab(this, SettingsTabsFragment.SettingsTab.Keys);
		showPianoSettings(v);
	}

	public void onPowerButtonClick(View v) {
		finish();

		AnalyticsTracker.logEvent("PowerButton");
	}

	/**
	 * All work waits for the folder permission. Both callbacks first reapply the status bar style
	 * from preferences, and a denial or missing storage ends with a toast instead of a recording.
	 */
	public void startRecording(View v) {
		PianoFragmentActivity host = this;
		fileHelper.launch(new FolderPermissionActivity.ResultCallback() {
			@Override
			public final void onGranted() {
				AppPreferences prefs = KoinJavaComponent.get(AppPreferences.class);
				boolean fullScreen = prefs.isFullScreen();
				if (host != null) {
					Window window = host.getWindow();
					if (window != null) {
						ViewUtils.applyStatusBarStyle(window, false, fullScreen);
					}
				}
				if (host.recordingManager.isSdCardAvailable()) {
					// Setting playing to true and then calling stopPlayback leaves playing false
					// and stops any running player before recording starts.
					host.playing = true;
					host.stopPlayback(null);
					host.recording = true;
					host.updatePlayButtons();
					// The recorder takes both instrument numbers from preferences and records from
					// the event stream of the shared MIDI controller.
					host.recorder = new MidiFlowRecorder(getPreferences().getPrimaryInstrumentNumber(), getPreferences().getSecondaryInstrumentNumber());
					PianoMidiController midiController = KoinJavaComponent.get(PianoMidiController.class);
					host.recorder.start(midiController.getEvents());
					SafeAnalytics.trackEvent("Recording", "StartRecording", "");
					SafeAnalytics.trackEvent("recording", "recording", "start");
					Context context = host;
					int gg = R.string.gg;
					if (context != null) {
						String text = context.getString(2131952285);
						ViewUtils.showToast(context, text);
					}
				} else {
					Context context = host;
					int gB = R.string.gB;
					if (context != null) {
						String text = context.getString(2131952313);
						ViewUtils.showToast(context, text);
					}
				}
			}

			@Override
			public final void onDenied() {
				AppPreferences prefs = KoinJavaComponent.get(AppPreferences.class);
				boolean fullScreen = prefs.isFullScreen();
				if (host != null) {
					Window window = host.getWindow();
					if (window != null) {
						ViewUtils.applyStatusBarStyle(window, false, fullScreen);
					}
				}
				Context context = host;
				int gB = R.string.gB;
				if (context != null) {
					String text = context.getString(2131952313);
					ViewUtils.showToast(context, text);
				}
			}
		});
	}

	/**
	 * Safe to call when nothing is recording, as onPause does. A recording without notes is not
	 * written; a toast says so.
	 */
	public void stopRecording(View v) {
		// The flag is cleared and the buttons updated before the recorder checks, so the UI leaves
		// the recording state even when nothing was captured.
		recording = false;
		updatePlayButtons();

		if (recorder != null) {
			recorder.stop();

			if (recorder.hasNotes()) {
				// A null file name, or no current recording in the store afterwards, counts as a
				// failed write and shows a toast; otherwise the save dialog opens with the file
				// name as its argument.
				String fileName = recordingManager.writeNextRecording(recorder);

				if (fileName == null || RecordingStore.getCurrentRecording() == null) {
					getString(R.string.gw);
					Context context = getApplicationContext();
					int gw = R.string.gw;
					if (context != null) {
						String storageText = context.getString(2131952306);
						ViewUtils.showToast(context, storageText);
					}
				} else {
					RecordingSaveDialog dialog = new RecordingSaveDialog();
					Bundle args = new Bundle();
					args.putString("filename", fileName);
					dialog.setArguments(args);

					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.add(dialog, "dialog");
					fragmentTransaction.commit();
				}

				// The recorder is dropped in every branch, so a later call finds it null and only
				// refreshes the buttons.
				recorder = null;
			} else {
				ViewUtils.showToast(this, getString(R.string.piano_nothing_recorded));
				recorder = null;
			}
		}
	}

	/**
	 * Playback respects the mute preference. The synth listener wraps the current fragment's piano
	 * so played notes reach its keys. If any step throws, player is nulled and the flags and
	 * buttons stay as they were.
	 */
	private void startPlayback(Recording record) {
		SafeAnalytics.trackEvent("Recording", "StartPlayback", "");

		try {
			AppPreferences prefs = KoinJavaComponent.get(AppPreferences.class);
			boolean muted = prefs.isMuted();

		player = new MidiPlayer(this, MidiPlayer.BackendType.LibMidi, record, muted);
		TouchPianoHost synthListener = this.currentFragment.getPiano();
		player.setSynthListener(new PlaybackController(synthListener));
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public final void onCompletion(MediaPlayer mp) {
				// The completion callback can arrive off the main thread, so the state reset and
				// UI refresh are moved onto it.
				PianoFragmentActivity.this.runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						PianoFragmentActivity.this.playing = false;
						PianoFragmentActivity.this.player = null;
						PianoFragmentActivity.this.updatePlayButtons();

						PianoFragmentActivity.this.refreshFragment();
					}
				});
			}
		});
			player.start();
		playing = true;
		updatePlayButtons();
		} catch (Exception e) {
			player = null;
		}
	}

	public void playback(View v) {
		// An active recording is stopped first so it is written and can appear in the list below.
		if (recorder != null) {
			stopRecording(null);
		}

		fileHelper.launch(new FolderPermissionActivity.ResultCallback() {
			@Override
			public final void onGranted() {
				AppPreferences prefs = KoinJavaComponent.get(AppPreferences.class);
				boolean fullScreen = prefs.isFullScreen();
				if (PianoFragmentActivity.this != null) {
					Window window = PianoFragmentActivity.this.getWindow();
					if (window != null) {
						ViewUtils.applyStatusBarStyle(window, false, fullScreen);
					}
				}
				try {
					List<Recording> listing = recordingManager.listMidiRecordings();

					// An empty listing returns without showing any popup or scrim.
					if (listing.size() == 0) {
						return;
					}

					// Sort recordings
					listing = RecordingSorter.sortRecordings(listing, SortOrder.Newest, true);

					HashMap<String, Recording> items = new HashMap<String, Recording>();

					// Select item
					ItemDropdownPopup popup = new ItemDropdownPopup(PianoFragmentActivity.this, v, (key) -> startPlayback(items.get(key)));

					int i = 0;
					for (Recording item : listing) {
						// replace removes every ".mid" in the name, not only the extension; for
						// example, "song.mid" becomes "song".
						String key = item.getName().replace(".mid", "");
						popup.getItems().add(i++, key);

						items.put(key, item);
					}

					// A tap on the scrim dismisses the popup, so the list can be closed without
					// choosing a file.
					scrimHelper.enableScrim((view2)->{
						popup.dismiss();
					});

					popup.show();
				} catch (Exception ignored) {
				}
			}

			@Override
			public final void onDenied() {
				AppPreferences prefs = KoinJavaComponent.get(AppPreferences.class);
				boolean fullScreen = prefs.isFullScreen();
				if (PianoFragmentActivity.this != null) {
					Window window = PianoFragmentActivity.this.getWindow();
					if (window != null) {
						ViewUtils.applyStatusBarStyle(window, false, fullScreen);
					}
				}
				Context context = PianoFragmentActivity.this;
				int gB = R.string.gB;
				if (context != null) {
					String text = context.getString(2131952313);
					ViewUtils.showToast(context, text);
				}
			}
		});
	}

	public void stopPlayback(View v) {
		// Works with no player. The player field is not cleared here, and only calls that pass a
		// view send the analytics event.
		if (player != null) {
			player.stop();
		}

		playing = false;
		updatePlayButtons();

		if (v != null) {
			SafeAnalytics.trackEvent("Recording", "StopPlayback", "");
		}
	}

	public void showRecordings(View v) {
		// The recordings list is the Recordings tab of the settings screen.
		SettingsTabsFragment.saveTab(this, SettingsTabsFragment.SettingsTab.Recordings);
		showPianoSettings(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes are not checked: 20 reconfigures the current fragment, 21 rebuilds it, and
		// 22 does both and may prompt for a rating. Folder-permission results go to fileHelper,
		// which runs the pending granted or denied callback.
		if (requestCode == 20) {
			menuHelper.configureFragment(currentFragment);
		} else if (requestCode == 21) {
			switchFragment(true);
		} else if (requestCode == 22) {
			// Update menu settings
			menuHelper.configureFragment(currentFragment);
			switchFragment(true);
			menuHelper.maybePromptRating();
		} else if (fileHelper.isOwnRequest(requestCode)) {
			fileHelper.onActivityResult(requestCode, resultCode);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public final void refreshFragment() {
			// Reconfigures the existing fragment without replacing it; reloadMode instead rebuilds
			// the fragment from the stored mode.
			menuHelper.configureFragment(currentFragment);
	}

	public final void reloadMode() {
			switchFragment(true);
	}

	/**
	 * Called from onCreate and from each switchFragment, so existing observers are removed before
	 * a new one is added. Without that step the observers would pile up, and each mode change
	 * would run the UI updates several times.
	 */
	private void setupLabelToggle() {
		View toggleButton = findViewById(R.id.am);
		if (toggleButton != null) {
			findViewById(R.id.ao).setVisibility(View.VISIBLE);

			CheckableImageView toggle = findViewById(R.id.an);

			if (toggle != null) {
				viewModel.getMode().removeObservers(this);
				viewModel.getMode().observe(this, (pianoMode) -> {
					if (currentFragment != null) {
						// Any mode other than DisabledMode counts as locked. User changes animate
						// the groups over 500 ms, while other changes, such as a restored mode,
						// move them at once.
						boolean isLabelUserLocked = !(pianoMode instanceof PianoModeViewModel.PianoMode.DisabledMode);

						toggle.setChecked(isLabelUserLocked);
						currentFragment.setSustain(isLabelUserLocked, pianoMode.isUserChange());

						ViewGroup note = findViewById(R.id.cE);

						boolean noteAnimated = pianoMode.isUserChange();

						animateGroups(Arrays.asList(note), isLabelUserLocked, false, noteAnimated);

						ViewGroup volumeIntent = findViewById(R.id.t);
						ViewGroup volume = findViewById(R.id.u);

						// The two volume groups slide in opposite directions by their own widths
						// only in EnabledMode; in every other mode they return to offset 0.
						boolean intentOnLeft = (pianoMode instanceof PianoModeViewModel.PianoMode.EnabledMode);
						boolean volumeOnLeft = pianoMode.isUserChange();

						animateGroups(Arrays.asList(volumeIntent), intentOnLeft, true, volumeOnLeft);
						animateGroups(Arrays.asList(volume), intentOnLeft, false, volumeOnLeft);
					}
				});
				
				// Simple toggle
				toggleButton.setOnClickListener((view) -> {
					viewModel.toggleSplitMode();


					// Show the long-press hint when locking, up to three times
					if (toggle.isChecked()) {
						int used = PianoFragmentActivity.getPreferences().getLongPressLockToastCount();

						// The hint shows while the count is 0, 1 or 2, so it appears at most three
						// times.
						if (used <= 2) {
							ViewUtils.showToast(this, getString(R.string.hk));

							PianoFragmentActivity.getPreferences().setLongPressLockToastCount(used + 1);
						}
					}
				});

				toggleButton.setOnLongClickListener((view) -> {
					viewModel.toggleEnabledMode();

					// Stop showing the long-press hint
					PianoFragmentActivity.getPreferences().setLongPressLockToastCount(PianoFragmentActivity.getPreferences().getLongPressLockToastCount() + 3);

					return true;
				});
			}
		}
	}

	/**
	 * Each animation is posted so the group's width is measured first. For a width of 120 with
	 * both flags true, the shift is -120 in left-to-right layouts and 120 in right-to-left ones.
	 */
	private static void animateGroups(List<ViewGroup> groups, boolean hasShiftAmount, boolean shiftBasedOnWidth, boolean slow) {
		for (ViewGroup group : groups) {
			group.post(() -> {
				// Shift by the group's width, mirrored for right-to-left layouts
				int shift;

				if (hasShiftAmount) {
					shift = group.getWidth();
					if (shiftBasedOnWidth) {
						shift = -shift;
					}
				} else {
					shift = 0;
				}

				shift = (ViewCompat.getLayoutDirection(group) == View.LAYOUT_DIRECTION_RTL) ? -shift : shift;

				group.animate()
						.translationX(shift)
						.setDuration(slow ? 500 : 0)
						.start();

			});
		}
	}

	/**
	 * Single-octave mode uses INVISIBLE, so the zoom container keeps its space. The click
	 * listeners are replaced on every call, and the code treats getVolume() as the current key
	 * count.
	 */
	private void setupZoomButtons() {
		View zoomContainer = findViewById(R.id.cE);
		View zoomIn = findViewById(R.id.cF);
		View zoomOut = findViewById(R.id.cG);

		// Use the mode to decide if you show them or not
		if (mode == ViewMode.SingleOctave) {
			zoomContainer.setVisibility(View.INVISIBLE);
		} else {
			zoomContainer.setVisibility(View.VISIBLE);

			zoomIn.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View v) {
					// Zooming in shows one key fewer; clampZoom must run before release so
					// an out-of-range count is never applied.
					currentFragment.setKeyCount(currentFragment.getVolume() - 1);
					clampZoom();

					currentFragment.release();

					Long.valueOf(currentFragment.getVolume());

					SafeAnalytics.trackEvent("Piano", "Zoom", "Zoom In");
				}

			});

			zoomOut.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View v) {
					currentFragment.setKeyCount(currentFragment.getVolume() + 1);
					clampZoom();

					currentFragment.release();

					Long.valueOf(currentFragment.getVolume());

					SafeAnalytics.trackEvent("Piano", "Zoom", "Zoom Out");
				}

			});
		}
	}

	/**
	 * Keeps the key count between 8 and the fragment's maximum. For example, zooming in at 8 gives
	 * 7, which is reset to 8; zooming out at a maximum of 52 gives 53, which is reset to 52. If
	 * the maximum is below 8, the upper bound wins, and an exception from the fragment leaves the
	 * count unchanged.
	 */
	private void clampZoom() {
		try {
			int maxCount = currentFragment.getMaxKeyCount();
			
			if(currentFragment.getVolume()<8){
				currentFragment.setKeyCount(8);
			}
			
			if (currentFragment.getVolume() > maxCount) {
				currentFragment.setKeyCount(maxCount);
			}
		} catch (Exception e) {
			return;
		}
	}

	private void setMetronome(boolean state, boolean skipVisuals) {
		// The flag is stored first because updateTempo emits an interval only while it is true.
		metronomeEnabled = state;

		if (metronomeEnabled) {
			if (!skipVisuals) {
				findViewById(R.id.ax).setVisibility(View.VISIBLE);
			}

			// The saved bpm drives both the seek bar, at bpm minus 10, and updateTempo, which
			// emits the interval and saves the bpm again. The tap listener is reset so taps from
			// before do not count.
			int start = PianoFragmentActivity.getPreferences().getMetronomeBPM();

			AppCompatSeekBar bar = findViewById(R.id.cl);
			bar.setProgress(start - 10);

			updateTempo(start);

			metronomeClickListener.reset();
		} else {
			// The panel is hidden even when skipVisuals is set, so pausing from onPause also
			// closes it.
			findViewById(R.id.ax).setVisibility(View.INVISIBLE);

			PelroFen sampler = PelroFenManager.getOrCreateSampler(this);
			sampler.stopMetronome();
			// 0 replaces a tempo still in the debounce window, so that tempo can't restart it.
			metronome.emitKey(0);
		}

		// The toggle's checked state always follows metronomeEnabled, whichever path changed it.
		Checkable toggle = (Checkable) findViewById(R.id.aw);
		toggle.setChecked(metronomeEnabled);
	}

	public void toggleMetronome(View v) {
		setMetronome(!metronomeEnabled, false);
	}

	public void hideMetronomeSettings(View v) {
		findViewById(R.id.ax).setVisibility(View.INVISIBLE);
	}

	private void updateTempo(int bpm) {
		TextView txt = findViewById(R.id.r);
		TextView tempo = findViewById(R.id.aI);

		// Integer division gives the tick interval in milliseconds; for example, 120 bpm gives 500
		// ms and 70 bpm gives 857 ms.
		int timing = (int) (60 * 1000 / bpm);

		// Update if running
		if (metronomeEnabled) {
			// While the metronome is off, a slider change only updates the labels and the saved
			// bpm.
			metronome.emitKey(timing);
		}

		txt.setText(String.format(getString(R.string.fg), bpm));

		tempo.setText(((TempoLabels) KoinJavaComponent.get(TempoLabels.class)).labelFor(bpm));

		// Save prefs
		PianoFragmentActivity.getPreferences().setMetronomeBPM(bpm);
	}

	private void updateSongVisibility() {
		// Song mode hides this view; onResume also skips restoring the metronome in that mode.
		if (currentFragment instanceof obnotix.android.shared.minipiano.songs.SongFragment) {
			findViewById(R.id.av).setVisibility(View.GONE);
		} else {
			findViewById(R.id.av).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Recreates the activity when the theme changes or the screen crosses
	 * the wide-screen width.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Check if theme mode changed
		ThemeChangeHandler themeHandler = KoinJavaComponent.get(ThemeChangeHandler.class);
		boolean themeChanged = themeHandler.isDarkModeChanged(lastConfiguration, newConfig);

		// Check if the screen crossed the wide-screen width
		boolean screenSizeChanged = isWideScreen != (newConfig.screenWidthDp >= 1020);

		if (themeChanged || screenSizeChanged) {
				// The new onCreate rebuilds lastConfiguration and isWideScreen, so both
				// comparisons restart from the new configuration.
				recreate();


		}
	}
}
