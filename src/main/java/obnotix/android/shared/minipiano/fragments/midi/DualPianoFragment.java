/*
 * Stacks two half-keyboard fragments on one screen. The halves are created in the constructor and
 * placed into two containers when this fragment is attached. Sustain, range and release go to both
 * halves, the key count comes from the top half, and getPiano wraps both pianos in one composite.
 * Key-to-voice mapping follows the dual-keyboard voicing preference.
 */
package obnotix.android.shared.minipiano.fragments.midi;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.CompositePiano;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.InstrumentMode;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPianoHost;

public class DualPianoFragment extends BasePianoFragment
{
	private PianoHalfFragment topHalf;
	private PianoHalfFragment bottomHalf;

    private final AppPreferences prefs = KoinJavaComponent.get(AppPreferences.class);

	public DualPianoFragment()
	{
		// Marked secondary so that zoom reads and writes use the dual preference.
		markSecondary();

		// The halves are created once per instance, and their positions choose their scroll
		// preferences and voices.
		topHalf = new PianoHalfFragment();
		topHalf.setPosition(PianoHalfFragment.Position.Top);
		bottomHalf = new PianoHalfFragment();
		bottomHalf.setPosition(PianoHalfFragment.Position.Bottom);
	}

	@Override
	public void setSustain(boolean active, boolean showScroll)
	{
		topHalf.setSustain(active, showScroll);
		bottomHalf.setSustain(active, showScroll);
	}

	@Override
	public void refresh()
	{
	}

	@Override
	public String getScreenName()
	{
		return "DualPiano";
	}

    @Override
    public NoteMapping resolveKey(PianoKey key) {
        final InstrumentMode voicing = prefs.getDualKeyboardVoicing();
        // Asks the top half first; each half returns null for keys that are not on its piano, so
        // the bottom half answers for the rest.
        if (voicing == InstrumentMode.PerKeyboard) {
            NoteMapping mapped = topHalf.resolveKey(key);
            if (mapped != null)
                return mapped;

            mapped = bottomHalf.resolveKey(key);
            if (mapped != null)
                return mapped;
        }
        else {
            // In every other voicing mode this fragment maps no key.
            return null;
        }

        return null;
    }

    @Override
	public void reset()
	{
	}

	@Override
	public int getKeyCount() { return topHalf.getKeyCount(); }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated layout holds the two containers filled in onAttach.
		return inflater.inflate(R.layout.m, container, false);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// The halves are added through the child fragment manager, so they live and are restored
		// with this fragment.
		final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.a, R.anim.b);
		// Replace, so halves restored after recreate() are not kept beside the new ones.
		transaction.replace(R.id.aM, topHalf);
		transaction.replace(R.id.aN, bottomHalf);
		transaction.commit();
	}

	@Override
	public void setRange(int lowestNumber, int highestNumber)
	{
		topHalf.setRange(lowestNumber, highestNumber);
		bottomHalf.setRange(lowestNumber, highestNumber);
	}

	@Override
	public void release()
	{
		topHalf.release();
		bottomHalf.release();
	}

	@Override
	public TouchPianoHost getPiano()
	{
		// A new composite is built on each call from the halves' current pianos.
		return new CompositePiano(topHalf.getPiano(), bottomHalf.getPiano());
	}
}
