/*
 * Lists saved MIDI recordings and exported audio files in two list views, switched by a tab bar
 * over a ViewFlipper. A context menu offers play, rename, delete, share, export and ringtone
 * actions, and the ringtone state is kept in the MediaStore audio table. Which list a context-menu
 * position refers to is decided by the flipper's displayed child, so menu building and handling
 * depend on the flipper and both adapters staying in step. Export opens a dialog showing size
 * estimates per format. Playback goes through a single midiPlayer field that is stopped on pause
 * and before an export.
 */
package obnotix.android.shared.minipiano;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import com.midi.file.MidiFile;

import pelrofen.EncoderFormat;
import pelrofen.ExportSizeCalculator;
import pelrofen.PelroFen;
import nl.obnotix.android.shared.miditools.MidiAnalyzer;
import nl.obnotix.android.shared.miditools.player.MidiFilePlayer;
import nl.obnotix.android.shared.miditools.player.MidiPlayer;
import nl.obnotix.android.shared.miditools.player.PlaybackEngine;

import obnotix.android.shared.tools.analytics.Analytics;
import obnotix.android.shared.widgets.TextTabBar;

public class RecordingsActivity extends BaseActivity {
    
    /**
     * Child 0 is the recordings list; any other child is treated as the exports list by the
     * context-menu code.
     */
    ViewFlipper viewFlipper;
    private ListView recordingsListView;
    private ListView exportsListView;
    private RecordingsAdapter recordingsAdapter;
    private ExportsAdapter exportsAdapter;
    private TextTabBar tabBar;
    /**
     * Null until the first playback; every stop call on it sits in a catch-all block, so stopping
     * before anything has played does no harm.
     */
    private MidiPlayer midiPlayer;
    
    // Picks the export format from the label selected in the format spinner
    static AudioFormat parseAudioFormat(String label) {
        // For example "AAC (1.2mb)" gives AAC, and a label containing neither MP3 nor AAC falls
        // back to WAV. MP3 is tested first, so it wins if a label holds both names.
        return label.contains("MP3") ? AudioFormat.MP3 : label.contains("AAC") ? AudioFormat.AAC : AudioFormat.WAV;
    }
    
    static void startExport(RecordingsActivity activity, File source, File target) {
        try {
            // Parses the source MIDI file and hands it to an ExportTask that writes the target. If
            // the source is missing or unreadable, no task starts and nothing is reported.
            MidiFile midiFile = new MidiFile(source);
            new ExportTask(activity, activity, target, source).execute(new MidiFile[]{midiFile});
        } catch (FileNotFoundException e) {} catch (IOException e) {}
    }
    
    // Free space in megabytes on the file system holding the given file
    static float getAvailableMegabytes(File file) {
        StatFs fs = new StatFs(file.getPath());
        long available;
        // Before API 18 only the int-returning StatFs getters exist. blockSize is held as a long
        // so the product is computed in long and cannot overflow int. Example: 1000 free blocks of
        // 4096 bytes give 4,096,000 bytes, which divided by 1048576 is about 3.91 MB.
        if (Build.VERSION.SDK_INT < 18) {
            long blockSize = fs.getBlockSize();
            available = fs.getAvailableBlocks() * blockSize;
        } else {
            long blockSize = fs.getBlockSizeLong();
            available = fs.getAvailableBlocksLong() * blockSize;
        }
        return available / 1048576f;
    }
    
    // Moves the media store entry of a renamed file to its new path
    static void updateMediaStorePath(RecordingsActivity activity, File oldFile, File newFile) {
        // Only an existing row is changed, matched by the old absolute path in DATA; files not yet
        // in the store are left alone. TITLE becomes the new file name, extension included.
        if (activity.isInMediaStore(oldFile)) {
            Uri rootUri = MediaStore.Audio.Media.getContentUriForPath(oldFile.getAbsolutePath());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, newFile.getAbsolutePath());
            values.put(MediaStore.Audio.Media.TITLE, newFile.getName());
            activity.getContentResolver()
                    .update(rootUri, values, MediaStore.Audio.Media.DATA + "=?", new String[]{oldFile.getAbsolutePath()});
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordings);
        setTitle(R.string.recordings);
        
        tabBar = (TextTabBar) findViewById(R.id.recordings_texttabbar);
        tabBar.setOnTabSelectedListener(new TabSelectedListener(this));
        
        viewFlipper = (ViewFlipper) findViewById(R.id.recordings_activity_viewflipper);

        // The list views must be looked up before loadRecordings and loadExports run, because both
        // set adapters on these fields.
        recordingsListView = (ListView)findViewById(R.id.recordings_listview);
        loadRecordings();
        recordingsListView.setOnItemClickListener( new RecordingItemClickListener(this) );
        registerForContextMenu(recordingsListView);
        
        exportsListView = (ListView)findViewById(R.id.recordings_exports_listview);
        loadExports();
        exportsListView.setOnItemClickListener( new ExportItemClickListener(this) );
        registerForContextMenu(exportsListView);
        
        // The help dialog appears once: the flag is committed right after it is shown, so later
        // launches skip it.
        if( !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("recording_list_help", false) )
		{
        	help( null );
        	PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("recording_list_help", true).commit();
		}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.recordings_menu, menu);
    	return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	boolean retValue = false;

    	if (item.getItemId() == R.id.menu_help)
    	{
    	        help( null );
    	        retValue = true;
    	}
    	else
    	{
    	        retValue = super.onOptionsItemSelected(item);
    	}

    	return retValue;

    }
    
    public void help( View v )
    {
    	
    	// Message 1 and message 4 each stand as their own paragraph, while messages 2 and 3 share
    	// a middle paragraph joined by a space.
    	AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle(R.string.help)
                .setMessage(
					String.format("%s\n\n%s %s\n\n%s", getString(R.string.recordings_help_message_1),
                                  											getString(R.string.recordings_help_message_2),
                                  											getString(R.string.recordings_help_message_3),
                                  											getString(R.string.recordings_help_message_4))
                           )
                .setPositiveButton(R.string.close, null)
                .create();
    	alert.show();
    }
    
    public final void refreshLists()
    {
        // Re-reads both directories and replaces both adapters, so the lists follow any file that
        // was added, renamed or removed.
        loadRecordings();
        loadExports();
    }
    
    private void loadRecordings()
    {
    	// If storage can't be listed, a toast is shown and an empty adapter is still installed, so
    	// the list is cleared rather than left showing old entries.
    	try {
    		recordingsAdapter = new RecordingsAdapter(this, FileUtils.listRecordings());
		} catch (IOException e) {
			Toast.makeText(this, R.string.sdcard_not_available, Toast.LENGTH_SHORT).show();
			recordingsAdapter = new RecordingsAdapter(this, new ArrayList<File>());
			recordingsListView.setAdapter(recordingsAdapter);
			return;
		}
        recordingsListView.setAdapter(recordingsAdapter);
    }
    
    public final void loadExports()
    {
    	try {
    		exportsAdapter = new ExportsAdapter(this, FileUtils.listExports());
		} catch (IOException e) {
			Toast.makeText(this, R.string.sdcard_not_available, Toast.LENGTH_SHORT).show();
			exportsAdapter = new ExportsAdapter(this, new ArrayList<File>());
			exportsListView.setAdapter(exportsAdapter);
			return;
		}
        exportsListView.setAdapter(exportsAdapter);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        final AdapterView.AdapterContextMenuInfo info;
        
        // Menus from views not backed by an adapter carry another info type; those get no items.
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            return;
        }
        
        // The list is chosen from the visible flipper page rather than from the view v, so the
        // position is read against the adapter of the tab the user sees.
        final BaseAdapter adapter = (viewFlipper.getDisplayedChild() == 0 ? recordingsAdapter : exportsAdapter);
        final File file = (File) adapter.getItem(info.position);
        
        // These item ids are the cases handled in onContextItemSelected: 0 play, 1 rename, 2 set
        // as ringtone, 3 delete, 4 remove as ringtone, 5 share, 10 export. Export is offered only
        // for recordings. Exactly one of 2 or 4 appears, depending on the file's current
        // IS_RINGTONE flag.
        menu.add(0, 0, 0, R.string.play);
        menu.add(0, 1, 0, R.string.rename);
        menu.add(0, 3, 0, R.string.delete);
        if (adapter == recordingsAdapter) {
            menu.add(0, 10, 0, String.format(getString(R.string.export_to), "MP3/AAC/WAV"));
        }
        if (isSetAsRingtone(file)) {
            menu.add(0, 4, 0, R.string.remove_as_ringtone);            
        } else {
            menu.add(0, 2, 0, R.string.make_as_ringtone);
        }
        menu.add(0, 5, 0, R.string.share);
        
        super.onCreateContextMenu(menu, v, menuInfo);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final AdapterView.AdapterContextMenuInfo info;
        
        try {
            info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            return false;
        }
        
        // Resolved again from the visible page; this must match the choice made when the menu was
        // built, or the position would index the other list.
        final BaseAdapter adapter = (viewFlipper.getDisplayedChild() == 0 ? recordingsAdapter : exportsAdapter);
        final File file = (File) adapter.getItem(info.position);
        
        switch (item.getItemId()) {
            case 0:
                playback(file);
                trackAction("Playback", file);
                break;
            
            case 1: {
                // The field starts with the name minus its extension, and the extension is passed
                // to the listener separately, so the user edits only the base name.
                final View view = getLayoutInflater().inflate(R.layout.rename_dialog, null);
                final EditText textField = (EditText)view.findViewById(R.id.rename_textfield);
                final String suffix = FileUtils.getExtension(file.getName());
                
                textField.setText(FileUtils.removeExtension(file.getName()));
                
                new AlertDialog.Builder(this)
                    .setView(view)
                    .setTitle(R.string.rename)
                    .setPositiveButton(R.string.rename, new RenameClickListener(this, file, textField, suffix))
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
                trackAction("Rename", file);
                break;
            }
            case 2: {
            	// Recordings have to be exported before they can be set as ringtone
            	if( adapter == recordingsAdapter )
            	{
            		// The recording goes to ExportFirstClickListener, and the break skips the
            		// MediaStore update below, so a MIDI recording itself is never flagged here.
            		new AlertDialog.Builder(this)
                    .setTitle(R.string.export_required)
                    .setMessage(R.string.export_first)
                    .setPositiveButton(R.string.export, new ExportFirstClickListener(this, file))
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
            		break;
            	}
            	
                // Ringtone, notification, alarm and music flags are set together. An existing row
                // is updated by path; otherwise a new row is inserted with path, title, size, a
                // MIME type taken from the extension and a fixed artist.
                final Uri rootUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                if (isInMediaStore(file)) {
                    getContentResolver().update(rootUri, values, MediaStore.Audio.Media.DATA + "=?", new String[] { file.getAbsolutePath() });
                } else {
                    values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
                    values.put(MediaStore.Audio.Media.TITLE, file.getName());
                    values.put(MediaStore.Audio.Media.SIZE, file.length());
                    final String ext = FileUtils.getExtension(file.getName().toLowerCase());
                    // Example: song.mp3 gives audio/mpeg and take.wav gives audio/wav; an
                    // extension matching none of mp3, aac or wav is stored as audio/midi.
                    values.put(MediaStore.Audio.Media.MIME_TYPE, ext.contains("mp3") ? "audio/mpeg" : ext.contains("aac") ? "audio/aac" : ext.contains("wav") ? "audio/wav" : "audio/midi");
                    values.put(MediaStore.Audio.Media.ARTIST, "User");
                    getContentResolver().insert(rootUri, values);
                }
                Toast.makeText(this, R.string.available_as_ringtone, Toast.LENGTH_SHORT).show();
                refreshLists();
                trackAction("Set As Ringtone", file);
                break;
            }
            case 3: {
                new AlertDialog.Builder(this)
                    .setTitle(R.string.are_you_sure)
                    .setMessage(getString(R.string.delete) + " " + file.getName() + "?")
                    .setPositiveButton(R.string.delete, new DeleteClickListener(this, file))
                    .setNegativeButton(R.string.cancel, new DeleteCancelClickListener(this))
                    .create()
                    .show();
                // Logged with no file, so the event carries an empty label and a value of 0.
                trackAction("Delete", null);
                break;
            }
            case 4: {
                // Only the three ringtone-type flags are cleared and IS_MUSIC keeps its value. A
                // file absent from the store needs no change, but the lists are refreshed either
                // way.
                if (isInMediaStore(file)) {
                    final Uri rootUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                    final ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    getContentResolver().update(rootUri, values, MediaStore.Audio.Media.DATA + "=?", new String[] { file.getAbsolutePath() });
                }
                refreshLists();
                trackAction("Remove As Ringtone", null);
                break;
            }
            case 5: { // share
                
                // The stream is a file URI. The MIME type comes from the extension, checked in the
                // order mid, wav, aac, mp3, and stays unset if none matches.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                String fileFormat = FileUtils.getExtension(file.getName().toLowerCase());

                if(fileFormat.contains("mid"))
                	shareIntent.setType("audio/midi");
                else if(fileFormat.contains("wav"))
                	shareIntent.setType("audio/wav");
                else if(fileFormat.contains("aac"))
                	shareIntent.setType("audio/aac");
                else if(fileFormat.contains("mp3"))
                	shareIntent.setType("audio/mpeg");
                
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)+" "+file.getName()));
                trackAction("Share", file);
                break;
            }
            case 10: { // Export
                
                exportRecording(file);
                
                break;
            }
        }
        
        // Each case, handled or not, ends here, and the superclass result is what the method
        // returns.
        return super.onContextItemSelected(item);
    }
    
    private static void trackAction(String action, File file)
    {
    	// The event label is the upper-cased extension and its value is the file size, for example
    	// "MP3" with the byte count; with a null file they are "" and 0.
    	Analytics.trackEvent(
    			"Recordings",
    			action,
    			(file == null ? "" : FileUtils.getExtension(file.getName()).toUpperCase()),
    			(file == null ? 0L : FileUtils.getFileSize(file))
    	);
    }
    
    /**
     * Stops playback, then checks the export directory and parses the MIDI file, returning early
     * on failure (only the storage case shows a toast). It then builds the dialog, whose spinner,
     * name field and confirm button are wired to listeners sharing the same views.
     */
    final void exportRecording(final File file) {
        // when user goes to export, first stop whatever is possibly playing
        stopPlayback(null);
    	
        final String parentPath;
        try {
            parentPath = FileUtils.getExportPath();
        } catch (Exception e) {
            Toast.makeText(this, R.string.sdcard_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        final MidiFile midiFile;
        try {
            midiFile = new MidiFile(file);
        } catch (Exception e) {
            return;
        }
        // The duration from the MIDI analysis is the only input to the three size estimates below.
        final float duration = new MidiAnalyzer(midiFile).getDuration();
        
        final View view = getLayoutInflater().inflate(R.layout.export_dialog, null);
        
       	final Spinner spinner = (Spinner) view.findViewById(R.id.export_audio_format_spinner); 
        TextView exportDialogFileName = (TextView) view.findViewById(R.id.export_dialog_filename);
	 	exportDialogFileName.setText(getString(R.string.filename) + ": ");
        
        final EditText input = (EditText)view.findViewById(R.id.export_audio_file_name_edittext);
        final TextView suffix = (TextView)view.findViewById(R.id.export_audio_file_suffix);
        final TextView overwriteLabel = (TextView)view.findViewById(R.id.export_audio_file_name_overwrite_warning);
        
        TextView audioFormatLabel = (TextView)view.findViewById(R.id.export_audio_format_label);
        audioFormatLabel.setText(getString(R.string.audioformat) + ": ");
        
        // estimated output size for each format
        int wavSize =  ExportSizeCalculator.estimateSize(EncoderFormat.WAV, duration);
 	 	int aacSize =  ExportSizeCalculator.estimateSize(EncoderFormat.AAC, duration);
 	 	int mp3Size =  ExportSizeCalculator.estimateSize(EncoderFormat.MP3, duration);
 	 	
 	 	// Byte estimates become MiB shown with one decimal; for example 3,145,728 bytes is
 	 	// labelled "3.0mb".
 	 	double mp3Megabytes  = (double)mp3Size  / (1024.0 * 1024.0);
 	 	double aacMegabytes  = (double)aacSize  / (1024.0 * 1024.0);
 	 	double wavMegabytes  = (double)wavSize  / (1024.0 * 1024.0);
 	 	DecimalFormat decim = new DecimalFormat("0.0");
 	 	
 	 	// format options for spinner
 	 	ArrayAdapter<String> arrayAdapter =  new ArrayAdapter<String>(this,
 	 		    android.R.layout.simple_spinner_dropdown_item, 
 	 		    new String[]{
               "MP3 (" + decim.format(mp3Megabytes) + "mb)",
               "AAC (" + decim.format(aacMegabytes) + "mb)",
               "WAV (" + decim.format(wavMegabytes) + "mb)"});
 	 	 		
 	 	// set string options (arrayAdapter) to spinner
 	 	spinner.setAdapter(arrayAdapter);
 	 			
 	 	spinner.setOnItemSelectedListener(new FormatSelectedListener(this, spinner, suffix, input));
        
        // We listen for any changes in the name of the file to detect
        // conflicts with a filename that is already in place.
        input.addTextChangedListener(new FileNameWatcher(this, spinner, parentPath, input, overwriteLabel, suffix));
        
        // Set after the watcher is attached, so the overwrite check runs on the proposed name
        // straight away. Every ".mid" occurrence is removed, not just a trailing one.
        input.setText(file.getName().replace(".mid", ""));
        
        // The confirm listener gets the spinner, name field, export directory, source file and all
        // three MB estimates.
        new AlertDialog.Builder(this)
            .setView(view)
            .setTitle(R.string.export)
            .setPositiveButton(R.string.export, new ExportConfirmClickListener(this, spinner, parentPath, input, file, wavMegabytes, aacMegabytes, mp3Megabytes))
            .setNegativeButton(R.string.cancel, null)
            .create()
            .show();
    }
    
    /**
     * Any previous player is stopped first so only one plays at a time. Failures to create or
     * start the new player are swallowed.
     */
    private void playback(File file) {
        try {
        	midiPlayer.stop();
		} catch (Exception e) {}

		try {
			midiPlayer = new MidiFilePlayer(this, PlaybackEngine.NATIVE, file);
			midiPlayer.start();
		} catch (Exception e) {
			return;
		}
    }
    
    @Override
    protected void onPause() {
    	// Playback stops when the screen leaves the foreground, and PelroFen is paused here to
    	// mirror the resume call in onResume.
    	stopPlayback(null);
    	PelroFen.pause();
        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	PelroFen.resume();
    	super.onResume();
    }
    
	@Override
	protected void onStart()
	{
		super.onStart();
		Analytics.trackPage("Recordings");
	}
	
	@Override
    protected void onStop()
    {
    	super.onStop();
    }
	
	public void stopPlayback( View v )
	{
		try {
			midiPlayer.stop();
		} catch (Exception e) {}
	}
    
    final boolean isInMediaStore(final File file) {
        // Queries the audio collection for the path's volume, matching the exact absolute path in
        // DATA. It returns true when at least one row exists, and false when none does or no
        // cursor comes back.
        final Uri rootUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        final Cursor cursor = getContentResolver().query(rootUri, new String[] { MediaStore.Audio.Media.DATA }, MediaStore.Audio.Media.DATA + "=?", new String[] { file.getAbsolutePath() }, null);
        final boolean retValue;
        if (cursor != null) {
            retValue = cursor.moveToFirst();
            cursor.close();
        } else {
            retValue = false;
        }
        return retValue;
    }
    
    final boolean isSetAsRingtone( final File file ) {

    	// A null file gives false. Otherwise existence is checked first, then IS_RINGTONE is read
    	// from the matching row, and any non-zero value counts as set.
    	if( file == null )
    		return false;
    	
    	if( !isInMediaStore(file) )
    		return false;
    	
        final Uri rootUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        
        if( rootUri != null )
        {
            final Cursor cursor = getContentResolver().query(rootUri, new String[] { MediaStore.Audio.Media.DATA,	MediaStore.Audio.Media.IS_RINGTONE }, MediaStore.Audio.Media.DATA + "=?", new String[] { file.getAbsolutePath() }, null);
            
            if( cursor.moveToFirst() )
            {
            	final int isRingTone = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE));
            	cursor.close();
            	return isRingTone == 0 ? false : true;
            }
            else
            {
            	cursor.close();
            	return false;
            }
        }
        
        return false;
    }
}
