/*
 * Lists the entries last passed to setScales as plain text rows and closes with RESULT_OK when any
 * row is tapped.
 */
package obnotix.libraries.libscalar.scaleselector;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import obnotix.libraries.libscalar.a.ScrollListener;

public class ScaleSelector extends ListActivity {
  /**
   * Static and read in onCreate, so setScales must be called before this activity starts, as
   * ScaleMenu does.
   */
  private static List<ScrollListener> scales;
  
  public static void setScales(final List<ScrollListener> scales){
    ScaleSelector.scales=scales;
  }
  
  @Override protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    
    setListAdapter(new ArrayAdapter<ScrollListener>
        (this,  android.R.layout.simple_list_item_1, scales));
  }
  
  @Override
  protected void onListItemClick(final ListView l, final View v, 
      final int position, final long id) {
    // No Intent data is set, so the caller learns only that some row was chosen, not which one.
    setResult(RESULT_OK);
    finish();
  }
}
