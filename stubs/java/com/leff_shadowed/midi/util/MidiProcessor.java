// Stand-in for the relocated MIDI-file library (com.leff_shadowed.midi): plays a MidiFile in real
// time on its own thread, handing each event to the listeners registered for its class, timed by
// the file's tempo changes. stop() pauses, reset() rewinds; onStop(true) comes at the file's end.
package com.leff_shadowed.midi.util;

import com.leff_shadowed.midi.MidiFile;
import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.meta.Tempo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MidiProcessor {
    private final List<MidiEvent> mEvents = new ArrayList<>();
    private final long[] mTimes;
    private final List<MidiEventListener> mListeners = new ArrayList<>();
    private final List<Class<? extends MidiEvent>> mTypes = new ArrayList<>();
    private volatile boolean mRunning;
    private int mPosition;
    private long mElapsedMs;
    private Thread mThread;

    public MidiProcessor(MidiFile file) {
        for (MidiTrack track : file.getTracks()) mEvents.addAll(track.getEvents());
        mEvents.sort(null);
        mTimes = new long[mEvents.size()];
        double ms = 0;
        long lastTick = 0;
        int mpqn = 500000;
        for (int i = 0; i < mTimes.length; i++) {
            MidiEvent event = mEvents.get(i);
            ms += (event.getTick() - lastTick) * (double) mpqn / file.getResolution() / 1000.0;
            lastTick = event.getTick();
            mTimes[i] = (long) ms;
            if (event instanceof Tempo) mpqn = ((Tempo) event).getMpqn();
        }
    }

    public synchronized void registerEventListener(MidiEventListener listener, Class<? extends MidiEvent> type) {
        mListeners.add(listener);
        mTypes.add(type);
    }

    public synchronized void unregisterAllEventListeners() {
        mListeners.clear();
        mTypes.clear();
    }

    public boolean isRunning() { return mRunning; }

    public synchronized void start() {
        if (mRunning) return;
        mRunning = true;
        mThread = new Thread(this::process, "MidiProcessor");
        mThread.start();
    }

    /**
     * Stopping early calls no listener's onStop in this stub. The only onStop is onStop(true),
     * when process() reaches the end. The library also reports an early stop, as onStop(false).
     */
    public void stop() {
        mRunning = false;
        Thread thread = mThread;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void reset() {
        stop();
        mPosition = 0;
        mElapsedMs = 0;
    }

    private void process() {
        Set<MidiEventListener> listeners = new LinkedHashSet<>(mListeners);
        for (MidiEventListener listener : listeners) listener.onStart(mPosition == 0);
        long startMs = System.currentTimeMillis() - mElapsedMs;
        while (mRunning && mPosition < mEvents.size()) {
            long wait = mTimes[mPosition] - (System.currentTimeMillis() - startMs);
            if (wait > 0) {
                try {
                    Thread.sleep(Math.min(wait, 20));
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            MidiEvent event = mEvents.get(mPosition++);
            for (int i = 0; i < mListeners.size(); i++) {
                if (mTypes.get(i).isInstance(event)) mListeners.get(i).onEvent(event, mTimes[mPosition - 1]);
            }
        }
        mElapsedMs = System.currentTimeMillis() - startMs;
        if (mRunning && mPosition >= mEvents.size()) {
            mRunning = false;
            mPosition = 0;
            mElapsedMs = 0;
            for (MidiEventListener listener : listeners) listener.onStop(true);
        }
    }
}
