/*
 * Reacts to the outcome of the folder permission request that SongListFragment starts. Whether
 * access is granted or denied, it reapplies light status bars to the fragment's activity and
 * rebuilds the song list, so the list shows whatever recordings can then be read.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import obnotix.android.shared.minipiano.helper.ViewUtils;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionActivity;

public final class FolderPermissionCallback implements FolderPermissionActivity.ResultCallback {
   @NonNull
   private SongListFragment fragment;

   FolderPermissionCallback(@NonNull SongListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onGranted() {
      Activity activity = this.fragment.getActivity();
      ViewUtils.setLightStatusBars(activity);
      SongListFragment.refreshList(this.fragment);
   }

   @Override
   public final void onDenied() {
      // Denial takes the same path as a grant, because loadSongs catches a failed read and yields
      // an empty or partial list.
      Activity activity = this.fragment.getActivity();
      ViewUtils.setLightStatusBars(activity);
      SongListFragment.refreshList(this.fragment);
   }
}
