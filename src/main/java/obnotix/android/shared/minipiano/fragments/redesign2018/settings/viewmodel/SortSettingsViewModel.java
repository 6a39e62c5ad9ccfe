/*
 * Exposes the recordings sort setting as LiveData and writes the user's changes to AppPreferences,
 * which it gets lazily from Koin. Each update writes one preference and then rebuilds the
 * SortSetting by reading both values back, so the published value mirrors what the preferences
 * return. The constructor publishes the initial setting, which resolves the preferences right
 * away.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder;
import obnotix.android.shared.minipiano.preferences.AppPreferences;

public final class SortSettingsViewModel extends ViewModel implements org.koin.core.component.KoinComponent {
    @org.jetbrains.annotations.NotNull
    private final Lazy preferencesLazy;
    @org.jetbrains.annotations.NotNull
    private final androidx.lifecycle.MutableLiveData<obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.SortSetting> mutableSetting;
    @org.jetbrains.annotations.NotNull
    private final androidx.lifecycle.LiveData<obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.SortSetting> setting;
    
    public SortSettingsViewModel() {
        super();
        KoinComponent component = (KoinComponent) this;
        preferencesLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), (Function0) new PreferencesInitializer(component));
        mutableSetting = new MutableLiveData<>();
        setting = (LiveData) mutableSetting;
        // LiveData.setValue must run on the main thread, so the view model has to be created
        // there.
        mutableSetting.setValue(new SortSetting(((AppPreferences) preferencesLazy.getValue()).getRecordingsSortType(),
                ((AppPreferences) preferencesLazy.getValue()).isRecordingsSortAsc()));
    }

    @java.lang.Override
    public final Koin getKoin() {
        // Uses KoinComponent's default, which returns the globally started Koin instance.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.LiveData<obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.SortSetting> getSetting() {
        return setting;
    }
    
    public final void updateSortTypeAndCloseView(@org.jetbrains.annotations.NotNull
    obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder sortOrder) {
        // The new type is stored first, and the published value is then read back from the
        // preferences rather than built from the argument.
        Intrinsics.checkNotNullParameter(sortOrder, "");
        ((AppPreferences) preferencesLazy.getValue()).setRecordingsSortType(sortOrder);
        mutableSetting.setValue(new SortSetting(((AppPreferences) preferencesLazy.getValue()).getRecordingsSortType(),
                ((AppPreferences) preferencesLazy.getValue()).isRecordingsSortAsc()));
    }
    
    public final void updateSortingOrderAndCloseView() {
        SortSetting current = mutableSetting.getValue();
        // Flips the current direction, so true becomes false and false becomes true; if no value
        // has been published yet, false is written.
        boolean ascending = current != null && !current.getSortAscending();
        ((AppPreferences) preferencesLazy.getValue()).setRecordingsSortAsc(ascending);
        mutableSetting.setValue(new SortSetting(((AppPreferences) preferencesLazy.getValue()).getRecordingsSortType(),
                ((AppPreferences) preferencesLazy.getValue()).isRecordingsSortAsc()));
    }
    
    /**
     * The Function0 given to lazy; invoke performs the Koin lookup when lazy first asks for the
     * value.
     */
    public static final class PreferencesInitializer implements Function0 {
        @java.lang.Override
        public final Object invoke() {
            KoinComponent koinComponent = component;
            // A component with its own scope resolves from that scope, and any other from the root
            // scope of its Koin; no qualifier or parameters are passed, so the unqualified
            // AppPreferences definition is used.
            return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope()
                    : koinComponent.getKoin().getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null);
        }
        
        @org.jetbrains.annotations.Nullable
        private Function0 defaultParams;
        @org.jetbrains.annotations.Nullable
        private org.koin.core.qualifier.Qualifier qualifier;
        @org.jetbrains.annotations.NotNull
        private org.koin.core.component.KoinComponent component;
        
        public PreferencesInitializer(@org.jetbrains.annotations.NotNull
        org.koin.core.component.KoinComponent component) {
            super();
            this.component = component;
            qualifier = null;
            defaultParams = null;
        }
    }
}
