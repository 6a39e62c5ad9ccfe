/*
 * Supplies the SongPreviewPlayer from Koin for the Lazy that each SongViewHolder creates, so the
 * player is looked up only when a row first needs it.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

public final class SongPlayerLazy implements Function0 {
   private KoinComponent owner;
   private Qualifier qualifier;
   private Function0 defaultValue;

   @Override
   public final Object invoke() {
      // Resolves in the owner's scope when it is a KoinScopeComponent, and otherwise in the root
      // scope. No qualifier or parameters are passed, so the default binding is used.
      KoinComponent component = this.owner;
      return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope()
            : component.getKoin().getScopeRegistry().getRootScope())
            .get(Reflection.getOrCreateKotlinClass(SongPreviewPlayer.class), null, null);
   }

   public SongPlayerLazy(KoinComponent owner) {
      this.owner = owner;
      this.qualifier = null;
      this.defaultValue = null;
   }
}
