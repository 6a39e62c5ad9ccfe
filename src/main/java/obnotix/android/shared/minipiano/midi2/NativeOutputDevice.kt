/*
 * Output-direction MIDI device that keeps its active port, event receiver and job as mutable
 * fields, exposed through the MidiManager2 getters and setters. It lists ports from the linked
 * device and, on disconnect, releases them in the order job, port, device.
 */
package obnotix.android.shared.minipiano.midi2

import android.media.midi.MidiDeviceInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import obnotix.android.shared.minipiano.midi.MidiEventReceiver
import obnotix.android.shared.minipiano.midi.device.MidiInputPort2
import obnotix.android.shared.minipiano.midi.device.MidiPortInfo
import obnotix.android.shared.minipiano.midi.device.MidiPortInfoWrapper
import obnotix.android.shared.tools.analytics.AnalyticsLog

internal class NativeOutputDevice(info: MidiDeviceInfo) :
    AndroidMidiDevice(info, PortDirection.OUT), MidiManager2 {

    private var activePort: MidiInputPort2? = null
    private var receiver: MidiEventReceiver? = null
    private var job: Job? = null

    override fun getActivePort(): MidiInputPort2? = activePort
    override fun setActivePort(activePort: MidiInputPort2?) { this.activePort = activePort }
    override fun getReceiver(): MidiEventReceiver? = receiver
    override fun setReceiver(receiver: MidiEventReceiver?) { this.receiver = receiver }
    override fun getJob(): Job? = job
    override fun setJob(job: Job?) { this.job = job }

    /**
     * Keeps only the linked device's TYPE_INPUT ports, which are the ports that accept data sent
     * to the device, and sorts them by port number; the result is null while no device is linked.
     */
    override fun getPortInfos(): List<MidiPortInfo>? =
        linkedDevice?.info
            ?.ports
            ?.filter { it.type == MidiDeviceInfo.PortInfo.TYPE_INPUT }
            ?.map { MidiPortInfoWrapper(it) }
            ?.sortedWith(MidiManager2.PortOrder.PortNumberComparator())

    /**
     * Each release is wrapped in runCatching so that one failing close still lets the later ones
     * run. The fields are nulled afterwards, so a repeated call finds nothing left to release.
     */
    override fun disconnect2() {
        AnalyticsLog.log("NativeDevice disconnect()")
        runCatching { job?.cancel("disconnect() called") }
        job = null

        runCatching { activePort?.close() }
        activePort = null

        runCatching { linkedDevice?.close() }
        linkedDevice = null

    }

}
