/*
 * Builds an expandable list of instruments for choosing a program. The first group holds the
 * add-on devices from the registry. The groups after it slice a string array of program names into
 * fixed index ranges of eight. Tapping a row plays a short preview: three notes are recorded to a
 * MIDI file in the cache folder and played back. Running players sit in a shared list, guarded by
 * synchronizing on that list; they are stopped before each new preview and removed when their
 * sink's finish is called. A row counts as selected when its program number equals the selected
 * item's program.
 */
package obnotix.android.shared.minipiano.fragments.instruments;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.koin.java.KoinJavaComponent;

import nl.obnotix.android.shared.miditools.addons.MidiDevice2;
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry;
import nl.obnotix.android.shared.miditools.player.MidiPlayer;
import nl.obnotix.android.shared.miditools.recorder.MidiRecorder;
import nl.obnotix.android.shared.miditools.sinks.MidiSink;
import obnotix.android.shared.storage.PathStorageFile;
import obnotix.android.shared.storage.Recording;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.tools.analytics.AnalyticsLog;

final public class InstrumentListAdapter implements ExpandableListAdapter
{
	/**
	 * Supplies resources, the layout inflater and the cache folder, and is the context given to
	 * the recorder and the player.
	 */
	final private FragmentActivity activity;
	/**
	 * Add-on devices, each with its device id as program and the add-on group title as group.
	 */
	final private ArrayList<InstrumentItem> items;
	/**
	 * One item per entry of the program name array, indexed so that a list position equals the
	 * program number.
	 */
	final private ArrayList<InstrumentItem> allItems;
	/**
	 * Keys are range positions 0, 1, 2 and so on, one per group title; the add-on group is not in
	 * this map.
	 */
	final private HashMap<Integer, ArrayList<InstrumentItem>> itemsByGroup;
	/**
	 * Lists by group title, used by getChild and getChildrenCount; if two titles are equal, the
	 * later put wins and both positions show that list.
	 */
	final private HashMap<String, ArrayList<InstrumentItem>> itemsByGroupTitle;
	final private String[] groupTitles;
	/**
	 * Add-on title at position 0, then every group title, so a list position here is one more than
	 * its key in itemsByGroup.
	 */
	final private ArrayList<String> groupList;
	private InstrumentItem selectedItem;
	/**
	 * Previews still playing; every access synchronizes on this list.
	 */
	final private ArrayList<MidiPlayer> players;
	
	final private MidiDeviceRegistry instrumentStore = KoinJavaComponent.get(MidiDeviceRegistry.class);

	/**
	 * The programm argument becomes the initial selection; nothing else is set on that
	 * placeholder, so only its program number takes part in comparisons.
	 */
	public InstrumentListAdapter(FragmentActivity activity, int programm)
	{
		this.activity = activity;

		this.players = new ArrayList<>();

		{
			final ArrayList<InstrumentItem> items = new ArrayList<>();

			for (MidiDevice2 midiDevice2 : instrumentStore.getAddons()) {
				InstrumentItem instrumentItem = new InstrumentItem();
				instrumentItem.program = midiDevice2.getId();
				instrumentItem.name = midiDevice2.getName();
				// Tagging add-ons with the add-on title makes indexOfGroup return 0 for them.
				instrumentItem.group = activity.getString(R.string.gu);

				items.add(instrumentItem);
			}

			this.items = items;
		}

		groupTitles = this.activity.getResources().getStringArray(R.array.c);

		{
			final String[] itemTitles = activity.getResources().getStringArray(R.array.b);

			final ArrayList<InstrumentItem> allItems = new ArrayList<>();

			for (int i = 0; i < itemTitles.length; i++) {
				final InstrumentItem item = new InstrumentItem();
				// The program number is the array index, which findItemById and the selection
				// check rely on.
				item.program = i;
				item.name = itemTitles[i];

				allItems.add(item);
			}

			this.allItems = allItems;
		}

		final HashMap<Integer, ArrayList<InstrumentItem>> itemsByGroup = new HashMap<>();

		// The range table has 16 entries, so the group title array may hold at most 16 titles, and
		// the name array must reach each used group's last index.
		for (int i = 0; i < groupTitles.length; i++) {
			final Integer groupPosition = i;
			final int first, last;
			// last program index of each instrument group
			final int[] lastIndexes = { 7, 15, 23, 31, 39, 47, 55, 63, 71, 79, 87, 95, 103, 111, 119, 127 };
			// For group 2, first is lastIndexes[1] + 1 = 16 and last is 23, covering programs 16
			// to 23.
			if (groupPosition > 0)
				first = lastIndexes[groupPosition - 1] + 1;
			else
				first = 0;
			last = lastIndexes[groupPosition];

			final ArrayList<InstrumentItem> items = new ArrayList<>();

			for (int j = first; j <= last; j++) {
				InstrumentItem item = allItems.get(j);
				// Each general item gets its group's title, so indexOfGroup finds it one position
				// later in groupList, e.g. group 0 at position 1.
				item.group = this.activity.getResources().getStringArray(R.array.c)[i];

				items.add(item);
			}

			itemsByGroup.put(groupPosition, items);
		}

		this.itemsByGroup = itemsByGroup;

		final String SuitablePiano = this.activity.getString(R.string.gu);

		{
			final ArrayList<String> groupList = new ArrayList<>();

			// Adding the add-on group first puts it at the top of the expandable list.
			groupList.add(SuitablePiano);

			for (String group : groupTitles) {
				groupList.add(group);
			}

			this.groupList = groupList;
		}

		{
			final HashMap<String, ArrayList<InstrumentItem>> map = new HashMap<>();

			map.put(SuitablePiano, items);

			for (int i = 0; i < groupTitles.length; i++)
				map.put(groupTitles[i], itemsByGroup.get(i));

			itemsByGroupTitle = map;
		}

		this.selectedItem = new InstrumentItem();
		this.selectedItem.program = programm;
	}

	/**
	 * Searches the add-ons before the general list, so an add-on whose id equals a general program
	 * number, say 5, shadows program 5; returns null when nothing matches.
	 */
	public InstrumentItem findItemById(int instrument)
	{
		List<InstrumentItem> combinedList = new ArrayList<>();
		combinedList.addAll(this.items);
		combinedList.addAll(this.allItems);

		for (InstrumentItem item : combinedList) {
			if (item.program == instrument) {
				return item;
			}
		}

		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Resolves position to title and title to list, so the position-0 add-on group and the
		// ranges share one path.
		final String groupTitle = groupList.get(groupPosition);
		return itemsByGroupTitle.get(groupTitle).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Unique only within one group; getCombinedChildId adds the group to separate them.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		final ViewGroup view;

		// A recycled row is reused as is; all of its content, tag and listener are reset below.
		if (convertView != null)
			view = (ViewGroup) convertView;
		else
			view = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.B, parent, false);

		final InstrumentItem instrument = (InstrumentItem) getChild(groupPosition, childPosition);

		final TextView text = (TextView) view.findViewById(R.id.bx);
		text.setText(instrument.name);
		final View checkboxcontainer = view.findViewById(R.id.bw);
		// The row's current item is stored in the tag, so the listener reads the right instrument
		// even after the row is recycled.
		checkboxcontainer.setTag(instrument);
		checkboxcontainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				playPreview((InstrumentItem) v.getTag());
			}
		});
		final AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.bv);
		// A null selection leaves every row unchecked.
		if (this.selectedItem != null && this.selectedItem.program == instrument.program) {
			checkBox.setChecked(true);
			text.setTextColor(this.activity.getResources().getColor(R.color.n));
		} else {
			checkBox.setChecked(false);
			text.setTextColor(Color.parseColor("#DEFFFFFF"));
		}

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		final String groupTitle = groupList.get(groupPosition);
		return itemsByGroupTitle.get(groupTitle).size();
	}

	public int indexOfGroup(InstrumentItem instrumentItem)
	{
		// Returns -1 for an item whose group is not a known title, such as the constructor's
		// placeholder selection, which has no group.
		return groupList.indexOf(instrumentItem.group);
	}

	@Override
	public long getCombinedChildId(long groupId, long childId)
	{
		// For example, group 3, child 5 gives 30005 with the top bit set, which keeps child ids apart
		// from group ids. Ids stay unique only while every group has fewer than 10000 children.
		return 0x8000000000000000L | (groupId * 10000L + childId);
	}

	@Override
	public long getCombinedGroupId(long groupId)
	{
		return groupId;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		final ViewGroup view;

		if (convertView != null)
			view = (ViewGroup) convertView;
		else
			view = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.A, parent, false);

		final TextView text = (TextView) view.findViewById(R.id.bq);
		text.setText(getGroup(groupPosition).toString());

		final ImageView arrow = (ImageView) view.findViewById(R.id.bp);
		// The arrow is in its selected state while the group is collapsed.
		arrow.setSelected(!isExpanded);

		return view;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public boolean isEmpty()
	{
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition)
	{
	}

	@Override
	public void onGroupExpanded(int groupPosition)
	{
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
	}

	public void stopPlayers()
	{
		synchronized (this.players) {
			if (this.players.size() > 0) {
				// Stops players from a copy, so removals from the list during the loop, such as
				// the finish callback on this thread, cannot disturb the iteration.
				final ArrayList<MidiPlayer> old = new ArrayList<>(this.players);

				for (MidiPlayer player : old) {
					// A failure to stop one player is ignored so the remaining players are still
					// stopped.
					try {
						player.stop();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public void playSelected()
	{
		// Plays whatever selection setSelectedItem last set, or the constructor's placeholder
		// program.
		playPreview(this.selectedItem);
	}

	// Renders a short three-note phrase with the given instrument to a MIDI file and plays it
	private void playPreview(InstrumentItem instrument)
	{
		// No earlier preview is still playing when the same cache file is rewritten below.
		stopPlayers();

		try {
			MidiRecorder recorder = new MidiRecorder(this.activity, instrument.program, instrument.program);
			recorder.sendPrograms();

			// Resets the recorder's start before the fixed times, so the times below are offsets
			// from its start.
			recorder.resetStart();

			// Notes 60, 62 and 64 each last 500 ms back to back: on at 0, 500 and 1000, off at
			// 500, 1000 and 1500.
			recorder.setFixedTime(0L);
			recorder.noteOn(0, 60, 1f, true);
			recorder.setFixedTime(500L);
			recorder.noteOff(0, 60);

			recorder.noteOn(0, 62, 1f, true);
			recorder.setFixedTime(1000L);
			recorder.noteOff(0, 62);

			recorder.noteOn(0, 64, 1f, true);
			recorder.setFixedTime(1500L);
			recorder.noteOff(0, 64);

			recorder.finish();

			// Written to the app's cache folder, the one place an app may always write.
			final Recording midiFile = new PathStorageFile(new java.io.File(this.activity.getCacheDir(), "instrument_test.mid").getPath());

			// The stream is closed before the player opens the file, so the written data is
			// complete.
			try (java.io.OutputStream out = midiFile.getOutputStream()) {
				recorder.writeTo(out);
			}

			final MidiPlayer player = new MidiPlayer(this.activity, MidiPlayer.BackendType.LibMidi, midiFile);
			// Only finish does anything, which takes the player out of the running list once
			// playback ends.
			player.setSynthListener(new MidiSink() {
				@Override
				public void noteOn(int track, int note, float velocity, boolean self)
				{
				}

				@Override
				public void noteOff(int track, int note)
				{
				}

				@Override
				public void sendRaw(final byte[] buffer)
				{
				}

				@Override
				public void setSustain(boolean active)
				{
				}

				@Override
				public void setMuted(boolean muted)
				{
				}

				@Override
				public void allNotesOff()
				{
				}

				@Override
				public void finish()
				{
					synchronized (InstrumentListAdapter.this.players) {
						try {
							InstrumentListAdapter.this.players.remove(player);
						} catch (Exception e) {
							AnalyticsLog.logException(e);
						}
					}
				}
			});
			player.start();

			// Tracked only after a successful start; any failure earlier in the try is swallowed
			// and leaves no player and no message.
			synchronized (this.players) {
				players.add(player);
			}
		}
		catch (Exception e)
		{
		}
	}

	public void setSelectedItem(InstrumentItem selectedItem)
	{
		this.selectedItem = selectedItem;
	}
}
