/*
 * Shows and stores the voicing settings. One radio group sets the mode for a single keyboard,
 * another sets it for two keyboards, and a scrollable keyboard lets the user pick the split point.
 * Touching a key goes through KeyTouchListener to highlightNote, which posts updateNoteSelection;
 * that saves the note as the split point, highlights the matching key on both keyboards and
 * rewrites the label. onResume marks middle C and scrolls the split key into view, then reapplies
 * the stored split point the same way.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.PianoKeyRanges;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.binding.PianoScreenBinding;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.text.accidental.AccidentalText;
import obnotix.android.shared.visualpiano.HandSide;
import obnotix.android.shared.visualpiano.RegionList;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.KeyPainter;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.Sign;

public final class DualInstrumentSettingsFragment extends ScrollRestoringFragment
        implements KoinComponent {

    /**
     * Resolved on first use through this fragment's Koin component, in Koin's default lazy mode.
     */
    private final Lazy<AppPreferences> preferences;

    @Override
    public final String getScreenName() {
        return "DualInstrumentSettings";
    }

    public DualInstrumentSettingsFragment() {
        preferences =
                LazyKt.lazy(
                        KoinPlatformTools.INSTANCE.defaultLazyMode(),
                        new FragmentPreferencesProvider(this));
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Set in onCreateView and read by KeyTouchListener to find the touched key; it stays null
     * until the view is first created.
     */
    public PianoScreenBinding binding;

    @Override
    public final ScrollView getScrollView() {
        return binding.scrollView;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {

        this.binding = PianoScreenBinding.inflate(inflater);

        // The single-keyboard group has only three buttons, so a stored PerKeyboard mode leaves
        // none of them checked.
        switch (preferences.getValue().getSingleKeyboardVoicing()) {
            case Single: binding.radioSixth.setChecked(true); break;
            case Dual: binding.radioFifth.setChecked(true); break;
            case Split: binding.radioSeventh.setChecked(true); break;
            case PerKeyboard: break;
        }

        switch (preferences.getValue().getDualKeyboardVoicing()) {
            case Single: binding.radioThird.setChecked(true); break;
            case Dual: binding.radioFirst.setChecked(true); break;
            case Split: binding.radioFourth.setChecked(true); break;
            case PerKeyboard: binding.radioSecond.setChecked(true); break;
        }

        // Listeners are attached after the initial setChecked calls, so restoring the stored state
        // does not write it back.
        binding
                .radioGroupTwo
                .setOnCheckedChangeListener(
                        (rg, id) -> {
                            final InstrumentMode mode;
                            // Maps the checked button id to a mode; any other id throws, so a new
                            // button needs its own branch here.
                            if(id == binding.radioSixth.getId())
                                mode = InstrumentMode.Single;
                            else if(id == binding.radioFifth.getId())
                                mode = InstrumentMode.Dual;
                            else if(id == binding.radioSeventh.getId())
                                mode = InstrumentMode.Split;
                            else
                                throw new IllegalArgumentException();
                            // Each change is saved at once, so nothing has to be stored when the
                            // screen is left.
                            this.preferences.getValue().setSingleKeyboardVoicing(mode);
                        });

        binding
                .radioGroup
                .setOnCheckedChangeListener(
                        (rg, id) -> {
                            final InstrumentMode mode;
                            if(id == binding.radioThird.getId())
                                mode = InstrumentMode.Single;
                            else if(id == binding.radioFirst.getId())
                                mode = InstrumentMode.Dual;
                            else if(id == binding.radioFourth.getId())
                                mode = InstrumentMode.Split;
                            else if(id == binding.radioSecond.getId())
                                mode = InstrumentMode.PerKeyboard;
                            else
                                throw new IllegalArgumentException();
                            this.preferences.getValue().setDualKeyboardVoicing(mode);
                        });

        // The keyboard spans the full PianoKeyRanges note range with 20 white keys visible at a
        // time. The scroll bar gets the same range and this keyboard as its scroll child, and it
        // is told the piano is ready only after configure and the touch manager are set.
        binding.octavePiano.setKeyType(TouchPiano.KeyType.HighRes);
        binding.octavePiano.setNumberOfWhiteKeysVisible(20);
        binding.scrollBarPiano.setHorizontalScrollChild(binding.octavePiano);
        binding.scrollBarPiano.setNoteRange(
                PianoKeyRanges.lowestNote, PianoKeyRanges.highestNote);
        binding.scrollBarPiano.setScrollLock(false, false);
        binding.scrollBarPiano.setDisableParentTouchIntercepting(true);
        binding.octavePiano.configure(
                PianoKeyRanges.lowestNote,
                PianoKeyRanges.highestNote,
                false,
                HandSide.Both);
        binding.octavePiano.setTouchManager(new KeyTouchListener(this, binding.octavePiano));
        binding.scrollBarPiano.setPianoIsReady(true);

        return binding.getScrollRoot();
    }

    /**
     * Posted to the view's queue so the update runs after the current touch event returns; with no
     * view, nothing happens.
     */
    public final void highlightNote(final int note) {

        final View currentView = this.getView();

        if(currentView != null) {

            currentView.post(() -> updateNoteSelection(note));
        }
    }

    /**
     * Stores the note as the split point, then highlights the key whose MIDI number equals it and
     * clears every other key, first on the main keyboard and then on the scroll bar's keyboard.
     * The label spells the note with naturals and sharps only, in the user's label format, so note
     * 61 comes out as C sharp rather than D flat.
     */
    private void updateNoteSelection(final int note) {

        final Context context = this.getContext();

        // Skipped when the fragment is detached, because getString and the text spans need a
        // context.
        if(context != null) {

            this.preferences.getValue().setVoiceSplitPoint(note);

            RegionList container = binding.octavePiano.getKeyContainer();

            if (container != null) {
                ArrayList<PianoKey> list = container.getRegions();
                if (list != null) {
                    for (PianoKey current : list) {
                        ((KeyPainter) current).setHighlighted(current.getNote().getMidi() == note);
                    }
                }
            }

            // Queues a redraw so the changed highlight flags become visible.
            binding.octavePiano.postInvalidate();

            binding.titleText.setText(AccidentalText.accidentalSpannable(
                    context, String.format(
                            this.getString(R.string.split_point_label),
                            Note.fromMidi(
                                    note,
                                    CollectionsKt.listOf(
                                            Sign.NATURAL, Sign.SHARP))
                                    .format(
                                            this.preferences.getValue().getLabelOption()))));

            // The scroll bar's keyboard is refreshed before its keys are read. When it has no
            // keyboard, only the main keyboard shows the highlight.
            binding.scrollBarPiano.refreshKeyboard();
            if (binding.scrollBarPiano.getKeyBoard() != null) {
                ArrayList<PianoKey> keys =
                        binding.scrollBarPiano.getKeyBoard().getRegionSet().getRegions();
                for (PianoKey current : keys) {
                    ((KeyPainter) current).setHighlighted(current.getNote().getMidi() == note);
                }
                binding.scrollBarPiano.postInvalidate();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        final View currentView = this.getView();
        if(currentView != null) {
            // Posted so layout has run and the key bounds and widths are known before scrolling.
            currentView.post(() -> {
                if(binding.octavePiano.getKeyContainer() != null) {

                    final PianoKey middleC;
                    {
                        final PianoKey candidate;
                        final RegionList keyContainer = binding.octavePiano.getKeyContainer();
                        if(keyContainer != null) {
                            final ArrayList<PianoKey> keys = keyContainer.getRegions();
                            if(keys != null) {
                                // MIDI note 60 is middle C; it gets a dot as a fixed landmark when
                                // that key exists and is a KeyPainter.
                                candidate =
                                        keys.stream()
                                                .filter(e -> e.getNote().getMidi() == 60)
                                                .findFirst()
                                                .orElse(null);
                            } else candidate = null;
                        } else candidate = null;
                        middleC = candidate;
                        final KeyPainter middleCAsPainter;
                        if(middleC instanceof KeyPainter) {
                            middleCAsPainter = (KeyPainter) middleC;
                        }
                        else middleCAsPainter = null;

                        if(middleCAsPainter != null) middleCAsPainter.showDot();
                    }

                    final int totalWidth =
                            binding.octavePiano.getScrollChildWidth();

                    final PianoKey splitPointKey;
                    {
                        final PianoKey candidate;
                        final RegionList keyContainer = binding.octavePiano.getKeyContainer();
                        if(keyContainer != null) {
                            final ArrayList<PianoKey> keys = keyContainer.getRegions();
                            if(keys != null) {
                                // The preference is read again for each key the stream tests.
                                candidate =
                                        keys.stream()
                                                .filter(e ->
                                                        e.getNote().getMidi() ==
                                                                this.preferences.getValue()
                                                                        .getVoiceSplitPoint())
                                                .findFirst()
                                                .orElse(null);
                            } else candidate = null;
                        } else candidate = null;

                        splitPointKey = candidate;
                    }
                    if(splitPointKey != null) {
                        ((KeyPainter) splitPointKey).setHighlighted(true);
                    }
                    final Rect bounds = splitPointKey != null ? splitPointKey.getBounds() : null;
                    // Centers the split key in the visible width, falling back to the middle of
                    // the whole keyboard when no key matches. For example, a key centered at x
                    // 1500 in a 1000-pixel-wide view scrolls to 1000.
                    final int desiredPosition =
                            bounds != null
                                    ? bounds.centerX()
                                    : (totalWidth / 2);
                    final int newX = desiredPosition - binding.octavePiano.getWidth() / 2;
                    binding.octavePiano.scrollTo(newX, 0);

                }
            });
        }

        // The split point is read now and posted as a separate task, so the full highlight and
        // label refresh runs after the scroll task queued above.
        final int splitPoint = this.preferences.getValue().getVoiceSplitPoint();
        final View root = this.getView();
        if(root != null) {
            root.post(() -> updateNoteSelection(splitPoint));
        }
    }
}
