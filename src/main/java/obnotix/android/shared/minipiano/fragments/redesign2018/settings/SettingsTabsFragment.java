/*
 * Builds the six tabs of the settings screen and maps each SettingsTab to a fixed integer id. Each
 * tab carries its id, and saveTab stores that id in default shared preferences, so saved values
 * are ids rather than list positions.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.Tab;
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabBarFragment;

public class SettingsTabsFragment extends TabBarFragment {

    public enum SettingsTab {
        Instrument,
        Keyboard,
        Keys,
        Midi,
        Recordings,
        General,
        About
    }

    /**
     * These ids are what saveTab persists, so they must stay stable for values already stored;
     * About maps to 999, an id that no tab built in createTabs carries.
     */
    private static int tabIndex(SettingsTab tab) {
        switch (tab) {
            case Instrument:
                return 1;
            case Keyboard:
                return 2;
            case Keys:
                return 3;
            case Midi:
                return 4;
            case Recordings:
                return 5;
            case General:
                return 6;
            case About:
                return 999;
            default:
                return 0;
        }
    }

    @Override
    public final List<Tab> createTabs(Context context) {
        List<Tab> tabs = new ArrayList<>();

        final PianoTypeFragment pianoTypeFragment = new PianoTypeFragment();

        // Tabs are added in display order, and only the Instrument and Recordings tabs pass true
        // as the fifth argument.
        tabs.add(new Tab(tabIndex(SettingsTab.Instrument),R.drawable.r, getString(R.string.dK), new InstrumentSettingsContainerFragment(), true, (byte) 0));
        tabs.add(new Tab(tabIndex(SettingsTab.Keyboard),R.drawable.t, getString(R.string.bt), pianoTypeFragment, false, (byte) 0));
        tabs.add(new Tab(tabIndex(SettingsTab.Keys),R.drawable.s, getString(R.string.eQ),new LabelSettingsFragment(), false, (byte) 0));
        tabs.add(new Tab(tabIndex(SettingsTab.Midi),R.drawable.o,"MIDI", new MidiSettingsFragment(), false, (byte) 0));
        tabs.add(new Tab(tabIndex(SettingsTab.Recordings),R.drawable.u,getString(R.string.gh), new RecordingsFragment(), true, (byte) 0));
        tabs.add(new Tab(tabIndex(SettingsTab.General),R.drawable.v, getString(R.string.fZ),new GeneralSettingsFragment(), false, (byte) 0));

        return tabs;
    }

    @Override
    public final void onBarCreated(View anchor) {

    }

    @Override
    public final void onHelpRequested() {
        // Finishes the hosting activity; getActivity() is dereferenced directly, so this must run
        // only while the fragment is attached.
        getActivity().finish();
    }

    @Override
    public final String getPreferenceKey() {
        // saveTab writes under this same key, so the two strings must stay identical for both to
        // refer to one stored value.
        return "key_settings_tab_id";
    }

    public static void saveTab(PianoFragmentActivity activity, SettingsTab tab) {
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit().putInt("key_settings_tab_id", tabIndex(tab)).apply();
    }

}
