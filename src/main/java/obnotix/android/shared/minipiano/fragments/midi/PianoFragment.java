/*
 * Base fragment that owns a TouchPiano view and ties it to MIDI key handling and to a saved scroll
 * position. A subclass must attach its piano, as SingleOctavePianoFragment does in onCreateView,
 * before onActivityCreated calls requestLayout on it. onResume hooks the piano's key events to the
 * PianoMidiBinder and links it, and onPause unlinks it again. Scroll is stored in preferences as
 * the fraction of the piano width at the centre of the visible area: saveScrollPosition writes it
 * and updateScroll reads it back. setRange and onActivityCreated connect the PianoMidiController
 * and show an error dialog while it stays disconnected.
 */
package obnotix.android.shared.minipiano.fragments.midi;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import pelrofen.PelroFen;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.PianoKeyRanges;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.PianoFragmentMarker;
import obnotix.android.shared.minipiano.fragments.ScrollHost;
import obnotix.android.shared.minipiano.playback.PianoMidiController;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.visualisation.ScrollBarPiano;
import obnotix.android.shared.minipiano.visualisation.ScrollChildPiano;
import obnotix.android.shared.minipiano.visualisation.ScrollListener;
import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.android.shared.tools.analytics.SafeAnalytics;
import obnotix.android.shared.visualpiano.HandSide;
import obnotix.android.shared.visualpiano.abstracts.KeyListener;
import obnotix.android.shared.visualpiano.abstracts.PianoEventCallback;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPianoHost;
import obnotix.apollo.base.Note;
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry;

public abstract class PianoFragment extends BasePianoFragment {
  /**
   * Created with this fragment; linked to the piano in onResume and unlinked in onPause.
   */
  private final PianoMidiBinder keyEventHandler = new PianoMidiBinder(this);
  private final AppPreferences preferences = KoinJavaComponent.get(AppPreferences.class);
  private final MidiDeviceRegistry midiTools = KoinJavaComponent.get(MidiDeviceRegistry.class);

  private TouchPiano pianoView;
  private PianoFragmentMarker host;
  private int firstKey;
  private int visibleKeys;
  private boolean scrollInitialized;

  protected Note primaryTheme;
  protected Note secondaryTheme;

  public PianoFragment() {
    AnalyticsLog.log("PianoFragment(): " + this.getClass().getSimpleName());
    // Compares the exact class, so only SingleOctavePianoFragment itself gets the default start
    // and end notes; every other class, including any subclass of it, gets the full
    // lowest-to-highest range.
    if (this.getClass() != SingleOctavePianoFragment.class) {
      this.primaryTheme = PianoKeyRanges.lowestNote;
      this.secondaryTheme = PianoKeyRanges.highestNote;
    } else {
      this.primaryTheme = PianoKeyRanges.defaultStartNote;
      this.secondaryTheme = PianoKeyRanges.defaultEndNote;
    }
  }

  @Override
  public final int getKeyCount() {
    // Returns 0 until a piano has been attached.
    return pianoView != null ? pianoView.getNumberOfKeys() : 0;
  }

  @Override
  public final TouchPianoHost getPiano() {
    return pianoView;
  }

  public void onKeyRangeChanged(int firstKey, int noteRange, boolean animate) {
  }

  public final void attachPiano(TouchPiano piano) {
    attachPianoWithMode(piano, HandSide.Both);
  }

  /**
   * Keeps the view for the lifecycle methods below and configures it with the two theme notes, the
   * hand side and the expanded-touch-area preference as read at this moment.
   */
  public final void attachPianoWithMode(TouchPiano piano, HandSide handSide) {
    pianoView = piano;

    final boolean expandedKeyMode = preferences.isExpandedTouchArea();

    piano.configure(primaryTheme, secondaryTheme, expandedKeyMode, handSide);
    piano.setKeyType(PianoKeyRanges.touchRenderMode);
  }

  @Override
  public final void setRange(final int firstKey, final int visibleKeys) {
    // Each call also connects the MIDI controller and may show the error dialog.
    this.firstKey = firstKey;
    this.visibleKeys = visibleKeys;
    showSamplerErrorIfNeeded();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    pianoView.requestLayout();
    showSamplerErrorIfNeeded();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.host = (PianoFragmentMarker)activity;
  }

  @Override
  public void reset() {
  }

  @Override
  public void refresh() {
  }

  @Override
  public void release() {
    // Only a piano that is also a ScrollHost is handled: the current scroll is saved, a
    // size-change callback reapplies it through updateScroll, and the number of visible white keys
    // is set from getVolume.
    if (pianoView instanceof ScrollHost) {
      saveScrollPosition();
      pianoView.addEventCallback(new PianoEventCallback(PianoEventCallback.Type.OnSizeChanged, this::updateScroll));
      ((ScrollHost)pianoView).setNumberOfWhiteKeysVisible(getVolume());
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Posting defers the refresh to the view's message queue instead of running it inside this
    // callback; scheduleScrollRefresh then posts updateScroll once more.
    pianoView.post(() -> scheduleScrollRefresh(pianoView));
  }

  @Override
  public void onPause() {
    keyEventHandler.unlinkMidiFlowToPiano();
    super.onPause();
  }

  /**
   * Does nothing when the fragment has no view yet, or when its layout has no aL child and it is
   * not a ScrollablePianoFragment.
   */
  private void scheduleScrollRefresh(final TouchPiano pianoView) {
    View fragmentView = getView();
    if (fragmentView != null) {
      ScrollChildPiano scrollChildPiano = fragmentView.findViewById(R.id.aL);
      if (scrollChildPiano != null || this instanceof ScrollablePianoFragment) {
        pianoView.post(() -> this.updateScroll());
      }
    }
  }

  public float getScrollPosition() {
    return preferences.getScrollPercentage();
  }

  public void setScrollPosition(float position) {
    preferences.setScrollPercentage(position);
  }

  public final void updateScroll() {
    View fragmentView = getView();
    if (null == fragmentView) {
      return;
    }

    // scrolling only applies in multi-window mode or in landscape
    final Activity activity = getActivity();
    if ((null == activity || !activity.isInMultiWindowMode()) && fragmentView.getResources().getConfiguration().orientation
      != Configuration.ORIENTATION_LANDSCAPE) {
      return;
    }

    // Prefers the aL child in the layout and falls back to the piano view itself when it is a
    // ScrollChildPiano; if neither exists, nothing scrolls.
    ScrollChildPiano scrollChildPiano = fragmentView.findViewById(R.id.aL);
    if (null == scrollChildPiano) {
      if (pianoView instanceof ScrollChildPiano) {
        scrollChildPiano = (ScrollChildPiano)pianoView;
      }
    }

    final float scrollPosition = getScrollPosition();

    if (scrollChildPiano != null) {
      // Centres the saved fraction: with position 0.5, child width 2000 and view width 800 it
      // scrolls to 1000 - 400 = 600.
      scrollChildPiano.scrollTo((int)((int)(scrollPosition * scrollChildPiano.getScrollChildWidth()) - scrollChildPiano.getScrollViewWidth() * 0.5), 0);

      ScrollBarPiano scrollBarPiano = (ScrollBarPiano)fragmentView.findViewById(R.id.bo);
      if (null != scrollBarPiano) {
        scrollBarPiano.setPianoIsReady(true);
      }
      // The listener is added at most once per fragment instance, and it saves the position after
      // each scroll.
      if (!scrollInitialized) {
        scrollInitialized = true;
        scrollChildPiano.addScrollListener(new ScrollListener() {
          @Override
          public final void onScrolled() {
            PianoFragment.this.saveScrollPosition();
          }
        });
      }
    }
  }

  public final void saveScrollPosition() {
    final View fragmentView = getView();
    // Saves only in landscape, while updateScroll also restores in multi-window mode.
    if (null != fragmentView && fragmentView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      ScrollChildPiano scrollChildPiano = fragmentView.findViewById(R.id.aL);
      if (scrollChildPiano == null) {
        if (pianoView instanceof ScrollChildPiano) {
          scrollChildPiano = (ScrollChildPiano)pianoView;
        } else {
          return;
        }
      }

      if (scrollChildPiano != null) {
        // save centerPercentage for scroll pos
        final int actualScrollX = scrollChildPiano.getActualScrollX();
        // Inverse of updateScroll: scrollX 600 with view width 800 and child width 2000 gives (600
        // + 400) / 2000 = 0.5.
        final float centerPercentage = (float)((actualScrollX + (scrollChildPiano.getScrollViewWidth() * 0.5))) / (float)scrollChildPiano.getScrollChildWidth();
        String.format("scrollx:%d centerPercentage:%f%%", actualScrollX, centerPercentage);
        // Zero widths with scrollX 0 give 0/0 = NaN, which is skipped so the stored value stays
        // unchanged.
        if (!Float.isNaN(centerPercentage)) {
          setScrollPosition(centerPercentage);
        }
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    if (null != pianoView) {
      TouchPiano piano = pianoView;
      // A new listener bound to the binder and this fragment is set on each resume before the
      // binder links the piano.
      pianoView.setOnKeyEventListener((KeyListener) new PianoMidiBinder.PianoKeyListener(keyEventHandler, this));
      keyEventHandler.linkPiano(piano);
    }

    scheduleScrollRefresh(pianoView);

    final PianoMidiController controller = KoinJavaComponent.get(PianoMidiController.class);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  private void showSamplerErrorIfNeeded() {

    PianoMidiController controller = KoinJavaComponent.get(PianoMidiController.class);
    // connect runs on every call, and isDisconnected then decides whether the dialog is shown.
    controller.connect();
    if (controller.isDisconnected()) {
      final Context context = getContext();
      if (context != null) {

        String errorMessage;
        // If the native library did not load, the message is built from two format strings, each
        // filled with Build.CPU_ABI; otherwise three fixed strings are joined with spaces. Each
        // branch tracks its own analytics event.
        if (!PelroFen.isNativeLoaded()) {
          errorMessage = String.format(context.getString(R.string.dd) , Build.CPU_ABI)
              + "\n\n" + String.format(context.getString(R.string.cN), Build.CPU_ABI);

          SafeAnalytics.track("sampler_failed_dialog_native_libs", null);
        } else {
          errorMessage = context.getString(R.string.de) + " " + context.getString(R.string.cR) + " " + context.getString(R.string.hu);

          SafeAnalytics.track("sampler_failed_dialog_general_error", null);
        }

        // The only button finishes the host activity when the fragment still has one.
        new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(R.string.cQ).setMessage(errorMessage).setPositiveButton(R.string.cT, (dialog, which) -> {
          final Activity activity = getActivity();
          if (null != activity) {
            activity.finish();
          }
        }).show();
      }
    }

    controller = KoinJavaComponent.get(PianoMidiController.class);
  }
}
