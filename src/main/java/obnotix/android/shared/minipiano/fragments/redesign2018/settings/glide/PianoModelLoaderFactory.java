package obnotix.android.shared.minipiano.fragments.redesign2018.settings.glide;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.load.b.o;
import com.bumptech.glide.load.b.p;
import com.bumptech.glide.load.b.s;

import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;

/**
 * A factory class to create a ModelLoader, notifying Glide to send instances of ViewMode
 * to `PianoModelLoader` to translate them to Bitmap.
 */
public final class PianoModelLoaderFactory implements p<PianoFragmentActivity.ViewMode, Bitmap> {
    /**
     * Builds a fresh PianoModelLoader on each call. The loader looks up its own Context through
     * Koin and gets nothing from here.
     */
    @Override
    public final o<PianoFragmentActivity.ViewMode, Bitmap> a(final s multiFactory) {
        Intrinsics.checkNotNullParameter(multiFactory, "");
        return (o)(new PianoModelLoader());
    }
}
