/*
 * Fragment that shows a one-octave piano: it inflates its layout, attaches the aP piano for the
 * right hand and reports its screen name.
 */
package obnotix.android.shared.minipiano.fragments.midi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.visualpiano.HandSide;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;

public class SingleOctavePianoFragment extends PianoFragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    TouchPiano pianoView;

    // Inflating without a parent means the root view gets no layout parameters from container.
    View view = inflater.inflate(R.layout.o, null);
    pianoView = view.findViewById(R.id.aP);

    attachPianoWithMode(pianoView, HandSide.Right);

    return view;
  }

  @Override
  public final String getScreenName() {
    return "SingleOctavePiano";
  }
}
