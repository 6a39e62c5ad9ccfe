/*
 * Formats a pitch by routing on the notation option: the two Carnatic options go to a
 * LocalizedApollo and every other option goes to a NameFormatter. Both come from Koin through lazy
 * holders, so each lookup happens on first use and not in the constructor.
 */
package obnotix.apollo.base;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.apollo.contract.NameFormatter;
import obnotix.apollo.localized.india.LocalizedApollo;
import obnotix.apollo.localized.india.MelakartaRaga;

public final class PitchNameFormatter implements KoinComponent {

    public PitchNameFormatter(Pitch pitch) {
        this.pitch = pitch;
        this.rangeFormatter = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new RagaFormatterProvider(this));
        this.notationFormatter = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new NotationFormatterProvider(this));
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final String format(LocalizedOption locale, boolean withKeySignature) {
        Object raga = null;
        if (locale instanceof LocalizedOption.CARNATIC) {
            // The option's raga is passed only when no key signature is asked for; otherwise null
            // is passed.
            if (!withKeySignature) {
                raga = ((LocalizedOption.CARNATIC) locale).getRaga();
            }

            return ((LocalizedApollo) this.rangeFormatter.getValue()).format(pitch, (MelakartaRaga) raga, false);
        } else if (locale instanceof LocalizedOption.CARNATIC_ALT) {
            if (!withKeySignature) {
                raga = ((LocalizedOption.CARNATIC_ALT) locale).getRaga();
            }

            // CARNATIC_ALT differs only in passing true as the third argument.
            return ((LocalizedApollo) this.rangeFormatter.getValue()).format(pitch, (MelakartaRaga) raga, true);
        } else {
            return ((NameFormatter) this.notationFormatter.getValue()).format(locale, pitch, withKeySignature);
        }
    }


    private final Pitch pitch;

    private final Lazy rangeFormatter;

    private final Lazy notationFormatter;


}
