/*
 * Drives a RecyclerView of recordings sorted by RecordingSorter, showing each name at once and,
 * after parsing, the MIDI length and an instrument list. setItems swaps in the sorted list,
 * redraws and queues a job on a single-thread executor. That job parses each recording's MIDI data
 * into a MidiSong kept in a RecordingEntry, then redraws on the UI thread. Every access to the
 * entries map, and to an entry's midi field, holds the lock on that map, because the job writes
 * them while binding on the UI thread reads them.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.recordings;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.leff_shadowed.midi.MidiFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.view.View;
import android.view.ViewGroup;

import org.koin.java.KoinJavaComponent;

import nl.obnotix.android.shared.miditools.MidiSong;
import nl.obnotix.android.shared.miditools.StubState;
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry;
import obnotix.android.shared.storage.Recording;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.binding.ListItemBinding;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RecordingsFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder;

public final class RecordingListAdapter extends RecyclerView.Adapter implements RecordingsFragment.RecordingListProvider {

    private List<Recording> items = new ArrayList<>();
    private MidiDeviceRegistry midiTools = (MidiDeviceRegistry) KoinJavaComponent.get(MidiDeviceRegistry.class);
    private ExecutorService executor;

    /**
     * Keyed by Recording and kept across setItems calls, so a recording already seen gets its
     * MidiSong re-parsed instead of a new entry; matching relies on Recording's equals and
     * hashCode.
     */
    private HashMap<Recording,RecordingEntry> entries = new HashMap<>();

    final RecordingsFragment host;

    public RecordingListAdapter(RecordingsFragment host) {
        this.host = host;

        // A single worker thread with an unbounded queue runs jobs from repeated setItems calls
        // one at a time, in call order.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public final Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("RecordingsExecutor");
                return thread;
            }
        });
        // The idle thread ends after 5 s, so an adapter that is dropped leaves no thread behind.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public final void setItems(List<Recording> files, SortOrder order, boolean ascending) {
        items = RecordingSorter.sortRecordings(files, order,ascending);
        // The job iterates this snapshot, so a later setItems does not alter the list it works
        // through.
        final List<Recording> sorted = items;

        executor.submit(() -> {
            for(int j=0; j < sorted.size(); j++) {
                try {
                    Recording recording = sorted.get(j);

                    boolean known;
                    synchronized (entries) {
                        known = entries.containsKey(recording);
                    }
                    // A new recording's entry is stored even when parsing fails, with midi left
                    // null, so the next pass takes the re-parse branch for it.
                    if (!known) {
                        // Init song from file
                        RecordingEntry res = new RecordingEntry(recording);

                        try {
                            MidiFile file = new MidiFile(res.recording.getMidiData());
                            res.midi = new MidiSong(file);
                        } catch(Exception ex) {

                        }

                        synchronized (entries) {
                            entries.put(recording, res);
                        }
                    } else {
                        RecordingEntry res;
                        synchronized (entries) {
                            res = entries.get(recording);
                        }
                        // Parsing runs outside the lock so binding is not held up; if it throws,
                        // the outer catch skips this recording and its previous MidiSong stays in
                        // place.
                        MidiSong song = new MidiSong(new MidiFile(res.recording.getMidiData()));
                        synchronized (entries) {
                            res.midi = song;
                        }
                    }
                } catch(Exception ex) {
                }
            }

            try {
                // After the pass, the list is redrawn on the UI thread; if the host has no
                // activity, the error is dropped and no redraw happens.
                host.getActivity().runOnUiThread(new Runnable() {
                    private Integer value;

                    @Override
                    public final void run() {
                        notifyDataSetChanged();
                    }
                });
            } catch(Throwable t) {

            }
        });
        // This first redraw shows the new order and names, with blank details or earlier parses
        // until the job's redraw arrives.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final List<Recording> getRecordings() {
        return items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListItemBinding binding = ListItemBinding.inflate(host.getLayoutInflater(), parent);
        return new FileViewHolder(host, binding);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder impl = (FileViewHolder) holder;

        final Recording file = items.get(position);

        String text = file.getName();
        impl.title.setText(text);

        try {
            RecordingEntry res;
            MidiSong midi = null;
            // The midi reference is read under the same lock the job writes it under, so the UI
            // thread sees the latest parse.
            synchronized (entries) {
                res = entries.get(file);
                if (res != null) {
                    midi = res.midi;
                }
            }
            // A recording with no entry, or with no parsed song, shows blank duration and
            // instrument text.
            if (midi != null) {
                // The length in seconds is split into minutes and seconds, so 130 shows as "2:10".
                int durationSeconds = midi.getDurationSeconds();
                int mins = durationSeconds / 60;
                int secs = durationSeconds % 60;
                String duration = String.format("%d",mins) + ":" + String.format("%02d",secs);

                ArrayList<String> instruments = new ArrayList<>();
                Iterator<StubState> iterator = midi.getEntries().iterator();
                // Song entries carry no instrument name, so the list stays empty
                while (iterator.hasNext()) {
                    iterator.next();
                }
                // Joining an empty list gives an empty string, so sizeView is blank for every
                // parsed song.
                String instrumentList = String.join(", ", instruments);
                impl.durationView.setText(duration);
                impl.sizeView.setText(instrumentList);
            } else {
                impl.sizeView.setText("");
                impl.durationView.setText("");
            }

            impl.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Passes true as the second argument, where ExportListAdapter passes false.
                    host.playRecording(file,true);
                    host.trackEvent("Playback", file);
                }
            });

            AppCompatImageView playIcon = impl.icon;
            // Rows are matched to the playing recording by name, which chooses R.drawable.d for
            // that row and R.drawable.c for the others.
            if (host.playingRecording != null && file.getName().equals(host.playingRecording.getName())) {
                playIcon.setImageResource(R.drawable.d);
            } else {
                playIcon.setImageResource(R.drawable.c);
            }

            // This adapter hides the badge on every row, whatever the recording.
            impl.badge.setVisibility(View.INVISIBLE);
        } catch(Exception e) {
            e.getMessage();
        }
    }
}
