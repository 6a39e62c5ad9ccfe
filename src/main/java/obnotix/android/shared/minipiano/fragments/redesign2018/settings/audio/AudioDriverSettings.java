/*
 * Switches the audio engine's backend and restarts the engine with the stored Context so the new
 * choice is applied.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.audio;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import pelrofen.PelroFen;
import pelrofen.PelroFenManager;

public final class AudioDriverSettings {
    private final android.content.Context context;
    
    public AudioDriverSettings(@org.jetbrains.annotations.NotNull
    android.content.Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "");
        this.context = context;
    }
    
    /**
     * false picks AAudio and true picks OpenSLES, and the flag is written alongside the backend
     * before the restart; synchronized locks only this instance, so other code touching the
     * manager's static state is not held back.
     */
    public final synchronized void setOpenSles(boolean opensles) {
        PelroFenManager.setBackend(!opensles ? PelroFen.AudioApi.AAudio : PelroFen.AudioApi.OpenSLES);
        PelroFenManager.useOpenSLES = opensles;
        PelroFenManager.restart(context);
    }
}
