/*
 * Drives a RecyclerView of recordings sorted by RecordingSorter, showing each name at once and its
 * duration, size and badge once a background job has computed RecordingStats. setItems swaps in
 * the sorted list, redraws immediately and queues work on a single-thread executor. That work
 * builds or refreshes stats for each recording and then redraws again on the UI thread. The stats
 * map is shared between that thread and binding on the UI thread. The host fragment supplies the
 * context, the inflater, the playing recording and playback.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.recordings;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.view.View;
import android.view.ViewGroup;

import obnotix.android.shared.storage.Recording;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.binding.ListItemBinding;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RecordingsFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder;

public final class ExportListAdapter extends RecyclerView.Adapter implements RecordingsFragment.RecordingListProvider {

    private List<Recording> items = new ArrayList<>();
    final RecordingsFragment host;
    private ExecutorService executor;

    /**
     * Cache keyed by Recording that outlives each setItems call, so known recordings are refreshed
     * rather than rebuilt; matching depends on Recording's equals and hashCode.
     */
    private HashMap<Recording,RecordingStats> stats = new HashMap<>();

    public ExportListAdapter(RecordingsFragment host) {
        this.host = host;

        // One thread with an unbounded queue, so jobs from repeated setItems calls run one after
        // another in call order.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread thread = new Thread(r);
            thread.setName("ExportsExecutor");
            return thread;
        });
        // The idle thread ends after 5 s, so an adapter that is dropped leaves no thread behind.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public final void setItems(List<Recording> files, SortOrder order, boolean ascending) {
        items = RecordingSorter.sortRecordings(files, order,ascending);
        // The job keeps this list, so a later setItems that replaces items does not change what
        // this job walks through.
        final List<Recording> sorted = items;

        executor.submit(() -> {
            for(int j=0; j < sorted.size(); j++) {
                // Each recording has its own try block, so one that fails to load is skipped and
                // the rest still get stats.
                try {
                    Recording file = sorted.get(j);

                    if (!stats.containsKey(file)) {
                        RecordingStats res = new RecordingStats(host.getContext(), file);
                        res.refresh();
                        synchronized (stats) {
                            stats.put(file, res);
                        }
                    } else {
                        RecordingStats res = stats.get(file);
                        res.refresh();
                    }
                } catch(Exception e) {

                }
            }

            try {
                // Once all stats are done, the list is redrawn on the UI thread; if the host has
                // no activity, the error is dropped and no redraw happens.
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
        // This first redraw shows the new order and names, with blanks or earlier stats until the
        // job posts its own redraw.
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
            RecordingStats res;
            synchronized (stats) {
                res = stats.get(file);
            }
            // A recording whose stats are not ready yet shows empty duration and size and a hidden
            // badge.
            if (res != null) {
                impl.durationView.setText(res.duration);
                impl.sizeView.setText(res.size);
                impl.badge.setVisibility(res.playing ? View.VISIBLE : View.INVISIBLE);
            } else {
                impl.durationView.setText("");
                impl.sizeView.setText("");
                impl.badge.setVisibility(View.INVISIBLE);
            }

            impl.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    host.playRecording(file,false);
                    host.trackEvent("Playback", file);
                }
            });

            AppCompatImageView playIcon = impl.icon;
            // Rows are matched to the playing recording by name rather than identity, which picks
            // R.drawable.d for that row and R.drawable.c for the others.
            if (host.playingRecording != null && file.getName().equals(host.playingRecording.getName())) {
                playIcon.setImageResource(R.drawable.d);
            } else {
                playIcon.setImageResource(R.drawable.c);
            }
        } catch(Exception e) {
            e.getMessage();
        }
    }
}
