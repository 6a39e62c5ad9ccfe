/*
 * Pairs a MIDI event with the EventSource it came from, using final nested subclasses for each
 * kind of event. Callers read getSource() and getEvent(), and most subclasses narrow getEvent() to
 * NoteOn, NoteOff, Controller or ChannelEvent, so the concrete type is known without a cast.
 * Note-on events also carry a volume and an auto-sustain flag. The sustain and silence events
 * build their Controller message themselves from a flag or a channel. Every subclass except
 * PlaceholderInputEvent defines value equality and hashing over its own fields, comparing sources
 * by identity and wrapped events with Kotlin's null-safe Intrinsics.areEqual.
 */
package nl.obnotix.android.shared.miditools.event;

import kotlin.jvm.internal.Intrinsics;

import com.leff_shadowed.midi.event.ChannelEvent;
import com.leff_shadowed.midi.event.Controller;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.NoteOff;
import com.leff_shadowed.midi.event.NoteOn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Input event with the source it came from and the midi event it carries
 */
public abstract class InputEvent {

    /**
     * The no-argument constructor is private, so only the nested subclasses can reach it through
     * their implicit super() call, because nested classes may use private members of their
     * enclosing class.
     */
    private InputEvent() {
    }

    /**
     * The byte value is not used; this public constructor only delegates to the private one, which
     * gives subclasses outside this class a constructor they are allowed to call.
     */
    public InputEvent(byte marker) {
        this();
    }

    public abstract EventSource getSource();

    public MidiEvent getEvent() {
        return event;
    }

    private MidiEvent event;

    /**
     * Holds an arbitrary MidiEvent with its source; getEvent() keeps the general MidiEvent type.
     */
    public static final class GenericInputEvent extends InputEvent {


        @NotNull private final EventSource source;

        @NotNull private final MidiEvent event;

        public GenericInputEvent(EventSource eventSource, MidiEvent event) {
            source = eventSource;
            this.event = event;
        }

        @NotNull
        public EventSource getSource() {
            return this.source;
        }

        @NotNull
        public MidiEvent getEvent() {
            return this.event;
        }

        /**
         * Sources are enum constants, so != compares them by identity; events go through
         * Intrinsics.areEqual, which treats two nulls as equal and otherwise calls equals().
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof GenericInputEvent)) {
                return false;
            } else {
                GenericInputEvent otherEvent = (GenericInputEvent) other;
                if (source != otherEvent.source) {
                    return false;
                } else {
                    return Intrinsics.areEqual(event, otherEvent.event);
                }
            }
        }

        public int hashCode() {
            // Combines the same two fields equals() compares, using the usual multiplier of 31. An
            // enum's hashCode is its identity hash, so these values differ from run to run and
            // must not be stored.
            return this.source.hashCode() * 31 + event.hashCode();
        }

        @NotNull
        public String toString() {
            return "GenericEvent(source=" + source + ", event=" + event + ')';
        }
    }


    /**
     * Carries a NoteOn plus a float volume and an autoSustain flag, and both extra fields take
     * part in equality and hashing.
     */
    public static final class NoteOnInputEvent extends InputEvent {

        private final boolean autoSustain;

        private final float volume;

        @NotNull private final EventSource source;

        @NotNull private final NoteOn noteOn;

        public NoteOnInputEvent(final boolean autoSustain, final float volume, @NotNull final EventSource source, @NotNull final NoteOn noteOn) {
            this.autoSustain = autoSustain;
            this.volume = volume;
            this.source = source;
            this.noteOn = noteOn;
        }

        @NotNull
        public EventSource getSource() {
            return this.source;
        }

        public boolean getAutoSustain() {
            return this.autoSustain;
        }

        public float getVolume() {
            return this.volume;
        }

        @NotNull
        public NoteOn getEvent() {
            return this.noteOn;
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof NoteOnInputEvent)) {
                return false;
            } else {
                NoteOnInputEvent otherEvent = (NoteOnInputEvent) other;

                if (autoSustain != otherEvent.autoSustain) {
                    return false;
                } else if (Float.compare(this.volume, otherEvent.volume) != 0) {
                    return false;
                } else if (source != otherEvent.source) {
                    return false;
                } else {
                    return Intrinsics.areEqual(noteOn, otherEvent.noteOn);
                }
            }
        }

        public int hashCode() {
            // Folds the four fields in the order equals() checks them, multiplying the running
            // result by 31 before adding each one.
            int result = Boolean.hashCode(autoSustain);
            result = result * 31 + Float.hashCode(volume);
            result = result * 31 + source.hashCode();
            result = result * 31 + noteOn.hashCode();
            return result;
        }

        @NotNull
        public String toString() {
            return "NoteOnEvent(autoSustain=" + autoSustain + ", volume=" + volume + ", source=" + source + ", event=" + noteOn + ')';
        }
    }


    /**
     * Pairs a NoteOff with its source; getEvent() is narrowed to NoteOff.
     */
    public static final class NoteOffInputEvent extends InputEvent {

        @NotNull
        private final EventSource source;

        @NotNull private final NoteOff noteOff;

        public NoteOffInputEvent(@NotNull final EventSource source, @NotNull final NoteOff noteOff) {
            this.source = source;
            this.noteOff = noteOff;
        }

        @NotNull
        public EventSource getSource() {
            return this.source;
        }

        @NotNull
        public NoteOff getEvent() {
            return this.noteOff;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof NoteOffInputEvent)) {
                return false;
            } else {
                NoteOffInputEvent otherEvent = (NoteOffInputEvent) other;
                if (source != otherEvent.source) {
                    return false;
                } else {
                    return Intrinsics.areEqual(noteOff, otherEvent.noteOff);
                }
            }
        }

        public int hashCode() {
            return this.source.hashCode() * 31 + noteOff.hashCode();
        }

        @NotNull
        public String toString() {
            return "NoteOffEvent(source=" + source + ", event=" + noteOff + ')';
        }
    }

    /**
     * Sustain pedal event whose Controller is built from the on flag rather than passed in by the
     * caller.
     */
    public static final class SustainInputEvent extends InputEvent {

        @NotNull
        private final EventSource source;

        private final boolean on;

        private final int channel;

        @NotNull
        private final Controller controller;

        /**
         * Public callers can choose only the source and the pedal state; the channel is fixed at
         * 0.
         */
        public SustainInputEvent(@NotNull final EventSource source, final boolean on) {
            this(source, on, 0);
        }

        private SustainInputEvent(@NotNull final EventSource source, final boolean on,final int channel) {
            super((byte)0);
            this.source = source;
            this.on = on;
            this.channel = channel;
            // Controller 64 is the MIDI sustain (damper) pedal, with 127 meaning pressed and 0
            // released, placed at tick 0. For example, on=true on channel 0 gives Controller(0, 0,
            // 64, 127).
            this.controller = new Controller(0L, channel, 64, on ? 127 : 0);
        }

        @NotNull
        @Override
        public EventSource getSource() {
            return this.source;
        }

        public boolean getOn() {
            return this.on;
        }

        @NotNull
        public Controller getEvent() {
            return this.controller;
        }

        /**
         * The controller is not compared because it is derived entirely from on and channel, so
         * equal values for those fields always produce the same controller values.
         */
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof SustainInputEvent)) {
                return false;
            } else {
                SustainInputEvent sustainInputEvent = (SustainInputEvent) other;

                if (source != sustainInputEvent.source) {
                    return false;
                } else if (on != sustainInputEvent.on) {
                    return false;
                } else {
                    return  channel == sustainInputEvent.channel;
                }
            }
        }

        public int hashCode() {
            int result = source.hashCode();
            result = result * 31 + Boolean.hashCode(on);
            result = result * 31 + Integer.hashCode(channel);
            return result;
        }

        @NotNull
        public String toString() {
            return "SustainEvent(source=" + source + ", on=" + on + ", channel=" + channel + ')';
        }
    }

    /**
     * Pairs a ChannelEvent with its source. Unlike GenericInputEvent, getEvent() is typed as
     * ChannelEvent, so channel-level accessors are available without a cast.
     */
    public static final class ChannelInputEvent extends InputEvent  {

        @NotNull
        private final EventSource source;

        @NotNull private final ChannelEvent channelEvent;

        public ChannelInputEvent(@NotNull final EventSource source, @NotNull final ChannelEvent channelEvent) {
            this.source = source;
            this.channelEvent = channelEvent;
        }

        @NotNull
        public EventSource getSource() {
            return this.source;
        }

        @NotNull
        public ChannelEvent getEvent() {
            return this.channelEvent;
        }

        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ChannelInputEvent)) {
                return false;
            } else {
                ChannelInputEvent channelEvent = (ChannelInputEvent) other;

                if (this.source != channelEvent.source) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.channelEvent, channelEvent.channelEvent);
                }
            }
        }

        public int hashCode() {
            return source.hashCode() * 31 + channelEvent.hashCode();
        }

        @NotNull
        public String toString() {
            return "ChannelEvent(source=" + source + ", event=" + channelEvent + ')';
        }
    }

    public static final class PlaceholderInputEvent extends InputEvent {
        protected PlaceholderInputEvent() {
        }

        @NotNull
        public EventSource getSource() {
            for (;;) {
                throw null;
            }
        }

        @NotNull
        public MidiEvent getEvent() {
            for (;;) {
                throw null;
            }
        }
    }


    /**
     * Asks for all sound on one channel to stop; the message is built in the constructor from that
     * channel.
     */
    public static final class SilenceAllInputEvent extends InputEvent {

        private final EventSource source;

        private final int channel;

        private final MidiEvent event;

        public SilenceAllInputEvent(EventSource source, int channel) {
            this.source = source;
            this.channel = channel;
            // Controller 120 is the MIDI All Sound Off message, sent with value 0 at tick 0. For
            // example, channel 9 yields Controller(0, 9, 120, 0).
            this.event = (MidiEvent) new Controller(0L, channel, 120, 0);
        }

        @NotNull
        public EventSource getSource() {
            return this.source;
        }

        @NotNull
        public MidiEvent getEvent() {
            return this.event;
        }

        /**
         * As in SustainInputEvent, only source and channel are compared, because the event is
         * derived from the channel.
         */
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof SilenceAllInputEvent)) {
                return false;
            } else {
                SilenceAllInputEvent silenceAllInputEvent = (SilenceAllInputEvent) other;

                if (source != silenceAllInputEvent.source) {
                    return false;
                } else {
                    return channel == silenceAllInputEvent.channel;
                }
            }
        }

        public int hashCode() {
            int result = source.hashCode();
            result = result * 31 + Integer.hashCode(channel);
            return result;
        }

        @NotNull
        public String toString() {
            return "SilenceAllEvent(source=" + source + ", channel=" + channel + ')';
        }
    }
}
