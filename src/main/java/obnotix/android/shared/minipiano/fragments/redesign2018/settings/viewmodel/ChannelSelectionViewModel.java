/*
 * Keeps a draft of the MIDI output channels, seeded from preferences, and exposes it to the UI as
 * a StateFlow of State values. Each edit replaces the whole selected set in a MutableStateFlow,
 * and a mapped flow pairs every new set with the fixed list of channels 0 to 15. The settings
 * screen drives edits through the callback methods, and onReset reloads the stored list.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel;

import androidx.lifecycle.ViewModel;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import java.util.List;
import java.util.Set;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import obnotix.android.shared.minipiano.helper.flow.StateFlowHelpers;

/**
 * Holds the channel selection being edited. Changes stay in memory until onDismiss writes them to
 * preferences.
 */
public final class ChannelSelectionViewModel extends ViewModel implements obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.SettingsCallbacks {
    /**
     * Supplies the saved channels at construction and in onReset, and receives the draft in
     * onDismiss.
     */
    private final obnotix.android.shared.minipiano.preferences.AppPreferences preferences;
    /**
     * The sixteen channel numbers 0 to 15, built once from the inclusive IntRange and shared by
     * every State.
     */
    @org.jetbrains.annotations.NotNull
    private final java.util.List<java.lang.Integer> allChannels;
    /**
     * Seeded with the stored channels as a set, so a stored list with duplicates collapses to one
     * entry each; the set held here is always replaced, never changed in place.
     */
    @org.jetbrains.annotations.NotNull
    private final kotlinx.coroutines.flow.MutableStateFlow<java.util.Set<java.lang.Integer>> selectedChannels;
    /**
     * Derived from selectedChannels through mapState with createState.
     */
    @org.jetbrains.annotations.NotNull
    private final kotlinx.coroutines.flow.StateFlow<obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.ChannelSelectionViewModel.State> state;
    
    public ChannelSelectionViewModel(@org.jetbrains.annotations.NotNull
    obnotix.android.shared.minipiano.preferences.AppPreferences preferences) {
        super();
        Intrinsics.checkNotNullParameter(preferences, "");
        this.preferences = preferences;
        allChannels = CollectionsKt.toList((Iterable) new IntRange(0, 15));
        selectedChannels = StateFlowKt.MutableStateFlow(CollectionsKt.toSet((Iterable) preferences.getMidiOutChannels()));
        state = StateFlowHelpers.mapState((StateFlow) selectedChannels, given0 -> createState(this, (Set) given0));
    }
    
    @org.jetbrains.annotations.NotNull
    public final kotlinx.coroutines.flow.StateFlow<obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.ChannelSelectionViewModel.State> getState() {
        return state;
    }

    /**
     * Builds the view state: the set goes in as it is, and the channel list is the shared
     * instance.
     */
    private static final State createState(ChannelSelectionViewModel viewModel, Set set) {
        Intrinsics.checkNotNullParameter(set, "");
        return new State(set, viewModel.allChannels);
    }
    
    @java.lang.Override
    public final void onDismiss() {
        // Writes the draft as a list in the set's iteration order; an empty selection is stored as
        // an empty list.
        preferences.setMidiOutChannels(CollectionsKt.toMutableList(selectedChannels.getValue()));
    }
    
    @java.lang.Override
    public final void onReset() {
        // Discards edits by reloading the stored channels; if they equal the draft, the StateFlow
        // does not emit again.
        selectedChannels.setValue(CollectionsKt.toSet((Iterable) preferences.getMidiOutChannels()));
    }
    
    @java.lang.Override
    public final void onChannelToggled(int channel, boolean selected) {
        // The set is copied before editing because MutableStateFlow ignores a value equal to the
        // current one, so changing the held set in place and setting it back would emit nothing.
        // Example: {0, 1} with channel 1 turned off gives {0}; turning 0 on again leaves an equal
        // set and no emission.
        Set set = CollectionsKt.toMutableSet(selectedChannels.getValue());
        if (selected) {
            // The channel is added as given, without a check against 0 to 15.
            set.add(channel);
        } else {
            set.remove(channel);
        }
        selectedChannels.setValue(set);
    }
    
    @java.lang.Override
    public final void selectAllMidiOutOverrideChannels() {
        // Selects all sixteen channels. Nothing is stored until onDismiss.
        selectedChannels.setValue(CollectionsKt.toSet((Iterable) allChannels));
    }
    
    @java.lang.Override
    public final void clearMidiOutOverrideChannels() {
        // After this, onDismiss would store an empty list.
        selectedChannels.setValue((Set) SetsKt.emptySet());
    }
    
    /**
     * An immutable snapshot for the UI whose equality covers both fields, so two states with equal
     * sets and lists compare equal.
     */
    public static final class State {
        @org.jetbrains.annotations.NotNull
        private final java.util.Set<java.lang.Integer> selectedChannels;
        @org.jetbrains.annotations.NotNull
        private final java.util.List<java.lang.Integer> allChannels;
        
        public State(@org.jetbrains.annotations.NotNull
        java.util.Set<java.lang.Integer> selectedChannels, @org.jetbrains.annotations.NotNull
        java.util.List<java.lang.Integer> allChannels) {
            super();
            Intrinsics.checkNotNullParameter(selectedChannels, "");
            Intrinsics.checkNotNullParameter(allChannels, "");
            this.selectedChannels = selectedChannels;
            this.allChannels = allChannels;
        }
        
        @org.jetbrains.annotations.NotNull
        public final java.util.Set<java.lang.Integer> getSelectedChannels() {
            return selectedChannels;
        }
        
        @org.jetbrains.annotations.NotNull
        public final java.util.List<java.lang.Integer> getAllChannels() {
            return allChannels;
        }
        
        @java.lang.Override
        public final boolean equals(@org.jetbrains.annotations.Nullable
        java.lang.Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof State)) {
                return false;
            }
            State state = (State) other;
            if (!Intrinsics.areEqual(selectedChannels, state.selectedChannels)) {
                return false;
            }
            if (!Intrinsics.areEqual(allChannels, state.allChannels)) {
                return false;
            }
            return true;
        }
        
        @java.lang.Override
        public final int hashCode() {
            // Combines the two hashes as set * 31 + list, consistent with equals.
            return selectedChannels.hashCode() * 31 + allChannels.hashCode();
        }
        
        @java.lang.Override
        @org.jetbrains.annotations.NotNull
        public final java.lang.String toString() {
            Set selected = selectedChannels;
            List all = allChannels;
            return "State(selectedChannels=" + selected + ", allChannels=" + all + ")";
        }
    }
}
