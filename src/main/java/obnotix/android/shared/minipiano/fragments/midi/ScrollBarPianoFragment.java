/*
 * Shows a multi-octave piano moved by a separate scroll bar piano. The reversed flag in the
 * fragment arguments chooses between two layouts, and newInstance stores its topScrollBar argument
 * there. Sustain locks the scroll bar and fades it, and the lock state is kept so it can be
 * applied once the view exists. Key range changes press a region on the scroll bar before passing
 * to the parent.
 */
package obnotix.android.shared.minipiano.fragments.midi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;
import obnotix.android.shared.minipiano.visualisation.MultiOctaveFakeScrollPiano;
import obnotix.android.shared.minipiano.visualisation.ScrollBarPiano;
import obnotix.android.shared.minipiano.visualisation.ScrollChildPiano;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;

public class ScrollBarPianoFragment extends PianoFragment implements ScrollablePianoFragment
{
	public static final String ARG_REVERSED = "ARG_REVERSED";

	private ScrollBarPiano scrollBarPiano;
	private boolean reversed;
	private boolean scrollLockedState;

	/**
	 * Passing true gives the reversed layout and the "-Top" screen name.
	 */
	public static ScrollBarPianoFragment newInstance(boolean topScrollBar)
	{
		Bundle args = new Bundle();
		args.putBoolean(ScrollBarPianoFragment.ARG_REVERSED, topScrollBar);
		ScrollBarPianoFragment fragment = new ScrollBarPianoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View mainView;
		// requireArguments throws when no arguments were set, so instances need newInstance or
		// arguments set as PianoHalfFragment does.
		this.reversed = (boolean) requireArguments().getBoolean(ScrollBarPianoFragment.ARG_REVERSED);
		// The two branches differ only in which layout they inflate.
		if(!this.reversed)
		{
			mainView = inflater.inflate(R.layout.q, container, false);
			final MultiOctaveFakeScrollPiano piano = mainView.findViewById(R.id.aP);
			piano.setNumberOfWhiteKeysVisible(getVolume());
			attachPiano((TouchPiano) piano);
			scrollBarPiano = mainView.findViewById(R.id.bo);
			this.scrollBarPiano.setHorizontalScrollChild((ScrollChildPiano) piano);
			this.scrollBarPiano.setNoteRange(super.primaryTheme, super.secondaryTheme);
			// Applies the remembered lock state without animation, since showScroll is false.
			this.setSustain(this.scrollLockedState, false);
		}
		else
		{
			mainView = inflater.inflate(R.layout.r, container, false);
			final MultiOctaveFakeScrollPiano piano = mainView.findViewById(R.id.aP);
			piano.setNumberOfWhiteKeysVisible(getVolume());
			attachPiano((TouchPiano) piano);
			scrollBarPiano = mainView.findViewById(R.id.bo);
			this.scrollBarPiano.setHorizontalScrollChild((ScrollChildPiano) piano);
			this.scrollBarPiano.setNoteRange(super.primaryTheme, super.secondaryTheme);
			this.setSustain(this.scrollLockedState, false);
		}
		return mainView;
	}

	@Override
	public void onKeyRangeChanged(int lowestNumber, int highestNumber, boolean pressed)
	{
		// Does nothing, not even the parent call, before the view and its keyboard exist.
		if(scrollBarPiano != null)
		{
			if(scrollBarPiano.getKeyBoard() != null)
			{
				// Presses only the region for highestNumber on the scroll bar keyboard.
				this.scrollBarPiano.getKeyBoard().setPressed(scrollBarPiano.getKeyBoard().getRegionSet().getRegion(highestNumber), pressed);
				this.scrollBarPiano.postInvalidate();

				super.onKeyRangeChanged(lowestNumber, highestNumber, pressed);
			}
		}
	}

	@Override
	public String getScreenName()
	{
		// Gives "MultiOctaveScrollbarPiano-Top" when reversed and "MultiOctaveScrollbarPiano"
		// otherwise.
		final String str = this.reversed ? "-Top" : "";
		return "MultiOctaveScrollbarPiano".concat(str);
	}

	@Override
	public void setSustain(boolean sustained, boolean showScroll)
	{
		this.scrollLockedState = sustained;

		if(this.scrollBarPiano != null)
		{
			this.scrollBarPiano.setScrollLock(this.scrollLockedState, showScroll);
			// Locked means half opacity; the change animates over 500 ms only when showScroll is
			// true, and is immediate otherwise.
			this.scrollBarPiano.animate().alpha(this.scrollLockedState ? 0.5F : 1F).setDuration(showScroll ? 500 : 0).start();
		}
	}

	@Override
	public int indexOf(PianoFragmentActivity activity)
	{
		if(this.reversed)
		{
			// Adds 8 dp in pixels to the dimension, rounded by adding 0.5 and truncating: at
			// density 2 that is 8 * 2 + 0.5 = 16.5, giving 16.
			return activity.getResources().getDimensionPixelSize(R.dimen.c) + (int) (8F * activity.getResources().getDisplayMetrics().density + 0.5F);
		}
		else
		{
			return 0;
		}
	}
}
