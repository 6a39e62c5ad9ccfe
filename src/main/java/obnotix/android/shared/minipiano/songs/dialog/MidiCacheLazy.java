/*
 * Supplies the MidiDeviceRegistry from Koin when a Lazy that wraps this function is first read, so
 * the lookup waits until the value is needed.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry;

public final class MidiCacheLazy implements Function0 {
   private KoinComponent owner;
   private Qualifier qualifier;
   private Function0 defaultValue;

   @Override
   public final Object invoke() {
      // Resolves in the owner's own scope when it is a KoinScopeComponent, and otherwise in the
      // root scope of its Koin instance. No qualifier or parameters are passed, so the default
      // binding for the type is returned.
      KoinComponent component = this.owner;
      return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope()
            : component.getKoin().getScopeRegistry().getRootScope())
            .get(Reflection.getOrCreateKotlinClass(MidiDeviceRegistry.class), null, null);
   }

   /**
    * qualifier and defaultValue are set to null here, and invoke never reads them.
    */
   public MidiCacheLazy(KoinComponent owner) {
      this.owner = owner;
      this.qualifier = null;
      this.defaultValue = null;
   }
}
