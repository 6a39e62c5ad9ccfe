/*
 * Adapts Firebase Remote Config to ConfigSource. addListener fetches and activates in the
 * background, then reports whether values were activated. The getters read typed values and return
 * null when reading throws.
 */
package obnotix.android.shared.tools.analytics

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class RemoteConfigProvider(val config: FirebaseRemoteConfig) : ConfigSource {
    override fun addListener(listener: (Boolean) -> Unit) {
        // Each call starts its own IO coroutine, and the listener runs on that IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val updated = config.fetchAndActivate().await()
                listener(updated)
            } catch (e: Exception) {
                // A failed fetch reaches the listener as false, just like no update.
                listener(false)
            }
        }
    }

    override fun getFlag(key: String): Boolean? = try {
        config.getValue(key).asBoolean()
    } catch (e: Exception) {
        null
    }

    override fun getText(key: String): String? = try {
        config.getValue(key).asString()
    } catch (e: Exception) {
        null
    }

    override fun getNumber(key: String): Long? = try {
        config.getValue(key).asLong()
    } catch (e: Exception) {
        null
    }
}
