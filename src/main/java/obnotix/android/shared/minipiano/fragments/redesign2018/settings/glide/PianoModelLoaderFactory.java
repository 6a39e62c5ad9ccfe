package obnotix.android.shared.minipiano.fragments.redesign2018.settings.glide;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;

/**
 * A factory class to create a ModelLoader, notifying Glide to send instances of ViewMode
 * to `PianoModelLoader` to translate them to Bitmap.
 */
public final class PianoModelLoaderFactory implements ModelLoaderFactory<PianoFragmentActivity.ViewMode, Bitmap> {
    /**
     * Builds a fresh PianoModelLoader on each call. The loader looks up its own Context through
     * Koin and gets nothing from here.
     */
    @Override
    public final ModelLoader<PianoFragmentActivity.ViewMode, Bitmap> build(final MultiModelLoaderFactory multiFactory) {
        Intrinsics.checkNotNullParameter(multiFactory, "");
        return (ModelLoader)(new PianoModelLoader());
    }

    /**
     * The loaders hold nothing to release.
     */
    @Override
    public final void teardown() {
    }
}
