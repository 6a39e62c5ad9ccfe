/*
 * Turns a ViewMode model into Glide load data: a cache key plus a PianoBitmapFetcher with a
 * concrete pixel size. The size comes from Glide's width hint or from a density-scaled default.
 * The Context used for the density is resolved from Koin's root scope through a lazy, on the first
 * buildLoadData. Instances come from PianoModelLoaderFactory.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.glide;

import android.content.Context;
import android.content.res.Resources;
import android.util.Size;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;
import kotlin.jvm.functions.Function0;

/**
 * For each ViewMode, throw it into `PianoBitmapFetcher`.
 */
public final class PianoModelLoader implements ModelLoader, KoinComponent {
    private final Lazy contextLazy;

    public PianoModelLoader() {
        final KoinComponent component = this;
        this.contextLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), (Function0) new ModelLoaderContextProvider(component));
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(final Object obj, final int hintedWidth, final int hintedHeight, final Options options) {
        final PianoFragmentActivity.ViewMode mode = (PianoFragmentActivity.ViewMode)obj;
        Intrinsics.checkNotNullParameter(mode, "");
        Intrinsics.checkNotNullParameter(options, "");
        // Without a hinted width, default to 400dp; the height follows a 2.5:1 ratio.
        final Size desiredSize;
        {
            final Resources r = ((Context)this.contextLazy.getValue()).getResources();
            final float density = r.getDisplayMetrics().density;
            // 400 dp is converted to pixels and rounded to the nearest integer. At density 2.0,
            // (int)(800 + 0.5) = 800, and with no hint the height is then 800 / 2.5 = 320. A hint
            // of 1000 gives 400.
            final int defaultKeyViewWidth = (int)((400.0f * density) + 0.5f);
            final int desiredWidth = (hintedWidth == 0) ? defaultKeyViewWidth : hintedWidth;
            final int desiredHeight = (int)((desiredWidth / 2.5));
            desiredSize = new Size(desiredWidth, desiredHeight);
        }
        // The cache key is the mode's name alone, so one mode maps to one key whatever the
        // requested size.
        return new ModelLoader.LoadData((Key) new ObjectKey(mode.name()), new PianoBitmapFetcher(mode, desiredSize));
    }

    @Override
    public final boolean handles(final Object obj) {
        // Returns true for every ViewMode; any other model fails the cast with ClassCastException.
        Intrinsics.checkNotNullParameter((PianoFragmentActivity.ViewMode)obj, "");
        return true;
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
