package obnotix.android.shared.minipiano.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import obnotix.android.shared.minipiano.R;

/**
 * Tempo names keyed by the lowest beats per minute value they apply to.
 */
public class TempoLabels {
    private HashMap<Integer, String> labels = new HashMap<>();
    private ArrayList<Integer> keys;

    public TempoLabels(final Context context) {

        labels.put(0, context.getString(R.string.eV));
        labels.put(25, context.getString(R.string.dB));
        labels.put(45, context.getString(R.string.eX));
        labels.put(60, context.getString(R.string.eU));
        labels.put(66, context.getString(R.string.c));
        labels.put(76, context.getString(R.string.h));
        labels.put(108, context.getString(R.string.ft));
        labels.put(120, context.getString(R.string.g));
        labels.put(156, context.getString(R.string.hB));
        labels.put(168, context.getString(R.string.gc));
        labels.put(200, context.getString(R.string.gb));

        // HashMap key order is unspecified, so the keys are sorted ascending for the descending
        // scan in labelFor.
        keys = new ArrayList<>(labels.keySet());
        Collections.sort(keys);
    }

    /**
     * Returns a tempo name label for the provided beats per minute
     * @param bpm Any int representing speed in beats per minute
     */
    public final String labelFor(final int bpm) {
        // start looking from the largest value
        for (int i = keys.size() - 1; i >= 0; i--) {
            int tempo = keys.get(i);
            // The largest key not above bpm wins. For example, 130 maps to the 120 label, and 200
            // or more maps to the 200 label.
            if (bpm >= tempo) {
                // return the first allowed value found
                return labels.get(tempo);
            }
        }
        // Only reached for negative bpm, since 0 is the lowest key.
        return "";
    }
}
