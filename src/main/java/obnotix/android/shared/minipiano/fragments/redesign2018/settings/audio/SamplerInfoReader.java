/*
 * Builds a short human-readable status text for the audio sampler that the manager hands out for
 * the stored Context.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.audio;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import pelrofen.PelroFen;
import pelrofen.PelroFenManager;
import pelrofen.Player;

public final class SamplerInfoReader {
    private final android.content.Context context;
    
    public SamplerInfoReader(@org.jetbrains.annotations.NotNull
    android.content.Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "");
        this.context = context;
    }
    
    /**
     * Reads the player name and stats from the manager's sampler and returns two lines, e.g.
     * "<name>: <stats>" then "WAV cache: Enabled" or "WAV cache: Disabled"; the lock only orders
     * calls on this instance.
     */
    @org.jetbrains.annotations.NotNull
    public final synchronized java.lang.String readInfo() {
        PelroFen sampler = PelroFenManager.getOrCreateSampler(context);
        Player player = sampler.getPlayer();
        return player.getName() + ": " + player.getStats() + "\n" + "WAV cache: ".concat(sampler.isWavCacheUsed() ? "Enabled" : "Disabled");
    }
}
