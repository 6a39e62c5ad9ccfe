/*
 * Builds the sound output for one or two instrument numbers and picks the sink type by number
 * range: below 1000 a sampler sink, from 1000 up an addon sink that also gets the notes and the
 * registry. newSynth wraps createSynth so that any failure is logged and turned into null, while
 * createSynth checks its arguments first and throws on bad input. Failures while building a single
 * sink are also logged and return null, so callers must check the result for null.
 */
package nl.obnotix.android.shared.miditools;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry;
import nl.obnotix.android.shared.miditools.sinks.ChannelSplitSink;
import nl.obnotix.android.shared.miditools.sinks.MidiSink;
import nl.obnotix.android.shared.miditools.sinks.PelroFenSink;
import nl.obnotix.android.shared.miditools.sinks.NativeSynthSink;
import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.apollo.base.Note;

public final class SynthFactory
{

/**
 * Shared instance made in the static block; the methods themselves are static and need no
 * instance.
 */
public static final SynthFactory INSTANCE;
	
	static {
		SynthFactory instance = new SynthFactory();
		INSTANCE = instance;
	}

    private SynthFactory() {
    }
	
public static final MidiSink newSynth(Context context, List<? extends Note> notes, int[] instrumentNumbers, MidiDeviceRegistry addonManager) {
        Intrinsics.checkNotNullParameter(instrumentNumbers, "");


        try {
            // Catching Throwable turns the argument exceptions thrown by createSynth, and anything
            // else it throws, into a logged null.
            return createSynth(context, notes, instrumentNumbers, addonManager); 
        } catch (Throwable e) {
            AnalyticsLog.logWithStackTrace("newSynth failed", e);
            return null;
        }
    }
	
    public static final MidiSink createSynth(Context context, List<? extends Note> notes, int[] instrumentNumbers, MidiDeviceRegistry addonManager) {

        Intrinsics.checkNotNullParameter(instrumentNumbers, ""); 
		if (context == null) {
            throw new IllegalArgumentException("Context is null");
        } else if (notes == null) {
            throw new IllegalArgumentException("notes is null");
        } else if (instrumentNumbers.length > 2) {
            throw new IllegalArgumentException("Too many instrumentNumbers (> 2)");
        } else if (instrumentNumbers.length == 0) {
            throw new IllegalArgumentException("Too little instrumentNumbers (0)");
        } else {
            int count = instrumentNumbers.length;
            for(int i = 0; i < count; ++i) {

                if (instrumentNumbers[i] < 0) {
                    throw new IllegalArgumentException("instrument number below 0");
                }
            }

            // The registry must hold at least one addon even when only built-in numbers below 1000
            // are asked for.
            if (addonManager == null) {
                throw new IllegalArgumentException("AddonManager is null");
            } else if (addonManager.getAddons() == null || addonManager.getAddons().size() == 0) {
                throw new RuntimeException("No addons in addonmanager!");
            } else if (instrumentNumbers.length == 1) {
                return createInstrumentSynth(context, addonManager, notes, instrumentNumbers[0]);
            } else {
                // Numbers from 1000 up are addon instruments; mixed with a built-in one, each gets its own synth.
                count = instrumentNumbers.length;
				
                for(int i = 0; i < count; ++i) {
                    if (instrumentNumbers[i] >= 1000) {
                        int innerCount = instrumentNumbers.length;

                        for(int j = 0; j < innerCount; ++j) {
                            // A built-in number (below 1000) beside an addon one: for
                            // example, {5, 1002} is split into two synths.
                            if (instrumentNumbers[j] < 1000) {
                                MidiSink splitSynth0 = createInstrumentSynth(context, addonManager, notes, instrumentNumbers[0]);
                                MidiSink splitSynth1 = createInstrumentSynth(context, addonManager, notes, instrumentNumbers[1]);
                                // If either half could not be built, the whole result is null
                                // rather than a sink with one channel.
                                return splitSynth0 == null || splitSynth1 == null ? null : new ChannelSplitSink(splitSynth0, splitSynth1);
                            }
                        }

                        // Every number is 1000 or more here, for example {1001, 1002}: only the
                        // first one gets a synth and the second is not used.
                        return createInstrumentSynth(context, addonManager, notes, instrumentNumbers[0]);
                    }
                }

                try {
                    // Reached only when both numbers are below 1000, for example {5, 7}: one
                    // sampler sink takes both numbers.
                    return new PelroFenSink(context, instrumentNumbers[0], instrumentNumbers[1]);
                } catch (Throwable e) {
                    AnalyticsLog.logException(e);
                    return null;
                }
            }
        }
    }
	
    private static MidiSink createInstrumentSynth(Context context, MidiDeviceRegistry addonManager, List<? extends Note> notes, int instrumentNumber) {
		if (instrumentNumber < 1000) {
            try {
                // A single built-in number is passed as both instruments of the sampler sink.
                return new PelroFenSink(context, instrumentNumber, instrumentNumber);
            } catch (Throwable e) {
                AnalyticsLog.logException(e);
                return null;
            }
        } else {
            try {
                // The raw List cast passes the notes list through unchanged to the addon sink's
                // constructor.
                return new NativeSynthSink(context, addonManager, instrumentNumber, (List) notes);
            } catch (Throwable e) {
                AnalyticsLog.logWithStackTrace("PelroFenSynth loading failed", e);
                return null;
            }
        }
        
    }
}
