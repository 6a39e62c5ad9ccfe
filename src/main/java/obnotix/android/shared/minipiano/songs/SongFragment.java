/*
 * Runs the song-playing screen. It inflates a piano, its auto-scroll view, a scroll bar and a
 * SongRenderer, and wires the hosting activity's shared song controls (title, picker, rewind and
 * tempo) to them. A song is chosen through TabbedSongListActivity; the returned name is looked up
 * in SongDialogRepository and passed to loadSong. loadSong also saves that name as the last used
 * song, so the next onCreateView reloads it. Tempo is held as seek bar progress from 0 to 250,
 * progressToSpeed maps it to a playback factor, and the renderer receives that factor's
 * reciprocal. Preferences store progress minus 50, so 50 is added back wherever the stored value
 * is read.
 */
package obnotix.android.shared.minipiano.songs;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.leff_shadowed.midi.MidiFile;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;
import obnotix.android.shared.minipiano.fragments.midi.PianoFragment;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.songs.dialog.SongDialogRepository;
import obnotix.android.shared.minipiano.songs.dialog.TabbedSongListActivity;
import obnotix.android.shared.minipiano.visualisation.AutoScrollView;
import obnotix.android.shared.minipiano.visualisation.MultiOctavePianoCustomFitted;
import obnotix.android.shared.minipiano.visualisation.ScrollBarPiano;
import obnotix.android.shared.tools.analytics.Analytics;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;

public class SongFragment extends PianoFragment {

    /**
     * Created together with the popup on the first onCreateView; later view re-creations only
     * reconfigure it.
     */
    SeekBar tempoSeekBar;
    /**
     * Built once per fragment instance and kept across view re-creation.
     */
    private PopupWindow tempoPopup;
    
    private TextView titleView;
    private ViewGroup controlsContainer;
    private ScrollBarPiano scrollBar;

    /**
     * Assigned in onCreateView. Most lifecycle and playback callbacks use it without a null check,
     * so they rely on the view having been created.
     */
    SongRenderer songRenderer;

    /**
     * Starts unlocked, and only setSustain changes it.
     */
    private boolean scrollLocked = false;

    private View rewindButton;

    private View selectSongButton;

    private TextView tempoLabel;

    /**
     * Resolved from the Koin container when the fragment instance is constructed, as songLibrary
     * is.
     */
    AppPreferences preferences2 = (AppPreferences) KoinJavaComponent.get(AppPreferences.class);
    
    private SongDialogRepository songLibrary = (SongDialogRepository) KoinJavaComponent.get(SongDialogRepository.class);
    
    // Request code for the song selection activity
    private static final int SELECT_SONG_REQUEST = 100;

    public SongFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.s, null);

        // The piano 
        MultiOctavePianoCustomFitted piano = (MultiOctavePianoCustomFitted) layout.findViewById(R.id.aP);
        piano.setNumberOfWhiteKeysVisible(getVolume());
        attachPiano(piano);
        
        // The scrollbar
        AutoScrollView scrollview = (AutoScrollView) layout.findViewById(R.id.aL);
        // The piano, the scroll bar and the renderer are all given this same scroll view.
        piano.setScrollView(scrollview);

        scrollBar = (ScrollBarPiano) layout.findViewById(R.id.bo);
        scrollBar.setHorizontalScrollChild(scrollview);
        scrollBar.setNoteRange(super.primaryTheme, super.secondaryTheme);
        scrollBar.setPianoIsReady(true);
        // Reapplies a lock set through setSustain before the scroll bar existed.
        scrollBar.setScrollLock(this.scrollLocked, false);
        
        // Song player
        songRenderer = (SongRenderer) layout.findViewById(R.id.bL);
        songRenderer.setup(piano, scrollview);

        // Both this listener and the picker button call showSamplerErrorIfNeeded, which opens the
        // song list activity.
        songRenderer.setOnNoSongClickListener((v -> {
            showSamplerErrorIfNeeded();
        }));

        // controls
        PianoFragmentActivity activity = (PianoFragmentActivity) getActivity();

        // The controls live in the hosting activity's layout rather than this fragment's, which is
        // why onStop and onStart toggle their visibility.
        controlsContainer = ((ViewGroup) activity.findViewById(R.id.w));
        
        titleView = controlsContainer.findViewById(R.id.bI);
        // Cleared first, so if the saved song can no longer be found the title stays blank.
        titleView.setText("");
        
        // song picker
        selectSongButton = controlsContainer.findViewById(R.id.bJ);
        selectSongButton.setOnClickListener(v -> {             
            showSamplerErrorIfNeeded();
        });

        rewindButton = controlsContainer.findViewById(R.id.bG);
        rewindButton.setOnClickListener(v -> {
            songRenderer.reset();

            Analytics.logMenuClick("Rewind Song");
        });

        tempoLabel = controlsContainer.findViewById(R.id.bH);
        tempoLabel.setOnClickListener(v -> {
            // tempoPopup is created later in this same onCreateView, so it already exists by the
            // time a click can arrive.
            if (tempoPopup.isShowing()) {
                tempoPopup.dismiss();
            } else {
                float dp = (float)getContext().getResources().getDisplayMetrics().density;
                // Converts 10 dp to pixels with rounding. At density 2.0 that is 10 × 2 + 0.5 =
                // 20.5, which truncates to a 20 px gap below the label.
                int px = (int)(10 * dp + 0.5f);
                tempoPopup.showAsDropDown(v, 0, px);
            }
        });

        // The seek bar does not exist yet, so the label and renderer speed are set straight from
        // the stored value. A stored 100 gives progress 150, which maps to speed 1.00x.
        double tempoSeekBarSimulation = progressToSpeed(preferences2.getSongSpeed() + 50);
        updateTempoLabel(tempoSeekBarSimulation);
        // The renderer takes the reciprocal of the speed, so 2.00x speed becomes a modifier of
        // 0.5.
        songRenderer.setSpeedModifier((float) (1 / tempoSeekBarSimulation));

        String lastUsedSong = preferences2.getLastUsedSong();
        
        // find the song using the songLibrary
        if (lastUsedSong != null) {
            Song song = songLibrary.findSongByName(lastUsedSong);
            if (song != null) {
                loadSong(song);
            }
        } else {
            titleView.setText(R.string.gH);
        }

        // Create the PopupWindow if it doesn't exist
        if (tempoPopup == null) {
            tempoPopup = new PopupWindow();

            // get width and height 
            float dp = (float)getContext().getResources().getDisplayMetrics().density;
            // 300 by 48 dp in pixels, for example 600 by 96 px at density 2.0 (0.5 is added before
            // truncation).
            int px = (int)(300 * dp + 0.5f);
            int py = (int)(48 * dp + 0.5f);
            
            tempoPopup.setWidth(px);
            tempoPopup.setHeight(py);
            
            // Set the content view for the PopupWindow
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.w, null);
            tempoPopup.setContentView(popupView);

            tempoPopup.setOutsideTouchable(false);

            // Set up the SeekBar for the tempo popup window
            tempoSeekBar = tempoPopup.getContentView().findViewById(R.id.cl);
            TextView resetLabel = tempoPopup.getContentView().findViewById(R.id.bQ);
            resetLabel.setOnClickListener(v -> {
                // Progress 150 maps to 1.00x, applied as a drag applies it.
                tempoSeekBar.setProgress(150);
                applyTempo(150);
            });
        }

        // Configure the tempoSeekBar for progress and color
        tempoSeekBar.setMax(250);

        int accentColor = Color.parseColor("#FF9900");
        tempoSeekBar.getProgressDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        tempoSeekBar.getThumb().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);

        // Set the change listener for the tempoSeekBar
        tempoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are applied. Programmatic setProgress calls, such as the one at
                // the end of onCreateView, rewrite neither the preferences nor the renderer.
                if (fromUser) {
                    applyTempo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        
        // Initialize progress for tempoSeekBar from the stored speed
        tempoSeekBar.setProgress(preferences2.getSongSpeed() + 50);

        return layout;
    }

    /**
     * Computes speed = 2.375834 − 2.325834 / (1 + ((progress + 50) / 215.4599)^4.974016). The
     * result rises steadily from about 0.05x at progress 0, through 1.00x at 150, to about 2.00x
     * at 250.
     */
    static double progressToSpeed(int progress) {
        return -2.325834 / ((Math.pow((progress + 50) / 215.4599, 4.974016) + 1)) + 2.375834;
    }

    /**
     * Shared by seek bar drags and the reset label, so both update the label, the renderer
     * modifier and the stored preference in the same way.
     */
    private void applyTempo(int progress) {
        double speed = progressToSpeed(progress);

        // Update the label with the playback speed
        updateTempoLabel(speed);

        songRenderer.setSpeedModifier((float) (1 / speed));

        // Update the speed in the preferences
        preferences2.setSongSpeed(progress - 50);
    }

    private void updateTempoLabel(double speed) {
        // set the decimals to 2
        tempoLabel.setText(String.format("%.2fx", speed));
    }

    @Override
    public void onStop() {
        // hide the song controls
        if (controlsContainer != null) {
            controlsContainer.setVisibility(View.GONE);
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Calls the base refresh directly; the control visibility that this class's own refresh
        // adds is repeated just below.
        super.refresh();

        // show the song controls again
        if (controlsContainer != null) {
            controlsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onKeyRangeChanged(int keyboardMin, int keyboardMax, boolean triggeredByScroll) {
        // Any key-range change pauses playback. A renderer that has not started is paused
        // outright, and a started one is paused only when it is not already paused.
        if (!songRenderer.hasStarted()) {
            songRenderer.pause();
        } else if (!songRenderer.isPaused()) {
            songRenderer.pause();
        }

        // If the scroll bar or its keyboard is missing, this returns before marking a key, which
        // also skips the base handler.
        if (scrollBar == null || scrollBar.getKeyBoard() == null) {
            return;
        }

        // The key at index keyboardMax is the one marked pressed on the scroll bar's keyboard, and
        // triggeredByScroll is passed along to it.
        PianoKey firstKey = this.scrollBar.getKeyBoard().getRegionSet().getRegion(keyboardMax);
        this.scrollBar.getKeyBoard().setPressed(firstKey, triggeredByScroll);
        this.scrollBar.postInvalidate();
        super.onKeyRangeChanged(keyboardMin, keyboardMax, triggeredByScroll);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a pick that returns no data or no selected_song extra changes
        // nothing. Other request codes go to the base class.
        if (requestCode == SELECT_SONG_REQUEST) {
            // Check if the result was returned from the song selection activity
            if (data != null && data.hasExtra("selected_song")) {
                String selectedSong = data.getStringExtra("selected_song");
                if (selectedSong != null) {
                    // Load the selected song
                    Song song = songLibrary.findSongByName(selectedSong);
                    if (song != null) {
                        loadSong(song);
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadSong(Song song) {
        try {
            // Saved before the MIDI is applied, so a song whose setSong throws
            // Resources.NotFoundException is still remembered as the last used song.
            preferences2.setLastUsedSong(song.getResourceName());

            MidiFile midi = song.getMidiFile();

            try {
                songRenderer.setSong(midi);
                songRenderer.reset();
            } catch (Resources.NotFoundException e) {
                // ignored
            }

            String songTitle = song.getLocalizedTitle();
            // The second part of the shown text comes from getTitle. For example, localized "Song
            // A" with title "Name B" shows "Song A - Name B", and an empty or null value drops the
            // " - " part.
            String songComposer = song.getTitle();
            
            String composerPart = songComposer != null && !songComposer.isEmpty() ? " - " + songComposer : "";

            // Set the song title and composer in the title view
            titleView.setText(songTitle + composerPart);
        } catch (Resources.NotFoundException e) {
            // ignored
        }
    }

    @Override
    public final void release() {
        // Rendering is turned off while the base class releases, then turned back on by a runnable
        // posted to the view, which runs after the current main-thread work.
        songRenderer.setDisableRendering(true);
        super.release();

        SongFragment fragment = this;

        View view = fragment.getView();
        view.post(new Runnable() {
            @Override
            public final void run() {
                SongRenderer renderer = fragment.songRenderer;
                renderer.setDisableRendering(false);
            }
        });
    }

    @Override
    public final void refresh() {
        super.refresh();

        if (controlsContainer != null) {
            controlsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void reset() {
        // Starts playback rather than rewinding; rewinding is done by the rewind button through
        // songRenderer.reset.
        songRenderer.play();

        if (tempoPopup != null && tempoPopup.isShowing()) {
            tempoPopup.dismiss();
        }

        super.reset();
    }

    @Override
    public void onPianoPause() {
        // Paused as a tap pauses it, so the return shows the song where it was left.
        songRenderer.pause();
    }

    @Override
    public void onDestroyView() {
        // Rendering is disabled and playback paused before the base class tears down the view.
        songRenderer.disableAndPause();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        songRenderer.postInvalidate();
    }

    @Override
    public final void setSustain(boolean locked, boolean dontAnimate) {
        // Only the lock is stored, not dontAnimate, so the deferred application in onCreateView
        // always passes false.
        this.scrollLocked = locked;
         if (this.scrollBar != null) {
             this.scrollBar.setScrollLock(locked, dontAnimate);
         }
    }

    @Override
    public final String getScreenName() {
        return "Songs";
    }
    
    /**
     * Opens the song list for a result and passes the last used name under selected_song, the same
     * extra key that onActivityResult reads.
     */
    private void showSamplerErrorIfNeeded() {
        try {
            Intent intent = new Intent(getContext(), TabbedSongListActivity.class);
            
            // add selected song if not null
            if (preferences2.getLastUsedSong() != null) {
                intent.putExtra("selected_song", preferences2.getLastUsedSong());
            }
            
            startActivityForResult(intent, SELECT_SONG_REQUEST);
            
            // log user action
            Analytics.logMenuClick("Select Song");
        } catch (Exception e) {
            // do nothing
        }
    }
}
