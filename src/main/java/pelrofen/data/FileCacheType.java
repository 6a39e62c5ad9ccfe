/*
 * Collects timed messages for a native sampler cache file and serializes them, together with the
 * instruments and the sustain flag, into one flat long array. Messages can be added in any order
 * and are sorted only when toLongArray runs. Equality and hashing use only the two instruments and
 * the sustain flag, so two files with different messages compare equal.
 */
package pelrofen.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Describes a native sampler cache file: the instruments it was made for,
 * the auto-sustain flag and the recorded messages.
 */
public final class FileCacheType {

	private final int primaryInstrument;
	private final int secondaryInstrument;
	private final boolean autoSustain;
	private final List<PelroFenMessage> messages;
	private final boolean primaryIsLow;
	private final boolean secondaryIsLow;

	public FileCacheType(int primaryInstrument, int secondaryInstrument, boolean autoSustain) {
		this.primaryInstrument = primaryInstrument;
		this.secondaryInstrument = secondaryInstrument;
		this.autoSustain = autoSustain;
		this.messages = new ArrayList<PelroFenMessage>();
		// Numbers below 1000 are the built-in range that the synth factory also uses; from 1000 up
		// is an addon.
		this.primaryIsLow = primaryInstrument < 1000;
		this.secondaryIsLow = secondaryInstrument < 1000;
	}

	/**
	 * Scans all messages for the largest time; an empty list gives 0.
	 */
	public final long maxMilliseconds() {
		Iterator<PelroFenMessage> iterator = messages.iterator();
		Long max = null;
		if (iterator.hasNext()) {
			max = iterator.next().getMilliseconds();
			while (iterator.hasNext()) {
				Long value = iterator.next().getMilliseconds();
				if (max.compareTo(value) < 0) {
					max = value;
				}
			}
		}
		if (max != null) {
			return max;
		}
		return 0L;
	}

	public final void addMessage(PelroFenMessage message) {
		Intrinsics.checkNotNullParameter(message, "");
		messages.add(message);
	}

	/**
	 * Flattens this file into a long array, with the messages sorted by time.
	 *
	 * Header: 5, primaryInstrument, secondaryInstrument, autoSustain (1 or 0), number of messages.
	 * Then for each message: milliseconds, size of data, data 0..size.
	 */
	public final long[] toLongArray() {
		if (messages.size() > 1) {
			// Sorts the stored list itself, so the new message order stays after the call; lists
			// of zero or one element need no sort.
			Comparator<PelroFenMessage> comparator = new MillisecondsComparator<PelroFenMessage>();
			Collections.sort(messages, comparator);
		}
		List<Long> longList = new ArrayList<Long>();

		int count = messages.size();

		// The header comes first: instruments p and s, sustain on and one message at 100 ms with
		// data [7, 9] give [5, p, s, 1, 1, 100, 2, 7, 9].
		longList.add(5L);
		longList.add((long) primaryInstrument);
		longList.add((long) secondaryInstrument);
		longList.add(autoSustain ? 1L : 0L);
		longList.add((long) count);
		for (PelroFenMessage msg : messages) {
			longList.add(msg.getMilliseconds());
			longList.add((long) msg.getData().size());
			for (Long value : msg.getData()) {
				longList.add(value.longValue());
			}
		}

		long[] result = new long[longList.size()];
		int index = 0;
		for (Long value : longList) {
			result[index] = value.longValue();
			index++;
		}
		return result;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof FileCacheType)) return false;

		FileCacheType fileCacheType = (FileCacheType) other;
		if (primaryInstrument != fileCacheType.primaryInstrument) return false;
		if (secondaryInstrument != fileCacheType.secondaryInstrument) return false;
		return autoSustain == fileCacheType.autoSustain;
	}

	@Override
	public final int hashCode() {
		// Uses the same fields as equals, so equal files hash alike.
		int result = Integer.hashCode(primaryInstrument);
		result = 31 * result + Integer.hashCode(secondaryInstrument);
		result = 31 * result + Boolean.hashCode(autoSustain);
		return result;
	}

	@Override
	public final String toString() {
		return "PelroFenFile(primaryInstrument=" + primaryInstrument + ", secondaryInstrument=" + secondaryInstrument + ", autoSustain=" + autoSustain + ")";
	}

}
