/*
 * Holds the song sort choice and the ascending flag as state flows for the dialog. Both are seeded
 * from AppPreferences when the view model is built, and each change is written back to preferences
 * straight away. Preferences are resolved lazily through Koin via PreferencesProvider, so the
 * first read in the constructor is what triggers the lookup. onCleared writes the sort choice once
 * more when the view model is discarded.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.songs.Song;
import obnotix.android.shared.minipiano.songs.SongSortOrder;

public final class SongSelectViewModel extends ViewModel implements KoinComponent {

    private final Lazy preferences$delegate;

    private final MutableStateFlow<SongSortOrder> mutableSelectedSong;

    private final StateFlow<SongSortOrder> selectedSong;

    private final MutableStateFlow<Boolean> mutableEnabled;

    private final StateFlow<Boolean> enabled;


    private MutableLiveData<Song> events = new MutableLiveData<>();

    public SongSelectViewModel() {
        // This must run before the flow fields below, because their initial values call
        // getPreferences, which reads this delegate.
        preferences$delegate = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new PreferencesProvider(this));

        mutableSelectedSong = StateFlowKt.MutableStateFlow(getPreferences().getSongsSortType());
        selectedSong = mutableSelectedSong;

        // enabled mirrors isSongsSortAsc, not a separate on/off setting.
        mutableEnabled = StateFlowKt.MutableStateFlow(getPreferences().isSongsSortAsc());
        enabled = mutableEnabled;
    }

    private AppPreferences getPreferences() {
        return (AppPreferences) preferences$delegate.getValue();
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final StateFlow<SongSortOrder> getSelectedSong() {
        return this.selectedSong;
    }

    public final StateFlow<Boolean> getEnabled() {
        return this.enabled;
    }

    public final MutableLiveData<Song> getEvents() {
        return this.events;
    }

    public final void selectSong(SongSortOrder song) {
        Intrinsics.checkNotNullParameter(song, "");
        // Observers are updated first, then the same value is persisted.
        mutableSelectedSong.setValue(song);

        getPreferences().setSongsSortType(song);
    }

    public final void toggleEnabled() {
        // Flips the flag read from the flow, so true becomes false, and stores that same value in
        // preferences.
        boolean newValue = !mutableEnabled.getValue();
        mutableEnabled.setValue(newValue);

        getPreferences().setSongsSortAsc(newValue);
    }

    // Persist the current value once more before the view model goes away.
    @Override
    protected final void onCleared() {
        SongSortOrder selected = selectedSong.getValue();
        if (selected != null) {
            getPreferences().setSongsSortType(selected);
        }

        super.onCleared();
    }

}
