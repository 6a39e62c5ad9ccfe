/*
 * Contract for storing a list of ControllerAdjustment values, read both as a plain list and
 * through a MutableSharedFlow. It also exposes String-keyed maps of Integer counts and of
 * AdjustmentResult lists, plus a progress update taking a String file, a count and a total.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.flow.MutableSharedFlow;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentRepository.AdjustmentResult;

public interface SettingsRepository {

    void setRecordings(List<ControllerAdjustment> updates);

    MutableSharedFlow<List<ControllerAdjustment>> getRecordingsFlow();

    List<ControllerAdjustment> getRecordings();

    Map<String, Integer> getCounts();

    Map<String, List<AdjustmentResult>> getTracks();

    void updateProgress(String file, int count, int total);
}
