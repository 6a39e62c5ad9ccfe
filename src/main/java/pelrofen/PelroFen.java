/*
 * Owns a native sampler engine and the Sonivox MIDI engine attached to it. The constructor loads
 * the native library, logs device facts, optionally creates an OboePlayer, creates the engine with
 * that player's pointer and then sets up MIDI; if any step throws, the engine handle is freed and
 * a RuntimeException is raised. samplerPointer and midiPointer are the shared state: a value of 0
 * means not created or released, and nearly every method checks them under the instance lock and
 * does nothing when they are 0. Pause, resume and release run asynchronously on a single-thread
 * executor, so they execute in the order they were submitted.
 */
package pelrofen;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Build;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PelroFen {
	/**
	 * Label inserted into log messages to tell instances apart.
	 */
	public String tag = "Main";

	/**
	 * Native engine handle; isReleased() reports whether it is 0.
	 */
	private long samplerPointer = 0;
	/**
	 * Set by pauseEngine and cleared by resumeEngine; resume only calls native code while this is
	 * true, so a resume without a prior pause does nothing.
	 */
	private boolean paused;
	private PelroFenManager.Logger logger;
	private AudioConfig config;
	private boolean midiEnabled;
	private SonivoxMidiSampler midiSampler;
	/**
	 * Cleared together with samplerPointer on release, which stops all MIDI calls.
	 */
	private long midiPointer;
	/**
	 * Ensures the no-audio error is reported at most once per instance.
	 */
	private boolean noAudioWarned = false;
	private SampleFormat format;
	// 1 thread in order to keep these methods sequential; it ends when idle, so a released instance leaves none behind
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	{
		executor.allowCoreThreadTimeOut(true);
	}
	private boolean fastMixer;
	/**
	 * Read only when the OboePlayer is built in the constructor, so setLowLatency has no effect on
	 * a player that already exists.
	 */
	private boolean lowLatency;
	private Context appContext;
	private boolean finished;
	private OboePlayer player;

	private Thread playbackThread;

	/**
	 * Static, so the outcome of the first load attempt applies to every later instance; after a
	 * failure, loadNativeLibrary returns early and never retries.
	 */
	private static boolean nativeLoaded;
	private static Throwable loadError;

	public PelroFen(Context context, PelroFenManager.Logger logger,
						 boolean useOboe, AudioApi api, SampleFormat format, AudioConfig config, boolean lowLatency) {
		loadNativeLibrary(context);
		this.format = format;
		this.config = config;
		this.logger = logger;
		this.fastMixer = false;
		this.lowLatency = lowLatency;

		if (logger == null) {
			throw new IllegalArgumentException("No exception logger registered");
		}

		// The recorded load failure is attached as the cause.
		if (!nativeLoaded) {
			throw new RuntimeException("Native Libs could not be loaded, aborting", loadError);
		}

		logger.logStatus("PelroFen", "CPU_ABI", Build.CPU_ABI);
		logger.logEvent("NativeSynth", "CPU_ABI", Build.CPU_ABI);
		logger.logStatus("PelroFen", "Fastmixer", String.valueOf(fastMixer));
		logger.logEvent("NativeSynth", "FastMixer", String.valueOf(fastMixer));

		// NEON support is only queried on ABIs whose name contains "arm".
		if (Build.CPU_ABI.toLowerCase().contains("arm")) {
			boolean neon = hasNeonSupport();
			logger.logStatus("PelroFen", "NEON", String.valueOf(neon));
			logger.logEvent("PelroFen", "NEON", String.valueOf(neon));
		}

		appContext = context.getApplicationContext();

		new JellyBeanHelper().displayDeviceInfo(context);

		paused = false;
		logger.logStatus("PelroFen", "Samplerate", String.valueOf(config.sampleRate));
		// Logs the byte buffer size divided by 4 as frames, e.g. a bufferSize of 1024 is logged as
		// 256.
		logger.logStatus("PelroFen", "FramesPerBuffer", String.valueOf(config.bufferSize / 2 / 2));

		try {
			if (useOboe) {
				logger.logStatus("PelroFen", "Player", "Oboe");
				try {
					// Any api value other than OpenSLES, i.e. AAudio, passes false.
					boolean useOpenSLES = api == AudioApi.OpenSLES;
					OboePlayer player = new OboePlayer(config.sampleRate, useOpenSLES, this.lowLatency);
					initEngine(player.getNativePointer());
					// The field is assigned only after initEngine succeeds.
					this.player = player;
				} catch (Exception e) {
					logger.logEvent("NativeSynth", "Oboe", "FAILED");
					logger.logError(e);
					// Rethrown so that the outer catch frees the engine and wraps the error.
					throw e;
				}
				logger.logStatus("PelroFen", "PlayerStats", this.player.getStats());
			} else {
				// Without Oboe the engine is created with a player pointer of 0.
				initEngine(0);
			}

			logger.logStatus("PelroFen", "WAV Cache", String.valueOf(isWavCacheUsed()));

			// Must follow initEngine, because startMidi does nothing while samplerPointer is 0.
			startMidi();
		} catch (Throwable t) {
			if (samplerPointer != 0) {
				// Both fields are cleared before the native release so that no other code sees a
				// freed handle.
				long currentSamplerPointer = samplerPointer;
				midiPointer = 0;
				samplerPointer = 0;
				release(currentSamplerPointer);
			}
			throw new RuntimeException("Failed to setup PelroFen", t);
		}
	}

	private synchronized void loadNativeLibrary(Context context) {
		if (nativeLoaded || loadError != null) {
			return;
		}

		try {
			System.loadLibrary("PelroFen");
			nativeLoaded = true;
			return;
		} catch (Throwable t) {
			t.getCause();
			loadError = t;
		}
	}

	private native boolean hasNeonSupport();

	/**
	 * Returns true as long as no load failure has been recorded.
	 */
	public static boolean isNativeLoaded() {
		return loadError == null;
	}

	/**
	 * Tune the frequencies
	 *
	 * @param tuningInCents tuning offset
	 */
	public final synchronized void setTuning(int tuningInCents) {
		if (samplerPointer != 0) {
			tuneTo(samplerPointer, tuningInCents);
		}
	}

	public final AudioConfig getConfig() {
		return config;
	}

	public final boolean isMidiReady() {
		return midiEnabled;
	}

	/**
	 * The format's ordinal is what native code receives (AUTO 0, OGG 1, WAV 2), so reordering the
	 * enum constants changes what native code gets.
	 */
	private void initEngine(long playerPtr) {
		int bufferSize = config.bufferSize;
		int samplerate = config.sampleRate;
		logger.logEvent("NativeSynth", "Device Samplerate", String.valueOf(samplerate));
		samplerPointer = init(bufferSize, playerPtr, format.ordinal());
		logger.logEvent("NativeSynth", "Buffer Frames", String.valueOf(config.bufferSize / 2 / 2));
		logger.logEvent("NativeSynth", "Buffer Size", String.valueOf(bufferSize));
	}

	public final synchronized void restart() {
		// Queues a pause and then a resume; the single executor thread runs them in that order,
		// and this method returns before either of them runs.
		executor.submit(() -> {
			try {
				pauseEngine();
			} catch (Throwable t) {
			    logger.logError(t);
			}
		});

		executor.submit(() -> {
		    try {
			    resumeEngine();
		    } catch (Throwable t) {
			    logger.logError(t);
		    }
		});
	}

    public final OboePlayer getPlayer() {
        return player;
    }

	public final synchronized void setDelay(ParamPacker packed) {
		if (samplerPointer != 0)
			setDelaySettings(samplerPointer, packed.pack());
	}

	/**
	 * Returns false when the engine is released. Otherwise the asset is closed after the native
	 * preload whatever the result, and an IOException on close is ignored.
	 */
	public final synchronized boolean preloadSample(int sampleIndex, AssetFileDescriptor file) {
		if (samplerPointer == 0) return false;

		// Passes the asset's int descriptor with its offset and length.
		int assetDescriptor = file.getParcelFileDescriptor().getFd();
		long length = file.getLength();
		long startOffset = file.getStartOffset();

		boolean result = preload(samplerPointer, sampleIndex, assetDescriptor, startOffset, length);
		try {
			file.close();
		} catch (IOException e) {
			;
		}
		return result;
	}

	public final void pauseAsync() {
		// Errors are logged on the executor thread rather than thrown to the caller.
		executor.submit(() -> {
		    try {
			    pauseEngine();
		    } catch (Throwable t) {
			    logger.logError(t);
		    }
		});
	}

	/**
	 * Pauses the native engine, marks the instance paused and logs the player stats. If the player
	 * has processed 0 ms of audio while active for 5000 ms or more (for example 6000 active and 0
	 * processed), it also reports a "No Audio" error once; later pauses only log stats.
	 */
	private synchronized void pauseEngine() {
		logger.logMessage("Native Sampler (" + tag + ") pause()");

		// Captured before the native pause so that the logged stats reflect the running state.
		String playerStats = (player == null) ? "null" : player.getStats();

		if (samplerPointer != 0) {
			pause(samplerPointer);
		}

		paused = true;

		try {
			// releaseEngine calls this while the pointer is still set, so stats are also logged on
			// release.
			if (this.player != null && !isReleased()) {
				String msg = String.format("Audio Player stats: %dms active, %dms audio processed, samplerate: %d, buffersize: %d",
						player.getActiveMs(), player.getProcessedAudioMs(), player.getOutputSampleRate(), player.getBufferSize());
				logger.logMessage(msg);
				if (player.getProcessedAudioMs() == 0 && player.getActiveMs() >= 5000 && !noAudioWarned) {
					noAudioWarned = true;

					logger.logStatus("PelroFen", "PlayerStats", playerStats);
					String deviceStats = player.getOutputSampleRate() + "-" + player.getBufferSize();
					logger.logEvent("NativeSynth", "NoAudio", deviceStats);
					logger.logError(new RuntimeException("No Audio"));
					return;
				} else {
					logger.logStatus("PelroFen", "PlayerStats", playerStats);
					return;
				}
			}
		} catch (Exception e) {
			logger.logError(e);
		}
	}

	public final void resumeAsync() {
        executor.submit(() -> {
            try {
	            resumeEngine();
            } catch (Throwable t) {
	            logger.logError(t);
            }
        });
    }

	private synchronized void resumeEngine() {
			logger.logMessage("Native Sampler (" + tag + ") resume()");
			if (samplerPointer != 0 && paused) {
				paused = false;
				resume(samplerPointer);
			}
    }

    /**
     * Queued behind any pause or resume that was submitted earlier.
     */
    public final void releaseAsync() {
		executor.submit(() -> {
        try {
	        releaseEngine();
        } catch (Throwable t) {
	        logger.logError(t);
        }
    	});
    }

	/**
	 * Pauses first, then zeroes both pointers before the native release; because the method is
	 * synchronized, any synchronized call that runs afterwards finds 0 and does nothing.
	 */
	private synchronized void releaseEngine() {
		pauseEngine();
		logger.logMessage("Native Sampler (" + tag + ") release()");

		long currentSamplerPointer = samplerPointer;
		midiPointer = 0;
		samplerPointer = 0;

		if (currentSamplerPointer != 0) {
			release(currentSamplerPointer);
		}
	}

	private synchronized void startMidi() {
		// Stays false unless setupMidi completes; errors are rethrown so the constructor can undo
		// the engine setup.
		midiEnabled = false;
		if (samplerPointer != 0) {
			try {
				midiSampler = new SonivoxMidiSampler();
				midiPointer = midiSampler.getNativePointer();
				setupMidi(samplerPointer, midiPointer);
				midiEnabled = true;
				int sampleRate = midiSampler.sampleRate();
				logger.logEvent("NativeSynth", "Sonivox", String.valueOf(sampleRate));
			} catch (Throwable e) {
				logger.logError(e);
				logger.logEvent("NativeSynth", "Sonivox", "FAILED");
				throw e;
			}
		}
	}

	public final void setMetronomeVolume(float level) {
		// Checks midiSampler instead of a native pointer, and release does not clear midiSampler.
		if (midiSampler != null)
			midiSampler.setMetronomeLevel(level);
	}

	public final void setLowLatency(boolean lowLatency) {
		this.lowLatency = lowLatency;
	}

	public final synchronized void playNote(int instrument, int note, int velocity) {
		if (midiPointer != 0) {
			playMidi(midiPointer, instrument, note, velocity);
		}
	}

	public final synchronized void stopNote(int instrument, int note) {
		if (midiPointer != 0) {
			stopMidi(midiPointer, instrument, note);
		}
	}

	public final synchronized void silenceAllChannels() {
		// Silences instruments 0 and 1 only.
		int[] instruments = {0,1};
		for (int x : instruments) {
			silenceChannel(x);
		}
	}

	private synchronized void silenceChannel(int instrument) {
		if (midiPointer != 0) {
			silenceMidi(midiPointer, instrument);
		}
	}

	public final synchronized void changeInstrument(int instrument, int bank) {
		if (midiPointer != 0) {
			logger.logStatus("Sonivox", "Instrument", String.valueOf(bank));
			midiChangeInstrument(midiPointer, instrument, bank);
		}
	}

	public final synchronized void setSustainPedal(boolean down) {
		if (midiPointer != 0) {
			logger.logMessage("Native Sampler (" + tag + ") midi sustain " + down);
			midiSustainPedal(midiPointer, down);
		}
	}

	public final synchronized long getSamplerPointer() {
		return samplerPointer;
	}

	public final synchronized long getMidiPointer() {
		return midiPointer;
	}

	public final synchronized void setVolume(float volume) {
		if (samplerPointer != 0) {
			setMixerVolume(samplerPointer, volume);
		}
	}

	public final synchronized long fileCachePointer() {
		if(samplerPointer != 0) {
			logger.logMessage("Native Sampler (" + tag + ") getFileCachePointer()");
			return getFileCachePointer(samplerPointer);
		} else {
			return 0;
		}
	}

	public final synchronized void setSharedData(long ptr) {
		if(samplerPointer != 0) {
			logger.logMessage("Native Sampler (" + tag + ") setSharedDataPointer()");
			setSharedDataPointer(samplerPointer, ptr);
		}
	}

	public final synchronized void startMetronome(int volume) {
		// Requires both the engine and the MIDI handle.
		if(samplerPointer != 0 && midiPointer != 0) {
			enableMetronome(samplerPointer, midiPointer, volume);
		}
	}

	public final synchronized void stopMetronome() {
		if (samplerPointer != 0) {
			disableMetronome(samplerPointer);
		}
	}

	public final synchronized boolean isWavCacheUsed() {
		if (samplerPointer != 0) {
			return usesWavCache(samplerPointer);
		} else {
			return false;
		}
	}

	public final synchronized void sendMidiMessage(byte[] data) {
		if (midiPointer != 0) {
			// Sends the whole array; its length is passed as the message length.
			midiMessage(midiPointer, data, data.length);
		}
	}

	public void leaveBreadcrumbNDK(String msg) {
		leaveBreadcrumb(msg);
	}

	public void leaveBreadcrumb(String msg) {
		if (logger != null)
			logger.logMessage(msg);
	}

	public void notifyError(String msg) {
		if (logger != null) {
			// The message is wrapped in a PelroFenException so that the logger receives a
			// throwable.
			logger.logError(new PelroFenException(msg));
		}
    }

	public final void markFinished() {
		finished = true;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final boolean isReleased() {
		synchronized (this) {
			return samplerPointer == 0;
		}
	}

	private native long init(int bufferSize, long playerptr, int pelroFenType);
	private native long setupMidi(long pelroFenPtr, long midiEnginePtr);
	private native void release(long handle);
	private native void pause(long handle);
	private native void resume(long handle);
	private native void tuneTo(long handle, int tuningInCents);
	private native void setDelaySettings(long handle, long[] packed);
	private native boolean preload(long handle, int sampleIndex, int fileDescriptor, long startOffset, long length);
	private native void setMixerVolume(long pelroFenPtr, float volume);
	private native void enableMetronome(long pelroFen, long nativeMetro, long volume);
	private native void disableMetronome(long pelroFen);
	private native boolean usesWavCache(long pelroFenPointer);

	public native long getFileCachePointer(long pelroFenPointer);
	public native boolean setSharedDataPointer(long samplerPointer, long pointer);

	public native void playMidi(long pelroFenPtr, int instrument, int note, int velocity);
	public native void stopMidi(long pelroFenPtr, int instrument, int note);
	public native void silenceMidi(long pelroFenPtr, int instrument);
	public native void midiChangeInstrument(long pelroFenPtr, int instrument, int bank);
	public native void midiSustainPedal(long pelroFenPtr, boolean down);

	public native void midiMessage(long pelroFenPtr, byte[] message, int length);

    /**
     * Passed to native init by ordinal.
     */
    public enum SampleFormat
	{
		AUTO,
		OGG,
		WAV
	}

	public enum AudioApi
	{
		OpenSLES,
		AAudio
	}
}
