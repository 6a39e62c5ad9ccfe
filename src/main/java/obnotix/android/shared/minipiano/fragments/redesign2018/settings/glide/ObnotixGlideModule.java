/*
 * Connects the piano previews to Glide. This app-wide module registers PianoModelLoaderFactory, so
 * any Glide request whose model is a PianoFragmentActivity.ViewMode is resolved into a Bitmap by
 * PianoModelLoader.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.glide;

import android.content.Context;
import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;

@GlideModule
public final class ObnotixGlideModule extends AppGlideModule {

    /**
     * Registers components to load data of a particular type as a particular resource type.
     */
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(glide, "");
        Intrinsics.checkNotNullParameter(registry, "");

        // append adds this factory after any loaders already registered for ViewMode to Bitmap, so
        // Glide tries those first.
        registry.append(PianoFragmentActivity.ViewMode.class, Bitmap.class, new PianoModelLoaderFactory());
    }

}
