/*
 * Inflates R.layout.H without a parent and binds a TabLayout under R.id.ad and a
 * NonSwipeableViewPager under R.id.ae inside a FrameLayout root. It throws with the resource name
 * of the first id not found.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.NonSwipeableViewPager;

public final class TabPagerBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final TabLayout tabLayout;

	@NonNull
	public final NonSwipeableViewPager viewPager;

	private TabPagerBinding(
		@NonNull FrameLayout rootView,
		@NonNull TabLayout tabLayout,
		@NonNull NonSwipeableViewPager nonSwipeableViewPager
	) {
		this.rootView = rootView;
		this.tabLayout = tabLayout;
		this.viewPager = nonSwipeableViewPager;
	}

	@NonNull
	@Override
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public FrameLayout getFrameRoot() {
		return rootView;
	}

	@NonNull
	public static TabPagerBinding inflate(@NonNull LayoutInflater layoutInflater) {
		// With a null parent, no LayoutParams are built for the root, and it stays detached until
		// the caller adds it somewhere.
		View view = layoutInflater.inflate(R.layout.H, null, false);
		int viewId = R.id.ad;
		TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, R.id.ad);
		if (tabLayout != null) {
			viewId = R.id.ae;
			NonSwipeableViewPager nonSwipeableViewPager = (NonSwipeableViewPager) ViewBindings.findChildViewById(view, R.id.ae);
			if (nonSwipeableViewPager != null) {
				// The root is cast to FrameLayout only after both lookups succeed, so an absent
				// child is reported before any ClassCastException.
				return new TabPagerBinding((FrameLayout) view, tabLayout, nonSwipeableViewPager);
			}
		}
		String missingId = view.getResources().getResourceName(viewId);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
