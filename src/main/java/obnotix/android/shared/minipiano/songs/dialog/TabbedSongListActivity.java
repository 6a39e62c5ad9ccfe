/*
 * Creates a SongListFragment3 as its tab content and passes any "selected_song" extra from the
 * launching intent to it as a fragment argument. It finishes as soon as the SongSelectViewModel
 * emits a song, and it stops the shared preview player whenever it pauses.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabBarFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabbedActivity;
import obnotix.android.shared.minipiano.songs.Song;

/**
 * Hosts the tabbed song list and returns the chosen song's name under
 * "selected_song" as the activity result.
 */
public final class TabbedSongListActivity extends TabbedActivity {

  static {
    // The byte constructor only calls the private one.
    new Companion((byte) 0);
  }

  /**
   * Resolved from Koin on first read, which happens no later than the first onPause.
   */
  private final Lazy<SongPreviewPlayer> playerLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
      (Function0) new PreviewPlayerProvider(this));

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SongSelectViewModel vm = new ViewModelProvider(this)
        .get(SongSelectViewModel.class);
    LifecycleOwner owner = this;
    // The observer is tied to this activity's lifecycle. Each event ends the activity with
    // RESULT_OK and the song's resource name.
    vm.getEvents().observe(owner,
        (Song song) -> {
          setResult(RESULT_OK,
              new Intent()
                  .putExtra("selected_song",
                      song.getResourceName()));
          finish();
        });
  }

  @Override
  public final TabBarFragment createTabFragment() {
    SongListFragment3 fragment = new SongListFragment3();
    String selected = getIntent().getStringExtra("selected_song");
    // Without the extra, the fragment gets no arguments at all rather than an empty Bundle.
    if (selected != null) {
      Bundle args = new Bundle();
      args.putString("selected_song", selected);
      fragment.setArguments(args);
    }
    return fragment;
  }

  @Override
  protected final void onPause() {
    super.onPause();
    // Stops any preview whenever the activity leaves the foreground; if the player was never read
    // before, this call resolves it from Koin first.
    playerLazy.getValue().stop();
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(byte marker) {
      this();
    }
  }
}
