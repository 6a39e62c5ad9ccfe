/*
 * Inflates R.layout.J into an optional parent without attaching it. It exposes the RecyclerView
 * under R.id.bj, and offers the FrameLayout root both as a View and as a FrameLayout.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class RecyclerBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final RecyclerView recyclerView;

	private RecyclerBinding(
		@NonNull FrameLayout rootView,
		@NonNull RecyclerView recyclerView
	) {
		this.rootView = rootView;
		this.recyclerView = recyclerView;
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
	public static RecyclerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
		// The parent, if given, only shapes the root's LayoutParams, because attachToRoot is
		// false. The caller adds the view.
		View view = layoutInflater.inflate(R.layout.J, viewGroup, false);
		int recyclerViewId = R.id.bj;
		RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.bj);
		if (recyclerView != null) {
			// The root is cast to FrameLayout only after the RecyclerView is found, so an absent
			// list reports its id before any ClassCastException.
			return new RecyclerBinding((FrameLayout) view, recyclerView);
		}
		// recyclerViewId is the only id checked, so it is the one named in the exception.
		String missingId = view.getResources().getResourceName(recyclerViewId);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
