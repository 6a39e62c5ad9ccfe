/*
 * Shows a multi-octave piano inside an auto-scrolling view. Sustain locks that view's scrolling,
 * and the scroll position is stored in and read from a dedicated preference.
 */
package obnotix.android.shared.minipiano.fragments.midi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.visualisation.AutoScrollView;
import obnotix.android.shared.minipiano.visualisation.MultiOctavePianoCustomFitted;

public class AutoScrollPianoFragment extends PianoFragment
{
    /**
     * Remembers a lock set before the view exists, so that onCreateView can apply it.
     */
    private boolean scrollLocked = false;
    private AutoScrollView scrollView;
    private final AppPreferences prefs = KoinJavaComponent.get(AppPreferences.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mainView = inflater.inflate(R.layout.p, null);
        final MultiOctavePianoCustomFitted piano = mainView.findViewById(R.id.aP);
        this.scrollView = mainView.findViewById(R.id.aL);
        piano.setScrollView(scrollView);
        // The initial lock is applied with showScroll false.
        this.scrollView.setScrollLock(this.scrollLocked, false);
        // getVolume returns the stored zoom, used here as the visible white key count.
        piano.setNumberOfWhiteKeysVisible(getVolume());
        attachPiano(piano);
        return mainView;
    }

    @Override
    public void setSustain(boolean sustained, boolean showScroll) {
        this.scrollLocked = sustained;
        // setSustain may arrive before onCreateView; the value is then only stored.
        if (this.scrollView != null)
            this.scrollView.setScrollLock(sustained, showScroll);
    }

    @Override
    public void setScrollPosition(float value) {
        prefs.setScrollPercentageAutoScroll(value);
    }

    @Override
    public float getScrollPosition() {
        return prefs.getScrollPercentageAutoScroll();
    }

    @Override
    public String getScreenName()
    {
        return "MultiOctaveAutoscrollPiano";
    }
}
