/*
 * Keeps one process-wide PelroFen sampler, created lazily and guarded by the class lock on most
 * methods. Setters store volume, speed, fast mode and params and forward them to a live sampler,
 * and getOrCreateSampler replays the stored values when it builds one. createExportSampler builds
 * a separate, unstored sampler that shares the main sampler's file cache, creating the main one if
 * needed. restart releases the live sampler and builds a new one with the current settings.
 */
package pelrofen;

import android.content.Context;

import org.koin.java.KoinJavaComponent;
import obnotix.android.shared.tools.analytics.AnalyticsLog;

public final class PelroFenManager {
    /**
     * Resolved through Koin when the class loads, so Koin must be started before first use.
     */
    private static Logger logger = KoinJavaComponent.get(Logger.class);
    private static PelroFen.AudioApi backend = PelroFen.AudioApi.AAudio;
    private static PelroFen sampler;
    public static boolean useOpenSLES = false;
    public static boolean enabled;
    private static ParamPacker params;
    private static boolean fastMode = false;
    private static float volume = 1.0f;
    private static float speed = 1.0f;

    public static synchronized void setVolume(float value) {
        volume = value;
        // The value is stored even outside 0..2, and getOrCreateSampler passes the stored value on
        // without the range check.
        if (sampler != null && value >= 0.0f && value <= 2.0f)
            sampler.setVolume(value);
    }

    public static synchronized void setSpeed(float value) {
        speed = value;
        // Speed is forwarded through setMetronomeVolume, both here and on creation.
        if (sampler != null && value >= 0.0f && value <= 2.0f)
            sampler.setMetronomeVolume(value);
    }

    public static synchronized void setFastMode(boolean fastMode) {
        PelroFenManager.fastMode = fastMode;
        if (sampler != null) {
            sampler.setLowLatency(fastMode);
        }
    }

    public static synchronized void setParams(ParamPacker params) {
        PelroFenManager.params = params;
        if (sampler != null && params != null)
            sampler.setDelay(params);
    }

    /**
     * Not synchronized; the choice only applies at the next creation and is ignored while
     * useOpenSLES is true.
     */
    public static void setBackend(PelroFen.AudioApi api) {
        backend = api;
    }

    /**
     * On failure the sampler stays null, so the next call tries creation again; success and
     * failure are both logged as events.
     */
    public synchronized static PelroFen getOrCreateSampler(Context context) {
        if (sampler == null) {
            try {
                sampler = new PelroFen(
                        context,
                        logger,
                        true,
                        (useOpenSLES) ? PelroFen.AudioApi.OpenSLES :  backend,
                        PelroFen.SampleFormat.AUTO,
                        AudioConfig.fromContext(context),
                        fastMode
                );
                // Stored values are replayed in this order because setters called before creation
                // had no sampler to forward to.
                if(params!=null) sampler.setDelay(params);
                Logger lggr = logger;
                if(lggr!=null) lggr.logEvent("NativeSynth","init","OK");
                sampler.setVolume(volume);
                sampler.setMetronomeVolume(speed);
            }
            catch (RuntimeException e) {
                Logger lggr = logger;
                if(lggr!=null) lggr.logEvent("NativeSynth","init","FAILED");
                throw e;
            }
        }

        return sampler;
    }

    public synchronized static PelroFen getSampler() {
        return sampler;
    }

    /**
     * Uses a fixed OpenSLES backend with fast mode off, and a logger that drops events and status
     * but sends messages and errors to AnalyticsLog.
     */
    public static PelroFen createExportSampler(Context context) {
        PelroFen eSampler = new PelroFen(
                context.getApplicationContext(),
                new Logger() {
                    @Override
                    public void logEvent(String label, String action, String details) {
                    }
                    @Override
                    public void logStatus(String label, String action, String details) {
                    }
                    @Override
                    public void logMessage(String message) {
                        AnalyticsLog.log(message);
                    }
                    @Override
                    public void logError(PelroFenException ex) {
                        AnalyticsLog.logException(ex);
                    }
                    @Override
                    public void logError(Throwable t) {
                        AnalyticsLog.logException(t);
                    }
                },
                false,
                PelroFen.AudioApi.OpenSLES,
                PelroFen.SampleFormat.AUTO,
                AudioConfig.fromContext(context),
                false
        );
        try {
            // Getting the main sampler may create it; if that fails, the export sampler is
            // released before the exception is rethrown.
            eSampler.setSharedData(
                    PelroFenManager.getOrCreateSampler(context.getApplicationContext()).fileCachePointer()
            );
        } catch (RuntimeException e) {
            try {
                eSampler.releaseAsync();
            } catch (Throwable t) {
                logger.logError(t);
            }
            throw e;
        }
        eSampler.tag = "Export";
        return eSampler;
    }

    /**
     * Errors from pausing are logged, not thrown; with no sampler this does nothing.
     */
    synchronized public static void pausePlayback() {
        if (sampler != null) try {
            sampler.pauseAsync();
        } catch (Throwable t) {logger.logError(t);};
    }

    synchronized public static void resumePlayback() {
        if (sampler != null) try {
            sampler.resumeAsync();
        } catch (Throwable t) {logger.logError(t);};
    }

    /**
     * The field is cleared even when releaseAsync throws, so a later call creates a fresh sampler.
     */
    synchronized private static void release() {
        if (sampler != null) {
            try {
                sampler.releaseAsync();
            } catch (Throwable t) {
                logger.logError(t);
            }
            sampler = null;
        }
    }

    /**
     * Does nothing when no sampler exists; a failed re-creation is logged and leaves the sampler
     * null.
     */
    synchronized public static void restart(Context context){
        if(sampler!=null){
            release();
            try{
                getOrCreateSampler(context.getApplicationContext());
            }
            catch (Exception e){
                logger.logError(e);
            }
        }
    }

    /**
     * Receives the sampler's events, status, messages and errors; the manager's own instance comes
     * from Koin.
     */
    public interface Logger {
        void logMessage(String message);

        void logEvent(String label, String action, String details);

        void logError(Throwable t);

        void logError(PelroFenException ex);

        void logStatus(String label, String action, String details);
    }

}
