package obnotix.android.shared.minipiano.fragments

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pelrofen.PelroFenManager

/**
 * Debounces key events from the piano and passes the latest one on to the native sampler.
 */
class PianoKeyEvents(private val activity: PianoFragmentActivity) {
	companion object {
		private const val WINDOW = 250L	// ms
	}

	private val noteFlow = MutableSharedFlow<Int>(
		extraBufferCapacity = 5,
		onBufferOverflow = BufferOverflow.DROP_OLDEST
	)

	init {
		activity.lifecycleScope.launch {
			withContext(Dispatchers.IO) {
				// Only a key followed by 250 ms of quiet reaches the sampler; keys at 0, 100 and
				// 200 ms send only the last, at 450 ms.
				noteFlow
					.debounce(WINDOW)
					.collectLatest { key ->
						if (key > 0) PelroFenManager.getOrCreateSampler(activity).startMetronome(key)
					}
			}
		}
	}

	/**
	 * Passes in a 'key-pressed-x' event.
	 */
	fun emitKey(key: Int) {
		// DROP_OLDEST makes tryEmit never fail.
		noteFlow.tryEmit(key)
	}
}
