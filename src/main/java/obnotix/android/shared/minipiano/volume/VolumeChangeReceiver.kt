/*
 * Turns volume broadcasts into flow signals, sending true into the given producer scope only when
 * the broadcast names the music stream.
 */
package obnotix.android.shared.minipiano.volume

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import kotlinx.coroutines.channels.ProducerScope

/**
 * Forwards volume changes of the music stream to the given producer scope.
 */
class VolumeChangeReceiver internal constructor(
    private val scope: ProducerScope<Boolean>,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra defaults to 0, which is not the music stream, so such broadcasts are
        // dropped.
        val streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0)
        if (streamType == AudioManager.STREAM_MUSIC) {
            // trySend never suspends the callback; a failed send is ignored.
            scope.trySend(true)
        }
    }
}
