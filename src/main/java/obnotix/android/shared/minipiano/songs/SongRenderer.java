/*
 * Draws a falling-notes view above an on-screen piano. setSong turns a MIDI file's note events
 * into spans measured in ticks, converts those to seconds, and sorts them. While the stopwatch
 * runs, onDraw keeps scheduling frames. Each frame, drawNotes picks the notes in a window around
 * the current time, draws them as rounded bars over their keys, highlights the keys that are
 * sounding, and marks whichever edge of the scrolled keyboard has notes out of view. setup must
 * supply the piano and scroll view before anything is drawn. The vertical scale is viewHeight/3
 * pixels per second, so three seconds of song fill the view.
 */
package obnotix.android.shared.minipiano.songs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.leff_shadowed.midi.MidiFile;
import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.NoteOff;
import com.leff_shadowed.midi.event.NoteOn;
import com.leff_shadowed.midi.event.meta.Tempo;
import com.leff_shadowed.midi.util.MidiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

import obnotix.android.shared.minipiano.visualisation.AutoScrollView;
import obnotix.android.shared.minipiano.visualisation.ScrollListener;
import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.android.shared.visualpiano.KeyboardLayout;
import obnotix.android.shared.visualpiano.RegionList;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.abstracts.Piano;
import obnotix.android.shared.visualpiano.implementations.KeyPainter;

public class SongRenderer extends View {
    private AutoScrollView scrollView;
    private SongDefaults scrollState;
    private SongTouchHandler touchHandler;
    /**
     * Spans in MIDI ticks, appended track by track in event order.
     */
    private ArrayList<NoteSpan> notes;
    /**
     * Buffer that drawNotes refills on every frame, so it holds only the current time window.
     */
    private ArrayList<SongRenderNote> visibleNotes;
    private boolean overflowRight;
    private boolean overflowLeft;
    private Paint grayPaint;
    private Paint bluePaint;
    private Paint orangePaint;
    private Paint highlightPaint;
    /**
     * A time-stretch factor: song times are multiplied by it, so 2.0 plays at half speed.
     */
    private float speedModifier;
    private Stopwatch stopwatch;
    private Context context;
    private Piano piano;
    private int thinStroke;
    private int cornerRadius;
    /**
     * Reused for every bar and edge strip so that drawing does not allocate.
     */
    private final RectF rect;
    private MidiFile song;
    private View.OnClickListener noSongClickListener;
    private boolean renderingDisabled;
    /**
     * Set from onLayout or setupOffline; every conversion between pixels and seconds divides it by
     * 3.
     */
    private int viewHeight;
    /**
     * Song notes with start and end times in seconds; the first listed note starts at 0.
     */
    private ArrayList<SongRenderNote> noteTimings = new ArrayList<>();
    private Float bpm;
    private int blueColor = Color.parseColor("#4FC3F7");
    private int orangeColor = Color.parseColor("#FFB74D");
    private int translucentOrangeColor = Color.parseColor("#AAFFB74D");
    private float songDuration;
    private int margin;

    public final void disableAndPause() {
        this.stopwatch.pause();
        setDisableRendering(true);
    }

    public SongRenderer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.rect = new RectF();
        this.scrollState = new SongDefaults();
        this.speedModifier = 1.0f;
        this.context = context;
        this.grayPaint = new Paint();
        this.grayPaint.setAntiAlias(true);
        this.grayPaint.setColor(-3355444);
        this.bluePaint = new Paint();
        this.bluePaint.setAntiAlias(true);
        this.bluePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.bluePaint.setColor(this.blueColor);
        this.orangePaint = new Paint();
        this.orangePaint.setAntiAlias(true);
        this.orangePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.orangePaint.setColor(this.orangeColor);
        this.highlightPaint = new Paint();
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setStyle(Paint.Style.FILL);
        this.highlightPaint.setColor(this.translucentOrangeColor);
        this.visibleNotes = new ArrayList<>();
        this.stopwatch = new Stopwatch();
        this.touchHandler = new SongTouchHandler(this);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts dp to px with rounding; at a density of 2.625, 1, 4 and 20 dp give 3, 11 and 53
        // px.
        this.thinStroke = (int) ((displayMetrics.density * 1.0f) + 0.5f);
        this.cornerRadius = (int) ((displayMetrics.density * 4.0f) + 0.5f);
        this.margin = (int) ((displayMetrics.density * 20.0f) + 0.5f);
        // Every touch is consumed and followed by a redraw, so touches never reach views below.
        setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                SongRenderer.this.touchHandler.handleTouch(motionEvent);
                SongRenderer.this.postInvalidate();
                return true;
            }
        });
    }

    public void setDisableRendering(boolean disabled) {
        this.renderingDisabled = disabled;
        invalidate();
    }

    public void setupOffline(int height, int width) {
        this.viewHeight = height;
    }

    public void setSpeedModifier(float modifier) {
        // Scaling the elapsed time by the ratio keeps the same point of the song under playback.
        // For example, going from 1.0 to 2.0 with 5000 ms elapsed gives 10000 ms, where a note
        // that started at 5 s now also begins. The stopwatch is paused around the write and
        // restarted only if it was running.
        float ratio = modifier / this.speedModifier;
        this.speedModifier = modifier;
        long elapsedTime = this.stopwatch.getElapsedTime();
        boolean isPaused = this.stopwatch.isPaused();
        if (!isPaused) {
            this.stopwatch.pause();
        }
        this.stopwatch.setAccumulatedTime((long) (elapsedTime * ratio));
        if (!isPaused) {
            this.stopwatch.start();
        }
        postInvalidate();
    }

    public final void pause() {
        this.stopwatch.pause();
    }

    public final void play() {
        this.stopwatch.start();
        postInvalidate();
    }

    public final void seekTo(float position) {
        // Converts a pixel offset into milliseconds at viewHeight/3 px per second. With viewHeight
        // 900, position 600 becomes 2000 ms. The result is already in stretched time, matching
        // what drawNotes reads.
        this.stopwatch.seek((long) ((position / (this.viewHeight / 3.0f)) * 1000.0f));
    }

    public final boolean hasStarted() {
        return this.stopwatch.getElapsedTime() > 0;
    }

    public final boolean isPaused() {
        return this.stopwatch.isPaused();
    }

    public final void resume() {
        this.stopwatch.start();
        postInvalidate();
    }

    public final void reset() {
        this.stopwatch.reset();
        this.stopwatch.setAccumulatedTime(0L);
        postInvalidate();
    }

    public final void togglePlayback() {
        // The listener is called with a null view, and playback still toggles afterwards.
        if (this.song == null && this.noSongClickListener != null) {
            this.noSongClickListener.onClick(null);
        }
        if (this.stopwatch.isPaused()) {
            this.stopwatch.start();
            postInvalidate();
            return;
        }
        this.stopwatch.pause();
    }

    public void setup(Piano piano, AutoScrollView customScrollView) {
        this.piano = piano;
        this.scrollView = customScrollView;
        // Redraws on scroll so that the edge markers follow the visible part of the keyboard.
        customScrollView.addScrollListener(new ScrollListener() {
            @Override
            public void onScrolled() {
                SongRenderer.this.postInvalidate();
            }
        });
    }

    public final void drawNotes(Canvas canvas, KeyboardLayout keyboardLayout) {
        if (keyboardLayout == null) {
            return;
        }
        RegionList regionSet = keyboardLayout.getRegionSet();
        if (regionSet == null || this.notes == null) {
            return;
        }
        float elapsedTime = this.stopwatch.getElapsedTime() / 1000.0f;
        this.visibleNotes.clear();
        Iterator<SongRenderNote> timingIterator = this.noteTimings.iterator();
        while (timingIterator.hasNext()) {
            SongRenderNote timing = timingIterator.next();
            // Skips notes that ended more than a second ago; the break below relies on noteTimings
            // being sorted.
            if (timing.getUnmodifiedEndTime() * this.speedModifier < elapsedTime - 1.0f) {
                continue;
            }
            // Timings are sorted by start, so every later note is further ahead
            if ((timing.getUnmodifiedStartTime() * this.speedModifier) - 3.0f > elapsedTime) {
                break;
            }
            this.visibleNotes.add(timing);
        }
        Iterator<SongRenderNote> visibleIterator = this.visibleNotes.iterator();
        while (visibleIterator.hasNext()) {
            SongRenderNote visibleNote = visibleIterator.next();
            float pixelsPerSecond = this.viewHeight / 3.0f;
            int duration = (int) (visibleNote.getDuration() * this.speedModifier * pixelsPerSecond);
            int unmodifiedStartTime = (int) ((visibleNote.getUnmodifiedStartTime() * this.speedModifier) * pixelsPerSecond);
            int height = this.viewHeight;
            // A bar's bottom reaches viewHeight exactly when the elapsed time equals the note's
            // start. Example: viewHeight 900 (300 px/s), start 2 s, elapsed 1 s gives noteBottom
            // 600. A 0.5 s note is then 150 px tall, and the margin lifts it so it is fully shown.
            int noteBottom = (int) ((height - unmodifiedStartTime) + (pixelsPerSecond * elapsedTime));
            int top = (noteBottom - duration) + this.thinStroke - this.margin;
            int bottom = (noteBottom - this.thinStroke) - this.margin;
            // Bars wholly below or above the view, or with no key on this keyboard, are not drawn
            // but stay in visibleNotes for highlighting and edge marking.
            if (top > height) {
                int noteState = NoteState.ALREADY_PASSED;
                continue;
            }
            if (bottom < 0) {
                int noteState = NoteState.IN_FUTURE;
                continue;
            }
            PianoKey region = regionSet.getRegion(visibleNote.getNote().getNoteValue());
            if (region == null) {
                int noteState = NoteState.ERROR;
                continue;
            }
            boolean isBlack = region.isSharp();
            Rect keyRect = region.getBounds();
            // Narrows the bar by 30% of a white key's width or 40% of a black key's width, split
            // evenly; a 100 px white key gives an inset of 15 and a bar 70 px wide.
            int inset = (int) Math.floor(keyRect.width() * (isBlack ? 0.4f : 0.3f) * 0.5f);
            int left = keyRect.left + inset;
            int right = keyRect.right - inset;
            this.rect.set(left, top, right, bottom);
            float radius = this.cornerRadius;
            canvas.drawRoundRect(this.rect, radius, radius, isBlack ? this.bluePaint : this.orangePaint);
            int noteState = NoteState.VISIBLE;
        }
        Piano piano = this.piano;
        if (piano != null) {
            // Highlight the keys of the notes sounding right now
            float unmodifiedTime = elapsedTime / this.speedModifier;
            ArrayList<CurrentNote> currentNotes = new ArrayList<>(this.visibleNotes.size());
            for (SongRenderNote visibleNote : this.visibleNotes) {
                float startTimeDiff = visibleNote.getUnmodifiedStartTime() - unmodifiedTime;
                float endTimeDiff = visibleNote.getUnmodifiedEndTime() - unmodifiedTime;
                currentNotes.add(new CurrentNote(visibleNote, startTimeDiff, endTimeDiff));
            }
            ArrayList<CurrentNote> soundingNotes = new ArrayList<>();
            for (CurrentNote currentNote : currentNotes) {
                // Both ends are inclusive, so a note whose end meets the next note's start
                // highlights both keys at that instant.
                if (currentNote.getCurrentStartTimeDiff() <= 0.0f && currentNote.getCurrentEndTimeDiff() >= 0.0f) {
                    soundingNotes.add(currentNote);
                }
            }
            ArrayList<PianoKey> soundingKeys = new ArrayList<>(soundingNotes.size());
            for (CurrentNote currentNote : soundingNotes) {
                soundingKeys.add(regionSet.getRegion(currentNote.getNote().getNote().getNoteValue()));
            }
            Iterator<PianoKey> keyIterator = regionSet.getRegions().iterator();
            boolean changed = false;
            while (keyIterator.hasNext()) {
                PianoKey key = keyIterator.next();
                // Every region must be a KeyPainter, or this cast throws.
                KeyPainter keyPainter = (KeyPainter) key;
                boolean contains = soundingKeys.contains(key);
                if (keyPainter.getHighlighted() != contains) {
                    keyPainter.setHighlighted(contains);
                    changed = true;
                }
            }
            // The piano is redrawn only when a highlight actually changed, not on every frame.
            if (changed) {
                piano.postInvalidate();
            }
        }
        this.overflowLeft = false;
        this.overflowRight = false;
        AutoScrollView customScrollView = this.scrollView;
        if (customScrollView != null) {
            int scrollX = customScrollView.getScrollX();
            int width = customScrollView.getWidth() + scrollX;
            Iterator<SongRenderNote> overflowIterator = this.visibleNotes.iterator();
            while (overflowIterator.hasNext()) {
                PianoKey overflowRegion = regionSet.getRegion(overflowIterator.next().getNote().getNoteValue());
                if (overflowRegion != null) {
                    Rect overflowRect = overflowRegion.getBounds();
                    // A key is checked first against the left edge, so a single key marks at most
                    // one side.
                    if (scrollX > overflowRect.left) {
                        this.overflowLeft = true;
                    } else if (width < overflowRect.right) {
                        this.overflowRight = true;
                    }
                }
            }
        }
        AutoScrollView customScrollView2 = this.scrollView;
        if (customScrollView2 == null || (!this.overflowLeft && !this.overflowRight)) {
            return;
        }
        int scrollX2 = customScrollView2.getScrollX();
        int width2 = customScrollView2.getWidth() + scrollX2;
        int edgeWidth = this.margin;
        if (this.overflowLeft) {
            // Strips are placed at scrollX, in the same horizontal coordinates as the key bounds,
            // so they sit on the visible edges.
            this.rect.set(scrollX2, 0.0f, scrollX2 + edgeWidth, this.viewHeight);
            canvas.drawRect(this.rect, this.highlightPaint);
        }
        if (this.overflowRight) {
            this.rect.set(width2 - edgeWidth, 0.0f, width2, this.viewHeight);
            canvas.drawRect(this.rect, this.highlightPaint);
        }
    }

    @Override // android.view.View
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.viewHeight = getHeight();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        Piano piano = this.piano;
        if (piano != null) {
            if (!this.renderingDisabled) {
                drawNotes(canvas, piano.getKeyboard());
            }
            float elapsedTime = this.stopwatch.getElapsedTime() / 1000.0f;
            // Frames keep coming while the song is inside its stretched duration and it is either
            // playing or being touched; otherwise the loop stops until something calls invalidate
            // again.
            if (elapsedTime < this.songDuration * this.speedModifier && (this.touchHandler.pressed || !this.stopwatch.isPaused())) {
                invalidate();
            }
        }
    }

    public void setOnNoSongClickListener(View.OnClickListener onClickListener) {
        this.noSongClickListener = onClickListener;
    }

    public void setSong(MidiFile midiFile) {
        long lengthInTicks = midiFile.getLengthInTicks();
        int resolution = midiFile.getResolution();
        this.song = midiFile;
        this.notes = new ArrayList<>();
        // Defaults to 100 BPM; each Tempo event in any track overwrites it, so the last one read
        // sets the tempo for the whole song.
        this.bpm = Float.valueOf(100.0f);
        Iterator<MidiTrack> trackIterator = midiFile.getTracks().iterator();
        while (trackIterator.hasNext()) {
            MidiTrack track = trackIterator.next();
            ArrayList trackNotes = new ArrayList();
            Iterator<MidiEvent> eventIterator = track.getEvents().iterator();
            while (eventIterator.hasNext()) {
                MidiEvent event = eventIterator.next();
                // Exact class checks mean subclasses of NoteOn or NoteOff are ignored. A NoteOn
                // with velocity 0 counts as a note-off, following MIDI convention.
                if (event.getClass() == NoteOn.class && ((NoteOn) event).getVelocity() != 0) {
                    NoteOn noteOn = (NoteOn) event;
                    // The end tick is set equal to the start tick to mark the span as still open.
                    trackNotes.add(new NoteSpan(noteOn.getNoteValue(), noteOn.getTick(), noteOn.getTick()));
                } else if (event.getClass() == NoteOff.class || (event.getClass() == NoteOn.class && ((NoteOn) event).getVelocity() == 0)) {
                    long tick = event.getTick();
                    int noteValue = event.getClass() == NoteOff.class ? ((NoteOff) event).getNoteValue() : event.getClass() == NoteOn.class ? ((NoteOn) event).getNoteValue() : 0;
                    // Close the most recent open note with this value
                    int index = trackNotes.size() - 1;
                    if (index >= 0) {
                        while (true) {
                            NoteSpan noteSpan = (NoteSpan) trackNotes.get(index);
                            // An end equal to the start marks an open span. Off events with no
                            // matching open span are dropped.
                            if (noteSpan.getNoteValue() != noteValue || noteSpan.getEndTick() != noteSpan.getStartTick()) {
                                if (index == 0) {
                                    break;
                                }
                                index--;
                            } else {
                                noteSpan.setEndTick(tick);
                                break;
                            }
                        }
                    }
                } else if (event.getClass() == Tempo.class) {
                    this.bpm = Float.valueOf(((Tempo) event).getBpm());
                    Objects.toString(this.bpm);
                }
            }
            this.notes.addAll(trackNotes);
        }
        if (this.bpm == null) {
            this.songDuration = ((float) lengthInTicks) / resolution;
        } else {
            this.songDuration = ((float) MidiUtil.ticksToMs(this.song.getLengthInTicks(), this.bpm.floatValue(), resolution)) / 1000.0f;
        }
        ArrayList allNotes = this.notes;
        ArrayList timings = new ArrayList();
        if (!allNotes.isEmpty()) {
            long firstStartTick = ((NoteSpan) allNotes.get(0)).getStartTick();
            // Ticks divided by resolution give beats, and beats divided by bpm/60 give seconds;
            // with resolution 480 and 120 BPM, tick 960 is 1 s. The first span in the list (the
            // first note of the first track that has one) becomes time zero.
            float firstStartTime = firstStartTick == 0 ? 0.0f : (((float) firstStartTick) / this.song.getResolution()) / (this.bpm.floatValue() / 60.0f);
            Iterator noteIterator = allNotes.iterator();
            while (true) {
                if (!noteIterator.hasNext()) {
                    break;
                }
                NoteSpan noteSpan = (NoteSpan) noteIterator.next();
                long startTick = noteSpan.getStartTick();
                float startTime = startTick == 0 ? 0.0f : (((float) startTick) / this.song.getResolution()) / (this.bpm.floatValue() / 60.0f);
                long endTick = noteSpan.getEndTick();
                timings.add(new SongRenderNote(noteSpan, startTime - firstStartTime, (endTick == 0 ? 0.0f : (((float) endTick) / this.song.getResolution()) / (this.bpm.floatValue() / 60.0f)) - firstStartTime));
            }
            // drawNotes stops its scan early and so depends on this order.
            Collections.sort(timings);
        }
        this.noteTimings = timings;
        Piano piano = this.piano;
        if (piano != null) {
            // Posted to the piano so that scrolling happens later on the UI thread, not inside
            // setSong.
            piano.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    SongRenderer.this.scrollToNotes();
                    SongRenderer.this.piano.postInvalidate();
                }
            });
        }
        postInvalidate();
        // Returns the timeline to zero for the new song.
        this.stopwatch.reset();
        this.stopwatch.setAccumulatedTime(0L);
        postInvalidate();
    }

    private void scrollToNotes() {
        try {
            if (this.piano == null || this.piano.getKeyboard() == null || this.scrollView == null) {
                return;
            }
            int lowestNote = 1000;
            int highestNote = 0;
            Iterator<NoteSpan> noteIterator = this.notes.iterator();
            while (noteIterator.hasNext()) {
                int noteValue = noteIterator.next().getNoteValue();
                if (noteValue < lowestNote) {
                    lowestNote = noteValue;
                }
                if (noteValue > highestNote) {
                    highestNote = noteValue;
                }
            }
            // With no notes the range stays at 1000..0 and nothing scrolls.
            if (this.notes.isEmpty()) {
                return;
            }
            int firstNoteValue = this.notes.get(0).getNoteValue();
            // Centres on the middle of the range; notes from 48 to 72 centre on key 60.
            PianoKey centerRegion = this.piano.getKeyboard().getRegionSet().getRegion(lowestNote + ((highestNote - lowestNote) / 2));
            if (centerRegion == null || centerRegion.getBounds() == null) {
                return;
            }
            int centeredScrollX = centerRegion.getBounds().centerX() - (this.scrollView.getWidth() / 2);
            PianoKey firstRegion = this.piano.getKeyboard().getRegionSet().getRegion(firstNoteValue);
            // Keep the first note of the song in view
            final int targetScrollX = firstRegion != null && firstRegion.getBounds() != null && centeredScrollX > firstRegion.getBounds().left ? firstRegion.getBounds().left : centeredScrollX;
            this.piano.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    SongRenderer.this.scrollView.scrollTo(targetScrollX, 0);
                }
            });
        } catch (Exception e) {
            AnalyticsLog.logException(e);
        }
    }
}
