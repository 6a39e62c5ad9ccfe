/*
 * Holds the piano's current mode (disabled, enabled or split) as LiveData and keeps it in step
 * with two stored flags in AppPreferences. The constructor derives the starting mode from those
 * flags. The two toggle methods both write the flags and publish a new mode marked as a user
 * change. Preferences are resolved lazily through PreferencesLookup on first access.
 */
package obnotix.android.shared.minipiano.fragments;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.preferences.AppPreferences;

public final class PianoModeViewModel extends ViewModel implements KoinComponent {
    /**
     * Field initializers run before the constructor body, so this Lazy already exists when the
     * constructor first calls getPreferences.
     */
    private final Lazy lazyPreferences = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new PreferencesLookup(this));
    private final MutableLiveData<PianoMode> mutableMode;
    private final LiveData<PianoMode> mode;

    public static abstract class PianoMode {
        /**
         * False for the mode built at construction and true for every mode the toggles publish, so
         * observers can tell restored state from a toggle.
         */
        private final boolean userChange;

        public static final class DisabledMode extends PianoMode {
            public DisabledMode(boolean z) {
                super(z, (byte) 0);
            }
        }

        public static final class EnabledMode extends PianoMode {
            public EnabledMode(boolean z) {
                super(z, (byte) 0);
            }
        }

        public static final class SplitMode extends PianoMode {
            public SplitMode(boolean z) {
                super(z, (byte) 0);
            }
        }

        private PianoMode(boolean z) {
            this.userChange = z;
        }

        public PianoMode(boolean z, byte marker) {
            this(z);
        }

        public final boolean isUserChange() {
            return this.userChange;
        }
    }

    public PianoModeViewModel() {
        MutableLiveData<PianoMode> liveData;
        // interfaceLock takes priority: with both flags true the start mode is EnabledMode,
        // scrollLock alone gives SplitMode, and neither gives DisabledMode.
        if (getPreferences().isInterfaceLock()) {
            liveData = new MutableLiveData<>(new PianoMode.EnabledMode(false));
        } else {
            liveData = new MutableLiveData<>(getPreferences().isScrollLock() ? new PianoMode.SplitMode(false) : new PianoMode.DisabledMode(false));
        }
        this.mutableMode = liveData;
        this.mode = liveData;
    }

    private AppPreferences getPreferences() {
        return (AppPreferences) this.lazyPreferences.getValue();
    }

    private void setMode(boolean z) {
        // Both flags get the same value, so entering EnabledMode stores true/true and leaving it
        // stores false/false.
        getPreferences().setScrollLock(z);
        getPreferences().setInterfaceLock(z);
        PianoMode newMode;
        if (z) {
            newMode = new PianoMode.EnabledMode(true);
        } else {
            if (z) {
                throw new NoWhenBranchMatchedException();
            }
            newMode = new PianoMode.DisabledMode(true);
        }
        this.mutableMode.setValue(newMode);
    }

    public final LiveData<PianoMode> getMode() {
        return this.mode;
    }

    public final void toggleEnabledMode() {
        // From SplitMode or DisabledMode this passes true and enters EnabledMode; from EnabledMode
        // it passes false and drops to DisabledMode, not back to SplitMode.
        setMode(this.mode.getValue() instanceof PianoMode.SplitMode ? true : this.mode.getValue() instanceof PianoMode.DisabledMode);
    }

    public final void toggleSplitMode() {
        // Only DisabledMode leads to SplitMode, and entering it leaves interfaceLock as stored;
        // from SplitMode or EnabledMode the result is DisabledMode with both flags cleared.
        boolean z = this.mode.getValue() instanceof PianoMode.DisabledMode;
        getPreferences().setScrollLock(z);
        if (!z) {
            getPreferences().setInterfaceLock(false);
        }
        PianoMode newMode;
        if (z) {
            newMode = new PianoMode.SplitMode(true);
        } else {
            if (z) {
                throw new NoWhenBranchMatchedException();
            }
            newMode = new PianoMode.DisabledMode(true);
        }
        this.mutableMode.setValue(newMode);
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
