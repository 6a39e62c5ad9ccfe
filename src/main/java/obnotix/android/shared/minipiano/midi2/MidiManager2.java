/*
 * Describes a MIDI manager that lists port infos, tracks one active input port and holds a
 * coroutine Job. PortOrder supplies a comparator that sorts port infos by number.
 */
package obnotix.android.shared.minipiano.midi2;

import java.util.Comparator;
import java.util.List;

import kotlinx.coroutines.Job;

import obnotix.android.shared.minipiano.midi.device.MidiInputPort2;
import obnotix.android.shared.minipiano.midi.device.MidiPortInfo;

public interface MidiManager2 extends MidiDevice2 {

    final class PortOrder {

        /** Orders port infos by ascending port number. */
        public static final class PortNumberComparator<T> implements Comparator<T> {
            @Override
            public final int compare(T first, T second) {
                // Both items are cast to MidiPortInfo, so sorting a list of any other type throws
                // ClassCastException.
                Integer firstNumber = Integer.valueOf(((MidiPortInfo) first).getPortNumber());
                Integer secondNumber = Integer.valueOf(((MidiPortInfo) second).getPortNumber());
                if (firstNumber == secondNumber) {
                    return 0;
                }
                if (firstNumber == null) {
                    return -1;
                }
                if (secondNumber == null) {
                    return 1;
                }
                // Ascending order by number: ports numbered 2 and 0 sort as 0, then 2.
                return firstNumber.compareTo(secondNumber);
            }
        }
    }

    Job getJob();

    MidiInputPort2 getActivePort();

    List<MidiPortInfo> getPortInfos();

    void setActivePort(MidiInputPort2 activePort);

    void setJob(Job job);
}
