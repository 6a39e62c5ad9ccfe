/*
 * Computes the muted flag from three combined inputs: the current MIDI device entry, the
 * mute-when-MIDI-out setting and the manual-mute setting. Each invoke builds a fresh instance
 * holding those three values and evaluates it at once, so nothing carries over between emissions.
 */
package obnotix.android.shared.minipiano.preferences;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;

import obnotix.android.shared.minipiano.midi2.MidiDeviceEntry;
import obnotix.android.shared.minipiano.midi2.PortDirection;

final class MuteStateCombiner extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
    private int label;
    private MidiDeviceEntry entry;
    private boolean muteWhenMidiOut;
    private boolean isManuallyMuted;

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            if (result instanceof Result.Failure) {
                throw ((Result.Failure) result).exception;
            }
            MidiDeviceEntry entry = this.entry;
            final boolean muteWhenMidiOut = this.muteWhenMidiOut;
            // Manual mute wins over everything. Otherwise, with mute-when-out on, the result is
            // true only when an entry is present and its direction is OUT, so a null entry gives
            // false.
            if (isManuallyMuted) {
                return Boolean.TRUE;
            }
            if (muteWhenMidiOut) {
                return (entry != null ? entry.getDirection() : null) == PortDirection.OUT;
            }
            return Boolean.FALSE;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final Object invoke(Object o, Object o2, Object o3, Object o4) {
        MuteStateCombiner muteStateCombiner = new MuteStateCombiner((Continuation) o4);
        muteStateCombiner.entry = (MidiDeviceEntry) o;
        muteStateCombiner.muteWhenMidiOut = (boolean) (Boolean) o2;
        muteStateCombiner.isManuallyMuted = (boolean) (Boolean) o3;
        return muteStateCombiner.invokeSuspend(Unit.INSTANCE);
    }

    MuteStateCombiner(Continuation<? super MuteStateCombiner> continuation) {
        super(4, (Continuation) continuation);
    }

    /**
     * Throws the given throwable through an unchecked generic cast, letting checked exceptions
     * pass without a throws clause. It never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
