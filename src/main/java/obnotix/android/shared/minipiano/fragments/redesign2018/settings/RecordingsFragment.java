/*
 * Lists the user's MIDI recordings and exported audio files on two ViewPager pages and carries out
 * the actions offered for a row: playback, rename, delete, export to audio, ringtone flags and
 * sharing. The sort setting lives in SortSettingsViewModel, and its observers update the sort
 * controls and reload both lists. showOptionsMenu stores selectedRecording and builds the menu,
 * and onMenuAction later dispatches on the chosen option id against that stored row. Export parses
 * the MIDI, estimates file sizes and hands off to ExportTask, which renders to a cache file in the
 * background before copying it to the destination. Package-private fields let the small listener
 * classes in this package reach back into the fragment.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.leff_shadowed.midi.MidiFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.recording.FileRecording;
import obnotix.android.shared.storage.Recording;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.binding.TabsBinding;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.DialogWindowHelper;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.ItemPickerPopup;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.ProgressDialogHelper;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.recordings.ExportListAdapter;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.recordings.RecordingListAdapter;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.SortSetting;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.SortSettingsViewModel;
import obnotix.android.shared.minipiano.helper.ScrimHelper;
import obnotix.android.shared.minipiano.helper.ViewUtils;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionActivity;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionLauncher;
import obnotix.android.shared.minipiano.helper.recording.RecordingRepository;
import obnotix.android.shared.minipiano.helper.recording.RecordingStore;
import obnotix.android.shared.minipiano.options.OptionList;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.songs.dialog.SongListAdapter3;
import obnotix.android.shared.minipiano.visualisation.ReselectableSpinner;
import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.android.shared.tools.analytics.SafeAnalytics;
import nl.obnotix.android.shared.miditools.MidiSong;
import nl.obnotix.android.shared.miditools.player.MidiPlayer;
import nl.obnotix.android.shared.miditools.sampler.MidiFileRenderer;
import nl.obnotix.android.shared.miditools.sampler.ProgressListener;
import pelrofen.AudioFormatSizes;

public class RecordingsFragment extends ScrollRestoringFragment {

  private TabLayout tabLayout;
  private RecyclerView midiList;
  private RecyclerView audioList;
  private ViewPager viewPager;
  private TabsBinding binding;
  private AppPreferences preferences;
  /**
   * Current player. startPlayback replaces it on each call and sets it to null after a failed
   * start; both stop paths tolerate it being null.
   */
  private MidiPlayer player;

  /**
   * Package-private so RenameClickListener can check for name collisions through getStore(). A new
   * repository is created on every onCreateView.
   */
  RecordingRepository storage;

  /**
   * These five fields are package-private because the sort listeners call viewModel, scrimHelper
   * and sortSpinner directly, and PlaybackCompletionRunnable rebinds both adapters.
   */
  SortSettingsViewModel viewModel;
  RecordingListAdapter midiAdapter;
  ExportListAdapter audioAdapter;
  ReselectableSpinner sortSpinner;
  ScrimHelper scrimHelper;

  /**
   * Limits the storage-error toast to one per fragment instance. Both list loaders and neither
   * resets it, so a later failure in the other list stays silent.
   */
  private boolean errorShown = false;
  /**
   * Recording whose playback started last. It is set only after the player starts, cleared at the
   * start of each new playback, and cleared by PlaybackCompletionListener when playback completes.
   */
  public Recording playingRecording;
  private FolderPermissionLauncher permissionHelper;
  /**
   * Row chosen in showOptionsMenu. onMenuAction acts on this value, so the menu must be built
   * before any of its actions fire.
   */
  private Recording selectedRecording;

  public RecordingsFragment() {
    // Resolved from the Koin container at construction, before any view exists.
    preferences = KoinJavaComponent.get(AppPreferences.class);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // Storage
    storage = new RecordingRepository(requireContext());
    // The scrim view is looked up in the activity's layout rather than this fragment's, so the
    // activity must already contain it.
    scrimHelper = new ScrimHelper(requireActivity().findViewById(R.id.bn));
    // Scoped to this fragment, so the sort setting outlives a recreated view of the same fragment.
    viewModel = new ViewModelProvider(this).get(SortSettingsViewModel.class);

    // Inflate
    binding = TabsBinding.inflate(inflater, container);
    ViewGroup root = binding.getRootFrame();
    final RecordingsFragment fragment = this;
    final Context ctx = getContext();

    // With no context nothing below is wired. The load methods also return early on a null
    // context.
    if (ctx == null) {
      return root;
    }

    // Tabs
    viewPager = root.findViewById(R.id.bf);

    // Swap pages for right-to-left layouts
    Configuration configuration = ctx.getResources().getConfiguration();
    int direction = configuration.getLayoutDirection();
    // Moves the second page child to index 0. For example, children [first, second] become
    // [second, first].
    if (direction == View.LAYOUT_DIRECTION_RTL) {
      // Swap pages
      View rightPage = viewPager.getChildAt(1);
      viewPager.removeView(rightPage);
      viewPager.addView(rightPage, 0);
    }

    // The adapter returns these existing child views instead of inflating pages.
    final RecordingsPagerAdapter adapter = new RecordingsPagerAdapter(ctx);
    viewPager.setAdapter(adapter);
    tabLayout = root.findViewById(R.id.bi);
    tabLayout.setupWithViewPager(viewPager);

    // Midi
    midiList = root.findViewById(R.id.bh);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
    midiList.setLayoutManager(layoutManager);

    // Audio
    audioList = root.findViewById(R.id.bg);
    final LinearLayoutManager layoutManager2 = new LinearLayoutManager(ctx);
    audioList.setLayoutManager(layoutManager2);

    // Folder permission
    permissionHelper = new FolderPermissionLauncher(this);
    // Both outcomes run the same steps: restore the status bar style, reload both lists from
    // storage, and show the first-run help if it has not been seen.
    permissionHelper.launch(new FolderPermissionActivity.ResultCallback() {
      @Override
      public void onGranted() {
        Activity a = fragment.getActivity();
        AppPreferences prefs = KoinJavaComponent.get(AppPreferences.class);
        boolean fullScreenPreference = prefs.isFullScreen();
        if (a != null && a.getWindow() != null) {
          ViewUtils.applyStatusBarStyle(a.getWindow(), false, fullScreenPreference);
        }

        // Refresh
        fragment.refreshLists();
        fragment.showHelpIfNeeded();
      }

      @Override
      public void onDenied() {
        Activity a = fragment.getActivity();
        AppPreferences prefs = KoinJavaComponent.get(AppPreferences.class);
        boolean fullScreenPreference = prefs.isFullScreen();
        if (a != null && a.getWindow() != null) {
          ViewUtils.applyStatusBarStyle(a.getWindow(), false, fullScreenPreference);
        }

        // Refresh all the same
        fragment.refreshLists();
        fragment.showHelpIfNeeded();
      }
    });

    // Click help
    root.findViewById(R.id.ac).setOnClickListener(v -> fragment.showHelpDialog());

    // Choose folder button
    View chooseButton = root.findViewById(R.id.aa);
    // The folder chooser is shown only when scoped storage is both supported and enabled;
    // otherwise it is removed from layout.
    chooseButton.setVisibility(FolderPermissionActivity.StorageHelper.isScopedStorageSupported() && FolderPermissionActivity.StorageHelper.isScopedStorageEnabled() ? View.VISIBLE : View.GONE);
    chooseButton.setOnClickListener(view -> {
      // Let the user choose the folder
      Intent storageIntent = new Intent(getContext(), FolderPermissionActivity.class);
      storageIntent.putExtra("intent_extra_force_choice", true);
      // Request code 40 is the one onActivityResult matches to reload both lists after the chooser
      // returns RESULT_OK.
      this.startActivityForResult(storageIntent, 40);
    });

    // Sorting
    ViewGroup sortRoot = (ViewGroup) root.findViewById(R.id.bN);
    final LayoutInflater sortInflater = LayoutInflater.from(getContext());
    final View sortLayout = sortInflater.inflate(R.layout.K, sortRoot, true);

    // Sort spinner
    sortSpinner = sortLayout.findViewById(R.id.bM);
    // Order matters: SpinnerItemSelectedListener maps a spinner position back to a SortOrder
    // through this same list. For example, position 1 is Newest.
    final List<SortOrder> sorts = Arrays.asList(SortOrder.Title, SortOrder.Newest);
    // Assumes the view model already holds a setting value, because getSortType is called on it
    // right away.
    final SortSetting setting = (SortSetting) viewModel.getSetting().getValue();
    final SongListAdapter3<SortOrder> sortAdapter = new SongListAdapter3<>(requireContext(), sorts, setting.getSortType(), setting.getSortAscending());
    sortSpinner.setAdapter(sortAdapter);
    // Select sort
    sortSpinner.setSelection(sorts.indexOf(setting.getSortType()));
    // Handler
    sortSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(fragment, sorts));
    sortSpinner.setOnOpenListener(new SpinnerOpenClickListener(fragment));

    // Ascending / Descending image button
    final View ascDescButton = sortLayout.findViewById(R.id.z);
    ascDescButton.setOnClickListener(new ResetClickListener(fragment));

    // Listen to changes
    viewModel.getSetting().observe(getViewLifecycleOwner(), s -> {
      sortAdapter.setSelected(s.getSortType());
      boolean ascending = s.getSortAscending();
      boolean asc = s.getSortAscending();
      sortAdapter.notifyDataSetChanged();
      ascDescButton.setRotation(ascending ? 0 : 180);
    });
    // Reloads both lists with fromStorage false on each setting change. LiveData also delivers the
    // current value once the view lifecycle is active, which gives an initial load.
    viewModel.getSetting().observe(getViewLifecycleOwner(), s -> {
      loadMidiList(false);
      loadAudioList(false);
    });

    return root;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The launcher's own request codes are checked first. Only then is code 40 with RESULT_OK
    // treated as a folder choice, and any other result goes to the superclass.
    if (permissionHelper.isOwnRequest(requestCode)) {
      permissionHelper.onActivityResult(requestCode, resultCode);
    } else if (requestCode == 40 && resultCode == Activity.RESULT_OK) {
      // Storage is accessible, refresh lists
      loadMidiList(true);
      loadAudioList(true);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Checks whether the help needs to be shown, and shows it if so.
   */
  private void showHelpIfNeeded() {
    Context ctx = getContext();
    // The flag is written only after the dialog is shown, so the help appears once until default
    // preferences are cleared.
    if (ctx != null &&
            !PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("recording_list_help", false)) {
      showHelpDialog();
      PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("recording_list_help", true).apply();
    }
  }

  /**
   * Shows the help page.
   */
  public final void showHelpDialog() {
    // Show info dialog
    final AlertDialog dialog = new AlertDialog.Builder(getContext())
            .setTitle(R.string.dG)
            .setMessage(String.format("%s\n\n%s %s",
                    getString(R.string.gi),
                    getString(R.string.gj),
                    getString(R.string.gk)))
            .setPositiveButton(R.string.cp, null)
            .create();
    DialogWindowHelper.show(getActivity(), dialog);
  }

  /**
   * Refresh all lists
   */
  public final void refreshLists() {
    // Passes fromStorage true to both loaders, unlike the sort observer, which passes false.
    loadMidiList(true);
    loadAudioList(true);
  }

  @Override
  public final ScrollView getScrollView() {
    // No scroll view is offered to ScrollRestoringFragment.
    return null;
  }

  /**
   * Loads the MIDI recordings into their list.
   */
  private void loadMidiList(boolean fromStorage) {
    // Get context
    final Context ctx = getContext();
    if (ctx == null) {
      return;
    }

    final SortSetting setting = (SortSetting) viewModel.getSetting().getValue();

    // Update list contents
    try {
      // The adapter is created once and re-attached on every load. Its items are then replaced
      // together with the current sort type and direction.
      if (midiAdapter == null) {
        // Create new adapter if it doesn't exist yet
        midiAdapter = new RecordingListAdapter(this);
      }

      // Update adapter
      midiList.setAdapter(midiAdapter);
      midiAdapter.setItems(storage.getMidiRecordings(fromStorage), setting.getSortType(), setting.getSortAscending());
    } catch (Exception IO) {
      // Any exception leaves an empty list. The toast appears only for the first failure of either
      // list.
      if (!errorShown) {
        errorShown = true;
        ViewUtils.showToast(ctx, ctx.getString(R.string.gB));
      }
      midiAdapter.setItems(new ArrayList<>(), setting.getSortType(), setting.getSortAscending());
    }
  }

  /**
   * Loads the exported audio files into their list.
   */
  public final void loadAudioList(boolean fromStorage) {
    // Get context
    final Context ctx = getContext();
    if (ctx == null) {
      return;
    }

    final SortSetting setting = (SortSetting) viewModel.getSetting().getValue();

    // Update list contents
    try {
      if (audioAdapter == null) {
        // Create adapter if it doesn't exist yet
        audioAdapter = new ExportListAdapter(this);
      }

      // Update adapter
      audioList.setAdapter(audioAdapter);
      // Unlike the MIDI loader, only IOException is caught here.
      audioAdapter.setItems(storage.getAudioExports(fromStorage), setting.getSortType(), setting.getSortAscending());
    } catch (IOException IO) {
      if (!errorShown) {
        errorShown = true;
        ViewUtils.showToast(ctx, ctx.getString(R.string.gB));
      }
      audioAdapter.setItems(new ArrayList<>(), setting.getSortType(), setting.getSortAscending());
    }
  }

  public interface RecordingListProvider {

    List<Recording> getRecordings();
  }

  /**
   * Handles an option chosen from the menu of the selected recording.
   */
  public final void onMenuAction(OptionList.Option option) {
    // Page 0 means the MIDI list. This choice picks the playback backend and decides whether
    // option 5 exports or sets a ringtone.
    final RecyclerView.Adapter adapter = this.viewPager.getCurrentItem() == 0 ? midiAdapter : audioAdapter;
    final Recording recording = selectedRecording;

    // Ids match those added in showOptionsMenu: 0 play, 1 rename, 2 delete, 3 export, 4 clear
    // ringtone flags, 5 export confirmation or set ringtone, 6 share.
    switch (option.id) {
      case 0:
        // Play
        startPlayback(recording, adapter == midiAdapter);
        trackEvent("Playback", recording);
        break;
      case 1:
        final Context ctx = getContext();
        if (ctx != null) {
          // Create alert dialog
          final LayoutInflater inflater = LayoutInflater.from(getContext());
          final View layout = inflater.inflate(R.layout.z, null);
          final TextView nameView = layout.findViewById(R.id.bl);

          // Find extension
          final String extension = RecordingStore.getFileExtension(recording.getName());

          // Find basename
          final String basename = RecordingStore.getFileBaseName(recording.getName());
          // Only the base name is editable. RenameClickListener re-attaches the extension split
          // off above.
          nameView.setText(basename);

          // Create dialog
          final AlertDialog dialog = new AlertDialog.Builder(getContext())
                  .setView(layout)
                  .setTitle(R.string.gn)
                  .setPositiveButton(R.string.gn, new RenameClickListener(this, nameView, ctx, extension, recording))
                  .setNegativeButton(R.string.bq, null).create();
          DialogWindowHelper.showImmersive(getActivity(), dialog);
        }
        // Tracked even when there is no context and no dialog was shown.
        trackEvent("Rename", recording);
        break;
      case 2:
        final Context ctx2 = getContext();
        if (ctx2 != null) {
          // Create alert dialog
          final AlertDialog dialog = new AlertDialog.Builder(ctx2)
                  .setTitle(R.string.n)
                  .setMessage(getString(R.string.recording_delete) + " " + recording.getName() + "?").setPositiveButton(R.string.recording_delete, new DeleteClickListener(this, recording))
                  .setNegativeButton(R.string.bq, new DismissClickListener(this))
                  .create();
          // Nothing is deleted here; the positive button's DeleteClickListener does the work, and
          // the negative button only dismisses.
          DialogWindowHelper.show(getActivity(), dialog);
        }
        // The delete event is tracked with no recording, so its label is an empty string.
        trackEvent("Delete", null);
        break;
      case 3:
        showExportDialog(recording, null);
        break;
      case 4:
        // DELETE AS RINGTONE
        final Context ctx3 = getContext();
        // Only a recording already in the media store is updated. The ringtone, notification and
        // alarm flags are all cleared on rows whose DATA column equals the file path.
        if (ctx3 != null && RecordingsFragment.isInMediaStore(requireContext(), recording)) {
          // Get file path
          final Uri uri = MediaStore.Audio.Media.getContentUriForPath(recording.getUri().getPath());
          final ContentValues values = new ContentValues();
          values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
          values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
          values.put(MediaStore.Audio.Media.IS_ALARM, false);
          // Update
          ctx3.getContentResolver().update(uri, values, MediaStore.Audio.Media.DATA + "=?", new String[]{recording.getUri().getPath()});
        }
        // Both lists reload whether or not an update ran.
        loadMidiList(true);
        loadAudioList(true);

        trackEvent("Remove As Ringtone", null);
        break;
      case 5:
        // On the MIDI page, option 5 asks for confirmation before exporting, and the export
        // callback then moves the pager to page 1.
        if (adapter == midiAdapter) {
          // Confirm export
          FragmentActivity activity = getActivity();
          if (activity != null) {
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.cZ)
                .setMessage(R.string.cY)
                .setPositiveButton(R.string.cU, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    RecordingsFragment.this.showExportDialog(recording, new ExportCallback() {
                      @Override
                      public void onExportFinished(boolean success, Recording recording) {
                        // Runs for success and failure alike, switching to page 1 in both cases.
                        viewPager.setCurrentItem(1);
                      }
                    });
                  }
                })
                  .setNegativeButton(R.string.bq, null)
                .create();
            DialogWindowHelper.show(activity, dialog);
          }
        } else {
          // Set as ringtone
          final Context ctx4 = getContext();
          if (ctx4 != null) {
            // Get file path
            final Uri uri = MediaStore.Audio.Media.getContentUriForPath(recording.getUri().getPath());
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            // Starts as the failure message. It becomes the success message only when the insert
            // returns a URI or the update touches exactly one row.
            int message = R.string.cQ;
            // A file not yet in the media store is inserted with its path, title, size, MIME type
            // and artist. A known file only has its four flags updated.
            if (!RecordingsFragment.isInMediaStore(requireContext(), recording)) {
              // Update record
              values.put(MediaStore.Audio.Media.DATA, recording.getUri().getPath());
              values.put(MediaStore.Audio.Media.TITLE, recording.getName());
              values.put(MediaStore.Audio.Media.SIZE, recording.getSize());
              // The extension is lower-cased first because MimeTypeMap's table is keyed by
              // lower-case extensions.
              values.put(MediaStore.Audio.Media.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(RecordingStore.getFileExtension(recording.getName()).toLowerCase()));
              values.put(MediaStore.Audio.Media.ARTIST, "User");
              // Insert
              final Uri returnUri = ctx4.getContentResolver().insert(uri, values);
              message = returnUri == null ? R.string.cQ : R.string.r;
            } else {
              final int updateCount = ctx4.getContentResolver().update(uri, values, MediaStore.Audio.Media.DATA + "=?", new String[]{recording.getUri().getPath()});
              // For example, an update touching 0 or 2 rows reports failure.
              message = updateCount != 1 ? R.string.cQ : R.string.r;
            }
            if (ctx4 != null) {
              ViewUtils.showToast(ctx4, ctx4.getString(message));
            }
            loadMidiList(true);
            loadAudioList(true);
          }

          // Track
          trackEvent("Set As Ringtone", recording);
        }
        break;
      case 6:
        // On the MIDI page, the confirmation appears until the neutral choice has been taken
        // twice. At count 0 it shows the first neutral label, at count 1 the second, and at count
        // 2 it skips the dialog and shares directly.
        if (adapter == midiAdapter && preferences.getMidiShareIgnoreCount() < 2) {
          // Confirm sharing MIDI
          FragmentActivity activity = getActivity();
          if (activity != null) {
            final AlertDialog dialog =
                  new AlertDialog.Builder(activity).setTitle(R.string.cW).setMessage(R.string.cV)
                          .setPositiveButton(R.string.cU, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                              shareRecording(recording);
                            }
                          })
                          .setNegativeButton(R.string.bq, null)
                          .setNeutralButton(preferences.getMidiShareIgnoreCount() == 0 ? R.string.gN : R.string.gO, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                              // Both the positive and the neutral buttons share. Only the neutral
                              // one increments the ignore count.
                              shareRecording(recording);
                              preferences.setMidiShareIgnoreCount(preferences.getMidiShareIgnoreCount() + 1);
                            }
                          })
                          .create();
            DialogWindowHelper.show(activity, dialog);
          }
        } else {
          // Share MIDI
          shareRecording(recording);
        }
        // Tracked when the menu choice is made, before any confirmation is answered.
        trackEvent("Share", recording);
        break;
    }
  }

  /**
   * Sends out an analytics event.
   */
  public final void trackEvent(String action, Recording recording) {
    // A failure while reading the recording is passed to AnalyticsLog instead of reaching the
    // caller.
    try {
      // The extension reported by RecordingStore is sent upper-cased; a null recording sends an
      // empty string.
      final String extension = recording == null ? "" : RecordingStore.getFileExtension(recording.getName()).toUpperCase();
      final Long duration = recording == null ? 0 : RecordingStore.getDurationSeconds(requireContext(), recording);
      SafeAnalytics.trackQuietly("Recordings", action, extension);
    } catch (Exception tex) {
      AnalyticsLog.logException(tex);
    }
  }

  /**
   * Shows the dialog for exporting a MIDI recording to an audio file.
   * @param recording The file to be converted.
   */
  private void showExportDialog(final Recording recording, @Nullable ExportCallback callback) {
    // Stop playing
    stopPlayback(null);

    final Context ctx = getContext();

    if (ctx == null) {
      return;
    }

    // Check external storage
    if (!storage.getStore().isSdCardAvailable()) {
      // When external storage is unavailable, the storage-error toast is reused and no dialog
      // opens.
      ViewUtils.showToast(ctx, ctx.getString(R.string.gB));
      return;
    }

    // Get beats
    MidiFile file = null;
    // The MIDI is parsed here only to measure its length. A parse failure ends the method
    // silently, with no dialog.
    try {
        file = new MidiFile(recording.getMidiData());
    } catch (Exception iox) {
        // Not a valid MIDI file
        return;
    }
    // The song length in beats drives the three size estimates below.
    float beats = new MidiSong(file).getLengthInBeats();

    // Inflater
    final LayoutInflater inflater = this.getLayoutInflater();

    // Create alert dialog
    final View layout = inflater.inflate(R.layout.h, null);
    final Spinner formatSpinner = layout.findViewById(R.id.R);
    final TextView safFolderLabel = layout.findViewById(R.id.S);
    safFolderLabel.setText(getString(R.string.dn) + ": ");
    final EditText nameEdit = layout.findViewById(R.id.N);
    final TextView extensionView = layout.findViewById(R.id.P);
    final TextView warnView = layout.findViewById(R.id.O);
    final TextView exportFilesizeLabel = layout.findViewById(R.id.Q);
    exportFilesizeLabel.setText(getString(R.string.p) + ": ");

    // Estimate file sizes
    final int wavSize = AudioFormatSizes.estimateBytes(AudioFormatSizes.ExportFormat.WAV, beats);
    final int aacSize = AudioFormatSizes.estimateBytes(AudioFormatSizes.ExportFormat.AAC, beats);
    final int mp3Size = AudioFormatSizes.estimateBytes(AudioFormatSizes.ExportFormat.MP3, beats);
    // Converts bytes to MiB with a 0.1 floor so a tiny song never reads 0.0. For example, 52,428
    // bytes is 0.05 and shows as 0.1, while 3,145,728 bytes shows as 3.0.
    final double wavSizeMb = Math.max(0.1, wavSize / 1048576.0);
    final double aacSizeMb = Math.max(0.1, aacSize / 1048576.0);
    final double mp3SizeMb = Math.max(0.1, mp3Size / 1048576.0);
    final HashMap<AudioFormat, Double> fsizes = new HashMap<>();
    fsizes.put(AudioFormat.WAV, wavSizeMb);
    fsizes.put(AudioFormat.AAC, aacSizeMb);
    fsizes.put(AudioFormat.MP3, mp3SizeMb);

    // Configure options
    final DecimalFormat format = new DecimalFormat("0.0");
    // Spinner positions follow AudioFormat declaration order (MP3, AAC, WAV), and the
    // pre-selection below relies on this.
    final List<AudioFormat> o = Arrays.asList(AudioFormat.values());
    String[] limitedArray = new String[o.size()];
    for (int i = 0; i < o.size(); i++) {
      AudioFormat fm = o.get(i);
      // Produces a label such as MP3 (3.0 mb). formatFromName later reads the format back out of
      // this text.
      limitedArray[i] = fm.name() + " (" + format.format(fsizes.get(fm)) + " mb)";
    }
    final ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, R.layout.i, limitedArray);
    formatSpinner.setAdapter(adapter);
    formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String formatString = formatFromName(formatSpinner.getSelectedItem().toString()).name().toLowerCase();
        extensionView.setText("." + formatString);
        // Re-setting the same text fires the TextWatcher, which rechecks the duplicate warning
        // against the newly selected extension.
        nameEdit.setText(nameEdit.getText());
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });
    // Pre-select
    formatSpinner.setSelection(o.indexOf(AudioFormat.valueOf(preferences.getDefaultExportType().name())));
    // Checker
    nameEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit. The warning is shown in red when an export of that name exists,
        // and hidden otherwise.
        if (s != null) {
          // Check duplicate
          String formatString = formatFromName(formatSpinner.getSelectedItem().toString()).name().toLowerCase();
          // For example, the name tune with AAC selected checks tune.aac.
          String path = nameEdit.getText().toString() + "." + formatString;
          // The store's name check, which creates no file (getExportFile would)
          if (storage.getStore().containsRecording(path)) {
            warnView.setVisibility(View.VISIBLE);
            warnView.setTextColor(Color.RED);
          } else {
            warnView.setVisibility(View.GONE);
          }
          // Extension
          extensionView.setText("." + formatString);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });

    // Pre-fill title
    nameEdit.setText(recording.getName().replace(".mid", ""));

    // Show
    final AlertDialog dialog = new AlertDialog.Builder(ctx)
            .setView(layout)
            .setTitle(R.string.cU)
            .setPositiveButton(R.string.cU, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Figure out format
        AudioFormat format = formatFromName(formatSpinner.getSelectedItem().toString());
        String formatString = format.name().toLowerCase();
        // For example, the name tune with WAV selected gives tune.wav as the destination name.
        String path = nameEdit.getText().toString() + "." + formatString;

        // Find file to write to
        final Recording newFile = storage.getStore().getExportFile(path);
        // Saves the chosen format as the next default by matching enum names, so AudioFormat and
        // ExportFormat names must stay identical.
        preferences.setDefaultExportType(AudioFormatSizes.ExportFormat.valueOf(format.name()));

        // Start export
        final Context ctx = getContext();
        if (ctx != null) {

          // Read Midi File
          MidiFile file = null;
          // The MIDI is parsed again at confirm time. A parse failure drops the export without a
          // message.
          try {
            file = new MidiFile(recording.getMidiData());
            // The export runs asynchronously, after the dialog has already been dismissed. The
            // callback passed to showExportDialog travels with the task.
            new ExportTask(ctx, newFile, recording, callback).execute(file);
          } catch (Exception iox) {
            // Not a valid MIDI file
            return;
          }
        }

      }
    })
            .setNegativeButton(R.string.bq, null).create();

    DialogWindowHelper.Companion.showDialog(getActivity(), dialog, true);
  }

  private static AudioFormat formatFromName(String str) {
    // Matches by substring of the spinner label; anything without MP3 or AAC falls back to WAV.
    // For example, WAV (0.1 mb) returns WAV.
    if (str.contains("MP3")) {
      return AudioFormat.MP3;
    } else if (str.contains("AAC")) {
      return AudioFormat.AAC;
    } else return AudioFormat.WAV;
  }

  public final void playRecording(final Recording recording, boolean isMidi) {
    // Recordings are compared by reference. Tapping the one already playing stops it, and any
    // other recording replaces the current playback because startPlayback stops the old player
    // first.
    if (this.playingRecording != null && this.playingRecording == recording) {
      stopPlayback(null);
    } else if (this.playingRecording != null) {
      // Something already playing
      startPlayback(recording, isMidi);
    } else {
      startPlayback(recording, isMidi);
    }
  }

  private void startPlayback(Recording recording, boolean isMidi) {
    // Reset old
    try {this.player.stop();} catch (Exception ex) {}
    this.playingRecording = null;
    // Get context
    final Context ctx = getContext();
    if (ctx == null) {
      return;
    }
    // Figure out media type
    try {
      // MIDI recordings use the LibMidi backend and audio exports use the MediaPlayer backend.
      MidiPlayer.BackendType backendType = isMidi ? MidiPlayer.BackendType.LibMidi : MidiPlayer.BackendType.MediaPlayer;
      this.player = new MidiPlayer(ctx, backendType, recording);
      this.player.setOnCompletionListener(new PlaybackCompletionListener(this));
      this.player.start();
      // Set only after start succeeds. Both adapters then rebind so their rows can reflect the new
      // playing recording.
      this.playingRecording = recording;
      this.audioAdapter.notifyDataSetChanged();
      this.midiAdapter.notifyDataSetChanged();
    } catch (Exception ex) {
      // On failure, the fragment is left with no player and no playing recording.
      this.player = null;
    }
  }

  @Override
  public void onPause() {
    // Playback stops whenever the fragment pauses.
    stopPlayback(null);
    super.onPause();
  }

  @Override
  public final String getScreenName() {
    return "Recordings";
  }

  /**
   * The view parameter is ignored and stop errors are swallowed. playingRecording is not cleared
   * here.
   */
  private void stopPlayback(@Nullable View view) {
    try {
      if (this.player != null) {
        this.player.stop();
      }
    } catch (Exception ignored) {
    }
  }

  private void shareRecording(Recording recording) {
    final Context ctx = getContext();
    if (ctx == null) {
      return;
    }
    Intent sendIntent = new Intent(Intent.ACTION_SEND);

    // Create content
    Uri fileUri = null;
    // Files are shared through FileProvider, using an authority taken from a string resource.
    // Other recordings share their own URI.
    if (recording instanceof FileRecording) {
      // Get local uri
      FileRecording tmp = (FileRecording) recording;
      fileUri = FileProvider.getUriForFile(ctx, getString(R.string.do__2), tmp.getFile());

      if (fileUri == null) {
        ViewUtils.showToast(ctx, "Could not share file?");
        return;
      }
    } else {
      fileUri = recording.getUri();
    }
    sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
    // Read permission travels with the intent so the receiving app can open the shared URI.
    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    // Set MIME type
    String extension = RecordingStore.getFileExtension(recording.getName().toLowerCase());
    // Checks substrings of the lower-cased extension. An extension matching none of them leaves
    // the MIME type unset.
    if (extension.contains("mid")) {
      sendIntent.setType("audio/midi");
    } else if (extension.contains("wav")) {
      sendIntent.setType("audio/wav");
    } else if (extension.contains("aac")) {
      sendIntent.setType("audio/aac");
    } else if (extension.contains("mp3")) {
      sendIntent.setType("audio/mpeg");
    }

    // Add title
    startActivity(Intent.createChooser(sendIntent, getString(R.string.gM) + " " + recording.getName()));
  }

  /**
   * Checks whether this audio file is known to the media store
   */
  private static boolean isInMediaStore(Context ctx, Recording audioFile) {
    if (ctx == null) {
      return false;
    }

    // Get file path
    final Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getUri().getPath());
    // Looks the file up by its DATA path. The result is true when at least one row matches, and
    // false for a null cursor.
    Cursor c = ctx.getContentResolver().query(uri,
        new String[] {MediaStore.Audio.Media.DATA},
        MediaStore.Audio.Media.DATA + "=?",
        new String[] {audioFile.getUri().getPath()},
        null);
    if (c != null) {
      boolean rightData = c.moveToFirst();
      c.close();
      return rightData;
    }
    return false;
  }

  /**
   * Checks if an audio recording is set as ringtone
   */
  public static boolean isRingtone(Context context, Recording audioFile) {
    if (audioFile == null) {
      return false;
    }
    // A file outside the media store is reported as not a ringtone without a second query.
    boolean insertMedia = !RecordingsFragment.isInMediaStore(context, audioFile);
    if (insertMedia) {
      return false;
    }
    if (context == null) {
      return false;
    }
    // Get file path
    Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getUri().getPath());
    if (uri == null) {
      return false;
    }
    Cursor c = context.getContentResolver().query(uri,
      new String[] {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.IS_RINGTONE},
      MediaStore.Audio.Media.DATA + "=?",
      new String[] {audioFile.getUri().getPath()},
      null);
    if (c == null) {
      return false;
    }
    // Found it?
    if (c.moveToFirst()) {
      // Any non-zero IS_RINGTONE value counts as set.
      boolean isRingtone = c.getInt(c.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE)) != 0;
      c.close();
      return isRingtone;
    }
    c.close();
    return false;
  }

  public final void deleteRecording(Recording audioFile) {
    final Context ctx = this.getContext();
    // Only the media-store row is removed. The file itself is deleted by the caller, as
    // DeleteClickListener does right after this call.
    if (ctx == null || !RecordingsFragment.isInMediaStore(requireContext(), audioFile)) {
      return;
    }
    // Get file path
    final Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getUri().getPath());
    ctx.getContentResolver().delete(uri, MediaStore.Audio.Media.DATA + "=?", new String[]{audioFile.getUri().getPath()});
  }

  /**
   * Shows the options menu for the recording at the given position of the current list.
   */
  public final void showOptionsMenu(ConstraintLayout layout, int position) {
    // The picker reports its choice through ContextMenuActionListener, which calls onMenuAction.
    final ItemPickerPopup picker = new ItemPickerPopup(getActivity(), viewPager, new ContextMenuActionListener(this));
    final OptionList options = picker.getOptionList();
    // For a negative or out-of-range position no options are added, and selectedRecording keeps
    // its previous value.
    if (position >= 0) {
      RecordingListProvider provider;
      if (viewPager.getCurrentItem() == 0) {
        provider = midiAdapter;
      } else {
        provider = audioAdapter;
      }
      if (provider.getRecordings().size() > position) {
        // Stores the row that onMenuAction will act on.
        final Recording recording = selectedRecording = provider.getRecordings().get(position);
        options.addResourceOption(0, R.string.fT);
        options.addResourceOption(1, R.string.gn);
        options.addResourceOption(2, R.string.recording_delete);
        if (provider == midiAdapter) {
          // Export is offered only on the MIDI page.
          options.addOption(3, String.format(getString(R.string.da), "MP3/AAC/WAV"));
        }
        // Ringtone options only before Android 10
        if (Build.VERSION.SDK_INT < 29) {
          // Option 4 clears the ringtone flags and option 5 sets them. On the MIDI page, option 5
          // leads to the export confirmation instead.
          if (isRingtone(requireContext(), recording)) {
            options.addResourceOption(4, R.string.gm);
          } else {
            options.addResourceOption(5, R.string.fa);
          }
        }
        options.addResourceOption(6, R.string.gM);
      }
    }
    layout.showContextMenu();
    picker.show();
  }

  /**
   * Declaration order sets the export spinner order. The names must match
   * AudioFormatSizes.ExportFormat for the valueOf conversions in both directions.
   */
  public enum AudioFormat {
    MP3,
    AAC,
    WAV,
  }

  /**
   * Called from ExportTask.onPostExecute with the final success flag and the destination
   * recording.
   */
  interface ExportCallback {
    void onExportFinished(boolean success, Recording newFile);
  }

  /**
   * Renders MIDI to a temporary cache file on a background thread. After the progress dialog
   * closes, onPostExecute copies that file to the destination on the UI thread.
   */
  final class ExportTask extends AsyncTask<MidiFile, Integer, Boolean> {

    private Context context;
    private ProgressDialogHelper progressDialog;
    private Recording recording;
    private ExportCallback callback;
    private Recording midiRecording;
    private File outputFile;
    private AudioFormat format;

    /**
     * Renders the MIDI file to audio
     */
    private MidiFileRenderer renderer;
    /**
     * Maximum of progress dialog
     */
    int max = 100;

    public ExportTask(Context ctx, Recording recording, Recording midiRecording, ExportCallback callback) {
      // Output format
      this.context = ctx;
      this.recording = recording;
      // The format comes from the ending of the destination name. For example, tune.aac gives AAC,
      // and any other ending makes the constructor throw IllegalArgumentException.
      if (recording.getName().toLowerCase().endsWith("wav")) {
        format = AudioFormat.WAV;
      } else if (recording.getName().toLowerCase().endsWith("aac")) {
        format = AudioFormat.AAC;
      } else if (recording.getName().toLowerCase().endsWith("mp3")) {
        format = AudioFormat.MP3;
      } else {
        throw new IllegalArgumentException("Not supported output format: " + recording.getName());
      }
      // Callback?
      this.callback = callback;
      this.midiRecording = midiRecording;
      // Every export of one format uses the same cache file name, for example tmp.mp3.
      outputFile = new File(ctx.getCacheDir(), "tmp." + format.name().toLowerCase());
    }

    @Override
    protected void onPreExecute() {
      // Progress view
      this.progressDialog = new ProgressDialogHelper(getActivity());
      this.progressDialog.setProgress(0);
      this.progressDialog.setTitle(String.format(this.context.getString(R.string.dc), this.format.name()));
      this.progressDialog.show();
      super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(MidiFile... uris) {
      // Restore context
      final Context ctx = getContext();
      // Returns false when the fragment has lost its context; onPostExecute then skips the copy.
      if (ctx == null) {
        return false;
      }

      MidiFile file = uris[0];
      // Log
      String formatString = format.name();
      Long duration = RecordingStore.getDurationSeconds(ctx, this.midiRecording);
      SafeAnalytics.trackQuietly("Recordings", "Export", formatString);

      // Convert to new file
      try {
        // Recreate the temporary file
        outputFile.delete();
        // The temp file is deleted and recreated so the renderer starts from an empty file.
        outputFile.createNewFile();

        // Run encoding
        renderer = new MidiFileRenderer(ctx, file, outputFile);
        renderer.setListener(new ProgressListener() {
          @Override
          public void reportDone(long duration) {
            // The renderer's reported duration becomes the progress maximum, which
            // onProgressUpdate applies on the UI thread.
            max = (int) duration;
          }

          @Override
          public void reportProgress(long progress) {
            ExportTask.this.publishProgress((int) progress);
          }
        });
        renderer.start();
        if (this.renderer != null) {
          // Close
          renderer.stop();
          renderer = null;
        }
      } catch (Throwable osx) {
        // Any throwable, errors included, is reported with a toast posted to the UI thread, and
        // the task returns false.
        Activity activity = getActivity();
        if (activity != null) {
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              ViewUtils.showToast(ctx,
                      getFragment().getString(R.string.cQ) + ": " + getFragment().getString(R.string.cX));
            }
          });
        }
        AnalyticsLog.logException(osx);
        AnalyticsLog.logException(osx);
        return false;
      }

      return true;
    }

    @Override
    protected void onProgressUpdate(Integer... progresses) {
      // The dialog's maximum is changed only when max differs from it.
      if (progressDialog.getMax() != this.max) {
        progressDialog.setMax(this.max);
      }
      progressDialog.setProgress(progresses[0]);
      super.onProgressUpdate(progresses);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
      // Dialog complete
      if (this.progressDialog != null) {
        this.progressDialog.dismiss();
      }

      // Copy file
      if (ok) {
        // Copies the temp file's bytes into the destination's output stream, and both streams
        // close automatically. A copy failure turns the result into false.
        try (FileInputStream inputStream = new FileInputStream(outputFile); OutputStream out = this.recording.getOutputStream()) {
          IOUtils.copy(inputStream, out);
        } catch (Exception iox) {
          ok = false;
        }
      }

      // Show saving complete
      if (ok) {
        // The success toast names the destination's file path, or its URI path when there is no
        // File.
        ViewUtils.showToast(this.context, String.format(this.context.getString(R.string.db), recording.getFile() != null ? recording.getFile().getPath() : recording.getUri().getPath()));
        RecordingsFragment.this.loadAudioList(true);
      }

      // Completion callback?
      if (callback != null) {
        // The callback runs for both outcomes and receives the destination recording.
        callback.onExportFinished(ok, recording);
      }
    }

    final RecordingsFragment getFragment() {
      return RecordingsFragment.this;
    }
  }

  final class RecordingsPagerAdapter extends PagerAdapter {

    private RecordingsFragment fragment;
    private String[] items = new String[0];

    public RecordingsPagerAdapter(Context ctx) {
      super();
      fragment = RecordingsFragment.this;
      // Page titles come from one comma-separated string. It needs at least two entries, because
      // getCount is 2 and getPageTitle indexes it directly.
      this.items = ctx.getString(R.string.gf).split(",");
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
      // This works because instantiateItem returns the page view itself.
      return view == (View) o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      // Pages are the two lists already in the fragment's layout; nothing is inflated or added to
      // the container here.
      int id = position == 0 ? R.id.bh : position == 1 ? R.id.bg : 0;
      return fragment.getView().findViewById(id);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
      return this.items[position].trim();
    }

    @Override
    public int getCount() {
      return 2;
    }
  }
}
