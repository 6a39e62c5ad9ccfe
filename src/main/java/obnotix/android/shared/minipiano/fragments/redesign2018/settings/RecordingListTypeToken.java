/*
 * Subclasses Gson's TypeToken so the full List<ControllerAdjustment> type, element type included,
 * can be handed to Gson at runtime despite erasure.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.ControllerAdjustmentRepository.Adjustments.ControllerAdjustment;

public final class RecordingListTypeToken extends TypeToken<List<ControllerAdjustment>> {}
