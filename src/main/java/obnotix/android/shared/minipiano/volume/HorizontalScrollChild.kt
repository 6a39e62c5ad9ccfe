package obnotix.android.shared.minipiano.volume

import android.content.Context
import android.content.IntentFilter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * A flow that emits true whenever the music stream volume changes while it is being collected.
 */
fun observeVolumeChanges(context: Context): Flow<Boolean> = callbackFlow {
    val receiver = VolumeChangeReceiver(this)

    context.registerReceiver(receiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
    // Unregistering on close ties the receiver to collection, so broadcasts stop once the
    // collector is cancelled.
    awaitClose {
        context.unregisterReceiver(receiver)
    }
}
