/*
 * When playback ends, clears the fragment's playing recording on the player's callback thread,
 * then posts a list refresh to the UI thread if the fragment still has an activity.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.app.Activity;
import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

  final RecordingsFragment fragment;

  PlaybackCompletionListener(RecordingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    fragment.playingRecording = null;
    Activity activity = fragment.getActivity();
    if (activity != null) {
      activity.runOnUiThread(new PlaybackCompletionRunnable(this));
    }
  }
}
