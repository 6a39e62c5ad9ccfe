/*
 * Runs on the UI thread after playback ends and rebinds both recording lists, which now see
 * playingRecording as null.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

final class PlaybackCompletionRunnable implements Runnable {
  private PlaybackCompletionListener listener;

  PlaybackCompletionRunnable(PlaybackCompletionListener playbackCompletionListener) {
    this.listener = playbackCompletionListener;
  }

  @Override
  public void run() {
    this.listener.fragment.audioAdapter.notifyDataSetChanged();
    this.listener.fragment.midiAdapter.notifyDataSetChanged();
  }
}
