/*
 * Base fragment for a screen with a row of tab buttons above a child area. Subclasses supply the
 * tabs, a preferences key and the help and bar-created hooks. onCreateView builds one button per
 * tab, restores the last chosen tab from default shared preferences and shows it. Choosing a tab
 * swaps its fragment into the child area, updates the title area after the transaction commits,
 * marks the matching button selected and saves the tab id.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.tab;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.skydoves.balloon.ArrowOrientation;

import java.util.List;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.helper.EdgeToEdgeKt;
import obnotix.android.shared.minipiano.helper.Placement;
import obnotix.android.shared.minipiano.popups.ToolTipInstance;
import obnotix.android.shared.minipiano.popups.ObnotixToolTipKt;
import obnotix.android.shared.minipiano.visualisation.LinearButtonBar;

public abstract class TabBarFragment extends Fragment
{
    private List<Tab> tabs;
    private LinearButtonBar buttonBar;
    private TextView titleView;
    private ViewGroup container;
    private ToolTipInstance tooltip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.P, container, false);
        this.container = (ViewGroup) view.findViewById(R.id.cn);
        this.titleView = (TextView) view.findViewById(R.id.ck);
        this.buttonBar = (LinearButtonBar) view.findViewById(R.id.cj);

        View header = view.findViewById(R.id.by);
        EdgeToEdgeKt.bindSystemBarsPadding(requireActivity(), header, Placement.Start);

        // createTabs runs on each view creation and replaces the stored list; buttons are added in
        // list order, which updateSelection relies on when it maps a list index to a child index.
        for (final Tab<?> tab : (this.tabs = this.createTabs(this.getContext())))
        {
            ViewGroup tabButton = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.I, (ViewGroup) this.buttonBar, false);
            ((ImageView) tabButton.findViewById(R.id.bz)).setImageResource(tab.getButtonResId());
            ((TextView) tabButton.findViewById(R.id.tab_title)).setText(tab.getTitle());
            // With a single tab the button is sized to its content and placed top-centred (49 is
            // Gravity.TOP | Gravity.CENTER_HORIZONTAL), pushed down by half of the dimension.
            if (this.tabs.size() == 1)
            {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = 49;
                layoutParams.topMargin = (int) this.getResources().getDimension(R.dimen.d) / 2;
                tabButton.setLayoutParams(layoutParams);
            }
            // The field keeps only the last tab's balloon for onViewCreated, while each click
            // listener captures its own copy, so tapping a button dismisses that button's balloon.
            final ToolTipInstance tooltipCopy;
            if (tab.getToolTip() != null)
            {
                tooltip = ObnotixToolTipKt.createBalloon(tab.getToolTip(), tabButton, ArrowOrientation.START);
                tooltipCopy = tooltip;
            }
            else
            {
                tooltipCopy = null;
            }
            final TabBarFragment self = this;
            tabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    self.showTab(tab.getId());
                    if (tooltipCopy != null) tooltipCopy.getTooltip().dismiss();
                }
            });
            this.buttonBar.addView(tabButton);
        }
        view.findViewById(R.id.k).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TabBarFragment.this.onHelpRequested();
            }
        });

        Tab<?> tab;
        // -1 means no id was saved; a saved id whose tab no longer exists also falls back to the
        // first tab, and an empty tab list makes get(0) throw.
        int tabId = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getInt(this.getPreferenceKey(), -1);
        if (tabId == -1 || (tab = findTab(tabId)) == null) tab = this.tabs.get(0);
        showTab(tab.getId());
        // Runs after the first tab was requested, though its fragment transaction may not have
        // committed yet.
        onBarCreated(view);
        return (View) view;
    }

    public abstract String getPreferenceKey();
    public abstract List<Tab> createTabs(Context context);
    public abstract void onHelpRequested();
    public abstract void onBarCreated(View view);

    protected void onTabSelected(Tab tab) {}

    /**
     * Unknown ids are ignored, leaving the current selection and saved id as they were.
     */
    private void showTab(int tabId) {
        final Tab tab = findTab(tabId);
        if (tab != null) {
            if (tab.getFragment() != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.ci, (Fragment) tab.getFragment());
                final TabBarFragment self = this;
                // commit is asynchronous, so visibility and title change only once the new
                // fragment is in place; full-height tabs hide the container view and leave the
                // title untouched.
                transaction.runOnCommit(new Runnable() {
                    @Override
                    public final void run() {
                        if (tab.getUsesFullHeight()) {
                            container.setVisibility(View.GONE);
                        } else {
                            container.setVisibility(View.VISIBLE);
                            titleView.setText(tab.getTitle());
                        }
                        self.onTabSelected(tab);
                    }
                });
                transaction.commit();
            }
            // Selection and the saved id update at once, before the transaction has run.
            updateSelection(tab);
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt(getPreferenceKey(), tab.getId()).apply();
        }
    }

    private void updateSelection(Tab tab) {
        // indexOf uses Tab.equals; for a tab not in the list it gives -1, which clears every
        // button.
        int index = this.tabs.indexOf(tab);

        for (int i = 0, n = this.buttonBar.getChildCount(); i < n; ++i) {
            View child = this.buttonBar.getChildAt(i);
            child.setSelected(index == i);
        }
    }

    /**
     * Linear scan; with duplicate ids the first tab in list order wins.
     */
    private Tab findTab(int n) {
        for (Tab tab : this.tabs) {
            if (tab.getId() == n) {
                return tab;
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (tooltip != null)
        {
            // Posting defers showing the balloon until the view is attached and laid out, so its
            // anchor has a position.
            view.post(() -> tooltip.getTooltip().showAlignEnd(tooltip.getAnchor()));
        }
    }
}
