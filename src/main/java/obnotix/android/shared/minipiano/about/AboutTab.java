/*
 * Shows the About screen as the only tab of a tab bar, stored under the preference key
 * "about_tab". A help request closes the hosting activity instead of showing help.
 */
package obnotix.android.shared.minipiano.about;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.Tab;
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabBarFragment;

public final class AboutTab extends TabBarFragment {
    @Override
    public final String getPreferenceKey() {
        return "about_tab";
    }

    @Override
    public final List<Tab> createTabs(final Context context) {
        Intrinsics.checkNotNullParameter((Object)context, "");
        // Returns a mutable one-element list, and each call creates a new AboutFragment.
        return (List)CollectionsKt.arrayListOf(new Tab[] { new Tab(0, R.drawable.m, this.getString(R.string.b), new AboutFragment(), true) });
    }

    @Override
    public final void onBarCreated(final View view) {
        Intrinsics.checkNotNullParameter((Object)view, "");
    }

    @Override
    public final void onHelpRequested() {
        // getActivity returns null when the fragment is not attached, and in that case the request
        // does nothing.
        final FragmentActivity activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
