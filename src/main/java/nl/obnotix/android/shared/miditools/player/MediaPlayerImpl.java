/*
 * Plays a recording's audio through Android's MediaPlayer, which the constructor sets up and
 * prepares synchronously. The completion callback and stop both release the player and then notify
 * the registered completion listener with null. Once either of them has run, the player is
 * released and cannot be started again.
 */
package nl.obnotix.android.shared.miditools.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

import nl.obnotix.android.shared.miditools.sinks.MidiSink;

import obnotix.android.shared.storage.Recording;

public final class MediaPlayerImpl implements PlaybackBackend {

    private MidiSink synthListener;

    private Context context;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer mediaPlayer;

    /**
     * A volume of 0 on both channels silences the output while playback still advances.
     */
    public MediaPlayerImpl(Context context, Recording recording, boolean muted) throws IOException {
        this.context = context;

        try {
            mediaPlayer = new MediaPlayer();

            if (muted) {
                mediaPlayer.setVolume(0f, 0f);
            }

            mediaPlayer.setDataSource(context, recording.getUri());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released before the listener is notified, so the listener must
                    // not touch it.
                    mp.release();
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(null);
                    }
                }
            });
            // Synchronous prepare. A failure during setup releases the player and reaches the
            // caller; the errors from start and stop are swallowed.
            mediaPlayer.prepare();
        }
        catch (Exception ex) {
            ex.getMessage();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // The catch takes Exception, but the rethrow passes on only the checked IOException
            // the try body can throw, which Java allows for a catch parameter that is never
            // reassigned.
            throw ex;
        }
    }

    @Override
    public final void setSynthListener(MidiSink synthListener) {
        this.synthListener = synthListener;
    }

    @Override
    public final void start() {
        try {
            this.mediaPlayer.start();
        }
        catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public final void stop() {
        // The player is released even if stop threw. The listener is then notified, just as the
        // completion callback does at the natural end.
        try {
            this.mediaPlayer.stop();
        }
        catch (Exception ex) {
            ex.getMessage();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }

        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(null);
        }
    }

    @Override
    public final void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }
}
