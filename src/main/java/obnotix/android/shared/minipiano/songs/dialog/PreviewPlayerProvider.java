/*
 * Resolves the SongPreviewPlayer from the Koin scope tied to an Android component, for a Lazy to
 * call on its first read.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

public final class PreviewPlayerProvider implements Function0 {
   private ComponentCallbacks owner;
   private Qualifier qualifier;
   private Function0 defaultValue;

   @Override
   public final Object invoke() {
      // getKoinScope picks the scope that belongs to the given ComponentCallbacks. With no
      // qualifier or parameters, the default SongPreviewPlayer binding comes back.
      return AndroidKoinScopeExtKt.getKoinScope(this.owner)
            .get(Reflection.getOrCreateKotlinClass(SongPreviewPlayer.class), null, null);
   }

   public PreviewPlayerProvider(ComponentCallbacks owner) {
      this.owner = owner;
      this.qualifier = null;
      this.defaultValue = null;
   }
}
