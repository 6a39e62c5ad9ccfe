/*
 * Shows the user's MIDI recordings as a selectable list. onAttach starts the folder permission
 * request, and its callback calls refreshList. refreshList reads the recordings through
 * RecordingStore, wraps each one in a Song and a SongItem, and installs a fresh SongListAdapter2.
 * That adapter's click listener reports selections to the SongSelectViewModel shared with the host
 * activity. refreshList needs binding and viewModel, so onCreateView must already have run with an
 * activity attached.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import obnotix.android.shared.storage.Recording;
import obnotix.android.shared.minipiano.binding.RecyclerBinding;
import obnotix.android.shared.minipiano.fragments.AnalyticsFragment;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionLauncher;
import obnotix.android.shared.minipiano.helper.recording.RecordingStore;
import obnotix.android.shared.minipiano.songs.Song;
import obnotix.android.shared.minipiano.songs.SongSortOrder;

public final class SongListFragment extends AnalyticsFragment {
   private RecyclerBinding binding;
   /**
    * Taken from the activity's ViewModelStore, so events set here reach observers in the host. It
    * stays unset if no activity is attached when onCreateView runs.
    */
   public SongSelectViewModel viewModel;
   @NonNull
   private final FolderPermissionLauncher folderPermissions = new FolderPermissionLauncher(this);

   @Nullable
   @Override
   public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "");
      RecyclerBinding bind = RecyclerBinding.inflate(inflater, container);
      Intrinsics.checkNotNullParameter(bind, "");
      this.binding = bind;
      FragmentActivity activity = this.getActivity();
      if (activity != null) {
         // Scoped to the activity rather than the fragment, so this fragment and the activity get
         // the same instance.
         SongSelectViewModel value = (new ViewModelProvider((ViewModelStoreOwner)activity)).get(SongSelectViewModel.class);
         Intrinsics.checkNotNullParameter(value, "");
         this.viewModel = value;
         RecyclerBinding current = this.binding;
         // Kotlin lateinit check. throwUninitializedPropertyAccessException always throws, so the
         // null assignment after it is never reached.
         if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            current = null;
         }

         current.recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(this.getContext())));
      }

      RecyclerBinding root = this.binding;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("");
         root = null;
      }

      return root.getFrameRoot();
   }

   @Override
   public final void onAttach(@NonNull Activity activity) {
      Intrinsics.checkNotNullParameter(activity, "");
      super.onAttach(activity);
      // The request starts on every attach. Its result comes back through the launcher, and either
      // outcome makes FolderPermissionCallback rebuild the list.
      this.folderPermissions.launch(new FolderPermissionCallback(this));
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      // Only codes the launcher recognises are consumed here; all other results still go to the
      // default handling in super.
      if (this.folderPermissions.isOwnRequest(requestCode)) {
         this.folderPermissions.onActivityResult(requestCode, resultCode);
      } else {
         super.onActivityResult(requestCode, resultCode, data);
      }
   }

   @Nullable
   @Override
   public final String getScreenName() {
      // Fixed screen name supplied to the AnalyticsFragment base.
      return "SongList_USERRECORDING";
   }

   @NonNull
   private final List<SongItem> loadSongs() {
      List<SongItem> songs = new ArrayList<>();

      try {
         Context context = this.requireContext();
         Intrinsics.checkNotNullExpressionValue(context, "");
         for (Recording recording : new RecordingStore(context).listMidiRecordings()) {
            Context fragmentContext = this.getContext();
            String name = recording.getName();
            // The recording's name serves as the song's title; the three other text fields are
            // empty strings.
            Song song = new Song(fragmentContext, recording, name, "", "", "");
            songs.add(new SongItem(song));
         }
      } catch (Exception e) {
         Log.e("SongListFragment", "Could not load MIDI recordings", e);
      }

      return songs;
   }

   /**
    * Rebuilds the adapter from scratch on each call rather than updating the old one. When no
    * activity is attached, it does nothing beyond the binding check.
    */
   public static final void refreshList(@NonNull SongListFragment fragment) {
      FragmentActivity activity = fragment.getActivity();
      RecyclerBinding binding = fragment.binding;
      // Checked before the activity test, so calling this before onCreateView throws even when the
      // fragment is detached.
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("");
         binding = null;
      }

      if (activity != null) {
         Context context = activity;
         LifecycleOwner owner = fragment;
         List<SongItem> songs = fragment.loadSongs();
         // A new flow fixed at Title ordering; nothing in this class changes it later.
         StateFlow<SongSortOrder> sortOrder = StateFlowKt.MutableStateFlow(SongSortOrder.Title);
         SongSelectViewModel model = fragment.viewModel;
         if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            model = null;
         }

         // The enabled flow comes from the shared view model, so changes made there reach the rows
         // of every rebuilt adapter.
         SongListAdapter adapter = new SongListAdapter2(context, owner, songs, sortOrder, model.getEnabled());
         adapter.setClickListener((SongClickListener)(new SongSelectListener(fragment)));
         binding.recyclerView.setAdapter((RecyclerView.Adapter)adapter);
      }
   }
}
