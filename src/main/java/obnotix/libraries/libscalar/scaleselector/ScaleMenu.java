/*
 * Shows one row per ScrollListener.ScaleValue; a tap passes the matching entry of
 * ScrollListener.getScaleLists() to ScaleSelector and opens it for a result, and a RESULT_OK from
 * it closes this menu with RESULT_OK too.
 */
package obnotix.libraries.libscalar.scaleselector;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import obnotix.libraries.libscalar.b.ScrollListener;

public class ScaleMenu extends ListActivity {
  private ScrollListener.ScaleValue[] scaleValues;
  
  public ScaleMenu(){
    scaleValues=ScrollListener.ScaleValue.values();
  }
  
  @Override protected void onCreate(final Bundle icicle) {
    super.onCreate(icicle);
    setListAdapter(new ArrayAdapter<ScrollListener.ScaleValue>
      (this,  android.R.layout.simple_list_item_1, scaleValues));
  }
  
  @Override
  protected void onListItemClick(final ListView l, final View v, 
      final int position, final long id) {
    // position indexes scaleValues directly because the adapter was built over this same array, in
    // the same order.
    ScrollListener.ScaleValue value=scaleValues[position];
    ScaleSelector.setScales((List) ScrollListener.getScaleLists().get(value));
    startActivityForResult(new Intent(this, ScaleSelector.class), 0);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data){
    // Any other result code, such as backing out of the selector, keeps this menu open for another
    // pick.
    if (resultCode==RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
  }
}
