/*
 * Builds a two-level preference screen for choosing the primary instrument. One sub-screen lists
 * each device from the injected MidiDeviceRegistry. The other holds sixteen groups of eight
 * numbered entries, covering 0 to 127. Clicking an entry stores its number through
 * setPrimaryInstrumentNumber, sets RESULT_OK, sends analytics and finishes the activity, so the
 * caller learns of the choice through the activity result. onCreate must load both string arrays
 * and preferenceManager before calling createGroup, because the entries read them.
 */
package obnotix.android.shared.minipiano.preferences;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.koin.java.KoinJavaComponent;

import nl.obnotix.android.shared.miditools.addons.MidiDevice2;
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.helper.OrientationHelper;
import obnotix.android.shared.minipiano.helper.ViewUtils;
import obnotix.android.shared.tools.analytics.Analytics;
import obnotix.android.shared.tools.analytics.SafeAnalytics;

@SuppressWarnings("deprecation")
public class InstrumentPreference extends PreferenceActivity {

    /**
     * Resolved from Koin when the activity object is constructed, before onCreate, so Koin must
     * already provide AppPreferences.
     */
    AppPreferences appSettings = KoinJavaComponent.get(AppPreferences.class);

    private MidiDeviceRegistry instrumentSource = KoinJavaComponent.get(MidiDeviceRegistry.class);

    private PreferenceManager preferenceManager;

    private String[] names;
    private String[] groupNames;
    private OrientationHelper instrumentNameStore = KoinJavaComponent.get(OrientationHelper.class);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // names is indexed from 0 to 127 and groupNames from 0 to 15, so the arrays need at least
        // 128 and 16 entries.
        names = getResources().getStringArray(R.array.b);
        groupNames = getResources().getStringArray(R.array.c);

        preferenceManager = getPreferenceManager();

        PreferenceScreen rootScreen = preferenceManager.createPreferenceScreen(this);
        rootScreen.setTitle(R.string.bs);

        PreferenceScreen categoryMidi = preferenceManager.createPreferenceScreen(this);
        categoryMidi.setTitle(R.string.gu);
        // One entry per device, in the order getDevices returns them; an empty registry leaves
        // this sub-screen empty.
        for (MidiDevice2 midiDevice : instrumentSource.getDevices()) {

            IDPreference midiPreference = new IDPreference(this);

            midiPreference.setInstrumentNumber(midiDevice.getId());
            midiPreference.setTitle (midiDevice.getName());
            // Captures the activity because `this` inside the anonymous listener would refer to
            // the listener.
            var activity = this;
            midiPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Writes the device id to the same setting that the numbered entries write.
                    activity.appSettings.setPrimaryInstrumentNumber(((IDPreference) preference).getInstrumentNumber());
                    setResult(RESULT_OK);
                    // The reported label is the device's title.
                    SafeAnalytics.trackQuietly("Piano", "Different Instrument Selected", preference.getTitle().toString());
                    activity.finish();
                    return true;
                }
            });

            categoryMidi.addPreference (midiPreference);


        }
        

        PreferenceScreen categoryGM = preferenceManager.createPreferenceScreen(this);
        categoryGM.setTitle(R.string.fs);

        // Each call covers eight consecutive numbers: group k gets 8k to 8k+7, so groupNames[2]
        // holds 16 to 23.
        categoryGM.addPreference(createGroup(groupNames[0], 0, 7));
        categoryGM.addPreference(createGroup(groupNames[1], 8, 15));
        categoryGM.addPreference(createGroup(groupNames[2], 16, 23));
        categoryGM.addPreference(createGroup(groupNames[3], 24, 31));
        categoryGM.addPreference(createGroup(groupNames[4], 32, 39));
        categoryGM.addPreference(createGroup(groupNames[5], 40, 47));
        categoryGM.addPreference(createGroup(groupNames[6], 48, 55));
        categoryGM.addPreference(createGroup(groupNames[7], 56, 63));
        categoryGM.addPreference(createGroup(groupNames[8], 64, 71));
        categoryGM.addPreference(createGroup(groupNames[9], 72, 79));
        categoryGM.addPreference(createGroup(groupNames[10], 80, 87));
        categoryGM.addPreference(createGroup(groupNames[11], 88, 95));
        categoryGM.addPreference(createGroup(groupNames[12], 96, 103));
        categoryGM.addPreference(createGroup(groupNames[13], 104, 111));
        categoryGM.addPreference(createGroup(groupNames[14], 112, 119));
        categoryGM.addPreference(createGroup(groupNames[15], 120, 127));

        // The sub-screens are attached only after they are filled, and setPreferenceScreen then
        // shows the root.
        rootScreen.addPreference(categoryMidi);
        rootScreen.addPreference(categoryGM);
        setPreferenceScreen(rootScreen);
        

    }


    /**
     * Both bounds are inclusive; if fromIndex is greater than toIndex, the group is empty.
     */
    private PreferenceScreen createGroup(String name, int fromIndex, int toIndex) {

        PreferenceScreen group = preferenceManager.createPreferenceScreen(this);
        group.setTitle(name);

        for (int i = fromIndex; i <= toIndex; ++i) {
            addNoteEntry(group, i);
        }

        return group;
    }

    private void addNoteEntry(PreferenceScreen group, int index) {

        IDPreference entry = new IDPreference(this);

        entry.setTitle(names[index]);
        entry.setInstrumentNumber(index);
        entry.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                appSettings.setPrimaryInstrumentNumber(((IDPreference) preference).getInstrumentNumber());
                setResult(RESULT_OK);

                // The label and the reported number come from getPrimaryInstrumentNumber2, read
                // back after the write, not from index.
                String name =  ViewUtils.getLabel(InstrumentPreference.this, appSettings.getPrimaryInstrumentNumber2());
                SafeAnalytics.trackQuietly("Piano", "Different Instrument Selected", name);

                // A second event, "instrument", carries the number as a string and the label, in
                // addition to the quiet tracking call above.
                Bundle bundle = new Bundle();
                bundle.putString("instrument_number", appSettings.getPrimaryInstrumentNumber2() + "");
                bundle.putString("instrument_name", name);
                SafeAnalytics.track("instrument", bundle);

                finish();
                return true;
            }
        });
        group.addPreference(entry);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Pending analytics are flushed each time the activity becomes visible.
        Analytics.flush();
    }

    @Override
    protected void onStop () {
        super.onStop();
    }
}
