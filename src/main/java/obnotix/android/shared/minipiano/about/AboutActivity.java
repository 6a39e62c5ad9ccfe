/*
 * Hosts the About screen: the inherited tabbed activity setup runs in onCreate, and the About tab
 * supplies the content.
 */
package obnotix.android.shared.minipiano.about;

import android.os.Bundle;

import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabBarFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabbedActivity;

public class AboutActivity extends TabbedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override // obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabbedActivity
    public TabBarFragment createTabFragment() {
        // Each call builds a new AboutTab, so the tab fragment is never reused between calls.
        return new AboutTab();
    }

    @Override
    public void addMenuProvider(MenuProvider provider, LifecycleOwner owner, Lifecycle.State state) {
    }
}
