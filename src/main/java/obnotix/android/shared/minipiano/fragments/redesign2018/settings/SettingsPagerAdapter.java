/*
 * Supplies a three-page settings pager: two pages are InstrumentSettingsFragment instances for the
 * PRIMARY and SECONDARY instrument types, and the third is a DualInstrumentSettingsFragment. Page
 * titles are read from string resources once, in the constructor, and their list order must match
 * the position switch in getItem.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import obnotix.android.shared.minipiano.R;

public final class SettingsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final Context context;
    private final FragmentManager fragmentManager;
    private final List<String> titles;

    public SettingsPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(fragmentManager, "");
        this.context = context;
        this.fragmentManager = fragmentManager;
        // The title list fixes the page count at three, so a fourth title without a matching case
        // in getItem would make that page throw.
        this.titles = CollectionsKt.listOf(new String[]{
                context.getString(R.string.gd),
                context.getString(R.string.gC),
                context.getString(R.string.instrument_both)});
    }

    @Override
    public final int getCount() {
        return titles.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 throws IndexOutOfBoundsException from the list.
        return titles.get(position);
    }

    @Override
    public final Fragment getItem(int position) {
        // Each call builds a new fragment, and FragmentPagerAdapter asks for one only when it
        // holds none for that position.
        switch (position) {
            case 0:
                InstrumentSettingsFragment fragment = InstrumentSettingsFragment.newInstance(InstrumentSettingsFragment.InstrumentType.PRIMARY);
                Intrinsics.checkNotNullExpressionValue(fragment, "");
                return (Fragment) fragment;
            case 1:
                InstrumentSettingsFragment fragment2 = InstrumentSettingsFragment.newInstance(InstrumentSettingsFragment.InstrumentType.SECONDARY);
                Intrinsics.checkNotNullExpressionValue(fragment2, "");
                return (Fragment) fragment2;
            case 2:
                return (Fragment) new DualInstrumentSettingsFragment();
            default:
                throw new IllegalArgumentException();
        }
    }
}
