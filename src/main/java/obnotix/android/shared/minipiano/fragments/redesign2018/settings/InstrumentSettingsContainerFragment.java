/*
 * Hosts the instrument settings pages in a tab bar backed by a view pager, and remembers which tab
 * was shown. The selected index is read from the preferences when the view is built and written
 * back in onPause, so those two calls bracket each visit.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import obnotix.android.shared.minipiano.binding.TabPagerBinding;
import obnotix.android.shared.minipiano.preferences.AppPreferences;

public final class InstrumentSettingsContainerFragment extends ScrollRestoringFragment
        implements KoinComponent {

    private TabPagerBinding binding;

    /**
     * Created under synchronized mode, so the first access from any thread builds it once; the
     * lookup uses this fragment's Android Koin scope.
     */
    private final Lazy<AppPreferences> preferences;

    public InstrumentSettingsContainerFragment() {
        preferences =
                LazyKt.lazy(
                        LazyThreadSafetyMode.SYNCHRONIZED,
                        new ContainerPreferencesProvider(this));
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override public final String getScreenName() {
        return "InstrumentSettingsContainer";
    }

    @Override public final ScrollView getScrollView() {
        return null;
    }

    @Override public final boolean isTrackingEnabled() {
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        this.binding = TabPagerBinding.inflate(inflater);

        if (binding == null) return null;
        final Context context = getContext();
        // Without an attached context the adapter cannot be built, so the pager is left unset and
        // whatever view the fragment already has is returned.
        if(context == null) return getView();
        else {

            final ViewPager viewPager = binding.viewPager;
            viewPager
                    .setAdapter(
                            new SettingsPagerAdapter(
                                    context,
                                    getChildFragmentManager()));

            final TabLayout tabLayout = binding.tabLayout;
            tabLayout.setupWithViewPager(viewPager);

            // The stored sub-tab index is applied after the adapter is set, since the pager can
            // only move to a page its adapter provides.
            viewPager.setCurrentItem(
                    this.preferences.getValue().getInstrumentSettingsSubTab());

            return binding.getFrameRoot();
        }
    }

    @Override public final void onPause() {
        // The index is saved before the superclass pause runs; the binding is null if onCreateView
        // never ran.
        if(binding != null) {
            this.preferences.getValue()
                    .setInstrumentSettingsSubTab(binding.viewPager.getCurrentItem());
        }
        super.onPause();
    }
}
